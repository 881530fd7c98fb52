package View.GuiCreateProject;

import Model.CreateProject.CreateNewProject;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilities.DatabaseUtilities;

import View.GuiDesktopFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import kodo.util.DataStoreException;

/**
 * Four-step wizard dialog for a new project: name, map format, duration, optional map file. Each
 * step is one card, and the wizard finishes by building a CreateNewProject and running it.
 */
public class GuiCreateProject extends JDialog implements ActionListener{
    
	/**
	 * Before pack() these are defaults, and sizey sets the left panel's preferred height. After
	 * pack() they hold the real dialog size and are used only to centre the window.
	 */
	private int sizex = 600, sizey = 400;
	private JLabel lablogo, projectNaming;
	private JPanel buttonPanel, leftPanel, 
				   rightPanel, mainPanel,
				   questionTypePanelMain, questionTypePanelName,
				   questionTypePanelFormat, questionTypePanelDuration,
				   questionTypePanelPath, fileCooserPanel;
	private JButton back, forward, accept, chancel, choosFile;
	private JRadioButton svg, jpg;
	private ButtonGroup buttonGroup;
	private JTextField projectName,path;
	private JFileChooser fc;
	/**
	 * Index of the card currently shown, 0 to 3. It stays in sync only because every card switch
	 * goes through the back and forward buttons, each moving exactly one card.
	 */
	private int panelCount = 0;
	private ExtensionFileFilter fileFilter;
	private JRadioButton oneDya, fourteenDay, twentyoneDay;
	private ButtonGroup buttonGroupDuration;
	private KeyEventSonderzeichen keyEventProjektname;
	private JLabel infoTextTest;
	
	/**
	 * Any failure while building the dialog is logged, not rethrown, so the caller gets back a
	 * possibly half-built dialog.
	 */
	public GuiCreateProject() throws HeadlessException{
		try{
			jbInit();
		}catch(Exception e){
			ProgramProperties prop = ProgramProperties.getInstance();
			prop.loggException("GuiCreateProject GuiCreateProject Methode", e);
		}
	}

	public GuiCreateProject(Dialog owner, boolean modal){
		super(owner, modal);
		try{
			jbInit();
		}catch(Exception e){
			ProgramProperties prop = ProgramProperties.getInstance();
			prop.loggException("GuiCreateProject GuiCreateProject Methode", e);
		}
	}
	
	public GuiCreateProject(Frame owner, boolean modal){
		super(owner, modal);
		try{
			jbInit();
		}catch(Exception e){
			ProgramProperties prop = ProgramProperties.getInstance();
			prop.loggException("GuiCreateProject GuiCreateProject Methode", e);
		}
	}
	
