package View.LoggerControl.LCD;

import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Klasse fuer das TableModel des Swing-Controls JTable
 */
public class LcdValueTableModel extends AbstractTableModel {
    private Vector<Object> value;
    /**
     * Column headers, keyed by date and ordered by OnlyDateComparator. Column i is the i-th key in
     * that order, and dates the comparator treats as equal share one column.
     */
    private SortedMap<Date, String> map;
    /**
     * Keyed by logger serial number. It stays null until setResetDates is called.
     */
    private HashMap<Integer, Date> resetDates;
    

    /**
     * An empty model has no columns until the first addLoggerValue call builds the header.
     */
    public LcdValueTableModel() {
    	
    	//vector mit den werte-objekten
        value = new Vector<Object>();
        
        //tree-element fuer die header
        //Comparator fuer diese klasse
        OnlyDateComparator dateComparator=new OnlyDateComparator();
        map = new TreeMap(dateComparator);
    }

    public LcdValueTableModel(Vector<Object> value) {
    
    //vector mit den werte-objekten
    this.value = value;

    //tree-element fuer die header
    //Comparator fuer diese klasse
    OnlyDateComparator dateComparator=new OnlyDateComparator();
    map = new TreeMap(dateComparator);
    
    //Erzeuge Header aus daten==============================
    DateFormat df=DateFormat.getDateInstance(DateFormat.MEDIUM,new Locale("de","DE"));
    
    for(int i=0;i<value.size();i++){
      // Goes from the last element to the first, in the same order that getValueAt shows rows.
      Object tmpObj=value.get(value.size()-1-i);
      
      if (tmpObj instanceof LcdEventData14){
      LcdEventData14 data=((LcdEventData14)tmpObj);
      
      Date tmpDate=data.getReciveTime();
      
      Calendar cal=new GregorianCalendar();
      cal.setTime(tmpDate);
      
      if ((map!=null)&&(!map.containsKey(tmpDate))){
      map.put(tmpDate,df.format(tmpDate));
      }
      
      // The receive date plus 13 earlier days gives 14 columns. Example: a receive date of the
      // 15th adds the 2nd through the 15th.
      for(int k=1;k<14;k++){
       cal.add(Calendar.DAY_OF_MONTH,-1);
       cal.setTime(cal.getTime());
       
       if ((map!=null)&&(!map.containsKey(cal.getTime())))
       map.put(cal.getTime(),df.format(cal.getTime()));
      }
      
      }//ende if lcdObject
      else if (tmpObj instanceof LcdEventData21)
      {
    
        LcdEventData21 data=((LcdEventData21)tmpObj);
        
        Date tmpDate=data.getReciveTime();
        
        Calendar cal=new GregorianCalendar();
        cal.setTime(tmpDate);
        
        if ((map!=null)&&(!map.containsKey(tmpDate))){
        map.put(tmpDate,df.format(tmpDate));
        }
        
        // The receive date plus 14 earlier days gives 15 columns, not 21.
        for(int k=1;k<15;k++){
         cal.add(Calendar.DAY_OF_MONTH,-1);
         cal.setTime(cal.getTime());
         
         if ((map!=null)&&(!map.containsKey(cal.getTime())))
         map.put(cal.getTime(),df.format(cal.getTime()));
        }   	  
      }
    }//ende Schleife
    
  }//Ende Konstruktor
  
