/*
 * Ensures that every certificate file named in KaishuApplication.mPems exists in a "pem" folder
 * under the app's private files directory. start launches the service only while the app is in the
 * foreground. onHandleIntent then runs on the IntentService worker thread and compares local file
 * names with the last path segment of each remote entry. It passes every missing name to
 * downloadPem, which hands the download to DownloadHelper with a listener that ignores the
 * outcome.
 */
package com.ks.kaishustory.homepage.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.download.DownloadHelper;
import com.ks.kaishustory.download.DownloadListener;
import com.ks.kaishustory.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：用于下载证书pem文件
 **/
public class DownloadPemService extends IntentService {

    /**
     * Computed once when the class loads, from the application context, with a trailing slash; the
     * class therefore needs KaishuApplication's context to be available before first use.
     */
    private static final String mSDPath;
    private static final int JOB_ID = 4;

    static {
        mSDPath = KaishuApplication.getContext().getFilesDir().getAbsolutePath() + "/pem/";
    }

    public DownloadPemService() {
        super("DownloadPem");
    }

    /**
     * The service is started only while the app is in the foreground; any exception from that
     * check or from startService is caught and printed rather than passed to the caller.
     */
    public static void start(Context c) {
        try {
            if (AppUtils.isAppInForground(c)) {
                Intent i = new Intent(c, DownloadPemService.class);
                c.startService(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        File filePath = new File(mSDPath);
        // Creates the folder on first use so that listFiles and later downloads have a target.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        final File[] files = filePath.listFiles();
        // 本地已有的pem文件名集合
        List<String> cacheFiles = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (int i = 0, size = files.length; i < size; i++) {
                File oldFile = files[i];
                if (oldFile != null) {
                    final String name = oldFile.getName();
                    // A local file counts as present when ".pem" appears anywhere in its name.
                    if (name.contains(".pem")) {
                        cacheFiles.add(name);
                    }
                }
            }
        }
        List<String> remoteFiles = KaishuApplication.mPems;
        if (remoteFiles != null && remoteFiles.size() > 0) {
            for (int i = 0, remoteSize = remoteFiles.size(); i < remoteSize; i++) {
                String pemFile = remoteFiles.get(i);
                if (!TextUtils.isEmpty(pemFile) && pemFile.contains(".pem")) {
                    // The cache key is the text after the last "/", so "a/b/c.pem" is compared as
                    // "c.pem", and an entry without "/" is compared whole. Matching is by name
                    // only, so a local file with the same name is never downloaded again.
                    String[] fileArray = pemFile.split("/");
                    if (fileArray != null) {
                        String fileName = fileArray[fileArray.length - 1];
                        if (!cacheFiles.contains(fileName)) {
                            downloadPem(pemFile, fileName);
                        }
                    }
                }
            }
        }
    }

    /**
     * @param remotePath 远程仓库地址
     * @param filename   下载后的名称
     */
    private void downloadPem(String remotePath, String filename) {
        if (TextUtils.isEmpty(remotePath)) {
            return;
        }
        // The listener callbacks are empty, so success or failure of a download is not observed;
        // the file is written to mSDPath under the given name.
        DownloadHelper mDownloadHelper = new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onFinishDownload(File file) {

            }

            @Override
            public void onFail(Throwable e) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onStartDownload() {

            }
        });
        mDownloadHelper.downloadFile(remotePath, mSDPath, filename);
    }
}
