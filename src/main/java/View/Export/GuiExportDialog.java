/*
 * Lets the user pick which logger columns to export, then builds a table of acoustic loggers and
 * hands it to the shared Exporter. The rows come from every logger of a District, or from a given
 * collection of loggers filtered against that District. jbInit builds a checkbox table with six
 * rows in a fixed order. On Export, actionPerformed reads those checkboxes into boolean flags and
 * builds the header in the same order. One of the fill methods then walks the loggers and appends
 * one value per enabled column, so the header order and the fill order must stay in step.
 */
package View.Export;

import Model.AcousticLogger;
import Model.District;
import Model.Export.Exporter;
import Model.Language.LocationTransform;
import Model.Location;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Properties.ProgramProperties;

import View.GuiPrint.PrintChooseTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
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
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class GuiExportDialog extends JDialog implements ActionListener 
{	private PrintChooseTable selectTable;
	private JPanel buttonPanel;
	private JPanel selectionPanel;
	private JButton close;
	private JButton accept;
	/**
	 * Used both for setSize and to centre the dialog on the screen, so both places change
	 * together.
	 */
	private int sizex=300;
	private int sizey=400;
	/**
	 * Stays null in the first constructor, and then Export builds no table at all.
	 */
	private District dis;
	/**
	 * When non-null (and dis is set), fillDataCollection is used instead of walking every logger
	 * of dis.
	 */
	private Collection<AcousticLogger>collect;
	/**
	 * Set only in actionPerformed from the checkboxes and read by both fill methods to decide
	 * which columns to fill and how far to advance the column index.
	 */
	private boolean Info=false;
	private boolean standtort=false;
	private boolean grundpegel=false;
	private boolean leckstatus=false;
	private boolean auslesedatum=false;
	private boolean pegel=false;
	
	
    /**
     * Localised labels and leak-state texts, all filled at the start of jbInit before any button
     * can fire.
     */
    private String serialNumberString;
    private String locationString;
    private String infoString;
    private String baselineString;
    private String leackStateString;
    private String readDateString;
    private String tableTeaderString;
    private String pegelString;
    private String noLeakString;
    private String posLeakString;
    private String LeackString;
    private String datePegelString;
    
    /**
     * Builds the dialog with no data source, so pressing Export only closes it. Any exception from
     * jbInit is logged, not thrown, leaving a possibly half-built dialog.
     */
    public GuiExportDialog(Frame frame, String title, boolean modal) 
    {
        super(frame, title, modal);
        dis=null;
        collect=null;
        try 
        {
          jbInit();
        }
        catch (Exception exception) 
        {
          ProgramProperties.getInstance().loggException("GuiExportDialog GuiExportDialog Methode", exception);
        }
    }
    
    /**
     * Exports every logger of the given district, sorted by serial number.
     */
    public GuiExportDialog(Frame frame, String title, boolean modal, District dis) 
    {
       super(frame, title, modal);
       this.dis=dis; 
       collect=null;
       try 
       {
         jbInit();
       }
       catch (Exception exception) 
       {
	ProgramProperties.getInstance().loggException("GuiExportDialog GuiExportDialog Methode", exception);
       }
    }
    
    /**
     * Exports only the given loggers. Level columns count only measured values that belong to dis,
     * so dis must be non-null for rows to be filled.
     */
    public GuiExportDialog(Frame frame, String title, boolean modal, Collection<AcousticLogger>collect, District dis) 
    {
        super(frame, title, modal);
        this.dis=dis;
        this.collect=collect;
        try 
        {
          jbInit();
        }
        catch (Exception exception) 
        {
          ProgramProperties.getInstance().loggException("GuiExportDialog GuiExportDialog Methode", exception);
        }
    }
    
    /**
     * Loads all labels, builds the checkbox table and the button bar, centres the dialog and shows
     * it. Because setVisible(true) is its last step, for a modal dialog the constructor returns
     * only after the dialog is hidden.
     */
    private void jbInit() throws Exception 
    { 	   serialNumberString=LocationTransform.getInstance().getLangValue("GuiPrintDialogSeriennummer","Seriennummer");
           locationString=LocationTransform.getInstance().getLangValue("RowPanelLocationLanguageDis","Standort");   
           infoString=LocationTransform.getInstance().getLangValue("GuiPrintDialogBeschreibung","Infotext");
           baselineString=LocationTransform.getInstance().getLangValue("GuiPrintDialogGrundpegel","Grundpegel");
           leackStateString=LocationTransform.getInstance().getLangValue("GuiPrintDialogLeckstatus","Leckstatus");
           readDateString=LocationTransform.getInstance().getLangValue("GuiPrintDialogAuslesedatum","Auslesedatum");
           tableTeaderString=LocationTransform.getInstance().getLangValue("GuiPrintDialogDruckbereich","Druckbereich");
           pegelString=LocationTransform.getInstance().getLangValue("GuiPrintDialogPegel","Pegel: ");
           noLeakString=LocationTransform.getInstance().getLangValue("RowPanelLeakStateShowNoLeack","kein Leck");
           posLeakString=LocationTransform.getInstance().getLangValue("RowPanelLeakStateShowPossibleLeak","m\u00f6gliches Leck");
           LeackString=LocationTransform.getInstance().getLangValue("RowPanelLeakStateShowLeack","Leck");
           datePegelString=LocationTransform.getInstance().getLangValue("RaportPrintDateString", "Datum: ");
           this.setLayout(new BorderLayout());
           String exportString=LocationTransform.getInstance().getLangValue("GuiExportDialogExportButton","Export");
           // The listener is registered here and removed again in clear once the dialog is closed.
           accept=new JButton("Export");
           accept.addActionListener(this);
           accept.setText(exportString);
           String Chancelbutton=LocationTransform.getInstance().getLangValue("ChancelButton","Apprechen");
           close=new JButton("Apprechen");
           close.addActionListener(this);
           close.setText(Chancelbutton);
           // Number of most recent level readings to export. Each chosen number later adds one
           // date column and one level column.
           JComboBox cb=new JComboBox(new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21"});
           // Row order here is the contract with actionPerformed, which reads the rows by index.
           // All columns start checked except the level columns.
           Object data[][]={
                                             {new Boolean(true),locationString},
                                             {new Boolean(true),infoString},
                                             {new Boolean(true),baselineString},
                                             {new Boolean(true),leackStateString},
                                             {new Boolean(true),readDateString},
                                             {new Boolean(false),cb}
                                            };
           String Headline[]={" ",tableTeaderString};                                   //Ueberschrift der ersten Tabelle
           DefaultTableModel dtm=new DefaultTableModel(data, Headline);         //Tabellen Model
           selectTable=new PrintChooseTable(dtm);
           buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));                                       //Export und Abbrechen Buttons
           buttonPanel.add(accept);
           buttonPanel.add(close);
           selectionPanel=new JPanel(new BorderLayout());
           selectionPanel.add(new JScrollPane(selectTable),BorderLayout.CENTER);
           getContentPane().add(selectionPanel,BorderLayout.CENTER);
           getContentPane().add(buttonPanel,BorderLayout.SOUTH);
           setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
           setSize(sizex,sizey);
           // Centres the window. For example, on a 1920x1080 screen it is placed at x = 960 - 150
           // = 810 and y = 540 - 200 = 340.
           setLocation(((Toolkit.getDefaultToolkit().getScreenSize().width) / 2)-(sizex/2),((Toolkit.getDefaultToolkit().getScreenSize().height) / 2)-(sizey/2));
           setVisible(true);
    }
    
    /**
     * Cancel only detaches the listeners and disposes the dialog. Export hides the dialog, builds
     * the header and body, passes a JTable to the Exporter, then disposes as well.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource()==close)
        {
            clear();
            this.dispose();
        }
       if(e.getSource()==accept)
       {   setVisible(false);
           // Without a district or collection there is nothing to fill, so the dialog just closes.
           if(dis!=null || collect!=null)
           {
           //Aufbau der Tabellen Model
              int pegelindex=0;
              // The serial number is always the first column. The others follow in checkbox row
              // order, so the fill methods can advance index by one per enabled flag.
              Vector druckTableHeader = new Vector();
              druckTableHeader.addElement(serialNumberString);
               // Unboxes the checkbox Boolean. Each checked row both adds a header and sets the
               // flag the fill methods test.
               if((Boolean)selectTable.getModel().getValueAt(0,0)==true)
               {
                   druckTableHeader.addElement(locationString);
                   standtort=true;
               }
               if((Boolean)selectTable.getModel().getValueAt(1,0)==true)
               {
                  druckTableHeader.addElement(infoString);
                  Info=true;
               }
               if((Boolean)selectTable.getModel().getValueAt(2,0)==true)
               {
                   druckTableHeader.addElement(baselineString);
                   grundpegel=true;
               }
               if((Boolean)selectTable.getModel().getValueAt(3,0)==true)
               {
                   druckTableHeader.addElement(leackStateString);
                   leckstatus=true;
               }
               if((Boolean)selectTable.getModel().getValueAt(4,0)==true)
               {
                   druckTableHeader.addElement(readDateString);
                   auslesedatum=true;
               }
               // Level columns come in pairs per reading. With "3" selected, six headers are
               // added: date 1, level 1, date 2, level 2, date 3, level 3.
               if((Boolean)selectTable.getModel().getValueAt(5,0)==true)
               {   
                    try
                    {
                        JComboBox jcb=(JComboBox)selectTable.getModel().getValueAt(5,1);
                        String zahl=(String)jcb.getSelectedItem();
                        pegelindex=new Integer(zahl).intValue();
                        for(int k=0;k<pegelindex;k++)
                        {   String pegelHeadString=datePegelString+" "+(k+1);
                            druckTableHeader.addElement(pegelHeadString);
                            String pegelHeadString2=pegelString+" "+(k+1);
                            druckTableHeader.addElement(pegelHeadString2);
                        }
                        pegel=true;
                    }
                    catch(Exception f)
                    {
                        pegelindex=0;
                        pegel=false;
                    }
               }
           //Ende Aufbau der Tabellen Model     
           //Aufbau Body der Tabelle, Array mit Vectoren pro Spalte
              int anzSpalten=druckTableHeader.size();
              // One Vector per column. Each logger appends one entry to every column vector, so
              // all vectors reach the same length.
              Vector druckTableBody[]=new Vector[anzSpalten];
              for(int j=0;j<anzSpalten;j++)
              {druckTableBody[j]=new Vector();}
              // With both set, the collection path is used. If only collect is set, neither path
              // runs and the table gets headers but no rows.
              if(dis!=null && collect==null)
              {fillDataDistrict(druckTableBody,pegelindex);}
              else
              {if(dis!=null && collect!=null)
               {fillDataCollection(druckTableBody,pegelindex);}}
           //Ende Aufbau der Body der Tabelle
           if(druckTableBody!=null && druckTableHeader!=null)
           {Object[] Header = new Object[druckTableHeader.size()];
            for(int j=0;j<Header.length;j++)
            {
                Header[j]=druckTableHeader.elementAt(j);
            }
            // The row count is taken from column 0, which gets the serial number of every logger,
            // so it equals the number of loggers written.
            Object[][] Body=new Object[druckTableBody[0].size()][Header.length];
            for(int j=0;j<Header.length;j++)
            {
                for(int k=0;k<druckTableBody[j].size();k++)
                {
                    Body[k][j]=druckTableBody[j].elementAt(k);
                }
            }
            // Header and body are wrapped in a JTable only to hand both to the Exporter in one
            // object.
            JTable jt=new JTable(Body,Header);
           
            try 
            {
                // Write errors are logged only. The dialog is still disposed below and the user
                // gets no message.
                Exporter.getInstance().exportData(jt);
            } 
            catch (FileNotFoundException ex) 
            {
               ProgramProperties.getInstance().loggException("GuiExportDialog actionPreforned Methode", ex);
            } 
            catch (IOException ex) 
            {
               ProgramProperties.getInstance().loggException("GuiExportDialog actionPreforned Methode", ex);
            }
            }
         }
         // Runs for every Export press, whether or not any data was exported.
         clear();
         this.dispose();
       }
    }
    
    /**
     * Fills one row per logger of dis in ascending serial-number order. index starts at 0 for each
     * logger and moves one column right for each enabled flag, matching the header built in
     * actionPerformed.
     */
    private void fillDataDistrict(Vector[] druckTableBody, int pegelindex)
    {
      //Zeilenweises Einlesen der Logger 
          ArrayList SortedSerialNumbers=new ArrayList(dis.getAcousticsLogger().keySet());
          // Sorts the map keys so the exported rows have a stable, serial-ordered sequence.
          Collections.sort(SortedSerialNumbers); 
          Iterator iterator=SortedSerialNumbers.iterator();
          while(iterator.hasNext())
          {  int index=0;
             Object SerialNumber=iterator.next();
             AcousticLogger al=dis.getAcousticsLogger().get(SerialNumber);
             druckTableBody[index].addElement(new Integer(al.getSerialNumber()));//ID
             // The location may be null. Location-based columns then fall back to the logger's own
             // values or to "---".
             Location loc=al.getLocation(dis);
             
             if(standtort==true)
             {index++;
              if(loc!=null){druckTableBody[index].addElement(loc.getName());}//Standort
                      else{druckTableBody[index].addElement("---");}
             }
             if(Info==true)
             {index++;
              druckTableBody[index].addElement(al.getInfoText());//Infotext
             }
             // Prefers the location's base level and uses the logger's base level only when no
             // location exists.
             if(grundpegel==true)
             {index++;  
              if(loc!=null)
              {druckTableBody[index].addElement(new Integer	     (loc.getBaseLevel()		).toString());  //Grundpegel
              }
              else
              {druckTableBody[index].addElement(new Integer(al.getBaseLevel()).toString());  }                                                                         
             }
             // The leak state comes from the location's colour: red means leak, orange possible
             // leak, green no leak, and blue or null gives "---".
             if(leckstatus==true)
             {index++;
              if(loc!=null)
              {if(loc.getColor()==null || loc.getColor().equals(Color.BLUE))
               {druckTableBody[index].addElement("---");}
               if(Color.RED.equals(loc.getColor()))  
               {druckTableBody[index].addElement(LeackString);}
               if(Color.ORANGE.equals(loc.getColor()))  
               {druckTableBody[index].addElement(posLeakString);}
               if(Color.GREEN.equals(loc.getColor()))  
               {druckTableBody[index].addElement(noLeakString);}
              }
              else
              {druckTableBody[index].addElement("---");}
             }
             if(auslesedatum==true)
             {index++;
              // Medium-length date in the default locale. A missing read date is written as "---".
              DateFormat dtf=DateFormat.getDateInstance(DateFormat.MEDIUM);
              if(al.getDateTimeReciver()!=null)
              {druckTableBody[index].addElement(dtf.format(al.getDateTimeReciver()));}
              else
              {druckTableBody[index].addElement("---");}
             }
             if(pegel==true)
             {  MeasuredValuesMap mm=al.getMeasuredValuesMap(dis, pegelindex);
                ArrayList list=new ArrayList(mm.keySet());
                // Sorting then reversing gives descending key order, so the first pairs written
                // are those with the largest keys.
                Collections.sort(list);
                Collections.reverse(list);
                Iterator r=list.iterator();
                index++;
                // Each pass writes one date and one level. With pegelindex 3 and only 2 values
                // available, the third pair is written as "---" and "---" so the row matches the
                // header width.
                for(int k=0;k<pegelindex;k++)
                {
                    if(r.hasNext())
                    {Object day = r.next();
                     druckTableBody[index].addElement(mm.get(day).getSelectionDayString());
                     index++;
                     druckTableBody[index].addElement(""+mm.get(day).getLevel());
                    }     
                    else
                    {druckTableBody[index].addElement("---");
                     index++;
                     druckTableBody[index].addElement("---");}
                      index++;
                }
             }   
          }
       //Ende zeileweises Einlesen 
    }
    
    /**
     * Same column layout as fillDataDistrict, but rows follow the collection's iteration order.
     * Level pairs count only measured values whose district matches dis by name and project name.
     */
    private void fillDataCollection(Vector[] druckTableBody, int pegelindex)
    {
      //Zeilenweises Einlesen der Logger
        
        Iterator iterator=collect.iterator();
        while(iterator.hasNext())
        {int index=0;
            AcousticLogger al=(AcousticLogger)iterator.next();
            druckTableBody[index].addElement(new Integer(al.getSerialNumber())); //ID
            // The location is resolved relative to dis, so the same logger can show different
            // location data for different districts.
            Location loc=al.getLocation(dis);
            
            if(standtort==true)
            {index++;
             if(loc!=null)
             {druckTableBody[index].addElement(loc.getName());}//Standort 
             else
             {druckTableBody[index].addElement("---");}
            }
            if(Info==true)
            {index++;                                               //Infotext
             druckTableBody[index].addElement(al.getInfoText());
            }
            if(grundpegel==true)
            {index++;                                                 
             if(loc!=null)
             {druckTableBody[index].addElement(new Integer(loc.getBaseLevel()).toString());}  //Grundpegel
             else
             {druckTableBody[index].addElement(new Integer(al.getBaseLevel()).toString());}  //Grundpegel 
            }
            if(leckstatus==true)
            {index++;
             if(loc!=null)
             {if(loc.getColor()==null || loc.getColor().equals(Color.BLUE))
              {druckTableBody[index].addElement("---");}
              if(Color.RED.equals(loc.getColor()))  
              {druckTableBody[index].addElement(LeackString);}
              if(Color.ORANGE.equals(loc.getColor()))  
              {druckTableBody[index].addElement(posLeakString);}
              if(Color.GREEN.equals(loc.getColor()))  
              {druckTableBody[index].addElement(noLeakString);}
             }
             else
             {druckTableBody[index].addElement("---");}
            }
            if(auslesedatum==true)
            {index++;
             DateFormat dtf=DateFormat.getDateInstance(DateFormat.MEDIUM);
             if(al.getDateTimeReciver()!=null)
             {druckTableBody[index].addElement(dtf.format(al.getDateTimeReciver()));}
             else
             {druckTableBody[index].addElement("---");}
            }
            if(pegel==true)
            {  int pegelzaehler=0;
               // The map may hold values from other districts, which the check below skips without
               // using up a level slot.
               MeasuredValuesMap mm=al.getMeasuredValuesMap(dis, pegelindex);
               ArrayList list=new ArrayList(mm.keySet());
               Collections.sort(list);
               Collections.reverse(list);
               Iterator iter=list.iterator();
               while(iter.hasNext())
               {  Object obj=iter.next();
                  MeasuredValue mesval=mm.get(obj);
                  District tmpdis=mesval.getDistrict();
                  // A value counts only if its district has the same name and project name as dis.
                  // Values with a null district are skipped.
                  if(tmpdis!=null &&
                     tmpdis.getName().equals(dis.getName()) && 
                     tmpdis.getProjectName().equals(dis.getProjectName()))
                  {
                    // Stops once pegelindex matching values are written. For example, with
                    // pegelindex 2, the third matching value ends the loop.
                    if(pegelzaehler>=pegelindex)
                    {break;}
                    else
                    {
                      index++;
                      String time=mesval.getSelectionDayString();
                      druckTableBody[index].addElement(time);
                      index++;
                      pegelzaehler++;
                      String wert=""+mesval.getLevel();
                      druckTableBody[index].addElement(wert);
                    }
                  }
               }
               //fehlende Pegel auffuellen, je Pegel eine Datums- und eine Wertspalte
               for(int k=pegelzaehler;k<pegelindex;k++)
               {
                   // Pads the row up to pegelindex pairs. If pegelindex is 3 and one value
                   // matched, two "---" pairs are added, keeping every column vector the same
                   // length.
                   index++;
                   druckTableBody[index].addElement("---");
                   index++;
                   druckTableBody[index].addElement("---");
               }
            }
        }   
       //Ende zeileweises Einlesen  
    }
    
    /**
     * Detaches this dialog from both buttons before it is disposed, so no further clicks reach
     * actionPerformed.
     */
    private void clear()
    {
        close.removeActionListener(this);
        accept.removeActionListener(this);
    }
}
