package com.ks.kaishustory.minepage;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.NativeBlurFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's blur (the app's blurred covers, ImagesUtils.dealWithBlur) runs in its native filters
 * library, which the host can't load: the library's load is left out and the cover shows as it
 * is, not blurred. Registered for every run in robolectric.properties.
 */
@Implements(value = NativeBlurFilter.class, isInAndroidSdk = false)
public class ShadowNativeBlurFilter {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void iterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
    }
}
