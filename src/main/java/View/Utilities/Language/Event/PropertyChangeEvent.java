/*
 * Event object carrying one key-value entry from a map together with a click count;
 * PropertyChangedListener.propertyChanged receives it.
 */
package View.Utilities.Language.Event;

import java.util.EventObject;
import java.util.Map;

public class PropertyChangeEvent extends EventObject{
  private Map.Entry<Object, Object> propertyEntry;
  private int clickCount;
  
  public PropertyChangeEvent(Object source, Map.Entry<Object, Object> propertyEntry){
    super(source);

    this.propertyEntry = propertyEntry;
    // Events built without a click count report zero.
    this.clickCount = 0;
  }

  /**
   * Any int is stored unchecked as the click count.
   */
  public PropertyChangeEvent(Object source, Map.Entry<Object, Object> propertyEntry, int clickCount){
    super(source);    
    
    this.propertyEntry = propertyEntry;
    this.clickCount = clickCount;
  }

  public Map.Entry<Object, Object> getPropertyEntry(){
    return this.propertyEntry;
  }
  
  public int getClickCount(){
    return this.clickCount;
  }
  
}
