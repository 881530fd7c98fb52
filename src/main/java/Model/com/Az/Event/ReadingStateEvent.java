package Model.com.Az.Event;

import java.util.EventObject;

/**
 * Lesefortschritt: Anzahl der Logger die geliefert werden und
 * Anzahl der bereits gelesenen.
 */
public class ReadingStateEvent extends EventObject {

    private int maxItems;
    private int readItems;

    /**
     * No check keeps readItems within 0..maxItems; listeners receive exactly the values passed
     * here.
     */
    public ReadingStateEvent(Object source, int maxItems, int readItems) {
        super(source);
        this.maxItems = maxItems;
        this.readItems = readItems;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public int getReadItems() {
        return readItems;
    }

}
