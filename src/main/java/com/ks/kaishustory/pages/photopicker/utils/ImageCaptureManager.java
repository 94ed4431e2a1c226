/*
 * Prepares a camera-app capture into a new timestamped JPEG file and tracks that file's path.
 * dispatchTakePictureIntent records the path in mCurrentPhotoPath, wraps the file in a
 * FileProvider content URI, and grants the camera app read and write access to it. After the
 * capture, galleryAddPic asks the media scanner to index that file. onSaveInstanceState and
 * onRestoreInstanceState keep the path across activity recreation, which can happen while the
 * camera app is in front.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app into a new file of the pictures folder.
 */
public class ImageCaptureManager {
    /**
     * Bundle key under which the pending photo path is saved.
     */
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";
    /** authority of the app's FileProvider (TakepictureProvider) */
    private static final String AUTHORITY = "com.ks.kaishustory.takepictureprovider";

    private String mCurrentPhotoPath;
    private final Context mContext;

    public ImageCaptureManager(Context context) {
        this.mContext = context;
    }

    /**
     * Names the file JPEG_yyyyMMdd_HHmmss.jpg in the app's external pictures folder. It falls back
     * to an internal pictures folder when external storage is unavailable. Only the path is made
     * and recorded; the file itself is not created here. Two calls in the same second give the
     * same name.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = new File(mContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // An existing folder is used as it is. Otherwise a failed mkdirs aborts with IOException
        // before any path is recorded.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("cannot make " + storageDir);
        }
        File image = new File(storageDir, imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /** an intent for the camera app that writes the photo to a new file */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = createImageFile();
        // getUriForFile throws IllegalArgumentException unless the file lies under a path that
        // this authority's provider declares.
        Uri photoUri = FileProvider.getUriForFile(mContext.getApplicationContext(), AUTHORITY, photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // These flags let the receiving camera app write the photo to, and read it from, the
        // content URI.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return takePictureIntent;
    }

    /** tells the media scanner about the new photo */
    public void galleryAddPic() {
        // There is nothing to scan before a capture has been prepared.
        if (TextUtils.isEmpty(mCurrentPhotoPath)) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(mCurrentPhotoPath)));
        mContext.sendBroadcast(mediaScanIntent);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && mCurrentPhotoPath != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The path is restored only if the key was saved. A bundle without it leaves the current
        // path unchanged.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
    }
}