    /**
     * Builds all components, wires the listeners, then shows the dialog. The final
     * setVisible(true) blocks the constructor until the dialog is disposed when it is modal.
     */
    private void jbInit() throws Exception {
        ClassLoader cl = this.getClass().getClassLoader();
        // Buttons erstellen und fuelen
        String str = LocationTransform.getInstance().getLangValue("GuiCreateProjectBack", "< Zur\u00FCck");
        back = new JButton(str);
        // Nothing to go back to on the first card.
        back.setEnabled(false);
        str = LocationTransform.getInstance().getLangValue("GuiCreateProjectForward", "Weiter >");
        forward = new JButton(str);
        // Stays disabled until a project name is typed; the caret listener below switches it.
        forward.setEnabled(false);
        str = LocationTransform.getInstance().getLangValue("GuiCreateProjectAccept", "Fertigstellen");
        accept = new JButton(str);
        str = LocationTransform.getInstance().getLangValue("GuiCreateProjectChancel", "Abbrechen");
        chancel = new JButton(str);
        // Buttons auf das Panel packen
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(back);
        buttonPanel.add(forward);
        buttonPanel.add(accept);
        buttonPanel.add(chancel);
        // Index 2 is the accept button, added third above. It stays hidden until the wizard has
        // enough input, and the handlers below refer to it by this index, so the add order must
        // not change.
        buttonPanel.getComponent(2).setVisible(false);
        // erstellten des linken "Logopanel"
        leftPanel = new JPanel(new BorderLayout());
        leftPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        leftPanel.setBackground(java.awt.Color.white);
        // Create an ImageIcon from an image file.
        ImageIcon img = new ImageIcon(cl.getResource("images/Logo.jpg"));
        // Width follows the logo image; the height is sizey, which is still 400 before pack().
        leftPanel.setPreferredSize(new Dimension(img.getIconWidth(), sizey));
        // Create a label that displays the image
        lablogo = new JLabel(img, JLabel.CENTER);
        leftPanel.add(lablogo,BorderLayout.NORTH);
        // Info text for card 0; an empty default leaves the label blank if the key is missing.
        str = LocationTransform.getInstance().getLangValueAsHTML("GuiCreateProjectInfotext1", "");
        infoTextTest = new JLabel(str,JLabel.CENTER);
        infoTextTest.setFont(new Font("Arial",Font.PLAIN,16));
        JPanel infoPanel = new JPanel(new GridBagLayout());        
        infoPanel.setBackground(Color.white);
        GridBagConstraints gridbagConstraints5 = new GridBagConstraints();
        gridbagConstraints5.insets = new Insets(5, 5, 5, 5);
        gridbagConstraints5.weightx = 1.0;
        // 1.) Hoehe
        gridbagConstraints5.weighty = 1.0;
        // 2.) Spalte
        gridbagConstraints5.gridx = 0;
        // 2.) Zeile
        gridbagConstraints5.gridy = 0; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints5.fill = GridBagConstraints.BOTH;
        infoPanel.add(infoTextTest, gridbagConstraints5);
        leftPanel.add(infoPanel, BorderLayout.CENTER);
        // erstellette Eingabezeile fuer Projektname
        projectName = new JTextField();
        projectName.setFont(new Font("Arial",Font.PLAIN,16));
        // Sonderzeichen unterdruecken
        keyEventProjektname = new KeyEventSonderzeichen(projectName);
        // erstellte Projektbenennug
        str = LocationTransform.getInstance().getLangValue("GuiCreateProjectLabelProjectName", "Projectname:");
        projectNaming = new JLabel(str);
        projectNaming.setFont(new Font("Arial",Font.BOLD,16));
        // erstellt das Panel fuer das hinzufuegen des Projektnamen
        questionTypePanelName = new JPanel(new GridBagLayout());
        GridBagConstraints gridbagConstraints = new GridBagConstraints();
        gridbagConstraints = new GridBagConstraints();
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(0, 15, 0, 20);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 0;
        // 1.) Hoehe der Zelle
        gridbagConstraints.gridheight = 1;
        // 2.) Spalte
        gridbagConstraints.gridx = 0;
        // 2.) Zeile
        gridbagConstraints.gridy = 1; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;        
        // Hinzufuegen der Projektbenennung
        questionTypePanelName.add(projectNaming,gridbagConstraints);
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(0, 0, 0, 30);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 1.0;
        // 1.) Hoehe der Zelle
        gridbagConstraints.gridheight = 1;
        // 2.) Spalte
        gridbagConstraints.gridx = 1;
        // 2.) Zeile
        gridbagConstraints.gridy = 1; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        // hinzufuegen des erstellte Projektname
        questionTypePanelName.add(projectName,gridbagConstraints);
        // erstellen der RadioButtons fuer die Formatauswahl
        str = LocationTransform.getInstance().getLangValue("GuiCreateProjectMapSvg", "SVG");
        svg = new JRadioButton(str);
        svg.setFont(new Font("Arial",Font.BOLD,16));
        str = LocationTransform.getInstance().getLangValue("GuiCreateProjectMapJpg", "JPG oder tabellarisch");
        jpg = new JRadioButton(str);
        jpg.setFont(new Font("Arial",Font.BOLD,16));
        buttonGroup = new ButtonGroup();
        buttonGroup.add(svg);
        buttonGroup.add(jpg);
        // Panel mit Layout initialisieren 
        questionTypePanelFormat = new JPanel(new GridBagLayout());
        gridbagConstraints = new GridBagConstraints();
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(5, 20, 5, 20);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 0;
        // 2.) Spalte
        gridbagConstraints.gridx = 0;
        // 2.) Zeile
        gridbagConstraints.gridy = 0; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        // hinzufuegen zum Panel
        questionTypePanelFormat.add(svg,gridbagConstraints);
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(5, 20, 5, 20);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 0;
        // 2.) Spalte
        gridbagConstraints.gridx = 0;
        // 2.) Zeile
        gridbagConstraints.gridy = 1; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        // hinzufuegen zum Panel
        questionTypePanelFormat.add(jpg,gridbagConstraints);
        // erstellen der RadioButtons fuer die Dauerauswahl
        str = LocationTransform.getInstance().getLangValue("GuiCreateProOneDay", "1 Tag-Version");
        oneDya = new JRadioButton(str);
        oneDya.setFont(new Font("Arial",Font.BOLD,16));
        str = LocationTransform.getInstance().getLangValue("GuiCreateProSevenDay", "14 / 7 Tage-Version");
        fourteenDay = new JRadioButton(str);
        fourteenDay.setFont(new Font("Arial",Font.BOLD,16));
        str = LocationTransform.getInstance().getLangValue("GuiCreateProTwentyDay", "21 Tage-Version");
        twentyoneDay = new JRadioButton(str);
        twentyoneDay.setFont(new Font("Arial",Font.BOLD,16));
        buttonGroupDuration = new ButtonGroup();
        buttonGroupDuration.add(oneDya);
        buttonGroupDuration.add(fourteenDay);
        buttonGroupDuration.add(twentyoneDay);
        // Panel mit Layout initialisieren 
        questionTypePanelDuration = new JPanel(new GridBagLayout());
        gridbagConstraints = new GridBagConstraints();
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(5, 20, 5, 20);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 0;
        // 2.) Spalte
        gridbagConstraints.gridx = 0;
        // 2.) Zeile
        gridbagConstraints.gridy = 0; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        // hinzufuegen zum Panel
        questionTypePanelDuration.add(oneDya,gridbagConstraints);
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(5, 20, 5, 20);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 0;
        // 2.) Spalte
        gridbagConstraints.gridx = 0;
        // 2.) Zeile
        gridbagConstraints.gridy = 1; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        // hinzufuegen zum Panel
        questionTypePanelDuration.add(fourteenDay,gridbagConstraints);
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(5, 20, 5, 20);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 0;
        // 2.) Spalte
        gridbagConstraints.gridx = 0;
        // 2.) Zeile
        gridbagConstraints.gridy = 2; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        // hinzufuegen zum Panel
        questionTypePanelDuration.add(twentyoneDay,gridbagConstraints);
        // erstellen des Buttons fuer den FileChooser und des dazugehoerigen Textfields
        choosFile = new JButton(new ImageIcon(cl.getResource("images/GuiLcd/Open.png")));
        path = new JTextField();
        // Disabled, so the path can only be filled by the file chooser; the colours keep the
        // disabled text readable.
        path.setEnabled(false);
        path.setDisabledTextColor(Color.BLACK);
        path.setBackground(Color.WHITE);
        // Panei mit Layout initialisieren 
        questionTypePanelPath = new JPanel(new GridBagLayout());
        gridbagConstraints = new GridBagConstraints();
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(0, 15, 0, 10);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 1;
        // 2.) Spalte
        gridbagConstraints.gridx = 0;
        // 2.) Zeile
        gridbagConstraints.gridy = 0; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        questionTypePanelPath.add(path,gridbagConstraints);
        // 1.) Rand oben
        // 2.) Rand links
        // 3.) Rand unten
        // 4.) Rand rechts
        gridbagConstraints.insets = new Insets(0, 0, 0, 30);
        // 1.) Ergaenzt den Freien Raum in den Spalten
        gridbagConstraints.weightx = 0;
        // 2.) Spalte
        gridbagConstraints.gridx = 1;
        // 2.) Zeile
        gridbagConstraints.gridy = 0; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        questionTypePanelPath.add(choosFile,gridbagConstraints);
        // erstellen des Main-Panels fuer die rechte Seite
        questionTypePanelMain = new JPanel(new CardLayout());
        // hinzufuegen aller Panels
        questionTypePanelMain.add("0",questionTypePanelName);
        questionTypePanelMain.add("1",questionTypePanelFormat);
        questionTypePanelMain.add("2",questionTypePanelDuration); 
        questionTypePanelMain.add("3",questionTypePanelPath);
        rightPanel = new JPanel(new BorderLayout());
        // Hinzufuegen des Main-Panel auf das rechte Panel
        rightPanel.add(BorderLayout.CENTER,questionTypePanelMain);
        // Hinzufuegen der Buttons auf die rechte Seite
        rightPanel.add(BorderLayout.SOUTH, buttonPanel);
        rightPanel.setPreferredSize(new Dimension(400,300));
        gridbagConstraints = new GridBagConstraints();
        mainPanel = new JPanel(new GridBagLayout());
        gridbagConstraints.weightx = 0;
        // 2.) Spalte
        gridbagConstraints.gridx = 0;
        // 2.) Zeile
        gridbagConstraints.gridy = 0; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        // Hinzufuegen des linken Panels zur extra Gridbaglayout
        mainPanel.add(leftPanel,gridbagConstraints);
        gridbagConstraints = new GridBagConstraints();
        gridbagConstraints.weightx = 0;
        // 2.) Spalte
        gridbagConstraints.gridx = 1;
        // 2.) Zeile
        gridbagConstraints.gridy = 0; 
        // 1.) Wenn Groesse nicht genuegt, ergaenzen
        // 2.) Komponente nicht in die Mitte zentrieren
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        // Hinzufuegen des rechten Panels zur extra Gridbaglayout
        mainPanel.add(rightPanel,gridbagConstraints);
        // anzeigen des Frames
        this.getContentPane().add(mainPanel);
        this.setResizable(false);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Acktionlistener auf dem jeweiligen Componentne
        back.addActionListener(this);
        forward.addActionListener(this);
        chancel.addActionListener(this);
        svg.addActionListener(this);
        jpg.addActionListener(this);
        oneDya.addActionListener(this);
        fourteenDay.addActionListener(this);
        twentyoneDay.addActionListener(this);
        choosFile.addActionListener(this);
        accept.addActionListener(this);
        // Forward is enabled exactly while the name is non-empty. This runs on every caret move,
        // not only on edits.
        projectName.addCaretListener(new CaretListener(){
            public void caretUpdate(CaretEvent e){
                if (projectName.getText().length() > 0)
                    forward.setEnabled(true);
                if (projectName.getText().length() == 0)
                    forward.setEnabled(false);
            }
        });
        // Pack first so getSize() returns the real size used for centring.
        this.pack();
        Dimension dim = this.getSize();
        if (dim != null){
            sizex = (int)dim.getWidth();
            sizey = (int)dim.getHeight();
        }
        // Centre on screen, e.g. a 1920x1080 screen and a 600x400 dialog give (960-300, 540-200) =
        // (660, 340).
        this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (sizex / 2),
                         (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (sizey / 2));
        this.setVisible(true);
    }
    
