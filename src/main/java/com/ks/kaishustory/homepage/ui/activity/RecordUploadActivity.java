/*
 * Shows a finished reading recording, plays it back, gives it a random score and saves it as a
 * work. initView reads the intent extras and the current voice type and bandu id from PrefStore,
 * then fills the avatars, runs freshScore and starts playback. The save button leads to doUpload,
 * which uploads the composed file to Alibaba OSS and then calls doSave; doSave posts the record
 * through HomeBanDuServiceImpl and, on success, opens the works detail page. The data of the
 * current recording lives in RecordBeginActivity's static bandu and master objects, which this
 * screen reads and updates. bUploading blocks a second save while one is running, and osaZuopinUrl
 * keeps the uploaded URL so that a retry skips the upload.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.impl.HomeBanDuServiceImpl;
import com.ks.kaishustory.homepage.utils.LyricsParserUtil;
import com.ks.kaishustory.homepage.utils.RecordPlayServiceUtil;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Also receives playback callbacks from the record play service, because initViews passes this
 * activity to RecordPlayServiceUtil.play; those callbacks drive the play icon, the elapsed time
 * and the progress bar.
 */
@NBSInstrumented
public class RecordUploadActivity extends KSAbstractActivity implements com.calvetix.app.libmedia.audio.Callback {

    /**
     * Intent extra key for the record type; initView reads it with a default of 1, and doSave
     * passes the value on to banduRecord.
     */
    public static final String EXTRA_DATA_RECORD_TYPE = "EXTRA_DATA_RECORD_TYPE";
    public NBSTraceUnit _nbs_trace;
    private SimpleDraweeView seedIcon;

    private SimpleDraweeView sv_usericon;

    private SimpleDraweeView sv_usericon_second;

    private SimpleDraweeView sv_heart;

    private TextView tv_nickname;

    private TextView tv_nickname_second;

    private TextView tvBegintime;

    private TextView tvEndtime;


    private ImageView ivPlayOrPause;

    private TextView tvShititle;

    private ImageView ivRecordAgain;

    //是否公开分享
    private CheckBox checkboxrecording;

    private ImageView ivSave;

    private TickerView myScore;

    private LinearLayout editLayout;

    /**
     * Request code for WorksRecorderEditActivity; onActivityResult only acts on results that carry
     * this code and RESULT_OK.
     */
    private final int REQUEST_CODE_EDIT_USER = 121;

    private String worksUrl = null;

    private ProgressBar waveview;

    private View view_arrow_right;

    private SimpleDraweeView simple_yindao;

    /**
     * Length of the composed recording in milliseconds, taken from the "time" extra; 0 means
     * unknown, and onProgress then fills it from the player's duration. doSave sends it in whole
     * seconds.
     */
    private int hechengTime = 0;

    private int recordType = 1;

    /**
     * Mirrors whether playback is running; the play button toggles it, and onPlaybackStatusChanged
     * resets it when the player reports status 1 or 2.
     */
    private boolean bPlaying = false;

    /**
     * Read from PrefStore in initView; a negative value closes the screen. The value 1 shows one
     * performer and 3 shows two, with the second performer's avatar and name required before
     * saving.
     */
    private int voiceType;
    //二次编辑页面读取的二人转信息
    private String secondNick;
    /**
     * Both values come from PrefStore or from the edit screen's result; when voiceType is 3, an
     * empty value in either blocks saving unless isCompanySafe is set.
     */
    private String secondHeadPortraitPath;

    //用于存储分割的歌词
    private ArrayList<LyricsParserUtil.WordTimePoints> pointses;


    /**
     * Set when a save starts and cleared on every failure path or when the service replies, so
     * that repeated taps on save do not start a second upload.
     */
    private boolean bUploading = false;

    /**
     * Remote URL of the uploaded file, kept after a successful upload so that a retry of doSave
     * skips the upload; the local file is deleted once the upload succeeds.
     */
    private String osaZuopinUrl = null;

    private int mBanduId;

    /**
     * Progress dialog for saving; popDealingDailog replaces it with a new dialog on each call.
     */
    private DialogPlus dealWithDialog;

    private DialogPlus yindaoDialog;

    /**
     * Read from SPUtils in initView; when true, the edit arrow is hidden, the edit layout has no
     * click listener, and voice type 3 can save without the second performer's details.
     */
    boolean isCompanySafe;

