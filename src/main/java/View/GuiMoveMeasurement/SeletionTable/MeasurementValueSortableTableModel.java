/*
 * Table model over a Vector of MeasuredValue with a parallel Vector of Boolean check flags, one
 * flag per row. Column 0 is the flag and the only editable cell. Columns 1 to 4 show selection
 * day, level, quality and logger serial as text. sort reorders the data and rebuilds the flags so
 * each check stays with its measurement. The column count comes from the header array.
 */
package View.GuiMoveMeasurement.SeletionTable;

import Model.MeasuredValue;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MeasurementValueSortableTableModel extends AbstractTableModel
		implements SortableTableModelInterface {

	private Vector<MeasuredValue> data;

	private Object[] headerData;

	private Vector<Boolean> boolData;

	private Comparator<MeasuredValue> comperator;

	public MeasurementValueSortableTableModel(Object[] headerData,
			Vector<MeasuredValue> data, Comparator<MeasuredValue> comperator) {
		super();
		this.comperator = comperator;
		this.data = data;
		this.headerData = headerData;
		// Each row starts unchecked; boolData and data must keep the same length, because every
		// lookup uses the same row index in both.
		this.boolData = new Vector<Boolean>(this.data.size());
		for (int i = 0; i < this.data.size(); i++) {
			this.boolData.add(i, new Boolean(false));
		}
	}

	public boolean isCellEditable(int row, int col) {
		if (col == 0)
			return true;
		return false;
	}

	public String getColumnName(int column) {
		if (column < headerData.length) {
			return headerData[column].toString();
		}
		return super.getColumnName(column);
	}

	public int getRowCount() {
		return data.size();
	}

	public int getColumnCount() {
		return headerData.length;
	}

	public Object getValueAt(int row, int col) {
		switch (col) {
		case 0:
			return this.boolData.get(row);
		case 1:
			return data.get(row).getSelectionDayString();
		case 2:
			return new Integer(data.get(row).getLevel()).toString();
		case 3:
			return new Integer(data.get(row).getQuality()).toString();
		case 4:
			return new Integer(data.get(row).getLogger().getSerialNumber())
					.toString();
		}
		// Columns past 4 show empty text.
		return "";
	}

	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			// Removing and re-adding at the same index replaces the flag in place. The value must
			// be a Boolean, and edits to any other column are ignored.
			Boolean bool = this.boolData.remove(row);
			if (((Boolean) value).booleanValue()) {
				bool = new Boolean(true);
			} else {
				bool = new Boolean(false);
			}
			this.boolData.add(row, bool);
		}

	}

	/**
	 * Stops at the first checked row; an empty model gives false.
	 */
	public boolean isItemSelected() {
		int rowCount = this.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			if (((Boolean) this.getValueAt(row, 0)).booleanValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The result follows the current row order, so it changes after a sort.
	 */
	public Vector<MeasuredValue> getSelectedItems() {
		int rowCount = this.getRowCount();
		Vector<MeasuredValue> ret = new Vector<MeasuredValue>(rowCount);
		for (int row = 0; row < rowCount; row++) {
			if (((Boolean) this.getValueAt(row, 0)).booleanValue()) {
				ret.add(data.get(row));
			}
		}
		return ret;
	}

	public Vector<MeasuredValue> getUnSelectedItems() {
		int rowCount = this.getRowCount();
		Vector<MeasuredValue> ret = new Vector<MeasuredValue>(rowCount);
		for (int row = 0; row < rowCount; row++) {
			if (!((Boolean) this.getValueAt(row, 0)).booleanValue()) {
				ret.add(data.get(row));
			}
		}
		return ret;
	}

	public void sort(int column) {
		// Only a MeasurementValueRowComparator can be told the column; with any other comparator,
		// or none, nothing is sorted.
		if (this.comperator != null
				&& this.comperator instanceof MeasurementValueRowComparator) {
			((MeasurementValueRowComparator) comperator).setColumn(column);
			// die Haken wandern mit ihren Messwerten
			Vector<MeasuredValue> selected = getSelectedItems();
			Collections.sort(data, comperator);
			for (int i = 0; i < data.size(); i++) {
				this.boolData.set(i, new Boolean(selected.contains(data.get(i))));
			}
		}
	}
}
