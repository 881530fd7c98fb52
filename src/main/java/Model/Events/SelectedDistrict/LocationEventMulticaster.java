/*
 * Lazily created single dispatcher with one method per LocationEventListener callback. Each method
 * forwards the event to every registered listener, in registration order and on the caller's
 * thread. Because the list is copy-on-write, a listener may remove itself or others during
 * dispatch while the running loop still finishes over the listeners present when it began.
 */
package Model.Events.SelectedDistrict;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Verteilt die Standort-Ereignisse an alle angemeldeten LocationEventListener,
 * im Thread des Aufrufers (Singleton).
 */
public class LocationEventMulticaster {

	private static LocationEventMulticaster instance;

	private final CopyOnWriteArrayList<LocationEventListener> listeners = new CopyOnWriteArrayList<LocationEventListener>();

	private LocationEventMulticaster() {
	}

	public static synchronized LocationEventMulticaster getInstance() {
		if (instance == null)
			instance = new LocationEventMulticaster();
		return instance;
	}

	public void addLocationEventListener(LocationEventListener l) {
		listeners.addIfAbsent(l);
	}

	/**
	 * Removing a listener that was never registered does nothing.
	 */
	public void removeLocationEventListener(LocationEventListener l) {
		listeners.remove(l);
	}

	/**
	 * A listener that throws stops delivery to every listener after it, and the exception reaches
	 * the caller.
	 */
	public void calculateLocationState(CalculateLocationStateEvent e) {
		for (LocationEventListener l : listeners)
			l.calculateLocationState(e);
	}

	public void selectLocation(SelectLocationEvent e) {
		for (LocationEventListener l : listeners)
			l.selectLocation(e);
	}

	public void renameLocation(RenameLocationEvent e) {
		for (LocationEventListener l : listeners)
			l.renameLocation(e);
	}

	public void deleteLocationSucceeded(DeleteLocationEvent e) {
		for (LocationEventListener l : listeners)
			l.deleteLocationSucceeded(e);
	}
}
