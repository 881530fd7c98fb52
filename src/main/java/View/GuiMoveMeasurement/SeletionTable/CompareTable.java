/*
 * Shows measurements in a Swing table whose column 0 is a checkbox per row and whose other columns
 * are centred, read-only text. It tells a RoweChoosenInterface only when the table moves between
 * having no checked rows and having some. stateChangeFlag remembers the last state it reported.
 * Header clicks go through CompareTableHeader to a SortTableActionListener, which either sorts by
 * the clicked column or toggles every checkbox. Every column after the first is sized to fit its
 * header and cells, and clear() drops the listener, renderer, editor and header wiring.
 */
package View.GuiMoveMeasurement.SeletionTable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CompareTable extends JTable {

	private RoweChoosenInterface rowChoosenInterface;

	private boolean stateChangeFlag = false;

	private CheckRenderer checkRendererColum1;

	private DefaultCellEditor defaultCellEditorColum1;

	private SortTableActionListener sortableActionListener;

	public CompareTable(TableModel tableModel,
			RoweChoosenInterface rowChoosenInterface) {
		super(tableModel);
		this.rowChoosenInterface = rowChoosenInterface;
		// Plain clicks must not highlight rows, because CheckRenderer flips a row's checkbox
		// whenever it draws that row as selected.
		this.setRowSelectionAllowed(false);
		this.setColumnSelectionAllowed(false);
		this.setCellSelectionEnabled(false);

		// A single click may have changed a checkbox, so the checked state is checked again and
		// the listener is told if it changed.
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 1) {
					valueChanged();
				}
			}
		});

		this.setTableHeader(new CompareTableHeader());
		// The header shares the table's column model, so a header click maps to the column that is
		// actually shown.
		this.getTableHeader().setColumnModel(this.getColumnModel());
		this.getTableHeader().setReorderingAllowed(false);

		sortableActionListener = new SortTableActionListener(this);
		this.getCompareTableHeader()
				.addActionListener(sortableActionListener);

		// With auto-resize off, the widths set by packColumn are kept rather than stretched to
		// fill the view.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Column 0 is skipped; CheckRenderer limits its width instead.
		for (int i = 1; i < this.getColumnCount(); i++) {
			packColumn(this, i, 10);
		}
	}

	/**
	 * Takes the largest preferred width of the header and every cell in the column, then adds the
	 * margin on both sides; for example, a 40 px header, a 55 px widest cell and margin 10 give
	 * 75.
	 */
	private void packColumn(JTable table, int vColIndex, int margin) {
		DefaultTableColumnModel colModel = (DefaultTableColumnModel) table
				.getColumnModel();
		TableColumn col = colModel.getColumn(vColIndex);
		int width = 0;
		TableCellRenderer renderer = col.getHeaderRenderer();
		if (renderer == null)
			renderer = table.getTableHeader().getDefaultRenderer();
		Component comp = renderer.getTableCellRendererComponent(table, col
				.getHeaderValue(), false, false, 0, 0);
		width = comp.getPreferredSize().width;

		for (int r = 0; r < table.getRowCount(); r++) {
			renderer = table.getCellRenderer(r, vColIndex);
			comp = renderer.getTableCellRendererComponent(table, table
					.getValueAt(r, vColIndex), false, false, r, vColIndex);
			width = Math.max(width, comp.getPreferredSize().width);
		}
		col.setPreferredWidth(width + 2 * margin);
	}

	public CompareTableHeader getCompareTableHeader() {
		return (CompareTableHeader) this.tableHeader;
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row,
			int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		// Cells after column 0 come from the default renderer, which is a JLabel, so the cast
		// holds and the text is centred.
		if (column > 0) {
			JLabel jc = (JLabel) c;
			jc.setHorizontalAlignment(JLabel.CENTER);
			jc.setSize(100, 200);
		}
		return c;
	}

	/**
	 * Informs the row-chosen listener whenever the table switches between
	 * having at least one checked row and having none.
	 */
	private void valueChanged() {
		// Only this model can report checked rows; with any other model, or once clear() has run,
		// nothing is reported.
		if (this.rowChoosenInterface != null && this.getModel() instanceof MeasurementValueSortableTableModel){
			if (((MeasurementValueSortableTableModel) this.getModel())
					.isItemSelected()) {
				// The flag stops repeat calls: checking a second row while one is already checked
				// sends nothing.
				if (!this.stateChangeFlag) {
					this.rowChoosenInterface.actionPreformedRowChoosen(true);
					this.stateChangeFlag = true;
				}
			} else {
				if (this.stateChangeFlag) {
					this.rowChoosenInterface.actionPreformedRowChoosen(false);
					this.stateChangeFlag = false;
				}
			}
		}
	}

	/**
	 * Checks all rows, or unchecks all rows if the first row is already checked.
	 */
	public void checkAllRows(){
		if (this.getModel() != null){
			boolean isChecket = true;
			for (int i = 0;i<this.getModel().getRowCount();i++){
				// The choice is made from row 0 alone, before row 0 is overwritten: [true,false]
				// becomes all false, and [false,true] becomes all true.
				if (i == 0 && ((Boolean) this.getModel().getValueAt(0, 0)).booleanValue()){
					isChecket = false;
				}
				this.getModel().setValueAt(new Boolean(isChecket), i, 0);
			}
			this.updateUI();
			// After a bulk change the listener may need to hear that the table went from empty to
			// checked, or back.
			this.valueChanged();
		}
			
	}
	
	public void setModel(TableModel tableModel) {
		super.setModel(tableModel);
		// The editor and renderer are built once and reused for each new model; after clear() they
		// are null, so the next model gets new ones.
		if (defaultCellEditorColum1 == null && checkRendererColum1 == null) {
			defaultCellEditorColum1 = new DefaultCellEditor(new JCheckBox());
			checkRendererColum1 = new CheckRenderer();
		}
		this.getColumnModel().getColumn(0).setCellEditor(
				defaultCellEditorColum1);
		this.getColumnModel().getColumn(0).setCellRenderer(
				checkRendererColum1);
		this.getColumnModel().getColumn(0).setResizable(false);

		// While the JTable superclass constructor calls setModel, the header is not yet a
		// CompareTableHeader, so the constructor does the packing instead.
		if (this.getTableHeader() instanceof CompareTableHeader){
			for (int i = 1; i < this.getColumnCount(); i++) {
				packColumn(this, i, 10);
			}
		}
	}

	/**
	 * After this call, header clicks no longer sort or toggle, and checkbox changes are no longer
	 * reported.
	 */
	public void clear(){
		checkRendererColum1 = null;
		defaultCellEditorColum1 = null;
		this.rowChoosenInterface = null;
		this.stateChangeFlag = false;
		CompareTableHeader header = this.getCompareTableHeader();
		if (header != null){
			header.removeActionListener(this.sortableActionListener);
			header.removeAll();
		}
		JTableHeader jTableHeader = this.getTableHeader();
		if (jTableHeader != null){
			jTableHeader.removeAll();
		}
		this.sortableActionListener = null;
		this.removeAll();
		
	}
	
	
	class CheckRenderer extends JCheckBox implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			if (column == 0) {
				// Limits column 0 to the checkbox width plus 23 px each time a cell is drawn.
				table.getColumnModel().getColumn(0).setMaxWidth(
						this.getWidth() + 23);
				Boolean check = (Boolean) value;

				// A missing value is drawn as unchecked.
				if (check == null)
					check = new Boolean(false);

				if (isSelected) {
					if (check) {
						check = new Boolean(false);
						table.setValueAt(check, row, column);
					} else {
						check = new Boolean(true);
						table.setValueAt(check, row, column);
					}

				}

				if (check) {
					this.setSelected(true);
					return this;
				} else {
					this.setSelected(false);
					return this;
				}
			}else {
				return new JLabel(value.toString());
			}
		}

	}
}
