/*
 * Runs a training-camp course page: a header video with a description and download row, a
 * collapsing app bar, two tab fragments, and quiz questions that pop over the video at set
 * seconds. Startup first runs setContentViewBefore (intent extras, handler, event bus, presenter)
 * and then initView, which builds the header before initData either plays a local file offline or
 * asks the presenter for the course detail. The detail arrives through refreshCourseHeader and
 * becomes shared state that drives the seek position, clock-in icon, download button, question
 * list and fragments. Player progress callbacks show questions, unlock clock-in at 90 percent and
 * upload progress at each multiple of 10 in recorded duration. Pause, stop, completion and cast
 * end upload progress as well.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.AnswerBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.bean.trainingcamp.QuestionBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.presenter.BaseTrainingCampListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.adapter.QuestionAdapter;
import com.ks.kaishustory.coursepage.ui.fragment.AskQuestionFragment;
import com.ks.kaishustory.coursepage.ui.fragment.BaseTrainingCampListFragment;
import com.ks.kaishustory.coursepage.ui.fragment.HomeworkListFragment;
import com.ks.kaishustory.coursepage.util.ShareTemplateManager;
import com.ks.kaishustory.coursepage.util.UploadVideoDurationHelper;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.MyGridView;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import moe.codeest.enviews.ENPlayView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 训练营课程详情页
 */
@NBSInstrumented
@Route(path = "/ks_course_center/training_camp_course")
public class TrainingCampCourseActivity extends KSAbstractActivityBottomBar implements BaseTrainingCampListContract.HeaderView, Handler.Callback{
    /**
     * Log tag, also handed to the header video builder through setTAG.
     */
    private final String TAG = "TrainingCampCourseActivity";

    /**
     * Video index given to the header player builder through setVideoIndex.
     */
    public static final int HEADER_VIDEO_POSITION = 301;
    /**
     * Bundle keys under which initFragment passes the course detail and the product id to both tab
     * fragments.
     */
    public static final String PARAM_COURSE_DETAIL = "course_detail_data";
    public static final String PARAM_PRODUCT_ID = "product_id";

    public NBSTraceUnit _nbs_trace;

    /**
     * Passed to the builder through setTagPosition, separately from HEADER_VIDEO_POSITION.
     */
    private final int VIDEO_TAG_POSITION = 111;
    /**
     * Message code for the one-second ticks that handleMessage counts after an answer is tapped.
     */
    private final int MESSAGE_CAMP_TIMER = 10;
    protected BaseTrainingCampListContract.Presenter mPresenter;
    private HomeWeikeServiceImpl mService;
    private AppBarLayout mBarLayout;

    /**
     * Question now on screen, kept so the answer layout can be rebuilt for the other orientation
     * when fullscreen is entered or left.
     */
    private QuestionBean mOrientationBean;
    private HeaderVideoWrapper mVideoWrapper;
    protected long mCourseId;
    /**
     * True from onEnterFullscreen until onQuitFullscreen; picks the landscape or portrait question
     * layout and is passed to play-token requests.
     */
    private boolean mIsFullScreen;
    /**
     * Ticks counted by handleMessage; reset to 0 once the third tick clears the answer layout.
     */
    private int mRecordTime;
    /**
     * Set by the first answer tap so later taps are ignored until the three-tick timer ends.
     */
    private boolean isClickAnswer;
    /**
     * Set when the portrait layout started the question voice, so the landscape layout does not
     * start it a second time; cleared in clearAnswerLayout.
     */
    private boolean isPortScreenShow;
    /**
     * While true, back presses are ignored and switching orientation rebuilds the question layout
     * for the new orientation.
     */
    private boolean isDisplayQuestionView;
    /**
     * Once set by a successful clock-in, toUploadCourseProgress reports 100.
     */
    private boolean isClockInSuccess;
    /**
     * Last whole second handled by prepareShowAnswerLayout, so further callbacks within the same
     * second do nothing.
     */
    private int mLastRecordSecond;
    /**
     * Playback percentage from the player's progress callback; compared against 90 for clock-in
     * and raised to 100 on completion or clock-in.
     */
    private int mPlayVideoProgress;
    private HomeworkListFragment mHomeworkFragment;
    private AskQuestionFragment mQuestionFragment;
    private CourseDetail mCourseDetail;
    private UploadVideoDurationHelper mDurationHelper;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, in the same order initFragment adds the fragments: homework first, then
     * questions.
     */
    private String[] mFragmentNames = new String[]{"作业", "提问"};
    /**
     * Set from productInfo in initFragment; it stays 0 until then, so analytics sent earlier
     * report 0.
     */
    private int mProductId;
    private Handler mHandler;
    /**
     * Tab to open first, from the intent extra; 0 if absent.
     */
    private int mPageIndex;
    /**
     * Overwritten in getIntentData, where it becomes null if the extra is missing; initData
     * replaces null with a single space.
     */
    private String mVideoCoverUrl = "";
    /**
     * Makes the page "show" analytics event fire only on the first detail refresh.
     */
    private boolean isFirstOpen = true;

    /**
     * header
     */
    private LinearLayout mHeaderLinearLayout;
    /**
     * Description row inflated once below the video; holds the download button, progress ring,
     * title and start count.
     */
    private View mVideoDescView;
    private View mLayoutDownload;

    /**
     * Portrait question overlay from the activity layout, shown when a question time point is
     * reached or btn_open is tapped.
     */
    private View mProtrait;
    /**
     * Landscape question view inflated into the fullscreen container; its play icon is reset when
     * voice completes in fullscreen.
     */
    private View mQuesView;
    /**
     * Builder kept after createView; initData and refreshVideoHeader reuse it to set id, cover,
     * seek position and start playback.
     */
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    private XTabLayout mXtableLayout;
    private NoScrollViewPager mViewPager;
    private TextView mTvCourseTitle, mTvStartCount;
    private RelativeLayout mLayoutTopBar;
    private SimpleDraweeView mIvDownLoad;
    private DonutProgress mDonutProgress;
    /**
     * Found inside the fullscreen root view; stays null until a landscape question has been shown.
     */
    private FrameLayout mOrientationContainer;
    /**
     * Fullscreen player root passed in through MyLandscapeViewCallBack.getRootView.
     */
    private View mOrientationRootView;
    private boolean bEXPANDED;
    private MyPagerAdapter mPagerAdapter;
    private View mLayoutTitle;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private ImageView mIvCastScreen;
    private ImageView mIvBack;
    private ImageView mIvTitleIcon;
    private SimpleDraweeView mIvPlayQuestion;
    private ImageView mIvClockIn;
    private ImageView mIvLandClockIn;

