/*
 * Declares the player lifecycle: set a data source, prepareAsync, then start, pause, seek and
 * stop, and finally release. It also declares volume, looping and stream settings, and one setter
 * per event type. Each listener receives the IMediaPlayer itself, so a handler can query the
 * player without keeping its own reference.
 */
package com.shuyu.gsyvideoplayer.ijk;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * A media player as the video views and the voice players drive it (the interface of the ijk
 * players, with the extra-info callback of the app's players), with its listener types.
 */
public interface IMediaPlayer {

    /**
     * Same codes as the platform MediaPlayer's buffering start and end; they arrive as onInfo's
     * what.
     */
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * Returns at once; the OnPreparedListener reports when the player is ready.
     */
    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void release();

    void reset();

    /**
     * Milliseconds as a long; the platform-backed player narrows it to int.
     */
    void seekTo(long msec) throws IllegalStateException;

    /**
     * The platform-backed player returns 0 here, and from getDuration, until preparation
     * completes.
     */
    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    /**
     * In the platform-backed player this is true only between the prepared callback and the next
     * prepareAsync, reset or release.
     */
    boolean isPlayable();

    void setVolume(float leftVolume, float rightVolume);

    void setLooping(boolean looping);

    void setAudioStreamType(int streamtype);

    void setLogEnabled(boolean enable);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnExtraInfoListener(OnExtraInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnErrorListener {
        /**
         * Return true when handled; with the platform player, false makes it also send completion.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        /**
         * The return value is handed back to the platform player unchanged.
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Extra player information: what and extra as for onInfo, with two text values.
     */
    interface OnExtraInfoListener {
        boolean onExtraInfo(IMediaPlayer mp, int what, int extra, String key, String value);
    }
}
