// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2.model;

/** How the H.264 bit rate is chosen. */
public abstract class BaseMediaBitrateConfig {
    protected int mode;
    protected int crfSize;

    public int getMode() {
        return mode;
    }

    public int getCrfSize() {
        return crfSize;
    }
}
