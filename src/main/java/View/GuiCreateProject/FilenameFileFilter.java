package View.GuiCreateProject;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>Beschreibung: Mit dieser Klasse kann ein Objekt erstellt werden das 
 *                  von FileChooser Objekten verwendet werden kann um
 *                  nur bestimmte Dateien in einem Ordner anzuzeigen</p>
 *                  Es wird der Name der Datei als Bezeichner übergeben also z.B.
 *                  ini.txt; der Vergleich erfolgt ohne Beachtung der
 *                  Groß-/Kleinschreibung, Ordner werden immer angezeigt
 */

public class FilenameFileFilter extends FileFilter {
	
	/** Bezeichnung */
	private	String	fileName;
	
	/** Beschreibung */
	private String 	discription;
	
	/**
	 * Konstruktor 
	 * 
	 * Mit Angabe der Bezeichnung und der zugehörigen Beschreibung
	 * kann unter FileChooser Objekten Dateien gefilterd dargestellt werden.
	 * 
	 * @param fileName Bezeichnung der Datei
	 * @param discription Beschreibung zur Bezeichnung
	 */
	public FilenameFileFilter(String fileName,String discription) {
		this.fileName = fileName;
		this.discription = discription;
	}

	public boolean accept(File f) {
		// Directories always pass, so the chooser can still be browsed.
		if(f.isDirectory()){
			return true;
		}
		// Only a file whose whole name matches passes, ignoring case; "INI.TXT" matches "ini.txt".
		// With a null name, only directories pass.
		if(fileName != null){
			if(fileName.equalsIgnoreCase(f.getName())){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	public String getDescription() {
		// With no description, the literal text "null" is shown.
		if(discription != null){
			return this.discription;
		}else{
			return "null";
		}
	}

}
