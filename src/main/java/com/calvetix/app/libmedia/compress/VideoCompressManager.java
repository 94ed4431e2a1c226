/*
 * Compresses a local video into a target path by one of two routes chosen per file: a MediaCodec
 * task through VideoCompress, or an FFmpeg command run on a single-thread pool. Both routes read
 * the source width and height with MediaMetadataRetriever and pick a downscale factor from the
 * pixel count. Results reach the caller through the CompressListener's onSuccess or onFail. The
 * FFmpeg route shares state held by the singleton: a reused StringBuilder for the scale filter,
 * and the Disposable of the latest result delivery, which unsubscribe disposes.
 */
package com.calvetix.app.libmedia.compress;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.utils.MediaFileUtils;
import com.calvetix.videocompressor.VideoCompress;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.MediaConfig;
import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Describe 视频压缩
 */
public class VideoCompressManager {
    /**
     * Eagerly created; the private constructor keeps it the only instance, so the pool and fields
     * below are shared by every caller.
     */
    private static final VideoCompressManager instance = new VideoCompressManager();
    /**
     * Holds only the delivery of the most recent FFmpeg result; each run overwrites it.
     */
    private Disposable mDisposable;
    /**
     * Reused across FFmpeg runs to build the scale filter; it is cleared at the start of each run
     * and touched only on the pool's single worker thread.
     */
    private final StringBuilder stringBuilder = new StringBuilder();

