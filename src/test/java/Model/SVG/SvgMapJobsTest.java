package Model.SVG;

import static Model.SVG.MapTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Collection;

import javax.jdo.PersistenceManager;
import javax.swing.JTable;

import org.apache.batik.swing.JSVGCanvas;
import org.junit.Test;
import org.w3c.dom.Element;

import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.TestDatabase;
import Model.CreateProject.CreateNewProject;
import Model.Project.ColorChooser;
import Model.Properties.ProgramProperties;
import View.GuiDesktopFrame;
import View.GuiDetail;
import View.GuiDistrict;
import View.GuiSelectedDistrict;
import View.GuiCreateProject.ExtensionFileFilter;
import View.GuiProjekt.District.GuiSvgDistrictPanel;
import View.GuiProjekt.District.GuiTablePanel;
import View.GuiProjekt.SelectetDistrict.GuiSvgSelectedDistrictPanel;
import kodo.query.KodoQuery;

/**
 * D3/D10/D12 with an SVG map, from opening the project in the desktop window:
 * draw a district, zoom, hand, table and back, open it from the map and from the
 * table, place and select a location, zoom to it and back, delete the district on the map.
 * Needs MariaDB (aza_test) and a display (Xvfb).
 */
public class SvgMapJobsTest {

	/** Screen point of a document point on the canvas */
	static Point2D screen(SvgCanvas c, double x, double y) throws Exception {
		// The view box transform maps document units to canvas coordinates, which are used as
		// event x/y.
		return onEdt(() -> c.getViewBoxTransform().transform(new Point2D.Double(x, y), null));
	}

	static SvgCanvas rendered(java.awt.Container panel, String layer) throws Exception {
		SvgCanvas c = find(panel, SvgCanvas.class, null);
		// Rendering counts as done once the update manager exists and the document holds the
		// layer.
		waitFor("rendered map", () -> c.getUpdateManager() != null && c.getSVGDocument().getElementById(layer) != null);
		Thread.sleep(500); // the desktop lays its windows out once more
		return c;
	}

	/** Runs the DOM queue empty, then reads an element */
	static Element element(SvgCanvas c, String id) throws Exception {
		// Batik applies DOM changes on its update queue. An empty invokeAndWait waits until
		// earlier changes have run.
		c.getUpdateManager().getUpdateRunnableQueue().invokeAndWait(() -> { });
		return c.getSVGDocument().getElementById(id);
	}