    /**
     * One handler for every button and radio button, told apart by event source. Several checks
     * can run for one event, so their order matters.
     */
    public void actionPerformed(ActionEvent e) {
        CardLayout cl = (CardLayout)(questionTypePanelMain.getLayout());
        // Four cards, so comp.length-1 is 3, the last card index.
        Component[] comp = questionTypePanelMain.getComponents();
        if (e.getSource() == chancel){
            // Schliessen des Fensters bei "Abbrechen"
            keyEventProjektname.removeKeyListener();
            dispose();
        }
        if (e.getSource() == forward){
            // Moving forward discards any file already chosen.
            path.setText("");
            // Only advance while not on the last card; arriving there disables forward.
            if(panelCount < comp.length-1){
                cl.next(questionTypePanelMain);   
                panelCount = panelCount + 1; 
                this.setInfoTextToPanelContext(panelCount);
                if (panelCount == comp.length-1)
                    forward.setEnabled(false);
                if (panelCount > 0)
                    back.setEnabled(true);
            }
            // Leaving the name card with no format chosen keeps forward off until a format radio
            // button is clicked. Its handler sets the file filter and enables forward again.
            if (!svg.isSelected() & !jpg.isSelected()){
                forward.setEnabled(false);
            }
            // From the duration card on, a duration must be chosen before going on. Once one is
            // chosen and the last card is reached, accept is shown even without a file, and the
            // path stays empty.
            if (panelCount > 1 & !oneDya.isSelected() & !fourteenDay.isSelected() & !twentyoneDay.isSelected()){
                forward.setEnabled(false);
            }
            else if (oneDya.isSelected() | fourteenDay.isSelected() | twentyoneDay.isSelected()){
                if (panelCount == comp.length-1){
                    buttonPanel.getComponent(2).setVisible(true);
                }
            }
        }
        if (e.getSource() == back){
            // Accept is hidden on any step back and has to be earned again on the last card.
            if (buttonPanel.getComponent(2).isVisible()){
                buttonPanel.getComponent(2).setVisible(false);
            }
            if(panelCount > 0){
                cl.previous(questionTypePanelMain);       
                panelCount = panelCount - 1;
                this.setInfoTextToPanelContext(panelCount);
                if (panelCount == 0)
                    back.setEnabled(false);
                // Back from the last card makes forward usable again.
                if (panelCount < comp.length-1)
                    forward.setEnabled(true);
            }
        }
        // The format choice also decides the filter handed to CreateNewProject, so fileFilter is
        // set as soon as a format is clicked.
        if (e.getSource() == svg){
            if (svg.isSelected()){
                fileFilter = new ExtensionFileFilter("svg", "SVG Images");
                forward.setEnabled(true);
            }    
        }
        if (e.getSource() == jpg){
            if (jpg.isSelected()){
                fileFilter = new ExtensionFileFilter("jpg", "JPG Images");
                forward.setEnabled(true);
            }
        }
        if (e.getSource() == fourteenDay){
            if (fourteenDay.isSelected()){
                forward.setEnabled(true);
            }
        }
        if (e.getSource() == oneDya){
            if (oneDya.isSelected()){
                forward.setEnabled(true);
            }
        }
        if (e.getSource() == twentyoneDay){
            if (twentyoneDay.isSelected()){
                forward.setEnabled(true);
            }
        }
        if (e.getSource() == choosFile){
        	String str = LocationTransform.getInstance().getLangValue("GuiCreateProjectFileChooseDialog", "Datei öffnen");
        	// A fresh chooser each time, opened in the program's working directory.
        	fc = new JFileChooser(ProgramProperties.getWorkingDirectory());
            fc.setDialogTitle(str);
            // With "All files" removed, only the filter for the chosen format is offered.
            fc.setAcceptAllFileFilterUsed(false);
            if (svg.isSelected()){
                fileFilter = new ExtensionFileFilter("svg", "SVG Images");
                fc.addChoosableFileFilter(fileFilter);
            }
            if (jpg.isSelected()){
                fileFilter = new ExtensionFileFilter("jpg", "JPG Images");
                fc.addChoosableFileFilter(fileFilter);
            }
            // Cancelling the chooser leaves path and the accept button as they were.
            int rueckgabeWert = fc.showOpenDialog(fileCooserPanel);
            /* Abfrage, ob auf "Öffnen" geklickt wurde */
            if (rueckgabeWert == JFileChooser.APPROVE_OPTION){
                /* Rückgabe Pfad und Dateinamen der ausgewählten Datei */
                path.setText(fc.getSelectedFile().getPath());
                // A chosen file is enough to offer accept.
                buttonPanel.getComponent(2).setVisible(true);
                buttonPanel.updateUI();
            }
        }
        if (e.getSource() == accept){
            /*
             * Auswertung der Checkboex und erstellen der Projektklasse
             */
            try{
            	// The name is checked and later passed exactly as typed, without trimming. If it
            	// already exists, the error message shows and the dialog stays open.
            	if (!DatabaseUtilities.isProjectNameInDb(projectName.getText())){
	            	// ButtonGroup allows at most one duration. Only the one-day and fourteen-day
	            	// choices are tested; any other state falls through to the twenty-one-day
	            	// version.
	            	if (oneDya.isSelected() & !fourteenDay.isSelected() & !twentyoneDay.isSelected()){
	            		// A blank or whitespace-only path is passed as null, meaning no map file.
	            		if (path.getText().trim().equals(""))
	            			new CreateNewProject(null, projectName.getText(), fileFilter, "ONE_DAY_VERSION").run();
	            		else
	            			new CreateNewProject(path.getText(), projectName.getText(), fileFilter, "ONE_DAY_VERSION").run();
	            	}
	            	else if (!oneDya.isSelected() & fourteenDay.isSelected() & !twentyoneDay.isSelected()){
	            		if (path.getText().trim().equals(""))
	            			new CreateNewProject(null, projectName.getText(), fileFilter, "FOURTEEN_DAY_VERSION").run();
	            		else
	            			new CreateNewProject(path.getText(), projectName.getText(), fileFilter, "FOURTEEN_DAY_VERSION").run();
	            	}
	            	else if (path.getText().trim().equals(""))
	            		new CreateNewProject(null, projectName.getText(), fileFilter, "TWENTYONE_DAY_VERSION").run();
	            	else
	            		new CreateNewProject(path.getText(), projectName.getText(), fileFilter, "TWENTYONE_DAY_VERSION").run();
	               
	               // Only reached after CreateNewProject.run() returns, since it is called
	               // directly on this thread. The desktop menus are then switched to the state for
	               // an existing project.
	               GuiDesktopFrame.getInstance().setEnabledDatabaseMenueItem(false);
	               GuiDesktopFrame.getInstance().setEnabledDeleteProject(true);
	               GuiDesktopFrame.getInstance().setEnabledReduceDatabase(true);
	                // KeyListener wieder entfernen
	                keyEventProjektname.removeKeyListener();
	                dispose();
            	}
            	else{
            		JOptionPane.showMessageDialog(null, LocationTransform.getInstance().getLangValue("GuiCreateProjectFailMessage",
                            "Der Projektname existiert bereits in der Datenbank!\nBitte wählen Sie einen anderen Namen."), 
            				LocationTransform.getInstance().getLangValue("GuiCreateProjectFailFrameText", "Benennungsfehler"), JOptionPane.ERROR_MESSAGE);
            	}
            	
            }
            catch(DataStoreException dse){
                // A database connection failure is reported and then ends the whole program
                // through System.exit(0), with exit status 0.
                JOptionPane.showMessageDialog(null, 
                		LocationTransform.getInstance().getLangValue("LoadProjectDatabaseFailMessage", "Achtung!\nEs war dem Programm nicht möglich eine Verbindung zur Datenbank auf zu bauen."),
                		LocationTransform.getInstance().getLangValue("LoadProjectDatabaseFailFrameText", "Datenbankfehler"), JOptionPane.ERROR_MESSAGE);
                ProgramProperties prop = ProgramProperties.getInstance();
                prop.loggException("LoadProject LoadProject Methode", dse);
                System.exit(0);
	        }
        }
    }
    
    /**
     * Sets the left info text for card 0 to 3 from keys Infotext1 to Infotext4; any other index
     * clears it.
     */
    private void setInfoTextToPanelContext(int panelIndex){
    	switch(panelIndex){
    		case 0:{ 
    					String str = LocationTransform.getInstance().getLangValueAsHTML("GuiCreateProjectInfotext1", "");
    		        	infoTextTest.setText(str); 
    		        	break;
    		       }
    		case 1:{ 
    					String str = LocationTransform.getInstance().getLangValueAsHTML("GuiCreateProjectInfotext2", "");
    		        	infoTextTest.setText(str); 
    		        	break;
    		       }
    		case 2:{ 
    					String str = LocationTransform.getInstance().getLangValueAsHTML("GuiCreateProjectInfotext3", "");
    		        	infoTextTest.setText(str); 
    		        	break;
    		       }
    		case 3:{ 
    					String str = LocationTransform.getInstance().getLangValueAsHTML("GuiCreateProjectInfotext4", "");
    		        	infoTextTest.setText(str); 
    		        	break;
    		       }
    		default: infoTextTest.setText("");
    	}
   
    }    
}
