package Model.Events.SelectedDistrict;

import java.awt.AWTEvent;

import Model.Location;

/**
 * Ereignis: der Zustand (die Farbe) eines Standortes wurde neu berechnet.
 * Id im Programm: 65978.
 */
public class CalculateLocationStateEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	private Location location;

	public CalculateLocationStateEvent(Object source, int id, Location location) {
		super(source, id);
		this.location = location;
	}

	/** Der Standort, dessen Farbe sich geändert hat. */
	public Location getLocation() {
		return location;
	}
}
