package View.LoggerControl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import Model.District;

/**
 * Zeigt einen Bezirk in der Bezirksliste des Loggerlesers mit seinem Namen
 * und seiner Farbe als Hintergrund; auch wenn die Liste gesperrt ist.
 */
public class LoggerListCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof District) {
			District district = (District) value;
			setText(district.getName());
			Color color = district.getColor();
			if (color != null) {
				setBackground(isSelected ? color.darker() : color);
				setOpaque(true);
			}
		}
		setEnabled(true);
		return this;
	}
}
