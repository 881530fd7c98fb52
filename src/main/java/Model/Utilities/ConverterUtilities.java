package Model.Utilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.Date;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

/**
 * Hilfsmethoden zum Umwandeln von Daten:
 * Lcd-Ereignisdaten in Modellobjekte, Datumsdifferenzen, Sonderzeichen
 * und das Laden der Karten (Bilder) eines Projektes bzw. eines Bezirkes.
 */
public class ConverterUtilities {

	/** Zeichen, die in Bezirks- und Standortnamen nicht erlaubt sind (wie KeyEventSonderzeichen) */
	private static final String SONDERZEICHEN = "^°!\"§$%&/()=?\\´`{}[]*+~#':.;,<>|@€";

	private ConverterUtilities() {
	}

	/**
	 * Liefert true, wenn das Zeichen ein nicht erlaubtes Sonderzeichen ist.
	 */
	public static boolean isSpecialCharacter(char c) {
		// One char is looked up in the string above, which contains both backslash and double
		// quote.
		return SONDERZEICHEN.indexOf(c) >= 0;
	}

	/**
	 * Anzahl der ganzen Tage zwischen dem Kalendertag von from und dem von to (nie negativ).
	 */
	public static int getDateDifference(Date from, Date to) {
		if (from == null || to == null) {
			return 0;
		}
		// Both dates are cut to midnight first, so the time of day does not count. 23:59 on one
		// day to 00:01 on the next gives 1.
		long diff = dayStart(to, 0).getTime() - dayStart(from, 0).getTime();
		// Rundung gleicht Sommer/Winterzeit-Wechsel aus
		int days = (int) Math.round(diff / 86400000.0);
		// If to lies before from, the result is 0, not negative.
		return Math.max(0, days);
	}

