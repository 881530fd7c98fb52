/*
 * Runs a dialog for working on language property files side by side: a source file is loaded into
 * the left table and a target file into the right. Entries can be copied from left to right one at
 * a time or all at once, and entries can be added, deleted and edited. The right table can be
 * saved as a text properties file, an XML properties file or a '#~#'-separated CSV file named
 * after the chosen locale. Each button press goes through actionPerformed, and double clicks on a
 * table come back through propertyChanged. After each change compareTable runs in both directions,
 * so each table holds a map from key to code: 0 for an equal value, 1 for the same key with a
 * different value, 2 for a key missing in the other table. Each table keeps its data as a Vector
 * of Map.Entry objects inside a PropertyTableModel, and the constructors build and show the dialog
 * at once.
 */
package View.Utilities.Language;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.GuiCreateProject.ExtensionFileFilter;
import View.Utilities.Language.Event.PropertyChangeEvent;
import View.Utilities.Language.Event.PropertyChangedListener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Diese Klasse dient zum Parsen von Sprachdateien Bezogenene Properties Dateien
 * in verschiedene Systeme
 */
public class LaguageParser extends JDialog
		implements ActionListener, PropertyChangedListener
{

	/**
	 * Full path of the last file chosen for the left table; while it is empty the chooser starts
	 * in the program's working directory instead.
	 */
	private String lastOpeningPathSource;

	/**
	 * Full path of the last file chosen for the right table, used as the start location of the
	 * load chooser and of all three save choosers.
	 */
	private String lastOpeningPathTarget;

	private JPanel tablePanelLeft;

	private JPanel tablePanelRight;

	/**
	 * Left holds the source entries and right the target entries being built; both send click
	 * events to this dialog and receive compare maps from compareTable.
	 */
	private PropertyTable leftTable, rightTable;

	private JButton btPathLeft, btPathRight;

	private JTextField tfPathLeft, tfPathRight;

	/**
	 * Locale used when saving: its language and country form the suggested file name and, for XML,
	 * the stored comment.
	 */
	private JComboBox<Locale> cobLangRight;

	private JLabel lbLangRight;

	private JLabel lbEntrysDisLeft;

	/**
	 * Shows the left table's row count after a successful load and is blanked when a load yields
	 * nothing.
	 */
	private JLabel lbEntrysValLeft;

	private JLabel lbEntrysDisRight;

	/**
	 * Row count of the right table, refreshed after loads, moves, adds and deletes.
	 */
	private JLabel lbEntrysValRight;

	/**
	 * Copies the selected left row to the right table.
	 */
	private JButton btTakeOne;

	/**
	 * Copies every left entry whose key is not yet on the right.
	 */
	private JButton btTakeAll;

	/**
	 * Re-runs the comparison only, refreshing the markers without changing any data.
	 */
	private JButton btCompare;

	private JLabel lbSaveVersion;
	
	/**
	 * The three save formats share one ButtonGroup, so at most one is selected; none is selected
	 * until the user picks one or a right-side load selects the matching format.
	 */
	private JRadioButton rbTextVersion;
	
	private JRadioButton rbXmlVersion;
	
	private JRadioButton rbExcelVersion;

	/**
	 * Opens the key editor and adds the returned entry to the right table.
	 */
	private JButton btAddKey;
	
	/**
	 * Removes the selected row from the right table's entry vector.
	 */
	private JButton btDelKey;
	
	private JButton btSaveFile;

	private JButton btClose;
	
	/**
	 * Wird zum auswählen der UTF-16 Möglichkeit des laden ermöglich
	 */
	private JCheckBox utf16CheckBox;

	/**
	 * Konstruktor für die Klasse LaguageParser
	 */
	public LaguageParser()
	{
		super();
		// Any exception while building the GUI is logged and swallowed, so the constructor never
		// throws; because jbInit shows the dialog itself, construction also displays the window.
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ProgramProperties.getInstance().loggException("LaguageParser LaguageParser Methode",ex);
		}
	}

	/**
	 * Konstruktor für die Klasse LaguageParser
	 * 
	 * @param owner
	 *            Das Owner Frame
	 * @param modal
	 *            Ob das Fenster modal angezeigt werden soll oder nicht.
	 */
	public LaguageParser(Frame owner, boolean modal)
	{
		// Owner and modality reach JDialog before any component exists; with modal true, the
		// jbInit call below blocks until the dialog is closed.
		super(owner, modal);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ProgramProperties.getInstance().loggException("LaguageParser LaguageParser Methode",ex);
		}
	}

	/**
	 * Konstruktor für die Klasse LaguageParser
	 * 
	 * @param owner
	 *            Das Owner Dialog
	 * @param modal
	 *            Ob das Fenster modal angezeigt werden soll oder nicht.
	 */
	public LaguageParser(Dialog owner, boolean modal)
	{
		// Same construction, tied to a dialog owner instead of a frame.
		super(owner, modal);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ProgramProperties.getInstance().loggException("LaguageParser LaguageParser Methode",ex);
		}
	}

	/**
	 * Konstruktor für die Klasse LaguageParser
	 * 
	 * @param owner
	 *            Das Owner Fenster
	 * @param modalityType
	 *            Der Modale Typ Dialog
	 */
	public LaguageParser(Window owner, ModalityType modalityType)
	{
		// Here modality comes from a ModalityType rather than a boolean, and any window may be the
		// owner.
		super(owner, modalityType);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ProgramProperties.getInstance().loggException("LaguageParser LaguageParser Methode",ex);
		}
	}

	/**
	 * Initialisiert GUI Komponenten
	 */
	private void jbInit() throws Exception
	{
		// Class loader that finds the open-folder icon on the class path for both path buttons.
		ClassLoader classLoader = this.getClass().getClassLoader();

		// Empty paths mean no file has been chosen yet; the choosers test for this with
		// trim().isEmpty().
		lastOpeningPathSource = "";
		lastOpeningPathTarget = "";

		// Linke Seite erstellen---------------------
		tablePanelLeft = new JPanel(new BorderLayout());
		// Each visible text is looked up through LocationTransform by key, with a German default
		// text passed alongside the key.
		String borderTitle = LocationTransform.getInstance()
				.getLangValue("LaguageParserLabQuell", "Quelldatei");
		tablePanelLeft.setBorder(BorderFactory.createTitledBorder(borderTitle));

		// Tabelle links zusammenbauen
		leftTable = new PropertyTable();
		// Registering this dialog routes the table's click events to propertyChanged.
		leftTable.addPropertyChangedListener(this);
		leftTable.validate();

		// ScrollPane links zusammenbauen
		JScrollPane scrollPaneLeft = new JScrollPane();
		scrollPaneLeft.getViewport().setView(leftTable);

		// Pfadzeile links zusammenbauen
		JPanel panPathLeft = new JPanel(new GridBagLayout());
		btPathLeft = new JButton(new ImageIcon(classLoader.getResource(
				"images/GuiLcd/Open.png")));
		tfPathLeft = new JTextField();
		// The path fields only display the chosen file; the user changes them through the open
		// buttons.
		tfPathLeft.setEditable(false);

		GridBagConstraints consPathLeft = new GridBagConstraints();

		consPathLeft.insets = new Insets(5, 5, 5, 0);
		// Weight 1 lets the text field take all extra width while the button to its right keeps
		// its preferred size.
		consPathLeft.weightx = 1d;
		consPathLeft.weighty = 0d;
		consPathLeft.gridx = 0;
		consPathLeft.gridy = 0;
		consPathLeft.fill = GridBagConstraints.BOTH;

		panPathLeft.add(tfPathLeft, consPathLeft);

		consPathLeft.insets = new Insets(5, 5, 5, 5);
		consPathLeft.weightx = 0d;
		consPathLeft.weighty = 0d;
		consPathLeft.gridx = 1;
		consPathLeft.gridy = 0;
		consPathLeft.fill = GridBagConstraints.BOTH;

		panPathLeft.add(btPathLeft, consPathLeft);

		// Footbar links zusammenbauen
		JPanel footPanelLeft = new JPanel(new FlowLayout(FlowLayout.LEFT));
		String tmpS = LocationTransform.getInstance().getLangValue(
				"LaguageParserLabEintr", "Einträge:");
		lbEntrysDisLeft = new JLabel(tmpS);
		// Stays empty until a file has been loaded.
		lbEntrysValLeft = new JLabel("");

		footPanelLeft.add(lbEntrysDisLeft);
		footPanelLeft.add(lbEntrysValLeft);

		// Linke Panels zusammenfügen
		tablePanelLeft.add(panPathLeft, BorderLayout.NORTH);
		tablePanelLeft.add(scrollPaneLeft, BorderLayout.CENTER);
		tablePanelLeft.add(footPanelLeft, BorderLayout.SOUTH);
		tablePanelLeft.validate();

		// Rechte Seite zusammenbauen----------------
		tablePanelRight = new JPanel(new BorderLayout());
		borderTitle = LocationTransform.getInstance().getLangValue(
				"LaguageParserLabZielDat", "Zieldatei");
		tablePanelRight.setBorder(BorderFactory.createTitledBorder(
				borderTitle));

		// Tabelle rechts zusammenbauen
		rightTable = new PropertyTable();
		rightTable.addPropertyChangedListener(this);
		rightTable.validate();

		// ScrollPane rechts zusammenbauen
		JScrollPane scrollPaneRight = new JScrollPane();
		scrollPaneRight.getViewport().setView(rightTable);

		// Pfadzeile rechts zusammenbauen
		JPanel panPathRight = new JPanel(new GridBagLayout());
		btPathRight = new JButton(new ImageIcon(classLoader.getResource(
				"images/GuiLcd/Open.png")));
		tfPathRight = new JTextField();
		tfPathRight.setEditable(false);
		
		/**
		 * Hinzufügen zum auswählen der UTF-16 Möglichkeit des laden
		 */
		utf16CheckBox = new JCheckBox("UTF-16");
		// Affects only text-format loads on the right side; XML loads and the left side ignore it.
		utf16CheckBox.setSelected(false);

		cobLangRight = new JComboBox<Locale>();
		tmpS = LocationTransform.getInstance().getLangValue(
				"LaguageParserLabSprache", "Sprache:");
		lbLangRight = new JLabel(tmpS);

		tmpS = LocationTransform.getInstance().getLangValue(
				"LaguageParserLabVersion", "Version:");
		lbSaveVersion = new JLabel(tmpS);

		ButtonGroup bgChooseSaveVersion = new ButtonGroup();
		JPanel panVersions=new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		tmpS = LocationTransform.getInstance().getLangValue(
				"LaguageParserRadBtVer1", "Text-Version");
		rbTextVersion = new JRadioButton(tmpS);
		tmpS = LocationTransform.getInstance().getLangValue(
				"LaguageParserRadBtVer2", "XML-Version");
		rbXmlVersion = new JRadioButton(tmpS);
		tmpS = LocationTransform.getInstance().getLangValue(
				"LaguageParserRadBtVer3", "Excel-Version");
		rbExcelVersion = new JRadioButton(tmpS);
		bgChooseSaveVersion.add(rbTextVersion);
		bgChooseSaveVersion.add(rbXmlVersion);
		bgChooseSaveVersion.add(rbExcelVersion);
		panVersions.add(rbTextVersion);
		panVersions.add(rbXmlVersion);
		panVersions.add(rbExcelVersion);
		
		btAddKey=new JButton("+");
		btDelKey=new JButton("-");

		GridBagConstraints consPathRigth = new GridBagConstraints();

		consPathRigth.insets = new Insets(5, 5, 5, 0);
		consPathRigth.weightx = 1d;
		consPathRigth.weighty = 0d;
		// The right path field spans columns 0 to 2, so the open button and the UTF-16 box sit in
		// columns 3 and 4, above the + and - buttons of row 2.
		consPathRigth.gridwidth = 3;
		consPathRigth.gridx = 0;
		consPathRigth.gridy = 0;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(tfPathRight, consPathRigth);

		consPathRigth.insets = new Insets(5, 5, 5, 0);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 3;
		consPathRigth.gridy = 0;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(btPathRight, consPathRigth);

		/**
		 * Hinzufügen zum auswählen der UTF-16 Möglichkeit des laden
		 */
		consPathRigth.insets = new Insets(5, 5, 5, 0);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 4;
		consPathRigth.gridy = 0;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(utf16CheckBox, consPathRigth);
		
		consPathRigth.insets = new Insets(5, 5, 5, 0);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 0;
		consPathRigth.gridy = 1;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(lbLangRight, consPathRigth);

		consPathRigth.insets = new Insets(5, 5, 5, 0);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 1;
		consPathRigth.gridy = 1;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(cobLangRight, consPathRigth);

		consPathRigth.insets = new Insets(5, 5, 5, 5);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 2;
		consPathRigth.gridx = 2;
		consPathRigth.gridy = 1;
		consPathRigth.fill = GridBagConstraints.BOTH;
		// Blank label fills columns 2 and 3 of row 1 so the language selector keeps its preferred
		// width.
		panPathRight.add(new JLabel(" "), consPathRigth);

		consPathRigth.insets = new Insets(5, 5, 10, 0);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 0;
		consPathRigth.gridy = 2;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(lbSaveVersion, consPathRigth);

		consPathRigth.insets = new Insets(5, 5, 10, 0);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 1;
		consPathRigth.gridy = 2;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(panVersions, consPathRigth);

		consPathRigth.insets = new Insets(5, 5, 10, 5);
		// Blank filler with weight 1 takes the extra width in row 2 and pushes the + and - buttons
		// to the right edge.
		consPathRigth.weightx = 1;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 2;
		consPathRigth.gridy = 2;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(new JLabel(" "), consPathRigth);

		consPathRigth.insets = new Insets(5, 5, 10, 0);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 3;
		consPathRigth.gridy = 2;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(btAddKey, consPathRigth);
		
		consPathRigth.insets = new Insets(5, 5, 10, 5);
		consPathRigth.weightx = 0d;
		consPathRigth.weighty = 0d;
		consPathRigth.gridwidth = 1;
		consPathRigth.gridx = 4;
		consPathRigth.gridy = 2;
		consPathRigth.fill = GridBagConstraints.BOTH;
		panPathRight.add(btDelKey, consPathRigth);
		
		// Footbar rechts zusammenbauen
		JPanel footPanelRight = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tmpS = LocationTransform.getInstance().getLangValue(
				"LaguageParserLabEintr", "Einträge:");
		lbEntrysDisRight = new JLabel(tmpS);
		lbEntrysValRight = new JLabel("");

		footPanelRight.add(lbEntrysDisRight);
		footPanelRight.add(lbEntrysValRight);
		
		//Buttonbar rechts mit Speicherbutton
		JPanel panButtons=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		tmpS=LocationTransform.getInstance().getLangValue("LaguageParserButtSave", "Speichern");
		btSaveFile=new JButton(tmpS);
		panButtons.add(btSaveFile);
		
		//Fußleiste Rechts zu einem Panel zusammenfügen...
		JPanel footRightPanel=new JPanel(new BorderLayout());
		footRightPanel.add(footPanelRight,BorderLayout.WEST);
		footRightPanel.add(panButtons,BorderLayout.EAST);
		
		// Rechte Panels zusammenfügen
		tablePanelRight.add(panPathRight, BorderLayout.NORTH);
		tablePanelRight.add(scrollPaneRight, BorderLayout.CENTER);
		tablePanelRight.add(footRightPanel, BorderLayout.SOUTH);
		tablePanelRight.validate();

		// Panels zusammenbauen----------------------
		JPanel buttonPanel = new JPanel(new GridBagLayout());

		// Transfer and compare buttons form the middle column between the two tables.
		btTakeOne = new JButton(">");
		btTakeAll = new JButton(">>");
		btCompare = new JButton("< ? >");

		GridBagConstraints consButton = new GridBagConstraints();
		// A larger top inset on the first button and a larger bottom inset on the last keep the
		// button column away from the panel edges.
		consButton.insets = new Insets(20, 5, 5, 5);
		consButton.weightx = 0d;
		consButton.weighty = 0d;
		consButton.gridx = 0;
		consButton.gridy = 0;
		consButton.fill = GridBagConstraints.BOTH;
		buttonPanel.add(btTakeOne, consButton);

		consButton = new GridBagConstraints();
		consButton.insets = new Insets(5, 5, 5, 5);
		consButton.weightx = 0d;
		consButton.weighty = 0d;
		consButton.gridx = 0;
		consButton.gridy = 1;
		consButton.fill = GridBagConstraints.BOTH;
		buttonPanel.add(btTakeAll, consButton);

		consButton = new GridBagConstraints();
		consButton.insets = new Insets(5, 5, 20, 5);
		consButton.weightx = 0d;
		consButton.weighty = 0d;
		consButton.gridx = 0;
		consButton.gridy = 2;
		consButton.fill = GridBagConstraints.BOTH;
		buttonPanel.add(btCompare, consButton);

		JPanel mainPanel = new JPanel(new GridBagLayout());

		GridBagConstraints consTables = new GridBagConstraints();
		consTables.insets = new Insets(1, 1, 1, 0);
		// With weights 0.8 and 0.2, extra width is split four to one between the left and right
		// panels, while the button column keeps its preferred width.
		consTables.weightx = 0.8d;
		consTables.weighty = 1;
		consTables.gridx = 0;
		consTables.gridy = 0;
		consTables.fill = GridBagConstraints.BOTH;
		mainPanel.add(tablePanelLeft, consTables);

		consTables.insets = new Insets(1, 5, 1, 5);
		consTables.weightx = 0d;
		consTables.weighty = 1;
		consTables.gridx = 1;
		consTables.gridy = 0;
		consTables.fill = GridBagConstraints.BOTH;
		mainPanel.add(buttonPanel, consTables);

		consTables.insets = new Insets(1, 0, 1, 1);
		consTables.weightx = 0.2d;
		consTables.weighty = 1;
		consTables.gridx = 2;
		consTables.gridy = 0;
		consTables.fill = GridBagConstraints.BOTH;
		mainPanel.add(tablePanelRight, consTables);

		// Close Button
		tmpS = LocationTransform.getInstance().getLangValue(
				"LaguageParserButtClose", "Schließen");
		btClose = new JButton(tmpS);
		JPanel buttonPanelSouth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanelSouth.add(btClose);

		// Panels dem Fenster hinzufügen
		this.setLayout(new BorderLayout());
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanelSouth, BorderLayout.SOUTH);

		// All buttons share this dialog as listener; actionPerformed tells them apart by event
		// source.
		btClose.addActionListener(this);
		btPathLeft.addActionListener(this);
		btPathRight.addActionListener(this);
		btTakeOne.addActionListener(this);
		btTakeAll.addActionListener(this);
		btCompare.addActionListener(this);
		btSaveFile.addActionListener(this);
		btAddKey.addActionListener(this);
		btDelKey.addActionListener(this);

		// The language list is filled before pack() so the combo box is sized for its items.
		getLanguages(cobLangRight);
		
		pack();

		// Centers the packed dialog on the screen: for a 1920x1080 screen and an 800x600 dialog
		// the location is (560, 240).
		Dimension myD = this.getSize();

		if (myD != null)
		{
			int iWidth = (int) myD.getWidth();
			int iHeigh = (int) myD.getHeight();
			this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width
					/ 2 - iWidth / 2, Toolkit.getDefaultToolkit()
					.getScreenSize().height
					/ 2 - iHeigh / 2);
		}


		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Showing the window is part of construction; for a modal dialog this call blocks until
		// the dialog is closed, so any setup placed after it would run only then.
		this.setVisible(true);
	}

	/**
	 * Lädt den Inhalt einer Datei in die linke Quelltabelle
	 */
	private void loadSourceFile()
	{
		// The filters are created per call; their extensions are compared below to decide how the
		// chosen file is parsed.
		ExtensionFileFilter filterProp = new ExtensionFileFilter(
				"properties", "Propertie Datei");
		ExtensionFileFilter filterPropXml = new ExtensionFileFilter(
				"xml", "Propertie Datei XML");

		JFileChooser datFC;
		// Start in the working directory until a source file has been chosen once.
		if (lastOpeningPathSource.trim().isEmpty()==true)
		{
			datFC = new JFileChooser(ProgramProperties
					.getWorkingDirectory());
		}
		else
		{
			datFC = new JFileChooser(lastOpeningPathSource);
		}

		// Only the two property filters are offered, so getFileFilter() below normally returns one
		// of them.
		datFC.setAcceptAllFileFilterUsed(false);
		datFC.addChoosableFileFilter(filterPropXml);
		datFC.addChoosableFileFilter(filterProp);

		BufferedReader datIs = null;

		if (datFC.showOpenDialog(LaguageParser.this) == JFileChooser.APPROVE_OPTION)
		{
			Properties loadProp=null;
			
			String datPath = datFC.getSelectedFile().getPath();
			// The path is remembered and shown before parsing, and the field is cleared again
			// below if the load fails or finds no entries.
			this.lastOpeningPathSource = datPath;
			tfPathLeft.setText(datPath);

			try
			{
				// The parser follows the filter active in the dialog, not the chosen file's own
				// name: a file named x.xml picked while the properties filter is active is read as
				// plain text.
				if (datPath.isEmpty()==false && (datFC.getFileFilter() instanceof ExtensionFileFilter))
				{
					String szExtension = ((ExtensionFileFilter) datFC.getFileFilter()).getExtension();
					if (szExtension.equals(filterProp.getExtension()))
					{
						// Text files on the left are always decoded with the platform's default
						// charset.
						datIs = new BufferedReader(new InputStreamReader(
								new FileInputStream(datPath)));
						loadProp = new Properties();
						loadProp.load(datIs);
						datIs.close();
					}
					else if(szExtension.equals(filterPropXml.getExtension()))
					{
						loadProp=new Properties();
						// loadFromXML reads the Java properties XML format straight from the byte
						// stream.
						loadProp.loadFromXML(new FileInputStream(datPath));
					}
				}


				// A null result (no matching filter) and a file without entries are handled alike:
				// the table is reset, the path cleared and a notice shown.
				if (loadProp!=null && loadProp.isEmpty() == false)
				{
					// The count shown comes from the new model, built from the Properties object,
					// where a key repeated in the file appears only once.
					PropertyTableModel tModel = new PropertyTableModel(loadProp);
					lbEntrysValLeft.setText(String.valueOf(tModel.getRowCount()));
					
					this.leftTable.clearSelection();
					// A fresh empty compare map drops the markers of the previous file;
					// actionPerformed recomputes them right after this method returns.
					this.leftTable.setCompareVector(new HashMap<String,Integer>());
					this.leftTable.setModel(tModel);
					this.leftTable.updateUI();
				}
				else
				{
					lbEntrysValLeft.setText("");
					this.tfPathLeft.setText("");
					this.leftTable.setCompareVector(new HashMap<String,Integer>());
					// Placeholder with one blank row of two columns; as it is not a
					// PropertyTableModel, compareTable and the move methods skip this table.
					this.leftTable.setModel(new DefaultTableModel(1, 2));
					this.leftTable.updateUI();

					JOptionPane
							.showMessageDialog(
									null,

									LocationTransform
											.getInstance()
											.getLangValue(
													"LaguageParserFileEmptyMessage",
													"Die zu öffnende Datei enthielt leider keine Datensätze die angezeigt werden können."),
									LocationTransform.getInstance()
											.getLangValue(
													"LaguageParserFileEmptyFrameText",
													"Achtung"),
									JOptionPane.INFORMATION_MESSAGE);
				}
			}
			catch (IOException ex)
			{
				// A read error shows a localized message with the exception text, then resets the
				// left side as for an empty file, but with ten blank rows.
				this.showErrorPane(ex, "LaguageParserLoadMessExcep",
						"LaguageParserLoadFrameExcep");
				
				lbEntrysValLeft.setText("");
				this.tfPathLeft.setText("");
				this.leftTable.setCompareVector(new HashMap<String,Integer>());
				this.leftTable.setModel(new DefaultTableModel(10, 2));
				this.leftTable.updateUI();
			}
		}
	}

	/**
	 * Lädt den Inhalt einer Datei in die rechte Zieltabelle
	 */
	private void loadDestinationFile()
	{
		// Mirrors loadSourceFile for the right table, with its own remembered path, the UTF-16
		// option and selection of the save format.
		ExtensionFileFilter filterProp = new ExtensionFileFilter(
		"properties", "Propertie Datei");
		ExtensionFileFilter filterPropXml = new ExtensionFileFilter(
				"xml", "Propertie Datei XML");

		JFileChooser datFC;
		if (lastOpeningPathTarget.trim().isEmpty()==true)
		{
			datFC = new JFileChooser(ProgramProperties
					.getWorkingDirectory());
		}
		else
		{
			datFC = new JFileChooser(lastOpeningPathTarget);
		}
		
		datFC.setAcceptAllFileFilterUsed(false);
		datFC.addChoosableFileFilter(filterPropXml);
		datFC.addChoosableFileFilter(filterProp);

		BufferedReader datIs = null;

		if (datFC.showOpenDialog(LaguageParser.this) == JFileChooser.APPROVE_OPTION)
		{
			Properties loadProp=null;
			
			String datPath = datFC.getSelectedFile().getPath();
			this.lastOpeningPathTarget = datPath;
			tfPathRight.setText(datPath);

			try
			{
				if (datPath.isEmpty()==false && (datFC.getFileFilter() instanceof ExtensionFileFilter))
				{
					String szExtension = ((ExtensionFileFilter) datFC.getFileFilter()).getExtension();
					if (szExtension.equals(filterProp.getExtension()))
					{
						// Je nach Auswahl als UTF-16 oder mit dem Standard-Zeichensatz einlesen
						if(utf16CheckBox.isSelected()){
							// With the UTF-16 box checked the bytes are decoded as UTF-16, where a
							// byte order mark decides the byte order; otherwise the platform
							// default charset is used.
							datIs = new BufferedReader(new InputStreamReader(
								new FileInputStream(datPath), "UTF-16"));
						} else {
							datIs = new BufferedReader(new InputStreamReader(
								new FileInputStream(datPath)));
						}
						loadProp = new Properties();
						loadProp.load(datIs);
						datIs.close();
						// Selecting the matching radio button makes a later save default to the
						// format the file was loaded in; the XML branch below does the same.
						rbTextVersion.setSelected(true);
					}
					else if(szExtension.equals(filterPropXml.getExtension()))
					{
						loadProp=new Properties();
						loadProp.loadFromXML(new FileInputStream(datPath));
						rbXmlVersion.setSelected(true);
					}
				}

				if (loadProp!=null && loadProp.isEmpty() == false)
				{
					PropertyTableModel tModel = new PropertyTableModel(loadProp);
					lbEntrysValRight.setText(String.valueOf(tModel.getRowCount()));
					
					this.rightTable.clearSelection();
					// Fresh compare map so markers of the previous target file disappear until the
					// next comparison.
					this.rightTable.setCompareVector(new HashMap<String,Integer>());
					this.rightTable.setModel(tModel);
					this.rightTable.updateUI();
				}
				else
				{
					lbEntrysValRight.setText("");
					this.tfPathRight.setText("");
					this.rightTable.setCompareVector(new HashMap<String,Integer>());
					// An empty or unreadable right load installs ten blank rows and clears the
					// path.
					this.rightTable.setModel(new DefaultTableModel(10, 2));
					this.rightTable.updateUI();

					JOptionPane
							.showMessageDialog(
									null,

									LocationTransform
											.getInstance()
											.getLangValue(
													"LaguageParserFileEmptyMessage",
													"Die zu öffnende Datei enthielt leider keine Datensätze die angezeigt werden können."),
									LocationTransform.getInstance()
											.getLangValue(
													"LaguageParserFileEmptyFrameText",
													"Achtung"),
									JOptionPane.INFORMATION_MESSAGE);
				}
			}
			catch (IOException ex)
			{
				this.showErrorPane(ex, "LaguageParserLoadMessExcep",
						"LaguageParserLoadFrameExcep");
				
				lbEntrysValRight.setText("");
				this.tfPathRight.setText("");
				this.rightTable.setCompareVector(new HashMap<String,Integer>());
				this.rightTable.setModel(new DefaultTableModel(10, 2));
				this.rightTable.updateUI();
			}
		}
	}

	/**
	 * Speichert den Inhalt der Rechten Tabelle als gewünschten Dateityp (Version)
	 */
	private void saveDestinationFile()
	{
		// The locale's language and country build the suggested file name: de and DE give
		// Sprache_de_DE.properties, and a locale without a country gives Sprache_de_.properties.
		Locale tmpLocal=(Locale)this.cobLangRight.getSelectedItem();
		BufferedWriter out;
		String lang=tmpLocal.getLanguage();
		String country=tmpLocal.getCountry();
		
		//Wir bauen uns jetzt die Properies mal so zusammen;
		Properties saveProp=new Properties();
		// Entries come from the right table's vector, and any other model yields an empty vector.
		// Putting them into a Properties object keeps only the last value of a key that occurs
		// twice.
		Vector<Entry> tVec=this.rightTable.getModel() instanceof PropertyTableModel ? ((PropertyTableModel)this.rightTable.getModel()).getPropertieVector() : new Vector<Entry>();
		Iterator<Entry> tMapIt=tVec.iterator();
		while(tMapIt.hasNext())
		{
			Map.Entry tEntry=tMapIt.next();
			saveProp.setProperty((String)tEntry.getKey(), (String)tEntry.getValue());
		}

		// One branch runs, chosen by the selected radio button; actionPerformed calls this method
		// only when one of them is selected.
		if(this.rbTextVersion.isSelected())
		{

			try
			{

				ExtensionFileFilter filterProp = new ExtensionFileFilter(
				"properties", "Propertie Datei");

				JFileChooser datFC;
				if (lastOpeningPathTarget.trim().isEmpty()==true)
				{
					datFC = new JFileChooser(ProgramProperties
							.getWorkingDirectory());
				}
				else
				{
					datFC = new JFileChooser(lastOpeningPathTarget);
				}

				datFC.setAcceptAllFileFilterUsed(false);
				datFC.addChoosableFileFilter(filterProp);
				// Pre-filled file name; the user may still change the folder and the name.
				datFC.setSelectedFile(new File("Sprache_"+lang+"_"+country+".properties"));

				if (datFC.showSaveDialog(LaguageParser.this) == JFileChooser.APPROVE_OPTION)
				{
					String datPath = datFC.getSelectedFile().getPath();
					
					FileOutputStream tOut=new FileOutputStream(datPath);
					saveProp.store(tOut,"");
					
					tOut.flush();
					tOut.close();
				}
			}
			catch (Exception ex)
			{
				// Any failure, such as an unwritable path, is shown to the user and logged;
				// nothing reaches the caller.
				this.showErrorPane(ex, "LaguageParserSaveMessExcep",
						"LaguageParserSaveFrameExcep");
				ProgramProperties.getInstance().loggException("LaguageParser saveDestinationFile", ex);
			}
		}
		else if(this.rbXmlVersion.isSelected())
		{
			try
			{

				ExtensionFileFilter filterProp = new ExtensionFileFilter(
				"xml", "Propertie Datei XML");

				JFileChooser datFC;
				if (lastOpeningPathTarget.trim().isEmpty()==true)
				{
					datFC = new JFileChooser(ProgramProperties
							.getWorkingDirectory());
				}
				else
				{
					datFC = new JFileChooser(lastOpeningPathTarget);
				}

				datFC.setAcceptAllFileFilterUsed(false);
				datFC.addChoosableFileFilter(filterProp);
				datFC.setSelectedFile(new File("Sprache_"+lang+"_"+country+".xml"));

				if (datFC.showSaveDialog(LaguageParser.this) == JFileChooser.APPROVE_OPTION)
				{
					String datPath = datFC.getSelectedFile().getPath();
					FileOutputStream tOut=new FileOutputStream(datPath);
					// storeToXML writes UTF-8 and uses the locale's three-letter codes as the
					// comment, for example deu_DEU for German in Germany.
					saveProp.storeToXML(tOut, tmpLocal.getISO3Language()+"_"+tmpLocal.getISO3Country());
					
					tOut.flush();
					tOut.close();
				}
			}
			catch (Exception ex)
			{
				this.showErrorPane(ex, "LaguageParserSaveMessExcep",
						"LaguageParserSaveFrameExcep");
				ProgramProperties.getInstance().loggException("LaguageParser saveDestinationFile", ex);
			}
		}
		else if(this.rbExcelVersion.isSelected())
		{

			try
			{
				ExtensionFileFilter filterProp = new ExtensionFileFilter(
				"csv", "Excelexport");

				JFileChooser datFC;
				if (lastOpeningPathTarget.trim().isEmpty()==true)
				{
					datFC = new JFileChooser(ProgramProperties
							.getWorkingDirectory());
				}
				else
				{
					datFC = new JFileChooser(lastOpeningPathTarget);
				}

				datFC.setAcceptAllFileFilterUsed(false);
				datFC.addChoosableFileFilter(filterProp);
				datFC.setSelectedFile(new File("Sprache_"+lang+"_"+country+".csv"));

				if (datFC.showSaveDialog(LaguageParser.this) == JFileChooser.APPROVE_OPTION)
				{
					String datPath = datFC.getSelectedFile().getPath();
					// The CSV branch writes UTF-8 text directly, one entry per line in table
					// order.
					out =
						new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
								datPath),"UTF-8"));

					// The vector is read again here; the Properties object built above is not used
					// for this format, so duplicate keys are all written.
					tVec=this.rightTable.getModel() instanceof PropertyTableModel ? ((PropertyTableModel)this.rightTable.getModel()).getPropertieVector() : new Vector<Entry>();
					tMapIt=tVec.iterator();
					while(tMapIt.hasNext())
					{
						Map.Entry tEntry=tMapIt.next();
						// Each line is key, '#~#' and value, with every line feed removed from the
						// joined text and CRLF appended: key a with value x, line feed, y becomes
						// a#~#xy and then CRLF.
						out.write((((String)tEntry.getKey())+"#~#"+((String)tEntry.getValue())).replaceAll("\n", "")+"\r\n");
					}
				
					out.flush();
					out.close();
				}
			}
			catch (Exception ex)
			{
				this.showErrorPane(ex, "LaguageParserSaveMessExcep",
						"LaguageParserSaveFrameExcep");
				ProgramProperties.getInstance().loggException("LaguageParser saveDestinationFile", ex);
			}
		}
		out=null;
	}
	
	/**
	 * Vergleicht die ersten Tabelle mit der zweiten (vergleicht also in seiner richtung)
	 * @param	cTab	Die Tabelle die verglichen wird.
	 * @param	compTab	Die Tabelle mit der verglichen wird.
	 */
	private void compareTable(PropertyTable cTab,PropertyTable compTab)
	{
		// cTab needs rows and a PropertyTableModel with a non-empty vector, and compTab a
		// PropertyTableModel with a non-empty vector; otherwise cTab keeps whatever compare map it
		// had.
		if(cTab!=null && cTab.getRowCount()>0 && cTab.getModel() instanceof PropertyTableModel)
		{
			Vector<Entry> tVec1;
			tVec1=((PropertyTableModel)cTab.getModel()).getPropertieVector();
			if(tVec1!=null && tVec1.isEmpty()==false)
			{
				Vector<Entry> tVec2;
				if(compTab.getModel() instanceof PropertyTableModel)
				{
					tVec2=((PropertyTableModel)compTab.getModel()).getPropertieVector();
					if(tVec2!=null && tVec2.isEmpty()==false)
					{
						// Map from each cTab key to its code; it is stored on cTab only, which is
						// why callers run the method once per direction.
						HashMap<String,Integer> compVec=new HashMap<String,Integer>(tVec1.size());
						
						//Es gibt gültige Daten und gleich gehts los mit dem Vergleiche...
						//Nun alle Values von Tab1 verlgeichen.
						Iterator<Entry> it1=tVec1.iterator();
						while(it1.hasNext())
						{
							Map.Entry oneEntry1=it1.next();
							// Linear scan of compTab for every cTab entry, so the cost grows with
							// the product of both sizes; keys and values are compared through
							// toString().
							Iterator<Entry> it2=tVec2.iterator();
							boolean isNew=true;
							while(it2.hasNext())
							{
								Map.Entry oneEntry2=it2.next();
								if(oneEntry2.getKey().toString().equals(oneEntry1.getKey().toString()))
								{
									//Wir haben einen Key der bereits vorhanden ist.
									isNew=false;
									// Code 0 for equal values, as left a=1 against right a=1; code
									// 1 for a differing value, as left b=2 against right b=3.
									if(oneEntry2.getValue().toString().equals(oneEntry1.getValue().toString()))
									{
										compVec.put(oneEntry1.getKey().toString(), new Integer(0));
									}
									else
									{
										//Also eigentlich haben wir den gleichen Key aber mit verschiedenem Value, quasi übersetzt worden.
										compVec.put(oneEntry1.getKey().toString(), new Integer(1));
									}
									
									// Only the first entry in compTab with a matching key counts.
									break;
								}
							}
							
							// Code 2 when no key matched: with left {a=1} and right {a=1, c=4},
							// the right table's map becomes a to 0 and c to 2.
							if(isNew)
							{
								//Der Aktuelle Key von Tab1 existiert noch nicht im Vec2;
								compVec.put(oneEntry1.getKey().toString(), new Integer(2));
							}
						}
						
						//Zurücksichern des Compvec´s
						cTab.setCompareVector(compVec);
						// updateUI redraws the table so the new markers show.
						cTab.updateUI();
					}
				}
			}
		}
	}

	/**
	 * Fügt alle elemente einer Combobox hinzu.
	 * @param	cob	Die Combobox die gefüllt werden soll.
	 */
	private void getLanguages(JComboBox<Locale> cob)
	{
		// Adds the objects LocationTransform maps to indices 0 through 14, in that order; the
		// count of 15 is fixed here.
		for (int i=0;i<15;i++)
		{
			cob.addItem(LocationTransform.getInstance().getLocalMapedObject(i));
		}
	}
	
	public static void main(String[] args)
	{
		// Standalone start with no owner and the default modeless JDialog; construction itself
		// shows the window.
		new LaguageParser();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Separate if-blocks match one button each; closing disposes the dialog.
		if (e.getSource() == btClose)
			this.dispose();

		// Datei in linke Tabelle laden
		if (e.getSource() == btPathLeft)
		{
			this.loadSourceFile();
			// Comparison runs in both directions because each table carries its own map, and it
			// runs even when the file chooser was cancelled.
			this.compareTable(this.leftTable, this.rightTable);
			this.compareTable(this.rightTable, this.leftTable);
		}

		// Datei in rechte Tabelle laden
		if (e.getSource() == btPathRight)
		{
			this.loadDestinationFile();
			this.compareTable(this.leftTable, this.rightTable);
			this.compareTable(this.rightTable, this.leftTable);
		}
		
		//Erneut vergleichen um die Vergleichsmerker wieder anzuzeigen und zu aktualisieren
		if(e.getSource() == btCompare)
		{
			this.compareTable(this.leftTable, this.rightTable);
			this.compareTable(this.rightTable, this.leftTable);
		}
		
		if(e.getSource()==btSaveFile)
		{
			// saveDestinationFile writes nothing without a format, so the user is asked to pick
			// one first.
			if(this.rbTextVersion.isSelected() || this.rbXmlVersion.isSelected() || this.rbExcelVersion.isSelected())
			{
				this.saveDestinationFile();
			}
			else
			{
				JOptionPane
				.showMessageDialog(
						null,

						LocationTransform
								.getInstance()
								.getLangValue(
										"LaguageParserSelRadioMessage",
										"Bitte wählen Sie zu erst die Dateiversion aus,\nbevor Sie mit dem Speichern fortfahren."),
						LocationTransform.getInstance()
								.getLangValue(
										"LaguageParserSelRadioFrameText",
										"Fehler"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		//Transport des ausgewählten Wertes von links nach rechts
		if (e.getSource() == btTakeOne)
		{
			this.moveOneDataset();
			this.compareTable(this.leftTable, this.rightTable);
			this.compareTable(this.rightTable, this.leftTable);
		}
		
		//Transport aller Werte von links nach rechts
		if (e.getSource() == btTakeAll)
		{
			this.moveAllDatasets();
			this.compareTable(this.leftTable, this.rightTable);
			this.compareTable(this.rightTable, this.leftTable);
		}
		
		//Auswählen und anzeigen des Key_Bearbeiters zum hinzufügen eines Keys
		if (e.getSource() == btAddKey)
		{
			// A null result from the editor adds nothing and skips the comparison.
			PropEntry dataset=PropertyImput.showPropertyImput(this, true);
			if(dataset!=null)
			{
				this.addDataset(dataset);
				this.compareTable(this.leftTable, this.rightTable);
				this.compareTable(this.rightTable, this.leftTable);
			}
		}
		
		//Löscht den aktuellen Eintrag aus der rechten Tabelle
		if(e.getSource() == btDelKey)
		{
			// Markers are recomputed after the delete, since the removed key may now count as
			// missing on the left side's map.
			this.deleteDataset();
			this.compareTable(this.leftTable, this.rightTable);
			this.compareTable(this.rightTable, this.leftTable);
		}

	}
	
	/**
	 * Löscht einen Datensatz aus der Rechten-Tabelle
	 */
	private void deleteDataset()
	{
		// The selected row index is used directly as index into the model's vector.
		int i=this.rightTable.getSelectedRow();
		// With no selection (-1) nothing is removed, but the count label below is refreshed
		// anyway.
		if(i>-1 && this.rightTable.getModel() instanceof PropertyTableModel)
		{
			((PropertyTableModel)this.rightTable.getModel()).getPropertieVector().remove(i);
			((PropertyTableModel)this.rightTable.getModel()).fireTableDataChanged();
		}
			this.lbEntrysValRight.setText(String.valueOf(this.rightTable.getRowCount()));
	}

	/**
	 * Fügt einen Datensatz in die Rechte-Tabelle ein.
	 * @param	dataset	Der Datensatz der eingefügt werden soll.
	 */
	private void addDataset(PropEntry dataset)
	{
		Vector<Entry> tvec=null;
		if(this.rightTable.getModel() instanceof PropertyTableModel)
		{
			tvec=((PropertyTableModel)this.rightTable.getModel()).getPropertieVector();
					
			// Linear search for an entry with the same key; tEntry is reset to null on each miss,
			// so after the loop it is non-null only when the key exists.
			ListIterator<Entry> it=tvec.listIterator();
			Map.Entry tEntry=null;
			while(it.hasNext()){
				tEntry=it.next();
				if(tEntry.getKey().equals(dataset.getKey()))
				{
					break;
				}
				else
				{
					tEntry=null;
				}
			}
			
			
			// A duplicate key is refused with a notice; the vector stays as it was, though the
			// model is still rebuilt below because tvec is not null.
			if(tEntry!=null)
			{
						
				JOptionPane
					.showMessageDialog(
							null,

							LocationTransform
									.getInstance()
									.getLangValue(
											"LaguageParserDoubKeyMessage",
											"Achtung!\n Der Ausgewählte Schlüsselwert ist schon in der Tabelle vorhanden.\n Doppelte Schlüsselwerte sind nicht erlaubt."),
							LocationTransform.getInstance()
									.getLangValue(
											"LaguageParserDoubKeyFrameText",
											"Doppelter Schlüssel!"),
							JOptionPane.INFORMATION_MESSAGE);
			}
			else if(tvec!=null)
			{
				tvec.add(dataset);
				this.rightTable.setModel(new PropertyTableModel(tvec));
			}
		}
		else
		{
			// Without a PropertyTableModel on the right, the new entry starts a one-entry vector
			// and replaces the placeholder rows.
			tvec=new Vector<Entry>();
			tvec.add(dataset);
		}
		
		if(tvec!=null)
		{
			// Installing a new model built on the vector refreshes the right table.
			this.rightTable.setModel(new PropertyTableModel(tvec));
		}
		this.lbEntrysValRight.setText(String.valueOf(this.rightTable.getRowCount()));
	}

	/**
	 * Verschiebt alle Datensätze aus der Tabelle Links in die Tabelle Rechts
	 */
	private void moveAllDatasets()
	{
		// Needs a left PropertyTableModel with rows; otherwise nothing happens, not even a label
		// update.
		if(this.leftTable.getRowCount()>0 && this.leftTable.getModel() instanceof PropertyTableModel)
		{
			Vector<Entry> tvec=new Vector<Entry>();
			Vector<Entry> vecCopyRight=null;
			if(this.rightTable.getModel() instanceof PropertyTableModel)
			{
				vecCopyRight=((PropertyTableModel)this.rightTable.getModel()).getPropertieVector();
			}
			
			if(vecCopyRight!=null)
			{
				//Die Rechte Tabelle ist nicht leer, muss also erst nach nem Eintrag durchsucht werden
				//bevor der Datensatz hineingelegt werden kann.
				ListIterator<Entry> itLeft;
				itLeft=((PropertyTableModel)this.leftTable.getModel()).getPropertieVector().listIterator();
				// The result starts with all right entries in their order, then appends copies of
				// left entries whose key is not yet on the right; right values are never
				// overwritten, so right {a=X} and left {a=1, b=2} give {a=X, b=2}.
				tvec.addAll(vecCopyRight);
				while(itLeft.hasNext())
				{
					Map.Entry tEntryLeft=itLeft.next();
					ListIterator<Entry> itRight=vecCopyRight.listIterator();
					boolean isEquivalent=false;
					while(itRight.hasNext())
					{
						Map.Entry tEntryRight=itRight.next();
						if(tEntryLeft.getKey().toString().equals(tEntryRight.getKey().toString()))
						{
							//Gibt schon einen Wert in Rechts!
							isEquivalent=true;
							break;
						}
					}
					
					if(isEquivalent==false)
					{
						tvec.add(new PropEntry(tEntryLeft.getKey(), tEntryLeft.getValue()));
					}
				}
			}
			else
			{
				// With no usable right model the left entry objects themselves are added, so both
				// vectors then refer to the same entries and a value edited in one table shows in
				// the other.
				tvec.addAll(((PropertyTableModel)this.leftTable.getModel()).getPropertieVector());
			}
			// A new model over the new vector replaces the right table's data.
			this.rightTable.setModel(new PropertyTableModel(tvec));
			this.lbEntrysValRight.setText(String.valueOf(tvec.size()));
		}
	}

	/**
	 * Verschiebt den Aktuellen Datensatz von links nach rechts
	 */
	private void moveOneDataset()
	{
		// Reads key and value from columns 0 and 1 of the selected left row.
		int i=this.leftTable.getSelectedRow();
		if(i>-1)
		{
			String tKey;
			String tVal;
			tKey=(String)this.leftTable.getValueAt(i, 0);
			tVal=(String)this.leftTable.getValueAt(i, 1);
			
			//prüfen ob der Datensatz da ist...
			Map.Entry tEntry=null;
			Vector<Entry> tvec=null;
			if(this.rightTable.getModel() instanceof PropertyTableModel)
			{
				tvec=((PropertyTableModel)this.rightTable.getModel()).getPropertieVector();
						
				ListIterator<Entry> it=tvec.listIterator();
				while(it.hasNext()){
					tEntry=it.next();
					// The stored key is compared by equals against the String taken from the
					// table.
					if(tEntry.getKey().equals(tKey))
					{
						break;
					}
					else
					{
						tEntry=null;
					}
				}
			}

			
			if(tEntry!=null)
			{
						
				JOptionPane
					.showMessageDialog(
							null,

							LocationTransform
									.getInstance()
									.getLangValue(
											"LaguageParserDoubKeyMessage",
											"Achtung!\n Der Ausgewählte Schlüsselwert ist schon in der Tabelle vorhanden.\n Doppelte Schlüsselwerte sind nicht erlaubt."),
							LocationTransform.getInstance()
									.getLangValue(
											"LaguageParserDoubKeyFrameText",
											"Doppelter Schlüssel!"),
							JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				// The entry goes into the right vector in place, or into a new vector when the
				// right side held a placeholder, then a fresh model is installed.
				if(tvec!=null)
				{
					tvec.add(new PropEntry(tKey,tVal));
				}
				else
				{
					tvec=new Vector<Entry>();
					tvec.add(new PropEntry(tKey,tVal));
				}
				
				this.rightTable.setModel(new PropertyTableModel(tvec));
			}
		}
		else
		{
			// No row selected: the user is asked to select one in the left table.
			JOptionPane
					.showMessageDialog(
							null,

							LocationTransform
									.getInstance()
									.getLangValue(
											"LaguageParserSelLeftColMessage",
											"Bitte wählen Sie zuerst in der linken Tabelle eine Zeile aus."),
							LocationTransform.getInstance()
									.getLangValue(
											"LaguageParserSelLeftColFrameText",
											"Auswählen!"),
							JOptionPane.INFORMATION_MESSAGE);
		}
		// Count refreshed on every path, including the refused and unselected cases.
		this.lbEntrysValRight.setText(String.valueOf(this.rightTable.getRowCount()));
	}

	/**
	 * Eine Methode die eine Fehlermeldung oder Hinweis anzeigt, je nachdem welche übergeben wurden.
	 * @param ex Der Fehler der angezeigt werden soll
	 * @param mess Der lokale String für die Message
	 * @param title Der lokale String Titel der anzuzeigenden Message
	 */
	private void showErrorPane(Exception ex, String mess, String title)
	{
		// Both texts are localized lookups; mess falls back to 'Fehler!' and title to a longer
		// German warning.
		String tS = LocationTransform.getInstance().getLangValue(mess,
				"Fehler!");

		String tT = LocationTransform
				.getInstance()
				.getLangValue(title,
						"Warnung ein Fehler ist beim Verarbeiten der Daten aufgetreten !");

		// When the exception message has a line feed after its first character only its first line
		// is shown, so 'Read failed' followed by a line feed and more text shows 'Read failed';
		// otherwise the whole message is appended.
		if (ex != null
				&& ex.getMessage().indexOf("\n") > 0)
		{
			JOptionPane.showMessageDialog(null, tS + "\n\n"
					+ ex.getMessage().substring(0, ex.getMessage()
							.indexOf("\n")) + "\n\n", tT,
					JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(null, tS + "\n\n" + ex.getMessage()
					+ "\n\n", tT, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void propertyChanged(PropertyChangeEvent event)
	{
		// Only a double click (click count 2) opens the key editor with the clicked entry; both
		// tables can be edited this way.
		if(event.getSource()==this.rightTable && event.getClickCount()==2)
		{
			//Wir ändern die PropertyEntrys abhängig davon in welcher Tabelle die Änderung war.
			PropEntry tEntry=PropertyImput.showPropertyImput(this, true, event.getPropertyEntry());

			// The edited value is written into the entry with the same key; if the editor returns
			// a different key, no entry matches and nothing changes.
			if(this.rightTable.getModel() instanceof PropertyTableModel && tEntry!=null)
			{
				Vector<Entry> tVec=((PropertyTableModel)this.rightTable.getModel()).getPropertieVector();
				if(tVec!=null)
				{
					ListIterator<Entry> it=tVec.listIterator();
					Map.Entry dataSet=null;
					while(it.hasNext())
					{
						dataSet=it.next();
						if(dataSet.getKey().equals(tEntry.getKey()))
						{
							// The entry is changed in place, so the model must notify the table
							// itself afterwards.
							dataSet.setValue(tEntry.getValue());
							break;
						}
						else
						{
							dataSet=null;
						}
					}
				}
				((PropertyTableModel)this.rightTable.getModel()).fireTableDataChanged();
			}
		}
		
		if(event.getSource()==this.leftTable && event.getClickCount()==2)
		{
			//Wir ändern die PropertyEntrys abhängig davon in welcher Tabelle die Änderung war.
			PropEntry tEntry=PropertyImput.showPropertyImput(this, true, event.getPropertyEntry());

			if(this.leftTable.getModel() instanceof PropertyTableModel && tEntry!=null)
			{
				Vector<Entry> tVec=((PropertyTableModel)this.leftTable.getModel()).getPropertieVector();
				if(tVec!=null)
				{
					ListIterator<Entry> it=tVec.listIterator();
					Map.Entry dataSet=null;
					while(it.hasNext())
					{
						dataSet=it.next();
						if(dataSet.getKey().equals(tEntry.getKey()))
						{
							dataSet.setValue(tEntry.getValue());
							break;
						}
						else
						{
							dataSet=null;
						}
					}
				}
				((PropertyTableModel)this.leftTable.getModel()).fireTableDataChanged();
			}
		}
		
		//Vergleich aktualisieren
		this.compareTable(this.leftTable, this.rightTable);
		// Comparison is refreshed after every table event, single clicks included, so the markers
		// follow value edits.
		this.compareTable(this.rightTable, this.leftTable);
	}

}
