/*
 * Stand-in for kodo.jdbc.runtime.JDBCPersistenceManagerFactory of BEA Kodo JDO (not served by any registry).
 * Named as javax.jdo.PersistenceManagerFactoryClass in the JDO properties. It hands on to DataNucleus
 * (org.datanucleus.api.jdo.JDOPersistenceManagerFactory) and wraps factory, PersistenceManager,
 * Transaction and Query in java.lang.reflect.Proxy objects, so that newQuery(...) returns a
 * kodo.query.KodoQuery and failures of the data store surface as kodo.util.DataStoreException.
 */
package kodo.jdbc.runtime;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.jdo.JDODataStoreException;
import javax.jdo.JDOFatalDataStoreException;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;

import kodo.query.KodoQuery;
import kodo.util.DataStoreException;

public class JDBCPersistenceManagerFactory {

	static final String DELEGATE_CLASS = "org.datanucleus.api.jdo.JDOPersistenceManagerFactory";

	private JDBCPersistenceManagerFactory() {
	}

	/** wird von JDOHelper.getPersistenceManagerFactory(Map) aufgerufen */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static PersistenceManagerFactory getPersistenceManagerFactory(Map props) {
		Map<Object, Object> dn = new HashMap<Object, Object>(props);
		dn.put("javax.jdo.PersistenceManagerFactoryClass", DELEGATE_CLASS);
		try {
			return (PersistenceManagerFactory) wrap(JDOHelper.getPersistenceManagerFactory(dn),
					PersistenceManagerFactory.class);
		} catch (RuntimeException e) {
			throw translate(e);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static PersistenceManagerFactory getPersistenceManagerFactory(Map overrides, Map props) {
		Map<Object, Object> all = new HashMap<Object, Object>(props);
		if (overrides != null) {
			all.putAll(overrides);
		}
		return getPersistenceManagerFactory(all);
	}

	private static Object wrap(Object delegate, Class<?> type) {
		if (delegate == null || Proxy.isProxyClass(delegate.getClass())) {
			return delegate;
		}
		return Proxy.newProxyInstance(JDBCPersistenceManagerFactory.class.getClassLoader(), new Class<?>[] { type },
				new Handler(delegate));
	}

	/** Fehler des Datenspeichers (auch: Datenbank nicht erreichbar) als kodo.util.DataStoreException */
	static RuntimeException translate(RuntimeException e) {
		if (e instanceof DataStoreException) {
			return e;
		}
		boolean sqlCause = false;
		for (Throwable t = e; t != null && !sqlCause; t = t.getCause() == t ? null : t.getCause()) {
			sqlCause = t instanceof java.sql.SQLException;
		}
		if (sqlCause || e instanceof JDODataStoreException || e instanceof JDOFatalDataStoreException) {
			return new DataStoreException(e.getMessage(), e);
		}
		return e;
	}

	private static class Handler implements InvocationHandler {
		private final Object delegate;

		Handler(Object delegate) {
			this.delegate = delegate;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("equals") && args != null && args.length == 1) {
				return Boolean.valueOf(proxy == args[0]);
			}
			Object result;
			try {
				result = method.invoke(delegate, args);
			} catch (InvocationTargetException ite) {
				Throwable t = ite.getTargetException();
				throw (t instanceof RuntimeException) ? translate((RuntimeException) t) : t;
			}
			Class<?> rt = method.getReturnType();
			if (rt == Query.class) {
				return wrap(result, KodoQuery.class);
			} else if (rt == PersistenceManager.class || rt == Transaction.class || rt == PersistenceManagerFactory.class) {
				return wrap(result, rt);
			}
			return result;
		}
	}
}
