package View.GuiMoveMeasurement;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.jdo.PersistenceManager;
import javax.swing.AbstractButton;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Model.AcousticLogger;
import Model.District;
import Model.Location;
import Model.MeasuredValue;
import Model.Properties.ProgramProperties;
import View.GuiMoveMeasurement.SeletionTable.CompareTable;
import View.GuiProjekt.SelectetDistrict.DisTree.CreateLocationActionListener;
import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;
import View.LoggerControl.GuiLoggerReaderTest;
import kodo.query.KodoQuery;

/**
 * D16: Messwerte eines Loggers von einem Bezirk in einen anderen, in den Papierkorb und aus ihm zurueck,
 * wie die Knoepfe des ausgewaehlten Bezirks GuiMoveMeasurement oeffnen; Bezirks-Logger und Standortfarbe folgen.
 * Der Papierkorb zeigt alle Werte der Datenbank: eigene Datenbank.
 */
public class GuiMoveMeasurementTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// The trash lists every value in the database, so a shared database would let other test
		// classes change the trash row count checked below.
		GuiLoggerReaderTest.ownDatabase("aza_test_move");
	}

	@AfterClass
	public static void tearDown() {
		GuiLoggerReaderTest.tearDown();
	}

	/** die ersten rows Werte ankreuzen, nach Spalte sortColumn sortieren (0: nicht), weiter, erst den ersten Knoten,
	 *  dann das Ziel (ein Bezirk, null = Papierkorb) im Baum waehlen, uebernehmen */
	private static void move(GuiMoveMeasurement mm, District target, int rows, int sortColumn) throws Exception {
		// All table and tree work happens on the event thread; a failed assertion in here comes
		// back wrapped by invokeAndWait.
		onEdt(() -> {
			CompareTable table = field(mm, "selectTable");
			table.checkAllRows();
			// Rows are unchecked in model order before any sorting, so the first rows values stay
			// checked. A rows value at or above the row count unchecks nothing.
			for (int i = rows; i < table.getRowCount(); i++) {
				table.getModel().setValueAt(Boolean.FALSE, i, 0);
			}
			if (sortColumn > 0) { // Klick auf den Spaltenkopf
				Rectangle r = table.getTableHeader().getHeaderRect(sortColumn);
				// A synthetic single click 2 px inside the header cell of sortColumn, as a user
				// would sort.
				table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
			}
			((AbstractButton) field(mm, "forward")).doClick();
			TreeAZA tree = field(mm, "tree");
			AbstractButton accept = field(mm, "accept");
			// With target null this first node must already enable accept, so null only works for
			// a dialog opened compact.
			DefaultMutableTreeNode first = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(0);
			tree.setSelectionPath(new TreePath(first.getPath())); // kompakt der Papierkorb, sonst ein Projekt
			if (target != null) {
				DefaultMutableTreeNode p = tree.getProject(target.getProjectName());
				// The project is selected first so its districts get loaded before they are
				// searched.
				tree.setSelectionPath(new TreePath(p.getPath())); // laedt die Bezirke des Projekts; ein Projekt ist kein Ziel
				assertFalse(accept.isEnabled());
				for (int k = 0; k < p.getChildCount(); k++) {
					DefaultMutableTreeNode d = (DefaultMutableTreeNode) p.getChildAt(k);
					// Districts are matched by name. If none matches, the project stays selected
					// and the accept assertion fails.
					if (((District) d.getUserObject()).getName().equals(target.getName())) {
						tree.setSelectionPath(new TreePath(d.getPath()));
					}
				}
			}
			assertTrue(accept.isEnabled());
			accept.doClick();
			return null;
		});
		// Accepting must close the dialog.
		assertFalse(mm.isDisplayable());
	}

	/**
	 * The trash district is found by the project and district names Trash gives. It must already
	 * exist, or next() throws.
	 */
	private static District trashDistrict() {
		KodoQuery q = (KodoQuery) ProgramProperties.getInstance().getPersistenceManager().newQuery(District.class,
				"projectName == :projname && name == :disname");
		Collection<?> c = (Collection<?>) q.execute(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict());
		District d = (District) c.iterator().next();
		// Closing the query releases its result collection.
		q.close(c);
		return d;
	}

	@Test
	public void movesBetweenDistrictsAndBackFromTrash() throws Exception {
		// d[0] is "Nord" and d[1] is "Sued", as the district name checks below rely on.
		District[] d = GuiLoggerReaderTest.project("FOURTEEN_DAY_VERSION");
		District nord = d[0], sued = d[1];
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		AcousticLogger log = new AcousticLogger(1601, 14);
		pm.makePersistent(log);
		Location loc = new Location("Markt", nord, Color.red);
		loc.setAcousticLogger(log);
		// The location holds the logger in Nord, so the move has a location to strip.
		nord.getLocations().put(loc.getName(), loc);
		// Fourteen values, from yesterday back 14 days; move then checks all 14 rows.
		for (int i = 1; i <= 14; i++) {
			MeasuredValue v = new MeasuredValue(log, day(-i), 30, 0, 0);
			pm.makePersistent(v);
			v.setDistrict(nord);
			v.setLocation(loc);
		}
		// ein zweiter Logger bleibt in Nord: der Baum zeigt nur Projekte mit Loggern der Tagesversion
		MeasuredValue other = new MeasuredValue(new AcousticLogger(1602, 14), day(-1), 20, 0, 0);
		pm.makePersistent(other);
		other.setDistrict(nord);
		pm.currentTransaction().commit();

		// Bezirk -> Bezirk: der Standort im alten Bezirk verliert den Logger und wird blau
		GuiMoveMeasurement mm = onEdt(() -> new GuiMoveMeasurement(14, log, nord, true));
		move(mm, sued, 14, 0);
		assertEquals(0, log.getMeasuredValuesMap(nord, -1).size());
		assertEquals(14, log.getMeasuredValuesMap(sued, -1).size());
		assertFalse(nord.getAcousticsLogger().containsValue(log));
		assertFalse(log.getDistricts().containsKey("Nord"));
		assertTrue(sued.getAcousticsLogger().containsValue(log));
		assertFalse(loc.hasAcousticLogger());
		assertEquals(Color.blue, loc.getColor());

		// Bezirk -> Papierkorb: der Logger verlaesst den Bezirk
		mm = onEdt(() -> new GuiMoveMeasurement(14, log, sued, true));
		move(mm, null, 14, 0);
		District trash = trashDistrict();
		assertEquals(14, log.getMeasuredValuesMap(trash, -1).size());
		assertFalse(sued.getAcousticsLogger().containsValue(log));
		assertFalse(log.getDistricts().containsKey("Sued"));

		// Papierkorb -> Bezirk (ohne gewaehlten Logger: der ganze Papierkorb der Tagesversion)
		mm = onEdt(() -> new GuiMoveMeasurement(14, null, trash, false));
		// Other tests in this class may have left values in the trash, so the expected row count
		// comes from the database, not 14.
		Collection<?> inTrash = (Collection<?>) pm.newQuery(MeasuredValue.class, "district == :d").execute(trash);
		assertEquals(inTrash.size(), ((CompareTable) field(mm, "selectTable")).getRowCount());
		move(mm, nord, inTrash.size(), 0);
		assertEquals(0, log.getMeasuredValuesMap(trash, -1).size());
		assertEquals(14, log.getMeasuredValuesMap(nord, -1).size());
		assertTrue(nord.getAcousticsLogger().containsValue(log));
	}

	/** ein Logger, den das Programm an einen Standort setzt (Standort anlegen am Logger im Baum), behaelt ihn, wenn ein Teil seiner Werte in den Papierkorb geht */
	@Test
	public void partToTrashKeepsLocation() throws Exception {
		District nord = GuiLoggerReaderTest.project("FOURTEEN_DAY_VERSION")[0];
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		AcousticLogger log = new AcousticLogger(1701, 14);
		pm.makePersistent(log);
		for (int i = 1; i <= 14; i++) {
			MeasuredValue v = new MeasuredValue(log, day(-i), 30, 0, 0);
			pm.makePersistent(v);
			v.setDistrict(nord);
		}
		pm.currentTransaction().commit();
		// The location is created the way the tree's action does it, on the event thread.
		Location loc = onEdt(() -> {
			DistrictTree2 tree = new DistrictTree2(nord, 14);
			tree.setSelectionPath(new TreePath(tree.getLogger(1701).getPath()));
			new CreateLocationActionListener(tree).actionPerformed(null);
			return log.getLocation(nord);
		});
		assertNotNull(loc);

		// die drei neuesten ankreuzen, nach Datum aufsteigend sortieren: die Haken bleiben an ihren Werten
		move(onEdt(() -> new GuiMoveMeasurement(14, log, nord, true)), null, 3, 1);
		assertEquals(3, log.getMeasuredValuesMap(trashDistrict(), -1).size());
		// The map's first key is its earliest date, so day(-3) means exactly days -1, -2 and -3
		// went to the trash.
		assertEquals(day(-3), log.getMeasuredValuesMap(trashDistrict(), -1).firstKey());
		assertEquals(11, log.getMeasuredValuesMap(nord, -1).size());
		assertSame(log, loc.getAcousticLogger());
		assertTrue(nord.getAcousticsLogger().containsValue(log));
	}

	/** der ganze Papierkorb mit den Werten zweier Logger in einen Bezirk, in dem beide Standorte haben:
	 *  beide Standorte werden neu gefaerbt, beide Logger verlassen den Papierkorb */
	@Test
	public void wholeTrashOfTwoLoggers() throws Exception {
		District[] d = GuiLoggerReaderTest.project("FOURTEEN_DAY_VERSION");
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		AcousticLogger[] logs = { new AcousticLogger(1801, 14), new AcousticLogger(1802, 14), new AcousticLogger(1803, 14) };
		pm.currentTransaction().begin();
		for (AcousticLogger log : logs) {
			MeasuredValue v = new MeasuredValue(log, day(-1), 60, 0, 0);
			pm.makePersistent(v);
			// Each logger gets one value from yesterday in Nord.
			v.setDistrict(d[0]); // 1803 bleibt in Nord: der Baum zeigt nur Projekte mit Loggern der Tagesversion
		}
		pm.currentTransaction().commit();
		Location[] locs = new Location[2];
		for (int k = 0; k < 2; k++) {
			AcousticLogger log = logs[k];
			// Each of the first two loggers sends its single value to the trash, then gets a blue
			// location in Sued.
			move(onEdt(() -> new GuiMoveMeasurement(14, log, d[0], true)), null, 1, 0);
			pm.currentTransaction().begin();
			locs[k] = new Location("Ort" + k, d[1], Color.blue);
			locs[k].setAcousticLogger(logs[k]);
			d[1].getLocations().put(locs[k].getName(), locs[k]);
			pm.currentTransaction().commit();
		}

		District trash = trashDistrict();
		GuiMoveMeasurement mm = onEdt(() -> new GuiMoveMeasurement(14, null, trash, false));
		// Every trash row is moved, including values left there by other tests.
		move(mm, d[1], ((CompareTable) field(mm, "selectTable")).getRowCount(), 0);
		for (int k = 0; k < 2; k++) {
			// Moving into Sued recolors each location from the blue it was given to red.
			assertEquals(Color.red, locs[k].getColor());
			assertFalse(trash.getAcousticsLogger().containsValue(logs[k]));
		}
	}

	/** ohne gewaehlten Logger oeffnet der kompakte Dialog mit leerer Tabelle */
	@Test
	public void compactWithoutLogger() throws Exception {
		District nord = GuiLoggerReaderTest.project("FOURTEEN_DAY_VERSION")[0];
		GuiMoveMeasurement mm = onEdt(() -> new GuiMoveMeasurement(14, null, nord, true));
		// The compact dialog shows itself from its constructor.
		assertTrue(mm.isShowing());
		assertEquals(0, ((CompareTable) field(mm, "selectTable")).getRowCount());
		onEdt(() -> {
			((AbstractButton) field(mm, "close")).doClick();
			return null;
		});
	}
}
