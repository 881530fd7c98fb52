/*
 * Blocks a fixed set of punctuation and symbol characters from being typed into one text field.
 * The constructor attaches the filter to the field at once, keyTyped beeps and swallows each
 * blocked character, and removeKeyListener detaches it; filtering lasts until that call.
 */
package View.GuiCreateProject;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTextField;

public class KeyEventSonderzeichen extends KeyAdapter{
    
    private JTextField internalTextField;
    /**
     * Characters refused by keyTyped; searched linearly with Character equality.
     */
    private Vector<Character> zeichen;
    
    /**
     * Registers this listener on the field before the set is filled, so the field is filtered from
     * construction on.
     */
    public KeyEventSonderzeichen(JTextField guiAdapter){
        this.internalTextField = guiAdapter;
        this.internalTextField.addKeyListener(this);
        
        zeichen = new Vector<Character>(35);
        zeichen.add(new Character('^'));
        zeichen.add(new Character('°'));
        zeichen.add(new Character('!'));
        zeichen.add(new Character('"'));
        zeichen.add(new Character('§'));
        zeichen.add(new Character('$'));
        zeichen.add(new Character('%'));
        zeichen.add(new Character('&'));
        zeichen.add(new Character('/'));
        zeichen.add(new Character('('));
        zeichen.add(new Character(')'));
        zeichen.add(new Character('='));
        zeichen.add(new Character('?'));
        zeichen.add(new Character('\\'));
        zeichen.add(new Character('´'));
        zeichen.add(new Character('`'));
        zeichen.add(new Character('{'));
        zeichen.add(new Character('}'));
        zeichen.add(new Character('['));
        zeichen.add(new Character(']'));
        zeichen.add(new Character('*'));
        zeichen.add(new Character('+'));
        zeichen.add(new Character('~'));
        zeichen.add(new Character('#'));
        zeichen.add(new Character('\''));
        zeichen.add(new Character(':'));
        zeichen.add(new Character('.'));
        zeichen.add(new Character(';'));
        zeichen.add(new Character(','));
        zeichen.add(new Character('<'));
        zeichen.add(new Character('>'));
        zeichen.add(new Character('|'));
        zeichen.add(new Character('@'));
        zeichen.add(new Character('€'));
    }
    
    /**
     * Consuming the typed event keeps the field from inserting the character. For example, typing
     * '/' beeps and leaves the text unchanged, while 'a' passes through.
     */
    public void keyTyped(KeyEvent e){
        char z = e.getKeyChar();
        if (z != KeyEvent.CHAR_UNDEFINED){
            if (zeichen.contains(new Character(z))){
                java.awt.Toolkit.getDefaultToolkit().beep();
                e.consume();
            }
        }else{
            java.awt.Toolkit.getDefaultToolkit().beep();
            e.consume();
        }
    }
    
    public void removeKeyListener(){
        internalTextField.removeKeyListener(this);
    }

}
