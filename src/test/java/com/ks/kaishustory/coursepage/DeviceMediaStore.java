/*
 * Keeps media rows in memory as a ContentProvider so Robolectric can answer media store queries.
 * install registers a new instance under MediaStore.AUTHORITY through ShadowContentResolver; after
 * that, resolver inserts and queries for that authority reach it. Each row goes to one of two
 * lists, chosen by whether the URI path contains "/video/". insert copies the values and adds an
 * _ID, and query copies the requested columns into a MatrixCursor. Selection, arguments and sort
 * order are ignored, while update and delete change nothing and return 0.
 */
package com.ks.kaishustory.coursepage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store (the system's provider, which Robolectric doesn't have): the rows that a
 * test inserts, one table for images and one for videos, answered with the columns asked for.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Each list also serves as the lock for its own reads and inserts.
     */
    private final List<ContentValues> mImages = new ArrayList<>();
    private final List<ContentValues> mVideos = new ArrayList<>();

    /** A photo of that colour taken on the phone (a PNG file), put into the store as the camera's. */
    public static void putPhoto(android.content.Context context, String name, int color) throws java.io.IOException {
        // The file is named after the caller's name in the temp directory, so reusing a name
        // overwrites the earlier photo.
        java.io.File photo = new java.io.File(System.getProperty("java.io.tmpdir"), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        row.put(MediaStore.Images.Media.BUCKET_ID, "1");
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The size is read after try-with-resources has closed the stream, so it is the written
        // PNG's length.
        row.put(MediaStore.Images.Media.SIZE, photo.length());
        row.put(MediaStore.Images.Media.WIDTH, 64);
        row.put(MediaStore.Images.Media.HEIGHT, 48);
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        // This row reaches mImages only if install has run, since the URI's path has no "/video/".
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Puts itself in place of the system's media provider. */
    public static DeviceMediaStore install() {
        DeviceMediaStore store = new DeviceMediaStore();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    private List<ContentValues> table(Uri uri) {
        // Any URI whose path lacks "/video/", including unknown ones, falls to the image table.
        return uri.getPath().contains("/video/") ? mVideos : mImages;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = table(uri);
        // With no projection, the first row's keys become the columns; an empty table then gives a
        // zero-column cursor. A column that a row lacks reads as null.
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        synchronized (rows) {
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        synchronized (rows) {
            // The values are copied so the caller's ContentValues does not gain the _ID.
            ContentValues row = new ContentValues(values);
            // The id is the size before adding plus one, and the returned URI uses the size after
            // adding. For the first insert, both are 1.
            row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
