/*
 * Tells whether the app holds a runtime permission, with shortcuts for the camera and for writing
 * external storage that take a Context or a support Fragment. Every check goes through
 * checkPermission, which gives false for a null context.
 */
package com.ks.kaishustory.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds a permission.
 */
public class PermissionsUtils {

    public static boolean checkPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCameraPermission(Context context) {
        return checkPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean checkCameraPermission(Fragment fragment) {
        // getContext is null while the fragment is detached, and then the answer is false; a null
        // fragment itself throws.
        return checkCameraPermission(fragment.getContext());
    }

    public static boolean checkWriteStoragePermission(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkWriteStoragePermission(Fragment fragment) {
        return checkWriteStoragePermission(fragment.getContext());
    }
}
