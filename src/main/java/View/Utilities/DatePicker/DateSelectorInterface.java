/*
 * Callback through which a chosen date is delivered to its receiver.
 */
package View.Utilities.DatePicker;

import java.util.Date;

public interface DateSelectorInterface {
    public void addSelectedDate(Date date);
}
