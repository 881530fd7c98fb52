/*
 * Shows one district's map in an SVG canvas and connects the panel's toolbar buttons to map,
 * table, print, export, info and measurement-move actions. The constructors build the panel
 * through jbInit, which installs the canvas, gives it the district tree, styles the buttons and
 * registers one-shot Batik listeners; those listeners report load, build and render progress in
 * the status bar, and when rendering completes the canvas loads the locations. The canvas field is
 * shared by nearly every action method and is set to null by clear, after which the registered
 * callback is told the district was closed. Mouse moves on the canvas are shown as document
 * coordinates.
 */
package View.GuiProjekt.SelectetDistrict;

import Model.AcousticLogger;
import Model.District;
import Model.Language.LocationTransform;
import Model.Print.MapPrintable;
import Model.Print.MyPageable;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import Model.SVG.OnClickDistrictInterface;
import Model.SVG.SvgCanvas;

import View.Export.GuiExportDialog;
import View.GuiDesktopFrame;
import View.GuiMoveMeasurement.GuiMoveMeasurement;
import View.GuiMoveMeasurement.Trash;
import View.GuiPrint.GuiPrintDialog;
import View.GuiProjekt.SelectetDistrict.ButtonAction.SortAction;
import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictSortableTableModelInterface;
import View.GuiProjekt.StatusBar;
import View.GuiSelectedDistrict;
import View.LoggerControl.InfoWriter.GuiInfoWriter;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.jdo.PersistenceManager;
import javax.swing.ImageIcon;

import kodo.query.KodoQuery;

import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Diese Klasse repräsendiert das Panel auf den die Karte mit allen Messpunkten dargestellt wird.
 * Sie erbt von <code>GuiSelectedDistrictPanel</code>
 */
public class GuiSvgSelectedDistrictPanel extends GuiSelectedDistrictPanel implements MouseMotionListener {

	/**
	 * Die Klasse <code>SvgCanvas</code> in die die Karten dargestellt wird
	 */
	private SvgCanvas canvas;

	/**
	 * Fixed at black and never reassigned; it is read only by equals, so in practice two panels
	 * compare equal exactly when they share the same canvas.
	 */
	private Color mycol = new Color(0,0,0);

    /**
     * Dieses Objekt brauch man nach dem der Bezirk geschloßen wurde
     */
    private OnClickDistrictInterface canClear;

	/**
     * Konstruktor, der ein Objekt der Klasse <code>GuiSvgSelectedDistrictPanel</code> erzeugt
     * @param layout Das LayoutManager
     * @param buffered Flag das angibt, ob der Zwischenspeicher enutzzt werden muss
     * @param aCanvas Die Klasse <code>SvgCanvas</code> in die die Karten dargestellt wird
     * @param district Der Bezirk, für den das Panel geladen wird
     * @param canClear Dieses Objekt brauch man nach dem der Bezirk geschloßen wurde
     * @param districtVersion Version des Bezirks, der geladen werden soll
     * @see GuiSelectedDistrictPanel
     */
    public GuiSvgSelectedDistrictPanel(LayoutManager layout, boolean buffered, SvgCanvas aCanvas, District district, OnClickDistrictInterface canClear, int districtVersion) {
        // All four constructors follow the same pattern and differ only in which superclass
        // constructor they call; the callback is stored before jbInit so that it is set even if
        // initialisation fails.
        super(layout, buffered, district, districtVersion);
        this.canClear = canClear;
		try {
            jbInit(aCanvas);
        }catch(Exception ex) {
            // Exceptions from jbInit are logged and not rethrown, so construction always returns a
            // panel, which may be only partly initialised if a resource or canvas call failed.
            ProgramProperties.getInstance().loggException("GuiSvgSelectedDistrictPanel GuiSvgSelectedDistrictPanel Methode", ex);
        }
    }

