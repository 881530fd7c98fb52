package Model.CreateProject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import Model.DistrictList;
import Model.Project.ColorChooser;
import Model.Properties.ProgramProperties;
import Model.Properties.ProjectProperties;
import View.GuiCreateProject.ExtensionFileFilter;

/**
 * Legt ein neues Projekt an (GuiCreateProject ruft run() direkt auf):
 * <ul>
 * <li>Projektordner &lt;Arbeitsverzeichnis&gt;/&lt;Projektname&gt;,</li>
 * <li>darin die Projektdatei {@link #PROJECT_FILE_NAME} mit ProjectName, Pojectpath (der
 *     Projektordner), PojectPic (Name der kopierten Karte, ohne Karte
 *     "----none----.svg"/".jpg"), ProjectDayVersion und DistrictViewing,</li>
 * <li>eine Kopie der Karte im Projektordner,</li>
 * <li>öffnet die Projektdatei (ProjectProperties) und setzt die Programmeinstellungen
 *     Currentprojectpath, Currentprojectname, CurrentprojectDayVersion; das Projekt
 *     kommt an die erste Stelle der zuletzt geöffneten Projekte.</li>
 * </ul>
 * In der Datenbank gibt es das Projekt erst, wenn es einen Bezirk hat
 * (District.projectName); die Bezirksliste ist danach leer, alle Bezirksfarben sind frei.
 */
public class CreateNewProject implements Runnable {

	/** Name der Projektdatei in jedem Projektordner */
	public static final String PROJECT_FILE_NAME = "Projekt.properties";

	private String mapFilePath;

	private String projectName;

	private ExtensionFileFilter mapType;

	private String dayVersion;

	/**
	 * @param mapFilePath Pfad der Karte, null = ohne Karte
	 * @param projectName Name des Projektes
	 * @param mapType Kartenformat ("svg" oder "jpg")
	 * @param dayVersion "ONE_DAY_VERSION", "FOURTEEN_DAY_VERSION" oder "TWENTYONE_DAY_VERSION"
	 */
	public CreateNewProject(String mapFilePath, String projectName, ExtensionFileFilter mapType,
			String dayVersion) {
		this.mapFilePath = mapFilePath;
		this.projectName = projectName;
		this.mapType = mapType;
		this.dayVersion = dayVersion;
	}

	public void run() {
		ProgramProperties prog = ProgramProperties.getInstance();
		try {
			File dir = new File(ProgramProperties.getWorkingDirectory(), projectName).getAbsoluteFile();
			if (!dir.isDirectory() && !dir.mkdirs())
				throw new IOException("Projektordner kann nicht angelegt werden: " + dir);

			String pic = "----none----." + mapType.getExtension();
			if (mapFilePath != null) {
				File source = new File(mapFilePath);
				File target = new File(dir, source.getName());
				if (!source.getCanonicalFile().equals(target.getCanonicalFile()))
					Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				pic = target.getName();
			}

			Properties project = new Properties();
			project.setProperty("ProjectName", projectName);
			project.setProperty("Pojectpath", dir.getPath());
			project.setProperty("PojectPic", pic);
			project.setProperty("ProjectDayVersion", dayVersion);
			project.setProperty("DistrictViewing", mapFilePath != null ? "MAP_VIEWING" : "TABLE_VIEWING");
			File projectFile = new File(dir, PROJECT_FILE_NAME);
			try (OutputStream out = new FileOutputStream(projectFile)) {
				project.store(out, "AZA100 Projekt");
			}
			ProjectProperties.openProject(projectFile.getPath());

			prog.setProperty("Currentprojectpath", projectFile.getPath());
			prog.setProperty("Currentprojectname", projectName);
			prog.setProperty("CurrentprojectDayVersion", dayVersion);
			prog.addLastProjectOpeningName(projectFile.getPath());
			prog.saveProperties();

			DistrictList.getInstance().clear();
			ColorChooser.getInstance().resetChoices();
		} catch (IOException e) {
			prog.loggException("CreateNewProject run Methode", e);
		}
	}
}
