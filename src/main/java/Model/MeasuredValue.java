package Model;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Ein Tageswert eines Loggers. Ohne Bezirk (district == null) ist der Wert noch keinem
 * Bezirk zugeordnet (frisch ausgelesen).
 */
public class MeasuredValue implements Comparable<MeasuredValue> {

	private AcousticLogger log;
	private District district;
	private Location location;
	private Date selectionDay;
	private int level;
	private int quality;
	private int levelHitory;
	private String discripiton;

	public MeasuredValue(AcousticLogger log, Date selectionDay, int level, int quality, int levelHitory) {
		this.log = log;
		this.selectionDay = selectionDay;
		this.level = level;
		this.quality = quality;
		this.levelHitory = levelHitory;
	}

	public AcousticLogger getLogger() {
		return log;
	}

	public void setLogger(AcousticLogger log) {
		this.log = log;
	}

	public District getDistrict() {
		return district;
	}

	public boolean hasDistrict() {
		return district != null;
	}

	/**
	 * Ordnet den Wert einem Bezirk zu und verknuepft Logger und Bezirk in beiden Richtungen
	 * (Logger in District.acousticsLogger, Bezirk in AcousticLogger.districtsMap).
	 * Entfernt nichts beim alten Bezirk; das tun die Aufrufer.
	 */
	public void setDistrict(District district) {
		this.district = district;
		if (district != null) {
			district.getAcousticsLogger().put(Integer.valueOf(log.getSerialNumber()), log);
			log.getDistricts().put(district.getName(), district);
		}
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean hasLocation() {
		return location != null;
	}

	public Date getSelectionDay() {
		return selectionDay;
	}

	public String getSelectionDayString() {
		return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY).format(selectionDay);
	}

	public int getLevel() {
		return level;
	}

	public int getQuality() {
		return quality;
	}

	public int getLevelHitory() {
		return levelHitory;
	}

	public String getDiscripiton() {
		return discripiton;
	}

	public void setDiscripiton(String discripiton) {
		this.discripiton = discripiton;
	}

	public int compareTo(MeasuredValue o) {
		return selectionDay.compareTo(o.getSelectionDay());
	}
}
