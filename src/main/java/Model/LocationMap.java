/*
 * Keeps a district's locations keyed by name in a HashMap; every method delegates to it, so
 * iteration order is unspecified.
 */
package Model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Persistente Huelle um die Standorte eines Bezirks: Name -> Location. */
public class LocationMap {

	private Map<String, Location> values = new HashMap<String, Location>();

	public Collection<Location> values() {
		return values.values();
	}

	/**
	 * Returns the location previously under name, or null; name is not checked against
	 * loc.getName().
	 */
	public Location put(String name, Location loc) {
		return values.put(name, loc);
	}

	public Location remove(Object name) {
		return values.remove(name);
	}

	public Location get(Object name) {
		return values.get(name);
	}

	public boolean containsKey(Object name) {
		return values.containsKey(name);
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public int size() {
		return values.size();
	}
}
