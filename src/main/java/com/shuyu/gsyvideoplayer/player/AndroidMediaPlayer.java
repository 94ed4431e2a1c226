/*
 * Adapts one platform MediaPlayer, created with the object and never replaced, to IMediaPlayer.
 * mPrepared follows preparation: it is set in the prepared callback and cleared by prepareAsync,
 * reset and release. It guards position, duration and isPlayable, so they return 0 or false
 * instead of querying an unprepared player. Each event setter wraps the listener so it receives
 * this wrapper, and a null listener clears the platform one. After release the platform player
 * cannot be reused, so the next video needs a new wrapper.
 */
package com.shuyu.gsyvideoplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * IMediaPlayer on the platform MediaPlayer.
 */
public class AndroidMediaPlayer implements IMediaPlayer {

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * True only from the prepared callback until the next prepareAsync, reset or release.
     */
    private boolean mPrepared;

    @Override
    public void setDataSource(String path) throws IOException {
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mMediaPlayer.setDataSource(fd, offset, length);
    }

    @Override
    public void prepareAsync() {
        // Cleared before preparing, so position and duration read 0 until the new source is ready.
        mPrepared = false;
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void release() {
        mPrepared = false;
        mMediaPlayer.release();
    }

    @Override
    public void reset() {
        mPrepared = false;
        mMediaPlayer.reset();
    }

    @Override
    public void seekTo(long msec) {
        // The platform takes int milliseconds, so the value is narrowed here.
        mMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        // Example: called right after prepareAsync this returns 0 rather than asking the platform
        // player in a state it rejects.
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        return mPrepared;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    /**
     * Not part of IMediaPlayer, so callers need the concrete type, which is why
     * GSYVideoBaseManager keeps an AndroidMediaPlayer.
     */
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A platform listener is installed even for a null listener, so mPrepared is still set; it
        // is set before the listener runs, so the listener can already read the duration.
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (listener != null) listener.onPrepared(this);
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        // The listener's boolean goes back to the platform player, which decides on it whether to
        // send completion.
        mMediaPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    /**
     * The platform player sends no extra information.
     */
    @Override
    public void setOnExtraInfoListener(OnExtraInfoListener listener) {
    }
}
