/*
 * Static helpers that turn a click on the overview map or on a selected district's map (SVG or
 * JPG) into project actions. Hit tests find the topmost district whose polygon holds a document
 * point and the nearest placed location within a radius. Creating, deleting and placing run in
 * their own transaction on the single PersistenceManager from ProgramProperties, and keep
 * DistrictList and the district colour choices in step with the database, undoing in-memory
 * changes when the transaction fails. Opening a district picks table or map view, stores that
 * choice in ProjectProperties and, for SVG, clips the project map to the district outline.
 */
package Model.SVG;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.util.SVGConstants;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.Events.District.ColorChancheEvent;
import Model.Events.District.ColorChancheEventMulticaster;
import Model.JPG.JpgCanvas;
import Model.Language.LocationTransform;
import Model.Project.ColorChoice;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import Model.Utilities.PolygonConverter;
import View.GuiChart;
import View.GuiDetail;
import View.GuiSelectedDistrict;
import View.GuiValueList;
import View.GuiProjekt.District.GuiDistrictPanel;
import View.GuiProjekt.District.GuiTablePanel;
import View.GuiProjekt.SelectetDistrict.GuiJpgSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiSvgSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiTabelSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;
import View.Utilities.DistrictInputDialogs;

/**
 * Was ein Klick auf eine Karte (SVG oder JPG) ausloest: Bezirk finden, anlegen,
 * loeschen und oeffnen, Standort finden, platzieren und im Baum auswaehlen.
 * Gemeinsam fuer SvgCanvas und JpgCanvas.
 */
public class OnClickDistrictAction {

	/**
	 * Only static members; no instances.
	 */
	private OnClickDistrictAction() {
	}

	/** Oberster Bezirk (zuletzt gezeichnet) der Projektliste, dessen Polygon den Dokumentpunkt enthaelt */
	public static District findDistrictAt(Point2D doc) {
		// Walks a copy from the end, so when polygons overlap the district added last (drawn on
		// top) wins.
		List<District> list = new ArrayList<District>(DistrictList.getInstance());
		for (int i = list.size() - 1; i >= 0; i--) {
			District d = list.get(i);
			// Districts without a polygon (no outline drawn yet) can never be hit.
			if (d.getPosition() != null && d.getPosition().contains(doc)) {
				return d;
			}
		}
		return null;
	}

	/** Der platzierte Standort des Bezirks, der dem Dokumentpunkt am naechsten liegt (hoechstens radius entfernt) */
	public static Location findLocationAt(District district, Point2D doc, double radius) {
		Location found = null;
		// Starting at radius means only locations at most radius away qualify; because of <=, a
		// later location at the same distance replaces an earlier one.
		double best = radius;
		for (Location loc : district.getLocations().values()) {
			if (loc.hasPosition()) {
				double dist = loc.getPosition().distance(doc);
				if (dist <= best) {
					best = dist;
					found = loc;
				}
			}
		}
		return found;
	}

	/**
	 * Klick auf die Uebersichtskarte: im Loeschmodus den Bezirk unter dem Punkt loeschen,
	 * sonst ihn oeffnen.
	 * @return der geoeffnete Bezirk, sonst null
	 */
	public static District overviewClicked(Point2D doc, int dayVersion, OnClickDistrictInterface canClear, boolean svg) {
		District d = findDistrictAt(doc);
		if (d == null) {
			return null;
		}
		// In delete mode the district is deleted instead of opened, and null is returned even when
		// the deletion succeeds; the svg flag is inverted because deleteDistrict expects the JPG
		// case.
		if (GuiDistrictPanel.getRemoveDistrictFlag()) {
			deleteDistrict(d, !svg);
			return null;
		}
		openDistrict(d, dayVersion, canClear, svg);
		return d;
	}

	/**
	 * Klick auf die Karte des selektierten Bezirks: eine Standortmarke unter dem Punkt wird
	 * im Baum ausgewaehlt; sonst bekommt der ausgewaehlte, noch nicht platzierte Standort
	 * den Punkt als Position (nur innerhalb des Bezirks).
	 * @return true, wenn ein Standort platziert wurde
	 */
	public static boolean selectedClicked(DistrictTree2 tree, Location selected, Point2D doc, double radius,
			boolean insideDistrict) {
		// A hit on any placed marker takes priority: the marker is selected, no location is
		// placed, and false is returned.
		Location hit = findLocationAt(tree.getDistrict(), doc, radius);
		if (hit != null) {
			selectInTree(tree, hit);
		} else if (selected != null && !selected.hasPosition() && selected.getDistrict() == tree.getDistrict()
				&& insideDistrict) {
			// Reached only for a selected, unplaced location of this tree's district (identity
			// compare) when the caller reports the point inside the outline.
			placeLocation(selected, doc);
			tree.repaint();
			return true;
		}
		return false;
	}

