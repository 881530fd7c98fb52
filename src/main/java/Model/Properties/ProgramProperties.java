package Model.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Die Programmeinstellungen (Singleton). Die Einstellungsdatei {@link #PROPERTY_FILE_NAME}
 * und das Fehlerprotokoll {@link #ERROR_LOG_FILE_NAME} liegen im Arbeitsverzeichnis
 * des Programms (System-Property "user.dir").
 */
public class ProgramProperties extends Properties
{
  private static final long serialVersionUID = 1L;

  public static final String PROPERTY_FILE_NAME = "Aza100.properties";
  public static final String ERROR_LOG_FILE_NAME = "Aza100Error.log";
  /** Schluessel der zuletzt geoeffneten Projekte: LastOpeningPath1 (neuestes) .. LastOpeningPath5 */
  public static final String LAST_OPENING_PATH = "LastOpeningPath";
  public static final int LAST_OPENING_COUNT = 5;

  private static ProgramProperties instance = null;

  /** Laedt die Einstellungsdatei aus dem Arbeitsverzeichnis (leer, wenn es sie nicht gibt). */
  ProgramProperties()
  {
    File propertyFile = getPropertyFile();
    if(propertyFile.isFile())
    {
      try(InputStream in = new FileInputStream(propertyFile))
      {
        load(in);
      }
      catch(Exception e)
      {
        loggException("ProgramProperties: laden von " + propertyFile, e);
      }
    }
  }

  public static synchronized ProgramProperties getInstance()
  {
    if(instance == null)instance = new ProgramProperties();
    return instance;
  }

  /** Arbeitsverzeichnis des Programms */
  public static String getWorkingDirectory()
  {
    return System.getProperty("user.dir");
  }

  /** Die Einstellungsdatei im Arbeitsverzeichnis */
  public static File getPropertyFile()
  {
    return new File(getWorkingDirectory(), PROPERTY_FILE_NAME);
  }

  public String getFileSepperator()
  {
    return File.separator;
  }

  public synchronized void saveProperties() throws IOException
  {
    try(OutputStream out = new FileOutputStream(getPropertyFile()))
    {
      store(out, "AZA100");
    }
  }

  /** Die zuletzt geoeffneten Projekte, neuestes zuerst; immer 5 Eintraege, "" = frei */
  public synchronized String[] getLastProjectOpeningNames()
  {
    String[] names = new String[LAST_OPENING_COUNT];
    for(int i = 0; i < LAST_OPENING_COUNT; i++)
    {
      names[i] = getProperty(LAST_OPENING_PATH + (i + 1), "");
    }
    return names;
  }

  /** Setzt path an die erste Stelle der zuletzt geoeffneten Projekte (ohne Doppelte, max. 5). */
  public synchronized void addLastProjectOpeningName(String path)
  {
    String[] old = getLastProjectOpeningNames();
    setProperty(LAST_OPENING_PATH + 1, path);
    int pos = 2;
    for(int i = 0; i < old.length && pos <= LAST_OPENING_COUNT; i++)
    {
      if(old[i].equals("") || old[i].equals(path))continue;
      setProperty(LAST_OPENING_PATH + pos++, old[i]);
    }
    for(; pos <= LAST_OPENING_COUNT; pos++)remove(LAST_OPENING_PATH + pos);
  }

  /** Entfernt path aus der Liste der zuletzt geoeffneten Projekte. */
  public synchronized void removeLastProjectOpeningName(String path)
  {
    String[] old = getLastProjectOpeningNames();
    int pos = 1;
    for(int i = 0; i < old.length; i++)
    {
      if(old[i].equals("") || old[i].equals(path))continue;
      setProperty(LAST_OPENING_PATH + pos++, old[i]);
    }
    for(; pos <= LAST_OPENING_COUNT; pos++)remove(LAST_OPENING_PATH + pos);
  }

  /** Schluessel der Datenbankverbindung (Menue Einstellungen > Datenbank) */
  public static final String DATABASE_NAME = "DatabaseName";
  public static final String DATABASE_URL = "DatabaseURL";
  public static final String DATABASE_USER = "DatabaseUser";
  public static final String DATABASE_PASSWORD = "DatabasePassword";

  private javax.jdo.PersistenceManagerFactory persistenceManagerFactory = null;
  private javax.jdo.PersistenceManager persistenceManager = null;

  /** Die Datenbank-URL: DatabaseURL, sonst jdbc:mariadb://localhost:3306/<DatabaseName> (legt die Datenbank an, wenn sie fehlt) */
  public String getDatabaseURL()
  {
    return getProperty(DATABASE_URL, "jdbc:mariadb://localhost:3306/" + getProperty(DATABASE_NAME, "aza100")
        + "?createDatabaseIfNotExist=true");
  }

  /**
   * Der eine PersistenceManager des Programms (ueber kodo.jdbc.runtime.JDBCPersistenceManagerFactory an DataNucleus).
   * Verbindung aus DatabaseURL/DatabaseUser/DatabasePassword; Schluessel "javax.jdo.*" und "datanucleus.*"
   * der Einstellungsdatei gehen unveraendert an JDO. Ist die Datenbank nicht erreichbar: kodo.util.DataStoreException.
   */
  public synchronized javax.jdo.PersistenceManager getPersistenceManager()
  {
    if(persistenceManager == null || persistenceManager.isClosed())
    {
      Properties jdo = new Properties();
      jdo.setProperty("javax.jdo.PersistenceManagerFactoryClass", "kodo.jdbc.runtime.JDBCPersistenceManagerFactory");
      jdo.setProperty("javax.jdo.option.ConnectionDriverName", "org.mariadb.jdbc.Driver");
      // nullDatabaseMeansCurrent: die Tabellen-Metadaten des Treibers nur aus der eigenen Datenbank (DataNucleus 5.2)
      String url = getDatabaseURL();
      if(!url.contains("nullDatabaseMeansCurrent"))url += (url.contains("?") ? "&" : "?") + "nullDatabaseMeansCurrent=true";
      jdo.setProperty("javax.jdo.option.ConnectionURL", url);
      jdo.setProperty("javax.jdo.option.ConnectionUserName", getProperty(DATABASE_USER, "aza"));
      jdo.setProperty("javax.jdo.option.ConnectionPassword", getProperty(DATABASE_PASSWORD, "aza"));
      jdo.setProperty("javax.jdo.option.NontransactionalRead", "true");
      jdo.setProperty("javax.jdo.option.RetainValues", "true");
      jdo.setProperty("javax.jdo.option.Multithreaded", "true");
      jdo.setProperty("datanucleus.schema.autoCreateAll", "true");
      // die Datenbank aendert Verweise selbst (ON DELETE SET NULL/CASCADE): kein Cache ueber den PersistenceManager hinaus
      jdo.setProperty("datanucleus.cache.level2.type", "none");
      for(String key : stringPropertyNames())
      {
        if(key.startsWith("javax.jdo.") || key.startsWith("datanucleus."))jdo.setProperty(key, getProperty(key));
      }
      if(persistenceManagerFactory == null)persistenceManagerFactory = javax.jdo.JDOHelper.getPersistenceManagerFactory(jdo);
      persistenceManager = persistenceManagerFactory.getPersistenceManager();
      // Tabellen gleich anlegen, nicht erst waehrend einer Transaktion (sonst wartet das DDL auf deren Sperren)
      for(Class<?> c : new Class<?>[]{Model.District.class, Model.LocationMap.class, Model.AcousticLoggerMap.class,
          Model.Location.class, Model.AcousticLogger.class, Model.MeasuredValue.class})
      {
        persistenceManager.getExtent(c, false);
      }
    }
    return persistenceManager;
  }

  /** Schliesst PersistenceManager und Factory; der naechste getPersistenceManager() verbindet mit den aktuellen Einstellungen neu. */
  public synchronized void resetPersistenceManager()
  {
    try
    {
      if(persistenceManager != null && !persistenceManager.isClosed())persistenceManager.close();
      if(persistenceManagerFactory != null)persistenceManagerFactory.close();
    }
    finally
    {
      persistenceManager = null;
      persistenceManagerFactory = null;
    }
  }

  /**
   * Schreibt Zeit, Ort und Stacktrace in das Fehlerprotokoll und nach System.err.
   * Wirft nie.
   */
  public void loggException(String where, Exception e)
  {
    try
    {
      String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      System.err.println(time + " " + where);
      if(e != null)e.printStackTrace();
      File log = new File(getWorkingDirectory(), ERROR_LOG_FILE_NAME);
      try(PrintWriter w = new PrintWriter(new FileWriter(log, true)))
      {
        w.println(time + " " + where);
        if(e != null)e.printStackTrace(w);
        else w.println("(keine Exception)");
      }
    }
    catch(Throwable t)
    {
      // letzte Stelle: hier darf nichts mehr geworfen werden
    }
  }
}
