package View;

import Model.Language.LocationTransform;

import View.GuiProjekt.ValueList.GuiValueListPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <p>Klasse stellt das Anzeigefenster für eine Werteliste bereit</p>
 *
 * <p>Sie wird mit einem GuiValueListPanel gekoppelt</p>
 *
 */

public class GuiValueList extends JInternalFrame {
    
    /**
     * <p>Einzige Instanz dieser Klasse</p>
     */
    private static GuiValueList instance = null;
    
    /**
     * <p>Definiert den Event Listener für das Deaktivieren</p>
     */
    private LostSelectionListener exitListener;
    
    /**
     * <p>Konstruktor, der die Grunddefinitionen  vornimmt</p>
     *
     */
    private GuiValueList() {
        super("Werteliste", true, false, true, false);
        
        ClassLoader ecl = this.getClass().getClassLoader();
        this.setFrameIcon( new ImageIcon( ecl.getResource( "images/Table.gif" )));
        
        //Erzeugen des EventListener für GuiValueListPanel
        this.exitListener = new LostSelectionListener();        

        // The window sits below and to the right of the district frame; on 1920x1080 it is placed
        // at (1400, 600).
        this.setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.75)-40,
                         (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.5)+60);
        // Here 30 is added before the int cast, giving 510x320 on 1920x1080; resizePosition adds
        // 35 instead.
        this.setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.25+30),
                     (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.25)+50);
        
        //Einfügen ins Control
        LocationTransform.getInstance().addItem(this, "Werteliste");
        
        // The listener is attached only once because the constructor runs only once, through
        // getInstance.
        this.addInternalFrameListener(this.exitListener);
        this.setVisible(true);
    }
    
    /**
     * <p>Methode zur Erstpositionierung mit Größe des Fensters</p>
     * @param mode 0 normale Ansicht 1 Maximierung
     * 
     */
     public void setInitPosition(int mode){
	    if (mode==0){
	        this.setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.75)-40,
                             (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.5)+60);
	        this.setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.25+30),
	                     (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.25)+50);
		} else if (mode==1) {
	        this.setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.75)-40,
                             (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.5)+60);
	        this.setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.25+30),
			             (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.25)+50);
		}
	    this.repaint();		
    }  
    
    /**
     * <p>Methode zur Erstpositionierung mit Größe des Fensters</p>
     * @param mode 0 normale Ansicht 1 Maximierung
     * 
     */
     public void resizePosition(int mode, Dimension size){
	    if (mode==0&&size!=null){
	        this.setLocation((int)(size.getWidth() *0.75)-40,
                             (int) (size.getHeight() * 0.5)+60);
	        this.setSize((int)(size.getWidth() *0.25+35),
	                     (int) (size.getHeight() * 0.25)+50);
		} else if (mode==1&&size!=null) {
	        this.setLocation((int)(size.getWidth() *0.75)-40,
                             (int) (size.getHeight() * 0.5)+60);
	        this.setSize((int)(size.getWidth() *0.25+35),
			             (int) (size.getHeight() * 0.25)+50);
		}
	    this.repaint();		
    }   
    
    /**
     * <p>Entfernt die Logger-Angabe aus der Titelzeile</p>
     *
     */
    private void removeValueListTitle(){
    	String cTitle = this.getTitle();
    	int pos = cTitle.indexOf(" -");
    	if (pos>-1) {
    	    cTitle = cTitle.substring(0,pos);
    	    this.setTitle(cTitle);
    	}
    }

    /**
     * <p>Statische Methode zum erzeugen einer Instanz, falls noch keine vorhanden
     * ist wird diese erzeugt und zurückgegeben</p>
     * @return GuiValueList
     */
    public static synchronized GuiValueList getInstance() {
        if (instance == null) {
            instance = new GuiValueList();
        }
        return instance;
    }
    
    /**
     * <p>Methode initialisiert die Oberfläche mit einem GuiValueListPanel</p>
     * @param guiValue GuiValueListPanel
     */
    public void setPanel(GuiValueListPanel guiValue) {
		//Hilfsvariable für die Ausgabe des Logger
		String buffer = LocationTransform.getInstance().getLangValue("GuiChartLoggerDiscript", "- Logger:");        	
        // The old panel and its title suffix are removed first; passing null then leaves the
        // window empty without a call to updateUI.
        if (this.isValueListPanelSet()) {
            this.removeValueListTitle();
            //bisheriges Panel löschen
        	this.getContentPane().remove(0);
            if (guiValue != null) {
                this.getContentPane().add(guiValue);              
                //LoggerPanel an Titelzeile heften
                String cTitle = this.getTitle();
                // The separator comes from the localized text, so removeValueListTitle can only
                // strip the logger part again if that text starts with "-" (the default "-
                // Logger:" gives " - Logger:").
                cTitle = cTitle + " " + buffer + " " + guiValue.getLoggerNumber();
                this.setTitle(cTitle);
                this.updateUI();
            }
        } else {
            if (guiValue != null) {
                this.getContentPane().add(guiValue);              
                //LoggerPanel an Titelzeile heften
                String cTitle = this.getTitle();
                cTitle = cTitle + " " + buffer + " " + guiValue.getLoggerNumber();
                this.setTitle(cTitle);
                this.updateUI();
            }
        }
    }
    

    /**
     * <p>Methode um festzustellen ob eine ValueListPanel bereit im JInternalFrame
     * vorhanden ist</p>
     * @return boolean
     */
    private boolean isValueListPanelSet() {
        if (this.getContentPane().getComponentCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>Entfernen der Komponente GuiValueListPanel mit Abgleich ob 
     * es sich um den gleichen ValueList handelt</p>
     * @param aktVList GuiValueListPanel
     */
    public void removePanel(GuiValueListPanel aktVList) {
		if (this.isValueListPanelSet()){
        	Component vList = this.getContentPane().getComponent(0);
			// Only the panel that is currently shown is removed; any other panel leaves the window
			// unchanged.
			if (aktVList.equals(vList)){
				//Werteliste gleich, Zuordnung entfernen
				this.removeValueListTitle();
				this.getContentPane().remove(0);
				this.updateUI();
			}
		}
 	}    
    

    public void clearPanel(){
        if (this.isValueListPanelSet()){
            //Entfernen der Logger-Angabe aus der Titelleiste
            this.removeValueListTitle();
            //Ist eine ValueList vorhanden
            this.getContentPane().remove(0);
            this.updateUI();
        }
    }

    
    /**
     * <p>Overwrite</p>
     *
     */
    public void updateUI() {
        // The panel's own updateUI is called only if the single child really is a
        // GuiValueListPanel.
        super.updateUI();
        //wenn es eine Werteliste gibt erfolgt ein Update
        if (this.isValueListPanelSet() 
        	&& (this.getContentPane().getComponent(0) instanceof GuiValueListPanel)){
            ((GuiValueListPanel)this.
            	getContentPane().getComponent(0)).updateUI();
        }
    }

    /**
     * <p>Klasse stellt den Lister bei Verlassen der Selektion</p>
     *
     */
    private class LostSelectionListener extends InternalFrameAdapter {

        /**
         * <p>Konstruktor instanziert diese Klasse</p>
         *
         */
        public LostSelectionListener() {
        }
        

        /**
         * <p>Überschreibt den EventListener in der Art, dass beim Deaktivieren
         * nicht gespeicherte Tabelleneingaben gespeichert oder verworfen werden</p>
         * @param e InternalFrameEvent
         */
        public void internalFrameDeactivated(InternalFrameEvent e) {
        	//Es handelt sich um ein InternalFrame
        	
        	if (e.getSource() instanceof GuiValueList){
        		//Es handelt sich um ein GuiValueList
            	GuiValueList aktWList = (GuiValueList) e.getSource();
            	if (aktWList.isValueListPanelSet()
            		&& (aktWList.getContentPane().getComponent(0) instanceof GuiValueListPanel)){
                    //wenn es eine Werteliste gibt und das Objekt dieser stimmt
                    GuiValueListPanel vList = (GuiValueListPanel)aktWList.getContentPane().getComponent(0);
                    // The prompt only appears while a table cell is still being edited when focus
                    // leaves the window.
                    if (vList.isTableEditing()){
                        //wenn der Tabelleninhalt modifiziert wurde
                        String[] options;
        				String auswahl = LocationTransform.getInstance().getLangValue("GuiValueListSaveValeMessage",
        								"Achtung!\nDie Eingabe der Informationen wurde noch nicht gespeichert!\nSollen die Werte jetzt gespeichert werden?");
                        String caption = aktWList.getTitle();
        				String langOption1 = LocationTransform.getInstance().getLangValue("optionYes", "Ja");
        				String langOption2 = LocationTransform.getInstance().getLangValue("Nein", "Nein");
        				options = new String[]{langOption1, langOption2};
        	            int answer = JOptionPane.showOptionDialog(null,
        	                    					  auswahl,
        											  caption,
        											  JOptionPane.DEFAULT_OPTION,
        											  JOptionPane.WARNING_MESSAGE,
        											  null,
        											  options, 
        											  options[0]);
        	            // Index 0 is the first option, Yes, which saves the edits; No, and closing
        	            // the dialog (which returns -1), both discard them.
        	            if (answer==0){
        	                //ja
                            vList.finishEditing();
        	            } else {
        	                //nein und cancel
        	                vList.abortEditing();
        	            }                        
                    }
				}        		
        	}
        }
    }
    
}
