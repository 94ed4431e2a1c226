// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2.model;

/** The outcome of a compress: the output video's path, or null when it failed. */
public class OnlyCompressOverBean {
    private boolean succeed;
    private String videoPath;
    private String picPath;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
