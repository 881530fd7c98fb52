package View.GuiMoveMeasurement;

import Model.AcousticLogger;
import Model.District;
import Model.Location;
import Model.MeasuredValue;
import Model.Properties.ProgramProperties;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import kodo.query.KodoQuery;

/**
 * tree for the frame to right moving or copy the values
 */
public class TreeAZA extends JTree implements TreeSelectionListener {

 	/**
 	 * treenode for the tree
 	 */
	private DefaultMutableTreeNode rootNode;
	
    /**
     * locations that moved from archive
     */
	private MeasuredValue[] movedValue;
    
    /**
     * districtInterface toi tree
     */
    private DistrictAndTrashChoosenInterface choosenInterface;

    /**
     * Constructor of Tree for Archive
     * 
     * @param movedValue District that moved can in the tree copied or moved
     * @param trash trash only displayed
     * @param districtInterface action performend when disctrict or trash chosen
     * @param rootString root name of tree
     * @param treeRendererString string that selected the built treecellrenderer
     */
    public TreeAZA(MeasuredValue[] movedValue, boolean trash, DistrictAndTrashChoosenInterface districtInterface, String rootString, String treeRendererString){
    	// With trash true, the Trash singleton becomes the first top-level node. Projects are
    	// added afterwards through addProject.
    	super();
    	choosenInterface = districtInterface;
    	// location that must moved
    	this.movedValue = movedValue;
    	// created tree in right mode
    	rootNode = new DefaultMutableTreeNode(rootString);
    	this.setRowHeight(30);
    	this.setEditable(false);
      	this.setModel(new DefaultTreeModel(rootNode));
      	// build renderer
      	TreeRendererAZA treeRenderer = new TreeRendererAZA(treeRendererString);
      	this.setCellRenderer(treeRenderer);
      	// add treeselectionListener
      	this.addTreeSelectionListener(this);
      	// add trash or not
      	if(trash){
      		addTrash(Trash.getInstance());
      	}
      	
    }
    
    /**
     * method to set new location that must copied or moved
     * 
     * @param moved new location that must copied or moved
     */
    public void setMeasuredValue(MeasuredValue[] moved){
    	// Removing a project's children makes it a leaf again, which valueChanged needs in order
    	// to load its districts anew on the next selection.
    	this.movedValue = moved;
    	
    	//remove the current loggers in district 
        // and collapse the project in tree
        Enumeration enumerationCollapse = ((DefaultMutableTreeNode)this.getModel().getRoot()).breadthFirstEnumeration();
        DefaultMutableTreeNode node;
        // The enumeration always yields at least the root, so the first nextElement cannot fail.
        do{
        	node = (DefaultMutableTreeNode)enumerationCollapse.nextElement();
	    	
	    	if(!node.isLeaf() && !node.isRoot()){
	    		this.collapsePath(new TreePath(node.getPath()));
	    		node.removeAllChildren();
	    	}
        }while(enumerationCollapse.hasMoreElements());
    
    	this.clearSelection();
		this.updateUI();
    	node = null;
      	enumerationCollapse = null;
    } 
   
    /**
     * method to get the value that moved or copied
     * 
     * @return value that moved or copied
     */
    public MeasuredValue[] getMeasuredValue(){
    	return this.movedValue;
    }
   
    /**
     * method to add the project in tree
     * 
     * @param project prject that must added in tree
     */
    public void addProject(Project project){
    	if(project != null){
    		// Each call appends a new node, so adding the same project twice gives two nodes.
    		addObject((DefaultMutableTreeNode)this.getModel().getRoot(), project, true, true);
    	}
    }

    /**
     * method to add the trash object in treemodel to can simple deleted the measurement
     * 
     * @param trash object of Trash
     */
    private void addTrash(Trash trash){
    	if(trash != null){
    		addObject((DefaultMutableTreeNode)this.getModel().getRoot(), trash, true, true);
    	} 
    }
    
