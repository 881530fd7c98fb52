/*
 * Shows a modal dialog that asks for a district name and returns the entered value or null. The
 * input is free text, or an editable combo box prefilled with district names when selection values
 * are given. A static entry point builds a fresh instance, creates the dialog and shows it, which
 * blocks until the dialog closes. It then reads a static result that the OK, cancel and
 * window-close handlers write. Both input variants beep and reject special characters and overlong
 * text as they are typed.
 */
package View.Utilities;

import Model.District;
import Model.Utilities.ConverterUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * DistrictInputDialogs.java
 * 
 * Modaler Eingabedialog für Bezirksnamen (Textfeld oder editierbare ComboBox)
 *
 */
public class DistrictInputDialogs extends JComponent implements Accessible {
   
	/**
	 * Nominal width and height, used only to centre the dialog; the packed dialog may end up a
	 * different size.
	 */
	private int sizex = 270;
	private int sizey = 150;
	
	private JPanel mainPanel;
	private JPanel lablePan;
	private JLabel lbDisciption;
	private JPanel buttonPanel;
	private JButton btOk;
	private JButton btCancel;
	/**
	 * Input component shared by the builder and OkAction: a JTextField when no selection values
	 * are given, otherwise an editable JComboBox.
	 */
	private JComponent cbDistrictName;
	
	/**
	 * Static, so it is shared by every dialog. It is reset when a dialog is shown, set by OK,
	 * cancel or closing, and read after setVisible returns.
	 */
	private static Object result;
	
	public static Object showInputDialog(String text,String title,Object[] options,Object[] selectionValues){
	   
		DistrictInputDialogs inputD = new DistrictInputDialogs();
		// Because the dialog is modal, setVisible blocks until OK, cancel or close has disposed
		// it, so the result is settled when it is read.
		JDialog dialog = inputD.createDialog(text, title, options, selectionValues);
		dialog.setVisible(true);
		return inputD.getInputValue();
	}

	public static Object showInputDialog(String text,String title,Object[] options){
		   
		DistrictInputDialogs inputD = new DistrictInputDialogs();
		JDialog dialog = inputD.createDialog(text, title, options, null);
		dialog.setVisible(true);
		return inputD.getInputValue();

	}
	
