/*
 * Callback that CompareTable calls with true when the first row gets checked and with false when
 * the last checked row is cleared.
 */
package View.GuiMoveMeasurement.SeletionTable;

public interface RoweChoosenInterface {
	
	public void actionPreformedRowChoosen(boolean isAnyRowChoosen);

}
