/*
 * Builds a Swing menu bar with File, Settings and Help menus, attaches one caller-supplied
 * ActionListener to every clickable entry under a fixed action-command string, and provides
 * methods that keep the language radio buttons and a few items in step with the rest of the
 * program. The constructor runs jbInit, which creates every item and hands each one with a key
 * string to the LocationTransform singleton. jbInit then nests the items, attaches the listener,
 * disables the languages the singleton reports as unavailable, and finally calls updateAllObjects
 * on it. Languages are addressed in two ways that must stay consistent. An integer index from 0
 * (German) to 16 (Croatian) is used by disableLanguageButtons, setLanguage and
 * selectRadioButton(int), and the ACTION_COMMAND_LANGUAGE_* strings are used by
 * selectRadioButton(String). All seventeen language buttons share one ButtonGroup, so selecting
 * any of them clears the previous selection.
 */
package View.LoggerControl.LCD;

import Model.Language.LocationTransform;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * The bar holds the three top-level menus, and all its state lives in the item fields below. Those
 * fields stay null until jbInit assigns them, so the public methods depend on construction having
 * got through jbInit.
 */
public class LcdMenuBar extends JMenuBar{
	
	//Menue Sub: File
	private JMenu menueDatei; //File
	private JMenuItem saveData; //Save
	private JMenuItem openData; //Open
	private JMenuItem menueDateiexit; //Exit
	
	//Menue Sub: Settings
	private JMenu menueSettings; //Settings
	/**
	 * Submenu of Settings that holds the seventeen language radio items.
	 */
	private JMenu menueSettingsSublanguage; //Language
	private JRadioButtonMenuItem menueSettingsGermanButton; // German
	private JRadioButtonMenuItem menueSettingsEnglishButton; //English
	private JRadioButtonMenuItem menueSettingsFrenchButton; // French
	private JRadioButtonMenuItem menueSettingsSpanishButton; // Spanish
	private JRadioButtonMenuItem menueSettingsItalianButton; // Italian
	private JRadioButtonMenuItem menueSettingsDanishButton; // Danish
	private JRadioButtonMenuItem menueSettingsNorwegianButton; // Norwegian
	private JRadioButtonMenuItem menueSettingsSwedishButton; // Swedish
	private JRadioButtonMenuItem menueSettingsPortugueseButton; // Portuguese
	private JRadioButtonMenuItem menueSettingsPolishButton; // Polish
	private JRadioButtonMenuItem menueSettingsRussianButton; // Russian
	private JRadioButtonMenuItem menueSettingsChineseButton; // Chinese
	private JRadioButtonMenuItem menueSettingsCzechButton; // Czech
	private JRadioButtonMenuItem menueSettingsSlovenianButton; // Slovenian
	private JRadioButtonMenuItem menueSettingsTurkishButton; // Turkish
	private JRadioButtonMenuItem menueSettingsSlovakButton; // Slovak
	private JRadioButtonMenuItem menueSettingsCroationButton; // Croatian
	/**
	 * Single-selection group for the language radio items; calling setSelected(true) on one member
	 * deselects whichever member was selected before.
	 */
	private ButtonGroup menueSettingsLaguageGroup; //Gruppiert die Sprachauswahl
	private JMenu  communication; //Communication
	private JMenuItem communicationSerially; // Serial
	
	//Menue Sub: Help
	private JMenu menu4; //Help
	private JMenuItem about; // Info
	
	// Names of the Menueactions
	public static final String ACTION_COMMAND_SAVE_DATA = "saveTableData";
	public static final String ACTION_COMMAND_OPEN_DATA = "openTableData";
	public static final String ACTION_COMMAND_EXIT = "exitAction";
	public static final String ACTION_COMMAND_SERIALL = "seriallAction";

