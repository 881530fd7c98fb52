package View.GuiMoveMeasurement;

import Model.AcousticLogger;
import Model.AcousticLoggerMap;
import Model.District;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Language.LocationTransform;
import Model.Location;
import Model.LocationMap;
import Model.MeasuredValue;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import View.GuiMoveMeasurement.SeletionTable.CompareTable;
import View.GuiMoveMeasurement.SeletionTable.MeasurementValueRowComparator;
import View.GuiMoveMeasurement.SeletionTable.MeasurementValueSortableTableModel;
import View.GuiMoveMeasurement.SeletionTable.RoweChoosenInterface;
import View.GuiSelectedDistrict;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import kodo.query.KodoQuery;

/**
 * Diese Klasse erzeugt einen Dialog mit dem Messwerte markiert
 * und dann in einen anderen Bereich verschoben werden können.
 * Erzeugt einen Dialog mit zwei Unterdialogen; der eine zeigt die
 * Messwert-Tabelle zur Auswahl, der andere zeigt die Baumstruktur an, in der
 * der Nutzer den Zielort der Messwerte auswählt.
 */
public class GuiMoveMeasurement extends JDialog implements ActionListener, RoweChoosenInterface, DistrictAndTrashChoosenInterface {

    /**
     * Dieser attribut repräsentiert den Baum in dem der Nutzer die ausgewählten
     * Messwerte verschieben darf.
     */
    private TreeAZA tree;

    /**
     * Diese Attribut repräsentiert den Ausgangspunkt für die
     * Messwert selektion. Der Nutzer kann selektieren von welchem Datum er die
     * Messwerte verschieben will.
     */
    private CompareTable selectTable;

    /**
     * Diese Attribut repräsentiert die initialisierte X Wert der Dialog-Breite
     */
    private int sizex = 400;

    /**
     * Diese Attribut repräsentiert die initialisierte Y Wert der Dialog-Höhe
     */
    private int sizey = 400;

    /**
     * Dieser Button schließt den Dialog.
     */
    private JButton close;

    /**
     * Dieser Button übernimmt die selektierten Messwerte in den ausgewählten
     * Zielort.
     */
    private JButton accept;

    /**
     * Mit Diesem Button wechselt der Nutzer von der Tabellen-Selektion in die 
     * Baum-Sektion.
     */
    private JButton forward;

    /**
     * Mit Diesem Button wechselt der Nutzer von der Baum-Sektion in die
     * Tabellen-Selektion.
     */
    private JButton back;

    /**
     * Dieses Attribut repräsentiert die Button-Sektion des Dialogs; übernehmen,
     * forward, zurück und schließen wird hier auf den Panel appliziert.
     */
    private JPanel buttonPanel;

    /**
     * Dieses Attribut repräsentiert den Panel, auf den der Baum appliziert ist.
     */
    private JPanel treePanel;

    /**
     * Dieses Attribut repräsentiert den Panel, auf den die Messwerte
     * selektions-Tabelle appliziert ist.
     */
    private JPanel selectionPanel;

    /**
     * Dieses Attribut repräsentiert den CardPanel im JDialog. D.h. hier wird
     * ein CardLayout appliziert, so daß zum einen der Panel mit der
     * Tabellen-Selektion und zum anderen der Panel mit dem Baum gesetzt werden
     * kann.
     */
    private JPanel cardPanel;

    /**
     * Dieses Attribute repräsentiert den alten Standort des Messwertes, bevor
     * er verschoben wurde.
     */
    private Location oldLocation;

    /**
     * Diese Attribut repräsentiert die Checkbox die es ermöglicht den gesamten
     * Inhalt des Papierkorbs oder nur die Messwerte des übergebenen Districts anzuzeigen.
     */
    private JCheckBox allTrashCheckbox;

    /**
     * Dieses Attribut repräsentiert den Tag Zeitversion, auf die später
     * die Baumknoten gefiltert werden. Wählt der Nutzer z.B. den Papierkorb,
     * so werden nur die Messwerte die die bestimmte Tagesversion besitzen, auch
     * in den Bäumen angezeigt.
     */
    private int dayVersion = -1;

    /**
     * Mit dieser Attribut wird bestimmt, ob ihm die zu verschiebenden Messwerte
     * bekannt sind oder ob erst vom Nutzer ausgewählt werden müssen.
     */
    private AcousticLogger tempLogger;

    /**
     * Mit dieser Attribut wird bestimmt, ob ihm die zu verschiebenden Messwerte
     * bekannt sind oder ob erst vom Nutzer ausgewählt werden müssen.
     */
    private District tempDistrict;

    /**
     * Konstrukter.
     * Erzeugt einen Dialog ohne Besitzer.
     */
    public GuiMoveMeasurement(int dayVersion, AcousticLogger tempLogger, District tempDistrict,
            boolean compact) throws HeadlessException {
        // The fields are assigned before jbInit because the table loader reads dayVersion from the
        // field, and the checkbox handler later reads tempLogger and tempDistrict.
        super();
        this.dayVersion = dayVersion;
        this.tempLogger = tempLogger;
        this.tempDistrict = tempDistrict;

        try {
            // Any exception from jbInit is only logged, so the constructor still returns a dialog
            // that may be partly built.
            jbInit(tempLogger, tempDistrict, compact);
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException(
                    "GuiMoveMeasurement GuiMoveMeasurement Methode", e);
        }
    }

    /**
     * Konstrukter.
     * Erzeugt einen Untertitellosen Dialog.
     */
    public GuiMoveMeasurement(Frame frame, boolean modal, int dayVersion, AcousticLogger tempLogger,
            District tempDistrict, boolean compact) throws HeadlessException {
        super(frame, modal);

        this.dayVersion = dayVersion;
        this.tempLogger = tempLogger;
        this.tempDistrict = tempDistrict;

        try {
            jbInit(tempLogger, tempDistrict, compact);
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException(
                    "GuiMoveMeasurement GuiMoveMeasurement Methode", e);
        }
    }

