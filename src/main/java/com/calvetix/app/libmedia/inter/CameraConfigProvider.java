/*
 * Lets a camera screen take a CameraConfig and share the camera face, sensor position, degrees and
 * the device's default orientation.
 */
package com.calvetix.app.libmedia.inter;

import com.calvetix.app.libmedia.CameraConfig;

/**
 * Camera and recording settings of a camera screen.
 */
public interface CameraConfigProvider {
    void setCameraConfig(CameraConfig config);

    int getCameraFace();

    int getSensorPosition();

    void setSensorPosition(int sensorPosition);

    int getDegrees();

    void setDegrees(int degrees);

    void setDeviceDefaultOrientation(int deviceDefaultOrientation);
}
