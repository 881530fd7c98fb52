/*
 * Shows the project's districts in a sortable table and reacts to double-clicks on a row.
 * Depending on the map version given at construction and a per-district viewing property in
 * ProjectProperties, the clicked district opens in the selected-district view as a clipped SVG
 * map, a JPG picture or a plain table. When the flag set by actionPerformedRemoveDistrict is on, a
 * double-click instead asks for confirmation and deletes the district. Deletion removes it from
 * the table model, its picture directory and property keys (JPG only), and the JDO store, then
 * clears the dependent panels. The map button persists MAP_VIEWING and replaces this panel with an
 * SVG or JPG map panel, first offering to load a map when the project picture is a placeholder.
 */
package View.GuiProjekt.District;

import Model.District;
import Model.DistrictList;
import Model.Events.District.ColorChancheEvent;
import Model.Events.District.ColorChancheEventMulticaster;
import Model.JPG.JpgCanvas;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import Model.SVG.PolyInWork;
import Model.SVG.SvgCanvas;
import Model.Utilities.PolygonConverter;

import View.GuiChart;
import View.GuiDesktopFrame;
import View.GuiDetail;
import View.GuiDistrict;
import View.GuiProjekt.District.DistrictTable.DistrictTable;
import View.GuiProjekt.District.DistrictTable.DistrictTableComperator;
import View.GuiProjekt.District.DistrictTable.DistrictTableModel;
import View.GuiProjekt.GuiPictureLoader;
import View.GuiProjekt.SelectetDistrict.GuiJpgSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiSvgSelectedDistrictPanel;
import View.GuiProjekt.SelectetDistrict.GuiTabelSelectedDistrictPanel;
import View.GuiProjekt.StatusBar;
import View.GuiSelectedDistrict;
import View.GuiValueList;

import java.awt.Color;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

@SuppressWarnings("serial")
public class GuiTablePanel extends GuiDistrictPanel {

	/**
	 * Compared against mapVersion to choose JPG handling; also passed on to table-style
	 * selected-district panels.
	 */
	public static final String JPG_MAP_VERSION = "Jpg_Map_Version";
	 
	/**
	 * Compared against mapVersion to choose SVG handling; any other mapVersion value makes row
	 * selection and the map button do nothing.
	 */
	public static final String SVG_MAP_VERSION = "Svg_Map_Version"; 
	
	/**
	 * Stays null when the constructor gets null data; the listener is then never attached and
	 * clear() skips the table.
	 */
	private DistrictTable table;
	
	private String mapVersion;
	
	/**
	 * Set only by actionPerformedRemoveDistrict; while true, a double-click deletes the clicked
	 * district instead of opening it.
	 */
	private boolean removeDistrictFlag;
	
	/**
	 * Kept so clear() can detach exactly the instance that the constructor attached.
	 */
	private MouseListener mouseListener;
	
	/**
	 * The table is built before the listener is attached, and the project is synchronised last.
	 */
	public GuiTablePanel (Vector<District> data, int dayVersion, String mapVersion) {
		super (dayVersion);
		
		if (data != null) {
			this.table = getDistrictTable (data);
			addTable (table);
		}
		
		this.mouseListener = getMouseListener();
		if (this.table != null) {
			this.table.addMouseListener(this.mouseListener);
		}
		
		this.mapVersion = mapVersion;
		
		// Quotes are stripped from the stored path. The project is reopened only when this path
		// differs, ignoring case, from the one already loaded. An IOException is logged and the
		// panel is still built.
		String filePath = ProgramProperties.getInstance().getProperty("Currentprojectpath").replace("\"", "");
		
		try {
			if (!ProjectProperties.getInstance().getProjectFilePath().equalsIgnoreCase(filePath)) {
				ProjectProperties.openProject(filePath);
			}
		} catch (IOException ex) {
			ProgramProperties.getInstance().loggException("GuiTablePanel GuiTablePanel Methode", ex);
		}
	
	}

