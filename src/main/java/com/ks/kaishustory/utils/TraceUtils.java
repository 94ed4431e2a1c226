package com.ks.kaishustory.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Trace;

public class TraceUtils {

    private TraceUtils() {
    }

    /**
     * Cached once so every begin/end pair checks the same level; below API 18 both calls skip,
     * keeping pairs balanced.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Write a trace message to indicate that a given section of code has begun. Must be followed by
     * a call to {@link #endSection}. Does nothing below API 18.
     *
     * @param sectionName The name of the code section to appear in the trace.
     */
    public static void beginSection(String sectionName) {
        if (SDK_INT >= 18) {
            beginSectionV18(sectionName);
        }
    }

    /**
     * Writes trace message to indicate that a given section of code has ended.
     */
    public static void endSection() {
        if (SDK_INT >= 18) {
            endSectionV18();
        }
    }

    /**
     * Isolated so android.os.Trace is only reached on API 18 and above.
     */
    @TargetApi(18)
    private static void beginSectionV18(String sectionName) {
        Trace.beginSection(sectionName);
    }

    @TargetApi(18)
    private static void endSectionV18() {
        Trace.endSection();
    }
}
