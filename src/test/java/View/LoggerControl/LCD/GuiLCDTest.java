/*
 * Drives GuiLCD with real Swing windows. Each test opens a ReceiverPair at a given baud rate,
 * optionally loaded with logger lines through standIn, builds the window on the event dispatch
 * thread, and then clicks buttons, menu items and table headers as a user would. Helpers find
 * components with PrintExportDriver.find, run reads and edits on the event thread through onEdt,
 * and poll Window.getWindows for windows that clicks open. Some tests change state that outlives a
 * single window, namely the CommPort, Baud and Language entries in ProgramProperties and the
 * PhpPost singleton. tearDown disposes every open window and closes every pair that was opened
 * through pair().
 */
package View.LoggerControl.LCD;

import static View.GuiPrint.PrintExportDriver.find;
import static View.GuiPrint.PrintExportDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.Properties.ProgramProperties;
import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.AzaLcdSpecialEvent;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdSpecialEventData14;
import Model.com.Az.ReceiverPair;
import Model.com.SerialConnectionException;

import View.GuiComm.GuiComm;
import View.GuiProjekt.GuiProgrammInfoPanel;
import View.Lokal200.GuiAzProgramMonitor;
import View.Run.MainEasy;
import View.Run.MainEasyStartInterface;
import View.Run.MainEasyWebStart;
import View.Utilities.php.PhpPost;
import View.Utilities.php.PhpPostTransmissionResult;

import com.sun.net.httpserver.HttpServer;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import phpserver.AddLoggerServer;

/**
 * Die Jobs des Leseprogramms durch GuiLCD und die Klassen, die es zusammenfuegt
 * (Empfaenger-Stand-in ueber socat, Upload-Stand-in); laeuft unter Xvfb.
 */
public class GuiLCDTest
{
	/** Logger-Datei des Empfaenger-Stand-ins: 15000039 hat 12 gueltige Tage, 15000040 hat 14. */
	private static final String[] FILE14 = {"version 14",
		"15000039;0;0;35;20;45;Hauptstr. 5;2026-12-10 08:30;40/1 38/1 - 112/1 36/0 41/1 42/1 39/1 37/1 36/1 35/1 34/1 33/1 32/1",
		"15000040;2;1;20;55;70;Bahnhof;2026-12-10 08:31;70/1 72/1 71/1 69/1 68/1 70/1 70/1 71/1 73/1 74/1 70/1 69/1 68/1 67/1"};
	/**
	 * One logger with sixteen level entries, the third of them a dash instead of level/quality;
	 * the read test expects 15 value columns for this file.
	 */
	private static final String[] FILE21 = {"version 21",
		"21000001;1;0;0;20;45;Linde;2026-12-10 09:00;30/1 31/1 - 33/1 34/1 35/1 36/1 37/1 38/1 39/1 40/1 41/1 42/1 43/1 44/1 45/1"};

	/**
	 * Every test fails after 120 seconds, and the polling helpers below give up well before that.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(120);

	/**
	 * Pairs opened through pair(); tearDown closes them only after all windows are disposed.
	 */
	private final List<AutoCloseable> toClose = new ArrayList<AutoCloseable>();
	/**
	 * Window under test, used by table, click, read and clickHeader; a test that builds a second
	 * window replaces it here.
	 */
	private GuiLCD gui;

	@After
	public void tearDown() throws Exception
	{
		// Disposes every window still open on the event dispatch thread, including dialogs and the
		// first GuiLCD of a test that builds two.
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
		for (AutoCloseable c : toClose)
			c.close();
	}

	/**
	 * With no lines given, standIn is not called; the start, sort, error and special-event tests
	 * use the pair this way.
	 */
	private ReceiverPair pair(int baud, String... file) throws Exception
	{
		ReceiverPair p = new ReceiverPair(baud);
		toClose.add(p);
		if (file.length > 0)
			p.standIn(file);
		return p;
	}

	/**
	 * Polls all windows every 50 ms, up to 300 times (about 15 s), and returns the first showing
	 * instance of cls.
	 */
	private static <T extends Window> T waitWindow(Class<T> cls) throws Exception
	{
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (cls.isInstance(w) && w.isShowing())
					return cls.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("kein Fenster " + cls.getSimpleName());
	}

	/**
	 * The info table and the value table are both LcdFormatedTable, so they are told apart by the
	 * class of their model.
	 */
	private LcdFormatedTable table(Class<?> model)
	{
		return find(gui, LcdFormatedTable.class, t -> model.isInstance(t.getModel()));
	}

