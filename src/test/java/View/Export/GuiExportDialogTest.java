/*
 * Opens GuiExportDialog on the Swing event thread for a district built by
 * PrintExportDriver.district: once with two of its loggers, once for the whole district. The test
 * changes the column choices in the dialog's table, presses Export and saves the file under a
 * unique name in a temp working directory. Both ways of opening must give the same CSV: a header,
 * then one row per logger, with two day columns because that count is chosen in the table.
 */
package View.Export;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.DateFormat;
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

/** D18: selected district > export: the CSV that the dialog's table gives. */
public class GuiExportDialogTest {

	private static File dir;

	/**
	 * The working directory is switched to a temp folder before the test database is configured,
	 * so files the program writes during this class land there.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		dir = TestDatabase.userDir("aza-export").dir;
		TestDatabase.use();
	}

	@Test
	public void exportsHeaderAndOneRowPerLogger() throws Exception {
		Date received = new Date();
		District d = district(TestDatabase.unique("Export"), received);
		List<AcousticLogger> loggers = Arrays.asList(d.getAcousticsLogger().get(1201), d.getAcousticsLogger().get(1202));
		exportsChosenColumnsAndDays(received, () -> new GuiExportDialog(null, "Exportauswahl", true, loggers, d));
	}

	/** the dialog for a whole district (no list of loggers): the same columns and rows */
	@Test
	public void exportsTheDaysOfTheWholeDistrictInTheirColumns() throws Exception {
		Date received = new Date();
		District d = district(TestDatabase.unique("Export"), received);
		exportsChosenColumnsAndDays(received, () -> new GuiExportDialog(null, "Exportauswahl", true, d));
	}

	private static void exportsChosenColumnsAndDays(Date received, Runnable open) throws Exception {
		SwingUtilities.invokeLater(open);
		GuiExportDialog dialog = window(GuiExportDialog.class);
		onEdt(() -> {
			JTable table = find(dialog, JTable.class);
			// Row 3 is unticked and row 5 ticked with its combo set to 2. That choice yields the
			// two Datum/Pegel pairs in the expected header.
			table.getModel().setValueAt(Boolean.FALSE, 3, 0); // ohne Leckstatus
			table.getModel().setValueAt(Boolean.TRUE, 5, 0);
			((JComboBox) table.getModel().getValueAt(5, 1)).setSelectedItem("2");
			return null;
		});
		click(button(dialog, "Export"));
		List<String> csv = saveAs(new File(dir, TestDatabase.unique("bericht"))); // ".csv" is added

		DateFormat de = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
		// Logger 1201 has no location or reading, so its missing fields show ---. The info text of
		// 1202 contains a semicolon and is therefore quoted. The reading date uses the default
		// locale's medium format, while the day columns use the German one.
		assertEquals(Arrays.asList(
				"Seriennummer;Standort;Infotext;Grundpegel;Auslesedatum;Datum:  1;Pegel:  1;Datum:  2;Pegel:  2",
				"1201;---;;18;---;---;---;---;---",
				"1202;Schule;\"Hauptstr; 5\";25;" + DateFormat.getDateInstance(DateFormat.MEDIUM).format(received) + ";"
						+ de.format(day(-1)) + ";41;" + de.format(day(-2)) + ";42"), csv);
	}
}