	/** Schluessel einer Standortmarke, wie ihn DeleteLocationEvent sendet */
	public static String markerKey(Location loc) {
		// Must only be called for a placed location, since the position is dereferenced; X and Y
		// are joined with a colon.
		return loc.getPosition().getX() + ":" + loc.getPosition().getY();
	}

	/** Gehoert der Standort zum Bezirk mit diesem Namen? */
	public static boolean isOfDistrict(Location loc, String districtName) {
		// False for a null location or one without a district instead of throwing.
		return loc != null && loc.getDistrict() != null && loc.getDistrict().getName().equals(districtName);
	}

	/**
	 * Fragt den Namen des neuen Bezirks ab und speichert ihn mit dem Polygon.
	 * Wird der Name eines Bezirks ohne Polygon gewaehlt, so bekommt dieser das Polygon.
	 * @return der Bezirk oder null (abgebrochen oder Fehler)
	 */
	public static District createDistrict(PolyInWork polygon, ColorChoice sender) {
		LocationTransform lt = LocationTransform.getInstance();
		String msg = lt.getLangValue("ScgCanvasDistrictNameInsert", "Bitte geben Sie den Namen des Bezirks ein.");
		String title = lt.getLangValue("AddDistrictNameTitel", "Eingabe Bezirksname");
		Object[] options = { lt.getLangValue("OkButton", "OK"), lt.getLangValue("ChancelButton", "Abbrechen") };
		// Districts without a polygon are offered as choices so an existing district can receive
		// this outline.
		List<String> withoutMap = new ArrayList<String>();
		for (District d : DistrictList.getInstance()) {
			if (d.getPosition() == null) {
				withoutMap.add(d.getName());
			}
		}
		Object answer = withoutMap.isEmpty() ? DistrictInputDialogs.showInputDialog(msg, title, options)
				: DistrictInputDialogs.showInputDialog(msg, title, options, withoutMap.toArray());
		// Null means the dialog was cancelled.
		if (answer == null) {
			return null;
		}
		String name = answer.toString().trim();
		District existing = DistrictList.getInstance().getDistrictByName(name);
		// An empty name or a district that already has a polygon is rejected; an existing district
		// without a polygon falls through and gets this one.
		if (name.equals("") || (existing != null && existing.getPosition() != null)) {
			String key = name.equals("") ? "CanvasAlertEmptyDistrict" : "CanvasAlertDublicateDistrict";
			String text = name.equals("")
					? "Achtung!\nJeder Bezirk muss einen Namen im Projekt haben; Bezirke ohne Namen sind nicht zulässig."
					: "Achtung!\nEs existiert bereits ein Bezirk mit dem gewählten Namen im Projekt.";
			JOptionPane.showMessageDialog(null, lt.getLangValue(key, text),
					lt.getLangValue(key + "FrameText", "Benennungsfehler"), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			District district = existing;
			if (district == null) {
				// The project name comes from the program settings key "Currentprojectname", not
				// from the project settings.
				String projectName = (String) ProgramProperties.getInstance().get("Currentprojectname");
				district = new District(projectName, name, polygon, sender.getColor());
				DistrictList.getInstance().add(district);
				pm.makePersistent(district);
				// Locks the chosen colour so no second district can take it.
				sender.setEnable(false);
			} else {
				district.setPosition(polygon);
			}
			tx.commit();
			// Reloads all districts from the database after the commit.
			pm.refreshAll(DistrictList.getInstance());
			return district;
		} catch (Exception e) {
			if (tx.isActive()) {
				tx.rollback();
			}
			// Only a new district needs in-memory undo: it is removed from the list by name and
			// its colour unlocked; a changed position on an existing district is left to the
			// rollback.
			if (existing == null) {
				DistrictList.getInstance().removeElement(DistrictList.getInstance().getDistrictByName(name));
				sender.setEnable(true);
			}
			ProgramProperties.getInstance().loggException("OnClickDistrictAction createDistrict Methode", e);
			return null;
		}
	}

	/**
	 * Loescht den Bezirk nach Rueckfrage, wie die Bezirkstabelle es tut
	 * (GuiTablePanel.removeDistrictMessage); bei JPG-Projekten auch sein Bildverzeichnis.
	 * @return true, wenn geloescht
	 */
	public static boolean deleteDistrict(District dist, boolean jpg) {
		LocationTransform lt = LocationTransform.getInstance();
		Object[] options = { lt.getLangValue("OkButton", "OK"), lt.getLangValue("ChancelButton", "Abbrechen") };
		String messageText = lt.getLangValue("OnClickDistrictActionWarningText",
				"Achtung!\nSie sind in Begriff einen Bezirk zu löschen.");
		String frameText = lt.getLangValue("OnClickDistrictActionFrameText", "Daten werden gelöscht");
		int answer = JOptionPane.showOptionDialog(null, messageText, frameText + " - " + dist.getName(),
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		if (answer != 0) {
			return false;
		}
		ProjectProperties props = ProjectProperties.getInstance();
		String pathKey = "District" + dist.getName() + "Path";
		// Picture folder and its two keys are removed before the database transaction begins and
		// are not restored by the rollback below.
		if (jpg && props.hasPicture(dist.getName()) && props.getProperty(pathKey) != null) {
			deleteTree(new File(props.getProperty(pathKey)));
			props.remove(pathKey);
			props.remove("District" + dist.getName() + "Pic");
			try {
				// A failed save is only logged; the deletion continues.
				props.saveProperties();
			} catch (IOException ex) {
				ProgramProperties.getInstance().loggException("OnClickDistrictAction deleteDistrict Methode", ex);
			}
		}
		Color color = dist.getColor();
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		// Remembered so a failed transaction can put the district back at the same position,
		// keeping the draw order findDistrictAt depends on.
		int index = DistrictList.getInstance().indexOf(dist);
		try {
			tx.begin();
			DistrictList.getInstance().remove(dist);
			// Locations and loggers are deleted before the district itself.
			pm.deletePersistent(dist.getLocations());
			pm.deletePersistent(dist.getAcousticsLogger());
			pm.deletePersistent(dist);
			GuiSelectedDistrict.getInstance().clearPanel();
			GuiValueList.getInstance().clearPanel();
			GuiChart.getInstance().clearPanel();
			GuiDetail.getInstance().clearPanel();
			// Reports the deleted district's colour so listeners such as ColorChooser unlock it
			// again.
			ColorChancheEventMulticaster.getInstance().handelColorChancheEvent(
					new ColorChancheEvent(dist, 3652498, color));
			tx.commit();
			pm.refreshAll(DistrictList.getInstance());
			return true;
		} catch (Exception e) {
			if (tx.isActive()) {
				tx.rollback();
			}
			// Reinserts only if the removal above actually happened.
			if (index >= 0 && !DistrictList.getInstance().contains(dist)) {
				DistrictList.getInstance().insertElementAt(dist, index);
			}
			ProgramProperties.getInstance().loggException("OnClickDistrictAction deleteDistrict Methode", e);
			return false;
		}
	}

	/**
	 * Depth-first: children are deleted before their directory; for a plain file listFiles gives
	 * null and it is deleted directly. Failed deletes are ignored.
	 */
	public static void deleteTree(File root) {
		File[] files = root.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteTree(f);
			}
		}
		root.delete();
	}