    /**
     * Konstrukter.
     * 
     * @param title Der Untertitel des Dialogs.
     */
    public GuiMoveMeasurement(Frame frame, String title, boolean modal, int dayVersion,
            AcousticLogger tempLogger, District tempDistrict, boolean compact)
            throws HeadlessException {
        super(frame, title, modal);

        this.dayVersion = dayVersion;
        this.tempLogger = tempLogger;
        this.tempDistrict = tempDistrict;

        try {
            jbInit(tempLogger, tempDistrict, compact);
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException(
                    "GuiMoveMeasurement GuiMoveMeasurement Methode", e);
        }
    }

    /**
     * Konstrukter.
     * Erzeugt einen Untertitellosen Dialog.
     */
    public GuiMoveMeasurement(Dialog dialog, boolean modal, int dayVersion, AcousticLogger tempLogger,
            District tempDistrict, boolean compact) throws HeadlessException {
        super(dialog, modal);

        this.dayVersion = dayVersion;
        this.tempLogger = tempLogger;
        this.tempDistrict = tempDistrict;

        try {
            jbInit(tempLogger, tempDistrict, compact);
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException(
                    "GuiMoveMeasurement GuiMoveMeasurement Methode", e);
        }
    }

    /**
     * Konstrukter.
     * 
     * @param title Der Untertitel des Dialogs.
     */
    public GuiMoveMeasurement(Dialog dialog, String title, boolean modal, int dayVersion,
            AcousticLogger tempLogger, District tempDistrict, boolean compact)
            throws HeadlessException {
        super(dialog, title, modal);

        this.dayVersion = dayVersion;
        this.tempLogger = tempLogger;
        this.tempDistrict = tempDistrict;

        try {
            jbInit(tempLogger, tempDistrict, compact);
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException(
                    "GuiMoveMeasurement GuiMoveMeasurement Methode", e);
        }
    }

    /**
     * Erzeugt die Sektionen und alle Komponenten (Bäume, Tabellen, Panel).
     * 
     * @param district Ist dieses Attribut gesetzt, so werden die Projekte der
     * Tagesversion in den Baum geladen.
     * @throws Exception 
     */
    private void jbInit(AcousticLogger logger, District district, boolean compact) throws Exception {

        /**
         * Jetzt wird der Dialog initialisiert.
         */
        setTitle(LocationTransform.getInstance().getLangValue("GuiMoveMeasurementFrameText",
                "Messwerte verschieben"));
        setLayout(new BorderLayout());

        /**
         * Die Checkbox wird erzeugt.
         */
        String langValue = LocationTransform.getInstance().getLangValue(
                "GuiMoveMeasurementAllTrashCheckBox", "gesamten Inhalt des Papierkorbs anzeigen");
        allTrashCheckbox = new JCheckBox(langValue);
        allTrashCheckbox.addActionListener(this);

        /**
         * Tabelle wird erzeugt.
         */
        String[] handleHeaderStrings = getHeaderStrings();

        /**
         * Ist ein tempLogger der tempdistrect belegt, so muß dieser nicht selektiert werden
         * sondern kann direkt angezeigt werden.
         */
        if (compact || logger != null) {
            selectTable = new CompareTable(
                    new MeasurementValueSortableTableModel(handleHeaderStrings,
                            getMeasurementValues(logger, district),
                            new MeasurementValueRowComparator()), this);
            selectionPanel = new JPanel(new BorderLayout());
            selectionPanel.add(new JScrollPane(selectTable), BorderLayout.CENTER);
        } else {
            selectTable = new CompareTable(new MeasurementValueSortableTableModel(
                    handleHeaderStrings, getAllMeasurementValuesInTrash(dayVersion),
                    new MeasurementValueRowComparator()), this);
            selectionPanel = new JPanel(new BorderLayout());
            selectionPanel.add(new JScrollPane(selectTable), BorderLayout.CENTER);

            /**
             * Checkbox muß ausgewählt werden, denn es werden alle Tabelleneinträge im papierkorb
             * gezeigt.
             */
            allTrashCheckbox.setSelected(true);
        }

        /**
         * Erzeugt einen neuen AZA-Baum.
         */
        String rootnodeName = LocationTransform.getInstance().getLangValue(
                "GuiMoveMeasurementRootNodeName", "Projekte");
        String trashNodeName = LocationTransform.getInstance().getLangValue(
                "GuiMoveMeasurementTrashRendererName", "Papierkorb");
        // The tree is built for every mode. Projects are only added when a district was passed in.
        tree = new TreeAZA(null, compact, this, rootnodeName, trashNodeName);
        treePanel = new JPanel(new BorderLayout());
        treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);

        /**
         * Ist ein District übergeben, so werden die Projekte der Tagesversion
         * in den Baum geladen.
         */
        if (district != null) {
            // Only day versions 1, 14 and 21 yield a list. Any other value returns null, which the
            // check below turns into an empty tree.
            Vector choosenProjects = getProjectsByDayVersion(dayVersion);
            if (choosenProjects != null && !choosenProjects.isEmpty()) {
                Iterator iter = choosenProjects.iterator();
                while (iter.hasNext()) {
                    Project tempProject = (Project) iter.next();
                    tree.addProject(tempProject);
                }
            }
        }

        /**
         * Die Button werden erzeugt.
         */
        String closeText = LocationTransform.getInstance().getLangValue("GuiMoveMeasurementCloseButton",
                "Schließen");
        close = new JButton(closeText);
        close.addActionListener(this);

        String acceptText = LocationTransform.getInstance().getLangValue("GuiMoveMeasurementAcceptButton",
                "Übernehmen");
        accept = new JButton(acceptText);
        accept.addActionListener(this);
        // Accept and forward start disabled. Forward is enabled by a row selection in the table,
        // and accept by a district or trash choice in the tree.
        accept.setEnabled(false);

