package com.ks.kaishustory.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.ks.kaishustory.network.HttpConfigHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads the user's files (photos, videos, voices, head images) to the object storage. A file
 * of key K is then served at {@link #cdnHost()} + K.
 */
public class AliOssUploadHelper {
    private static final String BUCKET = "ks-media";
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    private final OSS mOss;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface UploadListener {
        void uploadSuccess(List<MediaFile> files);

        default void uploadFailed(List<MediaFile> files) {
        }

        default void uploadThumbSuccess(String thumbPath) {
        }
    }

    public AliOssUploadHelper(Context context) {
        OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        // the storage answers at the app's server address (HttpConfigHelper's setting)
        String endpoint = HttpConfigHelper.getRequestUrl(HttpConfigHelper.getBuildTarget());
        // an address given by IP needs its Host header named: the client sends none of its own then
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
        mOss = new OSSClient(context.getApplicationContext(), endpoint, provider, conf);
    }

    /**
     * The address that the storage's files are served at (HttpConfigHelper's setting).
     */
    public static String cdnHost() {
        return HttpConfigHelper.getCdnUrl();
    }

    /**
     * Uploads one file under objectKey; the callback answers on the storage's thread.
     */
    @SuppressWarnings("unchecked")
    public void upload(String uploadFilePath, String objectKey, OSSCompletedCallback callback) {
        PutObjectRequest request = new PutObjectRequest(BUCKET, objectKey, uploadFilePath);
        mOss.asyncPutObject(request, callback);
    }

    private static String dirOf(int type) {
        switch (type) {
            case MediaFile.video:
                return "kstory/comments-video/";
            case MediaFile.audio:
                return "kstory/comments-audio/";
            default:
                return "kstory/comments-image/";
        }
    }

    /**
     * Uploads the files not uploaded yet, one after another; each gets its address (uploaduri)
     * and, for videos, the thumbnail's (thumbImageUri). The listener answers on the main thread:
     * success with every file, or failure with the files that did not go up.
     */
    public void upload(final List<MediaFile> files, final int type, final UploadListener listener) {
        if (files == null || files.isEmpty() || mExecutor == null) {
            return;
        }
        mExecutor.execute(() -> {
            List<MediaFile> failed = new ArrayList<>();
            for (MediaFile file : files) {
                if (file == null || file.uploaded) {
                    continue;
                }
                file.uploading = true;
                String path = !TextUtils.isEmpty(file.uploadPath) ? file.uploadPath : file.path;
                String key = dirOf(type) + System.currentTimeMillis() + "_" + new File(path).getName();
                try {
                    mOss.putObject(new PutObjectRequest(BUCKET, key, path));
                    file.uploaduri = cdnHost() + key;
                    file.uploaded = true;
                    if (type == MediaFile.video && !TextUtils.isEmpty(file.thumbPath)) {
                        String thumbKey = dirOf(MediaFile.photo) + System.currentTimeMillis() + "_" + new File(file.thumbPath).getName();
                        mOss.putObject(new PutObjectRequest(BUCKET, thumbKey, file.thumbPath));
                        file.thumbImageUri = cdnHost() + thumbKey;
                        final String thumb = file.thumbImageUri;
                        mMainHandler.post(() -> listener.uploadThumbSuccess(thumb));
                    }
                } catch (ClientException | ServiceException e) {
                    LogUtil.e("AliOssUploadHelper", "upload failed: " + e);
                    failed.add(file);
                } finally {
                    file.uploading = false;
                }
            }
            if (listener == null) {
                return;
            }
            if (failed.isEmpty()) {
                mMainHandler.post(() -> listener.uploadSuccess(files));
            } else {
                mMainHandler.post(() -> listener.uploadFailed(failed));
            }
        });
    }

    /**
     * Stops the uploads of the list; later list uploads do nothing.
     */
    public void cancelThread2Task() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
