/*
 * Shows one month as a grid of two-digit day strings, where empty cells hold null, and reports a
 * click on a day to a SelectTableValueInterface callback. The renderer and the mouse handler share
 * selField: each paint of the selected day records its cell, and a release on an empty cell or
 * outside the grid selects that cell again. setDate selects the cell matching a date, and
 * setActualLocale must get a non-null locale before the Sunday column is painted red.
 */
package View.GuiCalendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class CalendarTable extends JTable {
    private Date showingDate;
    /**
     * Two-digit day of month, e.g. "05", the same text form that setDate compares against the cell
     * values.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private SelectTableValueInterface selectObject;
    /**
     * Last selected non-empty cell seen by prepareRenderer; null until such a cell has been
     * painted.
     */
    private SelectedField selField;
    private Locale actLocal;
    /**
     * Column index of Sunday; -1 keeps every column black until setActualLocale finds it.
     */
    private int sundyColume;

    public CalendarTable(SelectTableValueInterface selectObject) {
        super();
        this.selectObject = selectObject;
        this.addMouseListener(this.getMouseListener());
        this.setCellSelectionEnabled(true);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setShowGrid(false);
        this.showVerticalLines = true;

        // Row height comes from the same Arial 16 font the renderer sets, so the day digits fit
        // the rows.
        this.setRowHeight(this.getFontMetrics(new Font("Arial", Font.PLAIN, 16)).getHeight());
        this.actLocal = null;
        this.sundyColume = -1;
    }

    public CalendarTable(TableModel dm, SelectTableValueInterface selectObject) {
        super(dm);
        this.selectObject = selectObject;
        this.addMouseListener(this.getMouseListener());
        this.setCellSelectionEnabled(true);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setShowGrid(false);
        this.showVerticalLines = true;

        this.setRowHeight(this.getFontMetrics(new Font("Arial", Font.PLAIN, 16)).getHeight());
        this.actLocal = null;
        this.sundyColume = -1;
    }

    private MouseListener getMouseListener() {
        final CalendarTable thisC = this;
        return new MouseAdapter() {
            // By release time the table has already moved the selection to the clicked cell. A
            // non-null cell is passed on as its day text; an empty cell, or no selection (row or
            // column -1), puts the selection back on the last painted selected day, so an empty
            // cell never stays selected.
            public void mouseReleased(MouseEvent e) {
                if (e.getComponent() instanceof CalendarTable) {
                    int row = thisC.getSelectedRow();
                    int col = thisC.getSelectedColumn();
                    if (row >= 0 && col >= 0 && thisC.getValueAt(row, col) != null) {
                        String s = (String) thisC.getValueAt(row, col);
                        if (selectObject != null)
                            selectObject.actionPreformedSelectTabel(row, col, s);
                    } else {
                        if (selField != null) {
                            thisC.clearSelection();
                            thisC.changeSelection(selField.getRow(), selField.getColumn(), false, false);
                        }
                    }
                }
            }
        };
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        JLabel c = (JLabel) super.prepareRenderer(renderer, row, column);
        c.setHorizontalAlignment(JLabel.CENTER);
        // A cell counts as selected only when both its row and its column are selected, which
        // under single cell selection is the one chosen cell.
        boolean isSelected = isRowSelected(row) && isColumnSelected(column);
        // Null cells are the padding before the 1st and after the last day; they stay blank white
        // whatever the selection.
        if (getValueAt(row, column) == null) {
            c.setBackground(Color.white);
            c.setBorder(BorderFactory.createLineBorder(Color.white));
        } else {
            if (isSelected) {
                c.setBackground(Color.lightGray);

                // Painting has a side effect here: it records the selected day for the mouse
                // handler to fall back on.
                this.selField = new SelectedField(row, column);
                c.setBorder(BorderFactory.createLineBorder(Color.lightGray));
            } else {
                c.setBackground(Color.white);
                c.setBorder(BorderFactory.createLineBorder(Color.white));
            }
            c.setFont(new Font("Arial", Font.PLAIN, 16));
            c.setForeground(Color.BLACK);
            // Red only applies once setActualLocale has received a non-null locale; with a
            // Monday-first week the Sunday column is index 6.
            if (this.actLocal != null)
                if (column == this.sundyColume) {
                    c.setForeground(Color.RED);
                }
        }
        return c;
    }

    /**
     * Clears the selection, then selects the cell whose text equals the date's two-digit day; a
     * date on the 7th selects the cell "07". The break only leaves the row loop, but day texts are
     * unique within a month, so at most one cell matches, and with no match nothing stays
     * selected.
     */
    public void setDate(Date b) {
        this.showingDate = b;
        this.clearSelection();
        for (int c = 0; c < this.getColumnCount(); c++)
            for (int r = 0; r < this.getRowCount(); r++) {
                String dayText = (String) this.getValueAt(r, c);
                if (this.dateFormat.format(this.showingDate).equals(dayText)) {
                    this.changeSelection(r, c, false, false);
                    break;
                }
            }
    }

    /**
     * A null locale is ignored and keeps the previous Sunday column. Index 1 of getShortWeekdays
     * is Calendar.SUNDAY, so the loop walks the columns from the locale's first weekday, wrapping
     * 7 back to 1, until a name equals Sunday's. Example: first day Monday (2) gives p = 2..7 for
     * columns 0..5, then p = 1 at column 6, so sundyColume = 6; a Sunday-first locale gives 0.
     */
    public void setActualLocale(Locale l) {
        if (l != null) {
            this.actLocal = l;
            Calendar calendar = new GregorianCalendar(this.actLocal);
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            int day = calendar.getFirstDayOfWeek();
            String[] names = new DateFormatSymbols(this.actLocal).getShortWeekdays();
            int p = day;
            for (int i = 0; i < 7; i++) {
                if (names[1].equals(names[p])) {
                    this.sundyColume = i;
                    break;
                }
                if (p < 7)
                    p++;
                else
                    p -= 6;
            }
        }
    }

    /**
     * Row and column of the last painted selected day; nothing changes them after construction.
     */
    private class SelectedField {
        private int row = -1;
        private int column = -1;

        SelectedField(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return this.row;
        }

        public int getColumn() {
            return this.column;
        }
    }

}
