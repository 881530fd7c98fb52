/*
 * Holds 14-day or 21-day LCD logger events as rows of an eight-column table model, with a
 * check-box flag per row. Events are stored oldest first but shown newest first: display row r
 * reads element size-1-r, while the flags are indexed by display row, so every add and sort must
 * keep both lists aligned. Column 2 can be recalculated from a reset date per serial number, and
 * sortRows orders the events through an inner comparator keyed on the clicked column.
 */
package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.Project.CalculateLocationState;
import Model.Utilities.ConverterUtilities;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LcdInfoTableModel extends AbstractTableModel {

  /**
   * With three events, rows 0, 1 and 2 show elements 2, 1 and 0.
   */
  private Vector<Object> value;
  private Vector<String> headerDate;
  /**
   * Indexed by display row, not by storage index.
   */
  private Vector <Boolean> selection;
  private String dayVersion;
  private LcdEventDataComparator rowComperator;
  /**
   * Column last sorted ascending in storage, or -1 after a reversing repeat; starts at 0.
   */
  private int sortedColumn;
  
  //Liste für S. Resets, Server uhrzeit

  private HashMap<Integer, Date> resetDates;

  public LcdInfoTableModel() {
    super();

    value = new Vector<Object>();
    selection = new Vector<Boolean>();
    headerDate = new Vector<String>(7);
    dayVersion = "";
    this.buildHeader();
  }

  /**
   * Index 0 is blank for the check column; each title is looked up by key with the given text as
   * fallback, and the vector grows past its initial capacity of 7.
   */
  private void buildHeader(){
  	headerDate.add(0,"");
  	String name = LocationTransform.getInstance().getLangValue("LcdInfoTableModelColumn2", "S-Nr.");
  	headerDate.add(1,name);
  	name = LocationTransform.getInstance().getLangValue("LcdInfoTableModelColumn3", "S");
  	headerDate.add(2,name);
  	name = LocationTransform.getInstance().getLangValue("LcdInfoTableModelColumn4", "Zeit");
  	headerDate.add(3,name);
  	name = LocationTransform.getInstance().getLangValue("LcdInfoTableModelColumn5", "V");
  	headerDate.add(4,name);
  	name = LocationTransform.getInstance().getLangValue("LcdInfoTableModelColumn6", "GP");
  	headerDate.add(5,name);
  	name = LocationTransform.getInstance().getLangValue("LcdInfoTableModelColumn7", "AL");
  	headerDate.add(6,name);
  	name = LocationTransform.getInstance().getLangValue("LcdInfoTableModelColumn8", "AH");
  	headerDate.add(7,name);

  }

  /**
   * Without a reset date for the serial the stored leak state is returned. With one, the first
   * maxDays level and quality entries are kept, maxDays being what getDateDifference reports
   * between reset and receive time, and the rest become NO_VALUE and 0 before
   * CalculateLocationState recomputes. Example: 14 entries and maxDays 3 keep indices 0 to 2 and
   * blank 3 to 13; maxDays 0 or less blanks all.
   */
  private String getNewLeakState(LcdEventData14 eventData){
    String leakState = null; 
    CalculateLocationState calc;
    short[] level;
    short[] quality;
    Integer serialNumber = new Integer(eventData.getSerialNumber());
    Date resetTime = null;
    
    if(resetDates != null && resetDates.containsKey(serialNumber)){
  	  resetTime = resetDates.get(serialNumber);
  	  if(resetTime != null){
  		 //Berechnung mit den vorhandenen Wertn
		 int maxDays = ConverterUtilities.getDateDifference(resetTime,eventData.getReciveTime());
		 level = eventData.getLevelArray();
		 int[] tmpLevel = new int[level.length];
		 quality = eventData.getQualityArray();
		 int[] tmpQuality = new int[level.length];
		  
		 int ampility = eventData.getAmply();

		 for(int i=0;i<level.length;i++){
			  if(i<maxDays){
			  //Bis zum Ereigniss
				  tmpLevel[i] = level[i];
				  tmpQuality[i] = quality[i];
			  }else{
			  //Nach dem Ereigniss mit dafalt Werten füllenn
				  tmpLevel[i] = CalculateLocationState.NO_VALUE;
				  tmpQuality[i] = 0;
			  }
		 }
		 calc = new CalculateLocationState();
		 leakState = new Integer(calc.calculateLeakState(tmpLevel,tmpQuality,ampility,0,0)).toString();
  	  }else{
  		//Ausgabe ohnen Veränderungen
	  	leakState = new Integer(eventData.getLeakState()).toString();
	  }
    }else{
    //Ausgabe ohnen Veränderungen
	  leakState = new Integer(eventData.getLeakState()).toString();
    }
		
    return leakState;
  }
  
  /**
   * Same calculation as the 14-day overload.
   */
  private String getNewLeakState(LcdEventData21 eventData){
	  String leakState = null; 
	  CalculateLocationState calc;
	  short[] level;
	  short[] quality;
	  Integer serialNumber = new Integer(eventData.getSerialNumber());
	  Date resetTime = null;
	  
	  if(resetDates != null && resetDates.containsKey(serialNumber)){
		  resetTime = resetDates.get(serialNumber);
		  if(resetTime != null){
			 //Berechnung mit den vorhandenen Wertn
			 int maxDays = ConverterUtilities.getDateDifference(resetTime,eventData.getReciveTime());
			 level = eventData.getLevelArray();
			 int[] tmpLevel = new int[level.length];
			 quality = eventData.getQualityArray();
			 int[] tmpQuality = new int[level.length];
			  
			 int ampility = eventData.getAmply();

			 for(int i=0;i<level.length;i++){
				  if(i<maxDays){
				  //Bis zum Ereigniss
					  tmpLevel[i] = level[i];
					  tmpQuality[i] = quality[i];
				  }else{
				  //Nach dem Ereigniss mit dafalt Werten füllenn
					  tmpLevel[i] = CalculateLocationState.NO_VALUE;
					  tmpQuality[i] = 0;
				  }
			 }
			 calc = new CalculateLocationState();
			 leakState = new Integer(calc.calculateLeakState(tmpLevel,tmpQuality,ampility,0,0)).toString();
		  }else{
			//Ausgabe ohnen Veränderungen
			leakState = new Integer(eventData.getLeakState()).toString();
		  }
	  }else{
	  //Ausgabe ohnen Veränderungen
		leakState = new Integer(eventData.getLeakState()).toString();
	  }
		
	  return leakState;
	  }  
  

  /**
   * New events are appended, so they show in row 0, and a false flag goes in front of the flags to
   * stay aligned; an event already held, by its class's equals, is moved to the end with its flag.
   * Each path fires a structure change; false comes back only when value is null.
   */
  public boolean addLoggerValue(LcdEventData14 neu){
    boolean back = false;
    if(value != null){
      if(value.size() <= 0){
        back = value.add(neu);
        selection.add(new Boolean(false));
        dayVersion = "FOURTEEN_DAY_VERSION";
        this.fireTableStructureChanged();

      //Elemnt in Liste Suchen
      }else{
        if(!value.contains(neu)){
          back = value.add(neu);
          //Neuer Logger steht in Zeile 0, die Haken ruecken mit
          selection.add(0, new Boolean(false));
          dayVersion = "FOURTEEN_DAY_VERSION";
          this.fireTableStructureChanged();
        //Nur Wert ersetzen
        }else{
          // With five events and the match at index 1, it sat in row 5-1-1 = 3, so flag 3 moves to
          // position 0.
          int row = value.size()-1-value.indexOf(neu);
          value.remove(neu);
          back = value.add(neu);
          //Logger wandert mit seinem Haken in Zeile 0
          selection.add(0, selection.remove(row));
          dayVersion = "FOURTEEN_DAY_VERSION";
          this.fireTableStructureChanged();
        }
      }
    }
    return back;
  }
  
  /**
   * Same as the 14-day overload, but marks the model as the 21-day kind.
   */
  public boolean addLoggerValue(LcdEventData21 neu){
	    boolean back = false;
	    if(value != null){
	      if(value.size() <= 0){
	        back = value.add(neu);
	        selection.add(new Boolean(false));
	        dayVersion = "TWENTYONE_DAY_VERSION";
	        this.fireTableStructureChanged();

	      //Elemnt in Liste Suchen
	      }else{
	        if(!value.contains(neu)){
	          back = value.add(neu);
	          //Neuer Logger steht in Zeile 0, die Haken ruecken mit
	          selection.add(0, new Boolean(false));
	          dayVersion = "TWENTYONE_DAY_VERSION";
	          this.fireTableStructureChanged();
	        //Nur Wert ersetzen
	        }else{
	          int row = value.size()-1-value.indexOf(neu);
	          value.remove(neu);
	          back = value.add(neu);
	          //Logger wandert mit seinem Haken in Zeile 0
	          selection.add(0, selection.remove(row));
	          dayVersion = "TWENTYONE_DAY_VERSION";
	          this.fireTableStructureChanged();
	        }
	      }
	    }
	    return back;
	  }  
  
  
public int getRowCount() {

    if (value != null && value.size() > 0) {
      return value.size();
    }else{
      return 0;
    }
  }

  public int getColumnCount() {
    if (headerDate != null && headerDate.size() > 0) {
      return headerDate.size();
    } else {
      return 0;
    }
  }


  /**
   * Column 3 shows only the receive time of day, column 5 is "--" for 21-day events, and empty
   * models, null entries or unknown types give "----".
   */
  public Object getValueAt(int row, int col) {
    if(value != null && value.size() >0){
    	DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    	//Unsortiert
    	Object tmp = value.get(value.size()-1-row);

      if(tmp != null){
        //14-Tage Version
        if (tmp instanceof LcdEventData14){
          switch (col){
          case 0:return selection.get(row);
          case 1:return new Integer(((LcdEventData14)tmp).getSerialNumber()).toString();
          case 2:return getNewLeakState(((LcdEventData14)tmp));
          case 3:return timeFormat.format(((LcdEventData14)tmp).getReciveTime());
          case 4:return new Integer(((LcdEventData14)tmp).getAmply()).toString();
          case 5:return new Integer(((LcdEventData14)tmp).getBaseLevel()).toString();
          case 6:return getHighAndLow(((LcdEventData14)tmp).getActualLow());
          case 7:return getHighAndLow(((LcdEventData14)tmp).getActualHigh());
          default:return "--";
          }
        //21 Tagen Version
        }else if(tmp instanceof LcdEventData21){
          switch (col){
          case 0:return selection.get(row);
          case 1:return new Integer(((LcdEventData21)tmp).getSerialNumber()).toString();
          case 2:return getNewLeakState(((LcdEventData21)tmp));
          case 3:return timeFormat.format(((LcdEventData21)tmp).getReciveTime());
          case 4:return new Integer(((LcdEventData21)tmp).getAmply()).toString();
          //Darf nicht ausgelesen werden
          case 5:return "--";
          case 6:return getHighAndLow(((LcdEventData21)tmp).getActualLow());
          case 7:return getHighAndLow(((LcdEventData21)tmp).getActualHigh());
          default:return "--";
          }
        //Default falls nichts passt
        }else{
          return "----";
        }
      }else{
        return "----";
      }
    }else{
      return "----";
    }
  }

  /**
   * 101 shows as "--", 100 as "100".
   */
  private String getHighAndLow(int actualWert){
	  if(actualWert > 100){
	    return "--";
	  }else{
		return new Integer(actualWert).toString();
	  }
  }

  public String getColumnName(int col) {
  if (headerDate != null && col < headerDate.size()) {
    return headerDate.get(col);
  } else {
    return "";
    }
  }

  public boolean isCellEditable(int nRow, int nCol) {
    if (nCol == 0) {
      return true;
    } else {
      return false;
    }
  }

  public Vector<String> getHeaderData(){
  	return headerDate;
  }

public Object getObjectForRow(int rowNr){
    if(value != null && value.size() >0){
      return value.get(value.size()-1-rowNr);
    }else{
      return null;
    }
}

/**
 * Only column 0, rows within the flag list and Boolean values are stored; no event is fired, so
 * callers repaint, as checkAllRows does.
 */
public void setValueAt(Object value, int row, int col) {

  if(col==0){
    if(selection != null && selection.size() >row){
      if( value instanceof Boolean ){
        Boolean nB;
        if( ( (Boolean) value).booleanValue()){
          nB = new Boolean(true);
        }else{
          nB = new Boolean(false);
        }
        selection.set(row, nB);
      }
    }
  }
}

public String getDayVersion(){
	return dayVersion;
}

/**
 * The array is in display order; null, not an empty array, when nothing is checked.
 */
public Object[] getSelectedValues(){
	Iterator it = selection.iterator();
	Vector selectedValues = new Vector();
	int i=0;

	while(it.hasNext()){
		Boolean isSelected = (Boolean)it.next();
		if(isSelected.booleanValue()){
			//Unsortiert
			selectedValues.add(value.get(value.size()-1-i));
		}
		i++;
	}

	if(selectedValues.size() > 0){
		return selectedValues.toArray();
	}else{
		return null;
	}
}

/**
 * Returns the backing vector itself, so changes through it alter this model's rows.
 */
public Vector<Object> getValues(){
	return value;
}

/**
 * A repeat on the same column also reverses and clears sortedColumn, so clicks alternate: since
 * display reverses storage, the first click puts the largest value in row 0, the second the
 * smallest. Checked events are captured first and flags rebuilt by membership, so each check stays
 * with its event.
 */
public void sortRows(int column){
	if(rowComperator == null)
		rowComperator = new LcdEventDataComparator();

	Object[] checked = getSelectedValues(); //Haken bleiben beim Logger
	rowComperator.setColumn(column);
	Collections.sort(value,rowComperator);
	
	//Liste invertieren wenn auf gleiche Spalte erneut gedrückt
	if(sortedColumn == column){
		Collections.reverse(value);
		sortedColumn = -1;
	}else{
		sortedColumn = column;
	}
	for(int i=0;i<selection.size() && i<value.size();i++)
		selection.set(i, checked != null && java.util.Arrays.asList(checked).contains(value.get(value.size()-1-i)));
		
}

public void setResetDates(HashMap<Integer, Date> resetDates) {
	this.resetDates = resetDates;
}

/**
 * Returns the first matching row or -1; the scan stops at the first text that does not parse, such
 * as "----", so later rows are not searched.
 */
public int getRowForSerial(int serialNumber) {
  	int rowNumber = -1;
  	
  	for (int i = 0; i < this.getRowCount(); i++) {
  	
  		
  		String cellObject = (String)this.getValueAt(i,1);
  		try{
  			int row = Integer.parseInt(cellObject);
  			
  			if(row == serialNumber){
  				rowNumber = i;
  				break;
  			}
  		}catch (Exception e) {
  			break;
  		}
 	}
	return rowNumber;
  }

//Für die Sortierung
private class LcdEventDataComparator implements Comparator<Object>{

	/**
	 * With the default -1 every pair compares equal, and Collections.sort is stable, so the order
	 * stays unchanged.
	 */
	private int column = -1;

	//null wird ans Ende sortiert
	public int compare(Object firstObject, Object secondObject){
		
		// A null first argument sorts after an event; pairs of different event kinds, or with only
		// the second null, compare equal.
		if(firstObject == null && secondObject == null)
			return 0;
		if(firstObject == null)
			return 1;
		
		if(firstObject instanceof LcdEventData14 && secondObject instanceof LcdEventData14)
			return compareLcdEventData14((LcdEventData14)firstObject, (LcdEventData14)secondObject);
		
		if(firstObject instanceof LcdEventData21 && secondObject instanceof LcdEventData21){
			return compareLcdEventData21((LcdEventData21)firstObject, (LcdEventData21)secondObject);
		}
		return 0;
	}
	
	private int compareLcdEventData14(LcdEventData14 eventData14one, LcdEventData14 eventData14two){
		switch(column){
			case 1: 
				//serialnummer
				return new Integer(eventData14one.getSerialNumber()).compareTo(new Integer(eventData14two.getSerialNumber()));
			// Compares the stored leak state, not the value getNewLeakState may show in column 2.
			case 2: 
				return new Integer(eventData14one.getLeakState()).compareTo(new Integer(eventData14two.getLeakState()));
			case 3:
				//zeit
				return eventData14one.getReciveTime().compareTo(eventData14two.getReciveTime());
			case 4:
				return new Integer(eventData14one.getAmply()).compareTo(new Integer(eventData14two.getAmply()));
			case 5:
				return new Integer(eventData14one.getBaseLevel()).compareTo(new Integer(eventData14two.getBaseLevel()));
			// Raw values are compared, so values that display as "--" sort above 100.
			case 6:
				//getHighAndLow
				return new Integer(eventData14one.getActualLow()).compareTo(new Integer(eventData14two.getActualLow()));
			case 7:
				//getHighAndLow
				return new Integer(eventData14one.getActualHigh()).compareTo(new Integer(eventData14two.getActualHigh()));
		}
		return 0;
	}
	
	private int compareLcdEventData21(LcdEventData21 eventData21one, LcdEventData21 eventData21two){
		switch(column){
			case 1: 
				//serialnummer
				return new Integer(eventData21one.getSerialNumber()).compareTo(new Integer(eventData21two.getSerialNumber()));
			case 2: 
				return new Integer(eventData21one.getLeakState()).compareTo(new Integer(eventData21two.getLeakState()));
			case 3:
				//zeit
				return eventData21one.getReciveTime().compareTo(eventData21two.getReciveTime());
			case 4:
				return new Integer(eventData21one.getAmply()).compareTo(new Integer(eventData21two.getAmply()));
			// 21-day events show no base level, so their order is left to the stable sort.
			case 5:
				return 0;
			case 6:
				//getHighAndLow
				return new Integer(eventData21one.getActualLow()).compareTo(new Integer(eventData21two.getActualLow()));
			case 7:
				//getHighAndLow
				return new Integer(eventData21one.getActualHigh()).compareTo(new Integer(eventData21two.getActualHigh()));
		}
		return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		return false;
	}
	
	public void setColumn(int column) {
		this.column = column;
	}
}

}
