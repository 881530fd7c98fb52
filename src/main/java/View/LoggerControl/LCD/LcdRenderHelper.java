/*
 * Formats Swing components as centred black-on-white cells through one lazily created shared
 * instance: numeric label text becomes an HTML symbol or a background colour, and a Boolean
 * becomes a checkbox.
 */
package View.LoggerControl.LCD;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class LcdRenderHelper {
	private static LcdRenderHelper instance;
	
	private LcdRenderHelper(){
		
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot each create their own instance.
	 */
	public synchronized static LcdRenderHelper getInstance(){
		if (instance==null)
			instance=new LcdRenderHelper();
				
		return instance;
	}
	
	public JLabel convertToLabel(Component comp){
		// Throws ClassCastException if the component is not a JLabel.
		JLabel lab=(JLabel)comp;
	    lab.setHorizontalAlignment(JLabel.CENTER);
	    lab.setBackground(Color.white);
	    lab.setForeground(Color.black);
	    return lab;
	}
	
	/**
	 * Methode die die Nivaeuanzeige generiert
	 */
	public JLabel renderAmplification(JLabel lab){
		
		try{
		// Non-numeric text throws NumberFormatException, which is caught below and shown as "--".
		// For example, "0" gives the h2-sized HTML symbol, "1" the plain-size one, and "7" gives
		// "--".
		int val=new Integer(lab.getText()).intValue();
		
		switch(val) {
        case 0:
        lab.setText("<html> <h2> &#8593 </h2> </html>");
        break;
        
        case 1:	        
        lab.setText("<html> &#8595 </html>");
        break;
        
        default:
        lab.setText("--");
        break;
		}		
		
		}
		catch(Exception ex){
		lab.setText("--");
		} 
		return lab;
	}
	
	/**
	 * Methode die Leckstatus anzeigt
	 */
	public JLabel renderLeakState(JLabel lab){
		
		try{
		int val=new Integer(lab.getText()).intValue();
		
		switch(val) {
        case 0:
        lab.setBackground(Color.green);
        break;
        
        case 1:
        lab.setBackground(Color.orange);
        break;
        case 2:
        lab.setBackground(Color.red);	        
        break;
        default:
        lab.setBackground(Color.white);
        lab.setForeground(Color.black);
        break;
		}
		// Text is cleared so only the colour shows; for example, "2" leaves a red, empty cell.
		lab.setText("");
		}
		catch(Exception ex){
		lab.setText("--");
        lab.setBackground(Color.white);
        lab.setForeground(Color.black);
		} 
		return lab;
	}
	
	/**
	 * Methode die die Selection anzeigt
	 */
	public JCheckBox renderSelection(Boolean bol){
		// A null argument throws NullPointerException at unboxing.
		return new JCheckBox("",bol.booleanValue());
	}
}
