/*
 * Shows one district as a Swing tree and turns selections and right-clicks in it into updates of
 * the value list, chart and location selection events. The root holds the district. Its children
 * are location nodes, each with a base-level child and, when a logger belongs there, that logger's
 * node second, plus logger nodes with no matching location placed directly under the root.
 * addElements and sort build this layout, and getLogger, getSortedAcousticLogger and
 * containDistrictThisLogger read it back by those positions, so a change on one side needs the
 * same change on the other. A popup menu offers location and logger actions plus an
 * evaluation-sensitivity radio group, whose choice is written to the district through the
 * persistence manager and triggers a recalculation of location states. Rebuilds remove nodes
 * without model events and then refresh the view with updateUI or reload.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.District;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Events.SelectedDistrict.SelectLocationEvent;
import Model.Language.LocationTransform;
import Model.Location;
import Model.MeasuredValue;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import View.GuiChart;
import View.GuiDetail;
import View.GuiMoveMeasurement.TreeRendererAZA;
import View.GuiProjekt.Chart.LoggerChart;
import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictSortableTableModelInterface;
import View.GuiProjekt.ValueList.GuiValueListPanel;
import View.GuiValueList;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import javax.jdo.JDOHelper;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own selection listener, mouse listener and autoscroll target; drag and drop are
 * wired in the constructor through TreeDragSource2 and TreeDropTarget2.
 */
public class DistrictTree2 extends JTree implements TreeSelectionListener, MouseListener, Autoscroll {

	/**
	 * Replaced by a fresh menu in initPopup; the four action items below keep their instances and
	 * are enabled per node in mouseReleased.
	 */
	private JPopupMenu popmen = new JPopupMenu();
	private JMenuItem createLocation= new JMenuItem("Standort anlegen");
	private JMenuItem deleteLocation= new JMenuItem("Standort löschen");
	private JMenuItem deleteLogger= new JMenuItem("Logger löschen");
	private JMenuItem correctLogger= new JMenuItem("Logger korrigieren");
	
	
	/**
	 * The radio items map to district evaluation corrections in steps of four: 100% to 0, 90% to
	 * 4, and so on down to 50% to 20, in EvaluationCorrectionListener and back again in
	 * setEvaluationCorrectionItem.
	 */
	private JMenu subeval;
	private ButtonGroup evalCorrectionGroup;
	private JRadioButtonMenuItem hundred;
	private JRadioButtonMenuItem ninety;
	private JRadioButtonMenuItem eighty;
	private JRadioButtonMenuItem seventy;
	private JRadioButtonMenuItem sixty;
	private JRadioButtonMenuItem fifty;
	
	private District dis;
	
	// Rand fuer die automatische Scrollfunktion
	private int margin = 12;
	/**
	 * When this is 1, initPopup leaves only two sensitivity items visible.
	 */
	private int dayVersion = 0;
	
	/**
	 * Its user object is the District; its direct children are location nodes and logger nodes
	 * without a location.
	 */
	protected DefaultMutableTreeNode rootNode;

