/*
 * Shows LCD logger data in a Swing table whose header actions either toggle every check box or
 * sort the rows, and whose cell look depends on the installed model. The constructors and setModel
 * tag the model as info, value or other, and prepareRenderer picks its styling branch from that
 * tag. Every model change repacks column widths to fit header and content. An info table and a
 * value table can be linked through setValueTable and setInfoTable: row selection is mirrored
 * between them, and sorting the info table rebuilds the value table's model from the sorted rows.
 * The highlighted row and the font are static, so all instances share them.
 */
package View.LoggerControl.LCD;

import View.GuiMoveMeasurement.SeletionTable.CompareTableHeader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class LcdFormatedTable extends JTable implements ActionListener{

private static final String LCD_VALUE_TABEL_MODEL = "LcdValueTableModel";
private static final String LCD_INFO_TABEL_MODEL = "LcdInfoTableModel";

/**
 * Static, so one value serves every instance: a row selected in one table is highlighted by
 * prepareRenderer in all of them; -1 means no highlight, and construction, setModel, checkAllRows
 * and sorting reset it.
 */
public static int selectedRow;

private static Color selectionColor = new Color(255,212,147);
/**
 * Only returned by getTableFont until setTableFont is called; the constructors never apply it to
 * the table.
 */
private static Font tableFont = new Font("Arial",Font.PLAIN,12);

//Sondertab. für Infotab.
private JTable valueTable;
//Sondertab. für Valuetab.
private JTable infoTable;
/**
 * Holds LCD_VALUE_TABEL_MODEL, LCD_INFO_TABEL_MODEL or an empty string; prepareRenderer compares
 * against it for every cell, so it must never be null.
 */
private String setedTabelModel;
/**
 * When true, header actions are ignored and checkAllRows only clears the selection without
 * touching the check boxes.
 */
private boolean lookTable;

public LcdFormatedTable(){
  super();
  CompareTableHeader th = new CompareTableHeader();
  th.addActionListener(this);
  th.setResizingAllowed(false);
  this.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
  this.setRowSelectionAllowed(false);
  this.setColumnSelectionAllowed(false);
  this.setCellSelectionEnabled(false);

	this.setTableHeader(th);
  this.getTableHeader().setColumnModel(this.getColumnModel());
  this.getTableHeader().setReorderingAllowed(false);


	//Anzeigetabellen und Bearbeitungstabellen
	//Anweisügen beziehen sich auf Standert Swing-Model.
  this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	setedTabelModel = "";
	selectedRow = -1;

	this.getSelectionModel().addListSelectionListener(this);
	lookTable = false;
}

public LcdFormatedTable(TableModel model){
  super(model);
  CompareTableHeader th = new CompareTableHeader();
  th.addActionListener(this);
  th.setResizingAllowed(false);
  this.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
  this.setRowSelectionAllowed(false);
  this.setColumnSelectionAllowed(false);
  this.setCellSelectionEnabled(false);

	this.setTableHeader(th);
  this.getTableHeader().setColumnModel(this.getColumnModel());
  this.getTableHeader().setReorderingAllowed(false);


	//Anzeigetabellen und Bearbeitungstabellen
	//Anweisügen beziehen sich auf Standert Swing-Model.
  this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  if(this.getTableHeader()!= null){
    for (int i=0;i<this.getColumnCount();i++) {
	    this.packColumn(this, i,8);
	  }
  }
  // The model's class decides the rendering branch; any other model gets the empty tag and plain
  // label rendering.
  if(model instanceof LcdValueTableModel)
    setedTabelModel = LCD_VALUE_TABEL_MODEL;
  else if (model instanceof LcdInfoTableModel)
    setedTabelModel = LCD_INFO_TABEL_MODEL;
  else
    setedTabelModel = "";
  selectedRow = -1;

  this.getSelectionModel().addListSelectionListener(this);
  lookTable = false;
}


/**
 * Every cell becomes a JLabel from LcdRenderHelper; for an info model, Boolean cells take the
 * check-box look instead, the highlighted row gets selectionColor, column 2 goes through
 * renderLeakState and column 4 through renderAmplification; a value model only gets the highlight.
 */
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {

	//Überlagert nur bei Infotabelle
  if(setedTabelModel.equals(LCD_INFO_TABEL_MODEL)){
		Component co = super.prepareRenderer(renderer, rowIndex, vColIndex);
    Object value = this.getValueAt(rowIndex, vColIndex);
    if(value instanceof Boolean){
			return LcdRenderHelper.getInstance().renderSelection((Boolean)value);
		}else{
	    JLabel jl = LcdRenderHelper.getInstance().convertToLabel(co);

	    //Hintergrundfarbe bei selektion veränden
			if(rowIndex==selectedRow){
		        jl.setBackground(selectionColor);
			}
	    //War der Alarm vor oder nach Reset
			if(vColIndex == 2){
				return LcdRenderHelper.getInstance().renderLeakState(jl);
			}else{
	    //Nur für die Verstärkung (V)
				if(vColIndex==4)
				  return LcdRenderHelper.getInstance().renderAmplification(jl);
				else
				  return jl;
			}
		}
  //Überlagert nur bei Problem und Noisemsg. -Tabelle
  }else if(setedTabelModel.equals(LCD_VALUE_TABEL_MODEL)){
		Component co = super.prepareRenderer(renderer, rowIndex, vColIndex);
    JLabel jl = LcdRenderHelper.getInstance().convertToLabel(co);

    //Hintergrundfarbe bei selektion veränden
		if(rowIndex==selectedRow){
		    jl.setBackground(selectionColor);
		}
		return jl;
	}else{
		//Bei anderen Tabellen

		Component co = super.prepareRenderer(renderer, rowIndex, vColIndex);
	    JLabel jl = LcdRenderHelper.getInstance().convertToLabel(co);
		return jl;
	}
  }

  /**
   * Preferred width is the widest of the header and every rendered cell plus margin on both sides:
   * a 40 px header, a widest cell of 55 px and margin 8 give 55 + 16 = 71. It renders every row,
   * for each column, after every model event.
   */
  private void packColumn(JTable vTable, int colIndex, int margin) {
  TableColumn col = vTable.getColumnModel().getColumn(colIndex);

  int width = 0;
  if(col == null)return;
    // Get width of column header
    TableCellRenderer renderer = col.getHeaderRenderer();

    if (renderer == null) {
        renderer = vTable.getTableHeader().getDefaultRenderer();
    }

    Component comp = renderer.getTableCellRendererComponent(vTable, col.getHeaderValue(), false, false, 0, 0);

    width = comp.getPreferredSize().width;

    // Get maximum width of column data
    for (int r=0; r<vTable.getRowCount(); r++) {
        renderer = vTable.getCellRenderer(r, colIndex);
        comp = renderer.getTableCellRendererComponent(vTable,	vTable.getValueAt(r, colIndex), false, false, r, colIndex);
        width = Math.max(width, comp.getPreferredSize().width);
    }

    // Row height is reset to the font's line height here, which is how a font set through
    // setTableFont reaches the rows.
    col.setPreferredWidth(width + 2*margin);
    if(getFont() != null){
	    FontMetrics fm = getFontMetrics(getFont());
	    if(fm != null)
	      setRowHeight(fm.getHeight());
    }
 }

/**
 * Besides installing the model, repacks, retags for prepareRenderer and clears the shared
 * highlight so an index from the old model is not painted.
 */
public void setModel(TableModel model){
/*	Tabellenspalten nach angemessener Breite positionieren.
*/
  super.setModel(model);
  if(this.getTableHeader() != null){
    for (int i=0;i<this.getColumnCount();i++) {
	    this.packColumn(this, i,8);
	  }
	}
  if(model instanceof LcdValueTableModel)
    setedTabelModel = LCD_VALUE_TABEL_MODEL;
  else if (model instanceof LcdInfoTableModel)
    setedTabelModel = LCD_INFO_TABEL_MODEL;
  else
    setedTabelModel = "";
  selectedRow = -1;
}

/**
 * Every model event, including the structure change LcdInfoTableModel fires on each added logger,
 * repacks all columns.
 */
public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		//Marker für passives update
		if(this.getTableHeader() != null){
	    for (int i=0;i<this.getColumnCount();i++) {
		    this.packColumn(this, i,8);
		  }
		}
}

