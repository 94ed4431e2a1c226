/*
 * Keeps log lines in table p: each addLog inserts a new row whose text is encrypted under
 * AppConfig.getKey() and whose time is stored as a plain number, and the database assigns the id
 * in column a. getLogs reads every row back as LogEntry objects with the text decrypted, and
 * deleteLog removes a single row by that id.
 */
package com.g.bratanix.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.util.CryptoUtils;
import com.g.bratanix.util.IoUtils;

import java.util.ArrayList;
import java.util.List;

public final class LogDao extends BaseDao{

    /**
     * Holder for one row of p; toString prints the decrypted text along with the id and time.
     */
    public static final class LogEntry {
        public long logId;
        public long logTime;
        public String logText;
        public static long RETENTION_MS = 604800000L;

        @Override
        public final String toString() {
            return "Bean{id=" + logId + ", log='" + logText + "', time=" + logTime + '}';
        }
    }

    public LogDao(DatabaseHelper h) {
        this.databaseHelper = h;
    }

    public final void addLog(String log, long time) {
        try {
            DatabaseHelper helper = databaseHelper;
            ContentValues contentValues = new ContentValues();
            contentValues.put("b", CryptoUtils.encrypt(log, AppConfig.getKey()));
            contentValues.put("c", Long.valueOf(time));
            helper.insert("p", contentValues);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Rows come in whatever order SQLite returns for SELECT * without ORDER BY. A null cursor
     * gives an empty list, and a failure partway returns the entries read so far.
     */
    public final List<LogEntry> getLogs() {
        List<LogEntry> result = new ArrayList<LogEntry>();
        String query = "SELECT * FROM p";
        Cursor c = null;
        try {
            c = databaseHelper.query(query);
            if (c != null) {
                while (c.moveToNext()) {
                    int id = c.getInt(c.getColumnIndex("a"));
                    String log = c.getString(c.getColumnIndex("b"));
                    long time = c.getLong(c.getColumnIndex("c"));
                    log = CryptoUtils.decrypt(log, AppConfig.getKey());
                    LogEntry bean = new LogEntry();
                    bean.logId = id;
                    bean.logText = log;
                    bean.logTime = time;
                    result.add(bean);
                }
            }
        } catch (Exception ex) { } finally {
            IoUtils.close(c);
        }
        return result;
    }

    /**
     * The id is bound as one argument, so the delete matches a = id; an unknown id deletes
     * nothing.
     */
    public final void deleteLog(long id) {
        try {
            String[] columns = new String[]{"a"};
            String[] args = new String[]{String.valueOf(id)};
            databaseHelper.delete("p", columns, args);
        } catch (Exception ignore) { }
    }
}
