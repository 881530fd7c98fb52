/*
 * Main window of the desktop program, built once on first request. The constructor builds the menu
 * bar and a desktop pane holding the five singleton internal frames, then restores the stored
 * language and workspace view and places the frames for that view. actionPerformed sends each menu
 * command to a private handler by comparing action command strings, and logs any exception a
 * handler throws. Project state lives in the ProgramProperties keys Currentprojectpath,
 * Currentprojectname and CurrentprojectDayVersion and in DistrictList: openProject fills both, and
 * closeProject clears them. deleteProject reads those keys first, then closes the project, then
 * removes the database rows and files.
 */
package View;

import Model.CreateDB.DBUserAccount;
import Model.CreateProject.CreateNewProject;
import Model.District;
import Model.DistrictList;
import Model.Language.LocationTransform;
import Model.Location;
import Model.MeasuredValue;
import Model.AcousticLogger;
import Model.Project.ColorChooser;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import Model.Utilities.ConverterUtilities;
import Model.Utilities.DatabaseUtilities;

import View.GuiCalendar.GuiCalendarDialog;
import View.GuiComm.GuiComm;
import View.GuiCreateDatabase.GuiGetRootUser;
import View.GuiCreateProject.FilenameFileFilter;
import View.GuiCreateProject.GuiCreateProject;
import View.GuiMoveMeasurement.Trash;
import View.GuiProjekt.District.GuiTablePanel;
import Model.JPG.JpgCanvas;
import Model.SVG.OnClickDistrictAction;
import Model.SVG.SvgCanvas;
import View.GuiProjekt.District.GuiJPGDistrictPanel;
import View.GuiProjekt.District.GuiSvgDistrictPanel;
import View.GuiProjekt.GuiProgrammInfoPanel;
import View.LoggerControl.GuiLoggerReader;
import View.Utilities.AzaMenueBar;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import kodo.query.KodoQuery;

/**
 * Hauptfenster des Desktop-Programms (Singleton): die Menueleiste AzaMenueBar
 * und ein JDesktopPane mit den fuenf internen Fenstern GuiDistrict,
 * GuiSelectedDistrict, GuiValueList, GuiChart und GuiDetail.
 * actionPerformed verteilt die Befehle der Menueleiste.
 */
public class GuiDesktopFrame extends JFrame implements ActionListener {

	/** Schluessel der Programmeinstellungen: Arbeitsplatz-Ansicht (die Sprache merkt LocationTransform) */
	public static final String WORKSPACE_VIEW_KEY = "WorkspaceView";

	/** Befehle der Sprachen in der Reihenfolge der Sprach-Indizes von LocationTransform */
	private static final String[] LANGUAGE_COMMANDS = {
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_GERMAN, AzaMenueBar.ACTION_COMMAND_LANGUAGE_ENGLISH,
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_FRENCH, AzaMenueBar.ACTION_COMMAND_LANGUAGE_SPANISH,
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_ITALIAN, AzaMenueBar.ACTION_COMMAND_LANGUAGE_DANISH,
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_NORWEGIAN, AzaMenueBar.ACTION_COMMAND_LANGUAGE_SWEDISH,
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_PORTUGUESE, AzaMenueBar.ACTION_COMMAND_LANGUAGE_POLISH,
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_RUSSIAN, AzaMenueBar.ACTION_COMMAND_LANGUAGE_CHINESE,
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_CZECH, AzaMenueBar.ACTION_COMMAND_LANGUAGE_SLOVENIAN,
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_TURKISH, AzaMenueBar.ACTION_COMMAND_LANGUAGE_SLOVAK,
			AzaMenueBar.ACTION_COMMAND_LANGUAGE_CROATIAN };

	/** Befehle der zuletzt geoeffneten Projekte 1..5 */
	private static final String[] LAST_OPEN_COMMANDS = {
			AzaMenueBar.ACTION_COMMAND_LAST_OPEN_PATH_1, AzaMenueBar.ACTION_COMMAND_LAST_OPEN_PATH_2,
			AzaMenueBar.ACTION_COMMAND_LAST_OPEN_PATH_3, AzaMenueBar.ACTION_COMMAND_LAST_OPEN_PATH_4,
			AzaMenueBar.ACTION_COMMAND_LAST_OPEN_PATH_5 };

	private static final String TITLE = "AZA100 3.0.6.48";

