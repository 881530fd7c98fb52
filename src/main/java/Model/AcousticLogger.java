package Model;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

/**
 * Ein Geraeuschlogger (1-, 14- oder 21-Tage-Version). Er gehoert keinem Projekt; Bezirke
 * erreicht er ueber districtsMap (Bezirksname -> District).
 * Das Feld serialNumber haelt die Seriennummer mit dem Versatz der Tagesversion
 * (+10000 bei 1-Tag, +40000 bei 21-Tage, wie LoggerChart danach fragt);
 * getSerialNumber() liefert die Nummer des Geraetes.
 */
public class AcousticLogger {

	private int serialNumber;
	private int dayVersion = 14;
	private Map<String, District> districtsMap = new HashMap<String, District>();
	private Date DateTimeReciver;
	private Date timeLogger;
	private int statusLeak;
	private int statusReinforcement;
	private int daysSince2000;
	private int currentLow;
	private int currentHigh;
	private int baseLevel;
	private String infoText;
	private boolean valid = true;

	public AcousticLogger() {
	}

	public AcousticLogger(int serialNumber, int dayVersion) {
		this.dayVersion = dayVersion;
		setSerialNumber(serialNumber);
	}

	/** Versatz der gespeicherten Seriennummer je Tagesversion */
	public static int getSerialOffset(int dayVersion) {
		if (dayVersion == 1) {
			return 10000;
		} else if (dayVersion == 21) {
			return 40000;
		}
		return 0;
	}

	/** "ONE_DAY_VERSION" / "FOURTEEN_DAY_VERSION" / "TWENTYONE_DAY_VERSION" -> 1 / 14 / 21 */
	public static int getDayVersion(String dayVersion) {
		if ("ONE_DAY_VERSION".equals(dayVersion)) {
			return 1;
		} else if ("TWENTYONE_DAY_VERSION".equals(dayVersion)) {
			return 21;
		}
		return 14;
	}

	public int getSerialNumber() {
		return serialNumber - getSerialOffset(dayVersion);
	}

	public void setSerialNumber(int serial) {
		this.serialNumber = serial + getSerialOffset(dayVersion);
	}

	public int getDayVersion() {
		return dayVersion;
	}

	public void setDayVersion(int dayVersion) {
		int serial = getSerialNumber();
		this.dayVersion = dayVersion;
		setSerialNumber(serial);
	}

	public Date getDateTimeReciver() {
		return DateTimeReciver;
	}

	public void setDateTimeReciver(Date dateTimeReciver) {
		DateTimeReciver = dateTimeReciver;
	}

	public Date getTimeLogger() {
		return timeLogger;
	}

	public void setTimeLogger(Date timeLogger) {
		this.timeLogger = timeLogger;
	}

	public int getStatusLeak() {
		return statusLeak;
	}

	public void setStatusLeak(int statusLeak) {
		this.statusLeak = statusLeak;
	}

	public int getStatusReinforcement() {
		return statusReinforcement;
	}

	public void setStatusReinforcement(int statusReinforcement) {
		this.statusReinforcement = statusReinforcement;
	}

	public int getDaysSince2000() {
		return daysSince2000;
	}

	public void setDaysSince2000(int daysSince2000) {
		this.daysSince2000 = daysSince2000;
	}

	public int getCurrentLow() {
		return currentLow;
	}

	public void setCurrentLow(int currentLow) {
		this.currentLow = currentLow;
	}

	public int getCurrentHigh() {
		return currentHigh;
	}

	public void setCurrentHigh(int currentHigh) {
		this.currentHigh = currentHigh;
	}

	public int getBaseLevel() {
		return baseLevel;
	}

	public void setBaseLevel(int baseLevel) {
		this.baseLevel = baseLevel;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/** Bezirke, denen der Logger zugeordnet ist: Bezirksname -> District */
	public Map<String, District> getDistricts() {
		return districtsMap;
	}

	public int getDistrictCount() {
		return districtsMap.size();
	}

	public String[] getAssignedDistricts() {
		return districtsMap.keySet().toArray(new String[0]);
	}

	/** der Standort im Bezirk d, an dem dieser Logger eingebaut ist, sonst null */
	public Location getLocation(District d) {
		if (d == null) {
			return null;
		}
		for (Location loc : d.getLocations().values()) {
			if (loc.getAcousticLogger() == this) {
				return loc;
			}
		}
		return null;
	}

	public boolean hasLocation(District d) {
		return getLocation(d) != null;
	}

	/**
	 * Die Messwerte dieses Loggers im Bezirk d (d == null: die noch keinem Bezirk zugeordneten),
	 * Messtag -> Wert; count > 0: nur die count neuesten, sonst alle. Beginnt keine Transaktion.
	 */
	public MeasuredValuesMap getMeasuredValuesMap(District d, int count) {
		MeasuredValuesMap map = new MeasuredValuesMap();
		PersistenceManager pm = JDOHelper.getPersistenceManager(this);
		if (pm == null) {
			// nicht gespeicherter Logger: es gibt keine gespeicherten Werte
			return map;
		}
		// der eine PersistenceManager des Programms (gleicher FetchPlan): ueber ihn, seine Aufrufe laufen unter seiner Sperre
		PersistenceManager program = Model.Properties.ProgramProperties.getInstance().getPersistenceManager();
		if (program.getFetchPlan() == pm.getFetchPlan()) {
			pm = program;
		}
		Query q = pm.newQuery(MeasuredValue.class, "log == :tlog && district == :tdis");
		q.setOrdering("selectionDay descending");
		if (count > 0) {
			q.setRange(0, count);
		}
		Collection<?> col = (Collection<?>) q.execute(this, d);
		for (Object o : col) {
			MeasuredValue v = (MeasuredValue) o;
			map.put(v.getSelectionDay(), v);
		}
		q.close(col);
		return map;
	}
}
