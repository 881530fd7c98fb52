package Model.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import org.jfree.chart.axis.Axis;

import Model.Properties.ProgramProperties;

/**
 * Uebersetzt die Texte des Programms (Singleton). Sprachdateien heissen
 * Sprache_&lt;sprache&gt;_&lt;LAND&gt;.properties oder .xml (die Formate des LaguageParser) und werden
 * zuerst im Arbeitsverzeichnis, dann im Klassenpfad gesucht. Deutsch (Index 0) ist immer verfuegbar,
 * die Standardtexte im Code sind deutsch.
 */
public class LocationTransform
{
  /** Schluessel des Sprachindex in den Programmeinstellungen */
  public static final String LANGUAGE_KEY = "Language";

  /** Index 0..16, wie in AzaMenueBar / LcdMenuBar */
  private static final Locale[] LOCALES = {
      new Locale("de", "DE"), new Locale("en", "GB"), new Locale("fr", "FR"), new Locale("es", "ES"),
      new Locale("it", "IT"), new Locale("da", "DK"), new Locale("no", "NO"), new Locale("sv", "SE"),
      new Locale("pt", "PT"), new Locale("pl", "PL"), new Locale("ru", "RU"), new Locale("zh", "CN"),
      new Locale("cs", "CZ"), new Locale("sl", "SI"), new Locale("tr", "TR"), new Locale("sk", "SK"),
      new Locale("hr", "HR") };

  private static LocationTransform instance = null;

  /** Ein angemeldetes Objekt (schwach gehalten) mit Schluessel und seinem Text bei der Anmeldung */
  private static class Item
  {
    final WeakReference<Object> ref;
    final String key;
    final boolean toolTip;
    final String initialText;

    Item(Object o, String key, boolean toolTip, String initialText)
    {
      this.ref = new WeakReference<Object>(o);
      this.key = key;
      this.toolTip = toolTip;
      this.initialText = initialText;
    }
  }

  private final ArrayList<Item> items = new ArrayList<Item>();
  private Properties table = new Properties();
  private int currentIndex = 0;

  private LocationTransform()
  {
    int index = 0;
    try
    {
      index = Integer.parseInt(ProgramProperties.getInstance().getProperty(LANGUAGE_KEY, "0").trim());
    }
    catch(NumberFormatException e)
    {
      index = 0;
    }
    if(index < 0 || index >= LOCALES.length || !isAvailable(index))index = 0;
    currentIndex = index;
    table = loadTable(index);
  }

  public static synchronized LocationTransform getInstance()
  {
    if(instance == null)instance = new LocationTransform();
    return instance;
  }

  /** Uebersetzung von key in der aktuellen Sprache, sonst defaultText; nie null. */
  public synchronized String getLangValue(String key, String defaultText)
  {
    String value = key == null ? null : table.getProperty(key);
    if(value != null)return value;
    if(defaultText != null)return defaultText;
    return key == null ? "" : key;
  }

  /** wie getLangValue, fuer JLabel als HTML (Zeilenumbrueche als &lt;br&gt;) */
  public String getLangValueAsHTML(String key, String defaultText)
  {
    return "<html>" + getLangValue(key, defaultText).replace("\n", "<br>") + "</html>";
  }

  /** Meldet ein Objekt zur Uebersetzung an (Text erst mit updateLastObject / updateAllObjects). */
  public synchronized void addItem(Object component, String key)
  {
    items.add(new Item(component, key, false, getText(component)));
  }

  /** Meldet den Tooltip einer Komponente zur Uebersetzung an. */
  public synchronized void addToolTipItem(JComponent component, String key)
  {
    items.add(new Item(component, key, true, component.getToolTipText()));
  }

  public synchronized void updateLastObject()
  {
    if(!items.isEmpty())apply(items.get(items.size() - 1));
  }

  public synchronized void updateAllObjects()
  {
    Iterator<Item> it = items.iterator();
    while(it.hasNext())
    {
      Item item = it.next();
      if(item.ref.get() == null)it.remove();
      else apply(item);
    }
  }

  /** Schaltet auf die Sprache index um, merkt sie in den Programmeinstellungen und uebersetzt alle Objekte neu. */
  public void setCurrentLocal(int index)
  {
    if(index < 0 || index >= LOCALES.length)index = 0;
    Properties newTable = loadTable(index);
    synchronized(this)
    {
      currentIndex = index;
      table = newTable;
    }
    ProgramProperties.getInstance().setProperty(LANGUAGE_KEY, String.valueOf(index));
    updateAllObjects();
  }

