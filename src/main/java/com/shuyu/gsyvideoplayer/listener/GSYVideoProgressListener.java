package com.shuyu.gsyvideoplayer.listener;

/**
 * Playback progress of a video view: progress and buffered progress in percent, position and
 * duration in milliseconds.
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);

    /** Playback (re)started: the progress updates begin. */
    void startProgress();

    /** Playback left the playing state: the progress updates stop. */
    void cancelProgress();
}
