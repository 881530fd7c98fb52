/*
 * Concrete district panel for a JpgCanvas. The constructor puts the canvas in the center, hands
 * the zoom buttons to the canvas, adds mouse listeners that draw a district polygon while the
 * shared create flag is set, and loads the existing districts with the shared color chooser. The
 * hooks from the base class copy the zoom factor to the status bar, ask before throwing away a
 * half-drawn polygon, and save the chosen view in the project properties. The table view replaces
 * this panel through GuiDistrict.
 */
package View.GuiProjekt.District;

import Model.DistrictList;
import Model.JPG.JpgCanvas;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;

import View.GuiDistrict;
import View.GuiProjekt.StatusBar;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class GuiJPGDistrictPanel extends GuiDistrictPanel {

	/**
	 * Null when a null canvas was passed in or after clear(); the map and move-map hooks check for
	 * this.
	 */
	private JpgCanvas canvas;

	/**
	 * super(dayVersion) builds the tool bar first, so the zoom buttons exist when jbInit(canvas)
	 * sets their icons and hands them to the canvas.
	 */
	public GuiJPGDistrictPanel(JpgCanvas canvas, int dayVersion){
		super(dayVersion);
	    try {
	    	jbInit(canvas);
	    } catch (Exception e) {
	    ProgramProperties.getInstance().loggException("GuiJPGDistrictPanel GuiJPGDistrictPanel Methode", e);
	    }
	}

	/**
	 * The canvas received this button in jbInit; this hook only copies the canvas's current zoom
	 * factor into the status bar.
	 */
	@Override
	public void actionPerformedZoomButtonIn(StatusBar bar) {
		bar.setZoom(canvas.getZoomFactor());
	}

	@Override
	public void actionPerformedZoomButtonOut(StatusBar bar) {
		bar.setZoom(canvas.getZoomFactor());
	}

	/**
	 * Returns the new create flag. With a polygon in progress it shows a warning: OK clears the
	 * points and returns false, which ends the mode, while any other answer returns true and keeps
	 * it. With no polygon in progress it resets the cursor and returns false.
	 */
	@Override
	public boolean actionPerformedCreateDistrict() {
		if (canvas.isPolygonPainting() == true) {
			String ok = LocationTransform.getInstance().getLangValue("OkButton","OK");
			String cancel = LocationTransform.getInstance().getLangValue("ChancelButton","Abbrechen");
			String mesage = LocationTransform.getInstance().getLangValue("GuiSvgDistrictPanelWarningText","Achtung!\n Sie beenden die Bezirkseinteilung, wenn Sie auf >Ok< drücken gehen alle eingezeichneten Punkte verloren.");
			String title = LocationTransform.getInstance().getLangValue("GuiSvgDistrictPanelFrameText","Warnung");
			Object[] options = {ok, cancel};
			int answer = JOptionPane.showOptionDialog(
				    null,
				    mesage,
				    title,
				    JOptionPane.DEFAULT_OPTION,
				    JOptionPane.WARNING_MESSAGE,
				    null,
				    options,
				    options[0]);
			// showOptionDialog returns the index of the chosen option, and OK_OPTION is 0, so only
			// the first option (ok) matches. Cancel returns 1 and closing the dialog returns -1,
			// and both keep the mode on.
			if(answer==JOptionPane.OK_OPTION){
				// alle eingezeichneten Punkte werden gelöscht
				// und der Cursor eingestellt
				canvas.clearPoints();
				canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return false;
			}else
				return true;
		} else {
		// kein Polygon in Arbeit: nur der Cursor wird zurückgesetzt
		canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return false;
		}
	}

	/**
	 * Left empty, so in this panel remove mode only changes which buttons the base class enables.
	 */
	@Override
	public void actionPerformedRemoveDistrict(boolean flag) {
	}

	/**
	 * Clicks matter only while the static create flag is set.
	 */
	private MouseListener getMouseListener(){
		return new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (getCreateDistrictFlag() == true) {
				// setting the cursor the crosshair cursor
					canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
					// Without a chosen color no point is set; an error dialog is shown instead.
					if (getSelectedColor().getColor() != null) {
						// Linksklick setzt einen Punkt, Rechtsklick zeichnet das Polygon
						if (((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
								&& (e.getClickCount() == 1)) {
							canvas.paintDistrictPoint(e.getPoint());
						} else if (((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
								&& (e.getClickCount() == 1)) {
							canvas.paintDistrictPolygon(getSelectedColor());
						}
					} else {
						String message = LocationTransform.getInstance().getLangValue("JPGandSVGDistrictPanelNoColorFrameText","Farbe nicht gewählt");
						String input=LocationTransform.getInstance().getLangValue("JPGandSVGDistrictPanelNoColorMessage","Achtung!\nSie haben keine Farbe für den zu zeichnenden Bezirk ausgewählt.");
						JOptionPane.showMessageDialog(null,
								input, message,
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		};
	}

	/**
	 * While create mode is on, a line follows the pointer. Coordinates are always converted to
	 * document coordinates and cut to int for the status bar, for example 12.7 becomes 12.
	 */
	private MouseMotionListener getMouseMotionListener(){
		return new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				// wenn der Bezirk erzeugt und das Polygon gezeichnet wird
				if (getCreateDistrictFlag() == true) {
					canvas.paintMoveLine(e.getPoint());
					canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
				}
				Point2D point = canvas.getDocumentCoordinates(e.getPoint());
				setStatusBarCoordinates(new Point((int) point.getX(),
		                (int) point.getY()));
			}
		};
	}

	/**
	 * The canvas is cleared and set to null before super.clear() resets the shared flags; after
	 * this, the null checks in the map and move-map hooks skip their work.
	 */
	@Override
	public void clear() {
		canvas.clear();
		canvas.removeAll();
		canvas=null;
		removeAll();
		super.clear();
	}

    /**
     * With a null canvas nothing is set up: there is no center content and the zoom buttons keep
     * no icon.
     */
    private void jbInit(JpgCanvas canvas) throws Exception {
    	ClassLoader loader = this.getClass().getClassLoader();
    	if(canvas!=null){
    		this.canvas=canvas;
    		addCanvas(this.canvas);
    		this.canvas.zoomIn(getZoomButtonIn());
    		this.canvas.zoomOut(getZoomButtonOut());
    		getZoomButtonIn().setIcon(new ImageIcon(loader.getResource("images/GuiDistrict/ZoomIn.png")));
    		getZoomButtonIn().setMargin(new Insets(0,0,0,0));
    		getZoomButtonIn().setBorderPainted(false);
    		getZoomButtonIn().setFocusPainted(false);
    		LocationTransform.getInstance().addToolTipItem(getZoomButtonIn(),"ToolTipZoomIn");
    		LocationTransform.getInstance().updateLastObject();
    		getZoomButtonOut().setIcon(new ImageIcon(loader.getResource("images/GuiDistrict/ZoomOut.png")));
    		getZoomButtonOut().setMargin(new Insets(0,0,0,0));
    		getZoomButtonOut().setBorderPainted(false);
    		getZoomButtonOut().setFocusPainted(false);
    		LocationTransform.getInstance().addToolTipItem(getZoomButtonOut(),"ToolTipZoomOut");
    		LocationTransform.getInstance().updateLastObject();
    		this.canvas.addMouseListener(getMouseListener());
    		this.canvas.addMouseMotionListener(getMouseMotionListener());
    		// Districts are loaded with the same chooser that the tool bar shows, so their colors
    		// and the user's choices come from one source.
    		this.canvas.loadDistricts(super.getColorChooser());
    	}
    }

    /**
     * Only saves the view setting; the panel itself is not rebuilt here. An IOException from
     * saving is logged.
     */
    @Override
	public void actionPerformedMapButton() {
	    if(canvas!=null){
	    	try {
				ProjectProperties.getInstance().setProperty("DistrictViewing", "MAP_VIEWING");
				ProjectProperties.getInstance().saveProperties();
			} catch (IOException e) {
				ProgramProperties.getInstance().loggException("GuiJPGDistrictPanel actionPerformedMapButton Methode",e);
			}
		}
	}

	/**
	 * If setting or saving the property throws an IOException, it is logged and the panel is not
	 * replaced, because the replacement step comes after the save.
	 */
	@Override
	public void actionPerformedTableButton() {
		try {
			ProjectProperties.getInstance().setProperty("DistrictViewing", "TABLE_VIEWING");
			ProjectProperties.getInstance().saveProperties();
			int dayVersion=super.getDayVersion();
			GuiDistrict.getInstance().setDistrictPannel(new GuiTablePanel(DistrictList.getInstance(),dayVersion,"Jpg_Map_Version"));
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("GuiJPGDistrictPanel actionPerformedTableButton Methode",e);
		}
	}

	/**
	 * Flips the canvas's move flag on every call. Because the base class calls this on both the on
	 * and the off click, the canvas flag matches the button only if both start out false.
	 */
	@Override
	public void actionPreformedMoveMap() {
		if(canvas!=null){
			if(canvas.isMoveMapFlag()){
				canvas.setMoveMapFlag(false);
			} else {
				canvas.setMoveMapFlag(true);
			}
		}

	}

}
