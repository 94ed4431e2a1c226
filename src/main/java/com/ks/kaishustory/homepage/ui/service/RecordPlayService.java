/*
 * Clients bind, get the service from RecordPlayingBinder, register Callbacks and drive playback
 * with play, pause, reStart and seedTo. The player manager created in onCreate reports to this
 * service, which passes each event on to the registered callbacks in list order. Progress comes
 * from progressRunnable, a self-reposting task on mHandler that bProgressing keeps to a single
 * chain. The chain starts when a callback is added, on reStart, and when the state becomes 3. It
 * stops on pause, onPlayOver and destroy. The audio focus state is kept in the player manager's
 * mAudioFocus field.
 */
package com.ks.kaishustory.homepage.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.ks.kaishustory.recordservice.BiliBiliRecordPlayerManager;
import com.ks.kaishustory.utils.LogUtil;
import com.calvetix.app.libmedia.audio.Callback;
import com.calvetix.app.libmedia.audio.PlayerManagerImpl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Plays one recorded work in the background and passes the player's events on to the bound
 * clients' callbacks; while playing it reports the progress every 100 ms. It holds the audio
 * focus while it plays and pauses when the focus is lost.
 */
public class RecordPlayService extends Service implements Callback, AudioManager.OnAudioFocusChangeListener {

    /**
     * Values written into the player manager's mAudioFocus; the code compares only against
     * AUDIO_FOCUSED, to skip a second request or a needless abandon.
     */
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;

