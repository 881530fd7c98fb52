/*
 * Shows a selected district on a JPG map canvas and wires this panel's toolbar buttons, mouse
 * tracking and dialogs to that canvas and to the district tree inherited from
 * GuiSelectedDistrictPanel. Every constructor runs the superclass setup first and then jbInit,
 * which stores the canvas, hands it the shared district tree, styles the buttons, attaches the
 * sort actions, registers for mouse motion and finally loads the logger locations. The button
 * handlers then read the canvas, its tree and the day-version property to open move, print, export
 * or info dialogs, or to switch between map and table view. clear() tears the canvas down and sets
 * it to null, so only the handlers guarded by a null check become no-ops afterwards. Moving a
 * logger to the trash looks up a trash district through JDO and creates it in its own transaction
 * when none exists.
 */
package View.GuiProjekt.SelectetDistrict;

import Model.AcousticLogger;
import Model.District;
import Model.JPG.JpgCanvas;
import Model.Language.LocationTransform;
import Model.Print.MapPrintable;
import Model.Print.MyPageable;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import Model.SVG.OnClickDistrictInterface;

import View.Export.GuiExportDialog;
import View.GuiDesktopFrame;
import View.GuiMoveMeasurement.GuiMoveMeasurement;
import View.GuiMoveMeasurement.Trash;
import View.GuiPrint.GuiPrintDialog;
import View.GuiProjekt.SelectetDistrict.ButtonAction.SortAction;
import View.GuiProjekt.SelectetDistrict.DisTable.SelectedDistrictSortableTableModelInterface;
import View.GuiProjekt.StatusBar;
import View.GuiSelectedDistrict;
import View.LoggerControl.InfoWriter.GuiInfoWriter;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.jdo.PersistenceManager;
import javax.swing.ImageIcon;

import kodo.query.KodoQuery;

public class GuiJpgSelectedDistrictPanel extends GuiSelectedDistrictPanel implements MouseMotionListener {

	/**
	 * Canvas passed in by the constructor and stored by jbInit; set to null by clear(), and the
	 * only field that equals and hashCode compare.
	 */
	private JpgCanvas canvas;

	/**
	 * Optional callback; clear() calls its onClickDistrictClear only when it is not null, as the
	 * last step.
	 */
	private OnClickDistrictInterface canClear;

	/**
	 * Swing Gui initalisieren
	 */
	public GuiJpgSelectedDistrictPanel(LayoutManager layout, boolean isDoubleBuffered, District district,
			JpgCanvas jpgCanvas, int dayVersion, OnClickDistrictInterface canClear) {
		// The superclass must be built first because jbInit reads its district tree and buttons.
		super(layout, isDoubleBuffered, district, dayVersion);
		this.canClear = canClear;
		// Any exception from jbInit is logged and not rethrown, so the panel can exist with only
		// part of its setup done, for example without the mouse listener or the loaded locations.
		try {
			jbInit(jpgCanvas);
		} catch (Exception ex) {
			ProgramProperties
					.getInstance()
					.loggException(
							"GuiJpgSelectedDistrictPanel GuiJpgSelectedDistrictPanel Methode",
							ex);
		}
	}

	/**
	 * Swing Gui initalisieren
	 */
	public GuiJpgSelectedDistrictPanel(LayoutManager layout, District district,
			JpgCanvas jpgCanvas, int dayVersion, OnClickDistrictInterface canClear) {
		// Same sequence as the other constructors, differing only in which superclass constructor
		// runs.
		super(layout, district, dayVersion);
		this.canClear = canClear;
		try {
			jbInit(jpgCanvas);
		} catch (Exception ex) {
			ProgramProperties
					.getInstance()
					.loggException(
							"GuiJpgSelectedDistrictPanel GuiJpgSelectedDistrictPanel Methode",
							ex);
		}
	}

	/**
	 * Swing Gui initalisieren
	 */
	public GuiJpgSelectedDistrictPanel(boolean isDoubleBuffered,
			District district, JpgCanvas jpgCanvas, int dayVersion, OnClickDistrictInterface canClear) {
		// Same sequence as the other constructors, differing only in which superclass constructor
		// runs.
		super(isDoubleBuffered, district, dayVersion);
		this.canClear = canClear;
		try {
			jbInit(jpgCanvas);
		} catch (Exception ex) {
			ProgramProperties
					.getInstance()
					.loggException(
							"GuiJpgSelectedDistrictPanel GuiJpgSelectedDistrictPanel Methode",
							ex);
		}
	}

