/*
 * Holds camera and recording settings made through a Builder that writes straight into one
 * CameraConfig and returns it from build(). Every field starts at -1, and the getters return -1
 * for any setting that was never set.
 */
package com.calvetix.app.libmedia;

import java.io.Serializable;

/**
 * Camera and recording settings given to a camera fragment; -1 means "not set".
 */
public class CameraConfig implements Serializable {
    private int mediaAction = -1;
    private int mediaQuality = -1;
    private int videoDuration = -1;
    private long videoFileSize = -1;
    private int minimumVideoDuration = -1;
    private int flashMode = -1;
    private int cameraFace = -1;

    /**
     * Private, so instances come only from Builder.
     */
    private CameraConfig() {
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

    public int getMinimumVideoDuration() {
        return minimumVideoDuration;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public int getCameraFace() {
        return cameraFace;
    }

    public static class Builder {
        /**
         * The Builder owns one instance and build() returns that same object every time, so a
         * setter called after build() changes a config already handed out.
         */
        private final CameraConfig config = new CameraConfig();

        public Builder setCamera(int cameraFace) {
            config.cameraFace = cameraFace;
            return this;
        }

        public Builder setMinimumVideoDuration(int minimumVideoDuration) {
            config.minimumVideoDuration = minimumVideoDuration;
            return this;
        }

        public Builder setVideoDuration(int videoDuration) {
            config.videoDuration = videoDuration;
            return this;
        }

        public Builder setMediaQuality(int mediaQuality) {
            config.mediaQuality = mediaQuality;
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            config.flashMode = flashMode;
            return this;
        }

        public CameraConfig build() {
            return config;
        }
    }
}
