package Model.Events.District;

import java.util.EventListener;

/**
 * Empfänger des ColorChancheEvent (Farbauswahl, Karten).
 */
public interface ColorChancheEventListener extends EventListener {

	void handelColorChancheEvent(ColorChancheEvent e);
}
