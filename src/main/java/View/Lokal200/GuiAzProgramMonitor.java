/*
 * Swing panel that shows the values of an LcdSpecialEventData14 event: serial number, battery,
 * minimum level, calibration number, an amplification icon, an hour:minute clock, a logger state
 * image and a status bar text. jbInit builds the whole component tree once, from each constructor,
 * and leaves the value labels empty. Each later call to updateData rewrites the texts, icons and
 * colours from one event. The event's mode byte picks the status text, whether test or normal
 * logger icons are shown, and which clock field is red. Mode 12 hides the panel and disposes the
 * owner window.
 */
package View.Lokal200;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Az.Event.LcdSpecialEventData14;

import View.Utilities.StateBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Klasse dient zur anzeige der Werte die der Az-Logger ueber den LSE14-Event an den Labtop uebermittelt
 */
public class GuiAzProgramMonitor extends JPanel
{
  private JLabel serialNumberLabel;
  private JLabel serialNumber;
  private JLabel batLabel;
  private JLabel bat;
  private JLabel minPegelLabel;
  private JLabel minPegel;
  private JLabel caliWertLabel;
  private JLabel caliWert;
  /**
   * The hour and minute are shown as separate two-digit labels so that each can be coloured on its
   * own while it can be changed.
   */
  private JLabel timeHour;
  private JLabel timeMin;
  private JLabel amplyfiLabel;
  private JLabel amplyfie;
  /**
   * Starts with the LoggerOff image; updateData swaps it between four images depending on mode and
   * flag bits.
   */
  private JLabel loggerPichLabel;

  /**
   * Used to resolve every image path against the classpath.
   */
  private ClassLoader cl;
  /**
   * Disposed when mode 12 arrives; stays null with the no-argument constructor, so then no window
   * is closed.
   */
  private Window owner;

  private StateBar stateBar;