	/**
     * Konstruktor, der ein Objekt der Klasse <code>GuiSvgSelectedDistrictPanel</code> erzeugt
     * @param layout Das LayoutManager
     * @param aCanvas Die Klasse <code>SvgCanvas</code> in die die Karten dargestellt wird
     * @param district Der Bezirk, für den das Panel geladen wird
     * @param canClear Dieses Objekt brauch man nach dem der Bezirk geschloßen wurde
     * @param districtVersion Version des Bezirks, der geladen werden soll
     * @see GuiSelectedDistrictPanel
     */
	public GuiSvgSelectedDistrictPanel(LayoutManager layout, SvgCanvas aCanvas, District district, OnClickDistrictInterface canClear, int districtVersion) {
        // Same steps as the first constructor, without the buffering flag.
        super(layout, district, districtVersion);
        this.canClear = canClear;
		try {
            jbInit(aCanvas);
        }catch(Exception ex) {
            ProgramProperties.getInstance().loggException("GuiSvgSelectedDistrictPanel GuiSvgSelectedDistrictPanel Methode", ex);
        }
    }

     /**
     * Konstruktor, der ein Objekt der Klasse <code>GuiSvgSelectedDistrictPanel</code> erzeugt
     * @param buffered Flag das angibt, ob der Zwischenspeicher enutzzt werden muss
     * @param aCanvas Die Klasse <code>SvgCanvas</code> in die die Karten dargestellt wird
     * @param district Der Bezirk, für den das Panel geladen wird
     * @param canClear Dieses Objekt brauch man nach dem der Bezirk geschloßen wurde
     * @param districtVersion Version des Bezirks, der geladen werden soll
     * @see GuiSelectedDistrictPanel
     */
    public GuiSvgSelectedDistrictPanel(boolean buffered, SvgCanvas aCanvas, District district, OnClickDistrictInterface canClear, int districtVersion) {
        // Same steps as the first constructor, without the layout manager.
        super(buffered, district, districtVersion);
        this.canClear = canClear;
		try {
            jbInit(aCanvas);
        }catch(Exception ex) {
            ProgramProperties.getInstance().loggException("GuiSvgSelectedDistrictPanel GuiSvgSelectedDistrictPanel Methode", ex);
        }
    }
    /**
     * Konstruktor, der ein Objekt der Klasse <code>GuiSvgSelectedDistrictPanel</code> erzeugt.
     * @param aCanvas Die Klasse <code>SvgCanvas</code> in die die Karten dargestellt wird
     * @param district Der Bezirk, für den das Panel geladen wird
     * @param canClear Dieses Objekt brauch man nach dem der Bezirk geschloßen wurde
     * @param districtVersion Version des Bezirks, der geladen werden soll
     * @see GuiSelectedDistrictPanel
     */
    public GuiSvgSelectedDistrictPanel(SvgCanvas aCanvas, District district, OnClickDistrictInterface canClear, int districtVersion) {
        // Same steps as the first constructor, using the superclass defaults for layout and
        // buffering.
        super(district, districtVersion);
        this.canClear = canClear;
		try {
            jbInit(aCanvas);
        }catch(Exception ex) {
            ProgramProperties.getInstance().loggException("GuiSvgSelectedDistrictPanel GuiSvgSelectedDistrictPanel Methode", ex);
        }
    }

