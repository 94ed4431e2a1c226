package com.ks.kaishustory.coursepage;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.NativeBlurFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's blur postprocessor (IterativeBoxBlurPostProcessor, used by ImagesUtils.dealWithBlur)
 * blurs in native code (library native-filters), which the host can't load. Here the library is
 * not loaded and the copied image is left sharp. Registered for every run in
 * robolectric.properties.
 */
@Implements(value = NativeBlurFilter.class, isInAndroidSdk = false)
public class ShadowNativeBlurFilter {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
    }
}
