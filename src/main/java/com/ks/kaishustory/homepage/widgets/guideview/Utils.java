/*
 * Reads the platform's status_bar_height dimension in pixels, returning 0 when that system
 * resource cannot be found.
 */
package com.ks.kaishustory.homepage.widgets.guideview;

import android.content.Context;

/**
 * Screen helpers of the guide views.
 */
public class Utils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
