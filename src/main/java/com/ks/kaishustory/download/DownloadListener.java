/*
 * Callbacks for one download's start, integer progress, finished file or failure.
 */
package com.ks.kaishustory.download;

import java.io.File;

public interface DownloadListener {
    void onStartDownload();
    void onProgress(int progress);
    void onFinishDownload(File file);
    void onFail(Throwable errorInfo);
}