	/**
	 * Swing Gui initalisieren
	 */
	public GuiJpgSelectedDistrictPanel(District district, JpgCanvas jpgCanvas, int dayVersion, OnClickDistrictInterface canClear) {
		// Same sequence as the other constructors, differing only in which superclass constructor
		// runs.
		super(district, dayVersion);
		this.canClear = canClear;
		try {
			jbInit(jpgCanvas);
		} catch (Exception ex) {
			ProgramProperties
					.getInstance()
					.loggException(
							"GuiJpgSelectedDistrictPanel GuiJpgSelectedDistrictPanel Methode",
							ex);
		}
	}

	/**
	 * Swing Gui initalisieren
	 * 
	 * @throws Exception
	 */
	private void jbInit(JpgCanvas jpgCanvas) throws Exception {
		// Class loader used to resolve the button images as classpath resources, such as
		// images/GuiDistrict/ZoomIn.png.
		ClassLoader cl = getClass().getClassLoader();

		// Canvas speichern
		canvas = jpgCanvas;

		// Canvas Hinzufuegen
		this.addCanvas(canvas);

		// Canvas Aktuellen Baum uebergeben
		canvas.setDistrictTree(super.getDistrictTree());

		// ZoomInButton Hintergrundbild setzen
		canvas.zoomIn(this.getZoomButtonIn());
		// Zero margin, no painted border and no focus ring make the icon the whole visible button;
		// the same styling repeats for each button below.
		this.getZoomButtonIn().setIcon(
				new ImageIcon(cl.getResource("images/GuiDistrict/ZoomIn.png")));
		this.getZoomButtonIn().setMargin(new Insets(0, 0, 0, 0));
		this.getZoomButtonIn().setBorderPainted(false);
		this.getZoomButtonIn().setFocusPainted(false);
		// Each addToolTipItem call is directly followed by updateLastObject, and every button
		// below keeps that pairing.
		LocationTransform.getInstance().addToolTipItem(this.getZoomButtonIn(),
				"ToolTipZoomIn");
		LocationTransform.getInstance().updateLastObject();

		// ZoomOutButton Hintergrundbild setzen
		canvas.zoomOut(this.getZoomButtonOut());
		this.getZoomButtonOut()
				.setIcon(
						new ImageIcon(cl
								.getResource("images/GuiDistrict/ZoomOut.png")));
		this.getZoomButtonOut().setMargin(new Insets(0, 0, 0, 0));
		this.getZoomButtonOut().setBorderPainted(false);
		this.getZoomButtonOut().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(this.getZoomButtonOut(),
				"ToolTipZoomOut");
		LocationTransform.getInstance().updateLastObject();

		// getMoveLoggerValueButton Hintergrundbild setzen
		this.getMoveLoggerValueButton().setIcon(
				new ImageIcon(cl
						.getResource("images/SelectedDistrict/MoveLogger.png")));
		this.getMoveLoggerValueButton().setMargin(new Insets(0, 0, 0, 0));
		this.getMoveLoggerValueButton().setBorderPainted(false);
		this.getMoveLoggerValueButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(
				this.getMoveLoggerValueButton(),
				"ToolTipgetMoveLoggerValueButton");
		LocationTransform.getInstance().updateLastObject();

		// getMoveLoggerValueFromTrashButton Hintergrundbild setzen
		this.getMoveLoggerValueFromTrashButton().setIcon(
				new ImageIcon(cl
						.getResource("images/SelectedDistrict/RecycleOut.png")));
		this.getMoveLoggerValueFromTrashButton()
				.setMargin(new Insets(0, 0, 0, 0));
		this.getMoveLoggerValueFromTrashButton().setBorderPainted(false);
		this.getMoveLoggerValueFromTrashButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(
				this.getMoveLoggerValueFromTrashButton(),
				"ToolTipgetgetMoveLoggerValueFromTrashButton");
		LocationTransform.getInstance().updateLastObject();

		// getSortByLeakeStateButton Hintergrundbild setzen
		this.getSortByLeakeStateButton().setAction(
				new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_LEAK_STATE, super.getDistrictTree()));
		this.getSortByLeakeStateButton().setIcon(
				new ImageIcon(cl
						.getResource("images/SelectedDistrict/SortLeck.png")));
		this.getSortByLeakeStateButton().setMargin(new Insets(0, 0, 0, 0));
		this.getSortByLeakeStateButton().setBorderPainted(false);
		this.getSortByLeakeStateButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(
				this.getSortByLeakeStateButton(), "ToolTipgetSortByLeakButton");
		LocationTransform.getInstance().updateLastObject();

