package com.ks.kaishustory.homepage.utils;

/**
 * Font sizes of the lyrics views, in pixels.
 */
public class LRCConstants {
    public static int lrcHanziFontSize = 60;
    public static int lrcPinyinFontSize = 48;
}
