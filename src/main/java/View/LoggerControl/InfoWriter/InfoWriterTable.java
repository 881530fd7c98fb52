package View.LoggerControl.InfoWriter;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Logger table whose column 0 is a checkbox. Checked state lives in the model; JTable's own
 * selection is switched off.
 */
public class InfoWriterTable
    extends JTable {

  /**
   * Konstruktor der Klasse
   */
  public InfoWriterTable() {
    this.setRowSelectionAllowed(false);
    this.setColumnSelectionAllowed(false);
    this.setCellSelectionEnabled(false);
    this.getTableHeader().setReorderingAllowed(false);
    // Widths come from packColumn, so auto-resize is off and the scroll pane scrolls sideways.
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    getTableHeader().addMouseListener(getHeaderMouseListener());
  }

  /**
   * Konstruktor der Klasse
   * @param model TableModel der Tabelle
   */
  public InfoWriterTable(TableModel model) {
    super(model);
    this.setRowSelectionAllowed(false);
    this.setColumnSelectionAllowed(false);
    this.setCellSelectionEnabled(false);
    this.getTableHeader().setReorderingAllowed(false);
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    getTableHeader().addMouseListener(getHeaderMouseListener());
    // super(model) calls the overridden setModel before the header exists, so packing is skipped
    // there and done here.
    if (this.getTableHeader() != null) {
      for (int i = 0; i < this.getColumnCount(); i++) {
        packColumn(this, i, 8);
      }
    }
  }

  /**
   * Kolumnen Breitenanpassungen
   * Methode
   *
   * @param table JTable
   * @param columnIndex columnNummer
   * @param margin Leerstellen
   */
  private void packColumn(JTable table, int columnIndex, int margin) {
    TableColumnModel colModel = table.getColumnModel();
    TableColumn col = colModel.getColumn(columnIndex);
    if (col == null) {
      return;
    }
    int width = 0;

    // Get width of column header
    TableCellRenderer renderer = col.getHeaderRenderer();
    if (renderer == null) {
      renderer = table.getTableHeader().getDefaultRenderer();
    }
    Component comp = renderer.getTableCellRendererComponent(
        table, col.getHeaderValue(), false, false, 0, 0);
    // The width is the larger of header and cells, plus twice the margin. For example, a widest
    // cell of 60 with margin 8 gives 76.
    width = comp.getPreferredSize().width;

    // Get maximum width of column data
    for (int r = 0; r < table.getRowCount(); r++) {
      renderer = table.getCellRenderer(r, columnIndex);
      comp = renderer.getTableCellRendererComponent(
          table, table.getValueAt(r, columnIndex), false, false, r, columnIndex);
      width = Math.max(width, comp.getPreferredSize().width);
    }

    // Add margin
    width += 2 * margin;

    // Set the width
    col.setPreferredWidth(width);
  }

  /**
   * Mouse Listener für den Tabellenkopf; ein Klick auf die erste Spalte
   * selektiert bzw. deselektiert alle Loggerzeilen
   * @return MouseAdapter
   */
  private MouseAdapter getHeaderMouseListener() {
    return new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        JTableHeader th = (JTableHeader) evt.getSource();
        TableColumnModel tcm = th.getTable().getColumnModel();
        int viewColumn = tcm.getColumnIndexAtX(evt.getX());
        if (viewColumn == -1) {
          return;
        }
        int column = th.getTable().convertColumnIndexToModel(viewColumn);
        // Only model column 0, the checkbox column, toggles all rows.
        if (column == 0) {
          checkAllRows();
        }
      }
    };
  }

  /**
   * Überschreibt die setModel Methode
   * @param model TableModel
   */
  public void setModel(TableModel model) {
    super.setModel(model);
    if (getColumnModel() != null &&
        getColumnModel().getColumnCount() > 0) {
      // Edits in column 0 go through a checkbox, and the model stores them as Boolean.
      getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new
          JCheckBox()));
    }

    if (this.getTableHeader() != null) {
      for (int i = 0; i < this.getColumnCount(); i++) {
        packColumn(this, i, 8);
      }
    }

  }

  /**
   * Wählt das Renderer Objekt für die Zeilen aus und überprüft ob es
   * vom Typ Boolean oder String ist
   * @param renderer TableCellRenderer
   * @param row int
   * @param column int
   * @return Component
   */
  public Component prepareRenderer(TableCellRenderer renderer, int row,
                                   int column) {
    Component component = super.prepareRenderer(renderer, row, column);
    Object obj = getValueAt(row, column);
    // Non-Boolean cells keep the default renderer, centred; the cast assumes that renderer is a
    // JLabel.
    if (! (obj instanceof Boolean)) {
      JLabel label = (JLabel)component;
      label.setHorizontalAlignment(SwingConstants.CENTER);
      return label;
    }
    Boolean bool = (Boolean) obj;
    // Boolean cells render as a new checkbox showing the stored value.
    return new JCheckBox("", (bool).booleanValue());
  }

  /**
   * Wird Aufgerufen wenn man aus der Tabelle alle Zeilen auf einmal selektieren
   * will
   */
  public void checkAllRows() {
    if (this.getModel() != null) {
      // Row 0 decides the toggle: if it is checked, all rows are cleared, otherwise all are
      // checked. For example, [true, false, true] becomes all false.
      boolean flag = true;
      for (int i = 0; i < getModel().getRowCount(); i++) {
        if (i == 0 && ( (Boolean) getModel().getValueAt(0, 0)).booleanValue()) {
          flag = false;
        } // if end
        getModel().setValueAt(new Boolean(flag), i, 0);

      } // for end
      // The model's setValueAt fires no change event, so the table is refreshed here.
      this.updateUI();
    } // if end
  }

}
