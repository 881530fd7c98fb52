/*
 * JTable for the print selection, with a checkbox in column 0 and a text label or combo box in
 * column 1. JTable's constructor calls setModel, which installs the renderers and editors. The
 * constructor body then sets the font-based row height, turns off selection and resizing, and
 * widens column 1 to fit its content. ObjectEditor hands out the combo box stored in the model, so
 * the user's choice is made directly on that object.
 */
package View.GuiPrint;

import java.awt.Component;
import java.awt.Font;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/*
 * Diese Klasse dient zur Anzeige der zu drückenden Auswahl
 */

public class PrintChooseTable extends JTable{

    /**
     * These are created in setModel, which the JTable constructor calls before this class's fields
     * are set. That is why they are created lazily there, behind null checks.
     */
    private CheckRenderer checkRendererColum1 ;
    private DefaultCellEditor defaultCellEditorColum1;

    private ObjectRenderer objRederer ;
    private ObjectEditor objEditor;

    public PrintChooseTable(TableModel tbModel){

            super(tbModel);

            this.getTableHeader().setFont( new Font("Arial", Font.PLAIN, 16 ));
            // Row height is the header font's line height plus 2 pixels.
            this.setRowHeight( this.getTableHeader().getFontMetrics( this.getTableHeader().getFont() ).getHeight()+2 );

            this.setRowSelectionAllowed(false);
            this.setColumnSelectionAllowed(false);
            this.setCellSelectionEnabled(false);
            this.getTableHeader().setReorderingAllowed(false);

            // Auto-resize is off, so the widths set by packColumn are kept.
            this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // Starts at column 1, because column 0's width is capped by CheckRenderer.
            for(int i= 1; i<this.getColumnCount(); i++){
            	this.packColumn(this, i, 10);
            }

    }
 

    /**
     * Only checkbox cells and combo box cells can be edited. Label strings cannot.
     */
    public boolean isCellEditable(int row, int column){
        if(this.getValueAt(row, column) instanceof JComboBox)
            return true;

        if(this.getValueAt(row, column) instanceof Boolean)
            return true;

        return false;
    }



        /**
         * Metode um die Edito und Renderermethode an die Tabelle abhängig
         * vom Inhalt anzupassen
         */
    public void setModel(TableModel tblModel){
        // Columns 0 and 1 are configured unconditionally, so the model must have at least two
        // columns.
        super.setModel(tblModel);

        //Editor und Render für die erste Spalte	
        if(this.defaultCellEditorColum1==null && this.checkRendererColum1==null){
            this.defaultCellEditorColum1 = new DefaultCellEditor(new JCheckBox());
            this.checkRendererColum1 = new CheckRenderer();
        }
        
        
        //Editor und Render für jede weitere Spalte
        if(objRederer==null && objEditor==null){        

        	objRederer = new ObjectRenderer();
            objEditor = new ObjectEditor();
        }

        this.getColumnModel().getColumn(0).setCellEditor(defaultCellEditorColum1);
        this.getColumnModel().getColumn(0).setCellRenderer(checkRendererColum1);
        this.getColumnModel().getColumn(0).setResizable(false);

       	this.getColumnModel().getColumn(1).setCellRenderer(objRederer);
       	this.getColumnModel().getColumn(1).setCellEditor(objEditor);

    
    }
    

    /**
     * Metode um eine Tabellen Column abhängig vom Inhalt breit zu machen, so
     * nur der der maximale mögliche Platz zur Verfügung gestellt wird.
     */
    private void packColumn(JTable table, int vColIndex, int margin) {
        // The cast relies on the DefaultTableColumnModel that JTable creates by default.
        DefaultTableColumnModel colModel = (DefaultTableColumnModel)table.getColumnModel();
        TableColumn col = colModel.getColumn(vColIndex);
        int width = 0;

        // Get width of column header
        TableCellRenderer renderer = col.getHeaderRenderer();

        if (renderer == null) {
        	renderer = table.getTableHeader().getDefaultRenderer();
        }

        Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false,0,0);
        
        width = comp.getPreferredSize().width;