	/**
	 * Oeffnet den Bezirk im Fenster "Selektierter Bezirk" in der Ansicht, die
	 * District&lt;name&gt;Viewing nennt (wie GuiTablePanel.loadSvg/JpgSelektedDistrict).
	 */
	public static void openDistrict(District dist, int dayVersion, OnClickDistrictInterface canClear, boolean svg) {
		ProjectProperties props = ProjectProperties.getInstance();
		String viewingKey = "District" + dist.getName() + "Viewing";
		// "Has a map" means a polygon in SVG projects but an existing picture file in JPG
		// projects.
		boolean hasMap = svg ? dist.getPosition() != null : props.hasPicture(dist.getName());
		String mapVersion = svg ? GuiTablePanel.SVG_MAP_VERSION : GuiTablePanel.JPG_MAP_VERSION;
		GuiSelectedDistrictPanel panel;
		try {
			// Table view when there is no map or the stored choice is table, otherwise map view;
			// the choice is saved each time, and a failing save (for example no open project)
			// skips setting the panel.
			if (!hasMap || "TABLE_VIEWING".equals(props.getProperty(viewingKey))) {
				props.setProperty(viewingKey, "TABLE_VIEWING");
				props.saveProperties();
				panel = new GuiTabelSelectedDistrictPanel(dist, dayVersion, mapVersion);
			} else {
				props.setProperty(viewingKey, "MAP_VIEWING");
				props.saveProperties();
				if (svg) {
					// Project map path is built from the project keys "Pojectpath" and "PojectPic"
					// as spelled.
					String path = props.getProperty("Pojectpath") + ProgramProperties.getInstance().getFileSepperator()
							+ props.getProperty("PojectPic");
					SvgCanvas canvas = new SvgCanvas(clipMap(loadDocument(path), (PolyInWork) dist.getPosition()),
							dist.getName(), dayVersion);
					panel = new GuiSvgSelectedDistrictPanel(canvas, dist, canClear, dayVersion);
				} else {
					JpgCanvas canvas = new JpgCanvas(props.getPicturePath(dist.getName()), dist.getName(), dayVersion);
					panel = new GuiJpgSelectedDistrictPanel(dist, canvas, dayVersion, canClear);
				}
				// Only the map panels are filled with data here.
				panel.updateData();
			}
			GuiSelectedDistrict.getInstance().setPanel(panel);
		} catch (IOException ex) {
			ProgramProperties.getInstance().loggException("OnClickDistrictAction openDistrict Methode", ex);
		}
	}

