package Model.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilities.DatabaseUtilities;

import View.GuiDesktopFrame;
import View.Run.Main;

import javax.swing.SwingUtilities;

/**
 * Laedt das Programm hinter dem Splash Screen (Main):
 * Einstellungen, Sprache, Datenbank und das Hauptfenster.
 * Jeder Schritt erhoeht den ProgressBar des Splash um eins; zum Schluss
 * wird immer endofThread() gerufen, damit Main das Hauptfenster zeigt.
 * Ist die Datenbank nicht erreichbar, wird openDbDialogFlag gesetzt und
 * Main oeffnet nach dem Splash den Datenbank-Dialog.
 */
public class ProgramLoader extends Thread
{
	private Main up;

	public ProgramLoader(Main up)
	{
		super("ProgramLoader");
		this.up = up;
	}

	public void run()
	{
		try {
			up.setSteps(4);
			// 1. Programmeinstellungen
			ProgramProperties prop = ProgramProperties.getInstance();
			up.setLoadingState(1);
			// 2. gespeicherte Sprache
			LocationTransform.getInstance();
			up.setLoadingState(1);
			// 3. Datenbank oeffnen (eine Abfrage zeigt, ob die Verbindung steht)
			try {
				DatabaseUtilities.isProjectNameInDb("");
			} catch (Exception e) {
				prop.loggException("ProgramLoader run Methode (Datenbank)", e);
				up.setOpenDbDialogFlag(true);
			}
			up.setLoadingState(1);
			// 4. Hauptfenster aufbauen (noch unsichtbar)
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run()
				{
					GuiDesktopFrame.getInstance();
				}
			});
			up.setLoadingState(1);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("ProgramLoader run Methode", e);
		} finally {
			try {
				up.endofThread();
			} catch (InterruptedException e) {
				ProgramProperties.getInstance().loggException("ProgramLoader run Methode", e);
			}
		}
	}
}
