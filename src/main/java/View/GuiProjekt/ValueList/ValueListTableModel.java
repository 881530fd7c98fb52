package View.GuiProjekt.ValueList;

import Model.District;
import Model.Language.LocationTransform;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Properties.ProgramProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.table.AbstractTableModel;

/**
 * Das Model für die WerteListeTabelle
 * 
 *
 */
public class ValueListTableModel extends AbstractTableModel{
	/**
	 * Quality per "row:column" key, written by getValueAt and setValueAt for column 2 and read by
	 * ValueListTable for colouring.
	 */
	private HashMap<String,Integer> valueState = new HashMap<String,Integer>();
	private Vector<MeasuredValue> valueMap;
	
	/**
	 * Titles come from the language lookup; the German strings are only fallbacks.
	 */
	private String column0 = LocationTransform.getInstance().getLangValue("ValueListTableModelColumnName1", "Datum");
	private String column1 = LocationTransform.getInstance().getLangValue("ValueListTableModelColumnName2", "Pegel");
	private String column2 = LocationTransform.getInstance().getLangValue("ValueListTableModelColumnName3", "Qualität");
	private String column3 = LocationTransform.getInstance().getLangValue("ValueListTableModelColumnName4", "Beschreibung");
	
	/**
	 * Der Konstruktor.
	 * @param mvm, die Wertemap.
	 */
	public ValueListTableModel(MeasuredValuesMap mvm,District district){
		// Die Map wird sortiert
		final ArrayList<MeasuredValue> m = new ArrayList<MeasuredValue>(mvm.values());
		Collections.sort(m);
		// Natural order reversed, so the greatest value by compareTo is in row 0.
		Collections.reverse(m);
		
		MeasuredValue mv = null;
		
		valueMap = new Vector<MeasuredValue>();
		for (Iterator<MeasuredValue> i = m.iterator(); i.hasNext();) {
			mv = i.next();
			// Only values with the given district are kept; with no match the table has zero rows.
			if ( mv.hasDistrict() && mv.getDistrict().equals(district) )
				valueMap.add(mv);
		}
	}
	/**
	 * Es werden 4 Spalten benötigt diese Methode gibt die zurück.
	 * @return, 4.
	 */
	public int getColumnCount(){
		return 4;
	}
	/**
	 * Gibt die Anzahl der Reihen zurück.
	 * @return, Anzahl der Reihen.
	 */
	public int getRowCount(){
		return this.valueMap.size();
	}
	/**
	 * Gibt das Element an Reihe/Spalte zurück.
	 * @param arg0Row, die Reihe des Elements.
	 * @param arg1Column, die Spalte des Elements.
	 * @return, das Element.
	 */
	public Object getValueAt(int arg0Row, int arg1Column){
		
		if(arg1Column == 0){
			MeasuredValue mv = valueMap.elementAt(arg0Row);
			return mv.getSelectionDayString();
		}
		
		if(arg1Column == 1){
			MeasuredValue mv = valueMap.elementAt(arg0Row);
			return new Integer(mv.getLevel());
		}
		
		if(arg1Column == 2){
			MeasuredValue mv = valueMap.elementAt(arg0Row);
			
			String readMap = arg0Row+":"+arg1Column;
			// Reading column 2 records the quality as a side effect, so the colour map follows
			// what was last rendered.
			valueState.put(readMap,new Integer(mv.getQuality()));
			
			return new Integer(mv.getQuality());
		}
		
		if(arg1Column == 3){
			return valueMap.elementAt(arg0Row).getDiscripiton();
		}	
		
		return null;
	}
	
	/**
	 * Gibt zurück, ob das Element an Reihe/Spalte verändert werden darf.
	 * @param arg0Row, die Reihe des Elements
	 * @param arg1Column, die Spalte des Elements
	 * @return, wahr falsch.
	 */
	public boolean isCellEditable(int arg0Row, int arg1Column){
		//alles außer Spalte 3 kann nicht editiert werden.
		if(arg1Column == 3){
			return true;
		}
		
		return false;
	}
	/**
	 * Gibt den Spaltennamen zurück
	 * @param arg0Column, die Spalte.
	 * @return, den Namen der Spalte.
	 */
	public String getColumnName(int arg0Column){
		if(arg0Column == 0){
			return column0;
		}
		if(arg0Column == 1){
			return column1;
		}
		if(arg0Column == 2){
			return column2;
		}
		//in Spalte 3 wird die Beschreibung eingetragen (nur Text!!!).
		if(arg0Column == 3){
			return column3;
		}
		return "";
	}
	
	/**
	 * Gibt die Klasse Struktur zurück.
	 * @param arg0Column, die Spalte
	 * @return, die Klasse der Spalte
	 */
	public Class<?> getColumnClass(int arg0Column){
		if(arg0Column == 0){
			return String.class;
		}
		//in Spalte 3 wird die Beschreibung eingetragen (nur Text!!!).
		if(arg0Column == 3){
			return String.class;
		}
		// Columns 1 and 2 report Integer so JTable picks its number renderer.
		return Integer.class;
	}
	
	/**
	 * Setze dem Element in Reihe/Spalte.
	 * @param arg0Value, das Element
	 * @param arg0Row, die Reihe
	 * @param arg1Column, die Spalte.
	 */
	public void setValueAt(Object arg0Value, int arg0Row, int arg1Column){
		//nur Spalte 3 kann editiert werden.
		if(arg1Column == 2){
			String readMap = arg0Row+":"+arg1Column;
			// Column 2 is not editable, so only direct callers reach this; the value must be an
			// Integer.
			valueState.put(readMap,(Integer)arg0Value);			
		}else{
			if(arg1Column == 3){
				MeasuredValue mv = valueMap.elementAt(arg0Row);
				
				PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			    Transaction tx = pm.currentTransaction();
			    // Description changes are written in their own transaction; makeDirty forces the
			    // field named "discripiton" to be written on commit, and refreshAll reloads cached
			    // instances afterwards.
			    tx.begin();
			    
				mv.setDiscripiton(arg0Value.toString());
				
			    JDOHelper.makeDirty(mv,"discripiton");
			    
			    tx.commit();
			    
			    pm.refreshAll();
			}
		}
		
	}
	

	/**
	 * Setzt die Map mit den Farben.
	 * @param arg0, die Map mit den Farben.
	 */
	public void setValueState(HashMap<String,Integer> arg0){
		valueState = arg0;
	}
	/**
	 * Gibt die Map mit den Farben zurück.
	 * @return, die Map mit den Farben.
	 */
	public HashMap<String,Integer> getValueState(){
		return valueState;
	}
}
