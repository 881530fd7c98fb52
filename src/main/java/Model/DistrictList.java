/*
 * Lazily created single Vector of districts. Lookup by name walks the list in order and returns
 * the first match, so if two names are equal the earlier entry wins.
 */
package Model;

import java.util.Vector;

/** Die Bezirke des geoeffneten Projektes (nie der Papierkorb), in Anzeigereihenfolge. */
public class DistrictList extends Vector<District> {

	private static final long serialVersionUID = 1L;
	private static DistrictList instance;

	private DistrictList() {
	}

	public static synchronized DistrictList getInstance() {
		if (instance == null) {
			instance = new DistrictList();
		}
		return instance;
	}

	public boolean existDistrictName(String name) {
		return getDistrictByName(name) != null;
	}

	/**
	 * Synchronized on the list itself, as Vector's own methods are, so the walk cannot interleave
	 * with adds or removes made through those methods.
	 */
	public synchronized District getDistrictByName(String name) {
		for (District d : this) {
			if (d.getName().equals(name)) {
				return d;
			}
		}
		return null;
	}
}
