package Model;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import Model.Properties.ProgramProperties;

/** Points the program's PersistenceManager at the test database (MariaDB aza_test, user aza/aza, as .ci/run creates it). */
public class TestDatabase {

	/**
	 * The system property aza.test.db.url overrides the default.
	 */
	public static final String URL = System.getProperty("aza.test.db.url", "jdbc:mariadb://localhost:3306/aza_test");

	public static void use() {
		ProgramProperties p = ProgramProperties.getInstance();
		// The PersistenceManager is reset only when the URL differs. Repeated calls keep the one
		// already open.
		if (!URL.equals(p.getProperty(ProgramProperties.DATABASE_URL))) {
			p.resetPersistenceManager();
			p.setProperty(ProgramProperties.DATABASE_URL, URL);
			p.setProperty(ProgramProperties.DATABASE_USER, "aza");
			p.setProperty(ProgramProperties.DATABASE_PASSWORD, "aza");
		}
	}

	/** a name no other test run uses */
	public static String unique(String prefix) {
		// Nothing checks the database for the name.
		return prefix + System.nanoTime();
	}

	/** points user.dir at a fresh temp directory; restore() sets the previous value back */
	public static UserDir userDir(String prefix) throws IOException {
		return new UserDir(prefix);
	}

	public static final class UserDir {
		/**
		 * A field initializer runs before the constructor body, so the value saved here is the
		 * user.dir that was set before.
		 */
		private final String old = System.getProperty("user.dir");
		public final File dir;

		private UserDir(String prefix) throws IOException {
			dir = Files.createTempDirectory(prefix).toFile();
			System.setProperty("user.dir", dir.getPath());
		}

		public void restore() {
			System.setProperty("user.dir", old);
		}
	}
}
