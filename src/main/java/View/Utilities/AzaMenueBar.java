/*
 * Builds the application's Swing menu bar with four menus: project file actions, settings, extras
 * and help. The constructor runs jbInit, which creates the items and hands each one with a text
 * key to the LocationTransform singleton. jbInit then assembles the menus and wires every item to
 * one shared ActionListener through the ACTION_COMMAND_* strings. Last, it disables unavailable
 * languages, fills the recent-project slots and asks LocationTransform to update all registered
 * objects. Language buttons are addressed by an index from 0 (German) to 16 (Croatian), and that
 * index is what this class passes to LocationTransform. The public setters tolerate fields that
 * stayed null when the build failed early.
 */
package View.Utilities;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class AzaMenueBar extends JMenuBar 
{
  // Action Commands for Project:
  public static final String ACTION_COMMAND_NEW_PROJECT = "createNewProject";
  /**
   * The shared listener tells the items apart only by these command strings, so each value must
   * stay unique across the class; jbInit assigns them, and setWorkeSpaceView compares its argument
   * against the workspace pair.
   */
  public static final String ACTION_COMMAND_OPEN_PROJECT = "openProject";
  public static final String ACTION_COMMAND_CLOSE_PROJECT = "closeProject";
  public static final String ACTION_COMMAND_DELETE_PROJECT = "deleteProject";
  
  // Action Commands for Logger
  public static final String ACTION_COMMAND_START_LOGGER_RECEIVING = "startLoggerReceiving";
  
  public static final String ACTION_COMMAND_CLOSE_PROGRAMM = "closeProgramm";
  
  //Action Commands for Local:
  public static final String ACTION_COMMAND_LANGUAGE_GERMAN = "languageGermanAction";
  /**
   * Each language command belongs to the radio button with the matching index in setLanguage; a
   * listener should compare against these constants rather than retyped text, since their spelling
   * and letter case are not uniform.
   */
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
  
  // Action Command for Workspace View
  public static final String ACTION_COMMAND_WORKSPACE_VIEW_1 = "WORKSPACE_VIEW_1";
  /**
   * Besides tagging wspView1 and wspView2, these two values are the only inputs setWorkeSpaceView
   * acts on.
   */
  public static final String ACTION_COMMAND_WORKSPACE_VIEW_2 = "WORKSPACE_VIEW_2";
  
  //Action Commands for Kommunication:
  public static final String ACTION_COMMAND_KOMMUNICATION_SERIAL = "serialCommunication";
  public static final String ACTION_COMMAND_OPEN_DATABASE = "openDatabase";
  
  //Action Commands for the Extras
  public static final String ACTION_COMMAND_CLEAR_TRASH = "clearTrash";
  public static final String ACTION_COMMAND_REDUCE_DATABASE = "reduceDatabase";
  
  //Action Commands for Help:
  public static final String ACTION_COMMAND_HELP_ABOUT = "abboutTheProgramm";
  
  //Action Command for the last opening Paths
  public static final String ACTION_COMMAND_LAST_OPEN_PATH_1 = "lastOpenPathOne";
  /**
   * Five fixed slots, one per entry of the array from getLastProjectOpeningNames: slot n carries
   * command n and shows array element n-1.
   */
  public static final String ACTION_COMMAND_LAST_OPEN_PATH_2 = "lastOpenPathTwo";
  public static final String ACTION_COMMAND_LAST_OPEN_PATH_3 = "lastOpenPathThree";
  public static final String ACTION_COMMAND_LAST_OPEN_PATH_4 = "lastOpenPathFour";
  public static final String ACTION_COMMAND_LAST_OPEN_PATH_5 = "lastOpenPathFive";
  
// ***********************************************MENUEITEMS PROJECT******************************************************
//  ***************Datei Menue:
  private JMenu menu1;
  private JMenuItem newProject;
  private JMenuItem openProject;
  private JMenuItem closeProject;
  private JMenuItem deleteProject;
  
  /**
   * Submenu holding the five recent-project items; setEnabledLastOpenProjectsMenueItem toggles the
   * whole submenu at once.
   */
  private JMenu lastOpenProjects;
  /**
   * These start with placeholder labels "1: " to "5: "; checkTheLastOpeningPaths later replaces
   * the text or hides the item.
   */
  private JMenuItem lastOpeningPathOne;
  private JMenuItem lastOpeningPathTwo;
  private JMenuItem lastOpeningPathThree;
  private JMenuItem lastOpeningPathFour;
  private JMenuItem lastOpeningPathFive;
  
  // Start Logger Receiver
  private JMenuItem startLoggerReader;
  
  private JMenuItem exit;
  
// ***************Einstellungen Menue:
  private JMenu menu2;
  
  private JMenu sublanguage;
  /**
   * Keeps at most one language button selected, so selecting one in setLanguage clears the
   * previous choice.
   */
  private ButtonGroup laguageGroup;
  private JRadioButtonMenuItem germanButton;
  private JRadioButtonMenuItem englishButton;
  private JRadioButtonMenuItem frenchButton;
  private JRadioButtonMenuItem spanishButton;
  private JRadioButtonMenuItem italianButton;
  private JRadioButtonMenuItem danishButton;
  private JRadioButtonMenuItem norwegianButton;
  private JRadioButtonMenuItem swedishButton;
  private JRadioButtonMenuItem portugueseButton;
  private JRadioButtonMenuItem polishButton;
  private JRadioButtonMenuItem russianButton;
  private JRadioButtonMenuItem chineseButton;
  private JRadioButtonMenuItem czechButton;
  private JRadioButtonMenuItem slovenianButton;
  private JRadioButtonMenuItem turkishButton;
  private JRadioButtonMenuItem slovakButton;
  private JRadioButtonMenuItem croationButton;
    
  /**
   * Settings submenu with two mutually exclusive workspace views; radio items start unselected, so
   * no view is marked until setWorkeSpaceView or a click picks one.
   */
  private JMenu workspaceView; 
  private ButtonGroup workspaceViewButtonGroup;
  private JRadioButtonMenuItem wspView1;
  private JRadioButtonMenuItem wspView2;
  
  /**
   * Settings submenu that holds only the serial item; the database item sits outside it, directly
   * in Settings after a separator.
   */
  private JMenu communication;
  private JMenuItem serially;
  private JMenuItem database;
  
  // ***************Extras Menue
  private JMenu menu3;
  
  private JMenuItem clearTrash;
  /**
   * Sends ACTION_COMMAND_REDUCE_DATABASE, not a clear command, and starts disabled.
   */
  private JMenuItem clearDatabase;
  
// ***************Hilfe Menue
  private JMenu menu4;
  
  private JMenuItem about;
  
  /**
 * Constructor 
 */
  public AzaMenueBar(ActionListener actionListener)
 {
  try
  {
    // An exception thrown anywhere while building does not escape the constructor. The bar may
    // then be only partly assembled, which is why the public setters check their fields for null.
    jbInit(actionListener);
  }
  catch(Exception ex)
  {
    // Logs through the ProgramProperties singleton with the class and method name as context;
    // nothing is rethrown.
    ProgramProperties.getInstance().loggException("AzaMenueBar" +
                                                  " AzaMenueBar Methode", ex);
  } 
}
  
  
  
//**************************************** Getter/Setter/Checker *****************************************************************************
  private void chekAvailableLanguage()
  {
    // Reads the availability map on each call; keys are language indexes and values say whether
    // that language can be used.
    HashMap<Integer, Boolean> tempLangMap = LocationTransform.getInstance().getAvailableLocals();
    for(Integer index : tempLangMap.keySet())
    {
      Boolean isAvailable = tempLangMap.get(index);
      // Only false entries have an effect. A button is disabled and never re-enabled anywhere in
      // this class, so a language that becomes available later stays greyed out on this bar.
      disableLanguageButtons(index, isAvailable);
    }
  }
  
  /**
   * Translates one availability entry into its button; the caller's Boolean is unboxed into
   * isAvailable.
   */
  private void disableLanguageButtons(int langIndex, boolean isAvailable)
  {
    // This mapping must match setLanguage: 0 German, 1 English, 2 French, 3 Spanish, 4 Italian, 5
    // Danish, 6 Norwegian, 7 Swedish, 8 Portuguese, 9 Polish, 10 Russian, 11 Chinese, 12 Czech, 13
    // Slovenian, 14 Turkish, 15 Slovak, 16 Croatian.
    switch(langIndex)
    {
    case 0:
      
      // Example: a map entry 2 -> false disables frenchButton; 2 -> true leaves the button as it
      // was.
      if(!isAvailable)
        germanButton.setEnabled(false);
      
      break;
      
    case 1:
      
      if(!isAvailable)
        englishButton.setEnabled(false);
      
      break;
      
    case 2:
      
      if(!isAvailable)
        frenchButton.setEnabled(false);
      
      break;
      
    case 3:
      
      if(!isAvailable)
        spanishButton.setEnabled(false);
      
      break;
      
    case 4:
      
      if(!isAvailable)
        italianButton.setEnabled(false);
      
      break;
      
    case 5:
      
      if(!isAvailable)
        danishButton.setEnabled(false);
      
      break;
      
    case 6:
      
      if(!isAvailable)
        norwegianButton.setEnabled(false);
      
      break;
      
    case 7:
      
      if(!isAvailable)
        swedishButton.setEnabled(false);
      
      break;
      
    case 8:
      
      if(!isAvailable)
        portugueseButton.setEnabled(false);
      
      break;
      
    case 9:
      
      if(!isAvailable)
        polishButton.setEnabled(false);
      
      break;
      
    case 10:
      
      if(!isAvailable)
        russianButton.setEnabled(false);
      
      break;
      
    case 11:
      
      if(!isAvailable)
        chineseButton.setEnabled(false);
      
      break;
      
    case 12:
      
      if(!isAvailable)
        czechButton.setEnabled(false);
      
      break;
      
    case 13:
      
      if(!isAvailable)
        slovenianButton.setEnabled(false);
      
      break;
      
    case 14:
      
      if(!isAvailable)
        turkishButton.setEnabled(false);
      
      break;
      
    case 15:
      
      if(!isAvailable)
        slovakButton.setEnabled(false);
      
      break;
      
    case 16:
      
      if(!isAvailable)
        croationButton.setEnabled(false);
      
      break;
      
    // Indexes outside 0 to 16 have no button and are ignored.
    default:
      break;
    }
  }
  
  
  /**
   * Finds langIndex by scanning the map's keys; an index the map does not contain counts as
   * unavailable.
   */
  private boolean isLanguageAvailable(int langIndex)
  {
    HashMap<Integer, Boolean> tempLangMap = LocationTransform.getInstance().getAvailableLocals();
    for(Integer index : tempLangMap.keySet())
    {
      Boolean isAvailable = tempLangMap.get(index);
      // The Integer key is unboxed for the comparison, so values are compared, not object
      // identity.
      if(langIndex == index)return isAvailable;
    }
    // Reached when no key equals langIndex, for example 17 or -1.
    return false;
  }
  
  
  /**
   * Expects an array of at least five non-null strings. An empty string hides its slot, and any
   * other text shows the slot with its 1-based number. Example: {"Alpha", "", ...} shows "1:
   * Alpha" and hides slot two. Being public, it can be called again after the list changes; jbInit
   * calls it once.
   */
  public void checkTheLastOpeningPaths()
  {
    String[] lastOpPaths = ProgramProperties.getInstance().getLastProjectOpeningNames();
    // Each slot is decided on its own, so an empty second entry followed by a filled third still
    // shows slot three.
    if(lastOpPaths[0].equals(""))this.lastOpeningPathOne.setVisible(false);
    else
    {
      this.lastOpeningPathOne.setVisible(true);
      this.lastOpeningPathOne.setText("1: " + lastOpPaths[0]);
    }
    if(lastOpPaths[1].equals(""))this.lastOpeningPathTwo.setVisible(false);
    else
    {
      this.lastOpeningPathTwo.setVisible(true);
      this.lastOpeningPathTwo.setText("2: " + lastOpPaths[1]);
    }
    if(lastOpPaths[2].equals(""))this.lastOpeningPathThree.setVisible(false);
    else
    {
      this.lastOpeningPathThree.setVisible(true);
      this.lastOpeningPathThree.setText("3: " + lastOpPaths[2]);
    }
    if(lastOpPaths[3].equals(""))this.lastOpeningPathFour.setVisible(false);
    else
    {
      this.lastOpeningPathFour.setVisible(true);
      this.lastOpeningPathFour.setText("4: " + lastOpPaths[3]);
    }
    if(lastOpPaths[4].equals(""))this.lastOpeningPathFive.setVisible(false);
    else
    {
      this.lastOpeningPathFive.setVisible(true);
      this.lastOpeningPathFive.setText("5: " + lastOpPaths[4]);
    }
  }
  
  /**
   * setSelected on a radio item does not fire its ActionListener, so this method sets the current
   * locale itself as well as marking the button.
   */
  public void setLanguage(int languageIndex)
  {
    // fall back to English when the requested language is not available
    if(!isLanguageAvailable(languageIndex))languageIndex = 1;
    
    // The fallback does not check English's own availability. Example: setLanguage(5) with index 5
    // mapped to false becomes 1, which selects englishButton and calls setCurrentLocal(1).
    switch(languageIndex)
    {
    case 0: germanButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 1: englishButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 2: frenchButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 3: spanishButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 4: italianButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 5: danishButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 6: norwegianButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 7: swedishButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 8: portugueseButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 9: polishButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 10: russianButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 11: chineseButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 12: czechButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 13: slovenianButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 14: turkishButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 15: slovakButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    case 16: croationButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(languageIndex);
    break;
    // Reached only when the map reports an index outside 0 to 16 as available. Such a value is
    // replaced by 0, so the locale and the selected button stay consistent.
    default: germanButton.setSelected(true);
    LocationTransform.getInstance().setCurrentLocal(0);
    break;
    
    }
  }
  
    
  /**
   * Only the two workspace constants have an effect, and any other string leaves the selection
   * untouched. Like setLanguage, this does not fire the listener. The argument must not be null,
   * since equals is called on it.
   */
  public void setWorkeSpaceView(String actionCommand)
  {
    if(actionCommand.equals(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_1))
    {
      if(wspView1 != null)wspView1.setSelected(true);
    }
    else if(actionCommand.equals(AzaMenueBar.ACTION_COMMAND_WORKSPACE_VIEW_2))
    {
      if(wspView2 != null)wspView2.setSelected(true);
    }
  }
  
  /**
   * This and the setters below do nothing when their item was never created because jbInit failed
   * before reaching it.
   */
  public void setEnabledDatabaseMenueItem(boolean enable)
  {
   if(database != null)database.setEnabled(enable); 
  }
  
  public void setEnabledDeleteProjectMenueItem(boolean enable)
  {
    if(deleteProject != null)deleteProject.setEnabled(enable);
  }
  
  public void setEnabledOpenProjectMenueItem(boolean enable)
  {
    if(openProject != null)openProject.setEnabled(enable);
  }
  
  public void setEnabledCloseProjectMenueItem(boolean enable)
  {
    if(closeProject != null)closeProject.setEnabled(enable);
  }
  
  public void setEnabledNewProjectMenueItem(boolean enable)
  {
    if(newProject != null)newProject.setEnabled(enable);
  }
  
  public void setEnabledClearTrashMenueItem(boolean enable)
  {
    if(this.clearTrash != null)this.clearTrash.setEnabled(enable);
  }
  
  public void setEnabledClearDatabaseMenueItem(boolean enable)
  {
    if(this.clearDatabase != null)this.clearDatabase.setEnabled(enable);
  }
  
  /**
   * Disabling the submenu blocks all five recent-project items at once without changing which ones
   * are visible.
   */
  public void setEnabledLastOpenProjectsMenueItem(boolean enable)
  {
    if(this.lastOpenProjects != null)lastOpenProjects.setEnabled(enable);
  }
  
  /**
   * Steps run in a fixed order: create items and register them with LocationTransform, assemble
   * the menus, attach the listener and commands, disable unavailable languages, fill recent paths,
   * and finally call updateAllObjects. updateAllObjects comes last, after every addItem call.
   */
  private void jbInit(ActionListener aListener) throws Exception
 {
  // Flag icons are loaded from the classpath under images/Flaggen, so those files must be packaged
  // with the application.
  ClassLoader classloader=this.getClass().getClassLoader();

//*****************************Menue Datei****************************************
    menu1 = new JMenu();
    // addItem pairs each component with a text key; items constructed without text here get no
    // label from this class itself.
    LocationTransform.getInstance().addItem(menu1, "Datei");
    newProject = new JMenuItem();
    // Shortcuts: Ctrl+N new, Ctrl+O open, Ctrl+C close and Ctrl+E exit.
    newProject.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.Event.CTRL_MASK));
    LocationTransform.getInstance().addItem(newProject, "Neu");
    openProject = new JMenuItem();
    openProject.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.Event.CTRL_MASK));
    LocationTransform.getInstance().addItem(openProject, "Oeffnen");
    closeProject = new JMenuItem();
    closeProject.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.Event.CTRL_MASK));
    LocationTransform.getInstance().addItem(closeProject, "Schliessen");
