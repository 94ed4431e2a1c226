// Stand-in for the Umeng share SDK's preference helper (com.umeng.socialize.utils), which the registry does not serve.
// It keeps the value in the app's own SharedPreferences.
package com.umeng.socialize.utils;

import android.content.Context;

public class SocializeSpUtils {
    private static final String PREFS = "umeng_socialize";
    private static final String KEY_MAC = "mac";

    public static String getMac(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_MAC, null);
    }

    public static void putMac(Context context, String mac) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_MAC, mac).apply();
    }
}
