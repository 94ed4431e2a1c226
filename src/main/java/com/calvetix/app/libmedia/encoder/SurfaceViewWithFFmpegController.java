package com.calvetix.app.libmedia.encoder;

import android.hardware.Camera;
import android.text.TextUtils;

import com.calvetix.app.libmedia.utils.MediaFileUtils;
import com.mabeijianxi.smallvideorecord2.AudioRecorder;
import com.mabeijianxi.smallvideorecord2.model.MediaObject;

import java.io.File;
import java.util.List;

/**
 * A camera preview whose frames go to an FFmpeg recorder (see FFmepgRecordNative): it keeps the
 * recording state, the output MediaObject and the audio source.
 */
public abstract class SurfaceViewWithFFmpegController extends SurfaceViewController implements Camera.PreviewCallback {

    /** height of the recorded video frames */
    public static final int SMALL_VIDEO_HEIGHT = 480;
    /** width of the recorded video frames */
    public static final int SMALL_VIDEO_WIDTH = 360;
    /** preview width that the camera gives; 640 until the camera is set up */
    protected int mSupportedPreviewWidth = 640;
    protected static final int VIDEO_BITRATE = 580000;

    protected MediaObject mMediaObject;
    protected AudioRecorder mAudioRecorder;
    /** frames and audio go to the encoder only while this is set */
    protected volatile boolean mRecording;
    protected int mPreviewFrameCallCount;
    protected long mStopTime;
    protected OnEncodeListener mOnEncodeListener;
    protected OnErrorListener mOnErrorListener;

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public void setOnEncodeListener(OnEncodeListener listener) {
        mOnEncodeListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** empties (or makes) the folder path and returns a new MediaObject that writes into it */
    public MediaObject setOutputDirectory(String key, String path) {
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                MediaFileUtils.delteFiles(f);
            }
            if (f.mkdirs()) {
                mMediaObject = new MediaObject(key, path, VIDEO_BITRATE);
            }
        }
        return mMediaObject;
    }

    protected void setStopDate() {
        mStopTime = System.currentTimeMillis();
    }

    @Override
    protected void onCameraOpened(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if (size.height == SMALL_VIDEO_HEIGHT) {
                        mSupportedPreviewWidth = size.width;
                        break;
                    }
                }
            }
            parameters.setPreviewSize(mSupportedPreviewWidth, SMALL_VIDEO_HEIGHT);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // keep the camera's own preview size
        }
        camera.setPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    /** stops recording, the audio source and the camera */
    public void release() {
        mRecording = false;
        if (mAudioRecorder != null) {
            mAudioRecorder.interrupt();
            mAudioRecorder = null;
        }
        releaseCamera();
    }
}
