/*
 * Shows either the project overview map or the cut-out map of one district in a Batik canvas, and
 * draws its overlays as SVG groups added to the loaded document: district polygons, the polygon
 * being drawn, location markers and the selection mark. A null districtName selects overview mode.
 * Mouse input arrives through MapMouseHandler as moveMap and mapClicked calls, which hand clicks
 * to OnClickDistrictAction and then redraw the affected layers. In district mode, location events
 * from LocationEventMulticaster also trigger redraws. Each redraw reads model data into plain
 * lists on the calling thread and changes the DOM only inside runInDom.
 */
package Model.SVG;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.batik.util.SVGConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.DeleteLocationEvent;
import Model.Events.SelectedDistrict.LocationEventListener;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Events.SelectedDistrict.RenameLocationEvent;
import Model.Events.SelectedDistrict.SelectLocationEvent;
import Model.Language.LocationTransform;
import Model.Project.ColorChoice;
import Model.Project.ColorChooser;
import Model.Utilities.PolygonConverter;
import View.GuiDetail;
import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;
import View.Utilities.ProcessingBar;

/**
 * SVG-Karte. Zwei Arten:
 * <ul>
 * <li>Uebersicht (Konstruktor mit Dateipfad): die Projektkarte mit den Bezirken als
 * Polygone in der Ebene &lt;g id="Districts"&gt;; Bezirke zeichnen, oeffnen, loeschen.</li>
 * <li>Selektierter Bezirk (Konstruktor mit SVGDocument): die auf den Bezirk zugeschnittene
 * Karte mit den Standorten; die Auswahl markiert &lt;g id="selectionframe"&gt; (erstes Kind ein
 * 15x15-Rechteck um den Standort) bzw. nach dem Zoom auf den Standort ein Kreuz.</li>
 * </ul>
 * Alle Koordinaten sind Benutzereinheiten der ganzen Projektkarte. Das Dokument ist
 * dynamisch; Aenderungen am DOM laufen ueber die UpdateManager-Warteschlange.
 */
