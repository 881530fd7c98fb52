/*
 * Orders rows of the district table by the column set through setColumn, which is 0 by default.
 * Two Districts compare by name in column 0 and by acoustics logger count in column 1. Two
 * Integers compare only in column 2, and every other pairing gives 0 or 1.
 */
package View.GuiProjekt.District.DistrictTable;

import Model.District;

import java.util.Comparator;

public class DistrictTableComperator implements Comparator<Object> {
	private int column;

	@Override
	public int compare(Object o1, Object o2) {
		// Es werden vier Spalten in der Tabelle dargestellt
		// Name des Bezirks, Anzahl der Messungen, Anzahl geshalteter Messungen (Anmerkungen)
		int result = 0;

		// A null first argument sorts after anything. A null second argument with a non-null first
		// reaches the final else and also yields 1.
		if (o1 == null && o2 == null)
			result = 0;

		else if (o1 == null)
			result = 1;

		else if (o1 instanceof District && o2 instanceof District) {
			switch (this.column) {
			case 0:
				result = ((District) o1).getName().compareTo(((District) o2).getName());
				break;
			case 1:
				// Uses the same count that DistrictTableModel shows in column 1.
				Integer count1 = new Integer(((District) o1).getAcousticsLogger().size());
				Integer count2 = new Integer(((District) o2).getAcousticsLogger().size());
				result = count1.compareTo(count2);
				break;
			case 2:
				result = 0;
				break;
			case 3:
				result = 0;
			break;
			}
		}
		else if (o1 instanceof Integer && o2 instanceof Integer) {
			switch (this.column) {
			case 0:
				result = 0;
				break;
			case 1:
				result = 0;
				break;
			case 2:
				Integer status1 = (Integer) o1;
				Integer status2 = (Integer) o2;
				result = status1.compareTo(status2);
				break;
			}
		}
		else
			return 1;
		return result;
	}

	public void setColumn(int column) {
		this.column = column;
	}

}