  /**
   * Erzeugt den Header der Tabelle wenn sich Daten, z.Bsp. durch
   * eine Auswahlaenderung, veraendert haben
   */
  private void buildHeader(){
    
    //Erzeuge Header aus daten==============================
    DateFormat df=DateFormat.getDateInstance(DateFormat.MEDIUM,new Locale("de","DE"));
       
    if (value!=null){
    if (value.size()>0){
    // Only the newest element adds columns. Columns are never removed, so loggers with different
    // receive dates widen the table.
    Object obj=value.lastElement();
    if (obj!=null){
      if (obj instanceof LcdEventData14){
      LcdEventData14 data=((LcdEventData14)obj);
      
      Date tmpDate=data.getReciveTime();
      
      if ((map!=null)&&(!map.containsKey(tmpDate))){
      map.put(tmpDate,df.format(tmpDate));
      }
          
      //Gregorian Instanz des aktuellen Datums
      Calendar cal=new GregorianCalendar();
      cal.setTime(tmpDate);
      
         //Zur erzeugung der 14 Schlüssel
       for(int i=1;i<14;i++){
           cal.add(Calendar.DAY_OF_MONTH,-1);
           cal.setTime(cal.getTime());
           
           if ((map!=null)&&(!map.containsKey(cal.getTime())))
           map.put(cal.getTime(),df.format(cal.getTime()));   		  
         }
       
       }//ende if LcdEventData14 object
       
       //Fuer 21-Tage
       else if (obj instanceof LcdEventData21){
       LcdEventData21 data=((LcdEventData21)obj);
         
       Date tmpDate=data.getReciveTime();
       
       if ((map!=null)&&(!map.containsKey(tmpDate))){
       map.put(tmpDate,df.format(tmpDate));
       }
           
       //Gregorian Instanz des aktuellen Datums
       Calendar cal=new GregorianCalendar();
       cal.setTime(tmpDate);
       
          //Zur erzeugung der 15 Schlüssel
        for(int i=1;i<15;i++){
            cal.add(Calendar.DAY_OF_MONTH,-1);
            cal.setTime(cal.getTime());
            
            if ((map!=null)&&(!map.containsKey(cal.getTime())))
            map.put(cal.getTime(),df.format(cal.getTime()));    		  
          }   	  
       }       
     }     
    }
    }// ende if value size null    
  }//Ende Methode
  
    
  /**
   * Liefert den Pegel des Loggers fuer das Datum. Liegt das Datum vor
   * dem Reset-Datum des Loggers, wird 112 geliefert.
   */
  private int getValueForDate(Date date, LcdEventData14 data) {
  //Fuer Werte mit Reset beruecksichtigen 
  Integer serialInt=new Integer(data.getSerialNumber());
   
  // 112 lies outside 0..100, so getValueAt shows "----" for dates before the logger's reset date.
  // Dates on or after the reset date show the stored level.
  if ((resetDates!=null)&&(resetDates.containsKey(serialInt))){
  Date resDate=resetDates.get(serialInt);
  if ((resDate!=null)&&(resDate.after(date)))
  return 112; //Achtung besser sichtbaren char finden
  else
  return data.getLevelForDate(date);  
  }
  else
  return data.getLevelForDate(date);  
}
  
  /**
   * Liefert den Pegel des Loggers fuer das Datum. Liegt das Datum vor
   * dem Reset-Datum des Loggers, wird 112 geliefert.
   */
  private int getValueForDate(Date date, LcdEventData21 data) {
  //Fuer Werte mit Reset beruecksichtigen 
  Integer serialInt=new Integer(data.getSerialNumber());
   
  if ((resetDates!=null)&&(resetDates.containsKey(serialInt))){
  Date resDate=resetDates.get(serialInt);
  if ((resDate!=null)&&(resDate.after(date)))
  return 112; //Achtung besser sichtbaren char finden
  else
  return data.getLevelForDate(date);  
  }
  else
  return data.getLevelForDate(date);  
}  
  
    /** 
     * Methode um zu testen ob sich ein Eintrag bereits im Vecotr 
     * mit der Seriennummer befindet. Gibt true zurück wenn der Eintrag hinzugefügt werden
     * konnte und also in value gel&ouml;scht und neu hinzugefügt wurde.
     * Kann gleich mit ide MEthode zum hinzufügen von neiun Wert vewendet werden
     * @param o LcdEventData14
     */
    public boolean addLoggerValue(LcdEventData14 o){
    	 // Matching uses the data class's equals. An equal entry is removed and the new one is
    	 // appended, so it moves to row 0. Returns false only when value is null; every other path
    	 // fires a structure change.
    	 boolean ret=false;
    	 
            if (value!=null){
    	 if (value.size()<=0){
    	 ret=value.add(o);    	       	 
    	 //Erzeuge Header aus daten==============================
    	 buildHeader();
    	 
    	 //Methode der Oberklasse die anzeigt das dies Komponente ein neues
    	 //Modell bekommen hat
    	 fireTableStructureChanged();
    	 
    	 return ret;
    	 }
    	 // Objekt mit datum noch nicht in der liste
         else if (!(value.contains(o))){
         ret=value.add(o);
         
         //Erzeuge Header aus daten==============================
    	 buildHeader();
    	 
    	 //Methode der Oberklasse die anzeigt das dies Komponente ein neues
    	 //Modell bekommen hat
    	 fireTableStructureChanged();
         
         return ret;  
         }
   // Objet mit datum bereits in liste vorhanden
    else if (value.contains(o)){
    value.remove(o);
    ret=value.add(o); 
    
    //Erzeuge Header aus daten==============================
	buildHeader();
	 
	//Methode der Oberklasse die anzeigt das dies Komponente ein neues
	//Modell bekommen hat
	fireTableStructureChanged();
	
    return ret;
    }
    }//ende if value null    	 
      return ret;
    }    

