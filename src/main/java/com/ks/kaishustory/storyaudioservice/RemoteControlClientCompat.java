package com.ks.kaishustory.storyaudioservice;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * Lock screen playback controls through the platform's RemoteControlClient.
 */
@SuppressWarnings("deprecation")
public class RemoteControlClientCompat {

    private final RemoteControlClient mActualRemoteControlClient;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        mActualRemoteControlClient = new RemoteControlClient(mediaButtonIntent);
    }

    /**
     * One of RemoteControlClient's PLAYSTATE_ values (1 stopped, 2 paused, 3 playing).
     */
    public void setPlaybackState(int state) {
        mActualRemoteControlClient.setPlaybackState(state);
    }
}
