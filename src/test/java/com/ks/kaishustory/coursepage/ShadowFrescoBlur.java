package com.ks.kaishustory.coursepage;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.NativeBlurFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's blur postprocessor (the blurred covers of the album and camp pages) blurs in native code (library
 * imagepipeline), which the host can't load: the error ended the app on Fresco's background
 * thread. Here the bitmap is left as it is, so a cover shows unblurred. Registered for every run
 * in robolectric.properties.
 */
@Implements(value = NativeBlurFilter.class, isInAndroidSdk = false)
public class ShadowFrescoBlur {
    @Implementation
    protected static void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
    }
}
