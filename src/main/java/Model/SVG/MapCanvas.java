package Model.SVG;

import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.JButton;

/**
 * Was MapMouseHandler von einer Karte (SvgCanvas, JpgCanvas) braucht.
 */
public interface MapCanvas {

	double ZOOM_STEP = 1.5;

	/** Der Knopf vergroessert die Karte um ZOOM_STEP */
	default void zoomIn(JButton button) {
		button.addActionListener(e -> zoom(ZOOM_STEP));
	}

	/** Der Knopf verkleinert die Karte um ZOOM_STEP */
	default void zoomOut(JButton button) {
		button.addActionListener(e -> zoom(1 / ZOOM_STEP));
	}

	/** Zoomt um die Mitte der Ansicht */
	void zoom(double factor);

	Point2D getDocumentCoordinates(Point screen);

	boolean isMoveMapFlag();

	/** Verschiebt die Karte um (dx, dy) Bildschirmpunkte; done = Ziehen beendet */
	void moveMap(int dx, int dy, boolean done);

	/** Einfacher Linksklick ausserhalb des Zeichen- und Verschiebemodus */
	void mapClicked(Point2D doc);
}
