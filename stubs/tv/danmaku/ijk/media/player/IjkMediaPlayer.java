// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk), which the registry does not serve and whose native
// FFmpeg libraries the JVM host could not load. It plays through android.media.MediaPlayer: ijk options are
// kept, and of them only the player's "seek-at-start" position takes effect (speed goes through
// PlaybackParams); there are no extra-info events.
package tv.danmaku.ijk.media.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls are passed to one platform MediaPlayer, and its callbacks go to the listeners set here,
 * with this object given as the player; an unset listener drops the event, and error and info then
 * report unhandled.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Map<String, Object> playerOptions = new HashMap<>();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnExtraInfoListener onExtraInfoListener;
    private float speed = 1f;

    public IjkMediaPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The start position takes effect only when it was stored as a positive number
                // through the long overload of setOption; a string value is ignored.
                Object seekAtStart = playerOptions.get("seek-at-start");
                if (seekAtStart instanceof Long && (Long) seekAtStart > 0) {
                    mp.seekTo((int) (long) (Long) seekAtStart);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    /**
     * Options of the format, codec and sws categories are dropped here, while ijkplayer hands them
     * to its native player.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    public void setOption(int category, String name, String value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    /** Playback speed, e.g. 1.5f; it takes effect once the player is prepared. */
    public void setSpeed(float speed) {
        this.speed = speed;
        try {
            // Speed is applied only while playing; otherwise start applies it.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
        } catch (RuntimeException ignored) {
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    /** The version of the native player build: here the platform player stands in for it. */
    public String native_ksplayer_version() {
        return "android.media.MediaPlayer";
    }

    /** The DNS cache of ijk's network layer: the platform player keeps none of its own. */
    public void setDnsCacheClear(boolean clear) {
    }

    /** ijk's audio cache: opens url as the data source; the platform player streams it without a cache. */
    public void setAudioCacheParams(int mode, String url, boolean enable) throws IOException {
        mediaPlayer.setDataSource(url);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mediaPlayer.setDataSource(fd, offset, length);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mediaPlayer.start();
        if (speed != 1f) {
            setSpeed(speed);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        mediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /** ijk answers 0 while no source is prepared; the platform player may throw then. */
    @Override
    public long getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        playerOptions.clear();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamtype).build());
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnExtraInfoListener(OnExtraInfoListener listener) {
        onExtraInfoListener = listener;
    }
}
