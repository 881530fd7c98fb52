/*
 * Table model that shows key/value pairs in two columns, key first. Rows come either from a
 * Properties object, copied into PropEntry rows sorted by key, or from a caller's Vector, which is
 * used directly, so later changes to it are read as rows. Column headers come from
 * LocationTransform, with default texts as fallback.
 */
package View.Utilities.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import Model.Language.LocationTransform;

/**
 * Tabellenmodell ueber einem Vector von Schluessel/Wert-Paaren (Spalte 0 Schluessel, 1 Wert).
 */
@SuppressWarnings("rawtypes")
public class PropertyTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private final Vector<Entry> propertieVector;

	/** Baut die Eintraege aus den Properties, nach Schluessel sortiert */
	public PropertyTableModel(Properties p)
	{
		propertieVector = new Vector<Entry>();
		// stringPropertyNames covers only entries whose key and value are Strings, defaults
		// included; sorting gives alphabetical rows, for example keys b, a become a, b.
		ArrayList<String> keys = new ArrayList<String>(p.stringPropertyNames());
		Collections.sort(keys);
		for(String key : keys)
		{
			propertieVector.add(new PropEntry(key, p.getProperty(key)));
		}
	}

	/** Benutzt den uebergebenen Vector selbst (keine Kopie) */
	public PropertyTableModel(Vector<Entry> v)
	{
		propertieVector = v;
	}

	public Vector<Entry> getPropertieVector()
	{
		return propertieVector;
	}

	public int getRowCount()
	{
		return propertieVector.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Entry e = propertieVector.get(rowIndex);
		// Every column index other than 0 returns the value.
		return columnIndex == 0 ? e.getKey() : e.getValue();
	}

	public String getColumnName(int column)
	{
		return column == 0 ? LocationTransform.getInstance().getLangValue("LaguageParserColKey", "Schlüssel")
				: LocationTransform.getInstance().getLangValue("LaguageParserColValue", "Wert");
	}
}