	/**
	 * Created lazily by the synchronized getInstance; the constructor is private, so this is the
	 * only instance.
	 */
	private static GuiDesktopFrame instance;

	private AzaMenueBar menuBar;

	private JDesktopPane desktop;

	/** 0 = Ansicht 1, 1 = Ansicht 2 */
	private int workspaceMode;

	/**
	 * The order matters: the frames must be added to the desktop before their positions are set,
	 * and workspaceMode must be known before setInitPosition runs for each of the five frames.
	 */
	private GuiDesktopFrame() {
		super(TITLE);
		ProgramProperties prop = ProgramProperties.getInstance();

		menuBar = new AzaMenueBar(this);
		setJMenuBar(menuBar);

		desktop = new JDesktopPane();
		setContentPane(desktop);
		// The frames are added in the order getInternalFrames returns them; each is a singleton,
		// so the same frame objects are used everywhere else in this class.
		for (JInternalFrame frame : getInternalFrames()) {
			desktop.add(frame);
		}

		// Restores the menu's language selection from the stored index; see getStoredLanguage for
		// the fallback to 0.
		menuBar.setLanguage(getStoredLanguage());

		String view = prop.getProperty(WORKSPACE_VIEW_KEY, AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_1);
		// Any stored value other than the VIEW_2 command, including an unknown one, gives mode 0.
		// The raw string is still passed on to the menu bar on the next line.
		workspaceMode = view.equals(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_2) ? 1 : 0;
		menuBar.setWorkeSpaceView(view);
		GuiDistrict.getInstance().setInitPosition(workspaceMode);
		GuiSelectedDistrict.getInstance().setInitPosition(workspaceMode);
		GuiValueList.getInstance().setInitPosition(workspaceMode);
		GuiChart.getInstance().setInitPosition(workspaceMode);
		GuiDetail.getInstance().setInitPosition(workspaceMode);

		// The program starts with no project open: close, delete and reduce are disabled, and only
		// the database account item is enabled.
		setProjectMenuState(false);

		// bei Groessenaenderung die Fenster neu anordnen
		desktop.addComponentListener(new ComponentAdapter() {
			// Runs on every resize of the desktop, including the first layout when the window is
			// shown, so the frames always fill the current desktop size.
			public void componentResized(ComponentEvent e) {
				layoutFrames();
			}
		});

		// The window does not close on its own; closing goes through the listener below instead.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window is sent as the same command as the menu's exit item, so the
				// properties are saved before the program exits.
				GuiDesktopFrame.this.actionPerformed(new ActionEvent(GuiDesktopFrame.this, 0,
						AzaMenueBar.ACTION_COMMAND_CLOSE_PROGRAMM));
			}
		});

		// The window size is set to the full screen first, so it has that size even where
		// maximizing is not supported.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(screen);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
	}

	/**
	 * The first call builds the whole window, including the five frame singletons. Synchronized so
	 * that two threads cannot create two windows.
	 */
	public static synchronized GuiDesktopFrame getInstance() {
		if (instance == null) {
			instance = new GuiDesktopFrame();
		}
		return instance;
	}

	/** gespeicherter Sprach-Index (0 = Deutsch, wenn keiner gespeichert ist) */
	public static int getStoredLanguage() {
		// The stored value is trimmed before parsing. For example "2 " gives 2, a missing key uses
		// the default "0", and an unparsable value such as "x" also gives 0. The index is not
		// checked against the number of languages.
		try {
			return Integer.parseInt(ProgramProperties.getInstance().getProperty(LocationTransform.LANGUAGE_KEY, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private JInternalFrame[] getInternalFrames() {
		// Always these five frames, created through their own getInstance; the constructor uses
		// this list only to add them to the desktop.
		return new JInternalFrame[] { GuiSelectedDistrict.getInstance(), GuiChart.getInstance(),
				GuiDistrict.getInstance(), GuiValueList.getInstance(), GuiDetail.getInstance() };
	}

	/** ordnet die fuenf Fenster nach der aktuellen Ansicht in der Groesse des Desktops an */
	private void layoutFrames() {
		Dimension size = desktop.getSize();
		// Before the desktop has been laid out its size can be 0 by 0; positioning the frames then
		// would give them no room, so the call waits for a real size.
		if (size.width <= 0 || size.height <= 0) {
			return;
		}
		GuiDistrict.getInstance().resizePosition(workspaceMode, size);
		GuiSelectedDistrict.getInstance().resizePosition(workspaceMode, size);
		GuiValueList.getInstance().resizePosition(workspaceMode, size);
		GuiChart.getInstance().resizePosition(workspaceMode, size);
		GuiDetail.getInstance().resizePosition(workspaceMode, size);
	}

	// ************************************* Menue-Zustand ****************************************

	public void setEnabledDatabaseMenueItem(boolean enable) {
		menuBar.setEnabledDatabaseMenueItem(enable);
	}

	public void setEnabledDeleteProject(boolean enable) {
		menuBar.setEnabledDeleteProjectMenueItem(enable);
	}

	public void setEnabledReduceDatabase(boolean enable) {
		menuBar.setEnabledClearDatabaseMenueItem(enable);
	}

	/** Menue-Zustand mit (true) oder ohne (false) geoeffnetes Projekt */
	private void setProjectMenuState(boolean projectOpen) {
		// The database account item is enabled only while no project is open, so the account
		// cannot be changed under an open project.
		menuBar.setEnabledCloseProjectMenueItem(projectOpen);
		setEnabledDeleteProject(projectOpen);
		setEnabledReduceDatabase(projectOpen);
		setEnabledDatabaseMenueItem(!projectOpen);
	}

	// ************************************* Befehle **********************************************

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Events without a command are ignored.
		if (cmd == null) {
			return;
		}
		// Every handler runs inside this try: any exception is only logged with the command name,
		// and the user sees no dialog for it.
		try {
			if (cmd.equals(AzaMenueBar.ACTION_COMMAND_NEW_PROJECT)) {
				createNewProject();
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_OPEN_PROJECT)) {
				chooseAndOpenProject();
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_CLOSE_PROJECT)) {
				closeProject();
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_DELETE_PROJECT)) {
				deleteProject();
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_START_LOGGER_RECEIVING)) {
				new GuiLoggerReader(this, true);
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_CLOSE_PROGRAMM)) {
				closeProgramm();
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_1)
					|| cmd.equals(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_2)) {
				setWorkspaceView(cmd);
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_KOMMUNICATION_SERIAL)) {
				// GuiComm is shown explicitly here, whereas the logger reader on the line above is
				// only constructed.
				GuiComm comm = new GuiComm(this, true);
				comm.setVisible(true);
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_OPEN_DATABASE)) {
				openDatabase();
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_CLEAR_TRASH)) {
				clearTrash();
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_REDUCE_DATABASE)) {
				reduceDatabase();
			} else if (cmd.equals(AzaMenueBar.ACTION_COMMAND_HELP_ABOUT)) {
				String title = LocationTransform.getInstance().getLangValue("AboutMenueItem", "Info");
				new GuiProgrammInfoPanel(this, title, true).setVisible(true);
			} else {
				// Commands not matched above are checked against both tables. A language command's
				// position in the table is its language index, so LANGUAGE_FRENCH at position 2
				// calls setLanguage(2). LAST_OPEN_PATH_3 at position 2 opens entry 2 of the stored
				// recent projects. An entry that is null or blank makes openProject return false
				// without a dialog.
				for (int i = 0; i < LANGUAGE_COMMANDS.length; i++) {
					if (cmd.equals(LANGUAGE_COMMANDS[i])) {
						setLanguage(i);
					}
				}
				for (int i = 0; i < LAST_OPEN_COMMANDS.length; i++) {
					if (cmd.equals(LAST_OPEN_COMMANDS[i])) {
						openProject(ProgramProperties.getInstance().getLastProjectOpeningNames()[i]);
					}
				}
			}
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiDesktopFrame actionPerformed " + cmd, ex);
		}
	}

	private void setLanguage(int index) {
		// The menu bar gets the new index first; saving afterwards writes the program properties
		// to disk so the choice is still there at the next start.
		menuBar.setLanguage(index);
		saveProgramProperties();
	}

	private void setWorkspaceView(String cmd) {
		// workspaceMode is updated before layoutFrames, which reads it. The command string itself
		// is stored as the view, and the constructor reads that same value back at the next start.
		workspaceMode = cmd.equals(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_2) ? 1 : 0;
		menuBar.setWorkeSpaceView(cmd);
		layoutFrames();
		ProgramProperties.getInstance().setProperty(WORKSPACE_VIEW_KEY, cmd);
		saveProgramProperties();
	}

	private void saveProgramProperties() {
		try {
			ProgramProperties.getInstance().saveProperties();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDesktopFrame saveProgramProperties", e);
		}
	}

	private void closeProgramm() {
		// Saving happens before dispose and exit, because System.exit ends the JVM and anything
		// unsaved would be lost.
		saveProgramProperties();
		dispose();
		System.exit(0);
	}

	// ************************************* Projekte *********************************************

	/** Assistent "Neu"; zeigt danach das neu angelegte Projekt */
	private void createNewProject() {
		// A new project is detected by comparing Currentprojectpath before and after the wizard.
		// For example, if it stays "a/x" or is null afterwards, nothing is opened; if it changes
		// to "b/y", "b/y" is opened.
		String before = ProgramProperties.getInstance().getProperty("Currentprojectpath");
		new GuiCreateProject(this, true);
		String after = ProgramProperties.getInstance().getProperty("Currentprojectpath");
		if (after != null && !after.equals(before)) {
			openProject(after);
		}
	}

	/** Projekt mit dem Dateiauswahldialog oeffnen */
	private void chooseAndOpenProject() {
		LocationTransform lt = LocationTransform.getInstance();
		JFileChooser fc = new JFileChooser(ProgramProperties.getWorkingDirectory());
		fc.setDialogTitle(lt.getLangValue("Oeffnen", "Projekt öffnen"));
		// The all-files filter is removed, so only the project-file filter is offered.
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(new FilenameFileFilter(CreateNewProject.PROJECT_FILE_NAME,
				lt.getLangValue("ProjectFileDescription", "AZA100 Projekt")));
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			openProject(fc.getSelectedFile().getPath());
		}
	}

	/**
	 * Oeffnet das Projekt der Projektdatei path: Projekt-Einstellungen,
	 * Current*-Schluessel, Bezirke des Projekts in die DistrictList, Bezirksfenster,
	 * Liste der zuletzt geoeffneten Projekte und Menue-Zustand.
	 *
	 * @return ob das Projekt geoeffnet wurde
	 */
	public boolean openProject(String path) {
		ProgramProperties prop = ProgramProperties.getInstance();
		LocationTransform lt = LocationTransform.getInstance();
		// A null or blank path is rejected without any message.
		if (path == null || path.trim().equals("")) {
			return false;
		}
		// Quotes are removed so a quoted path still works; for example "\"C:\\p\\proj\"" becomes
		// C:\p\proj.
		path = path.replace("\"", "");
		// If the file no longer exists, it is dropped from the recent list, the menu entries are
		// refreshed and the change is saved, so the stale entry goes away.
		if (!new File(path).isFile()) {
			JOptionPane.showMessageDialog(this,
					lt.getLangValue("OpenProjectFileMissing", "Die Projektdatei wurde nicht gefunden:") + "\n" + path,
					lt.getLangValue("Oeffnen", "Öffnen"), JOptionPane.ERROR_MESSAGE);
			prop.removeLastProjectOpeningName(path);
			menuBar.checkTheLastOpeningPaths();
			saveProgramProperties();
			return false;
		}
		// The old project's windows and district list are emptied before loading, so nothing from
		// it stays visible. On failure clearProject runs again to drop whatever was partly loaded.
		clearProject();
		try {
			ProjectProperties.openProject(path);
			ProjectProperties pp = ProjectProperties.getInstance();
			String name = pp.getProperty("ProjectName");
			// Projects without a stored day version are treated as FOURTEEN_DAY_VERSION.
			String dayVersion = pp.getProperty("ProjectDayVersion", "FOURTEEN_DAY_VERSION");

			prop.setProperty("Currentprojectpath", path);
			prop.setProperty("Currentprojectname", name);
			prop.setProperty("CurrentprojectDayVersion", dayVersion);

			DistrictList list = DistrictList.getInstance();
			// The list is emptied before adding, so districts loaded earlier never show up twice.
			list.clear();
			list.addAll(getProjectDistricts(name));

			// The stored day-version name is converted to the int form that the panels take.
			showDistrictPanel(AcousticLogger.getDayVersion(dayVersion));

			// The recent list and the menu state change only after everything above succeeded.
			prop.addLastProjectOpeningName(path);
			menuBar.checkTheLastOpeningPaths();
			saveProgramProperties();
			setProjectMenuState(true);
			return true;
		} catch (Exception e) {
			// Any failure while loading, not only a database error, is reported to the user as a
			// database connection failure.
			prop.loggException("GuiDesktopFrame openProject", e);
			clearProject();
			JOptionPane.showMessageDialog(this,
					lt.getLangValue("LoadProjectDatabaseFailMessage",
							"Achtung!\nEs war dem Programm nicht möglich eine Verbindung zur Datenbank auf zu bauen."),
					lt.getLangValue("LoadProjectDatabaseFailFrameText", "Datenbankfehler"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** zeigt im Bezirksfenster die Bezirke des geoeffneten Projekts (Tabellenansicht) */
	private void showDistrictPanel(int dayVersion) {
		String pic = ProjectProperties.getInstance().getProperty("PojectPic", "");
		// The panel type depends only on the file extension, without regard to case. For example
		// "plan.SVG" gives the SVG version, while "plan.jpg" or an empty name gives the JPG
		// version.
		String mapVersion = pic.toLowerCase().endsWith(".svg") ? GuiTablePanel.SVG_MAP_VERSION
				: GuiTablePanel.JPG_MAP_VERSION;
		String map = ProjectProperties.getInstance().getProperty("Pojectpath", "") + File.separator + pic;
		// The map view needs three things: DistrictViewing set to MAP_VIEWING, a picture name not
		// starting with "----none----", and an existing map file. If any is missing, the table
		// view below is used with the same mapVersion.
		if ("MAP_VIEWING".equals(ProjectProperties.getInstance().getProperty("DistrictViewing"))
				&& !pic.startsWith("----none----") && new File(map).isFile()) {
			// Karte des Projekts
			GuiDistrict.getInstance().setDistrictPannel(mapVersion.equals(GuiTablePanel.SVG_MAP_VERSION)
					? new GuiSvgDistrictPanel(new SvgCanvas(map, dayVersion), dayVersion)
					: new GuiJPGDistrictPanel(new JpgCanvas(map, dayVersion), dayVersion));
			return;
		}
		GuiDistrict.getInstance().setDistrictPannel(
				new GuiTablePanel(DistrictList.getInstance(), dayVersion, mapVersion));
	}

	/** die Bezirke eines Projekts aus der Datenbank, nach Namen sortiert */
	@SuppressWarnings("unchecked")
	static Vector<District> getProjectDistricts(String projectName) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		// Only districts whose projectName equals the parameter are returned, sorted by name.
		KodoQuery query = (KodoQuery) pm.newQuery(District.class, "projectName == :p");
		query.setOrdering("name ascending");
		Collection<District> result = (Collection<District>) query.execute(projectName);
		// The result is copied into a Vector before query.close releases it, so the returned
		// districts stay usable afterwards.
		Vector<District> districts = new Vector<District>(result);
		query.close(result);
		// The copied districts are reloaded from the datastore so their state is current rather
		// than cached.
		pm.refreshAll(districts);
		return districts;
	}

	/** leert die fuenf Fenster und die Bezirksliste */
	private void clearProject() {
		// Empties all five frames and the district list, and resets the color choices so the next
		// project starts from the beginning.
		GuiSelectedDistrict.getInstance().clearPanel();
		GuiValueList.getInstance().clearPanel();
		GuiChart.getInstance().clearPanel();
		GuiDetail.getInstance().clearPanel();
		GuiDistrict.getInstance().clearPanel();
		DistrictList.getInstance().clear();
		ColorChooser.getInstance().resetChoices();
	}

	private void closeProject() {
		clearProject();
		// Removing the Current* keys is what deleteProject and reduceDatabase check to decide
		// whether a project is open.
		ProjectProperties.closeProject();
		ProgramProperties prop = ProgramProperties.getInstance();
		prop.remove("Currentprojectpath");
		prop.remove("Currentprojectname");
		prop.remove("CurrentprojectDayVersion");
		saveProgramProperties();
		setProjectMenuState(false);
	}

	/** loescht das geoeffnete Projekt nach Rueckfrage aus der Datenbank */
	private void deleteProject() {
		ProgramProperties prop = ProgramProperties.getInstance();
		LocationTransform lt = LocationTransform.getInstance();
		// The name and paths must be read now, because closeProject at the confirmation step
		// removes these keys.
		String name = prop.getProperty("Currentprojectname");
		String path = prop.getProperty("Currentprojectpath");
		String folder = ProjectProperties.getInstance().getProperty("Pojectpath");
		if (name == null) {
			return;
		}
		Object[] options = { lt.getLangValue("optionYes", "Ja"), lt.getLangValue("optionNo", "Nein") };
		int answer = JOptionPane.showOptionDialog(this,
				lt.getLangValue("DeleteProjectMessage",
						"Achtung!\nDas Projekt wird mit allen Bezirken, Standorten und Messwerten aus der Datenbank gelöscht.")
						+ "\n" + name,
				lt.getLangValue("ProjectLoeschen", "Projekt löschen"), JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[1]);
		// Only the first option (Yes) gives 0. No gives 1, and closing the dialog gives -1; both
		// cancel. No is the default button.
		if (answer != 0) {
			return;
		}
		closeProject();
		// The project is closed before its database rows are deleted, so no window still shows the
		// districts being removed.
		deleteProjectFromDb(name);
		if (path != null) {
			// der Ordner, den CreateNewProject angelegt hat (Pojectpath), wenn die Projektdatei darin liegt:
			// Projektdatei, Karte, Bezirksbilder; liegt sie in einem anderen Ordner, nur die Projektdatei
			File dir = new File(path).getAbsoluteFile().getParentFile();
			// Example: project file /w/P/proj.prj with Pojectpath /w/P removes the whole folder
			// /w/P. With Pojectpath /w/Q only /w/P/proj.prj is removed.
			OnClickDistrictAction.deleteTree(folder != null && dir.equals(new File(folder).getAbsoluteFile()) ? dir : new File(path));
		}
		prop.removeLastProjectOpeningName(path);
		menuBar.checkTheLastOpeningPaths();
		saveProgramProperties();
	}

	/** loescht die Bezirke des Projekts mit ihren Standorten und Messwerten */
	@SuppressWarnings("unchecked")
	static void deleteProjectFromDb(String projectName) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Vector<District> districts = getProjectDistricts(projectName);
		Transaction tx = pm.currentTransaction();
		// All districts are deleted in a single transaction. If anything throws before commit, the
		// finally block rolls back, so the deletions made so far in it are undone.
		tx.begin();
		try {
			for (District d : districts) {
				KodoQuery query = (KodoQuery) pm.newQuery(MeasuredValue.class, "district == :dis");
				// A district's measured values are deleted first, before the district they point
				// to.
				Collection<MeasuredValue> values = (Collection<MeasuredValue>) query.execute(d);
				Vector<MeasuredValue> valueVector = new Vector<MeasuredValue>(values);
				query.close(values);
				pm.deletePersistentAll(valueVector);
				// Each logger's district map loses this district's name only if it maps to this
				// very object, so an entry with the same name for another district is kept. The
				// loggers are copied into a Vector before the loop.
				for (AcousticLogger logger : new Vector<AcousticLogger>(d.getAcousticsLogger().values())) {
					if (logger.getDistricts().get(d.getName()) == d) {
						logger.getDistricts().remove(d.getName());
					}
				}
				// The locations are copied out before their map is deleted. Then the locations
				// themselves are deleted, then the logger map, and the district last.
				Vector<Location> locations = new Vector<Location>(d.getLocations().values());
				pm.deletePersistent(d.getLocations());
				pm.deletePersistentAll(locations);
				pm.deletePersistent(d.getAcousticsLogger());
				pm.deletePersistent(d);
			}
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
		}
	}

	// ************************************* Datenbank / Extras ***********************************

	/** Datenbank-Konto bearbeiten, Datenbank bei Bedarf anlegen, neu verbinden */
	private void openDatabase() {
		ProgramProperties prop = ProgramProperties.getInstance();
		LocationTransform lt = LocationTransform.getInstance();
		// The stored user and password fill the dialog, with empty strings when none are stored.
		DBUserAccount current = new DBUserAccount(prop.getProperty(ProgramProperties.DATABASE_USER, ""),
				prop.getProperty(ProgramProperties.DATABASE_PASSWORD, ""));
		DBUserAccount account = GuiGetRootUser.showRootUserImputDialog(this, true, current);
		String title = lt.getLangValue("Datenbank", "Datenbank");
		// A null account from the dialog means no credentials were given; the database connection
		// is left as it is.
		if (account == null) {
			JOptionPane.showMessageDialog(this,
					lt.getLangValue("DatabaseAccountEmpty", "Bitte geben Sie Benutzername und Passwort ein."), title,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// connectDatabase returns null on success and otherwise the error text, which is added
		// below the failure message.
		String error = connectDatabase(account);
		if (error == null) {
			JOptionPane.showMessageDialog(this,
					lt.getLangValue("DatabaseConnected", "Die Verbindung zur Datenbank wurde hergestellt."), title,
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this,
					lt.getLangValue("LoadProjectDatabaseFailMessage",
							"Achtung!\nEs war dem Programm nicht möglich eine Verbindung zur Datenbank auf zu bauen.")
							+ "\n" + error, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Speichert das Konto und verbindet den PersistenceManager neu (die Datenbank-URL
	 * legt die Datenbank an, wenn es sie noch nicht gibt).
	 *
	 * @return null wenn die Verbindung steht, sonst die Fehlermeldung
	 */
	static String connectDatabase(DBUserAccount account) {
		ProgramProperties prop = ProgramProperties.getInstance();
		// The account is stored and saved before reconnecting, so it stays stored even if the
		// connection then fails.
		prop.setProperty(ProgramProperties.DATABASE_USER, account.getDatabaseUser());
		prop.setProperty(ProgramProperties.DATABASE_PASSWORD, account.getDatabaseUserPassword());
		try {
			prop.saveProperties();
			prop.resetPersistenceManager();
			// A lookup with an empty project name makes the new connection reach the database, so
			// a bad account shows up here as an exception.
			DatabaseUtilities.isProjectNameInDb("");
			return null;
		} catch (Exception e) {
			prop.loggException("GuiDesktopFrame connectDatabase", e);
			return e.getMessage();
		}
	}

	private void clearTrash() {
		LocationTransform lt = LocationTransform.getInstance();
		Object[] options = { lt.getLangValue("optionYes", "Ja"), lt.getLangValue("optionNo", "Nein") };
		int answer = JOptionPane.showOptionDialog(this,
				lt.getLangValue("ClearTrashMessage", "Sollen alle Messwerte im Papierkorb endgültig gelöscht werden?"),
				lt.getLangValue("PapierkorbLeeren", "Papierkorb leeren"), JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[1]);
		// Only Yes (0) empties the trash; the tree is repainted afterwards so it shows the new
		// state.
		if (answer == 0) {
			Trash.getInstance().clearTrash();
			GuiSelectedDistrict.getInstance().repaintTree();
		}
	}

	/** verschiebt die Messwerte des Projekts, die aelter als ein gewaehltes Datum sind, in den Papierkorb */
	private void reduceDatabase() {
		LocationTransform lt = LocationTransform.getInstance();
		String projectName = ProgramProperties.getInstance().getProperty("Currentprojectname");
		// Without an open project there is nothing to reduce, and no dialog is shown.
		if (projectName == null) {
			return;
		}
		String title = lt.getLangValue("DatenbasisVerkleinern", "Datenbasis verkleinern");
		Date date = GuiCalendarDialog.showCalendarDialog(this,
				lt.getLangValue("ReduceDatabaseCalendarTitel", "Messwerte vor diesem Tag in den Papierkorb"), true);
		// A cancelled calendar returns null and ends the action.
		if (date == null) {
			return;
		}
		Object[] options = { lt.getLangValue("optionYes", "Ja"), lt.getLangValue("optionNo", "Nein") };
		int answer = JOptionPane.showOptionDialog(this,
				lt.getLangValue("ReduceDatabaseMessage", "Sollen alle Messwerte vor dem gewählten Tag in den Papierkorb verschoben werden?")
						+ "\n" + java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, lt.getCurrentLocal()).format(date),
				title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
		if (answer == 0) {
			// Beginn des gewaehlten Tages: nur die Werte davor (der Kalender liefert den Tag mit der aktuellen Uhrzeit)
			date = ConverterUtilities.dayStart(date, 0);
			// Only values of the current project dated before the start of the chosen day are
			// moved. For example, choosing the 10th at 14:30 moves values up to the end of the
			// 9th.
			Trash.getInstance().moveMeasureValuesInTrash(projectName, date);
			GuiSelectedDistrict.getInstance().repaintTree();
		}
	}
}
