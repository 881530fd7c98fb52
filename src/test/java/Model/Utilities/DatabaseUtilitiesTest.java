/*
 * Runs DatabaseUtilities against the database chosen by TestDatabase.use(). The tests cover
 * storing a LoggerReadingResult, reading loggers back per day version, the last-reading summary,
 * and the exception raised when the database cannot be reached. Readings are built by hand in the
 * shape ConverterUtilities produces: one logger and one day-keyed map. Serial numbers come from
 * the clock so they vary between runs, and find() checks that a serial occurs at most once in what
 * comes back.
 */
package Model.Utilities;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.jdo.Query;

import org.junit.Before;
import org.junit.Test;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.TestDatabase;
import Model.Properties.ProgramProperties;
import Model.Statistics.LastReceiverReading.LastReading;
import Model.com.Az.Event.LcdEventData1;
import kodo.util.DataStoreException;

public class DatabaseUtilitiesTest {

	/**
	 * Runs before each test. use() rewrites the connection settings only when the current URL
	 * differs from the test URL, so a test that pointed elsewhere is undone here.
	 */
	@Before
	public void setUp() {
		TestDatabase.use();
	}

	private static Date day(int d) {
		return new GregorianCalendar(2026, Calendar.MARCH, d).getTime();
	}

	/** one reading of one logger as ConverterUtilities builds it: days from..to */
	private static LoggerReadingResult reading(int serial, int leak, int from, int to) {
		return reading(serial, 14, leak, from, to);
	}

	/**
	 * Day d gets a MeasuredValue with level 20 + d, so day 1 holds 21 and day 5 holds 25. The
	 * remaining constructor arguments are the same for every day, and every key is midnight of its
	 * day.
	 */
	private static LoggerReadingResult reading(int serial, int dayVersion, int leak, int from, int to) {
		AcousticLogger log = new AcousticLogger();
		log.setDayVersion(dayVersion);
		log.setSerialNumber(serial);
		log.setStatusLeak(leak);
		MeasuredValuesMap map = new MeasuredValuesMap();
		for (int d = from; d <= to; d++) {
			map.put(day(d), new MeasuredValue(log, day(d), 20 + d, 1, 112));
		}
		return new LoggerReadingResult(new AcousticLogger[] { log }, new MeasuredValuesMap[] { map });
	}

	/**
	 * Returns null when the serial is absent and fails when it appears twice. This lets callers
	 * assert both that a logger is absent from a day version and that a second write did not
	 * duplicate it.
	 */
	private static AcousticLogger find(AcousticLogger[] loggers, int serial) {
		AcousticLogger found = null;
		for (AcousticLogger l : loggers) {
			if (l.getSerialNumber() == serial) {
				assertNull("logger stored twice", found);
				found = l;
			}
		}
		return found;
	}

	@Test
	public void storeReadingThenSecondReadingAddsOnlyNewDaysAndUpdatesStatus() {
		// A clock-derived serial, offset by 1000, that changes from run to run, so loggers left in
		// the database by earlier runs are not picked up.
		int serial = (int) (System.nanoTime() % 9000) + 1000;
		DatabaseUtilities.writeLoggerInDb(reading(serial, 0, 1, 3), "FOURTEEN_DAY_VERSION");
		AcousticLogger log = find(DatabaseUtilities.getLoggerFromDb("FOURTEEN_DAY_VERSION"), serial);
		assertNotNull(log);
		assertEquals(3, log.getMeasuredValuesMap(null, -1).size());
		assertNull(find(DatabaseUtilities.getLoggerFromDb("ONE_DAY_VERSION"), serial));

		// The second reading overlaps the first on days 2 and 3 and adds days 4 and 5. Afterwards
		// each of days 1 to 5 is stored exactly once, in ascending order, and the logger takes the
		// new leak status 2.
		DatabaseUtilities.writeLoggerInDb(reading(serial, 2, 2, 5), "FOURTEEN_DAY_VERSION");
		log = find(DatabaseUtilities.getLoggerFromDb("FOURTEEN_DAY_VERSION"), serial);
		MeasuredValuesMap values = log.getMeasuredValuesMap(null, -1);
		assertEquals(Arrays.asList(day(1), day(2), day(3), day(4), day(5)), values.keySet().stream().toList());
		assertEquals(2, log.getStatusLeak());
		// With a second argument of 2 the map holds two entries, and the newest stored day, 5, is
		// among them.
		assertEquals(2, log.getMeasuredValuesMap(null, 2).size());
		assertTrue(log.getMeasuredValuesMap(null, 2).containsKey(day(5)));

		LastReading last = DatabaseUtilities.getLastReadingFromDb("FOURTEEN_DAY_VERSION");
		// getData() holds one collection per header entry, and the first collection includes the
		// serial that was just written.
		assertEquals(last.getHeaderInformation().size(), last.getData().length);
		assertTrue(last.getData()[0].contains(Integer.valueOf(serial)));
	}

