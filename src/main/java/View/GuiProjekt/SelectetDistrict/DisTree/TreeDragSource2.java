package View.GuiProjekt.SelectetDistrict.DisTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Drag-Quelle des Bezirksbaums: ein Logger-Knoten kann gezogen werden
 * (Ziel: ein freier Standort, siehe TreeDropTarget2).
 */
public class TreeDragSource2 implements DragGestureListener, DragSourceListener {

	/** DataFlavor fuer den TreePath des gezogenen Logger-Knotens (nur innerhalb der JVM) */
	public static final DataFlavor TREE_PATH_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
			+ ";class=" + TreePath.class.getName(), "TreePath");

	private DistrictTree2 tree;

	private DragSource source;

	public TreeDragSource2(DistrictTree2 tree, int actions) {
		this.tree = tree;
		this.source = DragSource.getDefaultDragSource();
		source.createDefaultDragGestureRecognizer(tree, actions, this);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		TreePath path = tree.getSelectionPath();
		if (path != null && tree.isAcousticLogger((DefaultMutableTreeNode) path.getLastPathComponent())) {
			source.startDrag(dge, DragSource.DefaultMoveDrop, new TransferablePath(path), this);
		}
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
		tree.repaint();
	}

	public void dragEnter(DragSourceDragEvent dsde) {
		// Rueckmeldung gibt das Ziel (TreeDropTarget2)
	}

	public void dragOver(DragSourceDragEvent dsde) {
		// Rueckmeldung gibt das Ziel (TreeDropTarget2)
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
		// nur Verschieben
	}

	public void dragExit(DragSourceEvent dse) {
		// Rueckmeldung gibt das Ziel (TreeDropTarget2)
	}

	/** Transferable mit dem TreePath des gezogenen Knotens */
	private static class TransferablePath implements Transferable {
		private TreePath path;

		TransferablePath(TreePath path) {
			this.path = path;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { TREE_PATH_FLAVOR };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return TREE_PATH_FLAVOR.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return path;
		}
	}
}
