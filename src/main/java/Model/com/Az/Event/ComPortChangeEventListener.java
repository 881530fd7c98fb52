package Model.com.Az.Event;

import java.util.EventListener;

/**
 * Wird benachrichtigt wenn GuiComm neue Schnittstellen-Einstellungen speichert.
 */
public interface ComPortChangeEventListener extends EventListener {
    public void comPortParameterChaned(ComPortChangeEvent e);
}