        // Get maximum width of column data
        for (int r=0; r<table.getRowCount(); r++) {
            renderer = table.getCellRenderer(r, vColIndex);
            comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, vColIndex), false, false, r, vColIndex);
        	width = Math.max(width, comp.getPreferredSize().width);
        }

        // Add margin
        width += 2*margin;
        // Width is the widest of the header and all cells, plus twice the margin: a widest cell of
        // 120 with a margin of 10 gives 140.
        col.setPreferredWidth(width);

    }


     /**
      * Renderer der Checkboxen
     */
    @SuppressWarnings("serial")
	class CheckRenderer extends JCheckBox implements TableCellRenderer{
            CheckRenderer() {
            }

            public Component getTableCellRendererComponent(JTable table, Object value , boolean isSelected , boolean hasFocus , int row , int column ) {
                if(column==0){

                    // Caps column 0 at the checkbox width plus 23 pixels each time a cell is
                    // drawn.
                    table.getColumnModel().getColumn(0).setMaxWidth(this.getWidth()+23);

                    Boolean isChecked = (Boolean)value;
                    // A null value is drawn as unchecked.
                    if(isChecked == null) {
                        isChecked = new Boolean(false);
                    }


                    // When a cell is drawn as selected, the stored flag is inverted through
                    // table.setValueAt before painting.
                    if(isSelected==true) {
                        if(isChecked==true){
                            isChecked = new Boolean(false);
                            table.setValueAt(isChecked, row , column);
                        }else{
                            isChecked = new Boolean(true);
                            table.setValueAt(isChecked, row , column);
                        }
                    }

                    if(isChecked == true ){
                        this.setSelected(true);
                        return this;
                    }else{
                        this.setSelected(false);
                        return this;
                    }
                }else{
                	// Outside column 0, the value is shown as a plain label.
                	return new JLabel(value.toString());
                }
            }
    }

        /**
         * Renderer für Texte und die JComboBox
         */
    @SuppressWarnings("serial")
	class ObjectRenderer extends JComboBox<Object> implements TableCellRenderer{
        
    	/**
    	 * Strings become centered labels. For a combo box, this renderer takes over that combo's
    	 * model so it shows the current selection. Any other value gives an empty label.
    	 */
    	public Component getTableCellRendererComponent(JTable table, Object value , boolean isSelected , boolean hasFocus , int row , int column ){
                if(column>0 && value instanceof String){
                        JLabel label= new JLabel((String)value);
                        Font f= new Font("Arial", Font.PLAIN, 16 );
                        label.setFont(f);
                        label.setHorizontalAlignment(SwingConstants.CENTER);
                        return label;
                }else if(column>0 && value instanceof JComboBox){
                        Font f= new Font("Arial", Font.PLAIN, 16 );
                        this.setFont(f);
                        this.setModel(((JComboBox<Object>)value).getModel());
                        return this;
                }else{
                	return new JLabel("");
                }         
         }
     }

    
    /**
     * Editor um ein Objekt bearbeiten zu können
    */
    private class ObjectEditor implements TableCellEditor {
 
    	private JComboBox<?> ediObject;
 
        ObjectEditor(){
        }
        
        /**
         * Returns the very combo box stored in the cell, so a selection changes that object
         * directly.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
                if(column>0 && value instanceof JComboBox){
                        this.cancelCellEditing();
                        ediObject=(JComboBox<?>) value;
                        ediObject.setFont( new Font("Arial", Font.PLAIN, 16 ));
                        return ediObject;
                }else{
                		this.cancelCellEditing();
                		return new JLabel("");
                }        
    	}

    	/**
    	 * Returns the combo box itself, so the model keeps the same object after editing.
    	 */
    	public Object getCellEditorValue(){
    		
    		return ediObject;
        }
    
        public boolean isCellEditable(EventObject anEvent){
        	return true;
        }
   
        public boolean shouldSelectCell(EventObject anEvent){
        	return true;
        }
      
        public boolean stopCellEditing(){
        	return true;
        }

        public void cancelCellEditing(){
        }
 
        /**
         * Listeners are not stored, so this editor never fires editing events.
         */
        public void addCellEditorListener(CellEditorListener l){
        }

        public void removeCellEditorListener(CellEditorListener l){
        }
    }
 }
