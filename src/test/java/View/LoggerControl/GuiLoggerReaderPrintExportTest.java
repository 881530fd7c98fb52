/*
 * Checks the logger reader dialog's printing and export of all stored values and of the last
 * reading, on a MariaDB database of its own that is dropped before and after the class. setUp
 * writes one reading of two loggers straight into that database, formats the three day headers in
 * German medium date form and opens one reader that both tests share. tearDown disposes it,
 * switches back to the shared test database and restores the day version. Tests run in name order,
 * so the export test runs before the print test, whose last step adds a new reading.
 */
package View.LoggerControl;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.TestDatabase;
import Model.Properties.ProgramProperties;
import Model.Utilities.DatabaseUtilities;
import Model.Utilities.LoggerReadingResult;
import Model.com.Az.ReceiverPair;

/**
 * Logger reader: print all, print the last reading, export all, export the last reading.
 * The reader shows every stored reading, so this test has a database of its own; the print test reads last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuiLoggerReaderPrintExportTest {

	/**
	 * The process id in the name gives each test process its own database to create and drop.
	 */
	private static final String DB = "aza_test_reader" + ProcessHandle.current().pid();
	private static File dir;
	private static GuiLoggerReader reader;
	private static String[] days = new String[3];
	private static String dayVersion;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = TestDatabase.userDir("aza-reader").dir;
		ProgramProperties p = ProgramProperties.getInstance();
		p.resetPersistenceManager();
		dropDatabase();
		p.setProperty(ProgramProperties.DATABASE_URL, "jdbc:mariadb://localhost:3306/" + DB + "?createDatabaseIfNotExist=true");
		// The value returned by setProperty is kept so tearDown can write it back; when it is
		// null, nothing is restored.
		dayVersion = (String) p.setProperty("CurrentprojectDayVersion", "FOURTEEN_DAY_VERSION");

		// eine Auslesung: 1201 mit Pegeln an drei Tagen, 1202 ohne den aeltesten Tag
		AcousticLogger[] loggers = { new AcousticLogger(1201, 14), new AcousticLogger(1202, 14) };
		// Levels are 10 * (l + 4) + i: logger 1201 (l = 0) gets 41, 42 and 43 on days 1 to 3 ago.
		// Logger 1202 (l = 1) gets only 51 and 52, which is why its oldest day prints as "----".
		MeasuredValuesMap[] values = { new MeasuredValuesMap(), new MeasuredValuesMap() };
		for (int l = 0; l < 2; l++) {
			loggers[l].setInfoText(l == 0 ? "Markt" : null);
			loggers[l].setBaseLevel(20 + l);
			loggers[l].setCurrentHigh(30 + l);
			loggers[l].setCurrentLow(10 + l);
			loggers[l].setStatusReinforcement(2);
			// l * 2 gives leak status 0 for 1201 and 2 for 1202; these show up as "kein Leck" and
			// "Leck" in the expected rows.
			loggers[l].setStatusLeak(l * 2);
			for (int i = 1; i <= 3 - l; i++) {
				MeasuredValue v = new MeasuredValue(loggers[l], day(-i), 10 * (l + 4) + i, 1, 0);
				values[l].put(v.getSelectionDay(), v);
			}
		}
		DatabaseUtilities.writeLoggerInDb(new LoggerReadingResult(loggers, values), "FOURTEEN_DAY_VERSION");
		DateFormat de = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
		for (int i = 0; i < 3; i++) {
			// days[0] is three days ago and days[2] is yesterday, so the header runs from oldest
			// to newest; the values under it read 43, 42, 41.
			days[i] = de.format(day(i - 3));
		}
		// The dialog is constructed with invokeLater so the test thread is not blocked if showing
		// it blocks; window then polls up to 20 s for it.
		SwingUtilities.invokeLater(() -> new GuiLoggerReader((Frame) null, true));
		reader = window(GuiLoggerReader.class);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		onEdt(() -> {
			reader.dispose();
			return null;
		});
		// The program is switched to the shared database before this one is dropped.
		TestDatabase.use();
		dropDatabase();
		if (dayVersion != null) {
			ProgramProperties.getInstance().setProperty("CurrentprojectDayVersion", dayVersion);
		}
	}

	private static void dropDatabase() throws Exception {
		// Connecting without a database name lets the drop run whether or not the database exists
		// yet.
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/", "aza", "aza")) {
			c.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
		}
	}

	/**
	 * Looks buttons up by private field name through reflection, unlike the driver's lookup by
	 * button text.
	 */
	private static AbstractButton button(String field) throws Exception {
		return field(reader, field);
	}

	private static String readingDate() {
		// The heading's date is read back from the database, so the expected text matches whatever
		// timestamp the stored reading carries.
		return DatabaseUtilities.getLastReadingFromDb("FOURTEEN_DAY_VERSION").getReadingDate();
	}

	@Test
	public void printsAllValuesAndTheLastReading() throws Exception {
		click(button("printAll"));
		List<List<String>> pages = previewPages();
		assertEquals(1, pages.size());
		assertEquals(Arrays.asList("Bericht - alle Messwerte", days[0], days[1], days[2],
				"43", "42", "41", "----", "52", "51", "Seite 1"), pages.get(0));

		click(button("printLastReading"));
		pages = previewPages();
		assertEquals(1, pages.size());
		// The empty strings are the blank info text of 1202 and the blank districts column of both
		// loggers.
		assertEquals(Arrays.asList("Receiverauslesung vom: " + readingDate(),
				"Seriennummer", "Infotext", "Bezirke", "Grundpegel", "Aktuell hoch", "Aktuell tief", "Verst\u00e4rkung", "Leckstatus",
				"1201", "Markt", "", "20", "30", "10", "2", "kein Leck",
				"1202", "", "", "21", "31", "11", "2", "Leck", "Seite 1"), pages.get(0));

		// a reading in the same window is the last reading now
		try (ReceiverPair rp = new ReceiverPair(9600)) {
			rp.standIn("version 14", GuiLoggerReaderTest.logger(1203, "Kirche", 1, GuiLoggerReaderTest.times(14, "30/1")));
			GuiLoggerReaderTest.press(reader, "readLogger");
			((Thread) field(reader, "readingThread")).join(30000);
		}
		click(button("printLastReading"));
		assertEquals(Arrays.asList("Receiverauslesung vom: " + readingDate(),
				"Seriennummer", "Infotext", "Bezirke", "Grundpegel", "Aktuell hoch", "Aktuell tief", "Verst\u00e4rkung", "Leckstatus",
				"1203", "Kirche", "", "20", "45", "20", "0", "kein Leck", "Seite 1"), previewPages().get(0));
	}

	@Test
	public void exportsAllValuesAndTheLastReading() throws Exception {
		// saveAs answers the file chooser and reads the written file back; each row is joined with
		// ";", and 1202 has "----" for its missing oldest day.
		click(button("exportall"));
		assertEquals(Arrays.asList("Seriennummer;" + days[0] + ";" + days[1] + ";" + days[2], "1201;43;42;41", "1202;----;52;51"),
				saveAs(new File(dir, "alle.csv")));

		click(button("exportLastReading"));
		assertEquals(Arrays.asList("Seriennummer;Infotext;Bezirke;Grundpegel;Aktuell hoch;Aktuell tief;Verst\u00e4rkung;Leckstatus",
				"1201;Markt;;20;30;10;2;kein Leck", "1202;;;21;31;11;2;Leck"), saveAs(new File(dir, "letzte.csv")));
	}
}