        String forwardText = LocationTransform.getInstance().getLangValue("GuiMoveMeasurementForwardButton",
                "Weiter >");
        forward = new JButton(forwardText);
        forward.addActionListener(this);
        forward.setEnabled(false);

        String backText = LocationTransform.getInstance().getLangValue("GuiMoveMeasurementBackButton",
                "Zurück <");
        back = new JButton(backText);
        back.addActionListener(this);
        // Back is only enabled while the tree card is showing.
        back.setEnabled(false);

        /**
         * Button Panel.
         */
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(back);
        buttonPanel.add(forward);
        buttonPanel.add(accept);
        buttonPanel.add(close);

        /**
         * South Panel.
         */
        JPanel southPanel = new JPanel(new BorderLayout());

        // In compact mode the trash checkbox is never added, so the table cannot be switched to
        // the whole trash.
        if (compact) {
            southPanel.add(buttonPanel, BorderLayout.SOUTH);
        } else {
            southPanel.add(allTrashCheckbox, BorderLayout.LINE_END);
            southPanel.add(buttonPanel, BorderLayout.SOUTH);
        }

        /**
         * Center Panel, card Layout.
         */
        cardPanel = new JPanel(new CardLayout());
        // Card "0" is added first, so the selection table shows on open. The forward and back
        // buttons move between the two cards with next and previous.
        cardPanel.add("0", selectionPanel);
        cardPanel.add("1", treePanel);

        getContentPane().add(cardPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(sizex, sizey);
        // Centres the dialog on the screen. For example, a 1920x1080 screen with a 400x400 dialog
        // gives (960-200, 540-200) = (760, 340).
        setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (sizex / 2),
                (java.awt.Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (sizey / 2));

        tree.validate();

        /**
         * Mache den Dialog sichtbar.
         */
        this.setVisible(true);
    }

    /**
     * Verarbeitet die Aktionen der Buttons und der Checkbox.
     */
    public void actionPerformed(ActionEvent actionEvent) {

        /**
         * Close button wird benutzt.
         * Beende den Dialog.
         */
        if (actionEvent.getSource() == close) {
            // clear() runs before dispose() so the listeners are detached and references dropped
            // before the window is released.
            clear();
            dispose();
        }

        /**
         * Accept Button wird benutzt.
         * Übernehme die Messwerte in den ausgewählten Bereich.
         */
        if (actionEvent.getSource() == accept) {
            // The move must run before clear(), because clear() sets oldLocation to null and the
            // move uses it to decide which logger to remove.
            moveMeasurementValues();
            clear();
            dispose();
        }

        /**
         * forward Button wird benutzt.
         * Wechsel von den Messwert-Tabellen-Selektion in den Baum.
         */
        if (actionEvent.getSource() == forward) {
            ((CardLayout) cardPanel.getLayout()).next(cardPanel);

            // The checkbox is disabled on the tree card, so the table content cannot be swapped
            // while values are being placed.
            back.setEnabled(true);
            forward.setEnabled(false);
            allTrashCheckbox.setEnabled(false);

            /**
             * Baum bekommt die select MeasuredValues neugesetzt.
             */
            Vector selectedValuesVector = ((MeasurementValueSortableTableModel) selectTable.getModel()).getSelectedItems();
            // The selection is copied into the tree at the moment of switching. Later changes to
            // the hidden table do not reach the tree until forward is pressed again.
            if (selectedValuesVector != null && !selectedValuesVector.isEmpty()) {
                MeasuredValue[] selectedValue = (MeasuredValue[]) selectedValuesVector.toArray(new MeasuredValue[selectedValuesVector.size()]);
                tree.setMeasuredValue(selectedValue);
            } else {
                tree.setMeasuredValue(null);
            }
        }

        /**
         * back Button wird benutzt.
         * Wechsel von der Baum-Selektion in der Messwert-Tabelle
         */
        if (actionEvent.getSource() == back) {
            ((CardLayout) cardPanel.getLayout()).previous(cardPanel);

            back.setEnabled(false);
            forward.setEnabled(true);
            // Accept is disabled on going back, so a move always goes through forward again and
            // works on a fresh copy of the selection.
            accept.setEnabled(false);
            allTrashCheckbox.setEnabled(true);
        }

        /**
         * Trennung zwischen Inhalt des Papierkorbs oder 
         * auf einen bestimmten District grenzen. 
         */
        if (actionEvent.getSource() == allTrashCheckbox) {
            /**
             * Wird alle mal gecheckt, dann zeige den Inhalt des Papierkorbs.
             */
            if (allTrashCheckbox.isSelected()) {
                // Each switch installs a new table model, so the previous row selection is lost.
                // This reload also resets oldLocation to null.
                Vector allTrashMeasuredValuesVector = getAllMeasurementValuesInTrash(dayVersion);
                if (allTrashMeasuredValuesVector != null) {
                    String[] headerStrings = getHeaderStrings();
                    selectTable.setModel(new MeasurementValueSortableTableModel(headerStrings,
                            allTrashMeasuredValuesVector, new MeasurementValueRowComparator()));
                }
            } /**
             * Soll jetzt nur ein bestimmter District angezeigt werden.
             * Also checden die CheckBox und wechsel wieder zum District zurück.
             */
            else {
                /**
                 * Zeige einen speziellen District Tabelle nur an, bei diesem Fall,
                 * wenn der tempDistrict und der Logger nicht null ist.
                 * Glaube auch, das entweder temp beide belegt sind oder beide null,
                 * also nicht das einer belegt ist und der andere null.
                 */
                if (tempLogger != null && tempDistrict != null) {
                    // This reload sets oldLocation again to the logger's location in tempDistrict.
                    Vector normalMeasuredValuesVector = getMeasurementValues(tempLogger, tempDistrict);
                    if (normalMeasuredValuesVector != null) {
                        String[] headerStrings = getHeaderStrings();
                        selectTable.setModel(new MeasurementValueSortableTableModel(headerStrings,
                                normalMeasuredValuesVector, new MeasurementValueRowComparator()));
                    }
                } else {
                    // With no logger and district to fall back on, the checkbox is forced back to
                    // selected and the trash list stays.
                    allTrashCheckbox.setSelected(true);
                }
            }
        }
    }

