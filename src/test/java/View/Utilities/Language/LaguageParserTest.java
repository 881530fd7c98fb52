/*
 * Runs one complete language-file session in a LaguageParser window inside a temporary user
 * directory from TestDatabase. Buttons are taken from the parser's fields by name and clicked
 * through clickAndAnswer, which waits for the file chooser or input dialog the click opens and
 * fills it through a Consumer. It then fails if any parser dialog or message box is still showing.
 * Input files are written with java.util.Properties and the saved text, XML and csv output is read
 * back to check it. tearDown disposes the window, resets LocationTransform to locale 0 and
 * restores the user directory.
 */
package View.Utilities.Language;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Model.TestDatabase;
import Model.Language.LocationTransform;
import View.GuiCreateProject.ExtensionFileFilter;
import View.GuiPrint.PrintExportDriver;

/**
 * Job L1 through the LaguageParser window: load left and right (UTF-16), differences marked, take one and all
 * across, add and delete a key, save as text, XML and csv, reload; the saved file makes English available.
 */
public class LaguageParserTest
{
  private TestDatabase.UserDir userDir;
  private File dir;
  private LaguageParser parser;

  @Before
  public void setUp() throws Exception
  {
    userDir = TestDatabase.userDir("aza-l1");
    // All input files are written here, and the parser's saved language files are looked for here.
    dir = userDir.dir;
  }

  @After
  public void tearDown() throws Exception
  {
    // parser is only set once the window was built.
    if(parser != null)SwingUtilities.invokeAndWait(parser::dispose);
    // The test switches the LocationTransform singleton to locale 1; this puts it back to 0.
    LocationTransform.getInstance().setCurrentLocal(0);
    userDir.restore();
  }

  @Test
  public void languageFileJob() throws Exception
  {
    File left = new File(dir, "left.properties");
    try(FileOutputStream out = new FileOutputStream(left))
    {
      // store on a byte stream writes ISO 8859-1, while the right file goes through a UTF-16
      // writer, so the utf16 check box is set before loading it.
      props("a", "1", "b", "2", "c", "3", "e", "5").store(out, "");
    }
    File right = new File(dir, "right.properties");
    try(Writer w = new OutputStreamWriter(new FileOutputStream(right), StandardCharsets.UTF_16))
    {
      props("a", "1", "b", "zwei", "d", "4").store(w, "");
    }
    SwingUtilities.invokeAndWait(() -> parser = new LaguageParser());
    assertTrue(parser.isShowing());
    PropertyTable leftTable = field("leftTable"), rightTable = field("rightTable");

    clickAndAnswer("btPathLeft", fileChooser(left, "properties"));
    // The explicit type argument is needed because setSelected is called directly on the result,
    // leaving no target type to infer T from.
    this.<AbstractButton>field("utf16CheckBox").setSelected(true);
    clickAndAnswer("btPathRight", fileChooser(right, "properties"));
    assertEquals(4, leftTable.getRowCount());
    assertEquals("zwei", rightTable.getValueAt(row(rightTable, "b"), 1));
    // Compare states as expected here: 0 for same key and value (a), 1 for same key with a
    // different value (b), 2 for a key on one side only (c on the left, d on the right).
    assertEquals(Integer.valueOf(0), leftTable.getCompareState(row(leftTable, "a")));
    assertEquals(Integer.valueOf(1), leftTable.getCompareState(row(leftTable, "b")));
    assertEquals(Integer.valueOf(2), leftTable.getCompareState(row(leftTable, "c")));
    assertEquals(Integer.valueOf(2), rightTable.getCompareState(row(rightTable, "d")));

    onEdt(() -> leftTable.setRowSelectionInterval(row(leftTable, "c"), row(leftTable, "c")));
    // Copies the selected left row, c=3, into the right table.
    clickAndAnswer("btTakeOne", null);
    assertEquals("3", rightTable.getValueAt(row(rightTable, "c"), 1));
    // Take all copies only keys the right side lacks, here e, which then compares as 0.
    clickAndAnswer("btTakeAll", null);
    assertEquals(5, rightTable.getRowCount()); // e kommt dazu, b bleibt "zwei"
    assertEquals("zwei", rightTable.getValueAt(row(rightTable, "b"), 1));
    assertEquals(Integer.valueOf(0), leftTable.getCompareState(row(leftTable, "e")));

    // The add-key dialog has two text fields, key first and value second; its default button
    // confirms.
    clickAndAnswer("btAddKey", d -> {
      List<JTextField> tf = all(d, JTextField.class);
      tf.get(0).setText("f");
      tf.get(1).setText("sechs");
      d.getRootPane().getDefaultButton().doClick();
    });
    onEdt(() -> rightTable.setRowSelectionInterval(row(rightTable, "d"), row(rightTable, "d")));
    clickAndAnswer("btDelKey", null);
    assertEquals(-1, row(rightTable, "d"));
    // f exists only on the right, so it compares as 2.
    assertEquals(Integer.valueOf(2), rightTable.getCompareState(row(rightTable, "f")));

    // Language index 1 makes the save dialogs propose the Sprache_en_GB names that are read below.
    this.<JComboBox<?>>field("cobLangRight").setSelectedIndex(1);
    // Saves once per format by choosing the radio button and the matching filter; a null file
    // keeps the chooser's proposed name.
    for(String[] v : new String[][] { { "rbTextVersion", "properties" }, { "rbXmlVersion", "xml" }, { "rbExcelVersion", "csv" } })
    {
      this.<AbstractButton>field(v[0]).setSelected(true);
      clickAndAnswer("btSaveFile", fileChooser(null, v[1]));
    }
    Properties saved = new Properties();
    try(InputStream in = new FileInputStream(new File(dir, "Sprache_en_GB.properties")))
    {
      saved.load(in);
    }
    // The saved keys are the right table after all edits: d deleted, c, e and f added, b kept as
    // "zwei".
    assertEquals(props("a", "1", "b", "zwei", "c", "3", "e", "5", "f", "sechs"), saved);
    Properties savedXml = new Properties();
    try(InputStream in = new FileInputStream(new File(dir, "Sprache_en_GB.xml")))
    {
      savedXml.loadFromXML(in);
    }
    assertEquals(saved, savedXml);
    List<String> csv = Files.readAllLines(new File(dir, "Sprache_en_GB.csv").toPath(), StandardCharsets.UTF_8);
    // One line per key, with key and value joined by #~#.
    assertEquals(5, csv.size());
    assertTrue(csv.contains("f#~#sechs"));

    // neu laden: links die gespeicherte XML-Datei, alles gleich der rechten Tabelle
    clickAndAnswer("btPathLeft", fileChooser(new File(dir, "Sprache_en_GB.xml"), "xml"));
    // Loading the saved XML on the left makes both sides equal, so every row compares as 0.
    assertEquals(5, leftTable.getRowCount());
    for(int r = 0; r < 5; r++)assertEquals(Integer.valueOf(0), leftTable.getCompareState(r));

    LocationTransform lt = LocationTransform.getInstance();
    // With the saved file in place, locale 1 counts as available and returns the new key's value
    // instead of the default.
    assertTrue(lt.getAvailableLocals().get(1));
    lt.setCurrentLocal(1);
    assertEquals("sechs", lt.getLangValue("f", "Vorgabe"));
  }