  public synchronized Locale getCurrentLocal()
  {
    return LOCALES[currentIndex];
  }

  public Locale getLocalMapedObject(int index)
  {
    return LOCALES[index];
  }

  /** Index 0..16 -> Sprachdatei vorhanden; Deutsch immer */
  public HashMap<Integer, Boolean> getAvailableLocals()
  {
    HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    for(int i = 0; i < LOCALES.length; i++)map.put(i, isAvailable(i));
    return map;
  }

  private boolean isAvailable(int index)
  {
    if(index == 0)return true;
    for(String ext : new String[] { ".properties", ".xml" })
    {
      if(find(fileName(index) + ext) != null)return true;
    }
    return false;
  }

  private static String fileName(int index)
  {
    return "Sprache_" + LOCALES[index].getLanguage() + "_" + LOCALES[index].getCountry();
  }

  /** Datei im Arbeitsverzeichnis, sonst im Klassenpfad; null wenn nicht vorhanden */
  private URL find(String name)
  {
    try
    {
      File f = new File(ProgramProperties.getWorkingDirectory(), name);
      if(f.isFile())return f.toURI().toURL();
    }
    catch(IOException e)
    {
      ProgramProperties.getInstance().loggException("LocationTransform find " + name, e);
    }
    return LocationTransform.class.getClassLoader().getResource(name);
  }

  /** Laedt die Sprachtabelle des Index (leer, wenn keine Datei da ist: dann gelten die Standardtexte). */
  private Properties loadTable(int index)
  {
    Properties p = new Properties();
    for(String ext : new String[] { ".properties", ".xml" })
    {
      URL url = find(fileName(index) + ext);
      if(url == null)continue;
      try(InputStream in = url.openStream())
      {
        if(ext.equals(".xml"))p.loadFromXML(in);
        else
        {
          byte[] data = in.readAllBytes();
          // der LaguageParser kann auch UTF-16-Dateien lesen: an der Byte-Order-Mark erkennen
          boolean utf16 = data.length > 1 && ((data[0] == (byte)0xFE && data[1] == (byte)0xFF)
              || (data[0] == (byte)0xFF && data[1] == (byte)0xFE));
          p.load(new InputStreamReader(new java.io.ByteArrayInputStream(data),
              utf16 ? StandardCharsets.UTF_16 : StandardCharsets.ISO_8859_1));
        }
        return p;
      }
      catch(Exception e)
      {
        ProgramProperties.getInstance().loggException("LocationTransform loadTable " + url, e);
        p.clear();
      }
    }
    return p;
  }

  private static String getText(Object o)
  {
    if(o instanceof AbstractButton)return ((AbstractButton)o).getText();
    if(o instanceof JLabel)return ((JLabel)o).getText();
    if(o instanceof JInternalFrame)return ((JInternalFrame)o).getTitle();
    if(o instanceof JFileChooser)return ((JFileChooser)o).getDialogTitle();
    if(o instanceof TitledBorder)return ((TitledBorder)o).getTitle();
    if(o instanceof Axis)return ((Axis)o).getLabel();
    return null;
  }

  /** Setzt den Text des Objekts: Uebersetzung, sonst der Text bei der Anmeldung, sonst der Schluessel */
  private void apply(Item item)
  {
    Object o = item.ref.get();
    if(o == null)return;
    String text = item.initialText != null && !item.initialText.isEmpty() ? item.initialText : item.key;
    text = getLangValue(item.key, text);
    if(item.toolTip)
    {
      ((JComponent)o).setToolTipText(text);
    }
    else if(o instanceof AbstractButton)((AbstractButton)o).setText(text);
    else if(o instanceof JLabel)((JLabel)o).setText(text);
    else if(o instanceof JInternalFrame)
    {
      // einen angehaengten Zusatz " - <Bezirk>" (GuiSelectedDistrict.setPanel) behalten
      JInternalFrame frame = (JInternalFrame)o;
      String old = frame.getTitle();
      int pos = old == null ? -1 : old.indexOf(" - ");
      frame.setTitle(pos >= 0 ? text + old.substring(pos) : text);
    }
    else if(o instanceof JFileChooser)((JFileChooser)o).setDialogTitle(text);
    else if(o instanceof TitledBorder)((TitledBorder)o).setTitle(text);
    else if(o instanceof Axis)((Axis)o).setLabel(text);
  }
}
