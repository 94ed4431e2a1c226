/*
 * Keeps one MediaPlayer per instance. It is built on the first playUri and reused through reset
 * for later tracks. Every state change goes through onPlayerStateChanged, which stores the
 * play-when-ready flag and the raw state, then reports getState's mapped value and, for an end
 * with play-when-ready set, onPlayOver. Control calls and position reads only act once the
 * prepared listener has set prepared. relaxResources(true) drops the player, so the next playUri
 * builds a new one.
 */
package com.ks.kaishustory.recordservice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ks.kaishustory.utils.LogUtil;
import com.calvetix.app.libmedia.audio.Callback;
import com.calvetix.app.libmedia.audio.PlayerManagerImpl;

/**
 * Plays one track of a recording without asking for the audio focus (the service that holds
 * two of these takes it), for the non-ijk player setting. It keeps the same states as
 * BiliBiliNoFocusPlayerManager: playState 1 idle, 2 buffering, 3 ready, 4 ended, reported by
 * getState as 0 idle, 1 ended, 2 paused, 3 playing, 6 buffering. It plays with the platform
 * MediaPlayer.
 */
public class NoFocusEXOPlayerManager extends PlayerManagerImpl {

    /**
     * Only checked for null before the player is built.
     */
    private final Context context;
    private MediaPlayer player;
    /**
     * Guards every control call and position read. It is cleared before reset and on stop or
     * release, and set in the prepared listener.
     */
    private boolean prepared;
    private Callback mCallback;
    private String mContentUri;
    /**
     * Stays -1 until playUri passes a voice id.
     */
    private int mVoiceId = -1;
    /**
     * Starts at 1 (idle), so getState reports 0 before anything plays.
     */
    private int playState = 1;
    private boolean playWhenReady = true;

    public NoFocusEXOPlayerManager(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setVolume(boolean mute) {
        if (player != null) {
            // 0 mutes both channels and 1 plays them at full volume.
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void relaxResources(boolean releaseMediaPlayer) {
        // With false nothing is released and the player stays as it is.
        if (releaseMediaPlayer && player != null) {
            player.release();
            player = null;
            // A player built later starts unprepared, so control calls wait for its prepared
            // listener.
            prepared = false;
        }
    }

    @Override
    public void playUri(String contentPath, int voiceId) {
        // A null or empty path is ignored with no callback.
        if (TextUtils.isEmpty(contentPath)) {
            return;
        }
        // Asking again for the path that is playing (state 3) does nothing. The same path while
        // paused (2) or ended (1) is loaded again from the start.
        if (getState() == 3 && TextUtils.equals(contentPath, mContentUri)) {
            return;
        }
        if (mCallback != null) {
            // onPlayBegin comes before initialization, so the callback learns of the track before
            // it hears the buffering state.
            mCallback.onPlayBegin(contentPath, voiceId);
        }
        mContentUri = contentPath;
        mVoiceId = voiceId;
        initializePlayer();
    }

    @Override
    public String getCurrentPlayUrl() {
        return mContentUri;
    }

    @Override
    public int getCurrentVoiceId() {
        return mVoiceId;
    }

    @Override
    public void stop(boolean notifyListeners) {
        // Because prepared is cleared, reStart does nothing after a stop until the next playUri.
        if (player != null && prepared) {
            player.stop();
            prepared = false;
            onPlayerStateChanged(false, 3);
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared) {
            player.pause();
            // Stored as state 3 with play-when-ready false, which getState reports as 2 (paused).
            onPlayerStateChanged(false, 3);
        }
    }

    @Override
    public void reStart() {
        if (player != null && prepared) {
            player.start();
            // Stored as state 3 with play-when-ready true, which getState reports as 3 (playing).
            onPlayerStateChanged(true, 3);
        }
    }

    @Override
    public void seekto(long time) {
        if (player != null && prepared) {
            // Buffering (6) is reported before the seek. The seek-complete listener then starts
            // playback, so a seek made while paused resumes playing.
            onPlayerStateChanged(true, 2);
            // MediaPlayer.seekTo takes milliseconds as an int, so the long is narrowed.
            player.seekTo((int) time);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Reads as 0 before preparation, so progress shows 0 while buffering.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public int getState() {
        // Trace: playUri stores (true, 2), giving 6. Prepared stores (true, 3), giving 3. pause
        // stores (false, 3), giving 2. Completion stores (true, 4), giving 1. The initial raw
        // state 1 falls through to 0.
        if (playWhenReady && playState == 3) {
            return 3;
        } else if (!playWhenReady && playState == 3) {
            return 2;
        } else if (playState == 4) {
            return 1;
        } else if (playState == 2) {
            return 6;
        }
        return 0;
    }

    private void initializePlayer() {
        // Without a context, no player is built and no state is reported.
        if (context == null) {
            return;
        }
        // Listeners are attached only when the player is created, and stay in place for later
        // tracks loaded through reset.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnSeekCompleteListener(mp -> {
                // Every completed seek starts playback, whatever the state was before it.
                player.start();
                onPlayerStateChanged(true, 3);
            });
            // An end is stored with play-when-ready set, so onPlayerStateChanged also fires
            // onPlayOver.
            player.setOnCompletionListener(mp -> onPlayerStateChanged(true, 4));
            player.setOnErrorListener((mp, what, extra) -> {
                if (mCallback != null) {
                    mCallback.onError(mContentUri, mVoiceId, String.format("what=%d,extra=%d", what, extra));
                }
                // Returning false makes MediaPlayer also call the completion listener, so an error
                // ends in state 4 and onPlayOver.
                return false;
            });
            player.setOnPreparedListener(mp -> {
                // prepared is set before start, so control calls work from this point.
                prepared = true;
                player.start();
                onPlayerStateChanged(true, 3);
            });
        }
        try {
            // Buffering is reported first, and prepared is cleared so control calls wait for the
            // new track.
            onPlayerStateChanged(true, 2);
            prepared = false;
            // reset brings a reused player back to idle, so that a new data source can be set.
            player.reset();
            player.setDataSource(mContentUri);
            // Preparation runs asynchronously; the prepared listener starts playback.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(e.toString());
            // A source that cannot be set is reported as a finished track, which also fires
            // onPlayOver.
            onPlayerStateChanged(true, 4);
        }
    }

    /**
     * Both values are stored before the callback, so getState already returns the new state when
     * it is reported.
     */
    private void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        this.playWhenReady = playWhenReady;
        this.playState = playbackState;
        if (mCallback != null) {
            mCallback.onPlaybackStatusChanged(mContentUri, mVoiceId, getState());
            // Only an end with play-when-ready (state 4) fires onPlayOver; stop and pause store
            // state 3 and never do.
            if (playWhenReady && playState == 4) {
                mCallback.onPlayOver();
            }
        }
    }
}
