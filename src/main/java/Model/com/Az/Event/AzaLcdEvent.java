package Model.com.Az.Event;

import java.util.EventObject;

/**
 * Event mit den Daten eines ausgelesenen Loggers
 * (LcdEventData14, LcdEventData21 oder LcdEventData1).
 */
public class AzaLcdEvent extends EventObject {

    private Object data;

    public AzaLcdEvent(Object source, Object data) {
        super(source);
        this.data = data;
    }

    public Object getDataObject() {
        return data;
    }

    public void setDataObject(Object data) {
        this.data = data;
    }
}
