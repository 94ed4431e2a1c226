/*
 * Reads and writes one private SharedPreferences file named by NAME; the put and remove helpers do
 * nothing for a null context or key and commit with apply, so the write reaches disk
 * asynchronously.
 */
package com.jieli.bluetooth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Bluetooth link's stored values.
 */
public final class PreferencesHelper {
    private static final String NAME = "jl_bluetooth_prefs";

    private PreferencesHelper() {
    }

    /**
     * Needs a non-null context; the helpers check it before calling here.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putStringValue(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        if (context == null || key == null) {
            return;
        }
        getSharedPreferences(context).edit().remove(key).apply();
    }
}
