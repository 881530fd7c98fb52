/*
 * Stand-in for kodo.jdbc.runtime.JDBCPersistenceManagerFactory of BEA Kodo JDO (not served by any registry).
 * Named as javax.jdo.PersistenceManagerFactoryClass in the JDO properties. It hands on to DataNucleus
 * (org.datanucleus.api.jdo.JDOPersistenceManagerFactory) and wraps factory, PersistenceManager,
 * Transaction and Query in java.lang.reflect.Proxy objects, so that newQuery(...) returns a
 * kodo.query.KodoQuery and failures of the data store surface as kodo.util.DataStoreException.
 * Like Kodo's multithreaded PersistenceManager, every call on the PersistenceManager, its queries and transaction,
 * and every field load of a persistent object runs under the one lock of the PersistenceManager (DataNucleus 5.2
 * locks only its state changes): query results and collection fields are read whole while the lock is held.
 */
package kodo.jdbc.runtime;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import javax.jdo.JDODataStoreException;
import javax.jdo.JDOFatalDataStoreException;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;

import org.datanucleus.ExecutionContext;
import org.datanucleus.api.jdo.JDOPersistenceManager;
import org.datanucleus.enhancement.Persistable;
import org.datanucleus.metadata.AbstractClassMetaData;
import org.datanucleus.state.ReferentialStateManagerImpl;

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
		dn.put("datanucleus.objectProvider.className", LockingStateManager.class.getName());
		dn.put("datanucleus.cache.collections.lazy", "false");
		try {
			return (PersistenceManagerFactory) wrap(JDOHelper.getPersistenceManagerFactory(dn),
					PersistenceManagerFactory.class, null);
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

	private static Object wrap(Object delegate, Class<?> type, Lock lock) {
		if (delegate == null || Proxy.isProxyClass(delegate.getClass())) {
			return delegate;
		}
		if (delegate instanceof JDOPersistenceManager) {
			lock = ((JDOPersistenceManager) delegate).getExecutionContext().getLock();
			((PersistenceManager) delegate).getFetchPlan().setFetchSize(javax.jdo.FetchPlan.FETCH_SIZE_GREEDY);
		}
		return Proxy.newProxyInstance(JDBCPersistenceManagerFactory.class.getClassLoader(), new Class<?>[] { type },
				new Handler(delegate, lock));
	}

	/** loads the fields of a persistent object under the lock of its PersistenceManager */
	public static class LockingStateManager extends ReferentialStateManagerImpl {
		public LockingStateManager(ExecutionContext ec, AbstractClassMetaData cmd) {
			super(ec, cmd);
		}

		@Override
		public boolean isLoaded(Persistable pc, int fieldNumber) {
			Lock lock = getExecutionContext().getLock();
			if (lock == null) {
				return super.isLoaded(pc, fieldNumber);
			}
			lock.lock();
			try {
				return super.isLoaded(pc, fieldNumber);
			} finally {
				lock.unlock();
			}
		}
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
		private final Lock lock;

		Handler(Object delegate, Lock lock) {
			this.delegate = delegate;
			this.lock = lock;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("equals") && args != null && args.length == 1) {
				return Boolean.valueOf(proxy == args[0]);
			}
			Object result;
			if (lock != null) {
				lock.lock();
			}
			try {
				result = method.invoke(delegate, args);
			} catch (InvocationTargetException ite) {
				Throwable t = ite.getTargetException();
				throw (t instanceof RuntimeException) ? translate((RuntimeException) t) : t;
			} finally {
				if (lock != null) {
					lock.unlock();
				}
			}
			Class<?> rt = method.getReturnType();
			if (rt == Query.class) {
				return wrap(result, KodoQuery.class, lock);
			} else if (rt == PersistenceManager.class || rt == Transaction.class || rt == PersistenceManagerFactory.class) {
				return wrap(result, rt, rt == PersistenceManagerFactory.class ? null : lock);
			}
			return result;
		}
	}
}
