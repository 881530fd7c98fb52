package Model.Utilities;

import java.awt.geom.Point2D;

/**
 * Wandelt die Punkte eines Bezirkspolygons in SVG-Pfaddaten und liefert
 * die Ecken des umschliessenden Rechtecks.
 */
public class PolygonConverter {

	private final int[] xpoints;
	private final int[] ypoints;
	private final int npoints;

	public PolygonConverter(int[] xpoints, int[] ypoints, int npoints) {
		this.xpoints = xpoints;
		this.ypoints = ypoints;
		this.npoints = npoints;
	}

	/** (kleinstes x, kleinstes y) der Punkte */
	public Point2D getLeftTopPoint() {
		int x = Integer.MAX_VALUE, y = Integer.MAX_VALUE;
		for (int i = 0; i < npoints; i++) {
			x = Math.min(x, xpoints[i]);
			y = Math.min(y, ypoints[i]);
		}
		return new Point2D.Double(x, y);
	}

	/** (groesstes x, groesstes y) der Punkte */
	public Point2D getRightButtonPoint() {
		int x = Integer.MIN_VALUE, y = Integer.MIN_VALUE;
		for (int i = 0; i < npoints; i++) {
			x = Math.max(x, xpoints[i]);
			y = Math.max(y, ypoints[i]);
		}
		return new Point2D.Double(x, y);
	}

	/** Geschlossener SVG-Pfad "M x0 y0 L x1 y1 ... Z" */
	public String getPolygonPointsForPath() {
		StringBuilder path = new StringBuilder();
		for (int i = 0; i < npoints; i++) {
			path.append(i == 0 ? "M " : " L ").append(xpoints[i]).append(' ').append(ypoints[i]);
		}
		return path.append(" Z").toString();
	}
}
