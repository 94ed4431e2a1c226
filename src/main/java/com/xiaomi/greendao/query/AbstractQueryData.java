/*
 * Caches query instances by thread id for one SQL string and its initial values. forCurrentThread
 * returns the calling thread's instance. It builds one through the subclass's createQuery when
 * none is cached or the cached one was garbage-collected.
 */
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.AbstractDao;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Hands out one query instance per thread for the same SQL and values. */
abstract class AbstractQueryData<T, Q extends AbstractQuery<T>> {
    final AbstractDao<T, ?> dao;
    final String sql;
    final String[] initialValues;
    /**
     * Holding only weak references lets an instance that no thread still uses be collected.
     */
    private final Map<Long, WeakReference<Q>> queriesForThreads = new HashMap<Long, WeakReference<Q>>();

    AbstractQueryData(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        this.initialValues = initialValues;
    }

    protected abstract Q createQuery();

    Q forCurrentThread() {
        long threadId = Thread.currentThread().getId();
        synchronized (queriesForThreads) {
            WeakReference<Q> ref = queriesForThreads.get(threadId);
            // A cleared reference counts as missing, so a fresh query is built and stored.
            Q query = ref != null ? ref.get() : null;
            if (query == null) {
                query = createQuery();
                queriesForThreads.put(threadId, new WeakReference<Q>(query));
            }
            return query;
        }
    }
}