/**
 * Unless locked, toggles all flags of an info model: row 0 is read at i == 0 before being
 * overwritten, so [true, false, true] becomes all false and [false, true, true] becomes all true.
 */
public void checkAllRows(){

	selectedRow = -1;
  if(this.getSelectedRow() >-1)this.getSelectionModel().clearSelection();
  //Table_changed verhindern bei der Ablöse vom LcdValueTableModel nach der InfoTable
  if(lookTable)return;

  //Nur für die Infotable unnötig Probleme bei ValueTable
  if(this.getModel() instanceof LcdInfoTableModel){

	  boolean selection = true;
	  for (int i = 0; i < this.getModel().getRowCount(); i++) {
  	  if(((i==0) && ((Boolean)this.getModel().getValueAt(0,0)).booleanValue()))
	    	selection = false;
	    this.getModel().setValueAt(new Boolean(selection),i,0);
	  }
	  // LcdInfoTableModel.setValueAt fires no event, so this call is what repaints the new marks.
	  this.updateUI();
	}
}

/**
 * Command "0" toggles the check column, "1" to "7" sort by that column number, and any other
 * command does nothing.
 */
public void actionPerformed(ActionEvent e) {
	if(!lookTable){
  	  if(e.getActionCommand().equals("0")){
  	    this.checkAllRows();
  	  }
  	  if(e.getActionCommand().equals("1")){
  	    sortTableByColumn(1);
  	  }
  	  if(e.getActionCommand().equals("2")){
  	    sortTableByColumn(2);
  	  }
  	  if(e.getActionCommand().equals("3")){
  	    sortTableByColumn(3);
  	  }
  	  if(e.getActionCommand().equals("4")){
  	    sortTableByColumn(4);
  	  }
  	  if(e.getActionCommand().equals("5")){
  	    sortTableByColumn(5);
  	  }
  	  if(e.getActionCommand().equals("6")){
  	    sortTableByColumn(6);
  	  }
  	  if(e.getActionCommand().equals("7")){
  	    sortTableByColumn(7);
  	  }
	}
}

