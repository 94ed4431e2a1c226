/*
 * Supplies per-thread CountQuery instances for one SQL string, each built by createQuery.
 */
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.AbstractDao;

/** Per-thread instances of one CountQuery. */
final class CountQueryData<T> extends AbstractQueryData<T, CountQuery<T>> {

    CountQueryData(AbstractDao<T, ?> dao, String sql, String[] initialValues, byte unused) {
        super(dao, sql, initialValues);
    }

    @Override
    protected CountQuery<T> createQuery() {
        // Each instance gets its own copy of the parameter values.
        return new CountQuery<T>(this, dao, sql, initialValues.clone(), (byte) 0);
    }
}
