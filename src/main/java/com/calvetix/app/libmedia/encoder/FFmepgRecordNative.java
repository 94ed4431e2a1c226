/*
 * Records a small video by pushing camera preview frames and microphone buffers into the native
 * FFmpeg bridge while a recording flag is set. startRecord prepares the native encoder with a
 * timestamp-named output under the upload save path, builds a .ts media part, starts the audio
 * recorder once and raises the flag. onPreviewFrame and receiveAudioData encode only while the
 * flag is raised. stopRecord lowers the flag and asks the bridge to end the recording, and
 * allRecordEnd hands completion to the encode listener. Activity stop ends an active recording and
 * detaches from the bridge's state listeners, and resume attaches again.
 */
package com.calvetix.app.libmedia.encoder;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.calvetix.app.libmedia.inter.IActivityLifeControll;
import com.calvetix.app.libmedia.utils.LogUtils;
import com.calvetix.app.libmedia.utils.MediaFileUtils;
import com.mabeijianxi.smallvideorecord2.AudioRecorder;
import com.mabeijianxi.smallvideorecord2.IMediaRecorder;
import com.mabeijianxi.smallvideorecord2.jniinterface.FFmpegBridge;
import com.mabeijianxi.smallvideorecord2.model.MediaObject;

/**
 * 基于ffmpeg实现音视频录制，视频数据来自相机预览帧
 */

public class FFmepgRecordNative extends SurfaceViewWithFFmpegController implements MediaRecorder.OnErrorListener , FFmpegBridge.FFmpegStateListener, IMediaRecorder, IActivityLifeControll {
    private static final String VIDEO_SUFFIX = ".ts";
    private OnEncodeListener encoderListener;

    public FFmepgRecordNative() {
        super();

        FFmpegBridge.registFFmpegStateListener(this);
    }

    @Override
    public MediaObject.MediaPart startRecord() {
        // Camera id 0 (CAMERA_FACING_BACK) is passed to FFmpeg as 1, and any other id, for example
        // 1, is passed as 3.
        int ffmpegcameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? 1 : 3;

        String savePath = MediaFileUtils.getUploadSavePath(mActivity.getApplicationContext());

        // The millisecond time is both the base name and the directory suffix, so a base name T is
        // written under savePath + T.
        String cameraName = String.valueOf(System.currentTimeMillis());

        mMediaObject = setOutputDirectory(cameraName, savePath + cameraName);

        // The input size is the preview width by SMALL_VIDEO_HEIGHT, and the output is
        // SMALL_VIDEO_WIDTH by SMALL_VIDEO_HEIGHT at 25 fps and a bitrate of 100000.
        FFmpegBridge.prepareJXFFmpegEncoder(
                mMediaObject.getOutputDirectory(),
                mMediaObject.getBaseName(), //本地录像相关路径初始化
                ffmpegcameraId, //告诉ffmpeg本地录像是什么摄像头
                mSupportedPreviewWidth,
                SMALL_VIDEO_HEIGHT,
                SMALL_VIDEO_WIDTH,
                SMALL_VIDEO_HEIGHT, //这个告诉ffmpeg，你将获得怎样的视频
                25, //帧率
                100000L); //比特率

        MediaObject.MediaPart part = null;
        // If setOutputDirectory gave no object, null is returned and the flag stays false, so no
        // frames or audio are encoded.
        if (mMediaObject != null) {
            part = mMediaObject.buildMediaPart(mCameraId,VIDEO_SUFFIX);
            String fileName = part.mediaPath;
            String cmd = String.format("filename = \"%s\"; ", fileName);

            // The audio recorder is created and started only while the field is null, so a later
            // startRecord keeps using the one already running.
            if (mAudioRecorder == null) {
                mAudioRecorder = new AudioRecorder(this);
                mAudioRecorder.start();
            }
            mRecording = true;
        }
        return part;
    }

    @Override
    public void stopRecord() {
        // The flag is cleared first so that no more preview frames or audio buffers reach the
        // encoder before the native side is told to finish.
        mRecording = false;
        setStopDate();
        if (null != mOnEncodeListener) {
            mOnEncodeListener.onEncodeStart();
        }
        FFmpegBridge.recordEnd();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if(mRecording) {
            // 保证实时捕捉到视频帧
            FFmpegBridge.encodeFrame2H264(data);
            mPreviewFrameCallCount ++;
        }

        super.onPreviewFrame(data, camera);
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (Exception e) {
            }
        }
        if (null != mOnErrorListener) {
            mOnErrorListener.onVideoError(what,extra);
        }
    }

    @Override
    public void onAudioError(int what, String message) {
        if (null != mOnErrorListener) {
            mOnErrorListener.onAudioError(what, message);
        }
    }

    @Override
    public void receiveAudioData(byte[] bufferBytes, int len) {
        if(mRecording) {
            // Reads of zero or negative length are skipped.
            if(len > 0){
                FFmpegBridge.encodeFrame2AAC(bufferBytes);
            }
        }
    }

    @Override
    protected void onStartPreviewSuccess() {

    }

    /**
     * @A 本地录音和视频录制完成发起
     */
    @Override
    public void allRecordEnd() {
        LogUtils.d("record", "allRecordEnd");

        // Runs only when an encode listener is set on the superclass. The callback is
        // posted to the main looper so that the listener and the Toast run on the UI thread.
        if (mOnEncodeListener != null)
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnEncodeListener.onEncodeComplete();

                    Toast toast = Toast.makeText(mActivity, "complete", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }, 0);
    }

    @Override
    public void onActivityCreate() {}

    @Override
    public void onActivityDestroy() {
        release();
    }

    @Override
    public void onActivityStop() {
        // An active recording is ended before the listener is detached, and onActivityResume
        // registers it again.
        if (mRecording) {
            stopRecord();
        }
        FFmpegBridge.unRegistFFmpegStateListener(this);
    }

    @Override
    public void onActivityResume() {
        FFmpegBridge.registFFmpegStateListener(this);
    }

    @Override
    public void onActivityPause() {

    }
}