    /**
     * One worker and a queue of two: at most one compression runs while two wait, and a fourth
     * submission while all slots are full is rejected, which compressVideoByFFmpeg turns into
     * onFail.
     */
    private final ThreadPoolExecutor threadPoolExecutor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new ArrayBlockingQueue<>(2));

    public static VideoCompressManager getInstance() {
        return instance;
    }

    private VideoCompressManager() {
    }

    /**
     * 取消压缩任务。
     */
    public void unsubscribe() {
        // Disposing stops only the main-thread callback of the latest FFmpeg run; the encode has
        // already finished by the time that Disposable exists, and MediaCodec tasks are not
        // affected.
        if (mDisposable != null) {
            mDisposable.dispose();
        }

    }

    public VideoCompress.VideoCompressTask compressVideo(Context context, MediaFile fileBean, final VideoCompress.CompressListener compressListener) {
        /**是否采用h264硬编码
         * 0       h264硬编码
         * 其他值   h264软编码
         */
        int codeFlag = FFmpegBridge.getEncoderIsAccH264(fileBean.path);
        // A flag of 0 sends the file to the FFmpeg route, which runs on the pool and returns
        // nothing, so the caller gets null and must rely on the listener; any other value returns
        // the MediaCodec task.
        if (codeFlag == 0) {
            compressVideoByFFmpeg(fileBean.path, fileBean.uploadPath,context,compressListener);
        } else {
            return compressVideoByMediaCodec(fileBean.path, fileBean.uploadPath, compressListener);
        }
        return null;
    }

    //使用谷歌官方MediaCodec方式进行压缩
    private VideoCompress.VideoCompressTask compressVideoByMediaCodec(String path, String uploadPath, final VideoCompress.CompressListener compressListener) {
        VideoCompress.VideoCompressTask task = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Missing or non-numeric metadata makes parseInt throw into the catch below, ending in
            // onFail and a null task.
            int res = Integer.parseInt(videoWidth) * Integer.parseInt(videoHeight);
            float scale;
            // Example: 1920x1080 is 2073600 pixels, so the scale is 0.5; 1280x720 gives 0.6,
            // 640x480 gives 0.7, and anything smaller gives 0.8.
            if (res >= 1920 * 1080) {
                scale = 0.5f;
            } else if (res >= 1280 * 720) {
                scale = 0.6f;
            } else if (res >= 640 * 480) {
                scale = 0.7f;
            } else {
                scale = 0.8f;
            }
            task = VideoCompress.compressVideo(path, uploadPath, scale, 1.5f, compressListener);

        } catch (Exception e) {
            // This failure is reported on the calling thread, before any task exists.
            if (compressListener != null) {
                compressListener.onFail();
            }
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed on both
                // success and failure.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return task;
    }

    //使用FFmpeg进行压缩
    private void compressVideoByFFmpeg(final String srcFilePath, final String destFilePath,final Context context, final VideoCompress.CompressListener compressListener) {
        try {
        // The body runs later on the pool's worker, so everything inside reports to the listener
        // rather than to this method's caller.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String videoPath;
                // 路径含空格时先复制到去掉空格的新文件
                if (srcFilePath.contains(" ")) {
                    File srcFile = new File(srcFilePath);
                    // A missing or empty source fails early on the worker thread, without copying.
                    if (!srcFile.exists() || srcFile.length() <= 0) {
                        if (compressListener != null) {
                            compressListener.onFail();
                        }
                        return;
                    }
                    String newSrcFileName = srcFile.getName().replace(" ", "");
                    String newSrcFileSavePath = MediaFileUtils.getUploadSavePath(context);
                    File newSrcFile = new File(newSrcFileSavePath, newSrcFileName);
                    if (!newSrcFile.exists()) {
                        try {
                            // A failure to create the file is only logged; the copy's result
                            // decides whether the run continues.
                            newSrcFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    boolean isSuccess = MediaFileUtils.fileCopyWithFileChannel(srcFile, newSrcFile);
                    if (isSuccess) {
                        videoPath = newSrcFile.getPath();
                    } else {
                        if (compressListener != null) {
                            compressListener.onFail();
                        }
                        return;
                    }
                } else {
                    videoPath = srcFilePath;
                }

                // Runs on every compression, pointing the library's cache at the upload save
                // folder before the config is built.
                MediaConfig.setVideoCachePath(MediaFileUtils.getUploadSavePath(context));
                MediaConfig.initialize(true, null);

                LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
                // videoPath即是源视频的路径
                LocalMediaConfig config = buidler.setVideoPath(videoPath)
                        .doH264Compress(new AutoVBRMode(28))
                        .setFramerate(20)
                        .build();

                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(videoPath);
                    String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String videoRotation = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        videoRotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    }
                    int videoW = Integer.parseInt(videoWidth);
                    int videoH = Integer.parseInt(videoHeight);
                    float scale = 1;
                    stringBuilder.delete(0, stringBuilder.length());
                    // Example: 1920x1080 times 0.4 gives 768x432, and 1280x720 times 0.6 also
                    // gives 768x432. Smaller videos keep their size. The int cast truncates, so
                    // 1366x768 times 0.6 gives 819x460, then rounds down to the even 818x460.
                    if (videoW * videoH >= 1920 * 1080) {
                        scale = 0.4f;
                    } else if (videoW * videoH >= 1280 * 720) {
                        scale = 0.6f;
                    }
                    // Dividing by 2 and multiplying back keeps both sides even, as H.264 with
                    // 4:2:0 chroma needs.
                    videoW = (int) (videoW * scale) / 2 * 2;
                    videoH = (int) (videoH * scale) / 2 * 2;
                    String scaleVideo;
                    // For a 90 or 270 rotation, width and height swap in the filter so it follows
                    // the displayed orientation; for example, a 1920x1080 clip tagged 90 yields
                    // scale=432:768.
                    if (videoRotation.equals(String.valueOf(90)) || videoRotation.equals(String.valueOf(270))) {
                        scaleVideo = stringBuilder.append("-vf scale=").append(videoH).append(":").append(videoW).toString();
                    } else {
                        scaleVideo = stringBuilder.append("-vf scale=").append(videoW).append(":").append(videoH).toString();
                    }
                    String outputPath = destFilePath;
                    // Uses one encoder thread per available processor.
                    String threads = String.valueOf(Runtime.getRuntime().availableProcessors());
                    final String command = String.format("ffmpeg -y -i %s -threads %s -c:v libx264 -profile:v baseline -level 3.0 -preset superfast -g 50 -crf 30 -r 15 -c:a libfdk_aac -ar 44100 -b:a 40k  %s %s", videoPath, threads, scaleVideo,
                            outputPath);

                    LocalMediaCompress localMediaCompress = new LocalMediaCompress(config);
                    // The result comes back directly from startCompress on this worker thread; the
                    // Observable below only moves its delivery to the main thread.
                    OnlyCompressOverBean onlyCompressOverBean = localMediaCompress.startCompress(outputPath, command);

                    // Replaces any earlier Disposable, so unsubscribe can cancel only this latest
                    // delivery.
                    mDisposable = Observable.just(onlyCompressOverBean)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<OnlyCompressOverBean>() {
                                @Override
                                public void accept(OnlyCompressOverBean compressBean) throws Exception {
                                    // Success needs a non-null result with a non-empty video path;
                                    // anything else reports onFail, on the main thread.
                                    if (compressBean != null && compressListener != null && !TextUtils.isEmpty(compressBean.getVideoPath())) {
                                        compressListener.onSuccess();
                                    } else if (compressListener != null) {
                                        compressListener.onFail();
                                    }
                                }
                            });

                } catch (Exception e) {
                    // Errors from metadata parsing, command building or startCompress end here and
                    // report onFail on the worker thread, unlike the main-thread result above.
                    e.printStackTrace();
                    if (compressListener != null) {
                        compressListener.onFail();
                    }
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        } catch (RejectedExecutionException e) {
            // Raised when the worker is busy and both queue slots are taken; the failure is
            // reported on the caller's thread.
            if (compressListener != null) {
                compressListener.onFail();
            }
        }
    }
}