//  Projekt loeschen
    deleteProject = new JMenuItem();
    // Starts disabled; the controller turns it on through setEnabledDeleteProjectMenueItem.
    deleteProject.setEnabled(false);
    LocationTransform.getInstance().addItem(deleteProject, "ProjectLoeschen");
//  Last opening projects
    lastOpenProjects = new JMenu();
    LocationTransform.getInstance().addItem(lastOpenProjects, "LastOpenMenueItem");
    lastOpeningPathOne = new JMenuItem("1: ");
    lastOpeningPathTwo = new JMenuItem("2: ");
    lastOpeningPathThree = new JMenuItem("3: ");
    lastOpeningPathFour = new JMenuItem("4: ");
    lastOpeningPathFive = new JMenuItem("5: ");
    
//  Logger auslesen
    this.startLoggerReader = new JMenuItem("Logger auslesen");
    LocationTransform.getInstance().addItem(startLoggerReader, "startLoggerReader");
//  Beenden
    exit = new JMenuItem();
    exit.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.Event.CTRL_MASK));
    LocationTransform.getInstance().addItem(exit, "Beenden");
    
//  *****************************Menue Einstellungen*****************************
    menu2 = new JMenu();
    LocationTransform.getInstance().addItem(menu2, "Einstellungen");
//  Sprache
    sublanguage = new JMenu();
    LocationTransform.getInstance().addItem(sublanguage, "Sprache");
