/*
 * Fetches one URL into a file in a given folder with Retrofit and RxJava, and reports start,
 * progress, finish and failure to a DownloadListener. downloadFile signals the start on the
 * caller's thread. The body is then read and written by writeFile on an io thread, and the file or
 * the error comes back on the main thread. Every callback first checks that the listener is not
 * null.
 */
package com.ks.kaishustory.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Downloads one file with Retrofit into a folder and reports to its DownloadListener on the main
 * thread. The base URL only satisfies Retrofit: downloadFile takes the whole file URL.
 */
public class DownloadHelper {

    private final DownloadListener mListener;
    private final DownloadService mService;

    /**
     * Retrofit requires the base URL to end with a slash, or build throws. Each helper gets its
     * own OkHttpClient.
     */
    public DownloadHelper(String baseUrl, DownloadListener listener) {
        this.mListener = listener;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = retrofit.create(DownloadService.class);
    }

    public void downloadFile(String url, String dirPath, String fileName) {
        if (mListener != null) {
            mListener.onStartDownload();
        }
        // An IOException thrown inside writeFile ends the chain in the error callback, so onFail
        // also covers disk failures.
        mService.download(url)
                .subscribeOn(Schedulers.io())
                .map(body -> writeFile(body, new File(dirPath, fileName)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (mListener != null) {
                        mListener.onFinishDownload(file);
                    }
                }, throwable -> {
                    if (mListener != null) {
                        mListener.onFail(throwable);
                    }
                });
    }

    private File writeFile(ResponseBody body, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked: if the folder can't be made, FileOutputStream
            // throws and onFail receives the error.
            dir.mkdirs();
        }
        // contentLength is -1 when the size is unknown, and in that case no progress is reported.
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0 && mListener != null) {
                    // Computed in long before the cast: 2,500,000 of 10,000,000 bytes gives 25.
                    // Only a changed percent is posted.
                    int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final int p = progress;
                        AndroidSchedulers.mainThread().scheduleDirect(() -> mListener.onProgress(p));
                    }
                }
            }
            out.flush();
        } finally {
            // Closes the body even when writing fails; the streams themselves close through
            // try-with-resources.
            body.close();
        }
        return file;
    }
}