		// getSortByLocationNameButton Hintergrundbild setzen
		this.getSortByLocationNameButton().setAction(
				new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_LOCATION_NAME, super.getDistrictTree()));
		this.getSortByLocationNameButton().setIcon(
				new ImageIcon(cl
						.getResource("images/SelectedDistrict/SortLock.png")));
		this.getSortByLocationNameButton().setMargin(new Insets(0, 0, 0, 0));
		this.getSortByLocationNameButton().setBorderPainted(false);
		this.getSortByLocationNameButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(
				this.getSortByLocationNameButton(),
				"ToolTipgetSortByLocationNameButton");
		LocationTransform.getInstance().updateLastObject();

		// getSortByRecivingDateButton Hintergrundbild setzen
		this.getSortByRecivingDateButton().setAction(
				new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_RECIVING_TIME, super.getDistrictTree()));
		this.getSortByRecivingDateButton().setIcon(
				new ImageIcon(cl
						.getResource("images/SelectedDistrict/SortTime.png")));
		this.getSortByRecivingDateButton().setMargin(new Insets(0, 0, 0, 0));
		this.getSortByRecivingDateButton().setBorderPainted(false);
		this.getSortByRecivingDateButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(
				this.getSortByRecivingDateButton(),
				"ToolTipgetSortByRecivingDateButton");
		LocationTransform.getInstance().updateLastObject();

		// getSortBySerialNumberButton Hintergrundbild setzen
		this.getSortBySerialNumberButton().setAction(
				new SortAction(SelectedDistrictSortableTableModelInterface.SORT_BY_SERIAL_NUMBER, super.getDistrictTree()));
		this.getSortBySerialNumberButton().setIcon(
				new ImageIcon(cl
						.getResource("images/SelectedDistrict/SortID.png")));
		this.getSortBySerialNumberButton().setMargin(new Insets(0, 0, 0, 0));
		this.getSortBySerialNumberButton().setBorderPainted(false);
		this.getSortBySerialNumberButton().setFocusPainted(false);
		LocationTransform.getInstance().addToolTipItem(
				this.getSortBySerialNumberButton(),
				"ToolTipgetSortBySerialNumberButton");
		LocationTransform.getInstance().updateLastObject();

		// Maus Beweung Abfangen
		canvas.addMouseMotionListener(this);

		// Logger Zeichnen
		canvas.loadLocations();

	}

	/**
	 * MouseMotionListener methode MouseDragged Bleibt leer, da keine anzeige
	 * noetig
	 */
	public void mouseDragged(MouseEvent e) {
		// Drag events are deliberately ignored, so the status bar coordinates update only on plain
		// moves.
		;
	}

	/**
	 * MoveMove Methode zum Bewegen der Maus nachverfolgen und auf der Statsu
	 * bar anzeigen
	 */
	public void mouseMoved(MouseEvent e) {
		// The point under the mouse is converted to document coordinates, and the int casts
		// truncate toward zero, so (12.7, 3.9) is shown as (12, 3).
		Point2D mp = null;
		// Aktuelle Mausposition holen
		mp = canvas.getDocumentCoordinates(e.getPoint());
		// Anzeigen auf dem Aktuellen Status Bar
		setStatusBarCoordinates(new Point((int) mp.getX(), (int) mp.getY()));
	}

	public void clear() {
		// The superclass is cleared first, then the canvas content, then this panel's children,
		// and only then is the canvas reference dropped and the callback notified.
		super.clear();
		if (canvas != null) {
			canvas.clear();
			canvas.removeAll();
		}
		this.removeAll();
		super.removeAll();
		canvas = null;
		if (canClear != null) {
			canClear.onClickDistrictClear();
		}
	}

	/**
	 * Initialisiert Gleichheit
	 */
	public boolean equals(Object object) {
		// Two panels are equal only when both hold equal canvases; a panel whose canvas is null
		// (after clear) equals only itself.
		if (this == object)
			return true;
		if (!(object instanceof GuiJpgSelectedDistrictPanel))
			return false;
		GuiJpgSelectedDistrictPanel guiJpgSelectedDistrictPanel = (GuiJpgSelectedDistrictPanel) object;
		if (canvas == null || !canvas.equals(guiJpgSelectedDistrictPanel.canvas))
			return false;
		return true;
	}

	public int hashCode() {
		// Matches equals by hashing the canvas alone, using 0 once the canvas is null.
		return canvas != null ? canvas.hashCode() : 0;
	}

	/**
	 * ZoomIn Button wurde gedrueckt
	 */
	@Override
	public void actionPerformedZoomButtonIn(StatusBar statusBar) {
		// Anzeigen auf dem Aktuellen Status Bar
		statusBar.setZoom(canvas.getZoomFactor());
	}

	/**
	 * ZoomOut Button wurde gedrueckt
	 * 
	 * @param statusBar
	 */
	@Override
	public void actionPerformedZoomButtonOut(StatusBar statusBar) {
		// Anzeigen auf dem Aktuellen Status Bar
		statusBar.setZoom(canvas.getZoomFactor());
	}

	/**
	 * Buttom getMoveLoggerValueButton wurde gedrueckt
	 */
	public void actionPerformedMoveLoggerValue() {
		// A null selected logger means nothing is selected, and then no dialog opens.
		AcousticLogger selectedAcousticLogger = canvas.getDistrictTree()
				.getSelectedLogger();
		// Wenn der Baum nicht leer ist
		if (selectedAcousticLogger != null) {
			// Aktuelle Tag version holen
			String dayVersion = ProgramProperties.getInstance().getProperty(
					"CurrentprojectDayVersion");
			// Dialog zum setzen des Loggers oeffnen
			if (dayVersion.equals("ONE_DAY_VERSION")) {
				// The day-version property maps to a day count: ONE_DAY_VERSION gives 1,
				// FOURTEEN_DAY_VERSION gives 14 and TWENTYONE_DAY_VERSION gives 21; any other
				// value opens nothing. The target is the current district and the last argument is
				// true.
				new GuiMoveMeasurement(1, selectedAcousticLogger, canvas
						.getDistrictTree().getDistrict(), true);
			} else if (dayVersion.equals("FOURTEEN_DAY_VERSION")) {
				new GuiMoveMeasurement(14, selectedAcousticLogger, canvas
						.getDistrictTree().getDistrict(), true);
			} else if (dayVersion.equals("TWENTYONE_DAY_VERSION")) {
				new GuiMoveMeasurement(21, selectedAcousticLogger, canvas
						.getDistrictTree().getDistrict(), true);
			}
		}
	}

	/**
	 * Buttom getMoveLoggerValueFromTrashButton wurde gedrueckt
	 */
	public void actionPerformedMoveLoggerValueFromTrash() {
		// Unlike actionPerformedMoveLoggerValue, the selected logger is not checked for null
		// before the dialog is opened.
		AcousticLogger selectedAcousticLogger = canvas.getDistrictTree()
				.getSelectedLogger();
		District trashDis = null;
		String dayVersion = ProgramProperties.getInstance().getProperty(
				"CurrentprojectDayVersion");
		// Persistent manager initalisieren
		PersistenceManager pm = ProgramProperties.getInstance()
				.getPersistenceManager();
		// All three branches run the same trash lookup and creation and differ only in the day
		// count passed to the dialog: 1, 14 or 21.
		if (dayVersion.equals("ONE_DAY_VERSION")) {
			trashDis = null;
			// Such String zusammen bauen
			String filter = "projectName == :projname && name == :disname";
			// Query initalisieren
			KodoQuery qe = (KodoQuery) pm.newQuery(District.class, filter);
			// Query ausfuehren
			Collection newdistrict = (Collection) qe.execute(Trash
					.getInstance().getTrashProject(),
					Trash.getInstance().getTrashDistrict());
			// The loop keeps overwriting trashDis, so if several districts match, the last one the
			// iterator yields is used.
			Iterator iter = newdistrict.iterator();
			while (iter.hasNext()) {
				trashDis = (District) iter.next();
			}
			// Query schliessen
			qe.close(newdistrict);
			// Wenn Kein Muell Ordener vorhanden ist
			if (trashDis == null) {
				// Transaktion starten
				pm.currentTransaction().begin();
				// Neues Distrikt Object erstellen
				trashDis = new District(Trash.getInstance().getTrashProject(),
						Trash.getInstance().getTrashDistrict(), null,
						Color.black);
				// Distrikt persistent machen
				pm.makePersistent(trashDis);
				// Transaktion abschliessen
				pm.currentTransaction().commit();
			}
			// Dialog zum setzen des Loggers oeffnen
			new GuiMoveMeasurement(1, selectedAcousticLogger, trashDis, false);
		} else if (dayVersion.equals("FOURTEEN_DAY_VERSION")) {
			trashDis = null;
			// Such String zusammen bauen
			String filter = "projectName == :projname && name == :disname";
			// Query initalisieren
			KodoQuery qe = (KodoQuery) pm.newQuery(District.class, filter);
			// Query ausfuehren
			Collection newdistrict = (Collection) qe.execute(Trash
					.getInstance().getTrashProject(),
					Trash.getInstance().getTrashDistrict());
			// Same last-match rule as in the one-day branch.
			Iterator iter = newdistrict.iterator();
			while (iter.hasNext()) {
				trashDis = (District) iter.next();
			}
			// Query schliessen
			qe.close(newdistrict);
			// Wenn Kein Muell Ordener vorhanden ist
			if (trashDis == null) {
				// Transaktion starten
				pm.currentTransaction().begin();
				// Neues Distrikt Object erstellen
				trashDis = new District(Trash.getInstance().getTrashProject(),
						Trash.getInstance().getTrashDistrict(), null,
						Color.black);
				// Distrikt persistent machen
				pm.makePersistent(trashDis);
				// Transaktion abschliessen
				pm.currentTransaction().commit();
			}
			// Dialog zum setzen des Loggers oeffnen
			new GuiMoveMeasurement(14, selectedAcousticLogger, trashDis, false);
		} else if (dayVersion.equals("TWENTYONE_DAY_VERSION")) {
			trashDis = null;
			// Such String zusammen bauen
			String filter = "projectName == :projname && name == :disname";
			// Query initalisieren
			KodoQuery qe = (KodoQuery) pm.newQuery(District.class, filter);
			// Query ausfuehren
			Collection newdistrict = (Collection) qe.execute(Trash
					.getInstance().getTrashProject(),
					Trash.getInstance().getTrashDistrict());
			// Same last-match rule as in the one-day branch.
			Iterator iter = newdistrict.iterator();
			while (iter.hasNext()) {
				trashDis = (District) iter.next();
			}
			// Query schliessen
			qe.close(newdistrict);
			// Wenn Kein Muell Ordener vorhanden ist
			if (trashDis == null) {
				// Transaktion starten
				pm.currentTransaction().begin();
				// Neues Distrikt Object erstellen
				trashDis = new District(Trash.getInstance().getTrashProject(),
						Trash.getInstance().getTrashDistrict(), null,
						Color.black);
				// Distrikt persistent machen
				pm.makePersistent(trashDis);
				// Transaktion abschliessen
				pm.currentTransaction().commit();
			}
			// Dialog zum setzen des Loggers oeffnen
			new GuiMoveMeasurement(21, selectedAcousticLogger, trashDis, false);
		}
	}

	/**
	 * actionPerformedTableViewButton
	 */
	public void actionPerformedTableViewButton() {
		try {
			// The key is built from the district name, for example district North gives
			// DistrictNorthViewing, and the value TABLE_VIEWING is stored under it.
			ProjectProperties.getInstance().setProperty(
					"District" + this.getDistrictName() + "Viewing",
					"TABLE_VIEWING");
			// If saving throws IOException, the panel switch below is skipped and only the log
			// entry remains.
			ProjectProperties.getInstance().saveProperties();
			int dayVersion = this.getDayVersion();
			// Replaces this panel with a table panel for the same district and day version, tagged
			// Jpg_Map_Version.
			GuiSelectedDistrict.getInstance().setPanel(
				new GuiTabelSelectedDistrictPanel(this.getDistrict(), dayVersion, "Jpg_Map_Version"));
		} catch (IOException e) {
			ProgramProperties
					.getInstance()
					.loggException(
							"GuiJpgSelectedDistrictPanel actionPerformedTableViewButton Methode",
							e);
		}
	}

	/**
	 * actionPerformedMapViewButton wurde gedrueckt
	 */
	public void actionPerformedMapViewButton() {
		// Wenn Canvas und District vorhanden sind
		if ((canvas != null) && (this.getDistrict() != null)) {
			// Only records MAP_VIEWING for this district; no panel is replaced here, and nothing
			// is stored when the canvas or the district is null.
			try {
				// Anzeige Art auf Karten ansicht stellen
				ProjectProperties.getInstance().setProperty(
						"District" + this.getDistrictName() + "Viewing",
						"MAP_VIEWING");
				// Properties schreiben
				ProjectProperties.getInstance().saveProperties();
			} catch (IOException e) {
				ProgramProperties
						.getInstance()
						.loggException(
								"GuiJpgSelectedDistrictPanel actionPerformedMapViewButton Methode",
								e);
			}
		}
	}

	public void actionPreformedPrintButton() {
		// Titel des Druck Dialogs
		String header = LocationTransform.getInstance().getLangValue(
				"GuiPrintDialogFrameTitel", "Druckauswahl");
		// The print dialog opens only for a non-null, non-empty logger collection; otherwise the
		// button does nothing.
		Collection acousticLoggerCollection = this.getDistrictTree()
				.getSortedAcousticLogger();
		// Wenn der Baum nicht leer ist
		if (acousticLoggerCollection != null
				&& acousticLoggerCollection.size() > 0) {
			new GuiPrintDialog(null, header, true, acousticLoggerCollection,
					this.getDistrict());
		}
	}

	/**
	 * actionPerformedZoomOutToAllButton wurde gedrueckt
	 */
	public void actionPerformedZoomOutToAllButton() {
		// Guarded so that a press after clear() does nothing.
		if (canvas != null)
			canvas.resetPic();
	}

	/**
	 * actionPerformedZoomToLocationButton wurde gedrueckt
	 */
	public void actionPerformedZoomToLocationButton() {
		if (canvas != null)
			canvas.zoomToLocation();
	}

	/**
	 * Drucken
	 */
	public void actionPrintMapButton() {
		// Texte der Druckvorschau
		String pagestring = LocationTransform.getInstance().getLangValue(
				"RaportPrintSide", "Seite");
		// The localized texts fall back to the German defaults when no translation is found.
		String printheader = LocationTransform.getInstance().getLangValue(
				"GuiPrintDialogTitel", "Drucken");
		String cancel = LocationTransform.getInstance().getLangValue(
				"GuiPrintDialogCloseButton", "Schlie\u00dfen");
		// Panel Titel
		String panelString = GuiSelectedDistrict.getInstance().getTitle();
		// The page label gets a trailing space, for example Seite followed by a space, so that
		// text placed after it stays separated.
		MapPrintable mapPrintable = new MapPrintable(this.canvas, panelString,
				pagestring + " ");
		PageFormatDinA4 pageFormat = new PageFormatDinA4();
		// Querformat
		pageFormat.setOrientation(PageFormat.LANDSCAPE);
		MyPageable pageable = new MyPageable();
		// Exactly one page is appended, so the preview always shows a single page.
		pageable.append(mapPrintable, pageFormat, 1);
		PreviewDialog previewDialog = new PreviewDialog(printheader, null,
				pageable);
		previewDialog.setTextForCloseButton(cancel);
		previewDialog.setVisible(true);
	}

	/**
	 * Oeffnet den Export Dialog fuer die Logger der Aktuellen Ansicht
	 */
	public void actionPreformedExportButton() {
		// Titel des Export Dialogs
		String header = LocationTransform.getInstance().getLangValue(
				"GuiExportDialogFrameTitel", "Exportauswahl");
		// Same non-empty guard as the print dialog; with no loggers the export dialog does not
		// open.
		Collection acousticLoggerCollection = this.getDistrictTree()
				.getSortedAcousticLogger();
		// Wenn der Baum nicht leer ist
		if (acousticLoggerCollection != null
				&& acousticLoggerCollection.size() > 0) {
			new GuiExportDialog(null, header, true, acousticLoggerCollection,
					this.getDistrict());
		}
	}

	/**
	 * actionPreformedWriteInfoButton wurde gedrueckt
	 */
	public void actionPreformedWriteInfoButton() {
		// The day version is passed to the info dialog as a string, not as the int that
		// getDayVersion returns.
		String dayVersion = this.getDayVersionString();
		District disctric = this.getDistrict();
		// Wenn das Distriet nicht leer ist
		if (disctric != null) {
			// Titel des Dialogs
			String header = LocationTransform.getInstance().getLangValue(
					"GuiInfoWriterFrameTitel", "Beschreibungen \u00dcbertragen");
			// Dialog zum Uebertragen der Beschreibungen starten
			new GuiInfoWriter(GuiDesktopFrame.getInstance(), header, true,
					disctric, dayVersion);
		}
	}

	/**
	 * actionPreformedMoveMap wurde gedrueckt
	 */
	public void actionPreformedMoveMap() {
		// Toggles the canvas move-map flag, so each press flips between moving the map and not
		// moving it; nothing happens after clear().
		if (canvas != null) {
			if (canvas.isMoveMapFlag()) {
				canvas.setMoveMapFlag(false);
			} else {
				canvas.setMoveMapFlag(true);
			}
		}
	}

}
