// stand-in for the FileDownloader fork with String task ids; the served library uses int ids
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final int INVALID_STATUS = 0;
    public static final int pending = 1;
    public static final int connected = 2;
    public static final int progress = 3;
    public static final int error = -1;
    public static final int paused = -2;
    public static final int completed = -3;

    public static boolean isIng(int status) {
        return status > 0;
    }
}
