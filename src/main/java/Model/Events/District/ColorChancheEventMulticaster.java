/*
 * Lazily created single dispatcher that hands each ColorChancheEvent to every registered listener,
 * in registration order and on the caller's thread. The copy-on-write list lets a listener
 * register another during dispatch; the new one is called from the next event on.
 */
package Model.Events.District;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Verteilt ColorChancheEvents an alle angemeldeten Empfänger, im Thread des
 * Aufrufers (Singleton).
 */
public class ColorChancheEventMulticaster {

	private static ColorChancheEventMulticaster instance;

	private final CopyOnWriteArrayList<ColorChancheEventListener> listeners = new CopyOnWriteArrayList<ColorChancheEventListener>();

	private ColorChancheEventMulticaster() {
	}

	public static synchronized ColorChancheEventMulticaster getInstance() {
		if (instance == null)
			instance = new ColorChancheEventMulticaster();
		return instance;
	}

	public void addColorChancheEventListener(ColorChancheEventListener l) {
		// addIfAbsent stops a listener that is registered twice from being called twice for one
		// event.
		listeners.addIfAbsent(l);
	}

	public void handelColorChancheEvent(ColorChancheEvent e) {
		for (ColorChancheEventListener l : listeners)
			l.handelColorChancheEvent(e);
	}
}
