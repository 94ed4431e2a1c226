/*
 * Converts color strings or ints into ARGB ints, in most methods replacing the alpha channel with
 * a given value. Color.parseColor throws IllegalArgumentException on a string it cannot read.
 */
package com.ks.kaishustory.utils;

import android.graphics.Color;

public class ColorUtil {

    public static int parserColor(String colorString, int alpha) {
        int color=Color.parseColor(colorString);
        // alpha ranges 0 to 255, e.g. "#FF0000" with 128 gives 0x80FF0000.
        return Color.argb(alpha,Color.red(color), Color.green(color),Color.blue(color));
    }
    public static int parserColor(int color, int alpha) {
        return Color.argb(alpha,Color.red(color), Color.green(color),Color.blue(color));
    }
    public static int parserColorValue(String colorString) {
        // "#00FF00,128" yields 0x8000FF00; parts after the second comma are ignored.
        if(colorString.contains(",")){
            String[] parm=colorString.split(",");
            int color=Color.parseColor(parm[0]);
            return  Color.argb(Integer.valueOf(parm[1]),Color.red(color), Color.green(color),Color.blue(color));
        }else{
            return  Color.parseColor(colorString);
        }

    }
    public static int parserColor(String colorString) {
        return  Color.parseColor(colorString);

    }

}
