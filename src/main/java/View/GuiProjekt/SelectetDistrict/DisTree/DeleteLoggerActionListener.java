/*
 * Detaches the acoustic logger belonging to the selected location, removes it from the district's
 * logger map and from the tree, then clears the value list and chart panels. The transaction is
 * committed whether or not anything was removed.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.Location;
import Model.Properties.ProgramProperties;

import View.GuiChart;
import View.GuiValueList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DeleteLoggerActionListener  implements ActionListener
{
	private DistrictTree2 disTree;
	private AcousticLogger log;
	
	public DeleteLoggerActionListener(JTree tree){
		this.disTree = (DistrictTree2)((tree instanceof DistrictTree2)? tree: null);
	}

	public void actionPerformed(ActionEvent e) {
		
		if (disTree != null){
			
			DefaultTreeModel model = (DefaultTreeModel) disTree.getModel();
			
			DefaultMutableTreeNode  tempNode = (DefaultMutableTreeNode) disTree.getSelectionPath().getLastPathComponent();	
			// The logger node is taken as the second node after the selection in preorder; for a
			// location whose children are its base-level node and then its logger node, as
			// CreateLocationActionListener builds them, step one reaches the base level and step
			// two the logger.
			tempNode = tempNode.getNextNode();
			if (tempNode != null) tempNode = tempNode.getNextNode();
			
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			Transaction tx = pm.currentTransaction();
			tx.begin();
			

			if (disTree.isAcousticLogger(tempNode)){	
				log = (AcousticLogger)tempNode.getUserObject();
				
				// Wenn der Logger eine Location hat, 
				// dann Logger aus der Location austragen
				if (log.hasLocation(disTree.getDistrict())){
					
					//Wenn das angeklickte Object eine Location ist
					
					DefaultMutableTreeNode  node = (DefaultMutableTreeNode) disTree.getSelectionPath().getLastPathComponent();
					
					if(disTree.isLocation(node)){
									
						((Location)(node.getUserObject())).deleteAcousticLogger();

						// The district keys its loggers by serial number boxed as an Integer.
						if(disTree.getDistrict().getAcousticsLogger().containsKey(new Integer (log.getSerialNumber()))){
							
							//Entfernt den Logger aus dem District und dem Baum
							disTree.getDistrict().getAcousticsLogger().remove(new Integer (log.getSerialNumber()));					
							
							model.removeNodeFromParent(tempNode);
							
							GuiValueList.getInstance().clearPanel();
							GuiChart.getInstance().clearPanel();

						
						}

					
					}
				
				}            			
			}
			tx.commit();
			pm.refreshAll();
			pm.refreshAll(disTree.getDistrict().getAcousticsLogger().values());
		}

    }
}
