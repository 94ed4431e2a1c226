/*
 * Runs a counting SQL statement for a DAO and returns its single numeric cell as a long. Instances
 * are made by create, which wraps the SQL and its string-converted parameters in a CountQueryData
 * and takes the query from that holder's forCurrentThread. count then calls the inherited
 * checkThread, runs the raw query on the DAO's database and checks the cursor's shape before
 * reading it.
 */
package com.xiaomi.greendao.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;

@NBSInstrumented
public final class CountQuery<T> extends AbstractQuery<T> {

    private final CountQueryData<T> builder;

    private CountQuery(CountQueryData<T> builder, AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        this.builder = builder;
    }

    // Package-visible form of the private constructor
    CountQuery(CountQueryData builder, AbstractDao dao, String sql, String[] initialValues, byte unused) {
        // The trailing byte argument only separates this signature from the private one; every
        // other argument passes straight through.
        this(builder, dao, sql, initialValues);
    }

    static <T2> CountQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        CountQueryData<T2> builder = new CountQueryData<T2>(dao, sql, toStringArray(initialValues), (byte) 0);
        return builder.forCurrentThread();
    }

    /** Runs the query and returns the (unique) result. */
    public final long count() {
        checkThread();
        Cursor cursor;

        SQLiteDatabase database = dao.getDatabase();
        String s = sql;
        String[] strings = initialValues;
        // Any non-null database passes this instance test, so the query goes through
        // NBSSQLiteInstrumentation.rawQuery.
        if(!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery(s, strings);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(
                    database, s, strings);
        }

        try {
            // Exactly one row is required: zero rows fail here, and with two rows isLast is false
            // after the first move, so the message reads "Unexpected row count: 2".
            if (!cursor.moveToNext()) {
                throw new DaoException("No result for count");
            }
            if (!cursor.isLast()) {
                throw new DaoException("Unexpected row count: " + cursor.getCount());
            }
            if (cursor.getColumnCount() != 1) {
                throw new DaoException("Unexpected column count: " + cursor.getColumnCount());
            }
            return cursor.getLong(0);
        } finally {
            // The cursor is closed on every path, including each thrown DaoException.
            cursor.close();
        }
    }

}
