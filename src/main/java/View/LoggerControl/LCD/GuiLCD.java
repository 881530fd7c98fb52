/*
 * Main window for reading a receiver. startReading clears both tables and starts an LcdReadThread,
 * whose events come back through reciveLcdEvent, readingStateEvent and lcdReaderThreadFinishEvent.
 * Each shown record goes to the info table (the row header) and the value table in the same call,
 * and selecting an info row draws that logger in the diagram. The tables can be saved to and
 * rebuilt from a semicolon text file. With UserParameter, a finished reading or the Send button
 * posts the fourteen-day records to the PHP server on a background thread and then opens the
 * transfer log.
 */
package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.AzaLcdSpecialEvent;
import Model.com.Az.Event.ComPortChangeEvent;
import Model.com.Az.Event.ComPortChangeEventListener;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;
import Model.com.Az.Event.LcdSpecialEventData14;
import Model.com.Az.Event.ReadingStateEvent;
import Model.com.Az.Event.StatebarEventInterface;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import View.GuiComm.GuiComm;
import View.GuiProjekt.GuiProgrammInfoPanel;
import View.Lokal200.GuiAzProgramMonitor;
import View.Utilities.StateBar;
import View.Utilities.php.PhpPost;
import View.Utilities.php.PhpPostException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Hauptfenster von MainEasy und MainEasyWebStart: liest den Empfaenger aus (LcdReadThread),
 * zeigt die Logger in der Infotabelle (Zeilenkopf) und der Wertetabelle, das Diagramm des
 * gewaehlten Loggers und den Lesefortschritt. Im WebStart-Betrieb (UserParameter != null)
 * werden die 14-Tage-Daten nach dem Lesen an den PHP-Server geschickt (PhpPost, GuiPhpLog).
 *
 * Tabellendaten-Datei (Datei / Speichern, Oeffnen): UTF-8, eine Zeile je Logger,
 * Felder mit ';' getrennt, der Infotext zuletzt:
 * Tagesversion;Seriennummer;Leckstatus;Grundpegel;Verstaerkung;AL;AH;Auslesezeit(ms);Pegel(,);Qualitaeten(,);Info
 */
