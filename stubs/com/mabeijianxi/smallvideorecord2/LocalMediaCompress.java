// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

/** Runs an FFmpeg compress command over a local video; without FFmpeg it fails (no video path). */
public class LocalMediaCompress {
    private final LocalMediaConfig mConfig;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.mConfig = config;
    }

    public OnlyCompressOverBean startCompress(String outputPath, String command) {
        OnlyCompressOverBean bean = new OnlyCompressOverBean();
        bean.setSucceed(false);
        bean.setVideoPath(null);
        return bean;
    }
}