    /**
     * Hier werden die Messwerte geladen, die in einer Tabelle zur
     * Selektion unter Datum angezeigt werden.
     * @param logger Der Logger, dessen Messwerte geladen werden.
     * @param district Der District, in dem die Messwerte liegen.
     * @return
     */
    private Vector<MeasuredValue> getMeasurementValues(AcousticLogger logger, District district) {
        //default value
        Vector<MeasuredValue> vectorValues = new Vector<MeasuredValue>();

        /**
         * Umgewandeltes Query in KodoQuery.
         */
        KodoQuery queryValues
                = (KodoQuery) ProgramProperties.getInstance().getPersistenceManager().newQuery(
                MeasuredValue.class,
                "log == :log && district == :dis && log.dayVersion == " + dayVersion);
        queryValues.setOrdering("selectionDay descending ");

        Collection collection = (Collection) queryValues.execute(logger, district);
        for (Iterator iter = collection.iterator(); iter.hasNext();) {
            MeasuredValue tempMV = (MeasuredValue) iter.next();
            vectorValues.add(tempMV);
        }

        queryValues.close(collection);

        /**
         * Alter Standort des bewegten Messwertes, bevor dieser im Dialog in einen
         * anderen District verschoben wird.
         */
        if (logger != null && district != null && logger.hasLocation(district)) {
            // This loader also sets oldLocation, which the move later uses to clean up the source
            // location. Whichever loader ran last decides its value.
            oldLocation = logger.getLocation(district);
        } else {
            oldLocation = null;
        }

        return vectorValues;
    }

    /**
     * Hier werden die Messwerte des Papierkorbs geladen, die in einer Tabelle zur
     * Selektion unter Datum angezeigt werden.
     * @param dayVersion Die Tagesversion der Logger, deren Messwerte geladen werden.
     * @return
     */
    private Vector<MeasuredValue> getAllMeasurementValuesInTrash(int dayVersion) {
        // Persistence Manager wird geladen.
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();

        // Papierkorb-District.
        District trashDistrict = null;
        // Looks up the trash district by project and district name. If several match, the last one
        // in the result wins.
        KodoQuery q = (KodoQuery) pm.newQuery(District.class, "projectName == :projname && name == :disname");
        Collection col = (Collection) q.execute(Trash.getInstance().getTrashProject(),
                Trash.getInstance().getTrashDistrict());
        Iterator iter = col.iterator();
        while (iter.hasNext()) {
            trashDistrict = (District) iter.next();
        }
        q.close(col);

        // Überprüfe, ob der Papierkorb District schon vorhanden ist,
        // ansonsten neu anlegen.
        if (trashDistrict == null) {
            // The trash district is created on first use, so the query below always has a district
            // to filter on.
            pm.currentTransaction().begin();

            // Papierkorb-District.
            trashDistrict = new District(Trash.getInstance().getTrashProject(),
                    Trash.getInstance().getTrashDistrict(), null, Color.black);

            pm.makePersistent(trashDistrict);
            pm.currentTransaction().commit();
        }

        // Representiert den Vektor mit den Messwerten des Papierkorbs.
        Vector<MeasuredValue> vectorValues = new Vector<MeasuredValue>();

        /**
         * Hier wird das Query auf die Messwerte im Papierkorb gestartet.
         */
        KodoQuery queryValues
                = (KodoQuery) pm.newQuery(MeasuredValue.class,
                "district == :dis && log.dayVersion == " + dayVersion);
        // Sorting by serial number first keeps the values of one logger next to each other in load
        // order.
        queryValues.setOrdering("log.serialNumber descending, selectionDay descending ");

        Collection col2 = (Collection) queryValues.execute(trashDistrict);
        for (Iterator iter2 = col2.iterator(); iter2.hasNext();) {
            MeasuredValue temptMV = (MeasuredValue) iter2.next();
            vectorValues.add(temptMV);
        }

        queryValues.close(col2);

        // The trash listing can span many loggers and has no single source location. Clearing
        // oldLocation sends the move to the per-logger cleanup path.
        oldLocation = null;
        return vectorValues;
    }

