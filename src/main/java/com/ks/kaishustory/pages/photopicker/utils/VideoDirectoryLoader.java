/*
 * Queries the media store's external video table for rows whose MIME type is video/mp4, newest
 * first. It returns the columns that MediaStoreHelper's video callbacks read: id, path, size,
 * duration and folder name. The public constructor sets the URI, projection, order and selection
 * after super(context), before the loader is started.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class VideoDirectoryLoader extends CursorLoader {

    /**
     * Every column that VideoDirLoaderCallbacks reads with getColumnIndexOrThrow must be listed
     * here, or that call throws.
     */
    final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
    };

    private VideoDirectoryLoader(Context context, Uri uri, String[] projection, String selection,
                                 String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    public VideoDirectoryLoader(Context context, boolean showGif) {
        super(context);
        setProjection(VIDEO_PROJECTION);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Newest-first order decides which video becomes each folder's cover in the callbacks.
        setSortOrder(MediaStore.Video.Media.DATE_ADDED + " DESC");
        // only mp4 videos
        setSelection(MediaStore.Video.Media.MIME_TYPE + "=?");
        // The MIME type is bound as a selection argument for the "=?" placeholder rather than
        // joined into the SQL.
        setSelectionArgs(new String[]{"video/mp4"});
    }
}
