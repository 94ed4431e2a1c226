package com.xiaomi.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads entities of type T (key type K) from one SQLite database; a subclass says how a row
 * becomes an entity.
 */
public abstract class AbstractDao<T, K> {
    protected final SQLiteDatabase db;

    public AbstractDao(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Builds the entity from the row the cursor stands on, its columns starting at offset. */
    protected abstract T readEntity(Cursor cursor, int offset);

    protected List<T> loadAllAndCloseCursor(Cursor cursor) {
        try {
            List<T> list = new ArrayList<T>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor, 0));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /** The one row's entity, null for no row; more than one row is an error. */
    protected T loadUniqueAndCloseCursor(Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            if (!cursor.isLast()) {
                throw new DaoException("Expected unique result, but count was " + cursor.getCount());
            }
            return readEntity(cursor, 0);
        } finally {
            cursor.close();
        }
    }
}
