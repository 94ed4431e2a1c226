package com.shuyu.gsyvideoplayer.listener;

/**
 * What the video manager tells the video view that plays.
 */
public interface GSYMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();
}
