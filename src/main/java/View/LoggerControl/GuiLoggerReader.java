/*
 * Provides a dialog for reading acoustic logger data from a receiver and assigning the measured
 * values to districts. Building the dialog loads the last reading report and the stored loggers
 * for the current day version, then shows them in a scrolling table whose row header is a separate
 * one-column table of serial numbers. The user marks table cells with a district's colour, by hand
 * or automatically. Marks are kept in the table as "row:col" keys mapped to colours. Finishing
 * hands those keys to a worker thread, which writes district and location links into the JDO
 * store, recalculates leak colours and marks the changed fields dirty. Pressing the read button
 * starts a background LCD read whose callbacks collect data objects, store them and reload the
 * table; a shared ProcessingBar shows progress for both long tasks.
 */
package View.LoggerControl;

import Model.AcousticLogger;
import Model.District;
import Model.DistrictList;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Export.Exporter;
import Model.Language.LocationTransform;
import Model.Location;
import Model.MeasuredValue;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;
import Model.Statistics.LastReceiverReading.LastReading;
import Model.Utilities.ConverterUtilities;
import Model.Utilities.DatabaseUtilities;
import Model.Utilities.LoggerReadingResult;
import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.AzaLcdSpecialEvent;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;
import Model.com.Az.Event.ReadingStateEvent;
import Model.com.Az.Event.StatebarEventInterface;
import Model.com.SerialConnectionException;
import Model.com.TimeoutException;

import View.GuiDistrict;
import View.GuiMoveMeasurement.GuiMoveMeasurement;
import View.GuiMoveMeasurement.Trash;
import View.GuiSelectedDistrict;
import View.LoggerControl.LCD.GuiLcdEvent;
import View.LoggerControl.LCD.LcdReadThread;
import View.Utilities.ProcessingBar;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;
import de.java.print.PrintableWrapper;
import de.java.print.TabelPrintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The dialog is the ActionListener for every toolbar and footer button, so all button handling
 * goes through actionPerformed, which tells the buttons apart by event source.
 */
public class GuiLoggerReader extends JDialog implements ActionListener{

    private JPanel leftPanel,rightPanel,rightPanelFooter, mainPanel;
    private JButton readLogger, applay,chancel,setSelection,removeSelection,automaticSelect;
    private JList districts;
    /**
     * Holds the colour marks as a map from "row:col" keys to Color, plus a current colour that
     * setSelection and automaticSelect copy into that map.
     */
    private LoggerTable tableLogger;
    /**
     * Replaced only when loggers were actually loaded; while the table shows a placeholder
     * DefaultTableModel this field may still hold an older model or null, hence the instanceof
     * checks before it is used.
     */
    private TableModel myTableModel;
    private JProgressBar jpb;
    /**
     * Used as the minimum size, the initial size, the basis for centring on screen and the toolbar
     * width.
     */
    private int sizex=1000,sizey=530;
    private JToolBar toolbar;
    private JButton printAll,printLastReading,moveToTrash;
    /**
     * Report of the last receiver reading from the database; while it is null the print and export
     * buttons for the last reading do nothing.
     */
    private LastReading readingReport;
    /**
     * Serial-number row header; its selected cell picks the logger for the trash action, and its
     * rows line up with tableLogger because both models are built from one logger array.
     */
    private JTable fixedTable;
    private JScrollPane scroll;
    private JViewport viewport;
    private JButton exportall;
    private JButton exportLastReading;

    private LcdReadThread readingThread;

    /**
     * Progress indicator for the read and assignment tasks; each new task replaces it with a fresh
     * instance, and window closing, the reader callbacks and the finish event stop it and wait at
     * most 500 ms for it.
     */
    private ProcessingBar verBindProcBar;

