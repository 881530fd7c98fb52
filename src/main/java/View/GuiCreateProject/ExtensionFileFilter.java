package View.GuiCreateProject;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>Beschreibung: Dateifilter fuer FileChooser nach der Dateiendung
 *                  (ohne Punkt, z.B. "svg"); der Vergleich erfolgt ohne Beachtung der
 *                  Gross-/Kleinschreibung, Ordner werden immer angezeigt</p>
 */
public class ExtensionFileFilter extends FileFilter {

	/** Dateiendung ohne Punkt */
	private String extension;

	/** Beschreibung */
	private String discription;

	public ExtensionFileFilter(String extension, String discription) {
		this.extension = extension;
		this.discription = discription;
	}

	public boolean accept(File f) {
		if(f.isDirectory()){
			return true;
		}
		return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return discription != null ? discription : "*." + extension;
	}

	/** Die Dateiendung, wie im Konstruktor uebergeben */
	public String getExtension() {
		return extension;
	}
}
