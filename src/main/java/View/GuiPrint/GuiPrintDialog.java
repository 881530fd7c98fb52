/*
 * Lets the user choose which logger attributes go into a printed table, then builds that table and
 * opens a print preview. The constructors store a district and/or a logger collection, and jbInit
 * loads the localized texts, builds a six-row selection table and shows the dialog. On accept,
 * actionPerformed reads the checkboxes in row order and builds the header vector, setting one flag
 * per chosen column. fillDataDistrict or fillDataCollection then append one cell per logger to
 * each column vector in that same order, and the result goes to TabelPrintable and PreviewDialog.
 * The shared flags and countDay are what keep the header columns and the data columns aligned.
 */
package View.GuiPrint;

import Model.AcousticLogger;
import Model.District;
import Model.Language.LocationTransform;
import Model.Location;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Properties.ProgramProperties;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;
import de.java.print.PrintableWrapper;
import de.java.print.TabelPrintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * Dies ist ein Druckerdialog, der zum drucken der übergebenen Daten (Loggerliste oder Bezirk) dient.
 * <br>Dabei lassen sich durch die Tabelle bestimmte Daten einbeziehen.
*/
public class GuiPrintDialog extends JDialog implements ActionListener{

  /**
   * Model column 0 holds the Boolean include flags and column 1 holds the label or the combo box.
   * actionPerformed reads rows 0 to 5 by fixed index, so the row order in jbInit must not change.
   */
  private PrintChooseTable selectTable;
  private JPanel buttonPanel, selectionPanel;
  private JButton close, accept;
  /**
   * Dialog size in pixels, used both for setSize and for centering the dialog on the screen.
   */
  private int sizex=300, sizey=400;
  
  /**
   * Bezirk
  */
  private District dis=null;
  
  /**
   * AcousticLogger
  */
  private Collection<AcousticLogger> collect=null;

  /**
   * Set in actionPerformed from the checkboxes and read by the fill methods. Each true flag claims
   * the next column index, in the order location, info, base level, leak state, read date, levels.
   */
  private boolean Info=false,
  				  standtort=false,
  				  grundpegel=false,
  				  leckstatus=false,
  				  auslesedatum=false,
  				  pegel=false;

    /**
     * Localized texts loaded once in jbInit. They serve as column headers, and the three leak
     * strings also serve as cell values.
     */
    private String
    serialNumberString,
    locationString,
    infoString,
    baselineString, 
    leackStateString,
    readDateString,
    tableTeaderString,
    pegelString,
    noLeakString,
    posLeakString,
    LeackString,
    datePegelString;


  /**
   * With no district and no collection, accept skips printing and only clears and disposes the
   * dialog.
   */
  public GuiPrintDialog(Frame frame, String title, boolean modal) {
      super(frame, title, modal);
      try{
          jbInit();
      }catch (Exception e){
    	  // Setup failures are logged rather than thrown, so a dialog that is only partly built
    	  // can remain.
    	  ProgramProperties.getInstance().loggException("GuiPrintDialog GuiPrintDialog Methode", e);
      }
  }


  /**
   * District-only variant: prints every logger of the district, sorted by map key.
   */
  public GuiPrintDialog(Frame frame, String title, boolean modal, District dis){
      super(frame, title, modal);
      this.dis=dis;
      try{
          jbInit();
      }catch (Exception e){
    	  ProgramProperties.getInstance().loggException("GuiPrintDialog GuiPrintDialog Methode", e);
      }
  }


  /**
   * Collection variant: the given loggers are printed, and the district is used for locations and
   * for filtering level values.
   */
  public GuiPrintDialog(Frame frame, String title, boolean modal, Collection<AcousticLogger> collect, District dis){
      super(frame, title, modal);
      this.dis=dis;
      this.collect=collect;
      try{
          jbInit();
      }catch (Exception e){
    	  ProgramProperties.getInstance().loggException("GuiPrintDialog GuiPrintDialog Methode", e);
      }
  }


