/*
 * Plays a training-camp course video and, at set seconds of playback, pauses it to lay an exercise
 * overlay over the player: letter options, picture choices, a voice recording that gets a score, a
 * picture grid or a pause animation. Launch extras are read in setContentViewBefore. initView then
 * either loads the course through the presenter or, offline, builds the player from a local path
 * and from questions stored in the database; results come back through contract view callbacks
 * such as refreshCourseDetail and initVideoBuilderMode. After that the player's progress listener
 * drives question pop-ups, the clock-in icon and periodic progress uploads, while shared flags
 * such as isDisplayAnswerLayout, isRequestPermission and isViewPause decide when an overlay may
 * resume the video. Download state, sharing and screen casting are driven from the top bar.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.AnswerBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.bean.trainingcamp.QuestionBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ScoreTemplate;
import com.ks.kaishustory.coursepage.presenter.CampPracticeVideoPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampPracticeVideoContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.adapter.QuestionAdapter;
import com.ks.kaishustory.coursepage.util.AudioFocusUtil;
import com.ks.kaishustory.coursepage.util.CampVoiceAnalysisHelper;
import com.ks.kaishustory.coursepage.util.UploadVideoDurationHelper;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.RecordVoiceListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.permission.PermissionsResultAction;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.SampleControlVideo;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opened through the router path or one of the startActivity overloads. Each overload fills a
 * different set of extras, and getIntentData reads the course item first, then a course id, then
 * camp and story ids.
 */
