package Model.SVG;

import java.awt.Polygon;

/**
 * Das Polygon eines Bezirks in Dokumentkoordinaten der Projektkarte
 * (SVG-Benutzereinheiten bzw. JPG-Pixel). Waehrend des Zeichnens wird es
 * Punkt fuer Punkt aufgebaut und danach als Position des Bezirks gespeichert.
 */
public class PolyInWork extends Polygon {

	private static final long serialVersionUID = 1L;

	public PolyInWork() {
		super();
	}

	public PolyInWork(int[] xpoints, int[] ypoints, int npoints) {
		super(xpoints, ypoints, npoints);
	}
}
