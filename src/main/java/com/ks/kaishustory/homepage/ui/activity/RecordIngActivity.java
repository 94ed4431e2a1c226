/*
 * Runs the read-along recording screen. It plays the accompaniment and original voice through
 * TwoNoFocusRecordPlayServiceUtil while VoiceFunction records the child to a new PCM file, and
 * playback progress drives two lyrics views, a progress bar and beat effects. initView checks the
 * shared bandu from RecordBeginActivity and the stored ids, reads the accompaniment duration and
 * wires the beat callbacks, then luckBoyGoGoGo starts lyrics loading, playback and recording
 * together. When playback reports state 1, recording stops and the PCM is mixed or denoised on an
 * IO thread into an AAC file beside it; on success RecordUploadActivity opens. Headset events,
 * back and restart go through dialogs that pause playback first, and destoryRes releases recorder
 * and service at most once.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iflytek.audio.AudioMixProcess;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.SongInfo;
import com.ks.kaishustory.bean.SongMessage;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.utils.LyricsParserUtil;
import com.ks.kaishustory.homepage.utils.LyricsUtil;
import com.ks.kaishustory.homepage.utils.TwoNoFocusRecordPlayServiceUtil;
import com.ks.kaishustory.homepage.utils.recordfunction.Interface.VoiceRecorderOperateInterface;
import com.ks.kaishustory.homepage.utils.recordfunction.RecordInitFunction;
import com.ks.kaishustory.homepage.utils.recordfunction.RecorderEngine;
import com.ks.kaishustory.homepage.utils.recordfunction.VoiceFunction;
import com.ks.kaishustory.homepage.utils.recordfunction.mp3.MP3Recorder;
import com.ks.kaishustory.homepage.widgets.BottomPointLyricsView;
import com.ks.kaishustory.homepage.widgets.ManyLineLyricsView;
import com.ks.kaishustory.homepage.widgets.NXHooldeView;
import com.ks.kaishustory.homepage.widgets.RadiationView;
import com.ks.kaishustory.storyaudioservice.UIHandler;
import com.ks.kaishustory.utils.BanduRecordFileDirUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import happy.lyrics.LyricsManage;
import happy.lyrics.model.LyricsLineInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import me.drakeet.materialdialog.MaterialDialog;

@NBSInstrumented
public class RecordIngActivity extends KSAbstractActivity implements com.calvetix.app.libmedia.audio.Callback,
        VoiceRecorderOperateInterface {

    public NBSTraceUnit _nbs_trace;

    /**
     * Bound by initViews; null until initView has passed its early-finish checks.
     */
    TextView tvOriginal;
    ImageView ivOriginal;
    ImageView ivRecording;
    ImageView ivAgain;
    ProgressBar bar;
    TextView tv_begintime;
    TextView tv_endtime;

    /**
     * Container under the lyrics, used as the origin point for the flower and star particles in
     * startFlowerStarAnimation.
     */
    ViewGroup lrcViewpoint;


    ManyLineLyricsView manyLineLyricsView;
    BottomPointLyricsView bottomPointLyricsView;

    RadiationView radiationView;

    /**
     * Assigned on an RxJava IO thread inside initLrc and read on the main thread afterwards; stays
     * null if lyrics never parse, which jump and reRerecord check before use.
     */
    private LyricsParserUtil lyricsParser;
    /**
     * Copy of the parser's default line map, taken in initLrc's onSuccess; lyrics views are only
     * initialised when it is non-empty.
     */
    private TreeMap<Integer, LyricsLineInfo> lyricsLineTreeMap;
    /**
     * Name of the gif asset last bound by setUpGif, so a repeated name is skipped and its motion
     * is not restarted.
     */
    String oldUri;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recording;
    }

    /**
     * Besides creating record directories, zeroes recordTime so a new session starts from 0
     * seconds.
     */
    private void initRecordFileDir() {
        // 创建录音用到的目录和文件
        RecordInitFunction.Initialise(getApplication());
        recordTime = 0;
    }

    /**
     * 录制的原始pcm文件路径
     */
    private String getRecordVoicePcmUrl() {
        // Null until createNewChildVoicePcmUrl runs; each restart replaces it with a newer file.
        return recordVoicePcmUrl;
    }

    /**
     * 与原曲合成后的音频文件aac格式
     */
    private String getComposeVoiceUrl() {
        // The AAC path is the PCM path with the extension swapped, so both files share one folder;
        // for example ".../childRecordPcm_123.pcm" becomes ".../childRecordPcm_123.aac". Returns
        // null before any recording path exists.
        if (!TextUtils.isEmpty(recordVoicePcmUrl)) {
            return recordVoicePcmUrl.replace(".pcm", ".aac");//孩子录制的pcm跟aac文件放在一个文件夹
        } else {
            return null;
        }
    }

    /**
     * A millisecond timestamp in the name gives each take its own file, so a restart never appends
     * to the previous PCM. The path is stored in the field and on the shared bandu, which
     * RecordUploadActivity later reads.
     */
    private String createNewChildVoicePcmUrl(int mBanduId, int voiceType) {
        recordVoicePcmUrl = BanduRecordFileDirUtil.createRecordItemDir(null, mBanduId, voiceType) + "/childRecordPcm_" + System.currentTimeMillis() + ".pcm";
        //设置录制文件路径
        if (RecordBeginActivity.getStaticBandu() != null) {
            RecordBeginActivity.getStaticBandu().setPcmFilePath(recordVoicePcmUrl);//录制的文件路径
        }
        return recordVoicePcmUrl;
    }

    /**
     * Only pauses playback and the radiation effect and shows the paused icon; the recorder is not
     * stopped here.
     */
    private void toPause() {
        ivRecording.setImageResource(R.drawable.icon_suspended_2x);
        TwoNoFocusRecordPlayServiceUtil.pausePlay2();
        radiationView.pause();
    }

    /**
     * Resumes the record player and also pauses the main music service if it is playing, so the
     * story player and the accompaniment never sound together.
     */
    private void toRestart() {
        ivRecording.setImageResource(R.drawable.icon_recording_01_2x);
        TwoNoFocusRecordPlayServiceUtil.reStart();
        radiationView.restart();
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay();
        }
    }

    /**
     * Must run after initViews, since it attaches listeners to views found there; called once from
     * initView.
     */
    public void initRecordAbout() {
        initRecordFileDir();

        ivRecording.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bandu-id", mBanduId);
            jsonObject.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_record_record(jsonObject.toString());
            // The toggle follows the player state, not the recorder state: a playing service means
            // pause, anything else means resume.
            if (TwoNoFocusRecordPlayServiceUtil.isPlaying()) {
                LogUtil.e("ivRecording.setOnClickListene");
                toPause();
            } else {
                toRestart();
            }
        });
        // Both original-voice controls share the activity's onClick handler.
        ivOriginal.setOnClickListener(this);
        tvOriginal.setOnClickListener(this);
        ivAgain.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            reRerecord("宝贝，你要重新开始吗？", "重新开始", true);
        });

    }

    /**
     * Back and close are handled before super.onClick and return early, so each path must call
     * onClickEventExit itself to keep the instrumentation enter/exit calls balanced.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);

        if (v.getId() == R.id.iv_back ||
                v.getId() == R.id.iv_close) {
            //关闭
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_original ||
                id == R.id.tv_original) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bandu-id", mBanduId);
            jsonObject.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_record_origin_audio(jsonObject.toString());
            // bQuietExchange starts true, so the first tap sets it false, passes false to
            // setVolume and shows the yellow icon; the next tap returns to gray.
            bQuietExchange = !bQuietExchange;
            TwoNoFocusRecordPlayServiceUtil.setVolume(bQuietExchange);
            if (bQuietExchange) {
                ivOriginal.setImageResource(R.drawable.icon_original_gray);
                tvOriginal.setTextColor(getResources().getColor(R.color.gray_9b));
            } else {
                ivOriginal.setImageResource(R.drawable.icon_original_yellow);
                tvOriginal.setTextColor(getResources().getColor(R.color.colorYellow));
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; only the dialog's positive button does.
        quitTip();
    }


    private void quitTip() {

        // Captured before the trailing toPause, so Cancel can restore the state the user had
        // before the dialog opened.
        final boolean playing = TwoNoFocusRecordPlayServiceUtil.isPlaying();
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle("提示");
        dialog.setMessage("宝贝累了，先不录了？");

        dialog.setNegativeButton("取消", v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            if (playing) {//原本在播放，点击取消一直播放
                toRestart();
            } else {
                LogUtil.e("quitTip");
                toPause();
            }
        });
        dialog.setPositiveButton("先不录了", v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bandu-id", mBanduId);
            jsonObject.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_record_record_cacel(jsonObject.toString());
            // super.onBackPressed inside the lambda reaches the parent implementation and skips
            // this class's override, so quitTip is not shown again.
            super.onBackPressed();
        });
        dialog.show();
        LogUtil.e("quitTip 222");
        // Playback is paused after the dialog is shown and stays paused until a button is pressed.
        toPause();
    }

    /**
     * Holds the last restart dialog so a new prompt, for example from a headset event, first
     * dismisses the old one and only one is on screen.
     */
    MaterialDialog mMaterialDialogreRerecord;

    /**
     * Used by the restart button with a Cancel option and by headset events with bnegtive false,
     * where only the confirm button exists and the take must restart.
     */
    private void reRerecord(String title, String btnpPostive, final boolean bnegtive) {
        if (mMaterialDialogreRerecord != null) {
            mMaterialDialogreRerecord.dismiss();
        }
        final boolean playing = TwoNoFocusRecordPlayServiceUtil.isPlaying();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bandu-id", mBanduId);
        jsonObject.put("voice-type", voiceType);
        // The re-record analytics event is sent when the dialog opens, whether or not the user
        // confirms.
        AnalysisBehaviorPointRecoder.recording_read_record_re_record(jsonObject.toString());

        final MaterialDialog dialog = new MaterialDialog(getContext());
        mMaterialDialogreRerecord = dialog;
        dialog.setTitle("提示");
        dialog.setMessage(title);

        if (bnegtive) {
            dialog.setNegativeButton("取消", v -> {
                VdsAgent.lambdaOnClick(v);
                dialog.dismiss();
                if (playing) {//原本在播放，点击取消一直播放
                    toRestart();
                } else {
                    LogUtil.e("reRerecord");
                    toPause();
                }
            });
        }


        // Confirming restarts the take in a fixed order: resume playback, show and re-arm the five
        // dots, rewind to 0, reset the beat index, then replace the recording with a new PCM file.
        dialog.setPositiveButton(btnpPostive, v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            toRestart();

            resetFivePointAnim(1f, false);
            TwoNoFocusRecordPlayServiceUtil.seekTo(0);
            bottomPointLyricsView.resetIndex();//点评打点位置置为0
            // The same flag is set in destoryRes; here it is set before the old files are cleared
            // and a new recording starts.
            MP3Recorder.bJumpOut = true;
            //清除已存在的录音文件
            VoiceFunction.clearRecordNoUseFile(mBanduId, voiceType);
            VoiceFunction.StartRecordVoice(createNewChildVoicePcmUrl(mBanduId, voiceType), RecordIngActivity.this);

            //将打点清除掉
            if (lyricsParser != null && lyricsParser.lyricsWordsTimePoints != null) {
                for (int i = 0; i < lyricsParser.lyricsWordsTimePoints.size(); i++) {
                    lyricsParser.lyricsWordsTimePoints.get(i).bselect = false;
                }
            }
        });

        dialog.show();
        toPause();

    }

    /**
     * Eight volume frames for the record button; recordVoiceStateChanged picks one with volume /
     * 2, clamped to index 7.
     */
    int[] ress = {R.drawable.icon_recording_00_2x, R.drawable.icon_recording_01_2x, R.drawable.icon_recording_02_2x, R.drawable.icon_recording_03_2x, R.drawable.icon_recording_04_2x,
            R.drawable.icon_recording_05_2x, R.drawable.icon_recording_06_2x, R.drawable.icon_recording_07_2x};
    /**
     * Shared by moveToRight and moveOutAndBack; starting either one cancels a running one first.
     */
    ObjectAnimator animator1;

    /**
     * Read from the launching intent in initView and passed on to RecordUploadActivity under the
     * same extra key.
     */
    public int recordType = RecordIngActivity.BAN_DU;
    public static final int BAN_DU = 1;
    public static final int BAN_CHANG = 2;
    public static final String EXTRA_DATA_RECORD_TYPE = "EXTRA_DATA_RECORD_TYPE";

    /**
     * The five countdown dots faded one by one before the first lyric line.
     */
    View viewpoint1, viewpoint2, viewpoint3, viewpoint4, viewpoint5;
    /**
     * True from the recordVoiceBegin callback until recording finishes or fails;
     * onPlaybackStatusChanged checks it to stop a still-running recorder.
     */
    private boolean recordVoiceBegin;
    /**
     * Seconds copied from recordTime when recording finishes normally; 0 means no finished take.
     */
    private int actualRecordTime;
    /**
     * Counts headset-connected events so the first one can be ignored when a wired headset was
     * already on at entry.
     */
    int showcounthandleHeadsetconnected = 0;
    boolean firstEnterEJState = false;
    /**
     * Length of the current streak of matched beats; multiples of 8 and 16 trigger the gif and the
     * fly text, and noHepai resets it to 0.
     */
    int hepaiCount = 0;

    /**
     * 防抖动
     */
    boolean bfly = false;

    /**
     * 静音
     */
    boolean bQuietExchange = true;
    //开关
    private boolean bfivePointDone = false;

    /**
     * Runs at most once per arming: bfivePointDone blocks repeats until resetFivePointAnim is
     * called with false. Dots fade from viewpoint5 to viewpoint1, each over 300 ms with a start
     * delay of i*1000 ms, so viewpoint5 starts at 0 ms and viewpoint1 at 4000 ms.
     */
    private void startfivePointAnim() {
        if (bfivePointDone) {
            return;
        }
        bfivePointDone = true;
        ArrayList<View> list = new ArrayList<>();
        list.add(viewpoint5);
        list.add(viewpoint4);
        list.add(viewpoint3);
        list.add(viewpoint2);
        list.add(viewpoint1);
        viewpoint1.setAlpha(1);
        viewpoint2.setAlpha(1);
        viewpoint3.setAlpha(1);
        viewpoint4.setAlpha(1);
        viewpoint5.setAlpha(1);
        for (int i = 0; i < list.size(); i++) {
            // A ViewPropertyAnimator starts on its own on the next frame, so no start call is
            // needed.
            list.get(i).animate().alpha(0).setDuration(300)
                    .setStartDelay(i * 1000);
        }


    }

    /**
     * Cancels pending fades and sets all five alphas; the flag argument re-arms the countdown when
     * false and blocks it when true.
     */
    private void resetFivePointAnim(float alpha, boolean bfivePointDone) {
        this.bfivePointDone = bfivePointDone;
        viewpoint1.setAlpha(alpha);
        viewpoint2.setAlpha(alpha);
        viewpoint3.setAlpha(alpha);
        viewpoint4.setAlpha(alpha);
        viewpoint5.setAlpha(alpha);
        viewpoint1.animate().cancel();
        viewpoint2.animate().cancel();
        viewpoint3.animate().cancel();
        viewpoint4.animate().cancel();
        viewpoint5.animate().cancel();
    }

    /**
     * Only clears the recording flag; playback is left running.
     */
    private void goRecordSuccessState() {
        //这里不停止播放
        recordVoiceBegin = false;
    }

    /**
     * Same effect as the success state: the flag is cleared and playback keeps going.
     */
    private void goRecordFailState() {
        //这里不停止播放
        recordVoiceBegin = false;
    }

    /**
     * Built in initView from the shared bandu's paths; its duration, in milliseconds, sets the bar
     * maximum and the analytics record time.
     */
    private SongInfo songInfo;

    @Override
    protected String getTitleName() {
        // Uses the bandu's name as the title, falling back to a fixed label when no bandu is
        // shared.
        if (RecordBeginActivity.getStaticBandu() != null) {
            return RecordBeginActivity.getStaticBandu().getName();
        }
        return "伴读";
    }

    @Override
    protected void onResume() {
        // Only instrumentation; playback paused in onPause is not resumed here.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * count selects the motion: 2 plays moveOutAndBack and 3 plays moveToRight. A repeated name is
     * skipped, for example a streak reaching 8 twice in a row with no 16 between binds
     * "recording_8step" only the first time.
     */
    private void setUpGif(String uri, int count) {
        if (uri.equals(oldUri)) return;
        oldUri = uri;
        FrescoUtils.bindGifFromAsset(gif_fresco, uri);
        if (count == 2) {
            moveOutAndBack();
        } else if (count == 3) {
            moveToRight();
        }
    }

    @Override
    public void onSeekStart(long timeMills) {
    }

    @Override
    public void onSeekComplete(long timeMills) {
    }

    @Override
    public void onPlayBegin(String name, int time) {
    }

    @Override
    public void onPlayOver() {
    }

    /**
     * State 1 finalises the take: a running recorder is stopped, analytics are sent and the
     * synthesis dialog opens. State 2 only stops the beat animation; other states are ignored.
     */
    @Override
    public void onPlaybackStatusChanged(String name, int time, int state) {
        switch (state) {
            case 1:
                if (recordVoiceBegin) {
                    //切换一下播放状态
                    VoiceFunction.StopRecordVoice(true);
                    ivRecording.setImageResource(R.drawable.icon_suspended_2x);//回复播放状态
                }
                analyRecord();
                popDealingDailog();
                break;
            case 2:
                bottomPointLyricsView.stopAnim();
                break;
            default:
                break;
        }

    }

    /**
     * record-time is the accompaniment duration in milliseconds, not the length actually recorded.
     */
    private void analyRecord() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bandu-id", mBanduId);
        jsonObject.put("voice-type", voiceType);
        jsonObject.put("record-time", songInfo.getDuration() + "");
        AnalysisBehaviorPointRecoder.recording_read_record_record_complete(jsonObject.toString());
    }

    /**
     * Set by initLrc from the first lyric line starting after 5000 ms: beginStepTime is that start
     * minus 5000, beginEndTime is the line's end. Both stay 0 when no such line exists.
     */
    private long beginStepTime = 0;
    private long beginEndTime = 0;


    /**
     * Created lazily and reused while non-null; yindaoDailog sets it back to null after the guide
     * finishes.
     */
    private DialogPlus yindaoDialog;
    private DialogPlus dealWithDialog;
    //引导状态
    private int record_step = 1;

    /**
     * Two-page guide: the first tap switches to the second image, the second tap dismisses the
     * dialog, clears its references and starts recording through luckBoyGoGoGo.
     */
    protected void yindaoDailog() {
        record_step = 1;
        ViewHolder holder = new ViewHolder(R.layout.dialog_record_yindao);
        if (yindaoDialog == null) {
            yindaoDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(false)
                    .create();
        }
        // Looked up again on each show because the image view belongs to the dialog content.
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (record_step == 1) {
                record_step = 2;
                try {
                    FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_yindao2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (yindaoDialog != null && yindaoDialog.isShowing()) {
                    yindaoDialog.dismiss();
                    record_step = 1;
                    simple_yindao = null;
                    yindaoDialog = null;
                    luckBoyGoGoGo();
                }
            }
        });
        FrescoUtils.bindFrescoFromResource(simple_yindao, R.drawable.record_yindao1);
        yindaoDialog.show();
    }


    private SimpleDraweeView simple_yindao;
    private SimpleDraweeView gif_jump;
    private TextView tv_zhuanhuan;
    private boolean bHecheng;

    /**
     * Builds the dialog once, shows it, restarts the one-second fake progress ticks and starts
     * synthesis; xunfeiHecheng dismisses it and stops the ticks when done.
     */
    protected void popDealingDailog() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_dealing_with);
        if (dealWithDialog == null) {
            dealWithDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                        }
                    })
                    .setOnCancelListener(null)
                    .setOnClickListener(null)
                    .setExpanded(false)
                    .setCancelable(false)
                    .create();
        }
        tv_zhuanhuan = (TextView) dealWithDialog.findViewById(R.id.tv_zhuanhuan);
        gif_jump = (SimpleDraweeView) dealWithDialog.findViewById(R.id.gif_jump);
        FrescoUtils.bindGifFromAsset(gif_jump, "gif_loading_jump");
        dealWithDialog.show();

        // Reset so the progress text starts at 4% on the first tick.
        handlercount = 0;
        myHandler.sendEmptyMessageDelayed(MSGFLAG, 1000);
        xunfeiHecheng();
    }

    /**
     * Returns at once while a synthesis is already running. A missing or empty PCM file shows a
     * toast and closes the dialog instead of starting synthesis.
     */
    private void xunfeiHecheng() {
        if (bHecheng) {
            return;
        }
        File file = new File(getRecordVoicePcmUrl());
        if (!file.exists() || file.length() <= 0) {
            ToastUtil.showMessage("录音文件有误，请确保开启录音权限");
            if (dealWithDialog != null && dealWithDialog.isShowing()) {
                dealWithDialog.dismiss();
                if (myHandler != null)
                    myHandler.removeMessages(MSGFLAG);
            }

            return;
        }
        // This flag blocks a second synthesis while one is running. It is cleared in onSuccess and
        // onError.
        bHecheng = true;

        // Read on the main thread before subscribing; it selects which native call runs on the IO
        // thread.
        boolean isWiredHeadsetOn = CommonUtils.isWiredHeadsetOn(getContext());
        Single.create(
                new SingleOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                        // With a wired headset the accompaniment file and the PCM go to AudioMix;
                        // otherwise only the PCM goes to VoiceDenoise. Both write the AAC path
                        // from getComposeVoiceUrl.
                        if (isWiredHeadsetOn) {
                            LogUtil.e("开始耳机转换AudioMixProcess");
                            int code = AudioMixProcess.AudioMix(songInfo.getBgFilePath(), getRecordVoicePcmUrl(), 0f, getComposeVoiceUrl(), 22050, 2, 16, 1, hechengDuration);
                            LogUtil.e("结束转换AudioMixProcess");
                            // The native return code is passed to onSuccess unchanged; an
                            // exception thrown here reaches onError instead.
                            emitter.onSuccess(code);
                        } else {
                            LogUtil.e("开始非耳机转换AudioMixProcess");
                            int code = AudioMixProcess.VoiceDenoise(getRecordVoicePcmUrl(), getComposeVoiceUrl(), 22050, 1, 16, 1, hechengDuration);
                            LogUtil.e("结束转换AudioMixProcess");
                            emitter.onSuccess(code);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        bHecheng = false;
                        if (dealWithDialog != null && dealWithDialog.isShowing()) {
                            dealWithDialog.dismiss();
                            if (myHandler != null)
                                myHandler.removeMessages(MSGFLAG);
                        }
                        // Only code 0 counts as success; any other code shows the failure toast
                        // and keeps the user on this screen.
                        if (integer == 0) {//合成成功
                            jump();
                        } else {
                            ToastUtil.showMessage("合成失败");
                            LogUtil.e("合成失败" + integer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        bHecheng = false;
                        if (dealWithDialog != null && dealWithDialog.isShowing()) {
                            dealWithDialog.dismiss();
                            if (myHandler != null)
                                myHandler.removeMessages(MSGFLAG);
                        }
                        ToastUtil.showMessage("合成失败");
                        LogUtil.e("合成失败" + e);
                    }
                });
    }

    /**
     * Resources are released and the activity finished before the upload screen starts; the
     * destoryRes call inside finish does nothing because the flag is already set.
     */
    private void jump() {
        destoryRes();
        finish();
        // Seconds to milliseconds, for example 12.5f gives 12500.
        int hechengLength = (int) (hechengDuration * 1000);
        // the upload page plays and uploads the mixed file of the shared bandu
        RecordBeginActivity.getStaticBandu().setComposeFilePath(getComposeVoiceUrl());
        Intent intentToPlayAudio = new Intent(getContext(), RecordUploadActivity.class);
        intentToPlayAudio.putExtra(EXTRA_DATA_RECORD_TYPE, recordType);
        // No comment points are passed if lyrics never loaded.
        intentToPlayAudio.putExtra("hepaiPoints", lyricsParser != null ? lyricsParser.lyricsWordsTimePoints : null);
        // The url extra carries the PCM path; the AAC path goes through the shared bandu.
        intentToPlayAudio.putExtra("url", recordVoicePcmUrl);
        intentToPlayAudio.putExtra("time", hechengLength);
        LogUtil.w("RecordingActivity ---- put voiceType=" + voiceType);
        CommonUtils.startActivity(getContext(), intentToPlayAudio);
    }

    /**
     * Passed to both native calls and multiplied by 1000 in jump, so it holds seconds.
     */
    Float hechengDuration = 0.0f;

    /**
     * 获取acc文件的时间
     */
    private long readFileGetDuration(File file) throws IOException, InvalidInputException {
        long duration = 0;
        int sampleRate = -1;
        int channels = -1;
        MediaExtractor extractor = new MediaExtractor();
        String fileSuffix = file.getPath().split("\\.")[file.getPath().split("\\.").length - 1];
        int size = (int) file.length();
        try {
            extractor.setDataSource(file.getPath());
            int numTracks = extractor.getTrackCount();
            // find and select the first audio track present in the file.
            //循环音轨 获取mime类型为 音频 的音轨
            MediaFormat mf = null;
            int ti = 0;
            for (ti = 0; ti < numTracks; ++ti) {
                mf = extractor.getTrackFormat(ti);
                if (mf.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(ti);
                    break;
                }
            }
            // ti equals numTracks only if the loop ends without a break, which also covers a file
            // with zero tracks.
            if (ti == numTracks) {
                throw new InvalidInputException("No audio track found in " + file);
            }
            channels = mf.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            duration = mf.getLong(MediaFormat.KEY_DURATION);
        } finally {
            // Released in finally so the extractor is freed even when the lookup throws.
            extractor.release();
        }
        // KEY_DURATION is in microseconds, so it is converted to milliseconds here. For example,
        // 183500000 µs becomes 183500 ms.
        return (long) (duration / 1000f);
    }


    /**
     * 获取acc文件的时间
     */
    public int readAccDuration(String AccPath) {
        String path = AccPath;  //音频文件路径
        Uri uri = Uri.parse(path);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(getContext(), uri);
        String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//ms
        return Integer.parseInt(time);
    }

    /**
     * 录制的时间
     */
    private int recordTime;

    /**
     * 录制pcm语音的路径
     */
    private String recordVoicePcmUrl;

    /**
     * Called on every playback tick with progress in milliseconds, the same unit as the bar
     * maximum set in initLrc, so lyrics, bar and time label stay in step.
     */
    @Override
    public void onProgress(String title, int duration, long progress, long progressPercent, long bufferPercent) {
        manyLineLyricsView.showLrc((int) progress);
        bottomPointLyricsView.freshProgress();

        bar.setProgress((int) progress);
        tv_begintime.setText(DateTimeUtil.getDateStringByPattern(progress, "mm:ss"));

        //添加高亮

        if (beginStepTime > 0 && progress >= beginStepTime + 500&&beginEndTime>progress) {
            // Example: the first line after 5 s starts at 8200 ms and ends at 11000 ms, so
            // beginStepTime is 3200 and the dots start fading once progress reaches 3700, until
            // 11000.
            startfivePointAnim();
        } else if (progress >= beginEndTime) {
            // Once progress reaches beginEndTime the dots are hidden and the flag is set to true,
            // so they do not fade again until a restart re-arms them; with beginEndTime 0 this
            // runs on every tick.
            resetFivePointAnim(0, true);
        }
    }

    /**
     * recordTime is zeroed only on the first begin of a take; a repeated begin keeps the running
     * count.
     */
    @Override
    public void recordVoiceBegin() {
        //开始录制停止 原始语音
        VoiceFunction.StopVoice();
        actualRecordTime = 0;
        if (!recordVoiceBegin) {
            recordVoiceBegin = true;
            recordTime = 0;
        }

    }

    /**
     * v is the volume level, and timeOffset is in milliseconds converted to whole seconds, for
     * example 65400 gives 65. The frame index is v / 2 clamped to 7, so v 9 shows frame 4 and v 20
     * shows frame 7; a paused recorder always shows the paused icon.
     */
    @Override
    public void recordVoiceStateChanged(int v, long timeOffset) {
        if (timeOffset > 0) {
            recordTime = (int) (timeOffset / 1000);
            LogUtil.i(v + "   录音的音量");
            int index = v / 2;
            if (index > ress.length - 1) {
                index = ress.length - 1;
            }
            //设置开始录未录三个状态下 的按钮状态
            if (ivRecording != null) {
                if (RecorderEngine.getInstance().isPausedRecordVoice()) {
                    ivRecording.setImageResource(R.drawable.icon_suspended_2x);
                } else {
                    ivRecording.setImageResource(ress[index]);
                }
            }

        }
    }

    /**
     * Both branches only clear recordVoiceBegin, so a failure after a finished take and one before
     * it end in the same state.
     */
    @Override
    public void recordVoiceFail() {
        if (recordVoiceBegin) {
            if (actualRecordTime != 0) {
                goRecordSuccessState();
            } else {
                goRecordFailState();
            }
        }
    }

    /**
     * Only a take marked as begun records its length, so a late callback after a restart does not
     * overwrite actualRecordTime.
     */
    @Override
    public void recordVoiceFinish() {
        //暂停录制 结束录制
        if (recordVoiceBegin) {
            //正常结束
            actualRecordTime = recordTime;
            goRecordSuccessState();
        }

    }

    @Override
    public void giveUpRecordVoice() {
    }

    @Override
    public void prepareGiveUpRecordVoice() {
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    public void onError(String title, int duration, String error) {
    }

    @Override
    public void onCompletion(String title, int duration, String outPath) {
    }

    @Override
    public void recoverRecordVoice() {
    }


    /**
     * The gif runs from -100dp to the screen width in 2400 ms at constant speed and is hidden at
     * the end.
     */
    private void moveToRight() {
        if (animator1 != null && animator1.isRunning()) {
            animator1.cancel();
            animator1 = null;
        }
        // A running animator is cancelled before the gif is made visible, so the old run's end
        // callback, which also fires on cancel, cannot hide the new run.
        gif_fresco.setVisibility(View.VISIBLE);
        int f = -ScreenUtil.dp2px(100);
        int end = ScreenUtil.getScreenWith();
        animator1 = ObjectAnimator.ofFloat(gif_fresco, "translationX", f, end);
        animator1.setDuration(2400);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (gif_fresco != null) {
                    gif_fresco.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator1.start();
    }

    /**
     * The gif moves from -100dp to +100dp and back once through REVERSE mode, 4000 ms in total,
     * then it is hidden.
     */
    private void moveOutAndBack() {
        if (animator1 != null && animator1.isRunning()) {
            animator1.cancel();
            animator1 = null;
        }
        gif_fresco.setVisibility(View.VISIBLE);
        int f = -ScreenUtil.dp2px(100);
        int end = ScreenUtil.dp2px(100);
        animator1 = ObjectAnimator.ofFloat(gif_fresco, "translationX", f, end);
        animator1.setDuration(2000);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(1);
        animator1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (gif_fresco != null) {
                    gif_fresco.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator1.start();
    }

    /**
     * Audio becoming noisy, for example a headset being unplugged, forces a restart prompt with no
     * cancel option.
     */
    private BroadcastReceiver headsetPlugReceiverNoisy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                handleHeadsetDisconnected();
            }
        }


    };
    /**
     * A Bluetooth connection change or a wired plug event with state 1 leads to
     * handleHeadsetconnected; a wired unplug is left to the noisy receiver.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {

                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(1)) {//蓝牙耳机已经接入
                    handleHeadsetconnected();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {//有线耳机
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 1) {
                        handleHeadsetconnected();
                    }
                }
            }
        }
    };

    /**
     * Registered in initView; paired with unregisterHeadsetPlugReceiver.
     */
    private void registerHeadsetPlugReceiver() {
        //有线耳机插拔
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        getContext().registerReceiver(headsetPlugReceiverNoisy, filter);
    }

    private void unregisterHeadsetPlugReceiver() {
        // The field is cleared after unregistering, so the second cleanup call from finish or
        // onDestroy skips it.
        if (headsetPlugReceiverNoisy != null) {
            getContext().unregisterReceiver(headsetPlugReceiverNoisy);
            headsetPlugReceiverNoisy = null;
        }
    }

    /**
     * One receiver is registered twice, once for wired plug events and once for Bluetooth headset
     * changes.
     */
    private void registerHeadsetPlugReceiverPlugIn() {
        //有线耳机插拔
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        getContext().registerReceiver(headsetPlugReceiver, filter);

        //蓝牙插拔
        IntentFilter filter2 = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        getContext().registerReceiver(headsetPlugReceiver, filter2);
    }

    private void unregisterHeadsetPlugReceiverPlugIn() {
        if (headsetPlugReceiver != null) {
            // A single unregister removes both registrations of this receiver.
            getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }

    /**
     * 耳机被拔出
     */
    private void handleHeadsetDisconnected() {
        // No cancel button: the take always restarts after the headset is removed.
        reRerecord("耳机拔出，需要重新开始录音", "确定", false);
    }

    /**
     * 耳机插入
     */
    private void handleHeadsetconnected() {

        // If a wired headset was on at entry, the first connected event (count 1) is ignored and
        // later ones prompt; otherwise the very first one already prompts.
        ++showcounthandleHeadsetconnected;
        if (showcounthandleHeadsetconnected == 1 && firstEnterEJState)
            return;

        reRerecord("耳机插入，需要重新开始录音", "确定", false);
    }

    /**
     * Finishes early when no bandu is shared, when either stored id is negative, or when the
     * accompaniment duration cannot be read; otherwise it builds songInfo and starts the session.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.recording_read_record_show();

        if(RecordBeginActivity.getStaticBandu()==null){
            finish();
            return;
        }
        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
        mBanduId = PrefStore.getInstance().getCurrentRecordBanduId();

        // Negative values mean no current record selection was stored, and the screen cannot build
        // its paths.
        if (voiceType < 0||mBanduId<0) {
            finish();
            return;
        }

        recordType = this.getIntent().getIntExtra(EXTRA_DATA_RECORD_TYPE, BAN_DU);

        initViews();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bandu-id", mBanduId);
        jsonObject.put("voice-type", voiceType);
        AnalysisBehaviorPointRecoder.recording_read_record_read_rec_show(jsonObject.toString());

        // The main music service is paused when it reports state 3, so it does not play over the
        // session.
        if (MusicServiceUtil.getCurrentPlayState() == 3) {
            MusicServiceUtil.pausePlay();
        }

        //实时判断是否佩戴耳机
        firstEnterEJState = CommonUtils.isWiredHeadsetOn(getContext());
        // Both receivers are registered after firstEnterEJState is read, so the ignore-first rule
        // uses the state at entry.
        registerHeadsetPlugReceiver();
        registerHeadsetPlugReceiverPlugIn();

        Random r = new Random();
        // One random group, 0 to 2, is fixed for the whole screen and given to every particle
        // view.
        inStepGroupType = r.nextInt(3);

        //构造假数据给播放服务使用
        songInfo = new SongInfo();
        // Placeholder song data for the play service and the lyrics loader.
        songInfo.setDisplayName("一东one");
        //获取时间
        try {
            // An empty accompaniment path or a read failure closes the screen.
            if (!TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath())) {
                // Duration in milliseconds from the first audio track of the accompaniment file.
                songInfo.setDuration(readFileGetDuration(new File(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath())));//伴奏时间
            } else {
                finish();
                ToastUtil.showMessage("伴奏文件异常");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            ToastUtil.showMessage("伴奏文件异常");
            return;
        }
        songInfo.setFileExt("");
        songInfo.setBgFilePath(RecordBeginActivity.getStaticBandu().getBgvoiceurlFilePath());
        songInfo.setOrigalFilePath(RecordBeginActivity.getStaticBandu().getOrivoiceurlFilePath());
        songInfo.setKscUrl(RecordBeginActivity.getStaticBandu().getKscurlFilePath());
        songInfo.setPlayProgress(0);
        songInfo.setType(0);
        manyLineLyricsView.setHasLrc(false);
        bottomPointLyricsView.setHasLrc(false);
        // For each matched beat the streak grows and particles fly. At 16, 32 and so on the 15step
        // gif moves right; at 8, 24 and so on the 8step gif moves out and back; both also fly "X"
        // plus the count.
        bottomPointLyricsView.hePai = new BottomPointLyricsView.HePai() {
            @Override
            public void onHePai(int type_1_2_3, int inPosition) {
                radiationView.yesHepai();
                hepaiCount++;
                startFlowerStarAnimation(lrcViewpoint);
                if (hepaiCount % 16 == 0) {
                    setUpGif("recording_15step", 3);
                    fly("X" + hepaiCount);
                } else if (hepaiCount % 8 == 0) {
                    setUpGif("recording_8step", 2);
                    fly("X" + hepaiCount);
                }
            }

            @Override
            public void noHepai(int i) {
                // A missed beat resets the streak, so milestones count only unbroken runs.
                radiationView.noHepai();
                hepaiCount = 0;
            }
        };

        // Listeners go on only after songInfo is complete, since the record button sends ids to
        // analytics.
        initRecordAbout();
        firstYindaoDialog();
    }

    /**
     * Must run before initRecordAbout and the lyrics setup, which use these views.
     */
    private void initViews() {
        ivOriginal = (ImageView) findViewById(R.id.iv_original);
        tvOriginal = (TextView) findViewById(R.id.tv_original);
        ivRecording = (ImageView) findViewById(R.id.iv_recording);
        ivAgain = (ImageView) findViewById(R.id.iv_again);
        bar = (ProgressBar) findViewById(R.id.bar);
        tv_begintime = (TextView) findViewById(R.id.tv_begintime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);

        lrcViewpoint = (ViewGroup) findViewById(R.id.lrcViewpoint);
        viewpoint1 = (View) findViewById(R.id.viewpoint1);
        viewpoint2 = (View) findViewById(R.id.viewpoint2);
        viewpoint3 = (View) findViewById(R.id.viewpoint3);
        viewpoint4 = (View) findViewById(R.id.viewpoint4);
        viewpoint5 = (View) findViewById(R.id.viewpoint5);

        radiationView = (RadiationView) findViewById(R.id.viewRadiation);
        gif_fresco = (SimpleDraweeView) findViewById(R.id.gif_fresco);
        manyLineLyricsView = (ManyLineLyricsView) findViewById(R.id.manyLineLyricsView);
        bottomPointLyricsView = (BottomPointLyricsView) findViewById(R.id.bottomPointLyricsView);
        tv_fly = (TextView) findViewById(R.id.tv_fly);
    }

    private void firstYindaoDialog() {
        // Starts recording directly; the guide dialog is not shown on this path.
        luckBoyGoGoGo();
    }

    /**
     * Lyrics path lookup, playback start and the new recording are issued together so the voice
     * lines up with the accompaniment; old leftover files are cleared before the new PCM path is
     * created.
     */
    private void luckBoyGoGoGo() {
        String lyricUrl = LyricsUtil.loadLyrics(songInfo.getTitle(), songInfo.getSinger(), songInfo.getDisplayName(), songInfo.getKscUrl(), SongMessage.LRCTYPELRC);
        // Queued on the view's message loop so lyrics parsing starts after initView returns.
        manyLineLyricsView.post(() -> initLrc(lyricUrl, true));
        TwoNoFocusRecordPlayServiceUtil.play(getContext(), songInfo.getOrigalFilePath(), songInfo.getOrigalVoiceFileId(), songInfo.getBgFilePath(),
                songInfo.getBgVoiceFileId(), RecordIngActivity.this);

        VoiceFunction.clearRecordNoUseFile(mBanduId, voiceType);
        VoiceFunction.StartRecordVoice(createNewChildVoicePcmUrl(mBanduId, voiceType), RecordIngActivity.this);

        setUpGif("record_start", 2);
    }

    /**
     * Receivers are unregistered inside try because unregistering one that was never registered,
     * as when initView finishes early, throws IllegalArgumentException.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            unregisterHeadsetPlugReceiver();
            unregisterHeadsetPlugReceiverPlugIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back analytics event is sent on every finish, including the finish before the upload
        // screen.
        AnalysisBehaviorPointRecoder.recording_read_record_back();

        destoryRes();
    }

    /**
     * Makes destoryRes run at most once across jump, finish and onDestroy.
     */
    boolean bDestoryed = false;

    private void destoryRes() {
        if (bDestoryed) return;
        bDestoryed = true;
        if (radiationView != null) {
            radiationView.stopOnDestroy();
        }
        // Set before the recorder is stopped, as in the restart path.
        MP3Recorder.bJumpOut = true;

        VoiceFunction.StopRecordVoice(true);
        TwoNoFocusRecordPlayServiceUtil.removePlayingCallBack(this);//录音播放服务
        TwoNoFocusRecordPlayServiceUtil.unbindRecordPlayService(getContext());
    }

    /**
     * Parses lyrics on an IO thread and computes the countdown window, then on the main thread
     * fills both lyrics views, the bar maximum and the end time. A parse error is ignored, which
     * leaves the lyrics views without lyrics.
     */
    private void initLrc(String lrcFilePath, boolean isFile) {
        Single.create(
                new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        if (isFile) {
                            lyricsParser = LyricsManage.getLyricsParser(new File(lrcFilePath));
                        } else {
                            lyricsParser = LyricsManage.getLyricsParserByInputStream(lrcFilePath);
                        }
                        // A parser without a default line map goes to onError, so the views are
                        // never initialised with empty data.
                        if (lyricsParser.getDefLyricsLineTreeMap() == null) {
                            emitter.onError(new NullPointerException(""));
                            return;
                        }
                        Set<Integer> keys = lyricsParser.getDefLyricsLineTreeMap().keySet();
                        //找到第一句开始时间超过5秒的歌词，提前5秒开始提示
                        for (Integer key : keys) {
                            int lineIndex = key;
                            LyricsLineInfo info = lyricsParser.getDefLyricsLineTreeMap().get(lineIndex);
                            // Example: lines starting at 0, 3000 and 7200 ms; the first line after
                            // 5000 is at 7200, so beginStepTime becomes 2200.
                            if (info.getStartTime() > 5000) {
                                beginStepTime = info.getStartTime() - 5000;
                                beginEndTime = info.getEndTime();
                                break;
                            }
                        }
                        emitter.onSuccess(keys);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        lyricsLineTreeMap = lyricsParser.getDefLyricsLineTreeMap();
                        if (lyricsLineTreeMap != null && lyricsLineTreeMap.size() != 0) {
                            // The activity may be finished before parsing ends; the early return
                            // keeps the callback away from views that are gone.
                            if (manyLineLyricsView == null) {
                                return;
                            }
                            manyLineLyricsView.init(lyricsParser);
                            manyLineLyricsView.setHasLrc(true);
                            if (RecordBeginActivity.getStaticBandu() != null) {
                                NBSAppAgent.setUserCrashMessage("CrashBanDu", RecordBeginActivity.getStaticBandu().getName());
                                manyLineLyricsView.setStoryName(RecordBeginActivity.getStaticBandu().getName());
                            }
                            bottomPointLyricsView.init(lyricsParser);
                            bottomPointLyricsView.setHasLrc(true);
                            bottomPointLyricsView.setLyricType(voiceType);
                            if (lyricsParser != null) {
                                int screenWith = ScreenUtil.getScreenWith();
                                // Accompaniment duration in milliseconds, matching the progress
                                // values passed to onProgress.
                                int duration = (int) songInfo.getDuration();
                                bottomPointLyricsView.setMp3Info(duration, screenWith, lyricsParser.lyricsWordsTimePoints);
                                bar.setMax(duration);
                                tv_endtime.setText(DateTimeUtil.getDateStringByPattern(duration, "mm:ss"));
                            }
                            if (songInfo != null) {
                                // Shows the lyrics at the stored progress, which initView sets to
                                // 0.
                                manyLineLyricsView.showLrc(songInfo.getPlayProgress());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    protected void onPause() {
        // Playback pauses whenever the screen leaves the foreground, and only the record button or
        // a dialog resumes it.
        super.onPause();
        LogUtil.e("onPause");
        toPause();
    }

    SimpleDraweeView gif_fresco;
    /**
     * Random value from initView that chooses the particle style group.
     */
    private int inStepGroupType;

    /**
     * Adds one or two top particles and one or two bottom particles to the decor view, each flying
     * a Bezier path to the right edge. Example: container at (40, 800), size 600x200, screen
     * height 1920: top particles start at (220, 900), bottom ones at (240, 900); ends at y 640
     * plus 30dp and y 960.
     */
    private void startFlowerStarAnimation(View layoutView) {
        if (layoutView == null) {
            return;
        }
        int layoutHeight = layoutView.getMeasuredHeight();
        int layoutWidth = layoutView.getMeasuredWidth();
        int[] coor = new int[2];
        layoutView.getLocationInWindow(coor);
        // 获取根View 而且根据这个View 添加动画载体
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        int endup = metrics.heightPixels / 3 + (int) NXHooldeView.convertDpToPixel(30, this);
        int enddown = metrics.heightPixels / 2;

        Random r = new Random();
        int counttou = r.nextInt(2) + 1;
        int countwei = r.nextInt(2) + 1;

        int i = 1;
        for (; i <= counttou; i++) {
            NXHooldeView mHold = new NXHooldeView(this, true, inStepGroupType);
            // 执行动画的起点坐标
            Point startPoint = new Point((int) (coor[0] + layoutWidth * .3f), coor[1] + layoutHeight / 2);
            mHold.setStartPosition(startPoint);
            rootView.addView(mHold);
            // 执行动画的终点坐标
            Point endPoint = new Point(screenWidth, endup);
            mHold.setEndPosition(endPoint);
            // The loop index, 1 or 2, gives each particle of a group a different control type.
            mHold.setContorlType(i);
            mHold.startBeizerAnimation();
        }

        i = 1;
        for (; i <= countwei; i++) {
            NXHooldeView mHold = new NXHooldeView(this, false, inStepGroupType);
            // 执行动画的起点坐标
            Point startPoint = new Point(coor[0] + layoutWidth / 3, coor[1] + layoutHeight / 2);
            mHold.setStartPosition(startPoint);
            rootView.addView(mHold);
            // 执行动画的终点坐标
            Point endPoint = new Point(screenWidth, enddown);
            mHold.setEndPosition(endPoint);
            mHold.setContorlType(i);
            mHold.startBeizerAnimation();
        }
    }

    TextView tv_fly;

    /**
     * Clamps the tapped lyric position to the accompaniment length, so a negative or too large
     * value seeks to the end, then seeks the play service.
     */
    private void setListener() {
        manyLineLyricsView.setOnLrcClickListener(new ManyLineLyricsView.OnLrcClickListener() {
            @Override
            public void onLrcPlayClicked(int position) {
                if (songInfo == null) {
                    return;
                }
                if (position < 0 || position > songInfo.getDuration()) {//超过了总时间
                    position = (int) songInfo.getDuration();
                }
                SongMessage message = new SongMessage();
                if (TwoNoFocusRecordPlayServiceUtil.getCurrentPlayState() == 2) {
                    songInfo.setPlayProgress(position);
                    message.setSongInfo(songInfo);
                    message.setType(SongMessage.PLAYMUSIC);
                } else {
                    message.setType(SongMessage.SEEKTOMUSIC);
                    message.setProgress(position);
                }
                TwoNoFocusRecordPlayServiceUtil.seekTo(position);
            }
        });
    }

    /**
     * Thrown by readFileGetDuration when the file has no audio track; initView catches it and
     * closes the screen.
     */
    public class InvalidInputException extends Exception {
        private static final long serialVersionUID = -2505698991597837165L;

        public InvalidInputException(String message) {
            super(message);
        }
    }

    /**
     * Simulates progress while synthesis runs: each tick one second apart adds 4%, so tick 23
     * shows 92%, and from tick 24 (96) the text stays at 95% until the dialog closes. No text is
     * set if getRef returns null.
     */
    private static class MyHandler extends UIHandler<RecordIngActivity> {
        public MyHandler(RecordIngActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordIngActivity ref = getRef();
            if (ref != null) {
                ref.handlercount++;
                if (ref.dealWithDialog != null && ref.dealWithDialog.isShowing() && ref.tv_zhuanhuan != null) {
                    if (ref.handlercount * 4 > 95) {
                        ref.tv_zhuanhuan.setText(String.format("正在生成…95%%"));
                        ref.myHandler.sendEmptyMessageDelayed(ref.MSGFLAG, 1000);
                    } else {
                        ref.tv_zhuanhuan.setText(String.format("正在生成…%d%%", ref.handlercount * 4));
                        ref.myHandler.sendEmptyMessageDelayed(ref.MSGFLAG, 1000);
                    }
                } else {
                    // When the dialog is no longer showing, the chain stops here. handlercount is
                    // reset when the dialog is shown again.
                    ref.myHandler.removeMessages(ref.MSGFLAG);
                }
            }
        }
    }

    private int mBanduId;

    /**
     * The one message id used both for scheduling ticks and for cancelling them.
     */
    final int MSGFLAG = 432;
    int handlercount = 0;
    /**
     * Created with the activity as its reference and used only for the synthesis progress ticks.
     */
    private MyHandler myHandler = new MyHandler(this);
    int voiceType;

    /**
     * The lifecycle overrides from here only add monitoring calls around the parent methods.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The same cleanup as in finish; already-cleared receivers and the destroyed flag make a
        // second pass do nothing.
        try {
            unregisterHeadsetPlugReceiver();
            unregisterHeadsetPlugReceiverPlugIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        destoryRes();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle params) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(params);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getUmPageName() {
        return "录制下载界面";
    }

    /**
     * Fades the text and lifts it 120dp over one second; bfly drops a new call until the end
     * listener clears it.
     */
    private void fly(String content) {
        if (bfly) return;
        bfly = true;
        tv_fly.setText(content);
        tv_fly.setAlpha(1);
        final int flygodistance = -ScreenUtil.dp2px(120);
        float xuyaoend;
        xuyaoend = flygodistance;
        tv_fly.animate().alpha(0).setDuration(1000).start();
        // Translation returns to 0 each time so every run starts from the resting position.
        tv_fly.setTranslationY(0);
        tv_fly.animate()
                .translationY(xuyaoend)
                .setDuration(1000)
                .start();
        tv_fly.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bfly = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "recording-read-record";
    }
}