@NBSInstrumented
@Route(path = "/ks_course_center/camp_practice_video")
public class CampPracticeVideoActivity extends KSAbstractActivityBottomBar implements View.OnClickListener,
        CampPracticeVideoContract.View {
    private ImageView mIvPlayVideo, mIvShare, mIvBack;
    private SimpleDraweeView mIvDownLoadVoice;
    private TextView mTvTitle, mTvBottomExcertise, mTvCenterExcertise, mTvSkipBtn;
    private LinearLayout mLayoutAnswer, mLayoutTop;
    private View mFullContainer, mLayoutBottom, mLayoutDownload, mLayoutReplay, mLayoutStarContaint;
    private View mRecordVoiceLayout;
    /**
     * Value of mDurationHelper.getDuration() at which the last ten-second progress upload ran.
     * Several progress ticks can report the same duration, and this stops them from uploading more
     * than once.
     */
    private long mLastCheckVideoDuration;
    private ImageView mIvStar0, mIvStar1, mIvStar2, mIvClockIn , mIvCastScreen;
    private DonutProgress mProgressView;
    /**
     * Labels for the letter-option overlay. inflateAnswerView indexes this array by option
     * position, so a letter question may have at most four options.
     */
    private String[] answers = {"A", "B", "C", "D"};
    private SampleControlVideo mControlVideo;
    private View mLayoutPlayEnd;
    private View mLayoutCenterContainer;
    private TextView mTvReplay;
    private Disposable mTimerSchduler;
    /**
     * Player duration, read when the video is prepared.
     */
    private long mVideoDuration;
    /**
     * In milliseconds: refreshCourseDetail multiplies the course detail's duration by 1000.
     */
    private long mServerVideoDuration;//视频时长
    private int BASE = 600;
    private int SPACE = 200;
    private final int RECOGNIZEVOICE = 8;
    private OrientationUtils orientationUtils;
    private final String TAG = "PracticeVideo";
    private String mGameKey;
    private int mMaxVoice;
    private String mRecordVoiceUrl;
    private CampVoiceAnalysisHelper sRecordVoiceHelper;
    private boolean isRecordVoiceFinish; //开始录音时置true，重新显示录音界面时置false
    private boolean isPlayResultScore; //如果是播放评分的录音 不能随意暂停录画面
    private boolean isDisplayAnswerLayout;//显示答案中，播放录音或者评分时，不要随便播放视频。
    boolean isRequestPermission;//申请录音权限 置true 成功显示录音UI/失败通知视频继续播放时，该值置false
    private GSYVideoOptionBuilder mGsyVideoOptionBuilder;
    private final String TITLE_NAME = "课程练习视频";
    private int mAnswerCnt;
    private FrameLayout mOrientationLayout;
    private int mCurrentPositionWhenPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature is only accepted before any content is set, so the no-title and
        // fullscreen window setup runs ahead of super.onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Launch with a course item; getIntentData takes the course id, the homework entrance and the
     * task flag from it. Starting an activity from a context that is not an Activity needs the
     * new-task flag, hence the check.
     */
    public static void startActivity(Context context, CampCourseItemData camp_course) {
        Intent intent = new Intent(context, CampPracticeVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_COURSE_DATA", camp_course);
        context.startActivity(intent);
    }

    /**
     * Same as the course-only launch, plus the stage info whose score templates rate voice
     * recordings in updateRecordVoiceResultView.
     */
    public static void startActivity(Context context, CampCourseItemData camp_course, CampStageInfoBean campStageInfoBean) {
        Intent intent = new Intent(context, CampPracticeVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_STAGE_DATA", campStageInfoBean);
        intent.putExtra("CAMP_COURSE_DATA", camp_course);
        context.startActivity(intent);
    }

    /**
     * Launch for a downloaded video: the local path and cover let initView build the player
     * without a network. These extra keys must stay identical to those getIntentData reads.
     */
    public static void startActivity(Context context, long camp_course_id, String videoPath, String videoCoverUrl) {
        Intent intent = new Intent(context, CampPracticeVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("PARAM_CAMP_COURSE_ID", camp_course_id);
        intent.putExtra("PARAN_VIDEO_PATH", videoPath);
        intent.putExtra("PARAN_VIDEO_COVER_URL", videoCoverUrl);
        context.startActivity(intent);
    }

    /**
     * Launch with only a story id and a camp id. No course id is passed, so onLoadData hands the
     * presenter a null course id together with these two.
     */
    public static void startActivity(Context context, long storyId, long camp_Id) {
        Intent intent = new Intent(context, CampPracticeVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("PARAM_STORYID", storyId);
        intent.putExtra("PARAM_CAMPID", camp_Id);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camp_practice_video;
    }

    private CampPracticeVideoContract.Presenter mPresenter;

    /**
     * Parses the intent and creates the presenter, the watch-time helper and the single option
     * builder that getGSYVideoOptionBuilder reconfigures; initView and the player callbacks read
     * all of these.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        getIntentData();
        mDurationHelper = new UploadVideoDurationHelper();
        mPresenter = new CampPracticeVideoPresenter(this);
        mGsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    /**
     * Binds the views and wires clicks, then picks between the online load and the offline path
     * that plays a local file.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mControlVideo = findViewById(R.id.detail_player);
        mIvPlayVideo = findViewById(R.id.iv_video_play_cover);
        mIvPlayVideo.setVisibility(View.VISIBLE);
        mLayoutPlayEnd = findViewById(R.id.layout_play_end);
        mLayoutCenterContainer = findViewById(R.id.layout_center_container);
        mTvReplay = findViewById(R.id.tv_play_replay);
        mTvCenterExcertise = findViewById(R.id.tv_center_exercise);
        mTvBottomExcertise = findViewById(R.id.tv_bottom_exercise);
        mIvBack = findViewById(R.id.back);
        mTvTitle = findViewById(R.id.title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutAnswer = findViewById(R.id.layout_answer);
        mLayoutTop = findViewById(R.id.layout_top);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mIvDownLoadVoice = findViewById(R.id.iv_download);
        mProgressView = findViewById(R.id.dp_down_progress);
        mLayoutDownload = findViewById(R.id.layout_download);
        mIvShare = findViewById(R.id.iv_share_icon);
        mFullContainer = findViewById(R.id.layout_full_container);
        mFullContainer.setVisibility(View.GONE);
        mTvSkipBtn = findViewById(R.id.tv_skip);
        mTvSkipBtn.setOnClickListener(this);
        mLayoutStarContaint = findViewById(R.id.layout_star_containt);
        mIvStar0 = findViewById(R.id.iv_star_0);
        mIvStar1 = findViewById(R.id.iv_star_1);
        mIvStar2 = findViewById(R.id.iv_star_2);
        mLayoutReplay = findViewById(R.id.layout_replay);
        mIvClockIn = findViewById(R.id.iv_clock_in);
        mIvCastScreen = findViewById(R.id.ivNavCastScreen);
        mIvCastScreen.setVisibility(View.VISIBLE);
        mOrientationLayout = findViewById(R.id.fl_orientation_bg);

        // Courses without a task hide both exercise entries. mHasTask is only set by the
        // course-item launch, so the other launches hide them as well.
        if (!mHasTask) {
            mTvBottomExcertise.setVisibility(View.GONE);
            mTvCenterExcertise.setVisibility(View.GONE);
        }
        initEvent();
        // Offline: with no local path there is nothing to play, so the top bar turns light and an
        // error page offers a retry through onLoadData. In both offline cases the stored questions
        // are read and the player is built; initVideoBuilderMode returns right after initVideo
        // when the path is empty. The download icon gets its finished drawable and the online load
        // is skipped.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            if (TextUtils.isEmpty(mVideoPath)) {
                mIvBack.setImageResource(R.drawable.title_back);
                mTvTitle.setTextColor(getResources().getColor(R.color.color494949));
                mLayoutTop.setBackgroundColor(getResources().getColor(R.color.white));
                showNetworkErrorPage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLoadData();
                    }
                });
            }
            queryVideoAnswerData();
            initVideoBuilderMode(mVideoPath, mVideoCoverUrl);
            FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_over_white);
            return;
        }
        onLoadData();
    }

    public String convertVideoWithEncrypt(String videoUrl) {
        String idTypeKey = mCourseId + "@99";
        StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(idTypeKey);
        if (storyBean != null && !TextUtils.isEmpty(storyBean.getPath())) {
            File file = new File(storyBean.getPath());
            if (file.exists() && file.length() > 0) {
                String audioPath = storyBean.getPath();
                videoUrl = GlobalConstant.LOCAL_FILE + audioPath;
            }
        }
        return videoUrl;
    }

    /**
     * @note 查询 答题的数据  通过本地数据库查询
     */

    private void queryVideoAnswerData() {
        if (mCourseId == null) {
            return;
        }
        mCourseDetail = KSStoryDatabaseHelper.getInstance().queryCourseDetailByCourseId(mCourseId);
    }

    /**
     * The bottom exercise entry stays unclickable until MyGsySampleCallBack.onPrepared enables it,
     * so it cannot be used before the video is ready.
     */
    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mIvPlayVideo.setOnClickListener(this);
        mTvReplay.setOnClickListener(this);
        mTvCenterExcertise.setOnClickListener(this);
        mTvBottomExcertise.setOnClickListener(this);
        mTvBottomExcertise.setClickable(false);
        mLayoutDownload.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mFullContainer.setOnClickListener(this);
        mIvClockIn.setOnClickListener(this);
        mIvCastScreen.setOnClickListener(this);
    }


    @Override
    public void showCenterToast(String msg) {
        ToastUtil.showCenterToast(this, msg);
    }

    @Override
    public void showToast(String msg) {
        showBaseToast(msg);
    }

    /**
     * Depending on the launch, either mCourseId or mCampId and mStoryId are filled; the presenter
     * receives all three and answers through the contract callbacks.
     */
    private void onLoadData() {
        mPresenter.queryCourseDetail(this, mCourseId, mCampId, mStoryId);
    }

    private boolean isViewPause;

    /**
     * isViewPause is cleared first, so overlays dismissed from now on may resume the video again.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        isViewPause = false;
        LogUtil.d(TAG, "onResume: ");
        hidePhoneVirtualKey();
        hideCenterPlayVideo();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Runs on resume. When coming back from the record-permission dialog or while an overlay is
     * open, the centre play cover is hidden 300 ms later and isRequestPermission is cleared; the
     * next resume then hides the cover only if an overlay is still showing.
     */
    final void hideCenterPlayVideo() {
        if (isRequestPermission || isDisplayAnswerLayout) {
            isRequestPermission = false;
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvPlayVideo.setVisibility(View.GONE);
                    }
                }, 300);
            }
        }
    }

    @Override
    protected void onPause() {
        // Marks the view paused so that dismissAnswerLayout will not restart playback in the
        // background, then uploads progress before pausing the video, any recording and any sound.
        super.onPause();
        isViewPause = true;
        updateCrouseProgress();
        onVideoPause();
        dismissLoadingDialog();
    }

    private boolean mIsVideoPlayComplete;

    /**
     * The video is paused only if it is playing, with release on audio loss turned off first. A
     * recording still in progress, isRecordVoiceFinish set and no score playing, is stopped
     * through stopRecord(false), unlike the stop button which passes true, and the overlay returns
     * to its pre-record state so the child records again after coming back.
     */
    private void onVideoPause() {
        if (getGSYVideoPlayer() != null && getGSYVideoPlayer().isInPlayingState()) {
            getGSYVideoPlayer().setReleaseWhenLossAudio(false);
            getGSYVideoPlayer().onPauseVideo();
        }
        if (sRecordVoiceHelper != null && isRecordVoiceFinish && !isPlayResultScore) {
            sRecordVoiceHelper.stopRecord(false);
            showRecordVoiceLayout();
        }
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    /**
     * Latest playback percentage from the progress listener; compared with 90 for clock-in and
     * raised to 100 on completion or clock-in before an upload.
     */
    private int mPlayVideoProgress;

    //检查是否需要更新当前视频的进度
    private boolean checkVideoProgressIsAvailable() {
        if (mCourseDetail == null || mCourseDetail.courseProcess >= mPlayVideoProgress) {
            return false;
        }
        return true;
    }

    private UploadVideoDurationHelper mDurationHelper;

    /**
     * @note 开始上传对视频的点播时长
     */
    private void uploadVideoDuration() {
        if (mDurationHelper == null || mCourseDetail == null || mCourseId <= 0) return;
        mDurationHelper.uploadVideoDuration(this, mCourseId, mCourseDetail.campId);
    }

    @SuppressLint("CheckResult")
    private void updateCrouseProgress() {
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            LogUtil.d(TAG, "updateProgress== to login.");
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            LogUtil.d(TAG, "updateProgress== network error.");
            return;
        }
        uploadVideoDuration();
        toUploadCourseProgress();
    }

    /**
     * Last percentage the server accepted; calls without newer progress are skipped.
     */
    private int mLastUploadProgress;

    /**
     * The guards run in order: nothing newer than the last upload, then the bump to 100 for
     * completion or clock-in, then the server comparison, then the ids. mStageId is only set by
     * refreshCourseDetail, so nothing is sent before the course detail has arrived.
     */
    private void toUploadCourseProgress() {
        if (mLastUploadProgress >= mPlayVideoProgress) {
            LogUtil.d(TAG, "updateProgress== already upload current progress ." + mLastUploadProgress + " playProgress " + mPlayVideoProgress);
            return;
        }

        // Parsed as (complete and below 100) or clocked in: a finished video reported at 97 is
        // sent as 100, and after a successful clock-in 100 is sent whatever the playback position.
        if (mIsVideoPlayComplete && mPlayVideoProgress < 100 || isClockInSuccess) {
            mPlayVideoProgress = 100;
        }
        if (!checkVideoProgressIsAvailable()) {
            LogUtil.d(TAG, "updateProgress== video progress is less than server.");
            return;
        }
        if (mStageId <= 0 || mCourseId < 0) {
            LogUtil.d(TAG, "updateProgress== video complete course or stageId is empty.");
            return;
        }
        checkService();
        // The request is tied to the activity lifecycle. mLastUploadProgress only moves in the
        // success callback, so a failed request is retried by the next trigger; a non-null
        // response also posts CourseUpdateEvent with the percentage just sent.
        mService.updateCourseProgress(String.valueOf(mCourseId), String.valueOf(mStageId), mPlayVideoProgress).compose(bindToLifecycle()).subscribe(model -> {
            mLastUploadProgress = mPlayVideoProgress;
            LogUtil.d(TAG, "updateProgress== update success " + (model == null ? "failed" : model.isOK()) + " " + mPlayVideoProgress);
            if (model != null) {
                BusProvider.getInstance().post(new CourseUpdateEvent(mPlayVideoProgress));
            }
        }, throwable -> {
            LogUtil.d(TAG, "updateProgress== update failed ");
            throwable.printStackTrace();
        });
    }

    private HomeWeikeService mService;

    /**
     * The service is created lazily on the first upload and reused after that.
     */
    private void checkService() {
        if (mService == null) {
            mService = new HomeWeikeServiceImpl();
        }
    }

    /**
     * Handles every click of the top bar, cover, end screen, exercise entries and skip button,
     * chosen by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_video_play_cover) {
            // Tapping the cover closes any overlay, which resumes the video when its state is 5
            // and the activity is not paused, and starts a fresh skip count.
            dismissAnswerLayout();
            mSkipClickCnt = 0;
            mLayoutPlayEnd.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
        } else if (view.getId() == R.id.tv_play_replay) {
            // Replay hides the end screen and restarts through the player's own start button, so
            // the player's click callbacks run as for a normal start.
            mLayoutPlayEnd.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
            mControlVideo.getStartButton().performClick();
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                //埋点————> 课程详情页-故事通用-重播
                AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("replay", "course",
                        String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseId), String.valueOf(mCampId));
            }
        } else if (view.getId() == R.id.tv_center_exercise) {
            // The centre entry goes straight to the homework entry stored in mGameKey, with no
            // confirmation and without pausing first.
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                //埋点————>  课程详情页-进入课程作业-作业入口
                AnalysisBehaviorPointRecoder.course_homework_storyid_event("course",
                        String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseDetail.courseId),
                        String.valueOf(mCourseDetail.campId), "3");
            }
            PreJumpGameActivity.startActivity(getContext(), mGameKey);
        } else if (view.getId() == R.id.tv_bottom_exercise) {
            // Pauses first so the video does not run behind the confirm dialog. Confirming opens
            // the homework entry with mGameKey; cancelling clicks the start button again when the
            // player state is 5.
            onVideoPause();
            DialogFactory.showSkipVideoToAnswer(this, "确认跳过视频，直接去练习吗？",
                    v -> {
                        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                            //埋点————> 课程详情页-故事通用-完成
                            AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("done",
                                    "course", String.valueOf(mCourseDetail.productInfo.productId),
                                    String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                            //埋点————> 课程详情页-进入课程作业-弹窗-确认
                            AnalysisBehaviorPointRecoder.course_homework_storyid_event("course",
                                    String.valueOf(mCourseDetail.productInfo.productId), String.valueOf(mCourseDetail.courseId),
                                    String.valueOf(mCourseDetail.campId), "2");
                        }
                        PreJumpGameActivity.startActivity(getContext(), mGameKey);
                    }, v -> {
                        if (getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 5) {
                            getGSYVideoPlayer().getStartButton().performClick();
                        }
                        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                            //埋点————> 课程详情页-故事通用-继续学习
                            AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("keepLearn",
                                    "course", String.valueOf(mCourseDetail.productInfo.productId),
                                    String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                        }
                    });
        } else if (view.getId() == R.id.layout_download) {
            downloadVideo();
        } else if (view.getId() == R.id.iv_share_icon) {
            popShareDialog();
        } else if (view.getId() == R.id.tv_skip) {
            // Skipping an overlay is counted in mSkipClickCnt, stops its sound, clicks start when
            // the player state is 5 and cancels the good-job countdown so its onFinish no longer
            // fires.
            mSkipClickCnt++;
            mTvSkipBtn.setVisibility(View.GONE);
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
            if (getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 5)
                getGSYVideoPlayer().getStartButton().performClick();
            if (mRecordSkipTimer != null) {
                mRecordSkipTimer.cancel();
            }
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                AnalysisBehaviorPointRecoder.mcorse_detail_skip(mCourseDetail.productInfo.productId, mCampId, mCourseId, mStageId);
            }
        } else if (view.getId() == R.id.iv_clock_in) {
            checkClockinCondition(false);
        } else if (view.getId() == R.id.ivNavCastScreen) {
            checkIsShowDialog();
        }
    }

    private void checkIsShowDialog() {
        // The notice shows once per camp. The flag is written before the dialog opens, so even a
        // cancelled notice is not shown again and later taps cast at once. Confirming casts 500 ms
        // after the tap; cancelling does nothing.
        boolean isHadShow = (boolean) SPUtils.get("castScreen" + mCampId,false);
        if (!isHadShow) {
            SPUtils.put("castScreen" + mCampId,true);
            DialogFactory.showAlbumSelectCommonDialog("投屏后，上课过程中无法参与答题互动", "知道了", "取消",
                    this, v -> {

                        if (mHandler != null) {
                            mHandler.postDelayed(() -> {
                                toCastScreen();
                            }, 500);
                        }
                    }, v -> {
                    });

        } else {

            toCastScreen();
        }
    }

    /**
     * Opens the cast device list, then logs the projection event when the product is known.
     */
    private void toCastScreen() {
        if (mControlVideo != null) {
            mControlVideo.showCampTvDeviceListDialog();
        }

        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            AnalysisBehaviorPointRecoder.mcorse_detail_projection(mCourseDetail.productInfo.productId,
                            mCourseDetail.stageId, mCourseId, "course");
        }
    }

    /**
     * isCompleted is true only from the auto-complete callback, where the already-clocked toast is
     * left out. Punching must be allowed (allowPunch 1); punchStatus 2 is the state
     * refreshClockInIcon sets after a clock-in. Otherwise clock-in is requested once either the
     * server progress or playback has reached 90, so server 95 with playback 10 qualifies; below
     * that a toast asks to finish the video first.
     */
    private void checkClockinCondition(boolean isCompleted) {
        if (mCourseDetail == null || mCourseDetail.allowPunch != 1) {
            LogUtil.e("course info incorrect or not allow punch! ");
            return;
        }
        if (mCourseDetail.punchStatus == 2) {
            if (!isCompleted) {
                showBaseToastCenter("已经打过卡了，认真学习哟");
            }
        } else if (mCourseDetail.courseProcess >= 90 || mPlayVideoProgress >= 90) {
            //检查当前课程大于90 则可以打卡
            if (mCourseId > 0 && mStageId > 0) {
                AnalysisBehaviorPointRecoder.mcorse_detail_button_click(mCourseId,
                        "card=打卡");
                mPresenter.toClockIn(this, mCourseId, mStageId);
            } else {
                LogUtil.e("courseId or stageId is incorrect!");
            }
        } else if (mPlayVideoProgress < 90) {
            showBaseToastCenter("需要学习完视频才可以打卡哟");
        } else {
            Log.e(TAG, "checkClockinCondition: params is incorrect");
        }
    }

    private boolean isClockInSuccess;

    /**
     * Marks clock-in as done. isClockInSuccess makes the next progress upload send 100,
     * punchStatus is kept at 2 locally so further taps only toast, and a completed
     * CourseUpdateEvent with 100 is posted. Nothing changes when the icon view is missing.
     */
    @Override
    public void refreshClockInIcon() {
        if (mIvClockIn != null) {
            isClockInSuccess = true;
            mIvClockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);
            // punchStatus is updated locally once clock-in succeeds.
            if (mCourseDetail != null) {
                mCourseDetail.punchStatus = 2;
            }
            BusProvider.getInstance().post(new CourseUpdateEvent(100, true));
        }
    }

    /**
     * Sharing needs product info. The link carries the product id, and the title falls back to a
     * fixed name when the product name is empty; the same title is passed as share title and
     * heading.
     */
    private void popShareDialog() {
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            AnalysisBehaviorPointRecoder.mcorse_detail_share_trigger(mCourseDetail.productInfo.productId,
                            mCourseDetail.stageId, mCourseId, "course");
            String shareUrl = HttpRequestHelper.getFMXLYTargetH5Url("sharePage")
                    + "?shareRouter=canpayDetail&productId=" + mCourseDetail.productInfo.productId;
            String title = mCourseDetail.productInfo.productName;
            if (TextUtils.isEmpty(title)) {
                title = "童趣星球";
            }
            CommonShareComponentUtils.shareTrainingCampProductDialog(this, title, "fmxly",
                    shareUrl, title, "童趣星球这门课程太棒了，邀请你来一起学习。", mCourseDetail.iconUrl, 5);
        }
    }

    /**
     * Closes the loading dialog opened when the recording stopped and asks for a new recording.
     */
    @Override
    public void refreshGetScoreFail() {
        dismissLoadingDialog();
        showBaseToast("录音上传失败啦，请重新录制一个吧");
    }

    /**
     * The server detail replaces ids that came from the intent, so later uploads, clock-in and
     * download keys use server values. A null detail changes nothing.
     */
    @Override
    public void refreshCourseDetail(CourseDetail courseDetail) {
        if (courseDetail == null) return;
        mCourseDetail = courseDetail;
        mCourseId = courseDetail.courseId;
        mStageId = courseDetail.stageId;
        mCampId = courseDetail.campId;
        mCampType = courseDetail.campType;
        mVideoCoverUrl = courseDetail.videoCoverUrl;
        mServerVideoDuration = courseDetail.duration * 1000;
        // An empty homework entrance keeps the one taken from the intent.
        if (!TextUtils.isEmpty(courseDetail.homeworkEntrance)) {
            mGameKey = courseDetail.homeworkEntrance;
        }
        if (courseDetail.questionList != null) {
            mAnswerCnt = courseDetail.questionList.size();
        }
        // The clock-in icon and its label show only when punching is allowed: punchStatus 0 draws
        // it disabled, 1 enabled, and any other value completed.
        if (courseDetail.allowPunch == 1) {
            ((View) mIvClockIn.getParent()).setVisibility(View.VISIBLE);  // the icon with its word
            if (courseDetail.punchStatus == 0) {
                mIvClockIn.setImageResource(R.drawable.trainingcamp_disable_clockin);
            } else if (courseDetail.punchStatus == 1) {
                mIvClockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
            } else {
                mIvClockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);
            }
        } else {
            ((View) mIvClockIn.getParent()).setVisibility(View.GONE);
        }
        // voiceType is set to 99 before the download bean is built, the same value downloadVideo
        // and insertCourseData use; the current download state then picks the download icon.
        mCourseDetail.voiceType = 99;
        StoryBean storyBean = mCourseDetail.changeToDownloadBean();
        subUpdateDownLoadState(storyBean);
    }

    // 记录每个答题时间点是否已弹出
    private Map<Long, Boolean> mRecordPoint = new HashMap<>();

    /**
     * 显示图片答题的项目。
     */

    private void inflateOrientationLayout(QuestionBean question) {
        if (question == null || question.getAnswerList() == null || question.getAnswerList().size() == 0) {
            dismissAnswerLayout();
            return;
        }
        prepareAnswerLayout();
        mTvSkipBtn.setVisibility(View.GONE);
        final View layoutImgQuestion = View.inflate(getContext(), R.layout.layout_camp_question_img, null);
        final SimpleDraweeView ivQuestion = layoutImgQuestion.findViewById(R.id.iv_question_img);
        final SimpleDraweeView ivPlayQuestion = layoutImgQuestion.findViewById(R.id.iv_play_question);
        playQuestionVoice(ivPlayQuestion, question.getVoiceUrl());
        ivPlayQuestion.setOnClickListener(view -> {
            AnalysisBehaviorPointRecoder.mcorse_detail_popup_click(String.valueOf(mCourseId),
                    question.getQuestionId(), "play", "mathematics");
            playQuestionVoice(ivPlayQuestion, question.getVoiceUrl());
        });
        String imgUrl = question.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ivQuestion.setImageURI(Uri.parse(imgUrl));
        } else if (!TextUtils.isEmpty(question.getQuestionImgUrl())) {
            ivQuestion.setImageURI(question.getQuestionImgUrl());
        }
        List<AnswerBean> answerList = new ArrayList<>();
        for (int i = 0; i < question.getAnswerList().size(); i++) {
            answerList.add(question.getAnswerList().get(i));
        }
        AnalysisBehaviorPointRecoder.fmxly_detail_popup_show(String.valueOf(mCourseId), question.getQuestionId(),
                "mathematics");
        GridView gvAnswer = layoutImgQuestion.findViewById(R.id.gv_answer);
        setGridViewData(answerList, question.getQuestionId(), gvAnswer, ScreenUtil.dp2px(112), ScreenUtil.dp2px(64), 0);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParam.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(layoutImgQuestion, layoutParam);
    }

    /**
     * Locks the grid after one tap until the three-second result delay ends, so a second tap
     * cannot change the result already shown.
     */
    private boolean isClickItem;

    /**
     * An empty URL plays nothing. Otherwise, after 500 ms, the voice starts, the icon becomes a
     * listening animation, and it goes back to the play drawable when the voice completes.
     */
    private void playQuestionVoice(SimpleDraweeView ivPlayQuestion, String voiceUrl) {
        if (!TextUtils.isEmpty(voiceUrl)) {
            ivPlayQuestion.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSound(voiceUrl, true, new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            ivPlayQuestion.setImageURI(Uri.parse("android.resource://com.ks.kaishustory" +
                                    "/" + R.drawable.trainingcamp_play_icon));
                        }
                    });
                    FrescoUtils.bindGifFromAsset(ivPlayQuestion, "trainingcamp_listen_question_voice");
                }
            }, 500);
        }
    }

    /**
     * One column per answer, so all options sit in one row. A tap marks the tapped item right or
     * wrong; on a wrong tap each right answer among the grid's current children is marked too, and
     * children not laid out are skipped. Three seconds later the lock is released and the overlay
     * closes, resuming the video.
     */
    private void setGridViewData(List<AnswerBean> answerList, String questionId, GridView gvAnswer, int width, int height, int padding) {
        gvAnswer.setNumColumns(answerList.size());
        QuestionAdapter qAdapter = new QuestionAdapter(answerList, width, height, padding);
        gvAnswer.setAdapter(qAdapter);
        qAdapter.setOnItemClickListener(new QuestionAdapter.ViewClickListener() {
            @Override
            public void onImageClick(ImageView view, int position) {
                AnswerBean answer = (AnswerBean) qAdapter.getItem(position);
                if (answer == null || view == null || isClickItem) return;
                AnalysisBehaviorPointRecoder.mcorse_detail_popup_click(String.valueOf(mCourseId),
                        questionId, "option", "mathematics");
                isClickItem = true;
                LogUtil.d(TAG, "点击了GridView item 图片 " + answer.getIsRight());
                view.setVisibility(View.VISIBLE);
                if (answer.getIsRight() == 1) {
                    view.setImageResource(R.drawable.trainingcamp_answer_right);
                } else {
                    view.setImageResource(R.drawable.trainingcamp_answer_wrong);
                    for (int i = 0; i < answerList.size(); i++) {
                        View itemView = gvAnswer.getChildAt(i);
                        AnswerBean answerBean = answerList.get(i);
                        if (itemView == null) {
                            continue;
                        }
                        ImageView ivResult = (ImageView) itemView.findViewById(R.id.iv_answer_result);
                        if (ivResult != null && answerBean.getIsRight() == 1) {
                            ivResult.setVisibility(View.VISIBLE);
                            ivResult.setImageResource(R.drawable.trainingcamp_answer_right);
                        }
                    }
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickItem = false;
                        dismissAnswerLayout();
                    }
                }, 3000);
            }
        });
    }

    /**
     * 显示网络错误的适配
     */
    private void inflateAnswerNetworkError() {
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            AnalysisBehaviorPointRecoder.mcorse_detail_interaction_fail(mCourseDetail.productInfo.productId, mCampId);
        }
        prepareAnswerLayout();
        mTvSkipBtn.setVisibility(View.GONE);
        View goodJobView = LayoutInflater.from(this).inflate(R.layout.practice_good_job_view, null);
        View layoutJob = goodJobView.findViewById(R.id.layout_job);
        layoutJob.setVisibility(View.GONE);
        View layoutTipNet = goodJobView.findViewById(R.id.layout_net_tip);
        layoutTipNet.setVisibility(View.VISIBLE);
        TextView tvExercise = goodJobView.findViewById(R.id.tv_exercise);
        tvExercise.setOnClickListener(view -> {
            dismissAnswerLayout();
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(goodJobView, layoutParams);
        mTvSkipBtn.setVisibility(View.GONE);
    }

    /**
     * Countdown of the good-job layer; kept in a field so that the skip button can cancel it.
     */
    private CountDownTimer mRecordSkipTimer;

    /**
     * 显示录音的练习View
     */
    private void inflateRecordVoiceLayout(QuestionBean question) {
        prepareAnswerLayout();
        isRecordVoiceFinish = false;
        isPlayResultScore = false;
        mRecordVoiceLayout = LayoutInflater.from(this).inflate(R.layout.inflate_record_voice_layout, null);
        final View layoutPreRecord = mRecordVoiceLayout.findViewById(R.id.cl_pre_record);
        layoutPreRecord.setVisibility(View.VISIBLE);
        final ImageView ivVoice = mRecordVoiceLayout.findViewById(R.id.iv_record_voice);
        final SimpleDraweeView ivGIFVoice = mRecordVoiceLayout.findViewById(R.id.record_voice_gif);
        final TextView tvRecordText = mRecordVoiceLayout.findViewById(R.id.tv_record_text);

        final View layoutSound = mRecordVoiceLayout.findViewById(R.id.layout_sound);
        final View voiceResultLayout = mRecordVoiceLayout.findViewById(R.id.cl_voice_result);
        voiceResultLayout.setVisibility(View.GONE);

        final SimpleDraweeView ivSound = mRecordVoiceLayout.findViewById(R.id.iv_sound);
        final TextView tvSound = mRecordVoiceLayout.findViewById(R.id.tv_sound_msg);
        tvRecordText.setText("点击录制");
        // the record button and its animation show and hide with their words (their parents)
        ((View) ivGIFVoice.getParent()).setVisibility(View.GONE);
        tvSound.setText(question.getSampleText());
        layoutSound.setOnClickListener(view -> {
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            } else {
                if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                    AnalysisBehaviorPointRecoder.mcorse_detail_choice_question_play(mCourseDetail.productInfo.productId,
                            mCampId, mCourseId);
                }
                String voiceUlr = question.getVoiceUrl();
                if (TextUtils.isEmpty(voiceUlr)) {
                    voiceUlr = question.getSampleVoiceUrl();
                }
                playSound(voiceUlr, true, new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        ivSound.setImageResource(R.drawable.trainingcamp_play_icon);
                    }
                });
                layoutSound.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrescoUtils.bindGifFromAsset(ivSound, "trainingcamp_listen_question_voice");
                    }
                }, 800);
            }
        });
        ivVoice.setOnClickListener(view -> {
            //中止点击播放声音
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                AnalysisBehaviorPointRecoder.mcorse_detail_mic_recording(mCourseDetail.productInfo.productId,
                        mCampId, mCourseId);
            }
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
            if (!PermissionsUtils.checkPermission(CampPracticeVideoActivity.this,
                    Manifest.permission.RECORD_AUDIO)) {
                isRequestPermission = true;
                requestPermission(new PermissionsResultAction() {

                    @Override
                    public void onGranted() {
                        audioPermissionCheck(ivVoice, ivGIFVoice, tvRecordText, question.getSampleText());
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                }, null, null, Manifest.permission.RECORD_AUDIO);
            } else {
                audioPermissionCheck(ivVoice, ivGIFVoice, tvRecordText, question.getSampleText());
            }
        });

        // Stopping by hand shows the waiting result panel first and then stops with true; the
        // score or an error arrives through the listener set in recordAudioUploadOssServer.
        ivGIFVoice.setOnClickListener(view -> {
            LogUtil.d("RecordVoice", "点击停止录音");
            showLoadingDialog();
            showFinishRecordLayout();
            sRecordVoiceHelper.stopRecord(true);
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(mRecordVoiceLayout, layoutParams);
    }

    /**
     * When the mic is busy nothing changes and the record button stays. Otherwise the record
     * button goes invisible, keeping its space, the stop animation appears, and recording starts
     * with duration argument 15 and the sample text.
     */
    final void audioPermissionCheck(ImageView ivVoice, SimpleDraweeView ivGIFVoice, TextView tvRecordText, String simpleTxt) {
        if (!AudioFocusUtil.validateMicAvailability()) {
            LogUtil.d("录音设备被占用");
            return;
        }
        mTvSkipBtn.setVisibility(View.GONE);
        ((View) ivVoice.getParent()).setVisibility(View.INVISIBLE);
        ((View) ivGIFVoice.getParent()).setVisibility(View.VISIBLE);
        tvRecordText.setText("点击停止");
        FrescoUtils.bindGifFromAssetAddTag(R.id.ks_record_voice_gif, ivGIFVoice, "camp_practice_record_voice_gif");
        recordAudioUploadOssServer(15, simpleTxt);
    }

    /**
     * The analysis helper is created on first use and reused after. isRecordVoiceFinish turns true
     * before recording starts, which tells onVideoPause to cancel it. A score stores the local
     * recording path and shows the rating; an automatic finish opens the waiting panel as a manual
     * stop does; an error goes back to the record button and toasts only for codes 5000, 4001 and
     * 5001.
     */
    public void recordAudioUploadOssServer(int duration, String simpleText) {
        if (sRecordVoiceHelper == null) {
            sRecordVoiceHelper = new CampVoiceAnalysisHelper(this);
        }
        isRecordVoiceFinish = true;
        sRecordVoiceHelper.startRecorder(duration, simpleText,
                new RecordVoiceListener() {
                    @Override
                    public void onScoreOut(double quality, String recordPath) {
                        mRecordVoiceUrl = recordPath;
                        updateRecordVoiceResultView(quality);
                    }

                    @Override
                    public void onAutoComplete() {
                        showLoadingDialog();
                        showFinishRecordLayout();
                    }

                    @Override
                    public void onError(int code, String message) {
                        dismissLoadingDialog();
                        showRecordVoiceLayout();
                        if (code == 5000) {
                            showBaseToast("说话时间太短，请重新录制");
                        } else if (code == 4001) {
                            showBaseToast("音频录制出现错误，请重新尝试");
                        } else if (code == 5001) {
                            showBaseToast("音频上传失败，请重新尝试");
                        }
                    }

                });
    }

    /**
     * Back to the pre-record state; isRecordVoiceFinish is cleared so a pause no longer cancels
     * anything. Before any record overlay exists this does nothing.
     */
    private void showRecordVoiceLayout() {
        if (mRecordVoiceLayout != null) {
            isRecordVoiceFinish = false;
            View layoutPreRecord = mRecordVoiceLayout.findViewById(R.id.cl_pre_record);
            layoutPreRecord.setVisibility(View.VISIBLE);
            View ivVoice = mRecordVoiceLayout.findViewById(R.id.iv_record_voice);
            ((View) ivVoice.getParent()).setVisibility(View.VISIBLE);
            View ivGIFVoice = mRecordVoiceLayout.findViewById(R.id.record_voice_gif);
            ((View) ivGIFVoice.getParent()).setVisibility(View.GONE);
            View voiceResultLayout = mRecordVoiceLayout.findViewById(R.id.cl_voice_result);
            voiceResultLayout.setVisibility(View.GONE);
            TextView tvRecordText = mRecordVoiceLayout.findViewById(R.id.tv_record_text);
            tvRecordText.setText("开始录制");
        }
    }

    /**
     * Shows the result panel in its waiting state, with the loading drawable and empty text until
     * updateRecordVoiceResultView fills them. My-voice toggles playback of the local recording,
     * whose path is only known once a score has arrived; read-again resets to recording and
     * continue closes the overlay.
     */
    private void showFinishRecordLayout() {
        if (mRecordVoiceLayout != null) {
            View layoutPreRecord = mRecordVoiceLayout.findViewById(R.id.cl_pre_record);
            layoutPreRecord.setVisibility(View.GONE);
            View voiceResultLayout = mRecordVoiceLayout.findViewById(R.id.cl_voice_result);
            final SimpleDraweeView ivPlayMyVoice = mRecordVoiceLayout.findViewById(R.id.iv_play_my_voice);
            final TextView tvRecordResultText = mRecordVoiceLayout.findViewById(R.id.tv_record_result_text);
            final SimpleDraweeView ivRecordGif = mRecordVoiceLayout.findViewById(R.id.record_result_gif);
            voiceResultLayout.setVisibility(View.VISIBLE);
            tvRecordResultText.setText("");
            ivRecordGif.setImageResource(R.drawable.loading);
            mRecordVoiceLayout.findViewById(R.id.ll_my_voice).setOnClickListener(view -> {
                if (isPlayMyVoice) {
                    if (ShortVoicePlayManager.isPlaying) {
                        ShortVoicePlayManager.stopPlayVoice();
                    }
                    isPlayMyVoice = false;
                    ivPlayMyVoice.setImageURI(Uri.parse("android.resource://com.ks.kaishustory" + "/" + R.drawable.button_voice_works_2x));
                } else if (!TextUtils.isEmpty(mRecordVoiceUrl)) {
                    isPlayMyVoice = true;
                    FrescoUtils.bindGifFromAsset(ivPlayMyVoice, "trainingcamp_listen_my_voice");
                    // The recording is a plain local path, so it gets a file scheme before being
                    // played as a URL.
                    playSound("file://" + mRecordVoiceUrl, true,
                            new IMediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(IMediaPlayer iMediaPlayer) {
                                    isPlayMyVoice = false;
                                    ivPlayMyVoice.setImageURI(Uri.parse("android.resource://com.ks.kaishustory" + "/"
                                            + R.drawable.button_voice_works_2x));
                                }
                            });
                } else {
                    LogUtil.d("录制的音频没有上传成功");
                }
            });
            mRecordVoiceLayout.findViewById(R.id.ll_read_again).setOnClickListener(v -> {
                isPlayResultScore = false;
                showRecordVoiceLayout();
            });
            mRecordVoiceLayout.findViewById(R.id.ll_continue).setOnClickListener(v -> dismissAnswerLayout());
        }
    }

    private boolean isPlayMyVoice;

    /**
     * Closes the loading dialog and sets isPlayResultScore, so a pause while the rating plays does
     * not reset the layout. With templates [0,60), [60,90) and [90,100), a quality of 75 picks the
     * second one, while 100 matches none because the upper bound is exclusive and falls through to
     * the built-in rating.
     */
    private void updateRecordVoiceResultView(double quality) {
        dismissLoadingDialog();
        if (mRecordVoiceLayout == null) return;
        isPlayResultScore = true;
        final SimpleDraweeView ivRecordGif = mRecordVoiceLayout.findViewById(R.id.record_result_gif);
        final TextView tvRecordResultText = mRecordVoiceLayout.findViewById(R.id.tv_record_result_text);
        boolean isSucceed = false;
        if (mStageCourseInfo != null && mStageCourseInfo.getTemplateList() != null) {
            for (ScoreTemplate scoreTemplate : mStageCourseInfo.getTemplateList()) {
                // The lower bound is inclusive and the upper exclusive, so a score on a bound
                // that two templates share matches the one that starts there. If several
                // templates match, each one plays its sound and the last one's text and
                // animation remain.
                if (scoreTemplate.getRangeFrom() <= quality && (scoreTemplate.getRangeTo() > quality)) {
                    FrescoUtils.bindGifFromResourceNew(ivRecordGif, scoreTemplate.getCartoonUrl());
                    playSound(scoreTemplate.getVoiceUrl(), true, null);
                    tvRecordResultText.setText(scoreTemplate.getFeedBackName());
                    isSucceed = true;
                }
            }
        }
        // Without stage templates, or when no range matched, a bundled animation, text and sound
        // are used.
        if (mStageCourseInfo == null || mStageCourseInfo.getTemplateList() == null
                || mStageCourseInfo.getTemplateList().size() == 0 || !isSucceed) {
            FrescoUtils.bindGifFromAsset(ivRecordGif, "harry_good");
            tvRecordResultText.setText("good");
            playSound("harry_good.mp3", false, null);
        }
    }

    /**
     * Replaces the overlay's content with the praise layer without calling prepareAnswerLayout, so
     * the overlay flags stay as they were set when it opened. jobType 1 shows the short praise
     * with its asset and sound; any other value shows the longer one. The sound starts 500 ms
     * later.
     */
    final void inflateGoodJobLayout(final int jobType) {
        mLayoutAnswer.removeAllViews();
        final View goodJobView = LayoutInflater.from(this).inflate(R.layout.practice_good_job_view, null);
        View layoutJob = goodJobView.findViewById(R.id.layout_job);
        layoutJob.setVisibility(View.VISIBLE);
        View layoutNetNumb = goodJobView.findViewById(R.id.layout_net_tip);
        layoutNetNumb.setVisibility(View.GONE);
        final SimpleDraweeView ivGoodJob = goodJobView.findViewById(R.id.gif_good_job);
        final TextView tvGoodJob = goodJobView.findViewById(R.id.tv_good_job);
        final TextView tvTimeRecord = goodJobView.findViewById(R.id.tv_time_record);
        final TextView tvExercise = goodJobView.findViewById(R.id.tv_exercise);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(goodJobView, layoutParams);
        mTvSkipBtn.setVisibility(View.GONE);
        tvGoodJob.setText("great job!");
        String assetName;
        if (jobType == 1) {
            assetName = "camp_practice_good";
            tvGoodJob.setText("good!");
        } else {
            assetName = "camp_practice_great_job";
        }
        FrescoUtils.bindGifFromAssetAddTag(R.id.ks_record_voice_gif, ivGoodJob, assetName);
        mTvSkipBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                String audioName = jobType == 1 ? "camp_practice_good.mp3" : "camp_practice_great_job.mp3";
                playSound(audioName, false, null);
            }
        }, 500);
        // The label starts at 3. CountDownTimer ticks once right at start, taking cnt from 4 to 3,
        // then shows 2 and 1; the cnt > 0 check keeps 0 off the label, and onFinish closes the
        // overlay after about three seconds.
        tvTimeRecord.setText(String.format("%d秒后继续", 3));
        mRecordSkipTimer = new CountDownTimer(3000, 1000) {
            int cnt = 4;

            @Override
            public void onTick(long l) {
                cnt--;
                if (cnt > 0) {
                    tvTimeRecord.setText(String.format("%d秒后继续", cnt));
                }
            }

            @Override
            public void onFinish() {
                dismissAnswerLayout();
            }
        };
        mRecordSkipTimer.start();
        tvExercise.setOnClickListener(v -> {
            dismissAnswerLayout();
        });

    }

    /**
     * 显示图片作答的练习View
     *
     * @param question
     */
    private void inflateImageAnswer(final QuestionBean question) {
        prepareAnswerLayout();
        final View answerView = LayoutInflater.from(this).inflate(R.layout.inflate_practice_image_answer, null);
        ViewGroup.LayoutParams linearLayoutParams = answerView.getLayoutParams();
        if (linearLayoutParams != null && linearLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutParams;
            layoutParams.gravity = Gravity.CENTER;
        }
        final View layoutSound = answerView.findViewById(R.id.layout_sound);
        final TextView tvSound = answerView.findViewById(R.id.tv_sound_msg);
        layoutSound.setOnClickListener(view -> {
            if (!ShortVoicePlayManager.isPlaying
                    || !question.getVoiceUrl().equals(ShortVoicePlayManager.mPlayingVoicePath)) {
                if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                    AnalysisBehaviorPointRecoder.mcorse_detail_choice_question_play(mCourseDetail.productInfo.productId,
                            mCampId, mCourseId);
                }
                playSound(question.getVoiceUrl(), true, null);
            }
        });
        String msg = question.getQuestion();
        if (msg != null && msg.length() > 45) {
            msg = msg.substring(0, 45) + "...";
        }
        tvSound.setText(msg);
        LinearLayout layoutImageAnswers = answerView.findViewById(R.id.layout_image_answer);
        List<AnswerBean> answers = question.getAnswerList();
        if (answers != null && answers.size() > 0) {
            layoutImageAnswers.removeAllViews();
            final int total = answers.size();
            // errorCnt counts wrong taps for the question now shown and restarts at 0 for each new
            // one.
            errorCnt = 0;
            for (int i = 0; i < total; i++) {
                final AnswerBean answerBean = answers.get(i);
                if (answerBean == null) {
                    continue;
                }
                final View answerView_ = LayoutInflater.from(this).inflate(R.layout.practice_image_answer_content, null);
                final SimpleDraweeView iDraweeView = answerView_.findViewById(R.id.iv_image_answer);
                final ImageView ivCorrect = answerView_.findViewById(R.id.iv_answer_correct);
                final View viewBg = answerView_.findViewById(R.id.view_bg);
                if (total > 3) {
                    ViewGroup.LayoutParams viewGroupLayoutParams = iDraweeView.getLayoutParams();
                    if (viewGroupLayoutParams != null) {
                        if (viewGroupLayoutParams instanceof ConstraintLayout.LayoutParams) {
                            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) viewGroupLayoutParams;
                            constraintLayoutParams.width = ScreenUtil.dp2px(100);
                            constraintLayoutParams.height = ScreenUtil.dp2px(100);
                        }
                    }
                    ViewGroup.LayoutParams viewGroupLayoutParams1 = viewBg.getLayoutParams();
                    if (viewGroupLayoutParams1 != null) {
                        if (viewGroupLayoutParams1 instanceof ConstraintLayout.LayoutParams) {
                            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) viewGroupLayoutParams1;
                            constraintLayoutParams.width = ScreenUtil.dp2px(100);
                            constraintLayoutParams.height = ScreenUtil.dp2px(100);
                        }
                    }
                }
                if (!TextUtils.isEmpty(answerBean.getOptionImg()))
                    ImagesUtils.bindFresco(iDraweeView, answerBean.getOptionImg());
                answerView_.setOnClickListener(v -> {
                    boolean isRight = false;
                    if (answerBean != null && answerBean.getIsRight() == 1) {
                        isRight = true;
                        mTvSkipBtn.setVisibility(View.GONE);
                        ivCorrect.setImageResource(R.drawable.practice_icon_correct);
                        playSound("practice_yes_thats_right.mp3", false, null);
                        ivCorrect.postDelayed(new GoodJobRunnable(CampPracticeVideoActivity.this), 2400);
                    } else {
                        // A wrong option is disabled and dimmed while the others stay tappable.
                        // Only a right answer goes on, to the good-job layer after 2400 ms.
                        errorCnt++;
                        playSound("practice_oh_no_try_again.mp3", false, null);
                        answerView_.setClickable(false);
                        viewBg.setVisibility(View.VISIBLE);
                        ivCorrect.setImageResource(R.drawable.practice_icon_error);
                    }
                    if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                        //埋点————>  课程详情页-播放选择题-选项点击
                        AnalysisBehaviorPointRecoder.mcorse_detail_choice_question_option(mCourseDetail.productInfo.productId,
                                mCampId, mCourseId, isRight);
                    }
                });
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    layoutParams2.leftMargin = ScreenUtil.dp2px(40);
                }
                layoutImageAnswers.addView(answerView_, layoutParams2);
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(answerView, layoutParams);
    }

    /**
     * 播放提示的音频
     *
     * @param assetName
     */
    private void playSound(String assetName, boolean isFile, IMediaPlayer.OnCompletionListener listener) {
        getGSYVideoPlayer().setReleaseWhenLossAudio(false);
        try {
            if (isFile) {
                ShortVoicePlayManager.playVoice(assetName, listener);
            } else {
                ShortVoicePlayManager.playVoice(getAssets().openFd(assetName), listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common entry of every overlay: clears old content, hides the top and bottom bars, darkens
     * the background and shows the skip button, which callers hide where skipping is not allowed.
     * isRequestPermission and isDisplayAnswerLayout make onResume hide the play cover while an
     * overlay is up.
     */
    private void prepareAnswerLayout() {
        isRequestPermission = true;//回到后台，权限回调后setVisibility(View.GONE);
        isDisplayAnswerLayout = true;
        mTvSkipBtn.setVisibility(View.VISIBLE);
        mLayoutTop.setVisibility(View.INVISIBLE);
        mLayoutAnswer.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.INVISIBLE);
        mLayoutAnswer.removeAllViews();
        mLayoutAnswer.setBackgroundColor(getResources().getColor(R.color.color_80_percent_black));
        mFullContainer.setVisibility(View.VISIBLE);
        mIvPlayVideo.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes any overlay, resets its flags and stops its sound. The video resumes only when the
     * activity is not paused and the player state is 5, so dismissals fired later by timers do not
     * start playback in the background.
     */
    private void dismissAnswerLayout() {
        isRequestPermission = false;
        isDisplayAnswerLayout = false;
        isPlayResultScore = false;
        mLayoutTop.setVisibility(View.VISIBLE);
        mFullContainer.setVisibility(View.GONE);
        mLayoutAnswer.removeAllViews();
        mLayoutAnswer.setBackgroundResource(0);
        mLayoutAnswer.setVisibility(View.GONE);
        mTvSkipBtn.setVisibility(View.GONE);
        mOrientationLayout.setVisibility(View.GONE);
        mLayoutAnswer.setBackgroundColor(Color.TRANSPARENT);
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (!isViewPause && getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 5)
            getGSYVideoPlayer().getStartButton().performClick();
    }

    /**
     * @note 暂停播放时显示gif图片
     */
    private void inflatePauseShowGifImage(QuestionBean question) {
        prepareAnswerLayout();
        mTvSkipBtn.setVisibility(View.GONE);
        final View answerView = LayoutInflater.from(this).inflate(R.layout.inflate_pause_show_gif_layout, null);
        SimpleDraweeView simpleDraweeView = answerView.findViewById(R.id.img_pause_show_gif);
        FrescoUtils.bindGifFromAssetAddTag(R.id.ks_video_pause_show_gif, simpleDraweeView, "gif_video_pause_show");
        Button btnCompleted = answerView.findViewById(R.id.btn_pause_show_gif_completed);
        btnCompleted.setOnClickListener(v -> {
            dismissAnswerLayout();
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mLayoutAnswer.addView(answerView, layoutParams);
    }

    /**
     * 显示ABC 作答的练习View
     *
     * @param optionNums
     */
    private void inflateAnswerView(int optionNums) {
        prepareAnswerLayout();
        if (mCampType == 2) {
            mTvSkipBtn.setVisibility(View.GONE);
        }
        mLayoutAnswer.setBackgroundResource(0);
        for (int i = 0; i < optionNums; i++) {
            final int index = i;
            TextView answer = new TextView(this);
            answer.setTextColor(getResources().getColor(R.color.white));
            answer.setBackgroundResource(R.drawable.practice_answer_bg);
            answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            answer.setText(answers[i]);
            answer.setGravity(Gravity.CENTER);
            answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                        //埋点————> 课程详情页-播放选择题-选项点击
                        AnalysisBehaviorPointRecoder.course_selection_event("course",
                                String.valueOf(mCourseDetail.productInfo.productId),
                                String.valueOf(mCourseId), String.valueOf(mCampId), answers[index]);
                    }
                    isRequestPermission = false;
                    isDisplayAnswerLayout = false;
                    mLayoutTop.setVisibility(View.VISIBLE);
                    mLayoutAnswer.setVisibility(View.INVISIBLE);
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    mFullContainer.setVisibility(View.GONE);
                    mTvSkipBtn.setVisibility(View.GONE);
                    if (getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 5)
                        getGSYVideoPlayer().getStartButton().performClick();
                }
            });
            mLayoutAnswer.requestFocus();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            if (i > 0) {
                layoutParams.leftMargin = ScreenUtil.dp2px(40);
            }
            mLayoutAnswer.addView(answer, layoutParams);
        }
    }

    /**
     * When not logged in, phone login opens. Otherwise the course detail becomes a download bean
     * with voice type 99 and goes to addDownloadTask, with this listener for progress.
     */
    private void downloadVideo() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(2);
            return;
        }
        if (mCourseDetail == null) return;
        AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("download",
                "course", mCourseDetail.productInfo != null ? String.valueOf(mCourseDetail.productInfo.productId) : ""
                , String.valueOf(mCourseId), String.valueOf(mCampId));
        StoryBean storyBean = mCourseDetail.changeToDownloadBean();
        storyBean.setVoicetype(99);
        addDownloadTask(storyBean, myFileDownloadListener);
    }

    /**
     * 添加下载任务
     *
     * @param model
     * @param listener
     */
    protected void addDownloadTask(final StoryBean model, AliyunDownListener listener) {
        if (TextUtils.isEmpty(model.getIdTypeKey())) {
            ToastUtil.tipDownlaodUrlEmpty();
            return;
        }
        if (AliyunKsDownManager.getInstance().isFinishRRR(model.getIdTypeKey(), model.getPath())) {
            //如果已经下载
            onVideoPause();
            gotomydown();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (CommonBaseUtils.is3GConnected()) {
            CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                if (KaishuDownUtils.goDownloading(model, listener)) {
                    downloadCampAblum();
                    updateWait(model);
                }
            });
        } else {
            if (KaishuDownUtils.goDownloading(model, listener)) {
                //下载整个专辑
                downloadCampAblum();
                updateWait(model);
            }
        }
    }

    /**
     * Downloads page when logged in, phone login otherwise.
     */
    private void gotomydown() {
        if (LoginController.isLogined()) {
            KsRouterHelper.myDowload(1, 1);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * @note 训练营下载当前专辑的其他录音
     */
    private void downloadCampAblum() {
        if (mPresenter != null) {
            mPresenter.getCourseDownloadList(this, String.valueOf(mCourseId));
        }
    }

    /**
     * @note 插入到数据库
     */
    private void insertCourseData() {
        if (mCourseDetail == null) return;
        String json = JSON.toJSONString(mCourseDetail.questionList);
        mCourseDetail.gameKey = mGameKey;
        mCourseDetail.voiceType = 99;
        KSStoryDatabaseHelper.getInstance().insertCourseDetailAnswer(mCourseDetail, json);
    }

    /**
     * Shows the progress ring with the manager's progress for this item in place of the icon.
     */
    protected void updateDownloading(final StoryBean model) {
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(model.getIdTypeKey(), model.getPath());
        mIvDownLoadVoice.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setProgress(progress);
    }

    /**
     * Gives the same display as downloading: the ring with current progress and the icon hidden.
     */
    protected void updateWait(final StoryBean model) {
        mProgressView.setVisibility(View.VISIBLE);
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(model.getIdTypeKey(), model.getPath());
        mProgressView.setProgress(progress);
        mIvDownLoadVoice.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps the manager's state for this course to the icon: waiting, finished, downloading, or
     * else an error with a toast. The listener is registered only when the manager knows the item,
     * and nothing is drawn until the manager is ready; an unknown item shows the start-download
     * icon.
     */
    protected void subUpdateDownLoadState(StoryBean story) {
        if (story == null) return;
        String idTypeKey = story.getIdTypeKey();
        StoryBean item = AliyunKsDownManager.getInstance().getItem(idTypeKey);
        if (item != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isReady()) {
                if (AliyunKsDownManager.getInstance().isWaitingRRR(idTypeKey)) {
                    updateWait(item);
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(idTypeKey, item.getPath())) {
                    updateDownloaded();
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(idTypeKey)) {
                    updateDownloading(item);
                } else {
                    updateExceptionDownloaded(item);
                }
            }
        } else {
            updateNotDownloaded();
        }
    }

    /**
     * 已下载
     */
    protected void updateDownloaded() {
        mIvDownLoadVoice.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_over_white);
        mProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * 下载异常
     */
    protected void updateExceptionDownloaded(final StoryBean model) {
        final int progress = AliyunKsDownManager.getInstance().getProgressRRR(model.getIdTypeKey(), model.getPath());
        FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_eception_white);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setProgress(progress);
        showBaseToast("下载异常 点击重试尝试");
    }

    /**
     * 没下载
     */
    protected void updateNotDownloaded() {
        mIvDownLoadVoice.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.download_begin_white);
        mProgressView.setProgress(0);
        mProgressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    /**
     * Receives events for every task, so each callback compares the task id with this course's key
     * and ignores the rest, as it does while the course detail is missing. Registered in
     * subUpdateDownLoadState and removed in onDestroy.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            if (TextUtils.isEmpty(task.getId()) || mCourseDetail == null) return;
            String idkey = mCourseId + "@99";
            if (task.getId().equals(idkey)) {
                int progressCurrent = 0;
                mIvDownLoadVoice.setVisibility(View.INVISIBLE);
                mProgressView.setVisibility(View.VISIBLE);
                // A zero total leaves 0; otherwise float division gives the percentage, so
                // 3,000,000 of 12,000,000 bytes shows 25.
                if (totalBytes != 0) {
                    progressCurrent = (int) (((float) soFarBytes / totalBytes) * 100);
                }
                mProgressView.setProgress(progressCurrent);
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            if (TextUtils.isEmpty(task.getId()) || mCourseDetail == null) return;
            String idkey = mCourseId + "@99";
            if (task.getId().equals(idkey)) {
                mIvDownLoadVoice.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_over_white);
                mProgressView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 获取当前页面在 友盟的的页面
     *
     * @return
     */
    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "mcorse_detail";
    }

    @Override
    protected int marginBottom(String tag) {
        return -1;
    }

    /**
     * titlebar的标题
     */
    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    /**
     * 初始化显示视频
     *
     * @param url
     * @param videoCoverUrl
     */
    @Override
    public void initVideoBuilderMode(final String url, String videoCoverUrl) {
        initVideo();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getGSYVideoOptionBuilder(convertVideoWithEncrypt(url), videoCoverUrl).setVideoAllCallBack(new MyGsySampleCallBack()).build(getGSYVideoPlayer());
        if (getGSYVideoPlayer().getStartButton() != null) {
            getGSYVideoPlayer().getStartButton().performClick();
        }
    }

    /**
     * 插入课程数据
     */
    @Override
    public void onInsertCourseData() {
        insertCourseData();
    }

    /**
     * Player callbacks keep the overlay, end screen, completion flag and progress uploads in step
     * with playback.
     */
    private class MyGsySampleCallBack extends GSYSampleCallBack {
        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            mTvBottomExcertise.setClickable(true);
            // If the activity went into pause before preparing finished and the player state is 2,
            // the start button is clicked once more.
            if (isViewPause && getGSYVideoPlayer() != null && getGSYVideoPlayer().getCurrentState() == 2) {
                getGSYVideoPlayer().getStartButton().performClick();
            }
            LogUtil.d(TAG, "onPrepared: ");
            mVideoDuration = getGSYVideoPlayer().getDuration();
            mIsVideoPlayComplete = false;
            mIvPlayVideo.setVisibility(View.GONE);
            mLayoutPlayEnd.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
            mFullContainer.setVisibility(View.GONE);
            //插入数据
            KSStoryDatabaseHelper.getInstance().saveListnedCourse(mCourseDetail);
        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
            // Clearing mRecordPoint lets every question show again once playback reaches its
            // second, whichever way the seek went.
            super.onClickSeekbar(url, objects);
            LogUtil.d(TAG, "onClickSeekbar: ");
            mLayoutAnswer.setVisibility(View.INVISIBLE);
            mFullContainer.setVisibility(View.GONE);
            mRecordPoint.clear();
        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {
            super.onClickStartIcon(url, objects);
            LogUtil.d(TAG, "onClickStartIcon " + mStopVideoPostion);
            mLayoutAnswer.setVisibility(View.INVISIBLE);
            mFullContainer.setVisibility(View.GONE);
        }

        @Override
        public void onCastScreenEnd(String url, Object... objects) {
            super.onCastScreenEnd(url, objects);
            LogUtil.d("onCastScreenEnd");

        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            // Completion marks the video complete, so the upload sends 100; clock-in may then run
            // without the already-clocked toast, and the end screen shows.
            mIsVideoPlayComplete = true;
            updateCrouseProgress();
            checkClockinCondition(true);
            LogUtil.d(TAG, "onAutoComplete: ");
            setPlayEndUI();
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            LogUtil.d(TAG, "onClickStartIcon: ");
            mIvPlayVideo.setVisibility(View.GONE);
            mLayoutPlayEnd.setVisibility(View.GONE);
            mLayoutCenterContainer.setBackgroundResource(0);
            mLayoutAnswer.setVisibility(View.INVISIBLE);
            mFullContainer.setVisibility(View.GONE);
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
            LogUtil.d(TAG, "onClickStop: ");
            // Stopping shows the play cover and uploads the progress reached so far.
            mIvPlayVideo.setVisibility(View.VISIBLE);
            updateCrouseProgress();
        }

        @Override
        public long onReturnProductId() {
            // Returns 0 when the product is unknown.
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                return mCourseDetail.productInfo.productId;
            } else {
                return 0;
            }
        }

        @Override
        public long onReturnCourseId(String url, Object... objects) {
            return mCourseId;
        }

    }

    int errorCnt;

    /**
     * Called on each progress tick with the position in whole seconds; while casting no question
     * shows. A question fires only on the tick whose second equals its time point, and only once
     * until a seek clears the map: at 125,400 ms the second is 125 and a question at 125 shows,
     * while a tick at 125,900 ms finds it marked and skips it. The video is paused through its
     * start button, and 700 ms later the overlay for the question type is built if a network is
     * available.
     */
    private void checkShowAnswerData(int progressSecond) {
        if (mControlVideo != null && mControlVideo.isCastScreen()) {
            LogUtil.d(TAG, "投屏中，不显示答题。。。");
            return;
        }
        if (mCourseDetail == null || mCourseDetail.questionList == null || mCourseDetail.questionList.size() <= 0) {
            return;
        }
        for (final QuestionBean question : mCourseDetail.questionList) {
            // Unseen time points are seeded as false.
            if (mRecordPoint.get(question.getTimePoint()) == null) {
                mRecordPoint.put(question.getTimePoint(), false);
            }
            LogUtil.d(TAG, "absValue= " + Math.abs(progressSecond - question.getTimePoint())
                    + " hasTimePoint= " + String.valueOf(mRecordPoint.get(question.getTimePoint())));

            long absValue = Math.abs(progressSecond - question.getTimePoint());
            if (absValue != 0) {
                continue;
            }
            if (mRecordPoint != null && mRecordPoint.get(question.getTimePoint()) != null
                    && mRecordPoint.get(question.getTimePoint())) {
                continue;
            }
            mRecordPoint.put(question.getTimePoint(), true);
            if (getGSYVideoPlayer().isInPlayingState()) {
                getGSYVideoPlayer().getStartButton().performClick();
            }
            mIvPlayVideo.setVisibility(View.GONE);
            mIvPlayVideo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvPlayVideo.setVisibility(View.GONE);
                    if (CommonBaseUtils.isNetworkAvailableNoTip()) {
                        AnalysisBehaviorPointRecoder.task_English_show();
                        switch (question.getQuestionType()) {
                            case 2://该类型为录制
                                inflateRecordVoiceLayout(question);
                                break;
                            case 3://图片选择题
                                inflateImageAnswer(question);
                                break;
                            case 4://暂停播放显示的图片，gif
                                inflatePauseShowGifImage(question);
                                break;
                            case 6:
                                inflateOrientationLayout(question);
                                break;
                            default://ABC 类
                                inflateAnswerView(question.getOptionNum());
                            break;
                        }
                    }
                }
            }, 700);

        }
    }

    private boolean mHasTask;

    /**
     * progress is the percentage kept for uploads and clock-in; currentPosition is in milliseconds
     * and is turned into whole seconds for the question check.
     */
    private GSYVideoProgressListener mOnProgressListener = new GSYVideoProgressListener() {
        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

            LogUtil.d(TAG, "updateProgress== progress-- " + progress + " secProgress= " + secProgress + " currentPosition- " + currentPosition + " dur= " + duration);
            mPlayVideoProgress = progress;
            checkShowAnswerData(currentPosition / 1000);
            updateClockInIcon(progress);
            //每10秒上传一次，更具当前时间是否取余10 .并且时间不一样 ，再次上传
            if (mDurationHelper != null && mDurationHelper.getDuration() != 0
                    && mDurationHelper.getDuration() % 10 == 0
                    && mLastCheckVideoDuration != mDurationHelper.getDuration()) {
                LogUtil.d(TAG, "every 10 second update course progress to sercer " + mDurationHelper.getDuration());
                // Reached when the watched duration is a nonzero multiple of 10 not handled yet,
                // such as 10 and then 20. Without a network it returns before storing the value,
                // so the next tick at the same duration tries again.
                if (!CommonBaseUtils.isNetworkAvailable()) {
                    LogUtil.d(TAG, "every 10 second updateProgress== network error.");
                    return;
                }
                mLastCheckVideoDuration = mDurationHelper.getDuration();
                toUploadCourseProgress();
            }
        }

        @Override
        public void startProgress() {
            if (mDurationHelper != null) {
                mDurationHelper.startRecordTime();
            }
        }

        @Override
        public void cancelProgress() {
            if (mDurationHelper != null) {
                mDurationHelper.cancelRecordTime();
            }
        }
    };

    /**
     * 进度达到90%后显示可打卡图标
     */
    private void updateClockInIcon(int progress) {
        if (mCourseDetail == null || mCourseDetail.punchStatus != 2) {
            if (progress >= 90) {
                if (mIvClockIn != null && !isEnableClockIn) {
                    isEnableClockIn = true;
                    mIvClockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
                }
            }
        }
    }

    private boolean isEnableClockIn;

    /**
     * 初始化Video 相关配置
     */
    public void initVideo() {
        if (orientationUtils == null) {
            orientationUtils = new OrientationUtils(getContext(), getGSYVideoPlayer());
            orientationUtils.setEnable(false);
        }
    }

    /**
     * 获取GSYVideoOptionBuilder
     *
     * @param url
     * @param videoCoverUrl
     * @return
     */
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder(String url, String videoCoverUrl) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        if (videoCoverUrl != null && !videoCoverUrl.isEmpty()) {
            ImagesUtils.bindFresco(imageView, videoCoverUrl);
        }
        if (mCourseDetail != null && mCourseDetail.duration != 0 && CommonBaseUtils.isNetworkAvailableNoTip()) {
            mServerCourseProgress = mCourseDetail.courseProcess;
            mServerPosition = (int) (mServerCourseProgress * 0.01f * (mCourseDetail.duration * 1000.0f));
            if (mServerCourseProgress > 98 && mCampType == 3) {
                mServerPosition = 0;
            }
        }
        return mGsyVideoOptionBuilder.setThumbImageView(imageView)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(mCourseDetail == null ? " " : mCourseDetail.storyName)
                .setPlayTag("PracticeVideo")
                .setSeekOnStart(mServerPosition)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setEnableLandscapeCastScreen(true)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1.0f)
                .setGSYVideoProgressListener(mOnProgressListener);
    }

    private int mStopVideoPostion;

    private int mServerPosition;

    private int mServerCourseProgress;//服务器返回的课程进度。

    /**
     * Shows the end screen at once, then 500 ms later hides the player's bottom controls and shows
     * the replay button.
     */
    private void setPlayEndUI() {
        mIvPlayVideo.setVisibility(View.GONE);
        mLayoutCenterContainer.setBackgroundColor(getResources().getColor(R.color.color_40_percent_black));
        mLayoutPlayEnd.setVisibility(View.VISIBLE);
        mLayoutCenterContainer.setBackgroundColor(getResources().getColor(R.color.color_40_percent_black));
        mLayoutPlayEnd.postDelayed(new Runnable() {
            @Override
            public void run() {
                getGSYVideoPlayer().getBottomoContainer().setVisibility(View.INVISIBLE);
                mIvPlayVideo.setVisibility(View.GONE);
                mLayoutPlayEnd.setVisibility(View.VISIBLE);
                mLayoutReplay.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    private void hidePhoneVirtualKey() {

    }

    private void calculatorStarResults() {
        mLayoutStarContaint.setVisibility(View.VISIBLE);
        if (mSkipClickCnt == 0) {
            mIvStar0.setImageResource(R.drawable.practice_pic_star);
            mIvStar1.setImageResource(R.drawable.practice_pic_star1);
            mIvStar2.setImageResource(R.drawable.practice_pic_star2);
        } else if (mSkipClickCnt >= mAnswerCnt) {
            mIvStar0.setImageResource(R.drawable.practice_pic_star);
            mIvStar1.setImageResource(R.drawable.practice_pic_star_gray1);
            mIvStar2.setImageResource(R.drawable.practice_pic_star_gray2);
        } else {
            mIvStar0.setImageResource(R.drawable.practice_pic_star);
            mIvStar1.setImageResource(R.drawable.practice_pic_star1);
            mIvStar2.setImageResource(R.drawable.practice_pic_star_gray2);
        }
    }

    private int mSkipClickCnt;

    @Override
    public void hiddeNetworkError() {
        removeNetworkErrorPage();
    }

    @Override
    public void showNetworkError() {
        showNetworkErrorPage(v -> onLoadData());
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // Stores the position at stop; onClickStartIcon logs it.
        mStopVideoPostion = getGSYVideoPlayer().getCurrentPositionWhenPlaying();
        LogUtil.d(TAG, "onStop: " + mStopVideoPostion);
    }

    @Override
    protected void onDestroy() {
        // Stops short sounds, releases this player's media player by its key and unregisters the
        // download listener added in subUpdateDownLoadState.
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy: ");
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        CustomManager.getCustomManager(getGSYVideoPlayer().getKey()).releaseMediaPlayer();
        AliyunKsDownManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
    }

    private final int ANSWER_RIGHT = 1;

    /**
     * Null until initView has bound the player view.
     */
    private SampleControlVideo getGSYVideoPlayer() {
        return mControlVideo;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void refreshVoiceScore(float score) {
    }

    /**
     * Boxed, and null until the intent or the course detail sets it.
     */
    private Long mCourseId;
    private long mCampId, mStoryId;
    private int mCampType;
    private CourseDetail mCourseDetail;
    private String mVideoPath;
    private String mVideoCoverUrl;
    /**
     * Set only from the course detail; zero blocks progress upload and clock-in.
     */
    private long mStageId;
    /**
     * Stage info from the intent; its templates rate recordings.
     */
    private CampStageInfoBean mStageCourseInfo;

    /**
     * The course item wins; otherwise a nonzero course id brings a local video path and cover;
     * otherwise camp and story ids are read. mHasTask is set only in the first case.
     */
    private void getIntentData() {
        CampCourseItemData itemData = (CampCourseItemData) getIntent().getSerializableExtra("CAMP_COURSE_DATA");
        long courseId = getIntent().getLongExtra("PARAM_CAMP_COURSE_ID", 0);
        mStageCourseInfo = (CampStageInfoBean) getIntent().getSerializableExtra("CAMP_STAGE_DATA");
        if (itemData != null) {
            mGameKey = itemData.getHomeworkEntrance();
            mCourseId = itemData.getCourseId();
            mHasTask = itemData.getHasTask() == 1;
        } else if (courseId != 0) {
            mVideoPath = getIntent().getStringExtra("PARAN_VIDEO_PATH");
            mVideoCoverUrl = getIntent().getStringExtra("PARAN_VIDEO_COVER_URL");
            mCourseId = courseId;
        } else {
            mCampId = getIntent().getLongExtra("PARAM_CAMPID", 0);
            mStoryId = getIntent().getLongExtra("PARAM_STORYID", 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Holds the activity weakly and is used only to post delayed runnables, so handleMessage only
     * logs.
     */
    private class MyHandler extends Handler {


        private final WeakReference<CampPracticeVideoActivity> mActivity;

        public MyHandler(CampPracticeVideoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CampPracticeVideoActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                default:
                    Log.e("handleMessage", "voice: " + msg.what);
                    break;
            }
        }

    }

    /**
     * Created with the activity on the main thread, so its posted runnables run on the UI thread.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private final int HAS_TASK = 1;
}