	/**
	 * Diese Methode, initializiert das Objekt der Klasse <code>GuiSvgSelectedDistrictPanel</code>
	 * @param aCanvas Die Klasse <code>SvgCanvas</code> in die die Karten dargestellt wird
	 * @throws Exception Standart Exception
	 */
    private void jbInit(SvgCanvas aCanvas) throws Exception {
		// The class loader resolves the button images from the classpath; a missing image makes
		// getResource return null, and the resulting exception ends jbInit and is logged by the
		// calling constructor.
		ClassLoader cl = this.getClass().getClassLoader();
		this.canvas = aCanvas;
		// The canvas is added and given the district tree before any button is wired, because the
		// zoom calls and the sort actions below both depend on it.
		this.addCanvas(this.canvas);
        this.canvas.setDistrictTree(super.getDistrictTree());
	
		// Hands the panel's zoom-in button to the canvas; the status-bar zoom update happens
		// separately in actionPerformedZoomButtonIn.
		this.canvas.zoomIn(this.getZoomButtonIn());
        this.getZoomButtonIn().setIcon(new ImageIcon(cl.getResource("images/GuiDistrict/ZoomIn.png")));
        this.getZoomButtonIn().setMargin( (new Insets(0, 0, 0, 0)));
        this.getZoomButtonIn().setBorderPainted(false);
        this.getZoomButtonIn().setFocusPainted(false);
		// Each button is registered with LocationTransform under its tool-tip key, and
		// updateLastObject is called right after each registration, one pair per button.
		LocationTransform.getInstance().addToolTipItem(this.getZoomButtonIn(), "ToolTipZoomIn");
		LocationTransform.getInstance().updateLastObject();

		this.canvas.zoomOut(this.getZoomButtonOut());
        this.getZoomButtonOut().setIcon(new ImageIcon(cl.getResource("images/GuiDistrict/ZoomOut.png")));
        this.getZoomButtonOut().setMargin( (new Insets(0, 0, 0, 0)));
        this.getZoomButtonOut().setBorderPainted(false);
        this.getZoomButtonOut().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getZoomButtonOut(), "ToolTipZoomOut");
		LocationTransform.getInstance().updateLastObject();

