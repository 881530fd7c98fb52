/*
 * Ersatz fuer de.java.print.TabelPrintable aus der Hilfsbibliothek "de.java.print",
 * die keine Paketquelle anbietet. Nur die Mitglieder, die das Projekt aufruft:
 * die Konstruktoren (Spalten-Vectoren oder JTable) und print.
 */
package de.java.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Mehrseitiger Tabellenbericht: Titel auf jeder Seite, Kopfzeile wiederholt, Zeilen mit
 * Gitterlinien, Fusszeile "Seite n". Spalten koennen verschieden lang sein (fehlende Zellen
 * bleiben leer, null wird leer). Was nicht in die Breite passt, geht auf weiteren Seiten
 * weiter (Spaltengruppen); was nicht in die Hoehe passt, ebenso (Zeilenbloecke).
 * Reihenfolge: je Zeilenblock alle Spaltengruppen.
 */
public class TabelPrintable implements Printable {

	private static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 12);
	private static final Font HEAD_FONT = new Font("SansSerif", Font.BOLD, 8);
	private static final Font CELL_FONT = new Font("SansSerif", Font.PLAIN, 8);
	/** feste Messgrundlage, damit Vorschau, Seitenzaehlung und Drucker gleich umbrechen */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	private static final double PAD = 3;

	private final String title;
	private final String pageLabel;
	private final String[] head;
	private final String[][] cells;

	/* Umbruch fuer das zuletzt benutzte Seitenformat */
	private PageFormat laidOut;
	private double[] colWidth;
	private List<int[]> groups;
	private int rowsPerPage;

	/**
	 * @param columns Spalten: columns[c] haelt die Zellen der Spalte c
	 * @param header  Spaltenueberschriften
	 */
	public TabelPrintable(Vector[] columns, Vector header, String title, String pageLabel) {
		this.title = title;
		this.pageLabel = pageLabel;
		int cols = Math.max(columns.length, header.size());
		int rows = 0;
		for (Vector col : columns) {
			rows = Math.max(rows, col.size());
		}
		head = new String[cols];
		cells = new String[rows][cols];
		for (int c = 0; c < cols; c++) {
			head[c] = c < header.size() ? text(header.get(c)) : "";
			for (int r = 0; r < rows; r++) {
				cells[r][c] = c < columns.length && r < columns[c].size() ? text(columns[c].get(r)) : "";
			}
		}
	}

	public TabelPrintable(JTable table, String title, String pageLabel) {
		this(columnsOf(table), headerOf(table), title, pageLabel);
	}

	private static Vector[] columnsOf(JTable table) {
		Vector[] columns = new Vector[table.getColumnCount()];
		for (int c = 0; c < columns.length; c++) {
			columns[c] = new Vector();
			for (int r = 0; r < table.getRowCount(); r++) {
				columns[c].add(table.getValueAt(r, c));
			}
		}
		return columns;
	}

	private static Vector headerOf(JTable table) {
		Vector header = new Vector();
		for (int c = 0; c < table.getColumnCount(); c++) {
			header.add(table.getColumnName(c));
		}
		return header;
	}

	private static String text(Object o) {
		return o == null ? "" : o.toString();
	}

	private static double lineHeight(Font f) {
		LineMetrics lm = f.getLineMetrics("Ag", FRC);
		return lm.getAscent() + lm.getDescent() + lm.getLeading();
	}

	private static double ascent(Font f) {
		return f.getLineMetrics("Ag", FRC).getAscent();
	}

	private static double width(String s, Font f) {
		return f.getStringBounds(s, FRC).getWidth();
	}

	private double titleHeight() {
		return lineHeight(TITLE_FONT) + 8;
	}

	private double headHeight() {
		return lineHeight(HEAD_FONT) + 2 * PAD;
	}

	private double rowHeight() {
		return lineHeight(CELL_FONT) + 2 * PAD;
	}

	private double footerHeight() {
		return lineHeight(CELL_FONT) + 8;
	}

	/** Spaltenbreiten, Spaltengruppen und Zeilen je Seite fuer das Format pf */
	private void layout(PageFormat pf) {
		if (pf == laidOut) {
			return;
		}
		double w = pf.getImageableWidth();
		colWidth = new double[head.length];
		groups = new ArrayList<int[]>();
		int start = 0;
		double used = 0;
		for (int c = 0; c < head.length; c++) {
			double cw = width(head[c], HEAD_FONT);
			for (String[] row : cells) {
				cw = Math.max(cw, width(row[c], CELL_FONT));
			}
			colWidth[c] = Math.min(w, Math.ceil(cw) + 2 * PAD + 2);
			if (c > start && used + colWidth[c] > w) {
				groups.add(new int[] { start, c });
				start = c;
				used = 0;
			}
			used += colWidth[c];
		}
		groups.add(new int[] { start, head.length });
		double free = pf.getImageableHeight() - titleHeight() - headHeight() - footerHeight();
		rowsPerPage = Math.max(1, (int) (free / rowHeight()));
		laidOut = pf;
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		layout(pf);
		int blocks = Math.max(1, (cells.length + rowsPerPage - 1) / rowsPerPage);
		if (pageIndex < 0 || pageIndex >= blocks * groups.size()) {
			return NO_SUCH_PAGE;
		}
		int[] group = groups.get(pageIndex % groups.size());
		int firstRow = (pageIndex / groups.size()) * rowsPerPage;
		int lastRow = Math.min(cells.length, firstRow + rowsPerPage);

		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.setColor(Color.black);
		g2.setFont(TITLE_FONT);
		g2.drawString(title == null ? "" : title, 0f, (float) ascent(TITLE_FONT));

		double y = titleHeight();
		drawRow(g2, head, group, y, headHeight(), HEAD_FONT);
		y += headHeight();
		for (int r = firstRow; r < lastRow; r++) {
			drawRow(g2, cells[r], group, y, rowHeight(), CELL_FONT);
			y += rowHeight();
		}

		g2.setFont(CELL_FONT);
		g2.drawString(pageLabel + " " + (pageIndex + 1), 0f,
				(float) (pf.getImageableHeight() - lineHeight(CELL_FONT) + ascent(CELL_FONT)));
		g2.dispose();
		return PAGE_EXISTS;
	}

	/** eine Zeile der Spaltengruppe mit Gitter; zu lange Zellen werden in ihrer Zelle abgeschnitten */
	private void drawRow(Graphics2D g2, String[] row, int[] group, double y, double h, Font font) {
		double x = 0;
		for (int c = group[0]; c < group[1]; c++) {
			int ix = (int) Math.round(x), iy = (int) Math.round(y);
			int iw = (int) Math.round(x + colWidth[c]) - ix, ih = (int) Math.round(y + h) - iy;
			g2.drawRect(ix, iy, iw, ih);
			Graphics2D cell = (Graphics2D) g2.create();
			cell.clipRect(ix, iy, iw, ih);
			cell.setFont(font);
			cell.drawString(row[c], (float) (x + PAD), (float) (y + PAD + ascent(font)));
			cell.dispose();
			x += colWidth[c];
		}
	}
}
