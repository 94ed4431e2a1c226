package com.ks.kaishustory.minepage;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.Bitmaps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco copies a decoded image into the bitmap that a postprocessor (the app's blurred covers,
 * ImagesUtils.dealWithBlur) works on through its native library, which the host can't load: the
 * copy ended the app on Fresco's thread. Here the pixels are copied in Java, as the same copy.
 * Registered for every run in robolectric.properties.
 */
@Implements(value = Bitmaps.class, isInAndroidSdk = false)
public class ShadowFrescoBitmaps {
    @Implementation
    protected static void copyBitmap(Bitmap dest, Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        dest.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
