/*
 * Event that carries a special event from the receiver; the payload is an untyped Object, so a
 * listener must check its type before casting, as GuiLCD does.
 */
package Model.com.Az.Event;

import java.util.EventObject;

/**
 * Event mit einem Sonderereignis (LcdSpecialEventData14) der AZA Local 200.
 */
public class AzaLcdSpecialEvent extends EventObject {

    private Object data;

    public AzaLcdSpecialEvent(Object source, Object data) {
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
