/*
 * Callback interface; implementations receive each PropertyChangeEvent passed to propertyChanged.
 */
package View.Utilities.Language.Event;

public interface PropertyChangedListener{
  public void propertyChanged(PropertyChangeEvent event);
}
