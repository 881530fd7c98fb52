package View.LoggerControl.LCD;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Klasse die ueber ihre Objektparameter das Rendering fuer die
 * Tabelle individuell einstellen laesst.
 */
class LcdTableRenderer extends DefaultTableCellRenderer{
	
	
  /**
   * Konstruktor
   *
   */
  public LcdTableRenderer(){
  
  }
  
  /**
   * Passes everything to the default renderer unchanged; this override is the place for per-cell
   * rendering.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int col) {
  return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
  }
}//Ende Klasse
