/*
 * Swing panel that shows a JPG map under a zoom-and-pan transform and draws districts or locations
 * over it with Java2D. With no district name it is the overview: it draws district polygons,
 * collects clicks into a polygon in progress, and hands finished polygons and clicks to
 * OnClickDistrictAction. With a district name it listens for location events, draws the district's
 * positioned locations plus a selection frame or cross, and feeds GuiDetail. Mouse input arrives
 * through MapMouseHandler, and each model change goes through reload(), which rebuilds the shapes
 * list and repaints.
 */
package Model.JPG;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.DeleteLocationEvent;
import Model.Events.SelectedDistrict.LocationEventListener;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Events.SelectedDistrict.RenameLocationEvent;
import Model.Events.SelectedDistrict.SelectLocationEvent;
import Model.Project.ColorChoice;
import Model.Project.ColorChooser;
import Model.Properties.ProgramProperties;
import Model.SVG.MapCanvas;
import Model.SVG.MapMouseHandler;
import Model.SVG.OnClickDistrictAction;
import Model.SVG.OnClickDistrictInterface;
import Model.SVG.PolyInWork;
import View.GuiDetail;
import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;

/**
 * JPG-Karte mit Zoom und Verschiebung; Bezirke, Standorte und Auswahl werden mit
 * Java2D darueber gezeichnet. Zwei Arten wie SvgCanvas: Uebersicht (Projektbild mit
 * den Bezirkspolygonen) und selektierter Bezirk (eigenes Bild des Bezirks mit den
 * Standorten). Dokumentkoordinaten sind Bildpunkte.
 */
public class JpgCanvas extends JPanel implements MapCanvas, OnClickDistrictInterface, LocationEventListener {

	private static final long serialVersionUID = 1L;
	/**
	 * zoomToLocation shows the image at 300 % around the chosen location.
	 */
	private static final double LOCATION_ZOOM = 3;

	/**
	 * Null selects overview mode in paintComponent, reload and mapClicked; the value is fixed for
	 * the canvas's whole life.
	 */
	private final String districtName;
	private final int dayVersion;
	private BufferedImage image;
	/**
	 * A document point p appears on screen at offset + drag + zoom * p.
	 */
	private double zoom = 1;
	private double offsetX, offsetY;
	/**
	 * Pending pan during a mouse drag; moveMap folds it into the offset when the drag ends.
	 */
	private int dragX, dragY;
	private boolean moveMapFlag;
	/**
	 * Set by zoomToLocation and cleared by resetPic; it chooses between drawing a cross and a
	 * frame at the selected position.
	 */
	private boolean kreuzFlag;
	private PolyInWork polyInWork = new PolyInWork();
	/**
	 * End of the rubber-band line in document coordinates, drawn from the last polygon vertex to
	 * the pointer.
	 */
	private Point2D moveLineEnd;
	private DistrictTree2 districtTree;
	private Location selectedLocation;
	private Point selectedPosition;
	private District openedDistrict;
	private final MapMouseHandler mouseHandler;
	/** was gezeichnet wird (Bezirke bzw. Standorte), gelesen ausserhalb des Zeichnens */
	private List<Object[]> shapes = new ArrayList<Object[]>();

	/** Uebersicht: das Projektbild */
	public JpgCanvas(String picturePath, int dayVersion) {
		this(picturePath, null, dayVersion);
	}

