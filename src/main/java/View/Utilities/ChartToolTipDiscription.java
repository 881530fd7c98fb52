/*
 * Supplies JFreeChart XY tool tips by item index from a list of strings, ignoring dataset and
 * series. A null list, an index past its end or a null entry gives an empty tool tip.
 */
package View.Utilities;

import java.util.Vector;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * ChartToolTipDiscription.java
 * 
 * Liefert Tool-Tip Beschreibungen für XY-Diagramme anhand des Item-Index.
 * 
 */
public class ChartToolTipDiscription implements XYToolTipGenerator {

	private Vector<String> discription;

	public ChartToolTipDiscription(Vector<String> discription) {
		this.discription = discription;
	}

	public String generateToolTip(XYDataset dataset, int series, int item) {

		if (discription != null && item < discription.size()) {
			String text;
			text = discription.get(item);

			if (text != null)
				return text;
			else
				return "";
		} else
			return "";
	}
}