	protected DefaultTreeModel treeModel;

//	constructor	
	public DistrictTree2(District dis, int dayVersion) {
		super();
		
		// The district must not be null: addElements reads its locations and loggers, and
		// initPopup reads its evaluation correction.
		this.dis = dis;
		this.dayVersion = dayVersion;
		
		// The model is filled before the listeners are attached, so building the first nodes
		// triggers no selection handling.
		rootNode = new DefaultMutableTreeNode(dis);
		
		treeModel = new DefaultTreeModel(rootNode);
		this.setModel(treeModel);
		this.addElements(dis);
		
		this.setRowHeight(30);
		this.setEditable(true);
		
		setCellRenderer(new TreeRendererAZA(""));
		setCellEditor(new CellEditor());
		// Single selection keeps getSelectionPath and the lead path in valueChanged pointing at
		// one node.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
//	Listener
		this.addTreeSelectionListener(this);
		this.addMouseListener(this);
		
		// Both objects are created only for their effect on this tree; no reference to them is
		// kept.
		new TreeDragSource2(this, DnDConstants.ACTION_COPY_OR_MOVE);
		new TreeDropTarget2(this);
		
		// A failure while building the popup is only printed, and construction still finishes.
		try {
			this.initPopup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initPopup() throws Exception{
		
		popmen     = new JPopupMenu();
		
		JPanel header = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel headLabel = new JLabel("Einstellungen");
		// Labels and items are registered under keys with LocationTransform; updateAllObjects is
		// called once, after all registrations below.
		LocationTransform.getInstance().addItem(headLabel, "DistrictTreePopupText");
		header.add(headLabel);
		
		hundred = new JRadioButtonMenuItem("100%");
		ninety  = new JRadioButtonMenuItem("90%");
		eighty  = new JRadioButtonMenuItem("80%");
		seventy = new JRadioButtonMenuItem("70%");
		sixty   = new JRadioButtonMenuItem("60%");
		fifty   = new JRadioButtonMenuItem("50%");
		evalCorrectionGroup = new ButtonGroup();
		evalCorrectionGroup.add(hundred);
		evalCorrectionGroup.add(ninety);
		evalCorrectionGroup.add(eighty);
		evalCorrectionGroup.add(seventy);
		evalCorrectionGroup.add(sixty);
		evalCorrectionGroup.add(fifty);
		subeval = new JMenu("Auswertempfindlichkeit");
		LocationTransform.getInstance().addItem(subeval, "DistrictTreeEvalCorrect");
		subeval.add(hundred);
		subeval.add(ninety);
		subeval.add(eighty);
		subeval.add(seventy);
		subeval.add(sixty);
		subeval.add(fifty);
		
		EvaluationCorrectionListener evaluationCorrectionListener = new EvaluationCorrectionListener();
		hundred.addActionListener(evaluationCorrectionListener);
		ninety.addActionListener(evaluationCorrectionListener);
		eighty.addActionListener(evaluationCorrectionListener);
		seventy.addActionListener(evaluationCorrectionListener);
		sixty.addActionListener(evaluationCorrectionListener);
		fifty.addActionListener(evaluationCorrectionListener);
		
		LocationTransform.getInstance().addItem(createLocation, "DistrictTreeCreateLocation");
		LocationTransform.getInstance().addItem(deleteLocation, "DistrictTreeDeleteLocation");
		LocationTransform.getInstance().addItem(deleteLogger,   "DistrictTreeDeleteLogger");
		LocationTransform.getInstance().addItem(correctLogger,  "DistrictTreeCorectLogger");
		createLocation.addActionListener(new CreateLocationActionListener(this));
		deleteLocation.addActionListener(new DeleteLocationActionListener(this));
		deleteLogger.addActionListener(new DeleteLoggerActionListener(this));
		correctLogger.addActionListener(new CorrectLoggerActionListener(this));
		
		// In day version 1 only two items stay visible. The second is relabelled 50% but still
		// stores correction 4, because the listener checks which component fired, not its text.
		if(dayVersion==1){
			ninety.setText("50%");
			//Einzelmenue
			eighty.setEnabled(false);
			eighty.setVisible(false);
			seventy.setEnabled(false);
			seventy.setVisible(false);
			sixty.setEnabled(false);
			sixty.setVisible(false);
			fifty.setEnabled(false);
			fifty.setVisible(false);
		}
		
		popmen.add(header);
		popmen.addSeparator();
		popmen.add(subeval);
		popmen.add(createLocation);
		popmen.add(deleteLocation);
		popmen.addSeparator();
		popmen.add(deleteLogger);
		popmen.add(correctLogger);
		
		// All actions start disabled; mouseReleased enables the ones that fit the clicked node.
		createLocation.setEnabled(false);
		deleteLocation.setEnabled(false);
		deleteLogger.setEnabled(false);
		correctLogger.setEnabled(false);
		
		add(popmen);
		// Preselects the radio item matching the stored correction before the menu is ever shown.
		setEvaluationCorrectionItem(dis.getEvaluationCorrection());
		LocationTransform.getInstance().updateAllObjects();
		popmen.setOpaque(true);
		popmen.addPopupMenuListener(new PopupMenuListener(){
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			// Cancelling the menu disables the actions again, so a later popup starts from the
			// state mouseReleased sets for its own node.
			public void popupMenuCanceled(PopupMenuEvent e) {
				createLocation.setEnabled(false);
				deleteLocation.setEnabled(false);
				deleteLogger.setEnabled(false);
				correctLogger.setEnabled(false);
			}});
	}
	
	/**
	 * Adds the child under the selected node, or under the root when nothing is selected. The
	 * argument order differs from the four-argument overload, which takes mitGoto before notleaf.
	 */
	protected DefaultMutableTreeNode addObject(Object 		child, 
			   								   boolean 		notleaf, 
			   								   boolean 		mitGoto) {
																	
		DefaultMutableTreeNode defaultMutableTreeNode = null;
		TreePath parentPath = this.getSelectionPath();
	
//	wenn parentPAth = null dann verwender RootNode sonst den Letzeten Comp	
		if(parentPath == null){
			defaultMutableTreeNode = (DefaultMutableTreeNode)this.getModel().getRoot();
		}else{
			defaultMutableTreeNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
		}
		
		return addObject(defaultMutableTreeNode, child, mitGoto, notleaf);
	}

	protected DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, 
											   Object 			   child,
											   boolean 		 	   mitGoto,
											   boolean 		 	   notleaf) {
		
		// notleaf becomes the node's allowsChildren flag; whether the tree treats it as a leaf
		// still depends on its child count.
		DefaultMutableTreeNode 	childNode = new DefaultMutableTreeNode(child, notleaf);
		
		// A null parent falls back to the root.
		if (parent == null) {
			parent = (DefaultMutableTreeNode)this.getModel().getRoot();
		}
		
		((DefaultTreeModel)this.getModel()).insertNodeInto(childNode, parent, parent.getChildCount());
	
		// Inserting through the model fires the insert event, so the view updates without a
		// reload; mitGoto additionally scrolls the new node into view.
		if(mitGoto){
			TreePath path = new TreePath(childNode.getPath()); 
			
			this.scrollPathToVisible(path);
		}
		
		return childNode;
	}
	/* (non-Javadoc)
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// The location branch is taken when the new lead node is a location or sits directly under
		// one, which covers the base-level child and a logger placed at a location. isLocation
		// returns false for a null node, so selecting the root, whose parent is null, falls
		// through to the else branch.
		if(this.getSelectionCount() > 0 && 
		  (this.isLocation( (DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent()) ||
		   this.isLocation( (DefaultMutableTreeNode) ((DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent()).getParent())
		)
		){
			TreePath selectionPath = e.getNewLeadSelectionPath();
		 		 
			if(selectionPath != null){
				this.scrollPathToVisible(selectionPath);
			}
			
			Location location = null;
			
			// Resolves the location either from the node itself or from its parent.
			if(this.isLocation((DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent())){
				location = (Location)((DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent()).getUserObject();
			}else{
				DefaultMutableTreeNode select = (DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
				
				if( isLocation( (DefaultMutableTreeNode)select.getParent() ) ){
					location = (Location)((DefaultMutableTreeNode)select.getParent()).getUserObject();
				}
			}
			
			if(location != null){
			
				DefaultMutableTreeNode select = (DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
				
				// The panels are filled only when the location has a logger and the selection is
				// the location node itself (its parent is the root) or the logger node below it;
				// selecting the base-level child clears them.
				if (location.hasAcousticLogger() &&
					select.getParent() != null  && 
					(select.getParent().equals(this.rootNode) || this.isAcousticLogger(select)) 
				){
										
					// The value list and the chart each request the measured values map with the
					// same arguments.
					GuiValueList.getInstance().setPanel(new GuiValueListPanel(
									location.getAcousticLogger().getMeasuredValuesMap(this.dis, 14),
									this.dis, 
									location.getAcousticLogger().getSerialNumber(),
									location.getAcousticLogger().getDayVersion()));
					
					AcousticLogger logger = location.getAcousticLogger();
					
					// The logger is refreshed from the datastore before the chart reads it, so the
					// chart and its low and high texts show stored state.
					ProgramProperties.getInstance().getPersistenceManager().refresh(logger);
					LoggerChart chart = 
						new LoggerChart(logger.getMeasuredValuesMap(
								this.dis,
								14),
								this.dis, 
								logger.getSerialNumber(),
								logger.getDayVersion());				
					chart.setActualLowText(logger.getCurrentLow());
					chart.setActualHightText(logger.getCurrentHigh());
					GuiChart.getInstance().setPanel(chart);
				}else{
					GuiValueList.getInstance().clearPanel();
					GuiChart.getInstance().clearPanel();
				}
				// first is true only when there was no previous lead path, that is, on the very
				// first selection.
				boolean first = false;
				if(e.getOldLeadSelectionPath() == null){
					first = true;
				}
				LocationEventMulticaster.getInstance().selectLocation(
						new SelectLocationEvent(this, 
												265987, 
												location, first));
			}
		}else{
			// Reached for nodes that are neither a location nor directly under one: a logger node
			// under the root, or others such as the root or a logger's detail children.
			if(this.getSelectionCount() > 0 &&	
			   this.isAcousticLogger((DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent())){
				AcousticLogger logger = 
					(AcousticLogger) ((DefaultMutableTreeNode)e.getNewLeadSelectionPath().
																			getLastPathComponent()).
																			getUserObject();
				if(logger != null){
					GuiValueList.getInstance().setPanel(new GuiValueListPanel(
							logger.getMeasuredValuesMap(this.dis, 14),
							this.dis, logger.getSerialNumber(), logger.getDayVersion()));
					GuiChart.getInstance().setPanel(
							new LoggerChart(
									logger.getMeasuredValuesMap(
											this.dis, 
											14),
											this.dis, 
											logger.getSerialNumber(),
											logger.getDayVersion()));
					
					// A logger that reports a location in this district but sits under the root is
					// matched by scanning the district's locations against the logger's measured
					// values. The first location that has a value in this district fires the
					// event; when no value matches, no event fires at all.
					if(logger.hasLocation(this.getDistrict())){
						
						boolean flag = false;
						Iterator iter = this.getDistrict().getLocations().values().iterator();
						
						// flag stops the outer loop after the first match; result stops the inner
						// scan once a value for the current location is found.
						while (iter.hasNext() && !flag) {
							boolean result = false;
							
							Location location = (Location) iter.next();
							MeasuredValue val = null;
							
							Iterator iterVal =
								logger.getMeasuredValuesMap(this.dis, 14).values().iterator();
							
							while (iterVal.hasNext() && result == false) {
								val = (MeasuredValue) iterVal.next();
								
								if(val.hasDistrict() && 
								   val.getDistrict().equals(this.getDistrict()) &&
								   val.hasLocation() &&
								   val.getLocation().equals(location)){
									result = true;
								}
							}							
							
							if(result == true){
								boolean first = false;
								if(e.getOldLeadSelectionPath() == null){
									first = true;
								}
								LocationEventMulticaster 
									.getInstance().selectLocation(
											new SelectLocationEvent(this, 
																	265987, 
																	location, first));
								flag = true;
							}
						}
					}else{
						// A logger without a location here selects no location, which listeners
						// receive as a null location.
						boolean first = false;
						if(e.getOldLeadSelectionPath() == null){
							first = true;
						}
						LocationEventMulticaster.getInstance().selectLocation(
								new SelectLocationEvent(this, 
														265987, 
														null, first));
					}
				}
			}else{
				// Any other node, or an empty selection, clears both panels and sends a null
				// location.
				GuiValueList.getInstance().clearPanel();
				GuiChart.getInstance().clearPanel();
				boolean first = false;
				if(e.getOldLeadSelectionPath() == null){
					first = true;
				}
				LocationEventMulticaster.getInstance().selectLocation(
						new SelectLocationEvent(this, 
												265987, 
												null, first));
			}
		}
	}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		
		// Modifiers are compared with ==, so a left click with any modifier key held matches none
		// of the left-click cases.
		int mod 		  = e.getModifiers();
		TreePath selectionPath = this.getSelectionPath();
		
		//Linksklick ohne vorhandene Selection
		if( (mod == InputEvent.BUTTON1_MASK) && (e.getClickCount() == 1) && (selectionPath == null)) {

			// The hit test uses a point 30 pixels to the right of the click; -1 means no row lies
			// there, and the selection is left untouched.
			int row = this.getRowForLocation(e.getX() + 30, e.getY());
		
			if(row > -1){
				this.setSelectionRow(row);
			}

		}else{
			
			// Also reached for right clicks, double clicks and whenever a selection exists. In the
			// left single-click case selectionPath is non-null here, because the first branch took
			// the null case.
			TreePath clickedPath = this.getPathForLocation(e.getX() + 30, e.getY());
			
			//Linksklick auf einen anderen als den selektierten Pfad
			if( (mod == InputEvent.BUTTON1_MASK) && 
				(e.getClickCount() == 1) && 
				(clickedPath != null)		&& 
				!selectionPath.equals(clickedPath)){
				
				this.clearSelection();
				this.setSelectionPath(clickedPath);
			} 
		}
		//Einfacher Linksklick beendet das Editieren der Zelle
		if( (mod == InputEvent.BUTTON1_MASK) && (e.getClickCount() == 1)) {
			// Any plain single left click ends editing and discards the edited value.
			this.getCellEditor().cancelCellEditing();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent arg0) {
		mouseReleased(arg0); // unter X11 ist das Druecken der Popup-Ausloeser
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		
		// strg is tested separately from mod, so the Control key changes the enabled items only
		// inside the right-click branch.
		int     mod    = e.getModifiers();
		boolean strg   = e.isControlDown();  
		
		//Rechtsklick
		if( (mod == InputEvent.BUTTON3_MASK) ||
			(mod == (InputEvent.BUTTON3_MASK | InputEvent.CTRL_MASK))//BUTTON3_MASK UND CTRL_MASK
		){
			//Zeile unter dem Mauszeiger selektieren
			this.setSelectionRow(this.getRowForLocation( e.getX(), e.getY() ) );
			
			// All four actions are reset before the ones that fit the newly selected node are
			// enabled.
			this.createLocation.setEnabled(false);
			this.deleteLocation.setEnabled(false);
			this.deleteLogger.setEnabled(false);
			this.correctLogger.setEnabled(false);
			
			TreePath selectionPath = null;
			if(!this.isSelectionEmpty()){
				selectionPath = this.getSelectionPath();
					DefaultMutableTreeNode selected = 
							(DefaultMutableTreeNode)selectionPath.getLastPathComponent();		
					
					if(selected != null){
						
						// For a location with a logger, Control enables deleting the logger; for a
						// location without a logger, deleting the location is enabled.
						if(this.isLocation(selected)){
							if(( (Location)selected.getUserObject()).hasAcousticLogger()) {
								if(strg) {									
									deleteLogger.setEnabled(true);

								}else {															
									deleteLocation.setEnabled(false);								
								}						
							}
							else {
								deleteLocation.setEnabled(false);
								deleteLocation.setEnabled(true);
							}
						}
						
						// The root holds the District, so a right click on the root enables
						// creating a location.
						if(this.isDistrict(selected)){
							createLocation.setEnabled(true);
						}
						
						// A logger without a location in this district may become a location, and
						// with Control it may also be corrected; a logger that already has a
						// location gets neither action.
						if(this.isAcousticLogger(selected) ){
							if(!((AcousticLogger)selected.getUserObject()).hasLocation(dis)) {
								this.createLocation.setEnabled(true);
								
								if(strg){
									correctLogger.setEnabled(true);
								}
							}else {
								correctLogger.setEnabled(false);
								createLocation.setEnabled(false);
							}
						}
	
						
						// The enabling above runs on both press and release, since mousePressed
						// forwards here; only the event the platform reports as popup trigger
						// opens the menu.
						if (e.isPopupTrigger()){
							this.popmen.show( (JComponent)e.getSource() , e.getX(), e.getY() ); 						
						}
					}
			}
		}
	}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent arg0) { }

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent arg0) {
	}
	
	/**
	 * Breadth-first search from parent, parent itself included; returns the first node whose user
	 * object equals dep, or null. dep must not be null, because equals is called on it.
	 */
	private DefaultMutableTreeNode getLocation(DefaultMutableTreeNode parent, Location dep){
		DefaultMutableTreeNode search = null;
		
		Enumeration enu = parent.breadthFirstEnumeration();
		
		while (enu.hasMoreElements()) {
			DefaultMutableTreeNode dMTN = (DefaultMutableTreeNode) enu.nextElement();
			
			if(dep.equals(dMTN.getUserObject())){
				search = dMTN;
				break;
			}
		}
		
		return search;
	}
	
	/**
	 * Collects loggers in tree order: for each non-leaf direct child of the root, either the
	 * logger itself or the logger of its location. Deeper nodes are visited by the enumeration but
	 * skipped by the parent test, so the result follows the tree's current sort.
	 */
	public Collection<AcousticLogger> getSortedAcousticLogger(){
		Collection<AcousticLogger> collection = new LinkedList<AcousticLogger>();
		
		Enumeration enu = rootNode.breadthFirstEnumeration();
		
		while (enu.hasMoreElements()) {
			DefaultMutableTreeNode dMTN = (DefaultMutableTreeNode) enu.nextElement();
			
			if(!dMTN.isLeaf() && dMTN.getParent() == rootNode){
				if(dMTN.getUserObject() instanceof AcousticLogger) {
					collection.add((AcousticLogger)(dMTN.getUserObject()));
				}else if(dMTN.getUserObject() instanceof Location &&
						 ((Location)dMTN.getUserObject()).hasAcousticLogger()) {
					collection.add(
							((Location)
									(dMTN.getUserObject())).getAcousticLogger());
				}
			}
		}
		
		return collection;
	}
	
	/**
	 * The same breadth-first search as the Location overload, but it matches location nodes by
	 * name; returns the first match or null.
	 */
	public DefaultMutableTreeNode getLocation(DefaultMutableTreeNode parent, String depName){
		DefaultMutableTreeNode search = null;
		
		Enumeration enu = parent.breadthFirstEnumeration();
		
		while (enu.hasMoreElements()) {
			DefaultMutableTreeNode dMTN = (DefaultMutableTreeNode) enu.nextElement();
			if(this.isLocation(dMTN) && 
			   ( (Location) dMTN.getUserObject() ).getName().equals(depName)){
				search = dMTN;
				break;
			}
		}
		
		return search;
	}
	
	/**
	 * Locations are sorted by their natural order and each gets a base-level child first, so a
	 * logger attached later becomes the second child, which getLogger relies on.
	 */
	private void addElements(District dis){
		Collection allDep = dis.getLocations().values();
		ArrayList list = new ArrayList(allDep);
		Collections.sort(list);
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Location currentLocation = (Location) iter.next();
			DefaultMutableTreeNode defMutTreeNode = this.addObject(
								this.rootNode, currentLocation, true, true);		

//		basislevel
			this.addObject(defMutTreeNode, new Integer(currentLocation.getBaseLevel()) , false, false);
		}
		
		Iterator iterator = dis.getAcousticsLogger().values().iterator();
		
		while (iterator.hasNext()) {
			AcousticLogger logger = (AcousticLogger) iterator.next();
			DefaultMutableTreeNode node = null;
			
			// For a logger placed in this district, its measured values choose the location node.
			// The loop does not stop at a match, so the last value in iteration order that belongs
			// to this district and has a location decides; if no node is found, the logger goes
			// under the root.
			if(logger.hasLocation(dis)){
				Iterator valIterator = logger.getMeasuredValuesMap(dis, 1).values().iterator();
				MeasuredValue val    = null;
				
				while (valIterator.hasNext()) {
						val = (MeasuredValue) valIterator.next();
						
						if( val.hasDistrict() && 
							val.getDistrict().equals(dis) &&
							val.hasLocation()){
							node = this.getLocation(this.rootNode, val.getLocation());
						}
				}
				
				// Each branch refreshes the logger from the persistence manager before its fields
				// are copied into detail nodes.
				if(node != null){
					ProgramProperties.getInstance().getPersistenceManager().refresh(logger);
					this.addLogger(node, logger, false);
				}else{
					ProgramProperties.getInstance().getPersistenceManager().refresh(logger);
					this.addLogger(this.rootNode, logger, false);
				}
			}else{
				ProgramProperties.getInstance().getPersistenceManager().refresh(logger);
				// Loggers without a location in this district go under the root and are scrolled
				// into view.
				this.addLogger(this.rootNode, logger, true);
			}
		}
	}
	
