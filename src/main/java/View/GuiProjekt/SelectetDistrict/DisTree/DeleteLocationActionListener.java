/*
 * Deletes the selected location from the district and from the tree, announcing the deletion first
 * when the location has a position. All changes run in one transaction that the finally block
 * rolls back if anything throws before the commit.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.Events.SelectedDistrict.DeleteLocationEvent;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Location;
import Model.Properties.ProgramProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DeleteLocationActionListener implements ActionListener {

	private DistrictTree2 disTree;
	private boolean flag = false;
	/**
	 * Kept between calls; flag decides whether it is used, and flag is set only when the current
	 * selection holds a Location.
	 */
	private Location loc;

	public DeleteLocationActionListener(JTree tree) {
		this.disTree = (DistrictTree2) ((tree instanceof DistrictTree2) ? tree
				: null);
	}

	public void actionPerformed(ActionEvent e) {

		if (disTree != null) {
			PersistenceManager pm = ProgramProperties.getInstance()
					.getPersistenceManager();
			Transaction tx = pm.currentTransaction();
			tx.begin();
			try { // bei jedem Fehler wird die Transaktion zurueckgesetzt
			TreePath path = disTree.getSelectionPath();
			DefaultTreeModel model = (DefaultTreeModel) disTree.getModel();
			DefaultMutableTreeNode removeNode = (DefaultMutableTreeNode) path
					.getLastPathComponent();

			// Wenn Node eine Location ist, löchen
			if (disTree.isLocation(removeNode)) {
				loc = ((Location) (removeNode.getUserObject()));
				flag = true;
			}
			if (flag && loc != null) {
				flag = false;
				if(loc.hasPosition()){
					// The event carries the position as an "x:y" string plus the district name.
					LocationEventMulticaster.getInstance().deleteLocationSucceeded(
							new DeleteLocationEvent(this, 12496, 
									loc.getPosition().getX()+":"+loc.getPosition().getY(), 
									loc.getDistrict().getName()));
				}
				disTree.getDistrict().getLocations().remove(loc.getName());
				// The first child, the base-level node in the layout built by
				// CreateLocationActionListener, is removed before the location node itself.
				if (removeNode.getChildCount() > 0)
					model.removeNodeFromParent((DefaultMutableTreeNode) removeNode
							.getChildAt(0));
				model.removeNodeFromParent(removeNode);
			}
			JDOHelper.makeDirty(disTree.getDistrict(), "location");
			pm.refreshAll(disTree.getDistrict().getLocations().values());
			tx.commit();
			} finally {
				if (tx.isActive()) {
					tx.rollback();
				}
			}

		}
	}
}
