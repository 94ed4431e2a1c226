// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2.model;

/** What to compress and how. */
public final class LocalMediaConfig {
    private final String videoPath;
    private final BaseMediaBitrateConfig compressConfig;
    private final int frameRate;

    private LocalMediaConfig(Buidler buidler) {
        this.videoPath = buidler.videoPath;
        this.compressConfig = buidler.compressConfig;
        this.frameRate = buidler.frameRate;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public BaseMediaBitrateConfig getCompressConfig() {
        return compressConfig;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public static class Buidler {
        private String videoPath;
        private BaseMediaBitrateConfig compressConfig;
        private int frameRate;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            this.compressConfig = compressConfig;
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(this);
        }
    }
}
