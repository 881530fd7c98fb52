package View.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Run.ProgramLoaderEasy;
import Model.Utilities.WebStart.UserParameter;
import Model.com.SerialConnectionException;

import View.GuiComm.GuiComm;
import View.LoggerControl.LCD.GuiLCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Klasse Main zeigt einen Splash Screen
 * mit progres Bar an
 * Nach dem beenden des Startstreads wird abhängig
 * vom jeweiligen Programsart GuiLcd oder gui Com
 * aufgerufen um nutzereingaben entgegen zunehmen.
 * 
 * Die Klasse wird verwendet wenn das Programms 
 * ueber WebStart gestartet wird
 * Achtung momentan Version 3.0.x
 */
public class MainEasyWebStart extends JFrame implements Runnable, MainEasyStartInterface
{

	private JProgressBar jp;
	private JPanel mainPanel;
	private boolean flag = false;
	private GuiLCD lcd;
	private GuiComm com;
	private String programmVersion = "3.0.6.48";
	/**
	 * Stays null when started with fewer than four arguments or through the other constructors,
	 * and is passed on to GuiLCD as it is.
	 */
	private UserParameter userPatameter;

	/**
	 * Konstruktor mit den Benutzerparametern, GUI wird erzeugt
	 * Der eigentliche Start des Programms geschiet
	 * durch einen Loader
	 */

	public MainEasyWebStart(UserParameter userPatameter) throws HeadlessException
	{
		super();
		this.userPatameter = userPatameter;
		
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", e);
		}
	}

	/**
	 * @param gc
	 */
	public MainEasyWebStart(GraphicsConfiguration gc)
	{
		super(gc);
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", e);
		}
	}

	/**
	 * @param title
	 */
	public MainEasyWebStart(String title) throws HeadlessException
	{
		super(title);
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", e);
		}
	}

	/**
	 * @param title
	 * @param gc
	 */
	public MainEasyWebStart(String title, GraphicsConfiguration gc)
	{
		super(title, gc);
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", e);
		}
	}

	/**
	 * Setz den aktuellen Ladeschritt im ProgressBar
	 * 
	 * @param Zustand
	 *            Aktueller ladeschritt
	 */
	@Override
	public synchronized void setLoadingState(int Zustand)
	{
		// Adds Zustand to the current value; the bar clamps the result to its maximum.
		int value = jp.getValue();
		value = value + Zustand;
		jp.setValue(value);
		this.notifyAll();
	}

	/**
	 * Setzt die Maximalen ladeschritte fuer den
	 * ProgressBar
	 * 
	 * @param steps
	 *            ladeschritte fuer den Progressbar
	 */
	@Override
	public synchronized void setSteps(int steps)
	{
		// Call this before the first increment, or progress above the default maximum of 100 is
		// clamped.
		jp.setMaximum(steps);
		this.notifyAll();

	}

	/**
	 * setzt den endthread flag
	 * 
	 * @throws InterruptedException
	 */
	@Override
	public synchronized void endofThread() throws InterruptedException
	{
		// The wait loop in run() checks flag before waiting, so a call before that thread starts
		// still ends it.
		flag = true;
		this.notifyAll();
	}

	/**
	 * @throws Exception
	 */
	private void jbInit() throws Exception
	{
		ClassLoader cl;
		JLabel label;
		cl = this.getClass().getClassLoader();

		jp = new JProgressBar();
		jp.setStringPainted(true);

		mainPanel = new JPanel(new BorderLayout());

		setSize(400, 320);
		// Centres the 400x320 window, for example at (760, 380) on a 1920x1080 screen.
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (400 / 2), (Toolkit.getDefaultToolkit()
						.getScreenSize().height / 2) - (320 / 2));
		label = new JLabel(new ImageIcon(cl.getResource("images/Splash.jpg")));
		mainPanel.add("Center", label);
		mainPanel.add("South", jp);
		mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));

		getContentPane().add(mainPanel);
		setResizable(false);
		setUndecorated(true);
		setVisible(true);
	}

	/**
	 * 
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		synchronized (this)
		{
			// Progress notifications wake this loop as well; only flag ends it.
			while (flag != true)
			{
				try {
					wait();
				} catch (InterruptedException e) {
					ProgramProperties.getInstance().loggException("MainEasy run Methode", e);
				}
			}
		}

		// A SerialConnectionException from GuiLCD switches to the GuiComm window; other exceptions
		// skip dispose.
		try {
			LocationTransform loc = LocationTransform.getInstance();
			String programname = loc.getLangValue("GuiLCDTitel", "Logger empfangen");
			programname = programname + " - " + this.programmVersion;

			if (this.lcd == null)
			{
				// The GuiLCD receives the server parameters, which may be null.
				this.lcd = new GuiLCD(this.userPatameter, programname, true);
			}
			else
			{
				this.lcd.setVisible(true);
			}
		} catch (SerialConnectionException e) {
			if (this.com == null)
			{
				this.com = new GuiComm();
				this.com.setVisible(true);
			}
			else
			{
				this.com.setVisible(true);
			}
		}

		dispose();

	}

	/**
	 * Main Methode startet das MainEasyWebStart Programm
	 * @param args
	 */
	public static void main(String[] args)
	{
		MainEasyWebStart up;
		//Parameter fuer den Server verarbeiten
		if(args != null && args.length > 3)
		{
			try{
				String host = args[0];
				// A non-numeric port throws NumberFormatException, which leads to the error dialog
				// and exit below.
				int port = Integer.parseInt(args[1]);
				String ftpUser = args[2];
				int ftpPortNr = Integer.parseInt(args[3]);
				
				UserParameter inputData = new UserParameter(host, port, ftpUser, ftpPortNr);
				
				up = new MainEasyWebStart(inputData);
				
				Thread thr = new Thread(up);
				thr.start();
				ProgramLoaderEasy prgLoader = new ProgramLoaderEasy(up);
				prgLoader.start();
			}
			catch (Exception e)
			{
				String errorMsg = "";
				// Only the topmost stack frame is shown, not the exception message.
				if(e.getStackTrace() != null && e.getStackTrace().length > 0)
				{
					errorMsg = e.getStackTrace()[0].toString();
				}
				JOptionPane.showMessageDialog(null, "Achtung es ist ein Fehler beim Erzeugen der Eingabemaske passiert!\n" + errorMsg,
								"Error!", JOptionPane.ERROR_MESSAGE);
				// Exits with status 0 even though startup failed.
				System.exit(0);
			}
		}
		else
		{
			try{
				
				// The cast picks the UserParameter constructor; a bare null would be ambiguous
				// with the String constructor and would not compile.
				up = new MainEasyWebStart((UserParameter)null); 
				
				Thread thr = new Thread(up);
				thr.start();
				ProgramLoaderEasy prgLoader = new ProgramLoaderEasy(up);
				prgLoader.start();
			}
			catch(Exception e)
			{
				// getMessage() can be null, which the dialog shows as the text "null".
				JOptionPane.showMessageDialog(null, "Achtung es ist ein Fehler beim Erzeugen der Eingabemaske passiert!\n" + e.getMessage(),
								"Error!", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
	}
}
