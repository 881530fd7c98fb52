package Model;

import java.util.Date;
import java.util.TreeMap;

/** Messwerte eines Loggers: Messtag -> MeasuredValue (nicht persistent). */
public class MeasuredValuesMap extends TreeMap<Date, MeasuredValue> {

	private static final long serialVersionUID = 1L;

	/** legt den Wert unter seinem Messtag ab; der Text-Schluessel der Aufrufer ist nur eine Anzeigeform des Tages */
	public MeasuredValue put(String key, MeasuredValue value) {
		return put(value.getSelectionDay(), value);
	}
}
