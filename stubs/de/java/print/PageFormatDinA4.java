/*
 * Ersatz fuer de.java.print.PageFormatDinA4 aus der Hilfsbibliothek "de.java.print",
 * die keine Paketquelle anbietet. Nur die Mitglieder, die das Projekt aufruft:
 * der Konstruktor (setOrientation wird von PageFormat geerbt).
 */
package de.java.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * PageFormat im Hochformat auf DIN A4 (210 x 297 mm) mit 1,5 cm Rand.
 */
public class PageFormatDinA4 extends PageFormat {

	/** 1 mm in Punkt (1/72 Zoll) */
	private static final double MM = 72.0 / 25.4;

	public PageFormatDinA4() {
		Paper paper = new Paper();
		double rand = 15 * MM;
		paper.setSize(210 * MM, 297 * MM);
		paper.setImageableArea(rand, rand, 210 * MM - 2 * rand, 297 * MM - 2 * rand);
		setPaper(paper);
		setOrientation(PORTRAIT);
	}
}