        this.getMoveLoggerValueButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/MoveLogger.png")));
        this.getMoveLoggerValueButton().setMargin( (new Insets(0, 0, 0, 0)));
        this.getMoveLoggerValueButton().setBorderPainted(false);
        this.getMoveLoggerValueButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getMoveLoggerValueButton(), "ToolTipgetMoveLoggerValueButton");
		LocationTransform.getInstance().updateLastObject();

        this.getMoveLoggerValueFromTrashButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/RecycleOut.png")));
        this.getMoveLoggerValueFromTrashButton().setMargin( (new Insets(0, 0, 0, 0)));
        this.getMoveLoggerValueFromTrashButton().setBorderPainted(false);
        this.getMoveLoggerValueFromTrashButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getMoveLoggerValueFromTrashButton(), "ToolTipgetgetMoveLoggerValueFromTrashButton");
		LocationTransform.getInstance().updateLastObject();

        // Sortierung nach Leckstatus
        this.getSortByLeakeStateButton().setAction(new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_LEAK_STATE,super.getDistrictTree()));
        this.getSortByLeakeStateButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/SortLeck.png")));
        this.getSortByLeakeStateButton().setMargin( (new Insets(0, 0, 0, 0)));
        this.getSortByLeakeStateButton().setBorderPainted(false);
        this.getSortByLeakeStateButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getSortByLeakeStateButton(), "ToolTipgetSortByLeakButton");
		LocationTransform.getInstance().updateLastObject();

        // Sortierung nach Ortsname
        this.getSortByLocationNameButton().setAction(new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_LOCATION_NAME,super.getDistrictTree()));
        this.getSortByLocationNameButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/SortLock.png")));
        this.getSortByLocationNameButton().setMargin( (new Insets(0, 0, 0, 0)));
        this.getSortByLocationNameButton().setBorderPainted(false);
        this.getSortByLocationNameButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getSortByLocationNameButton(), "ToolTipgetSortByLocationNameButton");
		LocationTransform.getInstance().updateLastObject();

        // Sortierung nach Empfangsdatum
        this.getSortByRecivingDateButton().setAction(new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_RECIVING_TIME,super.getDistrictTree()));
        this.getSortByRecivingDateButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/SortTime.png")));
        this.getSortByRecivingDateButton().setMargin( (new Insets(0, 0, 0, 0)));
        this.getSortByRecivingDateButton().setBorderPainted(false);
        this.getSortByRecivingDateButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getSortByRecivingDateButton(), "ToolTipgetSortByRecivingDateButton");
		LocationTransform.getInstance().updateLastObject();

        // Sortierung nach Seriennummer
        this.getSortBySerialNumberButton().setAction(new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_SERIAL_NUMBER,super.getDistrictTree()));
        this.getSortBySerialNumberButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/SortID.png")));
        this.getSortBySerialNumberButton().setMargin( (new Insets(0, 0, 0, 0)));
        this.getSortBySerialNumberButton().setBorderPainted(false);
        this.getSortBySerialNumberButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getSortBySerialNumberButton(), "ToolTipgetSortBySerialNumberButton");
		LocationTransform.getInstance().updateLastObject();

        // Mouse-motion events from the canvas drive mouseMoved, which writes the document
        // coordinates to the status bar; clear removes this listener again.
        this.canvas.addMouseMotionListener(this);
		// Rotation interaction is switched off, so the only transforms applied to the map come
		// from zooming, panning and the zoom buttons of this panel.
		this.canvas.setEnableRotateInteractor(false);

		// Each of the three Batik listeners removes itself when its phase completes, so the status
		// messages are shown only for the first load, build and render of the document.
		this.canvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
			public void documentLoadingStarted(SVGDocumentLoaderEvent e){
				setStausBarMassage("Document Loading...");
			}
			
			public void documentLoadingCompleted(SVGDocumentLoaderEvent e){
				setStausBarMassage("Document Loaded.");
				// Removing the listener from inside its own callback goes through getSvgCanvas,
				// because the anonymous class reads the outer field at call time.
				getSvgCanvas().removeSVGDocumentLoaderListener(this);
			}
		});
		
        this.canvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
            public void gvtBuildStarted(GVTTreeBuilderEvent e){
                setStausBarMassage("Build Started...");
            }

            public void gvtBuildCompleted(GVTTreeBuilderEvent e){
                setStausBarMassage("Build Done.");
                getSvgCanvas().removeGVTTreeBuilderListener(this);
            }
        });

        // Rendering completion is the last phase, so locations are loaded onto the map only after
        // the SVG is drawn, and the progress bar is stopped only after the locations are loaded.
        this.canvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
            public void gvtRenderingPrepare(GVTTreeRendererEvent e){
                setStausBarMassage("Rendering Started...");
            }

            public void gvtRenderingCompleted(GVTTreeRendererEvent e){
                // Clears the status text set by gvtRenderingPrepare.
                setStausBarMassage("");
                getSvgCanvas().loadLocations();
                getSvgCanvas().removeGVTTreeRendererListener(this);
  				getSvgCanvas().getProcessBar().stopProcessingBar();
            }
        });		
    }
    
    /**
     * Diese Methode gibt die Karte zurück, auf den die Punkte markiert werden
     * @return Gibt die Karte, auf den die Punkte markiert werden
     */
    private SvgCanvas getSvgCanvas() {
        // Gives the anonymous listeners access to the private canvas field; it returns null after
        // clear.
        return this.canvas;
    }

	/**
     * Methode, welche die Eintragungen dieser Klasse löscht
     * und diese Klasse ruft die Methode <code>clear()</code> aus der Klasse <code>GuiSelectedDistrictPanel</code> auf.
     */
    public void clear() {
        // The superclass is cleared first, then the canvas; the null check lets clear run a second
        // time without failing, since the canvas is already null by then.
        super.clear();
		if (this.canvas != null) {
			this.canvas.removeMouseMotionListener(this);
			// Detaching the listener before clearing the canvas keeps further mouse moves from
			// reaching mouseMoved, which dereferences the canvas.
			this.canvas.clear();
		}
        this.removeAll();
        this.canvas = null;

        // The callback runs last, after the panel's components are removed and the canvas is
        // released.
        if(this.canClear!=null) this.canClear.onClickDistrictClear();
    }

    /**
     * Diese Methode reagiert auf die Drag-Events der Maus, welche auf dem Bereich der <code>SvgCanvas</code> entstanen sind
     * @param e Das Drag-MouseEvent, auf das die Methode reagiert
     */
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Diese Methode reagiert auf die Move-Events der Maus, welche auf dem Bereich der <code>SvgCanvas</code> entstanen sind
     * Sie zeigt die Dokumentkoordinaten der Maus in der Statusleiste an
     * @param e Das Move-MouseEvent, auf das die Methode reagiert
     */
    public void mouseMoved(MouseEvent e) {
        // Converts the screen point to SVG document coordinates and truncates each axis toward
        // zero; for example (12.7, -3.4) becomes (12, -3).
        Point convPoint = null;
        Point2D d = this.canvas.getDocumentCoordinates(e.getPoint());
        convPoint = new Point((int)d.getX(),(int)d.getY()); 
        this.setStatusBarCoordinates(convPoint);
    }

    public boolean equals(Object obj) {
        // Two panels are equal only if they hold the same non-null canvas by the canvas's equals;
        // a panel whose canvas is null equals only itself.
        if(this == obj) return true;
        if(!(obj instanceof GuiSvgSelectedDistrictPanel)) return false;
        GuiSvgSelectedDistrictPanel other = (GuiSvgSelectedDistrictPanel) obj;
        if(this.canvas == null || !this.canvas.equals(other.canvas)) return false;        
        if(!this.mycol.equals(other.mycol)) return false;
        return true;
    }

    public int hashCode() {
        // Consistent with equals, because equal panels share an equal canvas and therefore the
        // same hash; cleared panels all hash to 0.
        return this.canvas != null ? this.canvas.hashCode() : 0;
    }

    public void actionPerformedZoomButtonIn(StatusBar status) {
		// Both zoom handlers read the canvas's current zoom factor after the canvas has applied
		// the zoom and show it in the given status bar.
		status.setZoom(this.canvas.getZoomFactor());
    }

    public void actionPerformedZoomButtonOut(StatusBar status) {
		status.setZoom(this.canvas.getZoomFactor());
    }

    public void actionPerformedMoveLoggerValue() {
		// Does nothing when no logger is selected in the tree; otherwise the day length passed to
		// GuiMoveMeasurement is taken from the program property.
		AcousticLogger selectedLogger = this.canvas.getDistrictTree().getSelectedLogger();
		if(selectedLogger!=null) {
			// The property must hold one of the three version strings; the value is dereferenced
			// directly, and any other string opens no dialog.
			String currentVersion = ProgramProperties.getInstance().getProperty("CurrentprojectDayVersion");
			if(currentVersion.equals("ONE_DAY_VERSION")) {
				// The final argument is true here and false in the trash variant below, where the
				// target is the trash district instead of the current one.
				new GuiMoveMeasurement(1, selectedLogger, this.canvas.getDistrictTree().getDistrict(), true);
			}else if(currentVersion.equals("FOURTEEN_DAY_VERSION")) {
				new GuiMoveMeasurement(14, selectedLogger, this.canvas.getDistrictTree().getDistrict(), true);
			}else if(currentVersion.equals("TWENTYONE_DAY_VERSION")) {
				new GuiMoveMeasurement(21, selectedLogger, this.canvas.getDistrictTree().getDistrict(), true);
			}
		}
    }

    public void actionPerformedMoveLoggerValueFromTrash() {
        // Unlike actionPerformedMoveLoggerValue, this does not check for a selected logger, so
        // GuiMoveMeasurement may receive null.
        AcousticLogger selectedLogger = this.canvas.getDistrictTree().getSelectedLogger();

		String currentVersion = ProgramProperties.getInstance().getProperty("CurrentprojectDayVersion");
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        District toDistrict = null;

		// The three branches are identical except for the day count of 1, 14 or 21 passed to
		// GuiMoveMeasurement.
		if(currentVersion.equals("ONE_DAY_VERSION")) {
            /*Trash Dict finden*/
            KodoQuery toDistrictQuery = (KodoQuery) pm.newQuery(District.class, "projectName == :projname && name == :disname");
            Collection districtHelp = (Collection) toDistrictQuery.execute(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict());

            // The loop keeps the last district returned, so if the query finds several with the
            // same names, the last one in iteration order is used.
            for (Iterator districtIter = districtHelp.iterator(); districtIter.hasNext(); ) {
                toDistrict = (District) districtIter.next();
            }
            // The query result is closed before the district is used further; the District object
            // itself stays usable through the persistence manager.
            toDistrictQuery.close(districtHelp);
            // When no trash district exists yet, one is created and stored in its own transaction,
            // so later calls find it through the query instead of creating another.
            if (toDistrict == null) {
                pm.currentTransaction().begin();
                toDistrict = new District(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict(), null, Color.black);
                pm.makePersistent(toDistrict);
                pm.currentTransaction().commit();
            }
            // Opens the move dialog with the trash district as target and false as the final
            // argument.
            new GuiMoveMeasurement(1, selectedLogger, toDistrict, false);
		}else if(currentVersion.equals("FOURTEEN_DAY_VERSION")) {
            /*Trash Dict finden*/
            KodoQuery toDistrictQuery = (KodoQuery) pm.newQuery(District.class, "projectName == :projname && name == :disname");
            Collection districtHelp = (Collection) toDistrictQuery.execute(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict());

            for (Iterator districtIter = districtHelp.iterator(); districtIter.hasNext(); ) {
                toDistrict = (District) districtIter.next();
            }
            toDistrictQuery.close(districtHelp);
            if (toDistrict == null) {
                pm.currentTransaction().begin();
                toDistrict = new District(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict(), null, Color.black);
                pm.makePersistent(toDistrict);
                pm.currentTransaction().commit();
            }
            new GuiMoveMeasurement(14, selectedLogger, toDistrict, false);
		}else if(currentVersion.equals("TWENTYONE_DAY_VERSION")) {
            /*Trash Dict finden*/
            KodoQuery toDistrictQuery = (KodoQuery) pm.newQuery(District.class, "projectName == :projname && name == :disname");
            Collection districtHelp = (Collection) toDistrictQuery.execute(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict());

            for (Iterator districtIter = districtHelp.iterator(); districtIter.hasNext(); ) {
                toDistrict = (District) districtIter.next();
            }
            toDistrictQuery.close(districtHelp);
            if (toDistrict == null) {
                pm.currentTransaction().begin();
                toDistrict = new District(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict(), null, Color.black);
                pm.makePersistent(toDistrict);
                pm.currentTransaction().commit();
            }
            new GuiMoveMeasurement(21, selectedLogger, toDistrict, false);
		}
    }

    public void actionPerformedTableViewButton() {
		try {
			// The viewing mode is saved under a key built from the district name, for example
			// "DistrictNorthViewing", before the panel is replaced.
			ProjectProperties.getInstance().setProperty("District"+this.getDistrictName()+"Viewing","TABLE_VIEWING");
			ProjectProperties.getInstance().saveProperties();
            int dayVersion = this.getDayVersion();

            /*
             * Hier wird das aktuelle Fenster durch die Tabellenansicht des Bezirks ersetzt.
             */
            GuiSelectedDistrict.getInstance().setPanel(new GuiTabelSelectedDistrictPanel(this.getDistrict(), dayVersion, "Svg_Map_Version"));
		}catch(IOException ex) {
            ProgramProperties.getInstance().loggException("GuiSvgSelectedDistrictPanel actionPerformedTableViewButton Methode", ex);
		}
    }

    public void actionPerformedMapViewButton() {
        // Only records MAP_VIEWING for this district, since this panel is already the map view;
        // nothing is saved when the canvas or the district is missing.
        if(this.canvas!=null) {
            if(this.getDistrict()!=null) {
                try {
                    ProjectProperties.getInstance().setProperty("District"+this.getDistrictName()+"Viewing","MAP_VIEWING");
                    ProjectProperties.getInstance().saveProperties();
                }catch(IOException ex) {
                    ProgramProperties.getInstance().loggException("GuiSvgSelectedDistrictPanel actionPerformedMapViewButton Methode", ex);
                }
            }
        }
    }

    public void actionPreformedPrintButton() {
        String printDialogFrameTitel = LocationTransform.getInstance().getLangValue("GuiPrintDialogFrameTitel", "Druckauswahl");
        // The print dialog opens only when the tree returns a non-null, non-empty collection of
        // sorted loggers; otherwise the button does nothing.
        Collection logger = this.getDistrictTree().getSortedAcousticLogger();
        if(logger!=null) {
            if(logger.size()>0) {
                new GuiPrintDialog(null, printDialogFrameTitel, true, logger, this.getDistrict());
            }
        }
    }

    public void actionPerformedZoomOutToAllButton() {
		// Requires a loaded SVG document and a district that has a position; it reads the canvas
		// without a null check, so it relies on clear not having run.
		if(this.canvas.getSVGDocument()!=null && this.getDistrict()!=null)
		if(this.getDistrict().getPosition()!=null) {
			// The cross marker is turned off because the view no longer centres on a single
			// location.
			this.canvas.setKreuzFlag(false);
			/* Anzeige von ganzem Bezirk neu planen*/
            AffineTransform rt = this.canvas.getRenderingTransform();
			// setToScale replaces the whole transform, dropping any translation as well as any
			// scaling, so the map returns to the unzoomed, unpanned view.
			rt.setToScale(1,1);
			this.canvas.setRenderingTransform(rt);
		}
    }

    public void actionPerformedZoomToLocationButton() {
		if(this.canvas.getSVGDocument()!=null && this.getDistrictTree()!=null) {
            // The location to zoom to is marked by the first child of the "selectionframe"
            // element; with no document, no tree, no such element or no children, nothing happens.
            Node gElement = this.canvas.getSVGDocument().getRootElement().getElementById("selectionframe");
			if(gElement!=null) {
				if(gElement.hasChildNodes()) {
					Element krkReck = (Element) gElement.getFirstChild();
					
					/*Verschiebung*/
					double measCordiX = new Double(krkReck.getAttribute("x")).doubleValue()+7.5;
					double measCordiY = new Double(krkReck.getAttribute("y")).doubleValue()+7.5;
					
				    // The screen CTM entries a and d are the current x and y scale, and e and f
				    // the translation, from document units to screen pixels.
				    double scaleX = canvas.getSVGDocument().getRootElement().getScreenCTM().getA();
            		double scaleY = canvas.getSVGDocument().getRootElement().getScreenCTM().getD();

					/* 15 - Die Seitenlänge des Vierreckes*/
					double zoomRatio = this.canvas.getHeight()/(15*(scaleY/2));

					double dividX = canvas.getSVGDocument().getRootElement().getScreenCTM().getE();
					double dividY = canvas.getSVGDocument().getRootElement().getScreenCTM().getF();

					// Shifts so that the marker centre lands in the middle of the canvas; for
					// width 800, scaleX 2, centre 100 and dividX 0, transX = 400 - 200 - 0 = 200.
					double	transX = (this.canvas.getWidth()/2.0)-(scaleX*measCordiX)-dividX;//Neueverschiebung
					double	transY = (this.canvas.getHeight()/2.0)-(scaleY*measCordiY)-dividY;

                    AffineTransform rt = this.canvas.getRenderingTransform();
					/*
						* Verschobe um :transX, :transY
						* dann skalieren und wieder zurückverschieben
						*/
					rt.translate(transX, transY);
					// Scaling about the origin moves a point at screen offset p to zoomRatio*p;
					// this subtracts (zoomRatio-1)*p, with p = scale*coordinate + translation, so
					// the scale below does not push the marker away, e.g. -(39*200) = -7800 for
					// the numbers above.
					rt.translate(-((scaleX*measCordiX*(zoomRatio-1))+dividX*(zoomRatio-1)),-((scaleY*measCordiY*(zoomRatio-1))+dividY*(zoomRatio-1)));
					rt.scale(zoomRatio, zoomRatio);
                    this.canvas.setRenderingTransform(rt);
					// The cross marker is enabled once the view is centred on the location.
					this.canvas.setKreuzFlag(true);
					// The selection frame is removed after the zoom, so a second click finds no
					// element and does nothing until a new frame is added; DOM removeChild
					// requires it to be a direct child of the root element.
					this.canvas.getSVGDocument().getRootElement().removeChild(gElement);
				}
			}
		}
    }

    public void actionPrintMapButton() {
        if(this.canvas != null) {
            // Nothing is shown unless the canvas is present and initPrinting reports success.
            if(this.canvas.initPrinting()) {
                String rapportPrintSide = LocationTransform.getInstance().getLangValue("RaportPrintSide", "Seite");
                String printDialogTitel = LocationTransform.getInstance().getLangValue("GuiPrintDialogTitel", "Drucken");
                String printDialogCloseButton = LocationTransform.getInstance().getLangValue("GuiPrintDialogCloseButton", "Schließen");
                // The window title of the selected-district frame is used as the district name
                // printed on the map page.
                String districtName = GuiSelectedDistrict.getInstance().getTitle();

                MapPrintable print = new MapPrintable(this.canvas, districtName, rapportPrintSide+" ");
                PageFormatDinA4 inpf = new PageFormatDinA4();
                // 0 = Querformat
                inpf.setOrientation(PageFormat.LANDSCAPE);
                MyPageable pageable = new MyPageable();
                pageable.append(print, inpf, 1);
                PreviewDialog dialog = new PreviewDialog(printDialogTitel, null, pageable);
                dialog.setTextForCloseButton(printDialogCloseButton);
                dialog.setVisible(true);
            }
        }
    }

     public void actionPreformedExportButton() {
        String exportDialogFrameTitel = LocationTransform.getInstance().getLangValue("GuiExportDialogFrameTitel", "Exportauswahl");
        // Same rule as printing: the export dialog opens only for a non-null, non-empty sorted
        // logger collection.
        Collection logger = this.getDistrictTree().getSortedAcousticLogger();
        if(logger!=null) {
            if(logger.size()>0) {
                new GuiExportDialog(null, exportDialogFrameTitel, true, logger, this.getDistrict());
            }
        }
    }

    public void actionPreformedWriteInfoButton() {
        // The day version is passed to GuiInfoWriter as a string, and the dialog is parented to
        // the desktop frame; it opens only when a district is loaded.
        String currentVersion = this.getDayVersionString();
        District currentDistrict = this.getDistrict();
        if(currentDistrict!=null) {
            String guiInfoWriterTitel = LocationTransform.getInstance().getLangValue("GuiInfoWriterFrameTitel", "Beschreibungen Übertragen");

            new GuiInfoWriter(GuiDesktopFrame.getInstance(), guiInfoWriterTitel, true, currentDistrict, currentVersion);
        }
    }
	
	public void actionPreformedMoveMap() {
		if(this.canvas!=null) {
			// Toggles the canvas's map-moving mode between on and off on each click; nothing
			// happens once the canvas has been cleared.
			if(this.canvas.isMoveMapFlag()) {
				this.canvas.setMoveMapFlag(false);
			}else {
				this.canvas.setMoveMapFlag(true);
			}
		}
	}
}