    private PlayerManagerImpl mPlaybackManager;
    private final Handler mHandler = new Handler();
    /**
     * Duplicates are allowed, so a callback added twice is notified twice; null entries are
     * skipped when notifying.
     */
    private final ArrayList<Callback> callbacks = new ArrayList<Callback>();
    /**
     * True while progressRunnable is posted; it keeps a second start from posting another chain
     * that would double the reports.
     */
    private boolean bProgressing = false;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlaybackManager != null && mPlaybackManager.getState() == 3) {
                RecordPlayService.this.onProgress(mPlaybackManager.getCurrentPlayUrl(), mPlaybackManager.getCurrentVoiceId(),
                        mPlaybackManager.getCurrentPosition(), mPlaybackManager.getDuration(), mPlaybackManager.getBufferedPercentage());
            }
            // Reposts every 100 ms whatever the state, reporting only in state 3; only
            // stopProgressCallback ends the chain.
            mHandler.postDelayed(this, 1000 / 10);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is the player's callback, so every player event comes here before the
        // clients get it.
        mPlaybackManager = new BiliBiliRecordPlayerManager(this);
        mPlaybackManager.setCallback(this);
    }

    @Override
    public void onDestroy() {
        // Focus is released and the progress chain removed before the player frees its resources,
        // so no tick runs after that.
        giveUpAudioFocus();
        stopProgressCallback();
        mPlaybackManager.relaxResources(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new RecordPlayingBinder();
    }

    public class RecordPlayingBinder extends Binder {
        public RecordPlayService getService() {
            return RecordPlayService.this;
        }
    }

    private void startProgressCallback() {
        if (!bProgressing) {
            bProgressing = true;
            mHandler.post(progressRunnable);
        }
    }

    private void stopProgressCallback() {
        if (bProgressing) {
            bProgressing = false;
            mHandler.removeCallbacks(progressRunnable);
        }
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
        // Adding a callback also starts the progress reports; removing one never stops them.
        startProgressCallback();
    }

    public void addCallback(ArrayList<Callback> list) {
        Iterator<Callback> iterator = list.iterator();
        while (iterator.hasNext()) {
            addCallback(iterator.next());
        }
    }

    public void removeCallBack(Callback callback) {
        callbacks.remove(callback);
    }

    public void removeAllCallBack() {
        callbacks.clear();
    }

    public void play(String path, int voiceId) {
        // Focus is asked for before playing; the file is played whether or not the request is
        // granted.
        tryToGetAudioFocus();
        mPlaybackManager.playUri(path, voiceId);
    }

    public void pause() {
        mPlaybackManager.pause();
        // Progress stops here; reStart starts it again.
        stopProgressCallback();
    }

    public void reStart() {
        mPlaybackManager.reStart();
        startProgressCallback();
    }

    public void seedTo(long position) {
        mPlaybackManager.seekto(position);
    }

    public void setVolume(boolean enableSound) {
        mPlaybackManager.setVolume(enableSound);
    }

    public int getPlayState() {
        return mPlaybackManager.getState();
    }

    /**
     * The duration is known only while prepared, paused or playing (states 1 to 3); 0 otherwise.
     */
    public long getDuration() {
        int state = getPlayState();
        if (state == 1 || state == 2 || state == 3) {
            return mPlaybackManager.getDuration();
        }
        return 0;
    }

    public long getPosition() {
        return mPlaybackManager.getCurrentPosition();
    }

    public String getCurrentPlayUrl() {
        return mPlaybackManager.getCurrentPlayUrl();
    }

    private void tryToGetAudioFocus() {
        // Asks only when not already focused; on a grant mAudioFocus becomes AUDIO_FOCUSED,
        // otherwise it keeps its old value.
        if (mPlaybackManager.mAudioFocus != AUDIO_FOCUSED) {
            AudioManager audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mPlaybackManager.mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    private void giveUpAudioFocus() {
        if (mPlaybackManager.mAudioFocus == AUDIO_FOCUSED) {
            AudioManager audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
            // Called only from onDestroy; mAudioFocus drops to AUDIO_NO_FOCUS_NO_DUCK only if the
            // abandon is granted.
            if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mPlaybackManager.mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Regaining focus only records it; playback paused by an earlier loss is not
                // resumed here.
                mPlaybackManager.mAudioFocus = AUDIO_FOCUSED;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Example: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK stores AUDIO_NO_FOCUS_CAN_DUCK and
                // the other two losses store AUDIO_NO_FOCUS_NO_DUCK; every loss pauses a player in
                // state 3, the duckable one included.
                mPlaybackManager.mAudioFocus = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                        ? AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;
                if (mPlaybackManager.getState() == 3) {
                    pause();
                }
                break;
            default:
                LogUtil.e("onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
                break;
        }
    }

    @Override
    public void onCompletion(String filePath, int voiceId, String other) {
        // Loops by index over the live list and skips null entries; each forwarded player event
        // below follows the same pattern.
        for (int i = 0; i < callbacks.size(); i++) {
            Callback temp = callbacks.get(i);
            if (temp != null) temp.onCompletion(filePath, voiceId, other);
        }
    }

    @Override
    public void onPlayBegin(String filePath, int voiceId) {
        for (int i = 0; i < callbacks.size(); i++) {
            Callback temp = callbacks.get(i);
            if (temp != null) temp.onPlayBegin(filePath, voiceId);
        }
    }

    @Override
    public void onPlayOver() {
        // Only ends the progress chain; this event is not passed on to the callbacks.
        stopProgressCallback();
    }

    @Override
    public void onPlaybackStatusChanged(String filePath, int voiceId, int state) {
        for (int i = 0; i < callbacks.size(); i++) {
            Callback temp = callbacks.get(i);
            if (temp != null) temp.onPlaybackStatusChanged(filePath, voiceId, state);
        }
        // The callbacks are told first; then state 3 restarts the progress chain, which play()
        // does not start itself.
        if (state == 3) {
            startProgressCallback();
        }
    }

    @Override
    public void onError(String filePath, int voiceId, String error) {
        for (int i = 0; i < callbacks.size(); i++) {
            Callback temp = callbacks.get(i);
            if (temp != null) temp.onError(filePath, voiceId, error);
        }
    }

    @Override
    public void onProgress(String filePath, int voiceId, long progress, long duration, long bufferPersent) {
        for (int i = 0; i < callbacks.size(); i++) {
            Callback temp = callbacks.get(i);
            if (temp != null) temp.onProgress(filePath, voiceId, progress, duration, bufferPersent);
        }
    }

    /**
     * Seek events are not passed on to the callbacks.
     */
    @Override
    public void onSeekComplete(long progress) {
    }

    @Override
    public void onSeekStart(long progress) {
    }
}
