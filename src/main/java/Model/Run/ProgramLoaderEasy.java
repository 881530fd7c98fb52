package Model.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Run.MainEasyStartInterface;

/**
 * Laedt das Leseprogramm (MainEasy / MainEasyWebStart) hinter dem Splash Screen:
 * Einstellungen und die gespeicherte Sprache (LocationTransform liest sie beim Erzeugen).
 * Jeder Schritt erhoeht den ProgressBar des Splash um eins; zum Schluss wird
 * immer endofThread() gerufen, damit der Splash das Lesefenster oeffnet.
 * Keine Datenbank.
 */
public class ProgramLoaderEasy extends Thread
{
	private MainEasyStartInterface up;

	public ProgramLoaderEasy(MainEasyStartInterface up)
	{
		super("ProgramLoaderEasy");
		this.up = up;
	}

	public void run()
	{
		try {
			up.setSteps(2);
			// 1. Programmeinstellungen
			ProgramProperties.getInstance();
			up.setLoadingState(1);
			// 2. Sprachtabelle der gespeicherten Sprache
			LocationTransform.getInstance();
			up.setLoadingState(1);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("ProgramLoaderEasy run Methode", e);
		} finally {
			try {
				up.endofThread();
			} catch (InterruptedException e) {
				ProgramProperties.getInstance().loggException("ProgramLoaderEasy run Methode", e);
			}
		}
	}
}