	private JDialog createDialog(String text,String title,Object[] options,Object[] selectionValues){
		
		JDialog dialog = new JDialog();
		Font font = new Font("Arial", Font.PLAIN, 13);
		
		Icon icon = UIManager.getDefaults().getIcon("OptionPane.questionIcon");
		
		mainPanel = new JPanel(new BorderLayout(0, 0));
		lablePan = new JPanel (new GridBagLayout());
		buttonPanel = new JPanel (new FlowLayout(FlowLayout.CENTER));
		
		lbDisciption = new JLabel(); 
		lbDisciption.setHorizontalTextPosition(SwingConstants.LEFT);
		text = convertStringToHTML(text);
		lbDisciption.setText(text);
		lbDisciption.setFont(font);
		lbDisciption.setPreferredSize(new Dimension (250,30));
		
		// Only the first two option entries are used, as the OK and cancel labels. Null or a
		// single entry falls back to OK and Abbrechen.
		if(options != null && options.length >= 2){
			btOk = new JButton(new OkAction(dialog));
			btOk.setText(options[0].toString());
			btCancel = new JButton(new ChancelAction(dialog));
			btCancel.setText(options[1].toString());
		}else{
			btOk = new JButton(new OkAction(dialog));
			btOk.setText("OK");
			btCancel = new JButton(new ChancelAction(dialog));
			btCancel.setText("Abbrechen");
		}
		
		if(selectionValues == null)
			initTextField();
		else
			initComboBox(selectionValues);
		
		buttonPanel.add(btOk);
		buttonPanel.add(btCancel);
		
		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(10, 10, 5, 10);
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		lablePan.add(new JLabel(icon), c);
		
		c.insets = new Insets(10, 0, 5, 10);
		c.weightx = 0.0;
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		lablePan.add(lbDisciption, c);
		
		c.insets = new Insets(0, 0, 5, 10);
		c.weightx = 0.0;
		c.gridx = 1;
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		lablePan.add(cbDistrictName,c);
		
		mainPanel.add(lablePan, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		dialog.setTitle(title);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Centres by the nominal size. For example, on a 1920x1080 screen x = 960 - 135 = 825 and
		// y = 540 - 75 = 465.
		dialog.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);
		// Closing through the title bar yields null, the same as cancel.
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				setValue(null);
			}
		});
		
		// Clears any result left by an earlier dialog when this one appears, so only this dialog's
		// buttons decide the returned value.
		dialog.addComponentListener(new ComponentAdapter(){
			public void componentShown(ComponentEvent e) {
				setValue(null);
			}
		});
		
		dialog.setLayout(new FlowLayout(FlowLayout.CENTER));
		dialog.getContentPane().add(mainPanel);
		dialog.setModal(true);
		dialog.pack();
		dialog.setResizable(false);
		
		return dialog;	
	}
	
	private String convertStringToHTML(String content) {
		// Wraps the text in html tags so the label renders markup, and replaces each newline with
		// "&nbsp ". Null or empty text gives an empty label.
		if (content != null && content.length() > 0)
			return ("<html>" + content + "</html>").replaceAll("\n", "&nbsp ");
		return "";
	}

	private Object getInputValue(){
		return result;
	}
	
	private void setValue(Object value){
		DistrictInputDialogs.result = value;
	}

	/**
	 * Methode zur Initialisierung der ComboBox
	 *
	 * @param selectValues - Liste von vorhandenen Bezirken
	 */
	@SuppressWarnings("unchecked")
	private void initComboBox(Object[] selectValues){
		
		cbDistrictName = new JComboBox();
		((JComboBox)cbDistrictName).setEditable(true);	
		((JComboBox)cbDistrictName).addItem("");
		
		((JComboBox)cbDistrictName).getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {

				String textName = "";

				if (e.getSource() instanceof JTextField)
					textName = ((JTextField) e.getSource()).getText();

				char ch = e.getKeyChar();
				// The length is read before the typed character is added, so typing stops once the
				// text holds more than 30 characters. For example, at 31 characters any further
				// letter beeps and is dropped. Backspace, delete and enter are never blocked here.
				if ((textName.length() > 30 || ConverterUtilities.isSpecialCharacter(ch)) && ch != KeyEvent.VK_BACK_SPACE && ch != KeyEvent.VK_DELETE && ch != KeyEvent.VK_ENTER) {
					Toolkit.getDefaultToolkit().beep();
					e.consume();
				}
			}
		});

		for(int i = 0; i < selectValues.length; i++){
			Object value = selectValues[i];
			
			// Entries that are not District objects are skipped, so only district names go into
			// the list.
			if(value instanceof District){
				((JComboBox)cbDistrictName).addItem(((District)value).getName());
			}
		}
	}

	
	/**
	 * Methode zur Initialisierung eines Textfeldes
	 */
	private void initTextField(){
		
		cbDistrictName = new JTextField();
		((JTextField)cbDistrictName).addKeyListener(new KeyAdapter(){
			
			public void keyTyped(KeyEvent e) {
				
				String textName = "";
				
				if(e.getSource() instanceof JTextField)
					textName = ((JTextField)e.getSource()).getText();
				
				char ch = e.getKeyChar();
				// Same rule as the combo editor: once the text exceeds 30 characters, or for a
				// special character, the key beeps and is consumed.
				if ((textName.length() > 30 || ConverterUtilities.isSpecialCharacter(ch)) && ch != KeyEvent.VK_BACK_SPACE && ch != KeyEvent.VK_DELETE && ch != KeyEvent.VK_ENTER) {
					Toolkit.getDefaultToolkit().beep();
					e.consume();
				}
			}
		});
	}
	
	/**
	 * Aktion für den OK-Button
	 */
	
	private class OkAction extends AbstractAction{

		private JDialog dialog;
		
		public OkAction(JDialog dialog){
			this.dialog = dialog;
		}
		
		public void actionPerformed(ActionEvent e) {
			// An editable combo reports its selected item, which may be typed text. Any other
			// component type yields null.
			if(cbDistrictName instanceof JComboBox)
				setValue(((JComboBox)cbDistrictName).getSelectedItem());
			else if(cbDistrictName instanceof JTextField)
				setValue(((JTextField)cbDistrictName).getText());
			else
				setValue(null);
		
			lbDisciption.setText("");
			// Disposing ends the modal wait and returns control to showInputDialog.
			dialog.dispose();
		}	
	}
	
	private class ChancelAction extends AbstractAction{
		
		private JDialog dialog;
		
		public ChancelAction(JDialog dialog){
			this.dialog = dialog;
		}
		
		public void actionPerformed(ActionEvent e) {
			// Cancel yields null whatever was typed.
			setValue(null);
			lbDisciption.setText("");
			dialog.dispose();
		}
	}
}