  /**
   * Shows the dialog as its last step. For a modal dialog, setVisible(true) blocks, so the calling
   * constructor returns only after the dialog is hidden or disposed.
   */
  private void jbInit() throws Exception{
  
	  // Each getLangValue call passes a language key and the German fallback text.
	  this.serialNumberString = LocationTransform.getInstance().getLangValue("GuiPrintDialogSeriennummer", "Seriennummer");
	  this.locationString 	  = LocationTransform.getInstance().getLangValue("RowPanelLocationLanguageDis", "Standort");
	  this.infoString 		  = LocationTransform.getInstance().getLangValue("GuiPrintDialogBeschreibung", "Infotext");
	  this.baselineString	  = LocationTransform.getInstance().getLangValue("GuiPrintDialogGrundpegel", "Grundpegel");
	  this.leackStateString   = LocationTransform.getInstance().getLangValue("GuiPrintDialogLeckstatus", "Leckstatus"); 
	  this.readDateString	  = LocationTransform.getInstance().getLangValue("GuiPrintDialogAuslesedatum", "Auslesedatum");
	  this.tableTeaderString  = LocationTransform.getInstance().getLangValue("GuiPrintDialogDruckbereich", "Druckbereich");
	  this.pegelString  	  = LocationTransform.getInstance().getLangValue("GuiPrintDialogPegel", "Pegel: ");
	  
	  this.noLeakString	      = LocationTransform.getInstance().getLangValue("RowPanelLeakStateShowNoLeack", "kein Leck");
	  this.posLeakString      = LocationTransform.getInstance().getLangValue("RowPanelLeakStateShowPossibleLeak", "mögliches Leck");
	  this.LeackString		  = LocationTransform.getInstance().getLangValue("RowPanelLeakStateShowLeack", "Leck");
	  this.datePegelString    = LocationTransform.getInstance().getLangValue("RaportPrintDateString", "Datum: ");
  
	   this.getContentPane().setLayout(new BorderLayout());
	   
	   String buttonString= LocationTransform.getInstance().getLangValue("PrintButton", "Übernehmen");
	   this.accept= new JButton(buttonString);
	   this.accept.addActionListener(this);
	   
	   String closeButtonString= LocationTransform.getInstance().getLangValue("ChancelButton", "Apprechen");
	   this.close= new JButton(closeButtonString);
	   this.close.addActionListener(this);

	   
	   /*Pegel Auswahl*/
  	   JComboBox countBox= new JComboBox(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21"});
	   
  	   /*Tabellen Definition*/
	   Object rows[][]={	
			   						{new Boolean(true), locationString},
								    {new Boolean(true), infoString},
								    {new Boolean(true), baselineString},
								    {new Boolean(true), leackStateString},
								    {new Boolean(true), readDateString},
								    {new Boolean(false), countBox}
								  };
	   // Six rows: five attribute rows checked by default and the level row unchecked. The first
	   // header is blank because it sits above the checkboxes.
	   String colum[]={" ", tableTeaderString};
	   DefaultTableModel dm= new DefaultTableModel(rows, colum);
	   
	   // PrintChooseTable installs the checkbox renderer and editor on column 0 and the combo box
	   // handling on column 1.
	   this.selectTable= new PrintChooseTable(dm);
	   
	   this.buttonPanel= new JPanel(new FlowLayout(FlowLayout.RIGHT));
	   this.buttonPanel.add(this.accept);
	   this.buttonPanel.add(this.close);
	     
	   this.selectionPanel= new JPanel(new BorderLayout());
	   this.selectionPanel.add(new JScrollPane(this.selectTable), BorderLayout.CENTER);
	     
	   this.getContentPane().add(this.selectionPanel, BorderLayout.CENTER);
	   this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);
	     
	   this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	   this.setSize(sizex, sizey);
	   // Centers the dialog: on a 1920x1080 screen, x = 960-150 = 810 and y = 540-200 = 340.
	   this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-sizex/2,
	   	                Toolkit.getDefaultToolkit().getScreenSize().height/2-sizey/2);
	   this.setVisible(true);
  }

  
   public void actionPerformed(ActionEvent e){
   	   
	   // Close removes the listeners and disposes the dialog without printing anything.
	   if(e.getSource()==this.close){
		  this.clear();
	   	  this.dispose();
   	   }

       if(e.getSource()==this.accept){
		  // Hidden first so that only the preview is on screen while the table is built.
		  this.setVisible(false);

		  StringBuffer headString= new StringBuffer();
		  // countDay stays 0 unless the level row is checked and its combo value parses.
		  int countDay=0;
   	
		  if(this.dis!=null || this.collect!=null){
		
		   Vector headVector= new Vector();
   	   		   
		   // The serial number is always the first column, and the fill methods always write it at
		   // index 0.
		   headVector.addElement(this.serialNumberString);
		   
		   // The order of these checks fixes the column order, which the fill methods repeat
		   // through their end++ steps.
		   if( ((Boolean)this.selectTable.getModel().getValueAt(0,0)).booleanValue()==true ) {
			   headVector.addElement(this.locationString);
			   this.standtort=true;
		   }
		   
		   if( ((Boolean)this.selectTable.getModel().getValueAt(1,0)).booleanValue()==true ) {
			   headVector.addElement(this.infoString);
			   this.Info=true;
		   }
		   
		   if( ((Boolean)this.selectTable.getModel().getValueAt(2,0)).booleanValue()==true ) {
			   headVector.addElement(this.baselineString);
			   this.grundpegel=true;
		   }
		   if( ((Boolean)this.selectTable.getModel().getValueAt(3,0)).booleanValue()==true ) {
			   headVector.addElement(this.leackStateString);
			   this.leckstatus=true;
		   }
		   if( ((Boolean)this.selectTable.getModel().getValueAt(4,0)).booleanValue()==true ) {
			   headVector.addElement(this.readDateString);
			   this.auslesedatum=true;
		   }
   		        
		   // Each day adds two columns, date then level. A selection of "3" adds Date 1, Level 1,
		   // Date 2, Level 2, Date 3, Level 3, which makes six columns.
		   if( ((Boolean)this.selectTable.getModel().getValueAt(5,0)).booleanValue()==true ) {
			   try{
			           JComboBox box= (JComboBox) this.selectTable.getModel().getValueAt(5,1);
			           String intDay=(String)box.getSelectedItem();
			           countDay= new Integer(intDay).intValue();
   		           
			           for(int i=0; i<countDay; i++){
			        	   headVector.addElement(this.datePegelString+" "+(i+1));
			        	   headVector.addElement(this.pegelString+" "+(i+1));
			           }
			           this.pegel=true;
			   }catch(Exception ex){
				    // If the cast or the parse fails, the level columns are dropped entirely and
				    // no level data is filled.
				    countDay=0;
				    this.pegel=false;
			   }
 		   }
		
		   /*Daten*/
		   int colums= headVector.size();
		   // One Vector per column, each collecting one cell per printed logger. Serial, location
		   // and 3 days give 1+1+6 = 8 vectors.
		   Vector zeile[]=new Vector[colums];
		   for(int i=0; i<colums; i++){
			   zeile[i]= new Vector();
		   }

		   
		   // Only a district gives sorted district loggers. A district plus a collection gives the
		   // collection's loggers. Both branches put the district name in the title.
		   if(this.dis!=null && this.collect==null){
			   String head=LocationTransform.getInstance().getLangValue("RaportPrintHead", "Bezirk:");		   
			   headString.append(head+" "+this.dis.getName());
   		       this.fillDataDistrict(zeile, countDay);
   		   }else if(this.dis!=null && this.collect!=null){
			   String head=LocationTransform.getInstance().getLangValue("RaportPrintHead", "Bezirk:");		   
			   headString.append(head+" "+this.dis.getName());
			   this.fillDataCollection(zeile, countDay);
		   }
		   
		   String side=LocationTransform.getInstance().getLangValue("RaportPrintSide", "Seite");
		   String printDialog=LocationTransform.getInstance().getLangValue("GuiPrintDialogTitel", "Drucken");
		   String closeButton=LocationTransform.getInstance().getLangValue("GuiPrintDialogCloseButton", "Schließen");
		   
		   // Column vectors, header row, title line and the word used for page numbering are
		   // handed to the printable table.
		   TabelPrintable tab= new  TabelPrintable(zeile, headVector, headString.toString(), side);
  		       
		   PageFormatDinA4 pf= new PageFormatDinA4();
		   PrintableWrapper prw = new PrintableWrapper( tab, pf );
		   // The preview has no owner window and wraps the table in an A4 page format.
		   PreviewDialog p= new PreviewDialog(printDialog, null, prw);
		       
		   p.setTextForCloseButton(closeButton);

		   p.setVisible(true);
   		   
		   
		}
		   
		// Runs after the accept branch as well, so the dialog is released either way.
		this.clear();
	    this.dispose();	       
   }
 }
   

   /**
    * Metode übergebt die Vectoren für die TabelPrintable für Bezirke
   */
   private void fillDataDistrict(Vector zeile[], int countDay){	   		   
	    ArrayList key= new ArrayList(this.dis.getAcousticsLogger().keySet());
		Collections.sort(key);
		Iterator iter=key.iterator();
		    		    	
		while(iter.hasNext()){
		   int end=0;
		   AcousticLogger logger= this.dis.getAcousticsLogger().get(iter.next());
		   zeile[end].addElement(new Integer(logger.getSerialNumber()));
		        
		   // The location is looked up per district and may be null, which leads to "---" cells or
		   // fallback values below.
		   Location loc=logger.getLocation(this.dis);
			   
		   if(this.standtort==true){
			   end++;
			   if(loc!=null)
				    zeile[end].addElement(loc.getName());   
			   else
					zeile[end].addElement("---");
		   }
		        
		   if(this.Info==true){
			   end++;
			   zeile[end].addElement(logger.getInfoText());
			}
		        
		   if(this.grundpegel==true){
			   end++;
			   if(loc!=null)
				    zeile[end].addElement(new Integer(loc.getBaseLevel()).toString());
			   else
					zeile[end].addElement(new Integer(logger.getBaseLevel()).toString());
		   }
		   
			if(this.leckstatus==true) {

			   end++;
			   if(loc!=null){
			       // The location's color gives the leak state: null or blue becomes "---", red
			       // becomes leak, orange becomes possible leak, and green becomes no leak.
			       if(loc.getColor()==null || loc.getColor().equals(Color.BLUE)){
			           zeile[end].addElement("---");
			       }
			
			       else if(loc.getColor().equals(Color.RED)){
				           zeile[end].addElement(this.LeackString);
				   }
			
			
			       else if(loc.getColor().equals(Color.orange)){
				           zeile[end].addElement(this.posLeakString);
				   }
			
			
			       else if(loc.getColor().equals(Color.green)){
				           zeile[end].addElement(this.noLeakString);
				   }
		       }else{
		    	   zeile[end].addElement("---");
		       }
			}		    
		        
			if(this.auslesedatum==true){
			    end++;
			    // Medium-length date in the default locale.
			    DateFormat dfm = DateFormat.getDateInstance (DateFormat.MEDIUM);
			
			    if(logger.getDateTimeReciver()!=null)
				        zeile[end].addElement(dfm.format(logger.getDateTimeReciver()));
			    else
						zeile[end].addElement("---");
			}
			
			if(this.pegel==true){
			       /*Pegeldaten*/
			       MeasuredValuesMap map=logger.getMeasuredValuesMap(this.dis, countDay);			       
			
			       // Map keys are sorted and then reversed, so they are walked from largest to
			       // smallest.
			       ArrayList timeList= new ArrayList(map.keySet());
			       Collections.sort(timeList);
			       Collections.reverse(timeList);
			       Iterator iterTime=timeList.iterator();
			
			       // end is moved to the first level column, and each day writes a date and a
			       // level and advances by two. Missing days are padded with "---" pairs: with
			       // countDay 3 and one map entry, one real pair is written, then two "---" pairs.
			       end++;
			       for(int i=0; i<countDay; i++){
			    	   if(iterTime.hasNext()){
			    		   Object o= iterTime.next();
			               zeile[end].addElement(map.get(o).getSelectionDayString());
			               end++;
			               zeile[end].addElement(""+map.get(o).getLevel());
			    	   }else{
			    		   zeile[end].addElement("---");
			    		   end++;
			    		   zeile[end].addElement("---");
			    	   }
			    	   end++;
			       }      
			}
		}   		
    }
       


    /**
     * Metode übergibt die Vectoren für die TabelPrintable für eine Collection
    */
    private void fillDataCollection(Vector zeile[], int countDay){   			  

        // Iterates the collection in its own order, without sorting.
        Iterator iter=this.collect.iterator();
        		    	
        while(iter.hasNext()){
           int end=0;
           AcousticLogger logger= (AcousticLogger) iter.next();
           zeile[end].addElement(new Integer(logger.getSerialNumber()));
        
           Location loc=logger.getLocation(this.dis);
		   
           if(this.standtort==true){
	           end++;
	           if(loc!=null)
	               zeile[end].addElement(loc.getName());   
	           else
	               zeile[end].addElement("---");
           }
        
           if(this.Info==true){
	           end++;
	           zeile[end].addElement(logger.getInfoText());
    	   }
        
       	   if(this.grundpegel==true){
	           end++;
	           if(loc!=null)
	               zeile[end].addElement(new Integer(loc.getBaseLevel()).toString());
	           else
	               zeile[end].addElement(new Integer(logger.getBaseLevel()).toString());
           }
			   
		   if(this.leckstatus==true) {

	           end++;
	           if(loc!=null){
	               if(loc.getColor()==null || loc.getColor().equals(Color.BLUE)){
	                   zeile[end].addElement("---");
	               }
		
	               else if(loc.getColor().equals(Color.RED)){
	                   zeile[end].addElement(this.LeackString);
		       }
		
		
	               else if(loc.getColor().equals(Color.orange)){
	                   zeile[end].addElement(this.posLeakString);
		       }
		
		
	               else if(loc.getColor().equals(Color.green)){
	                   zeile[end].addElement(this.noLeakString);
		       }
	           }else{
	        	   zeile[end].addElement("---");
	           }
		}		    
        			
        if(this.auslesedatum==true){
        	end++;
            DateFormat dfm = DateFormat.getDateInstance (DateFormat.MEDIUM);
        	
            if(logger.getDateTimeReciver()!=null)
            	zeile[end].addElement(dfm.format(logger.getDateTimeReciver()));
            else
            	zeile[end].addElement("---");
        }
        			
        if(this.pegel==true){
        	// Counts the level pairs actually written for this logger, so that the padding below
        	// can fill the remaining columns.
        	int countInt=0;
            MeasuredValuesMap map=logger.getMeasuredValuesMap(this.dis, countDay);
            /*Pegeldaten*/
            ArrayList timeList= new ArrayList(map.keySet());
            Collections.sort(timeList);
            Collections.reverse(timeList);
            
            Iterator iterTime=timeList.iterator();
        	            
    		while(iterTime.hasNext()){
    			MeasuredValue mv= map.get(iterTime.next());
    			District valueDistrict=mv.getDistrict();

                // Only values recorded for this district, matched by name and project name, are
                // printed. this.dis is non-null here because the caller only takes this path when
                // a district is set.
                if(valueDistrict!=null && valueDistrict.getName().equals(this.dis.getName()) && valueDistrict.getProjectName().equals(this.dis.getProjectName())){
                   if(countInt>=countDay)
                       break;

			        countInt++;
                    end++;  
                    String date=mv.getSelectionDayString();
                    zeile[end].addElement(date);
                    end++;   
                    String s=""+mv.getLevel();
                    zeile[end].addElement(s);
                   
		       }
	 	    }
    		
    		// Pads the unused level cells: with countDay 3 and one matched value, i runs from 2 to
    		// 5, which adds four "---" cells covering two days.
    		for(int i=countInt*2; i<countDay*2; i++){
    			end++;
    			zeile[end].addElement("---");
    		}
    		
        }
    }
       
 }


  /**
   * Detaches both buttons from this listener so that no further clicks reach the dialog once it is
   * disposed.
   */
  private void clear(){
	  this.close.removeActionListener(this);
	  this.accept.removeActionListener(this);
  }

}
