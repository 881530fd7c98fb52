/*
 * Date picker dialog: a month combo and a year combo above a CalendarTable, with accept and cancel
 * buttons below. showCalendarDialog builds the dialog, and its constructor runs jbInit, which
 * builds the table model for tempDate, lays out the controls and shows the dialog. tempDate is the
 * shared result: a clicked day or a month or year change rewrites it through
 * actionPreformedSelectTabel, the cancel button sets it to null, and the value left after disposal
 * is returned. Month and year changes rebuild the table model through setCalendar and set the
 * column widths again from getMaxColWithe.
 */
package View.GuiCalendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class GuiCalendarDialog extends JDialog implements SelectTableValueInterface, ActionListener, ItemListener {

    private JComboBox<String> monthBox;
    private JComboBox<Integer> yearBox;
    /**
     * Month name mapped to the day count of that month, filled by generateMonthDataset.
     */
    private Hashtable<String, Integer> month;
    private CalendarTable dateTable;
    private JButton commit;
    private JButton abort;

    /**
     * Approximate dialog size, used only to centre the window before pack sets the real size.
     */
    private int sizex = 220;
    private int sizey = 250;
    /**
     * Date the dialog returns; starts as the constructor's date and is null after cancel.
     */
    private Date tempDate;

    /**
     * When modal is true, setVisible(true) at the end of jbInit blocks until the dialog is
     * disposed, so the returned date is the user's choice, or null after cancel. When false, the
     * constructor returns at once and the starting date comes back.
     */
    public static Date showCalendarDialog(Frame fp, String titel, boolean modal) {
        GuiCalendarDialog c = new GuiCalendarDialog(fp, titel, modal, new Date());
        return c.getTempDate();
    }

    /**
     * Every constructor stores tempDate before calling jbInit, because jbInit builds the first
     * month from it; an exception from jbInit is logged and the partly built dialog is kept.
     */
    private GuiCalendarDialog(Date tempDate) throws HeadlessException {
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Frame owner, Date tempDate) throws HeadlessException {
        super(owner);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Frame owner, boolean modal, Date tempDate) throws HeadlessException {
        super(owner, modal);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Frame owner, String title, Date tempDate) throws HeadlessException {
        super(owner, title);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Frame owner, String title, boolean modal, Date tempDate) throws HeadlessException {
        super(owner, title, modal);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc, Date tempDate) {
        super(owner, title, modal, gc);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Dialog owner, Date tempDate) throws HeadlessException {
        super(owner);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Dialog owner, boolean modal, Date tempDate) throws HeadlessException {
        super(owner, modal);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Dialog owner, String title, Date tempDate) throws HeadlessException {
        super(owner, title);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Dialog owner, String title, boolean modal, Date tempDate) throws HeadlessException {
        super(owner, title, modal);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    private GuiCalendarDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc, Date tempDate)
            throws HeadlessException {
        super(owner, title, modal, gc);
        this.tempDate = tempDate;
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendarDialog GuiCalendarDialog Methode", e);
        }
    }

    /**
     * Builds the result from the two combos and the clicked day text; row and col are not read
     * because the text holds the day, e.g. "09" parses to 9. Starting from the current time keeps
     * today's time of day in the result. Calendar resolves the set fields only at getTime, so
     * setting the month before the day does not roll over, e.g. February with day 28 while today
     * is the 31st.
     */
    public void actionPreformedSelectTabel(int row, int col, String selectedValue) {
        String sMonth = (String) this.monthBox.getSelectedItem();
        int iMonth = this.getMonthIndex(sMonth);
        int iYear = (Integer) this.yearBox.getSelectedItem();
        int iDay = (new Integer(selectedValue)).intValue();

        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date());

        cal.set(Calendar.MONTH, iMonth);
        cal.set(Calendar.YEAR, iYear);
        cal.set(Calendar.DAY_OF_MONTH, iDay);

        this.tempDate = cal.getTime();
    }

    /**
     * Accept keeps tempDate as last set by a click or combo change; cancel clears it first, so
     * showCalendarDialog returns null. Closing through the window frame only disposes the dialog
     * and keeps tempDate.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.commit) {

            this.removeAll();
            this.dispose();
        }
        if (e.getSource() == this.abort) {
            this.tempDate = null;
            this.removeAll();
            this.dispose();
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == this.monthBox) {
            // Only SELECTED events are handled, because a combo change also fires DESELECTED for
            // the old item.
            if (ItemEvent.SELECTED == e.getStateChange()) {
                Integer iYear = (Integer) this.yearBox.getSelectedItem();
                String sMonth = (String) e.getItem();

                // Today's day is read, then the day is set to 1 before the year and month, so
                // getActualMaximum is computed for the target month; otherwise a day such as 31
                // would push February into March. The day is then clamped, e.g. 31 in a 30-day
                // month becomes 30.
                Calendar calendar = new GregorianCalendar();
                int iDay = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                calendar.set(Calendar.YEAR, iYear);
                calendar.set(Calendar.MONTH, this.getMonthIndex(sMonth));
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(iDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

                // setModel rebuilds the column model, so the column widths must be set again after
                // it.
                this.dateTable.setModel(this.setCalendar(calendar));
                this.dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                int tablecellwithe = this.getMaxColWithe(this.dateTable);
                for (int i = 0; i < this.dateTable.getColumnCount(); i++) {
                    if (tablecellwithe > 0)
                        this.dateTable.getColumnModel().getColumn(i).setPreferredWidth(tablecellwithe + 10);
                    else
                        this.dateTable.getColumnModel().getColumn(i).setPreferredWidth(50);
                }
                // Selects the clamped day and calls the callback directly, so tempDate follows the
                // combo change without a click.
                this.dateTable.setDate(calendar.getTime());
                this.actionPreformedSelectTabel(0, 0, new SimpleDateFormat("dd")
                    .format(calendar.getTime()));
                this.dateTable.updateUI();
            }
        }
        // Same rebuild as the month branch, with the year taken from the event and the month from
        // the combo.
        if (e.getSource() == this.yearBox) {
            if (ItemEvent.SELECTED == e.getStateChange()) {
                Integer iYear = (Integer) e.getItem();
                String sMonth = (String) this.monthBox.getSelectedItem();

                Calendar calendar = new GregorianCalendar();
                int iDay = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                calendar.set(Calendar.YEAR, iYear);
                calendar.set(Calendar.MONTH, this.getMonthIndex(sMonth));
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(iDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                this.dateTable.setModel(this.setCalendar(calendar));
                this.dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                int tablecellwithe = this.getMaxColWithe(this.dateTable);
                for (int i = 0; i < this.dateTable.getColumnCount(); i++) {
                    if (tablecellwithe > 0)
                        this.dateTable.getColumnModel().getColumn(i).setPreferredWidth(tablecellwithe + 10);
                    else
                        this.dateTable.getColumnModel().getColumn(i).setPreferredWidth(50);
                }
                this.dateTable.setDate(calendar.getTime());
                this.actionPreformedSelectTabel(0, 0, new SimpleDateFormat("dd")
                    .format(calendar.getTime()));
                this.dateTable.updateUI();
            }
        }
    }

    /**
     * Returns a read-only 6x7 model of day texts with localized short weekday names as headers;
     * cells before the 1st and after the last day stay null. ix is the column of the 1st counted
     * from the first weekday: with Monday (2) first and the 1st on a Wednesday (4), ix = 2; with
     * the 1st on a Sunday (1), ix = -1 + 7 = 6. Six rows cover the worst case, 31 days starting at
     * column 6, which is 37 cells.
     */
    private DefaultTableModel setCalendar(Calendar calendar) {
        DefaultTableModel dm = new DefaultTableModel() {

            public boolean isCellEditable(int rowIndex, int mColIndex) {
                return false;
            }
        };

        // Works on a clone, so the caller's calendar keeps its day.
        Calendar calendar_clone = (Calendar) calendar.clone();
        calendar_clone.set(Calendar.DAY_OF_MONTH, 1);
        int startDay = calendar_clone.getFirstDayOfWeek();
        int i = calendar_clone.get(Calendar.DAY_OF_WEEK);
        int ix = i - startDay;
        if (ix < 0)
            ix = ix + 7;

        String[] sDAY_NAME = new String[7];
        String[][] sDAY = new String[6][7];

        Locale l = LocationTransform.getInstance().getCurrentLocal();
        DateFormatSymbols dfs = new DateFormatSymbols(l);
        String[] names = dfs.getShortWeekdays();

        // Header names rotate from the first weekday, wrapping index 7 back to 1; a Monday-first
        // week gives Mon through Sat, then Sun.
        int r = startDay;
        for (i = 0; i < 7; i++) {
            sDAY_NAME[i] = names[r];
            if (r < 7)
                r++;
            else
                r = r - 6;
        }

        // Forward one month and back again: the first step gives the exclusive end bound, the
        // second returns to the 1st where filling starts.
        calendar_clone.add(Calendar.MONTH, 1);
        Date nextMonthStart = calendar_clone.getTime();

        calendar_clone.add(Calendar.MONTH, -1);
        Date nowDate = calendar_clone.getTime();
        int z = ix, y = 0;
        while (nowDate.before(nextMonthStart)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
            // After 7 cells the fill moves to column 0 of the next row.
            if (z == 7) {
                z = 0;
                y++;
            }
            sDAY[y][z] = dateFormat.format(nowDate);
            z++;
            calendar_clone.add(Calendar.DAY_OF_MONTH, 1);
            nowDate = calendar_clone.getTime();
        }

        dm.setDataVector(sDAY, sDAY_NAME);
        return dm;
    }

    /**
     * Returns the 12 localized month names for the combo, January first, so a combo index equals
     * its Calendar.MONTH value.
     */
    private String[] generateMonthDataset() {
        String[] month = new String[12];
        Calendar cal = new GregorianCalendar(LocationTransform.getInstance().getCurrentLocal());
        DateFormatSymbols dfs = new DateFormatSymbols(LocationTransform.getInstance().getCurrentLocal());

        String[] names = dfs.getMonths();
        for (int i = 0; i <= 11; i++) {
            month[i] = names[i];
            cal.set(Calendar.MONTH, i);
            this.month.put(names[i], new Integer(cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return month;
    }

    /**
     * Returns the current year and the nine before it, newest first; year Y lists Y down to Y-9,
     * and no later year can be chosen.
     */
    private Integer[] generateYearDataset() {
        Calendar calendar = new GregorianCalendar();
        int iYear = calendar.get(Calendar.YEAR);
        Integer[] oYear = new Integer[10];
        for (int i = 0; i < oYear.length; i++)
            oYear[i] = new Integer(iYear - i);
        return oYear;
    }

    /**
     * Maps a localized month name back to its Calendar.MONTH value, e.g. the second name gives 1;
     * a name that matches none falls back to 0, January.
     */
    private int getMonthIndex(String s) {
        DateFormatSymbols dfs = new DateFormatSymbols(LocationTransform.getInstance().getCurrentLocal());
        String[] m = dfs.getMonths();
        for (int i = 0; i <= 11; i++)
            if (m[i].equals(s))
                return i;
        return 0;
    }

    private Date getTempDate() {
        return this.tempDate;
    }

    /**
     * sucht die höchste Cellwithe der Tabelle
     *
     * @param t
     *            die ausgelesene Tabelle
     * @return die groesst Cell in der Tabelle
     */
    private int getMaxColWithe(JTable t) {
        // Only header components are measured, not the day cells; a null column ends the search
        // with 0, and callers then use a fixed width of 50.
        int maxwithe = 0;
        if (t != null && t.getColumnCount() > 0) {
            for (int o = 0; o < t.getColumnCount(); o++) {
                TableColumn tc = t.getColumnModel().getColumn(o);
                if (tc == null)
                    return 0;
                TableCellRenderer renderer = tc.getHeaderRenderer();
                if (renderer == null)
                    renderer = t.getTableHeader().getDefaultRenderer();
                Component comp = renderer.getTableCellRendererComponent(t, tc.getHeaderValue(), false, false, 0, 0);

                if (comp.getPreferredSize().width > maxwithe)
                    maxwithe = comp.getPreferredSize().width;
            }

        }
        return maxwithe;
    }

    /**
     * Builds and shows the dialog; tempDate must already be set. The first month and the Sunday
     * column use the locale from LocationTransform.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(5, 5));
        // Must exist before generateMonthDataset fills it below.
        this.month = new Hashtable<String, Integer>();

        Calendar cal = new GregorianCalendar(LocationTransform.getInstance().getCurrentLocal());
        cal.setTime(this.tempDate);

        this.dateTable = new CalendarTable(this.setCalendar(cal), this);
        this.dateTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        this.dateTable.setActualLocale(LocationTransform.getInstance().getCurrentLocal());
        this.dateTable.getTableHeader().setVisible(true);
        this.dateTable.getTableHeader().setReorderingAllowed(false);
        this.dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        this.dateTable.getTableHeader().setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 16));
        // Every column gets the widest header plus 10 pixels, so all seven columns are equally
        // wide.
        int tablecellwithe = this.getMaxColWithe(this.dateTable);
        for (int i = 0; i < this.dateTable.getColumnCount(); i++) {
            if (tablecellwithe > 0)
                this.dateTable.getColumnModel().getColumn(i).setPreferredWidth(tablecellwithe + 10);
            else
                this.dateTable.getColumnModel().getColumn(i).setPreferredWidth(50);
        }
        this.dateTable.validate();
        // Fixing the preferred size and the viewport size to the laid-out table size makes the
        // scroll pane's viewport as large as the whole grid.
        Dimension d = this.dateTable.getPreferredSize();
        this.dateTable.setPreferredSize(d);
        this.dateTable.setPreferredScrollableViewportSize(d);
        this.dateTable.validate();

        JPanel calendarPanel = new JPanel(new BorderLayout());
        JScrollPane scroll = new JScrollPane(this.dateTable);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        calendarPanel.add(scroll, BorderLayout.CENTER);

        // Jahr und Monat Auswahl

        this.monthBox = new JComboBox<String>(this.generateMonthDataset());
        this.monthBox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 16));
        // The initial selections are made before addItemListener, so they do not fire
        // itemStateChanged and rebuild the model.
        this.monthBox.setSelectedIndex(cal.get(Calendar.MONTH));
        this.monthBox.addItemListener(this);
        this.yearBox = new JComboBox<Integer>(this.generateYearDataset());
        this.yearBox.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 16));
        this.yearBox.setSelectedItem(new Integer(cal.get(Calendar.YEAR)));
        this.yearBox.addItemListener(this);
        JPanel controlPanel = new JPanel(new BorderLayout(5, 8));
        controlPanel.add(this.monthBox, BorderLayout.WEST);
        controlPanel.add(this.yearBox, BorderLayout.CENTER);
        JPanel gesamtPanel = new JPanel(new BorderLayout(5, 5));
        gesamtPanel.add(controlPanel, BorderLayout.NORTH);
        gesamtPanel.add(calendarPanel, BorderLayout.CENTER);

        String abortText = LocationTransform.getInstance().getLangValue("GuiCreateProjectChancel", "Abbrechen");
        this.abort = new JButton(abortText);
        this.abort.addActionListener(this);
        String commitText = LocationTransform.getInstance().getLangValue("GuiMoveMeasurementAcceptButton",
            "Übernehmen");
        this.commit = new JButton(commitText);
        this.commit.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(this.commit);
        buttonPanel.add(this.abort);
        this.add(buttonPanel, BorderLayout.SOUTH);

        this.add(gesamtPanel, BorderLayout.CENTER);
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(false);

        // Centres with the fixed sizex and sizey, before pack gives the dialog its real size.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.sizex / 2,
            Toolkit.getDefaultToolkit().getScreenSize().height / 2 - this.sizey / 2);

        // Selects the start day once the model is in place; pack and setVisible come last, and for
        // a modal dialog setVisible blocks until dispose.
        this.dateTable.setDate(cal.getTime());
        this.pack();
        this.setVisible(true);

    }

}
