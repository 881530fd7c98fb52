/*
 * Builds the report table for the last receiver reading. There are eight localized column titles
 * and one Vector per column, with one entry per logger in list order, so every column has as many
 * entries as the list has loggers. An empty list gives empty columns. The reading time is
 * formatted once as text.
 */
package Model.Statistics.LastReceiverReading;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import Model.AcousticLogger;
import Model.Language.LocationTransform;

/**
 * Bericht der letzten Receiverauslesung: eine Zeile je Logger, getData() liefert einen Vector je Spalte.
 */
public class LastReading {

	/**
	 * Always German medium date and time, whatever language is set.
	 */
	private final String readingDate;
	private final Vector<String> header = new Vector<String>();
	/**
	 * data[i] holds the values of column i, matching header element i.
	 */
	private final Vector[] data;

	@SuppressWarnings("unchecked")
	public LastReading(Date readingTime, List<AcousticLogger> loggers) {
		LocationTransform lt = LocationTransform.getInstance();
		readingDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.GERMANY)
				.format(readingTime);
		header.add(lt.getLangValue("LastReadingSerialNumber", "Seriennummer"));
		header.add(lt.getLangValue("LastReadingInfoText", "Infotext"));
		header.add(lt.getLangValue("LastReadingDistricts", "Bezirke"));
		header.add(lt.getLangValue("LastReadingBaseLevel", "Grundpegel"));
		header.add(lt.getLangValue("LastReadingCurrentHigh", "Aktuell hoch"));
		header.add(lt.getLangValue("LastReadingCurrentLow", "Aktuell tief"));
		header.add(lt.getLangValue("LastReadingReinforcement", "Verstärkung"));
		header.add(lt.getLangValue("LastReadingLeakState", "Leckstatus"));
		String[] leak = { lt.getLangValue("LastReadingNoLeak", "kein Leck"),
				lt.getLangValue("LastReadingPossibleLeak", "Leckverdacht"), lt.getLangValue("LastReadingLeak", "Leck") };
		// Sized from the header, so a new title also needs its column filled in the loop.
		data = new Vector[header.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = new Vector<Object>();
		}
		for (AcousticLogger log : loggers) {
			data[0].add(Integer.valueOf(log.getSerialNumber()));
			data[1].add(log.getInfoText() == null ? "" : log.getInfoText());
			data[2].add(String.join(", ", log.getAssignedDistricts()));
			data[3].add(Integer.valueOf(log.getBaseLevel()));
			data[4].add(Integer.valueOf(log.getCurrentHigh()));
			data[5].add(Integer.valueOf(log.getCurrentLow()));
			data[6].add(Integer.valueOf(log.getStatusReinforcement()));
			int s = log.getStatusLeak();
			// Leak status 0, 1 and 2 map to the three texts; any other value, such as 5 or -1, is
			// shown as the number itself.
			data[7].add(s >= 0 && s < leak.length ? leak[s] : String.valueOf(s));
		}
	}

	public Vector getHeaderInformation() {
		return header;
	}

	public Vector[] getData() {
		return data;
	}

	public String getReadingDate() {
		return readingDate;
	}
}
