/*
 * Presents a district's acoustic loggers as a one-column table, where each row holds the logger
 * object itself for NewCellEditor to render. Rows live in a Vector filled from the district's
 * logger map in its iteration order. sort reorders that Vector with an inner comparator keyed by
 * the requested state, and updateTableModel resyncs it with the district.
 */
package View.GuiProjekt.SelectetDistrict.DisTable;

import Model.AcousticLogger;
import Model.District;
import Model.Location;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NewTabelModel extends AbstractTableModel implements SelectedDistrictSortableTableModelInterface {

	/**
	 * Holds the row order. Sorting and syncing change only this list, never the district.
	 */
	private Vector<AcousticLogger>	tab;

	private District						dis;

	private NewRowComparator			rowComperator;

	public NewTabelModel(final District dis) {
		tab = new Vector<AcousticLogger>();
		this.dis = dis;
		for (final Iterator<?> iter = dis.getAcousticsLogger().keySet().iterator(); iter.hasNext();) {
			final AcousticLogger log = dis.getAcousticsLogger().get(iter.next());
			tab.add(log);
		}
		rowComperator = new NewRowComparator(this.dis);
	}

	public int getRowCount() {
		return tab.size();
	}

	public int getColumnCount() {
		return 1;
	}

	/**
	 * The column index is ignored, so any column returns the row's logger.
	 */
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		return tab.get(rowIndex);
	}

	/**
	 * Only column 0 is editable
	 */
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		if (columnIndex == 0)
			return true;
		else
			return false;
	}

	/**
	 * 
	 * @return the selectete District
	 */
	public District getDistrict() {
		return dis;
	}

	public void sort(final int state) {
		if (rowComperator != null) {
			rowComperator.setCompareState(state);
			Collections.sort(tab, rowComperator);
			// The leak-state order is reversed after the ascending sort. The result puts red
			// first, then orange, green and other colours, with loggers that have no location
			// last.
			if (state == SORT_BY_LEAK_STATE)
				Collections.reverse(tab);
		}
	}

	public void updateTableModel() {
		// Keeps the existing order: loggers no longer in the district are dropped, and new ones
		// are appended at the end only when the sizes differ.
		tab.retainAll(dis.getAcousticsLogger().values());
		if (tab.size() != dis.getAcousticsLogger().size())
			for (final Iterator<AcousticLogger> iter = dis.getAcousticsLogger().values().iterator(); iter.hasNext();) {
				final AcousticLogger log = iter.next();
				if (!tab.contains(log))
					tab.add(log);

			}
		fireTableDataChanged();
	}

	/************************************************************ private Comparator ******************************************************************/
	private class NewRowComparator implements Comparator<AcousticLogger> {

		private int compareState = 0;

		private District actualDistrict;

		public NewRowComparator(final District actualDistrict) {
			this.actualDistrict = actualDistrict;
		}

		public void setCompareState(final int compareState) {
			this.compareState = compareState;
		}

		/**
		 * Ranks leak colours as green 0, orange 1 and red 2. Any other colour, or null, ranks -1.
		 */
		private int getLeakStateFromColor(final Color color) {
			if (color != null) {
				if (color.equals(Color.green))
					return 0;
				else if (color.equals(Color.orange))
					return 1;
				else if (color.equals(Color.red))
					return 2;
				return -1;
			} else
				return -1;
		}

		public int compare(final AcousticLogger o1, final AcousticLogger o2) {
			// A null first logger sorts after the other one.
			if (o1 == null && o2 == null)
				return 0;
			else if (o1 == null)
				return 1;

			switch (compareState) {
				case SORT_BY_SERIAL_NUMBER:
					final int number1 = o1.getSerialNumber();
					final int number2 = o2.getSerialNumber();
					return (new Integer(number1)).compareTo(new Integer(number2));
				case SORT_BY_LOCATION_NAME:
					final Location loc1 = o1.getLocation(actualDistrict);
					final Location loc2 = o2.getLocation(actualDistrict);
					if (loc1 != null && loc2 != null)
						return loc1.getName().compareTo(loc2.getName());
					else
						return loc1 == loc2 ? 0 : (loc1 == null ? 1 : -1);
				case SORT_BY_RECIVING_TIME:
					return o1.getDateTimeReciver().compareTo(o2.getDateTimeReciver());
				case SORT_BY_LEAK_STATE:
					final Location loc12 = o1.getLocation(actualDistrict);
					final Location loc22 = o2.getLocation(actualDistrict);
					if (loc12 != null && loc22 != null) {
						final int leak1 = getLeakStateFromColor(o1.getLocation(actualDistrict).getColor());
						final int leak2 = getLeakStateFromColor(o2.getLocation(actualDistrict).getColor());
						return (new Integer(leak1)).compareTo(new Integer(leak2));
					} else
						return loc12 == loc22 ? 0 : (loc12 == null ? -1 : 1);
				default:
					// Unknown states compare everything equal, and because Collections.sort is
					// stable, the order is left unchanged.
					return 0;
			}
		}
	}
}