    /** 
     * Methode um zu testen ob sich ein Eintrag bereits im Vecotr 
     * mit der Seriennummer befindet. Gibt true zurück wenn der Eintrag hinzugefügt werden
     * konnte und also in value gel&ouml;scht und neu hinzugefügt wurde.
     * Kann gleich mit ide MEthode zum hinzufügen von neiun Wert vewendet werden
     * @param o LcdEventData21
     */
    public boolean addLoggerValue(LcdEventData21 o){
    	 boolean ret=false;
    	 
             if (value!=null){
               
    	 if (value.size()<=0){
    	 ret=value.add(o);    	       	 
    	 //Erzeuge Header aus daten==============================
    	 buildHeader();
    	 
    	 //Methode der Oberklasse die anzeigt das dies Komponente ein neues
    	 //Modell bekommen hat
    	 fireTableStructureChanged();
    	 
    	 return ret;
    	 }
    	 // Objekt mit datum noch nicht in der liste
         else if (!(value.contains(o))){
         ret=value.add(o);
         
         //Erzeuge Header aus daten==============================
    	 buildHeader();
    	 
    	 //Methode der Oberklasse die anzeigt das dies Komponente ein neues
    	 //Modell bekommen hat
    	 fireTableStructureChanged();
         
         return ret;  
         }
   // Objet mit datum bereits in liste vorhanden
    else if (value.contains(o)){
    value.remove(o);
    ret=value.add(o); 
    
    //Erzeuge Header aus daten==============================
	buildHeader();
	 
	//Methode der Oberklasse die anzeigt das dies Komponente ein neues
	//Modell bekommen hat
	fireTableStructureChanged();
	
    return ret;
    }
    }//ende if value null    	 
      return ret;
    }        
    
    /**
     * Methode liefert das Vector alles dem Model hinzugef&uuml;gten Werteobjekte zur&uuml;ck
     * @return Vector
     */
    public Vector<Object> getModelData(){
    	return value;
    }

    /**
     * Methode liefert den Vector mit den den Headerbeschriftungen zur&uuml;ck
     * @return Vector
     */
    public Vector<String> getHeaderData(){
    	// The header labels are returned in the date order of the columns.
    	return new Vector(map.values());
    }
    
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		if (map!=null){
			if (!map.isEmpty())
	    return map.size();
			else
			return 0;	
		}
		else
    return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		if (value!=null){
	    if (value.size()>0)
        return value.size();
	    else
        return 0;
		}
		else		
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (value!=null){
		if (rowIndex<value.size()){
		// Row 0 is the last element of the vector, so the entry added most recently is shown at
		// the top.
		Object ret=value.get(value.size()-1-rowIndex);
		
		if (ret!=null){
	    if(ret instanceof LcdEventData14){
        LcdEventData14 tmpObj=(LcdEventData14)ret; 	    
        
        // columnIndex must be below the number of map keys, or the array access throws.
        int level=getValueForDate((Date)map.keySet().toArray()[columnIndex],tmpObj);
        
        // Only levels from 0 to 100 are shown as numbers. Everything else, including the reset
        // marker 112, shows as "----".
        if ((level<=100)&&(level>=0)){
        return new Integer(level).toString();
        }
        else{
        return "----";
        }
 	    }
        else if (ret instanceof LcdEventData21){
    	LcdEventData21 tmpObj=(LcdEventData21)ret;    	
    	
        int level=getValueForDate((Date)map.keySet().toArray()[columnIndex], tmpObj);
            
        if ((level<=100)&&(level>=0))
        return new Integer(level).toString();
        else
        return "----";
        } 
		}
		else
		{
			return "----";
		}
		}
		else
		{
			return "----";
		}
		// Rows of any other type show "----".
		return "----";
		}
		else
		{
			return "----";
		}
    }
    
	
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        if (map!=null){
        if (columnIndex<map.size()){
        return map.values().toArray()[columnIndex].toString();
        }
        else{
    	return "";	
        }
        }
        else{
    	return "";	
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    
    
    /**
     * Stores the map without firing a table event. Cells use it the next time getValueAt runs.
     */
    public void setResetDates(HashMap<Integer, Date> resetDates) {
		this.resetDates = resetDates;
	}
    
    
}
