/*
 * Sorts either a table or a district tree when its button fires, using a sort key fixed at
 * construction. Each constructor sets only one of the two targets, and the table branch is checked
 * first.
 */
package View.GuiProjekt.SelectetDistrict.ButtonAction;

import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictSortableTableModelInterface;
import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SortAction extends AbstractAction {

	/**
	 * The sort key passed on to the model or the tree. The value -1 means no sort, and the action
	 * then does nothing.
	 */
	private int sortstate = -1;

	private JTable updateObject = null;

	private DistrictTree2 updateTree = null;

	/**
	 * Sortierbutton der über der Tabelle liegt
	 * 
	 * @param sortstate
	 *            des Modells
	 * @param updateObject
	 *            sortierbares Objekt
	 */
	public SortAction(final int sortstate, final JTable updateObject) {
		this.sortstate = sortstate;
		this.updateObject = updateObject;
	}

	/**
	 * Sortierbutton des Baumes
	 * @param sortstate
	 * @param updateTree
	 */
	public SortAction(final int sortstate, final DistrictTree2 updateTree) {
		this.sortstate = sortstate;
		this.updateTree = updateTree;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		if (sortstate > -1 && updateObject != null) {
			// Any open edit in column 0 is cancelled first, so it is dropped rather than applied
			// after the rows have moved.
			updateObject.getColumnModel().getColumn(0).getCellEditor().cancelCellEditing();
			final TableModel model = updateObject.getModel();
			if (model != null && model instanceof SelectedDistrictSortableTableModelInterface)
				((SelectedDistrictSortableTableModelInterface) model).sort(sortstate);
			// NewTabelModel.sort fires no model event, so the view is repainted here to show the
			// new order.
			updateObject.updateUI();
		} else if (sortstate > -1 && updateTree != null) {
			updateTree.sort(sortstate);
			updateTree.updateUI();
		}
	}

}
