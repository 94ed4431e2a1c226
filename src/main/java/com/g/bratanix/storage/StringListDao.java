/*
 * Stores encrypted key/value pairs in table l and returns only the decrypted values as a list. put
 * inserts rather than replaces, and key is the table's primary key, so a put whose encrypted key
 * matches an existing row is rejected by the insert and the old value stays. clear empties the
 * table through the helper's whole-table delete.
 */
package com.g.bratanix.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.core.AppConfig;
import com.g.bratanix.util.CryptoUtils;
import com.g.bratanix.util.IoUtils;

import java.util.ArrayList;
import java.util.List;

public final class StringListDao extends BaseDao{

    public StringListDao(DatabaseHelper h) {
        this.databaseHelper = h;
    }

    public final void put(String key, String value) {
        try {
            DatabaseHelper helper = databaseHelper;
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", CryptoUtils.encrypt(key, AppConfig.getKey()));
            contentValues.put("value", CryptoUtils.encrypt(value, AppConfig.getKey()));
            helper.insert("l", contentValues);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Only the value column is read and decrypted; the keys are never returned by this class.
     */
    public final List<String> getAll() {
        List<String> list = new ArrayList<String>();
        String query = "SELECT * FROM l";
        Cursor c = null;
        try {
            c = databaseHelper.query(query);
            if (c != null) {
                while (c.moveToNext()) {
                    String code = c.getString(c.getColumnIndex("value"));
                    code = CryptoUtils.decrypt(code, AppConfig.getKey());
                    list.add(code);
                }
            }
        } catch (Exception ex) { } finally {
            IoUtils.close(c);
        }
        return list;
    }

    public final void clear() {
        try {
            databaseHelper.delete("l", null, null);
        } catch (Exception ignore) { }
    }

}
