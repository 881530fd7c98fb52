/*
 * Turns each mouse click on a table header into an ActionEvent and passes it to every registered
 * ActionListener, in the order they were added. The action command is the model index of the
 * column under the pointer, so listeners can act on data columns even when the view order differs.
 */
package View.GuiMoveMeasurement.SeletionTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class CompareTableHeader extends JTableHeader implements MouseListener {

	/**
	 * The same listener may be added more than once; remove takes out only its first entry.
	 */
	private ArrayList<ActionListener> listener;

	public CompareTableHeader() {
		super();
		this.listener = new ArrayList<ActionListener>();
		this.addMouseListener(this);
	}

	public CompareTableHeader(TableColumnModel cm) {
		super(cm);
		this.listener = new ArrayList<ActionListener>();
		this.addMouseListener(this);
	}

	public void addActionListener(ActionListener listener) {
		this.listener.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		this.listener.remove(listener);
	}

	protected void fireActionEvent(int column, long when, int modifier) {
		// The command is the column's model index as text; for example, a view column backed by
		// model column 3 sends "3".
		fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""+this.getTable().getColumnModel().getColumn(column).getModelIndex(), when,
				modifier));
	}

	protected void fireActionEvent(ActionEvent e) {
		for (int i = 0; i < this.listener.size(); i++) {
			listener.get(i).actionPerformed(e);
		}
	}

	public void mouseClicked(MouseEvent e) {
		fireActionEvent(this.columnAtPoint(e.getPoint()), e.getWhen(), e
				.getModifiers());
	}

	public void mousePressed(MouseEvent e) {		
	}

	public void mouseReleased(MouseEvent e) {		
	}

	public void mouseEntered(MouseEvent e) {		
	}

	public void mouseExited(MouseEvent e) {		
	}
}
