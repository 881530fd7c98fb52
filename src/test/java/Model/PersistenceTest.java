/*
 * Stores a district, a location and an acoustic logger with three measured values the way the
 * program does, then checks them through the JDOQL filters the program uses. The setup runs before
 * each test on the shared PersistenceManager from ProgramProperties and gives every run a unique
 * project name, so rows from other runs do not match the project filters. readBack replaces pm
 * with a second manager of the same factory, so queries made after it read from the database, not
 * the first manager's cache. The other tests cover two threads reading through one manager, moving
 * values to the trash and emptying it, and deleting a district.
 */
package Model;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import org.junit.Before;
import org.junit.Test;

import Model.Properties.ProgramProperties;
import Model.Utilities.DatabaseUtilities;
import Model.Utilities.LoggerReadingResult;
import View.GuiMoveMeasurement.Project;
import View.GuiMoveMeasurement.Trash;
import kodo.query.KodoQuery;

/**
 * A district, a location and a logger with assigned values, stored as the program does it and read back
 * through the program's JDOQL filters (implicit parameters, KodoQuery casts); move to trash; district deletion.
 */
@SuppressWarnings("unchecked")
public class PersistenceTest {

	private PersistenceManager pm;
	private String project;
	private District district;
	private Location location;
	private AcousticLogger logger;

	/**
	 * Midnight local time on day d of one fixed month; values exist for days 1 to 3, so a filter
	 * from day(2) matches two values and one before day(2) matches one.
	 */
	private static Date day(int d) {
		return new GregorianCalendar(2025, Calendar.JUNE, d).getTime();
	}

	private Collection<?> query(Class<?> c, String filter, Object... params) {
		// Uses the current pm, so after readBack the query runs on the new manager;
		// executeWithArray binds the values to the implicit parameters in the order they appear in
		// the filter.
		KodoQuery q = (KodoQuery) pm.newQuery(c, filter);
		return (Collection<?>) q.executeWithArray(params);
	}

	@Before
	public void storeProjectWithAssignedLogger() {
		TestDatabase.use();
		pm = ProgramProperties.getInstance().getPersistenceManager();
		project = TestDatabase.unique("Projekt");
		// Bezirk wie DistrictTable.generateNewDistrict, Standort wie CreateLocationActionListener
		Transaction tx = pm.currentTransaction();
		// District and location are committed in two separate transactions, the location also
		// being put into the district's map under its name.
		tx.begin();
		district = new District(project, "Bezirk 1", null, Color.red);
		pm.makePersistent(district);
		tx.commit();
		tx.begin();
		location = new Location("Standort 1", district, Color.blue);
		pm.makePersistent(location);
		district.getLocations().put(location.getName(), location);
		tx.commit();
		// eine Auslesung, deren Werte dem Standort zugeordnet werden
		AcousticLogger read = new AcousticLogger(20000 + (int) (System.nanoTime() % 9000), 14);
		MeasuredValuesMap values = new MeasuredValuesMap();
		for (int d = 1; d <= 3; d++) {
			values.put(day(d), new MeasuredValue(read, day(d), 30, 1, 112));
		}
		DatabaseUtilities.writeLoggerInDb(new LoggerReadingResult(new AcousticLogger[] { read },
				new MeasuredValuesMap[] { values }), "FOURTEEN_DAY_VERSION");
		// The persistent logger is looked up again by serial number, and this instance is used
		// from here on.
		logger = (AcousticLogger) query(AcousticLogger.class, "serialNumber == :ser", read.getSerialNumber()).iterator().next();
		tx.begin();
		// All values get the district and the location in one transaction; the read-back test
		// relies on setDistrict also linking logger and district in both directions.
		for (MeasuredValue v : logger.getMeasuredValuesMap(null, -1).values()) {
			v.setDistrict(district);
			v.setLocation(location);
		}
		location.setAcousticLogger(logger);
		tx.commit();
	}

	/** a second PersistenceManager of the program's factory: everything it returns is read from the database */
	private <T> T readBack(T o) {
		// pm is replaced and not closed, so everything later in the same test uses the new
		// manager.
		pm = pm.getPersistenceManagerFactory().getPersistenceManager();
		return (T) pm.getObjectById(JDOHelper.getObjectId(o));
	}

