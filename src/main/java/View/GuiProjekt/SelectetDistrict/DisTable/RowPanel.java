/*
 * Builds a bordered Swing row showing one logger's serial number and info text, a location name
 * and base level, the read-out time, a colour-coded leak state, and low/high/amplification values.
 * These are grouped into three sub-panels laid out left to right. All widgets are created in
 * jbInit, which both constructors call and whose exceptions they only print, so most setters guard
 * against labels left null. Setters write values into labels and getters parse them back from the
 * label text, so each value round-trips through its display format. The leak state is the
 * exception: it is also held in leakStateInt and as the background of the state and value panels.
 * The edit methods swap a label for a text field inside its row and back, the commit methods copy
 * the field text into the label, and getSelectionStateAt maps a point to the logger or location
 * area.
 */
package View.GuiProjekt.SelectetDistrict.DisTable;

import Model.Language.LocationTransform;
import Model.Utilities.SelectedDistrictKeyAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RowPanel
    extends JPanel
{
  /**
   * Written as the octal literals 000 and 001, which equal 0 and 1; getSelectionStateAt returns
   * them, and -1 for anything else.
   */
  public static final int LOGGER_IS_SELECTED = 000;
  public static final int LOCATION_IS_SELETED = 001;

  // language
  private String locationLanguageDis;
  private String locationNameLanguageDis;
  private String locationBaseLineLanguageDis;
  private String leakStateLanguageDis;
  private String recivingDateLanguageDis;
  /**
   * The three leakStateShow texts are what both setLeakState methods write into the leakState
   * label for states 2, 1 and 0; all strings here are read once in jbInit.
   */
  private String leakStateShowLeack;
  private String leakStateShowPossibleLeak;
  private String leakStateShowNoLeack;
  /**
   * These panels and labels stay null until jbInit assigns them; if jbInit throws, the constructor
   * only prints the trace, and any not yet created stay null.
   */
  private JPanel loggerPanel = null;
  private JPanel locationPanel = null;
  private JPanel statePanel = null;
  private JPanel reciveTimePanel = null;
  private JPanel groupAdOnInformationPanel = null;
  /**
   * lpan2 is the logger info row, kept as a field because the edit methods swap loggerInfo and
   * loggerEdiField inside it; lpan3 and lpan33 play the same role for the location name and base
   * level.
   */
  private JPanel lpan2 = null;
  private JLabel loggerDis = null;
  private JLabel loggerInfoDis = null;
  private JLabel locationDis = null;
  private JLabel locationNameDis = null;
  private JLabel locationBaseLineDis = null;
  private JLabel reciveTimeDis = null;
  private JLabel leakStateDis = null;

  /**
   * These value labels are both display and storage: the getters read their text back and parse
   * it.
   */
  private JLabel serialNumber = null;
  private JLabel loggerInfo = null;
  private JLabel locationName = null;
  private JLabel locationBaseLine = null;
  private JLabel reciveTime = null;
  private JLabel leakState = null;
  /**
   * -1 means no logger shown; 0, 1 and 2 stand for no leak, possible leak and leak, as set by
   * either setLeakState.
   */
  private int leakStateInt = -1;

  /**
   * Default 16; jbInit reads these two sizes when it creates the label fonts.
   */
  private int discriptionLabelFontSize = 16;
  private int contextLabelFontSize = 16;
  /**
   * The edit fields are created in jbInit but sit in the layout only while an edit mode is on.
   */
  private JTextField loggerEdiField; // logger
  private JTextField locationNameEdiField;
  private JTextField locationBaseLineEdiField;
  private JPanel lpan3 = null;
  private JPanel lpan33 = null;
  /**
   * valuePan shows low / high | amplification and is recoloured together with statePanel whenever
   * the leak state changes.
   */
  private JPanel valuePan;
  private JLabel lbActualLow;
  private JLabel lbActualHight;
  private JLabel lbAmplify;

  public RowPanel(LayoutManager layoutManager) {
    super(layoutManager);
    try {
      // jbInit builds every child component; an exception is printed and swallowed, so
      // construction still returns, possibly with a half-built panel.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public RowPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * setzt die DireklogerBeschreibung
   * @param loggerDis String
   */
  public void setLoggerDis(String loggerDis) {
    // The null check covers a panel whose jbInit failed before this label was created; the other
    // setters use the same guard.
    if (this.loggerDis != null)
      this.loggerDis.setText(loggerDis);
  }

  /**
   * setzt die Logger Info Baschreibung
   * @param loggerInfoDis String
   */
  public void setLoggerInfoDis(String loggerInfoDis) {
    if (this.loggerInfoDis != null)
      this.loggerInfoDis.setText(loggerInfoDis);
  }

  /**
   * setzt die location Beschreibung
   * @param locationDis String
   */
  public void setLocationDis(String locationDis) {
    if (this.locationDis != null)
      this.locationDis.setText(locationDis);
  }

  /**
   * setzt die location Name beschreibung
   * @param locationNameDis String
   */
  public void setLocationNameDis(String locationNameDis) {
    if (this.locationNameDis != null)
      this.locationNameDis.setText(locationNameDis);
  }

  /**
   * setzt die locationBaseLine beschereuchung
   * @param locationBaseLineDis String
   */
  public void setLocationBaseLineDis(String locationBaseLineDis) {
    if (this.locationBaseLineDis != null)
      this.locationBaseLineDis.setText(locationBaseLineDis);
  }

  /**
   * setzt die Reciver beschreibung
   * @param reciveTimeDis String
   */
  public void setReciveTimeDis(String reciveTimeDis) {
    if (this.reciveTimeDis != null)
      this.reciveTimeDis.setText(reciveTimeDis);
  }

  /**
   * setzt die Beschreinung des Leckstatusses
   * @param leakStateDis String
   */
  public void setLeakStateDis(String leakStateDis) {
    if (this.leakStateDis != null)
      this.leakStateDis.setText(leakStateDis);
  }

  /**
   * setzt die Logger SeriennuNmmer
   * @param serialNumber int
   */
  public void setSerialNumber(int serialNumber) {
    // Stored as decimal text; getSerialNumber parses it back, so only a number written here yields
    // a real serial rather than -1.
    if (this.serialNumber != null)
      this.serialNumber.setText(new Integer(serialNumber).toString());
  }

  /**
   * setzet den Logger Info Text
   * @param loggerInfo String
   */
  public void setLoggerInfo(String loggerInfo) {
    if (this.loggerInfo != null)
      this.loggerInfo.setText(loggerInfo);
  }

  /**
   * setzt den Namen des Standortes
   * @param locationName String
   */
  public void setLocationName(String locationName) {
    if (this.locationName != null)
      this.locationName.setText(locationName);
  }

  /**
   * setzt den Grundpegel
   * @param locationBaseLin int
   */
  public void setLocationBaseLine(int locationBaseLin) {
    if (this.locationBaseLine != null)
      this.locationBaseLine.setText(new Integer(locationBaseLin).toString());
  }

  /**
   * setzt das Ausgelesen um wert
   * @param reciveTime Date
   */
  public void setReciveTime(Date reciveTime) {
    if (this.reciveTime != null) {
      // The pattern, including its two spaces, must match the one in getReciveTime exactly or the
      // read-back fails; seconds are the finest unit kept, so milliseconds are lost on the round
      // trip.
      SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy  HH:mm:ss");
      this.reciveTime.setText(sdf.format(reciveTime));
    }
  }

  /**
   * setzt den LeakState
   * @param leakState int
   */
  public void setLeakState(int leakState) {
    if (this.leakState != null) {
      // Each known state sets the text, leakStateInt and the background of both statePanel and
      // valuePan together, so getLeakState and getLeakStateColor agree. For example, 1 gives the
      // possible-leak text, 1 and orange, while 99 falls through to the placeholder, -1 and blue.
      if (leakState == 0) {
        this.leakState.setText(leakStateShowNoLeack);
        leakStateInt = 0;
        statePanel.setBackground(Color.green);
        this.valuePan.setBackground(Color.green);
      }
      else if (leakState == 1) {
        this.leakState.setText(leakStateShowPossibleLeak);
        leakStateInt = 1;
        statePanel.setBackground(Color.orange);
        this.valuePan.setBackground(Color.orange);
      }
      else if (leakState == 2) {
        this.leakState.setText(leakStateShowLeack);
        leakStateInt = 2;
        statePanel.setBackground(Color.red);
        this.valuePan.setBackground(Color.red);
      }
      else {
        // no match -> no logger ->
        this.leakState.setText(" ---- ");
        leakStateInt = -1;
        statePanel.setBackground(Color.blue);
        this.valuePan.setBackground(Color.blue);
      }
    }
  }

  /**
   * setzt den LeakState als Colorvalue
   * @param leakStaeColor Color
   */
  public void setLeakState(Color leakStaeColor) {
    if (this.leakState != null) {
      // Colours are matched with equals, so only the exact green, orange and red values count, and
      // any other colour, such as yellow, maps to -1 and blue. Because equals is called on the
      // argument, it must not be null.
      if (leakStaeColor.equals(Color.green)) {
        this.leakState.setText(leakStateShowNoLeack);
        leakStateInt = 0;
        statePanel.setBackground(leakStaeColor);
        this.valuePan.setBackground(leakStaeColor);
      }
      else if (leakStaeColor.equals(Color.orange)) {
        this.leakState.setText(leakStateShowPossibleLeak);
        leakStateInt = 1;
        statePanel.setBackground(leakStaeColor);
        this.valuePan.setBackground(leakStaeColor);
      }
      else if (leakStaeColor.equals(Color.red)) {
        this.leakState.setText(leakStateShowLeack);
        leakStateInt = 2;
        statePanel.setBackground(leakStaeColor);
        this.valuePan.setBackground(leakStaeColor);
      }
      else {
        // no match -> no logger ->
        this.leakState.setText(" ---- ");
        leakStateInt = -1;
        statePanel.setBackground(Color.blue);
        this.valuePan.setBackground(Color.blue);
      }
    }
  }

  /**
   * Unlike the setters above, these three have no null check, so they need a panel whose jbInit
   * completed.
   */
  public void setActualLow(int value) {
    this.lbActualLow.setText(Integer.toString(value));
  }

  public void setActualHight(int value) {
    this.lbActualHight.setText(Integer.toString(value));
  }

  public void setAmplification(int value) {
    this.lbAmplify.setText(Integer.toString(value));
  }

  // getter
  public JLabel getLoggerDis() {
    return loggerDis;
  }

  public JLabel getLoggerInfoDis() {
    return loggerInfoDis;
  }

  public JLabel getLocationDis() {
    return locationDis;
  }

  public JLabel getLocationNameDis() {
    return locationNameDis;
  }

  public JLabel getLocationBaseLineDis() {
    return locationBaseLineDis;
  }

  public JLabel getReciveTimeDis() {
    return reciveTimeDis;
  }

  public JLabel getLeakStateDis() {
    return leakStateDis;
  }

  public int getDiscriptionLabelFontSize() {
    return discriptionLabelFontSize;
  }

  public int getContextLabelFontSize() {
    return contextLabelFontSize;
  }

  /**
   * gibt die Seriennummer des Loggers zurück, insofern ein Logger angezeigt
   * wird, ansonsten: -1
   * @return int
   */
  public int getSerialNumber() {
    // Empty text returns -1 without parsing; any other text goes through Integer parsing, e.g.
    // 4711 gives 4711.
    if (serialNumber == null || serialNumber.getText().equals(""))
      return -1;
    else {
      try {
        return new Integer(serialNumber.getText()).intValue();
      }
      catch (NumberFormatException ex) {
        // Platzhalter "----": kein Logger angezeigt
        return -1;
      }
    }
  }

  /**
   * gibt den Info Text des loggers als String zurück, sowie keiner im Panel,
   * oder ein leerer String
   * @return String
   */
  public String getLoggerInfo() {
    // The fallback is the same 30 spaces that locationName starts with, not an empty string.
    if (this.loggerInfo != null)
      return this.loggerInfo.getText();
    else
      return "                              ";
  }

  /**
   * gibt den Namen des Standortes zurück, sowie keiner im Panel
   * dann wird ein leerer String zurückgegeben
   * @return String
   */
  public String getLocationName() {
    // Falls back to the same 30-space blank text that jbInit puts into this label.
    if (this.locationName != null)
      return this.locationName.getText();
    else
      return "                              ";
  }

  /**
   * gibt den Wert des Grundpegels zurück,
   * sowie keiner eingetragen wurde oder kein
   * Standort im Panel wird -1 zurückgegeben
   * @return int
   */
  public int getLocationBaseLine() {
    // A value set through setLocationBaseLine round-trips exactly. Text typed in edit mode and
    // committed comes back only if it parses as an int, otherwise -1, and the initial ----- also
    // gives -1.
    if (this.locationBaseLine == null || locationBaseLine.getText().equals(""))
      return -1;
    else {
      try {
        return new Integer(locationBaseLine.getText()).intValue();
      }
      catch (NumberFormatException ex) {
        // text is not parseable as an int -> error
        return -1;
      }
    }
  }

  /**
   * gibt den Wert des ausgelesen am zurück,
   * sowie keiner eingetragen wurde, wird null zurückgegeben
   * @return Date
   */
  public Date getReciveTime() {
    // The initial label text is the pattern itself, which does not parse, so a fresh panel returns
    // null; two-digit years are placed by SimpleDateFormat's default century window.
    if (this.reciveTime == null || this.reciveTime.getText().equals(""))
      return null;
    else {
      SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy  HH:mm:ss");
      try {
        return sdf.parse(this.reciveTime.getText());
      }
      catch (ParseException ex) {
        return null;
      }
    }
  }

  /**
   * gibt den Leckstatus des angezeigten Loggers zurück -1 wenn keiner
   * angezeigt wird
   * @return int
   */
  public int getLeakState() {
    // Reflects only the last setLeakState call; before any call it is -1 even though the label
    // already shows the no-leak text.
    return leakStateInt;
  }

  /**
   * returniert die HintergrundColor des LeickStatusAreals
   * @return Color
   */
  public Color getLeakStateColor() {
    // Before any setLeakState call, this is the panel's default background, not one of the state
    // colours.
    return statePanel.getBackground();
  }

  /**
   * setzt das bearbeitungs modus im Logger bereich
   * @param bool boolean
   */
  public void setLoggerEdit(boolean bool) {
    // The field gets the row width minus the caption width minus a 20 pixel margin. For example, a
    // 300 pixel lpan2 with a 40 pixel caption gives 240; both sizes are zero until the row has
    // been laid out.
    if (bool) {
      // set preferd size
      loggerEdiField.setPreferredSize(new Dimension(
          (int) (lpan2.getSize().getWidth() -
                 loggerInfoDis.getSize().getWidth() - 20), 20));
      // The current label text is copied in so editing starts from the shown value.
      loggerEdiField.setText(this.loggerInfo.getText());
      // Removing first and then adding puts the new component at the end of the FlowLayout row,
      // right after the caption, so label and field take the same slot.
      lpan2.remove(this.loggerInfo);
      lpan2.validate();
      lpan2.add(loggerEdiField);
      lpan2.updateUI();
    }
    else {
      // Leaving edit mode this way discards the field text without copying it; commitLoggerEdit is
      // the path that keeps it.
      loggerEdiField.setText("");
      lpan2.remove(loggerEdiField);
      lpan2.validate();
      lpan2.add(this.loggerInfo);
      lpan2.updateUI();
    }
  }

  /**
   * setzt das Bearbeitungs modus im Location bereich
   * @param bool boolean
   */
  public void setLocationEdit(boolean bool) {
    if (bool) {
      // set name
      locationNameEdiField.setPreferredSize(new Dimension(
          (int) (lpan3.getSize().getWidth() -
                 locationNameDis.getSize().getWidth() - 20), 20));
      // Both location fields are sized and filled the same way as in setLoggerEdit, from lpan3 and
      // lpan33 respectively.
      locationNameEdiField.setText(this.locationName.getText());
      // baseLine
      locationBaseLineEdiField.setPreferredSize(new Dimension(
          (int) (lpan33.getSize().getWidth() -
                 locationBaseLineDis.getSize().getWidth() - 20), 20));
      locationBaseLineEdiField.setText(this.locationBaseLine.getText());
      lpan3.remove(this.locationName);
      lpan3.add(locationNameEdiField);
      lpan33.remove(this.locationBaseLine);
      lpan33.add(locationBaseLineEdiField);
      repaint();
    }
    else {
      // name
      locationNameEdiField.setText("");
      lpan3.remove(locationNameEdiField);
      lpan3.add(this.locationName);
      // baseLine
      locationBaseLineEdiField.setText("");
      lpan33.remove(locationBaseLineEdiField);
      lpan33.add(this.locationBaseLine);
      repaint();
    }
  }

  /**
   * übernimmt den Wert des Logger edit feldes in das Label
   * und hebt den Blick auf die Labelansicht auf
   */
  public void commitLoggerEdit() {
    // Copies whatever the field holds, so calling this without a preceding setLoggerEdit(true)
    // replaces the info text with an empty string.
    loggerInfo.setText(loggerEdiField.getText());
    loggerEdiField.setText("");
    lpan2.remove(loggerEdiField);
    lpan2.validate();
    lpan2.add(loggerInfo);
    lpan2.updateUI();
  }

  /**
   * übernimmt die Werte der Location edit felder in die Labels
   * und hebt den edit mode auf
   */
  public void commitLocationEdit() {
    // name
    locationName.setText(locationNameEdiField.getText());
    // Field text is copied into the labels without checks; getLocationBaseLine later returns -1 if
    // the committed base level is not an int.
    locationNameEdiField.setText("");
    lpan3.remove(locationNameEdiField);
    lpan3.validate();
    lpan3.add(this.locationName);
    // basline
    locationBaseLine.setText(locationBaseLineEdiField.getText());
    locationBaseLineEdiField.setText("");
    lpan33.remove(locationBaseLineEdiField);
    lpan33.validate();
    lpan33.add(this.locationBaseLine);
    updateUI();
  }

  /**
   * Runs once per constructor. It reads the captions, builds the three bordered sub-panels, then
   * attaches the edit fields, and only at the end fixes the preferred sizes from the measured
   * text, so fonts and initial texts must be in place before that measuring step.
   */
  private void jbInit() throws Exception {
    // ------------------------languag--------------------------------------
    this.locationLanguageDis = LocationTransform.getInstance().getLangValue(
        "RowPanelLocationLanguageDis", "Standort");
    // Each caption is looked up through LocationTransform by key, with a German text passed as the
    // second argument.
    this.locationNameLanguageDis = LocationTransform.getInstance().getLangValue(
        "RowPanelLocationNameLanguageDis", "Name: ");
    this.locationBaseLineLanguageDis = LocationTransform.getInstance().
        getLangValue("RowPanelLocationBaseLineLanguageDis", "Grundpegel: ");
    this.leakStateLanguageDis = LocationTransform.getInstance().getLangValue(
        "RowPanelLeakStateLanguageDis", "Leckstatus: ");
    this.recivingDateLanguageDis = LocationTransform.getInstance().getLangValue(
        "RowPanelRecivingDateLanguageDis", "Ausgelesen am: ");
    // states
    this.leakStateShowLeack = LocationTransform.getInstance().getLangValue(
        "RowPanelLeakStateShowLeack", "Leck");
    this.leakStateShowPossibleLeak = LocationTransform.getInstance().getLangValue(
        "RowPanelLeakStateShowPossibleLeak", "m\u00f6gliches Leck");
    this.leakStateShowNoLeack = LocationTransform.getInstance().getLangValue(
        "RowPanelLeakStateShowNoLeack", "kein Leck");
    // ---------------------------------------------------------------------
    setLayout(new FlowLayout(FlowLayout.LEFT));
    setBorder(BorderFactory.createLineBorder(Color.black, 1));
    // loggerPanel and locationPanel are the two areas getSelectionStateAt recognises; the third
    // group stacks time, state and values north, center and south.
    loggerPanel = new JPanel(new BorderLayout(5, 5));
    loggerPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
    locationPanel = new JPanel(new BorderLayout());
    locationPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
    reciveTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    statePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    groupAdOnInformationPanel = new JPanel(new BorderLayout(5, 0));
    groupAdOnInformationPanel.setBorder(BorderFactory.createLineBorder(
        Color.black, 1));
    groupAdOnInformationPanel.add(reciveTimePanel, BorderLayout.NORTH);
    groupAdOnInformationPanel.add(statePanel, BorderLayout.CENTER);
    // Logger----------------------------------------------------------
    // Serial Number
    loggerDis = new JLabel("Logger: ");
    loggerDis.setFont(new Font("Arial", Font.BOLD, discriptionLabelFontSize));
    // ---- is the no-logger placeholder; getSerialNumber fails to parse it and returns -1.
    serialNumber = new JLabel("----");
    serialNumber.setFont(new Font("Times New Roman", Font.PLAIN,
                                  contextLabelFontSize));
    JPanel lpan1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    lpan1.add(loggerDis);
    lpan1.add(serialNumber);
    // Logger INFO
    loggerInfoDis = new JLabel("Info: ");
    loggerInfoDis.setFont(new Font("Arial", Font.BOLD, discriptionLabelFontSize));
    loggerInfo = new JLabel("-----------------------");
    loggerInfo.setFont(new Font("Times New Roman", Font.PLAIN,
                                contextLabelFontSize));
    lpan2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    lpan2.add(loggerInfoDis);
    lpan2.add(loggerInfo);

    loggerPanel.add(lpan1, BorderLayout.NORTH);
    loggerPanel.add(lpan2, BorderLayout.CENTER);

    // LOCATION ---------------------------------------------------------
    locationDis = new JLabel(locationLanguageDis);
    JPanel lpan4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    lpan4.add(locationDis);
    locationDis.setFont(new Font("Arial", Font.BOLD, discriptionLabelFontSize));
    // Name
    locationNameDis = new JLabel(locationNameLanguageDis);
    locationNameDis.setFont(new Font("Arial", Font.BOLD, discriptionLabelFontSize));
    // Thirty spaces reserve width: the final sizing measures this text, so the location area is
    // sized for it before any name is set.
    locationName = new JLabel("                              ");
    locationName.setFont(new Font("Times New Roman", Font.PLAIN,
                                  contextLabelFontSize));
    lpan3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    lpan3.add(locationNameDis);
    lpan3.add(locationName);

    // Grundpegel
    locationBaseLineDis = new JLabel(locationBaseLineLanguageDis);
    locationBaseLineDis.setFont(new Font("Arial", Font.BOLD, discriptionLabelFontSize));
    locationBaseLine = new JLabel("-----");
    locationBaseLine.setFont(new Font("Times New Roman", Font.PLAIN,
                                      contextLabelFontSize));
    lpan33 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    lpan33.add(locationBaseLineDis);
    lpan33.add(locationBaseLine);

    locationPanel.add(lpan4, BorderLayout.NORTH);
    locationPanel.add(lpan3, BorderLayout.CENTER);
    locationPanel.add(lpan33, BorderLayout.SOUTH);

    // Reciver Panel
    reciveTimeDis = new JLabel(recivingDateLanguageDis);
    reciveTimeDis.setFont(new Font("Arial", Font.BOLD, discriptionLabelFontSize));
    // Until setReciveTime runs, the label shows the pattern itself, which also gives the time area
    // a realistic measured width.
    reciveTime = new JLabel("dd.MM.yy  HH:mm:ss");
    reciveTime.setFont(new Font("Times New Roman", Font.PLAIN,
                                contextLabelFontSize));
    reciveTimePanel.add(reciveTimeDis);
    reciveTimePanel.add(reciveTime);

    // Leack State
    leakStateDis = new JLabel(leakStateLanguageDis);
    leakStateDis.setFont(new Font("Arial", Font.BOLD, discriptionLabelFontSize));
    // The label starts with the no-leak text, while leakStateInt stays -1 and statePanel keeps its
    // default colour.
    leakState = new JLabel(leakStateShowNoLeack);
    leakState.setFont(new Font("Times New Roman", Font.PLAIN,
                               contextLabelFontSize));
    statePanel.add(leakStateDis);
    statePanel.add(leakState);

    // hilfspannel für min max entschärfungs Panel
    valuePan = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    Font f = new Font("Arial", Font.BOLD, contextLabelFontSize);
    this.lbActualLow = new JLabel("--");
    this.lbActualLow.setFont(f);
    this.lbActualHight = new JLabel("--");
    this.lbActualHight.setFont(f);
    this.lbAmplify = new JLabel("-");
    this.lbAmplify.setFont(f);
    valuePan.add(this.lbActualLow);
    valuePan.add(new JLabel("/"));
    valuePan.add(this.lbActualHight);
    valuePan.add(new JLabel("|"));
    valuePan.add(lbAmplify);
    groupAdOnInformationPanel.add(reciveTimePanel, BorderLayout.NORTH);
    groupAdOnInformationPanel.add(statePanel, BorderLayout.CENTER);
    groupAdOnInformationPanel.add(this.valuePan, BorderLayout.SOUTH);

    add(loggerPanel);
    add(locationPanel);
    add(groupAdOnInformationPanel);

    // edit felder und deren listener anhängen (Feldkennungen 1200, 1100, 1000)
    this.loggerEdiField = new JTextField();
    // Each field gets its own key adapter, told by a constant which value it edits.
    this.loggerEdiField.addKeyListener(new SelectedDistrictKeyAdapter(SelectedDistrictKeyAdapter.LOGGER_INFO));
    // locationBaselineEdit feld ---------------------------------------
    this.locationBaseLineEdiField = new JTextField();
    this.locationBaseLineEdiField.addKeyListener(new
        SelectedDistrictKeyAdapter(SelectedDistrictKeyAdapter.BASE_LEVEL));
    this.locationNameEdiField = new JTextField();
    this.locationNameEdiField.addKeyListener(new
        SelectedDistrictKeyAdapter(SelectedDistrictKeyAdapter.LOCATION_NAME));
    // --setzt optimale dimension für die Felder
    validate();
    // The row height is the tallest preferred height of the three sub-panels, rounded to an int,
    // so all three areas get the same height.
    int rowHight = Math.round( (float) countPreferredPanelHight());
    // Widths come from the pixel width of the label texts plus padding. For example, a 150 pixel
    // info text and a 40 pixel caption give 150 + 40 + 30 = 220.
    int loggerWidth = countPreferedSize(loggerInfo) +
        countPreferedSize(loggerInfoDis) + 30;
    // The location area gets 120 extra pixels instead of 30, on top of the blank 30-space name.
    int locationWidth = countPreferedSize(locationName) +
        countPreferedSize(locationNameDis) + 120;
    int recWidth = countPreferedSize(reciveTime) +
        countPreferedSize(reciveTimeDis) + 30;
    loggerPanel.setPreferredSize(new Dimension(loggerWidth, rowHight));
    locationPanel.setPreferredSize(new Dimension(locationWidth, rowHight));
    groupAdOnInformationPanel.setPreferredSize(new Dimension(recWidth,
        rowHight));
    // The whole row adds 30 pixels of width and 25 of height to the three areas, leaving room for
    // the FlowLayout gaps and the one-pixel border.
    setPreferredSize(new Dimension(loggerWidth + locationWidth + recWidth + 30,
                                   rowHight + 25));
  }

  /**
   * Returns the largest preferred height among loggerPanel, locationPanel and
   * groupAdOnInformationPanel; equal heights keep the earlier value, which does not change the
   * result.
   */
  private double countPreferredPanelHight() {
    double high = loggerPanel.getPreferredSize().getHeight();
    if (locationPanel.getPreferredSize().getHeight() > high) {
      high = locationPanel.getPreferredSize().getHeight();
    }
    if (groupAdOnInformationPanel.getPreferredSize().getHeight() > high) {
      high = groupAdOnInformationPanel.getPreferredSize().getHeight();
    }
    return high;
  }

  // ------------------TABLE CELL EDITOR STAFF ------------------------------

  /**
   * ohne Wirkung, der Editor wird nicht gesetzt
   * @param cellEditor CellEditor
   */
  public void setLoggerEdiFieldCellEditor(CellEditor cellEditor) {
  }

  /**
   * ohne Wirkung, der Editor wird nicht gesetzt
   * @param cellEditor CellEditor
   */
  public void setLocationBaseLineEdiFieldCellEditor(CellEditor cellEditor) {
  }

  /**
   * ohne Wirkung, der Editor wird nicht gesetzt
   * @param cellEditor CellEditor
   */
  public void setLocationNameEdiFieldCellEditor(CellEditor cellEditor) {
  }

  /**
   * liefert immer null
   * @return CellEditor
   */
  public CellEditor getLoggerEdiFieldCellEditor() {
    return null;
  }

  /**
   * liefert immer null
   * @return CellEditor
   */
  public CellEditor getLocationBaseLineEdiFieldCellEditor() {
    return null;
  }

  /**
   * liefert immer null
   * @return CellEditor
   */
  public CellEditor getLocationNameEdiFieldCellEditor() {
    return null;
  }

  /**
   * meldet welches Feld ausgelesen wurde, oder -1|| kein feld
   * @param point Point
   * @return int
   */
  public int getSelectionStateAt(Point point) {
    // getComponentAt gives the direct child under the point, this panel when no child is hit, or
    // null outside it. Only the two sub-panels match, and null fails the instanceof test, so it
    // yields -1. The point must be in this panel's coordinates.
    JComponent selectedArea = (JComponent) getComponentAt(point);
    // wenn es ein Logger ist
    if (selectedArea instanceof JPanel && selectedArea.equals(loggerPanel)) {
      // logger ist selected
      return LOGGER_IS_SELECTED;
    }
    // wenn es die Location ist
    else if (selectedArea instanceof JPanel && selectedArea.equals(locationPanel)) {
      return LOCATION_IS_SELETED;
    }
    // gibt nicht gültigen selections Bereich wieder, hinweis das etwas
    // stimmt nicht
    return -1;
  }

  private int countPreferedSize(JLabel lb) {
    // Measures only the text in the label's own font, without insets or icon, so callers add their
    // own padding.
    FontMetrics fm = lb.getFontMetrics(lb.getFont());
    return fm.stringWidth(lb.getText());
  }

  /**
   * setzt die font Size der Beschreibungen
   * @param fontSize int
   */
  public void setDiscriptionLabelFontSize(int fontSize) {
    // Only the stored value changes; labels built in jbInit keep the font they were created with.
    this.discriptionLabelFontSize = fontSize;
  }

  /**
   * setzt die FontSize der Kontext Labels
   * @param fontSize int
   */
  public void setContextLabelFontSize(int fontSize) {
    this.contextLabelFontSize = fontSize;
  }
}
