/*
 * Small page helpers: a page's simple class name (empty for null) and the status bar height read
 * from the platform's dimension resource.
 */
package com.ks.ksutils;

import android.app.Activity;
import android.content.Context;

public class Utils {
    /**
     * The page's class name without its package.
     */
    public static String getShortNameByActivity(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
