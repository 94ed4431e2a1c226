/*
 * Maps any color to a pale near-white tint that keeps its channel order, with the smallest channel
 * at 239, the middle at 241 to 246 and the largest at 248 or a random value up to 250; grays
 * become 245 gray.
 */
package com.ks.ksui.pattle;

import android.graphics.Color;

import java.util.Random;

public class CmColorUtils {
    /**
     * 色彩优化
     */
    public static int getPrettyRgb(int color, boolean constColorFlag) {
        int rgb[] = int2Rgb(color);
        int r = 245;
        int g = 245;
        int b = 245;
        if (rgb[0] == rgb[1] && rgb[0] == rgb[2]) {
            r = g = b = 245;
            return Color.rgb(r, g, b);
        }
        // Despite its name, this finds the index of the smallest channel; ties keep the earlier
        // index.
        int rgbMaxIndex = 0;
        for (int i = 0; i < rgb.length - 1; i++) {
            if (rgb[i + 1] < rgb[rgbMaxIndex]) {
                rgbMaxIndex = i + 1;
            }
        }

        // Likewise this finds the largest channel; after the gray check it always differs from the
        // smallest.
        int rgbMinIndex = 0;
        for (int i = 0; i < rgb.length - 1; i++) {
            if (rgb[i + 1] > rgb[rgbMinIndex]) {
                rgbMinIndex = i + 1;
            }
        }

        int rgbMinButIndex = 0;
        for (int i = 0; i < rgb.length; i++) {
            if (i != rgbMaxIndex && i != rgbMinIndex) {
                rgbMinButIndex = i;
            }
        }

        int minButGap = rgb[rgbMinButIndex] - rgb[rgbMaxIndex];
        rgb[rgbMaxIndex] = 239;
        // This compares the original middle and smallest values, taken before the 239 was written.
        if (minButGap < 60) {
            rgb[rgbMinButIndex] = 241;
        } else if (minButGap < 80) {
            rgb[rgbMinButIndex] = 244;
        } else {
            rgb[rgbMinButIndex] = 246;
        }

        if (constColorFlag) {
            rgb[rgbMinIndex] = 248;
        } else {
            Random random = new Random();
            // Example: (200, 100, 50) has a gap of 50, so green becomes 241, blue 239, and red 248
            // with the flag, else a random value from 241 to 250.
            rgb[rgbMinIndex] = random.nextInt(250 - rgb[rgbMinButIndex] + 1) + rgb[rgbMinButIndex];
        }
        r = rgb[0];
        g = rgb[1];
        b = rgb[2];
        return Color.rgb(r, g, b);
    }

    private static int[] int2Rgb(int rgb) {
        int[] rgbArray = {0, 0, 0};
        int red = Color.red(rgb);
        int green = Color.green(rgb);
        int blue = Color.blue(rgb);
        rgbArray[0] = red;
        rgbArray[1] = green;
        rgbArray[2] = blue;
        return rgbArray;
    }
}
