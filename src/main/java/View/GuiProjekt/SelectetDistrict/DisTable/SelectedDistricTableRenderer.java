package View.GuiProjekt.SelectetDistrict.DisTable;

import Model.AcousticLogger;
import Model.District;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A single instance is used as the renderer for every logger cell. fillPanel overwrites every
 * field on each call so no values carry over from the previously painted row.
 */
public class SelectedDistricTableRenderer
    extends RowPanel implements TableCellRenderer {

  /**
   * Shared by all instances; it draws every cell whose value is not an AcousticLogger.
   */
  private static final DefaultTableCellRenderer DEFAULT_RENDERER = new
      DefaultTableCellRenderer();

  private static final Color sysColor = SystemColor.control;
  private District dis;

  public SelectedDistricTableRenderer(District dis) {
    this.dis = dis;
  }

  /**
   * liefert das mit dem AcousticLogger gefüllte Panel,
   * für andere Werte den Default Renderer
   *
   * @param table JTable
   * @param value Object
   * @param isSelected boolean
   * @param hasFocus boolean
   * @param row int
   * @param column int
   * @return Component
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {

    if (value instanceof AcousticLogger) {
      fillPanel( (AcousticLogger) value, this.dis);
      if (isSelected) {
        // Only the row's outer panel takes the selection colour; the leak-state areas keep their
        // state colour.
        setBackground(new Color(112, 160, 235));
        return this;
      }
      setBackground(sysColor);
      return this;
    }
    // sonst soll der DEFAULT RENDERER abheben
    return this.DEFAULT_RENDERER.getTableCellRendererComponent(table,
        value, isSelected, hasFocus, row, column);
  }

  /**
   * ertezt das Panel mit daten des übergebenen acousticLoggers
   * @param aLo AcousticLogger acousticLogger, welcher angezeigt werden soll
   * @param dis District district, in welchen der selected district Table ist
   */
  private void fillPanel(AcousticLogger aLo, District dis) {
    setSerialNumber(aLo.getSerialNumber());
    setLoggerInfo(aLo.getInfoText());
    // setzt den Reciving Date
    setReciveTime(aLo.getDateTimeReciver());
    // min max und entschärfungs Panel
    setActualLow(aLo.getCurrentLow());
    setActualHight(aLo.getCurrentHigh());
    setAmplification(aLo.getStatusReinforcement());
    // Location data and leak colour are per district. A logger without a location in this district
    // gets blank name, baseline 0 and the blue "no state" display.
    if (dis != null && aLo.hasLocation(dis)) {
      setLocationName(aLo.getLocation(dis).getName());
      setLocationBaseLine(aLo.getLocation(dis).getBaseLevel());
      setLeakState(aLo.getLocation(dis).getColor());
    }
    else {
      setLocationName("                              ");
      setLocationBaseLine(0);
      setLeakState(99); // no logger
    }
    // setzt die edited panels auf false
    setLocationEdit(false);
    setLoggerEdit(false);
  }
}
