/*
 * Wraps Android's trace section markers so callers can open and close named sections without
 * checking the API level themselves; below API 18 both calls do nothing.
 */
package com.ks.ksutils.optimize;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Trace;

public class TraceUtils {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private TraceUtils() {
    }

    public static void beginSection(String sectionName) {
        // Trace exists only from API 18, so the call is skipped below it; callers must still pair
        // each begin with an end.
        if (SDK_INT >= 18) {
            beginSectionV18(sectionName);
        }
    }

    public static void endSection() {
        if (SDK_INT >= 18) {
            endSectionV18();
        }
    }

    @TargetApi(18)
    private static void beginSectionV18(String sectionName) {
        Trace.beginSection(sectionName);
    }

    @TargetApi(18)
    private static void endSectionV18() {
        Trace.endSection();
    }

}
