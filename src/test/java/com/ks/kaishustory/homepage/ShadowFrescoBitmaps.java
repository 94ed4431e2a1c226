package com.ks.kaishustory.homepage;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.Bitmaps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's postprocessors (the blurred backgrounds, as the album page's) copy the decoded bitmap
 * with a native method of library imagepipeline, which the host can't load; the error ends the
 * app on Fresco's background thread. Here the pixels are copied in Java, as the method does on a
 * phone (same size, rows of the same pixels). Registered for every run in robolectric.properties.
 */
@Implements(value = Bitmaps.class, isInAndroidSdk = false)
public class ShadowFrescoBitmaps {
    @Implementation
    protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
        int width = Math.min(dest.getWidth(), src.getWidth());
        int height = Math.min(rows, Math.min(dest.getHeight(), src.getHeight()));
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        dest.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