	@Test
	public void readBackThroughTheFiltersOfTheProgram() {
		assertTrue(DatabaseUtilities.isProjectNameInDb(project));
		logger = readBack(logger);
		// TreeAZA
		KodoQuery q = (KodoQuery) pm.newQuery(District.class, "projectName == :ttl");
		q.setOrdering("name ascending ");
		Collection<?> districts = (Collection<?>) q.execute(project);
		assertEquals(1, districts.size());
		District d = (District) districts.iterator().next();
		q.close(districts);
		// Verknuepfungen aus MeasuredValue.setDistrict, aus der Datenbank gelesen
		assertSame(logger, d.getAcousticsLogger().get(Integer.valueOf(logger.getSerialNumber())));
		assertSame(d, logger.getDistricts().get("Bezirk 1"));
		assertSame(logger, d.getLocations().get("Standort 1").getAcousticLogger());
		assertSame(d.getLocations().get("Standort 1"), logger.getLocation(d));
		// Trash / Gui*SelectedDistrictPanel
		assertEquals(1, query(District.class, "projectName == :projname && name == :disname", project, "Bezirk 1").size());
		// GuiMoveMeasurement: Projekte mit Loggern einer Tagesversion
		q = (KodoQuery) pm.newQuery(District.class,
				" acousticsLogger.values.containsValue(log) && log.dayVersion == 14 && projectName != :tr");
		q.declareVariables("AcousticLogger log");
		q.setResult("distinct projectName");
		q.setResultClass(Project.class);
		q.setOrdering("projectName ascending ");
		boolean found = false;
		for (Object o : (Collection<?>) q.execute(Trash.getInstance().getTrashProject())) {
			found |= project.equals(((Project) o).getProjectName());
		}
		assertTrue(found);
		// GuiMoveMeasurement, Trash: Werte eines Loggers im Bezirk, am Standort oder ohne Standort (null)
		assertEquals(3, query(MeasuredValue.class, "log == :log && district == :dis && log.dayVersion == 14", logger, d).size());
		// All three values have a district, so a null district matches none; the same holds for a
		// null location below.
		assertEquals(0, query(MeasuredValue.class, "log == :log && district == :dis && log.dayVersion == 14", logger, null).size());
		String byLocation = "log == :tlog && district == :tdis && location == :tloc";
		assertEquals(3, query(MeasuredValue.class, byLocation, logger, d, d.getLocations().get("Standort 1")).size());
		assertEquals(0, query(MeasuredValue.class, byLocation, logger, d, null).size());
		// LoggerChart
		assertEquals(2, query(MeasuredValue.class, "log == :ttl & district == :ttx & selectionDay >= :dat1", logger, d, day(2)).size());
		KodoQuery unique = (KodoQuery) pm.newQuery(AcousticLogger.class, "serialNumber == :ser");
		// With setUnique the query returns the one matching object instead of a collection.
		unique.setUnique(true);
		assertSame(logger, unique.execute(Integer.valueOf(logger.getSerialNumber())));
	}

	/** the program reads its one PersistenceManager from worker threads (update thread, info writer, Batik) beside the EDT */
	@Test
	public void twoThreadsShareTheOnePersistenceManager() throws Exception {
		// Both threads add to this list, so it must be synchronized.
		java.util.List<Throwable> errors = java.util.Collections.synchronizedList(new java.util.ArrayList<Throwable>());
		Thread[] threads = new Thread[2];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> {
				try {
					for (int i = 0; i < 200; i++) {
						// Evicting in every round makes each thread fetch again while the other is
						// reading.
						pm.evictAll();
						assertEquals(1, district.getLocations().size());
						assertTrue(district.getAcousticsLogger().keySet().contains(logger.getSerialNumber()));
						for (MeasuredValue v : logger.getMeasuredValuesMap(null, -1).values()) {
							assertNotNull(v.getSelectionDay());
						}
						// Only the day 1 value lies before day(2).
						assertEquals(1, query(MeasuredValue.class, "log == :log && selectionDay < :day", logger, day(2)).size());
					}
				} catch (Throwable e) {
					errors.add(e);
				}
			});
			threads[t].start();
		}
		for (Thread t : threads) {
			// A thread still alive after 60 seconds is reported as a deadlock.
			t.join(60000);
			assertFalse("deadlock", t.isAlive());
		}
		// Assertion errors inside the threads cannot fail the test themselves; they are collected
		// and must all be absent here.
		assertEquals(java.util.Collections.emptyList(), errors);
	}

	@Test
	public void moveValuesToTrashAndClearTrash() {
		// All three values lie before day 10; afterwards the location has no logger, is blue
		// again, and the district no longer lists the logger.
		Trash.getInstance().moveMeasureValuesInTrash(project, day(10));
		Collection<?> trash = query(District.class, "projectName == :projname && name == :disname",
				Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict());
		District trashDistrict = (District) trash.iterator().next();
		// GuiMoveMeasurement: Inhalt des Papierkorbs einer Tagesversion
		KodoQuery q = (KodoQuery) pm.newQuery(MeasuredValue.class, "district == :dis && log.dayVersion == 14");
		q.setOrdering("log.serialNumber descending ");
		q.setOrdering("selectionDay descending ");
		int inTrash = 0;
		for (Object o : (Collection<?>) q.execute(trashDistrict)) {
			// Only this run's logger is counted, since the trash district may also hold values of
			// other runs.
			inTrash += ((MeasuredValue) o).getLogger() == logger ? 1 : 0;
		}
		assertEquals(3, inTrash);
		assertFalse(location.hasAcousticLogger());
		assertEquals(Color.BLUE, location.getColor());
		assertFalse(district.getAcousticsLogger().containsValue(logger));

		// Emptying the trash deletes its values and the trash district itself.
		Trash.getInstance().clearTrash();
		assertEquals(0, query(MeasuredValue.class, "log == :tlog", logger).size());
		assertEquals(0, query(District.class, "projectName == :projname && name == :disname",
				Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict()).size());
	}

	@Test
	public void deleteDistrictWithItsMaps() {
		// wie GuiTablePanel beim Loeschen eines Bezirks
		Transaction tx = pm.currentTransaction();
		tx.begin();
		// Both maps and then the district are deleted in one transaction; after that no district
		// carries the project name.
		pm.deletePersistent(district.getLocations());
		pm.deletePersistent(district.getAcousticsLogger());
		pm.deletePersistent(district);
		tx.commit();
		assertFalse(DatabaseUtilities.isProjectNameInDb(project));
		logger = readBack(logger);
		// die Werte sind wieder ohne Bezirk, der Logger ist keinem Bezirk mehr zugeordnet
		assertEquals(3, logger.getMeasuredValuesMap(null, -1).size());
		assertEquals(0, logger.getDistrictCount());
	}
}
