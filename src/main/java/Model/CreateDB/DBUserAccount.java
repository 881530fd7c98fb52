/*
 * Mutable holder pairing a database user name with its password. The constructor sets both, and
 * the setters replace either value later without any check.
 */
package Model.CreateDB;

/**
 * Benutzerkonto der Datenbank (Name und Passwort), wie es der Dialog
 * GuiGetRootUser abfragt.
 */
public class DBUserAccount {

	private String databaseUser;

	private String databaseUserPassword;

	/**
	 * Either argument may be null; it is stored exactly as given.
	 */
	public DBUserAccount(String databaseUser, String databaseUserPassword) {
		this.databaseUser = databaseUser;
		this.databaseUserPassword = databaseUserPassword;
	}

	public String getDatabaseUser() {
		return databaseUser;
	}

	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}

	public String getDatabaseUserPassword() {
		return databaseUserPassword;
	}

	public void setDatabaseUserPassword(String databaseUserPassword) {
		this.databaseUserPassword = databaseUserPassword;
	}
}
