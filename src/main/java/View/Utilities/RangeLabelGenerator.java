/*
 * Labels each XY chart item with its Y value truncated toward zero to an integer, or an empty
 * string when Y is null.
 */
package View.Utilities;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.data.xy.XYDataset;

public class RangeLabelGenerator implements XYItemLabelGenerator{

    @Override
    public String generateLabel(XYDataset dataset, int series, int item) {
        Number number = dataset.getY(series, item);
        if (number != null){
            int y = number.intValue();
            // For example, 3.7 yields "3" and -2.5 yields "-2".
            return new Integer(y).toString();
        }
        return "";
    }



}