    /**
     * Uses the static bandu's name as the title, and returns an empty string when there is no
     * bandu or no name.
     */
    @Override
    protected String getTitleName() {

        if(RecordBeginActivity.getStaticBandu() == null){
            return "";
        }
        String title = RecordBeginActivity.getStaticBandu().getName();
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /**
     * Works out a score from 0 to about 5000 from the selected lyric lines, then shows it and
     * score/50 as the percentage of children beaten. Both values are also stored on the static
     * bandu for doSave. With 10 counted lines, 6 selected and a longest run of 4, passScore is 60
     * and maxlenScore is 40. The 51 to 80 band then gives max 3850 and min 3846, so the score is
     * 3850 minus a random 0 to 3 (3847 to 3850), and the percentage is 76 or 77.
     */
    private void freshScore() {
        if (pointses != null && pointses.size() >= 1) {
            int sort = 0;
            int totalAllSize = 0;
            int selectSize = 0;
            // Keeps only the counted lines, so that the longest run below is measured on the same
            // set that totalAllSize counts.
            ArrayList<LyricsParserUtil.WordTimePoints> tmp = new ArrayList<>();
            for (int t = 0; t < pointses.size(); t++) {
                LyricsParserUtil.WordTimePoints tt = pointses.get(t);
                // Lines spoken by the fixed name string are not counted; doSave also uses that
                // string as the default second nickname.
                if(!"林叔".equals(tt.who)){
                    totalAllSize ++;
                    if (tt.bselect) {
                        selectSize++;
                    }
                    tmp.add(tt);
                }

            }

            // 最长连续珠  序号  0 开始
            int sz = 0;
            int maxlen = 0;
            // Finds the longest run of consecutive selected lines, including the last entry.
            for (int i = 0; i < tmp.size(); i++) {
                LyricsParserUtil.WordTimePoints tt = tmp.get(i);
                if (tt.bselect) {
                    sz++;
                } else {
                    sz = 0;
                }
                if (sz > maxlen) {
                    maxlen = sz;
                }
            }

            // Both ratios are whole percentages of the counted lines. If no line is counted,
            // totalAllSize is 0 and the division throws; initView catches that, so the ticker
            // stays at 0.
            int passScore = selectSize * 100 / totalAllSize;
            int maxlenScore = maxlen * 100 / totalAllSize;
            // Each band gives a narrow range, and the sign factor (difference / |difference|)
            // flips the random step so the result stays between the two bounds whichever one is
            // larger. If the two bounds are equal, the division by zero throws and is caught by
            // initView.
            if (passScore == 0) {
                sort = 0;
            } else if (passScore <= 10) {
                // Up to 10%, each selected line is worth a range of 500 points. With 1 of 10 lines
                // selected, max is 500 and min is 1, so the score falls between 1 and 499.
                int max = selectSize * 50 * 100 / totalAllSize;
                int min = (selectSize - 1) * 50 * 100 / totalAllSize + 1;
                sort = (max - min) / Math.abs(max - min) * new Random().nextInt(Math.abs(max - min)) + min;
            } else if (passScore <= 30) {
                // Example: at passScore 20, max is 1226 and min is 1325; the sign is -1, so the
                // score is 1325 minus a random 0 to 98, which gives 1227 to 1325.
                int max = (passScore + 9) * 5 * (passScore - 10) / 2 + 501;
                int min = (passScore + 10) * 5 * (passScore - 9) / 2 + 500;
                sort = (max - min) / Math.abs(max - min) * new Random().nextInt(Math.abs(max - min)) + min;
            } else if (passScore <= 50) {
                int max = 2600 + (passScore - 30) * 50;
                int min = 2600 + (passScore - 31) * 50 + 1;
                sort = (min - max) / Math.abs(min - max) * new Random().nextInt(Math.abs(min - max)) + max;
            } else if (passScore <= 80) {
                // From 51% on, the longest run also adds to the score: every percentage point of
                // run length is worth 5 points here and 8 in the top band.
                int max = 3600 + (passScore - 50 + maxlenScore) * 5;
                int min = 3600 + (passScore - 51 + maxlenScore) * 5 + 1;
                sort = (min - max) / Math.abs(min - max) * new Random().nextInt(Math.abs(min - max)) + max;
            } else if (passScore <= 100) {
                // At 100% selected, with one run covering every line, max is 5000 and min is 4989,
                // so the score is 4990 to 5000 and the percentage is 99 or 100.
                int max = 4150 + maxlenScore * 8 + 10 + (passScore - 80) * 2;
                int min = 4150 + maxlenScore * 8 + 1 + (passScore - 81) * 2;
                sort = (min - max) / Math.abs(min - max) * new Random().nextInt(Math.abs(min - max)) + max;
            }
            final int myScoreValue = sort;
            // Integer division, so a score of 3847 shows as 76%.
            final int pass = sort / 50;
            RecordBeginActivity.getStaticBandu().setScore(sort);
            RecordBeginActivity.getStaticBandu().setRanking(pass);
            // Posted one second later; the null check covers views that are gone if the screen
            // closes first.
            myScore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (myScore != null && tvShititle != null) {
                        myScore.setText(myScoreValue + "");
                        tvShititle.setText(String.format("超过全国%d%%的小朋友", pass));
                    }
                }
            }, 1000);
        }
    }

    /**
     * Shows a full-screen, non-cancelable guide image. The dialog is built only when the field is
     * null, and tapping the image is the only way to dismiss it; that tap also clears both fields,
     * so the next call builds a new dialog.
     */
    protected void editNameIconDailog() {
        ViewHolder editHolder = new ViewHolder(R.layout.dialog_record_yindao);
        if (null == yindaoDialog) {
            yindaoDialog = DialogPlus.newDialog(getContext()).setContentHolder(editHolder).setContentWidth(-1)
                    .setContentHeight(-1).setMargin(0, 0, 0, 0).setBackgroundColorResId(R.color.transparent)
                    .setGravity(Gravity.CENTER).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                        }
                    }).setOnCancelListener(null).setOnClickListener(null).setExpanded(false).setCancelable(false)
                    .create();

        }

        // The dialog is looked up after creation, so the image view and its listener are bound on
        // every call, including when the dialog is reused.
        simple_yindao = (SimpleDraweeView) yindaoDialog.findViewById(R.id.simple_yindao);
        simple_yindao.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if(null != yindaoDialog && yindaoDialog.isShowing()){
                yindaoDialog.dismiss();
                simple_yindao = null;
                yindaoDialog = null;
            }
        });

        FrescoUtils.bindFrescoFromResource(simple_yindao,R.drawable.record_save_yindao);

        yindaoDialog.show();
    }

    /**
     * Closes the screen when there is no static bandu, or when the voice type or bandu id from
     * PrefStore is negative. Otherwise it fills the avatars according to voiceType, shows the
     * score and starts playback. initViews must run before anything that touches the views.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }
        // Extras: "hepaiPoints" holds the lyric lines for scoring, "url" the work URL and "time"
        // the composed length in milliseconds; a missing "time" leaves 0, which onProgress fills
        // in later.
        recordType = getIntent().getIntExtra(EXTRA_DATA_RECORD_TYPE, 1);
        if (getIntent().getSerializableExtra("hepaiPoints") != null) {
            pointses = (ArrayList<LyricsParserUtil.WordTimePoints>) getIntent().getSerializableExtra("hepaiPoints");
        }
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }

        worksUrl = getIntent().getStringExtra("url");
        hechengTime = getIntent().getIntExtra("time", 0);

        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
        LogUtil.w("RecordUploadActivity ---- get voiceType=" + voiceType);
        mBanduId = PrefStore.getInstance().getCurrentRecordBanduId();

        if (voiceType < 0 || mBanduId < 0) {
            finish();
            return;
        }

        // Read before initViews, because initViews uses it to decide whether the edit layout gets
        // a click listener.
        isCompanySafe = (boolean) SPUtils.get("key_is_company_safety", false);

        initViews();

        JSONObject param   = new JSONObject();
        param.put("bandu-id", mBanduId);
        param.put("voice-type", voiceType);
        AnalysisBehaviorPointRecoder.recording_read_save_rec_save_show(param.toString());

        if (isCompanySafe) {
            view_arrow_right.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_arrow_right, View.GONE);
        } else {
            view_arrow_right.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_arrow_right, View.VISIBLE);
        }

        tvEndtime.setText(DateTimeUtil.getDateStringByPattern(hechengTime, "mm:ss"));

        // Both names start hidden; only the voiceType 1 branch shows the first one again.
        sv_usericon.setVisibility(View.VISIBLE);
        sv_usericon_second.setVisibility(View.VISIBLE);
        sv_heart.setVisibility(View.VISIBLE);
        tv_nickname.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_nickname, View.GONE);
        tv_nickname_second.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_nickname_second, View.GONE);
        // The static master's avatar and name come first, and the logged-in user is the fallback;
        // if neither exists, the first avatar stays unset.
        if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            sv_usericon.setImageURI(RecordBeginActivity.getStaticMaster().getHeadimgurl());
            tv_nickname.setText(RecordBeginActivity.getStaticMaster().getNickname());
        } else if (LoginController.isLogined()) {
            sv_usericon.setImageURI(LoginController.getMasterUser().getHeadimgurl());
            tv_nickname.setText(LoginController.getMasterUser().getNickname());
        }
        // Two performers: the second avatar and name come from PrefStore whenever a master or
        // login exists, with a default image that depends on isCompanySafe. Filling secondNick and
        // secondHeadPortraitPath here is what lets the save check pass without opening the edit
        // screen.
        if (voiceType == 3) {
            if (RecordBeginActivity.getStaticMaster() != null) {
                if (!StringUtils.isEmpty(PrefStore.getInstance().getSecondHeadPortrait())) {
                    secondHeadPortraitPath = PrefStore.getInstance().getSecondHeadPortrait();
                    sv_usericon_second.setImageURI(secondHeadPortraitPath);
                } else {
                    if (isCompanySafe) {
                        FrescoUtils.bindFrescoFromResource(sv_usericon_second, R.drawable.icon_upload_default_head_portrait);
                    } else {
                        FrescoUtils.bindFrescoFromResource(sv_usericon_second, R.drawable.img_default_head);
                    }
                }
                if (!StringUtils.isEmpty(PrefStore.getInstance().getSecondNickName())) {
                    secondNick = PrefStore.getInstance().getSecondNickName();
                    tv_nickname_second.setText(secondNick);
                }
            } else if (LoginController.isLogined()) {
                if (!StringUtils.isEmpty(PrefStore.getInstance().getSecondHeadPortrait())) {
                    secondHeadPortraitPath = PrefStore.getInstance().getSecondHeadPortrait();
                    sv_usericon_second.setImageURI(secondHeadPortraitPath);
                } else {
                    if (isCompanySafe) {
                        FrescoUtils.bindFrescoFromResource(sv_usericon_second, R.drawable.icon_upload_default_head_portrait);
                    } else {
                        FrescoUtils.bindFrescoFromResource(sv_usericon_second, R.drawable.img_default_head);
                    }
                }
                if (!StringUtils.isEmpty(PrefStore.getInstance().getSecondNickName())) {
                    secondNick = PrefStore.getInstance().getSecondNickName();
                    tv_nickname_second.setText(secondNick);
                }
            }
        }else if(voiceType==1){
            // Single performer: the second avatar and the heart are hidden, and only the first
            // name is shown.
            sv_usericon_second.setVisibility(View.GONE);
            tv_nickname_second.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_nickname_second, View.GONE);
            sv_heart.setVisibility(View.GONE);
            tv_nickname.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_nickname, View.VISIBLE);
        }else {
            sv_usericon_second.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.icon_upload_default_head_portrait));
        }

        myScore.setCharacterList(TickerUtils.getDefaultNumberList());

        myScore.setText("0");
        // Caught so that a division by zero in the score bands leaves the ticker at 0 instead of
        // crashing the screen.
        try {
            freshScore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getIconurl())) {
            seedIcon.setImageURI(RecordBeginActivity.getStaticBandu().getIconurl());
        }

        // Starts playback automatically after 400 ms by simulating a tap; this runs the same
        // listener and records the same analytics event as a real tap.
        ivPlayOrPause.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivPlayOrPause.performClick();
            }
        }, 400);

    }

    /**
     * Binds the views and installs the listeners; the play and save listeners read voiceType,
     * mBanduId and isCompanySafe, so initView sets those first.
     */
    private void initViews() {
        seedIcon = (SimpleDraweeView) findViewById(R.id.seed_icon);
        sv_usericon = (SimpleDraweeView) findViewById(R.id.sv_usericon);
        sv_usericon_second = (SimpleDraweeView) findViewById(R.id.sv_usericon_second);
        sv_heart = (SimpleDraweeView) findViewById(R.id.sv_heart);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_nickname_second = (TextView) findViewById(R.id.tv_nickname_second);


        tvBegintime = (TextView) findViewById(R.id.tv_begintime);
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        ivPlayOrPause = (ImageView) findViewById(R.id.iv_playorpauseNormal);
        tvShititle = (TextView) findViewById(R.id.tv_shititle);

        ivRecordAgain = (ImageView) findViewById(R.id.iv_rerecord);
        ivSave = (ImageView) findViewById(R.id.iv_save);
        myScore = (TickerView) findViewById(R.id.myScore);
        editLayout = (LinearLayout) findViewById(R.id.works_update_userlayout);
        waveview = (ProgressBar) findViewById(R.id.bar);
        checkboxrecording = (CheckBox) findViewById(R.id.check_public);
        view_arrow_right = findViewById(R.id.view_arrow_right);

        ivRecordAgain.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            reRecord();
        });

        ivSave.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // With no network, the tap does nothing.
            if (CommonBaseUtils.isNetworkAvailable()) {
                // For two performers, saving is refused until both the second avatar and the
                // second name are set, unless isCompanySafe is set.
                if (voiceType == 3 && (TextUtils.isEmpty(secondHeadPortraitPath) || TextUtils.isEmpty(secondNick)) && !isCompanySafe) {
                    showFillInPerformerDialog();
                    return;
                }

                // 1 when the share checkbox is ticked, else 0; doSave reads the checkbox again for
                // the request.
                int flag = (checkboxrecording.isChecked() ? 1 : 0);

                JSONObject param = new JSONObject();
                param.put("bandu-id", mBanduId);
                param.put("voice-type", voiceType);
                param.put("is-shared", "" + flag);
                AnalysisBehaviorPointRecoder.recording_read_save_record_save(param.toString());

                doUpload();
            }
        });

        if (isCompanySafe) {
            editLayout.setOnClickListener(null);
        } else {
            editLayout.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                JSONObject param = new JSONObject();
                param.put("bandu-id", mBanduId);
                param.put("voice-type", voiceType);
                AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(param.toString());

                Intent intent = new Intent(getContext(), WorksRecorderEditActivity.class);
                intent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                LogUtil.w("RecordUploadActivity ---- put voiceType=" + voiceType);
                // The result comes back to onActivityResult under REQUEST_CODE_EDIT_USER.
                getContext().startActivityForResult(intent, REQUEST_CODE_EDIT_USER);
            });
        }

        ivPlayOrPause.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            JSONObject param = new JSONObject();
            param.put("bandu-id", mBanduId);
            param.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_save_audio_click(param.toString());
            // When not playing, a paused player is resumed; otherwise playback of the static
            // bandu's composed file starts, with this activity as the callback.
            if (!bPlaying) {
                bPlaying = true;
                ivPlayOrPause.setImageResource(R.drawable.icon_upload_pause_2x);
                if (RecordPlayServiceUtil.isPaused()) {
                    RecordPlayServiceUtil.reStart();
                } else {
                    RecordPlayServiceUtil.play(getContext(), RecordBeginActivity.getStaticBandu().getComposeFilePath(), RecordBeginActivity.getStaticBandu().getBanduid(), RecordUploadActivity.this);
                }
            } else {
                bPlaying = false;
                ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);
                RecordPlayServiceUtil.pausePlay2();
            }
        });
    }

    /**
     * Asks for confirmation; only the restart button opens RecordIngActivity and closes this
     * screen. The positive button is the cancel choice.
     */
    private void reRecord() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(RecordUploadActivity.this.getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝，你要重新开始吗？");
        mMaterialDialog.setPositiveButton(
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.setNegativeButton(
                "重新开始", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        mMaterialDialog.dismiss();


                        JSONObject param = new JSONObject();
                        param.put("bandu-id", mBanduId);
                        param.put("voice-type", voiceType);
                        AnalysisBehaviorPointRecoder.recording_read_save_re_record_after_record(param.toString());
                        CommonUtils.startActivity(RecordIngActivity.class,RecordUploadActivity.this.getContext());
                        finish();
                    }
                });
        mMaterialDialog.show();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        // The back and close buttons go through onBackPressed, so they show the same quit
        // confirmation as the system back key.
        if (view.getId() == R.id.iv_back || view.getId() == R.id.iv_close) {
            onBackPressed();
        } else {
            super.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Every back press asks first; quitTip calls the parent's onBackPressed only after the user
     * confirms.
     */
    @Override
    public void onBackPressed() {
        quitTip();
    }

    private void quitTip() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(RecordUploadActivity.this.getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("宝贝录完啦，真的不保存吗？");
        mMaterialDialog.setPositiveButton(
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.setNegativeButton(
                "不保存了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        mMaterialDialog.dismiss();
                        BanduBean banduBean = RecordBeginActivity.getStaticBandu();
                        if (banduBean != null) {
                            AnalysisBehaviorPointRecoder.recording_read_record_record_cacel(banduBean.getName());
                        }
                        // Calls the parent's onBackPressed directly, because calling this class's
                        // onBackPressed would show the dialog again.
                        RecordUploadActivity.super.onBackPressed();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * Checks for a bandu and a composed file path, ignores taps while a save is running, shows the
     * progress dialog and sets bUploading. It then either saves with the cached remote URL or
     * uploads first. Every failure path clears bUploading.
     */
    private void doUpload() {

        if (RecordBeginActivity.getStaticBandu() == null) {
            ToastUtil.showMessage("数据有误");
            return;
        }
        if (TextUtils.isEmpty(RecordBeginActivity.getStaticBandu().getComposeFilePath())) {
            ToastUtil.showMessage("录音文件没有找到");
            return;
        }
        if (bUploading) {
            return;
        }

        popDealingDailog();

        bUploading = true;
        // A previous upload succeeded, for example when doSave failed afterwards, so only the
        // record request is repeated.
        if (!TextUtils.isEmpty(osaZuopinUrl)) {
            doSave(osaZuopinUrl, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
        } else {
            final File f = new File(RecordBeginActivity.getStaticBandu().getComposeFilePath());

            AliOssUploadHelper helper = new AliOssUploadHelper(KaishuApplication.getContext());
            // The object key reuses the local file name, and the success path builds the public
            // URL from that same name, so the two must stay in step.
            helper.upload(f.getPath(), "kstory/bandu/zuopin/" + f.getName(), new OSSCompletedCallback() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                        String zuopinUrl = "https://cdn.audiobox.example/kstory/bandu/zuopin/" + f.getName();
                        // The local file is removed after a successful upload; from then on,
                        // retries depend on osaZuopinUrl.
                        if (f != null && f.exists())
                            f.delete();
                        osaZuopinUrl = zuopinUrl;
                        if(!TextUtils.isEmpty(zuopinUrl)) {
                            doSave(zuopinUrl, RecordBeginActivity.getStaticBandu().getScore(), RecordBeginActivity.getStaticBandu().getRanking(), RecordBeginActivity.getStaticBandu().getBanduid());
                        }
                }

                @Override
                public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                    missDealingDialog("保存失败", 1000, null);
                    bUploading = false;
                }
            });
        }
    }

    /**
     * Only acts when the progress dialog is showing: it shows the given text and dismisses the
     * dialog after the delay. If the user has already cancelled the dialog, nothing happens.
     */
    protected void missDealingDialog(String text, long dissmissdelaymillions, Runnable run) {
        if (dealWithDialog != null && dealWithDialog.isShowing()) {
            ((TextView) (dealWithDialog.findViewById(R.id.tv_zhuanhuan))).setText(text);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealWithDialog.dismiss();
                }
            }, dissmissdelaymillions);
        }
    }

    /**
     * Builds a new cancelable progress dialog with the text for "saving"; missDealingDialog later
     * changes that text and closes the dialog.
     */
    protected void popDealingDailog() {
        final int paddingPx = ScreenUtil.dp2px(40);

        ViewHolder editHolder = new ViewHolder(R.layout.dialog_dealing_save);
        dealWithDialog = DialogPlus
                .newDialog(getContext())
                .setContentHolder(editHolder)
                .setContentWidth(-2)
                .setContentHeight(-2)
                .setBackgroundColorResId(R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                }).setOnCancelListener(null).setOnClickListener(null).setExpanded(false).setCancelable(true)
                .create();
        dealWithDialog.show();
        ((TextView) (dealWithDialog.findViewById(R.id.tv_zhuanhuan))).setText("正在保存");
    }

    /**
     * Sends the work to the service with the score, ranking, duration in seconds, both performers
     * and the share flag. On a record id above 0 it closes this screen and opens the work's detail
     * page. It must run with bUploading set, and every path except a null or non-positive reply
     * changes the dialog text.
     */
    @SuppressLint("CheckResult")
    private void doSave(final String zuopinUrl, int score, int ranking, int banduId) {
        boolean isLogined = LoginController.isLogined();
        // Without a login, the save fails and an event is posted on the bus; the uploaded URL
        // stays cached for the next try.
        if (!isLogined) {
            bUploading = false;
            missDealingDialog("保存失败", 1000, null);
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            bUploading = false;
            missDealingDialog("保存失败", 1000, null);
            return;
        }

        int flag = (checkboxrecording.isChecked() ? 1 : 0);
        String masterAvatar = "";
        String masterNickname = "";
        String slaveAvatar = "";
        String slaveNickname = "";

        // The master comes from the static master if it has an avatar, otherwise from the
        // logged-in user. The second performer always comes from PrefStore, and an empty value
        // falls back to the fixed defaults below.
        if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            masterAvatar = RecordBeginActivity.getStaticMaster().getHeadimgurl();
            masterNickname = RecordBeginActivity.getStaticMaster().getNickname();
            slaveAvatar = PrefStore.getInstance().getSecondHeadPortrait();
            slaveNickname = PrefStore.getInstance().getSecondNickName();
        } else if (LoginController.isLogined()) {
            masterAvatar = LoginController.getMasterUser().getHeadimgurl();
            masterNickname = LoginController.getMasterUser().getNickname();
            slaveAvatar = PrefStore.getInstance().getSecondHeadPortrait();
            slaveNickname = PrefStore.getInstance().getSecondNickName();
        }
        if (TextUtils.isEmpty(slaveAvatar)) {
            slaveAvatar = "https://cdn.audiobox.example/kstory/message/image/f1646f97-6cb8-4329-90ac-2ba8df10b19a.png";
        }
        if (TextUtils.isEmpty(slaveNickname)) {
            slaveNickname = "林叔";
        }

        HomeBanDuServiceImpl homeBanDuService = new HomeBanDuServiceImpl();
        // Bound to the activity lifecycle, so a reply that arrives after the screen is destroyed
        // is dropped.
        homeBanDuService.banduRecord( recordType , banduId, voiceType, score, ranking, zuopinUrl, hechengTime / 1000, masterAvatar, masterNickname, slaveAvatar, slaveNickname, flag)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((PublicStatusBean b) -> {
                        bUploading = false;
                        // A null reply or a record id of 0 or less only clears bUploading; the
                        // dialog keeps its "saving" text.
                        if (b != null && b.recordid > 0) {
                            missDealingDialog("保存成功", 1000, null);
                            // Waits one second so the success text can be seen before the screen
                            // closes.
                            ivSave.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    // Static data is cleared before the detail page opens; the
                                    // item is built from this activity's voiceType and mBanduId
                                    // fields, which the clearing does not touch.
                                    RecordBeginActivity.clearStaticData();
                                    WorksItemData itemdata = new WorksItemData();
                                    itemdata.recordid = b.recordid;
                                    itemdata.voicetype = voiceType;
                                    itemdata.banduid = mBanduId;
                                    KsRouterHelper.worksDetailInfo(itemdata, true);
                                }
                            }, 1000);

                        }
                }, (Throwable throwable) -> {
                        // Any error from the request clears bUploading and shows the failure text,
                        // so the user can tap save again.
                        bUploading = false;
                        missDealingDialog("保存失败", 1000, null);
                });
    }

    /**
     * Applies the names and avatars returned by the edit screen to the views, the static master
     * and PrefStore.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no data is ignored, even when it is RESULT_OK.
        if (data == null) return;

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_USER) {
            JSONObject param   = new JSONObject();
            param.put("bandu-id", mBanduId);
            param.put("voice-type", voiceType);
            AnalysisBehaviorPointRecoder.recording_read_save_edit_touxiang(param.toString());
            String nick = data.getStringExtra("key_nick");
            String imgurl = data.getStringExtra("key_head_url");
            if (!TextUtils.isEmpty(nick)) {
                tv_nickname.setText(nick);
                // Each field is updated only when the returned value is not empty;
                // ModifyIconAndName is posted only for a new avatar with a static master present.
                if (RecordBeginActivity.getStaticMaster() != null) {
                    RecordBeginActivity.getStaticMaster().setNickname(nick);
                }
            }

            if (!TextUtils.isEmpty(imgurl)) {
                sv_usericon.setImageURI(imgurl);
                if (RecordBeginActivity.getStaticMaster() != null) {
                    RecordBeginActivity.getStaticMaster().setHeadimgurl(imgurl);
                    BusProvider.getInstance().post(new ModifyIconAndName());
                }
            }

            if (voiceType == 3) {
                //接收二人转信息
                secondNick = data.getStringExtra("key_nick_second");
                // Both second-performer fields are overwritten even when the result leaves them
                // empty, so the save check will ask for them again in that case.
                secondHeadPortraitPath = data.getStringExtra("key_head_url_second");

                // Only non-empty values are saved to PrefStore and the static master, so they
                // carry over to later sessions and to doSave.
                if (!TextUtils.isEmpty(secondNick)) {
                    PrefStore.getInstance().setSecondNickName(secondNick);
                    if (RecordBeginActivity.getStaticMaster()!=null) {
                        RecordBeginActivity.getStaticMaster().setNickname2(secondNick);
                    }

                }
                if (!TextUtils.isEmpty(secondHeadPortraitPath)) {
                    sv_usericon_second.setImageURI(secondHeadPortraitPath);
                    PrefStore.getInstance().setSecondHeadPortrait(secondHeadPortraitPath);
                    if (RecordBeginActivity.getStaticMaster()!=null) {
                        RecordBeginActivity.getStaticMaster().setHeadimgurl2(secondHeadPortraitPath);
                    }
                }

            }

        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "录制开始界面";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recordupload;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Removes the playback callback and unbinds the service before the parent's teardown, so the
     * player stops calling into this finished activity.
     */
    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.recording_read_save_back();
        destoryRes();
        super.onDestroy();
    }

    private void destoryRes() {
        RecordPlayServiceUtil.removePlayingCallBack(this);
        RecordPlayServiceUtil.unbindRecordPlayService(getContext());
    }


    @Override
    public void onPlaybackStatusChanged(String album, int songPosition, int status) {
        // Status 1 or 2 means playback has stopped here, so the play icon and bPlaying are reset;
        // other statuses are ignored.
        if (status == 1 || status == 2) {
            bPlaying = false;
            ivPlayOrPause.setImageResource(R.drawable.icon_upload_play_2x);
        }
    }

    @Override
    public void onError(String album, int songPosition, String message) {
    }

    /**
     * Updates the elapsed time and the progress bar. When the length is unknown, it takes the
     * player's duration if that is above 0 and under 10 minutes. Example: 30000 ms played of
     * 120000 ms sets the progress to 25.
     */
    @Override
    public void onProgress(String album, int songPosition, long elapsedTime, long duration, long playPosition) {
        tvBegintime.setText(DateTimeUtil.getDateStringByPattern(elapsedTime, "mm:ss"));
        if (hechengTime == 0) {
            if (duration > 0 && duration < 10 * 60 * 1000l) {
                hechengTime = (int) duration;
                tvEndtime.setText(DateTimeUtil.getDateStringByPattern(hechengTime, "mm:ss"));
            }
        }
        if (elapsedTime > 0 && hechengTime > 0) {
            // Multiplies before dividing so the percentage keeps whole-number precision; it stays
            // 0 until both values are positive.
            waveview.setProgress((int) (elapsedTime * 100 / hechengTime));
        }
    }

    @Override
    public void onCompletion(String album, int songPosition, String message) {
    }

    @Override
    public void onPlayBegin(String album, int songPosition) {
    }

    @Override
    public void onPlayOver() {
    }

    @Override
    public void onSeekStart(long seektime) {
    }

    @Override
    public void onSeekComplete(long seektime) {
    }

    /**
     * Tells the user to fill in the second performer's details; its OK button opens the same edit
     * screen, with the same analytics event, as tapping the edit layout.
     */
    public void showFillInPerformerDialog() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_bind_phone_content);
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setExpanded(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only the OK button reacts; a tap anywhere else in the content does
                        // nothing.
                        if (view.getId() == R.id.tv_ok) {
                            if(null != dialog && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            JSONObject param = new JSONObject();
                            param.put("bandu-id", mBanduId);
                            param.put("voice-type", voiceType);
                            AnalysisBehaviorPointRecoder.recording_read_save_touxiang_click(param.toString());

                            Intent intent = new Intent(getContext(), WorksRecorderEditActivity.class);
                            intent.putExtra("title_name", RecordBeginActivity.getStaticBandu().getName());
                            getContext().startActivityForResult(intent, REQUEST_CODE_EDIT_USER);
                        }
                    }
                })
                .create();

        TextView tvContentFirst = (TextView)dialogPlus.findViewById(R.id.tv_content_first);
        tvContentFirst.setText("请点击头像，填写这个作品的表演者信息后，再保存");
        dialogPlus.show();
    }

    /**
     * Records the key for the monitoring agent, then uses the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lifecycle overrides wrap each parent call with the monitoring agent's start and end markers
     * and otherwise keep the default behavior.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * 当前界面的大数据页面code值（ 用来区分界面，作为大数据上报的页面标志）
     */
    @Override
    public String getCurBigDataPageCodeName() {
        return "recording-read-save";
    }

    /**
     * Starts the monitoring trace before the parent's onCreate, so the creation time is measured
     * from that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
}
