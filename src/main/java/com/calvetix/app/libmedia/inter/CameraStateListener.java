/*
 * Callbacks for camera UI state: setup for photo or video, which camera is current, flash mode,
 * record state, video start with its output file and stop, countdown end, control rotation in
 * degrees, and a too-short recording.
 */
package com.calvetix.app.libmedia.inter;

import java.io.File;

public interface CameraStateListener {
    /** initialization */
    void onCameraSetupForPhoto();

    void onCameraSetupForVideo();

    void onCurrentCameraBack();

    void onCurrentCameraFront();

    void onFlashAuto();

    void onFlashOff();

    void onFlashOn();

    /** modes */

    void onRecordStatePhoto();

    void onRecordStateVideoInProgress();

    void onRecordStateVideoReadyForRecord();

    /** video recording */
    void onStartVideoRecord(File outputFile);

    void onStopVideoRecord();
    void onCountDownOver();

    /**
     * callback to rotate the controls
     * @param degrees rotation in degrees
     */
    void shouldRotateControls(int degrees);
    void onRecordTooShort();
}
