package Model;

import Model.Properties.ProgramProperties;

/** Points the program's PersistenceManager at the test database (MariaDB aza_test, user aza/aza, as .ci/run creates it). */
public class TestDatabase {

	public static final String URL = System.getProperty("aza.test.db.url", "jdbc:mariadb://localhost:3306/aza_test");

	public static void use() {
		ProgramProperties p = ProgramProperties.getInstance();
		if (!URL.equals(p.getProperty(ProgramProperties.DATABASE_URL))) {
			p.resetPersistenceManager();
			p.setProperty(ProgramProperties.DATABASE_URL, URL);
			p.setProperty(ProgramProperties.DATABASE_USER, "aza");
			p.setProperty(ProgramProperties.DATABASE_PASSWORD, "aza");
		}
	}

	/** a name no other test run uses */
	public static String unique(String prefix) {
		return prefix + System.nanoTime();
	}
}
