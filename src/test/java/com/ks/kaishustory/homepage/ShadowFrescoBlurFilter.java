package com.ks.kaishustory.homepage;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.NativeBlurFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's blur postprocessor (the blurred backgrounds, as the album page's) blurs with a native
 * method of library nativeimagefilters, which the host can't load; the error ends the app on
 * Fresco's background thread. Here the same iterated box blur runs in Java, along the rows and
 * then along the columns. Registered for every run in robolectric.properties.
 */
@Implements(value = NativeBlurFilter.class, isInAndroidSdk = false)
public class ShadowFrescoBlurFilter {
    @Implementation
    protected static void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < iterations; i++) {
            blur(pixels, w, h, 1, w, radius);
            blur(pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Sets each pixel of each line to the mean of the pixels within radius along the line. */
    private static void blur(int[] px, int len, int lines, int step, int lineStep, int radius) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int k = 0; k < len; k++) line[k] = px[base + k * step];
            for (int k = 0; k < len; k++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, k - radius); j <= Math.min(len - 1, k + radius); j++, n++) {
                    int c = line[j];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                px[base + k * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
