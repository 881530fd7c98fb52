package View.GuiProjekt.ValueList;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.CellEditor;
import javax.swing.JTextField;

/**
 * JTextfeld250 ist die GUI für den CellEditor
 * 
 *
 */
public class JTextField250 extends JTextField implements KeyListener{
	/**
	 * Only stored and returned here; the field itself never calls it.
	 */
	private CellEditor cellEditor = null;
	/**
	 * Der Konstruktor.
	 */
	public JTextField250(){
		super();
		this.addKeyListener(this);	
	}
	
	/**
	 * Der Konstruktor iubernimmt einen String.
	 * @param str, String
	 */
	public JTextField250(String str){
		super(str);
		this.addKeyListener(this);	
	}
	
	/**
	 * Der Konstruktor iubernimmt einen CellEditor.
	 * @param ce, CellEditor
	 */
	public JTextField250(CellEditor ce){
		cellEditor = ce;
		this.addKeyListener(this);	
	}
	
	/**
	 * Der Konstruktor iubernimmt einen CellEditor und einen String
	 * @param ce, CellEditor
	 * @param str, String
	 */
	public JTextField250(CellEditor ce,String str){
		super(str);
		cellEditor = ce;
		this.addKeyListener(this);	
	}
	
	/**
	 * Event
	 */
	public void keyTyped(KeyEvent e){
		
	}

	public void keyPressed(KeyEvent e){
		if(e.getSource() == this ){
			// keyPressed runs before the character is inserted, so the check sees the old length:
			// at 229 characters one more key is accepted, ending at 230.
			if(((JTextField)e.getSource()).getDocument().getLength() >= 230 ){
				//Ab 230 Zeichen wird nichts mehr eingetragen, nur Backspace bleibt erlaubt!
				((JTextField)e.getSource()).setEditable(false);
				// Backspace re-enables editing so the text can drop below 230 again.
				if(java.awt.event.KeyEvent.VK_BACK_SPACE == e.getKeyCode()){
				
					((JTextField)e.getSource()).setEditable(true);
				}
			}else{
				((JTextField)e.getSource()).setEditable(true);
			}		
		}
	}

	public void keyReleased(KeyEvent e){
		
	}
	/**
	 * Setzt den CellEditor
	 * @param ce, CellEditor
	 */
	public void setCellEditor(CellEditor ce){
		this.cellEditor = ce;
	}
	/**
	 * Gibt den CellEditor zurueck.
	 * @return, der CellEditor
	 */
	public CellEditor getCellEditor(){
		return cellEditor;
	}
	
}
