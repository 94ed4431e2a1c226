/*
 * Holds the context and the store path taken from its Builder. The database version, debug flag
 * and connection maker are fixed values returned by their getters.
 */
package com.cn.rendara.filedownloaderfinal;

import android.content.Context;

import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

/**
 * Settings of the DownloaderManager, made by its Builder.
 */
public class DownloaderManagerConfiguration {

    private final Context context;
    private final String downloadStorePath;

    /**
     * Private, so instances only come from Builder.build. Fields are copied at build time, so
     * later builder calls do not change a built configuration.
     */
    private DownloaderManagerConfiguration(Builder builder) {
        this.context = builder.context;
        this.downloadStorePath = builder.downloadStorePath;
    }

    public Context getContext() {
        return context;
    }



    public String getDownloadStorePath() {
        return downloadStorePath;
    }

    public int getDbVersion() {
        return 1;
    }

    public boolean isDebug() {
        return false;
    }

    /**
     * Null keeps FileDownloader's own connection settings.
     */
    public DownloadMgrInitialParams.InitCustomMaker getOkHttpClientCustomMaker() {
        return null;
    }

    public static class Builder {
        private final Context context;
        private int maxDownloadingCount = 1;
        private int autoRetryTimes;
        private String downloadStorePath;

        public Builder(Context context) {
            // Keeps the application context when there is one, so the configuration does not hold
            // an activity. It falls back to the given context when getApplicationContext returns
            // null.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setMaxDownloadingCount(int maxDownloadingCount) {
            this.maxDownloadingCount = maxDownloadingCount;
            return this;
        }

        public Builder setAutoRetryTimes(int autoRetryTimes) {
            this.autoRetryTimes = autoRetryTimes;
            return this;
        }

        public Builder setDownloadStorePath(String downloadStorePath) {
            this.downloadStorePath = downloadStorePath;
            return this;
        }




        public DownloaderManagerConfiguration build() {
            return new DownloaderManagerConfiguration(this);
        }
    }
}
