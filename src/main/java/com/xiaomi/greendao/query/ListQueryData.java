package com.xiaomi.greendao.query;

import com.xiaomi.greendao.AbstractDao;

/** Per-thread instances of one ListQuery. */
final class ListQueryData<T> extends AbstractQueryData<T, ListQuery<T>> {
    private final int limitPosition;
    private final int offsetPosition;

    ListQueryData(AbstractDao<T, ?> dao, String sql, String[] initialValues, int limitPosition, int offsetPosition) {
        super(dao, sql, initialValues);
        this.limitPosition = limitPosition;
        this.offsetPosition = offsetPosition;
    }

    @Override
    protected ListQuery<T> createQuery() {
        return new ListQuery<T>(this, dao, sql, initialValues.clone(), limitPosition, offsetPosition, (byte) 0);
    }

    /** The given query if it belongs to this thread, else this thread's own. */
    ListQuery<T> forCurrentThread(ListQuery<T> query) {
        if (Thread.currentThread() == query.ownerThread) {
            return query;
        }
        return forCurrentThread();
    }
}