	/** Selektierter Bezirk: das eigene Bild des Bezirks */
	public JpgCanvas(String picturePath, String districtName, int dayVersion) {
		this.districtName = districtName;
		this.dayVersion = dayVersion;
		setBackground(Color.white);
		try {
			// If reading fails, image stays null and the panel still works: no picture is drawn,
			// the preferred size comes from the superclass, clicks in selected mode count as
			// outside, and showDetail clears the detail panel.
			image = ImageIO.read(new File(picturePath));
		} catch (IOException ex) {
			ProgramProperties.getInstance().loggException("JpgCanvas JpgCanvas Methode", ex);
		}
		mouseHandler = new MapMouseHandler(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		// Only selected-district canvases listen, so the event handlers below always see a
		// non-null districtName.
		if (districtName != null) {
			LocationEventMulticaster.getInstance().addLocationEventListener(this);
		}
	}

	public Dimension getPreferredSize() {
		return image == null ? super.getPreferredSize() : new Dimension(image.getWidth(), image.getHeight());
	}

	// ------------------------------------------------------------------ Transformationen

	/** Bildpunkte -> Bildschirmpunkte */
	private AffineTransform toScreen() {
		// Translate first, then scale. Example: with zoom 2, offset (10, 0) and no drag, the
		// document point (5, 5) lands on screen at (20, 10).
		AffineTransform at = AffineTransform.getTranslateInstance(offsetX + dragX, offsetY + dragY);
		at.scale(zoom, zoom);
		return at;
	}

	public Point2D getDocumentCoordinates(Point screen) {
		try {
			// Maps back from the screen; the fallback returns the screen point unchanged and can
			// only happen when zoom is 0.
			return toScreen().inverseTransform(screen, null);
		} catch (NoninvertibleTransformException e) {
			return new Point2D.Double(screen.x, screen.y);
		}
	}

	public void zoom(double factor) {
		// Keeps the panel centre fixed. With width 400, offsetX 0 and factor 2, offsetX becomes
		// 200 - 200 * 2 = -200, and the document point 200 that sat at screen 200 still lands
		// there: -200 + 2 * 200 = 200.
		offsetX = getWidth() / 2.0 - (getWidth() / 2.0 - offsetX) * factor;
		offsetY = getHeight() / 2.0 - (getHeight() / 2.0 - offsetY) * factor;
		zoom *= factor;
		repaint();
	}

	public int getZoomFactor() {
		// Zoom as a rounded percentage, so zoom 1.5 gives 150.
		return (int) Math.round(zoom * 100);
	}

	public boolean isMoveMapFlag() {
		return moveMapFlag;
	}

	public void setMoveMapFlag(boolean flag) {
		moveMapFlag = flag;
		setCursor(Cursor.getPredefinedCursor(flag ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * During a drag, dx and dy are the total displacement since the drag began and replace the
	 * pending values. The final call with done set must carry that same total, because it is added
	 * to the offset and the pending values are reset to 0.
	 */
	public void moveMap(int dx, int dy, boolean done) {
		if (done) {
			offsetX += dx;
			offsetY += dy;
			dragX = dragY = 0;
		} else {
			dragX = dx;
			dragY = dy;
		}
		repaint();
	}

	/** Ganzes Bild, 100 %, Auswahl wieder als Rahmen */
	public void resetPic() {
		zoom = 1;
		offsetX = offsetY = 0;
		kreuzFlag = false;
		repaint();
	}

	/** Zentriert und vergroessert den ausgewaehlten Standort und markiert ihn mit einem Kreuz */
	public void zoomToLocation() {
		if (selectedLocation != null && selectedLocation.hasPosition()) {
			zoom = LOCATION_ZOOM;
			// Puts the location at the panel centre. With width 600 and x 100, offsetX = 300 - 3 *
			// 100 = 0, so the point lands at 0 + 3 * 100 = 300.
			offsetX = getWidth() / 2.0 - zoom * selectedLocation.getPosition().getX();
			offsetY = getHeight() / 2.0 - zoom * selectedLocation.getPosition().getY();
			kreuzFlag = true;
			repaint();
		}
	}

	// ------------------------------------------------------------------ Zeichnen

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Works on a copy so the antialiasing hint and strokes don't carry into the rest of
		// Swing's painting; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		AffineTransform at = toScreen();
		if (image != null) {
			g2.drawImage(image, at, null);
		}
		// Drawn after the image and before the polygon-in-progress or selection, so those overlays
		// stay on top.
		for (Object[] shape : shapes) {
			if (districtName == null) {
				paintDistrict(g2, at, shape);
			} else {
				paintLocation(g2, at, shape);
			}
		}
		if (districtName == null) {
			paintPolyInWork(g2, at);
		} else {
			paintSelection(g2, at);
		}
		g2.dispose();
	}

	/** shape = {Name, Polygon, Farbe, geoeffnet} */
	private void paintDistrict(Graphics2D g2, AffineTransform at, Object[] shape) {
		Color c = (Color) shape[2];
		// The polygon scales with the zoom, while stroke width and label stay in screen pixels.
		Shape s = at.createTransformedShape((Polygon) shape[1]);
		boolean opened = (Boolean) shape[3];
		// An opened district is filled more opaquely (alpha 150 instead of 80) and outlined
		// thicker (4 instead of 2).
		g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), opened ? 150 : 80));
		g2.fill(s);
		g2.setColor(c);
		g2.setStroke(new BasicStroke(opened ? 4 : 2));
		g2.draw(s);
		g2.setColor(Color.black);
		Rectangle2D b = s.getBounds2D();
		g2.drawString((String) shape[0], (int) b.getCenterX(), (int) b.getCenterY());
	}