    /**
     * Hole die selektierten MesseWerte in der Tabelle. Ziehe diese
     * aus dem ursprünglichen Districten und packe diese in den neuen District.
     * Setze die Messwerte mit Hilfe des Trees neu.
     */
    private void moveMeasurementValues() {
        // Zunächst bestimme welcher Folder selektiert wurde, und verschiebe die Messwerte selected 
        // an diesen Standort.
        Object obj = tree.getSelectedNode().getUserObject();
        if (obj != null) {
            // Persistence Manager wird geladen.
            PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();

            // Ist der selected Folder ein District
            if (obj instanceof District) {

                // Muß Messwert neu berechnet werden, denn war die Station im vorherigen District ebenfalls,
                // so ergibt sich eventuell eine andere Farbe.
                boolean calculateMeasuredValue = false;
                District forwardDistrict = (District) obj;
                MeasuredValue[] selectedValues = tree.getMeasuredValue();

                if (selectedValues != null && selectedValues.length > 0) {

                    // The source district is read from the first value before the loop overwrites
                    // it. Both loaders filter by a single district, so all selected values share
                    // it.
                    District oldDistrict = selectedValues[0].getDistrict();

                    // Ändere hier zunächst Standort und District der Messwerte.
                    pm.currentTransaction().begin();
                    // Each value takes its logger's location in the target district if one exists,
                    // otherwise no location. Any value that gets a location marks the target for
                    // recolouring.
                    for (int i = 0; i < selectedValues.length; i++) {
                        if (selectedValues[i].getLogger().hasLocation(forwardDistrict)) {
                            selectedValues[i].setLocation(selectedValues[i].getLogger().getLocation(
                                    forwardDistrict));
                            calculateMeasuredValue = true;
                        } else {
                            selectedValues[i].setLocation(null);
                        }
                        selectedValues[i].setDistrict(forwardDistrict);
                    }
                    pm.currentTransaction().commit();

                    // Immer wenn ein Objekt geändert wurde und wieder gelesen werden soll,
                    // so ist refresh notwendig.
                    pm.currentTransaction().begin();
                    for (int i = 0; i < selectedValues.length; i++) {
                        JDOHelper.makeDirty(selectedValues[i], "location");
                        pm.refreshAll();
                        JDOHelper.makeDirty(selectedValues[i], "district");
                        pm.refreshAll();
                    }
                    pm.currentTransaction().commit();

                    // The logger of a value is not changed by the move, so it can be read after
                    // the commit.
                    AcousticLogger oldLogger = selectedValues[0].getLogger();
                    for (int i = 0; i < selectedValues.length; i++) {
                        AcousticLogger newLogger = selectedValues[i].getLogger();
                        // The map refresh runs for the first value and then only when the logger
                        // differs from the previous value's logger. A run of values from the same
                        // logger is refreshed once.
                        if (!newLogger.equals(oldLogger) || i == 0) {
                            oldLogger = newLogger;
                            // The results of these two calls are discarded. The calls only touch
                            // both maps before they are marked dirty and refreshed.
                            oldLogger.getDistricts().values();
                            forwardDistrict.getAcousticsLogger().values();

                            pm.currentTransaction().begin();
                            // setze dirty erstmal neu

                            JDOHelper.makeDirty(forwardDistrict, "acousticsLogger");
                            pm.refreshAll(forwardDistrict.getAcousticsLogger().values());

                            JDOHelper.makeDirty(oldLogger, "districtsMap");
                            pm.refreshAll(oldLogger.getDistricts().values());

                            pm.currentTransaction().commit();
                        }
                    }

                    if (calculateMeasuredValue) {
                        // Berechne hier die Farbe im neuen District jedes Loggers, falls dieser dort schon 
                        // einen Standort hat.
                        HashSet colored = new HashSet();
                        for (int i = 0; i < selectedValues.length; i++) {
                            // colored.add is false for a logger already handled, so each logger's
                            // state in the target district is recalculated at most once. Values
                            // without a location are skipped.
                            if (selectedValues[i].getLocation() != null && colored.add(selectedValues[i].getLogger())) {
                                calculateLeakState(selectedValues[i].getLogger(), forwardDistrict);

                                pm.currentTransaction().begin();
                                JDOHelper.makeDirty(selectedValues[i].getLocation(), "color");
                                pm.refreshAll();
                                pm.currentTransaction().commit();
                            }
                        }
                    }

                    // oldLocation ist der Ort an dem der acousticLogger ursprünglich stand.
                    // Entferne den Logger vom alten Standort bzw. aus dem alten District,
                    // falls keine Messwerte mehr auf ihn verweisen.
                    if (oldLocation != null && oldLocation.hasAcousticLogger()) {
                        removeAcousticLoggerFromDistrict(oldLocation, oldLocation.getAcousticLogger(), pm);
                    } else {
                        // Die Messwerte können von mehreren Loggern stammen (gesamter Papierkorb).
                        HashSet removed = new HashSet();
                        for (int i = 0; i < selectedValues.length; i++) {
                            if (removed.add(selectedValues[i].getLogger())) {
                                removeLoggerWithoutLocation(oldDistrict, selectedValues[i].getLogger(), pm);
                            }
                        }
                    }
                }
                // The district view is refreshed even when no values were selected.
                GuiSelectedDistrict.getInstance().updateUI();
            }

            // Ansonsten ist der selected Folder ein Papierkorb, also hole diesen Folder.
            // Verschiebe anschließend die Messdaten in den Papierkorb Folder.
            if (obj instanceof Trash) {
                // Same lookup-or-create of the trash district as in
                // getAllMeasurementValuesInTrash. The last match wins.
                District trashdis = null;
                // Papierkorb-District.
                KodoQuery q = (KodoQuery) pm.newQuery(District.class, "projectName == :projname && name == :disname");
                Collection col = (Collection) q.execute(Trash.getInstance().getTrashProject(),
                        Trash.getInstance().getTrashDistrict());

                Iterator iter = col.iterator();
                while (iter.hasNext()) {
                    trashdis = (District) iter.next();
                }
                q.close(col);

                // Überprüfe, ob der Papierkorb District schon vorhanden ist,
                // ansonsten neu anlegen.
                if (trashdis == null) {
                    pm.currentTransaction().begin();
                    // Papierkorb-District.
                    District trashDis = new District(Trash.getInstance().getTrashProject(),
                            Trash.getInstance().getTrashDistrict(), null, Color.black);

                    pm.makePersistent(trashDis);
                    pm.currentTransaction().commit();

                    // A newly created trash district cannot already contain the logger, so the
                    // moved values are the first entries under it.
                    MeasuredValue[] selectedValues = tree.getMeasuredValue();

                    if (selectedValues != null && selectedValues.length > 0) {
                        District oldDistrict = selectedValues[0].getDistrict();

                        // Ändere hier zunächst Standort und District der Messwerte.
                        pm.currentTransaction().begin();
                        for (int i = 0; i < selectedValues.length; i++) {
                            // Values in the trash never keep a location.
                            selectedValues[i].setLocation(null);
                            selectedValues[i].setDistrict(trashDis);
                        }
                        pm.currentTransaction().commit();

                        // Immer wenn ein Objekt geändert wurde und wieder gelesen werden soll,
                        // so ist refresh notwendig.
                        pm.currentTransaction().begin();
                        for (int i = 0; i < selectedValues.length; i++) {
                            JDOHelper.makeDirty(selectedValues[i], "location");
                            pm.refreshAll();
                            JDOHelper.makeDirty(selectedValues[i], "district");
                            pm.refreshAll();
                        }
                        pm.currentTransaction().commit();

                        // Only the logger of the first selected value gets its district map
                        // refreshed here.
                        AcousticLogger oldLogger = selectedValues[0].getLogger();
                        oldLogger.getDistricts().values();

                        pm.currentTransaction().begin();
                        // setze dirty erstmal neu
                        JDOHelper.makeDirty(trashDis, "acousticsLogger");
                        pm.refreshAll(trashDis.getAcousticsLogger().values());
                        JDOHelper.makeDirty(oldLogger, "districtsMap");
                        pm.refreshAll(oldLogger.getDistricts().values());
                        pm.currentTransaction().commit();

                        // oldLocation ist der Ort an dem der acousticLogger ursprünglich stand.
                        // Entferne den Logger vom alten Standort bzw. aus dem alten District,
                        // falls keine Messwerte mehr auf ihn verweisen.
                        if (oldLocation != null && oldLocation.hasAcousticLogger()) {
                            removeAcousticLoggerFromDistrict(oldLocation, oldLocation.getAcousticLogger(), pm);
                        } else {
                            removeLoggerWithoutLocation(oldDistrict, oldLogger, pm);
                        }
                        GuiSelectedDistrict.getInstance().updateUI();
                    }

                } // Ansonsten ist der Papierkorb schon vorhanden.
                else {
                    MeasuredValue[] selectedValues = tree.getMeasuredValue();

                    if (selectedValues != null && selectedValues.length > 0) {
                        District oldDistrict = selectedValues[0].getDistrict();
                        // Ändere hier zunächst Standort und District der Messwerte.
                        pm.currentTransaction().begin();
                        for (int i = 0; i < selectedValues.length; i++) {
                            selectedValues[i].setLocation(null);
                            selectedValues[i].setDistrict(trashdis);
                        }
                        pm.currentTransaction().commit();

                        // Immer wenn ein Objekt geändert wurde und wieder gelesen werden soll,
                        // so ist refresh notwendig.
                        pm.currentTransaction().begin();
                        for (int i = 0; i < selectedValues.length; i++) {
                            JDOHelper.makeDirty(selectedValues[i], "location");
                            pm.refreshAll();
                            JDOHelper.makeDirty(selectedValues[i], "district");
                            pm.refreshAll();
                        }
                        pm.currentTransaction().commit();

                        AcousticLogger oldLogger = selectedValues[0].getLogger();
                        oldLogger.getDistricts().values();

                        pm.currentTransaction().begin();
                        // setze dirty erstmal neu
                        JDOHelper.makeDirty(trashdis, "acousticsLogger");
                        pm.refreshAll(trashdis.getAcousticsLogger().values());
                        JDOHelper.makeDirty(oldLogger, "districtsMap");
                        pm.refreshAll(oldLogger.getDistricts().values());
                        pm.currentTransaction().commit();

                        // Nun hole mir hier noch den logger
                        if (oldLocation != null && oldLocation.hasAcousticLogger()) {
                            removeAcousticLoggerFromDistrict(oldLocation, oldLocation.getAcousticLogger(), pm);
                        } else {
                            removeLoggerWithoutLocation(oldDistrict, oldLogger, pm);
                        }
                    }
                }
                GuiSelectedDistrict.getInstance().updateUI();
            }
        }
    }