	/**
	 * Matching in selectRadioButton(String) uses exact, case-sensitive equals, so callers must
	 * pass these values verbatim, including the lowercase first letter of the German one.
	 */
	public static final String ACTION_COMMAND_LANGUAGE_GERMAN = "languageGermanAction";
	public static final String ACTION_COMMAND_LANGUAGE_ENGLISH = "LanguageEnglishAction";
	public static final String ACTION_COMMAND_LANGUAGE_FRENCH = "LanguageFrenchAction";
	public static final String ACTION_COMMAND_LANGUAGE_SPANISH = "LanguageSpanishAction";
	public static final String ACTION_COMMAND_LANGUAGE_ITALIAN = "LanguageItalianAction";
	public static final String ACTION_COMMAND_LANGUAGE_DANISH = "LanguageDanishAction";
	public static final String ACTION_COMMAND_LANGUAGE_NORWEGIAN = "LanguageNorwegianAction";
	public static final String ACTION_COMMAND_LANGUAGE_SWEDISH = "LanguageSwedishAction";
	public static final String ACTION_COMMAND_LANGUAGE_PORTUGUESE = "LanguagePortugueseAction";
	public static final String ACTION_COMMAND_LANGUAGE_POLISH = "LanguagePolishAction";
	public static final String ACTION_COMMAND_LANGUAGE_RUSSIAN = "LanguageRussianAction";
	public static final String ACTION_COMMAND_LANGUAGE_CHINESE = "LanguageChineseAction";
	public static final String ACTION_COMMAND_LANGUAGE_CZECH = "LanguageCzechAction";
	public static final String ACTION_COMMAND_LANGUAGE_SLOVENIAN = "LanguageSlovenianAction";
	public static final String ACTION_COMMAND_LANGUAGE_TURKISH = "LanguageTurkishAction";
	public static final String ACTION_COMMAND_LANGUAGE_SLOVAK = "LanguageSlovakAction";
	public static final String ACTION_COMMAND_LANGUAGE_CROATIAN = "LanguageCroatianAction";