	/**
	 * The row index is used only on the removal path, where it locates the district in the table
	 * model.
	 */
	public void actionPreformedRowSelected(Object selectetObject, int index) {
		if (!this.removeDistrictFlag) {
			if (!mapVersion.equals("") && mapVersion.equals(SVG_MAP_VERSION)) {
				if (selectetObject instanceof District) {
					loadSvgSelektedDistrict((District)selectetObject);
				}
			}else if (!mapVersion.equals("") && mapVersion.equals(JPG_MAP_VERSION)) {
				if (selectetObject instanceof District) {
					loadJpgSelektedDistrict((District)selectetObject);
				}
			}
		}else {
			// Deletion ignores mapVersion, apart from the JPG-only picture cleanup inside
			// removeDistrictMessage.
			this.removeDistrictMessage(index);
		}
	}

	/**
	 * These view overrides are empty because the table has no map to move or zoom.
	 */
	@Override
	public void actionPreformedMoveMap() {
		//NOTHING TO DO HERE ONLY IN GUIDISTRICTPANELS
	}

	@Override
	public void actionPerformedZoomButtonIn(StatusBar statusBar) {
		//NOTHING TO DO HERE ONLY IN GUIDISTRICTPANELS
	}
	
	@Override
	public void actionPerformedZoomButtonOut(StatusBar statusBar) {
		//NOTHING TO DO HERE ONLY IN GUIDISTRICTPANELS
	}

	/**
	 * Returns false without acting; from the table, new districts come from the mouse listener
	 * through generateNewDistrict.
	 */
	@Override
	public boolean actionPerformedCreateDistrict() {
		//NOTHING TO DO HERE ONLY IN GUIDISTRICTPANELS
		return false;
	}

	@Override
	public void actionPerformedRemoveDistrict(boolean flag) {
		// Only stores the flag; it takes effect on the next double-click.
		this.removeDistrictFlag = flag;
		
		
	}
	
	/**
	 * Runs only when the table uses a DistrictTableModel; otherwise nothing is shown or deleted.
	 */
	private void removeDistrictMessage (int index) {
		if (this.table.getModel() instanceof DistrictTableModel) {
			// Reads the district at the double-clicked row; its name is appended to the dialog
			// title.
			District dist = (District)((DistrictTableModel)this.table.getModel()).getObjectAt(index);
			
			String okOptionString = LocationTransform.getInstance().getLangValue("OkButton", "OK");
			
        	String canclOptionString = LocationTransform.getInstance().getLangValue("ChancelButton", "Abbrechen");
        	
        	String messageText = LocationTransform.getInstance().getLangValue("OnClickDistrictActionWarningText","Achtung!\nSie sind in Begriff einen Bezirk zu löschen.");
        	
        	String frameText = LocationTransform.getInstance().getLangValue("OnClickDistrictActionFrameText", "Daten werden gelöscht");
			
        	Object[] options = { okOptionString, canclOptionString };
        	
        	// The OK text is options[0], so choosing it returns 0, which equals OK_OPTION. Cancel
        	// returns 1 and closing the dialog returns -1, and both leave everything untouched.
        	int answer = JOptionPane.showOptionDialog(null, messageText, frameText+" - "+dist.getName(), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
					options, options[0]);
        	
		    if (answer == JOptionPane.OK_OPTION) {
		    	//Entferne Objekt aus der Gui Liste der Bezirke und aus der Datasbae
		    	if (((DistrictTableModel)this.table.getModel()).removeObject(dist)) {
		    		if (this.mapVersion != null && this.mapVersion.equals(JPG_MAP_VERSION)) {
						// For a district named North the keys are DistrictNorthPath and
						// DistrictNorthPic.
						String distPathName = "District"+dist.getName()+"Path";
						String distPicName = "District"+dist.getName()+"Pic";
						// The directory is removed only when the picture key exists and the path
						// key has a value.
						if (ProjectProperties.getInstance().containsKey(distPicName)) {
							String filePath = ProjectProperties.getInstance().getProperty(distPathName);
							if (filePath != null) {
	    						//delete directory
	    						File dir = new File(filePath);
	    						// deleteTree removes the contents recursively and then the
	    						// directory itself.
	    						this.deleteTree(dir);
								dir = new File(filePath);
								dir.delete();
	    						
	    						// Both keys are dropped and the project file is saved at once, so
	    						// a reload no longer finds the picture.
	    						ProjectProperties.getInstance().remove(distPathName);
	    						ProjectProperties.getInstance().remove(distPicName);
	    						
	    						try {
	    							//update project file
									ProjectProperties.getInstance().saveProperties();
								} catch (IOException ex) {
									ProgramProperties.getInstance().loggException("GuiTablePanel removeDistrictMessage Methode", ex);
								}
	    					}
						}
					}
		    		// The colour is read before deletion because the colour event sent later still
		    		// needs it.
		    		Color distColor = dist.getColor();
		    		//Entferne Objekt aus Datasbase
		    		PersistenceManager persistenceManager = ProgramProperties.getInstance().getPersistenceManager();
		    		// The list removal and all three deletePersistent calls happen inside one
		    		// transaction, which is committed after the panels are cleared.
		    		Transaction tx = persistenceManager.currentTransaction();
		    		tx.begin();
		    		
		    		//gebe TimeSeries (Bezirk Liste) von Gui frei
		    		DistrictList.getInstance().remove(dist);
		    		
		    		//Lösche DateTimeLocations
		    		persistenceManager.deletePersistent(dist.getLocations());
		    		//Lösche ArrayList von acoustikLogger
		    		persistenceManager.deletePersistent(dist.getAcousticsLogger());
		    		//Lösche Distrikt nun auch vom persistenceManager frei.
		    		persistenceManager.deletePersistent(dist);
		    		
		    		//NUR WENN DATEN MÖGLICHERWEISE JETZT GELÖSCHT WURDE
		    		GuiSelectedDistrict.getInstance().clearPanel();
					// Every dependent panel is cleared because any of them may still show data of
					// the deleted district.
					GuiValueList.getInstance().clearPanel();
					GuiChart.getInstance().clearPanel();
					GuiDetail.getInstance().clearPanel();
					// Broadcasts the deleted district's colour to the listeners of
					// ColorChancheEventMulticaster.
					ColorChancheEventMulticaster.getInstance().handelColorChancheEvent(new ColorChancheEvent(this, 3652498, distColor));
		    		//commit die änderungen
		    		tx.commit();
		    		
		    		//actualisiere Model
		    		persistenceManager.refreshAll(DistrictList.getInstance());
		    	}
		    }
		    
		    //zwinge die Tabelle sich zu synchronisieren
		    table.updateUI();
		}
	}
	
