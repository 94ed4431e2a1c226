package com.ks.kaishustory.coursepage;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fresco's image pipeline keeps the bytes of a local file in memory chunks of its native library
 * (imagepipeline), which the host can't load: here a chunk is a Java array at a made-up address.
 * Needs com.facebook.imagepipeline.memory instrumented.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> CHUNKS = new TreeMap<>();
    private static long sNext = 1L << 20;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = sNext;
        CHUNKS.put(address, new byte[size]);
        sNext += size + (1L << 12);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    private static synchronized Map.Entry<Long, byte[]> chunk(long address) {
        return CHUNKS.floorEntry(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> c = chunk(address);
        System.arraycopy(c.getValue(), (int) (address - c.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> c = chunk(address);
        System.arraycopy(array, offset, c.getValue(), (int) (address - c.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long dst, long src, int count) {
        Map.Entry<Long, byte[]> d = chunk(dst);
        Map.Entry<Long, byte[]> s = chunk(src);
        System.arraycopy(s.getValue(), (int) (src - s.getKey()), d.getValue(), (int) (dst - d.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> c = chunk(address);
        return c.getValue()[(int) (address - c.getKey())];
    }
}