  /**
   * Any exception from jbInit is logged instead of being thrown to the caller, which then gets a
   * panel that may be only partly built.
   */
  public GuiAzProgramMonitor()
  {
    owner = null;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      ProgramProperties.getInstance().loggException(
        "GuiAzProgramMonitor GuiAzProgramMonitor Methode", e);
    }
  }

  public GuiAzProgramMonitor(JDialog owner)
  {
    this.owner = owner;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      ProgramProperties.getInstance().loggException(
        "GuiAzProgramMonitor GuiAzProgramMonitor Methode", e);
    }
  }

  public GuiAzProgramMonitor(JFrame owner)
  {
    this.owner = owner;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      ProgramProperties.getInstance().loggException(
        "GuiAzProgramMonitor GuiAzProgramMonitor Methode", e);
    }
  }

  /**
   * Label texts come from LocationTransform by key, with the German second argument passed as the
   * default text.
   */
  private void jbInit() throws Exception
  {
    this.cl = this.getClass().getClassLoader();
    Font serialNumberLabelFont = new Font("Arial", Font.PLAIN, 30);
    this.setLayout(new BorderLayout(5, 5));
    String loggerNr = LocationTransform.getInstance().getLangValue("GuiAzProgramMonitorLoggNum",
        "Logger Nummer: ");
    serialNumberLabel = new JLabel(loggerNr);
    serialNumberLabel.setFont(serialNumberLabelFont);

    serialNumber = new JLabel("");
    Font serialNumberFont = new Font("Arial", Font.BOLD, 30);
    serialNumber.setFont(serialNumberFont);

    JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    topPanel.add(serialNumberLabel);
    topPanel.add(serialNumber);

    Font valueFont = new Font("Arial", Font.ITALIC, 20);
    String batterie = LocationTransform.getInstance().getLangValue("GuiAzProgramMonitorBatt",
        "Batterie: ");
    batLabel = new JLabel(batterie);
    batLabel.setFont(valueFont);
    bat = new JLabel("");
    bat.setFont(valueFont);

    String min = LocationTransform.getInstance().getLangValue("GuiAzProgramMonitorMinPegel",
        "Min Pegel: ");
    minPegelLabel = new JLabel(min);
    minPegelLabel.setFont(valueFont);
    minPegel = new JLabel("");
    minPegel.setFont(valueFont);

    String caliNum = LocationTransform.getInstance().getLangValue("GuiAzProgramMonitorKaliNum",
        "Kalibrierzahl: ");
    caliWertLabel = new JLabel(caliNum);
    caliWertLabel.setFont(valueFont);
    caliWert = new JLabel("");
    caliWert.setFont(valueFont);

    String amply = LocationTransform.getInstance().getLangValue("GuiAzProgramMonitorAmpli",
        "Verstärkung: ");
    amplyfiLabel = new JLabel(amply);
    amplyfiLabel.setFont(valueFont);
    amplyfie = new JLabel("");
    amplyfie.setFont(valueFont);

    JPanel leftSidePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel dataPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    // One GridBagConstraints object is reused for all cells, so any field set for an earlier cell
    // carries over to the next one unless it is set again.
    gbc.insets = new Insets(20, 30, 0, 40);
    gbc.weightx = 1.0d;
    gbc.fill = GridBagConstraints.BOTH;
    dataPanel.add(amplyfiLabel, gbc);

    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 1.0d;
    gbc.gridheight = 1;
    // REMAINDER ends the row after each value, so the next label starts a new row; the four
    // label/value pairs form four rows.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    dataPanel.add(amplyfie, gbc);

    gbc.insets = new Insets(20, 30, 0, 40);
    gbc.weightx = 1.0d;
    // Resets the REMAINDER left by the previous value. Without it the label would also fill the
    // rest of its row and its value would drop to a row of its own.
    gbc.gridwidth = 21;
    gbc.fill = GridBagConstraints.BOTH;
    dataPanel.add(batLabel, gbc);

    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 1.0d;
    gbc.gridheight = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    dataPanel.add(bat, gbc);

    gbc.insets = new Insets(20, 30, 0, 40);
    gbc.weightx = 1.0d;
    gbc.gridwidth = 21;
    gbc.fill = GridBagConstraints.BOTH;
    dataPanel.add(minPegelLabel, gbc);

    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 1.0d;
    gbc.gridheight = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    dataPanel.add(minPegel, gbc);

    gbc.insets = new Insets(20, 30, 0, 40);
    gbc.weightx = 1.0d;
    gbc.gridwidth = 21;
    gbc.fill = GridBagConstraints.BOTH;
    dataPanel.add(caliWertLabel, gbc);

    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 1.0d;
    gbc.gridheight = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    dataPanel.add(caliWert, gbc);

    // Wrapping the grid in a FlowLayout panel keeps it at its preferred size instead of being
    // stretched to the full height of the WEST region.
    leftSidePanel.add(dataPanel);

    timeHour = new JLabel();
    timeMin = new JLabel();
    JLabel point = new JLabel(" : ");

    Font hourFont = new Font("Arial", Font.BOLD, 70);
    timeHour.setFont(hourFont);
    timeMin.setFont(hourFont);
    point.setFont(hourFont);

    JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    timePanel.add(timeHour);
    timePanel.add(point);
    timePanel.add(timeMin);

    loggerPichLabel = new JLabel(new ImageIcon(cl.getResource("images/LoggerOff.gif")));
    JPanel loggerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    loggerPanel.add(loggerPichLabel);

    stateBar = new StateBar();
    // Empty until the first event sets a mode text.
    stateBar.setTextLabel("");

    this.add(topPanel, BorderLayout.NORTH);
    this.add(leftSidePanel, BorderLayout.WEST);
    this.add(timePanel, BorderLayout.CENTER);
    this.add(loggerPanel, BorderLayout.EAST);
    this.add(stateBar, BorderLayout.SOUTH);
  }

  /**
   * A null event is ignored and leaves the display as it was.
   */
  public void updateData(LcdSpecialEventData14 data)
  {
    if (data != null)
    {

      setStatbarComment(data.getMode());

      serialNumber.setText(data.getSerialNumber() + "");

      // Maps the raw value linearly: a raw 100 gives (100 + 80) * 2 / 100 = 3.6, and a raw -80
      // gives 0.0. The result is shown with Java's default double formatting.
      double battery = ((double) data.getBat() + 80) * 2.0d / 100.0d;
      bat.setText(battery + "");

      minPegel.setText(data.getMinPegel() + "");
      caliWert.setText(data.getCalibrationNumber() + "");

      testAmplyfication(data.getFlag());
      // Modes 8 and 9 show the test icons, driven by flag bit 5. All other modes show the normal
      // on/off icons, driven by bit 3.
      if (data.getMode() == 8 || data.getMode() == 9)
      {
        testIsLoggerTestOn(data.getFlag());
      }
      else
      {
        testIsLoggerOn(data.getFlag());
      }

      if (data.getMode() == 11 || data.getMode() == 10)
      {
        amplyfiLabel.setForeground(Color.RED);
      }
      else
      {
        amplyfiLabel.setForeground(Color.BLACK);
      }

      // This block and the next one give: mode 4 turns the hour red, mode 5 turns the minute red,
      // and any other mode turns both black.
      if (data.getMode() == 4)
      {
        timeHour.setForeground(Color.RED);
        timeMin.setForeground(Color.BLACK);
      }
      else
      {
        timeHour.setForeground(Color.BLACK);
        timeMin.setForeground(Color.BLACK);
      }

      if (data.getMode() == 5)
      {
        timeHour.setForeground(Color.BLACK);
        timeMin.setForeground(Color.RED);
      }
      else
      {
        // Skipped for mode 4 so this else branch does not undo the red hour set just above.
        if (data.getMode() != 4)
        {
          timeHour.setForeground(Color.BLACK);
        }
        timeMin.setForeground(Color.BLACK);
      }

      if (data.getMode() == 3)
      {
        timeHour.setForeground(Color.BLACK);
        timeMin.setForeground(Color.BLACK);
        amplyfiLabel.setForeground(Color.BLACK);
      }

      // Without a date the previous hour and minute text stays on screen.
      if (data.getDateTime() != null)
      {
        Calendar cal = new GregorianCalendar();
        cal.setTime(data.getDateTime());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        // Pads to two digits: 7 becomes "07" and 12 stays "12".
        if (hour < 10)
        {
          timeHour.setText("0" + hour);
        }
        else
        {
          timeHour.setText("" + hour);
        }

        if (min < 10)
        {
          timeMin.setText("0" + min);
        }
        else
        {
          timeMin.setText("" + min);
        }
      }

      updateUI();

      // Mode 12 handling comes after the labels are updated. The colours are reset, the panel is
      // hidden and emptied, and the owner window is closed if there is one. Later calls still
      // write to the removed labels, but nothing is shown any more.
      if (data.getMode() == 12)
      {
        timeHour.setForeground(Color.BLACK);
        timeMin.setForeground(Color.BLACK);
        this.setVisible(false);
        this.removeAll();
        if (owner != null)
          this.owner.dispose();

      }
    }
  }

  /**
   * Bit 3 has mask 8, so for example a flag of 12 (8 + 4) selects the ON image.
   */
  private void testIsLoggerOn(byte value)
  {
    if (this.testBit(value, 3)) //bit 3 true than logger is on
    {
      loggerPichLabel.setIcon(new ImageIcon(cl.getResource("images/LoggerON.gif")));
    }
    else
    {
      loggerPichLabel.setIcon(new ImageIcon(cl.getResource("images/LoggerOff.gif")));
    }
  }

  /**
   * Bit 5 has mask 32; with the bit clear the TestOFF image is shown.
   */
  private void testIsLoggerTestOn(byte value)
  {
    if (this.testBit(value, 5)) //bit 5 true than test measurement is on
    {
      loggerPichLabel.setIcon(new ImageIcon(cl.getResource("images/LoggerTestON.gif")));
    }
    else
    {
      loggerPichLabel.setIcon(new ImageIcon(cl.getResource("images/LoggerTestOFF.gif")));
    }
  }

  /**
   * Flag bit 6 (mask 64) selects the AplyNieder image; with the bit clear the AplyHoch image is
   * shown. This runs in every mode.
   */
  private void testAmplyfication(byte value)
  {
    if (this.testBit(value, 6))
    {
      amplyfie.setIcon(new ImageIcon(cl.getResource("images/AplyNieder.gif")));
    }
    else
    {
      amplyfie.setIcon(new ImageIcon(cl.getResource("images/AplyHoch.gif")));
    }
  }

  /**
   * The byte arguments are widened to int with their sign, which leaves bits 0 to 7 unchanged.
   * Example: x = 72 (64 + 8) and index 6 give mask 64, and 72 & 64 == 64, so the result is true.
   */
  boolean testBit(int x, int index)
  {
    int mask = 1 << index;
    return ( (x & mask) == mask) ;
  }

  /**
   * Modes 0 to 11 each use their own language key; modes 3, 6 and 7 share the same default text.
   * Any other value, including 12 and negative bytes, clears the status bar.
   */
  private void setStatbarComment(byte mode)
  {
    switch (mode)
    {
      case 0:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateSwitchingMode", "keine Schaltmöglichkeiten"));
        break;
      case 1:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateLoggerOnOff", "Logger An- und Ausschalten möglich"));
        break;
      case 2:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateSwitchOnOff", "Logger an- oder ausgeschaltet"));
        break;
      case 3:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateShowTime", "Uhrzeit anzeigen"));
        break;
      case 4:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateChangeHour", "verändern der Stunden möglich"));
        break;
      case 5:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateChangeMin", "verändern der Minuten möglich"));
        break;
      case 6:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateShowTime1", "Uhrzeit anzeigen"));
        break;
      case 7:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateShowTime2", "Uhrzeit anzeigen"));
        break;
      case 8:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateChangeTestPos", "Testmessung An- und Abschalten möglich"));
        break;
      case 9:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateTestActive", "Test ist aktiviert"));
        break;
      case 10:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateAmplyPossibl", "verändern der Verstärkung möglich"));
        break;
      case 11:
        stateBar.setTextLabel(LocationTransform.getInstance().getLangValue("GuiAzProgramStateAmplyChanged", "Verstärkung geändert"));
        break;
      default:
        stateBar.setTextLabel("");
    }
  }
}
