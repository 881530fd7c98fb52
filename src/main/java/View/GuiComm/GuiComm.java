/*
 * Shows a dialog for editing the serial-port parameters (port, baud, data bits, stop bits, parity,
 * flow control) of two connection groups, "Az" and "Drulo", chosen by a pair of radio buttons.
 * jbInit builds the widgets, fills the port list from SerialPortLocal, loads the stored Az values
 * from ProgramProperties and only then attaches item listeners. itemStateChanged keeps a bitmask
 * of which combos differ from the values last loaded, and the action handlers consult that mask to
 * ask before discarding edits. Saving writes the values back into ProgramProperties; the Az path
 * also persists them and informs registered ComPortChangeEventListener objects.
 */
package View.GuiComm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Az.Event.ComPortChangeEvent;
import Model.com.Az.Event.ComPortChangeEventListener;
import Model.com.SerialParametersAz;

import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own ActionListener (buttons and radio buttons) and ItemListener (the six combo
 * boxes), so both handlers dispatch on event.getSource().
 */
public class GuiComm
        extends JDialog
        implements ActionListener, ItemListener {
    private JButton save;
    private JButton chancel;
    private JComboBox<String> baud;
    private JComboBox<String> dataBits;
    private JComboBox<String> parity;
    private JComboBox<String> stopBits;
    private JComboBox<String> flowControl;
    private JComboBox<String> commPort;
    private JLabel labBaud;
    private JLabel labDataBits;
    private JLabel labParity;
    private JLabel labStopBits;
    private JLabel labFlowControl;
    private JLabel labcommPort;
    private JPanel buttonPanel;
    private JPanel selectionPanel;
    private JRadioButton azRadioButton;
    private JRadioButton druloRadioButton;
    private TitledBorder border;
    private ButtonGroup radioGroup;
    private JPanel radioButtonPanel;


    // Bitmaske der geaenderten Auswahlfelder
    private byte chancheEvent = 0;


    /**
     * Baseline values written by loadAzSelection/loadDruloSelection; itemStateChanged compares
     * each new selection against these to set or clear its bit in chancheEvent.
     */
    private String firstCommItem = "";
    private String firstBaudItem = "";
    private String firstDataBitsItem = "";
    private String firstDataStopItem = "";
    private String firstParityItem = "";
    private String firstFlowControlItem = "";

    /**
     * Dialog width and height in pixels, used both for setSize and for centering the dialog on
     * screen.
     */
    private int sizex = 350;
    private int sizey = 350;

    /**
     * Liste der registrierten ComPort-Listener
     */
    private Vector<ComPortChangeEventListener> ComPortChangeListener;

    /**
     * Each constructor catches any exception from jbInit and only logs it, so a caller always
     * receives a dialog object even if construction stopped part way through.
     */
    public GuiComm() throws HeadlessException {
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiComm GuiComm Methode", e);
        }
    }

    public GuiComm(Dialog dialog, boolean modal) {
        super(dialog, modal);
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiComm GuiComm Methode", e);
        }
    }

    public GuiComm(Frame frame, boolean modal) {
        super(frame, modal);
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiComm GuiComm Methode", e);
        }
    }

    /**
     * Order matters here: the item listeners are attached only after loadAzSelection has set the
     * initial selections, so those programmatic selections do not set any bit in chancheEvent and
     * the dialog opens with no pending changes.
     */
    private void jbInit() throws Exception {
        // Every visible text is looked up through LocationTransform with the German text as
        // fallback when no translation key is found.
        this.setTitle(LocationTransform.getInstance().getLangValue("GuiCommFrameTitel", "Einstellungen"));
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        String saveText = LocationTransform.getInstance().getLangValue("GuiCommSaveButton", "Speichern");
        save = new JButton(saveText);
        String chancelText = LocationTransform.getInstance().getLangValue("GuiCommChancelButton", "Abbrechen");
        chancel = new JButton(chancelText);
        buttonPanel.add(save);
        buttonPanel.add(chancel);

        GridBagConstraints constraints = new GridBagConstraints();
        selectionPanel = new JPanel(new GridBagLayout());
        String commPortText = LocationTransform.getInstance().getLangValue("GuiCommLabelCommPort", "ComPort:");
        labcommPort = new JLabel(commPortText);
        commPort = new JComboBox<>();
        commPort.setEditable(true); // Ports, die nicht aufgezaehlt werden (z.B. /tmp/azaA von socat), eintragen
        String baudText = LocationTransform.getInstance().getLangValue("GuiCommLabelBaud", "Baud:");
        labBaud = new JLabel(baudText);
        baud = new JComboBox<>();
        String dataBitsText = LocationTransform.getInstance().getLangValue("GuiCommLabelDataBits", "Datenbits:");
        labDataBits = new JLabel(dataBitsText);
        dataBits = new JComboBox<>();
        String stopBitsText = LocationTransform.getInstance().getLangValue("GuiCommLabelStopBits", "Stopbits:");
        labStopBits = new JLabel(stopBitsText);
        stopBits = new JComboBox<>();
        String parityText = LocationTransform.getInstance().getLangValue("GuiCommLabelParity", "Parität:");
        labParity = new JLabel(parityText);
        parity = new JComboBox<>();
        String flowControlText = LocationTransform.getInstance().getLangValue("GuiCommLabelFloweControl", "Flußsteuerung:");
        labFlowControl = new JLabel(flowControlText);
        flowControl = new JComboBox<>();

        // Layout ComPort auswahl
        constraints.insets = new Insets(20, 30, 0, 0);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        // Each label is added first and its combo box is added with gridwidth REMAINDER, which
        // ends the grid row, so every label/combo pair occupies one row of its own.
        selectionPanel.add(labcommPort, constraints);
        constraints.insets = new Insets(20, 0, 0, 30);
        constraints.weightx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(commPort, constraints);
        // Layout Baud auswahl
        constraints.insets = new Insets(20, 30, 0, 0);
        constraints.weightx = 1;
        constraints.gridwidth = 21;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(labBaud, constraints);
        constraints.insets = new Insets(20, 0, 0, 30);
        constraints.weightx = 3;
        constraints.gridheight = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(baud, constraints);
        // Layout DataBits auswahl
        constraints.insets = new Insets(20, 30, 0, 0);
        constraints.weightx = 1;
        constraints.gridwidth = 21;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(labDataBits, constraints);
        constraints.insets = new Insets(20, 0, 0, 30);
        constraints.weightx = 3;
        constraints.gridheight = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(dataBits, constraints);
        // Layout StopBits auswahl
        constraints.insets = new Insets(20, 30, 0, 0);
        constraints.weightx = 1;
        constraints.gridwidth = 21;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(labStopBits, constraints);
        constraints.insets = new Insets(20, 0, 0, 30);
        constraints.weightx = 3;
        constraints.gridheight = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(stopBits, constraints);
        // Layout Parity auswahl
        constraints.insets = new Insets(20, 30, 0, 0);
        constraints.weightx = 1;
        constraints.gridwidth = 21;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(labParity, constraints);
        constraints.insets = new Insets(20, 0, 0, 30);
        constraints.weightx = 3;
        constraints.gridheight = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(parity, constraints);
        // Layout FlowControl auswahl
        constraints.insets = new Insets(20, 30, 0, 0);
        constraints.weightx = 1;
        constraints.gridwidth = 21;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(labFlowControl, constraints);
        constraints.insets = new Insets(20, 0, 0, 30);
        constraints.weightx = 3;
        constraints.gridheight = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        selectionPanel.add(flowControl, constraints);

        // Inhalte der Comboboxen setzen
        baud.addItem("300");
        baud.addItem("600");
        baud.addItem("1200");
        baud.addItem("2400");
        baud.addItem("4800");
        baud.addItem("9600");
        baud.addItem("19200");
        baud.addItem("38400");
        baud.addItem("57600");
        baud.addItem("115200");
        baud.addItem("230400");

        dataBits.addItem("5");
        dataBits.addItem("6");
        dataBits.addItem("7");
        dataBits.addItem("8");

        stopBits.addItem("1");
        stopBits.addItem("2");

        flowControl.addItem("none");
        flowControl.addItem("Hardware");
        flowControl.addItem("Xon / Xoff");

        parity.addItem("none");
        parity.addItem("even");
        parity.addItem("odd");


        // Radio Buttons Az / Drulo
        String azText = LocationTransform.getInstance().getLangValue("GuiCommRadioButtonAz", "Az Einstellungen");
        azRadioButton = new JRadioButton(azText);
        String druloText = LocationTransform.getInstance().getLangValue("GuiCommRadioButtonDrulo", "Drulo Einstellungen");
        druloRadioButton = new JRadioButton(druloText);

        radioGroup = new ButtonGroup();
        radioGroup.add(azRadioButton);
        radioGroup.add(druloRadioButton);

        border = BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangValue("GuiCommChoiseBorder", "Auswahl"));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.setBorder(border);
        panel.add(azRadioButton);
        panel.add(druloRadioButton);


        // Radio Buttons Panel
        radioButtonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints radioConstraints = new GridBagConstraints();
        radioConstraints.insets = new Insets(5, 30, 5, 30);
        radioConstraints.weightx = 2;
        radioConstraints.gridheight = 1;
        radioConstraints.gridwidth = GridBagConstraints.REMAINDER;
        radioConstraints.fill = GridBagConstraints.BOTH;
        radioButtonPanel.add(panel, radioConstraints);
        // ComPort Optionen
        this.getSystemCommPorts(commPort);

        // Frame Einstellungen
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        this.getContentPane().add(selectionPanel, BorderLayout.NORTH);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setSize(sizex, sizey);
        this.setResizable(false);
        // Centers the dialog: on a 1920 x 1080 screen the position is 1920/2 - 350/2 = 785 and
        // 1080/2 - 350/2 = 365.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);

        // Listener setzten
        save.addActionListener(this);
        chancel.addActionListener(this);

        // Only ActionListener is used for the radio buttons, so the handler runs after the
        // ButtonGroup has already switched the selection.
        azRadioButton.addActionListener(this);
        druloRadioButton.addActionListener(this);

        // Gespeicherte Eisntellungen wiederherstellen
        this.loadAzSelection();
        azRadioButton.setSelected(true);

        // ItemListener
        commPort.addItemListener(this);
        baud.addItemListener(this);
        dataBits.addItemListener(this);
        stopBits.addItemListener(this);
        parity.addItemListener(this);
        flowControl.addItemListener(this);

        // The Drulo radio button cannot be clicked, so in practice only the Az branch of the
        // handlers is reachable through the UI.
        druloRadioButton.setEnabled(false);
    }

    /**
     * Replaces the contents of box with the port names returned by SerialPortLocal.getPortList, in
     * the order given. If listing the ports throws IOException the box is left empty, which later
     * makes loadAzSelection skip selecting a default port.
     */
    public void getSystemCommPorts(JComboBox<String> box) {
        try {
            if (box != null) box.removeAllItems();
            SerialPortLocal p = new SerialPortLocal();
            String[] portList = p.getPortList();
            for (int i = 0; i < portList.length; i++) {
                box.addItem(portList[i]);
            }
        } catch (IOException e) {
            if (box != null) box.removeAllItems();
        }
    }


    /**
     * For each of the six fields, selects the value stored under the Az key if present, otherwise
     * a default (last listed port, 9600, 8, 1, none, none), and records that value as the baseline
     * for change detection.
     */
    private void loadAzSelection() {
        if (!ProgramProperties.getInstance().containsKey("CommPort")) {
            // With no stored port the last entry of the enumerated list becomes the default; if
            // the list is empty nothing is selected and firstCommItem keeps its previous value.
            int itemCount = commPort.getItemCount();
            if (itemCount > 0) {
                firstCommItem = commPort.getItemAt(itemCount - 1).toString();
                commPort.setSelectedIndex(commPort.getItemCount() - 1);
            }
        } else {
            firstCommItem = (String) ProgramProperties.getInstance().get("CommPort");
            // Because commPort is editable, setSelectedItem shows the stored port even when it is
            // not among the enumerated ports, e.g. a port entered by hand.
            commPort.setSelectedItem(ProgramProperties.getInstance().get("CommPort"));
        }
        if (!ProgramProperties.getInstance().containsKey("Baud")) {
            firstBaudItem = "9600";
            baud.setSelectedItem("9600");
        } else {
            firstBaudItem = (String) ProgramProperties.getInstance().get("Baud");
            baud.setSelectedItem(ProgramProperties.getInstance().get("Baud"));
        }
        if (!ProgramProperties.getInstance().containsKey("DataBits")) {
            firstDataBitsItem = "8";
            dataBits.setSelectedItem("8");
        } else {
            firstDataBitsItem = (String) ProgramProperties.getInstance().get("DataBits");
            dataBits.setSelectedItem(ProgramProperties.getInstance().get("DataBits"));
        }
        if (!ProgramProperties.getInstance().containsKey("StopBits")) {
            firstDataStopItem = "1";
            stopBits.setSelectedItem("1");
        } else {
            firstDataStopItem = (String) ProgramProperties.getInstance().get("StopBits");
            stopBits.setSelectedItem(ProgramProperties.getInstance().get("StopBits"));
        }

        if (!ProgramProperties.getInstance().containsKey("Parity")) {
            firstParityItem = "none";
            parity.setSelectedItem("none");
        } else {
            firstParityItem = (String) ProgramProperties.getInstance().get("Parity");
            parity.setSelectedItem(ProgramProperties.getInstance().get("Parity"));
        }
        if (!ProgramProperties.getInstance().containsKey("FlowControl")) {
            firstFlowControlItem = "none";
            flowControl.setSelectedItem("none");
        } else {
            firstFlowControlItem = (String) ProgramProperties.getInstance().get("FlowControl");
            flowControl.setSelectedItem(ProgramProperties.getInstance().get("FlowControl"));
        }
    }

    /**
     * Same pattern as loadAzSelection but reading the Drulo-prefixed keys, with 115200 as the
     * default baud rate instead of 9600.
     */
    private void loadDruloSelection() {
        if (!ProgramProperties.getInstance().containsKey("DruloCommPort")) {
            int itemCount = commPort.getItemCount();
            if (itemCount > 0) {
                firstCommItem = commPort.getItemAt(itemCount - 1).toString();
                commPort.setSelectedIndex(commPort.getItemCount() - 1);
            }
        } else {
            firstCommItem = (String) ProgramProperties.getInstance().get("DruloCommPort");
            commPort.setSelectedItem(ProgramProperties.getInstance().get("DruloCommPort"));
        }
        if (!ProgramProperties.getInstance().containsKey("DruloBaud")) {
            firstBaudItem = "115200";
            baud.setSelectedItem("115200");
        } else {
            firstBaudItem = (String) ProgramProperties.getInstance().get("DruloBaud");
            baud.setSelectedItem(ProgramProperties.getInstance().get("DruloBaud"));
        }
        if (!ProgramProperties.getInstance().containsKey("DruloDataBits")) {
            firstDataBitsItem = "8";
            dataBits.setSelectedItem("8");
        } else {
            firstDataBitsItem = (String) ProgramProperties.getInstance().get("DruloDataBits");
            dataBits.setSelectedItem(ProgramProperties.getInstance().get("DruloDataBits"));
        }
        if (!ProgramProperties.getInstance().containsKey("DruloStopBits")) {
            firstDataStopItem = "1";
            stopBits.setSelectedItem("1");
        } else {
            firstDataStopItem = (String) ProgramProperties.getInstance().get("DruloStopBits");
            stopBits.setSelectedItem(ProgramProperties.getInstance().get("DruloStopBits"));
        }

        if (!ProgramProperties.getInstance().containsKey("DruloParity")) {
            firstParityItem = "none";
            parity.setSelectedItem("none");
        } else {
            firstParityItem = (String) ProgramProperties.getInstance().get("DruloParity");
            parity.setSelectedItem(ProgramProperties.getInstance().get("DruloParity"));
        }
        if (!ProgramProperties.getInstance().containsKey("DruloFlowControl")) {
            firstFlowControlItem = "none";
            flowControl.setSelectedItem("none");
        } else {
            firstFlowControlItem = (String) ProgramProperties.getInstance().get("DruloFlowControl");
            flowControl.setSelectedItem(ProgramProperties.getInstance().get("DruloFlowControl"));
        }
    }

    /**
     * Writes the current selections under the Az keys, persists the properties and then notifies
     * listeners so the connection can be set up again with the new parameters.
     */
    private void saveAzConnectionParameter() {
        // ohne Port in der Liste und ohne gespeicherten Port ist nichts gewaehlt
        if (commPort.getSelectedItem() != null)
            ProgramProperties.getInstance().put("CommPort", commPort.getSelectedItem().toString());
        ProgramProperties.getInstance().put("Baud", baud.getSelectedItem().toString());
        ProgramProperties.getInstance().put("DataBits", dataBits.getSelectedItem().toString());
        ProgramProperties.getInstance().put("StopBits", stopBits.getSelectedItem().toString());
        ProgramProperties.getInstance().put("Parity", parity.getSelectedItem().toString());
        ProgramProperties.getInstance().put("FlowControl", flowControl.getSelectedItem().toString());
        try {
            // Listeners are notified only after saveProperties returns; if it throws IOException
            // the error is logged and no ComPortChangeEvent is sent.
            ProgramProperties.getInstance().saveProperties();
            // Nun muss der ComPort neu gesetzt werden
            this.notifyComPortChangeLitener(new ComPortChangeEvent(this, new SerialParametersAz()));

        } catch (IOException e) {
            ProgramProperties.getInstance().loggException("GuiComm saveAzConnectionParameter Methode", e);
        }
    }

    /**
     * Puts the current selections into ProgramProperties under the Drulo-prefixed keys, using the
     * same null guard for the port as the Az variant.
     */
    private void saveDruloConnectionParameter() {
        if (commPort.getSelectedItem() != null)
            ProgramProperties.getInstance().put("DruloCommPort", commPort.getSelectedItem().toString());
        ProgramProperties.getInstance().put("DruloBaud", baud.getSelectedItem().toString());
        ProgramProperties.getInstance().put("DruloDataBits", dataBits.getSelectedItem().toString());
        ProgramProperties.getInstance().put("DruloStopBits", stopBits.getSelectedItem().toString());
        ProgramProperties.getInstance().put("DruloParity", parity.getSelectedItem().toString());
        ProgramProperties.getInstance().put("DruloFlowControl", flowControl.getSelectedItem().toString());
    }


    /**
     * Asks whether the changed settings should be saved. With DEFAULT_OPTION and a custom options
     * array, showOptionDialog returns the index of the pressed button, so index 0 (the OK text)
     * equals YES_OPTION and yields true; the Cancel button (1) or closing the dialog
     * (CLOSED_OPTION, -1) yields false.
     */
    private boolean showOptionPane() {
        String okText = LocationTransform.getInstance().getLangValue("OkButton", "OK");
        String chancelText = LocationTransform.getInstance().getLangValue("ChancelButton", "Abbrechen");
        String warningText = LocationTransform.getInstance().getLangValue("GuiCommChangeWarningText", "Achtung!\nSie haben Änderungen an den seriellen Einstellungen vorgenommen.\nMöchten Sie die Änderungen speichern drücken Sie bitte den >OK< Button.\nAnderenfalls drücken Sie den >Abbrechen< Button um fortzufahren.");
        String warningTitle = LocationTransform.getInstance().getLangValue("GuiCommChangeFrameText", "Achtung!");
        Object[] options = {okText, chancelText};
        int n = JOptionPane.showOptionDialog(null, warningText, warningTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                null, options, options[0]);
        if (n == JOptionPane.YES_OPTION) return true;
        else return false;
    }

    /**
     * Calls comPortParameterChaned on every registered listener in registration order, passing the
     * same event object to each; does nothing when none are registered.
     */
    private void notifyComPortChangeLitener(ComPortChangeEvent event) {
        if (ComPortChangeListener == null || ComPortChangeListener.size() <= 0) return;
        else {
            for (ComPortChangeEventListener temp : ComPortChangeListener) {
                temp.comPortParameterChaned(event);
            }
        }
    }

    ///** BEGIN ***********   ActionListener *************  **
    /**
     * Wird ausgeloest wenn auf einen der Buttons gedrueckt wird
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        // Cancel only offers to save when chancheEvent is non-zero; the dialog is disposed in
        // every case, whether the user saved or declined.
        if (event.getSource() == chancel) {
            // Cancel Button gedrückt
            if (chancheEvent > 0) {
                // Es wurden Änderungen vorgenommen, nachfragen ob diese gespeichert werden sollen
                if (this.showOptionPane()) {
                    // Der Ok Button wurde gedrückt, nun müssen die aktuellen Einstellungen gespeichert werden
                    if (azRadioButton.isSelected()) {
                        // Es wurden die AZ Einstellungn verändert
                        this.saveAzConnectionParameter();
                    } else if (druloRadioButton.isSelected()) {
                        // Es wurden die Drulo Einstellungen verändert
                        this.saveDruloConnectionParameter();
                    }
                }
            }
            this.dispose();
        }

        // Save writes the group whose radio button is currently selected without consulting
        // chancheEvent, then closes the dialog.
        if (event.getSource() == save) {
            if (azRadioButton.isSelected()) {
                // Es wurden die AZ Einstellungn verändert
                this.saveAzConnectionParameter();
            } else if (druloRadioButton.isSelected()) {
                // Es wurden die Drulo Einstellungen verändert
                this.saveDruloConnectionParameter();
            }
            this.dispose();
        }

        // By the time this runs the Az button is already selected, so the fields still show the
        // Drulo values; that is why the OK branch calls saveDruloConnectionParameter explicitly
        // instead of testing isSelected, and only afterwards loads the Az values over them.
        if (event.getSource() == azRadioButton) {
            // Wechsel der Connection-Radio-Buuton-Group
            if (chancheEvent > 0) {
                // Es wurden einstellungen geändert, nachfragen ob diese gespeichert werden sollen
                // ACHTUNG!! Es wurden am Drulo bereichen einstellungen verändert,
                // diese müssen nun gespeichert werden

                if (this.showOptionPane()) {
                    // Ok Button wurde gedrückt, Aktive Einstellungen müssen gespeichert werden
                    this.saveDruloConnectionParameter();
                    // Loading the new group's values changes the selections programmatically;
                    // these changes pass through itemStateChanged, which compares each one against
                    // the baseline that loadAzSelection sets just before selecting that field.
                    this.loadAzSelection();
                } else {
                    // Ok wurde nicht gedrückt, gespeicherte AZ Einstellungen laden
                    this.loadAzSelection();
                }
            } else {
                // Es wurden keine Einstellungen geändert, AZ Einstellungen laden
                this.loadAzSelection();
            }
        }

        // Mirror of the Az branch: the fields still hold the Az values, which are saved on OK
        // before the stored Drulo values replace them.
        if (event.getSource() == druloRadioButton) {
            // Wechsel der Connection-Radio-Buuton-Group
            if (chancheEvent > 0) {
                // Es wurden einstellungen geändert, nachfragen ob diese gespeichert werden sollen
                // ACHTUNG!! Es wurden am AZ bereichen eisntellungen verändert,
                // diese müssen nun gespeichert werden

                if (this.showOptionPane()) {
                    // Ok Button wurde gedrückt, Aktive Einstellungen müssen gespeichert werden
                    this.saveAzConnectionParameter();
                    this.loadDruloSelection();

                } else {
                    // Ok wurde nicht gedrückt, gespeicherte Drulo Einstellungen laden
                    this.loadDruloSelection();
                }
            } else {
                // Es wurden keine Einstellungen geändert, Drulo Einstellungen laden
                this.loadDruloSelection();
            }
        }

    }//  ****  END  ****   ActionListener *************   **

    ///** BEGIN ***********   ItemListener *************  **
    @Override
    public void itemStateChanged(ItemEvent event) {
        // Only SELECTED events are counted; the matching DESELECTED event for the old item is
        // ignored. Example: the baseline baud is "9600", the user picks "19200", bit 0x02 is set
        // and the mask becomes 2; picking "9600" again clears the bit and the mask returns to 0,
        // so Cancel closes without asking.
        if (event.getSource() == commPort && event.getStateChange() == ItemEvent.SELECTED) {
            // For the editable port box, text typed by the user also arrives here as a selected
            // String, so a hand-entered port different from firstCommItem marks a change.
            if (!event.getItem().toString().equals(firstCommItem)) {
                chancheEvent = (byte) (chancheEvent | (0x01));
            } else {
                // The complement mask ~0x01 clears just this field's bit and leaves the other five
                // untouched.
                chancheEvent = (byte) (chancheEvent & (~0x01));
            }
        }
        if (event.getSource() == baud && event.getStateChange() == ItemEvent.SELECTED) {
            if (!event.getItem().toString().equals(firstBaudItem)) {
                chancheEvent = (byte) (chancheEvent | (0x02));
            } else {
                chancheEvent = (byte) (chancheEvent & (~0x02));
            }
        }
        if (event.getSource() == dataBits && event.getStateChange() == ItemEvent.SELECTED) {
            if (!event.getItem().toString().equals(firstDataBitsItem)) {
                chancheEvent = (byte) (chancheEvent | (0x04));
            } else {
                chancheEvent = (byte) (chancheEvent & (~0x04));
            }
        }
        if (event.getSource() == stopBits && event.getStateChange() == ItemEvent.SELECTED) {
            if (!event.getItem().toString().equals(firstDataStopItem)) {
                chancheEvent = (byte) (chancheEvent | (0x08));
            } else {
                chancheEvent = (byte) (chancheEvent & (~0x08));
            }
        }
        if (event.getSource() == parity && event.getStateChange() == ItemEvent.SELECTED) {
            if (!event.getItem().toString().equals(firstParityItem)) {
                chancheEvent = (byte) (chancheEvent | (0x10));
            } else {
                chancheEvent = (byte) (chancheEvent & (~0x10));
            }
        }
        if (event.getSource() == flowControl && event.getStateChange() == ItemEvent.SELECTED) {
            if (!event.getItem().toString().equals(firstFlowControlItem)) {
                chancheEvent = (byte) (chancheEvent | (0x20));
            } else {
                chancheEvent = (byte) (chancheEvent & (~0x20));
            }
        }

    }//  ****  END  ****   ItemListener *************   **


    /**
     * Registers a listener once; adding the same listener again is ignored because of the contains
     * check.
     */
    public void addComPortChangeListener(ComPortChangeEventListener x) {
        if (ComPortChangeListener == null) ComPortChangeListener = new Vector<ComPortChangeEventListener>();
        if (!ComPortChangeListener.contains(x)) ComPortChangeListener.add(x);
    }

    /**
     * Returns null when no list exists yet, the removed listener when it was registered, and the
     * argument itself when it was not registered, so a non-null result alone does not show that
     * anything was removed.
     */
    public ComPortChangeEventListener removeComPortChangeListener(ComPortChangeEventListener x) {
        if (ComPortChangeListener == null)
            return null;
        else if (ComPortChangeListener.contains(x)) {
            int index = ComPortChangeListener.indexOf(x);
            return ComPortChangeListener.remove(index);
        } else return x;
    }
}
