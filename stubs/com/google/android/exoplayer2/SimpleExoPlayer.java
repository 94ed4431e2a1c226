// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which the registry does not serve. A small player
// over android.media.MediaPlayer: plain media files play through the platform player, with the same state
// callbacks; there are no ExoPlayer renderers or track selection.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays the media source's URI with android.media.MediaPlayer and reports ExoPlayer's states. */
public class SimpleExoPlayer implements ExoPlayer {
    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int bufferedPercent;
    private long pendingSeekMs = C.TIME_UNSET;
    private float volume = 1f;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * ExoPlayer sends analytics events to these listeners, but this stub only stores them and
     * never calls one.
     */
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.addIfAbsent(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        if (resetPosition) {
            pendingSeekMs = C.TIME_UNSET;
        }
        // Unlike ExoPlayer, which also plays DASH, HLS and SmoothStreaming sources, any source
        // other than an ExtractorMediaSource ends in a source error here and nothing is played.
        if (!(mediaSource instanceof ExtractorMediaSource)) {
            fail(new IOException("Unsupported media source: " + mediaSource));
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setVolume(volume, volume);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (pendingSeekMs != C.TIME_UNSET) {
                    mp.seekTo((int) pendingSeekMs);
                    pendingSeekMs = C.TIME_UNSET;
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    setState(STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail(new IOException("MediaPlayer error " + what + "/" + extra));
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                for (Player.EventListener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        });
        try {
            player.setDataSource(context, ((ExtractorMediaSource) mediaSource).getUri());
            setState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == STATE_ENDED) {
                setState(STATE_READY);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            }
        } else {
            pendingSeekMs = positionMs;
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        releaseMediaPlayer();
        if (reset) {
            pendingSeekMs = C.TIME_UNSET;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        analyticsListeners.clear();
        playbackState = STATE_IDLE;
    }

    @Override
    public int getCurrentWindowIndex() {
        // Always 0 here, whereas ExoPlayer gives the index of the window now playing in its
        // timeline.
        return 0;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer == null || !prepared) {
            return C.TIME_UNSET;
        }
        int duration = mediaPlayer.getDuration();
        return duration < 0 ? C.TIME_UNSET : duration;
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer == null || !prepared) {
            return pendingSeekMs == C.TIME_UNSET ? 0 : pendingSeekMs;
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        long duration = getDuration();
        if (duration == C.TIME_UNSET) {
            return getCurrentPosition();
        }
        // ExoPlayer reports how far media has been loaded; here the estimate is MediaPlayer's
        // buffering percent scaled to the duration, so 25% of 200000 ms gives 50000 ms, unless the
        // playback position is already past that.
        return Math.max(getCurrentPosition(), duration * bufferedPercent / 100);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            bufferedPercent = 0;
            try {
                player.reset();
            } catch (RuntimeException ignored) {
            }
            player.release();
        }
    }

    private void fail(final IOException cause) {
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
        final ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
                notifyState();
            }
        });
    }

    private void setState(int state) {
        boolean loading = state == STATE_BUFFERING;
        boolean wasLoading = playbackState == STATE_BUFFERING;
        playbackState = state;
        if (loading != wasLoading) {
            for (Player.EventListener listener : listeners) {
                listener.onLoadingChanged(loading);
            }
        }
        notifyState();
    }

    private void notifyState() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
