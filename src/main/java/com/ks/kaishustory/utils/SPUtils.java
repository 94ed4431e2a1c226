/*
 * Stores and reads single values in one private preferences file, which is looked up again through
 * the application context on each call. put picks the typed setter from the value's runtime type
 * and otherwise falls back to its text. get picks the typed getter from the default's type, so a
 * value must be read with a default of the type it was stored with. Writes use apply, which
 * updates memory at once and the disk in the background.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ks.kaishustory.KsApplication;

/**
 * The app's shared preferences: values are stored by their type, and get answers with the type of
 * the default value.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        return KsApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, and null, is stored as String.valueOf(object): a Double 1.5 becomes
            // "1.5", and null becomes the text "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        // When a key holds a different type than the default's, the typed getter throws
        // ClassCastException and the default comes back instead. For example, an int stored and
        // then read with default "" gives "".
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (ClassCastException e) {
            return defaultObject;
        }
        // no default: the text kept; a default of a kind that the preferences don't hold (a list): the default
        return defaultObject == null ? sp.getString(key, null) : defaultObject;
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }
}
