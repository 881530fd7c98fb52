/*
 * Shows a dialog that lists a district's acoustic loggers with checkboxes and starts a background
 * writer for the checked ones. The table model is built from the district. Each accept button
 * hands the selected loggers and the day profile to a GuiInfoWriterThred. One button has it write
 * location names, the other the loggers' stored info texts. The dialog also receives the thread's
 * error callbacks and its finish event. The thread field stays set while a write runs, so further
 * clicks are ignored until ThreadFinishEvent clears it.
 */
package View.LoggerControl.InfoWriter;

import Model.District;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Az.Aza100ConnectionException;
import Model.com.SerialConnectionException;
import Model.com.TimeoutException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GuiInfoWriter
    extends JDialog implements ActionListener, ThradExceptionEvents {

  private District district = null;

  /**
   * Day profile used by the no-argument constructor; the accept buttons do nothing when the
   * profile is blank after trimming.
   */
  private String dayversion = "FOURTEEN_DAY_VERSION";

  private JPanel footerPanel;

  private JPanel centerPanel;

  private JButton chancelButton;

  private JButton acceptLocButton;

  private JButton acceptLogButton;

  private JTable fixedTable;

  private JScrollPane scroll;

  /**
   * Running writer, or null when idle; it is set when a write starts and cleared only by
   * ThreadFinishEvent, which keeps writes from overlapping.
   */
  private GuiInfoWriterThred thread = null;

  /**
   * Fixed dialog width and height in pixels, also used to centre the dialog on screen.
   */
  private int sizex = 420;

  private int sizey = 400;

  /**
   * Konstruktor der Klasse
   */
  public GuiInfoWriter() {
    // With district left null the table has no rows, and neither accept button starts a write.
    super();
    try {
      jbInit();
    }
    catch (Exception ex) {
      // Setup failures are only logged, so the dialog may be left partly built.
      ProgramProperties.getInstance().loggException("GuiInfoWriter GuiInfoWriter Methode", ex);
    }
  }

  /**
   * Konstruktor
   *
   * @param district District Objekt
   * @param dayversion das Az-Logger Tagesprofil
   */
  public GuiInfoWriter(District district, String dayversion) {
    super();
    this.district = district;
    this.dayversion = dayversion;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiInfoWriter GuiInfoWriter Methode", ex);
    }
  }

  /**
   * Konstruktor
   *
   * @param f Parent Frame
   * @param s Dialog Titel
   * @param b Dialog modal
   * @param district District Objekt
   * @param dayversion das Az-Logger Tagesprofil
  */
  public GuiInfoWriter(Frame f, String s, boolean b, District district,
                       String dayversion) {
    super(f, s, b);
    this.district = district;
    this.dayversion = dayversion;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiInfoWriter GuiInfoWriter Methode", ex);
    }
  }

  /**
   * Konstruktor
   *
   * @param d Parent Dialog
   * @param s Dialog Titel
   * @param b Dialog modal
   * @param district District Objekt
   * @param dayversion das Az-Logger Tagesprofil
   */
  public GuiInfoWriter(Dialog d, String s, boolean b, District district,
                       String dayversion) {
    super(d, s, b);
    this.district = district;
    this.dayversion = dayversion;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiInfoWriter GuiInfoWriter Methode", ex);
    }
  }

  /**
   * Hilfsmethode
   * nur für den Klassen Konstruktor
   *
   * @throws java.lang.Exception
   */
  private void jbInit() throws Exception {

    // The model reads the district's loggers once, here, so the set of rows is fixed for the life
    // of this dialog.
    fixedTable = new InfoWriterTable(new InfoWriterTableModel(district));
    scroll = new JScrollPane(fixedTable);
    centerPanel = new JPanel(new BorderLayout());
    centerPanel.add(scroll, BorderLayout.CENTER);
    footerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    // Each label is looked up by key, with the German text passed as the second argument.
    String chancel = LocationTransform.getInstance().getLangValue(
        "ChancelButton", "Abbrechen");
    chancelButton = new JButton(chancel);

    String takelo = LocationTransform.getInstance().getLangValue(
        "GuiInfoWriterTakeLocation", "Standorte \u00dcber.");
    acceptLocButton = new JButton(takelo);

    String takelog = LocationTransform.getInstance().getLangValue(
        "GuiInfoWriterTakeLogger", "Infofeld \u00dcber.");
    acceptLogButton = new JButton(takelog);

    footerPanel.add(acceptLogButton);
    footerPanel.add(acceptLocButton);
    footerPanel.add(chancelButton);

    // All three buttons share this listener; actionPerformed tells them apart by the event source.
    chancelButton.addActionListener(this);
    acceptLocButton.addActionListener(this);
    acceptLogButton.addActionListener(this);

    this.setLayout(new BorderLayout());
    this.getContentPane().add(centerPanel, BorderLayout.CENTER);
    this.getContentPane().add(footerPanel, BorderLayout.SOUTH);

    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setResizable(false);
    this.setSize(sizex, sizey);
    // Centres the dialog, e.g. on a 1920x1080 screen the corner is at 960-210=750, 540-200=340.
    this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 -
                     sizex / 2,
                     Toolkit.getDefaultToolkit().getScreenSize().height / 2 -
                     sizey / 2);
    // Shown during construction; for a modal dialog this call blocks the constructor until the
    // dialog closes.
    this.setVisible(true);
  }

  /**
   * Überschriebene Methode des ActionListener
   *
   * @param e Event der Buttons
   */
  public void actionPerformed(ActionEvent e) {

    // Cancel only closes this dialog; a write already running keeps going and is stopped through
    // its own progress dialog.
    if (e.getSource() == chancelButton) {
      this.removeAll();
      this.dispose();
    }

    if (e.getSource() == acceptLocButton) {

      // Proceeds only with an InfoWriterTableModel and a non-blank day profile; dayversion must
      // not be null, since trim() is called on it.
      if (fixedTable.getModel() != null &&
          fixedTable.getModel() instanceof InfoWriterTableModel &&
          !dayversion.trim().isEmpty()) {

        // getSelectedValues returns null when no row is checked, which the next check turns into a
        // no-op.
        Object[] data = ( (InfoWriterTableModel) fixedTable.getModel()).
            getSelectedValues();

        if (data != null && district != null && thread == null) {
          // true selects location names as the text to write; this dialog serves both as the
          // progress dialog's parent and as the event receiver.
          thread = new GuiInfoWriterThred(district, dayversion, data, this,
                                          true, this);
          thread.start();
        }
      }
    }

    if (e.getSource() == acceptLogButton) {

      if (fixedTable.getModel() != null &&
          fixedTable.getModel() instanceof InfoWriterTableModel &&
          !dayversion.trim().isEmpty()) {

        Object[] data = ( (InfoWriterTableModel) fixedTable.getModel()).
            getSelectedValues();

        if (data != null && district != null && thread == null) {
          // false makes the thread write each logger's stored info text instead of its location
          // name.
          thread = new GuiInfoWriterThred(district, dayversion, data, this,
                                          false, this);
          thread.start();
        }
      }
    }

  }

  /**
   * Zeigt einen Verbindungsfehler und darauf basierende Fehler bei der
   * Übertragung an
   * @param ex Az-Connection-Exepction
   */

  public void showAZAException(Aza100ConnectionException ex) {
    // The exception's details are not shown, only the localized title and warning, in a message
    // box with no parent component.
    String title = LocationTransform.getInstance().getLangValue(
        "LoggerReaderAza100AlertFrameText", "Achtung ! ");
    String warnung = LocationTransform.getInstance().getLangValue(
        "LoggerReaderAza100AlertWarning", "Warnung ein Fehler ist aufgetreten !");
    JOptionPane.showMessageDialog(null, warnung, title,
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Zeigt die Fehlermeldung für ein TimeOut während der seriellen Schnittstellen
   * Kommunikation an
   * @param ex TimoutException
   */
  public void showTimeOutException(TimeoutException ex) {
    String title = LocationTransform.getInstance().getLangValue(
        "LoggerReaderTimeoutAlertFrameText", "Achtung ! ");
    String warnung = LocationTransform.getInstance().getLangValue(
        "LoggerReaderTimeoutAlertWarning", "Warnung ein Fehler ist aufgetreten !");
    JOptionPane.showMessageDialog(null, warnung, title,
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Zeigt die Fehlermeldung für Fehler bei der seriellen Schnittstellen
   * Kommunikation an
   * @param ex Serial Connection Exception
   */
  public void showSerialException(SerialConnectionException ex) {
    // Same pattern as the other two handlers, with serial-specific language keys.
    String title = LocationTransform.getInstance().getLangValue(
        "LoggerReaderSerialAlertFrameText", "Achtung ! ");
    String warnung = LocationTransform.getInstance().getLangValue(
        "LoggerReaderSerialAlertWarning", "Warnung ein Fehler ist aufgetreten !");
    JOptionPane.showMessageDialog(null, warnung, title,
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Thread Ende Event (Ereignis)
   */
  public void ThreadFinishEvent() {
    // Called directly from the writer thread when its run ends; clearing the field lets the accept
    // buttons start another write.
    thread = null;
  }

}
