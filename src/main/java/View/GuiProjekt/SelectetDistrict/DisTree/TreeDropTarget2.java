package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.District;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Location;
import Model.MeasuredValue;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import java.awt.Color;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Drop-Ziel des Bezirksbaums: ein Logger wird auf einen Standort ohne Logger
 * gezogen und dort eingesetzt (wie "Standort anlegen" an einem Logger).
 */
public class TreeDropTarget2 implements DropTargetListener {

	private DistrictTree2 tree;

	public TreeDropTarget2(DistrictTree2 tree) {
		this.tree = tree;
		new DropTarget(tree, DnDConstants.ACTION_MOVE, this, true);
	}

	/** freier Standort-Knoten unter dem Punkt, sonst null */
	private DefaultMutableTreeNode getFreeLocationNode(Point p) {
		TreePath path = tree.getPathForLocation(p.x, p.y);
		if (path == null) {
			return null;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (tree.isLocation(node) && !((Location) node.getUserObject()).hasAcousticLogger()) {
			return node;
		}
		return null;
	}

	private void check(DropTargetDragEvent dtde) {
		if (dtde.isDataFlavorSupported(TreeDragSource2.TREE_PATH_FLAVOR)
				&& getFreeLocationNode(dtde.getLocation()) != null) {
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		} else {
			dtde.rejectDrag();
		}
	}

	public void dragEnter(DropTargetDragEvent dtde) {
		check(dtde);
	}

	public void dragOver(DropTargetDragEvent dtde) {
		check(dtde);
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		check(dtde);
	}

	public void dragExit(DropTargetEvent dte) {
		tree.repaint();
	}

	public void drop(DropTargetDropEvent dtde) {
		DefaultMutableTreeNode target = getFreeLocationNode(dtde.getLocation());
		if (target == null || !dtde.isDataFlavorSupported(TreeDragSource2.TREE_PATH_FLAVOR)) {
			dtde.rejectDrop();
			return;
		}
		try {
			dtde.acceptDrop(DnDConstants.ACTION_MOVE);
			TreePath source = (TreePath) dtde.getTransferable().getTransferData(TreeDragSource2.TREE_PATH_FLAVOR);
			dtde.dropComplete(dropLogger((DefaultMutableTreeNode) source.getLastPathComponent(), target));
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("TreeDropTarget2 drop Methode", e);
			dtde.dropComplete(false);
		}
	}

	/**
	 * Setzt den Logger des Knotens loggerNode an den Standort des Knotens locationNode,
	 * wenn dieser noch keinen Logger hat, und baut den Baum neu auf.
	 *
	 * @return ob der Logger eingesetzt wurde
	 */
	public boolean dropLogger(DefaultMutableTreeNode loggerNode, DefaultMutableTreeNode locationNode) {
		if (!tree.isAcousticLogger(loggerNode) || !tree.isLocation(locationNode)) {
			return false;
		}
		Location location = (Location) locationNode.getUserObject();
		if (location.hasAcousticLogger()) {
			return false;
		}
		assignLogger(this, (AcousticLogger) loggerNode.getUserObject(), location, tree.getDistrict());
		tree.repaintTree();
		return true;
	}

	/**
	 * Setzt logger an location (im Bezirk district): ein bisheriger Standort des
	 * Loggers im Bezirk wird frei, die Messwerte des Loggers im Bezirk ohne Standort
	 * oder am bisherigen Standort erhalten den neuen Standort, dann wird der Zustand (Farbe) neu berechnet.
	 */
	public static void assignLogger(Object eventSource, AcousticLogger logger, Location location, District district) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		tx.begin();
		Location old = logger.getLocation(district);
		if (old != null) {
			old.deleteAcousticLogger();
			old.setColor(Color.blue);
		}
		location.setAcousticLogger(logger); // Werte ohne Standort erhalten location
		location.setBaseLevel(logger.getBaseLevel());
		if (old != null) {
			for (MeasuredValue value : logger.getMeasuredValuesMap(district, -1).values()) {
				if (value.getLocation() == old) {
					value.setLocation(location);
				}
			}
		}
		tx.commit();

		tx.begin();
		location.setColor(new CalculateLocationState().calculateState(location, location.getBaseLevel(),
				district.getEvaluationCorrection(), logger.getDayVersion()));
		tx.commit();

		if (location.hasPosition()) {
			LocationEventMulticaster.getInstance().calculateLocationState(
					new CalculateLocationStateEvent(eventSource, 65978, location));
		}
		if (old != null && old.hasPosition()) {
			LocationEventMulticaster.getInstance().calculateLocationState(
					new CalculateLocationStateEvent(eventSource, 65978, old));
		}
	}
}
