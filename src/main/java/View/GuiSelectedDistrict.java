package View;

import Model.District;
import Model.Language.LocationTransform;

import View.GuiProjekt.SelectetDistrict.GuiJpgSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiSvgSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiTabelSelectedDistrictPanel;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public class GuiSelectedDistrict extends JInternalFrame {

    /**
     * Only instance, created lazily by getInstance; the constructor is private, so every caller
     * shares this one frame.
     */
    private static  GuiSelectedDistrict instance = null;
	
    /**
     *  <p>Privater Konstruktor erzeugt dieses Objekt</p>
     */
    private GuiSelectedDistrict() {
        // The JInternalFrame flags here make the frame resizable and maximizable but neither
        // closable nor iconifiable.
        super("Selektierter Bezirk", true, false, true, false);
        
        ClassLoader ecl = this.getClass().getClassLoader();
        this.setFrameIcon( new ImageIcon( ecl.getResource( "images/Districtpure.gif" )));
        
        this.setLocation(5, 5);
        // Width is three quarters of the screen minus 50 and height is half the screen minus 20;
        // on a 1920x1080 screen that gives 1390x520.
        this.setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.75)-50,
                     (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.5)-20);        
        
        
        //Eintragen im Control
        LocationTransform.getInstance().addItem(this, "SelektierterBezirk");
        
        this.setVisible(true);
    }

    /**
     * Methode zur Erstpositionierung des Fensters plus Größe
     * @param mode 0 normale Ansicht 1 Maximierung
     * 
     */
     public void setInitPosition(int mode){
	    if (mode==0){
	        this.setLocation(5, 5);
	        this.setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.75)-50,
	                     (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.5)-20);
		} else if (mode==1) {
		    this.setLocation(5, 5);
	        // Mode 1 keeps the width but uses 85% of the screen height plus 50, giving 968 on a
	        // 1080-pixel screen.
	        this.setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.75)-50,
	                     (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.85)+50);
		}
	    // Mode values other than 0 or 1 leave the bounds unchanged and only repaint.
	    this.repaint();		
    }  
    
    /**
     * Methode zur Erstpositionierung des Fensters plus Größe
     * @param mode 0 normale Ansicht 1 Maximierung
     * 
     */
    public void resizePosition(int mode, Dimension size){
	    // A null size changes no bounds but still repaints; mode 1 uses the full height minus 10.
	    if (mode==0&&size!=null){
	        this.setLocation(5, 5);
	        this.setSize((int)(size.getWidth() *0.75)-50,
	                     (int) (size.getHeight() * 0.5)-20);
		} else if (mode==1&&size!=null) {
		    this.setLocation(5, 5);
	        this.setSize((int)(size.getWidth() *0.75)-50,
	                     (int) (size.getHeight() -10));
		}
	    this.repaint();		
    }   
    
    /**
     * <p>Statische Methode zum erzeugen einer Instanz, falls noch keine vorhanden
     * ist wird diese erzeugt und zurückgegeben</p>
     * @return GuiSelectedDistrict
     */
    public static synchronized GuiSelectedDistrict getInstance(){
        if (instance == null) {
            // The first call also registers the frame with LocationTransform and makes it visible,
            // so only call this once the desktop is ready to show it.
            instance = new GuiSelectedDistrict();
        }
        return instance;     
    }
    
    /**
     * <p>Entfernt DistrictName aus der Titelzeile</p>
     *
     */
    private void removeDistrictTitle(){
    	String cTitle = this.getTitle();
    	// Everything from the first " -" onward is cut, so the base title must not contain " -"
    	// itself; a title without it is left unchanged.
    	int pos = cTitle.indexOf(" -");
    	if (pos>-1) {
    	    cTitle = cTitle.substring(0,pos);
    	    this.setTitle(cTitle);
    	}
    }
    

    public void resizeFrame(){
        // Works on the shared instance and always applies the mode-0 geometry.
        if (instance != null){
            instance.setLocation(5, 5);
            instance.setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() *0.75)-50,
                             (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.5)-20);
        }            
    }

    /**
     * <p>Methode initialisiert die Oberfläche mit einem Panel für GuiSelectedDistrict</p>
     * @param guiValue Panel für GuiSelectedDistrict
     */
    public void setPanel(GuiSelectedDistrictPanel guiValue) {
        // At most one district panel is shown, always at content pane index 0; getPanel,
        // removePanel and clearPanel all rely on that.
        if (this.isSelectedDistrictlSet()) {
            //Fall einer vorhandenen Seite
            if ((guiValue instanceof GuiJpgSelectedDistrictPanel)
            	&&(!this.isEqualSelectedDistrictlSet(guiValue))) {
            	//bisheriges Panel löschen
            	this.clearPanel();
            } else if ((guiValue instanceof GuiSvgSelectedDistrictPanel)
				    &&(!this.isEqualSelectedDistrictlSet(guiValue))) {
            	//bisheriges Panel löschen
            	this.clearPanel();
            } else if ((guiValue instanceof GuiTabelSelectedDistrictPanel)
					&&(!this.isEqualSelectedDistrictlSet(guiValue))) {
            	//bisheriges Panel löschen
            	this.clearPanel();
            }
            // After a clearPanel above, the pane is empty, so this equality check is false and the
            // new panel is added; passing the panel already shown changes nothing and does not
            // append its name twice.
            if ((guiValue != null)&&(!this.isEqualSelectedDistrictlSet(guiValue))) {
                this.getContentPane().add(guiValue);
                //DistrictPanel an Titelzeile heften
                String cTitle = this.getTitle();
                // The " - " separator is what removeDistrictTitle searches for to restore the base
                // title.
                cTitle = cTitle + " - " + guiValue.getDistrictName();
                this.setTitle(cTitle);
                this.updateUI();
            }
        } else {
            if (guiValue != null) {
                this.getContentPane().add(guiValue);              
                //DistrictPanel an Titelzeile heften
                String cTitle = this.getTitle();
                cTitle = cTitle + " - " + guiValue.getDistrictName();
                this.setTitle(cTitle);
                this.updateUI();
            }
        }
        this.repaint();
    }
    

    /**
     * <p>Methode um festzustellen ob eine Display bereits im JInternalFrame
     * vorhanden ist</p>
     * @return boolean
     */
    private boolean isSelectedDistrictlSet() {
        if (this.getContentPane().getComponentCount() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * <p>Methode um festzustellen ob der übergebene Parameter gleich mit dem
     * hier aufgeführtem ist</p>
     * @param selectedDistrict GuiSelectedDistrictPanel
     * @return boolean
     */
    private boolean isEqualSelectedDistrictlSet(GuiSelectedDistrictPanel selectedDistrict) {
        if ((this.getContentPane().getComponentCount() > 0)
        	&&(this.getPanel().equals(selectedDistrict))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>Entfernen der Komponente GuiSelectedDistrictPanel mit Abgleich ob 
     * es sich um das gleiche Panel handelt</p>
     * @param sDistrict Object GuiSelectedDistrictPanel
     */
    public void removePanel(GuiSelectedDistrictPanel sDistrict) {
    	// Only a panel equal to the one shown is removed; otherwise nothing happens, including for
    	// null or another subtype.
    	if (sDistrict instanceof GuiJpgSelectedDistrictPanel){
    		//JPG Selektion
    		GuiSelectedDistrictPanel guiDistrict = this.getPanel();
        	if (guiDistrict != null) {
        		//Vergleich des übergebenen Panels mit dem vorhandenen
        		if (guiDistrict.equals(sDistrict)){
        			//Panel gleich, Zuordnung entfernen
        			this.removeDistrictTitle();
        			this.getContentPane().remove(0);
        			//anhängende Fenster löschen
        			GuiValueList.getInstance().clearPanel();
        			GuiChart.getInstance().clearPanel();
        			GuiDetail.getInstance().clearPanel();
        			// This branch only repaints, while the SVG and table branches call updateUI,
        			// which also triggers updateData on any remaining panel.
        			this.repaint();
        		}
        	}
    	} else if (sDistrict instanceof GuiSvgSelectedDistrictPanel){
    		//SVG Selektion
    		GuiSelectedDistrictPanel guiSvgDistrict = this.getPanel();
    		if (guiSvgDistrict != null){
    			//Vergleich des übergebenen Panels mit dem vorhandenen
    			if (guiSvgDistrict.equals(sDistrict)) {
    				this.removeDistrictTitle();
    				this.getContentPane().remove(0);
    				//anhängende Fenster löschen
                    GuiValueList.getInstance().clearPanel();
                    GuiChart.getInstance().clearPanel();
                    GuiDetail.getInstance().clearPanel();     				
        			this.updateUI();
    			}
    		}
    	} else if (sDistrict instanceof GuiTabelSelectedDistrictPanel){
    		//Tabelle Selektion
    		GuiSelectedDistrictPanel guiSvgDistrict = this.getPanel();
    		if (guiSvgDistrict != null){
    			//Vergleich des übergebenen Panels mit dem vorhandenen
    			if (guiSvgDistrict.equals(sDistrict)) {
    				this.removeDistrictTitle();
    				this.getContentPane().remove(0);
    				//anhängende Fenster löschen
                    GuiValueList.getInstance().clearPanel();
                    GuiChart.getInstance().clearPanel();
                    GuiDetail.getInstance().clearPanel();     				
        			this.updateUI();
    			}
    		}
    	}
    }    
   
    /**
     * <p>Entfernt die gesamte Komponente GuiSelectedDistrictPanel vom Frame
     * ohne diese freizugeben</p>
     * 
     */
    public void clearPanel(){
	    
	    //Districtnamen löschen
	    this.removeDistrictTitle();
	    
	    // Unlike removePanel, this calls clear() on the removed panel and leaves the dependent
	    // windows untouched.
	    GuiSelectedDistrictPanel sDistrict = this.getPanel();
	    
	    GuiJpgSelectedDistrictPanel jpgDistrict = null;
	    GuiSvgSelectedDistrictPanel svgDistrict = null;
	    GuiTabelSelectedDistrictPanel tabelDistrict = null;

	    if (sDistrict instanceof GuiJpgSelectedDistrictPanel){
	    	jpgDistrict = (GuiJpgSelectedDistrictPanel)this.getContentPane().getComponent(0);
	    	jpgDistrict.clear();
	    	jpgDistrict = null;	sDistrict = null;
	    	this.getContentPane().remove(0);  
			this.updateUI();	    	
	    } else if (sDistrict instanceof GuiSvgSelectedDistrictPanel){
	    	svgDistrict = (GuiSvgSelectedDistrictPanel)this.getContentPane().getComponent(0);
	    	this.getContentPane().remove(0);
	    	svgDistrict.clear();
	    	svgDistrict = null;	sDistrict = null;
			this.updateUI();	    	
	    } else if (sDistrict instanceof GuiTabelSelectedDistrictPanel){
	    	tabelDistrict = (GuiTabelSelectedDistrictPanel)this.getContentPane().getComponent(0);
	    	tabelDistrict.clear();
	    	tabelDistrict = null; sDistrict = null;
	    	this.getContentPane().remove(0);  
			this.updateUI();	    	
	    }
	    }
    
    public GuiSelectedDistrictPanel getPanel(){
    	if (this.isSelectedDistrictlSet()){
    		return (GuiSelectedDistrictPanel)this.getContentPane().getComponent(0);
    	} else {
    		return null;
    	}
    }
    
     /**
      * <p>Overwrite</p>
      *
      */
     public void updateUI() {
	     // Also runs after every panel change through setPanel and removePanel, so the shown panel
	     // reloads its data each time.
	     super.updateUI();
         //wenn es eine Innenansicht gibt erfolgt ein repaint
         GuiSelectedDistrictPanel guiSelectedPanel = this.getPanel();
         if ((guiSelectedPanel!=null)){
             guiSelectedPanel.updateData();
         }
     }    
    
    /**
     * <p>Method update all data form layer in the tree</p>
     *
     */
    public void repaintTree(){
        // Does nothing while no district panel is shown.
        GuiSelectedDistrictPanel guiSelectedPanel = this.getPanel();
        //wenn es eine Innenansicht gibt erfolgt ein repaint
        if (guiSelectedPanel!=null){
        	guiSelectedPanel.repaintWithNewData();
        }
    }
    
    /**
     * <p>Method update spezial data form layer in the tree</p>
     *
     */
    public void repaintTree(District district){
        GuiSelectedDistrictPanel guiSelectedPanel = this.getPanel();
        //wenn es eine Innenansicht gibt erfolgt ein repaint
        if (guiSelectedPanel!=null){
        	guiSelectedPanel.repaintWithNewData(district);
        }
    }    

}