	/** shape = {Name, Position, Farbe} */
	private void paintLocation(Graphics2D g2, AffineTransform at, Object[] shape) {
		// Only the centre is transformed, so the marker stays a 10-pixel circle at any zoom and
		// the label sits 8 pixels to its right.
		Point2D p = at.transform((Point) shape[1], null);
		g2.setColor((Color) shape[2]);
		g2.fillOval((int) p.getX() - 5, (int) p.getY() - 5, 10, 10);
		g2.setColor(Color.black);
		g2.drawOval((int) p.getX() - 5, (int) p.getY() - 5, 10, 10);
		g2.drawString((String) shape[0], (int) p.getX() + 8, (int) p.getY() + 4);
	}

	private void paintPolyInWork(Graphics2D g2, AffineTransform at) {
		g2.setColor(Color.red);
		g2.setStroke(new BasicStroke(1));
		Point2D last = null;
		// Vertices are drawn as 5x5 squares joined in click order; the outline is not closed here.
		for (int i = 0; i < polyInWork.npoints; i++) {
			Point2D p = at.transform(new Point(polyInWork.xpoints[i], polyInWork.ypoints[i]), null);
			g2.fillRect((int) p.getX() - 2, (int) p.getY() - 2, 5, 5);
			if (last != null) {
				g2.drawLine((int) last.getX(), (int) last.getY(), (int) p.getX(), (int) p.getY());
			}
			last = p;
		}
		if (last != null && moveLineEnd != null) {
			Point2D p = at.transform(moveLineEnd, null);
			g2.drawLine((int) last.getX(), (int) last.getY(), (int) p.getX(), (int) p.getY());
		}
	}

	/** Rahmen (15x15 Bildpunkte) um den ausgewaehlten Standort, nach dem Zoom auf ihn ein Kreuz */
	private void paintSelection(Graphics2D g2, AffineTransform at) {
		if (selectedPosition == null) {
			return;
		}
		Point2D p = at.transform(selectedPosition, null);
		int x = (int) p.getX(), y = (int) p.getY();
		g2.setColor(Color.black);
		if (kreuzFlag) {
			g2.drawLine(x - 10, y - 10, x + 10, y + 10);
			g2.drawLine(x - 10, y + 10, x + 10, y - 10);
		} else {
			// The frame spans 15 image pixels scaled by the zoom: at zoom 2, half is 15, giving a
			// 30-pixel square.
			int half = (int) Math.round(7.5 * zoom);
			g2.drawRect(x - half, y - half, 2 * half, 2 * half);
		}
	}

	/** Liest Bezirke (Uebersicht) bzw. Standorte (selektierter Bezirk) fuer das Zeichnen neu */
	private void reload() {
		// A new list is built and swapped in with one assignment, so a paint already iterating the
		// old list is undisturbed.
		List<Object[]> list = new ArrayList<Object[]>();
		if (districtName == null) {
			for (District d : DistrictList.getInstance()) {
				// Districts without a polygon are skipped, and a district with no colour is drawn
				// gray.
				if (d.getPosition() != null) {
					list.add(new Object[] { d.getName(), d.getPosition(), d.getColor() == null ? Color.gray : d.getColor(),
							Boolean.valueOf(d == openedDistrict) });
				}
			}
		} else if (districtTree != null && districtTree.getDistrict() != null) {
			for (Location loc : districtTree.getDistrict().getLocations().values()) {
				if (loc.hasPosition()) {
					list.add(new Object[] { loc.getName(), loc.getPosition(),
							loc.getColor() == null ? Color.blue : loc.getColor() });
				}
			}
			// The selected position is recomputed only here, so the frame follows a moved or
			// removed location only after a reload.
			selectedPosition = selectedLocation != null && selectedLocation.hasPosition() ? selectedLocation.getPosition() : null;
		}
		shapes = list;
		repaint();
	}

	// ------------------------------------------------------------------ Uebersicht: Bezirke

	public void loadDistricts(ColorChooser chooser) {
		for (District d : DistrictList.getInstance()) {
			if (d.getColor() != null) {
				// Disables the ColorChoice for each colour already used by a district, so a new
				// district cannot take it.
				chooser.getColorChoice(d.getColor()).setEnable(false);
			}
		}
		reload();
	}

