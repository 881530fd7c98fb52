/*
 * Shows a district map as an SVG canvas and lets the user zoom it, draw new district polygons on
 * it with the mouse, and switch the district view to a table. Setup adds the canvas, styles the
 * zoom buttons and attaches mouse listeners plus one-shot load, build and render listeners that
 * report progress in the status bar. After the first rendering completes, the canvas loads the
 * districts with the panel's color chooser. Toolbar handlers save the chosen view mode to the
 * project properties and read the canvas's drawing and move-map state.
 */
package View.GuiProjekt.District;

import Model.DistrictList;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import Model.SVG.SvgCanvas;

import View.GuiDistrict;
import View.GuiProjekt.StatusBar;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;

public class GuiSvgDistrictPanel extends GuiDistrictPanel {

  private SvgCanvas canvas;

  /**
   * Each constructor calls its matching superclass constructor and then jbInit; any exception from
   * setup is only logged, so the panel can exist without a fully set-up canvas.
   */
  public GuiSvgDistrictPanel(LayoutManager layout, boolean useMenuItem, SvgCanvas canvas,int dayVersion) {
	super(layout, useMenuItem,dayVersion);
	try {
	  jbInit(canvas);
	} catch (Exception e) {
	  ProgramProperties.getInstance().loggException(
		  "GuiSvgDistrictPanel GuiSvgDistrictPanel Methode", e);
	}
  }

