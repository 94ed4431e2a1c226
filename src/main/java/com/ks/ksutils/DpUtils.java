package com.ks.ksutils;

import android.util.DisplayMetrics;

/**
 * dp and sp to pixels and back, with the screen's density.
 */
public class DpUtils {
    private static DisplayMetrics metrics() {
        return KsUtils.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / metrics().density;
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }
}
