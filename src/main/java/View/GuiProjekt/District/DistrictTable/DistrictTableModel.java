/*
 * Backs the district table with a Vector of District rows plus one trailing empty row. The
 * constructor disables the ColorChooser entry for each district's color and stores a satisfaction
 * percentage per district in stats. Removing a district re-enables its color and adding one
 * disables it. Sorting is delegated to a DistrictTableComperator when one was supplied.
 */
package View.GuiProjekt.District.DistrictTable;

import Model.District;
import Model.Location;
import Model.Project.ColorChooser;

import View.GuiMoveMeasurement.SeletionTable.SortableTableModelInterface;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DistrictTableModel extends AbstractTableModel implements
		SortableTableModelInterface {

	/**
	 * Held by reference from the caller, so sort, add and remove change the caller's Vector in
	 * place.
	 */
	private Vector<District> data;

	private Object[] headerData;

	private Comparator<Object> comperator;

	private ColorChooser chooser;
	
	/**
	 * Percentages by row index, filled only in the constructor; later adds, removals and sorts do
	 * not update them.
	 */
	private Vector<Integer> stats;

	public DistrictTableModel(Object[] headerdata, Vector<District> data,
			Comparator<Object> comperator, ColorChooser chooser) {
		super();
		this.comperator = comperator;
		this.data = data;
		this.headerData = headerdata;
		this.chooser = chooser;
		this.stats = new Vector<Integer>(this.data.size());
		
		for(int i = 0; i < data.size(); i++){
			if(data.get(i) instanceof District ){
				District d = data.get(i);
				if(d.getColor()!=null)
					chooser.getColorChoice(d.getColor()).setEnable(false);
				// Green locations count 1 and orange ones 0.5, while blue ones are dropped from
				// the total. For example, 2 green, 1 orange and 1 blue out of 4 give (2+0.5)/3*100
				// = 83.3, which is truncated to 83.
				Iterator it = d.getLocations().values().iterator();
				
				double all = d.getLocations().size();
				double anzahlZufrieden = 0;
				double anzahlUnzufrieden = 0;
				while(it.hasNext()){
					Location loc = (Location)it.next();
					Color c = loc.getColor();
					if(c.equals(Color.green)){
						anzahlZufrieden = anzahlZufrieden + 1;
					}else if(c.equals(Color.orange)){
						anzahlUnzufrieden = anzahlUnzufrieden +0.5;		
					}else if(c.equals(Color.blue)){
						all = all-1;
					}
					
									
				}
				// A district with no locations, or only blue ones, is given 100 percent instead of
				// dividing by zero.
				if(all == 0)
					stats.add(i,new Integer(100));
				
				else{
					Integer succeed = new Integer((int)(((anzahlZufrieden+anzahlUnzufrieden)/all)*100));
					stats.add(i,succeed);
				}					
			}
		}	
	}

	public int getColumnCount() {
		return headerData.length;
	}

	/**
	 * One row more than there are districts; for the last row getValueAt returns empty strings and
	 * getObjectAt returns null.
	 */
	public int getRowCount() {
		return data.size() + 1;
	}

	public Object getValueAt(int row, int column) {

		if (row < data.size())
			switch (column) {
			case 0:
				District name = data.get(row);
				return name.getName();
			case 1:
				Integer count = new Integer(data.get(row).getAcousticsLogger().
						size());
				return count;
			case 2:
				// Column 2 is always a blank; column 3 shows Y when the district has a position
				// and N otherwise.
				return " ";		
			case 3:
				if(data.get(row).getPosition()==null)
					return "N";
				return "Y";
			default:
				return "";
			}
		return "";
	}

	public Object getObjectAt(int row) {
		if (row < data.size())
			return data.get(row);
		return null;
	}

	/**
	 * Removes the row's district and re-enables its color choice; returns null for the trailing
	 * empty row.
	 */
	public Object removeObjectAt(int row) {
		if (row < data.size()) {
			Object o = data.remove(row);
			if (o instanceof District){
				if((((District)o).getColor())!=null)
					this.chooser.getColorChoice(((District)o).getColor()).setEnable(true);
							
			        return o;	
			}
			return null;
		}
		return null;
	}

	public boolean removeObject(Object o) {
		if (o instanceof District){
			District temp = ((District)o);
			// The color is released only if the district was actually in the list.
			if(data.remove(o)){
				if((temp.getColor())!=null)
					this.chooser.getColorChoice(temp.getColor()).setEnable(true);
					return true;	
			}
			return false;
		}
		return false;
	}

	public void addObject(Object o) {
		if (o instanceof District){
			District temp = ((District)o);
			// Disables this district's color choice so the same color is not picked again.
			this.chooser.getColorChoice(temp.getColor()).setEnable(false);
			data.add(temp);
		}

	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void setValueAt(Object object, int rowIndex, int columnIndex) {

	}

	/**
	 * Sorts data in place by the given column; with any other comparator, or with none, the order
	 * stays unchanged.
	 */
	public void sort(int column) {
		if (this.comperator != null
				&& this.comperator instanceof DistrictTableComperator) {
			((DistrictTableComperator) this.comperator).setColumn(column);
			Collections.sort(this.data, comperator);
		}
	}

	/**
	 * Columns beyond headerData fall back to AbstractTableModel's spreadsheet-style names.
	 */
	public String getColumnName(int column) {
		// Der Name der Spalten Header wird von diese Methode abgefragt
		if (column < headerData.length)
			return this.headerData[column].toString();
		else
			return super.getColumnName(column);
	}
}
