/*
 * Models that can reorder their rows by a column's model index; SortTableActionListener calls sort
 * when a header is clicked.
 */
package View.GuiMoveMeasurement.SeletionTable;

public interface SortableTableModelInterface {

	public void sort(int column);
}