	/**
	 * Builds a logger node whose children have fixed positions: 0 serial number, 1 reception time,
	 * 2 deployment time, 3 to 9 status texts, values and validity, 10 the further-districts node.
	 */
	private void addLogger(DefaultMutableTreeNode node, AcousticLogger logger, boolean mitGoto){
		DefaultMutableTreeNode alNode = this.addObject(node, logger, mitGoto, true);
		
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		
		// Seriennummer
		this.addObject(alNode, new Integer( logger.getSerialNumber() ), false, false);
	
//		Zeitpunkt des letzten Funkauslesens
		if(logger.getDateTimeReciver() != null){
			this.addObject(alNode, logger.getDateTimeReciver(), false, false);
		}else{
			// A missing time is shown as the current time, so the child count and positions stay
			// the same.
			this.addObject(alNode, new Date(), false, false);
		}

//		Einsatzzeitpunkt
		if(logger.getTimeLogger()!=null){
			this.addObject(alNode, logger.getTimeLogger(), false, false);
		}else{
			this.addObject(alNode, new Date(), false, false);
		}
		

//		Statuswerte
		this.addObject(alNode, new String("Status Leck: " + logger.getStatusLeak()), false, false);
		this.addObject(alNode, new String("Status Verstärkung: " + logger.getStatusReinforcement()), false, false);
		this.addObject(alNode, new String("Tage seit 2000: " + logger.getDaysSince2000()), false, false);
		this.addObject(alNode, new String(""+logger.getCurrentHigh()), false, false);
		this.addObject(alNode, new String(""+logger.getCurrentLow()), false, false);
		this.addObject(alNode, new String(""+logger.getBaseLevel()), false, false);
		this.addObject(alNode, new String(""+logger.isValid()), false, false);
		
//	 richte ein AL ein wo man zeigt weiter bezirke an die diesem logger zugewiesen worden sind 
		this.addObject(alNode, new String("weitere Bezirke") , false, true);
		// Index 10 is the further-districts node because exactly ten children are added before it;
		// adding or removing a detail child above means changing this index.
		DefaultMutableTreeNode assigned = 
			(DefaultMutableTreeNode)model.getChild(alNode, 10);
		
		
		// A null array adds nothing; each assigned district name becomes a leaf under that node.
		String[] disLocations = logger.getAssignedDistricts();
		if(disLocations != null) {
			for(int i = 0;i < disLocations.length;i++) {
				this.addObject(assigned,disLocations[i],false,false);
			}
		}

		
	}
	