//  Sprachauswahl -deutsch
    germanButton = new JRadioButtonMenuItem();
    germanButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/de.gif")));
    LocationTransform.getInstance().addItem(germanButton, "Deutsch");
//  Sprachauswahl -englisch
    englishButton = new JRadioButtonMenuItem();
    englishButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/gb.gif")));
    LocationTransform.getInstance().addItem(englishButton, "Englisch");
//  Sprachauswahl -französisch
    frenchButton = new JRadioButtonMenuItem();
    frenchButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/fr.gif")));
    LocationTransform.getInstance().addItem(frenchButton, "Franzoesisch");
//  Sprachauswahl - spanisch
    spanishButton = new JRadioButtonMenuItem();
    spanishButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/es.gif")));
    LocationTransform.getInstance().addItem(spanishButton, "Spanisch");
//  Sprachauswahl - italienisch
    italianButton = new JRadioButtonMenuItem();
    italianButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/it.gif")));
    LocationTransform.getInstance().addItem(italianButton, "Italienisch");
//  Sprachauswahl - danisch
    danishButton = new JRadioButtonMenuItem();
    danishButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/dk.gif")));
    LocationTransform.getInstance().addItem(danishButton, "Daenisch");
//  Sprachauswhal - norwegisch
    norwegianButton = new JRadioButtonMenuItem();
    norwegianButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/no.gif")));
    LocationTransform.getInstance().addItem(norwegianButton, "Norwegisch");
