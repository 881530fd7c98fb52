package View.GuiProjekt.ValueList;

import javax.swing.DefaultCellEditor;

/**
 * Tabellen Editor um hier zum beispiel lange Texte einzutragen
 *
 */
public  class DiscriptionCellEditor extends DefaultCellEditor{
	/**
	 * Der Konstruktor übernimmt nur den JTextField250. Dieser Editor ist bei Spalte4 (beschreibung) in der Spalteneigenschaft hinterlegt.
	 */
	public DiscriptionCellEditor(JTextField250 gui){
		// DefaultCellEditor built on a text field starts editing on a double click and commits
		// when the field fires its action (Enter).
		super(gui);
	}
}
