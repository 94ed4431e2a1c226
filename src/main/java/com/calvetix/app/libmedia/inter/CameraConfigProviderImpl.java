/*
 * Mutable holder of camera and recording settings behind CameraConfigProvider. Fields start at
 * fixed defaults, with -1 for file size, both durations, sensor position and degrees.
 * setCameraConfig copies values from a CameraConfig, where -1 in the source keeps the current
 * value. Action, quality and flash codes are limited to known cases, and unknown codes fall back
 * to a default. The Activity and device orientation are only stored and returned.
 */
package com.calvetix.app.libmedia.inter;

import android.app.Activity;

import com.calvetix.app.libmedia.CameraConfig;

public class CameraConfigProviderImpl implements CameraConfigProvider {

    /**
     * -1 means unset; setCameraConfig skips a source value of -1 for this field and for
     * videoDuration, minimumVideoDuration and cameraFace, but the plain setters accept -1.
     */
    protected long videoFileSize = -1;
    protected int videoDuration = -1;
    protected int minimumVideoDuration = -1;
    protected int mediaAction = 102;
    protected int mediaQuality = 13;
    /**
     * setCameraConfig copies the chosen mediaQuality here, but setPassedMediaQuality can also
     * change it on its own.
     */
    protected int passedMediaQuality = 12;
    protected int flashMode = 3;
    protected int cameraFace = 7;
    protected int sensorPosition = -1;
    private Activity mActivity;

    private int degrees = -1;
    protected int deviceDefaultOrientation;

    public CameraConfigProviderImpl() {

    }

    public int getMediaAction() {
        return mediaAction;
    }

    public int getMediaQuality() {
        return mediaQuality;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public long getVideoFileSize() {
        return videoFileSize;
    }

    /**
     * Integer division of the stored value: 2500 returns 2, and the default -1 returns 0 because
     * Java division truncates toward zero.
     */
    public int getMinimumVideoDuration() {
        return minimumVideoDuration / 1000;
    }

    /**
     * Declared final, so subclasses cannot change how sensorPosition or degrees are read.
     */
    @Override
    public final int getSensorPosition() {
        return sensorPosition;
    }

    @Override
    public final int getDegrees() {
        return degrees;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setPassedMediaQuality(int quality) {
        this.passedMediaQuality = quality;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public void setMinimumVideoDuration(int minimumVideoDuration) {
        this.minimumVideoDuration = minimumVideoDuration;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void setMediaAction(int mediaAction) {
        this.mediaAction = mediaAction;
    }

    public int getPassedMediaQuality() {
        return passedMediaQuality;
    }

    @Override
    public int getCameraFace() {
        return cameraFace;
    }

    public void setCameraFace(int cameraFace) {
        this.cameraFace = cameraFace;
    }


    @Override
    public void setCameraConfig(CameraConfig config) {
        if (config != null) {
            // action
            switch (config.getMediaAction()) {
                // 100 and 101 are copied; 102 and any unknown code set 102 and then fall through
                // into the -1 case, whose break alone is what keeps the current action for -1.
                case 100:
                    setMediaAction(100);
                    break;
                case 101:
                    setMediaAction(101);
                    break;
                case 102:
                default:
                    setMediaAction(102);
                case -1:

                    break;
            }

            // media quality
            if (config.getMediaQuality() != -1) {
                // Reached only when the source quality is not -1. Codes 10 to 15 are copied and
                // any other becomes 12; for example 20 sets 12.
                switch (config.getMediaQuality()) {
                    case 10:
                        setMediaQuality(10);
                        break;
                    case 11:
                        setMediaQuality(11);
                        break;
                    case 12:
                        setMediaQuality(12);
                        break;
                    case 13:
                        setMediaQuality(13);
                        break;
                    case 14:
                        setMediaQuality(14);
                        break;
                    case 15:
                        setMediaQuality(15);
                        break;
                    default:
                        setMediaQuality(12);
                        break;
                }

                // Follows the value actually set, so a config quality of 20 leaves both
                // mediaQuality and passedMediaQuality at 12.
                setPassedMediaQuality(getMediaQuality());
            }

            // duration
            if (config.getVideoDuration() != -1) {
                setVideoDuration(config.getVideoDuration());
            }
            // camera face
            if (config.getCameraFace() != -1) {
                setCameraFace(config.getCameraFace());
            }
            // file size
            if (config.getVideoFileSize() != -1) {
                setVideoFileSize(config.getVideoFileSize());
            }
            // minimum duration
            if (config.getMinimumVideoDuration() != -1) {
                setMinimumVideoDuration(config.getMinimumVideoDuration());
            }

            // flash mode
            switch (config.getFlashMode()) {
                // Codes 1 to 3 are copied, -1 keeps the current mode, and any other code sets 3.
                case 1:
                    setFlashMode(1);
                    break;
                case 2:
                    setFlashMode(2);
                    break;
                case 3:
                    setFlashMode(3);
                    break;
                case -1:
                    break;
                default:
                    setFlashMode(3);
                    break;
            }

        }
    }

    /**
     * Only stored for getActivity; nothing else in this class reads it.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void setSensorPosition(int sensorPosition) {
        this.sensorPosition = sensorPosition;
    }

    public int getDeviceDefaultOrientation() {
        return deviceDefaultOrientation;
    }

    @Override
    public void setDeviceDefaultOrientation(int deviceDefaultOrientation) {
        this.deviceDefaultOrientation = deviceDefaultOrientation;
    }

    @Override
    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }
}