//  Sprachauswahl - schweden
    swedishButton = new JRadioButtonMenuItem();
    swedishButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/se.gif")));
    LocationTransform.getInstance().addItem(swedishButton, "Schwedisch");
//  Sprachauswahl - portugisisch
    portugueseButton = new JRadioButtonMenuItem();
    portugueseButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/pt.gif")));
    LocationTransform.getInstance().addItem(portugueseButton, "Portugisisch");
//  Sprachauswahl - polnisch
    polishButton = new JRadioButtonMenuItem();
    polishButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/pl.gif")));
    LocationTransform.getInstance().addItem(polishButton, "Polnisch");
//  Sprachauswahl - russisch
    russianButton = new JRadioButtonMenuItem();
    russianButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/ru.gif")));
    LocationTransform.getInstance().addItem(russianButton, "Russisch");
//  Sprachauswahl - chinesisch
    chineseButton = new JRadioButtonMenuItem();
    chineseButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/cn.gif")));
    LocationTransform.getInstance().addItem(chineseButton, "Chinesisch");
//  Sprachauswahl - czech
    czechButton = new JRadioButtonMenuItem();
    czechButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/cz.gif")));
    LocationTransform.getInstance().addItem(czechButton, "Czech");
//  Sprachauswahl - slovenian
    slovenianButton = new JRadioButtonMenuItem();
    slovenianButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/si.gif")));
    LocationTransform.getInstance().addItem(slovenianButton, "Slovenian");
