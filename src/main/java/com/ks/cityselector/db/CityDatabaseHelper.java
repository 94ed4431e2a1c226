/*
 * Caches one address-list string together with a version code in a single-table SQLite database.
 * insertSearchData clears the table and writes the row with id 1, updateSearchData rewrites that
 * row in place, and the two query methods read the highest-id row. Every data method is
 * synchronized on the helper, skips its work when the database reports a lock, and turns
 * exceptions into false, null or -1. The NBSSQLiteInstrumentation calls are used whenever the
 * database object is non-null.
 */
package com.ks.cityselector.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class CityDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance; later calls return this instance whatever context they pass.
     */
    private static CityDatabaseHelper helper = null;
    private final String CREATE_TB_CITY_SELECTOR = "create table if not exists tb_city_selector(id integer primary key,addressList text,versionCode integer)";
    private static final String TB_CITY_SELECTOR = "tb_city_selector";
    private static final String dbname = "cityselector.db";
    /**
     * Schema version 1; the constructor passes the literal 1 instead of this field, and onUpgrade
     * is empty, so no migration runs.
     */
    private static final int versionNum = 1;

    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    /**
     * The null check is repeated inside the class lock so that concurrent first calls build only
     * one helper.
     */
    public static CityDatabaseHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (CityDatabaseHelper.class) {
                if (helper == null) {
                    helper = new CityDatabaseHelper(context);
                }
            }
        }
        return helper;
    }

    public CityDatabaseHelper(Context context) {
        super(context, dbname, (SQLiteDatabase.CursorFactory) null, 1);
    }

    /**
     * Runs the first time a database is opened through getWritableDatabase or getReadableDatabase;
     * the instanceof test holds for any non-null argument, so the instrumented path is the one
     * taken.
     */
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(sQLiteDatabase, "create table if not exists tb_city_selector(id integer primary key,addressList text,versionCode integer)");
        } else {
            sQLiteDatabase.execSQL("create table if not exists tb_city_selector(id integer primary key,addressList text,versionCode integer)");
        }
    }

    /**
     * Replaces the cached data. deleteSearchData empties the table first, so inserting id 1 cannot
     * clash with an existing primary key. The method returns false on a lock, on a failed insert
     * (insert yields -1) or on an exception.
     */
    public synchronized boolean insertSearchData(String addressList, Integer versionCode) {
        deleteSearchData();
        boolean inserted = true;
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            if (writableDatabase.isDbLockedByOtherThreads() || writableDatabase.isDbLockedByCurrentThread()) {
                return false;
            }
            if (writableDatabase == null || !writableDatabase.isOpen()) {
                return true;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("addressList", addressList);
            contentValues.put("versionCode", versionCode);
            // The fixed id 1 is the row that updateSearchData later targets with "id=?".
            contentValues.put("id", 1);
            if ((!(writableDatabase instanceof SQLiteDatabase) ? writableDatabase.insert(TB_CITY_SELECTOR, (String) null, contentValues) : NBSSQLiteInstrumentation.insert(writableDatabase, TB_CITY_SELECTOR, (String) null, contentValues)) == -1) {
                inserted = false;
            }
            return inserted;
        } catch (Exception e) {
            e.printStackTrace();
            inserted = false;
        }
        return inserted;
    }

    /**
     * Overwrites addressList and versionCode of row 1. If that row is missing, update matches zero
     * rows and nothing is reported.
     */
    public synchronized void updateSearchData(String addressList, Integer versionCode) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            if (!writableDatabase.isDbLockedByOtherThreads() && !writableDatabase.isDbLockedByCurrentThread()) {
                if (writableDatabase.isOpen()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("addressList", addressList);
                    contentValues.put("versionCode", versionCode);
                    String[] strArr = {"1"};
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.update(TB_CITY_SELECTOR, contentValues, "id=?", strArr);
                    } else {
                        NBSSQLiteInstrumentation.update(writableDatabase, TB_CITY_SELECTOR, contentValues, "id=?", strArr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns addressList from the highest-id row, or null when the database is locked or closed,
     * the table is empty, or a call throws.
     */
    public synchronized String queryLatestAddress() {
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            if (readableDatabase.isDbLockedByOtherThreads() || readableDatabase.isDbLockedByCurrentThread()) {
                return null;
            }
            if (readableDatabase == null || !readableDatabase.isOpen()) {
                return null;
            }
            // Aliasing id as _id follows the column name Android cursor adapters expect; only
            // addressList is read here.
            Cursor rawQuery = !(readableDatabase instanceof SQLiteDatabase) ? readableDatabase.rawQuery("select id as _id,addressList from tb_city_selector order by id desc ", (String[]) null) : NBSSQLiteInstrumentation.rawQuery(readableDatabase, "select id as _id,addressList from tb_city_selector order by id desc ", (String[]) null);
            // On an empty table moveToFirst fails and getString throws; the catch then returns
            // null, and the cursor is closed either way.
            try {
                rawQuery.moveToFirst();
                return rawQuery.getString(rawQuery.getColumnIndex("addressList"));
            } finally {
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads versionCode from the highest-id row. A lock, a closed database, an empty table and any
     * exception all yield -1, so these cases look the same as a stored -1.
     */
    public synchronized int queryCurrentAppVersionCode() {
        int versionCode = -1;
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            if (readableDatabase.isDbLockedByOtherThreads() || readableDatabase.isDbLockedByCurrentThread()) {
                return -1;
            }
            if (readableDatabase == null || !readableDatabase.isOpen()) {
                return -1;
            }
            Cursor rawQuery = !(readableDatabase instanceof SQLiteDatabase) ? readableDatabase.rawQuery("select versionCode from tb_city_selector order by id desc ", (String[]) null) : NBSSQLiteInstrumentation.rawQuery(readableDatabase, "select versionCode from tb_city_selector order by id desc ", (String[]) null);
            try {
                rawQuery.moveToFirst();
                versionCode = rawQuery.getInt(rawQuery.getColumnIndex("versionCode"));
                return versionCode;
            } finally {
                rawQuery.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Removes every row and only prints failures. Calling this from insertSearchData re-enters the
     * helper's monitor, which Java allows because its locks are reentrant.
     */
    public synchronized void deleteSearchData() {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            if (!writableDatabase.isDbLockedByOtherThreads() && !writableDatabase.isDbLockedByCurrentThread()) {
                if (writableDatabase != null) {
                    if (writableDatabase.isOpen()) {
                        if (writableDatabase instanceof SQLiteDatabase) {
                            NBSSQLiteInstrumentation.execSQL(writableDatabase, "delete from tb_city_selector");
                        } else {
                            writableDatabase.execSQL("delete from tb_city_selector");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