//Wird verwendet um changed Events vom Überlagernen zurückzusetzen
public void setValueTable(JTable valueTab){
  // Partner that valueChanged selects along with this table, and whose model sortTableByColumn
  // replaces after an info model is sorted.
  valueTable = valueTab;

}

//Wird verwendet um changed Events vom Überlagernen zurückzusetzen
public void setInfoTable(JTable infoTab){
  infoTable = infoTab;
}

//nur für Info und Valuetable
public void setLookTable(boolean flag){
  lookTable = flag;
}


/**
 * Only info models sort; the highlight and selection are cleared before the rows move, and
 * afterwards a linked LcdFormatedTable showing a value model gets a new LcdValueTableModel built
 * from the sorted vector. A null or empty vector leaves the partner untouched.
 */
private void sortTableByColumn(int col){
		if(this.getModel() instanceof LcdInfoTableModel){
	  		//Zeilenselektion aufheben, Spaltensortierbar-model und ValueTable betreffend
			//Priorität hast ist hier vor der Selektion
			selectedRow = -1;
			getSelectionModel().clearSelection();
			((LcdInfoTableModel)this.getModel()).sortRows(col);
			this.updateUI();
			if(valueTable instanceof LcdFormatedTable &&
			   valueTable.getModel() instanceof LcdValueTableModel){
				Vector newValue = ((LcdInfoTableModel)this.getModel()).getValues();
				if(newValue != null && newValue.size() >0){
					valueTable.setModel(new LcdValueTableModel(newValue));
					valueTable.updateUI();
				}
			}
		}
}

/**
 * Selects the same index in the partner: the value table when an info model is installed, the info
 * table when a value model is. The index is passed on unchanged, so both tables must list loggers
 * in the same row order.
 */
public void valueChanged(ListSelectionEvent e) {
	super.valueChanged(e);
	selectedRow = this.getSelectedRow();
	//Zweite Tabelle nachziehen (Selektions-Grafik)
	if(this.getModel() instanceof LcdInfoTableModel && valueTable != null){
	    valueTable.getSelectionModel().setSelectionInterval(selectedRow,selectedRow);
	}
	if(this.getModel() instanceof LcdValueTableModel && infoTable != null){
	    infoTable.getSelectionModel().setSelectionInterval(selectedRow,selectedRow);
	}
}

public boolean isLookTable() {
	return lookTable;
}

/**
 * Null is ignored; otherwise the shared font changes for all instances, but only this table's
 * header and body get it applied, after which columns and row height are repacked.
 */
public void setTableFont(Font tableFont) {
  if(tableFont!=null){
    LcdFormatedTable.tableFont = tableFont;
    this.getTableHeader().setFont(LcdFormatedTable.tableFont);
    this.setFont(LcdFormatedTable.tableFont);
    for (int i=0;i<this.getColumnCount();i++) {
      this.packColumn(this, i,8);
    }
    this.getTableHeader().updateUI();
    this.updateUI();
  }
}

public Font getTableFont() {
  return tableFont;
}

}
