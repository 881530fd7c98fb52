/*
 * Walks through the main window's menu commands and the dialogs they open, against the test
 * database. Test methods run in name order and share state through static fields. d01 opens the
 * frame, d03 creates the project whose name later tests use, d04 leaves the district Nord, and
 * later methods fill, reduce, close, reopen and delete that project before d11 exits. Commands are
 * posted with invokeLater so that a modal dialog may block the event thread. Meanwhile the test
 * thread finds the dialog, fills it, answers it, and then waits for the command to finish.
 */
package View;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.*;

import Model.AcousticLogger;
import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.MeasuredValue;
import Model.TestDatabase;
import Model.CreateDB.DBUserAccount;
import Model.CreateProject.CreateNewProject;
import Model.Project.ColorChooser;
import Model.Properties.ProgramProperties;
import Model.Run.ProgramLoader;

import View.GuiCalendar.GuiCalendarDialog;
import View.GuiComm.GuiComm;
import View.GuiCreateDatabase.GuiGetRootUser;
import View.GuiCreateProject.ExtensionFileFilter;
import View.GuiCreateProject.GuiCreateProject;
import View.GuiMoveMeasurement.Trash;
import View.GuiProjekt.District.DistrictTable.DistrictTable;
import View.GuiProjekt.District.GuiTablePanel;
import View.GuiProjekt.GuiProgrammInfoPanel;
import View.GuiPrint.PrintExportDriver;
import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictTable;
import View.GuiProjekt.SelectetDistrict.ButtonAction.SortAction;
import View.GuiProjekt.SelectetDistrict.DisTree.CreateLocationActionListener;
import View.GuiProjekt.SelectetDistrict.DisTree.DeleteLocationActionListener;
import View.GuiProjekt.SelectetDistrict.DisTree.DeleteLoggerActionListener;
import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;
import View.GuiProjekt.SelectetDistrict.ErrorLocation.ErrorLocationFrame;
import View.GuiProjekt.SelectetDistrict.GuiTabelSelectedDistrictPanel;
import View.GuiProjekt.ValueList.GuiValueListPanel;
import View.Run.Main;
import View.Utilities.AzaMenueBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Die Jobs des Hauptfensters durch die Menue-Befehle von GuiDesktopFrame und die Dialoge,
 * die sie oeffnen (unter Xvfb, gegen MariaDB aza_test). Die Tests bauen aufeinander auf
 * (ein Projekt wird angelegt, bearbeitet, geschlossen, wieder geoeffnet und geloescht).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuiDesktopFrameTest {

	/**
	 * Temp working directory set in setUp(). The settings file, the language file written in d08
	 * and the Ablage folder of d09 live here.
	 */
	private static File work;

	private static GuiDesktopFrame frame;

	/**
	 * Name of the project created in d03. district() and the later checks on districts, locations
	 * and values look things up by it.
	 */
	private static String project;

	@BeforeClass
	public static void setUp() throws Exception {
		work = TestDatabase.userDir("aza-desktop").dir;
		TestDatabase.use();
	}

	// ------------------------------------------------------------------ Hilfen

	private static ProgramProperties prop() {
		return ProgramProperties.getInstance();
	}

	/** startet eine Aktion im EDT; get() wartet auf ihr Ende */
	private static FutureTask<Object> later(Callable<Object> c) {
		// invokeLater rather than invokeAndWait is used because a command that opens a modal
		// dialog does not return until the dialog closes. The caller must stay free to answer it,
		// and only then call get() through done().
		FutureTask<Object> t = new FutureTask<Object>(c);
		SwingUtilities.invokeLater(t);
		return t;
	}

	private static FutureTask<Object> menu(final String cmd) {
		return later(() -> {
			// Delivers the command string straight to the frame's actionPerformed on the event
			// thread, without going through the menu bar.
			frame.actionPerformed(new ActionEvent(frame, 0, cmd));
			return null;
		});
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Zugriffe auf den PersistenceManager im EDT, wie das Programm sie macht (nicht parallel zum Zeichnen) */
	private static <T> T edt(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<T>(c);
		// Wrapping the call in a FutureTask, unlike passing a bare Runnable, lets the callable's
		// result, or its exception as an ExecutionException, come back through get().
		SwingUtilities.invokeAndWait(t);
		return t.get();
	}

	private static void done(FutureTask<Object> t) throws Exception {
		// A dialog left unanswered makes get() throw TimeoutException after sixty seconds, failing
		// the test instead of hanging the run.
		t.get(60, TimeUnit.SECONDS);
	}

	/** wartet auf ein sichtbares Fenster des Typs, das c enthaelt (c == null: egal) */
	private static <T extends Window> T window(Class<T> type, Class<?> content) throws Exception {
		// Polls up to 300 times at 100 ms, about thirty seconds, before failing. With content
		// given, only a window containing a component of that class counts.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && (content == null || find((Container) w, content) != null)) {
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		}
		fail("kein Fenster " + type.getSimpleName());
		return null;
	}

	/** beantwortet den offenen (noch unbeantworteten) JOptionPane-Dialog mit dem Knopf text; liefert den Nachrichtentyp */
	private static int answer(String text) throws Exception {
		for (int i = 0; i < 300; i++) {
			Window[] all = Window.getWindows();
			// Scans the window list from its end and takes the first showing dialog whose option
			// pane still has UNINITIALIZED_VALUE. A pane that was already answered but not yet
			// disposed is skipped.
			for (int k = all.length - 1; k >= 0; k--) {
				JOptionPane pane = all[k].isShowing() && all[k] instanceof JDialog ? find((JDialog) all[k], JOptionPane.class) : null;
				if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
					Thread.sleep(200);
					click(pane, text);
					// The message type lets callers tell an error report from an information
					// message without reading its text.
					return pane.getMessageType();
				}
			}
			Thread.sleep(100);
		}
		fail("kein Dialog");
		return -1;
	}

	private static void click(Container c, String text) throws Exception {
		AbstractButton b = button(c, text);
		assertNotNull("Knopf " + text, b);
		onEdt(b::doClick);
	}

	private static Properties savedSettings() throws Exception {
		Properties p = new Properties();
		// Reads the settings file from the working directory, so tests check what the program has
		// saved rather than only the values held in memory.
		try (InputStream in = new FileInputStream(new File(work, ProgramProperties.PROPERTY_FILE_NAME))) {
			p.load(in);
		}
		return p;
	}

	private static District district(String name) throws Exception {
		// Runs on the event thread over getProjectDistricts for the current project and returns
		// null when no district has that name.
		return edt(() -> {
			for (District d : GuiDesktopFrame.getProjectDistricts(project)) {
				if (d.getName().equals(name)) {
					return d;
				}
			}
			return null;
		});
	}

	/** legt ueber DistrictTable.generateNewDistrict einen Bezirk an (Namensdialog) */
	private static void createDistrict(DistrictTable table, Color color, String name, boolean refused) throws Exception {
		// generateNewDistrict opens a modal name dialog, so it is started with later(). The dialog
		// is then found by its text field, filled and confirmed from this thread.
		FutureTask<Object> t = later(() -> {
			table.generateNewDistrict(ColorChooser.getInstance().getColorChoice(color));
			return null;
		});
		JDialog d = window(JDialog.class, JTextField.class);
		onEdt(() -> find(d, JTextField.class).setText(name));
		click(d, "OK");
		// A refused name raises a second dialog, an error, which must be dismissed before the
		// posted task can end.
		if (refused) {
			assertEquals(JOptionPane.ERROR_MESSAGE, answer("OK"));
		}
		done(t);
	}

	/** 14-Tage-Logger mit 14 Messwerten, dem Bezirk zugeordnet */
	private static AcousticLogger logger(District d, int serial) throws Exception {
		// One transaction persists the logger and fourteen values, one per day starting from
		// yesterday, each assigned to the district. The commit comes only after all of them are
		// made persistent.
		return edt(() -> {
		PersistenceManager pm = prop().getPersistenceManager();
		pm.currentTransaction().begin();
		AcousticLogger log = new AcousticLogger(serial, 14);
		log.setBaseLevel(20);
		log.setDateTimeReciver(new Date());
		log.setTimeLogger(new Date());
		pm.makePersistent(log);
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 14; i++) {
			c.add(Calendar.DAY_OF_MONTH, -1);
			MeasuredValue v = new MeasuredValue(log, c.getTime(), 30, 80, 0);
			pm.makePersistent(v);
			v.setDistrict(d);
		}
		pm.currentTransaction().commit();
		return log;
		});
	}

	@SuppressWarnings("unchecked")
	private static int count(Class<?> type, String filter, Object... params) throws Exception {
		// Runs the JDO query on the event thread. executeWithArray binds the parameters in the
		// order they appear in the filter, and q.close releases the result once its size is taken.
		return edt(() -> {
			Query q = prop().getPersistenceManager().newQuery(type, filter);
			Collection<Object> c = (Collection<Object>) q.executeWithArray(params);
			int n = c.size();
			q.close(c);
			return n;
		});
	}

	// ------------------------------------------------------------------ Jobs

	/** D1: ohne Datenbank setzt der Loader das Flag fuer den Datenbank-Dialog; mit ihr erscheint das Hauptfenster */
	@Test
	public void d01StartWithAndWithoutDatabase() throws Exception {
		String url = prop().getProperty(ProgramProperties.DATABASE_URL);
		// The persistence manager is reset before the URL is changed both times, so the next
		// access connects to the newly set address.
		prop().resetPersistenceManager();
		prop().setProperty(ProgramProperties.DATABASE_URL, "jdbc:mariadb://localhost:1/aza_test");
		Main splash = new Main();
		new ProgramLoader(splash).run();
		assertTrue(splash.isOpenDbDialogFlag());
		splash.dispose();
		prop().resetPersistenceManager();
		prop().setProperty(ProgramProperties.DATABASE_URL, url);

		// Starts the program as a user would. The frame is the first showing GuiDesktopFrame that
		// contains a JDesktopPane.
		Main.main(new String[0]);
		frame = window(GuiDesktopFrame.class, JDesktopPane.class);
		// das Hauptfenster kann aus einem frueheren Test schon offen sein: warten, bis der Loader fertig ist und der Splash schliesst
		for (int i = 0; i < 300 && Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof Main && w.isDisplayable()); i++) {
			Thread.sleep(100);
		}
		// After start the menu bar must have four menus and the desktop five internal frames.
		assertEquals(4, frame.getJMenuBar().getMenuCount());
		assertEquals(5, ((JDesktopPane) frame.getContentPane()).getAllFrames().length);

		// der Loader endet, nachdem run() das Flag gelesen hat und bevor es wartet: der Splash schliesst trotzdem
		Main late = new Main();
		Thread t = new Thread(late);
		// Starting the thread while holding the monitor of late makes it report BLOCKED once it
		// reaches a lock held here. endofThread() is then called before the thread can go on,
		// which produces the order described above.
		synchronized (late) {
			t.start();
			while (t.getState() != Thread.State.BLOCKED) {
				Thread.sleep(10);
			}
			late.endofThread();
		}
		// The join is bounded to thirty seconds. Afterwards the splash must no longer be
		// displayable, meaning it was disposed.
		t.join(30000);
		assertFalse(late.isDisplayable());
	}

	/** D2: falsches Passwort wird gemeldet, das richtige Konto verbindet */
	@Test
	public void d02DatabaseAccount() throws Exception {
		// A wrong password comes first and must give an error dialog. The right one must then give
		// an information dialog and end up as the password in the saved settings.
		String[][] accounts = { { "aza", "falsch" }, { "aza", "aza" } };
		int[] expected = { JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE };
		for (int i = 0; i < 2; i++) {
			FutureTask<Object> t = menu(AzaMenueBar.ACTION_COMMAND_OPEN_DATABASE);
			GuiGetRootUser d = window(GuiGetRootUser.class, null);
			String[] acc = accounts[i];
			onEdt(() -> {
				try {
					((JTextField) field(d, "userNameTextfield")).setText(acc[0]);
					((JTextField) field(d, "passwordField")).setText(acc[1]);
					((AbstractButton) field(d, "commitButton")).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			assertEquals(expected[i], answer("OK"));
			done(t);
		}
		assertEquals("aza", savedSettings().getProperty(ProgramProperties.DATABASE_PASSWORD));
		// With the working account, connectDatabase returns null.
		assertNull(GuiDesktopFrame.connectDatabase(new DBUserAccount("aza", "aza")));
	}

	/** D3: der Assistent legt ein Projekt ohne Karte an, es wird angezeigt */
	@Test
	public void d03NewProject() throws Exception {
		// A unique name keeps repeated runs against the same database from clashing with a project
		// left by an earlier run.
		project = TestDatabase.unique("Netz");
		FutureTask<Object> t = menu(AzaMenueBar.ACTION_COMMAND_NEW_PROJECT);
		GuiCreateProject w = window(GuiCreateProject.class, null);
		AbstractButton forward = field(w, "forward"), back = field(w, "back");
		// The wizard is stepped forward, back twice and forward again on the event thread.
		// Returning to the format page must keep jpg chosen, which the enabled forward button
		// shows.
		edt(() -> {
			((JTextField) field(w, "projectName")).setText(project);
			forward.doClick();
			((AbstractButton) field(w, "jpg")).doClick();
			forward.doClick();
			back.doClick();
			back.doClick();
			forward.doClick(); // wieder auf der Formatseite, das Format ist gewaehlt
			return null;
		});
		assertTrue(forward.isEnabled());
		edt(() -> {
			forward.doClick();
			((AbstractButton) field(w, "fourteenDay")).doClick();
			forward.doClick();
			((AbstractButton) field(w, "accept")).doClick();
			return null;
		});
		done(t);
		// The new project becomes the current one with the fourteen-day version. The district
		// window shows its table panel, the delete-project item is enabled and the database item
		// disabled.
		assertEquals(project, prop().getProperty("Currentprojectname"));
		assertEquals("FOURTEEN_DAY_VERSION", prop().getProperty("CurrentprojectDayVersion"));
		assertTrue(GuiDistrict.getInstance().getPanel() instanceof GuiTablePanel);
		assertTrue(((AbstractButton) field(frame.getJMenuBar(), "deleteProject")).isEnabled());
		assertFalse(((AbstractButton) field(frame.getJMenuBar(), "database")).isEnabled());
	}

	/** D9: Bezirke anlegen (Farbe, Name; doppelter Name abgelehnt), Statistik-Spalten, Bezirk entfernen */
	@Test
	public void d04Districts() throws Exception {
		GuiTablePanel panel = (GuiTablePanel) GuiDistrict.getInstance().getPanel();
		DistrictTable table = field(panel, "table");
		createDistrict(table, Color.yellow, "Nord", false);
		createDistrict(table, Color.cyan, "Sued", false);
		// A second Nord is refused with an error dialog, which createDistrict dismisses.
		createDistrict(table, Color.magenta, "Nord", true);
		// ein Name laenger als die Spalte: das Speichern scheitert, der Bezirk bleibt nicht in der Liste
		createDistrict(table, Color.pink, "Ost".repeat(90), false);
		// Only Nord and Sued remain, both in the in-memory DistrictList and as rows for this
		// project in the database.
		assertEquals(2, DistrictList.getInstance().size());
		assertEquals(2, count(District.class, "projectName == :p", project));
		int row = DistrictList.getInstance().indexOf(DistrictList.getInstance().getDistrictByName("Sued"));
		assertEquals(Integer.valueOf(0), edt(() -> table.getModel().getValueAt(row, 1)));
		assertEquals("N", edt(() -> table.getModel().getValueAt(row, 3)));

		// actionPerformedRemoveDistrict(true) is called, then selecting the Sued row opens a
		// dialog that is answered with OK. After the call with false, Sued is gone from the
		// database while Nord stays.
		panel.actionPerformedRemoveDistrict(true);
		District sued = DistrictList.getInstance().getDistrictByName("Sued");
		FutureTask<Object> t = later(() -> {
			panel.actionPreformedRowSelected(sued, row);
			return null;
		});
		answer("OK");
		done(t);
		panel.actionPerformedRemoveDistrict(false);
		assertNull(district("Sued"));
		assertNotNull(district("Nord"));
	}

	/** D3: der Name eines vorhandenen Projekts wird abgelehnt */
	@Test
	public void d05ProjectNameTaken() throws Exception {
		FutureTask<Object> t = menu(AzaMenueBar.ACTION_COMMAND_NEW_PROJECT);
		GuiCreateProject w = window(GuiCreateProject.class, null);
		// Name, format, version and accept are set in one posted task, because accepting opens a
		// modal error dialog for the taken name. The wizard stays open and is disposed by hand,
		// and the current project keeps its fourteen-day version.
		FutureTask<Object> accept = later(() -> {
			((JTextField) field(w, "projectName")).setText(project);
			((AbstractButton) field(w, "jpg")).doClick();
			((AbstractButton) field(w, "oneDya")).doClick();
			((AbstractButton) field(w, "accept")).doClick();
			return null;
		});
		assertEquals(JOptionPane.ERROR_MESSAGE, answer("OK"));
		done(accept);
		assertTrue(w.isShowing());
		onEdt(() -> w.dispose());
		done(t);
		assertEquals("FOURTEEN_DAY_VERSION", prop().getProperty("CurrentprojectDayVersion"));
	}

	/** D11/D13: Standort anlegen, Logger mit der Maus auf den Standort ziehen und per "Logger korrigieren" setzen, Werteliste und Diagramm */
	@Test
	public void d06SelectedDistrict() throws Exception {
		District nord = district("Nord");
		// Two fourteen-day loggers, 3001 and 3002, whose values belong to Nord but have no
		// location yet.
		AcousticLogger first = logger(nord, 3001);
		AcousticLogger second = logger(nord, 3002);
		GuiTablePanel panel = (GuiTablePanel) GuiDistrict.getInstance().getPanel();
		onEdt(() -> panel.actionPreformedRowSelected(nord, DistrictList.getInstance().indexOf(nord)));
		answer("Nein"); // Standorte fuer die Logger ohne Standort nicht automatisch anlegen
		assertTrue(GuiSelectedDistrict.getInstance().getPanel() instanceof GuiTabelSelectedDistrictPanel);

		DistrictTree2[] tree = new DistrictTree2[1];
		onEdt(() -> {
			// Two locations are added under the root, with row 0 selected before each call.
			tree[0] = new DistrictTree2(nord, 14);
			tree[0].setSelectionRow(0);
			new CreateLocationActionListener(tree[0]).actionPerformed(null);
			tree[0].setSelectionRow(0);
			new CreateLocationActionListener(tree[0]).actionPerformed(null);
		});
		assertEquals(2, (int) edt(() -> nord.getLocations().size()));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree[0].getModel().getRoot();
		DefaultMutableTreeNode locNode = null;
		// Walking the root's children from last to first leaves locNode at the location child with
		// the lowest index.
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			if (tree[0].isLocation((DefaultMutableTreeNode) root.getChildAt(i))) {
				locNode = (DefaultMutableTreeNode) root.getChildAt(i);
			}
		}
		Location loc = (Location) locNode.getUserObject();
		// The tree is shown in a real 300-by-300 window because the drag uses screen coordinates
		// through Robot. The sleep afterwards gives the window time to appear.
		JFrame window = edt(() -> {
			JFrame w = new JFrame();
			w.add(new JScrollPane(tree[0]));
			w.setBounds(0, 0, 300, 300);
			w.setVisible(true);
			return w;
		});
		Thread.sleep(500);
		drag(tree[0], first, loc.getName());
		// Waits up to ten seconds for the first drop to reach the location before the second
		// logger is dragged onto the same place.
		for (int i = 0; i < 100 && edt(() -> loc.getAcousticLogger()) == null; i++) {
			Thread.sleep(100);
		}
		drag(tree[0], second, loc.getName());
		onEdt(() -> {
			assertSame(first, loc.getAcousticLogger());
			assertSame(loc, first.getLocation(nord));
			assertNotEquals(Color.blue, loc.getColor());
		});
		// Once the first logger holds the location, no value of it in the database is left without
		// one.
		assertEquals(0, count(MeasuredValue.class, "log == :l && location == null", first));

		ErrorLocationFrame[] f = new ErrorLocationFrame[1];
		// For the second logger the frame's button closes the frame and gives the logger a
		// location other than the one the first logger already holds.
		onEdt(() -> f[0] = new ErrorLocationFrame(second, nord));
		click(f[0], "Standort zuordnen");
		assertFalse(f[0].isShowing());
		onEdt(() -> assertNotSame(loc, second.getLocation(nord)));
		assertNotNull(edt(() -> second.getLocation(nord)));

		// Selecting a logger node fills the value list and the chart with one panel each.
		onEdt(() -> tree[0].setSelectionPath(new TreePath(tree[0].getLogger(first.getSerialNumber()).getPath())));
		assertEquals(1, GuiValueList.getInstance().getContentPane().getComponentCount());
		assertEquals(1, GuiChart.getInstance().getContentPane().getComponentCount());
		// die Werteliste gibt ihr Panel ab; der naechste Logger steht allein im Titel
		onEdt(() -> GuiValueList.getInstance().removePanel((GuiValueListPanel) GuiValueList.getInstance().getContentPane().getComponent(0)));
		onEdt(() -> tree[0].setSelectionPath(new TreePath(tree[0].getLogger(second.getSerialNumber()).getPath())));
		assertEquals("Werteliste - Logger: 3002", GuiValueList.getInstance().getTitle());

		// Rechtsklick auf den Bezirk wie unter X11: das Druecken ist der Popup-Ausloeser, das Loslassen nicht
		JPopupMenu popup = edt(() -> {
			// The press is sent with popupTrigger true and the release with false, at 10 pixels
			// into row 0, so only the press can open the popup.
			Rectangle b = tree[0].getRowBounds(0);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				tree[0].dispatchEvent(new MouseEvent(tree[0], id, System.currentTimeMillis(), InputEvent.BUTTON3_MASK,
						b.x + 10, b.y + b.height / 2, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
			}
			return field(tree[0], "popmen");
		});
		assertTrue(popup.isVisible());
		assertTrue(((AbstractButton) field(tree[0], "createLocation")).isEnabled());
		onEdt(() -> popup.setVisible(false));
		onEdt(window::dispose);
	}

	/** D11: Sortieren nach Standortname und Leckstatus setzt die Logger ohne Standort ans Ende, auch beim zweiten Mal */
	@Test
	public void d06SortSelectedDistrictTable() throws Exception {
		// A fresh district from PrintExportDriver with loggers 1201 and 1202. After each click,
		// including a second click on leak state, 1202 must head the table.
		District d = PrintExportDriver.district(TestDatabase.unique("Sort"), new Date());
		GuiTabelSelectedDistrictPanel panel = edt(() -> new GuiTabelSelectedDistrictPanel(d, 14, "Jpg_Map_Version"));
		SelectedDistrictTable table = field(panel, "table");
		for (AbstractButton b : new AbstractButton[] { panel.getSortByLocationNameButton(), panel.getSortByLeakeStateButton(),
				panel.getSortByLeakeStateButton() }) {
			onEdt(b::doClick);
			assertEquals(1202, (int) edt(() -> ((AcousticLogger) table.getValueAt(0, 0)).getSerialNumber()));
		}
	}

	/** D11: Baum-Aktionen bei einer Auswahl, fuer die sie nicht gedacht sind; Sortieren */
	@Test
	public void d06bTreeActions() throws Exception {
		// A separate district with a unique key, holding logger 3003 and two locations, so the
		// tree actions here leave Nord untouched.
		District d = edt(() -> {
			PersistenceManager pm = prop().getPersistenceManager();
			pm.currentTransaction().begin();
			District dis = new District(TestDatabase.unique("Baum"), "Baum", null, Color.green);
			pm.makePersistent(dis);
			pm.currentTransaction().commit();
			return dis;
		});
		logger(d, 3003);
		DistrictTree2 tree = edt(() -> {
			DistrictTree2 t = new DistrictTree2(d, 14);
			for (int i = 0; i < 2; i++) {
				t.setSelectionRow(0);
				new CreateLocationActionListener(t).actionPerformed(null);
			}
			return t;
		});
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		TreePath first = new TreePath(((DefaultMutableTreeNode) root.getChildAt(1)).getPath());
		DeleteLocationActionListener delete = new DeleteLocationActionListener(tree);
		onEdt(() -> {
			tree.setSelectionPath(first);
			tree.startEditingAtPath(first); // wie F2: Editieren nur per Doppelklick
			assertFalse(tree.isEditing());
			delete.actionPerformed(null);
			// danach ist der Logger ausgewaehlt: er ist kein Standort und bleibt
			tree.setSelectionPath(new TreePath(tree.getLogger(3003).getPath()));
			delete.actionPerformed(null);
			assertNotNull(tree.getLogger(3003));
			assertEquals(1, d.getLocations().size());
			tree.clearSelection();
			// Whether or not delete throws when nothing is selected, no transaction may still be
			// active afterwards.
			try {
				delete.actionPerformed(null);
			} catch (NullPointerException keineAuswahl) {
			}
			assertFalse(prop().getPersistenceManager().currentTransaction().isActive());
			// "Logger loeschen" auf dem letzten Knoten des Baums
			tree.setSelectionPath(new TreePath(root.getLastLeaf().getPath()));
			// Delete-logger on the last leaf must leave 3003 in the district's logger map.
			new DeleteLoggerActionListener(tree).actionPerformed(null);
			assertTrue(d.getAcousticsLogger().containsKey(3003));
			// nach dem Sortieren zeigt die Auswahl keinen entfernten Knoten
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getLastChild()).getPath()));
			new SortAction(1, tree).actionPerformed(null);
			// After sorting, the selection is either cleared or points at a row that still exists
			// in the tree.
			assertTrue(tree.getSelectionPath() == null || tree.getRowForPath(tree.getSelectionPath()) >= 0);
		});
	}

	/** zieht den Logger mit der Maus (java.awt.Robot) auf den Standort des Baums */
	private static void drag(DistrictTree2 tree, AcousticLogger logger, String location) throws Exception {
		// Screen points of both rows are read on the event thread. The mouse then moves from the
		// logger to the location in 20 steps with the button held, so the tree sees a drag gesture
		// before the release.
		Point[] p = edt(() -> new Point[] { row(tree, tree.getLogger(logger.getSerialNumber())),
				row(tree, tree.getLocation((DefaultMutableTreeNode) tree.getModel().getRoot(), location)) });
		Robot r = new Robot();
		r.setAutoDelay(20);
		r.mouseMove(p[0].x, p[0].y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++) {
			r.mouseMove(p[0].x, p[0].y + (p[1].y - p[0].y) * i / 20);
		}
		r.delay(300);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.waitForIdle();
		Thread.sleep(500);
	}

	private static Point row(JTree tree, DefaultMutableTreeNode node) {
		Rectangle b = tree.getPathBounds(new TreePath(node.getPath()));
		// The point lies 10 pixels right of the row's left edge and at its vertical centre,
		// converted to screen coordinates for Robot.
		Point p = new Point(b.x + 10, b.y + b.height / 2);
		SwingUtilities.convertPointToScreen(p, tree);
		return p;
	}

	/** D16: Datenbasis verkleinern schiebt alte Werte in den Papierkorb, Papierkorb leeren loescht sie */
	@Test
	public void d07ReduceDatabaseAndClearTrash() throws Exception {
		District nord = district("Nord");
		// The count is taken before any reduction. The first run commits the shown day, today, and
		// the confirmation is declined, so the count must be unchanged.
		int before = count(MeasuredValue.class, "district == :d", nord);
		// Uebernehmen ohne Klick auf einen Tag: der angezeigte Tag (heute) gilt, die Rueckfrage kommt
		FutureTask<Object> today = menu(AzaMenueBar.ACTION_COMMAND_REDUCE_DATABASE);
		AbstractButton commit = field(window(GuiCalendarDialog.class, null), "commit");
		onEdt(commit::doClick);
		answer("Nein");
		done(today);
		assertEquals(before, count(MeasuredValue.class, "district == :d", nord));
		FutureTask<Object> t = menu(AzaMenueBar.ACTION_COMMAND_REDUCE_DATABASE);
		GuiCalendarDialog cal = window(GuiCalendarDialog.class, null);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -7);
		Date limit = c.getTime();
		onEdt(() -> {
			try {
				// The dialog keeps the chosen date in the private field tempDate. Setting it by
				// reflection to seven days back takes the place of clicking a day.
				Field f = GuiCalendarDialog.class.getDeclaredField("tempDate");
				f.setAccessible(true);
				f.set(cal, limit);
				((AbstractButton) field(cal, "commit")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		answer("Ja");
		done(t);
		java.time.ZoneId zone = java.time.ZoneId.systemDefault();
		// Midnight of the chosen day in the system zone: no value before it may remain. Two
		// values, one per logger, lie on the chosen day but before its exact time and stay, so the
		// cut goes by whole day.
		Date dayStart = Date.from(limit.toInstant().atZone(zone).toLocalDate().atStartOfDay(zone).toInstant());
		assertEquals(0, count(MeasuredValue.class, "district == :d && selectionDay < :t", nord, dayStart));
		// die Werte des gewaehlten Tages (beider Logger, vor der Uhrzeit des Kalenders) bleiben
		assertEquals(2, count(MeasuredValue.class, "district == :d && selectionDay < :t", nord, limit));
		assertTrue(count(MeasuredValue.class, "district == :d", nord) < before);
		// The moved values belong to the trash district. Clearing the trash and confirming removes
		// that district from the database.
		assertTrue(count(MeasuredValue.class, "district.name == :n", Trash.getInstance().getTrashDistrict()) > 0);

		t = menu(AzaMenueBar.ACTION_COMMAND_CLEAR_TRASH);
		answer("Ja");
		done(t);
		assertEquals(0, count(District.class, "name == :n", Trash.getInstance().getTrashDistrict()));
	}

	/** D6: Arbeitsplatz-Ansichten ordnen die Fenster an, Sprache wechselt die Menues; beides in den Einstellungen */
	@Test
	public void d08WorkspaceAndLanguage() throws Exception {
		// View 2 hides the detail window and sets the selected-district window to the desktop
		// height minus 10. It also places the value list and chart at the same x and saves the
		// view. View 1 shows the detail again with the chart at x 5.
		done(menu(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_2));
		JDesktopPane desk = (JDesktopPane) frame.getContentPane();
		assertFalse(GuiDetail.getInstance().isVisible());
		assertEquals(desk.getHeight() - 10, GuiSelectedDistrict.getInstance().getHeight());
		assertEquals(GuiValueList.getInstance().getX(), GuiChart.getInstance().getX());
		assertEquals(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_2, savedSettings().getProperty(GuiDesktopFrame.WORKSPACE_VIEW_KEY));
		done(menu(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_1));
		assertTrue(GuiDetail.getInstance().isVisible());
		assertEquals(5, GuiChart.getInstance().getX());

		// One key in a language file in the working directory is enough for the first menu to read
		// File. The language is saved as 1, and switching back saves 0.
		try (FileWriter w = new FileWriter(new File(work, "Sprache_en_GB.properties"))) {
			w.write("Datei=File\n");
		}
		done(menu(AzaMenueBar.ACTION_COMMAND_LANGUAGE_ENGLISH));
		assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("1", savedSettings().getProperty("Language"));
		assertEquals(1, GuiDesktopFrame.getStoredLanguage());
		done(menu(AzaMenueBar.ACTION_COMMAND_LANGUAGE_GERMAN));
		assertEquals("0", savedSettings().getProperty("Language"));
	}

	/** D4/D5: schliessen, ueber den Dateidialog und die Liste der zuletzt geoeffneten oeffnen, loeschen */
	@Test
	public void d09CloseOpenDeleteProject() throws Exception {
		// The project file path is kept so it can be reopened through the file chooser and
		// compared with the recent-projects list.
		String path = prop().getProperty("Currentprojectpath");
		done(menu(AzaMenueBar.ACTION_COMMAND_CLOSE_PROJECT));
		assertNull(GuiDistrict.getInstance().getPanel());
		assertNull(GuiSelectedDistrict.getInstance().getPanel());
		assertTrue(DistrictList.getInstance().isEmpty());
		assertNull(prop().getProperty("Currentprojectname"));

		FutureTask<Object> t = menu(AzaMenueBar.ACTION_COMMAND_OPEN_PROJECT);
		JFileChooser fc = find(window(JDialog.class, JFileChooser.class), JFileChooser.class);
		onEdt(() -> {
			fc.setSelectedFile(new File(path));
			fc.approveSelection();
		});
		done(t);
		assertEquals(project, prop().getProperty("Currentprojectname"));
		assertEquals("Nord", DistrictList.getInstance().get(0).getName());
		assertTrue(GuiDistrict.getInstance().getPanel() instanceof GuiTablePanel);

		done(menu(AzaMenueBar.ACTION_COMMAND_CLOSE_PROJECT));
		assertEquals(path, prop().getLastProjectOpeningNames()[0]);
		// After closing, the project's path heads the recent list, and recent entry 1 opens that
		// project again.
		done(menu(AzaMenueBar.ACTION_COMMAND_LAST_OPEN_PATH_1));
		assertEquals(project, prop().getProperty("Currentprojectname"));

		District nord = district("Nord");
		t = menu(AzaMenueBar.ACTION_COMMAND_DELETE_PROJECT);
		answer("Ja");
		done(t);
		// Deleting removes the project's districts and Nord's locations and values, clears the
		// current project and takes its path off the top of the recent list.
		assertEquals(0, count(District.class, "projectName == :p", project));
		assertEquals(0, count(Location.class, "district == :d", nord));
		assertEquals(0, count(MeasuredValue.class, "district == :d", nord));
		assertNull(prop().getProperty("Currentprojectname"));
		assertFalse(path.equals(prop().getLastProjectOpeningNames()[0]));
		// der Oeffnen-Dialog bietet das Projekt nicht mehr an
		t = menu(AzaMenueBar.ACTION_COMMAND_OPEN_PROJECT);
		JFileChooser open = find(window(JDialog.class, JFileChooser.class), JFileChooser.class);
		// The open dialog's current folder no longer holds a file named after the project.
		assertFalse(new File(open.getCurrentDirectory(), project).exists());
		onEdt(open::cancelSelection);
		done(t);
	}

	/** D5: eine Projektdatei in einem anderen Ordner geoeffnet und geloescht: die anderen Dateien des Ordners bleiben */
	@Test
	public void d09DeleteProjectOpenedFromAnotherFolder() throws Exception {
		// CreateNewProject is run directly to make a project whose file is then copied into a
		// separate folder next to an unrelated note.
		new CreateNewProject(null, TestDatabase.unique("Kopie"), new ExtensionFileFilter("jpg", "jpg"), "FOURTEEN_DAY_VERSION").run();
		File folder = new File(work, "Ablage");
		folder.mkdir();
		File note = new File(folder, "Notiz.txt");
		Files.write(note.toPath(), "bleibt".getBytes("UTF-8"));
		File copy = new File(folder, CreateNewProject.PROJECT_FILE_NAME);
		Files.copy(new File(prop().getProperty("Currentprojectpath")).toPath(), copy.toPath());

		FutureTask<Object> t = menu(AzaMenueBar.ACTION_COMMAND_OPEN_PROJECT);
		JFileChooser fc = find(window(JDialog.class, JFileChooser.class), JFileChooser.class);
		onEdt(() -> {
			fc.setSelectedFile(copy);
			fc.approveSelection();
		});
		done(t);
		t = menu(AzaMenueBar.ACTION_COMMAND_DELETE_PROJECT);
		answer("Ja");
		done(t);
		// Deleting the project opened from that folder removes the copied project file and leaves
		// the note in place.
		assertTrue(note.isFile());
		assertFalse(copy.exists());
	}

	/** D7/D8: serielle Einstellungen speichern, Info-Dialog */
	@Test
	public void d10SerialSettingsAndAbout() throws Exception {
		FutureTask<Object> t = menu(AzaMenueBar.ACTION_COMMAND_KOMMUNICATION_SERIAL);
		GuiComm comm = window(GuiComm.class, null);
		onEdt(() -> {
			try {
				// When the machine offers no serial port the combo is empty, so an extra entry is
				// added before the last item is selected and saved.
				javax.swing.JComboBox<String> ports = field(comm, "commPort");
				if (ports.getItemCount() == 0) {
					ports.addItem("/dev/ttyTEST");
				}
				ports.setSelectedIndex(ports.getItemCount() - 1);
				((AbstractButton) field(comm, "save")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		done(t);
		assertNotNull(savedSettings().getProperty("CommPort"));
		assertEquals(savedSettings().getProperty("CommPort"), prop().getProperty("CommPort"));

		t = menu(AzaMenueBar.ACTION_COMMAND_HELP_ABOUT);
		GuiProgrammInfoPanel about = window(GuiProgrammInfoPanel.class, null);
		onEdt(() -> about.dispose());
		done(t);
	}

	/** D8: Beenden speichert die Einstellungen (auch die nicht gespeicherten Drulo-Werte von GuiComm) und schliesst */
	@Test
	public void d11Exit() throws Exception {
		// Permits every action but turns System.exit into a SecurityException, so the exit command
		// cannot end the test JVM. The manager is removed again in finally.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			// A DruloBaud value set only in memory must reach the settings file when the program
			// closes.
			prop().setProperty("DruloBaud", "4800");
			done(menu(AzaMenueBar.ACTION_COMMAND_CLOSE_PROGRAMM));
		} finally {
			System.setSecurityManager(null);
		}
		assertFalse(frame.isDisplayable());
		assertEquals("4800", savedSettings().getProperty("DruloBaud"));
	}
}
