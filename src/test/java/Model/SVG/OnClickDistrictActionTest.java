/*
 * Tests the rules behind the maps on one fixed triangle: PolygonConverter's path string and corner
 * points, OnClickDistrictAction clipping an SVG document to a district's bounds, picking the
 * district and location under a point, and rollback when deleting a district fails. Tests that
 * fill the shared DistrictList singleton rely on clearList running after each test.
 */
package Model.SVG;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.TestDatabase;
import Model.Properties.ProgramProperties;
import Model.Utilities.PolygonConverter;

/** The rules the maps rest on: polygon conversion, clipping the map to a district, hit tests of a click. */
public class OnClickDistrictActionTest {

	/**
	 * Corners (10,20), (50,20), (30,60): the bounds run from x 10 to 50 and y 20 to 60, so 40 by
	 * 40.
	 */
	private static final PolyInWork TRIANGLE = new PolyInWork(new int[] { 10, 50, 30 }, new int[] { 20, 20, 60 }, 3);

	@After
	public void clearList() {
		DistrictList.getInstance().clear();
	}

	@Test
	public void polygonConversion() {
		PolygonConverter con = new PolygonConverter(TRIANGLE.xpoints, TRIANGLE.ypoints, TRIANGLE.npoints);
		assertEquals("M 10 20 L 50 20 L 30 60 Z", con.getPolygonPointsForPath());
		assertEquals(new Point2D.Double(10, 20), con.getLeftTopPoint());
		assertEquals(new Point2D.Double(50, 60), con.getRightButtonPoint());
	}

	@Test
	public void clipMapToDistrict() {
		SVGDocument doc = (SVGDocument) SVGDOMImplementation.getDOMImplementation()
				.createDocument(SVGDOMImplementation.SVG_NAMESPACE_URI, "svg", null);
		Element layer = doc.createElementNS(SVGDOMImplementation.SVG_NAMESPACE_URI, "g");
		layer.setAttributeNS(null, "id", "Districts");
		doc.getRootElement().appendChild(layer);

		OnClickDistrictAction.clipMap(doc, TRIANGLE);

		assertNull(doc.getElementById("Districts"));
		// The bounds grow by 3 on every side: 10-3=7, 20-3=17, 40+6=46.
		assertEquals("7.0 17.0 46.0 46.0", doc.getRootElement().getAttribute("viewBox"));
		assertEquals("46.0", doc.getRootElement().getAttribute("width"));
		Element outline = (Element) doc.getElementById("ActualDistrict").getFirstChild();
		assertEquals("M 10 20 L 50 20 L 30 60 Z", outline.getAttribute("d"));
	}

	@Test
	public void clickHitsTopmostDistrictAndNearestLocation() {
		District below = new District("p", "unten", new PolyInWork(new int[] { 0, 100, 100, 0 }, new int[] { 0, 0, 100, 100 }, 4), Color.yellow);
		District above = new District("p", "oben", TRIANGLE, Color.cyan);
		District unmapped = new District("p", "ohne", null, Color.pink);
		DistrictList.getInstance().add(below);
		DistrictList.getInstance().add(above);
		DistrictList.getInstance().add(unmapped);

		// (30,30) lies in both the square and the triangle, and the later-added district wins;
		// (80,80) lies only in the square. The district with no position is passed over.
		assertSame(above, OnClickDistrictAction.findDistrictAt(new Point2D.Double(30, 30)));
		assertSame(below, OnClickDistrictAction.findDistrictAt(new Point2D.Double(80, 80)));
		assertNull(OnClickDistrictAction.findDistrictAt(new Point2D.Double(150, 50)));

		Location a = new Location("a", below, Color.blue);
		a.setPosition(new Point(40, 40));
		Location b = new Location("b", below, Color.blue);
		b.setPosition(new Point(46, 40));
		below.getLocations().put("a", a);
		below.getLocations().put("b", b);
		below.getLocations().put("c", new Location("c", below, Color.blue));
		// From (44,41), a is about 4.1 away and b about 2.2, so b, the nearer one, is chosen; c
		// has no position. From (60,60), b is about 24.4 away, beyond the limit of 8, so nothing
		// is found.
		assertSame(b, OnClickDistrictAction.findLocationAt(below, new Point2D.Double(44, 41), 8));
		assertNull(OnClickDistrictAction.findLocationAt(below, new Point2D.Double(60, 60), 8));
		assertEquals("46.0:40.0", OnClickDistrictAction.markerKey(b));
	}

	@Test
	public void deleteThatFailsRollsBackAndKeepsTheDistrict() throws Exception {
		TestDatabase.use();
		// Never made persistent, so the delete fails, and the dialog it then shows is answered
		// with OK.
		District unsaved = new District("p", "ungespeichert", TRIANGLE, Color.cyan);
		DistrictList.getInstance().add(unsaved);
		// Starts as true, so the assertFalse below shows that deleteDistrict really returned
		// false.
		AtomicBoolean deleted = new AtomicBoolean(true);
		MapTestSupport.withDialogs(() -> deleted.set(OnClickDistrictAction.deleteDistrict(unsaved, false)), null, "OK");
		assertFalse(deleted.get());
		assertFalse(ProgramProperties.getInstance().getPersistenceManager().currentTransaction().isActive());
		assertSame(unsaved, DistrictList.getInstance().get(0));
	}
}
