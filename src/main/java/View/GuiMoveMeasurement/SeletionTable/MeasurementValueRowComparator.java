/*
 * Orders MeasuredValue objects by the field picked through setColumn: 1 selection day, 2 level, 3
 * quality, 4 logger serial number. Any other column, 0 included, treats all values as equal.
 */
package View.GuiMoveMeasurement.SeletionTable;

import Model.MeasuredValue;

import java.util.Comparator;

public class MeasurementValueRowComparator implements Comparator<MeasuredValue> {

	private int column;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(MeasuredValue measuredValu1,
			MeasuredValue measuredValu2) {
		// Two nulls are equal, and a null first argument sorts after the second.
		if (measuredValu1 == null && measuredValu2 == null)
			return 0;
		if (measuredValu1 == null)
			return 1;
		switch (column) {
		case 1:
			return measuredValu1.getSelectionDay().compareTo(
					measuredValu2.getSelectionDay());
		case 2:
			return new Integer(measuredValu1.getLevel())
					.compareTo(measuredValu2.getLevel());
		case 3:
			return new Integer(measuredValu1.getQuality())
					.compareTo(measuredValu2.getQuality());
		case 4:
			return new Integer(measuredValu1.getLogger().getSerialNumber())
					.compareTo(measuredValu2.getLogger().getSerialNumber());
		}
		// With column 0 or an unknown column every pair is equal, so Collections.sort, which is
		// stable, leaves the order unchanged.
		return 0;
	}

	/**
	 * @param column
	 *            the column to set
	 */
	public void setColumn(int column) {
		this.column = column;
	}

}
