/*
 * Opens the error-location view for one acoustic logger, taken from the selected tree node or from
 * the selected table row, depending on which constructor built the listener.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;

import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictTable;
import View.GuiProjekt.SelectetDistrict.ErrorLocation.ErrorLocationFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class CorrectLoggerActionListener implements ActionListener {

	private DistrictTree2 disTree;
	private SelectedDistrictTable disTable;

	public CorrectLoggerActionListener(JTree tree) {
		// A tree that is not a DistrictTree2 leaves disTree null, so actionPerformed then does
		// nothing for it.
		this.disTree = (DistrictTree2) ((tree instanceof DistrictTree2) ? tree
				: null);
	}
	
	public CorrectLoggerActionListener(SelectedDistrictTable tabel){
		this.disTable = ((tabel instanceof SelectedDistrictTable) ? tabel : null);
	}

	/**
	 * The tree is checked first; only a listener built from a table reaches the table branch,
	 * since each constructor sets just one of the two fields.
	 */
	public void actionPerformed(ActionEvent e) {
		// Action bezieht sich auf den Baum
		if (disTree != null) {

			DefaultMutableTreeNode nodeChange = (DefaultMutableTreeNode) disTree
					.getSelectionPath().getLastPathComponent();
			AcousticLogger tmpLog = null;
			if (nodeChange != null && disTree.isAcousticLogger(nodeChange)) {
				tmpLog = (AcousticLogger) nodeChange.getUserObject();
				if (tmpLog != null)
					new ErrorLocationFrame(tmpLog, disTree.getDistrict());
			}
		}
		// Action bezieht sich aus die Tabelle
		else if (disTable != null){
			AcousticLogger log = disTable.getAcouisticLoggerForSelectedRow();
			if (log != null){
				new ErrorLocationFrame(log, disTable.getDistrict());
			}
		}
	}
}
