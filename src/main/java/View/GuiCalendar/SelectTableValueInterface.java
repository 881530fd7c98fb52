/*
 * Callback that receives the row, column and text of a chosen calendar cell.
 */
package View.GuiCalendar;

public interface SelectTableValueInterface {
    public void actionPreformedSelectTabel(int row, int col, String selectedValue);
}
