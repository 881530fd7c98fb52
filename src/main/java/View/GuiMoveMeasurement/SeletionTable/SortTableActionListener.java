/*
 * Handles header click events whose command is a column's model index. For any column but 0 on a
 * sortable model, it sorts and repaints. Otherwise, if the table is a CompareTable, it checks or
 * unchecks all rows.
 */
package View.GuiMoveMeasurement.SeletionTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

public class SortTableActionListener implements ActionListener {

	private final JTable tabelle;

	public SortTableActionListener(JTable tabelle) {
		this.tabelle = tabelle;
	}

	public void actionPerformed(ActionEvent e) {
		if (this.tabelle.getModel() instanceof SortableTableModelInterface && !e.getActionCommand().equals("0")) {
			((SortableTableModelInterface) this.tabelle.getModel())
					.sort(Integer.parseInt(e.getActionCommand()));
			tabelle.updateUI();
		} else if (this.tabelle instanceof CompareTable){
			final CompareTable table = (CompareTable) tabelle;
			table.checkAllRows();
		}
	}
}
