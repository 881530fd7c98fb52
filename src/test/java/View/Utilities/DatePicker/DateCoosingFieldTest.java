/*
 * Checks on the event dispatch thread that enabling and disabling DateCoosingField reaches its
 * text field, which stays non-editable.
 */
package View.Utilities.DatePicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Datumsfeld: die Anzeige bleibt schreibgeschuetzt, das Datum kommt nur ueber die Auswahl. */
public class DateCoosingFieldTest
{
	@Test
	public void enablingKeepsTheDisplayReadOnly() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			DateCoosingField field = new DateCoosingField();
			// The display text field is expected to be the first child component.
			JTextField text = (JTextField) field.getComponent(0);
			field.setEnabled(false);
			assertFalse(text.isEnabled());
			field.setEnabled(true);
			assertTrue(text.isEnabled());
			assertFalse(text.isEditable());
		});
	}
}
