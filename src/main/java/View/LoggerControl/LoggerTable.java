package View.LoggerControl;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Diese Klasse erzeugt die eigentliche Abfragetabelle
 * 
 *
 */
public class LoggerTable extends JTable {

	/**
	 * Selection colour starts white, so selected cells look unselected until setColor is called.
	 */
	private Color color = Color.white;
	/**
	 * Marked colours per "row:column" key; callers fill this live map through getSelectionKey.
	 */
	private HashMap<String,Color> selectionKey = new HashMap<String,Color>();
	
	public LoggerTable() {
		super();
		this.setCellSelectionEnabled(true);
	}

	public LoggerTable(TableModel dm) {
		super(dm);
		this.setCellSelectionEnabled(true);
	}

	public LoggerTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		this.setCellSelectionEnabled(true);
	}

	public LoggerTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		this.setCellSelectionEnabled(true);
	}

	public LoggerTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		this.setCellSelectionEnabled(true);
	}

	@SuppressWarnings("unchecked")
	public LoggerTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		this.setCellSelectionEnabled(true);
	}

	public LoggerTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		this.setCellSelectionEnabled(true);
	}
	
	/**
	 * Die eigentlichle Methode zum generieren der Selektierten Zellen, ist eigentlichnur überschrieben wurden um die
	 * Farbe der Selektion per selectionKey zu verändern.
	 */
	public Component prepareRenderer(TableCellRenderer renderer,int rowIndex,int columnIndex){
		Component comp = super.prepareRenderer(renderer,rowIndex,columnIndex);
	
		String rowColumnString = String.valueOf(rowIndex)+":"+String.valueOf(columnIndex);
		//Standard Background von white.
		comp.setBackground(Color.white);
		
		Color cellColor = selectionKey.get(rowColumnString);
		// Cells showing "----" (no value) always stay white, ignoring both selection and marked
		// colours.
		if(!this.getValueAt(rowIndex,columnIndex).equals("----")){
			// Falls Selectiv
			if(this.isRowSelected(rowIndex) && this.isColumnSelected(columnIndex)){
				comp.setBackground(color);
			}else{
				//Oder ob Farbe vermerkt ist in der selectionKey.
				if(cellColor != null ){
					comp.setBackground(cellColor);
				}
			}	
		}
				
		// Relies on the renderer component being a JLabel.
		JLabel cpLabel = (JLabel)comp;
		cpLabel.setHorizontalAlignment(JLabel.CENTER);
		return cpLabel;
	}
	
	public void setColor(Color c){
		color = c;
	}
	public Color getColor(){
		return color;
	}
	/**
	 * Gibt die selectionKey HashMap zurück.
	 * @return, selectionKey HasMap
	 */
	public HashMap<String,Color> getSelectionKey(){
		return this.selectionKey;
	}
	
}
