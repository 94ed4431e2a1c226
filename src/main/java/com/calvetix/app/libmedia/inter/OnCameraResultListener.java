package com.calvetix.app.libmedia.inter;

/**
 * Result of a camera capture.
 */
public interface OnCameraResultListener {
    void onPhotoTaken(byte[] bytes, String filePath);

    void onVideoRecorded(String filePath, boolean isCanceled);
}
