// stand-in for the FileDownloader fork with String task ids; the served library uses int ids
package com.liulishuo.filedownloader.util;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDownloadUtils {
    private static String defaultSaveRootPath;

    public static void setDefaultSaveRootPath(String path) {
        defaultSaveRootPath = path;
    }

    /** The set root, else the app's external cache directory, else its cache directory. */
    public static String getDefaultSaveRootPath() {
        if (defaultSaveRootPath != null) {
            return defaultSaveRootPath;
        }
        Context context = FileDownloadHelper.getAppContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath();
    }

    /** The root path joined with the md5 of the key (a url, or a task id). */
    public static String getDefaultSaveFilePath(String key) {
        return getDefaultSaveRootPath() + File.separator + md5(key);
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
