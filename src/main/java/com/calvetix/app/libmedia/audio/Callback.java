/*
 * Events a player reports to its owner as playback runs; most carry the play URL and voice id so
 * the owner can tell which item they belong to.
 */
package com.calvetix.app.libmedia.audio;

/**
 * What a player (PlayerManagerImpl) tells its owner about playback.
 */
public interface Callback {
    void onCompletion(String playUrl, int voiceId, String category);

    void onPlayBegin(String playUrl, int voiceId);

    void onPlayOver();

    void onSeekStart(long position);

    void onSeekComplete(long position);

    void onPlaybackStatusChanged(String playUrl, int voiceId, int state);

    void onError(String playUrl, int voiceId, String error);

    void onProgress(String playUrl, int voiceId, long position, long duration, long bufferedPosition);
}
