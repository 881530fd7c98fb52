/*
 * Reads and writes receiver readings through JDO, taking the persistence manager from
 * ProgramProperties and closing every query result after use. writeLoggerInDb merges a
 * LoggerReadingResult into the stored loggers in one transaction and matches each logger through
 * findLogger. getLastReadingFromDb scans the getLoggers list for the newest receive time. Day
 * versions arrive as strings and are turned into numbers by AcousticLogger.getDayVersion.
 */
package Model.Utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.Transaction;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Properties.ProgramProperties;
import Model.Statistics.LastReceiverReading.LastReading;

/**
 * Zugriffe auf die Datenbank fuer Receiverauslesungen und Projektnamen.
 * dayVersion ist jeweils "ONE_DAY_VERSION", "FOURTEEN_DAY_VERSION" oder "TWENTYONE_DAY_VERSION".
 */
public class DatabaseUtilities {

	private DatabaseUtilities() {
	}

	/**
	 * true, wenn ein Bezirk dieses Projektes gespeichert ist.
	 * Ist die Datenbank nicht erreichbar: kodo.util.DataStoreException.
	 */
	public static boolean isProjectNameInDb(String name) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Query q = pm.newQuery(Model.District.class, "projectName == :projname");
		Collection<?> col = (Collection<?>) q.execute(name);
		// The result is computed before q.close(col), because closing releases the collection.
		boolean found = !col.isEmpty();
		q.close(col);
		return found;
	}

	/** Die Logger dieser Tagesversion, die noch keinem Bezirk zugeordnete Werte haben, nach Seriennummer. */
	public static AcousticLogger[] getLoggerFromDb(String dayVersion) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Query q = pm.newQuery(MeasuredValue.class, "district == null && log.dayVersion == :dv");
		Collection<?> col = (Collection<?>) q.execute(Integer.valueOf(AcousticLogger.getDayVersion(dayVersion)));
		// Keyed by serial number, so a logger with several unassigned values gives one entry, and
		// the array comes out sorted by ascending serial.
		TreeMap<Integer, AcousticLogger> loggers = new TreeMap<Integer, AcousticLogger>();
		for (Object o : col) {
			AcousticLogger log = ((MeasuredValue) o).getLogger();
			loggers.put(Integer.valueOf(log.getSerialNumber()), log);
		}
		q.close(col);
		return loggers.values().toArray(new AcousticLogger[loggers.size()]);
	}

	/** Die letzte Receiverauslesung dieser Tagesversion (Logger mit dem neuesten Auslesezeitpunkt), null wenn keine. */
	public static LastReading getLastReadingFromDb(String dayVersion) {
		Date newest = null;
		List<AcousticLogger> last = new ArrayList<AcousticLogger>();
		// Loggers without a receive time are skipped; getLoggers already delivers them ordered by
		// serial number.
		for (AcousticLogger log : getLoggers(AcousticLogger.getDayVersion(dayVersion))) {
			Date d = log.getDateTimeReciver();
			if (d == null) {
				continue;
			}
			// A later time restarts the list. Example: times 10:00, 11:00, 11:00 end with newest
			// 11:00 and the last two loggers.
			if (newest == null || d.after(newest)) {
				newest = d;
				last.clear();
			}
			if (d.equals(newest)) {
				last.add(log);
			}
		}
		return newest == null ? null : new LastReading(newest, last);
	}

	/**
	 * Speichert eine Auslesung in einer eigenen Transaktion: unbekannte Logger werden angelegt, bekannte
	 * bekommen den neuen Status; von den Tageswerten werden nur die Tage gespeichert, die fuer den Logger
	 * noch fehlen (ohne Bezirk und Standort).
	 */
	public static void writeLoggerInDb(LoggerReadingResult r, String dayVersion) {
		int dv = AcousticLogger.getDayVersion(dayVersion);
		AcousticLogger[] loggers = r.getAcousticLoggerArray();
		MeasuredValuesMap[] values = r.getMeasuredValuesMapArray();
		// ein Auslesezeitpunkt fuer die ganze Auslesung (auf Sekunden, wie die Datenbank ihn haelt)
		Date readingTime = new Date(System.currentTimeMillis() / 1000 * 1000);
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		tx.begin();
		try {
			for (int i = 0; i < loggers.length; i++) {
				AcousticLogger read = loggers[i];
				if (read == null) {
					continue;
				}
				// The numeric day version is set before persisting, so a newly stored logger
				// carries it.
				read.setDayVersion(dv);
				if (read.getDateTimeReciver() == null) {
					read.setDateTimeReciver(readingTime);
				}
				AcousticLogger stored = findLogger(pm, read.getSerialNumber(), dv);
				// Holds the day starts (millis) of values already stored; it stays empty for a new
				// logger, so all its values get saved.
				Set<Long> storedDays = new HashSet<Long>();
				if (stored == null) {
					// The managed instance returned here becomes the owner of the new values
					// below.
					stored = pm.makePersistent(read);
				} else {
					stored.setDateTimeReciver(read.getDateTimeReciver());
					stored.setTimeLogger(read.getTimeLogger());
					stored.setStatusLeak(read.getStatusLeak());
					stored.setStatusReinforcement(read.getStatusReinforcement());
					stored.setDaysSince2000(read.getDaysSince2000());
					stored.setCurrentLow(read.getCurrentLow());
					stored.setCurrentHigh(read.getCurrentHigh());
					stored.setBaseLevel(read.getBaseLevel());
					stored.setInfoText(read.getInfoText());
					// Collects the days this logger already has, normalised to midnight so
					// different times of day on the same day match.
					Query q = pm.newQuery(MeasuredValue.class, "log == :tlog");
					Collection<?> col = (Collection<?>) q.execute(stored);
					for (Object o : col) {
						storedDays.add(Long.valueOf(ConverterUtilities.dayStart(((MeasuredValue) o).getSelectionDay(), 0).getTime()));
					}
					q.close(col);
				}
				if (values[i] == null) {
					continue;
				}
				for (MeasuredValue v : values[i].values()) {
					// HashSet.add returns false for a day already present, so days stored earlier
					// and repeated days within this reading are both skipped.
					if (storedDays.add(Long.valueOf(ConverterUtilities.dayStart(v.getSelectionDay(), 0).getTime()))) {
						v.setLogger(stored);
						// New values start unassigned, which makes them visible to
						// getLoggerFromDb's "district == null" query.
						v.setLocation(null);
						pm.makePersistent(v);
					}
				}
			}
			// If anything throws before commit, the finally block rolls back, so no part of the
			// reading is kept; the exception still propagates.
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
		}
	}

	private static AcousticLogger findLogger(PersistenceManager pm, int serial, int dayVersion) {
		Query q = pm.newQuery(AcousticLogger.class, "serialNumber == :ser && dayVersion == :dv");
		// The stored serial number includes getSerialOffset for this day version; if several
		// loggers match, the first one returned is used.
		Collection<?> col = (Collection<?>) q.execute(Integer.valueOf(serial + AcousticLogger.getSerialOffset(dayVersion)),
				Integer.valueOf(dayVersion));
		AcousticLogger log = col.isEmpty() ? null : (AcousticLogger) col.iterator().next();
		q.close(col);
		return log;
	}

	private static List<AcousticLogger> getLoggers(int dayVersion) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Query q = pm.newQuery(AcousticLogger.class, "dayVersion == :dv");
		q.setOrdering("serialNumber ascending");
		Collection<?> col = (Collection<?>) q.execute(Integer.valueOf(dayVersion));
		List<AcousticLogger> list = new ArrayList<AcousticLogger>();
		for (Object o : col) {
			list.add((AcousticLogger) o);
		}
		q.close(col);
		return list;
	}
}