//  Sprachauswahl - turkish
    turkishButton = new JRadioButtonMenuItem();
    turkishButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/tr.gif")));
    LocationTransform.getInstance().addItem(turkishButton, "Turkish");
//  Sprachauswahl - slovakish
    slovakButton = new JRadioButtonMenuItem();
    slovakButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/sk.gif")));
    LocationTransform.getInstance().addItem(slovakButton, "Menue_Settings_Sub_Lang_Slovak");
//  Sprachauswahl - croatian
    croationButton = new JRadioButtonMenuItem();
    croationButton.setIcon(new ImageIcon(classloader.getResource("images/Flaggen/hr.gif")));
    LocationTransform.getInstance().addItem(croationButton, "Menue_Settings_Sub_Lang_Croatian");

    // The group's order differs from the index order but has no effect; the group only enforces
    // single selection.
    laguageGroup = new ButtonGroup();
    laguageGroup.add(germanButton);
    laguageGroup.add(englishButton);
    laguageGroup.add(frenchButton);
    laguageGroup.add(italianButton);
    laguageGroup.add(spanishButton);
    laguageGroup.add(portugueseButton);
    laguageGroup.add(swedishButton);
    laguageGroup.add(norwegianButton);
    laguageGroup.add(danishButton);
    laguageGroup.add(polishButton);
    laguageGroup.add(russianButton);
    laguageGroup.add(chineseButton);
    laguageGroup.add(czechButton);
    laguageGroup.add(slovenianButton);
    laguageGroup.add(turkishButton);
    laguageGroup.add(slovakButton);
    laguageGroup.add(croationButton);
    
