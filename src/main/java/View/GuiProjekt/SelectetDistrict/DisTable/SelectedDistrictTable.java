/*
 * Shows a district's acoustic loggers in a one-column Swing table built on a NewTabelModel, with a
 * right-click menu for the district's evaluation sensitivity. Selecting a cell reloads that logger
 * from the persistence manager and fills the shared value-list and chart panels with its measured
 * values. Choosing a sensitivity stores an evaluation correction of 0 to 20, in steps of 4, on the
 * district inside a transaction. It then marks dependent objects dirty and recomputes each
 * location's colour. The GuiValueList, GuiChart and GuiDetail singletons are cleared whenever the
 * table is built or its data is reset, and clear() detaches the listeners and menu content again.
 */
package View.GuiProjekt.SelectetDistrict.DisTable;

import Model.AcousticLogger;
import Model.District;
import Model.Language.LocationTransform;
import Model.Location;
import Model.MeasuredValue;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import View.GuiChart;
import View.GuiDetail;
import View.GuiProjekt.Chart.LoggerChart;
import View.GuiProjekt.SelectetDistrict.DisTree.CorrectLoggerActionListener;
import View.GuiProjekt.ValueList.GuiValueListPanel;
import View.GuiValueList;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.jdo.JDOHelper;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableModel;

public class SelectedDistrictTable extends JTable {

	/**
	 * Replaced by a new instance in initPopup; with the no-argument constructor this empty popup
	 * is never filled or shown.
	 */
	private JPopupMenu popmen = new JPopupMenu();
	private JMenuItem createLocation = new JMenuItem("Standort anlegen");
	private JMenuItem deleteLocation = new JMenuItem("Standort löschen");
	private JMenuItem deleteLogger = new JMenuItem("Logger löschen");
	private JMenuItem correctLogger = new JMenuItem("Logger korrigieren");
	
	/**
	 * These menu and radio fields stay null unless initPopup runs; clear() touches the radio items
	 * only when evalCorListener is set, which happens after they are created.
	 */
	private JMenu subeval;

	private ButtonGroup evalCorrectionGroup;

	private JRadioButtonMenuItem hundred;

	private JRadioButtonMenuItem ninety;

	private JRadioButtonMenuItem eighty;

	private JRadioButtonMenuItem seventy;

	private JRadioButtonMenuItem sixty;

	private JRadioButtonMenuItem fifty;

	/**
	 * Stays -1 unless passed in; a value of 1 reduces the sensitivity menu to two entries.
	 */
	private int dayVersion = -1;
	private SelectedDistricTableRenderer renderer;
	private NewCellEditor newEditor;
	private ListSelectionListener listSelectionListener;
	private EvaluationCorrectionListener evalCorListener;

	public SelectedDistrictTable() {
		// One empty cell with a renderer for a null district, used as a placeholder before any
		// district is loaded.
		super(1, 1);
		setRowHeight(105);
		getColumnModel().getColumn(0).setCellRenderer(new SelectedDistricTableRenderer(null));

		GuiValueList.getInstance().clearPanel();
		GuiChart.getInstance().clearPanel();
		GuiDetail.getInstance().clearPanel();
	}

