/*
 * Dialog that asks for a key and a value and hands the pair back as a PropEntry. The static
 * showPropertyImput methods build the dialog, show it and then read result. With a given entry,
 * the key field is prefilled and locked, so only the value can change. Both buttons close the
 * dialog through actionPerformed, which sets result only for OK with a nonblank key.
 */
package View.Utilities.Language;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import Model.Language.LocationTransform;

/**
 * Eingabe eines Schluessel/Wert-Paares fuer den LaguageParser.
 */
public class PropertyImput extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private final JTextField tfKey = new JTextField(25);

	private final JTextField tfValue = new JTextField(40);

	private final JButton btOk;

	/**
	 * Stays null unless OK is pressed with a nonblank key; showPropertyImput reads it after the
	 * dialog closes.
	 */
	private PropEntry result = null;

	private PropertyImput(Dialog owner, boolean modal, Map.Entry<Object, Object> entry)
	{
		super(owner, modal);
		LocationTransform lt = LocationTransform.getInstance();
		setTitle(lt.getLangValue("PropertyImputTitle", "Schlüssel bearbeiten"));
		// A null entry leaves both fields empty and the key editable, for entering a new pair.
		if(entry != null)
		{
			tfKey.setText(String.valueOf(entry.getKey()));
			tfKey.setEditable(false);
			// A null value shows as an empty field rather than the text null.
			tfValue.setText(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
		}
		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.HORIZONTAL;
		// Column 0 holds the labels and column 1 the fields; weightx 1 on the fields lets only
		// them widen when the dialog grows.
		c.gridx = 0;
		c.gridy = 0;
		fields.add(new JLabel(lt.getLangValue("PropertyImputKey", "Schlüssel:")), c);
		c.gridy = 1;
		fields.add(new JLabel(lt.getLangValue("PropertyImputValue", "Wert:")), c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		fields.add(tfKey, c);
		c.gridy = 1;
		fields.add(tfValue, c);
		btOk = new JButton(lt.getLangValue("optionOk", "OK"));
		JButton btCancel = new JButton(lt.getLangValue("optionCancel", "Abbrechen"));
		btOk.addActionListener(this);
		btCancel.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btOk);
		buttons.add(btCancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in either field acts as a click on OK.
		getRootPane().setDefaultButton(btOk);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Cancel, and OK with a key that is empty after trimming, both leave result null; for
		// example, key "  " with value "x" yields null.
		if(e.getSource() == btOk && !tfKey.getText().trim().isEmpty())
		{
			// The key is trimmed, but the value is kept exactly as typed, surrounding spaces
			// included.
			result = new PropEntry(tfKey.getText().trim(), tfValue.getText());
		}
		dispose();
	}

	/** Neues Paar eingeben; null bei Abbruch oder leerem Schluessel */
	public static PropEntry showPropertyImput(Dialog owner, boolean modal)
	{
		return showPropertyImput(owner, modal, null);
	}

	/** Wert eines vorhandenen Paares aendern (Schluessel nur lesbar); null bei Abbruch */
	public static PropEntry showPropertyImput(Dialog owner, boolean modal, Map.Entry<Object, Object> entry)
	{
		PropertyImput dialog = new PropertyImput(owner, modal, entry);
		// For a modal dialog this blocks until dispose; with modal false it returns at once, while
		// result is still null.
		dialog.setVisible(true);
		return dialog.result;
	}
}