	/**
	 * invokeLater keeps a modal dialog opened by the button from blocking the test thread; callers
	 * wait for the effect themselves, with waitWindow or an empty invokeAndWait.
	 */
	private void click(String actionCommand) throws Exception
	{
		AbstractButton b = find(gui, AbstractButton.class, x -> actionCommand.equals(x.getActionCommand()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Klickt 'Empfaenger auslesen' und wartet, bis der Knopf wieder frei ist. */
	private void read() throws Exception
	{
		// Clicks synchronously on the event thread, then polls isEnabled there up to 400 times at
		// 50 ms (about 20 s); this relies on the button being disabled while the read runs, and if
		// it stays disabled the method simply returns and the following assertions decide.
		JButton b = find(gui, JButton.class, x -> GuiLCD.ACTION_COMMAND_READ.equals(x.getActionCommand()));
		onEdt(() -> {
			b.doClick();
			return null;
		});
		for (int i = 0; i < 400 && !onEdt(b::isEnabled); i++)
			Thread.sleep(50);
	}

	/**
	 * String.valueOf turns each cell into text, so the tests compare whole columns through
	 * List.toString, e.g. "[70, 40]".
	 */
	private List<String> column(Class<?> model, int col) throws Exception
	{
		LcdFormatedTable t = table(model);
		return onEdt(() -> {
			List<String> l = new ArrayList<String>();
			for (int r = 0; r < t.getRowCount(); r++)
				l.add(String.valueOf(t.getValueAt(r, col)));
			return l;
		});
	}

	private void clickHeader(int col) throws Exception
	{
		LcdFormatedTable t = table(LcdInfoTableModel.class);
		onEdt(() -> {
			Rectangle r = t.getTableHeader().getHeaderRect(col);
			// A single MOUSE_CLICKED event 2 pixels inside the header cell; the tests expect it to
			// sort by that column, or to toggle all checks for column 0.
			t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
			return null;
		});
	}

	/** Der Loader endet, nachdem run() das Flag gelesen hat und bevor es wartet: der Splash schliesst trotzdem. */
	private static void loaderEndsBeforeWait(MainEasyStartInterface splash) throws Exception
	{
		// run() goes on a new thread while this thread holds the splash's monitor; the test takes
		// BLOCKED to mean that thread is waiting for this monitor, and endofThread is called
		// before the lock is released.
		Thread t = new Thread((Runnable) splash);
		synchronized (splash) {
			t.start();
			while (t.getState() != Thread.State.BLOCKED)
				Thread.sleep(10);
			splash.endofThread();
		}
		// Waits up to 30 s; by then the splash must be disposed.
		t.join(30000);
		assertFalse(((Window) splash).isDisplayable());
	}

	@Test
	public void startShowsReadingWindowOrSerialSettings() throws Exception
	{
		pair(9600);
		MainEasy.main(new String[0]);
		// On the pair's port the normal start reaches the reading window, whose title ends with
		// the program version.
		GuiLCD lcd = waitWindow(GuiLCD.class);
		assertTrue(lcd.getTitle().endsWith(" - 3.0.6.48"));
		SwingUtilities.invokeAndWait(lcd::dispose);

		// With a port path that does not exist, MainEasy.main opens the serial settings window
		// GuiComm instead.
		ProgramProperties.getInstance().put("CommPort", "/dev/ttyKeinPort");
		MainEasy.main(new String[0]);
		waitWindow(GuiComm.class);
		loaderEndsBeforeWait(new MainEasy());
		// The web start splash is checked with a null UserParameter.
		loaderEndsBeforeWait(new MainEasyWebStart((UserParameter) null));
		try {
			// Building GuiLCD directly on the missing port must throw SerialConnectionException.
			new GuiLCD("x", false);
			throw new AssertionError("SerialConnectionException erwartet");
		} catch (SerialConnectionException e) {
			// die Schnittstelle fehlt
		}
	}

	@Test
	public void readFillsTablesProgressAndDiagram() throws Exception
	{
		// Reads the 21-day file and then the 14-day file, each into a fresh GuiLCD on a fresh
		// pair; the assertions after the loop use the second window, which gui then holds.
		String[][] files = {FILE21, FILE14};
		int[] days = {15, 14};
		for (int f = 0; f < files.length; f++) {
			pair(9600, files[f]);
			gui = onEdt(() -> new GuiLCD("Test", false));
			read();
			// n counts logger lines without the header line; each table gets one row per logger,
			// and the progress bar ends full at n of n.
			int n = files[f].length - 1;
			assertEquals(n, table(LcdInfoTableModel.class).getRowCount());
			assertEquals(n, table(LcdValueTableModel.class).getRowCount());
			assertEquals(days[f], table(LcdValueTableModel.class).getColumnCount());
			JProgressBar bar = find(gui, JProgressBar.class, x -> true);
			assertEquals(n, bar.getValue());
			assertEquals(n, bar.getMaximum());
		}
		// 14-Tage: 15000039 unten, neuester Tag (Spalte 0) 40, am dritten Tag kein Wert
		assertEquals("[15000040, 15000039]", column(LcdInfoTableModel.class, 1).toString());
		// Rows come in reverse file order; column 0 is each logger's first entry, 70 for 15000040.
		assertEquals("[70, 40]", column(LcdValueTableModel.class, 0).toString());
		// Column 2 is the third entry, 71 for 15000040, while 15000039 has a dash there, shown as
		// ----.
		assertEquals("[71, ----]", column(LcdValueTableModel.class, 2).toString());
		// das Diagramm folgt der gewaehlten Zeile: Tagesbalken nur fuer gueltige Pegel
		LcdDiagramm diagramm = find(gui, LcdDiagramm.class, x -> true);
		LcdFormatedTable info = table(LcdInfoTableModel.class);
		// Row 0 (15000040, fourteen entries all with quality 1) gives 14 bars; row 1 (15000039)
		// has 14 entries minus the dash and the 36/0 entry, so 12.
		for (int row = 0; row < 2; row++) {
			int r = row;
			int bars = onEdt(() -> {
				info.setRowSelectionInterval(r, r);
				return diagramm.getChartPanel().getChart().getXYPlot().getDataset().getItemCount(0);
			});
			assertEquals(row == 0 ? 14 : 12, bars);
		}
	}

	@Test
	public void sortCheckSaveAndOpen() throws Exception
	{
		pair(9600);
		gui = onEdt(() -> new GuiLCD("Test", false));
		// Each row is serial, leak state and base level; the base level also becomes the day-0
		// level and a millisecond offset on the receive time, so each time is distinct and can be
		// checked after reloading.
		int[][] rows = {{15000041, 1, 30}, {15000039, 0, 50}, {15000040, 2, 40}};
		onEdt(() -> {
			for (int[] r : rows) {
				LcdEventData14 d = new LcdEventData14();
				d.setSerialNumber(r[0]);
				d.setLeakState(r[1]);
				d.setBaseLevel(r[2]);
				d.setAmply(0);
				d.setActualLow(10);
				d.setActualHigh(60);
				d.setReciveTime(new Date(1765350000000L + r[2]));
				d.setInfo("Ort " + r[0] + ";x");
				d.setLevel(0, (short) r[2]);
				// Loggers are fed straight to reciveLcdEvent on the event thread, without a read
				// from the receiver.
				gui.reciveLcdEvent(new AzaLcdEvent(this, d));
			}
			return null;
		});
		clickHeader(1);
		// The first click on column 1 sorts serial numbers descending, and the second click sorts
		// them ascending to [15000039, 15000040, 15000041].
		assertEquals("[15000041, 15000040, 15000039]", column(LcdInfoTableModel.class, 1).toString());
		clickHeader(1); // zweiter Klick kehrt um
		assertEquals("[15000039, 15000040, 15000041]", column(LcdInfoTableModel.class, 1).toString());
		// ein Haken per Checkbox-Editor in Spalte 0; er bleibt beim Sortieren beim Logger
		LcdFormatedTable info = table(LcdInfoTableModel.class);
		onEdt(() -> {
			// In ascending order row 1 is 15000040; clicking the editor's checkbox checks it.
			info.editCellAt(1, 0);
			((JCheckBox) info.getEditorComponent()).doClick();
			return null;
		});
		clickHeader(2);
		// Sorting column 2 by leak state gives 2, 1, 0, i.e. 15000040, 15000041, 15000039; the
		// check moves with 15000040 to row 0, and the value table follows the same order (base
		// levels 40, 30, 50).
		assertEquals("[15000040, 15000041, 15000039]", column(LcdInfoTableModel.class, 1).toString());
		assertEquals("[true, false, false]", column(LcdInfoTableModel.class, 0).toString());
		assertEquals("[40, 30, 50]", column(LcdValueTableModel.class, 0).toString());
		clickHeader(0); // erste Zeile hat einen Haken: alle ab, dann alle an
		assertEquals("[false, false, false]", column(LcdInfoTableModel.class, 0).toString());
		// With row 0 now unchecked, the next click checks every row.
		clickHeader(0);
		assertEquals("[true, true, true]", column(LcdInfoTableModel.class, 0).toString());

		// Saves to a temporary file and opens it again at once; order, leak states, values, the
		// info text with its semicolon and the receive time to the millisecond must survive.
		File file = new File(Files.createTempDirectory("lcd").toFile(), "tabelle.txt");
		onEdt(() -> {
			gui.saveTableData(file);
			gui.openTableData(file);
			return null;
		});
		assertEquals("[15000040, 15000041, 15000039]", column(LcdInfoTableModel.class, 1).toString());
		assertEquals("[2, 1, 0]", column(LcdInfoTableModel.class, 2).toString());
		assertEquals("[40, 30, 50]", column(LcdValueTableModel.class, 0).toString());
		// Row 2 is 15000039, base level 50, so its time carries +50 ms.
		LcdEventData14 back = (LcdEventData14) ((LcdInfoTableModel) info.getModel()).getObjectForRow(2);
		assertEquals("Ort 15000039;x", back.getInfo());
		assertEquals(1765350000000L + 50, back.getReciveTime().getTime());

		// ein neuer und ein wieder gelesener Logger kommen oben an, die Haken bleiben bei ihren Loggern
		LcdEventData14 neu = new LcdEventData14(back);
		// A copy of 15000039 with a new serial number; it is sent together with 15000039 itself
		// once more.
		neu.setSerialNumber(15000042);
		onEdt(() -> {
			// After opening the file no row is checked, as the result below shows, so this click
			// checks row 1, which is 15000041.
			info.editCellAt(1, 0);
			((JCheckBox) info.getEditorComponent()).doClick();
			gui.reciveLcdEvent(new AzaLcdEvent(this, neu));
			gui.reciveLcdEvent(new AzaLcdEvent(this, back));
			return null;
		});
		// Both loggers go to the top, and 15000039, received last, comes first; the repeated
		// logger replaces its row, giving four rows rather than five.
		assertEquals("[15000039, 15000042, 15000040, 15000041]", column(LcdInfoTableModel.class, 1).toString());
		assertEquals("[false, false, false, true]", column(LcdInfoTableModel.class, 0).toString());
	}

	@Test
	public void serialSettingsLanguageAboutExit() throws Exception
	{
		ReceiverPair p = pair(9600, FILE14);
		// An English language file with one key for column 1, written into the working directory
		// and deleted when the JVM exits.
		File english = new File(ProgramProperties.getWorkingDirectory(), "Sprache_en_GB.properties");
		english.deleteOnExit();
		Files.write(english.toPath(), "LcdInfoTableModelColumn2=Serial no.\n".getBytes());
		gui = onEdt(() -> new GuiLCD("Test", false));
		// Seriell: 115200 Baud speichern -> die naechste Lesung geht ueber den Local 200 (nur der neueste Logger)
		click(LcdMenuBar.ACTION_COMMAND_SERIALL);
		GuiComm comm = waitWindow(GuiComm.class);
		onEdt(() -> {
			// The baud combo box is identified as the one whose first item is "300".
			find(comm, JComboBox.class, c -> ((JComboBox<?>) c).getItemAt(0).equals("300")).setSelectedItem("115200");
			find(comm, JButton.class, b -> "Speichern".equals(b.getText())).doClick();
			return null;
		});
		// Saving stores the baud rate and the pair's port path in ProgramProperties, and a label
		// in the window shows both.
		assertEquals("115200", ProgramProperties.getInstance().getProperty("Baud"));
		assertEquals(p.programEnd, ProgramProperties.getInstance().getProperty("CommPort"));
		assertNotNull(find(gui, JLabel.class, l -> (p.programEnd + ", 115200 Baud").equals(l.getText())));
		read();
		// In FILE14, 15000040 has the later time (08:31 against 08:30).
		assertEquals("[15000040]", column(LcdInfoTableModel.class, 1).toString());

		click(LcdMenuBar.ACTION_COMMAND_LANGUAGE_ENGLISH);
		// An empty invokeAndWait waits until the click queued by click() has run.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Serial no.", table(LcdInfoTableModel.class).getColumnName(1));
		// English is stored as Language "1"; switching back restores the German header "S-Nr.".
		assertEquals("1", ProgramProperties.getInstance().getProperty("Language"));
		click(LcdMenuBar.ACTION_COMMAND_LANGUAGE_GERMAN);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("S-Nr.", table(LcdInfoTableModel.class).getColumnName(1));

		click(LcdMenuBar.ACTION_COMMAND_HELP_ABOUT);
		// Waits for the about panel and disposes it on the event thread.
		SwingUtilities.invokeAndWait(waitWindow(GuiProgrammInfoPanel.class)::dispose);
		click(LcdMenuBar.ACTION_COMMAND_EXIT);
		SwingUtilities.invokeAndWait(() -> { });
		// After the exit command, the window is no longer displayable.
		assertFalse(gui.isDisplayable());
	}

	@Test
	public void webUploadAfterReadingAndFailure() throws Exception
	{
		// The upload path is set as a system property before the window is built; port 0 lets
		// AddLoggerServer bind a free port.
		System.setProperty("FILE_PATH_FOR_ADD_LOGGER_IN_DB", "/addLogger.php");
		HttpServer server = AddLoggerServer.start(0);
		pair(9600, FILE14);
		// Built with this UserParameter, which points at the local server, GuiLCD is expected to
		// upload after the read and show GuiPhpLog.
		UserParameter up = new UserParameter("localhost", server.getAddress().getPort(), "4711", 21);
		gui = onEdt(() -> new GuiLCD(up, "Test", false));
		read();
		GuiPhpLog log = waitWindow(GuiPhpLog.class);
		// Both loggers of FILE14 arrived; the error list is null rather than empty when nothing
		// failed.
		assertEquals(2, PhpPost.getInstance().getErrorFreeTransfers().length);
		assertNull(PhpPost.getInstance().getErrorTransfers());
		SwingUtilities.invokeAndWait(find(log, JButton.class, b -> "Close".equals(b.getText()))::doClick);

		// With the server stopped, sending again must fail for both loggers, each marked
		// LOGGER_NOT_SENT, and the success list is then null.
		server.stop(0);
		click(GuiLCD.ACTION_COMMAND_SEND);
		log = waitWindow(GuiPhpLog.class);
		PhpPostTransmissionResult[] failed = PhpPost.getInstance().getErrorTransfers();
		assertEquals(2, failed.length);
		assertEquals(PhpPostTransmissionResult.LOGGER_NOT_SENT, failed[0].getSendResult());
		assertNull(PhpPost.getInstance().getErrorFreeTransfers());
	}

	@Test
	public void readErrorsShowDialogAndFreeTheButton() throws Exception
	{
		// Empfaenger lehnt ab (Aza100ConnectionException), dann ist die Schnittstelle weg (SerialConnectionException)
		ReceiverPair p = pair(9600);
		// The pair answers with this error line instead of logger data; the first pass covers a
		// receiver that refuses.
		p.script("ERR busy\r\n");
		gui = onEdt(() -> new GuiLCD("Test", false));
		for (int i = 0; i < 2; i++) {
			click(GuiLCD.ACTION_COMMAND_READ);
			// Each failure opens a modal message starting with "Warnung ein Fehler"; once it is
			// closed, the read button must be enabled again within about 5 s, with no row added.
			JDialog d = waitWindow(JDialog.class);
			assertNotNull(find(d, JOptionPane.class, o -> String.valueOf(o.getMessage()).startsWith("Warnung ein Fehler")));
			SwingUtilities.invokeAndWait(d::dispose);
			JButton b = find(gui, JButton.class, x -> GuiLCD.ACTION_COMMAND_READ.equals(x.getActionCommand()));
			for (int k = 0; k < 100 && !onEdt(b::isEnabled); k++)
				Thread.sleep(50);
			assertTrue(b.isEnabled());
			assertEquals(0, table(LcdInfoTableModel.class).getRowCount());
			// For the second pass the port path points nowhere, so the read fails on the serial
			// port itself.
			ProgramProperties.getInstance().put("CommPort", "/dev/ttyKeinPort");
		}
	}

	@Test
	public void specialEventShowsProgramMonitor() throws Exception
	{
		pair(9600);
		gui = onEdt(() -> new GuiLCD("Test", false));
		LcdSpecialEventData14 data = new LcdSpecialEventData14();
		data.setSerialNumber(4711);
		// Mode 3 opens a dialog with a GuiAzProgramMonitor showing serial number 4711; the same
		// event with mode 12 must close it.
		data.setMode((byte) 3);
		data.setDateTime(new Date());
		onEdt(() -> {
			gui.receiveLcdSpecialEvent(new AzaLcdSpecialEvent(this, data));
			return null;
		});
		JDialog d = waitWindow(JDialog.class);
		assertNotNull(find(d, GuiAzProgramMonitor.class, x -> true));
		assertNotNull(find(d, JLabel.class, l -> "4711".equals(l.getText())));
		data.setMode((byte) 12);
		onEdt(() -> {
			gui.receiveLcdSpecialEvent(new AzaLcdSpecialEvent(this, data));
			return null;
		});
		assertFalse(d.isDisplayable());
	}
}