	public SelectedDistrictTable(TableModel model,int dayVersion) {
		super(model);
		// Must be assigned before initPopup, which reads dayVersion to decide which sensitivity
		// items stay visible.
		this.dayVersion = dayVersion;

		// Any exception is only printed, so the table can be left partly configured, for example
		// without its popup or selection listener.
		try {
			setRowHeight(105);
			setRowSelectionAllowed(false);
			setColumnSelectionAllowed(false);
			// Cell selection with SINGLE_SELECTION lets one cell be selected at a time; the
			// listener below watches the row selection model, so it reacts when the selected row
			// changes.
			setCellSelectionEnabled(true);
			getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			getTableHeader().setReorderingAllowed(false);
			getTableHeader().setVisible(false);
			initPopup();
			addMouseListener(getPopupListener());
			if (model instanceof NewTabelModel) {
				renderer = new SelectedDistricTableRenderer(((NewTabelModel)model).getDistrict());
				getColumnModel().getColumn(0).setCellRenderer(renderer);
				// The column is given at least the renderer's preferred width, so a logger cell is
				// not squeezed when the table is narrow.
				Dimension preferredSize = renderer.getPreferredSize();
				if (preferredSize!=null){
					getColumnModel().getColumn(0).setPreferredWidth(preferredSize.width);
					getColumnModel().getColumn(0).setMinWidth(preferredSize.width);
				}
			}
			newEditor = new NewCellEditor();
			getColumnModel().getColumn(0).setCellEditor(newEditor);

			// Kept in a field so clear() can remove exactly this listener later.
			listSelectionListener = getListSelectionListener();
			getSelectionModel().addListSelectionListener(listSelectionListener);
			
			GuiValueList.getInstance().clearPanel();
			GuiChart.getInstance().clearPanel();
			GuiDetail.getInstance().clearPanel();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initPopup() throws Exception {
		popmen = new JPopupMenu();
		
		JPanel pane= new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel l = new JLabel("Einstellungen");
		// Each visible component is registered with LocationTransform under a key;
		// updateAllObjects is called once all of them are registered.
		LocationTransform.getInstance().addItem(l, "DistrictTreePopupText");
		pane.add(l);

		hundred = new JRadioButtonMenuItem("100%");
		ninety = new JRadioButtonMenuItem("90%");
		eighty = new JRadioButtonMenuItem("80%");
		seventy = new JRadioButtonMenuItem("70%");
		sixty = new JRadioButtonMenuItem("60%");
		fifty = new JRadioButtonMenuItem("50%");

		
		// The group makes the six sensitivity items mutually exclusive.
		evalCorrectionGroup = new ButtonGroup();
		evalCorrectionGroup.add(hundred);		
		evalCorrectionGroup.add(ninety);		
		evalCorrectionGroup.add(eighty);		
		evalCorrectionGroup.add(seventy);		
		evalCorrectionGroup.add(sixty);		
		evalCorrectionGroup.add(fifty);		

		subeval = new JMenu("Auswertempfindlichkeit");
		LocationTransform.getInstance().addItem(subeval, "DistrictTreeEvalCorrect");
		
		subeval.add(hundred);
		subeval.add(ninety);
		subeval.add(eighty);
		subeval.add(seventy);
		subeval.add(sixty);
		subeval.add(fifty);

		// The listener captures the district once; a later setModel with another district does not
		// change the district it writes to.
		evalCorListener = new EvaluationCorrectionListener(getDistrict());
		
		hundred.addActionListener(evalCorListener);
		ninety.addActionListener(evalCorListener);
		eighty.addActionListener(evalCorListener);
		seventy.addActionListener(evalCorListener);
		sixty.addActionListener(evalCorListener);
		fifty.addActionListener(evalCorListener);

		LocationTransform.getInstance().addItem(createLocation, "DistrictTreeCreateLocation");
		LocationTransform.getInstance().addItem(deleteLocation, "DistrictTreeDeleteLocation");
		LocationTransform.getInstance().addItem(deleteLogger, "DistrictTreeDeleteLogger");
		LocationTransform.getInstance().addItem(correctLogger, "DistrictTreeCorectLogger");
		
		// This item is enabled only when the popup is opened with Ctrl held, see showPopup.
		correctLogger.addActionListener(new CorrectLoggerActionListener(this));
		
		// day version 1 offers only two sensitivity steps
		if (dayVersion==1){
			// The ninety item still writes a correction of 4 but is labelled 50%, so version 1
			// shows only 100% (0) and 50% (4).
			ninety.setText("50%");
			eighty.setEnabled(false);
			eighty.setVisible(false);
			seventy.setEnabled(false);
			seventy.setVisible(false);
			sixty.setEnabled(false);
			sixty.setVisible(false);
			fifty.setEnabled(false);
			fifty.setVisible(false);
		}
		
		popmen.add(pane);
		popmen.addSeparator();
		popmen.add(subeval);
		popmen.add(createLocation);
		popmen.add(deleteLocation);
		popmen.addSeparator();
		popmen.add(deleteLogger);
		popmen.add(correctLogger);
		
		// All four items start disabled; of these, only correctLogger is ever re-enabled here, by
		// showPopup.
		createLocation.setEnabled(false);
		deleteLocation.setEnabled(false);
		deleteLogger.setEnabled(false);
		correctLogger.setEnabled(false);

		add(popmen);

		// Selecting the item from the stored value does not fire action events, so this does not
		// write the correction back.
		setEvaluationCorrectionItem(getDistrict().getEvaluationCorrection());

		LocationTransform.getInstance().updateAllObjects();
		
		popmen.setOpaque(true);
		popmen.addPopupMenuListener(new PopupMenuListener() {

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			// A cancelled popup leaves all four items disabled again.
			public void popupMenuCanceled(PopupMenuEvent e) {
				createLocation.setEnabled(false);
				deleteLocation.setEnabled(false);
				deleteLogger.setEnabled(false);
				correctLogger.setEnabled(false);
			}
		});

	}

	/**
	 * Returns null for any model that is not a NewTabelModel, including the placeholder table.
	 */
	public District getDistrict() {
		TableModel tm = getModel();
		if (tm instanceof NewTabelModel) {
			return ((NewTabelModel) tm).getDistrict();
		}
		return null;
	}


	/**
	 * Column 0 is assumed to hold AcousticLogger values; with no selection getSelectedRow gives -1
	 * and this returns null.
	 */
	public AcousticLogger getAcouisticLoggerForSelectedRow() {
		int row = getSelectedRow();
		if (row > -1) {
			return (AcousticLogger) getValueAt(row, 0);
		}
		return null;
	}

	/**
	 * Maps the stored correction to its menu item: every 4 units lowers the label by 10 points,
	 * e.g. 12 selects 70%. Unknown values fall back to 100%.
	 */
	private void setEvaluationCorrectionItem(int evaluationCorrection) {
		switch (evaluationCorrection) {
			case 0:
				hundred.setSelected(true);
				break;
			case 4:
				ninety.setSelected(true);
				break;
			case 8:
				eighty.setSelected(true);
				break;
			case 12:
				seventy.setSelected(true);
				break;
			case 16:
				sixty.setSelected(true);
				break;
			case 20:
				fifty.setSelected(true);
				break;
			default:
				hundred.setSelected(true);
		}
	}

	private ListSelectionListener getListSelectionListener() {
		return new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events fired while the selection is still changing.
				if (!e.getValueIsAdjusting()) {
					AcousticLogger logger = getAcouisticLoggerForSelectedRow();
					District district = getDistrict();
					if (logger != null && district!=null) {
						// Reloads the logger from the datastore so the panels show current values
						// rather than cached state.
						ProgramProperties.getInstance().getPersistenceManager().refresh(logger);
						
						// The measured-value map is fetched twice with the same arguments, once
						// for the value list and once for the chart.
						GuiValueList.getInstance().setPanel(new GuiValueListPanel(logger.getMeasuredValuesMap(district, 14), district,logger.getSerialNumber(),logger.getDayVersion()));

						LoggerChart lc = new LoggerChart(logger.getMeasuredValuesMap(district, 14), district,logger.getSerialNumber(),logger.getDayVersion());
						lc.setActualLowText(logger.getCurrentLow());
						lc.setActualHightText(logger.getCurrentHigh());
						
						GuiChart.getInstance().setPanel(lc);
					} else {
						// With no logger selected or no district, all three shared panels are
						// emptied.
						GuiValueList.getInstance().clearPanel();
						GuiChart.getInstance().clearPanel();
						GuiDetail.getInstance().clearPanel();
					}
				}
			}
		};
	}

