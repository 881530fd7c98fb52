/*
 * Shows a small undecorated, modal pop-up for picking a day from a month grid and reports the
 * chosen date to a DateSelectorInterface callback. Each constructor calls jbInit, which sets the
 * shown month and year from the given date or from today, builds the month/year navigation rows
 * above a CalendarTable, and shows the dialog. The arrow buttons change actMonth or actYear,
 * update the matching label and rebuild the table model through changeTabel and setCalendar.
 * Clicking a table cell lands in actionPreformedSelectTabel, which turns the cell text into a
 * date, hands it to the callback if one is set and closes the dialog; the dialog also closes when
 * the pointer leaves it.
 */
package View.Utilities.DatePicker;

import Model.Properties.ProgramProperties;

import View.GuiCalendar.CalendarTable;
import View.GuiCalendar.SelectTableValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

public class GuiDateSelector extends javax.swing.JDialog implements SelectTableValueInterface, ActionListener {
	/**
	 * Flags that tell getNewMonth and getNewYear which way to step; they are only compared for
	 * equality, so any other value makes those methods return "Error!" without changing state.
	 */
	private static final int COUNT_UP = 122130;
	private static final int COUNT_DOWN = 6756757;
	
	private CalendarTable dateTable;
	private JLabel yearLabel, monthLabel;
	private JButton yearPlus, yearMinus, monthPlus, monthMinus;
	private Vector<String> months;
	/**
	 * actMonth is zero-based (0 to 11) like Calendar.MONTH and doubles as the index into months;
	 * together with actYear it decides which month the table shows.
	 */
	private int actMonth, actYear;
	private Locale actLocal;
	private DateSelectorInterface selectedDateInterface;
	/**
	 * Starting date given to the constructor; it is only read once, in jbInit, to pick the first
	 * month shown.
	 */
	private Date selDate;
	
	/**
	 * Uses a German locale and the screen origin, and no callback, so a picked day just closes the
	 * dialog. Any exception during setup is logged, not thrown.
	 */
	public GuiDateSelector() {
		super();
		try {
			selDate = null;
			jbInit(new Locale("de", "DE"), new Point(0, 0));
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDateSelector GuiDateSelector Methode", e);
		}
	}
	
	public GuiDateSelector(Locale locale, Point location) {
		super();
		try {
			selDate = null;
			jbInit(locale, location);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDateSelector GuiDateSelector Methode", e);
		}
	}
	
	public GuiDateSelector(Locale locale, Point location, DateSelectorInterface selectedDateInterface) {
		super();
		try {
			selDate = null;
			this.selectedDateInterface = selectedDateInterface;
			jbInit(locale, location);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDateSelector GuiDateSelector Methode", e);
		}
	}
	
	public GuiDateSelector(Locale locale, Point location, DateSelectorInterface selectedDateInterface, Date selected) {
		super();
		try {
			this.selDate = selected;
			this.selectedDateInterface = selectedDateInterface;
			jbInit(locale, location);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDateSelector GuiDateSelector Methode", e);
		}
	}
	
	/**
	 * Because the dialog is application-modal and setVisible(true) comes last, this call and so
	 * the calling constructor do not return until the dialog is closed.
	 */
	private void jbInit(Locale localActual, Point point) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		
		setModalityType(ModalityType.APPLICATION_MODAL);
		this.actLocal = localActual;
		
		months = generateMonthDataset(actLocal);
		
		GregorianCalendar basis = new GregorianCalendar(actLocal);
		
		// With no starting date the grid opens on the current month; either way basis also gives
		// the year label and the table's date.
		if(selDate != null) {
			basis.setTime(selDate);
			
			actMonth = getActualMonth(actLocal, basis.getTime());
			actYear = getActualYear(actLocal, basis.getTime());
		} else {
			basis.setTime(new Date());
			
			actMonth = getActualMonth(actLocal, basis.getTime());
			actYear = getActualYear(actLocal, basis.getTime());
		}
		
		dateTable = new CalendarTable(setCalendar(basis, actLocal), this);
		
		dateTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		dateTable.setDate(basis.getTime());
		dateTable.setActualLocale(actLocal);
		dateTable.getTableHeader().setVisible(true);
		dateTable.getTableHeader().setReorderingAllowed(false);
		dateTable.getTableHeader().setResizingAllowed(false);
		dateTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
		// Every column gets a fixed preferred width of 40 with auto-resize off, so the table's
		// preferred size is seven times that and the scroll viewport is then set to exactly fit
		// it.
		for (int i= 0; i < dateTable.getColumnCount(); i++) {
			dateTable.getColumnModel().getColumn(i).setPreferredWidth(40);
		}
		dateTable.validate();
		Dimension D = dateTable.getPreferredSize();
		dateTable.setPreferredSize(D);
		dateTable.setPreferredScrollableViewportSize(D);
		dateTable.validate();
		JScrollPane tablePane = new JScrollPane(dateTable);
		tablePane.setBorder(BorderFactory.createEmptyBorder());
		
		int height = 20;
		int iconDim = 50;
		
		// Buttons default to 20 by 50 pixels; with a font they take its line height and eight
		// times the width of "<".
		Font ft = getFont();
		if(ft != null) {
			FontMetrics fm = getFontMetrics(ft);
			if(fm != null) {
				height = fm.getHeight();
				iconDim = 8 * fm.stringWidth("<");
			}
		}
		
		yearLabel = new JLabel(sdf.format(basis.getTime()), JLabel.CENTER);
		yearLabel.setBorder(BorderFactory.createEtchedBorder());
		
		// actMonth is already zero-based, so it can index the month names straight away.
		String monthname = months.get(actMonth);
		monthLabel = new JLabel(monthname, JLabel.CENTER);
		monthLabel.setBorder(BorderFactory.createEtchedBorder());
		
		yearPlus = new JButton(">");
		yearPlus.setPreferredSize(new Dimension(iconDim, height));
		yearPlus.setBorderPainted(false);
		yearPlus.setFocusPainted(false);
		
		yearMinus = new JButton("<");
		yearMinus.setPreferredSize(new Dimension(iconDim, height));
		yearMinus.setBorderPainted(false);
		yearMinus.setFocusPainted(false);
		
		monthPlus = new JButton(">");
		monthPlus.setPreferredSize(new Dimension(iconDim, height));
		monthPlus.setBorderPainted(false);
		monthPlus.setFocusPainted(false);
		
		monthMinus = new JButton("<");
		monthMinus.setPreferredSize(new Dimension(iconDim, height));
		monthMinus.setBorderPainted(false);
		monthMinus.setFocusPainted(false);
		
		monthPlus.addActionListener(this);
		monthMinus.addActionListener(this);
		yearPlus.addActionListener(this);
		yearMinus.addActionListener(this);
		
		// Year controls go in row 0 and month controls in row 1; only the labels have weight, so
		// any spare width goes to them and not the arrow buttons.
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.weightx	= 0.0;
		con.gridx	= 0;
		con.gridy	= 0;
		con.fill	= GridBagConstraints.BOTH;
		panel.add(yearMinus, con);
		con.weightx	= 1.0;
		con.gridx	= 2;
		con.gridy	= 0;
		con.fill	= GridBagConstraints.BOTH;
		panel.add(yearLabel, con);
		con.weightx	= 0.0;
		con.gridx	= 3;
		con.gridy	= 0;
		con.fill	= GridBagConstraints.BOTH;
		panel.add(yearPlus, con);
		
		con.weightx	= 0.0;
		con.gridx	= 0;
		con.gridy	= 1;
		con.fill	= GridBagConstraints.BOTH;
		panel.add(monthMinus, con);
		con.weightx	= 1.0;
		con.gridx	= 2;
		con.gridy	= 1;
		con.fill	= GridBagConstraints.BOTH;
		panel.add(monthLabel, con);
		con.weightx	= 0.0;
		con.gridx	= 3;
		con.gridy	= 1;
		con.fill	= GridBagConstraints.BOTH;
		panel.add(monthPlus, con);
				
		JPanel border = new JPanel();
		border.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		border.setLayout(new GridBagLayout());
		GridBagConstraints cont = new GridBagConstraints();
		cont.weightx	= 0.0;
		cont.gridx	= 0;
		cont.gridy	= 0;
		cont.fill	= GridBagConstraints.BOTH;
		border.add(panel, cont);
		
		GridBagConstraints con2 = new GridBagConstraints();
		con2.weightx	= 0.0;
		con2.gridx	= 0;
		con2.gridy	= 1;
		con2.fill	= GridBagConstraints.BOTH;
		border.add(tablePane, con2);
		
