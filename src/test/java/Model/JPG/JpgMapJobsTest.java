package Model.JPG;

import static Model.SVG.MapTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;

import org.junit.Test;

import Model.District;
import Model.Location;
import Model.TestDatabase;
import Model.CreateProject.CreateNewProject;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import View.GuiDesktopFrame;
import View.GuiDetail;
import View.GuiDistrict;
import View.GuiSelectedDistrict;
import View.GuiCreateProject.ExtensionFileFilter;
import View.GuiProjekt.District.GuiJPGDistrictPanel;
import View.GuiProjekt.District.GuiSvgDistrictPanel;
import View.GuiProjekt.District.GuiTablePanel;
import View.GuiProjekt.SelectetDistrict.GuiJpgSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiTabelSelectedDistrictPanel;

/**
 * D3/D10/D12 with a JPG map: draw a district, zoom, open it from the map (table view,
 * no picture yet), give it its own picture, place and select a location, zoom to it
 * and back; and an SVG project without a map that gets one later.
 * Needs MariaDB (aza_test) and a display (Xvfb).
 */
public class JpgMapJobsTest {

	@Test
	public void jpgProjectDistrictGetsItsOwnPicture() throws Exception {
		GuiDesktopFrame frame = start();
		String project = TestDatabase.unique("JpgProjekt");
		// The project map is 400 by 300 pixels.
		new CreateNewProject(jpgMap("stadt.jpg", 400, 300).getPath(), project, new ExtensionFileFilter("jpg", "jpg"),
				"FOURTEEN_DAY_VERSION").run();
		assertTrue(onEdt(() -> frame.openProject(ProgramProperties.getInstance().getProperty("Currentprojectpath"))));

		// A JPG project opens with the JPG district panel.
		GuiJPGDistrictPanel panel = (GuiJPGDistrictPanel) GuiDistrict.getInstance().getPanel();
		JpgCanvas map = find(panel, JpgCanvas.class, null);
		// 100 %: picture pixel = screen point
		District sued = drawDistrict(panel, map, (x, y) -> new Point2D.Double(x, y), "Sued", Color.cyan);

		// zoom keeps the centre of the view
		Point centre = new Point(map.getWidth() / 2, map.getHeight() / 2);
		// The document point under the view centre must not move when zooming.
		Point2D before = map.getDocumentCoordinates(centre);
		onEdt(() -> panel.getZoomButtonIn().doClick());
		// One zoom step goes from 100 to 150 percent.
		assertEquals(150, map.getZoomFactor());
		// A tolerance of half a pixel allows for rounding.
		assertEquals(before.getX(), map.getDocumentCoordinates(centre).getX(), 0.5);
		onEdt(() -> panel.getZoomButtonOut().doClick());
		assertEquals(100, map.getZoomFactor());

		// open from the map: no own picture yet -> table view
		click(map, new Point(150, 150), MouseEvent.BUTTON1);
		GuiTabelSelectedDistrictPanel table = (GuiTabelSelectedDistrictPanel) GuiSelectedDistrict.getInstance().getPanel();
		// The viewing mode is stored per district under "District" + name + "Viewing".
		assertEquals("TABLE_VIEWING", ProjectProperties.getInstance().getProperty("DistrictSuedViewing"));

		Location loc = newLocation(sued, "Hydrant");
		// A second location makes the tree selection decide which one gets placed.
		newLocation(sued, "Schieber");
		// map button: "Karte laden?" yes, picture loader, file chooser, OK
		File picture = jpgMap("sued.jpg", 200, 100);
		withDialogs(() -> table.actionPerformedMapViewButton(), null, "Ja", null, "", picture, null, null, "Ok");
		assertTrue(ProjectProperties.getInstance().hasPicture("Sued"));
		// The chosen picture is copied; the stored path must point to an existing file.
		assertTrue(new File(ProjectProperties.getInstance().getPicturePath("Sued")).isFile());
		GuiJpgSelectedDistrictPanel sel = (GuiJpgSelectedDistrictPanel) GuiSelectedDistrict.getInstance().getPanel();
		// the table panel is no longer shown: removing it leaves the picture panel
		onEdt(() -> GuiSelectedDistrict.getInstance().removePanel(table));
		assertSame(sel, GuiSelectedDistrict.getInstance().getPanel());
		JpgCanvas own = find(sel, JpgCanvas.class, null);
		// At 100 percent the canvas is as wide as the 200-pixel district picture.
		assertEquals(200, own.getPreferredSize().width);

		// place and select a location, zoom to it and back
		selectInTree(sel.getDistrictTree(), "Schieber");
		click(own, new Point(150, 70), MouseEvent.BUTTON1);
		selectInTree(sel.getDistrictTree(), "Hydrant");
		// x = 250 lies beyond the 200-pixel width, so the click must not set a position.
		click(own, new Point(250, 50), MouseEvent.BUTTON1); // outside the picture
		assertFalse(loc.hasPosition());
		click(own, new Point(60, 40), MouseEvent.BUTTON1);
		// At 100 percent the picture pixel equals the clicked screen point.
		assertEquals(new Point(60, 40), loc.getPosition());
		// the detail view follows the selection (clicks on the markers)
		click(own, new Point(150, 70), MouseEvent.BUTTON1);
		assertEquals(new Point(150, 70), GuiDetail.getInstance().getLocationPoint());
		click(own, new Point(60, 40), MouseEvent.BUTTON1);
		assertEquals(new Point(60, 40), GuiDetail.getInstance().getLocationPoint());
		// Switching the selection replaces the detail content instead of adding to it.
		assertEquals(1, GuiDetail.getInstance().getContentPane().getComponentCount());
		onEdt(() -> sel.getZoomToLocationButton().doClick());
		// Zooming to a location uses 300 percent.
		assertEquals(300, own.getZoomFactor());
		Point2D mid = own.getDocumentCoordinates(new Point(own.getWidth() / 2, own.getHeight() / 2));
		// The view centre lands on the location's x = 60.
		assertEquals(60, mid.getX(), 0.5);
		onEdt(() -> sel.getZoomOutToAllButton().doClick());
		assertEquals(100, own.getZoomFactor());
	}

	@Test
	public void projectWithoutMapGetsOneLater() throws Exception {
		GuiDesktopFrame frame = start();
		String project = TestDatabase.unique("OhneKarte");
		new CreateNewProject(null, project, new ExtensionFileFilter("svg", "svg"), "FOURTEEN_DAY_VERSION").run();
		assertTrue(onEdt(() -> frame.openProject(ProgramProperties.getInstance().getProperty("Currentprojectpath"))));
		GuiTablePanel table = (GuiTablePanel) GuiDistrict.getInstance().getPanel();

		withDialogs(() -> table.actionPerformedMapButton(), null, "Ja", null, "", svgMap(), null, null, "Ok");
		assertEquals("stadt.svg", ProjectProperties.getInstance().getProperty("PojectPic"));
		assertTrue(new File(ProjectProperties.getInstance().getProperty("Pojectpath"), "stadt.svg").isFile());
		assertTrue(GuiDistrict.getInstance().getPanel() instanceof GuiSvgDistrictPanel);
	}
}
