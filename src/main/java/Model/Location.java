package Model;

import java.awt.Color;
import java.awt.Point;

/**
 * Ein Standort in einem Bezirk; an ihm kann ein Logger eingebaut sein.
 * Die Farbe zeigt den Leckzustand (gruen, orange, rot, blau = kein Zustand).
 */
public class Location implements Comparable<Location> {

	private String name;
	private District district;
	private AcousticLogger acousticLogger;
	private Color color;
	private int baseLevel;
	/** Position auf der Karte, null = nicht platziert */
	private Point position;

	public Location(String name, District district, Color color) {
		this.name = name;
		this.district = district;
		this.color = color;
		this.baseLevel = 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public District getDistrict() {
		return district;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getBaseLevel() {
		return baseLevel;
	}

	public void setBaseLevel(int baseLevel) {
		this.baseLevel = baseLevel;
	}

	public AcousticLogger getAcousticLogger() {
		return acousticLogger;
	}

	/** setzt den Logger; seine Werte im Bezirk dieses Standorts ohne Standort erhalten diesen Standort */
	public void setAcousticLogger(AcousticLogger acousticLogger) {
		this.acousticLogger = acousticLogger;
		if (acousticLogger != null) {
			for (MeasuredValue value : acousticLogger.getMeasuredValuesMap(district, -1).values()) {
				if (!value.hasLocation()) {
					value.setLocation(this);
				}
			}
		}
	}

	public boolean hasAcousticLogger() {
		return acousticLogger != null;
	}

	/** baut den Logger aus (nur die Referenz; Farbe und Maps setzen die Aufrufer) */
	public void deleteAcousticLogger() {
		acousticLogger = null;
	}

	public Point getPosition() {
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public boolean hasPosition() {
		return position != null;
	}

	public int compareTo(Location o) {
		return name.compareTo(o.getName());
	}

	public String toString() {
		return name;
	}
}
