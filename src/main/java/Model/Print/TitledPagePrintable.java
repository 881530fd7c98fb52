package Model.Print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Eine Druckseite mit Titel oben, Inhalt in der Mitte und Fusszeile (Seitentext + Seitennummer) unten.
 * Gemeinsame Grundlage von MapPrintable und ChartPrintable.
 */
abstract class TitledPagePrintable implements Printable {

	private static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 12);
	private static final Font FOOTER_FONT = new Font("SansSerif", Font.PLAIN, 8);

	private final String title;
	private final String pageLabel;
	/** die Seite des Buchs (MyPageable), auf der das Printable steht: die erste, nach der gefragt wird */
	private int page = -1;

	/**
	 * @param pageLabel Seitentext mit Leerzeichen am Ende ("Seite ")
	 */
	TitledPagePrintable(String title, String pageLabel) {
		this.title = title;
		this.pageLabel = pageLabel;
	}

	/** zeichnet den Inhalt in den Bereich area (Seitenkoordinaten) */
	protected abstract void paintContent(Graphics2D g2, Rectangle2D area);

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// The first pageIndex asked for becomes this printable's page. Every other index gets
		// NO_SUCH_PAGE, so one instance prints exactly one page of the book.
		if (page < 0) {
			page = pageIndex;
		}
		if (pageIndex != page) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(Color.black);
		g2.setFont(TITLE_FONT);
		FontMetrics tm = g2.getFontMetrics();
		double x = pf.getImageableX(), y = pf.getImageableY();
		g2.drawString(title == null ? "" : title, (float) x, (float) (y + tm.getAscent()));

		g2.setFont(FOOTER_FONT);
		FontMetrics fm = g2.getFontMetrics();
		double bottom = y + pf.getImageableHeight();
		g2.drawString(pageLabel + (pageIndex + 1), (float) x, (float) (bottom - fm.getDescent()));

		// The content area starts 8 points below the title line and ends 8 points above the footer
		// line. For example, imageable height 700, title height 15 and footer height 10 leave 700
		// - 15 - 8 - 10 - 8 = 659.
		double top = y + tm.getHeight() + 8;
		Rectangle2D area = new Rectangle2D.Double(x, top, pf.getImageableWidth(), bottom - fm.getHeight() - 8 - top);
		// This is a separate copy so the clip applies only to paintContent, not to g2.
		Graphics2D content = (Graphics2D) g2.create();
		content.clip(area);
		paintContent(content, area);
		content.dispose();
		g2.dispose();
		return PAGE_EXISTS;
	}
}
