/*
 * Creates a new persistent Location in the selected district from a tree action, either as a free
 * location under the root or bound to the selected acoustic logger. The location, its district map
 * entry and its tree nodes are made inside one JDO transaction. A logger-bound location then gets
 * its colour state computed in a second transaction, after the first is committed and refreshed.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.Location;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CreateLocationActionListener implements ActionListener {

	private DistrictTree2 disTree;
	/**
	 * Marks that the logger branch attached a logger, so the state is recomputed afterwards; it is
	 * reset to false after that second transaction.
	 */
	private boolean flag = false;

	public CreateLocationActionListener(JTree tree) {
		this.disTree = (DistrictTree2) (tree instanceof DistrictTree2 ? tree
				: null);
	}

	public void actionPerformed(ActionEvent e) {

		if (disTree != null) {

			TreePath path = disTree.getSelectionPath();
			// Wenn der rootNode gefundne wird, soll eine neue Location
			// erzeugt werden
			if (disTree.getModel().getRoot() == path.getLastPathComponent()) {
				PersistenceManager pm = ProgramProperties.getInstance()
						.getPersistenceManager();
				Transaction tx = pm.currentTransaction();
				tx.begin();

				// The generated name is also the key in the district's location map, which the put
				// below relies on.
				String locName = disTree.checkAndGererateKey();
				Location tmpLoc = new Location(locName, disTree.getDistrict(),
						Color.blue);
				pm.makePersistent(tmpLoc);

				disTree.getDistrict().getLocations().put(locName, tmpLoc);

				DefaultMutableTreeNode locationNode = disTree
						.addObject(tmpLoc, true, true);

				// Each location node gets a child holding its base level as an Integer, the shape
				// CellEditor recognises as a base-level node.
				disTree.addObject(locationNode, new Integer(tmpLoc.getBaseLevel()),
						false, false);
				tx.commit();
				pm.refreshAll(disTree.getDistrict().getLocations().values());
			}
			// Wenn ein Logger gefunden wird, wird eine neue Location an diesen
			// Logger gehangen
			else if (disTree.isAcousticLogger((DefaultMutableTreeNode) path
					.getLastPathComponent())) {
				PersistenceManager pm = ProgramProperties.getInstance()
						.getPersistenceManager();
				Transaction tx = pm.currentTransaction();
				tx.begin();

				String locName = disTree.checkAndGererateKey();
				Location tmpLoc = new Location(locName, disTree.getDistrict(),
						Color.blue);
				pm.makePersistent(tmpLoc);

				disTree.getDistrict().getLocations().put(locName, tmpLoc);

				AcousticLogger logger = (AcousticLogger) (((DefaultMutableTreeNode) path
						.getLastPathComponent()).getUserObject());
				// The location takes over the logger's base level before the base-level child node
				// is built, so that node shows the logger's value.
				if (!tmpLoc.hasAcousticLogger() && logger != null) {
					tmpLoc.setAcousticLogger(logger);
					tmpLoc.setBaseLevel(logger.getBaseLevel());
					flag = true;

					DefaultTreeModel model = (DefaultTreeModel) disTree.getModel();
					DefaultMutableTreeNode locationNode = disTree
							.addObject((DefaultMutableTreeNode) model.getRoot(),
									tmpLoc, true, true);

					disTree.addObject(locationNode, new Integer(tmpLoc.getBaseLevel()),
							false, false);
					// The logger node is detached from its old parent and then appended as the
					// last child of the new location node, after the base-level child.
					model
							.removeNodeFromParent((DefaultMutableTreeNode) path
									.getLastPathComponent());
					model.insertNodeInto((DefaultMutableTreeNode) path
							.getLastPathComponent(), locationNode, locationNode.getChildCount());
				}
				tx.commit();
				pm.refreshAll();
				pm.refreshAll(logger.getMeasuredValuesMap(disTree.getDistrict(), -1).values());
				pm.refreshAll(disTree.getDistrict().getLocations().values());
				if (flag) {
					tx.begin();
					// The state is computed from the location, its base level, the district's
					// evaluation correction and the logger's day version, after the logger's
					// measured values and the district's locations have been refreshed.
					tmpLoc.setColor(new CalculateLocationState()
							.calculateState(tmpLoc, tmpLoc.getBaseLevel(),
									tmpLoc.getDistrict()
											.getEvaluationCorrection(), tmpLoc
											.getAcousticLogger()
											.getDayVersion()));
					tx.commit();
					flag = false;
					pm.refreshAll();
					pm.refreshAll(logger.getMeasuredValuesMap(disTree.getDistrict(), -1).values());
					pm.refreshAll(disTree.getDistrict().getLocations().values());
				}
			}
		}
	}
}
