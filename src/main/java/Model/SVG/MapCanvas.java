package Model.SVG;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Was MapMouseHandler von einer Karte (SvgCanvas, JpgCanvas) braucht.
 */
public interface MapCanvas {

	Point2D getDocumentCoordinates(Point screen);

	boolean isMoveMapFlag();

	/** Verschiebt die Karte um (dx, dy) Bildschirmpunkte; done = Ziehen beendet */
	void moveMap(int dx, int dy, boolean done);

	/** Einfacher Linksklick ausserhalb des Zeichen- und Verschiebemodus */
	void mapClicked(Point2D doc);
}
