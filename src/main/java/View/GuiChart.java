/*
 * Shows one chart panel at a time in a single internal frame. getInstance creates the frame
 * lazily, and the constructor places it and registers it with LocationTransform. setPanel puts a
 * panel in slot 0 of the content pane and appends a logger suffix to the title. removePanel and
 * clearPanel empty that slot and strip the suffix again. setInitPosition and resizePosition apply
 * one of two layouts, from the toolkit screen size or from a given size.
 */
package View;

import Model.Language.LocationTransform;

import View.GuiProjekt.Chart.ChartPanelInterface;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/** Diese Klasse beinhaltet ein Interface Fenster für die Anzeige der gesammelten
 * Messdaten
 *
 */
public class GuiChart extends JInternalFrame{
    
    /**
     * Set once by getInstance; nothing shown here resets it.
     */
    private static GuiChart instance;
    
    /** Konstruktor:
     * erzeugt ein Objekt vom Typ "GuiChart"
     */
    private GuiChart() {
        // The flags make the frame resizable and maximizable but not closable or iconifiable.
        super("Wertediagramm", true, false, true, false);
        ClassLoader cl = this.getClass().getClassLoader();
        this.setFrameIcon(new ImageIcon(cl.getResource("images/al.gif")));
        // On a 1920x1080 screen the frame lands at (5, 530) with size 1390x470.
        this.setLocation(5, (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.5)-10);
        this.setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.75)-50, 
                (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.5)-70);
        LocationTransform.getInstance().addItem(this, "Wertediagramm");
        this.setVisible(true);
    }
    /** Methode:
     * 
     * Kommentar:
     * Die init. groesse reicht eigentlich bis zur 3/4 ARBEITSBEREICH Breite
     * und bis zur 1/2 ARBEITSBEREICH Hoehe
     * 
     */
    public void setInitPosition(int mode) {
        // Mode 0 repeats the constructor layout. Mode 1 docks a smaller frame to the right: on
        // 1920x1080 it sits at (1400, 327) with size 510x270. Any other mode only repaints.
        if(mode==0) {
            this.setLocation(5, (int)((Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.5))-10);
            this.setSize(((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.75)-50), 
                (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.5)-70);
        } else if(mode==1) {
            this.setLocation(((int)((Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.75))-40), 
                (int)((Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25))+57);
            this.setSize(((int)((Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.25)+30.0)),
                ((int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)));
        }
        this.repaint();
    }

    /**
     * Same layouts from the passed size, but mode 1 adds 35 to the width instead of 30. A null
     * size only repaints.
     */
    public void resizePosition(int mode, Dimension screenSize) {
        if(mode==0 && screenSize!=null) {
            this.setLocation(5, (int)((screenSize.getHeight()*0.5))-10);
            this.setSize(((int)(screenSize.getWidth()*0.75)-50),
                (int)(screenSize.getHeight()*0.5)-70);
        } else if(mode==1 && screenSize!=null) {
            this.setLocation((((int)((screenSize.getWidth()*0.75))-40)),
                (int)((screenSize.getHeight()*0.25))+57);
            this.setSize(((int)((screenSize.getWidth()*0.25)+35.0)),((int)(screenSize.getHeight()*0.25)));
        }
        this.repaint();
    }
    /** methode:
     * Ein Singleton-Muster der Klasse "GuiChart".
     */
    public synchronized static GuiChart getInstance() {
        // Synchronized so that concurrent first calls still build only one frame.
        if(instance == null) {
            instance = new GuiChart();
        }
        return instance;
    }

    /**
     * Cuts the title at the first " -", e.g. "Wertediagramm - Logger: 7" becomes "Wertediagramm".
     */
    private void removeDiagrammTitle() {
        String title = this.getTitle();
        int diagrammpos = title.indexOf(" -");
        if(diagrammpos > -1) {
            title = title.substring(0, diagrammpos);
            this.setTitle(title);
        }
    }

    public void setPanel(ChartPanelInterface chPanel) {
        String diagramm = LocationTransform.getInstance().getLangValue(
               "GuiChartLoggerDiscript", "- Logger:");
        // The old suffix must go before the new one is appended, or suffixes pile up. A null panel
        // here still removes the current one.
        if(this.isChartPanelSet()) {
            this.removeDiagrammTitle();
            this.getContentPane().remove(0);
            if(chPanel != null) {
                this.getContentPane().add(chPanel.getPanel());
                String title = this.getTitle();
                this.setTitle(title + " " +diagramm + " " + chPanel.getLoggerNumber());
                this.updateUI();
            }
        } else {
            if(chPanel != null) {
                String title = this.getTitle();
                this.setTitle(title + " "+diagramm+" " + chPanel.getLoggerNumber());
                this.getContentPane().add(chPanel.getPanel());
                this.updateUI();
            }
        }
    }

    /**
     * A non-empty content pane counts as "panel shown"; callers always use index 0.
     */
    private boolean isChartPanelSet() {
        if(this.getContentPane().getComponentCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void removePanel(ChartPanelInterface chPanel) {
        if(this.isChartPanelSet()) {
            // Removes nothing unless the given panel is the one shown; chPanel must not be null.
            if(chPanel.getPanel().equals(
                    this.getContentPane().getComponent(0))) {
                this.removeDiagrammTitle();
                this.getContentPane().remove(0);
                this.updateUI();
            }
        }
    }

    public void clearPanel() {
        // The title is stripped even when no panel is present.
        this.removeDiagrammTitle();
        if(this.isChartPanelSet()) {
            this.getContentPane().remove(0);
            this.updateUI();
        }
    }
}
