/*
 * Holds one key/value pair as a Map.Entry, so table rows can be built and edited without a backing
 * map; the key is fixed at construction and only the value can change.
 */
package View.Utilities.Language;

import java.util.Map;

/**
 * Ein Schluessel/Wert-Paar einer Sprachdatei (Zeile der PropertyTable).
 */
public class PropEntry implements Map.Entry<Object, Object>
{
	private final Object key;

	private Object value;

	public PropEntry(Object key, Object value)
	{
		this.key = key;
		this.value = value;
	}

	public Object getKey()
	{
		return key;
	}

	public Object getValue()
	{
		return value;
	}

	public Object setValue(Object value)
	{
		// Returns the previous value, as Map.Entry.setValue requires.
		Object old = this.value;
		this.value = value;
		return old;
	}
}
