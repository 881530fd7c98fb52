/*
 * Orders tree user objects: two loggers by serial number or receive time, two locations by name or
 * leak state, as chosen through setCompareState.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.Location;

import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictSortableTableModelInterface;

import java.awt.Color;
import java.util.Comparator;

public class DisTreeComperator implements Comparator<Object>{

	/**
	 * Stays -1 until setCompareState is called; a state matching no case makes same-type pairs
	 * compare equal.
	 */
	private int compareState = -1;
	
	public int compare(Object o1, Object o2) {
		if(o1 == null && o2 == null) return 0;
		if(o1 == null) return 1;
		
		if(o1 instanceof AcousticLogger && o2 instanceof AcousticLogger){
			switch(compareState){
				case SelectedDistrictSortableTableModelInterface.SORT_BY_SERIAL_NUMBER: return new Integer(((AcousticLogger) o1).getSerialNumber()).compareTo(new Integer(((AcousticLogger) o2).getSerialNumber()));
				case SelectedDistrictSortableTableModelInterface.SORT_BY_RECIVING_TIME: return ((AcousticLogger) o1).getDateTimeReciver().compareTo(((AcousticLogger) o2).getDateTimeReciver());
				default: return 0;
			}
		}
		
		if(o1 instanceof Location && o2 instanceof Location){
			switch(compareState){
				case SelectedDistrictSortableTableModelInterface.SORT_BY_LOCATION_NAME: return ((Location) o1).getName().compareTo(((Location) o2).getName());
				case SelectedDistrictSortableTableModelInterface.SORT_BY_LEAK_STATE: return new Integer(getLeakState(((Location) o1).getColor())).compareTo(new Integer(getLeakState(((Location) o2).getColor())));
			    default: return 0;
			}
		}	
		// Mixed types, or o2 null with o1 not null, return 1.
		return 1;
	}
	
	private int getLeakState(Color color){
		if(color.equals(Color.GREEN)) return 0;
		if(color.equals(Color.ORANGE)) return 1;
		if(color.equals(Color.RED)) return 2;
		// Any other colour ranks -99, so a location still coloured Color.blue sorts ahead of green
		// ones in ascending order.
		return -99;
	}
	
	public void setCompareState(int compareState){
		this.compareState = compareState;
	}
	
}
