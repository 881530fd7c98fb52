/*
 * Thin wrapper that forwards every call unchanged to one HashMap from serial number to
 * AcousticLogger. The collection from values() and the set from keySet() are the map's live views,
 * so removing through them also removes entries from the map.
 */
package Model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Persistente Huelle um die Logger eines Bezirks: Seriennummer -> AcousticLogger. */
public class AcousticLoggerMap {

	private Map<Integer, AcousticLogger> values = new HashMap<Integer, AcousticLogger>();

	public Collection<AcousticLogger> values() {
		return values.values();
	}

	/**
	 * Keys are matched with equals, so an Integer finds the entry, but a Long or a String holding
	 * the same number never does.
	 */
	public AcousticLogger get(Object serial) {
		return values.get(serial);
	}

	public AcousticLogger put(Integer serial, AcousticLogger log) {
		return values.put(serial, log);
	}

	public Set<Integer> keySet() {
		return values.keySet();
	}

	public AcousticLogger remove(Object serial) {
		return values.remove(serial);
	}

	public boolean containsKey(Object serial) {
		return values.containsKey(serial);
	}

	public boolean containsValue(Object log) {
		return values.containsValue(log);
	}

	public int size() {
		return values.size();
	}

	public void clear() {
		values.clear();
	}
}