		// Close the dialog once the mouse leaves its bounds
		border.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent me) {
				// The exit is checked against the whole dialog's screen rectangle, so the dialog
				// stays open while the pointer is still inside its bounds; closing is queued with
				// invokeLater instead of done inside the event handler.
				Dimension dim = getSize();
				Point location = getLocationOnScreen();
				Point locAct = me.getLocationOnScreen();
				
				if(locAct != null && location != null && dim != null) {
					Rectangle rec = new Rectangle(location, dim);
					
					if(!rec.contains(locAct))
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dispose();
						}
					});
				}
				me.consume();
			}
		});
		
		setLayout(new BorderLayout());
		getContentPane().add(border, BorderLayout.CENTER);
		
		setUndecorated(true);
		setAlwaysOnTop(true);
		pack();
		
		setLocation(point);
		setVisible(true);
	}
	
	/**
	 * Builds a read-only 6 by 7 grid of day strings for the month of cal, with columns starting on
	 * the locale's first weekday; cells before day 1 and after the last day stay null.
	 */
	private DefaultTableModel setCalendar(Calendar cal, Locale locale) {
		DefaultTableModel dataModel = new DefaultTableModel() {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		
		// Day to start on
		int startDay = 1;
		
		// Tell it to start on start day
		Calendar working = (Calendar) cal.clone();
		working.set(Calendar.DAY_OF_MONTH, startDay);
		
		// What day of the week does it start on?
		int startDayOfWeek = working.getFirstDayOfWeek();
		// Column of day 1: for a German locale the week starts on Monday (2), so a month beginning
		// on a Sunday (1) gives 1 - 2 = -1, then +7 = 6, the last column.
		int offsetDays = (working.get(Calendar.DAY_OF_WEEK))
		- startDayOfWeek;
		if (offsetDays < 0) {
			offsetDays += 7;
		}
		
		String[] columnNames = new String[7];
		String[][] data = new String[6][7];
		
		DateFormatSymbols formatSymbols = new DateFormatSymbols(locale);
		String[] weekdays = formatSymbols.getShortWeekdays();
		
		// Walks the weekday numbers from the first weekday round to it again; starting at Monday
		// (2) the headers run 2..7 then 7 - 6 = 1, giving Monday to Sunday.
		int day = startDayOfWeek;
		for (int count = 0; count < 7; count++) {
			// Weekday names
			columnNames[count] = weekdays[day];
			if (day < 7) {
				day++;
			} else {
				day -= 6;
			}
		}
		
		// Stepping one month forward and back leaves working on day 1 again while recording the
		// end bound for the loop below.
		working.add(Calendar.MONTH, 1);
		Date nextMonthStart = working.getTime();
		working.add(Calendar.MONTH, -1);
		Date monthStart = working.getTime();
		
		int rows = 0;
		int columns = offsetDays;
		Date nowDate = monthStart;
		
		while (nowDate.before(nextMonthStart)) {
			// Use the format to work out what to display
			SimpleDateFormat formatter = new SimpleDateFormat("dd", locale);
			
			// Make sure is a space on the row
			if (columns == 7) {
				columns = 0;
				rows++;
			}
			
			// Put this date in the table
			data[rows][columns] = formatter.format(nowDate);
			columns++;
			
			working.add(Calendar.DAY_OF_MONTH, 1);
			nowDate = working.getTime();
		}
		
		dataModel.setDataVector(data, columnNames);
		
		return dataModel;
	}
	
	/**
	 * Returns the twelve month names of the locale in calendar order, so index 0 is the first
	 * month.
	 */
	private Vector<String> generateMonthDataset(Locale loc) {
		Vector<String> months = new Vector<String>();
		
		Calendar basis = new GregorianCalendar(loc);
		
		String[] monthsname = new DateFormatSymbols(loc).getMonths();
		for (int i = 0; i <= 11; i++) {
			basis.set(Calendar.MONTH, i);
			months.add(monthsname[i]);
		}
		
		return months;
	}
	
	private int getActualMonth(Locale locale, Date date1) {
		final Calendar rcal = new GregorianCalendar(locale);
		rcal.setTime(date1);
		
		return rcal.get(Calendar.MONTH);
	}
	
	private int getActualYear(Locale locale, Date date1) {
		final Calendar rcal = new GregorianCalendar(locale);
		rcal.setTime(date1);
		
		return rcal.get(Calendar.YEAR);
	}
	
	/**
	 * Steps the month by one with wrap-around (0 down becomes 11, 11 up becomes 0); the year is
	 * left as it is.
	 */
	private String getNewMonth(int flag) {
		if(flag == COUNT_DOWN) {
			actMonth--;
			if(actMonth < 0) actMonth = 11;
			
			return months.get(actMonth);
		}
		
		if(flag == COUNT_UP) {
			actMonth++;
			if(actMonth > 11) actMonth = 0;
			
			return months.get(actMonth);
		}
		
		return "Error!";
	}
	
	private String getNewYear(int flag) {
		if(flag == COUNT_DOWN) {
			actYear--;
			
			return Integer.toString(actYear);
		}
		
		if(flag == COUNT_UP) {
			actYear++;
			
			return Integer.toString(actYear);
		}
		
		return "Error!";
	}
	
	/**
	 * Uses today's day of the month, capped at the target month's length, e.g. today the 31st and
	 * actMonth 1 in 2023 gives 28 February.
	 */
	private void changeTabel() {
		Calendar c1 = new GregorianCalendar(actLocal);
		int day = c1.get(Calendar.DAY_OF_MONTH);
		// Setting day 1 before year and month means getActualMaximum below measures the target
		// month rather than one shifted by today's day.
		c1.set(Calendar.DAY_OF_MONTH, 1);
		
		c1.set(Calendar.YEAR, actYear);
		c1.set(Calendar.MONTH, actMonth);
		c1.set(Calendar.DAY_OF_MONTH, Math.min(day, c1.getActualMaximum(Calendar.DAY_OF_MONTH)));
		
		dateTable.setModel(setCalendar(c1, actLocal));
		
		dateTable.getTableHeader().setVisible(true);
		dateTable.getTableHeader().setReorderingAllowed(false);
		dateTable.getTableHeader().setResizingAllowed(false);
		dateTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
		for (int i= 0; i < dateTable.getColumnCount(); i++) {
			dateTable.getColumnModel().getColumn(i).setPreferredWidth(40);
		}
		
		dateTable.setDate(c1.getTime());
		
		// updateUI makes the table lay out and repaint with the new model and column widths.
		dateTable.updateUI();
	}
	
	/* (non-Javadoc)
	 * @see View.GuiCalendar.SelectTableValueInterface#actionPreformedSelectTabel(int, int, java.lang.String)
	 */
	@Override
	public void actionPreformedSelectTabel(int row, int col, String value) {
		// The cell text becomes the day of actMonth/actYear; the rest of the date, time of day
		// included, comes from the current moment.
		try {
			int day = Integer.parseInt(value);
			
			Calendar c1 = new GregorianCalendar(actLocal);
			
			c1.set(Calendar.YEAR, actYear);
			c1.set(Calendar.MONTH, actMonth);
			c1.set(Calendar.DAY_OF_MONTH, day);
			
			if(selectedDateInterface != null)
				selectedDateInterface.addSelectedDate(c1.getTime());
			
			// The dialog closes after any cell click, whether or not a callback is set.
			dispose();
		} catch (Exception e) {
			// Weil keine Datum ausgewählt wurde
			dispose();
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Each branch changes one counter, writes its new text into the label and then rebuilds
		// the grid from actMonth and actYear.
		if(e.getSource() == monthPlus) {
			String m = getNewMonth(COUNT_UP);
			monthLabel.setText(m);
			changeTabel();
		}
		if(e.getSource() == monthMinus) {
			String m = getNewMonth(COUNT_DOWN);
			monthLabel.setText(m);
			changeTabel();
		}
		if(e.getSource() == yearPlus) {
			String y = getNewYear(COUNT_UP);
			yearLabel.setText(y);
			changeTabel();
		}
		if(e.getSource() == yearMinus) {
			String y = getNewYear(COUNT_DOWN);
			yearLabel.setText(y);
			changeTabel();
		}
	}
	
	/**
	 * @param selectedDateInterface
	 * 		the selectedDateInterface to set
	 */
	public void setSelectedDateInterface(DateSelectorInterface selectedDateInterface) {
		// As the constructors block until the dialog closes, a callback set here is only used if
		// it is in place before a date is clicked.
		this.selectedDateInterface = selectedDateInterface;
	}
}
