/*
 * Holds the offset in milliseconds between server and device clocks. setDiffMs keeps it in memory
 * and persists it through SPUtils; getDiffMs prefers the in-memory value and falls back to the
 * stored one (0 if none) until a set happens in this process.
 */
package com.ks.kaishustory.utils;

public class DiffTimeUtils {
    /**
     * 时间差校准阈值：30分钟
     */
    public static final int DIFFHOURADJUST = 30 * 60 * 1000;
    public static long pointDiffTimeMs;
    public static boolean bDiffTimeAdjusted = false;

    public static void setDiffMs(long diffms) {
        bDiffTimeAdjusted = true;
        pointDiffTimeMs = diffms;
        SPUtils.put("servertimediff", pointDiffTimeMs);
    }

    public static long getDiffMs() {
        if (bDiffTimeAdjusted) {
            return pointDiffTimeMs;
        } else {
            return (long) SPUtils.get("servertimediff", 0L);
        }
    }

}
