/*
 * Prepares the file downloader: it makes sure a KaishuFileDownloader cache directory exists,
 * configures the DownloaderManager singleton to store files there with one download at a time and
 * one automatic retry, and restores the saved play mode.
 */
package com.ks.kaishustory.application_task;

import cn.finalteam.toolsfinal.StorageUtils;

import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManagerConfiguration;
import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.SPUtils;

import java.io.File;

public class InitDownloaderManagerTask extends Task {
    @Override
    public void run() {
        initDownloaderManager();
    }

    private void initDownloaderManager() {
        File file = StorageUtils.getCacheDirectory(mContext, false, "KaishuFileDownloader");
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileDirPath = file.getAbsolutePath();
        DownloaderManagerConfiguration.Builder builder = new DownloaderManagerConfiguration.Builder(mContext)
                .setMaxDownloadingCount(1)
                .setAutoRetryTimes(1)
                .setDownloadStorePath(fileDirPath);
        try {
            DownloaderManager.getInstance().init(builder.build());

            // playMode is loaded from preferences only while still null, defaulting to
            // MODE_REPEAT_LIST, so a value already set in this process is kept; because it sits
            // inside the try, an init failure skips it.
            if (PlayingControlHelper.playMode == null) {
                PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
