package View.Run;

/**
 * Progress and end callbacks shared by MainEasy and MainEasyWebStart, so one loader type can drive
 * either splash screen.
 */
public interface MainEasyStartInterface
{
	/**
	 * Setz den aktuellen Ladeschritt im ProgressBar
	 * 
	 * @param Zustand
	 *            Aktueller ladeschritt
	 */
	public void setLoadingState(int Zustand);

	/**
	 * Setzt die Maximalen ladeschritte fuer den
	 * ProgressBar
	 * 
	 * @param steps
	 *            ladeschritte fuer den Progressbar
	 */
	public void setSteps(int steps);

	/**
	 * setzt den endthread flag
	 * 
	 * @throws InterruptedException
	 */
	public void endofThread() throws InterruptedException;
}
