package Model.Print;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartPanel;

/**
 * Druckt das Wertediagramm eines Loggers (das Diagramm des ChartPanels) auf eine Seite.
 */
public class ChartPrintable extends TitledPagePrintable {

	private final ChartPanel panel;

	public ChartPrintable(ChartPanel panel, String title, String pageLabel) {
		super(title, pageLabel);
		this.panel = panel;
	}

	protected void paintContent(Graphics2D g2, Rectangle2D area) {
		panel.getChart().draw(g2, area);
	}
}
