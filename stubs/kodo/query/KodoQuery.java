/*
 * Stand-in for kodo.query.KodoQuery of BEA Kodo JDO (not served by any registry).
 * The program only uses the members of javax.jdo.Query; the queries are DataNucleus queries
 * handed out as this interface by kodo.jdbc.runtime.JDBCPersistenceManagerFactory.
 */
package kodo.query;

import javax.jdo.Query;

@SuppressWarnings("rawtypes")
public interface KodoQuery extends Query {
}
