/*
 * Configures a CursorLoader to query the MediaStore images table on external storage for JPEG and
 * PNG rows, plus GIF when showGif is set. It returns the six listed columns, newest DATE_ADDED
 * first.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * Cursor loader over external-storage images (jpeg, png, and gif when asked), newest first.
 */
public class PhotoDirectoryLoader extends CursorLoader {

    /** MediaStoreHelper reads _ID, BUCKET_ID, BUCKET_DISPLAY_NAME, DATA, SIZE and DATE_ADDED */
    final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE
    };

    public PhotoDirectoryLoader(Context context, boolean showGif) {
        super(context);
        setProjection(IMAGE_PROJECTION);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The selection holds one ? per MIME type, and the args below must match it. That is two
        // args without GIF, and three with the extra "or" clause when showGif is true.
        setSelection(MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? "
                + (showGif ? ("or " + MediaStore.Images.Media.MIME_TYPE + "=?") : ""));
        String[] selectionArgs;
        if (showGif) {
            selectionArgs = new String[]{"image/jpeg", "image/png", "image/gif"};
        } else {
            selectionArgs = new String[]{"image/jpeg", "image/png"};
        }
        setSelectionArgs(selectionArgs);
    }
}