	public void paintDistrictPoint(Point screen) {
		Point2D doc = getDocumentCoordinates(screen);
		// Document coordinates are rounded to whole image pixels before they are stored as a
		// vertex.
		polyInWork.addPoint((int) Math.round(doc.getX()), (int) Math.round(doc.getY()));
		repaint();
	}

	public void paintMoveLine(Point screen) {
		// The rubber-band line appears only after the first vertex exists.
		if (polyInWork.npoints > 0) {
			moveLineEnd = getDocumentCoordinates(screen);
			repaint();
		}
	}

	public void paintDistrictPolygon(ColorChoice sender) {
		// Needs at least three vertices. If there are fewer, or createDistrict returns null, the
		// points are kept so drawing can go on.
		if (polyInWork.npoints >= 3 && OnClickDistrictAction.createDistrict(polyInWork, sender) != null) {
			clearPoints();
			reload();
		}
	}

	public boolean isPolygonPainting() {
		return polyInWork.npoints > 0;
	}

	public void clearPoints() {
		polyInWork = new PolyInWork();
		moveLineEnd = null;
		repaint();
	}

	public void onClickDistrictClear() {
		openedDistrict = null;
		reload();
	}

	public void mapClicked(Point2D doc) {
		if (districtName == null) {
			// The district returned by the click becomes the opened one and is drawn highlighted.
			openedDistrict = OnClickDistrictAction.overviewClicked(doc, dayVersion, this, false);
		} else if (districtTree != null) {
			// The bounds test uses image pixels; with no image, every click counts as outside.
			boolean inside = image != null && doc.getX() >= 0 && doc.getY() >= 0 && doc.getX() < image.getWidth()
					&& doc.getY() < image.getHeight();
			// 8 / zoom turns an 8-screen-pixel click tolerance into document units; at zoom 2 that
			// is 4 image pixels.
			OnClickDistrictAction.selectedClicked(districtTree, selectedLocation, doc, 8 / zoom, inside);
		}
		reload();
	}

	// ------------------------------------------------------------------ Selektierter Bezirk: Standorte

	public void setDistrictTree(DistrictTree2 tree) {
		this.districtTree = tree;
	}

	public DistrictTree2 getDistrictTree() {
		return districtTree;
	}

	/** Die Standorte werden beim Zeichnen aus dem Bezirk gelesen */
	public void loadLocations() {
		reload();
	}

	public void selectLocation(SelectLocationEvent e) {
		Location loc = e.getLocation();
		// Ignores selections of locations in other districts; a null location clears the
		// selection.
		if (loc == null || OnClickDistrictAction.isOfDistrict(loc, districtName)) {
			selectedLocation = loc;
			reload();
			// Called after reload because it needs the fresh selectedPosition and shapes.
			showDetail();
		}
	}

	/** Detail Leitungsplan: Bild des Bezirks, gezeichnete Standorte, Standort, Seriennummer des Loggers */
	private void showDetail() {
		if (image == null || selectedPosition == null) {
			GuiDetail.getInstance().clearPanel();
			return;
		}
		// Markers are drawn at the identity transform onto a transparent image the size of the
		// map, so they line up with image pixels.
		BufferedImage markers = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = markers.createGraphics();
		for (Object[] shape : shapes) {
			paintLocation(g2, new AffineTransform(), shape);
		}
		g2.dispose();
		// selectedLocation is non-null here, because reload sets selectedPosition only when a
		// location is selected. The serial number label is empty when no logger is installed.
		GuiDetail.getInstance().setPicture(image, markers, selectedPosition, selectedLocation.hasAcousticLogger()
				? String.valueOf(selectedLocation.getAcousticLogger().getSerialNumber()) : "");
	}

	public void renameLocation(RenameLocationEvent e) {
		reload();
	}

	public void deleteLocationSucceeded(DeleteLocationEvent e) {
		// Clears the selection only when the deleted marker's position key equals the selected
		// location's key in this district.
		if (districtName.equals(e.getDistrictName()) && selectedLocation != null && selectedLocation.hasPosition()
				&& OnClickDistrictAction.markerKey(selectedLocation).equals(e.getPosition())) {
			selectedLocation = null;
		}
		reload();
	}

	public void calculateLocationState(CalculateLocationStateEvent e) {
		reload();
	}

	public void clear() {
		// After clear, the canvas gets no more location events or mouse input, and a reload in
		// selected mode draws no locations because districtTree is null.
		LocationEventMulticaster.getInstance().removeLocationEventListener(this);
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		districtTree = null;
		selectedLocation = null;
		openedDistrict = null;
	}
}
