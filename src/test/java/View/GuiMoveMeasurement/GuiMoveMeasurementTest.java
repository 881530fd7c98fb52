package View.GuiMoveMeasurement;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Collection;

import javax.jdo.PersistenceManager;
import javax.swing.AbstractButton;
import javax.swing.JTree;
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
		GuiLoggerReaderTest.ownDatabase("aza_test_move");
	}

	@AfterClass
	public static void tearDown() {
		GuiLoggerReaderTest.tearDown();
	}

	/** die ersten rows Werte ankreuzen, weiter, Ziel (Bezirksname, null = Papierkorb) im Baum waehlen, uebernehmen */
	private static void move(GuiMoveMeasurement mm, String target, int rows) throws Exception {
		onEdt(() -> {
			CompareTable table = field(mm, "selectTable");
			table.checkAllRows();
			for (int i = rows; i < table.getRowCount(); i++) {
				table.getModel().setValueAt(Boolean.FALSE, i, 0);
			}
			((AbstractButton) field(mm, "forward")).doClick();
			JTree tree = field(mm, "tree");
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(i);
				if (target == null && n.getUserObject() instanceof Trash) {
					tree.setSelectionPath(new TreePath(n.getPath()));
				}
				if (target != null && n.getUserObject() instanceof Project) {
					tree.setSelectionPath(new TreePath(n.getPath())); // laedt die Bezirke des Projekts
					for (int k = 0; k < n.getChildCount(); k++) {
						DefaultMutableTreeNode d = (DefaultMutableTreeNode) n.getChildAt(k);
						if (((District) d.getUserObject()).getName().equals(target)) {
							tree.setSelectionPath(new TreePath(d.getPath()));
						}
					}
				}
			}
			AbstractButton accept = field(mm, "accept");
			assertTrue(accept.isEnabled());
			accept.doClick();
			return null;
		});
		assertFalse(mm.isDisplayable());
	}

	private static District trashDistrict() {
		KodoQuery q = (KodoQuery) ProgramProperties.getInstance().getPersistenceManager().newQuery(District.class,
				"projectName == :projname && name == :disname");
		Collection<?> c = (Collection<?>) q.execute(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict());
		District d = (District) c.iterator().next();
		q.close(c);
		return d;
	}

	@Test
	public void movesBetweenDistrictsAndBackFromTrash() throws Exception {
		District[] d = GuiLoggerReaderTest.project("FOURTEEN_DAY_VERSION");
		District nord = d[0], sued = d[1];
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		AcousticLogger log = new AcousticLogger(1601, 14);
		pm.makePersistent(log);
		Location loc = new Location("Markt", nord, Color.red);
		loc.setAcousticLogger(log);
		nord.getLocations().put(loc.getName(), loc);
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
		move(mm, "Sued", 14);
		assertEquals(0, log.getMeasuredValuesMap(nord, -1).size());
		assertEquals(14, log.getMeasuredValuesMap(sued, -1).size());
		assertFalse(nord.getAcousticsLogger().containsValue(log));
		assertTrue(sued.getAcousticsLogger().containsValue(log));
		assertFalse(loc.hasAcousticLogger());
		assertEquals(Color.blue, loc.getColor());

		// Bezirk -> Papierkorb: der Logger verlaesst den Bezirk
		mm = onEdt(() -> new GuiMoveMeasurement(14, log, sued, true));
		move(mm, null, 14);
		District trash = trashDistrict();
		assertEquals(14, log.getMeasuredValuesMap(trash, -1).size());
		assertFalse(sued.getAcousticsLogger().containsValue(log));
		assertFalse(log.getDistricts().containsKey("Sued"));

		// Papierkorb -> Bezirk (ohne gewaehlten Logger: der ganze Papierkorb der Tagesversion)
		mm = onEdt(() -> new GuiMoveMeasurement(14, null, trash, false));
		Collection<?> inTrash = (Collection<?>) pm.newQuery(MeasuredValue.class, "district == :d").execute(trash);
		assertEquals(inTrash.size(), ((CompareTable) field(mm, "selectTable")).getRowCount());
		move(mm, "Nord", inTrash.size());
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
		Location loc = onEdt(() -> {
			DistrictTree2 tree = new DistrictTree2(nord, 14);
			tree.setSelectionPath(new TreePath(tree.getLogger(1701).getPath()));
			new CreateLocationActionListener(tree).actionPerformed(null);
			return log.getLocation(nord);
		});
		assertNotNull(loc);

		move(onEdt(() -> new GuiMoveMeasurement(14, log, nord, true)), null, 3);
		assertEquals(3, log.getMeasuredValuesMap(trashDistrict(), -1).size());
		assertEquals(11, log.getMeasuredValuesMap(nord, -1).size());
		assertSame(log, loc.getAcousticLogger());
		assertTrue(nord.getAcousticsLogger().containsValue(log));
	}
}
