// stand-in for the FileDownloader fork with String task ids; the served library uses int ids
package com.liulishuo.filedownloader.util;

public class FileDownloadLog {
    public static boolean NEED_LOG = false;
}
