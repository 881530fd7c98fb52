package View.LoggerControl;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Dies ist das Model des Logger Tabelle
 * 
 *
 */
public class LoggerTableModel extends AbstractTableModel{
	private AcousticLogger[] logger;
	private MeasuredValuesMap[] measuredValuesMap;
	private HashMap<String,Object> selectedDistrictValue = new HashMap<String,Object>();
	private Vector<Date> headerDate = new Vector<Date>(2000);
	/**
	 * Column titles use the German medium date format regardless of the system locale.
	 */
	private DateFormat formater = DateFormat.getDateInstance(DateFormat.MEDIUM,new Locale("de","DE"));
	
	/**
	 * Im Konstruktor werden die Logger in einzelnen MeasureValuesMap aufgeteilt.
	 * @param al
	 */
	public LoggerTableModel(AcousticLogger[] al){
		this.logger = al;
		// Row i always shows logger i, so both arrays stay index-aligned.
		measuredValuesMap = new MeasuredValuesMap[logger.length];
		for(int i=0;i<measuredValuesMap.length;i++){
			measuredValuesMap[i] = logger[i].getMeasuredValuesMap(null,-1); 
		}
		buildHeader();
	}
	
	/**
	 * Gibt die Anzahl der Zeilen zurueck.
	 */
	public int getRowCount(){
		return logger.length;
	}
	
	/**
	 * Gibt einen MeasuredValue für die angegebene row/column zurück.
	 * @param arg0, row
	 * @param arg1, column
	 * @return, ein Messwert
	 */
	public MeasuredValue getMeasuredValue(int arg0,int arg1){
		// rows sind die Logger, headerDate die Tage
		Date header = headerDate.get(arg1);
		// Null both for a missing day and for a value with a district, the same cases getValueAt
		// shows as "----".
		MeasuredValue mv = measuredValuesMap[arg0].get(header);
		if ( mv != null ) {
			// Es sollen keine Kreisdaten mit dargestellt werden
			if ( mv.hasDistrict() )
				return null;
			else
				return mv;
		}
		else
			return null;
	}
	
	/**
	 * Baut hier in der Klasse den Header auf.
	 */
	private void buildHeader(){
		for(int i=0;i<logger.length;i++){
			// Es kann sein dass die maps eines loggers leer ist.
			for(Date d : measuredValuesMap[i].keySet()){
				MeasuredValue mv = measuredValuesMap[i].get(d);
				// MeasuredValue wirds nur dann mit im Header aufgenommen zu verwendung kommen wenn dieser keinen Kreis hat,
				// denn Kreisdaten sind nicht von interesse.
				if ( mv != null && !mv.hasDistrict() ){
					if(headerDate.isEmpty()){
						headerDate.add(d);
					}else{
						if(!headerDate.contains(d)){
							headerDate.add(d);
						}
					}
				}
			}	
		}
		
		//Map Header Sortieren
		ArrayList<Date> dateSet = new ArrayList<Date>(headerDate);
		// Ascending date order, so column 0 is the earliest day.
		Collections.sort(dateSet);
		headerDate = new Vector<Date>(dateSet);
	}
	/**
	 * Gibt die Anzahl der Spalten zurueck.
	 * @return, Integer mit der Anzahl der Spalten.
	 */
	public int getColumnCount(){
		// Zero columns when no logger has a value without a district.
		return headerDate.size();
	}
	
	/**
	 * Gibt an der row/column ein Object zurueck.
	 * @return das Object an row/column.
	 */
	public Object getValueAt(int arg0Row,int arg1Column){
		Date d = headerDate.get(arg1Column);
		MeasuredValue mv = measuredValuesMap[arg0Row].get(d);
		
		// MeasuredValue wird nur dann verwendung kommen wenn dieser keinen Kreis hat,
		// denn Kreisdaten sind nicht von interesse.
		if ( mv != null && !mv.hasDistrict() ){
			return new Integer(mv.getLevel());
		}	
		// LoggerTable compares against this exact string to leave such cells uncoloured.
		return "----";
	}
	
	/**
	 * Gibt zurück ob die row/column editierbar ist, hier erstmal nicht vorgesehen.
	 */
	public boolean isCellEditable(int arg0Row,int arg1Column){
		return false;
	}
	/**
	 * Liest hier das Datum für row/column aus(aus dem header => headerDate).
	 * @return das Datum für row/column
	 */
	public String getColumnName(int arg0Column){
		Date d = headerDate.get(arg0Column);
		return formater.format(d);
	}
	/**
	 * Gibt die Klasse Integer für jede Spalte zurück.
	 * @param arg0Column die Spalte.
	 * @return die Klasse der Spalte.
	 */
	public Class<Integer> getColumnClass(int arg0Column){
		return Integer.class;
	}
	
	public void setValueAt(Object arg0Value,int arg0Row, int arg1Column){
		String rowColumnString = String.valueOf(arg0Row)+":"+String.valueOf(arg1Column);
		// Only records the value under "row:column"; the displayed data does not change and no
		// event is fired. Cells are never editable, so JTable itself never calls this.
		selectedDistrictValue.put(rowColumnString,arg0Value);
	}
	
	/**
	 * Gibt die zur Anfrage selectierten Logger zurueck ( in einer HashMap).
	 * @return selectedDistrictValue
	 */
	public HashMap<String,Object> getSelectedDistrictValue(){
		return selectedDistrictValue;
	}
	
	
	public AcousticLogger getAcousticLogger(int index){
		return logger[index];
	}
}
