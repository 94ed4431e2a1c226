package com.calvetix.app.libmedia.audio;

/**
 * Base of the audio players. Each player overrides the calls it supports; the others do nothing
 * and answer "nothing playing".
 */
public abstract class PlayerManagerImpl {
    /** audio focus state, kept by the owner of a player that does not ask for focus itself */
    public int mAudioFocus;
    /** set when the player is not to go on with the next item after this one */
    public boolean isStopPlayNext;

    public void setCallback(Callback callback) {
    }

    /** plays a story voice by id and type, from a position in milliseconds */
    public void playUri(int voiceId, int voiceType, long progress) {
    }

    /** plays a file or an address */
    public void playUri(String uri, int voiceId) {
    }

    public void setVolume(boolean value) {
    }

    public void setKsSpeed(boolean isRunSpeed, float ksSpeed) {
    }

    public void stop(boolean notifyListeners) {
    }

    public void pause() {
    }

    public void reStart() {
    }

    public void seekto(long position) {
    }

    public void seekToAsync(long position) {
    }

    public void relaxResources(boolean releaseMediaPlayer) {
    }

    public String getCurrentPlayUrl() {
        return null;
    }

    public int getCurrentVoiceId() {
        return -1;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getBufferedPercentage() {
        return 0;
    }

    public int getPlaybackState() {
        return 0;
    }

    public int getState() {
        return 0;
    }

    public int getPlayerBufferState() {
        return 0;
    }

    public boolean isBiliPlayException() {
        return false;
    }

    public long getBiliPlayExceptionPosition() {
        return 0;
    }
}