	private MouseListener getPopupListener() {
		return new MouseAdapter() {

			// Both press and release are checked because platforms differ in which one reports
			// isPopupTrigger.
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}

			private void showPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {

					int rowNumber = rowAtPoint(e.getPoint());
					if (rowNumber >-1 ) {
						// The row under the pointer is selected first, which fires the selection
						// listener and fills the panels for that logger.
						getSelectionModel().setSelectionInterval(rowNumber, rowNumber);
						updateUI();
					}
					if (getColumnModel()!=null && getColumnModel().getColumn(0)!=null && getColumnModel().getColumn(0).getCellEditor()!=null){
						// Any running cell edit is cancelled so the editor is not left active
						// while the menu is shown.
						getColumnModel().getColumn(0).getCellEditor().cancelCellEditing();
					}
					correctLogger.setEnabled(e.isControlDown());

					popmen.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};
	}

	/**
	 * refreshs the TabelModel
	 * 
	 */
	public void updateData() {
		// Only a NewTabelModel is refreshed; the value list and chart are emptied and the
		// selection cleared, while GuiDetail is left as is.
		TableModel model = getModel();
		if (model != null) {
			if (model instanceof NewTabelModel) {
				((NewTabelModel) model).updateTableModel();
				GuiValueList.getInstance().clearPanel();
				GuiChart.getInstance().clearPanel();
				clearSelection();
			}
		}
	}

	/**
	 * JTable's own constructor calls setModel before this class's fields are set, which is why
	 * renderer and newEditor are checked for null. Columns rebuilt by super.setModel lose their
	 * renderer and editor, so both are reapplied.
	 */
	public void setModel(TableModel model) {
		super.setModel(model);
		
		if (renderer!=null){
			getColumnModel().getColumn(0).setCellRenderer(renderer);
			Dimension preferredSize = renderer.getPreferredSize();
			if (preferredSize!=null){
				getColumnModel().getColumn(0).setPreferredWidth(preferredSize.width);
				getColumnModel().getColumn(0).setMinWidth(preferredSize.width);
			}
		}
		if (newEditor!=null){
			getColumnModel().getColumn(0).setCellEditor(newEditor);
		}

	}
	
