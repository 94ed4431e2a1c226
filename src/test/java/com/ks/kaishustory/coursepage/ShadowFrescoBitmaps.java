package com.ks.kaishustory.coursepage;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.Bitmaps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's postprocessors (the blurred covers of the album and camp pages) copy the decoded bitmap in native code
 * (library imagepipeline), which the host can't load: the error ended the app on Fresco's
 * background thread. Here the copy is done pixel by pixel. Registered for every run in
 * robolectric.properties.
 */
@Implements(value = Bitmaps.class, isInAndroidSdk = false)
public class ShadowFrescoBitmaps {
    @Implementation
    protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
        int width = src.getWidth();
        int[] pixels = new int[width * rows];
        src.getPixels(pixels, 0, width, 0, 0, width, rows);
        dest.setPixels(pixels, 0, width, 0, 0, width, rows);
    }
}
