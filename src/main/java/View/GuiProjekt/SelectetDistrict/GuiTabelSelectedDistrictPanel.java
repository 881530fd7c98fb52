/*
 * Shows the selected district's acoustic loggers as a sortable table and handles the actions
 * started from that view. The constructors store the map version and then call jbInit, which
 * builds the table and wires the sort and move buttons. updateData and repaintWithNewData rebuild
 * the table model from the current district, and print and export read the loggers in the table's
 * current row order. The map-view action builds an SVG or JPG panel for the same district and
 * installs it through the GuiSelectedDistrict singleton in place of this panel. It also saves the
 * chosen viewing mode in ProjectProperties under the key "District<name>Viewing".
 */
package View.GuiProjekt.SelectetDistrict;

import Model.AcousticLogger;
import Model.District;
import Model.JPG.JpgCanvas;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import Model.SVG.PolyInWork;
import Model.SVG.SvgCanvas;
import Model.Utilities.PolygonConverter;

import View.Export.GuiExportDialog;
import View.GuiDesktopFrame;
import View.GuiMoveMeasurement.GuiMoveMeasurement;
import View.GuiMoveMeasurement.Trash;
import View.GuiPrint.GuiPrintDialog;
import View.GuiProjekt.GuiPictureLoader;
import View.GuiProjekt.SelectetDistrict.ButtonAction.SortAction;
import View.GuiProjekt.SelectetDistrict.DisTable.NewTabelModel;
import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictSortableTableModelInterface;
import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictTable;
import View.GuiProjekt.StatusBar;
import View.GuiSelectedDistrict;
import View.LoggerControl.InfoWriter.GuiInfoWriter;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.jdo.PersistenceManager;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import kodo.query.KodoQuery;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class GuiTabelSelectedDistrictPanel extends GuiSelectedDistrictPanel{

	/**
	 * Stays null if jbInit throws, because the constructors only log that exception; every method
	 * below that checks for null then does nothing.
	 */
	private SelectedDistrictTable table = null;

	/**
	 * Only "Svg_Map_Version" or "Jpg_Map_Version" give the map button an effect; with any other
	 * value, including the empty default, actionPerformedMapViewButton falls through both branches
	 * and returns.
	 */
	private String mapVersion = "";

	/**
	 * Exceptions from jbInit are logged rather than rethrown, so the panel is always constructed,
	 * but it may have no table.
	 */
	public GuiTabelSelectedDistrictPanel(boolean zoomToAll, District selectedDistrict, int dayVersion,String mapVersion){
		super(zoomToAll,selectedDistrict,dayVersion);
		this.mapVersion = mapVersion;

		try {
			jbInit();
		}
		catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel GuiTabelSelectedDistrictPanel Methode", e);
		}

	}

	/**
	 * Same as the other constructor but uses the superclass constructor without the zoomToAll
	 * flag.
	 */
	public GuiTabelSelectedDistrictPanel(District selectedDistrict, int dayVersion, String mapVersion){
		super(selectedDistrict,dayVersion);
		this.mapVersion = mapVersion;

		try {
			jbInit();
		}
		catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel GuiTabelSelectedDistrictPanel Methode", e);
		}

	}

	/**
	 * Opens GuiMoveMeasurement for the logger in the selected row, with a day count of 1, 14 or 21
	 * mapped from the CurrentprojectDayVersion property; with no selected logger or any other
	 * property value nothing happens.
	 */
	public void actionPerformedMoveLoggerValue(){
		AcousticLogger acousticLogger = table.getAcouisticLoggerForSelectedRow();

		if(acousticLogger != null){

			String dayVersion = ProgramProperties.getInstance().getProperty("CurrentprojectDayVersion");

			if(dayVersion.equals("ONE_DAY_VERSION")){
				new GuiMoveMeasurement(1,acousticLogger,table.getDistrict(),true);
			}
			else if(dayVersion.equals("FOURTEEN_DAY_VERSION")){
				new GuiMoveMeasurement(14,acousticLogger,table.getDistrict(),true);
			}
			else if(dayVersion.equals("TWENTYONE_DAY_VERSION")){
				new GuiMoveMeasurement(21,acousticLogger,table.getDistrict(),true);
			}
		}
	}

	/**
	 * Finds the district named by the Trash singleton, creating and persisting it first if absent,
	 * and opens GuiMoveMeasurement with that district and the flag false. The three branches
	 * differ only in the day count passed (1, 14 or 21).
	 */
	public void actionPerformedMoveLoggerValueFromTrash(){

		AcousticLogger acousticLogger = table.getAcouisticLoggerForSelectedRow();

		String dayVersion = ProgramProperties.getInstance().getProperty("CurrentprojectDayVersion");

		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();

		if(dayVersion.equals("ONE_DAY_VERSION")){

			District finalDistrict = null;
			// The named parameters are bound by position in execute, so projname receives the
			// trash project and disname the trash district name.
			KodoQuery query = (KodoQuery)pm.newQuery(District.class,"projectName == :projname && name == :disname");
			Collection result = (Collection)query.execute(Trash.getInstance().getTrashProject(),Trash.getInstance().getTrashDistrict());
			Iterator iter = result.iterator();

			// If several districts match, the loop keeps the last one returned.
			while(iter.hasNext()){

				finalDistrict = (District)iter.next();
			}
			// Releases the query's result once the district has been read from it.
			query.close(result);

			// Creation happens only when no match exists; the new district has no position and a
			// black colour, and it is committed in its own transaction before the dialog uses it.
			if(finalDistrict == null){

					pm.currentTransaction().begin();
					finalDistrict = new District(Trash.getInstance().getTrashProject(),Trash.getInstance().getTrashDistrict(),null,Color.black);
					pm.makePersistent(finalDistrict);
					pm.currentTransaction().commit();
			}

			new GuiMoveMeasurement(1,acousticLogger,finalDistrict,false);

		}
		else if(dayVersion.equals("FOURTEEN_DAY_VERSION")){
			District finalDistrict = null;
			KodoQuery query = (KodoQuery)pm.newQuery(District.class,"projectName == :projname && name == :disname");

			Collection result = (Collection)query.execute(Trash.getInstance().getTrashProject(),Trash.getInstance().getTrashDistrict());
			Iterator iter = result.iterator();

			while(iter.hasNext()){
				finalDistrict = (District)iter.next();
			}

			query.close(result);

			if(finalDistrict == null){

					pm.currentTransaction().begin();
					finalDistrict = new District(Trash.getInstance().getTrashProject(),Trash.getInstance().getTrashDistrict(),null,Color.black);
					pm.makePersistent(finalDistrict);
					pm.currentTransaction().commit();
			}

			new GuiMoveMeasurement(14,acousticLogger,finalDistrict,false);

		}
		else if(dayVersion.equals("TWENTYONE_DAY_VERSION")){
			District finalDistrict = null;
			KodoQuery query = (KodoQuery)pm.newQuery(District.class,"projectName == :projname && name == :disname");

			Collection result = (Collection)query.execute(Trash.getInstance().getTrashProject(),Trash.getInstance().getTrashDistrict());
			Iterator iter = result.iterator();

			while(iter.hasNext()){
				finalDistrict = (District)iter.next();
			}
			query.close(result);

			if(finalDistrict == null){

					pm.currentTransaction().begin();
					finalDistrict = new District(Trash.getInstance().getTrashProject(),Trash.getInstance().getTrashDistrict(),null,Color.black);
					pm.makePersistent(finalDistrict);
					pm.currentTransaction().commit();
			}

			new GuiMoveMeasurement(21,acousticLogger,finalDistrict,false);

		}
	}

	/**
	 * Switches to a map view of this district, choosing the SVG or JPG route by mapVersion; on
	 * success the new panel replaces this one.
	 */
	public void actionPerformedMapViewButton(){

		String projectPath = ProjectProperties.getInstance().getProperty("Pojectpath");

		String picName = ProjectProperties.getInstance().getProperty("PojectPic");

		String projectName = ProjectProperties.getInstance().getProperty("ProjectName");

		// Computed before branching and used only by the JPG route when a picture already exists.
		String path = ProjectProperties.getInstance().getPicturePath(this.getDistrictName());


		// The SVG route needs the district's drawn position polygon, which is used to clip and
		// frame the map.
		if(!mapVersion.equals("") && mapVersion.equals("Svg_Map_Version")){

			if(this.getDistrict() != null && this.getDistrict().getPosition() != null){
				try{

					// The viewing mode is saved before the view is built; if saving fails the
					// method returns without changing the panel.
					ProjectProperties.getInstance().setProperty("District"+this.getDistrictName()+"Viewing","MAP_VIEWING");
					ProjectProperties.getInstance().saveProperties();

				}catch(IOException e){
					ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel actionPerformedMapViewButton Methode", e);
					return;
				}

				try {

					String xml_parser = XMLResourceDescriptor.getXMLParserClassName();

					SAXSVGDocumentFactory svgFactory = new SAXSVGDocumentFactory(xml_parser);

					// The SVG file is projectPath, the platform separator and the picture name,
					// turned into a file URI for Batik to load.
					SVGDocument document = (SVGDocument)svgFactory.createDocument(new java.io.File(projectPath + ProgramProperties.getInstance().getFileSepperator() + picName).toURI().toString());

					Polygon clip = this.getDistrict().getPosition();
					// clipMap changes the loaded document in place; its return value is not needed
					// here.
					clipMap(document,clip);

					SvgCanvas svgCanvas = new SvgCanvas(document,this.getDistrict().getName(),this.getDayVersion());

					// The new panel loads its data before setPanel installs it.
					GuiSvgSelectedDistrictPanel dp = new GuiSvgSelectedDistrictPanel(svgCanvas,this.getDistrict(),null,this.getDayVersion());
					dp.updateData();

					GuiSelectedDistrict.getInstance().setPanel(dp);


				}
				catch (IOException e) {
					ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel actionPerformedMapViewButton Methode", e);
					return;
				}
			}
			else{

				// Shown when the district or its position is missing, since no clip polygon is
				// available.
				JOptionPane.showMessageDialog(null,
						LocationTransform.getInstance().getLangValue("GuiTabelSelectedDistrictPanelMapViewSVGMessage","Es kann für diesen Bezirk keine Kartenansicht erstellt werden.\nBitte wählen Sie zuerst eine Karte im Bezirksfenster und zeichnen Sie dort den Bezirk ein."),
						LocationTransform.getInstance().getLangValue("GuiTabelSelectedDistrictPanelMapViewSVGFrameText","Karte lade!"),JOptionPane.INFORMATION_MESSAGE);

				return;
			}

		}
		else if(!mapVersion.equals("") && mapVersion.equals("Jpg_Map_Version")){


			// With a stored picture for this district the JPG panel is built directly; otherwise
			// the user is asked to load one.
			if(ProjectProperties.getInstance().hasPicture(this.getDistrictName())){
				try{

					ProjectProperties.getInstance().setProperty("District"+this.getDistrictName()+"Viewing","MAP_VIEWING");
					ProjectProperties.getInstance().saveProperties();


				}catch(IOException e){
					ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel actionPerformedMapViewButton Methode", e);
					return;
				}

				JpgCanvas jpg = new JpgCanvas(path,this.getDistrictName(),this.getDayVersion());
				GuiJpgSelectedDistrictPanel dp = new GuiJpgSelectedDistrictPanel(this.getDistrict(),jpg,this.getDayVersion(),null);
				dp.updateData();

				GuiSelectedDistrict.getInstance().setPanel(dp);
			}
			else{
				try{

					// The zoom buttons are hidden before the prompt, whatever the user answers.
					this.getZoomButtonIn().setVisible(false);
					this.getZoomButtonOut().setVisible(false);

					String content = LocationTransform.getInstance().getLangValue("MapViewMessage","Es wurde noch keine Karte für diesen Bezirk definiert.\nMöchten Sie dies jetzt eine Karte definieren?");
					String title = LocationTransform.getInstance().getLangValue("MapViewFrameText","Karte lade?");
					String yes = LocationTransform.getInstance().getLangValue("optionYes","Ja");
					String no = LocationTransform.getInstance().getLangValue("optionNo","No");

			    	Object[] options = {yes, no};
			    	// showOptionDialog returns the index of the chosen button, so "yes" at index 0
			    	// equals YES_OPTION (0); "no" gives 1 and closing the dialog gives
			    	// CLOSED_OPTION (-1), and both return.
			    	int n = JOptionPane.showOptionDialog(null,
					    content,
					    title,
					    JOptionPane.DEFAULT_OPTION,
					    JOptionPane.WARNING_MESSAGE,
					    null,     //do not use a custom Icon
					    options,  //the titles of buttons
					    options[0]); //default button title

			    	if(n != JOptionPane.YES_OPTION){
			    		return;
			    	}

			    	// An empty or blank project or district name aborts before the picture loader
			    	// opens.
			    	if(projectName.trim().equals("")){
			    		return;
			    	}

			    	if(this.getDistrictName().trim().equals("")){
			    		return;
			    	}

					// The panel switch happens only when the loader reports success; the picture
					// path is read again after loading because the earlier value was taken before
					// a picture existed.
					if(GuiPictureLoader.showJPGPictureLoaderForSelectedDistrict(GuiDesktopFrame.getInstance(),true,projectName,this.getDistrictName())){
						ProjectProperties.getInstance().setProperty("District"+this.getDistrictName()+"Viewing", "MAP_VIEWING");
						ProjectProperties.getInstance().saveProperties();

						String path2 = ProjectProperties.getInstance().getPicturePath(this.getDistrictName());
						JpgCanvas jpg = new JpgCanvas(path2,this.getDistrictName(),this.getDayVersion());
						GuiJpgSelectedDistrictPanel dp = new GuiJpgSelectedDistrictPanel(this.getDistrict(),jpg,this.getDayVersion(),null);
						dp.updateData();

						GuiSelectedDistrict.getInstance().setPanel(dp);
					}else{
						return;
					}

				}catch(IOException e){
					ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel actionPerformedMapViewButton Methode", e);
				}
			}
		}
	}

	/**
	 * Only records TABLE_VIEWING for this district; it does not exchange any panel. A failed save
	 * is logged and ignored.
	 */
	public void actionPerformedTableViewButton(){

		try{

			ProjectProperties.getInstance().setProperty("District"+this.getDistrictName()+"Viewing","TABLE_VIEWING");
			ProjectProperties.getInstance().saveProperties();

		}catch(IOException e){
			ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel actionPerformedTableViewButton Methode", e);
		}
	}

	/**
	 * Prepares the SVG map for one district: removes the element with id "Districts" from the
	 * root, adds a group with a dashed red outline of the polygon, and fits the root's viewBox,
	 * width and height to the polygon's bounds widened by 3 units on each side.
	 */
	private Document clipMap(SVGDocument document, Shape shape){

		String svgNS = "http://www.w3.org/2000/svg";
		SVGDocument doc = document;

		Element districtLayer = doc.getElementById("Districts");

		if(districtLayer != null){
			doc.getDocumentElement().removeChild(districtLayer);
		}


		Element clipGroup = doc.createElementNS(svgNS,"g");
		clipGroup.setAttribute("id","ActualDistrict");

		// The cast requires the district position to be a PolyInWork; a plain Polygon would throw
		// a ClassCastException here.
		PolyInWork polygon = (PolyInWork)shape;
		int add = 3;

		PolygonConverter con1 = new PolygonConverter(polygon.xpoints,polygon.ypoints,polygon.npoints);

		Point2D leftPoint = con1.getLeftTopPoint();
		// Widens the top-left corner outward by add; for a top-left point of (10, 20) this gives
		// (7, 20 - 3 = 17).
		leftPoint.setLocation(leftPoint.getX()-add,leftPoint.getY()-add);
		PolygonConverter con2 = new PolygonConverter(polygon.xpoints,polygon.ypoints,polygon.npoints);
		Point2D rightPoint = con2.getRightButtonPoint();
		// Widens the bottom-right corner outward; a bottom-right point of (110, 70) becomes (113,
		// 73).
		rightPoint.setLocation(rightPoint.getX()+add,rightPoint.getY()+add);

		PolygonConverter con = new PolygonConverter(polygon.xpoints,polygon.ypoints,polygon.npoints);


		Element polyElement = doc.createElementNS(svgNS,"path");
		polyElement.setAttribute("id","Test2");
		// The path data comes from the polygon's points, so the outline follows the same
		// coordinates that frame the viewBox.
		polyElement.setAttribute("d",con.getPolygonPointsForPath());
		polyElement.setAttribute("style", "fill: none; stroke: red; stroke-width: 0.8; stroke-dasharray: 9, 3;");
		clipGroup.appendChild(polyElement);



		// Appending last puts the outline after every other element, so it draws on top of the
		// map.
		doc.getRootElement().appendChild(clipGroup);

		// Tracing the example above, the viewBox is "7.0 17.0  106.0 56.0": the origin is the
		// widened top-left corner, then the width 113 - 7 and the height 73 - 17.
		String viewBox = leftPoint.getX()+" "+leftPoint.getY()+"  "+(rightPoint.getX()-leftPoint.getX())+" "+(rightPoint.getY()-leftPoint.getY());
		doc.getRootElement().setAttributeNS(null,"viewBox",viewBox);
		doc.getRootElement().setAttributeNS(null,"width",rightPoint.getX()-leftPoint.getX()+"");
		doc.getRootElement().setAttributeNS(null,"height",rightPoint.getY()-leftPoint.getY()+"");

		return doc;
	}

	/**
	 * Builds the table from the district, hands it to the superclass through addTable, and wires
	 * the sort and move buttons.
	 */
	private void jbInit() throws Exception {

		ClassLoader cl = this.getClass().getClassLoader();

		NewTabelModel model = new NewTabelModel(this.getDistrict());

		table = new SelectedDistrictTable(model,this.getDayVersion());

		JScrollPane scrollPane = new JScrollPane();

		scrollPane.getViewport().add(table);

		this.addTable(table);

		// The icon is set after setAction because setAction reconfigures the button from the
		// Action's properties and could overwrite an icon set earlier.
		this.getSortByLeakeStateButton().setAction(new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_LEAK_STATE,table));
		this.getSortByLeakeStateButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/SortLeck.png")));
		this.getSortByLeakeStateButton().setMargin(new Insets(0,0,0,0));
		this.getSortByLeakeStateButton().setBorderPainted(false);
		this.getSortByLeakeStateButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getSortByLeakeStateButton(),"ToolTipgetSortByLeakButton");
		LocationTransform.getInstance().updateLastObject();
		
		this.getSortByLocationNameButton().setAction(new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_LOCATION_NAME,table));
		this.getSortByLocationNameButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/SortLock.png")));
		this.getSortByLocationNameButton().setMargin(new Insets(0,0,0,0));
		this.getSortByLocationNameButton().setBorderPainted(false);
		this.getSortByLocationNameButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getSortByLocationNameButton(),"ToolTipgetSortByLocationNameButton");
		LocationTransform.getInstance().updateLastObject();
		


		this.getSortByRecivingDateButton().setAction(new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_RECIVING_TIME,table));
		this.getSortByRecivingDateButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/SortTime.png")));
		this.getSortByRecivingDateButton().setMargin(new Insets(0,0,0,0));
		this.getSortByRecivingDateButton().setBorderPainted(false);
		this.getSortByRecivingDateButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getSortByRecivingDateButton(),"ToolTipgetSortByRecivingDateButton");
		LocationTransform.getInstance().updateLastObject();
		

		this.getSortBySerialNumberButton().setAction(new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_SERIAL_NUMBER,table));
		this.getSortBySerialNumberButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/SortID.png")));
		this.getSortBySerialNumberButton().setMargin(new Insets(0,0,0,0));
		this.getSortBySerialNumberButton().setBorderPainted(false);
		this.getSortBySerialNumberButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getSortBySerialNumberButton(),"ToolTipgetSortBySerialNumberButton");
		LocationTransform.getInstance().updateLastObject();
		
		// Unlike the sort buttons, the move buttons get no Action here, only their icon, margins,
		// borders and tooltip.
		this.getMoveLoggerValueButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/MoveLogger.png")));
		this.getMoveLoggerValueButton().setMargin(new Insets(0,0,0,0));
		this.getMoveLoggerValueButton().setBorderPainted(false);
		this.getMoveLoggerValueButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getMoveLoggerValueButton(),"ToolTipgetMoveLoggerValueButton");
		LocationTransform.getInstance().updateLastObject();
		
		
		this.getMoveLoggerValueFromTrashButton().setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/RecycleOut.png")));
		this.getMoveLoggerValueFromTrashButton().setMargin(new Insets(0,0,0,0));
		this.getMoveLoggerValueFromTrashButton().setBorderPainted(false);
		this.getMoveLoggerValueFromTrashButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getMoveLoggerValueFromTrashButton(),"ToolTipgetgetMoveLoggerValueFromTrashButton");
		LocationTransform.getInstance().updateLastObject();
		

	}

	/**
	 * Clears the table's own data first, then removes this panel's children, and last runs the
	 * superclass cleanup.
	 */
	public void clear(){
		if(table != null){
			table.clear();
		}

		this.removeAll();

		super.clear();
	}

	/**
	 * After the superclass refresh, the table gets a fresh model built from the current district,
	 * always on the event dispatch thread.
	 */
	public void repaintWithNewData(){

		super.repaintWithNewData();

		if(table != null){
			if(SwingUtilities.isEventDispatchThread()){
				table.setModel(new NewTabelModel(this.getDistrict()));
				table.updateUI();
			}
			else{
				try {
					// invokeAndWait blocks the caller until the model is swapped; an interruption
					// or an exception inside run is logged rather than passed on.
					SwingUtilities.invokeAndWait(new Runnable(){

						public void run(){
							table.setModel(new NewTabelModel(GuiTabelSelectedDistrictPanel.this.getDistrict()));
							table.updateUI();
						}
					});
				}
				catch (InterruptedException e) {
					ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel repaintWithNewData", e);
				}
				catch (InvocationTargetException e) {
					ProgramProperties.getInstance().loggException("GuiTabelSelectedDistrictPanel repaintWithNewData", e);
				}
			}
		}
	}

	/**
	 * Unlike repaintWithNewData, the model is replaced on whatever thread calls this method.
	 */
	public void updateData(){
		super.updateData();

		if(table != null){
			NewTabelModel model = new NewTabelModel(this.getDistrict());
			table.setModel(model);
			table.updateUI();

		}
	}

	/**
	 * Opens a modal print dialog for the loggers in the table's current row order; with no rows,
	 * the overload that takes only the district is used.
	 */
	public void actionPreformedPrintButton(){
		String printDialogTitel;

		Collection acousticLoggers;

		if(table != null){

			printDialogTitel = LocationTransform.getInstance().getLangValue("GuiPrintDialogFrameTitel","Druckauswahl");

			acousticLoggers = new LinkedList();
			int serialNumber;

			for (int i = 0; i < table.getRowCount(); i++) {
				// Column 0 holds the AcousticLogger; its serial number is the key into the
				// district's logger map, so rows with serials 5 then 2 give the list [logger 5,
				// logger 2].
				serialNumber = ((AcousticLogger)table.getValueAt(i,0)).getSerialNumber();
				acousticLoggers.add(table.getDistrict().getAcousticsLogger().get(new Integer(serialNumber)));
			}

			if(acousticLoggers.size() > 0){
				new GuiPrintDialog(null,
						printDialogTitel,
						true,
						acousticLoggers,
						table.getDistrict());
			}
			else{
				new GuiPrintDialog(null,
						printDialogTitel,
						true,
						table.getDistrict());
			}
	    }
	}

	/**
	 * Same collection as printing, but the modal dialog is owned by the desktop frame and offers
	 * export instead of printing.
	 */
	public void actionPreformedExportButton(){
		String exportDialogTitel;

		Collection acousticLoggers;

		if(table != null){

			exportDialogTitel = LocationTransform.getInstance().getLangValue("GuiExportDialogFrameTitel","Exportauswahl");

			acousticLoggers = new LinkedList();
			int serialNumber;

			for (int i = 0; i < table.getRowCount(); i++) {
				serialNumber = ((AcousticLogger)table.getValueAt(i,0)).getSerialNumber();
				acousticLoggers.add(table.getDistrict().getAcousticsLogger().get(new Integer(serialNumber)));
			}

			if(acousticLoggers.size() > 0){
				new GuiExportDialog(GuiDesktopFrame.getInstance(),
						exportDialogTitel,
						true,
						acousticLoggers,
						table.getDistrict());
			}
			else{
				new GuiExportDialog(GuiDesktopFrame.getInstance(),
						exportDialogTitel,
						true,
						table.getDistrict());
			}
		}
	}

	/**
	 * Opens a modal GuiInfoWriter for the selected district, passing the day version as a string;
	 * with no district nothing happens.
	 */
	public void actionPreformedWriteInfoButton(){

		String dayVersion = this.getDayVersionString();

		District selectedDistrict = this.getDistrict();

		if(selectedDistrict != null){
			String infoWriterDialogFrameTitel;

			infoWriterDialogFrameTitel = LocationTransform.getInstance().getLangValue("GuiInfoWriterFrameTitel","Beschreibungen Übertragen");

			new GuiInfoWriter(GuiDesktopFrame.getInstance(),
					infoWriterDialogFrameTitel,
					true,
					selectedDistrict,
					dayVersion);

		}
	}

	/**
	 * These map-only actions have no effect in the table view.
	 */
	public void actionPreformedMoveMap(){}


	public void actionPrintMapButton(){}

	public void actionPerformedZoomButtonIn(StatusBar statusBar){}

	public void actionPerformedZoomButtonOut(StatusBar statusBar){}

	public void actionPerformedZoomOutToAllButton(){}

	public void actionPerformedZoomToLocationButton(){}



}
