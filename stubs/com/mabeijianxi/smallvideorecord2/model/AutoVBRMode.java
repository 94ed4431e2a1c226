// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2.model;

/** Variable bit rate by constant quality (crf, 0 to 51; lower is better). */
public class AutoVBRMode extends BaseMediaBitrateConfig {
    public AutoVBRMode(int crfSize) {
        if (crfSize < 0 || crfSize > 51) {
            throw new IllegalArgumentException("crfSize 在0~51之间");
        }
        this.mode = 1;
        this.crfSize = crfSize;
    }
}
