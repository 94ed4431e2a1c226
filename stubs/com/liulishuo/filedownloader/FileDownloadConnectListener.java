// stand-in for the FileDownloader fork with String task ids; the served library uses int ids
package com.liulishuo.filedownloader;

/** Told when the download service connects; the stand-in downloads in process, so it is connected at once. */
public abstract class FileDownloadConnectListener {
    public abstract void connected();

    public abstract void disconnected();
}
