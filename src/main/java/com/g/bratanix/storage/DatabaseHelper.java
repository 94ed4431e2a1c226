package com.g.bratanix.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

/**
 * Singleton SQLite helper for the file "gy.db" at schema version 5, holding four tables: r and l
 * (key/value text), k (session rows) and p (log rows).
 */
@NBSInstrumented
public class DatabaseHelper extends SQLiteOpenHelper {
    SQLiteDatabase database = null;
    private static volatile DatabaseHelper instance;

    /**
     * Only the application context is kept, so the singleton does not hold on to an activity
     * passed in by a caller.
     */
    private DatabaseHelper(Context context) {
        super(context.getApplicationContext(), "gy.db", null, 5);
    }

    /**
     * Double-checked creation; the field is volatile, and the first caller's context decides
     * which application context is used.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four tables are created in one transaction, so a failure part way leaves none of
        // them; any exception is swallowed, which leaves the schema empty until the next open.
        try {
            db.beginTransaction();
            StringBuffer createR = new StringBuffer();
            createR.append("CREATE TABLE IF NOT EXISTS r(key TEXT PRIMARY KEY,value TEXT)");
            // db is always a SQLiteDatabase here, so only the instrumented branch runs; the plain
            // branch is never taken.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createR.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, createR.toString());
            }

            StringBuffer createK = new StringBuffer();
            createK.append("CREATE TABLE IF NOT EXISTS k(kid INTEGER PRIMARY KEY AUTOINCREMENT,sid TEXT,expire INTEGER,etype TEXT,key TEXT)");
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createK.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, createK.toString());
            }

            StringBuffer createL = new StringBuffer();
            createL.append("CREATE TABLE IF NOT EXISTS l(key TEXT PRIMARY KEY,value TEXT)");
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createL.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, createL.toString());
            }

            StringBuffer createP = new StringBuffer();
            createP.append("CREATE TABLE IF NOT EXISTS p(a INTEGER PRIMARY KEY AUTOINCREMENT,b TEXT,c INTEGER)");
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createP.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL(db, createP.toString());
            }
            db.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            endTransaction(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS r");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS r");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS k");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS k");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS l");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS l");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS p");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS p");
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrade uses the same drop-and-recreate path; the swapped version numbers are not read
        // by onUpgrade.
        onUpgrade(db, newVersion, oldVersion);
    }

    /**
     * Opens its own transaction per row and swallows every failure, so a failed insert is silent
     * to the caller.
     */
    public final void insert(String table, ContentValues contentValues) {
        try {
            // The shared field database is overwritten by every call; close() closes whichever
            // handle was opened last.
            database = getWritableDatabase();
            database.beginTransaction();
            if (!(database instanceof SQLiteDatabase)) {
                database.insert(table, null, contentValues);
            } else {
                NBSSQLiteInstrumentation.insert(database, table, null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            endTransaction(database);
        }
    }

    /**
     * All rows go into one transaction; a row that fails is skipped by the inner catch and the
     * rest are still committed.
     */
    public final void insertBatch(String table, List<ContentValues> valuesList) {
        try {
            // The built string is discarded; a null valuesList throws here and is swallowed before
            // any transaction begins.
            new StringBuilder("insertBatch:").append(table).append("size:").append(valuesList.size());
            database = getWritableDatabase();
            database.beginTransaction();
            for (ContentValues contentValues : valuesList) {
                try {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.insert(table, null, contentValues);
                    } else {
                        NBSSQLiteInstrumentation.insert(database, table, null, contentValues);
                    }
                } catch (Throwable ignored) {
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            endTransaction(database);
        }
    }

    /**
     * With a null whereClause the whole table is emptied. With one column and one arg the delete
     * is parameterised; with one column and several args the args are ORed; with several columns
     * each column is paired with the arg at the same index and ANDed, so args must be at least as
     * long as whereClause.
     */
    public final void delete(String table, String[] whereClause, String[] args) {
        // These two calls are outside the try, so a failure opening the database or starting the
        // transaction reaches the caller.
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            StringBuilder sb;
			if (whereClause == null) {
                if (!(database instanceof SQLiteDatabase)) {
                    database.delete(table, null, null);
                } else {
                    NBSSQLiteInstrumentation.delete(database, table, null, null);
                }

                // These builders are created and never used; they have no effect on the delete.
                sb = new StringBuilder("=================");
                sb.append(table).append(" Delete Success!");
            } else if (whereClause.length == 1) {
                if (args.length == 1) {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.delete(table, whereClause[0] + " = ?", args);
                    } else {
                        NBSSQLiteInstrumentation.delete(database, table, whereClause[0] + " = ?", args);
                    }

                    sb = new StringBuilder("=================");
                    sb.append(table).append(" Delete Success!");
                } else {
                    if (!(database instanceof SQLiteDatabase)) {
                        database.execSQL(buildDeleteSql(table, buildWhereClause(whereClause, args, args.length)));
                    } else {
                        NBSSQLiteInstrumentation.execSQL(database, buildDeleteSql(table, buildWhereClause(whereClause, args, args.length)));
                    }

                    sb = new StringBuilder("=================");
                    sb.append(table).append(" Delete Success!");
                }
            } else {
                if (!(database instanceof SQLiteDatabase)) {
                    database.execSQL(buildDeleteSql(table, buildWhereClause(whereClause, args, whereClause.length)));
                } else {
                    NBSSQLiteInstrumentation.execSQL(database, buildDeleteSql(table, buildWhereClause(whereClause, args, whereClause.length)));
                }

                sb = new StringBuilder("=================");
                sb.append(table).append(" Delete Success!");
            }
            database.setTransactionSuccessful();
        } catch (Throwable t) {
            new StringBuilder("=================").append(table).append(" Delete Error!");
        } finally {
            endTransaction(database);
        }
    }

    /**
     * Only null is guarded; calling this without a matching beginTransaction throws from the
     * platform.
     */
    static void endTransaction(SQLiteDatabase db) {
        if (db != null) {
            db.endTransaction();
        }
    }

    @Override
    public void close() {
        try {
            database.close();
        } catch (Throwable ignored) { }
    }

    /**
     * A read transaction is opened and ended around the raw query; the returned cursor is lazy and
     * is filled after the transaction ends. Returns null if the query throws, and the caller must
     * close the cursor.
     */
    public final Cursor query(String sql) {
        database = getReadableDatabase();
        database.beginTransaction();
        Cursor cursor = null;
        try {
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sql, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sql, null);
            }

        } catch (Throwable e) { }
        finally {
            endTransaction(database);
        }

