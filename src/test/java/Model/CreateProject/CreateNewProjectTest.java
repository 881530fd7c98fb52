/*
 * Runs project creation against the test database inside a temporary user directory and checks
 * what it leaves behind: the project file on disk, the program and project properties, and then a
 * district and a location stored through the program's shared PersistenceManager. setUp switches
 * the user directory and the database once for the whole class, and tearDown restores the previous
 * directory and deletes the work tree. Each test goes through the create helper. It runs
 * CreateNewProject, asserts that the new project became the current one, and returns the file's
 * contents as loaded Properties so single keys can be checked.
 */
package Model.CreateProject;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Properties;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.Properties.ProgramProperties;
import Model.TestDatabase;
import Model.Properties.ProjectProperties;
import Model.Utilities.DatabaseUtilities;
import View.GuiCreateProject.ExtensionFileFilter;
import View.GuiMoveMeasurement.Project;
import View.GuiMoveMeasurement.TreeAZA;
import kodo.query.KodoQuery;

/**
 * Neues Projekt wie GuiCreateProject es anlegt; Bezirk und Standort wie DistrictTable.generateNewDistrict
 * und CreateLocationActionListener, zurückgelesen mit den JDOQL-Filtern von TreeAZA, Trash und GuiMoveMeasurement.
 * Braucht MariaDB (Datenbank aza_test, Benutzer aza/aza).
 */
public class CreateNewProjectTest {

	/**
	 * Kept so that tearDown can put the previous user directory back with restore().
	 */
	private static TestDatabase.UserDir userDir;

	private static File workDir;

	@BeforeClass
	public static void setUp() throws Exception {
		// Runs once for the class, so both tests create their projects in this same directory.
		userDir = TestDatabase.userDir("aza-project");
		workDir = userDir.dir;
		TestDatabase.use();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		userDir.restore();
		// Files.walk lists a directory before its contents, and reverse order puts every child
		// path before its parent, so each directory is already empty when it is deleted;
		// File.delete reports failure by returning false, not by throwing.
		try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(workDir.toPath())) {
			s.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}

	/** Legt ein Projekt an wie GuiCreateProject (Fertigstellen) und liefert die Projektdatei. */
	private static Properties create(String map, String name, String ext, String dayVersion) throws Exception {
		// The project is expected in a folder named after the project directly under the temporary
		// user directory, as the file path built next assumes.
		new CreateNewProject(map, name, new ExtensionFileFilter(ext, ext), dayVersion).run();
		File file = new File(new File(workDir, name), CreateNewProject.PROJECT_FILE_NAME);
		assertTrue(file.isFile());
		ProgramProperties prog = ProgramProperties.getInstance();
		// Creating a project makes it current everywhere: path, name and day version in the
		// program properties, first entry of the recent projects list, and the file path held by
		// ProjectProperties.
		assertEquals(file.getPath(), prog.getProperty("Currentprojectpath"));
		assertEquals(name, prog.getProperty("Currentprojectname"));
		assertEquals(dayVersion, prog.getProperty("CurrentprojectDayVersion"));
		assertEquals(file.getPath(), prog.getLastProjectOpeningNames()[0]);
		assertEquals(file.getPath(), ProjectProperties.getInstance().getProjectFilePath());
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		assertEquals(name, p.getProperty("ProjectName"));
		assertEquals(new File(workDir, name).getPath(), p.getProperty("Pojectpath"));
		// Properties compares entries as a Hashtable, so this holds only if the in-memory project
		// properties contain exactly the keys and values written to the file.
		assertEquals(p, ProjectProperties.getInstance());
		return p;
	}

