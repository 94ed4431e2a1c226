/*
 * Saves session records to table k in plain text and returns the newest one that has not expired.
 * Each save adds a new row, and load reads the row with the highest kid, so the most recently
 * saved session is the one checked. When that row's expire time has passed, load deletes every row
 * with that same expire value and returns a SessionInfo with no fields set by this method.
 */
package com.g.bratanix.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.model.SessionInfo;
import com.g.bratanix.util.IoUtils;

public final class TokenDao extends BaseDao {

    public TokenDao(DatabaseHelper h) {
        this.databaseHelper = h;
    }


    /**
     * expire is stored as decimal text in an INTEGER column; SQLite's type affinity converts it to
     * an integer on insert, so getLong reads it back.
     */
    public final void save(SessionInfo session) {
        try {
            DatabaseHelper helper = databaseHelper;
            String sid = session.sid;
            String expire = String.valueOf(session.expire);
            String etype = session.etype;
            String key = session.key;
            ContentValues contentValues = new ContentValues();
            contentValues.put("sid", sid);
            contentValues.put("expire", expire);
            contentValues.put("etype", etype);
            contentValues.put("key", key);
            helper.insert("k", contentValues);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * expire is compared with System.currentTimeMillis(), so it must be an absolute time in
     * milliseconds. Example: expire 1000 at current time 2000 deletes the rows whose expire equals
     * 1000 and returns no session, even if an older row would still be valid; the next load then
     * checks the row with the next-highest kid.
     */
    public final SessionInfo load() {
        SessionInfo session = new SessionInfo();
        Cursor cursor = null;
        try {
            cursor = databaseHelper.queryByColumns("k", null, null, "kid DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long expire = cursor.getLong(cursor.getColumnIndexOrThrow("expire"));
                if (System.currentTimeMillis() > expire) {
                    databaseHelper.delete("k", new String[]{"expire"}, new String[]{String.valueOf(expire)});
                } else {
                    session.sid = cursor.getString(cursor.getColumnIndexOrThrow("sid"));
                    session.expire = cursor.getLong(cursor.getColumnIndexOrThrow("expire"));
                    session.etype = cursor.getString(cursor.getColumnIndexOrThrow("etype"));
                    session.key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
                }
            }
        } catch (Exception ex) {
            ex.toString();
        } finally {
            IoUtils.close(cursor);
        }
        return session;
    }


}