	/**
	 * Command set on the Info item of the Help menu.
	 */
	public static final String ACTION_COMMAND_HELP_ABOUT = "abboutTheProgramm";
	
	
	/**
	 * Initialisiere den MenueBar. Ist der Listener null, werden keine Actions
	 * an die Menueeintraege gebunden.
	 * 
	 * @param actionListener
	 */
	public LcdMenuBar (ActionListener actionListener){
		// Any exception thrown inside jbInit is printed and swallowed, so the constructor still
		// returns normally. Every field that jbInit had not reached by then stays null.
		try {
			jbInit (actionListener);

		} catch (Exception e) {
			e.printStackTrace();

		}
	} // Constructor
	
	
	/**
	 * Erstelle das Menu.
	 * 
	 * @param actionListener, der Listener der aufgerufen wird, wenn an der
	 * jewailigen Stelle im Menu-Widget draufge klickt wird.
	 * @throws Exception
	 */
	private void jbInit(ActionListener actionListener) throws Exception {
		// Hole den ClassLoader, damit die Icons als Ressource geladen werden koennen
		ClassLoader loader = this.getClass().getClassLoader();
		
		//Menue: File
		menueDatei = new JMenu();
		// jbInit works in fixed phases: create and register every item, group the language
		// buttons, build the menu tree, attach the listener, then disable unavailable languages
		// and call updateAllObjects. Each phase uses fields set by earlier phases, so a new item
		// must be created before it is grouped, added or wired. Most items get no text of their
		// own here; each is passed together with a key string to the LocationTransform singleton
		// instead.
		LocationTransform.getInstance().addItem((menueDatei), "Datei");
		
		//Unter-Menue: Open
		openData = new JMenuItem();
		// Icons are looked up through the class loader, so each path is relative to the classpath
		// root and has no leading slash.
		openData.setIcon(new ImageIcon(loader.getResource("images/GuiLcd/Open.png")) );
		// Accelerators are Ctrl+O for Open, Ctrl+S for Save and Ctrl+E for Exit. A Swing menu
		// accelerator activates the item like a click, so the listener receives the same action
		// command set further down.
		openData.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		LocationTransform.getInstance().addItem(openData, "OeffnenAzLight");
		
		//Unter-Menue: Save
		saveData = new JMenuItem();
		saveData.setIcon(new ImageIcon(loader.getResource("images/GuiLcd/Save.png")) );
		saveData.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		LocationTransform.getInstance().addItem(saveData, "SpeichernAzLight");
		
		//Unter-Menue: Exit
		menueDateiexit = new JMenuItem();
		menueDateiexit.setIcon(new ImageIcon(loader.getResource("images/GuiLcd/Close.png")) );
		menueDateiexit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
		LocationTransform.getInstance().addItem(menueDateiexit, "Beenden");
		
		//Menue: Settings
		menueSettings = new JMenu();
		// Settings contains two submenus, Language and Communication, instead of direct items.
		LocationTransform.getInstance().addItem(menueSettings, "Einstellungen");

		//Unter-Menue: Language
		menueSettingsSublanguage = new JMenu();
		LocationTransform.getInstance().addItem(menueSettingsSublanguage, "Sprache");

		//Unter-Unter-Menue: German
		menueSettingsGermanButton = new JRadioButtonMenuItem();
		menueSettingsGermanButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/de.gif")));
		LocationTransform.getInstance().addItem(menueSettingsGermanButton, "Deutsch");
		
		//Unter-Unter-Menue: English
		menueSettingsEnglishButton = new JRadioButtonMenuItem();
		menueSettingsEnglishButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/gb.gif")));
		LocationTransform.getInstance().addItem(menueSettingsEnglishButton, "Englisch");
		
		//Unter-Unter-Menue: French
		menueSettingsFrenchButton = new JRadioButtonMenuItem();
		menueSettingsFrenchButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/fr.gif")));
		LocationTransform.getInstance().addItem(menueSettingsFrenchButton, "Franzoesisch");
		
		//Unter-Unter-Menue: Spanish
		menueSettingsSpanishButton = new JRadioButtonMenuItem();
		menueSettingsSpanishButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/es.gif")));
		LocationTransform.getInstance().addItem(menueSettingsSpanishButton, "Spanisch");
		
		//Unter-Unter-Menue: Italian
		menueSettingsItalianButton = new JRadioButtonMenuItem();
		menueSettingsItalianButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/it.gif")));
		LocationTransform.getInstance().addItem(menueSettingsItalianButton, "Italienisch");
		
		//Unter-Unter-Menue: Danish
		menueSettingsDanishButton = new JRadioButtonMenuItem();
		menueSettingsDanishButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/dk.gif")));
		LocationTransform.getInstance().addItem(menueSettingsDanishButton, "Daenisch");
		
		//Unter-Unter-Menue: Norwegian
		menueSettingsNorwegianButton = new JRadioButtonMenuItem();
		menueSettingsNorwegianButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/no.gif")));
		LocationTransform.getInstance().addItem(menueSettingsNorwegianButton, "Norwegisch");
		
		//Unter-Unter-Menue: Swedish
		menueSettingsSwedishButton = new JRadioButtonMenuItem();
		menueSettingsSwedishButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/se.gif")));
		LocationTransform.getInstance().addItem(menueSettingsSwedishButton, "Schwedisch");
		
		//Unter-Unter-Menue: Portuguese
		menueSettingsPortugueseButton = new JRadioButtonMenuItem();
		menueSettingsPortugueseButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/pt.gif")));
		LocationTransform.getInstance().addItem(menueSettingsPortugueseButton, "Portugisisch");
		
		//Unter-Unter-Menue: Polish
		menueSettingsPolishButton = new JRadioButtonMenuItem();
		menueSettingsPolishButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/pl.gif")));
		LocationTransform.getInstance().addItem(menueSettingsPolishButton, "Polnisch");
		
		//Unter-Unter-Menue: Russian
		menueSettingsRussianButton = new JRadioButtonMenuItem();
		menueSettingsRussianButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/ru.gif")));
		LocationTransform.getInstance().addItem(menueSettingsRussianButton, "Russisch");
		
		//Unter-Unter-Menue: Chinese
		menueSettingsChineseButton = new JRadioButtonMenuItem();
		menueSettingsChineseButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/cn.gif")));
		LocationTransform.getInstance().addItem(menueSettingsChineseButton, "Chinesisch");
		
		//Unter-Unter-Menue: Czech
		menueSettingsCzechButton = new JRadioButtonMenuItem();
		menueSettingsCzechButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/cz.gif")));
		LocationTransform.getInstance().addItem(menueSettingsCzechButton, "Czech");
		
		//Unter-Unter-Menue: Slovenian
		menueSettingsSlovenianButton = new JRadioButtonMenuItem();
		menueSettingsSlovenianButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/si.gif")));
		LocationTransform.getInstance().addItem(menueSettingsSlovenianButton, "Slovenian");
		
		//Unter-Unter-Menue: Turkish
		menueSettingsTurkishButton = new JRadioButtonMenuItem();
		menueSettingsTurkishButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/tr.gif")));
		LocationTransform.getInstance().addItem(menueSettingsTurkishButton, "Turkish");
		
		//Unter-Unter-Menue: Slovak
		menueSettingsSlovakButton = new JRadioButtonMenuItem();
		menueSettingsSlovakButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/sk.gif")));
		LocationTransform.getInstance().addItem(menueSettingsSlovakButton, "Menue_Settings_Sub_Lang_Slovak");
		
		//Unter-Unter-Menue: Croatian
		menueSettingsCroationButton = new JRadioButtonMenuItem();
		menueSettingsCroationButton.setIcon(new ImageIcon(loader.getResource("images/Flaggen/hr.gif")));
		LocationTransform.getInstance().addItem(menueSettingsCroationButton, "Menue_Settings_Sub_Lang_Croatian");


		//Fuege die RadioButtons zu einer Radiobutton-Gruppe hinzu
		menueSettingsLaguageGroup = new ButtonGroup();
		// Group order here, and menu order further down, is German, English, French, Italian,
		// Spanish, Portuguese, Swedish, Norwegian, Danish, Polish, then Russian through Croatian.
		// This differs from the index order used by the switch statements (Spanish is 3, Italian
		// 4, Danish 5, Portuguese 8). An index therefore comes only from those switches, never
		// from a position in the group or the menu.
		menueSettingsLaguageGroup.add(menueSettingsGermanButton);
		menueSettingsLaguageGroup.add(menueSettingsEnglishButton);
		menueSettingsLaguageGroup.add(menueSettingsFrenchButton);
		menueSettingsLaguageGroup.add(menueSettingsItalianButton);
		menueSettingsLaguageGroup.add(menueSettingsSpanishButton);
		menueSettingsLaguageGroup.add(menueSettingsPortugueseButton);
		menueSettingsLaguageGroup.add(menueSettingsSwedishButton);
		menueSettingsLaguageGroup.add(menueSettingsNorwegianButton);
		menueSettingsLaguageGroup.add(menueSettingsDanishButton);
		menueSettingsLaguageGroup.add(menueSettingsPolishButton);
		menueSettingsLaguageGroup.add(menueSettingsRussianButton);
		menueSettingsLaguageGroup.add(menueSettingsChineseButton);
		menueSettingsLaguageGroup.add(menueSettingsCzechButton);
		menueSettingsLaguageGroup.add(menueSettingsSlovenianButton);
		menueSettingsLaguageGroup.add(menueSettingsTurkishButton);
		menueSettingsLaguageGroup.add(menueSettingsSlovakButton);
		menueSettingsLaguageGroup.add(menueSettingsCroationButton);


		//Unter Menue: Communication
		communication = new JMenu();
		LocationTransform.getInstance().addItem(communication, "Kommunikation");

		//Unter-Unter Menue: Serial Communication
		communicationSerially = new JMenuItem();
		LocationTransform.getInstance().addItem(communicationSerially, "Seriell");

		//Fuege folgende Komponenten dem Menueunterpunkt Datei (File) hinzu
		menueDatei.add(openData);
		menueDatei.add(saveData);
		menueDatei.add(new JSeparator());
		menueDatei.add(menueDateiexit);

		//Fuege folgende Komponenten dem Menueunterpunkt Settings hinzu
		menueSettings.add(menueSettingsSublanguage);
		// Füge die Sub-Menueitems für die Sprachauswahl hinzu
		menueSettingsSublanguage.add(menueSettingsGermanButton);	
		// Language items are added in the same sequence as the group above; if the visible list is
		// reordered, the group sequence is best kept in step with it.
		menueSettingsSublanguage.add(menueSettingsEnglishButton);
		menueSettingsSublanguage.add(menueSettingsFrenchButton);
		menueSettingsSublanguage.add(menueSettingsItalianButton);
		menueSettingsSublanguage.add(menueSettingsSpanishButton);
		menueSettingsSublanguage.add(menueSettingsPortugueseButton);
		menueSettingsSublanguage.add(menueSettingsSwedishButton);
		menueSettingsSublanguage.add(menueSettingsNorwegianButton);
		menueSettingsSublanguage.add(menueSettingsDanishButton);
		menueSettingsSublanguage.add(menueSettingsPolishButton);
		menueSettingsSublanguage.add(menueSettingsRussianButton);
		menueSettingsSublanguage.add(menueSettingsChineseButton); 
		menueSettingsSublanguage.add(menueSettingsCzechButton);
		menueSettingsSublanguage.add(menueSettingsSlovenianButton);
		menueSettingsSublanguage.add(menueSettingsTurkishButton);
		menueSettingsSublanguage.add(menueSettingsSlovakButton);
		menueSettingsSublanguage.add(menueSettingsCroationButton);


		// Füge die Sub-Menueitems für Kommunikation hinzu
		menueSettings.add(communication);
		// Communication is placed below Language inside Settings and holds only the Serial item.
		communication.add(communicationSerially);

		//Unter Menue: Help
		menu4 = new JMenu("Hilfe");
		// Unlike the other entries, Help and Info are created with initial text in their
		// constructors before they are registered with a key.
		LocationTransform.getInstance().addItem(menu4, "HilfeMenueItem");

		//Unter-Unter Menue: Info
		about = new JMenuItem("Info");
		LocationTransform.getInstance().addItem(about, "AboutMenueItem");

		//Fuege folgende Komponenten dem Menueunterpunkt Help hinzu
		menu4.add(about);

		//Fuege alle zusammen
		this.add(menueDatei);
		// Top-level order on the bar is File, Settings, Help, following the add order.
		this.add(menueSettings);
		this.add(menu4);

		//Registriere den Listener und setze die jewailigen Action-Commands
		if(actionListener != null){
			// Listener and commands are set only when a listener was given. With null, no listener
			// from this class is attached and no explicit command is set. Every item receives the
			// same listener instance, so that listener has to branch on the action command to know
			// which entry fired.
			openData.addActionListener(actionListener);
			openData.setActionCommand(ACTION_COMMAND_OPEN_DATA);
			saveData.addActionListener(actionListener);	
			saveData.setActionCommand(ACTION_COMMAND_SAVE_DATA);
			menueDateiexit.addActionListener(actionListener);	
			menueDateiexit.setActionCommand(ACTION_COMMAND_EXIT);
			communicationSerially.addActionListener(actionListener);	
			communicationSerially.setActionCommand(ACTION_COMMAND_SERIALL);
			menueSettingsGermanButton.addActionListener(actionListener);	
			menueSettingsGermanButton.setActionCommand(ACTION_COMMAND_LANGUAGE_GERMAN);
			menueSettingsEnglishButton.addActionListener(actionListener);	
			menueSettingsEnglishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_ENGLISH);
			menueSettingsFrenchButton.addActionListener(actionListener);	
			menueSettingsFrenchButton.setActionCommand(ACTION_COMMAND_LANGUAGE_FRENCH);
			menueSettingsItalianButton.addActionListener(actionListener);	
			menueSettingsItalianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_ITALIAN);
			menueSettingsSpanishButton.addActionListener(actionListener);	
			menueSettingsSpanishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SPANISH);
			menueSettingsPortugueseButton.addActionListener(actionListener);	
			menueSettingsPortugueseButton.setActionCommand(ACTION_COMMAND_LANGUAGE_PORTUGUESE);
			menueSettingsNorwegianButton.addActionListener(actionListener);	
			menueSettingsNorwegianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_NORWEGIAN);
			menueSettingsSwedishButton.addActionListener(actionListener);	
			menueSettingsSwedishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SWEDISH);
			menueSettingsDanishButton.addActionListener(actionListener);	
			menueSettingsDanishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_DANISH);
			menueSettingsPolishButton.addActionListener(actionListener);	
			menueSettingsPolishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_POLISH);
			menueSettingsRussianButton.addActionListener(actionListener);	
			menueSettingsRussianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_RUSSIAN);
			menueSettingsChineseButton.addActionListener(actionListener);	
			menueSettingsChineseButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CHINESE);
			menueSettingsCzechButton.addActionListener(actionListener);	
			menueSettingsCzechButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CZECH);
			menueSettingsSlovenianButton.addActionListener(actionListener);	
			menueSettingsSlovenianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SLOVENIAN);
			menueSettingsTurkishButton.addActionListener(actionListener);	
			menueSettingsTurkishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_TURKISH);
			menueSettingsSlovakButton.addActionListener(actionListener);	
			menueSettingsSlovakButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SLOVAK);
			menueSettingsCroationButton.addActionListener(actionListener);	
			menueSettingsCroationButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CROATIAN);
			// About is wired last. The top-level menus and the Language and Communication submenus
			// receive no listener; only the eighteen leaf items listed here do (four plain
			// entries, seventeen languages minus none, plus Info).
			about.addActionListener(actionListener);	
			about.setActionCommand(ACTION_COMMAND_HELP_ABOUT);
		}

		// Availability is checked only after every language button exists, because
		// disableLanguageButtons dereferences those fields. Buttons reported as available keep the
		// enabled state they were created with.
		this.chekAvailableLanguage();
		// updateAllObjects is called once, after every item has gone through addItem above.
		LocationTransform.getInstance().updateAllObjects();
		this.setVisible(true);
	} // jbInit

	
	/**
	 * Loop durch alle vorhandenen Locals und check diese
	 */
	private void chekAvailableLanguage(){
		// Each map entry pairs a language index with an availability flag. HashMap iteration order
		// does not matter, because each key touches only its own button. For example, a map
		// {0=true, 3=false} leaves German enabled and disables Spanish. This pass can only disable
		// buttons; nothing here re-enables a button, and it runs once, from jbInit.
		HashMap<Integer, Boolean> languages = 
			LocationTransform.getInstance().getAvailableLocals();
		//Loop durch die Locals
		for(Iterator<Integer> iterator = languages.keySet().iterator();
				iterator.hasNext();){
			// Der Index im Array, 0 = Deutsch, 1 = Englisch
			Integer index = iterator.next();
			// True Lokal ist verfuegbar und soll nicht deaktiviert werden
			Boolean available = languages.get(index);
			// Pruefe den Knopf und deaktiviere diesen wenns vereindbar nicht vorhanden ist
			disableLanguageButtons(index, available);	
		}
	}

	/**
	 * Pruefe den Index und setzte die jewailte Menue auf enabled/disabled
	 * @param index
	 * @param available
	 */
	private void disableLanguageButtons(int index, boolean available){
		// Indices 0 to 16 follow the same language order as setLanguage and
		// selectRadioButton(int). Index 17 or a negative index reaches the default branch and
		// changes nothing. A true flag also changes nothing, so "available" means "leave as it is"
		// rather than "enable".
		switch(index){
		case 0: 
			if(!available) menueSettingsGermanButton.setEnabled(false);
			break;
		case 1:
			if(!available) menueSettingsEnglishButton.setEnabled(false);
			break;
		case 2:
			if(!available) menueSettingsFrenchButton.setEnabled(false);
			break;
		case 3:
			if(!available) menueSettingsSpanishButton.setEnabled(false);
			break;
		case 4:
			if(!available) menueSettingsItalianButton.setEnabled(false);
			break;
		case 5:
			if(!available) menueSettingsDanishButton.setEnabled(false);
			break;
		case 6:
			if(!available) menueSettingsNorwegianButton.setEnabled(false);
			break;
		case 7:
			if(!available) menueSettingsSwedishButton.setEnabled(false);
			break;
		case 8:
			if(!available) menueSettingsPortugueseButton.setEnabled(false);
			break;
		case 9:
			if(!available) menueSettingsPolishButton.setEnabled(false);
			break;
		case 10:
			if(!available) menueSettingsRussianButton.setEnabled(false);
			break;
		case 11:
			if(!available) menueSettingsChineseButton.setEnabled(false);
			break;
		case 12:
			if(!available) menueSettingsCzechButton.setEnabled(false);
			break;
		case 13:
			if(!available) menueSettingsSlovenianButton.setEnabled(false);
			break;
		case 14:
			if(!available) menueSettingsTurkishButton.setEnabled(false);
			break;
		case 15:
			if(!available) menueSettingsSlovakButton.setEnabled(false);
			break;
		case 16:
			if(!available) menueSettingsCroationButton.setEnabled(false);
			break;
		default: // do nothing
			
		}
	}

	/**
	 * Setze die uebergebene Sprache in der GUI und im LocationTransform.
	 * Unbekannte Indizes werden auf Deutsch gesetzt.
	 * @param language
	 */
	public void setLanguage(int language){
		//Setze die Sprache im Controller
		switch(language){
		// Each case selects the radio item and passes the same index to setCurrentLocal, so the
		// menu and LocationTransform agree. The ButtonGroup deselects the previous language.
		// setSelected does not fire the item's ActionListener, so calling this does not loop back
		// through the listener. It also ignores the enabled state, so a language disabled by
		// disableLanguageButtons can still be selected this way.
		case 0: // Deutsch
			this.menueSettingsGermanButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 1: // Englisch
			this.menueSettingsEnglishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 2: // Franzoesisch
			this.menueSettingsFrenchButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 3: // Spanisch
			this.menueSettingsSpanishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 4: // Italienisch
			this.menueSettingsItalianButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 5: // Daenisch
			this.menueSettingsDanishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 6: // Norwegisch
			this.menueSettingsNorwegianButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 7: // Schwedisch
			this.menueSettingsSwedishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 8: // Portugiesisch
			this.menueSettingsPortugueseButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 9: // Polnisch
			this.menueSettingsPolishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 10: // Russisch
			this.menueSettingsRussianButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 11: // Chinesisch
			this.menueSettingsChineseButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 12: // Czesch
			this.menueSettingsCzechButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break; 
		case 13: // Slowenisch
			this.menueSettingsSlovenianButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 14: // Turkisch
			this.menueSettingsTurkishButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 15: // Slovakisch
			this.menueSettingsSlovakButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		case 16: // Kroatisch
			this.menueSettingsCroationButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(language);
			break;
		// Any index outside 0 to 16, for example 17 or -1, falls back to German. In that case 0 is
		// passed to setCurrentLocal instead of the given value, so LocationTransform never
		// receives an out-of-range index from here.
		default: // Deutsch
			this.menueSettingsGermanButton.setSelected(true);
			LocationTransform.getInstance().setCurrentLocal(0);
		}
	} // setLanguage
	
	
	/**
	 * Ändere den Zustand eines Menuelements auf enable oder disable.
	 * @param actionComand
	 * @param enable
	 */
	public void setEnableMenueItem (String actionComand, boolean enable){
		// Only the Exit, Serial, Save and Open commands are recognised; the language commands, the
		// about command and any other string change nothing. The comparison is against the
		// constants, not the items' own commands, so it works even when the bar was built without
		// a listener. A null argument throws NullPointerException at the first equals call.
		if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_EXIT))
			menueDateiexit.setEnabled(enable);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_SERIALL))
			communicationSerially.setEnabled(enable);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_SAVE_DATA))
			saveData.setEnabled(enable);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_OPEN_DATA))
			openData.setEnabled(enable);
	} // setEnableMenueItem
	
	/**
	 * Wenn ein menueItem angeklickt wurde, so soll der RadioButton auf selected
	 * gesetzt werden.
	 * 
	 * @param actionComand
	 */
	public void selectRadioButton(String actionComand){
		// This method changes only the radio selection from a command string; unlike setLanguage,
		// it does not call LocationTransform. Matching is exact, so any unlisted string ends in
		// the final else and selects German. That includes non-language commands such as
		// ACTION_COMMAND_EXIT, and case variants such as "languageEnglishAction" with a lowercase
		// l. A null argument throws NullPointerException.
		if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_GERMAN))
			menueSettingsGermanButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_ENGLISH))
			menueSettingsEnglishButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_DANISH))
			menueSettingsDanishButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_FRENCH))
			menueSettingsFrenchButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_ITALIAN))
			menueSettingsItalianButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_NORWEGIAN))
			menueSettingsNorwegianButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_POLISH))
			menueSettingsPolishButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_PORTUGUESE))
			menueSettingsPortugueseButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_SPANISH))
			menueSettingsSpanishButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_SWEDISH))
			menueSettingsSwedishButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_RUSSIAN))
			menueSettingsRussianButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_CHINESE))
			menueSettingsChineseButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_CZECH))
			menueSettingsCzechButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_SLOVENIAN))
			menueSettingsSlovenianButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_TURKISH))
			menueSettingsTurkishButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_SLOVAK))
			menueSettingsSlovakButton.setSelected(true);
		else if(actionComand.equals(LcdMenuBar.ACTION_COMMAND_LANGUAGE_CROATIAN))
			menueSettingsCroationButton.setSelected(true);	
		else menueSettingsGermanButton.setSelected(true);
	}

	/**
	 * Setze den RadioButton der Sprache mit dem uebergebenen Index auf selected.
	 * Unbekannte Indizes waehlen Deutsch.
	 * @param index
	 */
	public void selectRadioButton(int index){
		// This method selects by index in the same order as setLanguage but leaves
		// LocationTransform untouched; setLanguage is the method that changes both the selection
		// and the current locale.
		switch(index){
		case 0:
			menueSettingsGermanButton.setSelected(true);
			break;
		case 1:
			menueSettingsEnglishButton.setSelected(true);
			break;
		case 2:
			menueSettingsFrenchButton.setSelected(true);
			break;
		case 3:
			menueSettingsSpanishButton.setSelected(true);
			break;
		case 4:
			menueSettingsItalianButton.setSelected(true);
			break;
		case 5:
			menueSettingsDanishButton.setSelected(true);
			break;
		case 6:
			menueSettingsNorwegianButton.setSelected(true);
			break;
		case 7:
			menueSettingsSwedishButton.setSelected(true);
			break;
		case 8:
			menueSettingsPortugueseButton.setSelected(true);
			break;
		case 9:
			menueSettingsPolishButton.setSelected(true);
			break;
		case 10:
			menueSettingsRussianButton.setSelected(true);
			break;
		case 11:
			menueSettingsChineseButton.setSelected(true);
			break;
		case 12:
			menueSettingsCzechButton.setSelected(true);
			break;
		case 13:
			menueSettingsSlovenianButton.setSelected(true);
			break;
		case 14:
			menueSettingsTurkishButton.setSelected(true);
			break;
		case 15:
			menueSettingsSlovakButton.setSelected(true);
			break;
		case 16:
			menueSettingsCroationButton.setSelected(true);
			break;
		// Out-of-range indices select German, the same fallback used by setLanguage and
		// selectRadioButton(String).
		default:
			menueSettingsGermanButton.setSelected(true);
		}
	}
	
} // LcdMenuBar
