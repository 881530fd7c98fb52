package Model.Project;

import java.awt.Color;

import Model.AcousticLogger;
import Model.Location;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;

/**
 * Berechnet den Leckzustand eines Standortes aus den Messwerten seines Loggers.
 *
 * <p>Kodierung (wie LcdRenderHelper.renderLeakState und die Standortfarben):
 * 0 = kein Leck (grün), 1 = Leckverdacht (orange), 2 = Leck (rot);
 * kein Zustand (kein Logger, keine gültigen Werte) = -1 (blau).</p>
 *
 * <p>Regel (calculateLeakState); die Felder sind nach Tagen geordnet, der neueste Tag zuerst:</p>
 * <ul>
 * <li>Ein Tag ist gültig, wenn sein Pegel zwischen 0 und 111 liegt; der Pegel 112 (0x70)
 *     bedeutet "kein Wert" (Tage vor einem Reset, nicht belegte Tage).</li>
 * <li>Verstärkung (amplification) 0 = hoch, 1 = niedrig: bei niedriger Verstärkung
 *     zählt jeder Pegel um LOW_GAIN_CORRECTION (10) höher.</li>
 * <li>Grenzen: Verdachtsgrenze = Grundpegel + Auswertekorrektur + 10,
 *     Leckgrenze = Grundpegel + Auswertekorrektur + 20. Die Auswertekorrektur
 *     (0, 4, ... 20 = Empfindlichkeit 100 % ... 50 %) hebt beide Grenzen an.</li>
 * <li>Qualität 0 ist ein ungestörter Tag (grün in der Werteliste), Qualität &gt; 0 ein
 *     gestörter Tag (rot). Ein Lecktag ist ein ungestörter gültiger Tag mit Pegel an
 *     oder über der Leckgrenze; ein lauter Tag ist ein gültiger Tag (gleich welcher
 *     Qualität) mit Pegel an oder über der Verdachtsgrenze.</li>
 * <li>Ergebnis: kein gültiger Tag: -1. Leck (2): der neueste gültige Tag ist ein Lecktag
 *     und mindestens die Hälfte der gültigen Tage sind Lecktage. Sonst Leckverdacht (1),
 *     wenn es mindestens einen lauten Tag gibt. Sonst kein Leck (0).</li>
 * </ul>
 *
 * <p>calculateState nimmt die neuesten dayVersion (1, 14, 21) Werte des Loggers im
 * Bezirk des Standortes und wendet die Regel an. Beginnt keine Transaktion: die
 * Aufrufer rufen es innerhalb ihrer Transaktion auf.</p>
 */
public class CalculateLocationState {

	/** Pegel ohne Wert */
	public static final int NO_VALUE = 112;

	/** Kein Zustand (blau) */
	public static final int NO_STATE = -1;

	public static final int POSSIBLE_MARGIN = 10;

	public static final int LEAK_MARGIN = 20;

	public static final int LOW_GAIN_CORRECTION = 10;

	public CalculateLocationState() {
	}

	/**
	 * @return die Farbe des Standortes: grün, orange, rot, oder blau ohne Zustand; nie null
	 */
	public Color calculateState(Location loc, int baseLevel, int evaluationCorrection, int dayVersion) {
		if (loc == null || !loc.hasAcousticLogger())
			return Color.blue;
		AcousticLogger logger = loc.getAcousticLogger();
		MeasuredValuesMap values = logger.getMeasuredValuesMap(loc.getDistrict(), dayVersion);
		if (values == null || values.isEmpty())
			return Color.blue;
		int[] level = new int[values.size()];
		int[] quality = new int[values.size()];
		int i = 0;
		// neuester Tag zuerst
		for (MeasuredValue mv : values.descendingMap().values()) {
			level[i] = mv.getLevel();
			quality[i] = mv.getQuality();
			i++;
		}
		switch (calculateLeakState(level, quality, logger.getStatusReinforcement(), baseLevel, evaluationCorrection)) {
		case 0:
			return Color.green;
		case 1:
			return Color.orange;
		case 2:
			return Color.red;
		default:
			return Color.blue;
		}
	}

	/**
	 * @param level Pegel je Tag, neuester zuerst (112 = kein Wert)
	 * @param quality Qualität je Tag (0 = ungestört)
	 * @param amplification 0 = hohe, 1 = niedrige Verstärkung
	 * @return 0 kein Leck, 1 Leckverdacht, 2 Leck, -1 kein gültiger Tag
	 */
	public int calculateLeakState(int[] level, int[] quality, int amplification, int baseLevel,
			int evaluationCorrection) {
		int possibleLimit = baseLevel + evaluationCorrection + POSSIBLE_MARGIN;
		int leakLimit = baseLevel + evaluationCorrection + LEAK_MARGIN;
		int gain = amplification == 1 ? LOW_GAIN_CORRECTION : 0;
		int valid = 0, leakDays = 0, loudDays = 0;
		boolean newestIsLeak = false;
		for (int i = 0; i < level.length; i++) {
			if (level[i] < 0 || level[i] >= NO_VALUE)
				continue;
			int l = level[i] + gain;
			boolean leakDay = quality[i] == 0 && l >= leakLimit;
			if (valid == 0)
				newestIsLeak = leakDay;
			valid++;
			if (leakDay)
				leakDays++;
			if (l >= possibleLimit)
				loudDays++;
		}
		if (valid == 0)
			return NO_STATE;
		if (newestIsLeak && 2 * leakDays >= valid)
			return 2;
		if (loudDays > 0)
			return 1;
		return 0;
	}
}