  public GuiSvgDistrictPanel(LayoutManager layout,SvgCanvas canvas,int dayVersion){
	super(layout,dayVersion); 
	try {
      jbInit(canvas);
    }
    catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiSvgDistrictPanel GuiSvgDistrictPanel Methode",e);
    }
  }
  
  public GuiSvgDistrictPanel(boolean useMenuItem, SvgCanvas canvas,int dayVersion) {
	super(useMenuItem,dayVersion);
	try {
	  jbInit(canvas);
	} catch (Exception e) {
	  ProgramProperties.getInstance().loggException(
		  "GuiSvgDistrictPanel GuiSvgDistrictPanel Methode", e);
	}
  }

  public GuiSvgDistrictPanel(SvgCanvas canvas,int dayVersion){
	super(dayVersion); 
	try {
      jbInit(canvas);
    }
    catch(Exception e) {
      ProgramProperties.getInstance().loggException("GuiSvgDistrictPanel GuiSvgDistrictPanel Methode",e);
    }
  }

  /**
   * Must run after the superclass constructor, because it uses the zoom buttons and color chooser
   * the superclass provides. Icons are loaded through this class's class loader from the
   * classpath.
   */
  private void jbInit(SvgCanvas canvas) throws Exception {
	ClassLoader cl = this.getClass().getClassLoader();

	this.canvas = canvas;
	addCanvas(this.canvas);
	this.canvas.zoomIn(getZoomButtonIn());
	this.canvas.zoomOut(getZoomButtonOut());

	getZoomButtonIn().setIcon(
		new ImageIcon(cl.getResource("images/GuiDistrict/ZoomIn.png")));
	getZoomButtonIn().setMargin(new Insets(0, 0, 0, 0));
	getZoomButtonIn().setBorderPainted(false);
	getZoomButtonIn().setFocusPainted(false);
	LocationTransform.getInstance().addToolTipItem(getZoomButtonIn(), "ToolTipZoomIn");
	LocationTransform.getInstance().updateLastObject();

	getZoomButtonOut().setIcon(
		new ImageIcon(cl.getResource("images/GuiDistrict/ZoomOut.png")));
	getZoomButtonOut().setMargin(new Insets(0, 0, 0, 0));
	getZoomButtonOut().setBorderPainted(false);
	getZoomButtonOut().setFocusPainted(false);
	LocationTransform.getInstance().addToolTipItem(getZoomButtonOut(), "ToolTipZoomOut");
	LocationTransform.getInstance().updateLastObject();

	// These listeners drive district drawing and the coordinate display in the status bar.
	this.canvas.addMouseListener(getMouseListener());
	this.canvas.addMouseMotionListener(getMouseMotionListener());
	
	// Turns off the canvas's rotate and zoom interactors.
	this.canvas.setEnableRotateInteractor(false);
	this.canvas.setEnableZoomInteractor(false);
	
	// Each of the three progress listeners removes itself on completion, so its status messages
	// appear only for the first document load, build and render.
	this.canvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
	  public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
		setStausBarMassage("Document Loading...");
	  }

	  public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
		setStausBarMassage("Document Loaded.");
		getSvgCanvas().removeSVGDocumentLoaderListener(this);
	  }
	});

	this.canvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
	  public void gvtBuildStarted(GVTTreeBuilderEvent e) {
		setStausBarMassage("Build Started...");
	  }

	  public void gvtBuildCompleted(GVTTreeBuilderEvent e) {
		setStausBarMassage("Build Done.");
		getSvgCanvas().removeGVTTreeBuilderListener(this);
	  }
	});

	this.canvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
	  public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
		setStausBarMassage("Rendering Started...");
	  }

	  // Clears the status text and loads the districts only once, since the listener then removes
	  // itself.
	  public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
		setStausBarMassage("");
		getSvgCanvas().loadDistricts(getColorChooser());
		getSvgCanvas().removeGVTTreeRendererListener(this);
	  }
	});
  }

  private SvgCanvas getSvgCanvas(){
    return canvas;
  }
  
  /**
   * Releases the canvas and sets the field to null; actionPerformedMapButton and
   * actionPreformedMoveMap check for that null.
   */
  public void clear() {
	canvas.clear();
	canvas.removeAll();
	canvas = null;
	removeAll();
	super.clear();
  }
  
  private MouseListener getMouseListener() {
	return new MouseAdapter() {
	  // Clicks only matter while district creation is on. A single left click adds a polygon
	  // point, and a single right click closes the polygon in the selected color. Other buttons
	  // and double clicks do nothing. With no color chosen, an error dialog appears instead.
	  public void mouseClicked(MouseEvent e) {
		if (getCreateDistrictFlag()) {
		  canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		  if(getSelectedColor().getColor() != null){
			if (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) &&
				(e.getClickCount() == 1)) {
			  canvas.paintDistrictPoint(e.getPoint());
			}
			else if (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) &&
				(e.getClickCount() == 1)) {
				canvas.paintDistrictPolygon(getSelectedColor());
			}
		  }else{
			JOptionPane.showMessageDialog(null,
				LocationTransform.getInstance().getLangValue("JPGandSVGDistrictPanelNoColorMessage","Achtung!\nSie haben keine Farbe für den zu zeichnenden Bezirk ausgewählt."),
				LocationTransform.getInstance().getLangValue("JPGandSVGDistrictPanelNoColorFrameText","Warnung"),
				JOptionPane.ERROR_MESSAGE);
		  }
		}
	  }
	};
  }

  private MouseMotionListener getMouseMotionListener() {
	return new MouseMotionAdapter() {
	  public void mouseMoved(MouseEvent e) {
		// While drawing, the canvas draws a line that follows the pointer.
		if (getCreateDistrictFlag()) {
		  canvas.paintMoveLine(e.getPoint());
		  canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		}
		// Screen position is mapped to document coordinates and truncated toward zero, so (12.7,
		// 3.9) is shown as (12, 3).
		Point2D documentCoordinates = canvas.getDocumentCoordinates(e.getPoint());
		setStatusBarCoordinates(new Point((int) documentCoordinates.getX(),
										  (int) documentCoordinates.getY()));
	  }
	};
  }

  /**
   * Both zoom handlers only copy the canvas's current zoom factor into the status bar.
   */
  public void actionPerformedZoomButtonIn(StatusBar statusBar) {
	statusBar.setZoom(canvas.getZoomFactor());
  }

  public void actionPerformedZoomButtonOut(StatusBar statusBar) {
	statusBar.setZoom(canvas.getZoomFactor());
  }

  /**
   * Returns true only when a half-drawn polygon exists and the user does not confirm discarding
   * it, so drawing continues. Otherwise it returns false, after any points have been cleared and
   * the default cursor restored.
   */
  public boolean actionPerformedCreateDistrict() {
	if (canvas.isPolygonPainting()) {
	  String okButtonStr = LocationTransform.getInstance().getLangValue("OkButton","OK");
	  String canselButtonStr = LocationTransform.getInstance().getLangValue("ChancelButton","Abbrechen");
	  String jOptionPaneText = LocationTransform.getInstance().getLangValue("GuiSvgDistrictPanelWarningText",
		  "Achtung!\n Sie beenden die Bezirkseinteilung, wenn Sie auf >Ok< drücken gehen alle eingezeichneten Punkte verloren.");
	  String jOptionPaneTitel = LocationTransform.getInstance().getLangValue("GuiSvgDistrictPanelFrameText",
	  	  "Warnung");
	  Object[] options = { okButtonStr, canselButtonStr };
	  // With DEFAULT_OPTION and custom options, the dialog returns the chosen index. "OK" is index
	  // 0, which equals OK_OPTION. "Cancel" gives 1 and closing the window gives CLOSED_OPTION
	  // (-1), and both take the else branch.
	  int auswahl = JOptionPane.showOptionDialog(null,
												 jOptionPaneText,
												 jOptionPaneTitel,
												 JOptionPane.DEFAULT_OPTION,
												 JOptionPane.WARNING_MESSAGE, null,
												 options, options[0]);
	  if (auswahl == JOptionPane.OK_OPTION) {
		canvas.clearPoints();
		canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	  }else{
		return true;
	  }
	}
	else {
	  canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	return false;
  }

  public void actionPerformedRemoveDistrict(boolean selected) {

  }

  /**
   * Only records map viewing in the project properties and only when a canvas is present; the
   * shown panel is not replaced here.
   */
  public void actionPerformedMapButton() {
	if(canvas != null){
	  try {
		ProjectProperties.getInstance().setProperty("DistrictViewing","MAP_VIEWING");
		ProjectProperties.getInstance().saveProperties();
	  }
	  catch(IOException e) {
		ProgramProperties.getInstance().loggException("GuiSvgDistrictPanel actionPerformedMapButton Methode",e);
	  }
	}
  }

  /**
   * Saves table viewing, then swaps in a table panel for the same day version. If saving throws an
   * IOException, the swap is skipped and the error is logged.
   */
  public void actionPerformedTableButton() {
	try {
	  ProjectProperties.getInstance().setProperty("DistrictViewing","TABLE_VIEWING");
	  ProjectProperties.getInstance().saveProperties();
	  int dayVersion = getDayVersion();
	  GuiDistrict.getInstance().setDistrictPannel(new GuiTablePanel(DistrictList.getInstance(),dayVersion,"Svg_Map_Version"));
	} catch (IOException e) {
	  ProgramProperties.getInstance().loggException("GuiSvgDistrictPanel actionPerformedTableButton Methode",e);
	}
  }

  /**
   * Flips the canvas's move-map flag each call, doing nothing once the canvas has been cleared.
   */
  public void actionPreformedMoveMap() {
	if(canvas != null){
	  if(canvas.isMoveMapFlag()){
		canvas.setMoveMapFlag(false);
	  }else{
		canvas.setMoveMapFlag(true);
	  }
	}
  }
}