	@Test
	public void sameSerialOfAnotherDayVersionIsAnotherLoggerStoredWithOffset() {
		int serial = (int) (System.nanoTime() % 9000) + 1000;
		DatabaseUtilities.writeLoggerInDb(reading(serial, 1, 0, 1, 1), "ONE_DAY_VERSION");
		// a later reading on the same day (receive time 08:30:05) stores no second value for it
		LcdEventData1 again = new LcdEventData1();
		again.setSerialNumber(serial);
		again.setReciveTime(new Date(day(1).getTime() + 30605000L));
		// The second one-day record goes through getLoggerArray, so writeLoggerInDb sees the same
		// shape the receiver path produces. It must not add a value for a day that already has
		// one.
		DatabaseUtilities.writeLoggerInDb(ConverterUtilities.getLoggerArray(new LcdEventData1[] { again }), "ONE_DAY_VERSION");
		// The same serial under the fourteen-day version must become a separate logger and leave
		// the one-day logger's single value as it is.
		DatabaseUtilities.writeLoggerInDb(reading(serial, 14, 0, 1, 2), "FOURTEEN_DAY_VERSION");
		AcousticLogger one = find(DatabaseUtilities.getLoggerFromDb("ONE_DAY_VERSION"), serial);
		assertEquals(1, one.getDayVersion());
		assertEquals(1, one.getMeasuredValuesMap(null, -1).size());
		// LoggerChart fragt die gespeicherte Nummer mit +10000 (1-Tag) ab
		Query q = ProgramProperties.getInstance().getPersistenceManager().newQuery(AcousticLogger.class, "serialNumber == :ser");
		// setUnique(true) makes execute return the single matching object rather than a
		// collection. This lets assertSame compare it with the logger that getLoggerFromDb
		// returned.
		q.setUnique(true);
		assertSame(one, q.execute(Integer.valueOf(serial + 10000)));
		assertNotSame(one, find(DatabaseUtilities.getLoggerFromDb("FOURTEEN_DAY_VERSION"), serial));
	}

	@Test
	public void unreachableDatabaseThrowsDataStoreException() {
		ProgramProperties p = ProgramProperties.getInstance();
		p.resetPersistenceManager();
		// Port 1 on localhost is expected to refuse the connection, and connectTimeout caps the
		// wait at two seconds. The finally block resets the manager and removes the URL, so the
		// next setUp() sees a different URL and configures the test database again.
		p.setProperty(ProgramProperties.DATABASE_URL, "jdbc:mariadb://localhost:1/aza_test?connectTimeout=2000");
		try {
			DatabaseUtilities.isProjectNameInDb("X");
			fail("no exception");
		} catch (DataStoreException expected) {
		} finally {
			p.resetPersistenceManager();
			p.remove(ProgramProperties.DATABASE_URL);
		}
	}
}
