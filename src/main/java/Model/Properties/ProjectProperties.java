package Model.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Die Einstellungen des geoeffneten Projekts (Singleton). Ohne geoeffnetes Projekt leer,
 * getProjectFilePath() ist dann "".
 */
public class ProjectProperties extends Properties
{
  private static final long serialVersionUID = 1L;

  private static ProjectProperties instance = null;

  private String projectFilePath = "";

  private ProjectProperties()
  {
  }

  public static synchronized ProjectProperties getInstance()
  {
    if(instance == null)instance = new ProjectProperties();
    return instance;
  }

  /** Laedt die Projektdatei in das Singleton (ersetzt den bisherigen Inhalt) und merkt sich den Pfad. */
  public static void openProject(String projectFilePath) throws IOException
  {
    String path = projectFilePath.replace("\"", "");
    Properties p = new Properties();
    try(InputStream in = new FileInputStream(path))
    {
      p.load(in);
    }
    ProjectProperties pp = getInstance();
    synchronized(pp)
    {
      pp.clear();
      pp.putAll(p);
      pp.projectFilePath = path;
    }
  }

  /** Schliesst das Projekt: leert die Einstellungen, getProjectFilePath() ist wieder "". */
  public static void closeProject()
  {
    ProjectProperties pp = getInstance();
    synchronized(pp)
    {
      pp.clear();
      pp.projectFilePath = "";
    }
  }

  public String getProjectFilePath()
  {
    return projectFilePath;
  }

  public synchronized void saveProperties() throws IOException
  {
    if(projectFilePath.equals(""))throw new IOException("Kein Projekt geoeffnet");
    try(OutputStream out = new FileOutputStream(projectFilePath))
    {
      store(out, "AZA100 Projekt");
    }
  }

  /** true, wenn der Bezirk ein eigenes Bild hat und die Datei existiert */
  public boolean hasPicture(String districtName)
  {
    return containsKey("District" + districtName + "Pic") && containsKey("District" + districtName + "Path")
        && new File(getPicturePath(districtName)).isFile();
  }

  public String getPicturePath(String districtName)
  {
    return getProperty("District" + districtName + "Path") + File.separator + getProperty("District" + districtName + "Pic");
  }
}