    /**
     * jbInit ends with setVisible(true), so for a modal owner the constructor returns only after
     * the dialog is closed; exceptions from building are logged, not rethrown.
     */
    public GuiLoggerReader() {
        try {
            jbInit();
        }
        catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiLoggerReader GuiLoggerReader Methode", e);
        }
    }

      public GuiLoggerReader(Dialog owner, boolean modal) {
        super(owner, modal);
        try {
            jbInit();
        }
        catch (Exception e) {
             ProgramProperties.getInstance().loggException("GuiLoggerReader GuiLoggerReader Methode", e);
        }
    }

     public GuiLoggerReader(Frame owner, boolean modal){
        super (owner, modal);
        try {
             jbInit();
        }
         catch (Exception e) {
             ProgramProperties.getInstance().loggException("GuiLoggerReader GuiLoggerReader Methode", e);
         }
    }

    /**
     * Builds the widgets in a fixed order: the district list and both tables stay disabled or
     * hidden until newLoadLoggerFromDb finds loggers, listeners are wired next, and the data load
     * and setVisible come last so the dialog appears already filled.
     */
    private void jbInit() throws Exception {

        // Resolves the toolbar icons as classpath resources.
        ClassLoader loader = this.getClass().getClassLoader();

  //hauptfenster
        setMinimumSize(new Dimension(sizex,sizey));

        setTitle(LocationTransform.getInstance().getLangValue("GuiLoggerReaderFrameTitel","Loggerzuordnung"));


  //links
        leftPanel = new JPanel(new BorderLayout());

        TitledBorder border = BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangValue("GuiLoggerReaderLeftPanel","Bezirke"));
        leftPanel.setBorder(border);

        // The list model is the DistrictList singleton, and list indexes are later passed back to
        // DistrictList.getInstance().elementAt, so both must stay in the same order.
        districts = new JList(DistrictList.getInstance());
        districts.setCellRenderer(new LoggerListCellRenderer());
        districts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Enabled only once loggers are loaded or a read starts, so a district cannot be picked
        // before there are cells to colour.
        districts.setEnabled(false);

        leftPanel.add(BorderLayout.CENTER,new JScrollPane(districts));
    //rechts

            //footer
                rightPanelFooter = new JPanel(new FlowLayout(FlowLayout.RIGHT));

                String s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderAcceptButton","Fertigstellen");

                applay = new JButton(s);
                // Enabled after the first marking, by setSelection with selected rows or by
                // automaticSelect finding a match.
                applay.setEnabled(false);

                s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderLoadLoggerButton","Loggerdaten laden");
                readLogger = new JButton(s);

                s=LocationTransform.getInstance().getLangValue("GuiLoggerReaderChancelButton","Abbrechen");
                chancel = new JButton(s);

                s=LocationTransform.getInstance().getLangValue("GuiLoggerReaderSetSelectionButton","Auswahl Übernehmen");
                setSelection = new JButton(s);
                // Enabled by a single click on a district while the logger table is visible.
                setSelection.setEnabled(false);

                s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderRemoveSelectionButton","Auswahl löschen");
                removeSelection=new JButton(s);

                // Counts received data objects; reciveLcdEvent adds one per object and
                // readingStateEvent sets the maximum, so the painted string shows the share
                // received.
                jpb = new JProgressBar();
                jpb.setStringPainted(true);

                removeSelection.setEnabled(false);

                rightPanelFooter.add(jpb);
                rightPanelFooter.add(new JLabel("      "));
                rightPanelFooter.add(readLogger);
                rightPanelFooter.add(new JLabel("      "));
                rightPanelFooter.add(setSelection);
                rightPanelFooter.add(removeSelection);
                rightPanelFooter.add(new JLabel("       "));
                rightPanelFooter.add(applay);
                rightPanelFooter.add(chancel);
            //table
                rightPanel = new JPanel(new BorderLayout());
                TitledBorder border2=BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangValue("GuiLoggerReaderRightPanel","Loggerdaten"));
                rightPanel.setBorder(border2);
                // The 10x1 size is only a placeholder until newLoadLoggerFromDb sets a real model.
                tableLogger = new LoggerTable(10,1);
                tableLogger.setVisible(false);
                tableLogger.getTableHeader().setVisible(false);
                tableLogger.getTableHeader().setReorderingAllowed(false);
                // With auto resize off, columns keep their own widths and the scroll pane scrolls
                // horizontally instead of squeezing many columns.
                tableLogger.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                // One-column table used as the row header; its renderer paints the selected serial
                // cell pale yellow with black text and all others white, centred.
                fixedTable = new JTable(10,1){
                    public Component prepareRenderer(TableCellRenderer renderer,int rowIndex, int vColIndex) {
                        JLabel c = (JLabel) super.prepareRenderer(renderer, rowIndex, vColIndex);


                        if(this.isRowSelected(rowIndex)){
                            c.setBackground(new Color(255,255,191));
                            c.setForeground(Color.black);
                        }
                        else
                            c.setBackground(Color.white);

                        c.setHorizontalAlignment(JLabel.CENTER);
                        return c;

                    }
                };
                fixedTable.setVisible(false);
                fixedTable.setColumnSelectionAllowed(false);
                fixedTable.getTableHeader().setVisible(false);
                fixedTable.setRowSelectionAllowed(false);
                // setCellSelectionEnabled switches row and column selection on together, so the
                // earlier two calls are overridden and a click selects the single serial cell of a
                // row.
                fixedTable.setCellSelectionEnabled(true);
                fixedTable.getTableHeader().setReorderingAllowed(false);
                fixedTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                // Clears the serial-number selection while a selection in the data table is being
                // adjusted, for example during a mouse drag, so picking data cells drops the
                // logger chosen for the trash action.
                tableLogger.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                   public void valueChanged(ListSelectionEvent e) {
                       if(e.getValueIsAdjusting())
                            fixedTable.clearSelection();

                   }
                });


                // The serial-number table sits in the row-header viewport, so serial numbers stay
                // visible while the data scrolls sideways; its header fills the upper-left corner
                // above them.
                scroll = new JScrollPane(tableLogger);
                viewport = new JViewport();
                viewport.setView(fixedTable);
                // The viewport takes the fixed table's preferred size, so the header column is
                // exactly as wide as that table.
                viewport.setPreferredSize(fixedTable.getPreferredSize());
                scroll.setRowHeaderView(viewport);
                scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER,fixedTable.getTableHeader());


                rightPanel.add(scroll,BorderLayout.CENTER);
    
                GridBagConstraints gbc = new GridBagConstraints();
                mainPanel = new JPanel(new GridBagLayout());
                // Extra width is shared by weight 1 against 5, so with 600 px to spare the
                // district list gets about 100 px and the logger panel about 500 px.
                gbc.weightx=1.0;
                gbc.weighty=10.0;
                gbc.fill=GridBagConstraints.BOTH;
                mainPanel.add(leftPanel,gbc);
                gbc.weightx=5.0;
                gbc.weighty=10.0;
                // REMAINDER ends the grid row, placing the logger panel last in the row beside the
                // district list.
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.fill = GridBagConstraints.BOTH;
                mainPanel.add(rightPanel,gbc);



      //zum Schluss

            gbc.gridheight=1;
            gbc.weighty=1.0;

            toolbar = new JToolBar();

            printAll = new JButton();
            s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderToolTipPrintAll","Beschreibung nicht verfügbar");
            printAll.setToolTipText(s);
            printAll.setIcon(new ImageIcon(loader.getResource("images/GuiLcd/Print.png")));
            printAll.setMargin(new Insets(0,0,0,0));
            printAll.setBorderPainted(false);
            printAll.setFocusPainted(false);
            printAll.addActionListener(this);
            toolbar.add(printAll);

            printLastReading = new JButton();
            s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderToolTipPrintIn","Beschreibung nicht verfügbar");
            printLastReading.setToolTipText(s);
            printLastReading.setIcon(new ImageIcon(loader.getResource("images/GuiLoggerReader/PrintReport.png")));
            printLastReading.setMargin(new Insets(0,0,0,0));
            printLastReading.setBorderPainted(false);
            printLastReading.setFocusPainted(false);
            printLastReading.addActionListener(this);
            toolbar.setSize(sizex,30);
            toolbar.add(printLastReading);

            moveToTrash = new JButton();
            s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderToolTipMoveToTrash","Beschreibung nicht verfügbar");
            moveToTrash.setToolTipText(s);
            moveToTrash.setIcon(new ImageIcon(loader.getResource("images/GuiLoggerReader/Recycle.png")));
            moveToTrash.setMargin(new Insets(0,0,0,0));
            moveToTrash.setBorderPainted(false);
            moveToTrash.setFocusPainted(false);
            moveToTrash.addActionListener(this);

        //exportbuttons
            
            exportall = new JButton();
            exportall.setIcon(new ImageIcon(loader.getResource("images/GuiLoggerReader/Export.png")));
            exportall.setMargin(new Insets(0,0,0,0));
            exportall.setBorderPainted(false);
            exportall.setFocusPainted(false);
            s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderToolTipExportAll","Beschreibung nicht verfügbar");
            exportall.setToolTipText(s);
            exportall.addActionListener(this);


            exportLastReading = new JButton();
            exportLastReading.setIcon(new ImageIcon(loader.getResource("images/GuiLoggerReader/ExportReport.png")));
            exportLastReading.setMargin(new Insets(0,0,0,0));
            exportLastReading.setBorderPainted(false);
            exportLastReading.setFocusPainted(false);
            s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderToolTipExportLastReading","Beschreibung nicht verfügbar");
            exportLastReading.setToolTipText(s);
            exportLastReading.addActionListener(this);

            // Separators split the toolbar into groups: print, export, trash and automatic
            // assignment.
            toolbar.addSeparator();
            toolbar.add(exportall);
            toolbar.add(exportLastReading);

            toolbar.addSeparator(new Dimension(30,30));
            toolbar.add(moveToTrash);


        //Zuordnungsbutton
            automaticSelect = new JButton();
            s = LocationTransform.getInstance().getLangValue("GuiLoggerReaderToolTipAutomaticSelect","Beschreibung nicht verfügbar");
            automaticSelect.setToolTipText(s);
            automaticSelect.setIcon(new ImageIcon(loader.getResource("images/TableAuto.gif")));
            automaticSelect.setMargin(new Insets(0,0,0,0));
            automaticSelect.setBorderPainted(false);
            automaticSelect.setFocusPainted(false);
            automaticSelect.addActionListener(this);
            toolbar.addSeparator(new Dimension(30,30));
            toolbar.add(automaticSelect);

        
            setLayout(new BorderLayout());
            getContentPane().add(toolbar, BorderLayout.NORTH);
            getContentPane().add(mainPanel,BorderLayout.CENTER);
            getContentPane().add(rightPanelFooter,BorderLayout.SOUTH);
            // DISPOSE_ON_CLOSE makes every close, including dispose() calls in actionPerformed,
            // fire windowClosed, where the processing bar is stopped.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setSize(sizex,sizey);
            // Centres the dialog; on a 1920x1080 screen the top-left corner lands at 960-500 = 460
            // and 540-265 = 275.
            setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2  - sizex/2 , Toolkit.getDefaultToolkit().getScreenSize().height/2 - sizey/2);
            readLogger.addActionListener(this);
            applay.addActionListener(this);
            chancel.addActionListener(this);
            setSelection.addActionListener(this);
            removeSelection.addActionListener(this);
        //set farbe
            districts.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(MouseEvent e){
                    if(e.getClickCount()==1){
                        // locationToIndex gives -1 only for an empty list; for a click below the
                        // last entry JList returns the nearest index.
                        int index=districts.locationToIndex(e.getPoint());
                        if(index>-1&&tableLogger.isVisible()){
                            setSelection.setEnabled(true);
                            District activ = DistrictList.getInstance().elementAt(index);
                            tableLogger.setColor(activ.getColor());
                             tableLogger.updateUI();
                        }

                    }

                }
            });

            addComponentListener(new ComponentAdapter(){

                // If either dimension reaches its minimum, the whole size is reset to the minimum,
                // so a resize to 1200x500 becomes 1000x530 and the extra width is lost too.
                public void componentResized(ComponentEvent e){
                    super.componentResized(e);

                    if( e.getComponent().getSize().getWidth() <= e.getComponent().getMinimumSize().getWidth() || e.getComponent().getSize().getHeight() <= e.getComponent().getMinimumSize().getHeight()){
                        e.getComponent().setSize(e.getComponent().getMinimumSize());
                    }
                }
            });

            addWindowListener(new WindowAdapter(){

                // Both closing callbacks stop the processing bar and wait at most 500 ms for it
                // before the normal handling runs.
                public void windowClosed(WindowEvent e){
                    if(verBindProcBar != null){
                        verBindProcBar.stopProcessingBar();
                        try{
                            verBindProcBar.join(500);
                        }
                        catch(InterruptedException ex){
                             ProgramProperties.getInstance().loggException("GuiLoggerReader jbinit", ex);
                        }

                    }
                    super.windowClosed(e);
                }

                public void windowClosing(WindowEvent e){
                    if(verBindProcBar != null){
                        verBindProcBar.stopProcessingBar();
                        try{
                            verBindProcBar.join(500);
                        }
                        catch(InterruptedException ex){
                             ProgramProperties.getInstance().loggException("GuiLoggerReader jbinit", ex);
                        }

                    }
                    super.windowClosing(e);
                }
            });
        //daten laden

            String currentDayVersion = ProgramProperties.getInstance().getProperty("CurrentprojectDayVersion");
            // An unset day-version property falls back to the fourteen-day version for both the
            // report and the logger table.
            if(currentDayVersion == null) currentDayVersion = "FOURTEEN_DAY_VERSION";
            readingReport = DatabaseUtilities.getLastReadingFromDb(currentDayVersion);
            
            newLoadLoggerFromDb(currentDayVersion);
            // Showing comes last so the dialog opens with the table already loaded; for a modal
            // dialog this call blocks until the dialog closes.
            setVisible(true);

    }

    /**
     * Each button branch is a separate if that compares the event source first, so checks such as
     * tableLogger.getTableHeader() are evaluated only for their own button, and only one branch
     * runs per event.
     */
    public void actionPerformed(ActionEvent evt){
        if(evt.getSource()==readLogger){

            String processingBarText = LocationTransform.getInstance().getLangValueAsHTML("GuiLoggerReaderProcessBar1","Baue Verbindung zum Empfänger auf!");
            // Each long task gets a ProcessingBar of its own: an existing bar is stopped and
            // joined for up to 500 ms, and a new instance with the new text replaces it before
            // start.
            if(verBindProcBar == null){
                verBindProcBar = new ProcessingBar(processingBarText);
                verBindProcBar.start();
            }
            else{
                 if(verBindProcBar != null){
                    verBindProcBar.stopProcessingBar();
                    try{
                        verBindProcBar.join(500);
                        verBindProcBar = new ProcessingBar(processingBarText);
                    }
                    catch(InterruptedException ex){
                         ProgramProperties.getInstance().loggException("GuiLoggerReader actionPerformed", ex);
                    }

                }
                verBindProcBar.start();
            }


            // The counter restarts at 0 because reciveLcdEvent adds one per received object.
            jpb.setValue(0);

            // A new callback object per read starts each read with an empty collection vector; the
            // same object serves as both the LCD event and the status-bar listener of the read
            // thread.
            ReaderEventProcessing event = new ReaderEventProcessing();

            readingThread = new LcdReadThread(event,event);
            readingThread.start();
            // The district list is enabled as soon as the read starts, even before any data
            // arrives.
            districts.setEnabled(true);
        }

        // Cancel writes nothing: marks only live in the table, which is dropped before the dialog
        // is disposed and the selected-district view is refreshed.
        if(evt.getSource()==chancel){
           tableLogger=null;
           removeAll();
           GuiSelectedDistrict.getInstance().updateUI();
           dispose();
        }

        // Needs a selected district; the button is only enabled by a click in the list. The colour
        // is read again from the selected district, overriding any colour left by automaticSelect.
        if(evt.getSource()==setSelection){


            District activ = DistrictList.getInstance().elementAt(districts.getSelectedIndex());
            tableLogger.setColor(activ.getColor());

            // Every cell in the cross product of selected rows and columns is marked, so rows
            // {2,3} and columns {0,4} give keys "2:0", "2:4", "3:0" and "3:4"; cells showing
            // "----" are skipped.
            int[] rows = tableLogger.getSelectedRows();
            int[] col = tableLogger.getSelectedColumns();

            for (int i = 0; i < rows.length; i++) {
                for (int j = 0; j < col.length; j++) {
                    if(tableLogger.getValueAt(rows[i],col[j]).equals("----")){
                        continue;
                    }
                    String key = rows[i] + ":" + col[j];
                    // HashMap.put replaces any earlier colour for the key, so marking a cell again
                    // moves it to the newly chosen district.
                    tableLogger.getSelectionKey().put(key,tableLogger.getColor());
                }
            }
            // Finishing and removal are enabled whenever any row was selected, even if every
            // chosen cell was skipped as "----".
            if(rows.length > 0){
                applay.setEnabled(true);
                removeSelection.setEnabled(true);
            }


            // The selection is cleared so the marked cells show their district colour instead of
            // the selection highlight.
            tableLogger.clearSelection();
            tableLogger.updateUI();
        }

        // Drops every mark, together with the model's stored district values, and disables
        // finishing until new cells are marked.
        if(evt.getSource()==removeSelection){
            tableLogger.getSelectionKey().clear();
            tableLogger.clearSelection();
            if(myTableModel instanceof  LoggerTableModel)
                ((LoggerTableModel)myTableModel).getSelectedDistrictValue().clear();
            tableLogger.updateUI();
            removeSelection.setEnabled(false);
            applay.setEnabled(false);
        }
        // Finishing disables all buttons and runs the database work on a separate thread, so the
        // event thread stays free to paint the processing bar.
        if(evt.getSource()==applay){
            
            String processingBarText = LocationTransform.getInstance().getLangValueAsHTML("GuiLoggerReaderProcessBar3","Verknüpfe Messwerte und Logger mit den Bezirken!");
            if(verBindProcBar == null){
                verBindProcBar = new ProcessingBar(processingBarText);
                verBindProcBar.start();
            }
            else{
                 if(verBindProcBar != null){
                    verBindProcBar.stopProcessingBar();
                    try{
                        verBindProcBar.join(500);
                        verBindProcBar = new ProcessingBar(processingBarText);
                    }
                    catch(InterruptedException ex){
                         ProgramProperties.getInstance().loggException("GuiLoggerReader actionPerformed", ex);
                    }

                }
                verBindProcBar.start();
            }
            
            setButtonsEnabled(false);
            Thread th = new Thread(new Runnable(){
                public void run(){
                    addMeasuredValueToDistrict();
                    // The return to the event thread re-enables the buttons, disposes the dialog,
                    // whose windowClosed handler stops the bar, and refreshes both district views.
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run(){
                            setButtonsEnabled(true);
                            dispose();
                            GuiDistrict.getInstance().updateUI();
                            GuiSelectedDistrict.getInstance().updateUI();
                        }
                    });
                }
            });
            th.start();
        }
        // Printing everything only works once the table header is visible, which
        // newLoadLoggerFromDb arranges only when loggers were loaded; the preview shows
        // tableLogger on DIN A4 pages.
        if((evt.getSource()== printAll)&&(tableLogger.getTableHeader().isVisible())){

            String page = LocationTransform.getInstance().getLangValue("RaportPrintSide","Seite");

            String printText = LocationTransform.getInstance().getLangValue("GuiPrintDialogTitel","Drucken");
            String clozeText = LocationTransform.getInstance().getLangValue("GuiPrintDialogCloseButton","Schließen");
            String raportAllValues = LocationTransform.getInstance().getLangValue("RaportPrintAllValues","Bericht - alle Messwerte");

            TabelPrintable tp = new TabelPrintable(tableLogger,raportAllValues,page);
            PrintableWrapper pw = new PrintableWrapper(tp,new PageFormatDinA4());
            PreviewDialog dlg = new PreviewDialog(printText,null,pw);
            dlg.setTextForCloseButton(clozeText);
            dlg.setVisible(true);
        }
        // The report supplies header names and data as column vectors; the preview title adds the
        // reading date after the localized label.
        if((evt.getSource()==printLastReading)&& (readingReport != null)){

            String page = LocationTransform.getInstance().getLangValue("RaportPrintSide","Seite");

            String printText = LocationTransform.getInstance().getLangValue("GuiPrintDialogTitel","Drucken");
            String clozeText = LocationTransform.getInstance().getLangValue("GuiPrintDialogCloseButton","Schließen");
            String raportReceviTiem = LocationTransform.getInstance().getLangValue("RaportPrintReceivingFrom","Receiverauslesung vom:");

            Vector headerInformation = readingReport.getHeaderInformation();
            Vector[] data = readingReport.getData();

            if(data != null && headerInformation != null){
                TabelPrintable tp = new TabelPrintable(data,headerInformation,raportReceviTiem + " " + readingReport.getReadingDate(),page);
                PrintableWrapper pw = new PrintableWrapper(tp,new PageFormatDinA4());
                PreviewDialog dlg = new PreviewDialog(printText,null,pw);
                dlg.setTextForCloseButton(clozeText);
                dlg.setVisible(true);
            }
        }

        // The trash action needs a serial cell selected in the row header; with no selection
        // getSelectedRow is -1, isRowSelected(-1) is false and an information message is shown.
        if(evt.getSource() == moveToTrash){
            
            if(fixedTable.isRowSelected(fixedTable.getSelectedRow())){
                // All marks are cleared first, since they are keyed by row and column index and
                // the table is reloaded when the move dialog closes.
                tableLogger.getSelectionKey().clear();
                tableLogger.clearSelection();
                if(myTableModel instanceof  LoggerTableModel)
                    ((LoggerTableModel)myTableModel).getSelectedDistrictValue().clear();
                tableLogger.updateUI();
                removeSelection.setEnabled(false);
                applay.setEnabled(false);

                // The header row index is used directly as the logger row because both table
                // models come from the same logger array.
                AcousticLogger alog =((LoggerTableModel)tableLogger.getModel()).getAcousticLogger((fixedTable.getSelectedRow()));
                if(alog != null){

                    GuiMoveMeasurement gui = new GuiMoveMeasurement(this,true,alog.getDayVersion(),alog,null,true);
                    // After the move dialog closes, the table is reloaded for the day version in
                    // the program properties, and the listener removes itself so it runs once per
                    // dialog.
                    gui.addWindowListener(new WindowAdapter(){
                        public void windowClosed(WindowEvent e) {
                            if(e.getSource() instanceof  GuiMoveMeasurement){

                                String currentDayVersion = ProgramProperties.getInstance().getProperty("CurrentprojectDayVersion");
                                GuiLoggerReader.this.newLoadLoggerFromDb(currentDayVersion);

                                ((GuiMoveMeasurement)e.getSource()).removeWindowListener(this);
                            }
                        }
                    });
                }


            }
            else{
                JOptionPane.showMessageDialog(null,LocationTransform.getInstance().getLangValue("GuiLoggerReaderTrashMessage","Bitte markieren Sie zuerst in der ersten Spalte einen Logger, indem Sie die Seriennummer mit mit der Maus anklicken."), LocationTransform.getInstance().getLangValue("GuiLoggerReaderTrashMessageFrameText","Logger selektieren"),JOptionPane.INFORMATION_MESSAGE);
            }

        }

        // For each row, a logger linked to exactly one district, or to two where one is the trash
        // district, is matched by name to a district in DistrictList, and the names only count if
        // the project names agree as well.
        if(evt.getSource() == automaticSelect){       
            TableModel model =tableLogger.getModel();

            // The placeholder DefaultTableModel set when no loggers exist fails this check, so
            // nothing is marked.
            if(model == null || !(model instanceof LoggerTableModel)) return;

            LoggerTableModel loggerModel = (LoggerTableModel)model;

            //Ablauf alle Zeilen durchlaufen ist hasDistrict true
            //für jeden Logger werden die bezirkte in district gescannt
            //Wenn Bezikre.size == 1
            //dann wird Bezirk in der liste gesucht wenn gefunden wird geprüft ob beceichner überein stimmen
            //wenn ja wir die selektion durchgeführt
            for(int i = 0; i < tableLogger.getRowCount();i++){
                AcousticLogger alog = loggerModel.getAcousticLogger(i);
                if(alog.getDistrictCount() == 1){
                   for (District actDistrict : alog.getDistricts().values()) {
                        if(actDistrict != null && DistrictList.getInstance().existDistrictName(actDistrict.getName())){
                            District selectedDistrict = DistrictList.getInstance().getDistrictByName(actDistrict.getName());
                            if(selectedDistrict != null && selectedDistrict.getProjectName().equals(actDistrict.getProjectName())){
                                tableLogger.setColor(actDistrict.getColor());
                                // Only cells holding an Integer are marked in the matched row, so
                                // for row 3 with Integer values in columns 0 to 2 the keys become
                                // "3:0", "3:1" and "3:2". The table's current colour ends as the
                                // colour of the last match.
                                for(int j = 0; j < tableLogger.getColumnCount();j++){
                                    String key = i + ":" + j;

                                    if(tableLogger.getValueAt(i,j) instanceof  Integer){
                                        tableLogger.getSelectionKey().put(key,tableLogger.getColor());
                                        removeSelection.setEnabled(true);
                                        applay.setEnabled(true);
                                    }             
                                }
                                tableLogger.repaint();
                            }
                        }
                    }
                }
                else if(alog.getDistrictCount() == 2){
                    //wenn Trash gefunden wird muss der nicht Trashbezirk genommen wird
                    Set keys = alog.getDistricts().keySet();
                    // A logger with two districts is handled only when the keys of its district
                    // map contain the trash district; the entry whose name is not the trash name
                    // is used.
                    if(keys.contains(Trash.getInstance().getTrashDistrict())){

                        for (Object key : keys) {
                            District actDistrict = alog.getDistricts().get(key);

                            if(actDistrict != null && !actDistrict.getName().equals(Trash.getInstance().getTrashDistrict()) && DistrictList.getInstance().existDistrictName(actDistrict.getName()) ){
                                District selectedDistrict = DistrictList.getInstance().getDistrictByName(actDistrict.getName());
                                if(selectedDistrict != null && selectedDistrict.getProjectName().equals(actDistrict.getProjectName())){
                                    tableLogger.setColor(actDistrict.getColor());
                                    for(int j = 0; j < tableLogger.getColumnCount();j++){
                                        String skey = i + ":" + j;
                                        if(tableLogger.getValueAt(i,j) instanceof  Integer){
                                            tableLogger.getSelectionKey().put(skey,tableLogger.getColor());
                                            removeSelection.setEnabled(true);
                                            applay.setEnabled(true);
                                        }
                                    }
                                    tableLogger.repaint();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Exporting everything passes both tables so the serial-number column is exported with the
        // data; it needs at least one row in the serial-number table.
        if((evt.getSource() == exportall) && (fixedTable != null) && (fixedTable.getModel() != null) && (fixedTable.getRowCount() > 0)){
            try {
                Exporter.getInstance().exportData(fixedTable,tableLogger);
            }
            catch (FileNotFoundException ex) {
                ProgramProperties.getInstance().loggException("GuiLoggerReader actionPreforned Methode", ex);
            }
            catch (IOException ex) {
                ProgramProperties.getInstance().loggException("GuiLoggerReader actionPreforned Methode", ex);
            }
        }
        if((evt.getSource() == exportLastReading) && (readingReport != null)){

            Vector headerInformation = readingReport.getHeaderInformation();
            Vector[] data = readingReport.getData();

            if(data != null && headerInformation != null){

                // Header entries become the column names, kept in their stored order.
                Object[] columnNames = new Object[headerInformation.size()];

                for (int i = 0; i < columnNames.length; i++) {
                    columnNames[i] = headerInformation.elementAt(i);
                }

                // The report stores one Vector per column, so it is turned into rows:
                // datatable[j][i] = data[i].elementAt(j). With 3 columns of 5 entries this gives 5
                // rows of 3 values. The row count is taken from data[0], so every column vector
                // must have at least as many entries as the first, and data must have at least as
                // many vectors as there are headers.
                Object[][] datatable = new Object[data[0].size()][columnNames.length];

                for (int i = 0; i < columnNames.length; i++) {
                    for (int j = 0; j < data[0].size(); j++) {
                        datatable[j][i] = data[i].elementAt(j);
                    }
                }
                
                // This JTable is never shown; it only carries the transposed report to the
                // exporter.
                JTable export = new JTable(datatable,columnNames);
                try {
                    Exporter.getInstance().exportData(export);
                }
                catch (FileNotFoundException ex) {
                   ProgramProperties.getInstance().loggException("GuiLoggerReader actionPreforned Methode", ex);
                }
                catch (IOException ex) {
                   ProgramProperties.getInstance().loggException("GuiLoggerReader actionPreforned Methode", ex);
                }
            }
        }
    }

    /**
     * Switches all eleven action buttons at once; enabling also turns on finishing and selection
     * regardless of whether any marks exist.
     */
    private void setButtonsEnabled(boolean enabled){
        readLogger.setEnabled(enabled);
        applay.setEnabled(enabled);
        chancel.setEnabled(enabled);
        setSelection.setEnabled(enabled);
        removeSelection.setEnabled(enabled);
        printAll.setEnabled(enabled);
        printLastReading.setEnabled(enabled);
        moveToTrash.setEnabled(enabled);
        exportall.setEnabled(enabled);
        exportLastReading.setEnabled(enabled);
        automaticSelect.setEnabled(enabled);
    }

    /**
     * The outer loop runs over the districts and the inner loop over every mark, each mark in a
     * transaction of its own. A mark whose colour equals the district's colour links the measured
     * value at that cell to the district and to the logger's location for it. After each commit
     * the value is refreshed and, if a value changed, the leak state of the location is
     * recalculated and its dirty fields are propagated.
     */
    private void addMeasuredValueToDistrict(){

        boolean cleanProjects = false;
        HashMap keys =tableLogger.getSelectionKey();
        ListModel model = districts.getModel();
        LoggerTableModel tmodel = (LoggerTableModel)tableLogger.getModel();

        for (int i = 0; i < model.getSize(); i++) {
          District d= (District)model.getElementAt(i);
          // Marks are matched to districts only by colour, so if two districts share a colour a
          // marked cell is assigned to each in turn and ends with the later one in the list.
          Iterator it = keys.keySet().iterator();
          while(it.hasNext()){

              // A transaction begins for every key, including keys for other districts, and
              // non-matching keys commit an empty transaction.
              ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
              String key = (String)it.next();
              // A key such as "4:2" gives row x = 4 and column y = 2, split at the first colon.
              Integer x = new Integer(key.substring(0,key.indexOf(":")));
              Integer y = new Integer(key.substring(key.indexOf(":")+1,key.length()));
              Color c = (Color)keys.get(key);
              MeasuredValue value = null;
              AcousticLogger logger =null;
              if((d.getColor() != null)&& c.equals(d.getColor())){

                  value=tmodel.getMeasuredValue(x,y);
                  if(value != null){
                      cleanProjects = true;
                      value.setDistrict(d);
                      logger= tmodel.getAcousticLogger(x);
                      if(logger != null ){
                          // The location comes from the logger for this district; without a
                          // location, or without a logger, the value's location is cleared.
                          Location location = logger.getLocation(d);
                          if(location != null){
                            value.setLocation(location);
                            location=null;
                          }
                          else{
                              value.setLocation(null);
                          }

                      }
                      else
                          value.setLocation(null);
                  }
              }
              else if(d.getColor() == null){
                 String districtName = "?";
                  if(d.getName() != null){
                      districtName = d.getName();
                  }
                  ProgramProperties.getInstance().loggException("GuiLoggerReader addMeasuredValueToDistrict", new NullPointerException("The district " + districtName + " hase no color." ));
                  ProgramProperties.getInstance().getPersistenceManager().currentTransaction().rollback();
                  break;

              }
              ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
              if(value!=null){
                ProgramProperties.getInstance().getPersistenceManager().refresh(value);
              }
              // The flag is reset after each use, so leak state is recalculated only for keys that
              // actually assigned a value.
              if(cleanProjects){
                  Location visibleLocation = calculateLeakState(logger,d);
                  propagateDirty(visibleLocation,d,logger);
                  cleanProjects=false;
              }
          }
        }
    }

     /**
      * Recalculates the location's colour from its base level, the district's evaluation
      * correction and the logger's day version in a transaction of its own. The location is
      * returned only if its colour changed, and null if it is unchanged or the logger has no
      * location for the district. A changed location with a position also fires a location-state
      * event through the multicaster.
      */
     private Location calculateLeakState(AcousticLogger alog,District d){
         Location location = alog.getLocation(d);

         if(location != null){
            ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();

            // The old colour is taken before recalculation so it can be compared with the
            // refreshed value afterwards.
            Color actColor = location.getColor();

            CalculateLocationState calculator = new CalculateLocationState();
            location.setColor( calculator.calculateState((location),location.getBaseLevel(),location.getDistrict().getEvaluationCorrection(),alog.getDayVersion()));


            ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
            ProgramProperties.getInstance().getPersistenceManager().refresh(location);


            if(!actColor.equals(location.getColor())){
                if(location.hasPosition()){
                    LocationEventMulticaster.getInstance().calculateLocationState(new CalculateLocationStateEvent(this,
                                                                                                           65978,
                                                                                                           location));
                    return location;
                }
                return location;
            }
            else{
                return null;
            }
         }
         return null;
    }


    /**
     * Runs only for a changed location, that is, when calculateLeakState did not return null, and
     * only with a logger and a district. In one transaction it marks the "color" field dirty on
     * matching locations of the district and of the logger's measured values, and marks the listed
     * logger fields dirty so JDO writes them on commit. Then it refreshes the store, commits, and
     * refreshes the location and the logger.
     */
    private void propagateDirty(Location l,District d,AcousticLogger alog){
        if(l != null && alog != null && d != null){
            PersistenceManager m = ProgramProperties.getInstance().getPersistenceManager();
            m.currentTransaction().begin();

            Collection<Location> allActiveLocations = d.getLocations().values();
            for (Location thisLocation : allActiveLocations) {
                if(thisLocation.equals(l))
                    JDOHelper.makeDirty(thisLocation,"color");
            }

            Collection<MeasuredValue> values = alog.getMeasuredValuesMap(d, 1).values();
            for (MeasuredValue v : values) {
                Location tmpL = v.getLocation();
                if(tmpL != null && tmpL.equals(l))
                    JDOHelper.makeDirty(tmpL,"color");
            }

            JDOHelper.makeDirty(alog,"DateTimeReciver");
            JDOHelper.makeDirty(alog,"timeLogger");
            JDOHelper.makeDirty(alog,"statusLeak");
            JDOHelper.makeDirty(alog,"statusReinforcement");
            JDOHelper.makeDirty(alog,"daysSince2000");
            JDOHelper.makeDirty(alog,"currentLow");
            JDOHelper.makeDirty(alog,"currentHigh");
            JDOHelper.makeDirty(alog,"baseLevel");
            JDOHelper.makeDirty(alog,"infoText");

            ProgramProperties.getInstance().getPersistenceManager().refreshAll();

            m.currentTransaction().commit();

            ProgramProperties.getInstance().getPersistenceManager().refresh(l);
            ProgramProperties.getInstance().getPersistenceManager().refresh(alog);

        }
    }


    /**
     * Loads the loggers for the given day version and rebuilds both tables from the same array so
     * their rows line up. While the model is swapped the tables are hidden; the viewport, row
     * header and corner are set again because the header table's size depends on its new model.
     * With no loggers both tables get hidden 1x1 placeholders and the district list is disabled.
     * The progress bar is reset either way.
     */
    private void newLoadLoggerFromDb(String currentDayVersion){

        AcousticLogger[] alogArray = DatabaseUtilities.getLoggerFromDb(currentDayVersion);

          if((alogArray!=null)&&(alogArray.length>0)){


            tableLogger.setVisible(false);
            tableLogger.getTableHeader().setVisible(false);

            myTableModel = new LoggerTableModel(alogArray);
            tableLogger.setModel( myTableModel);


            tableLogger.setVisible(true);
            tableLogger.getTableHeader().setVisible(true);

            fixedTable.setModel(getFixedTableModel(alogArray));
            fixedTable.setVisible(true);
            fixedTable.getTableHeader().setVisible(true);

            fixedTable.updateUI();
            viewport.setView(fixedTable);
            viewport.setPreferredSize(fixedTable.getPreferredSize());
            scroll.setRowHeaderView(viewport);
            scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER,fixedTable.getTableHeader());

            tableLogger.updateUI();
            districts.setEnabled(true);
            jpb.setValue(0);

         }
        else{
            tableLogger.setVisible(false);
            tableLogger.getTableHeader().setVisible(false);
            tableLogger.setModel(new DefaultTableModel(1, 1));

            fixedTable.setVisible(false);
            fixedTable.getTableHeader().setVisible(false);
            fixedTable.setModel( new DefaultTableModel(1,1));

            fixedTable.updateUI();
            tableLogger.updateUI();
            districts.setEnabled(false);
            jpb.setValue(0);
        }
    }

    /**
     * One column with one row per logger, showing each serial number as decimal text; the array is
     * captured, so the model stays tied to the loggers of the load that built it.
     */
    private AbstractTableModel getFixedTableModel(final AcousticLogger[] alogArray){
        return new AbstractTableModel(){

            private String headline = LocationTransform.getInstance().getLangValue("GuiPrintDialogSeriennummer", "Seriennummer");
        
            public int getColumnCount() {
                return 1;
            }

            public int getRowCount() {
                return alogArray.length;
            }

            public String getColumnName(int column) {
              if(column == 0){
                  return new String(headline);
              }

              return "";
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                if(columnIndex == 0){
                    return (new Integer(alogArray[rowIndex].getSerialNumber())).toString();
                }

                return "" ;
            }
            
        };
    }


    /**
     * Collects LCD data objects from a read thread, and on finish converts and stores them and
     * then reloads the table. Every error callback stops the processing bar before showing a
     * dialog.
     */
    private class ReaderEventProcessing implements GuiLcdEvent,StatebarEventInterface{

        /**
         * One vector per read, filled in arrival order; its first element decides how the whole
         * batch is converted.
         */
        Vector azaEventObjectArray;

        public ReaderEventProcessing(){
            super();
            azaEventObjectArray = new Vector();
        }

        /**
         * Null events and events without a data object are ignored; each accepted object adds one
         * to the progress bar, and any exception here is logged, not propagated.
         */
        public void reciveLcdEvent(AzaLcdEvent e) {
            try{
                if(e==null){return;}
                Object tmp = e.getDataObject();
                if(tmp == null) return;

                if(tmp != null){
                    azaEventObjectArray.add(tmp);
                    int tmpIndex=jpb.getValue();
                    jpb.setValue(tmpIndex+1);
                }
            }
            catch(Exception ex){
                ProgramProperties.getInstance().loggException("GuiLoggerReader reciveLcdEvent", ex);
           }
        }

        /**
         * Stops the processing bar, waiting at most 500 ms, then shows a fixed localized warning
         * for connection errors.
         */
        public void showAZAException(Aza100ConnectionException za) {

            if(verBindProcBar != null){
                verBindProcBar.stopProcessingBar();
                try{
                    verBindProcBar.join(500);
                }
                catch(InterruptedException ex){
                     ProgramProperties.getInstance().loggException("GuiLoggerReader showAZAException", ex);
                }

            }

            
            String title = LocationTransform.getInstance().getLangValue("LoggerReaderAza100AlertFrameText","Achtung ! ");
            JOptionPane.showMessageDialog(null,LocationTransform.getInstance().getLangValue("LoggerReaderAza100AlertWarning","Warnung ein Fehler ist aufgetreten !"), title,JOptionPane.ERROR_MESSAGE);
        }

        /**
         * Handles a timeout the same way: stop the processing bar, then show a fixed localized
         * timeout warning.
         */
        public void showTimeOutException(TimeoutException t) {

            if(verBindProcBar != null){
                verBindProcBar.stopProcessingBar();
                try{
                    verBindProcBar.join(500);
                }
                catch(InterruptedException ex){
                     ProgramProperties.getInstance().loggException("GuiLoggerReader showTimeOutException", ex);
                }

            }

            String title = LocationTransform.getInstance().getLangValue("LoggerReaderTimeoutAlertFrameText","Achtung ! ");
            JOptionPane.showMessageDialog(null,LocationTransform.getInstance().getLangValue("LoggerReaderTimeoutAlertWarning","Warnung ein Fehler ist aufgetreten !"), title,JOptionPane.ERROR_MESSAGE);
        }

        /**
         * Handles a serial-port error the same way, with its own localized warning.
         */
        public void showSerialException(SerialConnectionException sc) {

            if(verBindProcBar != null){
                verBindProcBar.stopProcessingBar();
                try{
                    verBindProcBar.join(500);
                }
                catch(InterruptedException ex){
                     ProgramProperties.getInstance().loggException("GuiLoggerReader showSerialException", ex);
                }

            }
            
            String title = LocationTransform.getInstance().getLangValue("LoggerReaderSerialAlertFrameText","Achtung ! ");
            JOptionPane.showMessageDialog(null,LocationTransform.getInstance().getLangValue("LoggerReaderSerialAlertWarning","Warnung ein Fehler ist aufgetreten !"), title,JOptionPane.ERROR_MESSAGE);
        }

        /**
         * Unlike the other error callbacks, this one shows the exception's own message and also
         * logs the exception; the title reuses the serial alert text.
         */
        public void showOtherExceptions(Exception ex) {


            if(verBindProcBar != null){
                verBindProcBar.stopProcessingBar();
                try{
                    verBindProcBar.join(500);
                }
                catch(InterruptedException e){
                     ProgramProperties.getInstance().loggException("GuiLoggerReader showOtherExceptions", e);
                }

            }

            String title = LocationTransform.getInstance().getLangValue("LoggerReaderSerialAlertFrameText","Achtung ! ");
            JOptionPane.showMessageDialog(null,ex.getMessage(), title,JOptionPane.ERROR_MESSAGE);
             ProgramProperties.getInstance().loggException("GuiLoggerReader showOtherExceptions Methode", ex);
        }

        /**
         * The class of the first collected object picks the converter and the day version. All
         * objects must share that class, because Vector.toArray into a typed array throws
         * ArrayStoreException otherwise. With no objects or an unknown class nothing is written,
         * but the processing bar is still stopped.
         */
        public void lcdReaderThreadFinishEvent() {
            LoggerReadingResult r = null;
            String dayVersion = "";
            //speichern in Datenbank
            if(azaEventObjectArray.size()>0){

               if(azaEventObjectArray.firstElement() instanceof LcdEventData14){
                    LcdEventData14[]  tmp = new LcdEventData14[azaEventObjectArray.size()];
                    azaEventObjectArray.toArray(tmp);
                    r = ConverterUtilities.getLoggerArray(tmp);
                    dayVersion = "FOURTEEN_DAY_VERSION";
                }
                else if(azaEventObjectArray.firstElement() instanceof LcdEventData21){
                    LcdEventData21[]  tmp = new LcdEventData21[azaEventObjectArray.size()];
                    azaEventObjectArray.toArray(tmp);
                    r = ConverterUtilities.getLoggerArray(tmp);
                    dayVersion = "TWENTYONE_DAY_VERSION";
                }
               else if(azaEventObjectArray.firstElement() instanceof LcdEventData1){
                    LcdEventData1[]  tmp = new LcdEventData1[azaEventObjectArray.size()];
                    azaEventObjectArray.toArray(tmp);
                    r = ConverterUtilities.getLoggerArray(tmp);
                    dayVersion = "ONE_DAY_VERSION";
                }
                // Data is written only when conversion produced both the logger array and the
                // measured-value maps; the report and the table are then reloaded for the day
                // version just read, which may differ from the one in the program properties.
                if((r!=null)&&(r.getAcousticLoggerArray()!=null)&&(r.getMeasuredValuesMapArray()!=null)){
                    DatabaseUtilities.writeLoggerInDb(r,dayVersion);
                    readingReport = DatabaseUtilities.getLastReadingFromDb(dayVersion);
                    newLoadLoggerFromDb(dayVersion);
                }
            }

            if(verBindProcBar != null){
                verBindProcBar.stopProcessingBar();
                try{
                    verBindProcBar.join(500);
                }
                catch(InterruptedException ex){
                    ProgramProperties.getInstance().loggException("GuiLoggerReader lcdReaderThreadFinishEvent", ex);
                }
            }
        }

        //Diese Methode müssen die eigentlichen LCDs implementieren
        public void receiveLcdSpecialEvent(AzaLcdSpecialEvent e) {}


        //diese Methode müssen Evenobjekte anbieten um den status des lesens anzuzeigen
        public void readingStateEvent(ReadingStateEvent readingStateEvent) {

            if(readingStateEvent!=null){
                int readItems = readingStateEvent.getMaxItems();
                jpb.setMaximum(readItems);
            }

            if(verBindProcBar != null && readingStateEvent != null){
                String text = LocationTransform.getInstance().getLangValueAsHTML("GuiLoggerReaderProcessBar2","Empfange und verarbeite Daten von %I Loggern.");
                text = text.replace("%I",""+readingStateEvent.getMaxItems());
                verBindProcBar.setLabel(text);
            }
        }
    }
}
