// stand-in for the FileDownloader fork with String task ids; the served library uses int ids
package com.liulishuo.filedownloader.util;

import android.content.Context;

public class FileDownloadHelper {
    private static Context appContext;

    public static void holdContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
