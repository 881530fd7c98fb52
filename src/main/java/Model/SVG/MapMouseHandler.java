package Model.SVG;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import View.GuiProjekt.District.GuiDistrictPanel;

/**
 * Maussteuerung beider Karten: mit der Hand (Verschiebemodus) zieht die linke
 * Maustaste die Karte, sonst meldet ein einfacher Linksklick den Dokumentpunkt.
 * Im Zeichenmodus eines Bezirks (GuiDistrictPanel) tut sie nichts.
 */
public class MapMouseHandler extends MouseAdapter {

	private final MapCanvas canvas;
	private Point dragStart;

	public MapMouseHandler(MapCanvas canvas) {
		this.canvas = canvas;
	}

	public void mousePressed(MouseEvent e) {
		dragStart = canvas.isMoveMapFlag() && SwingUtilities.isLeftMouseButton(e) ? e.getPoint() : null;
	}

	public void mouseDragged(MouseEvent e) {
		if (dragStart != null) {
			canvas.moveMap(e.getX() - dragStart.x, e.getY() - dragStart.y, false);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (dragStart != null) {
			canvas.moveMap(e.getX() - dragStart.x, e.getY() - dragStart.y, true);
			dragStart = null;
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1 && !canvas.isMoveMapFlag()
				&& !GuiDistrictPanel.getCreateDistrictFlag()) {
			canvas.mapClicked(canvas.getDocumentCoordinates(e.getPoint()));
		}
	}
}