	/**
	 * If reading or saving properties fails, the exception is logged and the panel is still built
	 * from the values read up to that point.
	 */
	@Override
	public void actionPerformedMapButton() {
		//GuiDistrictPanel wechsel zwischen Tabelle und Map 
		String dispachTo = "";
		String mapPath = "";
		try {
			// PojectPic holds the map file name and Pojectpath holds its directory; they are
			// joined with the file separator below.
			dispachTo = ProjectProperties.getInstance().getProperty("PojectPic");
			
			mapPath = ProjectProperties.getInstance().getProperty("Pojectpath");
			
			String projName = ProjectProperties.getInstance().getProperty("ProjectName");
			
			// These placeholder names mean no map has been defined yet, so the zoom buttons are
			// hidden and the user is asked whether to load a map now.
			if (dispachTo.equalsIgnoreCase("----none----.jpg") || dispachTo.equalsIgnoreCase("----none----.svg")) {
	
				super.getZoomButtonIn().setVisible(false);
				super.getZoomButtonOut().setVisible(false);
				
				String notValue = LocationTransform.getInstance().getLangValue("optionNo", "Nein");
				
				String yesValue = LocationTransform.getInstance().getLangValue("optionYes", "Ja");
				
				String messageText = LocationTransform.getInstance().getLangValue("MapViewMessage", "Es wurde noch keine Karte für diesen Bezirk definiert.\nMöchten Sie dies jetzt eine Karte definieren?");
				
				String frameText = LocationTransform.getInstance().getLangValue("MapViewFrameText",
				"Karte lade?"); 
				
				Object[] options = { yesValue, notValue }; 
			    int answer = JOptionPane.showOptionDialog(null, 
							messageText, frameText,
							JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
							options, options[0]);
			    // Yes is options[0], so it returns 0 (YES_OPTION). No or closing the dialog
			    // returns without switching the view.
			    if (answer == JOptionPane.YES_OPTION) {
			    	// A blank project name stops here, because the picture loaders are keyed by
			    	// it.
			    	if(projName.trim().equals("")) {
			    		return;
			    	}
			    	// The loader returns false when the user cancels, and the view then stays a
			    	// table.
			    	if (!mapVersion.equals("") && mapVersion.equals(SVG_MAP_VERSION)) {
			    		//Wenn der Benutzer abbrechen will dann 
			    		if(!GuiPictureLoader.showSVGPictureLoaderForDistrict(GuiDesktopFrame.getInstance(), true, projName)){return;}
			    	}else if (!mapVersion.equals("") && mapVersion.equals(JPG_MAP_VERSION)) {
			    		if(!GuiPictureLoader.showJPGPictureLoaderForDistrict(GuiDesktopFrame.getInstance(), true, projName)) {return;}
			    	}
			    } else {
			    	return;	
			    }
			} 
			
			// The viewing mode is persisted and PojectPic is read again, because a loader run
			// above may have stored a new picture name.
			ProjectProperties.getInstance().setProperty("DistrictViewing", "MAP_VIEWING");
			ProjectProperties.getInstance().saveProperties();
			dispachTo = ProjectProperties.getInstance().getProperty("PojectPic");
		} catch (IOException ex) {
			ProgramProperties.getInstance().loggException("GuiTablePanel actionPerformedMapButton Methode", ex);
		}
		
		// With Pojectpath /proj and PojectPic map.svg, the canvas opens /proj followed by the
		// separator and map.svg.
		if (!mapVersion.equals("") && mapVersion.equals(SVG_MAP_VERSION)) {
			GuiDistrict.getInstance().setDistrictPannel(new GuiSvgDistrictPanel(new SvgCanvas(mapPath+ProgramProperties.getInstance().getFileSepperator()+dispachTo, super.getDayVersion()), super.getDayVersion()));
		}else if (!mapVersion.equals("") && mapVersion.equals(JPG_MAP_VERSION)) {
			GuiDistrict.getInstance().setDistrictPannel(new GuiJPGDistrictPanel (new JpgCanvas(mapPath+ProgramProperties.getInstance().getFileSepperator()+dispachTo, super.getDayVersion()) , super.getDayVersion()));
		}
	}

