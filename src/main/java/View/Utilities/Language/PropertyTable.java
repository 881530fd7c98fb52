/*
 * Table that colours each row by a comparison state looked up per key and reports clicks on rows.
 * setCompareVector supplies a map from key text to state. The renderer takes the key from column 0
 * of the model and picks one of three background colours. Unselected rows with no state or an
 * out-of-range state get the table background. A click on a row of a PropertyTableModel becomes a
 * PropertyChangeEvent carrying that row's entry and the click count, sent to every registered
 * listener.
 */
package View.Utilities.Language;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import View.Utilities.Language.Event.PropertyChangeEvent;
import View.Utilities.Language.Event.PropertyChangedListener;

/**
 * Tabelle einer Sprachdatei. Zeilen werden nach dem Vergleich mit der anderen Tabelle eingefaerbt:
 * 0 = Schluessel und Wert gleich, 1 = Schluessel gleich, Wert verschieden, 2 = Schluessel fehlt dort.
 * Ein Mausklick auf eine Zeile meldet deren Eintrag an die PropertyChangedListener.
 */
public class PropertyTable extends JTable
{
	private static final long serialVersionUID = 1L;

	/** Farben der Vergleichszustaende 0, 1, 2 */
	private static final Color[] COMPARE_COLORS = { new Color(200, 240, 200), new Color(255, 240, 150),
			new Color(255, 190, 190) };

	/**
	 * Maps key text to state 0, 1 or 2; never null, because setCompareVector substitutes an empty
	 * map for null.
	 */
	private HashMap<String, Integer> compareVector = new HashMap<String, Integer>();

	private final Vector<PropertyChangedListener> listeners = new Vector<PropertyChangedListener>();

	public PropertyTable()
	{
		super();
		setDefaultRenderer(Object.class, new CompareRenderer());
		addMouseListener(new MouseAdapter()
		{
			@SuppressWarnings("unchecked")
			public void mouseClicked(MouseEvent e)
			{
				int row = rowAtPoint(e.getPoint());
				// A click below the last row gives -1 and is ignored, as are clicks when the model
				// is of another type.
				if(row < 0 || !(getModel() instanceof PropertyTableModel))return;
				Map.Entry<Object, Object> entry = ((PropertyTableModel)getModel()).getPropertieVector().get(row);
				// The click count lets listeners tell a single click from a double click.
				PropertyChangeEvent event = new PropertyChangeEvent(PropertyTable.this, entry, e.getClickCount());
				// Iterates over a copy, so a listener may register further listeners during the
				// callback without a ConcurrentModificationException.
				for(PropertyChangedListener l : new Vector<PropertyChangedListener>(listeners))
				{
					l.propertyChanged(event);
				}
			}
		});
	}

	public void addPropertyChangedListener(PropertyChangedListener l)
	{
		listeners.add(l);
	}

	/** Vergleichszustand je Schluessel (siehe Klassenbeschreibung) */
	public void setCompareVector(HashMap<String, Integer> m)
	{
		compareVector = m != null ? m : new HashMap<String, Integer>();
		// Repaints so that rows already shown are recoloured at once.
		repaint();
	}

	/** Vergleichszustand der Zeile oder null */
	public Integer getCompareState(int row)
	{
		Object key = getModel().getValueAt(row, 0);
		// The key is matched by its toString, so keys of any type can be looked up against the
		// String map keys; an unknown key gives null.
		return key == null ? null : compareVector.get(key.toString());
	}

	private class CompareRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Selected rows keep the selection colour set by the default renderer.
			if(!isSelected)
			{
				Integer state = getCompareState(row);
				// The renderer component is reused for every cell, so the background must be set
				// each time; for example, state 1 gives the second colour, while state 3 or null
				// resets it to the table background.
				c.setBackground(state != null && state >= 0 && state < COMPARE_COLORS.length
						? COMPARE_COLORS[state] : table.getBackground());
			}
			return c;
		}
	}
}
