package Model.Project;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import Model.Events.District.ColorChancheEvent;
import Model.Events.District.ColorChancheEventListener;
import Model.Events.District.ColorChancheEventMulticaster;

/**
 * Farbauswahl für neue Bezirke in der Werkzeugleiste des Bezirksfensters
 * (Singleton). Jede Farbe kann in einem Projekt nur einmal vergeben werden;
 * die Farbe eines gelöschten Bezirks (ColorChancheEvent) wird wieder frei.
 */
public class ColorChooser extends JPanel implements ColorChancheEventListener {

	private static final long serialVersionUID = 1L;

	/** Die Bezirksfarben; Grün, Orange, Rot und Blau sind die Standortzustände, Schwarz der Papierkorb. */
	private static final Color[] COLORS = { Color.yellow, Color.cyan, Color.magenta, Color.pink,
			new Color(128, 0, 128), new Color(0, 128, 128), new Color(128, 128, 0), new Color(139, 69, 19),
			new Color(0, 0, 128), new Color(128, 0, 0), Color.gray, new Color(0, 100, 0) };

	private static ColorChooser instance;

	private final ColorChoice[] choices = new ColorChoice[COLORS.length];

	private final ColorChoice noChoice = new ColorChoice(null);

	private final ButtonGroup group = new ButtonGroup();

	private ColorChooser() {
		super(new FlowLayout(FlowLayout.LEFT, 1, 0));
		setOpaque(false);
		for (int i = 0; i < COLORS.length; i++) {
			choices[i] = new ColorChoice(COLORS[i]);
			group.add(choices[i]);
			add(choices[i]);
		}
		ColorChancheEventMulticaster.getInstance().addColorChancheEventListener(this);
	}

	public static synchronized ColorChooser getInstance() {
		if (instance == null)
			instance = new ColorChooser();
		return instance;
	}

	/**
	 * @return die ausgewählte Farbe; ist keine ausgewählt, eine Auswahl mit der Farbe null
	 */
	public ColorChoice getChosenColor() {
		for (ColorChoice c : choices)
			if (c.isSelected() && c.isEnabled())
				return c;
		return noChoice;
	}

	/**
	 * @return die Auswahl zur Farbe c; für eine Farbe außerhalb der Palette eine
	 *         Auswahl, die nicht angezeigt wird
	 */
	public ColorChoice getColorChoice(Color c) {
		for (ColorChoice choice : choices)
			if (choice.getColor().equals(c))
				return choice;
		return new ColorChoice(c);
	}

	/** Gibt alle Farben frei und hebt die Auswahl auf (neues Projekt ohne Bezirke). */
	public void resetChoices() {
		group.clearSelection();
		for (ColorChoice c : choices)
			c.setEnable(true);
	}

	public void handelColorChancheEvent(ColorChancheEvent e) {
		getColorChoice(e.getColor()).setEnable(true);
	}
}
