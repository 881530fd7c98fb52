package View.GuiProjekt.SelectetDistrict;

import Model.AcousticLogger;
import Model.District;
import Model.JPG.JpgCanvas;
import Model.Language.LocationTransform;
import Model.Location;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;
import View.GuiProjekt.StatusBar;
import View.Utilities.ProcessingBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.jdo.PersistenceManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import org.apache.batik.swing.JSVGCanvas;

/**
 * Hier sind die einzelnen Panels zusammengefasst, welche beim Einsehen und
 * manipulieren eines Alarmbereiches gefordert werden.
 */
public abstract class GuiSelectedDistrictPanel extends JPanel implements
		ActionListener {

	/**
	 * Das ButtonPanel für den Programmzugriff.
	 */
	private JToolBar menuePanel;
	/**
	 * Hier wird der Baum gehalten.
	 */
	private JPanel loggerPanel;
	/**
	 * Der Logger-Baum.
	 */
	private DistrictTree2 loggerTree;
	/**
	 * Zoom in Button für die Map.
	 */
	private JButton zoomButtonIn;
	/**
	 * Zoom out Button für die Map.
	 */
	private JButton zoomButtonOut;
	/**
	 * Button zum Verschieben von Messwerten aus dem Papierkorb.
	 */
	private JButton moveLoggerValueFromTrash;
	/**
	 * Verschiebt einen Messwert.
	 */
	private JButton moveLoggerValue;
	/**
	 * Zeigt die Locations in der Mapansicht an.
	 */
	private JButton mapViewButton;
	/**
	 * Zeigt die Locations in der Tabellenansicht an.
	 */
	private JButton tableViewButton;
	/**
	 * Sortiert den Loggerbaum nach Seriennummer.
	 */
	private JButton sortBySerialNumberButton;
	/**
	 * Sortiert den Loggerbaum nach dem Standort.
	 */
	private JButton sortByLocationNameButton;
	/**
	 * Sortiert den Loggerbaum an hand des Empfangsdatums.
	 */
	private JButton sortByRecivingDateButton;
	/**
	 * Sortiert den Loggerbaum an hand von Grenzwert erreicht.
	 */
	private JButton sortByLeakeStateButton;
	/**
	 * Druckt die Alarmbereiche aus.
	 */
	private JButton printButton;
	/**
	 * Die Statusanzeige.
	 */
	private StatusBar statusBar;
	/**
	 * Zoomt die Map auf die ursprüngliche Größe zurück.
	 */
	private JButton zoomOutToAll;
	/**
	 * Zoomt die Map auf einen bestimmten Standort.
	 */
	private JButton zoomToLocation;
	/**
	 * Druckt die Alarmkarte.
	 */
	private JButton printMap;
	/**
	 * Exportiert die Daten.
	 */
	private JButton export;
	/**
	 * Schreibt die Standortinformationen zurück.
	 */
	private JButton writeInfo;
	/**
	 * Erlaubt das verschieben der Karte ohne Scrollbalken.
	 */
	private JButton moveMape;
	/**
	 * Hält fest, ob der moveMapButton gedrückt worden ist.
	 */
	private boolean moveMapButtonFlag;
	/** Speichert den Alarmbereich */
	private District district;
	/** Speichert die Art des Alarmbereiches */
	private int dayVersion;

	/**
	 * jbInit replaces the given layout with a BorderLayout, so the layout argument has no lasting
	 * effect. Any exception from jbInit is only logged, and the panel is left partly built; fields
	 * created after the failing step stay null.
	 */
	public GuiSelectedDistrictPanel(LayoutManager layout, boolean isDoubleBuffered, District district, int dayVersion) {
		super(layout, isDoubleBuffered);
		this.district = district;
		this.dayVersion = dayVersion;

		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiSelectedDistrictPanel GuiSelectedDistrictPanel Methode", e);
		}
	}

	public GuiSelectedDistrictPanel(LayoutManager layout, District district, int dayVersion) {
		super(layout);
		this.district = district;
		this.dayVersion = dayVersion;

		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiSelectedDistrictPanel GuiSelectedDistrictPanel Methode", e);
		}
	}

	public GuiSelectedDistrictPanel(boolean isDoubleBuffered, District district, int dayVersion) {
		super(isDoubleBuffered);
		this.district = district;
		this.dayVersion = dayVersion;

		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiSelectedDistrictPanel GuiSelectedDistrictPanel Methode", e);
		}
	}

	public GuiSelectedDistrictPanel(District district, int dayVersion) {
		this.district = district;
		this.dayVersion = dayVersion;

		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiSelectedDistrictPanel GuiSelectedDistrictPanel Methode", e);
		}
	}

	private void jbInit() throws Exception {
		ClassLoader cl = getClass().getClassLoader();

		this.setLayout(new BorderLayout());
		// Das Bedienungspanel
		menuePanel = new JToolBar();
		// Der zoomButton in
		zoomButtonIn = new JButton();
		// Der zoomButton out
		zoomButtonOut = new JButton();
		// moveLoggerValueButton
		moveLoggerValue = new JButton();
		// moveLoggerValueFromTrashButton
		moveLoggerValueFromTrash = new JButton();
		// mapViewButton
		mapViewButton = new JButton();
		// If an icon resource is missing, getResource returns null and the ImageIcon constructor
		// throws. This stops jbInit at that button, so later buttons and the status bar are never
		// created.
		mapViewButton.setIcon(new javax.swing.ImageIcon(cl.getResource("images/GuiDistrict/Map.png")));
		mapViewButton.setMargin(new Insets(0, 0, 0, 0));
		mapViewButton.setBorderPainted(false);
		mapViewButton.setFocusPainted(false);
		// Each tooltip key is registered with LocationTransform and followed directly by
		// updateLastObject, before the next registration. The same pairing is kept for every
		// button and border in this class.
		LocationTransform.getInstance().addToolTipItem(mapViewButton, "GuiDistrictPanelToolTipMapView");
		LocationTransform.getInstance().updateLastObject();
		// tableViewButton
		tableViewButton = new JButton();
		tableViewButton.setIcon(new javax.swing.ImageIcon(cl.getResource("images/Table.gif")));
		tableViewButton.setMargin(new Insets(0, 0, 0, 0));
		tableViewButton.setBorderPainted(false);
		tableViewButton.setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(tableViewButton, "GuiDistrictPanelToolTipTableView");
		LocationTransform.getInstance().updateLastObject();
		// sortByLeakeStateButton
		sortByLeakeStateButton = new JButton();
		// sortByLocationNameButton
		sortByLocationNameButton = new JButton();
		// sortByRecivingDateButton
		sortByRecivingDateButton = new JButton();
		// sortBySerialNumberButton
		sortBySerialNumberButton = new JButton();
		// printButton
		printButton = new JButton();
		printButton.setIcon(new ImageIcon(cl.getResource("images/GuiLcd/Print.png")));
		printButton.setMargin(new Insets(0, 0, 0, 0));
		printButton.setBorderPainted(false);
		printButton.setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(printButton, "ToolTipPrintSelDistrictButton");
		LocationTransform.getInstance().updateLastObject();
		// Der zoomOutToAll Button
		zoomOutToAll = new JButton();
		zoomOutToAll.setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/ZoomReset.png")));
		zoomOutToAll.setMargin(new Insets(0, 0, 0, 0));
		zoomOutToAll.setBorderPainted(false);
		zoomOutToAll.setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(zoomOutToAll, "ToolTipZoomOutAll");
		LocationTransform.getInstance().updateLastObject();
		// Der zoomToLocation Button
		zoomToLocation = new JButton();
		zoomToLocation.setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/ZoomLocation.png")));
		zoomToLocation.setMargin(new Insets(0, 0, 0, 0));
		zoomToLocation.setBorderPainted(false);
		zoomToLocation.setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(zoomToLocation, "ToolTipZoomToLocation");
		LocationTransform.getInstance().updateLastObject();
		// printMap Button
		printMap = new JButton();
		printMap.setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/PrintMap.png")));
		printMap.setMargin(new Insets(0, 0, 0, 0));
		printMap.setBorderPainted(false);
		printMap.setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(printMap, "ToolTipPrintMap");
		LocationTransform.getInstance().updateLastObject();
		// Export Button
		export = new JButton();
		export.setIcon(new ImageIcon(cl.getResource("images/GuiLcd/Export.png")));
		export.setMargin(new Insets(0, 0, 0, 0));
		export.setBorderPainted(false);
		export.setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(export, "ToolTipExportData");
		LocationTransform.getInstance().updateLastObject();
		// Writeinfo button
		writeInfo = new JButton();
		writeInfo.setIcon(new ImageIcon(cl.getResource("images/LocInfToRec.gif")));
		writeInfo.setMargin(new Insets(0, 0, 0, 0));
		writeInfo.setBorderPainted(false);
		writeInfo.setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(writeInfo, "ToolTipLocInfToRec");
		LocationTransform.getInstance().updateLastObject();
		// MoveMapButtonFlag auf false
		moveMapButtonFlag = false;
		// MoveMap Button
		moveMape = new JButton();
		moveMape.setIcon(new ImageIcon(cl.getResource("images/SelectedDistrict/Hand.png")));
		moveMape.setMargin(new Insets(0, 0, 0, 0));
		moveMape.setBorderPainted(false);
		moveMape.setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(moveMape, "ToolTipMoveMap");
		LocationTransform.getInstance().updateLastObject();
		// Die Statusanzeige
		statusBar = new StatusBar();

		/**
		 * Panels zusammensetzen
		 */
		menuePanel.add(zoomButtonIn);
		menuePanel.add(zoomButtonOut);
		menuePanel.add(zoomToLocation);
		menuePanel.add(zoomOutToAll);
		menuePanel.add(moveMape);
		// Der Seperator
		menuePanel.addSeparator();
		menuePanel.add(mapViewButton);
		menuePanel.add(tableViewButton);
		// Der Seperator
		menuePanel.addSeparator();
		// The four sort buttons are placed on the toolbar but never registered with this listener,
		// so actionPerformed never handles them. They are reachable only through their getters.
		menuePanel.add(sortBySerialNumberButton);
		menuePanel.add(sortByLocationNameButton);
		menuePanel.add(sortByLeakeStateButton);
		menuePanel.add(sortByRecivingDateButton);
		// Der Seperator
		menuePanel.addSeparator();
		menuePanel.add(moveLoggerValue);
		menuePanel.add(moveLoggerValueFromTrash);
		menuePanel.add(writeInfo);
		// Der Seperator
		menuePanel.addSeparator();
		menuePanel.add(printButton);
		menuePanel.add(printMap);
		menuePanel.add(export);
		this.add("North", menuePanel);
		this.add("South", statusBar);
		/**
		 * ActionListeners für die einzelnen Funktionen
		 */

		zoomButtonIn.addActionListener(this);
		zoomButtonOut.addActionListener(this);
		moveLoggerValue.addActionListener(this);
		moveLoggerValueFromTrash.addActionListener(this);
		mapViewButton.addActionListener(this);
		tableViewButton.addActionListener(this);
		printButton.addActionListener(this);
		zoomOutToAll.addActionListener(this);
		zoomToLocation.addActionListener(this);
		printMap.addActionListener(this);
		export.addActionListener(this);
		writeInfo.addActionListener(this);
		moveMape.addActionListener(this);
	}

	/**
	 * Fügt den loggerPanel und den Panel für das übergeben Object hinzu. Setzt
	 * die einzelnen Komponenten in den BorderLayout Bereich (West und Center).
	 * 
	 * @param svgCanvas
	 *            JSVGCanvas
	 */
	public void addCanvas(JSVGCanvas svgCanvas) {
		// Die Buttons in
		this.zoomButtonIn.setVisible(true);
		// Die Buttons out
		this.zoomButtonOut.setVisible(true);
		// Die zoomOutToAll Button
		this.zoomOutToAll.setVisible(true);
		// Die zoomToLocation Button
		this.zoomToLocation.setVisible(true);
		// MoveMape Button
		moveMape.setVisible(true);
		// Die PrintMap Button
		printMap.setVisible(true);
		// Neuen Panel für den LoggerBereich erzeugen. -> West
		this.loggerPanel = new JPanel(new BorderLayout());
		// TitelBorder für den LoggerPanel
		TitledBorder border = BorderFactory.createTitledBorder("LeftBorder");
		// The literal title is only a starting value. The border is registered with
		// LocationTransform under this key, the same way the tooltips are in jbInit.
		LocationTransform.getInstance().addItem(border, "GuiSelectedDistrictPanelLeftBorder");
		LocationTransform.getInstance().updateLastObject();
		loggerPanel.setBorder(border);
		// Erzeugt den Baum Logger
		this.loggerTree = new DistrictTree2(this.district, dayVersion);
		// Fügt den Baum einem ScrollPanes hinzu
		JScrollPane sb = new JScrollPane();
		sb.getViewport().add(this.loggerTree);
		// Legt die Größe des Paneles fest
		sb.setPreferredSize(new Dimension(250, 10));
		this.loggerPanel.add("Center", sb);
		// Ein Paneles für die MapAnsicht.
		JPanel mapPanel = new JPanel(new BorderLayout());
		// Fügt diesem die Canvas hinzu
		mapPanel.add("Center", svgCanvas);
		// TitelBorder für den Rechten Bereich
		TitledBorder border2 = BorderFactory.createTitledBorder("RightBorder");
		// Registered under its own key, separate from the left border's key.
		LocationTransform.getInstance().addItem(border2, "GuiSelectedDistrictPanelRightBorder");
		LocationTransform.getInstance().updateLastObject();
		mapPanel.setBorder(border2);
		this.add("West", this.loggerPanel);
		this.add("Center", mapPanel);
		// Paneles neu zeichnen
		this.repaint();
	}

	/**
	 * Fügt den loggerPanel und den Panel für das übergeben Object hinzu. Setzt
	 * die einzelnen Komponenten in den BorderLayout Bereich (West und Center).
	 * 
	 * @param jpgCanvas
	 *            JpgCanvas
	 */
	public void addCanvas(JpgCanvas jpgCanvas) {
		// Die Buttons in
		this.zoomButtonIn.setVisible(true);
		// Die Buttons out
		this.zoomButtonOut.setVisible(true);
		// Die zoomOutToAll Button
		this.zoomOutToAll.setVisible(true);
		// Die zoomToLocation Button
		this.zoomToLocation.setVisible(true);
		// MoveMape Button
		moveMape.setVisible(true);
		// Die PrintMap Button
		printMap.setVisible(true);
		// Neuen Panel für den LoggerBereich erzeugen. -> West
		this.loggerPanel = new JPanel(new BorderLayout());
		// TitelBorder für den LoggerPanel
		TitledBorder border = BorderFactory.createTitledBorder("LeftBorder");
		LocationTransform.getInstance().addItem(border, "GuiSelectedDistrictPanelLeftBorder");
		LocationTransform.getInstance().updateLastObject();
		loggerPanel.setBorder(border);
		// Erzeugt den Baum Logger
		this.loggerTree = new DistrictTree2(this.district, dayVersion);
		// Fügt den Baum einem ScrollPanes hinzu
		JScrollPane sb = new JScrollPane();
		sb.getViewport().add(this.loggerTree);
		// Legt die Größe des Paneles fest
		sb.setPreferredSize(new Dimension(250, 10));
		this.loggerPanel.add("Center", sb);
		// Ein Paneles für die MapAnsicht.
		JPanel mapPanel = new JPanel(new BorderLayout());
		// Fügt diesem die Canvas hinzu
		mapPanel.add("Center", jpgCanvas);
		// TitelBorder für den Rechten Bereich
		TitledBorder border2 = BorderFactory.createTitledBorder("RightBorder");
		LocationTransform.getInstance().addItem(border2, "GuiSelectedDistrictPanelRightBorder");
		LocationTransform.getInstance().updateLastObject();
		mapPanel.setBorder(border2);
		this.add("West", this.loggerPanel);
		this.add("Center", mapPanel);
		// Paneles neu zeichnen
		this.repaint();
	}

	/**
	 * Fügt den übergebenen TableViewer dem gesamten Fenster hinzu.
	 * 
	 * @param tableViewer
	 *            JTable
	 */
	public void addTable(JTable tableViewer) {
		// Die Buttons in
		this.zoomButtonIn.setVisible(false);
		// Die zoomOutToAll Button
		this.zoomOutToAll.setVisible(false);
		// Die zoomToLocation Button
		this.zoomToLocation.setVisible(false);
		// Die Buttons out
		this.zoomButtonOut.setVisible(false);
		// MoveMape Button
		moveMape.setVisible(false);
		// Die PrintMap Button
		printMap.setVisible(false);
		// Entfernen aller Componenten welche evtl. schon hinzugefügt wurden.
		removeAddedComponent();
		// Scroll Pane erzeugen
		JScrollPane sb = new JScrollPane();
		// Die Tabelle in dem Scrollpane anzeigen
		sb.getViewport().add(tableViewer);
		// Am schluss das Scrollpane dem Panel hinzufügen.
		this.add(sb, "Center");
		// Paneel neu zeichnen
		this.repaint();
	}

	/**
	 * Entfernt alle "Center" Componenten welche evtl. schon hinzugefügt wurden.
	 */
	private void removeAddedComponent() {
		int compareCount = this.getComponentCount();
		Component curentComponent = null;

		// Walks from the last child down because remove shifts the indices of the children after
		// it. Only direct children that are a JScrollPane, JSVGCanvas or JpgCanvas are removed;
		// components nested inside other children are not examined.
		for (int count = compareCount - 1; count >= 0; count--) {
			curentComponent = this.getComponent(count);

			if (curentComponent instanceof JScrollPane) {
				this.remove(curentComponent);
			} else if (curentComponent instanceof JSVGCanvas) {
				this.remove(curentComponent);
			} else if (curentComponent instanceof JpgCanvas) {
				this.remove(curentComponent);
			}
		}
	}

	/**
	 * Liehrt den Druckbutton zurück.
	 * 
	 * @return JButton
	 */
	public JButton getPrintButton() {
		return printButton;
	}

	/**
	 * Liehrt den zoomButtonIn zurück.
	 * 
	 * @return JButton
	 */
	public JButton getZoomButtonIn() {
		return zoomButtonIn;
	}

	/**
	 * Lihert den zoomButtonOut zurück.
	 * 
	 * @return JButton
	 */
	public JButton getZoomButtonOut() {
		return zoomButtonOut;
	}

	/**
	 * Lihert den zoomOutToAllButton zurück.
	 * 
	 * @return JButton
	 */
	public JButton getZoomOutToAllButton() {
		return zoomOutToAll;
	}

	/**
	 * Lihert den zoomToLocationButton zurück.
	 * 
	 * @return JButton
	 */
	public JButton getZoomToLocationButton() {
		return zoomToLocation;
	}

	/**
	 * Liehrt den Button zum Sortieren nach Seriennummer zurück.
	 * 
	 * @return JButton
	 */
	public JButton getSortBySerialNumberButton() {
		return this.sortBySerialNumberButton;
	}

	/**
	 * Liehrt den Button zum Sortieren nach Standortnamen zurück.
	 * 
	 * @return JButton
	 */
	public JButton getSortByLocationNameButton() {
		return this.sortByLocationNameButton;
	}

	/**
	 * Liehrt den Button zum Sortieren nach dem empfangs Datum zurück.
	 * 
	 * @return JButton
	 */
	public JButton getSortByRecivingDateButton() {
		return this.sortByRecivingDateButton;
	}

	/**
	 * Liehrt den Button zum Sortieren nach Zustand zurück.
	 * 
	 * @return JButton
	 */
	public JButton getSortByLeakeStateButton() {
		return this.sortByLeakeStateButton;
	}

	/**
	 * Liehrt den Button zum wechseln in die Mapansicht zurück.
	 * 
	 * @return JButton
	 */
	public JButton getMapViewButton() {
		return this.mapViewButton;
	}

	/**
	 * Liehrt den Button zum Wechseln in die Tabellenansicht zurück.
	 * 
	 * @return JButton
	 */
	public JButton getTableViewButton() {
		return this.tableViewButton;
	}

	/**
	 * Liehrt den Button zum verschieben eines Loggers zurück.
	 * 
	 * @return JButton
	 */
	public JButton getMoveLoggerValueButton() {
		return moveLoggerValue;
	}

	public JButton getMoveLoggerValueFromTrashButton() {
		return moveLoggerValueFromTrash;
	}

	/**
	 * Liehrt den Baum des Panels zurück.
	 * 
	 * @return DistrictTree2
	 */
	public DistrictTree2 getDistrictTree() {
		return this.loggerTree;
	}

	/**
	 * Liehrt den Namen des Alarmbereiches zurück.
	 * 
	 * @return String
	 */
	public String getDistrictName() {
		// Returns an empty string when no district is set, which includes the state after clear().
		if (this.district != null) {
			return this.district.getName();
		}
		return "";
	}

	/**
	 * Liehrt den Alarmbereich zurück.
	 * 
	 * @return District
	 */
	public District getDistrict() {
		// Returns null when no district is set, so callers must check the result.
		if (this.district != null) {
			return this.district;
		}
		return null;
	}

	/**
	 * Liehrt die Art des Alarmbereiches zurück.
	 * 
	 * @return int
	 */
	public int getDayVersion() {
		return this.dayVersion;
	}

	/**
	 * Liehrt die Art des Alarmbereiches zurück.
	 * 
	 * @return String
	 */
	public String getDayVersionString() {
		// Only 1, 14 and 21 have names; any other dayVersion yields an empty string.
		if (this.dayVersion == 1) {
			return "ONE_DAY_VERSION";
		} else if (this.dayVersion == 14) {
			return "FOURTEEN_DAY_VERSION";
		} else if (this.dayVersion == 21) {
			return "TWENTYONE_DAY_VERSION";
		}
		return "";
	}

	/**
	 * Setzt die übergebene Meldung in der Statusleiste.
	 * 
	 * @param massage
	 *            String
	 */
	public void setStausBarMassage(String massage) {
		this.statusBar.setMassage(massage);
	}

	/**
	 * Setzt die übergebenen Koordinaten in der Statusleiste.
	 * 
	 * @param coordinates
	 *            Point
	 */
	public void setStatusBarCoordinates(Point coordinates) {
		// coordinates must not be null; both fields are read directly.
		this.statusBar.setCoordinates(coordinates.x, coordinates.y);
	}

	/**
	 * Setzt den übergebenen Zoomfaktor in der Statusleiste.
	 * 
	 * @param zoom
	 *            int
	 */
	public void setStatusBarZoomFactor(int zoom) {
		this.statusBar.setZoom(zoom);
	}

	/** Thread testet auf einen laufenden Prozess */
	private Thread testThread;

	/**
	 * Updatet die entsprechenden Panels mit den Neuen Daten.
	 */
	public void updateData() {
		// At most one check runs at a time: a call made while the previous thread is still alive
		// is dropped, not queued. The check, the dialog and the tree repaint all run on the new
		// thread, not on the caller's.
		if (testThread != null && testThread.isAlive()) {
			return;
		}
		testThread = new Thread(new Runnable() {
			public void run() {
				// Es wird getestet ob alle Logger des Alarmbereiches einen
				// Standort zugeordnet haben.
				askForLocationNaming();
				// Baum neu zeichnen
				if (loggerTree != null) {
					loggerTree.repaintTree();
				}
			}
		});
		testThread.start();
	}

	/**
	 * Updatet den Tree.
	 */
	public void repaintWithNewData() {
		// Does nothing until addCanvas has created the tree.
		if (this.loggerTree != null) {
			this.loggerTree.repaintTree();
		}
	}

	/**
	 * Passes the given district to the tree; the district held by this panel is not changed.
	 */
	public void repaintWithNewData(District district) {
		if (this.loggerTree != null) {
			this.loggerTree.repaintTree(district);
		}
	}

	/**
	 * Wird aufgerufen wenn der Zoom In Button gedrückt worden ist.
	 * 
	 * @param statusBar
	 *            StatusBar
	 */
	public abstract void actionPerformedZoomButtonIn(StatusBar statusBar);

	/**
	 * Wird aufgerufen wenn der Zoom Out Button gedrückt worden ist.
	 * 
	 * @param statusBar
	 *            StatusBar
	 */
	public abstract void actionPerformedZoomButtonOut(StatusBar statusBar);

	/**
	 * Wird aufgerufen wenn der Button zum Verschieben eines Messwertes gedrückt
	 * worden ist.
	 */
	public abstract void actionPerformedMoveLoggerValue();

	public abstract void actionPerformedMoveLoggerValueFromTrash();

	/**
	 * Wird aufgrufen wenn die ListenerButton gedrückt worden ist.
	 */
	public abstract void actionPerformedTableViewButton();

	/**
	 * Wird aufgerufen wenn der MapViewButton gedrückt worden ist.
	 */
	public abstract void actionPerformedMapViewButton();

	/**
	 * Wird aufgerufen wenn der Ausdruckenbutton gedrückt worden ist.
	 */
	public abstract void actionPreformedPrintButton();

	/**
	 * Wird aufgerufen wenn der zoomOutToAllButton gedrückt worden ist.
	 */
	public abstract void actionPerformedZoomOutToAllButton();

	/**
	 * Wird aufgerufen wenn der zoomToLocationButton gedrückt worden ist.
	 */
	public abstract void actionPerformedZoomToLocationButton();

	/**
	 * Wird aufgerufen wenn der PrintMapButton gedrückt worden ist.
	 */
	public abstract void actionPrintMapButton();

	/**
	 * Wird aufgerufen wenn der Exportbutton gedrückt worden ist.
	 */
	public abstract void actionPreformedExportButton();

	public abstract void actionPreformedWriteInfoButton();

	public abstract void actionPreformedMoveMap();

	/**
	 * Interface Übergreift alle Methoden, welche die Buttons für das LoggerPanel
	 * enthält.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Uperführt den MapViewButton
		if (e.getSource() == this.mapViewButton) {
			// Die Buttons in
			this.zoomButtonIn.setVisible(true);
			// Die Buttons out
			this.zoomButtonOut.setVisible(true);
			// Die zoomOutToAll Button
			this.zoomOutToAll.setVisible(true);
			// Die zoomToLocation Button
			this.zoomToLocation.setVisible(true);
			// MoveMape Button
			moveMape.setVisible(true);
			// Only the zoom and move buttons are shown here; printMap visibility is set by
			// addCanvas and addTable.
			this.actionPerformedMapViewButton();
		}

		// Uperführt den ListenViewButton
		if (e.getSource() == this.tableViewButton) {
			// Die Buttons in
			this.zoomButtonIn.setVisible(false);
			// Die zoomOutToAll Button
			this.zoomOutToAll.setVisible(false);
			// Die zoomToLocation Button
			this.zoomToLocation.setVisible(false);
			// Die Buttons out
			this.zoomButtonOut.setVisible(false);
			// MoveMape Button
			moveMape.setVisible(false);
			this.actionPerformedTableViewButton();
		}

		// Uperführt den Button zum Zoom In.
		if (e.getSource() == this.zoomButtonIn) {
			this.actionPerformedZoomButtonIn(this.statusBar);
		}

		// Uperführt den Button zum Zoom Out.
		if (e.getSource() == this.zoomButtonOut) {
			this.actionPerformedZoomButtonOut(this.statusBar);
		}

		// Uperführt den Button zum moven eines Messwertes.
		if (e.getSource() == this.moveLoggerValue) {
			this.actionPerformedMoveLoggerValue();
		}

		// Uperführt den Button zum moven eines Messwertes aus dem Papierkorb.
		if (e.getSource() == this.moveLoggerValueFromTrash) {
			this.actionPerformedMoveLoggerValueFromTrash();
		}

		// Setzt den Auftrag zum erstellen des Dokumentes an
		if (e.getSource() == this.printButton) {
			this.actionPreformedPrintButton();
		}

		// Setzt den Auftrag zum erstellen des Zoomens auf die Alarmbereichsdaten
		if (e.getSource() == this.zoomOutToAll) {
			this.actionPerformedZoomOutToAllButton();
		}

		// RUft die ZoomToLocation Methode auf
		if (e.getSource() == this.zoomToLocation) {
			this.actionPerformedZoomToLocationButton();
		}

		// RUft die PrintMap Methode auf
		if (e.getSource() == this.printMap) {
			this.actionPrintMapButton();
		}

		// RUft die Export Methode auf
		if (e.getSource() == this.export) {
			this.actionPreformedExportButton();
		}

		// RUft die Methode zum zurückschreiben der Standortinformationen auf
		if (e.getSource() == this.writeInfo) {
			this.actionPreformedWriteInfoButton();
		}

		// Verschiebt die Loggermap "freihändig" ohne Scrollbalken
		if (e.getSource() == this.moveMape) {
			// Erlaubt das verschieben der Map ohne Scrollbalken
			if (moveMapButtonFlag) {
				// Flag neuen wert übergeben
				this.moveMapButtonFlag = false;
				// Button auf nicht Bedrückt setzen
				moveMape.setSelected(false);
				// Nochmals mal alle Button einschalten
				zoomButtonIn.setEnabled(true);
				// Leaving move mode re-enables every toolbar button; entering it, in the branch
				// below, disables all but moveMape. The subclass hook runs on both transitions.
				// The private flag has no getter, so the hook can tell the two apart only through
				// moveMape.isSelected().
				zoomButtonOut.setEnabled(true);
				zoomOutToAll.setEnabled(true);
				zoomToLocation.setEnabled(true);
				mapViewButton.setEnabled(true);
				tableViewButton.setEnabled(true);
				sortBySerialNumberButton.setEnabled(true);
				sortByLocationNameButton.setEnabled(true);
				sortByLeakeStateButton.setEnabled(true);
				sortByRecivingDateButton.setEnabled(true);
				moveLoggerValue.setEnabled(true);
				moveLoggerValueFromTrash.setEnabled(true);
				writeInfo.setEnabled(true);
				printButton.setEnabled(true);
				printMap.setEnabled(true);
				export.setEnabled(true);

				// Methode in der unter Klasse
				actionPreformedMoveMap();

			} else {
				// Flag neuen wert übergeben
				this.moveMapButtonFlag = true;
				// Button auf Bedrückt setzen
				moveMape.setSelected(true);
				// Alle (bis auf das move Map-Button) ausschalten!
				zoomButtonIn.setEnabled(false);
				zoomButtonOut.setEnabled(false);
				zoomOutToAll.setEnabled(false);
				zoomToLocation.setEnabled(false);
				mapViewButton.setEnabled(false);
				tableViewButton.setEnabled(false);
				sortBySerialNumberButton.setEnabled(false);
				sortByLocationNameButton.setEnabled(false);
				sortByLeakeStateButton.setEnabled(false);
				sortByRecivingDateButton.setEnabled(false);
				moveLoggerValue.setEnabled(false);
				moveLoggerValueFromTrash.setEnabled(false);
				writeInfo.setEnabled(false);
				printButton.setEnabled(false);
				printMap.setEnabled(false);
				export.setEnabled(false);

				// Methode in der unter Klasse
				actionPreformedMoveMap();

			}
		}// MoveMape

	}

	/**
	 * Entfernt alle Actionlistener und nullt alle Objecte.
	 */
	public void clear() {
		// Alle ActionListener entfernen
		this.zoomButtonIn.removeActionListener(this);
		// Listeners are removed first, then the tree is cleared and the district reference
		// dropped. After this, getDistrict returns null and askForLocationNaming must not be
		// called.
		this.zoomButtonOut.removeActionListener(this);
		this.moveLoggerValue.removeActionListener(this);
		this.moveLoggerValueFromTrash.removeActionListener(this);
		this.printButton.removeActionListener(this);
		this.zoomOutToAll.removeActionListener(this);
		this.zoomToLocation.removeActionListener(this);
		this.mapViewButton.removeActionListener(this);
		this.tableViewButton.removeActionListener(this);
		this.printMap.removeActionListener(this);
		this.export.removeActionListener(this);
		this.writeInfo.removeActionListener(this);
		// Baum Lehren
		if (this.loggerTree != null) {
			this.loggerTree.clear();
		}
		// Districtobjekt auf null setzen
		this.district = null;
		// Alle Komponenten entfernen
		this.removeAll();
	}

	/**
	 * Überpruft ob es ungenutzte Logger gibt und bietet evtl. an, für diese automatisch
	 * einen Standort anzulegen.
	 */
	public void askForLocationNaming() {
		boolean askFor = false;
		// Collects every logger of this district that has no location in it; null map entries are
		// skipped. The district must be set, so this cannot run after clear().
		Iterator iterator = this.district.getAcousticsLogger().keySet().iterator();
		AcousticLogger acousticLogger = null;
		Collection newLocations = new LinkedList();
		while (iterator.hasNext()) {
			acousticLogger = this.district.getAcousticsLogger().get(iterator.next());

			if (acousticLogger != null) {
				if (!acousticLogger.hasLocation(this.district)) {
					askFor = true;
					newLocations.add(acousticLogger);
				}
			}
		}

		if (askFor) {
			int result = -1;
			String yes = LocationTransform.getInstance().getLangValue("optionYes", "Ja");
			String no = LocationTransform.getInstance().getLangValue("optionNo", "Nein");
			String message = LocationTransform.getInstance().getLangValue("GuiSelectedDistrictPanelAskWarningText", "Es wurden Akustik logger ohne einen Standort festgestellt. \nSollen für diese die Standorte automatisch angelegt werden?");
			String title = LocationTransform.getInstance().getLangValue("GuiSelectedDistrictPanelAskFrameText", "Standorte anlegen");
			// Die Möglichen Optionen
			Object[] options = { yes, no };
			/*
			 * ConfirmDialog anzeigen
			 */
			result = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
			// Yes is the first option, so its index 0 matches YES_OPTION. Choosing no or closing
			// the dialog (-1) creates nothing.
			if (result == JOptionPane.YES_OPTION) {
				// Fortschrittsanzeige während die Standorte angelegt werden
				String bottomText = LocationTransform.getInstance().getLangValueAsHTML("GuiSelDistrictProcessBar1", "Erzeuge Standorte für die Messwerte!");
				// The progress bar runs while the locations are being created and is stopped after
				// the optional tree repaint.
				ProcessingBar pb = new ProcessingBar(bottomText);
				pb.start();

				String name = "Standort ";
				// number is only the starting point for findeName. Names created earlier in this
				// loop are already in the district's map, so the same name is never handed out
				// twice.
				int number = 0;
				Iterator i = newLocations.iterator();
				AcousticLogger al = null;
				boolean up = false;
				while (i.hasNext()) {
					al = (AcousticLogger) i.next();
					String n = findeName(this.district, name, number);
					number++;
					up = addLocationAutonaticly(al, this.district, n);
				}
				if (up) {
					repaintWithNewData();
				}
				pb.stopProcessingBar();
			}
		}
	}

	/**
	 * Sucht einen noch nicht verwendeten Namen.
	 * 
	 * @param district
	 * @param name
	 * @param number
	 * @return String
	 */
	private String findeName(District district, String name, int number) {
		// Tries name + number and counts upward until the district has no location with that key.
		// With "Standort 0" and "Standort 1" taken and number 0, the result is "Standort 2". Each
		// taken name adds one level of recursion.
		if (!district.getLocations().containsKey(name + number)) {
			return name + number;
		}
		number = number + 1;
		return findeName(district, name, number);
	}

	/**
	 * Fügt für den übergebenen Logger automatisch einen Standort hinzu.
	 * 
	 * @param logger
	 * @param district
	 * @param name
	 */
	private boolean addLocationAutonaticly(AcousticLogger logger, District district, String name) {
		// Returns true only when a new Location was stored. A null logger or district, an empty
		// name, or a name already in the district's location map leaves everything untouched and
		// returns false.
		boolean up = false;
		if (logger != null) {
			if (district != null) {
				if (!name.equals("")) {
					if (!district.getLocations().containsKey(name)) {
						//Der persistenceManager
						PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
						// The first transaction stores the location with Color.blue as its
						// starting colour. It also puts the location into the district's map under
						// the same name, so a later findeName call in the same run treats that
						// name as taken.
						pm.currentTransaction().begin();
						Location location = new Location(name, district, Color.blue);
						location.setBaseLevel(logger.getBaseLevel());
						location.setAcousticLogger(logger);
						//Aktualiesieren
						pm.makePersistent(location);
						district.getLocations().put(name, location);
						up = true;
						pm.currentTransaction().commit();
						pm.refreshAll();
						pm.refreshAll(district.getLocations().values());
						if (up) {
							// The state colour is computed in a second transaction, after the
							// location has been committed. It uses the location's base level, the
							// district's evaluation correction and the logger's day version.
							pm.currentTransaction().begin();
							location.setColor(new CalculateLocationState().calculateState(location, location.getBaseLevel(), location.getDistrict().getEvaluationCorrection(), location.getAcousticLogger().getDayVersion()));
							pm.currentTransaction().commit();
							pm.refreshAll();
							pm.refreshAll(district.getLocations().values());
						}
					}
				}
			}
		}
		return up;
	}
}
