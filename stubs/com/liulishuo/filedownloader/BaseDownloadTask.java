// stand-in for the FileDownloader fork with String task ids; the served library uses int ids
package com.liulishuo.filedownloader;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of url to path, by HttpURLConnection on a thread of its own. It writes to
 * path + ".temp", goes on from a temp file left by a pause (Range request), renames the temp file
 * to path when done, and retries a failed download autoRetryTimes times.
 */
public class BaseDownloadTask {
    private final String id;
    private final String url;
    private String path;
    private int callbackProgressTimes = 100;
    private int autoRetryTimes;
    private Object tag;
    private FileDownloadListener listener;

    volatile int status = FileDownloadStatus.INVALID_STATUS;
    volatile long soFar;
    volatile long total;
    private volatile boolean pausing;

    BaseDownloadTask(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Object getTag() {
        return tag;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    /** At most this many progress callbacks in a download; 0 or less: none. */
    public BaseDownloadTask setCallbackProgressTimes(int callbackProgressTimes) {
        this.callbackProgressTimes = callbackProgressTimes;
        return this;
    }

    /** The stand-in measures no speed. */
    public BaseDownloadTask setMinIntervalUpdateSpeed(int minIntervalUpdateSpeedMs) {
        return this;
    }

    public BaseDownloadTask setAutoRetryTimes(int autoRetryTimes) {
        this.autoRetryTimes = autoRetryTimes;
        return this;
    }

    public BaseDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (path == null) {
            path = FileDownloadUtils.getDefaultSaveFilePath(url);
        }
        if (!FileDownloader.getImpl().register(this)) {
            callback(() -> listener.warn(this));
            return;
        }
        pausing = false;
        status = FileDownloadStatus.pending;
        FileDownloader.getImpl().setCompleted(id, false);
        callback(() -> listener.pending(this, (int) soFar, (int) total));
        // Each started task gets a new thread of its own, with no limit on how many run at once;
        // the library runs tasks on a pool of network threads, three by default.
        new Thread(this::run, "FileDownloader-" + id).start();
    }

    void pause() {
        pausing = true;
    }

    private void run() {
        File target = new File(path);
        Throwable failure = null;
        boolean done = target.exists();
        // Retries here make no callback, and no started or blockComplete call comes either; the
        // library's listener has started, retry and blockComplete methods that it calls along this
        // path.
        for (int attempt = 0; !done && !pausing && attempt <= autoRetryTimes; attempt++) {
            try {
                done = download(target, new File(path + ".temp"));
            } catch (Throwable e) {
                failure = e;
            }
        }
        if (done) {
            soFar = total = target.length();
            status = FileDownloadStatus.completed;
            FileDownloader.getImpl().setCompleted(id, true);
            callback(() -> listener.completed(this));
        } else if (pausing) {
            status = FileDownloadStatus.paused;
            callback(() -> listener.paused(this, (int) soFar, (int) total));
        } else {
            status = FileDownloadStatus.error;
            Throwable e = failure;
            callback(() -> listener.error(this, e));
        }
    }

    /** True when the file is complete, false when paused. */
    private boolean download(File target, File temp) throws IOException {
        long have = temp.exists() ? temp.length() : 0;
        // The whole file comes over one connection; the library may split a larger file over
        // several connections at once.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (have > 0) {
                // Resumes on the Range header alone; the library also sends If-Match with the ETag
                // from the earlier connection.
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            boolean isContinue = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long start = isContinue ? have : 0;
            int length = connection.getContentLength();
            soFar = start;
            total = length < 0 ? -1 : start + length;
            status = FileDownloadStatus.connected;
            String etag = connection.getHeaderField("ETag");
            int so = (int) soFar, to = (int) total;
            callback(() -> listener.connected(this, etag, isContinue, so, to));
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            status = FileDownloadStatus.progress;
            long step = total > 0 && callbackProgressTimes > 0 ? total / callbackProgressTimes : 0;
            long lastBytes = soFar;
            long lastTime = Long.MIN_VALUE / 2;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, isContinue)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (pausing) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    soFar += n;
                    long now = System.nanoTime() / 1000000;
                    if (callbackProgressTimes > 0 && soFar - lastBytes >= step && now - lastTime >= 10) {
                        lastBytes = soFar;
                        lastTime = now;
                        int progressSo = (int) soFar;
                        callback(() -> listener.progress(this, progressSo, to));
                    }
                }
            }
            if (total > 0 && soFar != total) {
                throw new IOException("got " + soFar + " of " + total + " bytes from " + url);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    private void callback(Runnable call) {
        if (listener != null) {
            FileDownloader.post(call);
        }
    }
}