//  Arbeitsplatz    
    workspaceView = new JMenu("Arbeitsplatz");
    LocationTransform.getInstance().addItem(workspaceView, "ArbeitsplatzMenue");
//  Arbeitsplatz Ansicht 1
    wspView1 = new JRadioButtonMenuItem("Ansicht 1");
    LocationTransform.getInstance().addItem(wspView1, "ArbeitsplatzMenueItem1");
//  Arbeitsplatz Ansicht 2
    wspView2 = new JRadioButtonMenuItem("Ansicht 2");
    LocationTransform.getInstance().addItem(wspView2, "ArbeitsplatzMenueItem2");
    workspaceViewButtonGroup = new ButtonGroup();
    workspaceViewButtonGroup.add(wspView1);
    workspaceViewButtonGroup.add(wspView2);
    
    
//   Kommunikation
    communication = new JMenu();
    LocationTransform.getInstance().addItem(communication, "Kommunikation");
//  SerielleSchnittstelle
    serially = new JMenuItem();
    LocationTransform.getInstance().addItem(serially, "Seriell");
//  Datenbank oeffnen
    database = new JMenuItem();
    LocationTransform.getInstance().addItem(database, "Datenbank");
    
//   **********************************Menue Extras************************************************
    menu3 = new JMenu("Extras");
    LocationTransform.getInstance().addItem(menu3, "Extras");
