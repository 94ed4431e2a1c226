// stand-in for the FileDownloader fork with String task ids; the served library uses int ids
package com.liulishuo.filedownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads in this process (no separate service): each started task runs on its own thread and
 * calls its listener on the main thread. The ids of completed tasks are kept in the app's
 * preferences, as the library keeps them in its database.
 */
public class FileDownloader {
    private static final FileDownloader IMPL = new FileDownloader();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, BaseDownloadTask> tasks = new ConcurrentHashMap<>();

    public static FileDownloader getImpl() {
        return IMPL;
    }

    public static void init(Context context, DownloadMgrInitialParams.InitCustomMaker maker) {
        FileDownloadHelper.holdContext(context);
    }

    public BaseDownloadTask create(String id, String url) {
        return new BaseDownloadTask(id, url);
    }

    public void bindService() {
    }

    public void unBindServiceIfIdle() {
    }

    public boolean isServiceConnected() {
        return true;
    }

    public void addServiceConnectListener(FileDownloadConnectListener listener) {
        listener.connected();
    }

    public void removeServiceConnectListener(FileDownloadConnectListener listener) {
    }

    public void pause(String id) {
        BaseDownloadTask task = tasks.get(id);
        if (task != null) {
            task.pause();
        }
    }

    public void pauseAll() {
        for (BaseDownloadTask task : tasks.values()) {
            task.pause();
        }
    }

    public long getSoFar(String id) {
        BaseDownloadTask task = tasks.get(id);
        return task == null ? 0 : task.soFar;
    }

    public long getTotal(String id) {
        BaseDownloadTask task = tasks.get(id);
        return task == null ? 0 : task.total;
    }

    /** The task's status; with no task, completed if the id completed before or a file is at path. */
    public int getStatus(String id, String path) {
        BaseDownloadTask task = tasks.get(id);
        if (task != null && task.status != FileDownloadStatus.INVALID_STATUS) {
            return task.status;
        }
        SharedPreferences prefs = completedIds();
        if ((prefs != null && prefs.getBoolean(id, false)) || (path != null && new File(path).exists())) {
            return FileDownloadStatus.completed;
        }
        return FileDownloadStatus.INVALID_STATUS;
    }

    /** Registers the task under its id; false when another task of that id is running. */
    boolean register(BaseDownloadTask task) {
        BaseDownloadTask old = tasks.get(task.getId());
        if (old != null && FileDownloadStatus.isIng(old.status)) {
            return false;
        }
        tasks.put(task.getId(), task);
        return true;
    }

    void setCompleted(String id, boolean completed) {
        SharedPreferences prefs = completedIds();
        if (prefs != null) {
            if (completed) {
                prefs.edit().putBoolean(id, true).apply();
            } else {
                prefs.edit().remove(id).apply();
            }
        }
    }

    private SharedPreferences completedIds() {
        Context context = FileDownloadHelper.getAppContext();
        return context == null ? null : context.getSharedPreferences("filedownloader_completed", Context.MODE_PRIVATE);
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