    /**
     * Entfernt den übergebenen Logger vom übergebenen Standort, falls keine
     * Messwerte mehr diesen Logger an diesem Standort benutzen.
     * @param tempLoc
     * @param tempLog
     * @param pm
     */
    private void removeAcousticLoggerFromDistrict(Location tempLoc, AcousticLogger tempLog, PersistenceManager pm) {
        // Überprüfe hier, ob noch Measured Values diesen Logger benutzen.
        // Falls ja, werden die akustischen Logger nicht verschoben.
        KodoQuery q = (KodoQuery) pm.newQuery(MeasuredValue.class,
                "log == :tlog && district == :tdis && location == :tloc");
        // This runs after the move was committed, so the moved values no longer match. Any hit
        // means other values still use this logger at this location.
        Collection col = (Collection) q.execute(tempLog, tempLoc.getDistrict(), tempLoc);

        // Das Query sollte nicht viele enthalten.
        boolean hasNoOtherMeasureValueWithThisLogger = col.isEmpty();
        q.close(col);

        // Es enthält keine weiteren Messwerte mehr, die diesen Logger benutzen,
        // lösche den Logger daher ganz aus dem District.
        if (hasNoOtherMeasureValueWithThisLogger) {

            pm.currentTransaction().begin();

            // Entferne den acousticLogger aus dem District, den District aus dem Logger und den Logger vom Standort.
            tempLoc.getDistrict().getAcousticsLogger().remove(new Integer(tempLog.getSerialNumber()));
            // The logger's district map is keyed by district name. The entry is only removed when
            // it is this exact district instance, so a district with the same name that is stored
            // as a different object stays in the map.
            if (tempLog.getDistricts().get(tempLoc.getDistrict().getName()) == tempLoc.getDistrict()) {
                tempLog.getDistricts().remove(tempLoc.getDistrict().getName());
            }

            // After the logger is detached, the location is drawn blue.
            tempLoc.deleteAcousticLogger();
            tempLoc.setColor(Color.blue);
            pm.currentTransaction().commit();

            // Aktualisiere hier den Rest der Daten:
            // District enthält keinen Logger mehr, und der Location hat für die Darstellung
            // blue als Farbwert bekommen.
            tempLoc.getDistrict();
            tempLoc.getDistrict().getAcousticsLogger();
            tempLoc.getDistrict().getLocations();
            pm.currentTransaction().begin();

            JDOHelper.makeDirty(tempLoc, "color");
            pm.refreshAll();

            JDOHelper.makeDirty(tempLoc, "acousticLogger");
            pm.refreshAll();

            JDOHelper.makeDirty(tempLoc.getDistrict(), "acousticsLogger");
            pm.refreshAll();

            JDOHelper.makeDirty(tempLoc.getDistrict(), "location");
            pm.refreshAll();

            pm.currentTransaction().commit();

            //Refresh all Objects für das Bild des Districts
            refreshObjects(tempLoc, tempLog);

            //  Stationswert neu berechnen, ob die Station neu gefärbt werden muß
            LocationEventMulticaster.getInstance().calculateLocationState(
                    new CalculateLocationStateEvent(this, 65978, tempLoc));

            GuiSelectedDistrict.getInstance().repaintTree();
        } // Ansonsten sind noch genug Messwerte vorhanden, also Verschiebe 
        // nur den Messwert.
        else {
            // Stationsfarbe neu berechnen.
            calculateLeakState(tempLog, tempLoc.getDistrict());

            pm.currentTransaction().begin();
            JDOHelper.makeDirty(tempLoc, "color");
            pm.refreshAll();
            pm.currentTransaction().commit();

            // Refresh all Objects für das Bild des Districts
            refreshObjects(tempLoc, tempLog);
        }
    }

