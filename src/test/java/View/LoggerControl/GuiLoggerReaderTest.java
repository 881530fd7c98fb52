package View.LoggerControl;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.jdo.PersistenceManager;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Model.AcousticLogger;
import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.MeasuredValue;
import Model.TestDatabase;
import Model.CreateProject.CreateNewProject;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Az.ReceiverPair;
import View.GuiCreateProject.ExtensionFileFilter;
import View.GuiMoveMeasurement.GuiMoveMeasurement;
import View.GuiMoveMeasurement.Trash;
import View.GuiMoveMeasurement.SeletionTable.CompareTable;
import View.LoggerControl.InfoWriter.GuiInfoWriter;
import View.LoggerControl.InfoWriter.GuiProcessWriting;
import View.LoggerControl.InfoWriter.InfoWriterTable;
import View.LoggerControl.InfoWriter.InfoWriterTableModel;

/**
 * D14 (Logger auslesen: laden, Bezirk waehlen, Uebernehmen, automatische Auswahl, zweite Auslesung,
 * Papierkorb; 14, 21 und 1 Tag) und D15 (Standortnamen und Infotexte in den Empfaenger, russisch und
 * tuerkisch ueber die Konverter) durch GuiLoggerReader und GuiInfoWriter, gegen den Empfaenger-Ersatz
 * an socat und MariaDB. Der Leser zeigt alle nicht zugeordneten Werte der Datenbank: eigene Datenbank.
 */
