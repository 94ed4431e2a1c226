/*
 * Registers an existing video file with MediaStore so gallery apps list it. Only a row pointing at
 * the file is inserted; the file itself is not copied or moved.
 */
package com.ks.kaishustory.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Adds files to the phone's media store.
 */
public class ContentResolverUtils {

    /**
     * Adds a video file (duration in ms) to the gallery.
     */
    public static void saveVideoToLocal(Context context, File file, long duration) {
        // Nothing is inserted for a null context or file, or for a file that doesn't exist.
        if (context == null || file == null || !file.exists()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // DATA points the row at the file's current absolute path.
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // A zero or negative duration leaves the duration column unset.
        if (duration > 0) {
            values.put(MediaStore.Video.Media.DURATION, duration);
        }
        try {
            // Insert errors are logged only; the caller gets no result either way.
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogUtil.e("ContentResolverUtils", "save video failed: " + e);
        }
    }
}
