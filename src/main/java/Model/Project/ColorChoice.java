package Model.Project;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Eine Bezirksfarbe der Farbauswahl (ColorChooser). Eine Farbe, die schon ein
 * Bezirk des Projektes trägt, ist gesperrt (setEnable(false)); wird der Bezirk
 * gelöscht, ist sie wieder frei. Die Auswahl "keine Farbe" hat die Farbe null.
 */
public class ColorChoice extends JToggleButton {

	private static final long serialVersionUID = 1L;

	private final Color color;

	public ColorChoice(final Color color) {
		this.color = color;
		setFocusPainted(false);
		setMargin(new Insets(2, 2, 2, 2));
		setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(c.isEnabled() ? color : Color.lightGray);
				g.fillRect(x, y, 14, 14);
				g.setColor(Color.darkGray);
				g.drawRect(x, y, 13, 13);
				if (!c.isEnabled())
					g.drawLine(x, y + 13, x + 13, y);
			}

			public int getIconWidth() {
				return 14;
			}

			public int getIconHeight() {
				return 14;
			}
		});
	}

	/**
	 * @return die Bezirksfarbe, null bei "keine Farbe"
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Sperrt die Farbe (false: ein Bezirk trägt sie) oder gibt sie frei (true).
	 * Eine gesperrte Farbe ist nicht mehr ausgewählt.
	 */
	public void setEnable(boolean enable) {
		if (!enable && isSelected()) {
			ButtonModel model = getModel();
			ButtonGroup group = model instanceof DefaultButtonModel ? ((DefaultButtonModel) model).getGroup() : null;
			if (group != null)
				group.clearSelection();
			else
				setSelected(false);
		}
		setEnabled(enable);
	}
}