	/**
	 * Only persists TABLE_VIEWING; this method does not exchange the panel.
	 */
	@Override
	public void actionPerformedTableButton() {
		//GuiDistrictPanel wechsel zwischen Tabelle und Map 
		try {
			ProjectProperties.getInstance().setProperty("DistrictViewing", "TABLE_VIEWING");
			ProjectProperties.getInstance().saveProperties();
		} catch (IOException ex) {
			ProgramProperties.getInstance().loggException("GuiTablePanel actionPerformedTableButton Methode", ex);
		}
	}
	
	/**
	 * Uses the per-district key District<name>Viewing. Without a picture the district is forced to
	 * TABLE_VIEWING. With a picture, an unset key is set to MAP_VIEWING and the map is shown, and
	 * any value other than the two known ones shows nothing.
	 */
	private void loadJpgSelektedDistrict(District dist) {
		
		if (hasPicture(dist.getName())) {
			
			// An unset key means the district is opened for the first time, so the map view
			// becomes its stored default.
			if (ProjectProperties.getInstance().getProperty("District" + dist.getName() + "Viewing") == null) {
				try {
					ProjectProperties.getInstance().setProperty("District" + dist.getName() + "Viewing", "MAP_VIEWING");
					ProjectProperties.getInstance().saveProperties();
				} catch (IOException ex) {
					ProgramProperties.getInstance().loggException("GuiTablePanel loadJpgSelektedDistrict Methode", ex);
				}
				
				// Builds the canvas from the district's own picture path, not from the project
				// map.
				JpgCanvas jpg = new JpgCanvas(getPicturePath(dist.getName()), dist.getName(),super.getDayVersion());
				GuiJpgSelectedDistrictPanel panel = new GuiJpgSelectedDistrictPanel(dist, jpg, super.getDayVersion(), null);
				// Data is filled in before the panel becomes visible in GuiSelectedDistrict.
				panel.updateData();
				GuiSelectedDistrict.getInstance().setPanel(panel);
			} else if (ProjectProperties.getInstance().getProperty("District" + dist.getName() + "Viewing")
					.equals("MAP_VIEWING")) {
				JpgCanvas jpg = new JpgCanvas(getPicturePath(dist.getName()), dist.getName(),super.getDayVersion());
				
				GuiJpgSelectedDistrictPanel panel = new GuiJpgSelectedDistrictPanel(dist, jpg, super.getDayVersion(), null);
				panel.updateData();
				GuiSelectedDistrict.getInstance().setPanel(panel);
			} else if (ProjectProperties.getInstance().getProperty("District" + dist.getName() + "Viewing")
					.equals("TABLE_VIEWING")) {

				int dayVersion = this.getDayVersion();
				GuiSelectedDistrict.getInstance().setPanel(new GuiTabelSelectedDistrictPanel(dist, dayVersion, GuiTablePanel.JPG_MAP_VERSION));
			}
		} else {
			try {
				// Storing TABLE_VIEWING makes later selections go straight to the table until a
				// picture exists.
				ProjectProperties.getInstance().setProperty("District" + dist.getName() + "Viewing", "TABLE_VIEWING");
				ProjectProperties.getInstance().saveProperties();

				int dayVersion = this.getDayVersion();
				GuiSelectedDistrict.getInstance().setPanel(new GuiTabelSelectedDistrictPanel(dist, dayVersion, GuiTablePanel.JPG_MAP_VERSION));
			} catch (IOException ex) {
				ProgramProperties.getInstance().loggException("GuiTablePanel loadJpgSelektedDistrict Methode", ex);
			}
		}
	}

