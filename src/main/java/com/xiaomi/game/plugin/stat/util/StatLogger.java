package com.xiaomi.game.plugin.stat.util;

import android.content.Context;
import android.util.Log;

/** Log of the stat reports, and the mark that today's daily-active report has gone out. */
public class StatLogger {
    private static final String TAG = "MiGameStat";
    private static final String PREFS = "mi_game_stat";
    private static final String KEY_REPORTED_DAY = "dau_reported_day";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /** Marks the daily-active report as sent for today. */
    public static void markReported(Context context) {
        long day = System.currentTimeMillis() / (24L * 60 * 60 * 1000);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_REPORTED_DAY, day).apply();
    }
}
