package Model.Events.SelectedDistrict;

import java.awt.AWTEvent;

import Model.Location;

/**
 * Ereignis: ein Standort wurde umbenannt (der Standort trägt schon den neuen Namen).
 * Id im Programm: 652498.
 */
public class RenameLocationEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	private Location location;

	private String oldName;

	public RenameLocationEvent(Object source, int id, Location location, String oldName) {
		super(source, id);
		this.location = location;
		this.oldName = oldName;
	}

	public Location getLocation() {
		return location;
	}

	public String getOldName() {
		return oldName;
	}
}
