/*
 * Callback receiving a player's play-when-ready flag and playback state.
 */
package com.ks.kaishustory.storyaudioservice;

public interface AliStateChangeListner {
    //onPlayerStateChanged 播放器的监听
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
}
