package com.calvetix.app.libmedia;

/**
 * Settings of the media library.
 */
public class Config {
    /** videos below this size (bytes) are uploaded without compression */
    public static final long MIN_COMPRESS_SIZE = 10L * 1024 * 1024;

    /** true when a file of this size is small enough to skip compression */
    public static boolean getMinCompressValue(long fileSize) {
        return fileSize < MIN_COMPRESS_SIZE;
    }
}
