/*
 * Stand-in for kodo.util.DataStoreException of BEA Kodo JDO (not served by any registry):
 * a failure of the data store (e.g. the database cannot be reached), unchecked.
 * kodo.jdbc.runtime.JDBCPersistenceManagerFactory turns DataNucleus' data-store exceptions into it.
 */
package kodo.util;

import javax.jdo.JDODataStoreException;

public class DataStoreException extends JDODataStoreException {

	private static final long serialVersionUID = 1L;

	public DataStoreException(String msg, Throwable nested) {
		super(msg, nested);
	}
}
