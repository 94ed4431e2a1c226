package com.ks.zxing;

/**
 * The screen's size in pixels (set by ZXingLibrary.initDisplayOpinion).
 */
public class DisplayUtil {
    public static int screenWidthPx;
    public static int screenhightPx;
}
