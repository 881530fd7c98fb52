package Model.Events.SelectedDistrict;

import java.awt.AWTEvent;

/**
 * Ereignis: ein Standort mit Position wurde gelöscht.
 * Die Position ist der Schlüssel der Markierung auf der Karte: getX()+":"+getY()
 * der Standortposition. Id im Programm: 12496.
 */
public class DeleteLocationEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	private String position;

	private String districtName;

	public DeleteLocationEvent(Object source, int id, String position, String districtName) {
		super(source, id);
		this.position = position;
		this.districtName = districtName;
	}

	public String getPosition() {
		return position;
	}

	public String getDistrictName() {
		return districtName;
	}
}
