package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.District;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Events.SelectedDistrict.RenameLocationEvent;
import Model.Language.LocationTransform;
import Model.Location;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;
import Model.Utilities.SelectedDistrictKeyAdapter;
import Model.Utilities.SelectedDistrictKeyAdapterInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;

import javax.jdo.PersistenceManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

/** Modul: CellEditor.java
 *
 * Beschreibung: Editor zum Bearbeiten der Knoten des Trees
 *
 */

public class CellEditor implements TreeCellEditor,
		SelectedDistrictKeyAdapterInterface {

	// Objekte

	private static SelectedDistrictKeyAdapter loggerInfoFilter = new SelectedDistrictKeyAdapter(
			SelectedDistrictKeyAdapter.LOGGER_INFO);
	/**
	 * Static fields shared by every CellEditor; each constructor replaces them with adapters bound
	 * to the new instance, so the last constructed editor receives their callbacks.
	 */
	private static SelectedDistrictKeyAdapter locationNameFilter = new SelectedDistrictKeyAdapter(
			SelectedDistrictKeyAdapter.LOCATION_NAME);
	private static SelectedDistrictKeyAdapter baseLevelFilter = new SelectedDistrictKeyAdapter(
			SelectedDistrictKeyAdapter.BASE_LEVEL);

	private Collection<CellEditorListener> listeners;

	private ClassLoader cl = this.getClass().getClassLoader();
	private JTextField ediField;

	private JPanel pan;

	/**
	 * Set by getTreeCellEditorComponent and cleared by getCellEditorValue; it decides which branch
	 * getCellEditorValue takes.
	 */
	private Object ediObject;

	/**
	 * Only set for base-level nodes, where it holds the owning Location; null for the other node
	 * kinds.
	 */
	private Object ediParentObject;

	/**
	 * Der Konstruktor des CellEditors
	 */
	public CellEditor() {
		listeners = new ArrayList<CellEditorListener>();
		ediField = new JTextField();
		ediField.setPreferredSize(new Dimension(100, 28));
		ediField.setBorder(BorderFactory
				.createLineBorder(Color.black, 1));
		// Rebinds the filters to this instance so that Enter reaches enterTyped here.
		loggerInfoFilter = new SelectedDistrictKeyAdapter(SelectedDistrictKeyAdapter.LOGGER_INFO, this);
		locationNameFilter = new SelectedDistrictKeyAdapter(SelectedDistrictKeyAdapter.LOCATION_NAME, this);
		baseLevelFilter = new SelectedDistrictKeyAdapter(SelectedDistrictKeyAdapter.BASE_LEVEL, this);
	}

	/**
	 * Dient zum hinzufügen von CellEditorlistener
	 * 
	 * @param l
	 *            Der Übergabeparamter
	 */
	@Override
	public void addCellEditorListener(CellEditorListener l) {
		// The instanceof test also rejects null.
		if (l instanceof CellEditorListener) {
			listeners.add(l);
		}
	}

	/**
	 * Wird vom DistrictTree aufgerufen, um das Editieren eines Ntenobjektes zu
	 * cancelt.
	 * 
	 */
	@Override
	public void cancelCellEditing() {
		// Key listeners go first, so a late Enter cannot trigger stopCellEditing on a cancelled
		// edit.
		removeAllKeyListener();
		ChangeEvent ce = new ChangeEvent(this);
		for (CellEditorListener l : listeners) {
			l.editingCanceled(ce);
		}
	}

	/**
	 * Wird vom DistrictTree aufgerufen, um das Editieren eines
	 * NodeObjectobjektes erfolgreich abzuschliessen. Der Wert wird empfangen
	 * und gespeichert.
	 * 
	 * @return Ber editierte aktuelle Wert der Zelle
	 */
	@Override
	public Object getCellEditorValue() {
		// Das UserObject des Nodes ist ein Location- Objekt
		if (ediObject instanceof Location) {
			// Every branch writes through the persistence manager and then clears ediObject, so a
			// second call without a new edit returns null.
			PersistenceManager pm = ProgramProperties.getInstance()
					.getPersistenceManager();

			Location tmpEdiObject = (Location) ediObject;
			String tmpoldName = tmpEdiObject.getName();
			District tmpDistrict = tmpEdiObject.getDistrict();
			// Wenn das editierte Location- Objekte bereits im selektierten
			// District liegt, soll ein Update durchgeführt werden.
			// Ist dies nicht der Fall, findet kein Update statt.
			if (tmpDistrict.getLocations().containsKey(
					tmpEdiObject.getName())
					&& (!tmpDistrict.getLocations().containsKey(
							ediField.getText()))) {
				// The rename only happens when the old name is a key of the district and the new
				// text is not. Keeping the same name, or choosing a name already in use, leaves
				// the location unchanged.
				pm.currentTransaction().begin();
				// The map is keyed by name, so the entry is removed under the old name before
				// setName and put back under the new one.
				tmpDistrict.getLocations().remove(
						tmpEdiObject.getName());
				tmpEdiObject.setName(ediField.getText());
				tmpDistrict.getLocations().put(tmpEdiObject.getName(),
						tmpEdiObject);
				// Only positioned locations fire the rename event; the old name travels with it.
				if (tmpEdiObject.hasPosition()) {
					LocationEventMulticaster.getInstance().renameLocation(
							new RenameLocationEvent(this,
									652498,
									tmpEdiObject, tmpoldName));
				}
				pm.currentTransaction().commit();
				pm.refreshAll(tmpDistrict.getLocations().values());
				pm.refresh(tmpEdiObject);
				ediObject = null;
				return tmpEdiObject;
			} else {
				ediObject = null;
				return tmpEdiObject;
			}
		}
		// Das UserObject des Nodes ist ein AcousticlLogger- Objekt
		else if (ediObject instanceof AcousticLogger) {
			PersistenceManager pm = ProgramProperties.getInstance()
					.getPersistenceManager();
			pm.currentTransaction().begin();
			AcousticLogger tmpEdiObject = (AcousticLogger) ediObject;
			tmpEdiObject.setInfoText(ediField.getText());
			pm.currentTransaction().commit();
			pm.refresh(tmpEdiObject);
			ediObject = null;
			return tmpEdiObject;
		}
		// Das UserObject des Nodes ist ein Integer- Objekt und der Parent-Node
		// ein Location- Objekt (BaseLevel)
		else if (ediObject instanceof Integer
				&& ediParentObject instanceof Location) {
			PersistenceManager pm = ProgramProperties.getInstance()
					.getPersistenceManager();
			Location tmpparentedi = (Location) ediParentObject;
			Integer tmpInteger = null;
			// Abfangen von NumberFormatExceptions
			try {
				// Non-numeric text shows a dialog and returns the old Integer. No transaction has
				// been started yet, so the base level stays untouched.
				tmpInteger = new Integer(ediField.getText());
			} catch (NumberFormatException nfe) {
				LocationTransform langValue = LocationTransform.getInstance();

				String NumberFormatExceptionMessage = "TreeEditorNumberFormatExceptionMessage";
				String NumberFormatExceptionFrameText = "TreeEditorNumberFormatExceptionFrameText";

				JOptionPane.showMessageDialog(null, langValue.getLangValue(
						NumberFormatExceptionMessage, "Formatierungsfehler!"),
						langValue.getLangValue(
								NumberFormatExceptionFrameText, "Achtung!"),
						JOptionPane.ERROR_MESSAGE);
				Integer tmpObject = (Integer) ediObject;
				ediObject = null;
				ediParentObject = null;
				return tmpObject;
			}

			pm.currentTransaction().begin();
			// Setzt den BaseLevel neu
			tmpparentedi.setBaseLevel(tmpInteger);
			// Wenn der Location- Objekte einen Akustklogger und ein Position
			// besitzt
			// wird der State neu berechnet
			if (tmpparentedi.hasAcousticLogger() && tmpparentedi.hasPosition()) {
				// The colour is kept from before recalculation, so the state event fires only when
				// the colour actually changes.
				Color tmpColor = tmpparentedi.getColor();
				tmpparentedi.setColor(new CalculateLocationState()
						.calculateState(tmpparentedi, tmpparentedi
								.getBaseLevel(), tmpparentedi.getDistrict()
								.getEvaluationCorrection(), tmpparentedi
								.getAcousticLogger().getDayVersion()));
				if (!tmpColor.equals(tmpparentedi.getColor())) {
					LocationEventMulticaster.getInstance()
							.calculateLocationState(
									new CalculateLocationStateEvent(this,
											65978,
											tmpparentedi));
				}
			}
			pm.currentTransaction().commit();
			pm.refresh(tmpparentedi);
			ediObject = null;
			ediParentObject = null;
			return tmpInteger;
		}

		return null;
	}

	/**
	 * Wird vom DistrictTree aufgerufen, um das Component zu erhlten
	 * 
	 * @param tree
	 *            Der Baum
	 * @param value
	 *            Der Node
	 * @param isSelected
	 *            ist der Node schon selektiert
	 * @param expanded
	 *            ist der Zweig schon expanded
	 * @param leaf
	 *            ist der Node ein Blatt
	 * @param row
	 *            welche ist die aktuelleRow
	 * @return Die zurz. im Baum zu verwendende Component
	 */
	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		// Each new edit first cancels the previous one, which notifies listeners and drops any
		// attached key listener.
		cancelCellEditing();
		// If the current editing node is an AcousticLogger
		if (isAcousticLogger((DefaultMutableTreeNode) value)) {

			Object tmpObject = ((DefaultMutableTreeNode) value).getUserObject();
			ediObject = tmpObject;
			ediParentObject = null;
			ediField
					.setText(((AcousticLogger) tmpObject).getInfoText());
			// Löscht den selecteted- Key- Dippatcher
			removeAllKeyListener();
			ediField.addKeyListener(loggerInfoFilter);

			// The panel is rebuilt per call. If the node matches none of the three kinds, the
			// previous panel is returned, or null before the first call.
			pan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			pan.setBackground(Color.white);

			pan.add(new JLabel(new ImageIcon(cl
					.getResource("images/Loggericon.gif"))));
			pan.add(ediField);
		}
		// If the current editing node is an Location
		if (isLocation((DefaultMutableTreeNode) value)) {
			Object tmpObject = ((DefaultMutableTreeNode) value).getUserObject();
			ediObject = tmpObject;
			ediParentObject = null;
			ediField.setText(((Location) tmpObject).getName());
			// Löscht den selecteted- Key- Dippatcher
			removeAllKeyListener();
			ediField.addKeyListener(locationNameFilter);

			pan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			pan.setBackground(Color.white);

			if (((Location) tmpObject).hasPosition()) {
				pan.add(new JLabel(new ImageIcon(cl
						.getResource("images/Location.gif"))));
			} else {
				pan.add(new JLabel(new ImageIcon(cl
						.getResource("images/LocationNoPosition.gif"))));
			}
			pan.add(ediField);
		}
		// if the current editing node is an BasLevel
		if (isLocationBaseLevel((DefaultMutableTreeNode) value)) {
			Object tmpObject = ((DefaultMutableTreeNode) value).getUserObject();
			// The cast is valid because isLocationBaseLevel requires the parent node to hold a
			// Location.
			Object parentObject = ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value)
					.getParent()).getUserObject();
			ediObject = tmpObject;
			ediParentObject = parentObject;
			ediField.setText(((Integer) tmpObject).toString());
			// Löscht den selecteted- Key- Dippatcher
			removeAllKeyListener();
			ediField.addKeyListener(baseLevelFilter);

			pan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			pan.setBackground(Color.white);

			pan.add(new JLabel(new ImageIcon(cl
					.getResource("images/Baselevel.gif"))));
			pan.add(ediField);
		}
		return pan;
	}

	/**
	 * Wird vom DistrictTree aufgerufen, um zu testen, ob das Objekt auch
	 * editierber ist.
	 * 
	 * @param anEvent
	 *            Das MouseEvent
	 * @return boolean Wert, ob das Objekt editierbar ist oder nicht
	 */
	@Override
	public boolean isCellEditable(EventObject anEvent) {

		// Editing starts only on a double left-click on a DistrictTree2; keyboard and programmatic
		// events return false.
		MouseEvent mE = (anEvent instanceof MouseEvent) ? (MouseEvent) anEvent : null;
		boolean value = false;

		if (mE != null && mE.getSource() instanceof DistrictTree2) {
			// Ermittelt den letzten selektierten Node
			DefaultMutableTreeNode nodeMouseE = (DefaultMutableTreeNode) ((DistrictTree2) anEvent
					.getSource()).getLastSelectedPathComponent();

			if (mE.getButton() == MouseEvent.BUTTON1
					&& mE.getClickCount() == 2) {
				if ((nodeMouseE != null) && isAcousticLogger(nodeMouseE)) {
					value = true;
				} else if ((nodeMouseE != null) && isLocation(nodeMouseE)) {
					value = true;
				} else if ((nodeMouseE != null)
						&& isLocationBaseLevel(nodeMouseE)) {
					value = true;
				}
			}
		}
		return value;
	}

	/**
	 * Entfernen eines CellEditorListener
	 * 
	 * @param l
	 *            Der Übergabeparamter
	 */
	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		if (l instanceof CellEditorListener) {
			listeners.remove(l);
		}
	}

	/**
	 * Wird vom DistrictTree aufgerufen, um festzustellen ob die Zelle auf dem
	 * das MouseEvent statt findet selektiert werden kann oder nicht.
	 * 
	 * @param anEvent
	 *            Das MouseEvent
	 * @return boolean Wert, ob die Zelle selektiert werden kann
	 */
	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		// Selection is never blocked by the editor.
		return true;
	}

	/**
	 * Kann vom DistrictTree aufgerufen werden, um das Editieren erfolgreich
	 * abzuschliessen.
	 */
	@Override
	public boolean stopCellEditing() {
		// Listeners are notified before key listeners are removed; the tree's editor handler reads
		// getCellEditorValue in response, which is where the persistence work runs.
		ChangeEvent ce = new ChangeEvent(this);
		for (CellEditorListener l : listeners) {
			l.editingStopped(ce);
		}
		removeAllKeyListener();
		// Stopping is never refused.
		return true;
	}

	/**
	 * Die im Event SelectedDistrictKeyAdapter enthaltende Funktion um das
	 * editieren zu terminieren
	 * 
	 * @param obj
	 *            Der Übergabeparamter
	 */
	@Override
	public void enterTyped(Object obj) {
		// Called by the key filters when Enter is typed.
		stopCellEditing();
	}

	/************************************************************
	 * Checkfunktions*******************************************
	 ***********************************************************/

	/**
	 * Funktion zum testen, ob der Node ein Location- Objekt beinhaltet
	 * 
	 * @param nodeCheck
	 *            Der Übergabeparamter
	 * @return boolean wert ob der Node ein Location- Objekt beinhaltet oder
	 *         nicht
	 */
	private boolean isLocation(DefaultMutableTreeNode nodeCheck) {
		if (nodeCheck != null) {
			Object UserObject = nodeCheck.getUserObject();
			if (UserObject != null && UserObject instanceof Location) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Funktion zum testen, ob der Node ein AcousticLogger- Objekt beinhaltet
	 * 
	 * @param nodeCheck
	 *            Der Übergabeparamter
	 * @return boolean wert ob der Node ein AcousticLogger- Objekt beinhaltet
	 *         oder nicht
	 */
	private boolean isAcousticLogger(DefaultMutableTreeNode nodeCheck) {
		if (nodeCheck != null) {
			Object UserObject = nodeCheck.getUserObject();
			if (UserObject != null && UserObject instanceof AcousticLogger) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Funktion zum testen, ob der Node ein BaseLevel- Objekt beinhaltet
	 * 
	 * @param nodeCheck
	 *            Der Übergabeparamter
	 * @return boolean wert ob der Node ein BaseLevel- Objekt beinhaltet oder
	 *         nicht
	 */
	private boolean isLocationBaseLevel(DefaultMutableTreeNode nodeCheck) {
		if (nodeCheck != null) {
			// A base-level node is an Integer user object directly under a Location node.
			DefaultMutableTreeNode tmpnode = (DefaultMutableTreeNode) nodeCheck
					.getParent();
			if (tmpnode != null && isLocation(tmpnode)
					&& nodeCheck.getUserObject() instanceof Integer) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Löscht alle Keylistener auf das ediField TextFeld
	 */
	private void removeAllKeyListener() {
		// Removing a listener that was never added is harmless, so all three are removed
		// unconditionally.
		if (ediField != null) {
			ediField.removeKeyListener(loggerInfoFilter);
			ediField.removeKeyListener(locationNameFilter);
			ediField.removeKeyListener(baseLevelFilter);
		}
	}

}
