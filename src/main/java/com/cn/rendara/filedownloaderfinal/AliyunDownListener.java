package com.cn.rendara.filedownloaderfinal;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Callbacks of the download tasks. AliyunKsDownManager passes each task's progress, pause, error
 * and completion on to every registered listener; FileDownloaderCallback gets the id based
 * callbacks. Every callback does nothing unless a listener overrides it.
 */
public abstract class AliyunDownListener {

    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void completed(BaseDownloadTask task) {
    }

    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void error(BaseDownloadTask task, Throwable e) {
    }

    public void onProgress(int id, String idTypeKey, long doneLength, long totalLength, long doneSpeed, int progress) {
    }

    public void onStop(int id, long doneLength, long totalLength, int progress) {
    }

    public void onStart(int id, long doneLength, long totalLength, int progress) {
    }

    public void onWait(int id, String idTypeKey) {
    }

    public void onFinish(int id, String idTypeKey, String path) {
    }
}