        return cursor;
    }

    /**
     * Values are inlined as quoted literals after escape(). One key gives "k = 'v0' or k = 'v1'";
     * several keys give "k0 = 'v0' and k1 = 'v1'". size must not exceed values.length, or
     * keys.length in the AND case.
     */
    private static String buildWhereClause(String[] keys, String[] values, int size) {
        StringBuffer sb = new StringBuffer(" ");
        if (keys.length == 1) {
            for (int i = 0; i < size; i++) {
                // A null value yields the text 'null', which matches the literal string null, not
                // SQL NULL.
                sb.append(keys[0] + " = '" + escape(values[i]) + "'");
                if (i < size - 1) {
                    sb.append(" or ");
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                sb.append(keys[i] + " = '" + escape(values[i]) + "'");
                if (i < size - 1) {
                    sb.append(" and ");
                }
            }
        }
        return sb.toString();
    }

    // Doubles single quotes so a value cannot end the SQL string literal.
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * table and param are concatenated unquoted, so callers must pass fixed table names.
     */
    private static String buildDeleteSql(String table, String param) {
        StringBuffer sb = new StringBuffer();
        sb.append("delete from " + table + " where " + param);
        return sb.toString();
    }

    /**
     * Same column/arg rules as delete(); a null columns array selects every row, ordered by
     * orderBy when it is given. Returns null on failure.
     */
    public final Cursor queryByColumns(String table, String[] columns, String[] args, String orderBy) {
        database = getReadableDatabase();
        database.beginTransaction();
        Cursor cursor = null;
        try {
            if (columns == null) {
                if (!(database instanceof SQLiteDatabase)) {
                    cursor = database.query(table, null, null, null, null, null, orderBy);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(database, table, null, null, null, null, null, orderBy);
                }

            } else if (columns.length == 1) {
                if (args.length == 1) {
                    if (!(database instanceof SQLiteDatabase)) {
                        cursor = database.query(table, null, columns[0] + " = ? ", args, null, null, orderBy);
                    } else {
                        cursor = NBSSQLiteInstrumentation.query(database, table, null, columns[0] + " = ? ", args, null, null, orderBy);
                    }

                } else {
                    if (!(database instanceof SQLiteDatabase)) {
                        cursor = database.query(table, null, buildWhereClause(columns, args, args.length), null, null, null, orderBy);
                    } else {
                        cursor = NBSSQLiteInstrumentation.query(database, table, null, buildWhereClause(columns, args, args.length), null, null, null, orderBy);
                    }

                }

            } else {
                if (!(database instanceof SQLiteDatabase)) {
                    cursor = database.query(table, null, buildWhereClause(columns, args, columns.length), null, null, null, orderBy);
                } else {
                    cursor = NBSSQLiteInstrumentation.query(database, table, null, buildWhereClause(columns, args, columns.length), null, null, null, orderBy);
                }

            }

            database.setTransactionSuccessful();
        } catch (Throwable t) {
            new StringBuilder("=================").append(table).append(" Query Error!:").append(t.toString());
        } finally {
            endTransaction(database);
        }

        return cursor;
    }
}
