/*
 * Contract for a playback engine: play by URL, start, pause, stop and seek, plus state, position,
 * connection and playing queries and a Callback.
 */
package com.ks.kaishustory.storyaudioservice;

import com.calvetix.app.libmedia.audio.Callback;

public interface MusicPlayback {
    void start();

    void stop(boolean notifyListeners);

    void pause();

    int getCurrentStreamPosition();

    void play(String songUrl);

    void updateLastKnownStreamPosition();

    void seekTo(int position);

    void setCallback(Callback callback);

    void setState(int state);

    int getState();

    boolean isConnected();

    boolean isPlaying();
}
