/*
 * Tests the LocationTransform singleton against language files written before each test into a
 * temporary user directory: an English properties file and a French XML file, each holding only a
 * few keys. Registered components are retranslated whenever the language index changes. Keys that
 * the chosen file lacks fall back to German defaults, to a given default or to the key itself.
 * tearDown switches back to index 0 and restores the user directory, so no language choice leaks
 * into other tests.
 */
package Model.Language;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Model.TestDatabase;

/** Lookup, fallback, availability and switching of languages (files in a temp working directory). */
public class LocationTransformTest
{
  private TestDatabase.UserDir userDir;
  private File dir;

  @Before
  public void setUp() throws Exception
  {
    userDir = TestDatabase.userDir("aza-lang");
    dir = userDir.dir;
    // The en_GB suffix in the file name is what makes index 1 available.
    Properties en = new Properties();
    en.setProperty("Datei", "File");
    en.setProperty("ToolTipZoomIn", "Zoom in");
    en.setProperty("GuiSelectedDistrictPanelLeftBorder", "Loggers");
    try(OutputStream out = new FileOutputStream(new File(dir, "Sprache_en_GB.properties")))
    {
      en.store(out, "");
    }
    Properties fr = new Properties();
    fr.setProperty("Datei", "Fichier");
    try(OutputStream out = new FileOutputStream(new File(dir, "Sprache_fr_FR.xml")))
    {
      fr.storeToXML(out, "fra_FRA");
    }
  }

  @After
  public void tearDown()
  {
    LocationTransform.getInstance().setCurrentLocal(0);
    userDir.restore();
  }

  @Test
  public void availabilityFollowsTheLanguageFiles()
  {
    HashMap<Integer, Boolean> av = LocationTransform.getInstance().getAvailableLocals();
    // 17 language indices in all: 0 comes with the program, 1 and 2 have files here, and 3 and 16
    // have none.
    assertEquals(17, av.size());
    assertTrue(av.get(0));
    assertTrue(av.get(1));
    assertTrue(av.get(2));
    assertFalse(av.get(3));
    assertFalse(av.get(16));
    assertEquals("RUS", LocationTransform.getInstance().getLocalMapedObject(10).getISO3Country());
    assertEquals("hr_HR", LocationTransform.getInstance().getLocalMapedObject(16).toString());
  }

  @Test
  public void switchingRetranslatesRegisteredObjectsWithFallback()
  {
    LocationTransform lt = LocationTransform.getInstance();
    lt.setCurrentLocal(0);
    JMenuItem menu = new JMenuItem();
    JLabel label = new JLabel("Eigener Text");
    JButton button = new JButton();
    TitledBorder border = new TitledBorder("LeftBorder");
    JMenuItem unknown = new JMenuItem();
    lt.addItem(menu, "Datei");
    // Translates only the most recently added item; the later items are translated by
    // updateAllObjects.
    lt.updateLastObject();
    assertEquals("Datei", menu.getText()); // aus der mitgelieferten deutschen Datei
    // An unknown key on a label with its own text leaves that text unchanged in every language.
    lt.addItem(label, "KeinSolcherSchluessel");
    lt.addToolTipItem(button, "ToolTipZoomIn");
    lt.addItem(border, "GuiSelectedDistrictPanelLeftBorder");
    // A key found nowhere is shown as the key itself.
    lt.addItem(unknown, "NurSchluessel");
    lt.updateAllObjects();
    assertEquals("Vergrößern", button.getToolTipText());
    assertEquals("NurSchluessel", unknown.getText());

    lt.setCurrentLocal(1);
    assertEquals("en_GB", lt.getCurrentLocal().toString());
    assertEquals("File", menu.getText());
    assertEquals("Zoom in", button.getToolTipText());
    assertEquals("Loggers", border.getTitle());
    assertEquals("Eigener Text", label.getText());
    assertEquals("File", lt.getLangValue("Datei", "Datei"));
    assertEquals("Vorgabe", lt.getLangValue("FehltUeberall", "Vorgabe"));
    // The HTML variant wraps the default in html tags and turns the line break into br, leaving
    // other text unchanged.
    assertEquals("<html>a<br>%I</html>", lt.getLangValueAsHTML("FehltUeberall", "a\n%I"));

    lt.setCurrentLocal(2);
    assertEquals("Fichier", menu.getText());
    // Index 3 is es_ES, which has no file, so lookups return the given default.
    lt.setCurrentLocal(3); // keine Datei: deutsche Vorgaben
    assertEquals("Vorgabe", lt.getLangValue("Datei", "Vorgabe"));
    assertEquals("Eigener Text", label.getText());
    assertEquals("es_ES", lt.getCurrentLocal().toString());
    lt.setCurrentLocal(0);
    assertEquals("Datei", menu.getText());
  }
}
