/*
 * Ersatz fuer de.java.print.PrintableWrapper aus der Hilfsbibliothek "de.java.print",
 * die keine Paketquelle anbietet. Nur die Mitglieder, die das Projekt aufruft:
 * der Konstruktor und die Methoden von java.awt.print.Pageable.
 */
package de.java.print;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Macht aus einem mehrseitigen Printable ein Pageable (fuer Vorschau und PrinterJob).
 * Alle Seiten haben dasselbe Format; die Seitenzahl wird ermittelt, indem das Printable
 * auf ein Hilfsbild gedruckt wird, bis es NO_SUCH_PAGE meldet.
 */
public class PrintableWrapper implements Pageable {

	private final Printable printable;
	private final PageFormat format;
	private int pages = -1;

	public PrintableWrapper(Printable printable, PageFormat format) {
		this.printable = printable;
		this.format = format;
	}

	public int getNumberOfPages() {
		if (pages < 0) {
			BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			int n = 0;
			try {
				while (true) {
					Graphics2D g = img.createGraphics();
					try {
						if (printable.print(g, format, n) != Printable.PAGE_EXISTS) {
							break;
						}
					} finally {
						g.dispose();
					}
					n++;
				}
			} catch (PrinterException e) {
				throw new IllegalStateException("Seite " + (n + 1) + " kann nicht gedruckt werden", e);
			}
			pages = n;
		}
		return pages;
	}

	public PageFormat getPageFormat(int pageIndex) {
		check(pageIndex);
		return format;
	}

	public Printable getPrintable(int pageIndex) {
		check(pageIndex);
		return printable;
	}

	private void check(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= getNumberOfPages()) {
			throw new IndexOutOfBoundsException("Seite " + pageIndex);
		}
	}
}