    /**
     * Starts the page from a list item; getIntentData takes only the course id from it. NEW_TASK
     * is added when the context is not an Activity, as Android requires for starting an activity
     * from such a context.
     */
    public static void startActivity(Context context, CampCourseItemData itemData) {
        Intent intent = new Intent(context, TrainingCampCourseActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_COURSE_DATA", itemData);
        context.startActivity(intent);
    }

    /**
     * Starts the page by course id and opens the tab at pageIndex, 0 for homework and 1 for
     * questions.
     */
    public static void startActivity(Context context, long courseId,int pageIndex) {
        Intent intent = new Intent(context, TrainingCampCourseActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_COURSE_ID", courseId);
        intent.putExtra("camp_course_default_page", pageIndex);
        context.startActivity(intent);
    }

    /**
     * Starts the page by course id with a local video path and cover, which initData plays when
     * there is no network.
     */
    public static void startActivity(Context context, long courseId, String videoPath, String videoCoverUrl) {
        Intent intent = new Intent(context, TrainingCampCourseActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("CAMP_COURSE_ID", courseId);
        intent.putExtra("CAMP_COURSE_VIDEO_PATH", videoPath);
        intent.putExtra("CAMP_COURSE_VIDEO_COVER_URL", videoCoverUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_training_camp_course;
    }

    /**
     * Switches the first app bar child between scroll-and-collapse and fixed; flags of 0 remove
     * scrolling. The params are set back on the view so the change takes effect.
     */
    private void enableAppBarScrollable(boolean enable) {
        View view = mBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) view.getLayoutParams();
        if (enable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            params.setScrollFlags(0);
        }
        view.setLayoutParams(params);
    }

    @Override
    protected void setContentViewBefore() {
        // Extras are read first because initData and the presenter query rely on mCourseId.
        getIntentData();
        // The activity itself is the Handler.Callback, so delayed timer messages arrive in
        // handleMessage.
        mHandler = new Handler(new WeakReference<>(this).get());
        // Registered here and unregistered in onDestroy; this is what delivers ClickItemMediaEvent
        // to onEventMainThread.
        BusProvider.getInstance().register(this);
        mPresenter = new BaseTrainingCampListPresenter(this);
    }

    /**
     * A serialized item takes priority over a bare id, and the id falls back to 0 when neither is
     * present. Cover, path and page are read in both cases.
     */
    private void getIntentData() {
        CampCourseItemData itemData = (CampCourseItemData) getIntent().getSerializableExtra("CAMP_COURSE_DATA");
        if (itemData != null) {
            mCourseId = itemData.getCourseId();
        } else {
            mCourseId = getIntent().getLongExtra("CAMP_COURSE_ID", 0);
        }
        mVideoCoverUrl = getIntent().getStringExtra("CAMP_COURSE_VIDEO_COVER_URL");
        mVideoPath = getIntent().getStringExtra("CAMP_COURSE_VIDEO_PATH");
        mPageIndex = getIntent().getIntExtra("camp_course_default_page", 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_CAMP_TIMER) {
            mRecordTime += 1;
            if (mRecordTime > 2) {
                isClickAnswer = false;
                LogUtil.d(TAG, "3s 倒计时结束 " + mRecordTime);
                mRecordTime = 0;
                clearAnswerLayout();
            } else {
                mHandler.sendEmptyMessageDelayed(MESSAGE_CAMP_TIMER, 1000);
            }
        }
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBarLayout = findViewById(R.id.layout_detail_appbar);

        mLayoutTitle = findViewById(R.id.layout_title);

        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.view_share_pro_detail);
        mTvTitle = findViewById(R.id.bar_title_detais_pro_detail);
        mIvTitleIcon = findViewById(R.id.iv_title_icon);
        mIvCastScreen = findViewById(R.id.ivNavCastScreen);
        mIvClockIn = findViewById(R.id.iv_clock_in);

        mIvCastScreen.setVisibility(View.VISIBLE);
        mIvShare.setVisibility(View.VISIBLE);

        mLayoutTopBar = findViewById(R.id.layout_topbar);
        mXtableLayout = findViewById(R.id.xTablelayout);
        mViewPager = findViewById(R.id.vp_viewpager);
        mViewPager.setNoScroll(true);
        mHeaderLinearLayout = findViewById(R.id.topbar_linearlayout);
        mIvPlayQuestion = findViewById(R.id.iv_play_question);

        mProtrait = findViewById(R.id.cl_portrait);
        // Opens the portrait question overlay by hand; handled in onClick.
        findViewById(R.id.btn_open).setOnClickListener(this);

        // Tracks watched time; the progress listener starts and cancels it, and
        // uploadVideoDuration sends its value.
        mDurationHelper = new UploadVideoDurationHelper();

        initHeaderLayout();
        initEvent();
        initData();
    }

    /**
     * Collapsing the app bar shows a "play now" title bar with dark icons on white; expanding
     * hides it and swaps to white icons on a transparent bar. Tapping the title bar expands the
     * bar again and starts playback.
     */
    private void initEvent() {
        mIvShare.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);
        mIvCastScreen.setOnClickListener(this);
        mIvClockIn.setOnClickListener(this);
        mBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    bEXPANDED = true;
                    mIvTitleIcon.setVisibility(View.GONE);
                    mLayoutTitle.setVisibility(View.INVISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back_white);
                    mIvShare.setImageResource(R.drawable.more_share_white);
                    mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
                    mLayoutTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (state == State.COLLAPSED) {
                    bEXPANDED = false;
                    mLayoutTitle.setVisibility(View.VISIBLE);
                    mTvTitle.setText("立即播放");
                    mIvBack.setImageResource(R.drawable.title_back);
                    mIvShare.setImageResource(R.drawable.more_share);
                    mIvTitleIcon.setVisibility(View.VISIBLE);
                    mIvTitleIcon.setImageResource(R.drawable.ic_vipdetail_listen);
                    mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
                    mLayoutTopBar.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Offline, it plays mVideoPath from disk at position 0 with no title and hides the download
     * and description rows, since no course detail can be fetched. Online, it asks the presenter
     * for the header data, and the result reaches the page through the refreshCourseHeader
     * callback.
     */
    private void initData() {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mVideoBuilder.setId(mCourseId)
                    .setCoverImageUrl(mVideoCoverUrl == null ? " " : mVideoCoverUrl)
                    .setVideoTitle("")
                    .setSeekPosition(0)
                    .setPlayerText("")
                    .setNeedAutoFullScreen(false)
                    .playLoaclPathVideo(mVideoPath);

            mLayoutDownload.setVisibility(View.GONE);
            if (mVideoDescView != null) {
                mVideoDescView.setVisibility(View.GONE);
            }
            return;
        }
        mPresenter.queryVideoHeaderData(this, mCourseId);
    }

    /**
     * Null checks make both parts be built once; the video view is added before the description,
     * so the description sits below it.
     */
    private void initHeaderLayout() {
        if (mVideoBuilder == null) {
            mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                    .setTAG(TAG)
                    .setContext(context)
                    .setReplyEnable(false)
                    .setReplyEnable(true)
                    .enableLandscapeCastScreen(true)
                    .enablePortraitCastScreen(false)
                    .setVideoIndex(HEADER_VIDEO_POSITION)
                    .setNeedAutoSeekToPosition(true)
                    .setGsySampleCallBack(new MyGsySampleCallBack())
                    .setOnLandscapeViewCallBack(new MyLandscapeViewCallBack())
                    .setNeedAutoPlayVideo(true)
                    .setTagPosition(VIDEO_TAG_POSITION);

            mVideoWrapper = mVideoBuilder.createView();

            mHeaderLinearLayout.addView(mVideoWrapper.getVideoView());
            // Each progress callback drives question popups, the clock-in unlock and the periodic
            // progress upload.
            mVideoWrapper.getVideoView().getVideoPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    mPlayVideoProgress = progress;
                    prepareShowAnswerLayout(currentPosition / 1000);
                    updateClockInIcon(progress);
                    // Uploads when the recorded duration is a nonzero multiple of 10 not yet
                    // handled. At 20 the first callback uploads and stores 20, and later callbacks
                    // still at 20 skip, so the next upload waits for 30. Offline, the stored value
                    // is left unchanged, so a later callback at the same value tries again.
                    if (mDurationHelper != null && mDurationHelper.getDuration() != 0 && mDurationHelper.getDuration() % 10 == 0
                            && mLastCheckVideoDuration != mDurationHelper.getDuration()) {
                        LogUtil.d(TAG, "every 10 second update course progress to sercer " + mDurationHelper.getDuration());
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
            });
        }
        // Description row is built once and added below the video; its download icon goes through
        // onClick.
        if (mVideoDescView == null) {
            mVideoDescView = View.inflate(context, R.layout.header_video_desc, null);
            mLayoutDownload = mVideoDescView.findViewById(R.id.layout_download);
            mDonutProgress = mVideoDescView.findViewById(R.id.dountProgress);
            mIvDownLoad = mVideoDescView.findViewById(R.id.iv_download);
            mTvCourseTitle = mVideoDescView.findViewById(R.id.tv_course_title);
            mTvStartCount = mVideoDescView.findViewById(R.id.tv_start_count);
            mHeaderLinearLayout.addView(mVideoDescView);
            mIvDownLoad.setOnClickListener(this);
        }
    }

    /**
     * 准备插入答题layout
     *
     * @param currentSecond 播放器当前秒
     */
    private void prepareShowAnswerLayout(int currentSecond) {
        // Callbacks that repeat the last handled second return here, so a time point can trigger a
        // question only once while that second lasts.
        if (mLastRecordSecond == currentSecond) {
            return;
        }
        mLastRecordSecond = currentSecond;
        if (mCourseDetail != null && mCourseDetail.questionList != null) {
            LogUtil.d(TAG, "播放器当前秒 " + currentSecond + " " + mCourseDetail.questionList);
            for (QuestionBean questionBean : mCourseDetail.questionList) {
                // Example: a question at time point 42 appears while currentPosition is 42000 to
                // 42999 ms. If the video is playing, its start button is clicked to pause it, and
                // the question is kept for orientation switches.
                if (currentSecond == questionBean.getTimePoint()) {
                    isDisplayQuestionView = true;
                    if (checkNullVideoView() && mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()) {
                        mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
                    }
                    mOrientationBean = questionBean;
                    // Fullscreen gets the overlay inside the player's root view; otherwise the
                    // portrait overlay in the activity layout is used.
                    if (mIsFullScreen) {
                        inflateOrientationAnswerLayout(questionBean);
                    } else {
                        inflatePortraitAnswerlayout(questionBean);
                    }
                }
            }
        }
    }

    /**
     * At 90 percent playback the clock-in icon switches to enabled, and the landscape icon too
     * when fullscreen. It is skipped when punchStatus is 2, so the completed icon is not replaced.
     */
    private void updateClockInIcon(int progress) {
        if (mCourseDetail != null && mCourseDetail.punchStatus == 2) {
            return;
        }
        if (progress >= 90 && mIvClockIn != null && !isEnableClockIn) {
            isEnableClockIn = true;
            mIvClockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
            if (mIsFullScreen && mIvLandClockIn != null) {
                mIvLandClockIn.setImageResource(R.drawable.trainingcamp_enable_clockin);
            }
        }
    }

    /**
     * Latch so the icon swap in updateClockInIcon runs only once per page.
     */
    private boolean isEnableClockIn;



    private void refreshVideoHeader() {
        if (mCourseDetail != null) {
            // Resumes where the server left off. Example: courseProcess 40 and duration 300 give
            // 40 × 0.01 × 300000 = 120000 ms. A duration of 0 or progress of 99 or more starts
            // from 0.
            int startPosition = mCourseDetail.duration == 0 || (mCourseDetail.courseProcess >= 99) ? 0 : (int) ((mCourseDetail.courseProcess) * 0.01f * (mCourseDetail.duration * 1000.0f));
            // Duration scaled by 1000 as in the seek formula above.
            mServerVideoDuration = mCourseDetail.duration * 1000;
            mVideoBuilder.setId(mCourseId)
                    .setCoverImageUrl(mCourseDetail.videoCoverUrl)
                    .setVideoTitle(mCourseDetail.storyName)
                    .setSeekPosition(startPosition)
                    .setPlayerText("")
                    .asyncRequestPlayToken(mIsFullScreen);

            mTvCourseTitle.setText(mCourseDetail.storyName);
            // The download row appears only when the detail allows download; otherwise it is
            // hidden.
            if (mCourseDetail.allowDownload == CampCourseDetailBean.DOWNLOAD_VIDEO_ALLOW) {
                mLayoutDownload.setVisibility(View.VISIBLE);
            } else {
                mLayoutDownload.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the click dispatch; super handles
        // base-class clicks first.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this,v);
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.layout_title) {
            // Expands the app bar and starts the video if it is not playing or its state equals 5.
            mBarLayout.setExpanded(true, true);
            if (checkNullVideoView() && (!mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5)) {
                mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
            }
        } else if (v.getId() == R.id.ivNavCastScreen) {
            // Opens the TV device list for casting and logs a projection event when the detail is
            // present.
            if (checkNullVideoView()) {
                mVideoWrapper.getVideoView().getVideoPlayer().showTVDeviceListDialog();
            }
            if (mCourseDetail != null) {
                AnalysisBehaviorPointRecoder.mcorse_detail_projection(mProductId, mCourseDetail.stageId, mCourseId, "course");
            }
        } else if (v.getId() == R.id.view_share_pro_detail) {
            // Video and question voice are paused before the share dialog opens.
            pauseVideoAndAudio();
            popShareDialog();
            if (mCourseDetail != null) {
                AnalysisBehaviorPointRecoder.mcorse_detail_share_trigger(mProductId, mCourseDetail.stageId, mCourseId, "course");
            }
        } else if (v.getId() == R.id.iv_download) {
            // Already downloaded opens the downloads page, or login when signed out. Otherwise it
            // starts the download with the page listener for progress and UpdataDownLoadInfo for
            // the waiting state.
            if (isVideoDownloaded) {
                gotomydown();

                String campId = mCourseDetail != null ? String.valueOf(mCourseDetail.campId) : "";
                AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("download", "course", String.valueOf(mProductId), String.valueOf(mCourseId), campId);
            } else {
                if (mVideoWrapper != null) {
                    mVideoWrapper.downLoadCourseVideo(mProductId, mCourseDetail, myFileDownloadListener, new UpdataDownLoadInfo());
                }
            }
        } else if ((v.getId() == R.id.iv_clock_in) || v.getId() == R.id.iv_land_clockin) {
            // Both the portrait and landscape icons land here; passing false lets the "already
            // clocked in" toast show.
            checkClockinCondition(false);
        } else if (v.getId() == R.id.tv_portrait || v.getId() == R.id.iv_portrait) {
            // The portrait switch control clicks the player's fullscreen button to go landscape.
            mVideoWrapper.getVideoView().getVideoPlayer().getFullscreenButton().performClick();
        } else if (v.getId() == R.id.btn_open) {
            // Shows the portrait overlay and marks a question as displayed, which also blocks back
            // presses.
            isDisplayQuestionView = true;
            mProtrait.setVisibility(View.VISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void checkClockinCondition(boolean isFromVideoEnd) {
        // Needs a detail with allowPunch 1; otherwise the request only logs.
        if (mCourseDetail == null || mCourseDetail.allowPunch != 1) {
            LogUtil.e("course info incorrect or course not allow punch! ");
            return;
        }

        // punchStatus 2 means already clocked in; the toast shows only for user taps, not for the
        // call at video end.
        if (mCourseDetail.punchStatus == 2) {
            if (!isFromVideoEnd) {
                ToastUtil.showCenterToast("已经打过卡了，认真学习哟");
            }
            return;
        }
        // Either the server progress or local playback at 90 or more is enough. Example: server 95
        // and local 10 clocks in; server 40 and local 60 shows a toast asking to finish the video
        // first.
        if (mCourseDetail.courseProcess >= 90 || mPlayVideoProgress >= 90) {
            toClockIn();
        } else {
            if (mPlayVideoProgress < 90) {
                ToastUtil.showCenterToast("需要学习完视频才可以打卡哟");
            } else {
                LogUtil.e(TAG, "toClockIn checkClockinCondition: params is incorrect");
            }
        }
    }

    /**
     * 立即打卡
     */
    private void toClockIn() {
        // getStageId returns -1 when the stage is missing, so both ids must be positive before the
        // presenter call.
        long stageId = getStageId();
        if (stageId <= 0) {
            LogUtil.d(TAG, "toClockIn== video complete courseId or stageId is empty.");
            return;
        }
        if (mCourseId <= 0 || stageId <= 0) {
            LogUtil.e("toClockIn== courseId or stageId is incorrect!");
            return;
        }

        AnalysisBehaviorPointRecoder.mcorse_detail_button_click(mCourseId, "card=" + "打卡");
        mPresenter.toClockIn(this, mCourseId, stageId);
    }

    @Override
    public void refreshClockInResult() {
        if (mIvClockIn != null) {
            isClockInSuccess = true;
            mIvClockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);
            if (mIvLandClockIn != null) {
                mIvLandClockIn.setImageResource(R.drawable.trainingcamp_clockin_complete);
            }
            if (mCourseDetail != null) {
                mCourseDetail.punchStatus = 2;
            }
            BusProvider.getInstance().post(new CourseUpdateEvent(100, true));
        }
    }

    /**
     * 弹出分享窗口
     */
    private void popShareDialog() {
        // Needs the detail, a logged-in user and a cover URL. The share path carries course id,
        // camp id and the sharer's user id as refId, and the image gets the title and start-time
        // text.
        MasterUser user = LoginController.getMasterUser();
        if (mCourseDetail == null || user == null || mCourseDetail.videoCoverUrl == null) {
            return;
        }
        String sharelink = "pages/init/index?ishare=share&router=courseDetail&courseId=" + mCourseDetail.courseId + "&campId=" + mCourseDetail.campId + "&refId=" + user.getUserid();
        ShareTemplateManager.getInstance().generateCourseInfoImage(this, sharelink, mCourseDetail.videoCoverUrl, mCourseDetail.storyName, getString(R.string.trainingcamp_start_class, (mCourseDetail.startTime)));
    }

    /**
     * Stops the short question voice if it is playing and pauses the header video by its key.
     */
    protected void pauseVideoAndAudio() {
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (checkNullVideoView()) {
            CustomManager.onPause(mVideoWrapper.getVideoView().getKey());
        }
    }

    private void gotomydown() {
        // Opens the downloads page for signed-in users and phone login otherwise.
        if (LoginController.isLogined()) {
            KsRouterHelper.myDowload(1, 1);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    protected void subUpdateDownLoadState(StoryBean bean) {
        // Maps the download manager's state for this course key to the button: no entry means not
        // downloaded. With an entry and a ready manager, the checks run in order: waiting,
        // finished, downloading, and anything else counts as an exception. If the manager is not
        // ready, nothing changes. The listener is added so later progress reaches this page.
        if (bean == null) {
            return;
        }
        String key = bean.getIdTypeKey();
        StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(key);
        if (storyBean != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            if (AliyunKsDownManager.getInstance().isReady()) {
                if (AliyunKsDownManager.getInstance().isWaitingRRR(key)) {
                    updateWait(storyBean);
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(key, storyBean.getPath())) {
                    updateDownloaded();
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(key)) {
                    updateDownloading(storyBean);
                } else {
                    updateExceptionDownloaded(storyBean);
                }
            }
        } else {
            updateNotDownloaded();
        }
    }

    /**
     * isVideoDownloaded decides whether the download icon opens the downloads page or starts a
     * download.
     */
    private boolean mIsVideoPlaying, isVideoDownloaded;

    /**
     * Hides the icon and shows the ring at the manager's stored progress.
     */
    protected void updateDownloading(StoryBean bean) {
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(bean.getIdTypeKey(), bean.getPath());
        mIvDownLoad.setVisibility(View.INVISIBLE);
        mDonutProgress.setVisibility(View.VISIBLE);
        mDonutProgress.setProgress(progress);
    }

    /**
     * Shows the start icon and hides a reset ring.
     */
    protected void updateNotDownloaded() {
        mIvDownLoad.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_begin);
        mDonutProgress.setProgress(0);
        mDonutProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Same ring display as downloading, but the icon is GONE rather than INVISIBLE.
     */
    private void updateWait(StoryBean bean) {
        mDonutProgress.setVisibility(View.VISIBLE);
        mIvDownLoad.setVisibility(View.GONE);
        int newProgress = AliyunKsDownManager.getInstance().getProgressRRR(bean.getIdTypeKey(), bean.getPath());
        mDonutProgress.setProgress(newProgress);
    }

    /**
     * Marks the video as downloaded so the next icon tap opens the downloads page.
     */
    protected void updateDownloaded() {
        isVideoDownloaded = true;
        mIvDownLoad.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_over);
        mDonutProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the error icon, keeps the stored progress on the hidden ring and asks the user to tap
     * to retry.
     */
    protected void updateExceptionDownloaded(StoryBean storyBean) {
        int newProgress = AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(), storyBean.getPath());
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_eception);
        mDonutProgress.setVisibility(View.INVISIBLE);
        mDonutProgress.setProgress(newProgress);
        ToastUtil.showMessage("下载异常 点击重试尝试");
    }

    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            if (!TextUtils.isEmpty(task.getId()) && mCourseDetail != null) {
                String keyString = mCourseId + "@6";
                if (task.getId().equals(keyString)) {
                    mIvDownLoad.setVisibility(View.INVISIBLE);
                    mDonutProgress.setVisibility(View.VISIBLE);
                    int progress = 0;
                    if (totalBytes != 0) {
                        progress = (int) ((float) soFarBytes / totalBytes * 100);
                    }
                    mDonutProgress.setProgress(progress);
                }
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            if (!TextUtils.isEmpty(task.getId()) && mCourseDetail != null) {
                String keyString = mCourseId + "@6";
                if (task.getId().equals(keyString)) {
                    isVideoDownloaded = true;
                    mIvDownLoad.setVisibility(View.VISIBLE);
                    FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_over);
                    mDonutProgress.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    public String getProductId() {
        return String.valueOf(mProductId);
    }

    /**
     * True only when the wrapper, its video view and the player all exist; every player call here
     * checks this first.
     */
    private boolean checkNullVideoView() {
        return (mVideoWrapper != null && mVideoWrapper.getVideoView() != null && mVideoWrapper.getVideoView().getVideoPlayer() != null);
    }

    @Override
    public void refreshCourseHeader(CourseDetail courseDetail) {
        mCourseDetail = courseDetail;
        if (mCourseDetail != null) {
            subUpdateDownLoadState(courseDetail.changeToDownloadBean());
            if (isFirstOpen && mCourseDetail.productInfo != null) {
                isFirstOpen = false;
                AnalysisBehaviorPointRecoder.course_commen_event("show",
                        String.valueOf(mCourseDetail.productInfo.productId),
                        String.valueOf(mCourseDetail.courseId),
                        String.valueOf(mCourseDetail.campId));
            }
            setClockResource(mIvClockIn);
        }
        initFragment();
        refreshVideoHeader();
    }

    /**
     * With allowPunch 1 the icon's parent, which holds the icon and its label, is shown, and the
     * image follows punchStatus: 0 disabled, 1 enabled, anything else completed. Other allowPunch
     * values hide the parent.
     */
    private void setClockResource(ImageView ivClockin) {
        if (mCourseDetail == null) {
            return;
        }
        if (mCourseDetail.allowPunch == 1) {
            ((View) ivClockin.getParent()).setVisibility(View.VISIBLE);  // the icon with its word
            if (mCourseDetail.punchStatus == 0) {
                ivClockin.setImageResource(R.drawable.trainingcamp_disable_clockin);
            } else if (mCourseDetail.punchStatus == 1) {
                ivClockin.setImageResource(R.drawable.trainingcamp_enable_clockin);
            } else {
                ivClockin.setImageResource(R.drawable.trainingcamp_clockin_complete);
            }
        } else {
            ((View) ivClockin.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Fragments and adapter are created once, so later refreshes reuse the arguments from the
     * first call, while mProductId, the adapter binding, the current page and the tab listener are
     * set again each time. Selecting a tab reloads that fragment with onLoadData(true) and logs
     * work_tab or question_tab.
     */
    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_COURSE_DETAIL, mCourseDetail);
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            mProductId = mCourseDetail.productInfo.productId;
            bundle.putInt(PARAM_PRODUCT_ID, mProductId);
        }
        if (mHomeworkFragment == null) {
            mHomeworkFragment = new HomeworkListFragment();
            mHomeworkFragment.setArguments(bundle);
            mFragments.add(mHomeworkFragment);
        }
        if (mQuestionFragment == null) {
            mQuestionFragment = new AskQuestionFragment();
            mQuestionFragment.setArguments(bundle);
            mFragments.add(mQuestionFragment);
        }
        if (this.mPagerAdapter == null) {
            this.mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, new ArrayList<>(Arrays.asList(mFragmentNames)));
        }
        // A limit of 1 keeps the second tab alive beside the first.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(this.mPagerAdapter);
        mViewPager.setCurrentItem(mPageIndex);
        mXtableLayout.setupWithViewPager(mViewPager);
        mXtableLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        mXtableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position);
                BaseTrainingCampListFragment defaultFragment = (BaseTrainingCampListFragment) mPagerAdapter.getItem(position);
                defaultFragment.onLoadData(true);
                if (mCourseDetail != null) {
                    AnalysisBehaviorPointRecoder.course_commen_event(
                            position == 0 ? "work_tab" : "question_tab",
                            String.valueOf(mProductId),
                            String.valueOf(mCourseDetail.courseId),
                            String.valueOf(mCourseDetail.campId));
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showLoading() {
        this.showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        this.dismissLoadingDialog();
    }

    private void pointVideoClickEvent() {
        // Sends the video_click analytics event when product info is present.
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            AnalysisBehaviorPointRecoder.course_commen_event(
                    "video_click",
                    String.valueOf(mCourseDetail.productInfo.productId),
                    String.valueOf(mCourseDetail.courseId),
                    String.valueOf(mCourseDetail.campId));
        }
    }

    /**
     * 填充竖屏 答题layout
     */
    private void inflatePortraitAnswerlayout(QuestionBean questionBean) {
        // Views come from the activity layout on each call. With no auto-played voice running, it
        // starts the voice and sets isPortScreenShow; otherwise it only shows the listening
        // animation. Type 5 shows a finish button; type 6 shows a two-column grid at 148 × 84 dp
        // with 25 dp spacing. Other types leave the button and grid as they were.
        if (mProtrait == null || questionBean == null) {
            LogUtil.d(TAG, "layout or question is null." + mProtrait + " question " + questionBean);
            return;
        }
        LogUtil.d(TAG, "显示竖屏Layout");
        mProtrait.setVisibility(View.VISIBLE);
        // Focus goes to the overlay while it is shown and is released in clearAnswerLayout.
        mProtrait.setFocusable(true);
        mProtrait.requestFocus();
        SimpleDraweeView questionTv = findViewById(R.id.iv_question_img);
        TextView tvComplete = findViewById(R.id.tv_complete);
        findViewById(R.id.tv_portrait).setOnClickListener(this);
        SimpleDraweeView ivPortrait = findViewById(R.id.iv_portrait);
        ivPortrait.setOnClickListener(this);
        FrescoUtils.bindGifFromAsset(ivPortrait, "trainingcamp_screen_change");
        if (!isAutoPlayQuestion) {
            isPortScreenShow = true;
            playQuestionVoice(mIvPlayQuestion, questionBean.getVoiceUrl());
        } else {
            FrescoUtils.bindGifFromAsset(mIvPlayQuestion, "trainingcamp_listen_question_voice");
        }
        mIvPlayQuestion.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.mcorse_detail_popup_click(String.valueOf(mCourseId), questionBean.getQuestionId(), "play", questionBean.getQuestionType() == 5 ? "diathesis_education" : "mathematics");
            playQuestionVoice(mIvPlayQuestion, questionBean.getVoiceUrl());
        });
        MyGridView myGridView = findViewById(R.id.gv_answer);
        // imgUrl takes priority; questionImgUrl is used only when imgUrl is empty.
        if (!TextUtils.isEmpty(questionBean.getImgUrl())) {
            questionTv.setImageURI(questionBean.getImgUrl());
        } else if (!TextUtils.isEmpty(questionBean.getQuestionImgUrl())) {
            questionTv.setImageURI(questionBean.getQuestionImgUrl());
        }
        if (questionBean.getQuestionType() == 5) {
            AnalysisBehaviorPointRecoder.fmxly_detail_popup_show(String.valueOf(mCourseId), questionBean.getQuestionId(), "diathesis_education");
            tvComplete.setVisibility(View.VISIBLE);
            myGridView.setVisibility(View.GONE);
            // Finishing a type 5 question logs the tap, marks no question displayed and clears the
            // overlay, which resumes the video.
            tvComplete.setOnClickListener(v -> {
                AnalysisBehaviorPointRecoder.mcorse_detail_popup_click(String.valueOf(mCourseId), questionBean.getQuestionId(), "finish", "diathesis_education");
                isDisplayQuestionView = false;
                clearAnswerLayout();
            });
        } else if (questionBean.getQuestionType() == 6) {
            AnalysisBehaviorPointRecoder.fmxly_detail_popup_show(String.valueOf(mCourseId), questionBean.getQuestionId(), "mathematics");
            tvComplete.setVisibility(View.GONE);
            myGridView.setVisibility(View.VISIBLE);
            myGridView.setNumColumns(2);
            setGridViewData(questionBean.getAnswerList(), questionBean.getQuestionId(), myGridView, ScreenUtil.dp2px(148), ScreenUtil.dp2px(84), ScreenUtil.dp2px(25));
        }
    }

    /**
     * 💡 语音播放  有音频 才可以播放
     */
    private void playQuestionVoice(SimpleDraweeView targetView, String voiceUrl) {
        // Empty URLs do nothing. After a 500 ms delay it stops any voice still playing, switches
        // the icon to the listening animation once (latched by isAutoPlayQuestion) and plays the
        // URL. On completion, the icons go back to the play image and the latch clears.
        if (!TextUtils.isEmpty(voiceUrl)) {
            targetView.postDelayed(() -> {
                // A voice still playing is stopped first, so its completion listener cannot clear
                // the flag set below for this one.
                ShortVoicePlayManager.stopPlayVoice();
                if (!isAutoPlayQuestion) {
                    isAutoPlayQuestion = true;
                    FrescoUtils.bindGifFromAsset(targetView, "trainingcamp_listen_question_voice");
                }
                playSound(voiceUrl, true, mp -> {
                    if (mIsFullScreen && mQuesView != null) {
                        SimpleDraweeView ivPlay = mQuesView.findViewById(R.id.iv_play_question);
                        // Loads the drawable through an android.resource URI built from the
                        // package name and resource id, since the view takes a URI.
                        ivPlay.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.trainingcamp_play_icon));
                    }
                    targetView.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.trainingcamp_play_icon));
                    isAutoPlayQuestion = false;
                });
            }, 500);
        }
    }

    /**
     * 填充 横屏 答题页面
     */
    private void inflateOrientationAnswerLayout(QuestionBean questionBean) {
        // Needs the fullscreen root and a question. The container is shown and made clickable,
        // then the method stops unless a question is meant to be displayed, and otherwise rebuilds
        // the question view from scratch.
        if (mOrientationRootView != null && questionBean != null) {
            LogUtil.d(TAG, "显示横屏答题布局");
            mOrientationContainer = mOrientationRootView.findViewById(R.id.fl_orientation_bg);
            mOrientationContainer.setVisibility(View.VISIBLE);
            mOrientationContainer.setClickable(true);
            if (mOrientationContainer == null || !isDisplayQuestionView) {
                return;
            }
            mOrientationContainer.removeAllViews();
            mOrientationContainer.setBackgroundColor(getResources().getColor(R.color.color_80_percent_black));
            mQuesView = View.inflate(context, R.layout.layout_camp_question_img, null);
            TextView tvComplete = mQuesView.findViewById(R.id.tv_complete);
            SimpleDraweeView questionTv = mQuesView.findViewById(R.id.iv_question_img);
            SimpleDraweeView ivPlayQuestion = mQuesView.findViewById(R.id.iv_play_question);
            // Voice starts only if neither an auto-play nor the portrait overlay has already
            // started it; otherwise the listening animation shows while voice plays.
            if (!isAutoPlayQuestion && !isPortScreenShow) {
                playQuestionVoice(ivPlayQuestion, questionBean.getVoiceUrl());
            } else {
                if (ShortVoicePlayManager.isPlaying) {
                    FrescoUtils.bindGifFromAsset(ivPlayQuestion, "trainingcamp_listen_question_voice");
                }
            }
            ivPlayQuestion.setOnClickListener(v -> {
                AnalysisBehaviorPointRecoder.mcorse_detail_popup_click(String.valueOf(mCourseId), questionBean.getQuestionId(), "play", questionBean.getQuestionType() == 5 ? "diathesis_education" : "mathematics");
                playQuestionVoice(ivPlayQuestion, questionBean.getVoiceUrl());
            });
            GridView myGridView = mQuesView.findViewById(R.id.gv_answer);
            if (!TextUtils.isEmpty(questionBean.getImgUrl())) {
                questionTv.setImageURI(Uri.parse(questionBean.getImgUrl()));
            } else if (!TextUtils.isEmpty(questionBean.getQuestionImgUrl())) {
                questionTv.setImageURI(Uri.parse(questionBean.getQuestionImgUrl()));
            }
            if (questionBean.getQuestionType() == 5) {
                AnalysisBehaviorPointRecoder.fmxly_detail_popup_show(String.valueOf(mCourseId), questionBean.getQuestionId(), "diathesis_education");
                tvComplete.setVisibility(View.VISIBLE);
                myGridView.setVisibility(View.GONE);
                tvComplete.setOnClickListener(v -> {
                    clearAnswerLayout();
                });
            } else if (questionBean.getQuestionType() == 6) {
                AnalysisBehaviorPointRecoder.fmxly_detail_popup_show(String.valueOf(mCourseId), questionBean.getQuestionId(), "mathematics");
                tvComplete.setVisibility(View.GONE);
                myGridView.setVisibility(View.VISIBLE);
                // Landscape type 6 puts every answer in a single row at 112 × 64 dp with no
                // spacing.
                myGridView.setNumColumns(questionBean.getAnswerList().size());
                setGridViewData(questionBean.getAnswerList(), questionBean.getQuestionId(), myGridView, ScreenUtil.dp2px(112), ScreenUtil.dp2px(64), 0);
            }
            mOrientationContainer.addView(mQuesView);
        }
    }

    private void clearAnswerLayout() {
        // Hides both overlays, stops the question voice, resets the display flags and resumes the
        // video if it is not playing or its state is 5. In landscape it also hides the loading and
        // cover views and calls play on the start icon view.
        isPortScreenShow = false;
        if (mOrientationContainer != null) {
            mOrientationContainer.removeAllViews();
            mOrientationContainer.setVisibility(View.GONE);
            mOrientationRootView.findViewById(R.id.loading).setVisibility(View.GONE);
            ((ENPlayView) mOrientationRootView.findViewById(R.id.start)).play();
            mOrientationRootView.findViewById(R.id.iv_video_play_cover).setVisibility(View.GONE);
        }
        if (mProtrait != null) {
            mProtrait.clearFocus();
            mProtrait.setFocusable(false);
            mProtrait.setVisibility(View.GONE);
        }
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        isDisplayQuestionView = false;
        LogUtil.d(TAG,"重新播放视频"+mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState() +"  "+mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState());
        if (checkNullVideoView() && (!mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5)) {
            LogUtil.d(TAG,"重新播放视频");
            mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
        }
    }


    /**
     * 填入数据
     */
    private void setGridViewData(List<AnswerBean> answers, String questionId, GridView myGridView, int imgWidth, int imgHeight, int space) {
        // First tap locks answering, logs the option and marks the chosen item right or wrong. On
        // a wrong answer every visible child whose answer is right is marked too. The three-tick
        // timer then starts. Example: answers [wrong, right], tap 0 marks 0 wrong and 1 right.
        QuestionAdapter adapter = new QuestionAdapter(answers, imgWidth, imgHeight, space);
        myGridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuestionAdapter.ViewClickListener() {
            @Override
            public void onImageClick(ImageView iv, int position) {
                LogUtil.d(TAG, "点击了 GridView 的 Item ");
                if (isClickAnswer) {
                    return;
                }
                isClickAnswer = true;
                AnalysisBehaviorPointRecoder.mcorse_detail_popup_click(String.valueOf(mCourseId), questionId, "option", "mathematics");
                AnswerBean answerBean = (AnswerBean) adapter.getItem(position);
                if (answerBean != null && iv != null) {
                    iv.setVisibility(View.VISIBLE);
                    if (answerBean.getIsRight() == 1) {
                        iv.setImageResource(R.drawable.trainingcamp_answer_right);
                    } else {
                        iv.setImageResource(R.drawable.trainingcamp_answer_wrong);
                        LogUtil.d(TAG, "设置 Item的答案 ");
                        for (int i = 0; i < answers.size(); i++) {
                            View view = myGridView.getChildAt(i);
                            AnswerBean bean = answers.get(i);
                            if (view != null) {
                                ImageView rIv = view.findViewById(R.id.iv_answer_result);
                                if (rIv != null && bean.getIsRight() == 1) {
                                    rIv.setVisibility(View.VISIBLE);
                                    rIv.setImageResource(R.drawable.trainingcamp_answer_right);
                                }
                            }
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MESSAGE_CAMP_TIMER, 1000);
                }
            }
        });
    }

    /**
     * 播放 参数语音
     */
    private void playSound(String viewLink, boolean isOnline, IMediaPlayer.OnCompletionListener listener) {
        // Online plays the URL; otherwise it opens an asset file descriptor. Any exception calls
        // the listener with null, so completion handling (icon reset, latch clear) still runs.
        try {
            if (isOnline) {
                ShortVoicePlayManager.playVoice(viewLink, listener);
            } else {
                ShortVoicePlayManager.playVoice(getAssets().openFd(viewLink), listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onCompletion(null);
            }
        }
    }

    @Override
    protected void onPause() {
        // Leaving the page uploads progress, pauses the header video and stops the short voice
        // unless a question voice is auto-playing.
        super.onPause();
        updateCrouseProgress();
        if (checkNullVideoView() && !TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())) {
            CustomManager.onPause(mVideoWrapper.getVideoView().getKey());
        }
        if (ShortVoicePlayManager.isPlaying && !isAutoPlayQuestion) {
            ShortVoicePlayManager.stopPlayVoice();
        }
    }

    private long getStageId() {
        // Returns -1 for a missing detail or a non-positive stage, so callers test for a value of
        // 0 or less.
        return mCourseDetail == null || mCourseDetail.stageId <= 0 ? -1 : mCourseDetail.stageId;
    }

    /**
     * Server duration in milliseconds, set in refreshVideoHeader.
     */
    private int mServerVideoDuration;
    /**
     * Last multiple-of-10 duration that triggered an upload in the progress listener.
     */
    private long mLastCheckVideoDuration;

    private boolean checkVideoProgressIsAvailable() {
        // Local playback must exceed the server's value. Example: server 60 and local 60 gives
        // false; local 61 gives true.
        return mCourseDetail != null && mCourseDetail.courseProcess < mPlayVideoProgress;
    }

    private void uploadVideoDuration() {
        // Sends the helper's recorded watch time when the detail and a positive course id exist.
        if (mDurationHelper != null && mCourseDetail != null && mCourseId > 0) {
            mDurationHelper.uploadVideoDuration(this, mCourseId, mCourseDetail.campId);
        }
    }

    /**
     * Progress last confirmed by the server; set only in the success callback.
     */
    private int mLastUploadProgress;

    @SuppressLint("CheckResult")
    private void updateCrouseProgress() {
        // Signed-out users trigger a SuspendLoginActivityEvent and upload nothing; offline does
        // nothing. Otherwise duration goes first, then progress.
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
     * 上报视频进度
     */
    private void toUploadCourseProgress() {
        // A finished video or a successful clock-in forces 100. Example: last upload 50, playback
        // 70, server 60 and stage 3 sends 70.
        if ((mIsVideoPlayComplete && mPlayVideoProgress < 100) || isClockInSuccess) {
            mPlayVideoProgress = 100;
        }
        // Progress already sent, or lower than that, is not sent again.
        if (mLastUploadProgress >= mPlayVideoProgress) {
            LogUtil.d(TAG, "updateProgress== already upload current progress ." + mLastUploadProgress + " playProgress " + mPlayVideoProgress);
            return;
        }
        if (!checkVideoProgressIsAvailable()) {
            LogUtil.d(TAG, "updateProgress== video progress is less than server.");
            return;
        }
        long stageId = getStageId();
        if (stageId <= 0) {
            LogUtil.d(TAG, "updateProgress== video complete course or stageId is empty.");
            return;
        }
        checkService();
        // The sent value is captured so mLastUploadProgress records exactly what went out even if
        // playback moves while the request is in flight.
        final int uploadProgress = mPlayVideoProgress;
        // The request is bound to the activity lifecycle; success stores the sent value and, when
        // a result came back, posts CourseUpdateEvent with the current progress.
        mService.updateCourseProgress(String.valueOf(mCourseId), String.valueOf(stageId), uploadProgress).compose(bindToLifecycle()).
                subscribe(result -> {
                    mLastUploadProgress = uploadProgress;
                    LogUtil.d(TAG, "updateProgress== update success " + (result == null ? "failed" : result.isOK()) + " " + mPlayVideoProgress);
                    if (result == null) {
                        return;
                    }
                    BusProvider.getInstance().post(new CourseUpdateEvent(mPlayVideoProgress));
                }, t -> {
                    LogUtil.d(TAG, "updateProgress== update failed ");
                    t.printStackTrace();
                });
    }


    private void checkService() {
        // Service is created lazily on the first upload.
        if (mService == null) {
            mService = new HomeWeikeServiceImpl();
        }
    }

    @Override
    public void onBackPressed() {
        if (isDisplayQuestionView) {
            return;
        }
        if (canBackPressed()) {
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
            super.onBackPressed();
        }
    }

    private boolean canBackPressed() {
        // Without a player or key, back closes the page. If CustomManager leaves window
        // fullscreen, the page stays. Otherwise it pauses and releases the videos for the key and
        // closes. An exception also closes the page.
        if (!checkNullVideoView() || TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())) {
            return true;
        }
        try {
            if (getContext() == null || !CustomManager.backFromWindowFull(getContext(), mVideoWrapper.getVideoView().getKey())) {
                mVideoWrapper.getVideoView().getVideoPlayer().onVideoPause();
                CustomManager.releaseAllVideos(mVideoWrapper.getVideoView().getKey());
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClickItemMediaEvent event) {
        if (event == null) {
            return;
        }
        if (checkNullVideoView()) {
            CustomManager.onPause(mVideoWrapper.getVideoView().getKey());
        }
    }

    /**
     * Player callbacks that keep the playback flags, fullscreen state, analytics and uploads in
     * step.
     */
    private class MyGsySampleCallBack extends GSYSampleCallBack {

        @Override
        public long onReturnCourseId(String url, Object... objects) {
            return mCourseId;
        }

        @Override
        public void onReplay(String url, String title, Object simpleView) {
            if (mVideoWrapper != null) {
                mVideoWrapper.asyncRequestPlayToken(mIsFullScreen);
            }
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            mIsVideoPlayComplete = false;
            mIsVideoPlaying = true;
            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay();
            }

            if (checkNullVideoView()) {
                mVideoDuration = mVideoWrapper.getVideoView().getVideoPlayer().getDuration();
            }
            if (isFirstLoadVideo) {
                pointVideoClickEvent();
                isFirstLoadVideo = false;
            }
            KSStoryDatabaseHelper.getInstance().saveListnedCourse(mCourseDetail);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            mIsFullScreen = false;
            sendAnalysis(false);

            if (mOrientationContainer != null) {
                mOrientationContainer.removeAllViews();
                mOrientationContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            if (isDisplayQuestionView) {
                inflatePortraitAnswerlayout(mOrientationBean);
            }
            if (checkNullVideoView() && mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()) {
                ((ENPlayView) mVideoWrapper.getVideoView().getVideoPlayer().getStartButton()).play();
                mVideoWrapper.getVideoView().getVideoPlayer().getCenterPlayButton().setVisibility(View.GONE);
            }
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            sendAnalysis(true);
            mIsFullScreen = true;
            if (ShortVoicePlayManager.isPlaying && !isAutoPlayQuestion) {
                ShortVoicePlayManager.stopPlayVoice();
            }
            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay();
            }

            int campId = mCourseDetail != null ? mCourseDetail.campId : 0;
            AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "full_screen",
                    String.valueOf(mProductId), mIsVideoPlaying ? "play" : "pause", true,
                    String.valueOf(mCourseId), String.valueOf(campId));
            if (mIvLandClockIn != null) {
                mIvLandClockIn.setVisibility(View.VISIBLE);
                setClockResource(mIvLandClockIn);
            }
            if (checkNullVideoView()) {
                mVideoWrapper.getVideoView().getVideoPlayer().setRotateWithSystem(false);
                mVideoWrapper.getVideoView().getVideoPlayer().setRotateViewAuto(false);
                mVideoWrapper.getVideoView().getVideoPlayer().getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
            }
        }

        @Override
        public void onCastScreen(String url, Object... objects) {
            if (mIvCastScreen != null) {
                mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
            }
        }

        @Override
        public void onCastScreenEnd(String url, Object... objects) {
            if (mIvCastScreen != null) {
                mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
            }
            updateCrouseProgress();
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            LogUtil.d("onClickStop");
            mIsVideoPlaying = false;
            updateCrouseProgress();
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            mIsVideoPlaying = true;
            pointVideoClickEvent();
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            mIsVideoPlayComplete = true;
            mIsVideoPlaying = false;
            updateCrouseProgress();
            checkClockinCondition(true);
        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
            super.onClickSeekbar(url, objects);
        }

        private void sendAnalysis(boolean isFullscreen) {

        }
    }

    /**
     * Shows the waiting state once the wrapper reports download info.
     */
    private class UpdataDownLoadInfo implements HeaderVideoWrapper.UpdateDownloadInfoListener {

        @Override
        public void updateDownLoadInfo(StoryBean storyBean) {
            updateWait(storyBean);
        }
    }

    /**
     * Receives the fullscreen root, wires the landscape clock-in icon to onClick and rebuilds the
     * question if one is displayed.
     */
    private class MyLandscapeViewCallBack implements KsFullscreenViewCallBack {

        @Override
        public void getRootView(View rootView) {
            mOrientationRootView = rootView;
            if (rootView != null) {
                mIvLandClockIn = rootView.findViewById(R.id.iv_land_clockin);
                if (mIvLandClockIn != null) {
                    mIvLandClockIn.setOnClickListener(TrainingCampCourseActivity.this::onClick);
                }
            }
            if (isDisplayQuestionView) {
                inflateOrientationAnswerLayout(mOrientationBean);
            }
        }
    }

    /**
     * Set in onAutoComplete and cleared in onPrepared; makes toUploadCourseProgress report 100.
     */
    private boolean mIsVideoPlayComplete;
    /**
     * True from the start of question voice until its completion; onPause and onEnterFullscreen
     * leave such voice playing.
     */
    private boolean isAutoPlayQuestion;
    private int mVideoDuration;
    private String mVideoPath;
    /**
     * Makes onPrepared send the video_click event only on the first load.
     */
    private boolean isFirstLoadVideo = true;

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected int marginBottom(String className) {
        return -1;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Network-monitor instrumentation wraps this and the following lifecycle callbacks without
        // changing their behavior.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus registered in setContentViewBefore.
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

}