	/** Liest eine SVG-Datei (Dateipfad, kein URI) */
	public static SVGDocument loadDocument(String path) throws IOException {
		SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
		// The factory takes a URI, so the file path is converted first.
		return (SVGDocument) factory.createDocument(new File(path).toURI().toString());
	}

	/**
	 * Schneidet die Projektkarte auf den Bezirk zu: Bezirksebene entfernen,
	 * Umriss rot gestrichelt einzeichnen, viewBox = Umriss +-3.
	 */
	public static SVGDocument clipMap(SVGDocument doc, PolyInWork polygon) {
		// Removes the overview's district layer so only this district's outline is drawn.
		Element layer = doc.getElementById("Districts");
		if (layer != null) {
			layer.getParentNode().removeChild(layer);
		}
		PolygonConverter con = new PolygonConverter(polygon.xpoints, polygon.ypoints, polygon.npoints);
		Point2D leftTop = con.getLeftTopPoint();
		Point2D rightBottom = con.getRightButtonPoint();
		// Bounds padded by 3 on every side; e.g. bounds (10,20)-(110,70) give x=7, y=17, w=106,
		// h=56, so viewBox "7.0 17.0 106.0 56.0".
		double x = leftTop.getX() - 3, y = leftTop.getY() - 3;
		double w = rightBottom.getX() + 3 - x, h = rightBottom.getY() + 3 - y;
		Element group = doc.createElementNS(SVGConstants.SVG_NAMESPACE_URI, "g");
		group.setAttribute("id", "ActualDistrict");
		Element path = doc.createElementNS(SVGConstants.SVG_NAMESPACE_URI, "path");
		path.setAttribute("d", con.getPolygonPointsForPath());
		path.setAttribute("style", "fill: none; stroke: red; stroke-width: 0.8; stroke-dasharray: 9, 3;");
		group.appendChild(path);
		Element root = doc.getRootElement();
		root.appendChild(group);
		root.setAttributeNS(null, "viewBox", x + " " + y + " " + w + " " + h);
		// Width and height equal the viewBox size, so one document unit is one unit of the SVG's
		// own size before zooming.
		root.setAttributeNS(null, "width", String.valueOf(w));
		root.setAttributeNS(null, "height", String.valueOf(h));
		return doc;
	}

	/** Setzt die Kartenposition eines Standortes (eigene Transaktion) */
	public static void placeLocation(Location loc, Point2D doc) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			// Rounds to whole coordinates, e.g. (12.5, 7.4) becomes (13, 7).
			loc.setPosition(new Point((int) Math.round(doc.getX()), (int) Math.round(doc.getY())));
			tx.commit();
		} catch (Exception e) {
			if (tx.isActive()) {
				tx.rollback();
			}
			ProgramProperties.getInstance().loggException("OnClickDistrictAction placeLocation Methode", e);
		}
	}

	/** Waehlt den Standort im Baum aus; der Baum meldet die Auswahl dann selbst (SelectLocationEvent) */
	public static void selectInTree(DistrictTree2 tree, Location loc) {
		// Looks the location up by name under the root; if no node matches, nothing is selected.
		DefaultMutableTreeNode node = tree.getLocation((DefaultMutableTreeNode) tree.getModel().getRoot(), loc.getName());
		if (node != null) {
			TreePath path = new TreePath(node.getPath());
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
		}
	}
}