  private static Properties props(String... kv)
  {
    Properties p = new Properties();
    // Arguments alternate key and value and must come in pairs.
    for(int i = 0; i < kv.length; i += 2)p.setProperty(kv[i], kv[i + 1]);
    return p;
  }

  private <T> T field(String name) throws Exception
  {
    // The cast to T follows from the caller's type argument or target type.
    return PrintExportDriver.field(parser, name);
  }

  private static int row(PropertyTable t, String key)
  {
    // Linear search of column 0; returns -1 when the key is absent, which the delete check relies
    // on.
    for(int r = 0; r < t.getRowCount(); r++)if(key.equals(t.getValueAt(r, 0)))return r;
    return -1;
  }

  /** In the chooser that opens: pick the filter with ext, the file (or the proposed name in dir), then approve. */
  private Consumer<JDialog> fileChooser(File file, String ext)
  {
    return d -> {
      // Takes the first JFileChooser in the dialog, casts each choosable filter to
      // ExtensionFileFilter and selects the one with extension ext.
      JFileChooser fc = all(d, JFileChooser.class).get(0);
      for(FileFilter f : fc.getChoosableFileFilters())
      {
        if(((ExtensionFileFilter)f).getExtension().equals(ext))fc.setFileFilter(f);
      }
      fc.setCurrentDirectory(dir);
      // When no file is given, the chooser's proposed name is kept but moved into dir, so saved
      // files land where the test reads them.
      fc.setSelectedFile(file != null ? file : new File(dir, fc.getSelectedFile().getName()));
      ((BasicFileChooserUI)fc.getUI()).getDefaultButton(fc).doClick();
    };
  }

  /** Clicks the parser's button; answers the modal dialog it opens (if answer != null); fails on any other dialog. */
  private void clickAndAnswer(String button, Consumer<JDialog> answer) throws Exception
  {
    AbstractButton b = field(button);
    // invokeLater keeps the modal dialog opened by the click from blocking the test thread.
    SwingUtilities.invokeLater(b::doClick);
    if(answer != null)
    {
      JDialog d = waitForDialog();
      onEdt(() -> answer.accept(d));
    }
    // An empty task on the event thread lets the click and anything it queued finish before the
    // check for leftover dialogs.
    onEdt(() -> {});
    for(Window w : Window.getWindows())assertFalse("unexpected dialog " + w, ours(w));
  }

  private JDialog waitForDialog() throws Exception
  {
    // Polls up to 200 times at 50 ms, about 10 s.
    for(int i = 0; i < 200; i++)
    {
      for(Window w : Window.getWindows())
      {
        if(ours(w))return (JDialog)w;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog opened");
  }

  /** a dialog of the parser (file chooser, input) or a message box */
  private boolean ours(Window w)
  {
    // Message boxes count even when the parser does not own them, because a JOptionPane inside is
    // enough.
    return w.isShowing() && w instanceof JDialog && (w.getOwner() == parser || !all(w, JOptionPane.class).isEmpty());
  }

  private static <T> List<T> all(Container c, Class<T> type)
  {
    // Depth-first, in component order; the tests rely on that order for the two text fields and
    // for the first chooser.
    List<T> found = new java.util.ArrayList<T>();
    for(Component k : c.getComponents())
    {
      if(type.isInstance(k))found.add(type.cast(k));
      if(k instanceof Container)found.addAll(all((Container)k, type));
    }
    return found;
  }

  private static void onEdt(Runnable r) throws Exception
  {
    // Runs r on the event dispatch thread and waits; an exception from r comes back wrapped in
    // InvocationTargetException.
    SwingUtilities.invokeAndWait(r);
  }
}