	@Test
	public void svgProjectDistrictsAndLocations() throws Exception {
		GuiDesktopFrame frame = start();
		String project = TestDatabase.unique("SvgProjekt");
		new CreateNewProject(svgMap().getPath(), project, new ExtensionFileFilter("svg", "svg"), "FOURTEEN_DAY_VERSION").run();
		// CreateNewProject sets Currentprojectpath, and the frame opens that project on the EDT.
		assertTrue(onEdt(() -> frame.openProject(ProgramProperties.getInstance().getProperty("Currentprojectpath"))));

		// D3: the project opens with its map
		GuiSvgDistrictPanel panel = (GuiSvgDistrictPanel) GuiDistrict.getInstance().getPanel();
		SvgCanvas map = rendered(panel, "Districts");

		// D10: draw a district (left clicks, right click closes, name)
		District nord = drawDistrict(panel, map, (x, y) -> screen(map, x, y), "Nord", Color.yellow);
		assertEquals(1, element(map, "Districts").getChildNodes().getLength());
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		// Evicting makes the stored district load again from the database rather than from cached
		// state.
		pm.evictAll();
		KodoQuery q = (KodoQuery) pm.newQuery(District.class, "projectName == :p && name == :n");
		Collection<?> stored = (Collection<?>) q.execute(project, "Nord");
		// The four clicked corners were stored.
		assertEquals(4, ((District) stored.iterator().next()).getPosition().npoints);
		q.close(stored);

		// zoom in/out around the centre, hand moves the map
		onEdt(() -> panel.getZoomButtonIn().doClick());
		// One zoom step goes from 100 to 150, and zooming out goes back to 100.
		assertEquals(150, map.getZoomFactor());
		onEdt(() -> panel.getZoomButtonOut().doClick());
		assertEquals(100, map.getZoomFactor());
		// This switches hand mode on. The same call below switches it off again.
		onEdt(() -> panel.actionPreformedMoveMap());
		AffineTransform before = map.getRenderingTransform();
		mouse(map, MouseEvent.MOUSE_PRESSED, new Point(200, 200), MouseEvent.BUTTON1, 1);
		mouse(map, MouseEvent.MOUSE_DRAGGED, new Point(250, 230), MouseEvent.BUTTON1, 0);
		mouse(map, MouseEvent.MOUSE_RELEASED, new Point(250, 230), MouseEvent.BUTTON1, 1);
		// Dragging by (50,30) moves the translation by the same amount.
		assertEquals(before.getTranslateX() + 50, map.getRenderingTransform().getTranslateX(), 0.01);
		assertEquals(before.getTranslateY() + 30, map.getRenderingTransform().getTranslateY(), 0.01);
		onEdt(() -> panel.actionPreformedMoveMap());

		Location loc = newLocation(nord, "Schieber");
		newLocation(nord, "Hydrant");

		// D12: open the district from the map
		click(map, screen(map, 150, 150), MouseEvent.BUTTON1);
		GuiSvgSelectedDistrictPanel sel = (GuiSvgSelectedDistrictPanel) GuiSelectedDistrict.getInstance().getPanel();
		SvgCanvas clipped = rendered(sel, "Locations");
		// Converting from screen to map units and back can shift the corners, so a tolerance of 2
		// is allowed.
		java.awt.Rectangle b = nord.getPosition().getBounds(); // the clicked points, in map units
		assertEquals(100, b.x, 2);
		assertEquals(250, b.y + b.height, 2);
		// The clipped map's view box is the district bounds grown by 3 on each side, as in
		// clipMap.
		assertEquals((b.x - 3) + ".0 " + (b.y - 3) + ".0 " + (b.width + 6) + ".0 " + (b.height + 6) + ".0",
				clipped.getSVGDocument().getRootElement().getAttribute("viewBox"));
		assertNull(clipped.getSVGDocument().getElementById("Districts"));

		// select the location in the tree, place it with a click inside the district
		selectInTree(sel.getDistrictTree(), "Schieber");
		// (20,20) lies outside the district.
		click(clipped, screen(clipped, 20, 20), MouseEvent.BUTTON1); // outside the district: not placed
		assertFalse(loc.hasPosition());
		click(clipped, screen(clipped, 150, 150), MouseEvent.BUTTON1);
		assertEquals(new Point(150, 150), loc.getPosition());
		// The marker id is "location:" followed by markerKey.
		assertNotNull(element(clipped, "location:150.0:150.0"));
		Element frameRect = (Element) element(clipped, "selectionframe").getFirstChild();
		// 150 − 142.5 = 7.5, so the frame reaches 7.5 units to each side of the location.
		assertEquals("142.5", frameRect.getAttribute("x"));

		// the detail view follows the selection: place Hydrant, click the marker of Schieber, select Hydrant
		selectInTree(sel.getDistrictTree(), "Hydrant");
		click(clipped, screen(clipped, 200, 200), MouseEvent.BUTTON1);
		// Clicking on Schieber's marker selects Schieber, and the detail view follows.
		click(clipped, screen(clipped, 150, 150), MouseEvent.BUTTON1);
		waitFor("detail of Schieber", () -> new Point(150, 150).equals(GuiDetail.getInstance().getLocationPoint()));
		selectInTree(sel.getDistrictTree(), "Hydrant");
		waitFor("detail of Hydrant", () -> new Point(200, 200).equals(GuiDetail.getInstance().getLocationPoint()));
		// The detail view shows its own document, not the clipped map's.
		assertNotSame(clipped.getSVGDocument(), find(GuiDetail.getInstance(), JSVGCanvas.class, null).getSVGDocument());

		// zoom to the location and back to all
		onEdt(() -> sel.getZoomToLocationButton().doClick());
		assertTrue(clipped.getZoomFactor() > 100);
		assertNotNull(element(clipped, "selectionframe"));
		onEdt(() -> sel.getZoomOutToAllButton().doClick());
		assertEquals(100, clipped.getZoomFactor());

		// switch to the table, open the district from the table, back to the map
		onEdt(() -> panel.actionPerformedTableButton());
		GuiTablePanel table = (GuiTablePanel) GuiDistrict.getInstance().getPanel();
		JTable t = find(table, JTable.class, null);
		// A double click on the first row opens the district in a new panel.
		mouse(t, MouseEvent.MOUSE_CLICKED, t.getCellRect(0, 0, true).getLocation(), MouseEvent.BUTTON1, 2);
		GuiSvgSelectedDistrictPanel sel2 = (GuiSvgSelectedDistrictPanel) GuiSelectedDistrict.getInstance().getPanel();
		assertNotSame(sel, sel2);
		assertNotNull(element(rendered(sel2, "Locations"), "location:150.0:150.0"));
		onEdt(() -> table.actionPerformedMapButton());
		GuiSvgDistrictPanel panel2 = (GuiSvgDistrictPanel) GuiDistrict.getInstance().getPanel();
		SvgCanvas map2 = rendered(panel2, "Districts");

		// delete the district on the map (confirmation)
		onEdt(() -> panel2.getRemoveDistrict().doClick());
		Point2D inside = screen(map2, 200, 200);
		MouseEvent delete = event(map2, MouseEvent.MOUSE_CLICKED, inside, MouseEvent.BUTTON1, 1);
		withDialogs(() -> map2.dispatchEvent(delete), null, "OK");
		onEdt(() -> panel2.getRemoveDistrict().doClick());
		assertFalse(DistrictList.getInstance().existDistrictName("Nord"));
		assertEquals(0, element(map2, "Districts").getChildNodes().getLength());
		// Deleting the district frees its colour again.
		assertTrue(ColorChooser.getInstance().getColorChoice(Color.yellow).isEnabled());
		// q is reused for the second query and closed with its result.
		q = (KodoQuery) pm.newQuery(District.class, "projectName == :p");
		stored = (Collection<?>) q.execute(project);
		assertTrue(stored.isEmpty());
		q.close(stored);
	}
}
