package Model.Events.SelectedDistrict;

import java.awt.AWTEvent;

import Model.Location;

/**
 * Ereignis: ein Standort (oder keiner, dann null) wurde im Baum ausgewählt.
 * Id im Programm: 265987.
 */
public class SelectLocationEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	private Location location;

	private boolean first;

	/**
	 * @param location der ausgewählte Standort, null = keine Auswahl
	 * @param first wahr, wenn vorher kein Standort ausgewählt war
	 */
	public SelectLocationEvent(Object source, int id, Location location, boolean first) {
		// The id goes to AWTEvent as given; ids above the AWT-reserved range (RESERVED_ID_MAX,
		// 1999) leave room for application events such as 265987.
		super(source, id);
		this.location = location;
		this.first = first;
	}

	public Location getLocation() {
		return location;
	}

	public boolean isFirst() {
		return first;
	}
}
