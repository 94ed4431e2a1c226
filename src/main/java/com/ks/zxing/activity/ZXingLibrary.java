package com.ks.zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ks.zxing.DisplayUtil;

/**
 * Start-up of the scanning module.
 */
public class ZXingLibrary {

    /**
     * Reads the screen's size into DisplayUtil.
     */
    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
    }
}
