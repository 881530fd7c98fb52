/*
 * Callback for reading-progress events; GuiLCD implements it to size its progress bar.
 */
package Model.com.Az.Event;

/**
 * Empfaenger der Lesefortschritts-Events.
 */
public interface StatebarEventInterface {
    public void readingStateEvent(ReadingStateEvent readingStateEvent);
}
