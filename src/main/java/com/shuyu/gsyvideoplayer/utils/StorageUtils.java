package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the player's caches.
 */
public class StorageUtils {

    /**
     * A folder of the given name in the app's cache folder, made when missing.
     */
    public static File getIndividualCacheDirectory(Context context, String cacheDir) {
        File dir = new File(context.getCacheDir(), cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
