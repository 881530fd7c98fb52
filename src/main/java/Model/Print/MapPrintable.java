package Model.Print;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Druckt die aktuelle Kartenansicht eines selektierten Bezirks (SvgCanvas oder JpgCanvas),
 * seitengerecht skaliert, auf eine Seite.
 */
public class MapPrintable extends TitledPagePrintable {

	private final JComponent canvas;

	public MapPrintable(JComponent canvas, String title, String pageLabel) {
		super(title, pageLabel);
		this.canvas = canvas;
	}

	protected void paintContent(Graphics2D g2, Rectangle2D area) {
		int w = canvas.getWidth(), h = canvas.getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		double scale = Math.min(area.getWidth() / w, area.getHeight() / h);
		g2.translate(area.getX(), area.getY());
		g2.scale(scale, scale);
		g2.clipRect(0, 0, w, h);
		canvas.printAll(g2);
	}
}
