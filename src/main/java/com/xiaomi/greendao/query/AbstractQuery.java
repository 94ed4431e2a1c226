/*
 * Holds the state every query kind shares: the DAO, an access wrapper around it, the SQL, the
 * parameter values, and the thread that built the instance. checkThread compares the caller
 * against that thread on each guarded call.
 */
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.InternalQueryDaoAccess;

/** A query with its SQL and parameter values, used only on the thread that got it. */
abstract class AbstractQuery<T> {
    protected final AbstractDao<T, ?> dao;
    protected final InternalQueryDaoAccess<T> daoAccess;
    protected final String sql;
    protected final String[] initialValues;
    protected final Thread ownerThread;

    protected AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        // The wrapper sits in the DAO's package, so the query can reach the DAO's protected
        // cursor-loading methods through it.
        this.daoAccess = new InternalQueryDaoAccess<T>(dao);
        this.sql = sql;
        this.initialValues = initialValues;
        this.ownerThread = Thread.currentThread();
    }

    /** The parameter values as strings, null staying null. */
    protected static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object value = values[i];
            // For example, {5, null, "a"} becomes {"5", null, "a"}.
            strings[i] = value != null ? value.toString() : null;
        }
        return strings;
    }

    protected void checkThread() {
        // The check is by identity against the thread captured in the constructor.
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }
}
