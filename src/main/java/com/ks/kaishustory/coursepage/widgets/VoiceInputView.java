/*
 * A press-and-hold voice recorder widget: pressing the icon starts an MP3 recording, releasing
 * inside the icon stops it and posts the file as a SelectedVoiceEvent on EventBus, and releasing
 * after dragging above the icon discards it. PressToSpeakListen drives the view's state. On press
 * it acquires the wake lock and audio focus, starts the recorder and starts a one-second interval
 * that shows elapsed time and ends the recording itself at 180 seconds through onFinish. The up,
 * cancel, timeout and detach paths stop the timer through destoryDownTimer and give up audio
 * focus, then send or discard the recording. The recorder reports volume through micImageHandler,
 * and handleMessage maps each level to one of six images.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.edenpage.util.Mp3VoiceRecorder;
import com.ks.kaishustory.event.SelectedVoiceEvent;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.inter.KSAudioCallBack;
import com.calvetix.app.libmedia.utils.FastClickChecker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class VoiceInputView extends FrameLayout implements Handler.Callback, AudioManager.OnAudioFocusChangeListener {

    /**
     * Static, so one checker is shared by every VoiceInputView instance; it rejects presses that
     * come too quickly after the previous one.
     */
    private static FastClickChecker mFastClickChecker = new FastClickChecker();
    private TextView voiceicon;
    private ImageView voice_size;
    private TextView voice_text;
    /**
     * Turns touch events on the icon into recording start, cancel-zone feedback, send and discard,
     * reaching directly into the outer view's fields.
     */
    private static class PressToSpeakListen implements OnTouchListener {

        /**
         * Set after the first accepted press, so setView registers the touched view with the
         * shared checker only once per listener.
         */
        private boolean isAddClickChecker;

        private VoiceInputView mView;

        public PressToSpeakListen(VoiceInputView view) {
            mView = view;
        }

        public boolean onTouch(View v, MotionEvent event) {

            // The permission check is skipped while already recording. Returning false from the
            // first event means the gesture is not consumed, so later MOVE and UP events do not
            // reach this listener.
            if (mView != null && mView.mContext != null && mView.voiceRecorder != null && !mView.voiceRecorder.isRecording()) {
                if (!PermissionsUtils.checkPermission(mView.mContext, Manifest.permission.RECORD_AUDIO)) {
                    return false;
                }
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second down event during an ongoing recording is consumed without
                    // restarting the recorder.
                    if (mView != null && mView.voiceRecorder != null && mView.voiceRecorder.isRecording()) {
                        return true;
                    }
                    if (mFastClickChecker.isFastClick(v)) {
                        Log.d("PressToSpeakListen", "onTouch: isFastClick");
                        return false;
                    }
                    if (!isAddClickChecker) {
                        mFastClickChecker.setView(v);
                        isAddClickChecker = true;
                    }

                    // When the user is not logged in, the press opens the phone login route and
                    // does not start recording.
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(0);
                        return false;
                    }

                    if (!CommonBaseUtils.isNetworkAvailable()) {
                        return false;
                    }

                    if (!FileUtils.isExitsSdcard()) {
                        if (mView != null && mView.mContext != null) {
                            Toast.makeText(mView.mContext, "需要sd卡的支持", Toast.LENGTH_SHORT).show();

                        }
                        return false;
                    }
                    // Steps run in order: wake lock, audio focus, recorder. The UI and timer
                    // change only if the recorder then reports recording. If it does not, the
                    // press still returns true with nothing shown.
                    try {
                        v.setPressed(true);
                        mView.wakeLock.acquire();
                        mView.tryToGetAudioFocus();
                        // File name prefix is the user id plus an underscore; if setUserId was
                        // never called, Java string concatenation produces "null_".
                        mView.voiceRecorder.startRecording(mView.mUserId + "_", mView.mContext);
                        if (mView.voiceRecorder.isRecording()) {
                            if (mView.mKSAudioRecordCallBack != null) {
                                mView.mKSAudioRecordCallBack.ksStartRecordAudio();
                            }
                            mView.voice_text.setText("上滑取消发送");
                            mView.mTimeLayout.setVisibility(VISIBLE);
                            mView.startTimeDown();
                        }
                    } catch (Exception e) {
                        // Undoes each earlier step so the wake lock and audio focus are not left
                        // held after a failed start.
                        e.printStackTrace();
                        v.setPressed(false);
                        mView.mTimeLayout.setVisibility(GONE);
                        mView.giveUpAudioFocus();
                        if (mView.wakeLock.isHeld()) {
                            mView.wakeLock.release();
                        }
                        if (mView.voiceRecorder != null) {
                            mView.voiceRecorder.discardRecording();
                        }
                        if (mView != null && mView.mContext != null){
                            Toast.makeText(mView.mContext, "录制失败", Toast.LENGTH_SHORT).show();
                        }

                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Y is relative to this view, so a negative value means the finger is above
                    // its top edge, which is the cancel zone.
                    if (event.getY() < 0) {
                        mView.voice_text.setText("松开取消发送");
                    } else {
                        mView.voice_text.setText("上滑取消发送");
                    }
                    return true;
                // Cleanup runs before the send or discard decision, which uses the same y < 0 rule
                // as ACTION_MOVE.
                case MotionEvent.ACTION_UP:
                    mView.voice_text.setText("按住说话");
                    mView.voiceicon.setPressed(false);
                    mView.mTimeLayout.setVisibility(GONE);
                    mView.destoryDownTimer();
                    mView.giveUpAudioFocus();
                    if (mView.wakeLock.isHeld())
                        mView.wakeLock.release();
                    // 手指向上滑动后，会取消发送录音文件
                    if (event.getY() < 0) {
                        mView.voiceRecorder.discardRecording();
                    } else {
                        //发送录音文件
                        mView.handleCommonSendVoice(false);

                    }
                    return true;
                // A cancelled gesture always discards the recording, whatever the finger position.
                case MotionEvent.ACTION_CANCEL:
                    mView.voice_text.setText("按住说话");
                    mView.voiceicon.setPressed(false);
                    mView.destoryDownTimer();
                    mView.giveUpAudioFocus();
                    if (mView.wakeLock.isHeld())
                        mView.wakeLock.release();
                    mView.voiceRecorder.discardRecording();
                    return true;
                default:
                    return true;
            }
        }
    }

    private Context mContext;

    private Mp3VoiceRecorder voiceRecorder;

    /**
     * 用于防止灭屏状态下仍然录音的处理
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Minutes and seconds split for display only; mTimerSeconds holds the total.
     */
    private int recordingTimeSeconds;
    private int recordingTimeMinutes;
    private RelativeLayout mTimeLayout;
    private TextView mTimeTv;
    private CountDownTimer mDownTimer;
    private KSAudioCallBack mKSAudioRecordCallBack;
   /**
    * Subscription to the interval timer, disposed in destoryDownTimer.
    */
   private Disposable mDisposable;
    /**
     * Value from stopRecoding that handleCommonSendVoice reports as missing permission.
     */
    public static final int INVALID_FILE = -1011;
    public VoiceInputView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Total elapsed seconds of the current recording, sent as the MediaFile duration; it becomes 0
     * on the first tick.
     */
    private int mTimerSeconds;

    private void initView(Context context) {
        // get() is called at once, so mContext holds the context directly.
        mContext = new WeakReference<>(context).get();
        LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.voice_input_view, this, true);

        voice_size = (ImageView) findViewById(R.id.voice_size);
        voice_text = (TextView) findViewById(R.id.voice_text);

        mTimeTv = findViewById(R.id.comment_voice_time_tv);
        voiceicon = findViewById(R.id.comment_voice_iv);
        mTimeLayout = findViewById(R.id.comment_voice_time_layout);
        voiceicon.setOnTouchListener(new PressToSpeakListen(new WeakReference<>(this).get()));
        // Dim wake lock keeps the screen on during recording; it is acquired on press and released
        // on every end path.
        wakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");


        // Field initializers run before the constructor body, so micImageHandler is already set
        // when it is passed to the recorder here.
        voiceRecorder = new Mp3VoiceRecorder(micImageHandler);

    }


    /**
     * Focus changes are ignored; mAudioFocus changes only in tryToGetAudioFocus and
     * giveUpAudioFocus.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Level in msg.what is clamped to 0..5 to index the six images, e.g. 8 becomes 5 and -2
        // becomes 0.
        int[] resId = new int[]{R.drawable.sobot_recording_volum1, R.drawable.sobot_recording_volum2, R.drawable.sobot_recording_volum3, R.drawable.sobot_recording_volum4, R.drawable.sobot_recording_volum5, R.drawable.sobot_recording_volum6};

        int res = msg.what;
        if (msg.what < 0) {
            res = 0;
        }
        if (msg.what > 5) {
            res = 5;
        }

        if (voice_size != null) {
            voice_size.setImageResource(resId[res]);
        }
        return false;
    }

    private String mUserId;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Handler with this view as callback, bound to the Looper of the thread constructing the view,
     * so handleMessage runs there.
     */
    private Handler micImageHandler = new Handler(this);


    /**
     * Requests focus only when not already held, and marks it held only if the request is granted.
     */
    private void tryToGetAudioFocus() {
        LogUtil.e("tryToGetAudioFocus");
        if (mAudioFocus != AUDIO_FOCUSED) {
            if (mContext != null){
                AudioManager mAudioManager = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mAudioFocus = AUDIO_FOCUSED;
                }
            }
        }
    }

    /**
     * Abandons focus only if held. If abandoning is not granted, the state stays focused and a
     * later call tries again.
     */
    private void giveUpAudioFocus() {
        LogUtil.e("giveUpAudioFocus");
        if (mAudioFocus == AUDIO_FOCUSED) {
            if (mContext != null){
                AudioManager mAudioManager = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
                }
            }
        }
    }


    private String uploadFilePath;
    private String uploadObject;

    /**
     * Runs from the timer at 180 seconds, doing the same cleanup as a release inside the icon and
     * then sending. A later ACTION_UP reaches handleCommonSendVoice, which exits early if the
     * recorder no longer reports recording.
     */
    private void onFinish() {

        mTimeTv.setText("00秒");
        voice_text.setText("按住说话");
        ToastUtil.showMessage("音频最长录制3分钟");
        voiceicon.setPressed(false);
        mTimeLayout.setVisibility(GONE);
        destoryDownTimer();
        giveUpAudioFocus();
        if (wakeLock.isHeld())
            wakeLock.release();
        handleCommonSendVoice(true);
    }

    /**
     * Focus states; this class assigns only AUDIO_NO_FOCUS_NO_DUCK and AUDIO_FOCUSED to
     * mAudioFocus.
     */
    private final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private final int AUDIO_FOCUSED = 2;
    private int mAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;

    private void startTimeDown() {

        // Counters start at -1 because intervalRange emits its first value immediately, turning
        // them into 0 and showing "00秒".
        mTimerSeconds = -1;
        recordingTimeSeconds = -1;
        recordingTimeMinutes = 0;

        long time = 180 * 1000;

        // Emits 0 through 180, 181 values one second apart, delivered on the main thread so the
        // text views can be updated directly.
        mDisposable =
                Observable.intervalRange(0, //start value
                        time / 1000L +1,    //count
                        0, //initial delay
                        1, //period
                        TimeUnit.SECONDS) //period unit
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                //update UI 更新UI
                                mTimerSeconds++;
                                recordingTimeSeconds++;
                                // Example: at the tick with value 60 the seconds roll from 60 to 0
                                // and minutes become 1, showing "1分00秒"; value 75 shows "1分15秒".
                                if (recordingTimeSeconds == 60) {
                                    recordingTimeSeconds = 0;
                                    recordingTimeMinutes++;
                                }
                                if (recordingTimeMinutes <= 0) {
                                    mTimeTv.setText(String.format("%02d秒", recordingTimeSeconds));
                                } else {
                                    mTimeTv.setText(String.format("%d分%02d秒", recordingTimeMinutes, recordingTimeSeconds));
                                }

                                // At value 180, mTimerSeconds is 180, so the sent duration is the
                                // full three minutes.
                                if(aLong == 180){
                                    onFinish();
                                }
                            }
                        });

    }

    /**
     * Stops the recorder and chooses an outcome. A positive length with at least one second posts
     * the event. A positive length under one second gets a too-short message. Otherwise the
     * too-short check comes first, then INVALID_FILE, then a silent discard.
     */
    private void handleCommonSendVoice(boolean finishRecord) {
        try {
            // The early return keeps a second call, such as ACTION_UP after onFinish, from
            // stopping or posting again.
            if (!voiceRecorder.isRecording()) {
                return;
            }
            int length = voiceRecorder.stopRecoding();
            if (length > 0) {
                uploadFilePath = voiceRecorder.getUploadPath();
                uploadObject = voiceRecorder.getVoiceName();
                MediaFile mediaFile =  new MediaFile();
                mediaFile.path = uploadFilePath;
                mediaFile.name = uploadObject;
                // Duration comes from the timer ticks, not from the length returned by the
                // recorder.
                mediaFile.duration = mTimerSeconds;
                // A value of 0 means the finger was released during the first second.
                if (mTimerSeconds >= 1) {
                    EventBus.getDefault().post(new SelectedVoiceEvent(mediaFile));
                } else {
                    ToastUtil.showMessage("说话时间太短，请重录");
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                }
            } else {
                if (mTimerSeconds < 1) {
                    ToastUtil.showMessage("说话时间太短，请重录");
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                } else if (length == INVALID_FILE) {
                    ToastUtil.showMessage("没有权限");
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                } else {
                    destoryDownTimer();
                    voiceRecorder.discardRecording();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends in the same discard as a failed stop, with the too-short message
            // only under one second.
            if (mTimerSeconds < 1) {
                ToastUtil.showMessage("说话时间太短，请重录");
            }
            destoryDownTimer();
            voiceRecorder.discardRecording();
        }
    }

    /**
     * Returns 0 before any recording, -1 between start and the first tick, and otherwise the
     * seconds counted.
     */
    public int getRecordTime() {
        return mTimerSeconds;
    }

    /**
     * False when no recorder exists.
     */
    public boolean isRecording() {
        if (voiceRecorder != null) {
            return voiceRecorder.isRecording();
        }
        return false;
    }


    /**
     * Called on every end path and again in handleCommonSendVoice's discard branches, so
     * ksStopRecordAudio can fire more than once per recording.
     */
    private void destoryDownTimer() {
        if (mKSAudioRecordCallBack != null) {
            mKSAudioRecordCallBack.ksStopRecordAudio();
        }
        if (mTimeTv != null) {
            mTimeTv.setText("00秒");
        }
        if (mTimeLayout != null) {
            mTimeLayout.setVisibility(View.GONE);
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (mDisposable != null) {
            // Disposing stops further ticks, so onFinish cannot run after a recording has already
            // ended here.
            mDisposable.dispose();
        }
    }

    /**
     * A recording still running when the view leaves the window is discarded, not sent; the wake
     * lock is released in every case.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isRecording()) {
            destoryDownTimer();
            giveUpAudioFocus();
            voiceRecorder.discardRecording();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * The callback gets ksStartRecordAudio when recording starts and ksStopRecordAudio on each
     * destoryDownTimer call.
     */
    public void setKSAudioRecordCallBack(KSAudioCallBack callBack) {
        mKSAudioRecordCallBack = callBack;
    }
}
