/*
 * Shows districts in a table with single-row selection and a CompareTableHeader, whose clicks
 * reach a SortTableActionListener bound to this table. Only the model constructor does the setup:
 * it fixes the fonts, turns off auto-resize and sizes each column once to its content.
 * generateNewDistrict asks for a name and checks it against the shared DistrictList. It then
 * persists a new District in a JDO transaction, disabling the sending ColorChoice on success and
 * enabling it again after a failure or an empty name. clear removes the listener wiring that the
 * constructor and JTable set up.
 */
package View.GuiProjekt.District.DistrictTable;

import Model.District;
import Model.DistrictList;
import Model.Language.LocationTransform;
import Model.Project.ColorChoice;
import Model.Properties.ProgramProperties;

import View.GuiMoveMeasurement.SeletionTable.CompareTableHeader;
import View.GuiMoveMeasurement.SeletionTable.SortTableActionListener;
import View.Utilities.DistrictInputDialogs;

import java.awt.Component;
import java.awt.Font;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class DistrictTable extends JTable {

	/**
	 * Created in the model constructor and registered on the header; clear detaches it and sets it
	 * to null.
	 */
	private SortTableActionListener sortableActionListener;

	public DistrictTable() {
		super();
	}

	public DistrictTable(TableModel model) {
		super(model);
		setSelectionPolicy();
		setTableHeader(new CompareTableHeader());
		// The new header must be given this table's column model so that its columns match the
		// table's columns.
		getTableHeader().setColumnModel(getColumnModel());
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setFont(new Font("Arial", Font.BOLD, 14));

		setFont(new Font("Arial", Font.PLAIN, 14));

		this.sortableActionListener = new SortTableActionListener(this);
		getCompareTableHeader().addActionListener(sortableActionListener);
		// Auto-resize is off before packing so the preferred widths set by packColumn are kept
		// rather than stretched to fill the viewport.
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
		for (int i = 0; i < this.getColumnCount(); i++) {
			packColumn(this, i, 10);
		}
	}

	/**
	 * Sets one column's preferred width to the widest preferred width among its header and all
	 * current cells, plus the margin on each side. For example, header 60, widest cell 80 and
	 * margin 10 give 100. It runs only from the constructor, so rows added later are not measured.
	 */
	private void packColumn(JTable table, int vColIndex, int margin) {
		DefaultTableColumnModel colModel = (DefaultTableColumnModel) table.getColumnModel();
		TableColumn col = colModel.getColumn(vColIndex);
		int width = 0;

		// Get width of column header
		TableCellRenderer renderer = col.getHeaderRenderer();

		// A column without its own header renderer is measured with the header's default renderer.
		if (renderer == null) {
			renderer = table.getTableHeader().getDefaultRenderer();
		}

		Component comp = renderer.getTableCellRendererComponent(table, col
				.getHeaderValue(), false, false, 0, 0);

		width = comp.getPreferredSize().width;

		// Get maximum width of column data
		for (int r = 0; r < table.getRowCount(); r++) {
			renderer = table.getCellRenderer(r, vColIndex);
			comp = renderer.getTableCellRendererComponent(table,
					table.getValueAt(r, vColIndex), false, false, r,
					vColIndex);
			width = Math.max(width, comp.getPreferredSize().width);
		}

		// Add margin
		width += 2 * margin;

		// Set the width
		col.setPreferredWidth(width);
	}

	/**
	 * The cast holds only for tables built with the model constructor, which installs a
	 * CompareTableHeader.
	 */
	public CompareTableHeader getCompareTableHeader() {
		return (CompareTableHeader) this.tableHeader;
	}

	private void setSelectionPolicy() {
		this.setRowSelectionAllowed(true);
		this.setColumnSelectionAllowed(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Centres every cell and resets its font on each render. The cast assumes the renderer
	 * component is a JLabel, as JTable's default object and number renderers are.
	 */
	public Component prepareRenderer(TableCellRenderer r, int rowIndex, int vColIndex) {
		Component c = super.prepareRenderer(r, rowIndex, vColIndex);
		JLabel comp = (JLabel) c;
		comp.setHorizontalAlignment(JLabel.CENTER);
		comp.setFont(new Font("Arial", Font.PLAIN, 14));
		return c;
	}

	/**
	 * Prompts for a district name. If the name is non-blank and not already in DistrictList,
	 * creates a District from the current project name, that name and the sender's color, and
	 * persists it.
	 */
	public void generateNewDistrict(ColorChoice sender) {
		String ok = LocationTransform.getInstance().getLangValue("OkButton", "OK");
		String cancel = LocationTransform.getInstance().getLangValue("Chancel", "Abbrechen");
		String msg = LocationTransform.getInstance().getLangValue(
				"ScgCanvasDistrictNameInsert", "Bitte geben Sie den Namen des Bezirks ein.");
		String frameTitel = LocationTransform.getInstance().getLangValue("AddDistrictNameTitel",
				"Eingabe Bezirksname");
		String currentProjectName = (String) ProgramProperties.getInstance().get(
				"Currentprojectname");

		Object[] area = { ok, cancel };

		String name = (String) DistrictInputDialogs.showInputDialog(msg, frameTitel, area);

		// A null result ends the method without any dialog or state change.
		if (name != null) {
			// Trimming first makes whitespace-only input count as empty, and the duplicate check
			// compares trimmed names.
			name = name.trim();
			if (!name.equals("")) {
				if (!DistrictList.getInstance().existDistrictName(name)) {
					try {
						PersistenceManager pm = ProgramProperties.getInstance()
								.getPersistenceManager();
						Transaction t = pm.currentTransaction();
						// The district joins the in-memory list inside the transaction and before
						// makePersistent, so the catch block must remove it again if any step
						// fails.
						t.begin();
						District distr = new District(currentProjectName, name, null, sender
								.getColor());
						DistrictList.getInstance().add(distr);
						pm.makePersistent(distr);
						t.commit();
						// After commit the list is refreshed from the store and the color choice
						// is disabled, so that color is not offered for another district.
						pm.refreshAll(DistrictList.getInstance());
						sender.setEnable(false);
						this.updateUI();
					}
					catch (Exception e) {
						// Rolls back only a transaction that is still active, removes the district
						// of that name from the list, re-enables the color and logs the exception.
						Transaction t = ProgramProperties.getInstance().getPersistenceManager().currentTransaction();
						if (t.isActive()) {
							t.rollback();
						}
						DistrictList.getInstance().removeElement(DistrictList.getInstance().getDistrictByName(name));
						sender.setEnable(true);
						ProgramProperties.getInstance().loggException(
								"JpgCanvas paintDistrictPolygon Methode", e);
					}
				}
				else {
					// A duplicate name only shows an error; the sender's enabled state is left
					// unchanged.
					String dialogMess = LocationTransform.getInstance().getLangValue(
							"CanvasAlertDublicateDistrict",
							"Achtung!\nEs existiert bereits ein Bezirk mit dem gewählten Namen im Projekt.");
					String dialogTitel = LocationTransform.getInstance().getLangValue(
							"CanvasAlertDublicateDistrictFrameText", "Benennungsfehler");
					JOptionPane.showMessageDialog(null, dialogMess, dialogTitel,
							JOptionPane.ERROR_MESSAGE);
					this.updateUI();
				}
			}
			else {
				String dialogMess = LocationTransform.getInstance().getLangValue(
						"CanvasAlertEmptyDistrict",
						"Achtung!\nJeder Bezirk muss einen Namen im Projekt haben; Bezirke ohne Namen sind nicht zulässig.");
				String dialogTitel = LocationTransform.getInstance().getLangValue(
						"CanvasAlertEmptyDistrictFrameText", "Benennungsfehler");
				JOptionPane.showMessageDialog(null, dialogMess, dialogTitel,
						JOptionPane.ERROR_MESSAGE);
				// An empty name re-enables the color choice, unlike the duplicate case.
				sender.setEnable(true);
				this.updateUI();
			}
		}
	}

	/**
	 * Detaches the sort listener from the header and this table from its selection model, where
	 * JTable registers itself as a ListSelectionListener. It then removes the child components.
	 */
	public void clear() {
		this.getCompareTableHeader().removeActionListener(sortableActionListener);
		this.getSelectionModel().removeListSelectionListener(this);
		this.sortableActionListener = null;
		this.removeAll();
	}
}