//    Papierkorb leeren
    clearTrash = new JMenuItem("Papierkorb leeren");
    LocationTransform.getInstance().addItem(clearTrash, "PapierkorbLeeren");
//    Datenbankbasis verkleiern
    clearDatabase = new JMenuItem("Datenbasis verkleinern");
    // Starts disabled like deleteProject; setEnabledClearDatabaseMenueItem turns it on.
    clearDatabase.setEnabled(false);
    LocationTransform.getInstance().addItem(clearDatabase, "DatenbasisVerkleinern");
    
//   **********************************Menue Hilfe*************************************************
    menu4 = new JMenu("Hilfe");    
    LocationTransform.getInstance().addItem(menu4, "HilfeMenueItem");
//    Info
    about = new JMenuItem("Info");
    LocationTransform.getInstance().addItem(about, "AboutMenueItem");
 
    
//***********************************Menues hinzufuegen&Ordnen*****************************************
//   Datei
    menu1.add(newProject);
    menu1.addSeparator();
    menu1.add(openProject);
    menu1.add(closeProject);
    menu1.add(deleteProject);
    menu1.addSeparator();
    menu1.add(lastOpenProjects);
    lastOpenProjects.add(lastOpeningPathOne);
    lastOpenProjects.add(lastOpeningPathTwo);
    lastOpenProjects.add(lastOpeningPathThree);
    lastOpenProjects.add(lastOpeningPathFour);
    lastOpenProjects.add(lastOpeningPathFive);
    menu1.addSeparator();
    menu1.add(this.startLoggerReader);
    menu1.addSeparator();
    menu1.add(exit);
//  Einstellungen
    menu2.add(sublanguage);
    // Screen order differs from the language index: Italian (index 4) is shown fourth and Spanish
    // (index 3) fifth. Code must therefore address buttons by field, never by their position in
    // the submenu.
    sublanguage.add(germanButton);
    sublanguage.add(englishButton);
    sublanguage.add(frenchButton);
    sublanguage.add(italianButton);
    sublanguage.add(spanishButton);
    sublanguage.add(portugueseButton);
    sublanguage.add(swedishButton);
    sublanguage.add(norwegianButton);
    sublanguage.add(danishButton);
    sublanguage.add(polishButton);
    sublanguage.add(russianButton);
    sublanguage.add(chineseButton);
    sublanguage.add(czechButton);
    sublanguage.add(slovenianButton);
    sublanguage.add(turkishButton);
    sublanguage.add(slovakButton);
    sublanguage.add(croationButton);
    menu2.add(workspaceView);
    workspaceView.add(wspView1);
    workspaceView.add(wspView2);
    
    menu2.add(communication);
    communication.add(serially);
    menu2.addSeparator();
    menu2.add(database);
    
//   Extras
    menu3.add(clearTrash);
    menu3.add(clearDatabase);
//  Hilfe
    menu4.add(about);
    
//  !!!!!!!!!!!!!!!!!!!!!!!!!!menue bar!!!!!!!!!!!!!!!!!!!!!!
    this.add(menu1);
    this.add(menu2);
    this.add(menu3);
    this.add(menu4);
    
    