	/**
	 * The map view needs both a stored polygon and a non-blank PojectPic; otherwise the district
	 * is shown as a table and TABLE_VIEWING is saved.
	 */
	private void loadSvgSelektedDistrict(District dist) {
		if (dist.getPosition() != null 
				&& !(ProjectProperties.getInstance().getProperty("PojectPic")).trim().equals("")) {
			// As in the JPG variant, an unset key is stored as MAP_VIEWING before the map is
			// shown.
			if (ProjectProperties.getInstance().getProperty("District" + dist.getName() + "Viewing") == null) {
				try {
					ProjectProperties.getInstance().setProperty("District" + dist.getName() + "Viewing", "MAP_VIEWING");
					ProjectProperties.getInstance().saveProperties();
				} catch (IOException ex) {
					ProgramProperties.getInstance().loggException("GuiTablePanel loadSvgSelektedDistrict Methode", ex);
				}

				try {

					String filePath = ProjectProperties.getInstance().getProperty("Pojectpath");
					String fileName = ProjectProperties.getInstance().getProperty("PojectPic");
					// Batik parses the project map from a file URI. Each selection parses a fresh
					// document because clipMap modifies the document it receives.
					String xmlParser = XMLResourceDescriptor.getXMLParserClassName();
					SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(xmlParser);
					Document doc = factory.createDocument(
							new File(filePath + ProgramProperties.getInstance().getFileSepperator() + fileName).toURI().toString());

					Shape shape = dist.getPosition();
					// The stored position is drawn as an outline on the parsed map, and the view
					// is narrowed to it.
					Document clippedDocument = this.clipMap((SVGDocument) doc, shape);

					SvgCanvas svg = new SvgCanvas((SVGDocument) clippedDocument, dist.getName(), super.getDayVersion());

					GuiSvgSelectedDistrictPanel panel = new GuiSvgSelectedDistrictPanel(svg, dist, null,
							super.getDayVersion());
					panel.updateData();
					GuiSelectedDistrict.getInstance().setPanel(panel);

				} catch (IOException ex) {
					ProgramProperties.getInstance().loggException("GuiTablePanel loadSvgSelektedDistrict Methode", ex);
				}

			} else if (ProjectProperties.getInstance().getProperty("District" + dist.getName() + "Viewing")
					.equals("MAP_VIEWING")) {
				try {

					String filePath = ProjectProperties.getInstance().getProperty("Pojectpath");
					String fileName = ProjectProperties.getInstance().getProperty("PojectPic");
					String xmlParser = XMLResourceDescriptor.getXMLParserClassName();
					SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(xmlParser);
					Document doc = factory.createDocument(
							new File(filePath + ProgramProperties.getInstance().getFileSepperator() + fileName).toURI().toString());

					Shape shape = dist.getPosition();
					// Identical to the first-time branch, except that no property is written.
					Document clippedDocument = this.clipMap((SVGDocument) doc, shape);

					SvgCanvas svg = new SvgCanvas((SVGDocument) clippedDocument, dist.getName(), super.getDayVersion());

					GuiSvgSelectedDistrictPanel panel = new GuiSvgSelectedDistrictPanel(svg, dist, null,
							super.getDayVersion());
					panel.updateData();
					GuiSelectedDistrict.getInstance().setPanel(panel);

				} catch (IOException ex) {
					ProgramProperties.getInstance().loggException("GuiTablePanel loadSvgSelektedDistrict Methode", ex);
				}

			} else if (ProjectProperties.getInstance().getProperty("District" + dist.getName() + "Viewing")
					.equals("TABLE_VIEWING")) {

				int dayVersion = this.getDayVersion();

				// Passes SVG_MAP_VERSION so the table panel knows which map type the project uses.
				GuiSelectedDistrict.getInstance().setPanel(new GuiTabelSelectedDistrictPanel(dist, dayVersion, GuiTablePanel.SVG_MAP_VERSION));
			}
		} else {
			try {
				ProjectProperties.getInstance().setProperty("District" + dist.getName() + "Viewing", "TABLE_VIEWING");
				ProjectProperties.getInstance().saveProperties();

				int dayVersion = this.getDayVersion();
				GuiSelectedDistrict.getInstance().setPanel(new GuiTabelSelectedDistrictPanel(dist, dayVersion, GuiTablePanel.SVG_MAP_VERSION));
			} catch (IOException ex) {
				ProgramProperties.getInstance().loggException("GuiTablePanel loadSvgSelektedDistrict Methode", ex);
			}
		}
	}
	
