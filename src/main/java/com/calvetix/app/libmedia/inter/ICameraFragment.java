package com.calvetix.app.libmedia.inter;

/**
 * What an activity asks of its camera fragment.
 */
public interface ICameraFragment {
    void toggleFlashMode();

    void setControlsListener(CameraControlListener cameraControlListener);

    void switchCameraTypeFrontBack();

    boolean isRecording();

    void startRecordingVideo(String directoryPath, String fileName);

    void stopRecordingVideo(OnCameraResultListener callback);

    void handleFocus(float x, float y);

    /** length of the last recording, in seconds */
    int getRecordDuration();
}
