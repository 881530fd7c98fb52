package Model;

import java.awt.Color;
import java.awt.Polygon;

/**
 * Ein Bezirk eines Projektes (auch der Bezirk des Papierkorbs) mit seinen Standorten,
 * seinen Loggern, einer Farbe und dem Umriss auf der Projektkarte.
 * Persistent ueber JDO (Metadaten in Model/package.jdo).
 */
public class District {

	private String projectName;
	private String name;
	/** Umriss auf der Karte (Model.SVG.PolyInWork), null = nicht gezeichnet */
	private Polygon position;
	private Color color;
	/** Standorte: Name -> Location */
	private LocationMap location;
	/** Logger: Seriennummer -> AcousticLogger */
	private AcousticLoggerMap acousticsLogger;
	/** Empfindlichkeit 0,4,8,12,16,20 (100..50 %) */
	private int evaluationCorrection;
	private int numCreateedLocations;

	public District(String projectName, String name, Polygon position, Color color) {
		this.projectName = projectName;
		this.name = name;
		this.position = position;
		this.color = color;
		this.location = new LocationMap();
		this.acousticsLogger = new AcousticLoggerMap();
		this.evaluationCorrection = 0;
		this.numCreateedLocations = 0;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getName() {
		return name;
	}

	public Polygon getPosition() {
		return position;
	}

	public void setPosition(Polygon position) {
		this.position = position;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public LocationMap getLocations() {
		return location;
	}

	public AcousticLoggerMap getAcousticsLogger() {
		return acousticsLogger;
	}

	public int getEvaluationCorrection() {
		return evaluationCorrection;
	}

	public void setEvaluationCorrection(int evaluationCorrection) {
		this.evaluationCorrection = evaluationCorrection;
	}

	/** erhoeht den Zaehler der angelegten Standorte und gibt den neuen Wert zurueck */
	public int incrementNumCreateedLocations() {
		return ++numCreateedLocations;
	}

	public String toString() {
		return name;
	}
}
