/*
 * Video recording callbacks: start reports the video Size, stop reports the output File with a
 * result listener, and errors carry nothing.
 */
package com.calvetix.app.libmedia.inter;

import com.calvetix.app.libmedia.utils.Size;

import java.io.File;

/**
 * 视频回调
 *
 */

public interface CameraVideoListener {
    void onVideoRecordStarted(Size videoSize);
    void onVideoRecordStopped(File videoFile, OnCameraResultListener cameraResultListener);
    void onVideoRecordError();
}