	/**
	 * Column headers are localised with English fallbacks; the model also gets a comparator for
	 * sorting and the colour chooser inherited from GuiDistrictPanel.
	 */
	private DistrictTable getDistrictTable(Vector<District> data) {
		
		String nameC1 = LocationTransform.getInstance().getLangValue("GuiTablePanelColumneOne", "Name");

		String nameC2 = LocationTransform.getInstance().getLangValue("GuiTablePanelColumneTwo", "Logger");

		String nameC3 = LocationTransform.getInstance().getLangValue("GuiTablePanelColumneThree", "Status");

		String nameC4 = LocationTransform.getInstance().getLangValue("GuiTablePanelColumneFour", "Position");
		
		Object columnName[] = { nameC1, nameC2, nameC3, nameC4 };
		DistrictTableModel tableModel = new DistrictTableModel(columnName, data, new DistrictTableComperator(),
				super.getColorChooser());
		return new DistrictTable(tableModel);
	}
	
	/**
	 * The listener works in two modes, chosen by the global create-district flag in
	 * GuiDistrictPanel.
	 */
	private MouseListener getMouseListener () {
		return new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// In create mode, a single right-click adds a district in the chosen colour; any
				// click without a chosen colour shows an error dialog instead.
				if (GuiDistrictPanel.getCreateDistrictFlag()) {
					if (GuiTablePanel.this.getSelectedColor().getColor() != null) {
						if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0
								&& e.getClickCount() == 1) {
							GuiTablePanel.this.table.generateNewDistrict(GuiTablePanel.this.getSelectedColor());
						}
					} else {
						JOptionPane.showMessageDialog(null,
								LocationTransform.getInstance().getLangValue("JPGandSVGDistrictPanelNoColorMessage",
										"Achtung!\nSie haben keine Farbe für den zu zeichnenden Bezirk ausgewählt."),
								LocationTransform.getInstance().getLangValue("JPGandSVGDistrictPanelNoColorFrameText",
										"Wahrnung"),
										JOptionPane.ERROR_MESSAGE);
					}
				}else{
					// Outside create mode, only a double left-click on this panel's own table
					// counts.
					if (e.getClickCount() == 2) {
						if (e.getButton() == MouseEvent.BUTTON1) {
							if (e.getSource() == GuiTablePanel.this.table) {
								int row = GuiTablePanel.this.table.rowAtPoint(e.getPoint());
								TableModel model = GuiTablePanel.this.table.getModel();
								// rowAtPoint returns -1 for a click below the last row, and such
								// clicks are ignored.
								if (row > -1 && model instanceof DistrictTableModel) {
									Object selectetObject = ((DistrictTableModel)model).getObjectAt(row);
									if(selectetObject != null) {
										GuiTablePanel.this.actionPreformedRowSelected(selectetObject, row);
									}
								}
							}
						}
					}
				}
			}
		};
	}
	
	/**
	 * Methode um alle referenz aufrufe zu dieser klasse freizugeben
	 */
	@Override
	public void clear() {
		 // The table is cleared and detached from the listener before its reference is dropped.
		 // Components are removed only after that, and super.clear() runs last.
		 if (this.table != null) {
			 this.table.clear();
			 if (this.mouseListener != null) {
				 this.table.removeMouseListener(this.mouseListener);
			 }
			 this.table = null;
		 }
		 this.removeAll();
		 super.clear();
	}
	
	//#####################################################################################################
	
	private boolean hasPicture(String name) { 
		// Delegates to ProjectProperties, which holds the per-district picture entries.
		return ProjectProperties.getInstance().hasPicture(name);
	}
	
	private String getPicturePath(String name) {
		return ProjectProperties.getInstance().getPicturePath(name);
	}
	
	/**
	 * Modifies and returns the same document. It removes the element with id Districts from the
	 * document element and adds a group with a dashed red outline of the polygon. The view is then
	 * narrowed to the polygon's corner points, widened by the offset on each side.
	 */
	private SVGDocument clipMap (SVGDocument doc, Shape shape) {
		String svgNS = "http://www.w3.org/2000/svg";

		SVGDocument clippedDocument = doc;
		
		Element districtLayer = clippedDocument.getElementById("Districts");

		if (districtLayer != null) {
			clippedDocument.getDocumentElement().removeChild(districtLayer);
		}

		Element clipGroup = clippedDocument.createElementNS(svgNS, "g");
		clipGroup.setAttribute("id", "ActualDistrict");

		// The shape must be a PolyInWork; its point arrays and point count feed every
		// PolygonConverter call.
		PolyInWork pline = (PolyInWork) shape;

		int offset = 3;

		Point2D leftTopPoint = new PolygonConverter(pline.xpoints, pline.ypoints, pline.npoints).getLeftTopPoint();
		// The offset pads the view so the outline is not cut at the edge. A left-top of (10,20)
		// becomes (7,17).
		leftTopPoint.setLocation(leftTopPoint.getX() - offset, leftTopPoint.getY() - offset);

		Point2D rightButtonPoint = new PolygonConverter(pline.xpoints, pline.ypoints, pline.npoints)
				.getRightButtonPoint();
		// A right-bottom of (50,80) becomes (53,83).
		rightButtonPoint.setLocation(rightButtonPoint.getX() + offset, rightButtonPoint.getY() + offset);

		Element polyElement = clippedDocument.createElementNS(svgNS, "path");
		polyElement.setAttribute("id", "Test2");
		polyElement.setAttribute("d", new PolygonConverter(pline.xpoints, pline.ypoints, pline.npoints).getPolygonPointsForPath());
		polyElement.setAttribute("style", "fill: none; stroke: red; stroke-width: 0.8; stroke-dasharray: 9, 3;");
		clipGroup.appendChild(polyElement);

		clippedDocument.getRootElement().appendChild(clipGroup);

		// With those points the viewBox is "7.0 17.0  46.0 66.0": origin followed by width and
		// height.
		String viewBox = leftTopPoint.getX() + " " + leftTopPoint.getY() + "  "
				+ (rightButtonPoint.getX() - leftTopPoint.getX()) + " "
				+ (rightButtonPoint.getY() - leftTopPoint.getY());

		clippedDocument.getRootElement().setAttributeNS(null, "viewBox", viewBox);
		// Width and height repeat the viewBox size, so the clipped map renders at one unit per
		// pixel, here 46.0 by 66.0.
		clippedDocument.getRootElement().setAttributeNS(null, "width",
				rightButtonPoint.getX() - leftTopPoint.getX() + "");
		clippedDocument.getRootElement().setAttributeNS(null, "height",
				rightButtonPoint.getY() - leftTopPoint.getY() + "");

		return clippedDocument;
	}
	
	/**
	 * Depth-first deletion: subdirectories are emptied before their own delete. listFiles returns
	 * null for a plain file or on an I/O error, and then only root itself is deleted. Return
	 * values of delete are not checked.
	 */
	private void deleteTree(File root){
		File[] f = root.listFiles();

		if (f != null) {
			for (int x=0;x<f.length;x++){
			        if (f[x].isDirectory()){
			                deleteTree(f[x]);                                       // Rekursiver Aufruf, wenn das Element ein Ord ist.
			        }
			        f[x].delete();
			}
		}
		// Wenn keine Dateien mehr im Ord sind, den Ord loeschen
		root.delete();
	}
}
