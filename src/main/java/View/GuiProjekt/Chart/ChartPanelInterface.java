/*
 * Contract for chart panels that report their logger number and hand out their Swing panel.
 */
package View.GuiProjekt.Chart;

import javax.swing.JPanel;

public interface ChartPanelInterface {
 public String getLoggerNumber();
 
 public JPanel getPanel();
}
