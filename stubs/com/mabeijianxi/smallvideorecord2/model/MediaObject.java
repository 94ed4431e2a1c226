// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2): not served by Maven Central (JCenter only).
// Its encoder is FFmpeg in a native library, which is not here: the FFmpeg calls encode nothing.
package com.mabeijianxi.smallvideorecord2.model;

import java.io.File;
import java.util.LinkedList;

/** One recording: its folder and base name, and the parts recorded into it. */
public class MediaObject {
    private final String mKey;
    private final String mOutputDirectory;
    private final int mVideoBitrate;
    private final LinkedList<MediaPart> mMediaList = new LinkedList<>();

    public MediaObject(String key, String path, int videoBitrate) {
        this.mKey = key;
        this.mOutputDirectory = path;
        this.mVideoBitrate = videoBitrate;
    }

    public String getOutputDirectory() {
        return mOutputDirectory;
    }

    public String getBaseName() {
        return mKey;
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    /** A new part, saved as <folder>/<time><videoSuffix>. */
    public MediaPart buildMediaPart(int cameraId, String videoSuffix) {
        MediaPart part = new MediaPart();
        part.index = mMediaList.size();
        part.cameraId = cameraId;
        part.startTime = System.currentTimeMillis();
        part.mediaPath = mOutputDirectory + File.separator + part.startTime + videoSuffix;
        mMediaList.add(part);
        return part;
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mMediaList;
    }

    public static class MediaPart {
        public int index;
        public String mediaPath;
        public int cameraId;
        public long startTime;
        public long endTime;
    }
}
