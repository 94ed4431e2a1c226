/*
 * Loads the icon font from assets on the first request, then returns the same cached Typeface on
 * every later call.
 */
package com.ks.kaishustory.utils;

import android.graphics.Typeface;

import com.ks.kaishustory.KaishuApplication;

public class IconFontUtil {   private static Typeface iconTypeface;    private IconFontUtil(){}
    public static Typeface getIconTypeface(){
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(KaishuApplication.getContext().getAssets(),"iconfont/iconfont.ttf");
        }
        return iconTypeface;
    }}
