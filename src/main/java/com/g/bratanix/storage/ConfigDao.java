package com.g.bratanix.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.g.bratanix.config.DefaultValues;
import com.g.bratanix.core.AppConfig;
import com.g.bratanix.util.CryptoUtils;
import com.g.bratanix.util.IoUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public final class ConfigDao extends BaseDao {

    /**
     * The defaults are seeded only when "version" reads empty and a key is set; without a key
     * nothing is written, and a later construction seeds again.
     */
    public ConfigDao(DatabaseHelper h) {
        this.databaseHelper = h;
        Map<String, String> values = DefaultValues.getDefaults();
        String version = getString("version", "");
        if ("".equals(version) && !TextUtils.isEmpty(AppConfig.getKey())) {
            List<ContentValues> list = new ArrayList<ContentValues>();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                list.add(toValues(entry.getKey(), entry.getValue()));
            }
            databaseHelper.insertBatch("r", list);
        }
    }

    /**
     * Uses REPLACE, so an existing encrypted key is overwritten instead of clashing with the
     * primary key. Encryption must be deterministic for key lookups to match.
     */
    private void replaceRow(String key, String value) {
        try {
            DatabaseHelper helper = databaseHelper;
            ContentValues contentValues = toValues(key, value);
            helper.database = helper.getWritableDatabase();
            helper.database.beginTransaction();
            try {
                SQLiteDatabase db = helper.database;
                if (!(db instanceof SQLiteDatabase)) {
                    db.replace("r", null, contentValues);
                } else {
                    NBSSQLiteInstrumentation.replace(db, "r", null, contentValues);
                }
                helper.database.setTransactionSuccessful();
            } catch (Throwable ignore) {
            } finally {
                DatabaseHelper.endTransaction(helper.database);
            }
        } catch (Exception ignore) { }
    }

    public final void putString(String key, String value) {
        replaceRow(key, value);
    }

    public final void putInt(String key, int value) {
        replaceRow(key, String.valueOf(value));
    }

    public final void putLong(String key, long value) {
        replaceRow(key, String.valueOf(value));
    }

    /**
     * Runs in one transaction. If a replace throws, the transaction is ended without being marked
     * successful, so it is rolled back.
     */
    public final void putAll(Map<String, String> values) {
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    ContentValues contentValues = toValues(entry.getKey(), entry.getValue());
                    if (!(db instanceof SQLiteDatabase)) {
                        db.replace("r", null, contentValues);
                    } else {
                        NBSSQLiteInstrumentation.replace(db, "r", null, contentValues);
                    }

                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Throwable ignore) { }
    }

    /**
     * Looks up by the encrypted key and returns "" when the key is missing or any error occurs.
     */
    private String getRaw(String key) {
        String value = "";
        Cursor cursor = null;
        try {
            cursor = databaseHelper.queryByColumns("r", new String[]{"key"}, new String[]{CryptoUtils.encrypt(key, AppConfig.getKey())}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = CryptoUtils.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("value")), AppConfig.getKey());
            }
        } catch (Exception ex) {
            ex.toString();
        } finally {
            IoUtils.close(cursor);
        }
        return value;
    }

    /**
     * An empty stored value also yields defaultValue.
     */
    public final String getString(String key, String defaultValue) {
        String value;
        try {
            value = getRaw(key);
            value = TextUtils.isEmpty(value)?defaultValue:value;
        } catch (Exception e) {
            value = defaultValue;
            e.toString();
        }
        return value;
    }

    /**
     * Returns 0 when the key is missing, the value is empty, or the value is not a valid int.
     */
    public final int getInt(String key) {
        int value = 0;
        try {
            String v = getRaw(key);
            if (!TextUtils.isEmpty(v)) {
                value = Integer.valueOf(v).intValue();
            }
        } catch (Exception e) {
            e.toString();
        }
        return value;
    }

    /**
     * Decrypts every row; a later duplicate decrypted key replaces the earlier one in the map.
     */
    public final Map<String, String> getAll() {
        Map<String, String> configMap = new HashMap<String, String>();
        String query = "SELECT * FROM r";
        Cursor c = null;
        try {
            c = databaseHelper.query(query);
            if (c != null) {
                while (c.moveToNext()) {
                    String key = c.getString(c.getColumnIndex("key"));
                    String value = c.getString(c.getColumnIndex("value"));
                    key = CryptoUtils.decrypt(key, AppConfig.getKey());
                    value = CryptoUtils.decrypt(value, AppConfig.getKey());
                    configMap.put(key, value);
                }
            }
        } catch (Exception ex) { } finally {
            IoUtils.close(c);
        }
        return configMap;
    }

    public final void remove(String key) {
        try {
            String[] columns = new String[]{"key"};
            String[] args = new String[]{CryptoUtils.encrypt(key, AppConfig.getKey())};
            databaseHelper.delete("r", columns, args);
        } catch (Exception ignore) { }
    }

    private static ContentValues toValues(String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", CryptoUtils.encrypt(key, AppConfig.getKey()));
        contentValues.put("value", CryptoUtils.encrypt(value, AppConfig.getKey()));
        return contentValues;
    }
}
