/*
 * Filters keystrokes in the input fields of the selected district by field id. keyTyped rejects a
 * character with a beep and consumes it when the field would grow too long or the character is not
 * allowed there. keyPressed passes Enter to the optional callback target; with the one-argument
 * constructor Enter has no callback.
 */
package Model.Utilities;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Tastenfilter fuer die Eingabefelder des selektierten Bezirks.
 * Feldkennungen: 1000 = Standortname, 1100 = Grundpegel, 1200 = Logger-Infotext.
 * Backspace, Entf und Enter sind immer erlaubt; Enter ruft enterTyped des Ziels.
 */
public class SelectedDistrictKeyAdapter extends KeyAdapter {

	public static final int LOCATION_NAME = 1000;
	public static final int BASE_LEVEL = 1100;
	public static final int LOGGER_INFO = 1200;

	private final int fieldId;
	private final SelectedDistrictKeyAdapterInterface target;

	public SelectedDistrictKeyAdapter(int fieldId) {
		this(fieldId, null);
	}

	public SelectedDistrictKeyAdapter(int fieldId, SelectedDistrictKeyAdapterInterface target) {
		this.fieldId = fieldId;
		this.target = target;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && target != null) {
			target.enterTyped(e.getSource());
		}
	}

	public void keyTyped(KeyEvent e) {
		char ch = e.getKeyChar();
		if (ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_DELETE || ch == KeyEvent.VK_ENTER) {
			return;
		}
		// A source that is not a text component keeps length 0, so only the character rules apply.
		int length = 0;
		if (e.getSource() instanceof JTextComponent) {
			JTextComponent field = (JTextComponent) e.getSource();
			String selected = field.getSelectedText();
			// Length counts only the text that remains once the selection is overwritten: text
			// "123" with "3" selected gives 3 - 1 = 2, so the base level field still accepts one
			// more digit.
			length = field.getText().length() - (selected == null ? 0 : selected.length());
		}
		if (!isAllowed(ch, length)) {
			Toolkit.getDefaultToolkit().beep();
			e.consume();
		}
	}

	/** Darf das Zeichen ch an ein Feld mit length Zeichen angehaengt werden? */
	private boolean isAllowed(char ch, int length) {
		switch (fieldId) {
		case LOCATION_NAME:
			return length < 30 && !ConverterUtilities.isSpecialCharacter(ch);
		case BASE_LEVEL:
			return length < 3 && Character.isDigit(ch);
		case LOGGER_INFO:
			return length < 16;
		default:
			return true;
		}
	}
}
