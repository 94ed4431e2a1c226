/*
 * Event carrying a single playing flag, given at construction.
 */
package com.ks.kaishustory.event;

public class PlayVoiceEvent {
    public boolean isPlaying;

    public PlayVoiceEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
