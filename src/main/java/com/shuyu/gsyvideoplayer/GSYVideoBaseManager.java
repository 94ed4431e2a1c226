/*
 * Keeps at most one platform-backed player and one listener, the view now playing. prepare drops
 * the earlier player, builds a new one, wires its callbacks and starts asynchronous preparation.
 * Each callback is re-posted to the main looper and handed to whatever listener is set when it
 * runs, so a cleared listener drops it. Mute is remembered across players. Position and tag mark
 * the view that owns playback and return to -22 and "" in releaseAll. Call setListener before
 * prepare so early callbacks have a target, and setDisplay after it.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.AndroidMediaPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * A video manager: one platform media player and the video view that plays on it. The
 * player's events go to that view on the main thread.
 */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {

    /**
     * Player callbacks can arrive off the main thread; post moves every listener call onto it.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected Context mContext;
    private AndroidMediaPlayer mMediaPlayer;
    private GSYMediaPlayerListener mListener;
    /**
     * -22 is the "no position" value that releaseAll restores and that GSYVideoOptionBuilder also
     * defaults to.
     */
    private int mPlayPosition = -22;
    private String mPlayTag = "";
    private boolean mMute;

    public void setContext(Context context) {
        // Keeps the application context, so a long-lived manager holds no activity.
        this.mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.mListener = listener;
    }

    @Override
    public void prepare(Context context, String url, boolean looping) {
        // The old player is released first, so two players never run at once.
        releaseMediaPlayer();
        // Only the first non-null context is kept; later ones are ignored.
        if (mContext == null && context != null) {
            setContext(context);
        }
        final AndroidMediaPlayer player = new AndroidMediaPlayer();
        mMediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(looping);
            player.setOnPreparedListener(mp -> post(l -> l.onPrepared()));
            player.setOnCompletionListener(mp -> post(l -> l.onAutoCompletion()));
            player.setOnBufferingUpdateListener((mp, percent) -> post(l -> l.onBufferingUpdate(percent)));
            player.setOnErrorListener((mp, what, extra) -> {
                post(l -> l.onError(what, extra));
                // Returning true marks the error as handled, so the platform player does not also
                // report completion.
                return true;
            });
            player.setOnInfoListener((mp, what, extra) -> {
                post(l -> l.onInfo(what, extra));
                return false;
            });
            player.setDataSource(url);
            // A mute set before this prepare carries over to the new player.
            if (mMute) {
                player.setVolume(0f, 0f);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // Any setup failure, such as a bad URL or a wrong player state, is reported as
            // onError(-1, -1); the failed player stays in mMediaPlayer until the next prepare or
            // release.
            e.printStackTrace();
            post(l -> l.onError(-1, -1));
        }
    }

    private interface ListenerCall {
        void call(GSYMediaPlayerListener listener);
    }

    private void post(final ListenerCall call) {
        mMainHandler.post(() -> {
            // The listener is read when the message runs, not when it is posted, so events posted
            // before setListener(null) are dropped.
            if (mListener != null) {
                call.call(mListener);
            }
        });
    }

    @Override
    public void setDisplay(Surface surface) {
        // Without a player the surface is dropped, so it must be set again after prepare.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Clearing the field makes a second call do nothing.
            mMediaPlayer = null;
        }
    }

    @Override
    public int getPlayPosition() {
        return mPlayPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.mPlayPosition = playPosition;
    }

    @Override
    public String getPlayTag() {
        return mPlayTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.mPlayTag = playTag;
    }

    @Override
    public void setMute(boolean mute) {
        this.mMute = mute;
        // The flag is stored even with no player, and prepare applies it to the next one.
        if (mMediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isMute() {
        return mMute;
    }

    @Override
    public void setBridgeNeedMute(boolean needMute) {
        setMute(needMute);
    }

    /**
     * Pauses the view playing on this manager.
     */
    protected void pauseListener() {
        if (mListener != null) {
            mListener.onVideoPause();
        }
    }

    /**
     * Stops the view playing on this manager and lets the player go.
     */
    protected void releaseAll() {
        if (mListener != null) {
            mListener.onVideoStop();
        }
        // onVideoStop goes out synchronously before the listener is cleared; callbacks still
        // queued for the old player then find no listener.
        setListener(null);
        releaseMediaPlayer();
        mPlayPosition = -22;
        mPlayTag = "";
    }
}
