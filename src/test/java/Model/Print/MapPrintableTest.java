/*
 * Checks that the selected district's map prints through the print preview. The test starts the
 * desktop window, creates and opens an SVG project, draws the district Nord on the overview map
 * and clicks inside it to open the clipped district map. It then fires the panel's print-map
 * action and reads the preview pages that PrintExportDriver collects. A second part puts two
 * MapPrintables into a MyPageable book and checks the page number on the second page. The helpers
 * screen and rendered turn document points into canvas pixels and wait until a map is drawn.
 */
package Model.Print;

import static Model.SVG.MapTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;

import Model.TestDatabase;
import Model.CreateProject.CreateNewProject;
import Model.Properties.ProgramProperties;
import Model.SVG.SvgCanvas;
import View.GuiDesktopFrame;
import View.GuiDistrict;
import View.GuiSelectedDistrict;
import View.GuiCreateProject.ExtensionFileFilter;
import View.GuiPrint.PrintExportDriver;
import View.GuiProjekt.District.GuiSvgDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiSvgSelectedDistrictPanel;

/** Print the selected district's map (SVG project): the map view on one page of the preview. */
public class MapPrintableTest {

	/**
	 * Runs on the EDT and maps a document point through the canvas's view-box transform, giving
	 * the pixel where a click hits that point.
	 */
	private static Point2D screen(SvgCanvas c, double x, double y) throws Exception {
		return onEdt(() -> c.getViewBoxTransform().transform(new Point2D.Double(x, y), null));
	}

	private static SvgCanvas rendered(Container panel, String layer) throws Exception {
		SvgCanvas c = find(panel, SvgCanvas.class, null);
		// Polled every 50 ms for up to 20 s: the document must be running, the given layer must
		// exist and initPrinting must return true.
		waitFor("rendered map", () -> c.getUpdateManager() != null && c.getSVGDocument().getElementById(layer) != null
				&& c.initPrinting());
		return c;
	}

	@Test
	public void printsTheSelectedDistrictsMap() throws Exception {
		GuiDesktopFrame frame = start();
		new CreateNewProject(svgMap().getPath(), TestDatabase.unique("Druckkarte"), new ExtensionFileFilter("svg", "svg"),
				"FOURTEEN_DAY_VERSION").run();
		// The path is read from the Currentprojectpath property after the project has been
		// created.
		assertTrue(onEdt(() -> frame.openProject(ProgramProperties.getInstance().getProperty("Currentprojectpath"))));
		GuiSvgDistrictPanel panel = (GuiSvgDistrictPanel) GuiDistrict.getInstance().getPanel();
		SvgCanvas map = rendered(panel, "Districts");
		// Nord covers document points (100,100) to (300,250), so the click at (150,150) below
		// lands inside it and opens the selected-district panel.
		drawDistrict(panel, map, (x, y) -> screen(map, x, y), "Nord", Color.yellow);
		click(map, screen(map, 150, 150), MouseEvent.BUTTON1);
		GuiSvgSelectedDistrictPanel sel = (GuiSvgSelectedDistrictPanel) GuiSelectedDistrict.getInstance().getPanel();
		SvgCanvas clipped = rendered(sel, "Locations");

		// invokeLater returns at once, so the test thread can collect the preview pages while the
		// action runs on the EDT.
		SwingUtilities.invokeLater(sel::actionPrintMapButton);
		List<List<String>> pages = PrintExportDriver.previewPages();
		assertEquals(1, pages.size());
		// The first text on the page is the selected-district window's title.
		assertEquals(GuiSelectedDistrict.getInstance().getTitle(), pages.get(0).get(0));
		assertTrue(pages.get(0).toString(), pages.get(0).contains("Seite 1"));
		// the map view: the canvas's rendered picture, scaled onto the page
		assertTrue(pages.get(0).toString(), pages.get(0).contains("image " + clipped.getOffScreen().getWidth() + "x"
				+ clipped.getOffScreen().getHeight()));

		// two printables in one book: the second one gets the book's page index 1 and prints its page
		MyPageable book = new MyPageable();
		// Each printable is added with a count of 1, so the book has two pages: the overview map,
		// then the clipped map.
		book.append(new MapPrintable(map, "Uebersicht", "Seite "), new PageFormatDinA4(), 1);
		book.append(new MapPrintable(clipped, "Nord", "Seite "), new PageFormatDinA4(), 1);
		SwingUtilities.invokeLater(() -> new PreviewDialog("Drucken", null, book).setVisible(true));
		pages = PrintExportDriver.previewPages();
		assertEquals(2, pages.size());
		assertTrue(pages.get(1).toString(), pages.get(1).containsAll(Arrays.asList("Nord", "Seite 2")));
	}
}