    /**
     * Entfernt den übergebenen Logger aus dem übergebenen District, falls keine
     * Messwerte ohne Standort mehr diesen Logger benutzen.
     *
     * @param tempDistrict
     * @param tempLog
     * @param pm
     */
    private void removeLoggerWithoutLocation(District tempDistrict, AcousticLogger tempLog,
            PersistenceManager pm) {
        // Der oldDistrict darf also nicht null sein und muß einen Logger enthalten, der dann
        // gelöscht werden soll.
        if (tempDistrict != null && tempDistrict.getAcousticsLogger().containsValue(tempLog)) {
            // Überprüfe hier, ob noch Measured Values diesen Logger benutzen.
            // Falls ja, wird er nicht gelöscht.
            KodoQuery q = (KodoQuery) pm.newQuery(MeasuredValue.class,
                    "log == :tlog && district == :tdis && location == :tloc");
            // Binding null for the location counts only values without a location. Values of this
            // logger that do have a location in the district do not keep it here.
            Collection col = (Collection) q.execute(tempLog, tempDistrict, null);

            // Das Query sollte nicht viele enthalten.
            boolean hasNoOtherMeasureValueWithThisLogger = col.isEmpty();
            q.close(col);

            // Es enthält keine weiteren Messwerte mehr, die diesen Logger benutzen,
            // lösche den Logger daher ganz aus dem District.
            if (hasNoOtherMeasureValueWithThisLogger) {
                pm.currentTransaction().begin();

                // Entferne den acousticLogger aus dem District und den District aus dem Logger.
                tempDistrict.getAcousticsLogger().remove(new Integer(tempLog.getSerialNumber()));

                // The lookup is by value, but the removal is by the district's name key.
                if (tempLog.getDistricts().containsValue(tempDistrict)) {
                    tempLog.getDistricts().remove(tempDistrict.getName());
                }
                pm.currentTransaction().commit();

                // Aktualisiere hier den Rest der Daten:
                // District enthält keinen Logger mehr.
                pm.currentTransaction().begin();

                JDOHelper.makeDirty(tempDistrict, "acousticsLogger");
                pm.refreshAll();

                JDOHelper.makeDirty(tempLog, "districtsMap");
                pm.refreshAll();

                // Refresh all Objects für das Bild des Districts
                for(District tmpDistrict: tempLog.getDistricts().values()){
                    pm.refreshAll(tmpDistrict.getLocations().values());
                    pm.refresh(tmpDistrict);
                }
                pm.currentTransaction().commit();

                GuiSelectedDistrict.getInstance().repaintTree();
            }
        }
    }

