/*
 * Each of the five callbacks, for progress, stop, start, wait and finish, has an empty body, so an
 * instance ignores every event it receives; a subclass can override only the ones it handles.
 */
package com.cn.rendara.filedownloaderfinal;

/**
 * 下载监听回调
 */
public class FileDownloaderCallback extends AliyunDownListener {


    @Override
    public void onProgress(int id, String idTypeKey, long doneLength, long totalLength, long doneSpeed, int progress) {

    }

    @Override
    public void onStop(int id, long doneLength, long totalLength, int progress) {

    }

    @Override
    public void onStart(int id, long doneLength, long totalLength, int progress) {

    }

    @Override
    public void onWait(int id, String idTypeKey) {

    }

    @Override
    public void onFinish(int id, String idTypeKey, String path) {

    }


}
