/*
 * Plays two audio tracks at once through two player managers and pauses or restarts the recording
 * engine together with them, as a bound Android service. The second player is the only one given
 * this service as its callback, so its state drives progress reporting, and its mAudioFocus field
 * holds the service's audio-focus state. Events from it are forwarded to listeners registered with
 * addCallback, and a 100 ms handler loop reports progress and re-seeks both players when the first
 * one drifts. Clients get the service through RecordPlayingBinder, and a started intent can only
 * pause. Several methods use the players without null checks, so onCreate must have run first.
 */
package com.ks.kaishustory.homepage.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.homepage.utils.recordfunction.RecorderEngine;
import com.ks.kaishustory.recordservice.BiliBiliNoFocusPlayerManager;
import com.ks.kaishustory.recordservice.NoFocusEXOPlayerManager;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.ksutils.AppUtil;
import com.calvetix.app.libmedia.audio.Callback;
import com.calvetix.app.libmedia.audio.PlayerManagerImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TwoNoFocusRecordPlayService extends Service implements Callback, AudioManager.OnAudioFocusChangeListener {

    /**
     * onStartCommand checks the action and the CMD_NAME extra against these values, and only
     * CMD_PAUSE leads to any work.
     */
    public static final String ACTION_CMD = "com.example.android.uamp.ACTION_CMD_RRR";
    public static final String CMD_NAME = "CMD_NAME";
    public static final String CMD_PAUSE = "CMD_PAUSE";
    public static final String CMD_TOPLAYURL = "CMD_TOPLAYURL";
    public static final String OTHERCONTENT = "OTHERCONTENT";


    /**
     * These values are written into the second player's mAudioFocus field, and
     * configMediaPlayerState branches on them.
     */
    public static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    public static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    public static final int AUDIO_FOCUSED = 2;

    /**
     * No callback is set on the first player in onCreate, so only the second player's events reach
     * this service; the second player is the reference for position, duration and state.
     */
    private PlayerManagerImpl mPlaybackManager1;
    private PlayerManagerImpl mPlaybackManager2;

    private Handler mHandler = new Handler();

    /**
     * Reposts itself every 100 ms (1000 / 10) and reports progress only while the second player's
     * state is 3. In any other state it keeps looping without reporting, so only
     * stopProgressCallback ends it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlaybackManager2 != null && mPlaybackManager2.getState() == 3) {
                TwoNoFocusRecordPlayService.this.onProgress(mPlaybackManager2.getCurrentPlayUrl(), mPlaybackManager2.getCurrentVoiceId()
                        , mPlaybackManager2.getCurrentPosition(), mPlaybackManager2.getDuration(), mPlaybackManager2.getBufferedPercentage());
            }
            mHandler.postDelayed(this, 1000 / 10);
        }
    };
    /**
     * Keeps progressRunnable from being posted twice; startProgressCallback and
     * stopProgressCallback change it together with the handler post or remove.
     */
    boolean bProgressing = false;
    // set only when playback was paused because audio focus was lost
    private boolean mPausedByFocusLoss = false;


    /**
     * A plain list, so duplicates are allowed and a callback added twice receives each event
     * twice. Most forwarders skip null entries, but onProgress does not.
     */
    ArrayList<Callback> callbacks = new ArrayList<Callback>();
    /**
     * onProgress compares this with the absolute difference of the two positions. For example,
     * with the second player at 10000 ms and the first at 10600 ms, the gap is 600 > 500, so both
     * seek to 10000.
     */
    final int rectifyTime = 500;// allowed drift in ms before both players are resynced

    @Override
    public void onCreate() {
        super.onCreate();

        // Reads the player choice from preferences with "ijk" as the default. Any other stored
        // value selects the EXO managers.
        String currentPlayerConfig = (String) SPUtils.get("key_player_config_value", "ijk");
        if (currentPlayerConfig != null && currentPlayerConfig.equals("ijk")) {
            if (mPlaybackManager1 == null) {
                mPlaybackManager1 = new BiliBiliNoFocusPlayerManager(this);
            }
            if (mPlaybackManager2 == null) {
                mPlaybackManager2 = new BiliBiliNoFocusPlayerManager(this);
                mPlaybackManager2.setCallback(this);
            }
        } else {
            if (mPlaybackManager1 == null) {
                mPlaybackManager1 = new NoFocusEXOPlayerManager(this);
            }
            if (mPlaybackManager2 == null) {
                mPlaybackManager2 = new NoFocusEXOPlayerManager(this);
                mPlaybackManager2.setCallback(this);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns START_STICKY, so the system may restart the service with a null intent, which is
        // why intent is checked. OTHERCONTENT is read and its value is dropped.
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        LogUtil.e("onStartCommand");

        if (intent != null) {
            String action = intent.getAction();
            String command = intent.getStringExtra(CMD_NAME);
            intent.getStringExtra(OTHERCONTENT);
            if (ACTION_CMD.equals(action)) {
                if (CMD_PAUSE.equals(command)) {
                    mPlaybackManager1.pause();
                    mPlaybackManager2.pause();

                    RecorderEngine.getInstance().pauseRecordVoice();
                } else if (CMD_TOPLAYURL.equals(command)) {
                    // play-url commands are accepted but not acted on
                }
            }
        }//END OF if(intent!=null){
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Focus is released and the loop is stopped before the players release their resources, so
        // the runnable no longer touches them after that.
        giveUpAudioFocus();
        stopProgressCallback();
        mPlaybackManager1.relaxResources(true);
        mPlaybackManager2.relaxResources(true);
        super.onDestroy();
    }


    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtil.e("onRebind");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e("onBind");
        // A new binder is made for each bind. Because it holds the service weakly, getService can
        // return null once the service has been collected.
        return new RecordPlayingBinder(this);
    }

    public static class RecordPlayingBinder extends Binder {
        private final WeakReference<TwoNoFocusRecordPlayService> mWeakService;

        private RecordPlayingBinder(TwoNoFocusRecordPlayService service) {
            mWeakService = new WeakReference<>(service);
        }

        public TwoNoFocusRecordPlayService getService() {
            return mWeakService.get();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e("onUnbind");
        // Returning true makes the system call onRebind when clients bind again later.
        return true;
    }


    private void startProgressCallback() {
        if (!bProgressing) {
            bProgressing = true;
            mHandler.post(progressRunnable);
        }

    }

    public void stopProgressCallback() {
        if (bProgressing) {
            bProgressing = false;
            mHandler.removeCallbacks(progressRunnable);
        }

    }

    /**
     * Adding a listener also starts the progress loop even when nothing is playing; the loop then
     * idles until the second player reaches state 3.
     */
    public void addCallback(Callback callback) {
        callbacks.add(callback);
        startProgressCallback();
    }

    public void addCallback(ArrayList<Callback> list) {
        Iterator<Callback> iterator = list.iterator();
        while (iterator.hasNext()) {
            addCallback(iterator.next());
        }
    }

    /**
     * ArrayList.remove(Object) removes only the first matching entry, so a callback added twice
     * stays registered once.
     */
    public void removeCallBack(Callback callback) {
        callbacks.remove(callback);
    }

    public void removeAllCallBack() {
        callbacks.clear();
    }

    /**
     * Clears mPausedByFocusLoss so that a pause requested by the user is not undone when focus
     * returns. configMediaPlayerState sets the flag only after calling this method.
     */
    public void pause() {
        LogUtil.e("TwoNoFocusRecordPlayService. pause");
        mPausedByFocusLoss = false;
        if (mPlaybackManager2 != null) {
            mPlaybackManager1.pause();
            mPlaybackManager2.pause();

            RecorderEngine.getInstance().pauseRecordVoice();
            stopProgressCallback();
        }
    }

    /**
     * Restarts both players and the recorder, then resumes the progress loop.
     */
    public void reStart() {
        LogUtil.e("TwoNoFocusRecordPlayService. restart");
        if (mPlaybackManager2 != null) {
            mPlaybackManager1.reStart();
            mPlaybackManager2.reStart();

            RecorderEngine.getInstance().restartRecordVoice();
            startProgressCallback();
        }
    }

    /**
     * Seeks both players to the same position and leaves the recorder alone.
     */
    public void seedTo(long position) {
        if (mPlaybackManager2 != null) {
            mPlaybackManager1.seekto(position);
            mPlaybackManager2.seekto(position);
        }
    }

    /**
     * Only two players exist: 1 selects the first, any other value the second.
     */
    public void setVolume(int player, boolean volume) {
        // Any value other than 1 selects the second player, so 0 or 2 both reach
        // mPlaybackManager2.
        if (player == 1) {
            if (mPlaybackManager1 != null) mPlaybackManager1.setVolume(volume);
        } else {
            if (mPlaybackManager2 != null) mPlaybackManager2.setVolume(volume);
        }
    }

    public void play(String leftPath, int l_voiceId, String rightPath, int r_voiceId) {
        // Focus is requested before playback starts. The first player then gets volume flag true
        // and the second false. The progress loop is not started here; it starts when the second
        // player reports state 3 through onPlaybackStatusChanged.
        tryToGetAudioFocus();
        if (mPlaybackManager1 != null) {
            mPlaybackManager1.playUri(leftPath, l_voiceId);
            mPlaybackManager1.setVolume(true);
        }
        if (mPlaybackManager2 != null) {
            mPlaybackManager2.playUri(rightPath, r_voiceId);
            mPlaybackManager2.setVolume(false);
        }
    }

    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        // Skips the request when focus is already held. If the request is not granted, the stored
        // state stays unchanged.
        if (mPlaybackManager2.mAudioFocus != AUDIO_FOCUSED) {
            AudioManager audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mPlaybackManager2.mAudioFocus = AUDIO_FOCUSED;
            }
        }
    }

    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        // Abandons focus only when it is held. If the abandon is not granted, the state stays
        // AUDIO_FOCUSED.
        if (mPlaybackManager2.mAudioFocus == AUDIO_FOCUSED) {
            AudioManager audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mPlaybackManager2.mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil.e("TwoNoFocusRecordPlayService onAudioFocusChange" + focusChange);
        // Maps the AudioManager codes onto the three local values: GAIN becomes AUDIO_FOCUSED,
        // transient can-duck loss becomes AUDIO_NO_FOCUS_CAN_DUCK, and the other losses become
        // AUDIO_NO_FOCUS_NO_DUCK. Unknown codes leave the state as is but still run
        // configMediaPlayerState.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mPlaybackManager2.mAudioFocus = AUDIO_FOCUSED;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mPlaybackManager2.mAudioFocus = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ?
                        AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;
                break;
            default:
                LogUtil.e("onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
                break;
        }
        configMediaPlayerState();
    }

    private void configMediaPlayerState() {
        LogUtil.e("configMediaPlayerState. mAudioFocus=" + mPlaybackManager2.mAudioFocus);
        // Both loss states pause playback, because no volume ducking is done here. The flag is set
        // after pause() because pause() clears it.
        if (mPlaybackManager2.mAudioFocus == AUDIO_NO_FOCUS_NO_DUCK) {
            // If we don't have audio focus and can't duck, we have to pause,
            if (mPlaybackManager2.getState() == 3) {
                pause();
                mPausedByFocusLoss = true;
            }
        } else {
            if (mPlaybackManager2.mAudioFocus == AUDIO_NO_FOCUS_CAN_DUCK) {
                if (mPlaybackManager2.getState() == 3) {
                    pause();
                    mPausedByFocusLoss = true;
                }
            }
            // Focus regained: resume if paused by the focus loss and the app is in the foreground.
            else if (mPlaybackManager2.mAudioFocus == AUDIO_FOCUSED) {
                // Resumes only when all of these hold: focus is back, the second player is not in
                // state 3, the pause came from a focus loss, and the app is in the foreground.
                if (mPlaybackManager2.getState() != 3) {
                    if (mPausedByFocusLoss && AppUtil.isForeground(this)) {
                        mPausedByFocusLoss = false;
                        reStart();
                    }
                }
            }
        }
    }

    public int getPlayState() {
        // All of the query methods read the second player only.
        return mPlaybackManager2.getState();
    }

    public long getDuration() {
        // Returns 0 for any state other than 1, 2 or 3, and asks the player for its duration only
        // in those three states.
        if (getPlayState() == 3 || getPlayState() == 1 || getPlayState() == 2) {
            return mPlaybackManager2.getDuration();
        }
        return 0;
    }

    public long getPosition() {
        return mPlaybackManager2.getCurrentPosition();
    }

    public String getCurrentPlayUrl() {
        return mPlaybackManager2.getCurrentPlayUrl();
    }


    @Override
    public void onCompletion(String filePath, int voiceId, String other) {
        // Forwards the second player's completion to each non-null listener in registration order.
        Callback temp = null;
        for (int i = 0; i < callbacks.size(); i++) {
            temp = callbacks.get(i);
            if (temp != null)
                temp.onCompletion(filePath, voiceId, other);
        }
    }

    @Override
    public void onPlayBegin(String filePath, int voiceId) {
        // Forwards the start of playback to each non-null listener.
        Callback temp = null;
        for (int i = 0; i < callbacks.size(); i++) {
            temp = callbacks.get(i);
            if (temp != null)
                temp.onPlayBegin(filePath, voiceId);
        }
    }

    @Override
    public void onPlayOver() {
        // Stops the loop; it restarts only on the next state 3 report or on a new addCallback.
        stopProgressCallback();
    }

    @Override
    public void onPlaybackStatusChanged(String filePath, int voiceId, int state) {
        // Forwards the state first, then starts the progress loop when the state is 3.
        Callback temp = null;
        for (int i = 0; i < callbacks.size(); i++) {
            temp = callbacks.get(i);
            if (temp != null)
                temp.onPlaybackStatusChanged(filePath, voiceId, state);
        }

        if (state == 3) {
            startProgressCallback();
        }
    }

    @Override
    public void onError(String filePath, int voiceId, String error) {
        // Forwards the error to each non-null listener after logging it.
        LogUtil.e(error + "播放出错");
        Callback temp = null;
        for (int i = 0; i < callbacks.size(); i++) {
            temp = callbacks.get(i);
            if (temp != null)
                temp.onError(filePath, voiceId, error);
        }
    }

    @Override
    public void onProgress(String filePath, int voiceId, long progress, long duration, long bufferPersent) {
        LogUtil.i("TwoNoFocusRecord callback-size"+callbacks.size());
        // The progress and duration passed in are replaced with fresh values from the second
        // player, so listeners and the drift check use the same numbers.
        progress = mPlaybackManager2.getCurrentPosition();
        duration = mPlaybackManager2.getDuration();
        for (int i = 0; i < callbacks.size(); i++) {
            Callback temp = callbacks.get(i);
            temp.onProgress(filePath, voiceId, progress, duration, bufferPersent);
        }

        // Both players are seeked, including the second to its own position, so that they continue
        // from the same point.
        if (Math.abs(mPlaybackManager1.getCurrentPosition() - progress) > rectifyTime) {
            // positions drifted apart: seek both players to the same position
            mPlaybackManager2.seekto(progress);
            mPlaybackManager1.seekto(progress);
            LogUtil.e("*********************同步一下1111******************************");
        }
    }

    /**
     * Seek start and completion events are accepted but not forwarded to listeners.
     */
    @Override
    public void onSeekComplete(long progress) {

    }

    @Override
    public void onSeekStart(long progress) {

    }

}