	/** Tagesanfang (00:00) des Tages date minus minusDays Tage */
	public static Date dayStart(Date date, int minusDays) {
		// Uses the default time zone. The day is shifted before the clock fields are cleared; add
		// rolls over month and year ends.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, -minusDays);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** 14-Tage-Daten in Logger und Tagesmesswerte umwandeln */
	public static LoggerReadingResult getLoggerArray(LcdEventData14[] data) {
		AcousticLogger[] loggers = new AcousticLogger[data.length];
		MeasuredValuesMap[] maps = new MeasuredValuesMap[data.length];
		for (int i = 0; i < data.length; i++) {
			LcdEventData14 d = data[i];
			// Only the 14-day data carries a base level. The 21-day conversion passes 0, and the
			// 1-day conversion passes 0 for all status values.
			loggers[i] = createLogger(14, d.getSerialNumber(), d.getActualHigh(), d.getActualLow(), d.getAmply(),
					d.getBaseLevel(), d.getInfo(), d.getLeakState(), d.getReciveTime());
			maps[i] = createDayValues(loggers[i], d.getReciveTime(), d.getLevelArray(), d.getQualityArray());
		}
		return new LoggerReadingResult(loggers, maps);
	}

	/** 21-Tage-Daten in Logger und Tagesmesswerte umwandeln (ohne Grundpegel) */
	public static LoggerReadingResult getLoggerArray(LcdEventData21[] data) {
		AcousticLogger[] loggers = new AcousticLogger[data.length];
		MeasuredValuesMap[] maps = new MeasuredValuesMap[data.length];
		for (int i = 0; i < data.length; i++) {
			LcdEventData21 d = data[i];
			loggers[i] = createLogger(21, d.getSerialNumber(), d.getActualHigh(), d.getActualLow(), d.getAmply(),
					0, d.getInfo(), d.getLeakState(), d.getReciveTime());
			maps[i] = createDayValues(loggers[i], d.getReciveTime(), d.getLevelArray(), d.getQualityArray());
		}
		return new LoggerReadingResult(loggers, maps);
	}

	/** 1-Tages-Daten: ein Messwert je Logger, Messtag = Auslesezeit */
	public static LoggerReadingResult getLoggerArray(LcdEventData1[] data) {
		AcousticLogger[] loggers = new AcousticLogger[data.length];
		MeasuredValuesMap[] maps = new MeasuredValuesMap[data.length];
		for (int i = 0; i < data.length; i++) {
			LcdEventData1 d = data[i];
			loggers[i] = createLogger(1, d.getSerialNumber(), 0, 0, 0, 0, d.getInfo(), d.getLeakState(),
					d.getReciveTime());
			maps[i] = new MeasuredValuesMap();
			// The key here is the exact receive time, not the day start used by createDayValues.
			maps[i].put(d.getReciveTime(), new MeasuredValue(loggers[i], d.getReciveTime(), d.getLevel(),
					d.getQuality(), d.getHistoryLevel()));
		}
		return new LoggerReadingResult(loggers, maps);
	}

	private static AcousticLogger createLogger(int dayVersion, int serial, int high, int low, int amply,
			int baseLevel, String info, int leak, Date reciveTime) {
		AcousticLogger logger = new AcousticLogger();
		logger.setDayVersion(dayVersion);
		logger.setSerialNumber(serial);
		logger.setCurrentHigh(high);
		logger.setCurrentLow(low);
		logger.setStatusReinforcement(amply);
		logger.setBaseLevel(baseLevel);
		logger.setInfoText(info);
		logger.setStatusLeak(leak);
		logger.setTimeLogger(reciveTime);
		return logger;
	}

	/** level[i]/quality[i] gehoeren zum Tag reciveTime - i Tage (i=0 = neuester Tag) */
	private static MeasuredValuesMap createDayValues(AcousticLogger logger, Date reciveTime, short[] level,
			short[] quality) {
		MeasuredValuesMap map = new MeasuredValuesMap();
		// Precondition: quality is at least as long as level, else ArrayIndexOutOfBoundsException.
		for (int i = 0; i < level.length; i++) {
			Date day = dayStart(reciveTime, i);
			// These values carry no history level.
			map.put(day, new MeasuredValue(logger, day, level[i], quality[i], CalculateLocationState.NO_VALUE));
		}
		return map;
	}

	/**
	 * Macht die gewaehlte Datei (.svg/.jpg) zur Karte des Projektes: kopiert sie in das
	 * Kartenverzeichnis des Projektes (Pojectpath) und setzt PojectPic.
	 */
	public static void loadPictureForDistrict(String sourcePath, String projectName) {
		try {
			ProjectProperties props = ProjectProperties.getInstance();
			String dir = props.getProperty("Pojectpath");
			// Without a Pojectpath, the project file's directory is used, else working
			// directory/projectName. The result is stored as Pojectpath.
			if (dir == null || dir.trim().equals("")) {
				File projectFile = new File(props.getProjectFilePath());
				dir = projectFile.getParent() != null ? projectFile.getParent()
						: ProgramProperties.getWorkingDirectory() + File.separator + projectName;
				props.setProperty("Pojectpath", dir);
			}
			File target = copyInto(sourcePath, new File(dir));
			props.setProperty("PojectPic", target.getName());
			props.saveProperties();
		} catch (IOException ex) {
			ProgramProperties.getInstance().loggException("ConverterUtilities loadPictureForDistrict Methode", ex);
		}
	}

	/**
	 * Gibt einem Bezirk ein eigenes Bild: kopiert es in das Verzeichnis
	 * Pojectpath/districtName und setzt District<name>Path und District<name>Pic.
	 */
	public static void loadPictureForSlectedDistrict(String sourcePath, String districtName) {
		try {
			ProjectProperties props = ProjectProperties.getInstance();
			File dir = new File(props.getProperty("Pojectpath"), districtName);
			File target = copyInto(sourcePath, dir);
			props.setProperty("District" + districtName + "Path", dir.getAbsolutePath());
			props.setProperty("District" + districtName + "Pic", target.getName());
			props.saveProperties();
		} catch (IOException ex) {
			ProgramProperties.getInstance().loggException("ConverterUtilities loadPictureForSlectedDistrict Methode", ex);
		}
	}

	private static File copyInto(String sourcePath, File dir) throws IOException {
		File source = new File(sourcePath);
		// The result of mkdirs is ignored; a missing directory shows up as an IOException from the
		// copy.
		dir.mkdirs();
		File target = new File(dir, source.getName());
		// A file already in place is not copied onto itself. A different file with the same name
		// is overwritten.
		if (!source.getCanonicalFile().equals(target.getCanonicalFile())) {
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return target;
	}
}
