// stand-in for the FileDownloader fork with String task ids; the served library uses int ids
package com.liulishuo.filedownloader.services;

public class DownloadMgrInitialParams {

    /** Connection settings for FileDownloader.init; the stand-in has none to set. */
    public static class InitCustomMaker {
    }
}
