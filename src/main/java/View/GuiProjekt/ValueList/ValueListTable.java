package View.GuiProjekt.ValueList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Dies ist die Tabelle innerhalb der Wertelistentabelle
 * 
 *
 */
public class ValueListTable extends JTable{
	/**
	 * Stays -1 until the constructor sets it; only versions 14 and 21 get quality colours.
	 */
	private int dayVersion = -1;
	
	/**
	 * Der Konstruktor baut die Tabelle zusammen.
	 * @param arg0TableModel
	 * @param dayVersion
	 */
	public ValueListTable(TableModel arg0,int dayVersion){
		super(arg0);
		this.setCellSelectionEnabled(false);
		this.dayVersion = dayVersion;
		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setFont(new Font("Arial",Font.BOLD,14));
		// Column 3 holds the description and is the only column the model marks editable.
		this.getColumnModel().getColumn(3).setCellEditor(new DiscriptionCellEditor(new JTextField250()));
		this.setFont(new Font("Arial",Font.PLAIN,14));
		// Without AUTO_RESIZE_OFF, JTable would redistribute the preferred widths set by
		// packColumn.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.packColumn(this,0,15);
		this.packColumn(this,1,15);
		this.packColumn(this,2,15);
		this.packColumn(this,3,15);
		
	}
	
	/**
	 * Resizes a table column to the max needed length (fits all content)
	 * @param table the JTable instance
	 * @param vColIndex the column index
	 * @param margin the additional margin
	 */
	private void packColumn(JTable table, int vColIndex, int margin) {
	    // The cast relies on JTable's default column model.
	    DefaultTableColumnModel colModel = (DefaultTableColumnModel) table.getColumnModel();
	    TableColumn col = colModel.getColumn(vColIndex);
	    int width = 0;

	    // aktuelle Breite setzen (für den Header)
	    TableCellRenderer renderer = col.getHeaderRenderer();
	    if (renderer == null) {
	    	renderer = table.getTableHeader().getDefaultRenderer();
	    }
	    Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
	    width = comp.getPreferredSize().width;

	    // Breite der Zellen beachten
	    for (int r = 0; r < table.getRowCount(); r++) {
	        renderer = table.getCellRenderer(r, vColIndex);
	        comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, vColIndex), false, false, r, vColIndex);
	        // The widest cell or header plus the margin on both sides, e.g. 120 px content with
	        // margin 15 gives 150 px.
	        width = Math.max(width, comp.getPreferredSize().width);
	    }

	    // Margin beachten
	    width += 2 * margin;

	    // Setzen
	    col.setPreferredWidth(width);
	}
	
	
	/**
	 * Setzt speziell die Farben, hier werden die Validierungsfarben angezeigt
	 */
	public Component prepareRenderer(TableCellRenderer renderer,int rowIndex,int columnIndex){
		Component comp = super.prepareRenderer(renderer,rowIndex,columnIndex);
		String validationRead = rowIndex+":"+columnIndex;
		
		// The renderer component is shared by all cells, so the background is reset each time or a
		// red or green would carry over.
		comp.setBackground(Color.white);
		ValueListTableModel vltm = (ValueListTableModel)this.getModel(); 
		// Keys are "row:column"; the model fills them when column 2 is read. Quality 0 turns
		// green, above 0 red, and negative values stay white.
		if(columnIndex == 2 && ( this.dayVersion == 14 || this.dayVersion == 21 ) && vltm.getValueState().containsKey(validationRead)){
			Integer value = vltm.getValueState().get(validationRead);
			
			if(value.intValue() == 0){
				comp.setBackground(Color.GREEN);
			}
			if(value.intValue() > 0){
				comp.setBackground(Color.RED);		
			}	
			
			
		}
		
		// Relies on the default String and Integer renderers being JLabels.
		JLabel cpLabel = (JLabel)comp;
		
		if(columnIndex == 3){
			cpLabel.setHorizontalAlignment(JLabel.LEFT);
		}else{
			cpLabel.setHorizontalAlignment(JLabel.CENTER);
		}
		
		return comp;
	}
}
