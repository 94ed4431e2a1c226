package com.ks.kaishustory.coursepage;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco keeps an image's encoded bytes in native memory (NativeMemoryChunk, library
 * imagepipeline), which the host can't load. A network image's fetch catches the resulting
 * UnsatisfiedLinkError and shows no image; an app resource's image (res://) does not, and the
 * error ends the app on Fresco's I/O thread. Here the allocation fails as an exception, which
 * both fetches catch: no image shows, as for every image on this host. Registered for every run in
 * robolectric.properties.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    @Implementation
    protected static long nativeAllocate(int size) {
        throw new IllegalStateException("no native memory on this host");
    }
}