	@Test
	public void createProjectWithoutAndWithMap() throws Exception {
		Properties p = create(null, "OhneKarte", "svg", "FOURTEEN_DAY_VERSION");
		// Without a map the picture key is still written, with a placeholder name.
		assertEquals("----none----.svg", p.getProperty("PojectPic"));

		File svg = new File(workDir, "plan.svg");
		// The copy in the project folder is compared byte for byte with this source file.
		Files.write(svg.toPath(), "<svg xmlns=\"http://www.w3.org/2000/svg\"/>".getBytes("UTF-8"));
		p = create(svg.getPath(), "SvgKarte", "svg", "ONE_DAY_VERSION");
		assertEquals("plan.svg", p.getProperty("PojectPic"));
		assertArrayEquals(Files.readAllBytes(svg.toPath()),
				Files.readAllBytes(new File(p.getProperty("Pojectpath"), "plan.svg").toPath()));

		File jpg = new File(workDir, "plan.jpg");
		// Only the name and the existence of the copied file are checked for these bytes, not
		// their content.
		Files.write(jpg.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		p = create(jpg.getPath(), "JpgKarte", "jpg", "TWENTYONE_DAY_VERSION");
		assertEquals("plan.jpg", p.getProperty("PojectPic"));
		assertTrue(new File(p.getProperty("Pojectpath"), "plan.jpg").isFile());
		assertEquals("TWENTYONE_DAY_VERSION", p.getProperty("ProjectDayVersion"));
	}

	@Test
	public void districtAndLocationOfNewProjectAreReadBack() throws Exception {
		String name = TestDatabase.unique("Projekt");
		// A leftover district in the singleton list; creating a project must empty the list.
		DistrictList.getInstance().add(new District("alt", "alt", null, Color.yellow));
		create(null, name, "jpg", "FOURTEEN_DAY_VERSION");
		assertTrue(DistrictList.getInstance().isEmpty());
		// The name reaches the database only once a district that carries it is persisted.
		assertFalse(DatabaseUtilities.isProjectNameInDb(name));

		// wie DistrictTable.generateNewDistrict
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		Transaction t = pm.currentTransaction();
		t.begin();
		District distr = new District((String) ProgramProperties.getInstance().get("Currentprojectname"), "Nord",
				null, Color.cyan);
		DistrictList.getInstance().add(distr);
		pm.makePersistent(distr);
		t.commit();
		// Reloads the listed districts from the datastore after the commit.
		pm.refreshAll(DistrictList.getInstance());
		assertTrue(DatabaseUtilities.isProjectNameInDb(name));

		// wie CreateLocationActionListener (Standort am Wurzelknoten)
		t.begin();
		Location loc = new Location("Standort 1", distr, Color.blue);
		pm.makePersistent(loc);
		// The location is keyed by its name in the district's map, and the read-back below looks
		// it up by that key.
		distr.getLocations().put("Standort 1", loc);
		t.commit();
		pm.refreshAll(distr.getLocations().values());

		// TreeAZA: Projekt anklicken lädt die Bezirke mit "projectName == :ttl"
		TreeAZA tree = new TreeAZA(null, false, null, "root", "Papierkorb");
		Project project = new Project();
		project.setProjectName(name);
		tree.addProject(project);
		// Selecting the project node loads its districts by project name; getDistrict finds the
		// new district only if that query matched it.
		tree.setSelectionPath(new javax.swing.tree.TreePath(tree.getProject(project).getPath()));
		assertNotNull(tree.getDistrict(distr));

		// Filter von Trash und GuiMoveMeasurement
		KodoQuery q = (KodoQuery) pm.newQuery(District.class, "projectName == :projname");
		Collection<?> c = (Collection<?>) q.execute(name);
		assertEquals(1, c.size());
		// Each query result is closed once it has been checked.
		q.close(c);
		q = (KodoQuery) pm.newQuery(District.class, "projectName == :projname && name == :disname");
		c = (Collection<?>) q.execute(name, "Nord");
		assertSame(distr, c.iterator().next());
		q.close(c);

		// aus der Datenbank: eigener PersistenceManager ohne Cache
		pm.getPersistenceManagerFactory().getDataStoreCache().evictAll();
		PersistenceManager fresh = pm.getPersistenceManagerFactory().getPersistenceManager();
		try {
			javax.jdo.Query fq = fresh.newQuery(District.class, "projectName == :ttl");
			fq.setOrdering("name ascending ");
			Collection<?> fc = (Collection<?>) fq.execute(name);
			District d = (District) fc.iterator().next();
			assertEquals(Color.cyan, d.getColor());
			Location l = d.getLocations().get("Standort 1");
			assertEquals(Color.blue, l.getColor());
			assertSame(d, l.getDistrict());
			fq.close(fc);
		} finally {
			// Closed in finally, so the extra manager is released even when an assertion fails.
			fresh.close();
		}
	}
}
