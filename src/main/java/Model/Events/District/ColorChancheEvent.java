package Model.Events.District;

import java.awt.AWTEvent;
import java.awt.Color;

/**
 * Ereignis: ein Bezirk wurde gelöscht, seine Farbe ist wieder frei.
 * Id im Programm: 3652498.
 */
public class ColorChancheEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	private Color color;

	public ColorChancheEvent(Object source, int id, Color color) {
		super(source, id);
		this.color = color;
	}

	/** Die frei gewordene Bezirksfarbe. */
	public Color getColor() {
		return color;
	}
}