	/**
	 * True when the logger reports a location in this district; otherwise only loggers directly
	 * under the root are compared, not loggers nested under locations.
	 */
	public boolean containDistrictThisLogger(AcousticLogger logger){
		if(logger.hasLocation(getDistrict())) {
			return true;
		}else {
			
			DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) getModel().getRoot();
	        
			for(int i=0; i < defaultMutableTreeNode.getChildCount(); i++){
//				nur ein AcousticLogger wenn es einzelner im Wurzelknoten ist also fals im Standort befindlich liegt es an der
//				Standortposition
				if(isAcousticLogger((DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i))){
					if(logger.equals( ((DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i)).getUserObject() )){
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Looks only at root children: for a location node it checks the second child (index 1, after
	 * the base level), otherwise a logger node itself. Returns the node with the given serial
	 * number, or null when none matches.
	 */
	public DefaultMutableTreeNode getLogger(int serialNumber){
//		nur im Wurzelknoten und in den Standortknoten suchen
		DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) getModel().getRoot();
        
		for(int i=0; i < defaultMutableTreeNode.getChildCount(); i++){
			
//			Standortknoten: der Logger liegt an zweiter Stelle
			if(isLocation((DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i))){
				
				if(defaultMutableTreeNode.getChildAt(i).getChildCount() > 1 &&
//				 das Object An der Stelle ist ein AcutsicLogger	
				   isAcousticLogger((DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i).getChildAt(1)) &&
//				   prüfen ob es die SN ist.				
				   ( (AcousticLogger)
						( (DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i).getChildAt(1) ).getUserObject() ).
																						getSerialNumber() == serialNumber){
					
					return (DefaultMutableTreeNode 
							)defaultMutableTreeNode.getChildAt(i).getChildAt(1);
				}
			}else if(isAcousticLogger((DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i))){
				if(( (AcousticLogger) ( (DefaultMutableTreeNode)defaultMutableTreeNode.getChildAt(i) ).
																		getUserObject() ).
																		getSerialNumber() == serialNumber){
					return (DefaultMutableTreeNode)
							defaultMutableTreeNode.getChildAt(i);
				}

			}
		}
		
		return null;
	}
	
	/**
	 * Rebuilds all nodes from the current district on the event dispatch thread; from any other
	 * thread invokeAndWait blocks the caller until the rebuild and panel clearing are done.
	 */
	public void repaintTree(){
		if(SwingUtilities.isEventDispatchThread()){
			if(this.rootNode != null){
				if(this.dis != null){
					// Nodes are removed without model events, so the view is brought up to date
					// with updateUI rather than by model notifications.
					this.removeNodeChildren(rootNode);
					this.updateUI();
					this.addElements(this.dis);
				}
			}
			this.updateUI();
			GuiValueList.getInstance().clearPanel();
			GuiChart.getInstance().clearPanel();
			GuiDetail.getInstance().clearPanel();
		}else{
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						if(DistrictTree2.this.rootNode != null){
							if(DistrictTree2.this.dis != null){
								DistrictTree2.this.removeNodeChildren(DistrictTree2.this.rootNode);
								DistrictTree2.this.updateUI();
								DistrictTree2.this.addElements(DistrictTree2.this.dis);
							}
						}
						DistrictTree2.this.updateUI();
						GuiValueList.getInstance().clearPanel();
						GuiChart.getInstance().clearPanel();
						GuiDetail.getInstance().clearPanel();
					}});
			} catch (InterruptedException e) {
				// An interruption, or an exception thrown inside the rebuild, is logged and not
				// rethrown.
				ProgramProperties.getInstance().loggException("DistrictTree2 repaintTree",e);
			} catch (InvocationTargetException e) {
				ProgramProperties.getInstance().loggException("DistrictTree2 repaintTree",e);
			}
		}
	}
	/**
	 * Swaps in the given district and rebuilds, but only when a district was already set; unlike
	 * the no-argument overload it leaves the value list, chart and detail panels as they are.
	 */
	public void repaintTree(final District dis){
		if(SwingUtilities.isEventDispatchThread()){
			if(this.rootNode != null){
				if(this.dis != null){
					this.dis = dis;
					this.removeNodeChildren(rootNode);
					this.updateUI();
					this.addElements(this.dis);
				}
			}
			this.updateUI();
		}else{
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						if(DistrictTree2.this.rootNode != null){
							if(DistrictTree2.this.dis != null){
								DistrictTree2.this.dis = dis;
								DistrictTree2.this.removeNodeChildren(DistrictTree2.this.rootNode);
								DistrictTree2.this.updateUI();
								DistrictTree2.this.addElements(DistrictTree2.this.dis);
							}
						}
						DistrictTree2.this.updateUI();
					}});
			} catch (InterruptedException e) {
				ProgramProperties.getInstance().loggException("DistrictTree2 repaintTree",e);
			} catch (InvocationTargetException e) {
				ProgramProperties.getInstance().loggException("DistrictTree2 repaintTree",e);
			}
		}
	}
	
	/**
	 * Empties a subtree depth-first, starting from the last child: a child that still has children
	 * is emptied first and then removed as a leaf on the next pass. removeFromParent bypasses the
	 * model, so callers must refresh the view themselves.
	 */
	protected void removeNodeChildren(DefaultMutableTreeNode node){
	    
	    while(node.getChildCount() > 0){
	        DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getLastChild();
	        if(child.isLeaf()){
	            child.removeFromParent();
	        }else{
	            removeNodeChildren(child);
	        }
	    }
	}
	
	public void updateData(){
	}
	
	public District getDistrict(){
		return this.dis;
	}
	
	/**
	 * Insets in tree coordinates that mark a band margin pixels deep inside the parent's visible
	 * area. Example: tree bounds (0,-100,200,800) in a parent of (0,0,200,300) give top
	 * 0+100+12=112 and bottom 800-300-0-100+12=412, so tree y 100 to 112 and 388 to 400, the top
	 * and bottom 12 visible pixels, start autoscrolling; left and right are 12.
	 */
	public Insets getAutoscrollInsets(){
		Rectangle outer = this.getBounds();
		Rectangle inner = this.getParent().getBounds();
		
		return new Insets (inner.y - outer.y + margin, inner.x - outer.x + margin, 
							outer.height - inner.height - inner.y + outer.y + margin, 
							outer.width - inner.width - inner.x + outer.x + margin);
	}
	
	/**
	 * pt is in tree coordinates and outer.y is the tree's offset in its parent, so pt.y + outer.y
	 * is the distance from the visible top. Example: pt.y 105 with outer.y -100 gives 5, which is
	 * at most 12, so the row above the pointer is scrolled in, or row 0 when the pointer is on row
	 * 0; otherwise the next row below is scrolled in unless the pointer is on the last row.
	 */
	public void autoscroll(Point pt){
		int row = this.getRowForLocation(pt.x, pt.y);
		Rectangle outer = this.getBounds();
		
		if(pt.y + outer.y <= margin){
//			Need to scroll up
			if( row < 1){
				row = 0;
			}else{
				row -= 1;
			}
		}else{
//			Need to scroll down
			if(row < this.getRowCount() - 1){
				row +=1;
			}
		}
		
		this.scrollRowToVisible(row);
	}

	/**
	 * These type tests return false for a null node or a null user object, so callers may pass
	 * getParent() of the root.
	 */
	public boolean isDistrict(DefaultMutableTreeNode dNode){
		
		if(dNode != null){
			Object   obj = dNode.getUserObject();

			if(obj != null && obj instanceof District){
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isLocation(DefaultMutableTreeNode dNode){
		if(dNode != null){
			Object   obj = dNode.getUserObject();
		
			if (obj != null && obj instanceof Location){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A logger node is recognised by its user object, whether it sits under the root or under a
	 * location.
	 */
	public boolean isAcousticLogger(DefaultMutableTreeNode dNode){
		if(dNode != null){
			Object   obj = dNode.getUserObject();
		
			if (obj != null && obj instanceof AcousticLogger){
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Each radio item stores its correction in its own transaction; propagateDirty and
	 * calculateLeakState then each run in their own transaction, so three commits follow one
	 * another for each choice.
	 */
	private class EvaluationCorrectionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == hundred){
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
				dis.setEvaluationCorrection(0);
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
				propagateDirty(dis);
				this.calculateLeakState(dis);
			}
			if(e.getSource() == ninety){
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
				dis.setEvaluationCorrection(4);
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
				propagateDirty(dis);
				this.calculateLeakState(dis);
			}
			if(e.getSource() == eighty){
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
				dis.setEvaluationCorrection(8);
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
				propagateDirty(dis);
				this.calculateLeakState(dis);
			}
			if(e.getSource() == seventy){
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
				dis.setEvaluationCorrection(12);
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
				propagateDirty(dis);
				this.calculateLeakState(dis);
			}
			if(e.getSource() == sixty){
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
				dis.setEvaluationCorrection(16);
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
				propagateDirty(dis);
				this.calculateLeakState(dis);
			}
			if(e.getSource() == fifty){
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
				dis.setEvaluationCorrection(20);
				ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
				propagateDirty(dis);
				this.calculateLeakState(dis);
			}
			// Afterwards the create and delete actions are disabled.
			createLocation.setEnabled(false);
			deleteLocation.setEnabled(false);
			deleteLogger.setEnabled(false);
		}
		/**
		 * Marks the evaluationCorrection field dirty on the district referenced by every location
		 * and by every measured value of each logger, then refreshes through the persistence
		 * manager and commits.
		 */
		private void propagateDirty(District district) {
			ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
			for (Location location : district.getLocations().values()){
				JDOHelper.makeDirty(location.getDistrict(), "evaluationCorrection");
			}
			Iterator iter_acl=district.getAcousticsLogger().values().iterator();
			while (iter_acl.hasNext()){
				AcousticLogger logger=(AcousticLogger) iter_acl.next();
				for (MeasuredValue val : logger.getMeasuredValuesMap(district, 1).values()){
					JDOHelper.makeDirty(val.getDistrict(), "evaluationCorrection");
				}
			}
			
			ProgramProperties.getInstance().getPersistenceManager().refreshAll();
			ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
		}
		/**
		*	Berechnet den Zustand aller Standorte des Bezirks neu
		*/
		protected void calculateLeakState(District dist){
			// Recalculates every location that has both a logger and a position, using its base
			// level, the district's current correction and the logger's day version; other
			// locations keep their colour.
			ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
			CalculateLocationState cls;
			Location loc;
			District district=dist;
			Collection<Location> locations=district.getLocations().values();
			Iterator iter=locations.iterator();
			Color tmpColor;
			while(iter.hasNext()){
				loc=(Location)iter.next();
				if (!loc.hasAcousticLogger()||!loc.hasPosition()) continue;
				tmpColor=loc.getColor();
				cls=new CalculateLocationState();
				loc.setColor(cls.calculateState(loc, loc.getBaseLevel(), district.getEvaluationCorrection(), loc.getAcousticLogger().getDayVersion()));
				// An event fires only when the colour was unset before or differs from the new
				// one, so unchanged locations trigger no update.
				if(tmpColor==null)
					LocationEventMulticaster.getInstance().calculateLocationState(
							new CalculateLocationStateEvent(this,65978,loc));
				else if (!(tmpColor.equals(loc.getColor())))
					LocationEventMulticaster.getInstance().calculateLocationState(
						new CalculateLocationStateEvent(this,65978,loc));
			}
			ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
		}
	}

	/**
	 * Selects the radio item for a stored correction; any value other than 0, 4, 8, 12, 16 or 20
	 * falls back to 100%. Example: 12 selects the 70% item.
	 */
	private void setEvaluationCorrectionItem(final int evaluationCorrection){
			switch (evaluationCorrection){
			case 0:
				hundred.setSelected(true);
				break;
			case 4:
				ninety.setSelected(true);
				break;
			case 8:
				eighty.setSelected(true);
				break;
			case 12:
				seventy.setSelected(true);
				break;
			case 16:
				sixty.setSelected(true);
				break;
			case 20:
				fifty.setSelected(true);
				break;
			default:
				hundred.setSelected(true);
				break;
			}
	}
	
	/**
	 * Builds a new location key "Standort N" from the district's counter and keeps drawing further
	 * numbers until the key is not in the locations map. Example: if the counter yields 3 and
	 * "Standort 3" already exists, the next value is tried. Each call advances the counter at
	 * least once.
	 */
	protected String checkAndGererateKey(){
		String result = "Standort " + this.getDistrict().incrementNumCreateedLocations();
		boolean quit=false;
		
		do {
			// An empty map accepts the first key without checking.
			if(getDistrict().getLocations().isEmpty()) {
				quit = true;
			}else {
				if(getDistrict().getLocations().containsKey(result)){
					result = "Standort " + this.getDistrict().incrementNumCreateedLocations();
				}else {
					quit = true;
				}
			}
			
		}while (quit == false);
		
		return result;
	}

	/**
	 * Returns the logger of a selected logger node, or of a selected location that has one;
	 * returns null for no selection, for the root and for any other node.
	 */
	public AcousticLogger getSelectedLogger() {		
		TreePath selectionPath = this.getSelectionPath();
		
		if(selectionPath!=null) {
		
		if(!(selectionPath.getLastPathComponent().equals(this.getModel().getRoot()))) {
			
			DefaultMutableTreeNode defaultMutableTreeNode = 
				(DefaultMutableTreeNode)selectionPath.getLastPathComponent();
		
			if(isAcousticLogger(defaultMutableTreeNode)) {
				return (AcousticLogger)defaultMutableTreeNode.getUserObject();
			}else if(isLocation(defaultMutableTreeNode )) {
				Location loc = ((Location)defaultMutableTreeNode.getUserObject());
				
				if(loc.hasAcousticLogger()) {
					return loc.getAcousticLogger();
				}else {
					return null;
				}
			}else return null;
		}else return null;
		}else return null;
		
	}
	
	/**
	 * Drops all nodes without model events and also removes the tree's child components, which
	 * include the popup added in initPopup.
	 */
	public void clear(){
		removeNodeChildren(rootNode);
		this.removeAll();
	}

	public void sort(int compareState) {
	
		// The cell editor is set in the constructor, so getCellEditor is not null here.
		this.getCellEditor().cancelCellEditing();
		
		this.removeNodeChildren(rootNode);

		// 0 und 2: nach Loggern sortieren, sonst nach Standorten
		if(compareState == SelectedDistrictSortableTableModelInterface.SORT_BY_SERIAL_NUMBER ||
		   compareState == SelectedDistrictSortableTableModelInterface.SORT_BY_RECIVING_TIME){
			
			// In the logger orders each placed logger brings its own location node, filled as in
			// addElements. Locations without a logger do not appear, a placed logger whose
			// location lookup returns null is left out, and unplaced loggers go to the root in
			// sorted order.
			ArrayList list = new ArrayList(dis.getAcousticsLogger().values());
			
			
			DisTreeComperator dtc = new DisTreeComperator();
			dtc.setCompareState(compareState);
			
			Collections.sort(list, dtc);
			
			Iterator iter = list.iterator();
			
			while (iter.hasNext()) {
				AcousticLogger logger = (AcousticLogger) iter.next();
								
				if(logger.hasLocation(dis)){
					Location dep = logger.getLocation(dis);
					if(dep != null){
						DefaultMutableTreeNode defMutTreeNode = this.addObject(this.rootNode, dep, true, true);		
						this.addObject(defMutTreeNode, 
									   new Integer(dep.getBaseLevel()) , false, false);
						
						this.addLogger(defMutTreeNode, logger, false);				
					}
				}else{
					this.addLogger(this.rootNode, logger, false);
				}
			}
			
		}else{			
			ArrayList list = new ArrayList(dis.getLocations().values());
			
			DisTreeComperator dtc = new DisTreeComperator();
			dtc.setCompareState(compareState);
			
			Collections.sort(list, dtc);
			
			// For the leak-state order the comparator's ascending result is reversed.
			if(compareState == SelectedDistrictSortableTableModelInterface.SORT_BY_LEAK_STATE){
				Collections.reverse(list);
			}
			
			Iterator iter = list.iterator();
			
			while (iter.hasNext()) {
				Location dep = (Location) iter.next();
				DefaultMutableTreeNode defMutTreeNode = this.addObject(this.rootNode, dep, true, true);		
		
//				basislevel
				this.addObject(defMutTreeNode, new Integer(dep.getBaseLevel()) , false, false);
			}
			
			// Loggers are attached as in addElements, but without first being refreshed from the
			// persistence manager.
			Iterator iterator = dis.getAcousticsLogger().values().iterator();
			
			while (iterator.hasNext()) {
				AcousticLogger logger = (AcousticLogger) iterator.next();
				DefaultMutableTreeNode node = null;
				
				if(logger.hasLocation(dis)){
					Iterator valIterator = logger.getMeasuredValuesMap(dis, 1).values().iterator();
					
					MeasuredValue val = null;
					
					while (valIterator.hasNext()) {
							val = (MeasuredValue) valIterator.next();
							
							if( val.hasDistrict() && 
								val.getDistrict().equals(dis) &&
								val.hasLocation()){
								node = this.getLocation(this.rootNode, val.getLocation());
							}
					}
					
					if(node != null){
						this.addLogger(node, logger, false);
					}else{
						this.addLogger(this.rootNode, logger, false);
					}
				}else{
					// Unplaced loggers are scrolled into view, as in addElements.
					this.addLogger(this.rootNode, logger, true);
				}
			}
		}
		// Die Knoten wurden ohne Meldung an das Modell entfernt: Ansicht neu aufbauen
		this.treeModel.reload();
	}
}