	/**
	 * After this, renderer and newEditor are null, so a later setModel no longer reinstalls them;
	 * the selection listener, the sensitivity listener, the popup items and all child components
	 * are removed.
	 */
	public void clear(){
		newEditor = null;
		renderer = null;
		if (listSelectionListener!=null){
			getSelectionModel().removeListSelectionListener(listSelectionListener);
			listSelectionListener = null;
		}
		
		if (evalCorListener !=null){
			hundred.removeActionListener(evalCorListener);
			ninety.removeActionListener(evalCorListener);
			eighty.removeActionListener(evalCorListener);
			seventy.removeActionListener(evalCorListener);
			sixty.removeActionListener(evalCorListener);
			fifty.removeActionListener(evalCorListener);
		}

		if (popmen!=null){
			popmen.removeAll();
		}
		
		removeAll();
		
	}

	/**
	 * Writes the chosen sensitivity to the district captured at construction and recomputes the
	 * location colours; it does nothing to the data if that district is null.
	 */
	private class EvaluationCorrectionListener implements ActionListener{
		
		private District dis;
		
		public EvaluationCorrectionListener(District dis){
			this.dis=dis;
		}
		
		/**
		 * Each branch runs the same steps with its own value: set the correction in a committed
		 * transaction, then propagateDirty, then calculateLeakState.
		 */
		public void actionPerformed(ActionEvent e) {
			
			if(this.dis!=null){
				if (e.getSource()==hundred) {
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
					dis.setEvaluationCorrection(0);
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
					propagateDirty(dis);
					calculateLeakState(dis);
					
				}
				if (e.getSource()==ninety) {
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
					dis.setEvaluationCorrection(4);
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
					propagateDirty(dis);
					calculateLeakState(dis);
				}
				if (e.getSource()==eighty) {
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
					dis.setEvaluationCorrection(8);
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
					propagateDirty(dis);
					calculateLeakState(dis);
				}
				if (e.getSource()==seventy) {
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
					dis.setEvaluationCorrection(12);
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
					propagateDirty(dis);
					calculateLeakState(dis);
				}
				if (e.getSource()==sixty) {
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
					dis.setEvaluationCorrection(16);
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
					propagateDirty(dis);
					calculateLeakState(dis);
				}
				if (e.getSource()==fifty) {
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
					dis.setEvaluationCorrection(20);
					ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
					propagateDirty(dis);
					calculateLeakState(dis);
				}
			}

			// Runs even when dis is null; correctLogger keeps whatever state showPopup gave it.
			createLocation.setEnabled(false);
			deleteLocation.setEnabled(false);
			deleteLogger.setEnabled(false);
		}
		
		/**
		 * Runs in its own transaction after the correction is committed. It marks the
		 * evaluationCorrection field dirty on the district referenced by each location and by each
		 * measured value, fetched with argument 1. refreshAll runs before the commit.
		 */
		private void propagateDirty(District dis){
			ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
			for (Location loc : dis.getLocations().values()){
				JDOHelper.makeDirty(loc.getDistrict(), "evaluationCorrection");
			}
			
			Iterator iterator = dis.getAcousticsLogger().values().iterator();
			while (iterator.hasNext()){
				AcousticLogger logger = (AcousticLogger) iterator.next();
				for (MeasuredValue value : logger.getMeasuredValuesMap(dis, 1).values()){
					JDOHelper.makeDirty(value.getDistrict(), "evaluationCorrection");
				}
			}
			ProgramProperties.getInstance().getPersistenceManager().refreshAll();
			ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
		}
		
		/**
		 * Only acts when the table holds a NewTabelModel. Every location with a logger gets a new
		 * colour from CalculateLocationState, using its base level, the district's new correction
		 * and the logger's day version; updateUI then repaints the cells.
		 */
		protected void calculateLeakState(District dis) {
			if (getModel() instanceof NewTabelModel) {
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
				for (Location location : dis.getLocations().values()) {
					if (location != null && location.hasAcousticLogger()) {
						location.setColor(new CalculateLocationState().calculateState(location,
								location.getBaseLevel(), dis.getEvaluationCorrection(), location
										.getAcousticLogger().getDayVersion()));
					}
				}
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
				updateUI();
			}
		}
	}
}
