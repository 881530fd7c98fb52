/*
 * Tests ProgramProperties in a temporary working directory that TestDatabase.userDir sets up
 * before each test and restore resets afterwards. It covers saving and reloading settings, the
 * list of last-opened projects, and appending to the error log.
 */
package Model.Properties;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Model.TestDatabase;

/** Settings file round trip, last-opened list and the error log (in a temp working directory). */
public class ProgramPropertiesTest
{
  private TestDatabase.UserDir userDir;
  private File dir;

  @Before
  public void setUp() throws Exception
  {
    userDir = TestDatabase.userDir("aza-progprops");
    dir = userDir.dir;
  }

  @After
  public void tearDown()
  {
    userDir.restore();
  }

  @Test
  public void savedSettingsAndLastOpenedListLoadAgain() throws Exception
  {
    ProgramProperties p = new ProgramProperties();
    // A fresh instance has five empty slots.
    assertEquals(Arrays.asList("", "", "", "", ""), Arrays.asList(p.getLastProjectOpeningNames()));
    p.put("CommPort", "/dev/ttyS1");
    // After p1 to p6 the list is p6, p5, p4, p3, p2 (p1 falls off); adding p3 again moves it to
    // the front.
    for(String path : new String[] { "p1", "p2", "p3", "p4", "p5", "p6", "p3" })p.addLastProjectOpeningName(path);
    p.saveProperties();
    assertTrue(new File(dir, ProgramProperties.PROPERTY_FILE_NAME).isFile());

    // A second instance reads the file that saveProperties wrote into the working directory.
    ProgramProperties q = new ProgramProperties();
    assertEquals("/dev/ttyS1", q.get("CommPort"));
    // neuestes zuerst, ohne Doppelte, hoechstens 5
    assertEquals(Arrays.asList("p3", "p6", "p5", "p4", "p2"), Arrays.asList(q.getLastProjectOpeningNames()));
    // Later entries move up and the last slot is filled with an empty string.
    q.removeLastProjectOpeningName("p5");
    assertEquals(Arrays.asList("p3", "p6", "p4", "p2", ""), Arrays.asList(q.getLastProjectOpeningNames()));
  }

  @Test
  public void loggExceptionAppendsAndNeverThrows() throws Exception
  {
    ProgramProperties p = new ProgramProperties();
    p.loggException("Ort eins", new IllegalStateException("kaputt"));
    // A null exception is accepted too.
    p.loggException("Ort zwei", null);
    String log = new String(Files.readAllBytes(new File(dir, ProgramProperties.ERROR_LOG_FILE_NAME).toPath()));
    assertTrue(log.contains("Ort eins") && log.contains("IllegalStateException: kaputt") && log.contains("Ort zwei"));
    // Arbeitsverzeichnis fehlt: nichts wird geworfen
    System.setProperty("user.dir", new File(dir, "fehlt/nicht/da").getPath());
    p.loggException("Ort drei", new Exception("x"));
  }
}