    /**
     * method to add a district
     * 
     * @param project Treenode of project that must added location
     * @param district District that must added in treemodel
     * @param select if the new node must selected
     */
    public void addDistrict(DefaultMutableTreeNode project, District district, boolean select){
    	if(project != null && district != null){
    		addObject(project, district, select, true);         
    	}
    }

    /**
     * method to add a location in a project
     * 
     * @param project project that must added location
     * @param location Location to be added in treemodel
     * @param select if the new node must selected
     */
    public void addLocation(DefaultMutableTreeNode project, Location location, boolean select){
    	if(project != null && location != null){
    		addObject(project, location, select, true);
    	}
    }
    
    /**
     * method to add a acoustiscLogger in a project
     * 
     * @param project project of acousticLogger
     * @param acousticLogger AcousticLogger that must added in treemodel
     * @param select if the new node must selected
     */
    public void addAcousticLogger(DefaultMutableTreeNode project, AcousticLogger acousticLogger, boolean select){
    	if(project != null && acousticLogger != null){
    		addObject(project, acousticLogger, select, true);
    	}
    }

    /**
     * method to get a Project in Tree
     * 
     * @param projectProject a project form interface that is used that the names are equal
     * @return projectNode that is the node of project
     */
    public DefaultMutableTreeNode getProject(Project projectProject){
    	// Matches by equals on the user object, which for Project means the same instance.
    	// getProject(String) matches by name instead.
    	return getNode((DefaultMutableTreeNode)this.getModel().getRoot(),projectProject);
    }

    /**
     * method to return a projectnode by name
     * 
     * @param projectname name of a project
     * @return projectnode
     */
    public DefaultMutableTreeNode getProject(String projectname){
    	Enumeration enumer = ((DefaultMutableTreeNode)this.getModel().getRoot()).children();
    	while(enumer.hasMoreElements()){
    		DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumer.nextElement();
    		if(isProject(node) && ((Project)node.getUserObject()).getProjectName().equals(projectname)){
    			return node;
    		}
    	}
    	return null;
    }
    
    /**
     * method to get a District of a project
     * 
     * @param district District that is use to get the treenode of the locations
     * @return disctrictNode that is the node of districts
     */
    public DefaultMutableTreeNode getDistrict(District district){
    	return getNode((DefaultMutableTreeNode)this.getModel().getRoot(), district);
    }

    /**
     * method that gets the node in treemodel
     * 
     * @param root root of treemodel
     * @param userobject object of treemode must be found
     * @return node of treemodel
     */
    private DefaultMutableTreeNode getNode(DefaultMutableTreeNode root, Object userobject){
    	
    	DefaultMutableTreeNode object = null;
		
        DefaultMutableTreeNode wantedNode = null;
        // Breadth-first search in which the first match wins. Returns null when nothing matches.
        // userobject must not be null.
        Enumeration enumer = root.breadthFirstEnumeration();
        do{
	        object = (DefaultMutableTreeNode)enumer.nextElement();
	        if(userobject.equals(object.getUserObject())){
	        	wantedNode = object;
	        	break;
	        }
        }while(enumer.hasMoreElements());
        
        object = null;
        enumer = null;
        
        return wantedNode;
    }