public class GuiLCD extends JFrame implements ActionListener, GuiLcdEvent, StatebarEventInterface,
		ComPortChangeEventListener, ListSelectionListener
{
	/**
	 * Action commands of the read and send buttons, dispatched in actionPerformed.
	 */
	public static final String ACTION_COMMAND_READ = "readReceiver";
	public static final String ACTION_COMMAND_SEND = "sendData";

	/**
	 * Ordered like the language items of LcdMenuBar: an array index is the language index that
	 * selectRadioButton, setLanguage and getLanguageIndex use.
	 */
	private static final String[] LANGUAGE_COMMANDS = {LcdMenuBar.ACTION_COMMAND_LANGUAGE_GERMAN,
		LcdMenuBar.ACTION_COMMAND_LANGUAGE_ENGLISH, LcdMenuBar.ACTION_COMMAND_LANGUAGE_FRENCH,
		LcdMenuBar.ACTION_COMMAND_LANGUAGE_SPANISH, LcdMenuBar.ACTION_COMMAND_LANGUAGE_ITALIAN,
		LcdMenuBar.ACTION_COMMAND_LANGUAGE_DANISH, LcdMenuBar.ACTION_COMMAND_LANGUAGE_NORWEGIAN,
		LcdMenuBar.ACTION_COMMAND_LANGUAGE_SWEDISH, LcdMenuBar.ACTION_COMMAND_LANGUAGE_PORTUGUESE,
		LcdMenuBar.ACTION_COMMAND_LANGUAGE_POLISH, LcdMenuBar.ACTION_COMMAND_LANGUAGE_RUSSIAN,
		LcdMenuBar.ACTION_COMMAND_LANGUAGE_CHINESE, LcdMenuBar.ACTION_COMMAND_LANGUAGE_CZECH,
		LcdMenuBar.ACTION_COMMAND_LANGUAGE_SLOVENIAN, LcdMenuBar.ACTION_COMMAND_LANGUAGE_TURKISH,
		LcdMenuBar.ACTION_COMMAND_LANGUAGE_SLOVAK, LcdMenuBar.ACTION_COMMAND_LANGUAGE_CROATIAN};

	/**
	 * Null outside WebStart; then no send button is created and upload returns at once.
	 */
	private UserParameter up;
	/**
	 * Standalone windows end the JVM on close and on Exit; otherwise the window is only disposed.
	 */
	private boolean standalone;

	private LcdMenuBar menuBar;
	private LcdFormatedTable infoTable;
	private LcdFormatedTable valueTable;
	private LcdDiagramm diagramm;
	private StateBar stateBar;
	private JProgressBar progressBar;
	private JButton readButton;
	private JButton sendButton;

	/**
	 * The running reader, if any; startReading will not start a second one while it is alive, and
	 * the upload callback checks it before enabling Send again.
	 */
	private LcdReadThread readThread;
	/**
	 * One-day records are counted for progress and for the final status text but never shown in
	 * the tables.
	 */
	private int oneDayCount;
	/**
	 * Programming monitor dialog, built on the first special event and built again after the user
	 * has closed it.
	 */
	private JDialog monitorDialog;
	private GuiAzProgramMonitor monitor;

	public GuiLCD(String title, boolean standalone) throws SerialConnectionException
	{
		this(null, title, standalone);
	}

	/**
	 * @param up Parameter des WebStart-Programms, null = ohne Senden
	 * @throws SerialConnectionException wenn die eingestellte serielle Schnittstelle nicht benutzbar ist
	 */
	public GuiLCD(UserParameter up, String title, boolean standalone) throws SerialConnectionException
	{
		super(title);
		this.up = up;
		this.standalone = standalone;
		// The configured port is opened once before any component is built, so an unusable port
		// makes the constructor throw SerialConnectionException instead of showing a window that
		// cannot read.
		checkSerialPort(new SerialParametersAz());
		jbInit();
		setVisible(true);
	}

	/** Oeffnet und schliesst die eingestellte Schnittstelle einmal. */
	private static void checkSerialPort(SerialParametersAz params) throws SerialConnectionException
	{
		SerialIoConnection io = new SerialIoConnection(params);
		io.open();
		io.close();
	}

	/** Index (0..16 wie LcdMenuBar) der aktuellen Sprache */
	private static int getLanguageIndex()
	{
		LocationTransform loc = LocationTransform.getInstance();
		for (int i = 0; i < LANGUAGE_COMMANDS.length; i++) {
			// Compares the locale mapped to each index with the current one; with no match, index
			// 0 is returned and the first language is selected.
			if (loc.getLocalMapedObject(i).equals(loc.getCurrentLocal()))
				return i;
		}
		return 0;
	}

	private static String lang(String key, String text)
	{
		return LocationTransform.getInstance().getLangValue(key, text);
	}

	private void jbInit()
	{
		setDefaultCloseOperation(standalone ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
		menuBar = new LcdMenuBar(this);
		menuBar.selectRadioButton(getLanguageIndex());
		setJMenuBar(menuBar);

		// Knopfleiste mit Fortschritt
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		readButton = new JButton(lang("GuiLCDReadButton", "Empfänger auslesen"));
		readButton.setActionCommand(ACTION_COMMAND_READ);
		readButton.addActionListener(this);
		LocationTransform.getInstance().addItem(readButton, "GuiLCDReadButton");
		north.add(readButton);
		if (up != null) {
			sendButton = new JButton(lang("GuiLCDSendButton", "Senden"));
			sendButton.setActionCommand(ACTION_COMMAND_SEND);
			sendButton.addActionListener(this);
			LocationTransform.getInstance().addItem(sendButton, "GuiLCDSendButton");
			north.add(sendButton);
		}
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		north.add(progressBar);

		// Infotabelle als Zeilenkopf der Wertetabelle
		valueTable = new LcdFormatedTable(new LcdValueTableModel());
		// The row-header table reports its full preferred size as viewport size, so the row header
		// shows all info columns instead of a default width.
		infoTable = new LcdFormatedTable(new LcdInfoTableModel()) {
			public Dimension getPreferredScrollableViewportSize()
			{
				return getPreferredSize();
			}
		};
		// Spalte 0 (Auswahl) mit Checkbox bearbeiten, die anderen Spalten sind nicht editierbar
		infoTable.setDefaultEditor(Object.class, new DefaultCellEditor(new JCheckBox()));
		// Both tables are linked to each other; the info table becomes the row header and its
		// header fills the upper left corner, so the column headers line up.
		infoTable.setValueTable(valueTable);
		valueTable.setInfoTable(infoTable);
		infoTable.getSelectionModel().addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(valueTable);
		scroll.setRowHeaderView(infoTable);
		scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, infoTable.getTableHeader());

		diagramm = new LcdDiagramm();
		diagramm.setPreferredSize(new Dimension(800, 280));
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scroll, diagramm);
		split.setResizeWeight(0.5);

		stateBar = new StateBar();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(stateBar, BorderLayout.SOUTH);
		// Shows the stored port and baud rate until the first reading replaces the status text.
		showPortInStateBar(new SerialParametersAz());

		setSize(1000, 700);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the 1000 x 700 window, clamped to 0: on an 800-pixel wide screen (800 - 1000) /
		// 2 = -100 becomes 0, so the left edge stays visible.
		setLocation(Math.max(0, (screen.width - 1000) / 2), Math.max(0, (screen.height - 700) / 2));
	}

	private LcdInfoTableModel getInfoModel()
	{
		return (LcdInfoTableModel) infoTable.getModel();
	}

	private LcdValueTableModel getValueModel()
	{
		return (LcdValueTableModel) valueTable.getModel();
	}

	/** Neue, leere Modelle fuer eine neue Lesung bzw. Datei. */
	private void clearTables()
	{
		// The selection is cleared before the models are swapped so no old row stays selected for
		// the new, empty models; the diagram is emptied with them.
		infoTable.getSelectionModel().clearSelection();
		infoTable.setModel(new LcdInfoTableModel());
		valueTable.setModel(new LcdValueTableModel());
		diagramm.clear();
	}

	/** Fuegt einen Datensatz beiden Tabellen hinzu; false fuer nicht darstellbare Daten. */
	private boolean addValue(Object data)
	{
		// Adding to both models in one call keeps a record at the same row index in the info and
		// value tables.
		if (data instanceof LcdEventData14) {
			getInfoModel().addLoggerValue((LcdEventData14) data);
			getValueModel().addLoggerValue((LcdEventData14) data);
		} else if (data instanceof LcdEventData21) {
			getInfoModel().addLoggerValue((LcdEventData21) data);
			getValueModel().addLoggerValue((LcdEventData21) data);
		} else {
			return false;
		}
		return true;
	}

	private void setReading(boolean reading)
	{
		// Send only exists in WebStart mode, hence the null guard.
		readButton.setEnabled(!reading);
		if (sendButton != null)
			sendButton.setEnabled(!reading);
		menuBar.setEnableMenueItem(LcdMenuBar.ACTION_COMMAND_OPEN_DATA, !reading);
		menuBar.setEnableMenueItem(LcdMenuBar.ACTION_COMMAND_SAVE_DATA, !reading);
		menuBar.setEnableMenueItem(LcdMenuBar.ACTION_COMMAND_SERIALL, !reading);
		infoTable.setLookTable(reading);
		valueTable.setLookTable(reading);
	}

	// ===================== ActionListener (Menue und Knoepfe) =====================

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (ACTION_COMMAND_READ.equals(cmd)) {
			startReading();
		} else if (ACTION_COMMAND_SEND.equals(cmd)) {
			// Sends only the rows marked in the info table; when getSelectedValues returns null,
			// every record in the table is sent.
			Object[] values = getInfoModel().getSelectedValues();
			upload(values != null ? values : getInfoModel().getValues().toArray());
		} else if (LcdMenuBar.ACTION_COMMAND_OPEN_DATA.equals(cmd)) {
			JFileChooser chooser = new JFileChooser(ProgramProperties.getWorkingDirectory());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				openTableData(chooser.getSelectedFile());
		} else if (LcdMenuBar.ACTION_COMMAND_SAVE_DATA.equals(cmd)) {
			JFileChooser chooser = new JFileChooser(ProgramProperties.getWorkingDirectory());
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				saveTableData(chooser.getSelectedFile());
		} else if (LcdMenuBar.ACTION_COMMAND_EXIT.equals(cmd)) {
			dispose();
			if (standalone)
				System.exit(0);
		} else if (LcdMenuBar.ACTION_COMMAND_SERIALL.equals(cmd)) {
			// The port dialog reports saved settings back through comPortParameterChaned, which
			// updates the status bar.
			GuiComm comm = new GuiComm(this, true);
			comm.addComPortChangeListener(this);
			comm.setVisible(true);
		} else if (LcdMenuBar.ACTION_COMMAND_HELP_ABOUT.equals(cmd)) {
			GuiProgrammInfoPanel info = new GuiProgrammInfoPanel(this, lang("AboutMenueItem", "Info"), true);
			info.setLocationRelativeTo(this);
			info.setVisible(true);
		} else {
			// Any other command is matched against the language commands, and the matching index
			// switches the language.
			for (int i = 0; i < LANGUAGE_COMMANDS.length; i++) {
				if (LANGUAGE_COMMANDS[i].equals(cmd))
					changeLanguage(i);
			}
		}
	}

	private void startReading()
	{
		// A second click while a reading runs is ignored, so two threads never fill the tables at
		// once.
		if (readThread != null && readThread.isAlive())
			return;
		clearTables();
		oneDayCount = 0;
		// Maximum 1 until readingStateEvent reports the real number of loggers in the receiver.
		progressBar.setMaximum(1);
		progressBar.setValue(0);
		stateBar.setTextLabel(lang("GuiLCDStateReading", "Empfänger wird ausgelesen ..."));
		setReading(true);
		readThread = new LcdReadThread(this, this);
		readThread.start();
	}

	/** Sprache umstellen, speichern und die Spaltenkoepfe der Infotabelle neu bauen. */
	private void changeLanguage(int index)
	{
		// setLanguage merkt die Sprache in den Programmeinstellungen, hier wird gespeichert
		menuBar.setLanguage(index);
		try {
			ProgramProperties.getInstance().saveProperties();
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("GuiLCD changeLanguage Methode", e);
		}
		// The info model is rebuilt, not edited, so its column headers take the new language;
		// records are added again in the old order, so row indexes stay the same.
		LcdInfoTableModel old = getInfoModel();
		LcdInfoTableModel neu = new LcdInfoTableModel();
		for (Object o : old.getValues()) {
			if (o instanceof LcdEventData14)
				neu.addLoggerValue((LcdEventData14) o);
			else if (o instanceof LcdEventData21)
				neu.addLoggerValue((LcdEventData21) o);
		}
		// Column 0 is the selection checkbox; copying it row by row keeps what the user had
		// marked.
		for (int row = 0; row < old.getRowCount(); row++)
			neu.setValueAt(old.getValueAt(row, 0), row, 0);
		infoTable.setModel(neu);
	}

	// ===================== Tabellendaten speichern / oeffnen =====================

	/** Speichert alle Logger der Tabelle in die Datei. */
	void saveTableData(File file)
	{
		// A file that cannot be opened fails in the FileOutputStream constructor with an
		// IOException, which goes to showFileError.
		try (PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
			for (Object o : getInfoModel().getValues()) {
				if (o instanceof LcdEventData14) {
					LcdEventData14 d = (LcdEventData14) o;
					w.println(join("FOURTEEN_DAY_VERSION", d.getSerialNumber(), d.getLeakState(), d.getBaseLevel(), d.getAmply(),
							d.getActualLow(), d.getActualHigh(), d.getReciveTime(), d.getLevelArray(), d.getQualityArray(), d.getInfo()));
				} else if (o instanceof LcdEventData21) {
					LcdEventData21 d = (LcdEventData21) o;
					// Twenty-one-day records have no base level, so -1 is written in that field;
					// parseLine does not read it back for them.
					w.println(join("TWENTYONE_DAY_VERSION", d.getSerialNumber(), d.getLeakState(), -1, d.getAmply(),
							d.getActualLow(), d.getActualHigh(), d.getReciveTime(), d.getLevelArray(), d.getQualityArray(), d.getInfo()));
				}
			}
			// PrintWriter swallows write errors, so checkError turns a failed write into an
			// IOException carrying the file path.
			if (w.checkError())
				throw new IOException(file.getPath());
			stateBar.setTextLabel(lang("GuiLCDStateSaved", "Gespeichert: ") + file.getName());
		} catch (IOException e) {
			showFileError(e);
		}
	}

	private static String join(String dayVersion, int serial, int leak, int base, int amply, int low, int high,
			Date time, short[] level, short[] quality, String info)
	{
		// Example: FOURTEEN_DAY_VERSION, serial 1234, leak 0, base 20, amply 3, low 10, high 40,
		// levels {30, 31}, qualities {1, 2}, info Hall give
		// FOURTEEN_DAY_VERSION;1234;0;20;3;10;40;t;30,31;1,2;Hall, with t the receive time in
		// milliseconds since 1970.
		StringBuilder b = new StringBuilder();
		b.append(dayVersion).append(';').append(serial).append(';').append(leak).append(';').append(base).append(';')
				.append(amply).append(';').append(low).append(';').append(high).append(';').append(time.getTime()).append(';');
		for (int i = 0; i < level.length; i++)
			b.append(i > 0 ? "," : "").append(level[i]);
		b.append(';');
		for (int i = 0; i < quality.length; i++)
			b.append(i > 0 ? "," : "").append(quality[i]);
		// The info text comes last, so it may itself contain semicolons; null info is written as
		// empty text.
		return b.append(';').append(info == null ? "" : info).toString();
	}

	/** Liest eine mit saveTableData geschriebene Datei und zeigt ihre Logger an. */
	void openTableData(File file)
	{
		// Every line is parsed into this list first; the tables are cleared and filled only after
		// the whole file was read, so a bad file leaves the shown data untouched.
		List<Object> values = new ArrayList<Object>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			int lineNr = 0;
			while ((line = r.readLine()) != null) {
				lineNr++;
				// Blank lines are skipped but still counted, so line numbers in error messages
				// match the file.
				if (line.trim().length() == 0)
					continue;
				try {
					values.add(parseLine(line));
				} catch (RuntimeException e) {
					// Any parse failure, such as a bad number, missing field, unknown version or
					// fewer qualities than levels, becomes an IOException naming file, line number
					// and line, and the read stops.
					throw new IOException(file.getName() + ": " + lineNr + ": " + line, e);
				}
			}
		} catch (IOException e) {
			showFileError(e);
			return;
		}
		clearTables();
		for (Object o : values)
			addValue(o);
		stateBar.setTextLabel(lang("GuiLCDStateOpened", "Geöffnet: ") + file.getName());
	}

	private static Object parseLine(String line)
	{
		// Limit 11 keeps everything after the tenth semicolon in f[10] as the info text; a line
		// with fewer than ten fields throws when f[8] or f[9] is read.
		String[] f = line.split(";", 11);
		String[] level = f[8].split(",");
		String[] quality = f[9].split(",");
		// The first field selects the record type and is also kept as the day version.
		if (f[0].equals("FOURTEEN_DAY_VERSION")) {
			LcdEventData14 d = new LcdEventData14();
			d.setDayVersion(f[0]);
			d.setSerialNumber(Integer.parseInt(f[1]));
			d.setLeakState(Integer.parseInt(f[2]));
			d.setBaseLevel(Integer.parseInt(f[3]));
			d.setAmply(Integer.parseInt(f[4]));
			d.setActualLow(Integer.parseInt(f[5]));
			d.setActualHigh(Integer.parseInt(f[6]));
			d.setReciveTime(new Date(Long.parseLong(f[7])));
			d.setInfo(f[10]);
			// Indexes follow the level list: a shorter quality list throws, and extra qualities
			// are ignored.
			for (int i = 0; i < level.length; i++) {
				d.setLevel(i, Short.parseShort(level[i]));
				d.setQuality(i, Short.parseShort(quality[i]));
			}
			return d;
		} else if (f[0].equals("TWENTYONE_DAY_VERSION")) {
			LcdEventData21 d = new LcdEventData21();
			d.setDayVersion(f[0]);
			d.setSerialNumber(Integer.parseInt(f[1]));
			d.setLeakState(Integer.parseInt(f[2]));
			// Field f[3], written as -1 for this version, is skipped.
			d.setAmply(Integer.parseInt(f[4]));
			d.setActualLow(Integer.parseInt(f[5]));
			d.setActualHigh(Integer.parseInt(f[6]));
			d.setReciveTime(new Date(Long.parseLong(f[7])));
			d.setInfo(f[10]);
			for (int i = 0; i < level.length; i++) {
				d.setLevel(i, Short.parseShort(level[i]));
				d.setQuality(i, Short.parseShort(quality[i]));
			}
			return d;
		}
		// Unknown version names are rejected, and openTableData reports them with the line.
		throw new IllegalArgumentException(f[0]);
	}

	private void showFileError(IOException e)
	{
		ProgramProperties.getInstance().loggException("GuiLCD Tabellendaten", e);
		JOptionPane.showMessageDialog(this, lang("GuiLCDFileError", "Die Datei konnte nicht gelesen oder geschrieben werden:")
				+ "\n" + e.getMessage(), lang("LoggerReaderAza100AlertFrameText", "Achtung ! "), JOptionPane.ERROR_MESSAGE);
	}

	// ===================== Senden an den PHP-Server (WebStart) =====================

	/**
	 * Schickt die 14-Tage-Datensaetze in einem eigenen Thread an den PHP-Server und zeigt
	 * danach das Protokoll (GuiPhpLog). 21-Tage-Daten kann PhpPost nicht senden.
	 */
	private void upload(final Object[] values)
	{
		if (up == null)
			return;
		// PhpPost is a shared instance, so host and port are set and its transfer list is cleared
		// before each upload.
		final PhpPost post = PhpPost.getInstance();
		post.setHostName(up.getHostName());
		post.setPortNumber(up.getPortNumber());
		post.clearTransfereList();
		// Send stays disabled while posting, so the button cannot start a second upload; the
		// event-thread callback decides when to enable it again.
		sendButton.setEnabled(false);
		stateBar.setTextLabel(lang("GuiLCDStateSending", "Sende Daten an den Server ..."));
		Thread sender = new Thread("PhpPost") {
			public void run()
			{
				// Zeitstempel des Sendevorgangs in Sekunden seit 1970
				long generationTimestamp = System.currentTimeMillis() / 1000;
				// All records of one upload carry the same timestamp; a failed record is logged
				// and the loop goes on, and non-fourteen-day records are skipped.
				for (Object o : values) {
					if (o instanceof LcdEventData14) {
						try {
							post.sendLcdEventData14ToServer((LcdEventData14) o, up, generationTimestamp);
						} catch (PhpPostException e) {
							ProgramProperties.getInstance().loggException("GuiLCD upload Methode", e);
						}
					}
				}
				// Component updates after posting are handed back to the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						// Send is enabled again only when no reading is running; a running reading
						// keeps it locked until its finish event.
						sendButton.setEnabled(readThread == null || !readThread.isAlive());
						stateBar.setTextLabel(lang("GuiLCDStateSent", "Senden beendet."));
						new GuiPhpLog(GuiLCD.this, true);
					}
				});
			}
		};
		sender.start();
	}

	// ===================== GuiLcdEvent (kommt auf dem EDT) =====================

	public void reciveLcdEvent(AzaLcdEvent lcdEvent)
	{
		if (lcdEvent == null)
			return;
		Object data = lcdEvent.getDataObject();
		// One-day records are only counted; any other record that addValue cannot show returns
		// before the progress bar moves.
		if (data instanceof LcdEventData1)
			oneDayCount++;
		else if (!addValue(data))
			return;
		// Both shown records and one-day records advance the bar: two fourteen-day records and one
		// one-day record out of five give 3 / 5.
		progressBar.setValue(progressBar.getValue() + 1);
		stateBar.setTextLabel(lang("GuiLCDStateRead", "Gelesene Logger: ") + progressBar.getValue() + " / "
				+ progressBar.getMaximum());
	}

	/** Programmiermodus des Loggers (LSE14): Anzeige im Programm-Monitor. */
	public void receiveLcdSpecialEvent(AzaLcdSpecialEvent lcdEvent)
	{
		if (lcdEvent == null || !(lcdEvent.getDataObject() instanceof LcdSpecialEventData14))
			return;
		// A dialog the user closed is disposed and no longer displayable, so a new one is built;
		// an open monitor just receives the new data.
		if (monitorDialog == null || !monitorDialog.isDisplayable()) {
			monitorDialog = new JDialog(this, lang("GuiAzProgramMonitorTitel", "Programmierung"), false);
			monitor = new GuiAzProgramMonitor(monitorDialog);
			monitorDialog.getContentPane().add(monitor);
			monitorDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			monitorDialog.pack();
			monitorDialog.setLocationRelativeTo(this);
			monitorDialog.setVisible(true);
		}
		monitor.updateData((LcdSpecialEventData14) lcdEvent.getDataObject());
	}

	public void lcdReaderThreadFinishEvent()
	{
		setReading(false);
		// The count is the number of info rows, so one-day loggers are left out and reported
		// separately in brackets.
		int count = getInfoModel().getRowCount();
		String text = lang("GuiLCDStateFinished", "Auslesen beendet, Logger: ") + count;
		if (oneDayCount > 0)
			text += " (" + oneDayCount + " " + lang("GuiLCDStateOneDay", "1-Tages-Logger nicht darstellbar") + ")";
		stateBar.setTextLabel(text);
		// In WebStart mode, a reading with at least one shown logger is uploaded automatically,
		// with every row regardless of the checkbox marks.
		if (up != null && count > 0)
			upload(getInfoModel().getValues().toArray());
	}

	public void showAZAException(Aza100ConnectionException aza100connectionException)
	{
		showError("LoggerReaderAza100AlertFrameText", "LoggerReaderAza100AlertWarning", aza100connectionException);
	}

	public void showTimeOutException(TimeoutException timeoutException)
	{
		showError("LoggerReaderTimeoutAlertFrameText", "LoggerReaderTimeoutAlertWarning", timeoutException);
	}

	public void showSerialException(SerialConnectionException serialException)
	{
		showError("LoggerReaderSerialAlertFrameText", "LoggerReaderSerialAlertWarning", serialException);
	}

	public void showOtherExceptions(Exception exception)
	{
		ProgramProperties.getInstance().loggException("GuiLCD showOtherExceptions Methode", exception);
		JOptionPane.showMessageDialog(this, exception.getMessage(), lang("LoggerReaderSerialAlertFrameText", "Achtung ! "),
				JOptionPane.ERROR_MESSAGE);
	}

	private void showError(String titleKey, String textKey, Exception e)
	{
		// The dialog shows the localized warning plus the exception message when there is one; the
		// status bar gets the warning text alone.
		String text = lang(textKey, "Warnung ein Fehler ist aufgetreten !");
		if (e.getMessage() != null)
			text += "\n" + e.getMessage();
		stateBar.setTextLabel(lang(textKey, "Warnung ein Fehler ist aufgetreten !"));
		JOptionPane.showMessageDialog(this, text, lang(titleKey, "Achtung ! "), JOptionPane.ERROR_MESSAGE);
	}

	// ===================== Statusleiste, Schnittstelle, Auswahl =====================

	public void readingStateEvent(ReadingStateEvent readingStateEvent)
	{
		if (readingStateEvent == null)
			return;
		// Clamped to at least 1, so a receiver reporting 0 loggers still gives a valid bar
		// maximum.
		progressBar.setMaximum(Math.max(1, readingStateEvent.getMaxItems()));
		stateBar.setTextLabel(lang("GuiLCDStateCount", "Logger im Empfänger: ") + readingStateEvent.getMaxItems());
	}

	public void comPortParameterChaned(ComPortChangeEvent e)
	{
		if (e != null && e.getSerialParameters() != null)
			showPortInStateBar(e.getSerialParameters());
	}

	private void showPortInStateBar(SerialParametersAz p)
	{
		stateBar.setTextLabel(p.getPortName() + ", " + p.getBaudRate() + " Baud");
	}

	/** Das Diagramm folgt der gewaehlten Zeile der Infotabelle. */
	public void valueChanged(ListSelectionEvent e)
	{
		// Events fired while a selection is still changing are skipped; only the final row is
		// drawn.
		if (e.getValueIsAdjusting())
			return;
		int row = infoTable.getSelectedRow();
		// No selection, or a row whose record is neither a 14- nor a 21-day record, empties the
		// diagram.
		Object data = row >= 0 ? getInfoModel().getObjectForRow(row) : null;
		if (data instanceof LcdEventData14)
			diagramm.setChart((LcdEventData14) data);
		else if (data instanceof LcdEventData21)
			diagramm.setChart((LcdEventData21) data);
		else
			diagramm.clear();
	}
}
