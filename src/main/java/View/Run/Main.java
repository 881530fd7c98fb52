package View.Run;

import Model.Properties.ProgramProperties;
import Model.Run.ProgramLoader;

import View.GuiDesktopFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Klasse Main zeigt einen Splash Screen
 * mit progres Bar an
 * beim beenden des Programm Loaders wird der
 * GuiDesktopFrame angezeigt
 */
public class Main extends JFrame implements Runnable
{

	private JProgressBar jp;
	private JPanel mainPanel;
	/**
	 * Set only by endofThread and read by run(), always under this object's monitor; once true it
	 * never goes back to false.
	 */
	private boolean flag = false;
	// OpenDB Optionsdialog anzeigen ja nein
	private boolean openDbDialogFlag;

	/**
	 * Parameterloser Konstruktor GUI wird erzeugt das eigentliche
	 * Programm wird von einem Loader geladen
	 */

	public Main() throws HeadlessException
	{
		super();
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("Main Main Methode", e);
		}
	}

	/**
	 * @param gc
	 */
	public Main(GraphicsConfiguration gc)
	{
		super(gc);
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("Main Main Methode", e);
		}
	}

	/**
	 * @param title
	 */
	public Main(String title) throws HeadlessException
	{
		super(title);
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("Main Main Methode", e);
		}
	}

	/**
	 * @param title
	 * @param gc
	 */
	public Main(String title, GraphicsConfiguration gc)
	{
		super(title, gc);
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("Main Main Methode", e);
		}
	}

	/**
	 * Setz den aktuellen Ladeschritt im ProgressBar
	 * 
	 * @param Zustand
	 *            Aktueller ladeschritt
	 */
	public synchronized void setLoadingState(int Zustand)
	{
		// Adds Zustand to the current value, so callers pass an increment, not an absolute
		// position. For example, a value of 3 plus Zustand 2 gives 5. JProgressBar clamps the
		// result to its maximum.
		int value = jp.getValue();
		value = value + Zustand;
		jp.setValue(value);
		// Wakes run(), which checks flag again and waits on unless loading has ended.
		this.notifyAll();
	}

	/**
	 * Setzt die Maximalen ladeschritte fuer den
	 * ProgressBar
	 * 
	 * @param steps
	 *            ladeschritte fuer den Progressbar
	 */
	public synchronized void setSteps(int steps)
	{
		// Call this before the first setLoadingState. Until then the maximum is the default of
		// 100, and higher values would be clamped.
		jp.setMaximum(steps);
		this.notifyAll();

	}

	/**
	 * setzt den endthread flag
	 * 
	 * @throws InterruptedException
	 */
	public synchronized void endofThread() throws InterruptedException
	{
		flag = true;
		this.notifyAll();
	}

	/**
	 * @return the openDbDialogFlag
	 */
	public boolean isOpenDbDialogFlag()
	{
		return openDbDialogFlag;
	}

	/**
	 * @param openDbDialogFlag
	 *            the openDbDialogFlag to set
	 */
	public void setOpenDbDialogFlag(boolean openDbDialogFlag)
	{
		this.openDbDialogFlag = openDbDialogFlag;
	}

	/**
	 * @throws Exception
	 */
	private void jbInit() throws Exception
	{

		ClassLoader cl;
		JLabel label;
		cl = this.getClass().getClassLoader();

		// The progress bar is created first, so the loader's callbacks still have a bar even if
		// loading the image below throws.
		jp = new JProgressBar();
		jp.setStringPainted(true);

		mainPanel = new JPanel(new BorderLayout());

		setSize(400, 320);
		// Centres the 400x320 window. For example, a 1920x1080 screen gives (760, 380).
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (400 / 2), (Toolkit.getDefaultToolkit()
						.getScreenSize().height / 2) - (320 / 2));
		// If the image is missing, the exception lands in the constructor's catch and the
		// remaining steps, including setVisible, are skipped.
		label = new JLabel(new ImageIcon(cl.getResource("images/Splash.jpg")));
		mainPanel.add("Center", label);
		mainPanel.add("South", jp);
		mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));

		getContentPane().add(mainPanel);
		setResizable(false);
		// Must come before setVisible, because undecoration can no longer be changed once the
		// frame is displayable.
		setUndecorated(true);
		setVisible(true);

	}

	/**
	 * 
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		synchronized (this)
		{
			// The loop tests flag before waiting, so an endofThread that runs before this thread
			// starts is not lost. Progress notifications only cause another wait.
			while (flag != true)
			{

				try {
					wait();
				} catch (InterruptedException e) {
					// An interrupt is logged and the wait continues; only flag ends the loop.
					ProgramProperties.getInstance().loggException("Main run Methode", e);
				}
			}

		}
		
		
		// The main frame is shown before the splash is disposed, so the screen is never empty
		// between them.
		GuiDesktopFrame.getInstance().setVisible(true);
		// soll der OpenDB Dialog aufgerufen werden?
		if (this.openDbDialogFlag==true)
		{
			// Fires the "openDatabase" command as if the user had chosen it.
			GuiDesktopFrame.getInstance().actionPerformed(
							new ActionEvent(this, 0, "openDatabase"));
		}

		

		dispose();
		
	}

	/**
	 * Main Methode startet den Splash Screen und den ProgramLoader
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{

		Main up = new Main();
		
		Thread thr = new Thread(up);
		thr.start();
		// The loader gets this frame to report progress and to call endofThread when it is done.
		ProgramLoader prgLoader = new ProgramLoader(up);
		prgLoader.start();

	}
}
