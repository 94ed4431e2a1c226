/*
 * Loads DAO entities with a fixed SQL statement and parameter strings, with limit and offset
 * handed to the base class. create wraps these in a ListQueryData and takes the query from that
 * holder's forCurrentThread, and forCurrentThread on an instance asks the same holder for this
 * thread's query. list and unique each call the inherited checkThread, run the raw query on the
 * DAO's database, and hand the cursor to daoAccess, which both reads and closes it.
 */
package com.xiaomi.greendao.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.xiaomi.greendao.AbstractDao;

import java.util.List;

@NBSInstrumented
public final class ListQuery<T> extends AbstractQueryWithLimit<T> {

    private final ListQueryData<T> threadBuilder;

    private ListQuery(ListQueryData<T> threadBuilder, AbstractDao<T, ?> dao, String sql, String[] initialValues,
            int limit, int offset) {
        super(dao, sql, initialValues, limit, offset);
        this.threadBuilder = threadBuilder;
    }

    // Package-visible form of the private constructor
    ListQuery(ListQueryData threadBuilder, AbstractDao dao, String sql, String[] initialValues,
            int limit, int offset, byte unused) {
        this(threadBuilder, dao, sql, initialValues, limit, offset);
    }

    static public <T2> ListQuery<T2> create(AbstractDao<T2, ?> dao, String sql,
            Object[] initialValues) {
        // The public form passes -1 for both limit and offset.
        return create(dao, sql, initialValues, -1, -1);
    }

    static <T2> ListQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues,
            int limit, int offset) {
        ListQueryData<T2> threadBuilder = new ListQueryData<T2>(dao, sql, toStringArray(initialValues), limit, offset);
        return threadBuilder.forCurrentThread();
    }

    public final ListQuery<T> forCurrentThread() {
        // The result comes entirely from the shared holder, with this query passed as its
        // argument.
        return threadBuilder.forCurrentThread(this);
    }

    /** 运行查询并返回结果列表。 */
    public final List<T> list() {
        checkThread();
        SQLiteDatabase database = dao.getDatabase();
        String s = sql;
        String[] strings = initialValues;
        Cursor cursor;
        // Any non-null database passes this instance test, so the query goes through
        // NBSSQLiteInstrumentation.rawQuery.
        if(!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery(s, strings);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(
                    database, s, strings);
        }
        // Reading and closing the cursor both happen inside loadAllAndCloseCursor, so no close is
        // needed here.
        return daoAccess.loadAllAndCloseCursor(cursor);
    }

    public final T unique() {
        checkThread();
        SQLiteDatabase database = dao.getDatabase();
        String s = sql;
        String[] strings = initialValues;
        Cursor cursor;
        if(!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery(s, strings);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(
                    database, s, strings);
        }
        // Unlike list, the cursor is reduced to one entity by loadUniqueAndCloseCursor, which also
        // closes it.
        return daoAccess.loadUniqueAndCloseCursor(cursor);
    }
}