    /**
     * method to add a node in the model
     * 
     * @param parent parent of the node that must added
     * @param child object of the new node that must added
     * @param select if true node selected
     * @param isLeaf true if is a lastnode in tree
     * @return new DefaultMutableTreeNode
     */
	private DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean select, boolean isLeaf){
		// The flag is passed as allowsChildren, so true lets the new node take children later.
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child, isLeaf);
	    
		if(parent == null){
	      	parent = (DefaultMutableTreeNode)this.getModel().getRoot();
	    }
	 
	    ((DefaultTreeModel)this.getModel()).insertNodeInto(childNode, parent,
	                                         parent.getChildCount());
	 
	    // select only expands the parent; the new node itself is not selected.
	    if(select){
	        this.expandPath(new TreePath(parent.getPath()));
	    }
	 
	    return childNode;    
	}

	/**
	 * method that controls if the Object a District
	 * 
	 * @param object object of treenode
	 * @return True if object is a district
	 */
    private boolean isDistrict(DefaultMutableTreeNode object){
    	
    	Object temp = object.getUserObject();
    	
  	  	if (temp != null && temp instanceof District){
    	  	return true;
    	}
 
     	return false;
    }
	
    /**
     * method that controls that the object is a trash of the object
     * 
     * @param object object of treenode
     * @return True if object is a trash
     */
	private boolean isTrash(DefaultMutableTreeNode object){
    	Object temp = object.getUserObject();
    	
  	  	if (temp != null && temp instanceof Trash){
    	  	return true;
    	}
 
     	return false;
    }
	
	/**
	 * method that controls that the object is a project
	 * 
	 * @param object object of treenode
	 * @return True if object is a project
	 */
    private boolean isProject(DefaultMutableTreeNode object){
    	
    	Object temp = object.getUserObject();
    	
   	  	if (temp != null && temp instanceof Project){
     	  	return true;
     	}
  
      	return false;
    }

    /**
     * method that frame that a other selection is choosen
     * 
     * @param e event to interrupt
     */
	public void valueChanged(TreeSelectionEvent e){
		
		TreePath path = e.getNewLeadSelectionPath();
		DefaultMutableTreeNode object;
		
		// populate tree with project and values
		if(path != null){	
			object = (DefaultMutableTreeNode)path.getLastPathComponent();
			// Districts are loaded, sorted by name, only while the selected project has no
			// children, so reselecting it does not add duplicates.
			if(isProject(object) && object.isLeaf()){
				Iterator districtIterator;
				
		        KodoQuery districtQuery = (KodoQuery)ProgramProperties.getInstance().getPersistenceManager().newQuery(District.class, "projectName == :ttl");
		        districtQuery.setOrdering("name ascending ");
		        Collection districtValues = (Collection)districtQuery.execute(((Project)object.getUserObject()).getProjectName());
		        districtIterator = districtValues.iterator();
		        District currentDistrict;
	  			
			    while(districtIterator.hasNext()){
			    	currentDistrict = (District)districtIterator.next();
			    	addDistrict(object,currentDistrict,true);
			    	currentDistrict = null;
			    }
			    districtIterator = null;
			    districtQuery.close(districtValues);
			    districtValues = null;
			    districtQuery = null;
				// ein Projekt ist weder District noch Papierkorb
				if(choosenInterface != null){
					choosenInterface.actionPreformedDistrictOrTrashChoosen(false);
				}
			}else if(isDistrict(object)){
				if(choosenInterface != null){
					choosenInterface.actionPreformedDistrictOrTrashChoosen(true);
				}
			}else if(isTrash(object)){
				if(choosenInterface != null){
					choosenInterface.actionPreformedDistrictOrTrashChoosen(true);
				}
			}else{
				if(choosenInterface != null){
					choosenInterface.actionPreformedDistrictOrTrashChoosen(false);
				}
			}
		}
	}
	
	/**
	 * method that returns the selected node of treemodel
	 * 
	 * @return DefaultMutableTreeNode that is selected
	 */
	public DefaultMutableTreeNode getSelectedNode(){
		TreePath temppath = this.getSelectionPath();
		
		if(temppath != null){
			return (DefaultMutableTreeNode)temppath.getLastPathComponent();
		}else{
			return null;
		}
	}
	
	/**
	 * method to clear the tree
	 */
	public void clear(){
		// Detaches the listener and the interface. The model still holds the emptied root while
		// the field is cleared.
		rootNode.removeAllChildren();
	    rootNode = null;
	    movedValue = null;
	    choosenInterface = null;
	    this.removeTreeSelectionListener(this);
	    this.removeAll();
	}
}