public class GuiLoggerReaderTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// A fixed database name, dropped and recreated empty each time the class runs.
		ownDatabase("aza_test_logger_reader");
	}

	@AfterClass
	public static void tearDown() {
		// Resets the persistence manager so later classes get a fresh one on the shared test
		// database.
		ProgramProperties.getInstance().resetPersistenceManager();
		TestDatabase.use();
	}

	/** Arbeitsverzeichnis im Temp-Ordner; richtet die Datenbank db leer ein und verbindet das Programm damit */
	public static void ownDatabase(String db) throws Exception {
		TestDatabase.userDir("aza-reader");
		ProgramProperties p = ProgramProperties.getInstance();
		p.resetPersistenceManager();
		// Dropping first and then setting createDatabaseIfNotExist in the URL lets the MariaDB
		// driver create the database empty on the next connect.
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/", "aza", "aza")) {
			c.createStatement().execute("DROP DATABASE IF EXISTS " + db);
		}
		p.setProperty(ProgramProperties.DATABASE_URL, "jdbc:mariadb://localhost:3306/" + db + "?createDatabaseIfNotExist=true");
		p.setProperty(ProgramProperties.DATABASE_USER, "aza");
		p.setProperty(ProgramProperties.DATABASE_PASSWORD, "aza");
	}

	/** neues Projekt ohne Karte mit den Bezirken Nord (gelb) und Sued (cyan), wie der Assistent und DistrictTable sie anlegen */
	public static District[] project(String dayVersion) {
		String name = TestDatabase.unique("Netz");
		new CreateNewProject(null, name, new ExtensionFileFilter("jpg", "jpg"), dayVersion).run();
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		District[] d = { new District(name, "Nord", null, Color.yellow), new District(name, "Sued", null, Color.cyan) };
		for (District x : d) {
			// The districts also go into DistrictList, because choose finds a district's row in
			// the reader's list by its index there.
			DistrictList.getInstance().add(x);
			pm.makePersistent(x);
		}
		pm.currentTransaction().commit();
		return d;
	}

	/** Logger-Zeile des Empfaenger-Ersatzes: Empfang days Tage nach heute um 8 Uhr, Tageswerte neuester zuerst */
	static String logger(int serial, String info, int days, String values) {
		// The long constant keeps days * 86400000 from overflowing int. For example, serial 1401,
		// info "Markt" and days -1 give "1401;0;0;20;20;45;Markt;" followed by yesterday's date, "
		// 08:00;" and the values.
		long t = System.currentTimeMillis() + days * 86400000L;
		return serial + ";0;0;20;20;45;" + info + ";" + new SimpleDateFormat("yyyy-MM-dd").format(t) + " 08:00;" + values;
	}

	/**
	 * times(3, "10/0") gives "10/0 10/0 10/0", that is, n space-separated copies of one daily
	 * value.
	 */
	static String times(int n, String value) {
		String[] v = new String[n];
		Arrays.fill(v, value);
		return String.join(" ", v);
	}

	static void press(Object dialog, String button) throws Exception {
		// doClick runs inside invokeAndWait, so this is only for buttons that do not open a modal
		// dialog; those go through click.
		AbstractButton b = field(dialog, button);
		onEdt(() -> {
			b.doClick();
			return null;
		});
	}

	/** oeffnet den Loggerleser; mit Empfaenger (rp != null) laedt er dessen Logger und wartet auf das Ende */
	static GuiLoggerReader reader(ReceiverPair rp) throws Exception {
		SwingUtilities.invokeLater(() -> new GuiLoggerReader((Frame) null, true));
		GuiLoggerReader r = window(GuiLoggerReader.class);
		if (rp != null) {
			// Loading runs in readingThread, joined for up to 30 s. The empty onEdt task then
			// waits until event-thread work queued by the reading has run before the test reads
			// the tables.
			press(r, "readLogger");
			((Thread) field(r, "readingThread")).join(30000);
			onEdt(() -> null);
		}
		return r;
	}

	/** liest die Logger mit dem Empfaenger-Ersatz (Tagesversion version) in den Leser */
	static GuiLoggerReader read(int version, String... loggers) throws Exception {
		try (ReceiverPair rp = new ReceiverPair(9600)) {
			// The first line announces the day version, and the logger lines follow it.
			String[] lines = new String[loggers.length + 1];
			lines[0] = "version " + version;
			System.arraycopy(loggers, 0, lines, 1, loggers.length);
			rp.standIn(lines);
			// The ReceiverPair is closed only when reader returns, which is after loading has
			// finished.
			return reader(rp);
		}
	}

	/** Bezirk in der Liste anklicken (seine Farbe), Zeilen rows markieren, "Auswahl Uebernehmen" */
	static void choose(GuiLoggerReader r, District d, int... rows) throws Exception {
		JList<?> list = field(r, "districts");
		LoggerTable t = field(r, "tableLogger");
		onEdt(() -> {
			int i = DistrictList.getInstance().indexOf(d);
			Rectangle b = list.getCellBounds(i, i);
			list.setSelectedIndex(i);
			// The click lands 2 px inside the district's cell, so the list's mouse handling sees
			// the district just selected.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, b.x + 2, b.y + 2, 1, false));
			for (int row : rows) {
				t.addRowSelectionInterval(row, row);
			}
			// Selecting every column makes each chosen row select all its days; two 14-day rows
			// give the 28 selection keys asserted later.
			t.setColumnSelectionInterval(0, t.getColumnCount() - 1);
			return null;
		});
		press(r, "setSelection");
	}

	/** "Fertigstellen": ordnet im eigenen Thread zu und schliesst den Leser */
	static void finish(GuiLoggerReader r) throws Exception {
		press(r, "applay");
		// Polls up to 30 s for the reader to close, then joins each thread running code of a
		// GuiLoggerReader inner class for up to 10 s.
		for (int i = 0; i < 300 && r.isDisplayable(); i++) {
			Thread.sleep(100);
		}
		assertFalse(r.isDisplayable());
		for (Thread th : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : th.getStackTrace()) {
				if (e.getClassName().startsWith(GuiLoggerReader.class.getName() + "$")) {
					th.join(10000); // der Zuordnungs-Thread frischt danach noch die Fenster auf
				}
			}
		}
	}

	static int count(AcousticLogger l, District d) {
		// The tests pass a null district to count the values not yet assigned to any district.
		return l.getMeasuredValuesMap(d, -1).size();
	}

	static AcousticLogger row(GuiLoggerReader r, int row) throws Exception {
		return ((LoggerTableModel) ((JTable) field(r, "tableLogger")).getModel()).getAcousticLogger(row);
	}

	/** D14, 14 Tage: zuordnen, zweite Auslesung mit einem neuen Tag, automatische Auswahl, Standortfarbe, Papierkorb */
	@Test
	public void readAssignAutoSelectAndTrash() throws Exception {
		District[] d = project("FOURTEEN_DAY_VERSION");
		District nord = d[0];
		GuiLoggerReader r = read(14, logger(1401, "Markt", -1, times(14, "10/0")), logger(1402, "", -1, times(14, "10/0")),
				logger(1403, "", -1, times(14, "35/1")));
		LoggerTable t = field(r, "tableLogger");
		assertEquals(3, t.getRowCount());
		assertEquals(14, t.getColumnCount());
		AcousticLogger first = row(r, 0), third = row(r, 2);
		assertEquals(1401, first.getSerialNumber());
		choose(r, nord, 0, 1);
		assertEquals(Color.yellow, t.getColor());
		// Two rows times 14 day columns gives 28 selected cells.
		assertEquals(28, t.getSelectionKey().size());
		finish(r);
		assertEquals(new HashSet<Integer>(Arrays.asList(1401, 1402)), nord.getAcousticsLogger().keySet());
		assertEquals(14, count(first, nord));
		// 1403 was not selected, so none of its values went to Nord.
		assertEquals(0, count(third, nord));
		assertEquals(Arrays.asList("Nord"), Arrays.asList(first.getAssignedDistricts()));

		// Standort mit Logger 1401, wie ihn das Ablegen im Bezirksbaum setzt: alle Werte leise -> gruen
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		Location loc = new Location("Markt", nord, Color.green);
		loc.setBaseLevel(20);
		loc.setAcousticLogger(first);
		nord.getLocations().put(loc.getName(), loc);
		pm.currentTransaction().commit();

		// zweite Auslesung: ein Tag mehr (heute, Pegel 60), die 13 uebrigen Tage sind schon gespeichert
		r = read(14, logger(1401, "Markt", 0, "60/0 " + times(13, "10/0")), logger(1402, "", 0, "60/0 " + times(13, "10/0")),
				logger(1403, "", 0, times(14, "35/1")));
		t = field(r, "tableLogger");
		assertEquals(15, t.getColumnCount());
		assertEquals(15, count(first, null) + count(first, nord));
		assertEquals("----", t.getValueAt(0, 0));
		press(r, "automaticSelect");
		// Automatic selection picks only the new column 14 of rows 0 and 1, the loggers already in
		// Nord, and colors them yellow; 1403 in row 2 is not picked.
		assertEquals(new HashSet<String>(Arrays.asList("0:14", "1:14")), t.getSelectionKey().keySet());
		assertEquals(Color.yellow, t.getSelectionKey().get("0:14"));
		finish(r);
		assertEquals(15, count(first, nord));
		assertEquals(0, count(first, null));
		// The refresh picks up the colour the assignment thread stored for the location.
		pm.refresh(loc);
		assertEquals("Lecktag heute bei 14 leisen Tagen: Leckverdacht", Color.orange, loc.getColor());
		assertSame(loc, nord.getLocations().get("Markt"));
		// 1403 stays unassigned with 15 open values: 14 from the first reading and 1 from the
		// second.
		assertEquals(15, count(third, null));

		// Logger 1403 aus dem Leser in den Papierkorb
		r = reader(null);
		JTable fixed = field(r, "fixedTable");
		assertEquals("1403", fixed.getValueAt(0, 0));
		onEdt(() -> {
			fixed.changeSelection(0, 0, false, false);
			return null;
		});
		// click is used because moveToTrash opens the GuiMoveMeasurement window, which window then
		// waits for.
		click(field(r, "moveToTrash"));
		GuiMoveMeasurement mm = window(GuiMoveMeasurement.class);
		onEdt(() -> {
			((CompareTable) field(mm, "selectTable")).checkAllRows();
			((AbstractButton) field(mm, "forward")).doClick();
			JTree tree = field(mm, "tree");
			// The trash is expected as the first child of the tree's root.
			DefaultMutableTreeNode trash = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(0);
			assertTrue(trash.getUserObject() instanceof Trash);
			tree.setSelectionPath(new TreePath(trash.getPath()));
			((AbstractButton) field(mm, "accept")).doClick();
			return null;
		});
		// Polls up to 10 s for the logger table to hide once no open values are left.
		for (int i = 0; i < 100 && ((JTable) field(r, "tableLogger")).isVisible(); i++) {
			Thread.sleep(100);
		}
		assertEquals(0, count(third, null));
		assertEquals(Trash.getInstance().getTrashDistrict(), third.getAssignedDistricts()[0]);
		assertEquals(15, count(third, third.getDistricts().values().iterator().next()));
		assertFalse("keine Werte mehr offen", ((JTable) field(r, "tableLogger")).isVisible());
		GuiLoggerReader last = r;
		onEdt(() -> {
			last.dispose();
			return null;
		});
	}

	/** D14, 21 Tage (16 Tageswerte) und 1 Tag: laden und einem Bezirk zuordnen */
	@Test
	public void readAndAssignTwentyOneAndOneDay() throws Exception {
		// Each row gives the day version, the expected count of daily values (16 for the 21-day
		// version) and the serial number.
		int[][] versions = { { 21, 16, 2101 }, { 1, 1, 101 } };
		for (int[] v : versions) {
			District sued = project(v[0] == 1 ? "ONE_DAY_VERSION" : "TWENTYONE_DAY_VERSION")[1];
			// ein Bezirk ohne Farbe vor Sued: er bekommt keine Werte, die Zuordnung geht weiter
			District ohne = new District(sued.getProjectName(), "Ost", null, null);
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			pm.currentTransaction().begin();
			pm.makePersistent(ohne);
			pm.currentTransaction().commit();
			// Putting Ost at index 0 shifts Sued down one row in the list; choose still finds Sued
			// through its DistrictList index.
			DistrictList.getInstance().insertElementAt(ohne, 0);
			GuiLoggerReader r = read(v[0], logger(v[2], "", -1, times(v[1], "30/0")));
			LoggerTable t = field(r, "tableLogger");
			assertEquals(1, t.getRowCount());
			assertEquals(v[1], t.getColumnCount());
			AcousticLogger l = row(r, 0);
			assertEquals(v[0], l.getDayVersion());
			choose(r, sued, 0);
			finish(r);
			// Every day of the logger's row was selected, so all v[1] values go to Sued.
			assertEquals(v[1], count(l, sued));
			assertTrue(sued.getAcousticsLogger().containsValue(l));
		}
	}

	/** D15: Standortnamen und Infotexte in den Empfaenger; die naechste Auslesung liefert sie; russisch/tuerkisch als Display-Bytes */
	@Test
	public void writesLocationNamesAndInfoTexts() throws Exception {
		District nord = project("FOURTEEN_DAY_VERSION")[0];
		try (ReceiverPair rp = new ReceiverPair(9600)) {
			rp.standIn("version 14", logger(1501, "alt", -1, times(14, "10/0")), logger(1502, "", -1, times(14, "10/0")));
			GuiLoggerReader r = reader(rp);
			AcousticLogger a = row(r, 0), b = row(r, 1);
			choose(r, nord, 0, 1);
			finish(r);
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			pm.currentTransaction().begin();
			// Only logger b gets a location; a has none, which the first case checks.
			Location loc = new Location("Schule", nord, Color.blue);
			loc.setAcousticLogger(b);
			nord.getLocations().put(loc.getName(), loc);
			pm.currentTransaction().commit();

			// Kopfklick auf Spalte 0 einer Tabelle, die ihr Modell mit setModel bekommt: alle Zeilen genau einmal umgeschaltet
			assertEquals(Arrays.asList(false, false), onEdt(() -> {
				InfoWriterTable t = new InfoWriterTable();
				t.setModel(new InfoWriterTableModel(nord));
				Rectangle h = t.getTableHeader().getHeaderRect(0);
				t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, h.x + 2, h.y + 2, 1, false));
				return Arrays.asList(t.getValueAt(0, 0), t.getValueAt(1, 0));
			}));

			// Each case gives a language code and either the name of the write step or a location
			// name; codes 10 and 14 pair with the windows-1251 and ISO-8859-9 charsets used in the
			// check below.
			Object[][] cases = { { 0, "writeLocationNames" }, { 0, "writeInfoTexts" }, { 10, "\u0428\u043a\u043e\u043b\u0430 \u0401" },
					{ 14, "\u015eehir \u0130\u011f\u00fc" } };
			for (Object[] c : cases) {
				int language = (Integer) c[0];
				String text = (String) c[1];
				// Only the "writeInfoTexts" case writes info texts; the two language cases rename
				// the location and write names.
				boolean names = !text.equals("writeInfoTexts");
				if (!names) {
					pm.currentTransaction().begin();
					// Gives a new info text before writing, so the write must replace "alt".
					a.setInfoText("Hauptstr 5");
					pm.currentTransaction().commit();
				}
				if (language != 0) {
					// The rename and the language switch run on the event thread, and the rename
					// is committed in its own transaction.
					onEdt(() -> {
						pm.currentTransaction().begin();
						loc.setName(text);
						pm.currentTransaction().commit();
						LocationTransform.getInstance().setCurrentLocal(language);
						return null;
					});
				}
				SwingUtilities.invokeLater(() -> new GuiInfoWriter((Frame) null, "Info", false, nord, "FOURTEEN_DAY_VERSION"));
				GuiInfoWriter w = window(GuiInfoWriter.class);
				long writing = onEdt(() -> {
					JTable table = field(w, "fixedTable");
					for (int i = 0; i < table.getRowCount(); i++) {
						// Checks every row of the writer's table, so all loggers are written.
						table.setValueAt(Boolean.TRUE, i, 0);
					}
					AbstractButton accept = field(w, names ? "acceptLocButton" : "acceptLogButton");
					accept.doClick();
					accept.doClick(); // noch einmal, waehrend der erste Thread schreibt
					return Arrays.stream(Window.getWindows()).filter(x -> x instanceof GuiProcessWriting && x.isDisplayable()).count();
				});
				assertEquals("ein Schreib-Thread", 1, writing);
				// Polls up to 20 s until the writer clears its thread field, meaning the writing
				// has ended.
				for (int i = 0; i < 200 && field(w, "thread") != null; i++) {
					Thread.sleep(100);
				}
				onEdt(() -> {
					w.dispose();
					// Switches back to language 0 so the next case starts from the default.
					LocationTransform.getInstance().setCurrentLocal(0);
					return null;
				});
				reader(rp).dispose();
				pm.refresh(a);
				pm.refresh(b);
				if (language == 0 && names) {
					assertEquals("ohne Standort bleibt der Text", "alt", a.getInfoText());
					assertEquals("Schule", b.getInfoText());
				} else if (language == 0) {
					assertEquals("Hauptstr 5", a.getInfoText());
					assertEquals("Schule", b.getInfoText());
				} else {
					// Each character must become one display byte, so the length check holds.
					// Decoding those bytes as ISO-8859-1 gives the one-character-per-byte string
					// expected as b's info text.
					byte[] display = text.getBytes(Charset.forName(language == 10 ? "windows-1251" : "ISO-8859-9"));
					assertEquals(text.length(), display.length);
					assertEquals(new String(display, StandardCharsets.ISO_8859_1), b.getInfoText());
				}
			}
		}
	}
}