//  **************************setActionCommands***************************************************
     
     if(aListener != null)
     {
//       Project
         newProject.addActionListener(aListener);
         // Each item gets the shared listener plus its own command; without the command the
         // listener could not tell this item from the others.
         newProject.setActionCommand(ACTION_COMMAND_NEW_PROJECT);
         openProject.addActionListener(aListener);
         openProject.setActionCommand(ACTION_COMMAND_OPEN_PROJECT);
         closeProject.addActionListener(aListener);
         closeProject.setActionCommand(ACTION_COMMAND_CLOSE_PROJECT);
         deleteProject.addActionListener(aListener);
         deleteProject.setActionCommand(ACTION_COMMAND_DELETE_PROJECT);
      
    //   Last opening Proejcts
         lastOpeningPathOne.addActionListener(aListener);
         lastOpeningPathOne.setActionCommand(ACTION_COMMAND_LAST_OPEN_PATH_1);
         lastOpeningPathTwo.addActionListener(aListener);
         lastOpeningPathTwo.setActionCommand(ACTION_COMMAND_LAST_OPEN_PATH_2);
         lastOpeningPathThree.addActionListener(aListener);
         lastOpeningPathThree.setActionCommand(ACTION_COMMAND_LAST_OPEN_PATH_3);
         lastOpeningPathFour.addActionListener(aListener);
         lastOpeningPathFour.setActionCommand(ACTION_COMMAND_LAST_OPEN_PATH_4);
         lastOpeningPathFive.addActionListener(aListener);
         lastOpeningPathFive.setActionCommand(ACTION_COMMAND_LAST_OPEN_PATH_5);
      
    //   Logger 
         this.startLoggerReader.addActionListener(aListener);
         this.startLoggerReader.setActionCommand(ACTION_COMMAND_START_LOGGER_RECEIVING);
      
    //   close Programm
         exit.addActionListener(aListener);
         exit.setActionCommand(ACTION_COMMAND_CLOSE_PROGRAMM);
    
       
//     Settings
    //  Local:
         germanButton.addActionListener(aListener);
         // A language click only reports its command to the listener; setLanguage is the path in
         // this class that also updates LocationTransform.
         germanButton.setActionCommand(ACTION_COMMAND_LANGUAGE_GERMAN);
         englishButton.addActionListener(aListener);
         englishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_ENGLISH);
         frenchButton.addActionListener(aListener);
         frenchButton.setActionCommand(ACTION_COMMAND_LANGUAGE_FRENCH);
         italianButton.addActionListener(aListener);
         italianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_ITALIAN);
         spanishButton.addActionListener(aListener);
         spanishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SPANISH);
         portugueseButton.addActionListener(aListener);
         portugueseButton.setActionCommand(ACTION_COMMAND_LANGUAGE_PORTUGUESE);
         swedishButton.addActionListener(aListener);
         swedishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SWEDISH);
         norwegianButton.addActionListener(aListener);
         norwegianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_NORWEGIAN);
         danishButton.addActionListener(aListener);
         danishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_DANISH);
         polishButton.addActionListener(aListener);
         polishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_POLISH);
         russianButton.addActionListener(aListener);
         russianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_RUSSIAN);
         chineseButton.addActionListener(aListener);
         chineseButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CHINESE);
         czechButton.addActionListener(aListener);
         czechButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CZECH);
         slovenianButton.addActionListener(aListener);
         slovenianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SLOVENIAN);
         turkishButton.addActionListener(aListener);
         turkishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_TURKISH);
         slovakButton.addActionListener(aListener);
         slovakButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SLOVAK);
         croationButton.addActionListener(aListener);
         croationButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CROATIAN);
    //  Workspace View
         wspView1.addActionListener(aListener);
         wspView1.setActionCommand(ACTION_COMMAND_WORKSPACE_VIEW_1);
         wspView2.addActionListener(aListener);
         wspView2.setActionCommand(ACTION_COMMAND_WORKSPACE_VIEW_2);
    //   Kommunication:
    //  Serielle Schnittstelle:
         serially.addActionListener(aListener);
         serially.setActionCommand(ACTION_COMMAND_KOMMUNICATION_SERIAL);
    //  Datenbank
         database.addActionListener(aListener);
         database.setActionCommand(ACTION_COMMAND_OPEN_DATABASE);
         
    /*
     * Extras
     */
    // Papierkorb leeren
         this.clearTrash.addActionListener(aListener);
         this.clearTrash.setActionCommand(ACTION_COMMAND_CLEAR_TRASH);
     // Datenbank verkleinern
         this.clearDatabase.addActionListener(aListener);
         this.clearDatabase.setActionCommand(ACTION_COMMAND_REDUCE_DATABASE);
         
       //  Hilfe:
       //  About:
         about.addActionListener(aListener);
         about.setActionCommand(ACTION_COMMAND_HELP_ABOUT);
    }
    
    // Runs after the buttons exist and are wired, so a disabled language keeps its listener but
    // cannot be clicked.
    this.chekAvailableLanguage();
    // Fills or hides the five recent slots from ProgramProperties before the bar is first shown.
    this.checkTheLastOpeningPaths();
    
    LocationTransform.getInstance().updateAllObjects();
  }
  
  
 
}