public class SvgCanvas extends JSVGCanvas implements MapCanvas, OnClickDistrictInterface, LocationEventListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Every created element uses the SVG namespace; DOM elements created without it would not be
	 * treated as SVG and would not render.
	 */
	private static final String NS = SVGConstants.SVG_NAMESPACE_URI;

	/**
	 * Null means overview mode. mapClicked, onClickDistrictClear and deleteLocationSucceeded
	 * branch on it.
	 */
	private final String districtName;
	/**
	 * Only passed on to OnClickDistrictAction.overviewClicked.
	 */
	private final int dayVersion;
	private ProcessingBar processBar;
	private DistrictTree2 districtTree;
	/**
	 * MapMouseHandler reads this to choose between dragging the map and reporting clicks.
	 */
	private boolean moveMapFlag;
	private boolean kreuzFlag;
	/**
	 * Points are in document units. clearPoints replaces the instance instead of resetting it.
	 */
	private PolyInWork polyInWork = new PolyInWork();
	private Location selectedLocation;
	/**
	 * Drawn with a stronger fill and stroke by repaintDistricts. Set by overview clicks and reset
	 * by onClickDistrictClear.
	 */
	private District openedDistrict;
	/**
	 * Kept so clear() can detach the same handler it attached.
	 */
	private MapMouseHandler mouseHandler;

	/** Uebersicht: die Projektkarte aus der Datei (Dateipfad, kein URI) */
	public SvgCanvas(String mapFilePath, int dayVersion) {
		// A null district name puts the canvas in overview mode, and processBar stays null.
		this(dayVersion, null);
		// setURI expects a URI, so the file path is turned into a file: URI first.
		final String uri = new File(mapFilePath).toURI().toString();
		// erst laden, wenn das Panel seine Listener angemeldet hat
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setURI(uri);
			}
		});
	}

	/** Selektierter Bezirk: das bereits zugeschnittene Dokument */
	public SvgCanvas(SVGDocument doc, String districtName, int dayVersion) {
		this(dayVersion, districtName);
		// In this class the bar is stopped only by the failure listeners and by clear().
		processBar = new ProcessingBar(LocationTransform.getInstance().getLangValue("SvgCanvasLoadMap",
				"Karte wird geladen ..."));
		processBar.start();
		// Only district canvases register for location events; clear() unregisters in both modes.
		LocationEventMulticaster.getInstance().addLocationEventListener(this);
		setSVGDocument(doc);
	}

	private SvgCanvas(int dayVersion, String districtName) {
		super();
		this.districtName = districtName;
		this.dayVersion = dayVersion;
		// ALWAYS_DYNAMIC makes Batik create an UpdateManager, so DOM changes made after rendering
		// are shown. runInDom relies on this.
		setDocumentState(ALWAYS_DYNAMIC);
		mouseHandler = new MapMouseHandler(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		// bei Fehlern den Ladebalken nicht stehen lassen
		addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
			public void documentLoadingFailed(SVGDocumentLoaderEvent e) {
				stopProcessBar();
			}
		});
		addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
			public void gvtBuildFailed(GVTTreeBuilderEvent e) {
				stopProcessBar();
			}
		});
		addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
			public void gvtRenderingFailed(GVTTreeRendererEvent e) {
				stopProcessBar();
			}
		});
	}

	private void stopProcessBar() {
		if (processBar != null) {
			processBar.stopProcessingBar();
		}
	}

	public ProcessingBar getProcessBar() {
		return processBar;
	}

	// ------------------------------------------------------------------ DOM

	/** Fuehrt die DOM-Aenderung im Update-Thread aus (oder sofort, solange nichts angezeigt wird) */
	private void runInDom(Runnable r) {
		// Once rendering has started, changes are queued on Batik's update thread so they are
		// applied in order and repainted. Before that they run at once if a document exists. With
		// neither an update manager nor a document, the change is dropped.
		UpdateManager um = getUpdateManager();
		if (um != null) {
			um.getUpdateRunnableQueue().invokeLater(r);
		} else if (getSVGDocument() != null) {
			r.run();
		}
	}

	/** Direkte Kind-Gruppe der Wurzel mit dieser id; create = anlegen, wenn sie fehlt, sonst leeren */
	private Element layer(String id, boolean create) {
		Document doc = getSVGDocument();
		// With create true the result is always an empty group: a new one appended last to the
		// root (painted above the map), or an existing one emptied in place. With create false an
		// existing group is returned unchanged, or null.
		Element g = doc.getElementById(id);
		if (g == null && create) {
			g = doc.createElementNS(NS, "g");
			g.setAttributeNS(null, "id", id);
			doc.getDocumentElement().appendChild(g);
		} else if (g != null && create) {
			while (g.getFirstChild() != null) {
				g.removeChild(g.getFirstChild());
			}
		}
		return g;
	}

	/**
	 * Does nothing when no element has this id.
	 */
	private void removeLayer(String id) {
		Element g = getSVGDocument().getElementById(id);
		if (g != null) {
			g.getParentNode().removeChild(g);
		}
	}

	private Element element(String name, String... attributes) {
		Element e = getSVGDocument().createElementNS(NS, name);
		// Attributes come as name/value pairs, for example element("rect", "x", "1") sets x="1".
		// An odd count makes the last read run past the array.
		for (int i = 0; i < attributes.length; i += 2) {
			e.setAttributeNS(null, attributes[i], attributes[i + 1]);
		}
		return e;
	}

	private Element text(double x, double y, String content) {
		Element t = element("text", "x", String.valueOf(x), "y", String.valueOf(y), "style",
				"font-family: Arial; font-size: 10; fill: black;");
		t.appendChild(getSVGDocument().createTextNode(content));
		return t;
	}

	/**
	 * Drops the alpha channel.
	 */
	private static String rgb(Color c) {
		return "rgb(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")";
	}

	// ------------------------------------------------------------------ Transformationen

	public void zoom(double factor) {
		// Scales about the centre of the view, then applies the current rendering transform, so
		// pan and zoom are kept. For example, at 400x300 with factor 1.5 the point (200,150) stays
		// fixed and (0,0) moves to (-100,-75).
		AffineTransform at = AffineTransform.getTranslateInstance(getWidth() / 2.0, getHeight() / 2.0);
		at.scale(factor, factor);
		at.translate(-getWidth() / 2.0, -getHeight() / 2.0);
		at.concatenate(getRenderingTransform());
		setRenderingTransform(at);
	}

	public int getZoomFactor() {
		// Zoom in percent from the x scale; one zoomIn from identity gives 150.
		return (int) Math.round(getRenderingTransform().getScaleX() * 100);
	}

	public Point2D getDocumentCoordinates(Point screen) {
		// Inverts the viewBox-to-screen transform to turn pixels into document units. Screen
		// coordinates are returned unchanged when there is no document or transform, or it cannot
		// be inverted.
		AffineTransform at = getSVGDocument() == null ? null : getViewBoxTransform();
		if (at != null) {
			try {
				return at.inverseTransform(screen, null);
			} catch (NoninvertibleTransformException e) {
				// dann Bildschirmkoordinaten
			}
		}
		return new Point2D.Double(screen.x, screen.y);
	}

	/** Masstab Dokument -> Bildschirm */
	private double scale() {
		AffineTransform at = getViewBoxTransform();
		// Falls back to 1, so callers can divide by the result.
		return at == null || at.getScaleX() == 0 ? 1 : Math.abs(at.getScaleX());
	}

	public boolean isMoveMapFlag() {
		return moveMapFlag;
	}

	public void setMoveMapFlag(boolean flag) {
		moveMapFlag = flag;
		// The cursor shows the mode: a hand for moving the map.
		setCursor(Cursor.getPredefinedCursor(flag ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public void moveMap(int dx, int dy, boolean done) {
		// dx and dy are totals since the mouse press, so the painting transform is replaced, not
		// accumulated. While dragging, only the already rendered image is shifted. On release the
		// painting transform is reset and the shift becomes part of the rendering transform, which
		// triggers a new render.
		AffineTransform move = AffineTransform.getTranslateInstance(dx, dy);
		if (done) {
			setPaintingTransform(null);
			move.concatenate(getRenderingTransform());
			setRenderingTransform(move);
		} else {
			setPaintingTransform(move);
		}
	}

	// ------------------------------------------------------------------ Uebersicht: Bezirke

	/** Zeichnet alle Bezirke mit Polygon in die Ebene "Districts"; ihre Farben sind vergeben */
	public void loadDistricts(ColorChooser chooser) {
		// Colours already used by districts are disabled, so the chooser cannot give one colour to
		// two districts.
		for (District d : DistrictList.getInstance()) {
			if (d.getColor() != null) {
				chooser.getColorChoice(d.getColor()).setEnable(false);
			}
		}
		repaintDistricts();
	}

	private void repaintDistricts() {
		// Snapshot per positioned district: name, converted polygon, colour (gray if none) and
		// whether it is the opened one.
		final List<Object[]> shapes = new ArrayList<Object[]>();
		for (District d : DistrictList.getInstance()) {
			if (d.getPosition() != null) {
				Color c = d.getColor() == null ? Color.gray : d.getColor();
				Polygon2Svg p = new Polygon2Svg(d.getPosition());
				shapes.add(new Object[] { d.getName(), p, c, Boolean.valueOf(d == openedDistrict) });
			}
		}
		runInDom(new Runnable() {
			public void run() {
				// Recreated empty, so a redraw replaces the old shapes instead of adding to them.
				Element layer = layer("Districts", true);
				for (Object[] s : shapes) {
					Polygon2Svg p = (Polygon2Svg) s[1];
					String color = rgb((Color) s[2]);
					boolean opened = ((Boolean) s[3]).booleanValue();
					Element g = element("g");
					// The opened district gets fill-opacity 0.6 and stroke width 4; the others get
					// 0.3 and 2.
					g.appendChild(element("path", "d", p.path, "style", "fill: " + color + "; fill-opacity: "
							+ (opened ? "0.6" : "0.3") + "; stroke: " + color + "; stroke-width: " + (opened ? 4 : 2) + ";"));
					g.appendChild(text(p.centerX, p.centerY, (String) s[0]));
					layer.appendChild(g);
				}
			}
		});
	}

	/** Pfaddaten und Mitte eines Polygons */
	private static class Polygon2Svg {
		final String path;
		final double centerX, centerY;

		Polygon2Svg(Polygon p) {
			path = new PolygonConverter(p.xpoints, p.ypoints, p.npoints).getPolygonPointsForPath();
			// Centre of the bounding box: bounds x 10..30 and y 0..40 give (20,20). It may lie
			// outside a concave polygon.
			centerX = p.getBounds2D().getCenterX();
			centerY = p.getBounds2D().getCenterY();
		}
	}

	public void paintDistrictPoint(Point screen) {
		Point2D doc = getDocumentCoordinates(screen);
		// Polygon stores ints, so document coordinates are rounded, for example 12.6 to 13.
		polyInWork.addPoint((int) Math.round(doc.getX()), (int) Math.round(doc.getY()));
		repaintPolyInWork(null);
	}

	public void paintMoveLine(Point screen) {
		// There is a rubber band only after the first point.
		if (polyInWork.npoints > 0) {
			repaintPolyInWork(getDocumentCoordinates(screen));
		}
	}

	/** Zeichnet das Polygon in Arbeit (Ebene "PolyInWork"), mit Gummiband zum Mauspunkt */
	private void repaintPolyInWork(final Point2D mouse) {
		// java.awt.Polygon copies the arrays, so the queued runnable draws a fixed snapshot even
		// if points are added before it runs.
		final PolyInWork p = new PolyInWork(polyInWork.xpoints, polyInWork.ypoints, polyInWork.npoints);
		runInDom(new Runnable() {
			public void run() {
				Element layer = layer("PolyInWork", true);
				StringBuilder points = new StringBuilder();
				for (int i = 0; i < p.npoints; i++) {
					points.append(p.xpoints[i]).append(',').append(p.ypoints[i]).append(' ');
					// A 4x4 red square centred on each vertex.
					layer.appendChild(element("rect", "x", String.valueOf(p.xpoints[i] - 2), "y",
							String.valueOf(p.ypoints[i] - 2), "width", "4", "height", "4", "style", "fill: red;"));
				}
				if (mouse != null) {
					// For vertices (10,10) and (20,10) with the mouse at (15.5,30) this gives
					// "10,10 20,10 15.5,30". trim() removes the trailing space when there is no
					// mouse point.
					points.append(mouse.getX()).append(',').append(mouse.getY());
				}
				// A polyline, not a polygon, so the shape stays open while drawing.
				layer.appendChild(element("polyline", "points", points.toString().trim(), "style",
						"fill: none; stroke: red; stroke-width: 1;"));
			}
		});
	}

	public void paintDistrictPolygon(ColorChoice sender) {
		// With fewer than three points no district is created. If createDistrict returns null, the
		// points are kept so drawing can go on.
		if (polyInWork.npoints < 3) {
			return;
		}
		if (OnClickDistrictAction.createDistrict(polyInWork, sender) != null) {
			clearPoints();
			repaintDistricts();
		}
	}

	public boolean isPolygonPainting() {
		return polyInWork.npoints > 0;
	}

	public void clearPoints() {
		polyInWork = new PolyInWork();
		runInDom(new Runnable() {
			public void run() {
				removeLayer("PolyInWork");
			}
		});
	}

	/**
	 * Only the overview draws districts, so only it redraws the highlight.
	 */
	public void onClickDistrictClear() {
		openedDistrict = null;
		if (districtName == null && getSVGDocument() != null) {
			repaintDistricts();
		}
	}

	// ------------------------------------------------------------------ Klicks

	public void mapClicked(Point2D doc) {
		if (getSVGDocument() == null) {
			return;
		}
		if (districtName == null) {
			// The click result, possibly null, becomes the highlighted district.
			openedDistrict = OnClickDistrictAction.overviewClicked(doc, dayVersion, this, true);
			repaintDistricts();
		} else if (districtTree != null) {
			Polygon outline = districtTree.getDistrict().getPosition();
			// 8 / scale() turns an 8-pixel tolerance into document units; at scale 2 it is 4. The
			// inside flag is false when the district has no outline. Markers are redrawn only when
			// the call returns true.
			if (OnClickDistrictAction.selectedClicked(districtTree, selectedLocation, doc, 8 / scale(),
					outline != null && outline.contains(doc))) {
				loadLocations();
			}
		}
	}

	// ------------------------------------------------------------------ Selektierter Bezirk: Standorte

	public void setDistrictTree(DistrictTree2 tree) {
		this.districtTree = tree;
	}

	public DistrictTree2 getDistrictTree() {
		return districtTree;
	}

	/** Zeichnet alle platzierten Standorte (Ebene "Locations") und die Auswahl neu */
	public void loadLocations() {
		if (districtTree == null || districtTree.getDistrict() == null) {
			return;
		}
		// Snapshot of positioned locations: marker key, position, name and colour (blue if none).
		final List<Object[]> marks = new ArrayList<Object[]>();
		for (Location loc : districtTree.getDistrict().getLocations().values()) {
			if (loc.hasPosition()) {
				marks.add(new Object[] { OnClickDistrictAction.markerKey(loc), loc.getPosition(), loc.getName(),
						loc.getColor() == null ? Color.blue : loc.getColor() });
			}
		}
		runInDom(new Runnable() {
			public void run() {
				Element layer = layer("Locations", true);
				for (Object[] m : marks) {
					Point p = (Point) m[1];
					// The id is built like the one in deleteLocationSucceeded, so a single marker
					// can be removed without rebuilding the layer.
					Element g = element("g", "id", "location:" + m[0]);
					// Circle with radius 4. The label sits 6 units to the right and 3 units down.
					g.appendChild(element("circle", "cx", String.valueOf(p.x), "cy", String.valueOf(p.y), "r", "4",
							"style", "fill: " + rgb((Color) m[3]) + "; stroke: black; stroke-width: 0.5;"));
					g.appendChild(text(p.x + 6, p.y + 3, (String) m[2]));
					layer.appendChild(g);
				}
			}
		});
		// Queued after the markers. Its group is re-appended last to the root, so it is painted
		// above them.
		repaintSelection();
	}

	public void setKreuzFlag(boolean flag) {
		kreuzFlag = flag;
		repaintSelection();
	}

	/**
	 * Markiert den ausgewaehlten Standort: &lt;g id="selectionframe"&gt;, direktes Kind der
	 * Wurzel, erstes Kind ein 15x15-Rechteck (links oben = Standort - 7.5); im Kreuzmodus
	 * ist das Rechteck unsichtbar und ein Kreuz zeigt den Standort.
	 */
	private void repaintSelection() {
		// The fields are copied now, so the queued runnable uses the state at call time.
		final Location loc = selectedLocation;
		final Point p = loc != null && loc.hasPosition() ? loc.getPosition() : null;
		final boolean kreuz = kreuzFlag;
		runInDom(new Runnable() {
			public void run() {
				// Rebuilt instead of edited. With no selection, or a location without position,
				// the mark only disappears.
				removeLayer("selectionframe");
				if (p == null) {
					return;
				}
				Element g = element("g", "id", "selectionframe");
				// A location at (100,50) gives a rectangle at (92.5,42.5) that is 15 wide, centred
				// on it.
				g.appendChild(element("rect", "x", String.valueOf(p.x - 7.5), "y", String.valueOf(p.y - 7.5), "width",
						"15", "height", "15", "style", kreuz ? "fill: none; stroke: none;"
								: "fill: none; stroke: black; stroke-width: 1;"));
				if (kreuz) {
					// Two diagonals of 6 units through the point. The invisible rectangle stays
					// the first child.
					g.appendChild(element("path", "d", "M " + (p.x - 3) + " " + (p.y - 3) + " L " + (p.x + 3) + " "
							+ (p.y + 3) + " M " + (p.x - 3) + " " + (p.y + 3) + " L " + (p.x + 3) + " " + (p.y - 3),
							"style", "stroke: black; stroke-width: 0.5;"));
				}
				getSVGDocument().getDocumentElement().appendChild(g);
			}
		});
	}

	public void selectLocation(SelectLocationEvent e) {
		Location loc = e.getLocation();
		// A null location clears the selection and the detail panel. Locations of other districts
		// are ignored.
		if (loc == null || OnClickDistrictAction.isOfDistrict(loc, districtName)) {
			selectedLocation = loc;
			repaintSelection();
			showDetail(loc, e.isFirst());
		}
	}

	/** Detail Leitungsplan: Kopie des Dokuments mit der Auswahl, Standort (Karteneinheiten), Seriennummer des Loggers */
	private void showDetail(Location loc, final boolean first) {
		final Point p = loc != null && loc.hasPosition() ? loc.getPosition() : null;
		// The serial stays empty without a position or an acoustic logger.
		final String serial = p != null && loc.hasAcousticLogger() ? String.valueOf(loc.getAcousticLogger().getSerialNumber()) : "";
		runInDom(new Runnable() {
			public void run() {
				// Cloned on the update queue after repaintSelection's queued change, so the copy
				// already contains the new selection mark.
				final SVGDocument copy = p == null ? null : (SVGDocument) getSVGDocument().cloneNode(true);
				// GuiDetail is changed on the Swing event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (copy == null) {
							GuiDetail.getInstance().clearPanel();
						} else if (first) {
							GuiDetail.getInstance().newSVGDocument(copy, p, serial);
						} else {
							GuiDetail.getInstance().setSVGDocument(copy, p, serial);
						}
					}
				});
			}
		});
	}

	public void renameLocation(RenameLocationEvent e) {
		if (OnClickDistrictAction.isOfDistrict(e.getLocation(), districtName)) {
			loadLocations();
		}
	}

	public void deleteLocationSucceeded(DeleteLocationEvent e) {
		// Only deletions in this district matter. The selection is dropped if its marker key
		// equals the deleted position, and the selection mark is then redrawn or removed.
		if (districtName != null && districtName.equals(e.getDistrictName())) {
			if (selectedLocation != null && selectedLocation.hasPosition()
					&& OnClickDistrictAction.markerKey(selectedLocation).equals(e.getPosition())) {
				selectedLocation = null;
			}
			final String id = "location:" + e.getPosition();
			runInDom(new Runnable() {
				public void run() {
					removeLayer(id);
				}
			});
			repaintSelection();
		}
	}

	public void calculateLocationState(CalculateLocationStateEvent e) {
		// A state recalculation can change marker colours, so the markers are redrawn.
		if (OnClickDistrictAction.isOfDistrict(e.getLocation(), districtName)) {
			loadLocations();
		}
	}

	// ------------------------------------------------------------------ Drucken, Aufraeumen

	/** Bereitet den Druck vor: es muss ein gezeichnetes Bild der Karte geben */
	public boolean initPrinting() {
		// Printing needs a loaded document and an image that has been rendered at least once.
		return getSVGDocument() != null && getOffScreen() != null;
	}

	public void clear() {
		// Unregisters, stops the bar, detaches mouse handling and drops model references before
		// Batik's dispose().
		LocationEventMulticaster.getInstance().removeLocationEventListener(this);
		stopProcessBar();
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		districtTree = null;
		selectedLocation = null;
		openedDistrict = null;
		dispose();
	}
}
