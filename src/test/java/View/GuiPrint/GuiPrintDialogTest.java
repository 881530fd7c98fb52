/*
 * Checks that the district print dialog, opened either with a list of two loggers or for the whole
 * district, turns the choices made in its selection table into a print preview. Both tests share
 * one helper, which edits the table on the event thread, accepts the dialog, and then compares the
 * preview pages' texts, joined in page order, with the expected header and the two logger rows.
 */
package View.GuiPrint;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import Model.AcousticLogger;
import Model.District;
import Model.TestDatabase;

/** D17: selected district > print: columns and days chosen in the dialog, the preview's pages. */
public class GuiPrintDialogTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestDatabase.userDir("aza-print");
		TestDatabase.use();
	}

	@Test
	public void printsTheChosenColumnsAndDaysOverAsManyPagesAsNeeded() throws Exception {
		District d = district(TestDatabase.unique("Druck"), new Date());
		List<AcousticLogger> loggers = Arrays.asList(d.getAcousticsLogger().get(1201), d.getAcousticsLogger().get(1202));
		printsChosenColumnsAndDays(() -> new GuiPrintDialog(null, "Druckauswahl", true, loggers, d));
	}

	/** the dialog for a whole district (no list of loggers): the same columns and rows */
	@Test
	public void printsTheDaysOfTheWholeDistrictInTheirColumns() throws Exception {
		District d = district(TestDatabase.unique("Druck"), new Date());
		printsChosenColumnsAndDays(() -> new GuiPrintDialog(null, "Druckauswahl", true, d));
	}

	private static void printsChosenColumnsAndDays(Runnable open) throws Exception {
		// The dialog is opened by a queued task, so this thread goes on and picks up the window
		// with window(...).
		SwingUtilities.invokeLater(open);
		GuiPrintDialog dialog = window(GuiPrintDialog.class);
		List<String> shown = onEdt(() -> {
			JTable table = find(dialog, JTable.class);
			table.getModel().setValueAt(Boolean.FALSE, 4, 0); // ohne Auslesedatum
			table.getModel().setValueAt(Boolean.TRUE, 5, 0); // mit Pegeln
			((JComboBox) table.getModel().getValueAt(5, 1)).setSelectedItem("3");
			List<String> texts = new ArrayList<String>();
			// Painting the table into a Recorder collects the texts it draws, so the assertion
			// below can check the day count shown in the rendered combo box.
			table.printAll(new Recorder(texts));
			return texts;
		});
		assertTrue("the chosen number of days is shown: " + shown, shown.contains("3"));
		click(button(dialog, "\u00dcbernehmen"));
		List<List<String>> pages = previewPages();

		DateFormat de = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
		List<String> header = new ArrayList<String>(Arrays.asList("Seriennummer", "Standort", "Infotext", "Grundpegel", "Leckstatus"));
		List<String> row1201 = new ArrayList<String>(Arrays.asList("1201", "---", "", "18", "---"));
		List<String> row1202 = new ArrayList<String>(Arrays.asList("1202", "Schule", "Hauptstr; 5", "25", "m\u00f6gliches Leck"));
		// With 3 chosen days, each day adds a date column and a level column, so 5 fixed columns
		// plus 3 × 2 give 11; logger 1202's expected row has date day(-i) and level 40 + i, e.g.
		// 41 for one day back.
		for (int i = 1; i <= 3; i++) {
			header.addAll(Arrays.asList("Datum:  " + i, "Pegel:  " + i));
			row1201.addAll(Arrays.asList("---", "---"));
			row1202.addAll(Arrays.asList(de.format(day(-i)), "" + (40 + i)));
		}
		// 11 Spalten passen nicht auf eine A4-Seite: sie gehen auf weiteren Seiten weiter
		assertTrue("pages: " + pages, pages.size() > 1);
		List<String> head = new ArrayList<String>(), first = new ArrayList<String>(), second = new ArrayList<String>();
		for (int p = 0; p < pages.size(); p++) {
			List<String> texts = pages.get(p);
			assertEquals("Bezirk: Nord", texts.get(0));
			assertEquals("Seite " + (p + 1), texts.get(texts.size() - 1));
			// A page holds the title, a header cell and two row cells per column, then the footer;
			// 14 texts give cols = (14 - 2) / 3 = 4, and the next assert rejects any count not of
			// that form.
			int cols = (texts.size() - 2) / 3; // Titel, Kopf, zwei Zeilen, Fuss
			assertEquals(2 + 3 * cols, texts.size());
			// Slices are appended page by page, so columns continued on later pages join up in
			// order for the comparisons below.
			head.addAll(texts.subList(1, 1 + cols));
			first.addAll(texts.subList(1 + cols, 1 + 2 * cols));
			second.addAll(texts.subList(1 + 2 * cols, 1 + 3 * cols));
		}
		assertEquals(header, head);
		assertEquals(row1201, first);
		assertEquals(row1202, second);
	}
}