    /**
     * Berechnet den LeakState bei einem gegebenen Logger und einem gegebenen District neu.
     * Dann wird der Stationswert neu berechnet.
     * @param tempLogger
     * @param tempDistrict
     * @return Location, falls die Stationsfarbe neu berechnet werden mußte. Ansonsten wird null zurückgegeben.
     */
    private Location calculateLeakState(AcousticLogger tempLogger, District tempDistrict) {

        // Returns null when the logger has no location in the district.
        if (tempLogger.hasLocation(tempDistrict)) {
            ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();

            // Alte Farbe merken, um später auf einen Farbwechsel zu testen.
            Color colorBeforeCalculate = tempLogger.getLocation(tempDistrict).getColor();

            // Jetzt erst die Farbe neu berechnen und den EvaluationCorrection aus der Datenbank 
            // dazu holen. Dann Farbwechsel überprüfen.
            tempLogger.getLocation(tempDistrict).setColor(
                    new CalculateLocationState().calculateState(tempLogger.getLocation(
                            tempDistrict),
                            tempLogger.getLocation(tempDistrict).getBaseLevel(),
                            tempLogger.getLocation(tempDistrict).getDistrict().getEvaluationCorrection(), tempLogger.getDayVersion()));

            ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();

            // The location is returned only when its colour changed. The state event is sent only
            // when the location also has a position.
            if (!colorBeforeCalculate.equals(tempLogger.getLocation(tempDistrict).getColor())) {
                // Hat der Standort eine Position, so wird der Stationszustand
                // neu berechnet.
                if (tempLogger.getLocation(tempDistrict).hasPosition()) {
                    LocationEventMulticaster.getInstance().calculateLocationState(
                            new CalculateLocationStateEvent(this, 65978,
                                    tempLogger.getLocation(tempDistrict)));
                    return tempLogger.getLocation(tempDistrict);
                } else {
                    return tempLogger.getLocation(tempDistrict);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Dieser Method empfängt die selektierten Zeilen aus der Messwert-Tabelle.
     * Je nach dem ob Zeilen selektiert wurden, wird der forrward Button aktuiviert oder deaktiviert.
     */
    public void actionPreformedRowChoosen(boolean rowSelected) {
        if (rowSelected) {
            forward.setEnabled(true);
        } else {
            forward.setEnabled(false);
        }
    }

    /**
     * Dieser Method empfängt die selektierten District/Trash anwahl.
     * Je nach dem, ob der Folder selektiert wurde, wird der accept Button
     * aktiviert oder deaktiviert.
     */
    public void actionPreformedDistrictOrTrashChoosen(boolean choosenDistrictOrTrash) {
        if (choosenDistrictOrTrash) {
            accept.setEnabled(true);
        } else {
            accept.setEnabled(false);
        }
    }

    /**
     * Dieser Methode lädt alle Project unter dem angegebenen dayVersion; ohne Trash.
     * @param dayVersion
     * @return
     */
    private Vector<Project> getProjectsByDayVersion(int dayVersion) {
        // Jetzt wird das Query begonnen.
        Vector<Project> allProjectsVector = new Vector<Project>();

        // Persistence Manager wird geholt.
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();

        // The three branches differ only in the day version literal in the filter. Districts of
        // the trash project are excluded through the :tr parameter.
        if (dayVersion == 1) {
            KodoQuery q = (KodoQuery) pm.newQuery(District.class,
                    " acousticsLogger.values.containsValue(log) && log.dayVersion == 1 && projectName != :tr");
            q.declareVariables("AcousticLogger log");
            // Get the projects
            q.setResult("distinct projectName");
            q.setResultClass(Project.class);
            q.setOrdering("projectName ascending ");
            Collection col = (Collection) q.execute(Trash.getInstance().getTrashProject());
            for (Iterator iter = col.iterator(); iter.hasNext();) {
                Project tempProject = (Project) iter.next();
                allProjectsVector.add(tempProject);
            }
            q.close(col);
            return allProjectsVector;
        } else if (dayVersion == 14) {
            KodoQuery q = (KodoQuery) pm.newQuery(District.class,
                    " acousticsLogger.values.containsValue(log) && log.dayVersion == 14 && projectName != :tr");
            q.declareVariables("AcousticLogger log");
            // Get the projects
            q.setResult("distinct projectName");
            q.setResultClass(Project.class);
            q.setOrdering("projectName ascending ");
            Collection col = (Collection) q.execute(Trash.getInstance().getTrashProject());
            for (Iterator iter = col.iterator(); iter.hasNext();) {
                Project tempProject = (Project) iter.next();
                allProjectsVector.add(tempProject);
            }
            q.close(col);
            return allProjectsVector;
        } else if (dayVersion == 21) {
            KodoQuery q = (KodoQuery) pm.newQuery(District.class,
                    " acousticsLogger.values.containsValue(log) && log.dayVersion == 21 && projectName != :tr");
            q.declareVariables("AcousticLogger log");
            // Get the projects
            q.setResult("distinct projectName");
            q.setResultClass(Project.class);
            q.setOrdering("projectName ascending ");
            Collection col = (Collection) q.execute(Trash.getInstance().getTrashProject());
            for (Iterator iter = col.iterator(); iter.hasNext();) {
                Project tempProject = (Project) iter.next();
                allProjectsVector.add(tempProject);
            }
            q.close(col);
            return allProjectsVector;
        }
        return null;
    }

    /**
     * Bereinigt alle Elemente, um einen Memory-Leak los zu werden.
     */
    public void clear() {
        // clear all Def-Variables
        this.dayVersion = -1;
        this.tempLogger = null;
        this.tempDistrict = null;

        this.oldLocation = null;

        // Get rid off all listener
        close.removeActionListener(this);
        accept.removeActionListener(this);
        forward.removeActionListener(this);
        back.removeActionListener(this);
        allTrashCheckbox.removeActionListener(this);

        // clear all small containers inside all frames
        selectTable.clear();
        tree.clear();

        // make sure that all frames are clear
        this.removeAll();
    }

    /**
     * Erzeugt das Titel der Tabelle.
     */
    private String[] getHeaderStrings() {
        String dateHeader = LocationTransform.getInstance().getLangValue(
                "GuiMoveMeasurementHeaderDate", "Datum");
        String levelHeader = LocationTransform.getInstance().getLangValue(
                "GuiMoveMeasurementHeaderLevel", "Pegel");
        String qualityHeader = LocationTransform.getInstance().getLangValue(
                "GuiMoveMeasurementHeaderQuality", "Qualität");

        // The first column has a blank title. The last title is not translated.
        return new String[]{" ", dateHeader, levelHeader, qualityHeader, "Logger"};
    }

    /**
     * Refresh alle übergebenen Objekte, so das die Objekte danach wieder konsisten sind.
     * @param tempLoc
     * @param tempLog
     */
    private void refreshObjects(Location tempLoc, AcousticLogger tempLog) {
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();

        // Refresh the dirty Loaction
        if (tempLoc != null) {
            pm.refresh(tempLoc);

            // Refresh den District
            District district = tempLoc.getDistrict();
            if (district != null) {
                pm.refresh(district);
            }

            // Refresh the AcousticLogger Map
            AcousticLoggerMap acMap = oldLocation.getDistrict().getAcousticsLogger();
            if (acMap != null) {
                pm.refreshAll(acMap.values());
            }

            // Refresh the Locations Map
            LocationMap lMap = oldLocation.getDistrict().getLocations();
            if (lMap != null) {
                pm.refreshAll(lMap.values());
            }
        }

        // Refresh den AcousticLogger und die Map
        if (tempLog != null) {
            pm.refresh(tempLog);
            // Refresh den District, der bearbeitet wurde.
            pm.currentTransaction().begin();
            for(District tempDis: tempLog.getDistricts().values()){
                pm.refreshAll(tempDis.getLocations().values());
                pm.refresh(tempDis);
            }
            pm.currentTransaction().commit();
        }
    }
}
