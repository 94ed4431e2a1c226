/*
 * Checks whether a path names an existing file, and picks a directory for saved files. getSaveDir
 * uses the app's external cache directory when sdCardIsAvailable finds external storage mounted
 * and that directory writable; otherwise it uses a "record" folder under the system data
 * directory.
 */
package com.ks.kaishustory.pages.photopicker.utils;

import android.os.Environment;

import com.ks.kaishustory.KaishuApplication;

import java.io.File;

public class FileUtils {
    public static boolean fileIsExists(String strFile) {
        if (strFile == null || strFile.trim().length() <= 0) {
            return false;
        }
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static boolean sdCardIsAvailable() {
        String status_sdcard = Environment.getExternalStorageState();
        if (status_sdcard.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File sdcard = new File(KaishuApplication.getContext().getExternalCacheDir().getPath());
            return sdcard.canWrite();
        }
        return false;
    }

    public static File getSaveDir() {
        File file;
        if (sdCardIsAvailable()) {
            file = KaishuApplication.getContext().getExternalCacheDir();
        } else {
            file = new File(Environment.getDataDirectory(), "record");
        }
        return file;
    }
}
