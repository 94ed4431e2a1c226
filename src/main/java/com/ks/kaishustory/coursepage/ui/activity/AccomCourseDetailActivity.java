/*
 * Shows one course page: a header video with an optional list of selections, a title header with a
 * download button, and description and comment sections in a list. Offline it plays a downloaded
 * file if one exists; online it asks the presenter for course details and comments, whose
 * callbacks feed ksRefreshData and the adapter. Playback flows ksVideoPlay, then
 * getURLAndPLAYForAccomCourseDetail, then playVideoWithUrl, while the nested VideoPlayPolicy
 * tracks the selection index, saved progress and completion. mSelectionId and mSelectionVoiceType
 * record what is playing and are reused by player callbacks, history saving and the progress
 * report in onStop.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.accompany.CourseDetailBean;
import com.ks.kaishustory.coursepage.data.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.coursepage.data.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.coursepage.presenter.AccomCourseDetailPresenter;
import com.ks.kaishustory.coursepage.presenter.view.AccomCourseDetailView;
import com.ks.kaishustory.coursepage.ui.adapter.AccomCourseDetailMutiAdapter;
import com.ks.kaishustory.coursepage.ui.adapter.VideoNameAdapter;
import com.ks.kaishustory.coursepage.util.AccomDownloadHelper;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.CommentCommitSuccessEvent;
import com.ks.kaishustory.event.DownloadCourseEvent;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PlayCommentVioceEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MediaPlayerConfig;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.VideoHeaderView;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The router path lets other modules open this page without a class reference. The two interfaces
 * let the adapter deliver selection taps to onVideoItemClick and let the presenter deliver results
 * to the onGet...Success methods.
 */
@Route(path = "/ks_course_center/accom_course_detail")
@NBSInstrumented
public class AccomCourseDetailActivity extends RecycleViewActivityTwinklingRefresh<CourseDetailBean> implements
        VideoNameAdapter.VideoItemOnClickListener, AccomCourseDetailView {

    public NBSTraceUnit _nbs_trace;
    private final String TAG = "AccomCourseDetailActivity";
    private final String TITLE_NAME = "课程详情";
    private final int VIDEO_TAG_POSITION = 210;
    /**
     * Captured from the second callback argument when fullscreen is entered; while mFullScreen is
     * true, playVideoWithUrl loads new URLs into this player instead of the header player.
     */
    private MultiSampleVideo mFullVideoPlayer;
    /**
     * Starts as the product stored on KaishuApplication and may be replaced by
     * onGetProductInfoSuccess; a null value makes sharing and analytics fall back or return early.
     */
    private CommonProductsBean belongProductBean;
    private HeaderVideoWrapper videoWrapper;
    private AccomCourseDetailMutiAdapter mAccDetailAdapter;
    private TextView mTopbarTitle;
    private ImageView mIvTitleIcon;
    private AutoLinearLayout mLinearLayout;
    private ImageView shareIcon;
    /**
     * Course id from the launching intent, -1 when the extra is absent; it keys the detail,
     * comment, progress and analytics requests.
     */
    private int mStoryId;
    /**
     * Taken from belongProductBean, or -1 when there is none, and refreshed whenever the product
     * is fetched again.
     */
    private int mProductId;
    /**
     * Selection to start on; a value above zero makes offline play and ksRefreshData target that
     * selection instead of the saved one.
     */
    private int mSectionId;
    private Toolbar mToolBar;
    private AppBarLayout mAppBar;
    private ImageView mIvBack;
    private RelativeLayout mLayoutTitle;
    /**
     * The first layout item whose layout field equals 2; its contentInfo.videoList becomes the
     * playlist for VideoPlayPolicy.
     */
    private MutiCourseDescItem mVideoLayoutListItem ;
    //全屏
    private boolean mFullScreen ;
    //是否展开
    private  boolean mIsExpand ;

    private StoryBean storyinfo;

    //视频顶部信息布局
    private View headerView ;

    private View vbottom ;

    private EditText mEtEditText ;
    //评论布局
    private View mlayoutReplayContent ;
    private CommentMsgItem mReplyItem;
    private int mReplyIndex;
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;

    private VideoPlayPolicy mVideoPlayPolicy ;
    private TextView mTvCourseTitle;
    private TextView mTvCourseTime ;
    /**
     * While true, onPause leaves the header video untouched; the download dialog's dismiss
     * listener sets it back to false.
     */
    private boolean mShowDownloadDialog ;
    private ArrayList<MutiCourseDescItem> mutiCourseDescItemArrayList;

    private AccomCourseDetailPresenter mPresenter;
    private KaishuServiceImpl mKaiShuService;

    private View mHeaderView;

    //当前播放的选集
    private long mSelectionId;
    /**
     * 7 while the course itself plays and 100 while a selection plays;
     * getURLAndPLAYForAccomCourseDetail accepts only these two values.
     */
    private int mSelectionVoiceType;
    /**
     * Holds the delayed comment refresh so onDestroy can dispose it if the activity goes away
     * first.
     */
    private Disposable mDisposable ;
    /**
     * Filled in onPrepared from the player; while it is zero, updateCrouseProgress returns without
     * reporting to avoid dividing by zero.
     */
    private int mVideoDuration;
    //投屏
    private ImageView mIvCastScreen;

    /**
     * True between onResume and onPause; the comment-voice event pauses the video only while the
     * page is in front.
     */
    private boolean isFront ;

    private DonutProgress mProgressView;
    private SimpleDraweeView mIvDownLoadVoice;
    private RelativeLayout mDownloadView;


    /**
     * Set to false by the dismiss listener in onEventDownload; while true, onPause skips pausing
     * the video.
     */
    public void setShowDialog(boolean isShowDialog) {
        this.mShowDownloadDialog = isShowDialog;
    }

    public boolean isShowDownloadDialog() {
        return mShowDownloadDialog;
    }



    @Override
    public String getCurBigDataPageCodeName() {
        return "parenting_detail";
    }

    @Override
    protected String getTitleName() {
        return "课程详情";
    }

    @Override
    protected String getUmPageName() {
        return "课程详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String typeTag) {
        return -1;
    }

    /**
     * A non-Activity context has no task to start into, so Android requires FLAG_ACTIVITY_NEW_TASK
     * there. This overload passes sectionId -1 (no selection) and sets is_need_get_sotry_info so
     * requestStoryInfo fetches the product.
     */
    public static void startActivity(Context context, int storyId){
        Intent intent = new Intent(context,AccomCourseDetailActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("mStoryId",storyId);
        intent.putExtra("sectionId",-1);
        intent.putExtra("localpath","");
        intent.putExtra("is_need_get_sotry_info",true);
        context.startActivity(intent);
    }

    /**
     * Unlike the overload above, this one leaves is_need_get_sotry_info unset, so initView reads
     * false and the page relies on the product already stored on KaishuApplication.
     */
    public static void startActivity(Context context, int storyId,int sectionId,String localpath){
        Intent intent = new Intent(context,AccomCourseDetailActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("mStoryId",storyId);
        intent.putExtra("sectionId",sectionId);
        intent.putExtra("localpath",localpath);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registering here lets the @Subscribe methods receive events for the whole life of the
        // page; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_accompany_course_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created first because later steps in this method and the offline and
        // online request paths all go through it.
        mPresenter = new AccomCourseDetailPresenter(this,this);

        mLinearLayout = (AutoLinearLayout) findViewById(R.id.topbar_linearlayout);
        mAppBar = (AppBarLayout)findViewById(R.id.layout_detail_appbar);
        mToolBar = (Toolbar) findViewById(R.id.layout_toolbar);
        mIvBack  = (ImageView)findViewById(R.id.iv_back);
        mTopbarTitle = (TextView)findViewById(R.id.bar_title_detais_pro_detail);
        mIvTitleIcon = (ImageView)findViewById(R.id.iv_title_icon);
        mLayoutTitle = (RelativeLayout)findViewById(R.id.layout_title);
        // Extras are read before the first getAdapter call in this method, so the adapter is built
        // with the real story id rather than the default 0.
        mStoryId = getIntent().getIntExtra("mStoryId",-1);
        mSectionId = getIntent().getIntExtra("sectionId",-1);
        isNeedGetStoryInfo = getIntent().getBooleanExtra("is_need_get_sotry_info",false);

        //所属产品id
        belongProductBean = KaishuApplication.getBelongProductBean();
        if (belongProductBean != null) {
            mProductId = belongProductBean.getProductid();
        } else {
            mProductId = -1;
        }

        // Logged with productId -1 and not-bought when no product was stored.
        AnalysisBehaviorPointRecoder.parentingDetailShow(mProductId, belongProductBean != null && belongProductBean.isAlreadybuyed());
        super.initView(savedInstanceState);

        // Pull-to-refresh is turned off, which is why onRefresh has an empty body.
        refreshLayout.setEnableRefresh(false);
        // The policy must exist before initToolBarLayout builds the video callbacks, since
        // onAutoComplete and recordCastScreenStatus read it.
        mVideoPlayPolicy = new VideoPlayPolicy() ;

        //1.工具栏的布局变化
        initToolBarLayout();

        //2.添加头部
        getAdapter().addHeaderView(initHeaderView());
        //禁用列表嵌套滚动
        getRecyclerView().setNestedScrollingEnabled(false);

        //3.无网时播放本地视频，有网时请求数据
        requestDataOrPlayLocalVideo();

        //4.获取商品本身的信息
        requestStoryInfo();

    }

    /**
     * Without a network, the download record is looked up by key: as a selection with type 100
     * when mSectionId is above zero, otherwise as the course with type 7. mSelectionId is set
     * either way so the onStop progress report names the right item. Only an existing, non-empty
     * file is played; nothing is requested. With a network, course details and comments are both
     * requested and playback starts when the details arrive.
     */
    private void requestDataOrPlayLocalVideo() {

        if (!CommonBaseUtils.isNetworkAvailable()) {
            StoryBean storyBean = null;
            if (mSectionId > 0) {
                //选集
                storyBean = getStoryBeanByIdAndType(mSectionId, 100L);
                setSelectionId(mSectionId);
            } else {
                storyBean = getStoryBeanByIdAndType(mStoryId, 7L);
                setSelectionId(mStoryId);
            }

            String localFile = isExistLocalFile(storyBean);
            if (localFile != null && !TextUtils.isEmpty(localFile)) {
                playVideoWithUrl(localFile);
            }

        } else {
            ksRequestCourseData();
            ksRequestCommentData();
        }
    }

    //是否需要重新获取商品本身的信息
    private boolean isNeedGetStoryInfo = false ;

    /**
     * Fetches the product only when the intent asked for it; the result arrives in
     * onGetProductInfoSuccess and replaces belongProductBean.
     */
    private void requestStoryInfo(){

        if (!isNeedGetStoryInfo){
            return;
        }

        if(null != mPresenter) {
            mPresenter.getProductInfoByStoryId(this, mStoryId);
        }
    }

    /**
     * Stops whatever the current player key is playing before loading the new URL, so two sources
     * never play at once.
     */
    private void playVideoWithUrl(String playUrl){

        if (checkNullVideoView()){
            GSYMediaPlayerListener listener = CustomManager.getCustomManager(videoWrapper.getVideoView().getKey()).listener();
            if (listener != null) {
                listener.onVideoStop();
            }
        }

        // In fullscreen the URL goes straight to the fullscreen player, and clicking its start
        // button begins playback; the header builder is skipped.
        if (isFullScreen() && mFullVideoPlayer != null) {
            mFullVideoPlayer.setUp(playUrl, false,"");
            mFullVideoPlayer.getStartButton().performClick();
            return;
        }

        // Otherwise the URL is stored on the shared builder and the wrapper restarts playback from
        // it, using the seek settings ksVideoPlay left on the builder.
        if(mVideoBuilder != null && videoWrapper != null) {
            mVideoBuilder.setVideoUrl(playUrl);
            videoWrapper.startVideoPlay();
        }
    }

    /**
     * 判断是否有本地文件存在
     * @return
     */
    private String isExistLocalFile(StoryBean storyBean) {
        // Returns the path prefixed with GlobalConstant.LOCAL_FILE only when the file exists and
        // has content; a zero-length file counts as absent, so callers fall back to streaming.
        if (storyBean != null && storyBean.getPath() != null && !TextUtils.isEmpty(storyBean.getPath())) {
            File file = new File(storyBean.getPath());
            if (file.exists() && file.length() > 0) {
                return GlobalConstant.LOCAL_FILE + storyBean.getPath();
            }
        }
        return null;
    }

    /**
     * Wires the reply bar, share and cast buttons, then the collapse listener and title click, and
     * last builds the video view; mLayoutTitle and the other views must already be looked up in
     * initView.
     */
    private void initToolBarLayout() {
        mlayoutReplayContent =  findViewById(R.id.layout_replay_content);
        mEtEditText = (EditText)findViewById(R.id.et_editview);
        vbottom  = findViewById(R.id.vbottom);

        shareIcon = (ImageView) findViewById(R.id.view_share_pro_detail);
        shareIcon.setOnClickListener(this);
        //投屏
        mIvCastScreen = (ImageView)findViewById(R.id.ivNavCastScreen);
        mIvCastScreen.setOnClickListener(this);
        mIvCastScreen.setVisibility(View.VISIBLE);


        // Expanded shows the gradient bar, white icons and a hidden title; collapsed drops the
        // background and shows the title and dark icons. mIsExpand records which style is active,
        // and each branch swallows exceptions so a missing resource does not crash scrolling.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                //记录当前的状态
                if (state == State.EXPANDED) {
                    try {
                        mIsExpand = true;
                        //展开状态使用渐变背景，隐藏标题
                        mToolBar.setBackgroundResource(R.drawable.title_gradient_bg);
                        mLayoutTitle.setVisibility(View.INVISIBLE);
                        shareIcon.setImageResource(R.drawable.more_share_white);
                        mIvBack.setImageResource(R.drawable.title_back_white);
                        //投屏
                        mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
                        freshPlayingIcon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (state == State.COLLAPSED) {

                    try {
                        mIsExpand = false;

                        //收缩状态去掉背景，并且显示标题
                        mToolBar.setBackground(null);
                        mLayoutTitle.setVisibility(View.VISIBLE);
                        mIvTitleIcon.setVisibility(View.VISIBLE);
                        mIvTitleIcon.setImageResource(R.drawable.ic_vipdetail_listen);
                        mTopbarTitle.setVisibility(View.VISIBLE);
                        mTopbarTitle.setText(R.string.str_play_video);
                        mIvBack.setImageResource(R.drawable.title_back);
                        shareIcon.setImageResource(R.drawable.more_share);
                        //投屏
                        mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
                        freshPlayingIcon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Tapping the collapsed title expands the bar, scrolls the list to the top and clicks the
        // player's start button, which resumes the video in the header.
        mLayoutTitle.setOnClickListener((View view) -> {
            mAppBar.setExpanded(true,true);
            //滚动到顶端
            ((LinearLayoutManager)getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0,0);
            if (checkNullVideoView()){
                videoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
            }
        });
        ///初始化视频窗口
        initVideoView();

    }

    /**
     * Inflated once and cached, so repeated calls return the same header and the download views
     * keep the state set by the update methods.
     */
    public View initHeaderView(){
        if (mHeaderView == null) {
            mHeaderView = View.inflate(this, R.layout.item_course_title, null);

            mTvCourseTitle = mHeaderView.findViewById(R.id.tv_course_title);
            mTvCourseTime = mHeaderView.findViewById(R.id.tv_start_time);
            mDownloadView = mHeaderView.findViewById(R.id.layout_download);
            mIvDownLoadVoice =  mHeaderView.findViewById(R.id.iv_download);
            mProgressView = mHeaderView.findViewById(R.id.progress);

            // Requires a logged-in user and loaded course details; changStoryInfo turns storyinfo
            // into the download record. Logged-out users are routed to phone login.
            mIvDownLoadVoice.setOnClickListener(view -> {
                if(LoginController.isLogined()){
                    if (storyinfo != null){
                        AnalysisBehaviorPointRecoder.parentingDetailDownload(mProductId, mStoryId);
                        addDownloadTask(changStoryInfo(),myFileDownloadListener);
                    }
                }else {
                    KsRouterHelper.loginByPhone(2);
                }

            });

        }
        return mHeaderView;
    }


    /**
     * The builder stays in mVideoBuilder after createView because later code changes its URL, seek
     * position and cover before each start. Each callback reads the current field values, so they
     * always refer to the selection playing now.
     */
    private void initVideoView() {

        mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                .setContext(this)
                .setReplyEnable(true)
                .enableLandscapeCastScreen(true)
                .enablePortraitCastScreen(false)
                .setGsySampleCallBack(new GSYSampleCallBack(){
                    // A replay fetches the source again for the current selection and type instead
                    // of reusing the old URL, so a local file is rechecked before streaming.
                    @Override
                    public void onReplay(String url, String title, Object object) {

                        //重试一下
                        getURLAndPLAYForAccomCourseDetail(mSelectionId,mSelectionVoiceType);
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        AnalysisBehaviorPointRecoder.parentingDetailClickClasses(mStoryId, mProductId, belongProductBean != null && belongProductBean.isAlreadybuyed(), "play", isFullScreen());
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        //暂停后恢复AppBar滚动
                        enableAppBarScrollable(true);
                        AnalysisBehaviorPointRecoder.parentingDetailClickClasses(mStoryId, mProductId, belongProductBean != null && belongProductBean.isAlreadybuyed(), "pause", isFullScreen());
                    }

                    // The player reads the course id and type through these callbacks; they return
                    // mSelectionId and mSelectionVoiceType, which ksVideoPlay updates before each
                    // play.
                    @Override
                    public long onReturnCourseId(String url, Object... objects) {
                        return mSelectionId;
                    }

                    @Override
                    public long onReturnProductId() {
                        return mProductId;
                    }

                    // Type 100 is reported as a video fragment; every other type, including 7, is
                    // reported as a video course.
                    @Override
                    public String onGetContentType(){
                        if (mSelectionVoiceType == 100) {
                            return "videoFragment";
                        }
                        return "videoCourse";
                    }

                    // Ending a cast restores the normal icon and clears the flag on the current
                    // selection, so the next selection does not start casting.
                    @Override
                    public void onCastScreenEnd(String url, Object... objects) {
                        if (mIvCastScreen != null) {
                            mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
                        }
                        //只是记录投屏状态
                        recordCastScreenStatus(false);
                    }

                    @Override
                    public int onGetType() {
                        return mSelectionVoiceType;
                    }

                    // The flag stored on the current VideoName is carried to the next selection by
                    // getNextPlayItem and onVideoItemClick, and ksVideoPlay casts again when it is
                    // set.
                    @Override
                    public void onCastScreen(String url, Object... objects) {
                        if (mIvCastScreen != null) {
                            mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
                        }
                        AnalysisBehaviorPointRecoder.parentingDetailProjection(mProductId, mStoryId);
                        //只是记录投屏状态
                        recordCastScreenStatus(true);

                    }
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        // The fullscreen player is taken from objects[1]; a callback with fewer
                        // than two arguments would throw here.
                        mFullVideoPlayer = (MultiSampleVideo) objects[1];
                        if (bottomPlayBar != null) {
                            bottomPlayBar.setVisibility(View.GONE);
                        }
                        //记录全屏状态
                        setFullScreen(true);
                        //停止短音频播放
                        if(ShortVoicePlayManager.isPlaying) {
                            ShortVoicePlayManager.stopPlayVoice();
                        }
                        //暂停音频播放
                        if (MusicServiceUtil.isPlaying()) {
                            MusicServiceUtil.pausePlay();
                        }

                        //暂停、播放完成、出错(5、6、7)时视为未在播放
                        boolean isPlaying = true;
                        // isPlaying stays true when the player cannot be reached, so analytics
                        // reports a playing state in that case.
                        if (checkNullVideoView()) {
                            int currenState = videoWrapper.getVideoView().getVideoPlayer().getCurrentState();
                            if (currenState == 5 ||
                                    currenState == 6 ||
                                    currenState == 7) {
                                isPlaying = false;
                            } else {
                                isPlaying = true;
                            }
                        }
                        AnalysisBehaviorPointRecoder.parentingDetailFullScreen(mProductId, mStoryId, isPlaying, isFullScreen());

                    }
                    //退出全屏
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        //记录全屏状态
                        setFullScreen(false);
                        // Leaving fullscreen clears the flag first, so the next playVideoWithUrl
                        // goes back to the header player and the bottom bar shows again.
                        if (bottomPlayBar != null) {
                            bottomPlayBar.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onClickResume(String url, Object... objects) {
                        // Resuming pins the header like onPrepared does and stops any short voice
                        // clip so only the video has sound.
                        enableAppBarScrollable(false);
                        if(ShortVoicePlayManager.isPlaying) {
                            ShortVoicePlayManager.stopPlayVoice();
                        }
                    }
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        //视频准备完成，禁止AppBar滚动
                        enableAppBarScrollable(false);
                        //暂停音频播放
                        if (MusicServiceUtil.isPlaying()) {
                            MusicServiceUtil.pausePlay();
                        }
                        if (checkNullVideoView()) {
                            // The duration is read only once the player is prepared;
                            // updateCrouseProgress divides by it later.
                            mVideoDuration = videoWrapper.getVideoView().getVideoPlayer().getDuration();// 视频时长
                        }
                    }
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        //自动播放下一个选集
                        if(mVideoPlayPolicy != null) {
                            // getNextPlayItem advances the policy's index, so getCurrentIndex read
                            // after it already gives the new selection's index. A null result
                            // means the list is finished; nothing more plays and the completion
                            // flag makes onStop report 100.
                            VideoName nextVideoName = mVideoPlayPolicy.getNextPlayItem();
                            int newPlayIndex = mVideoPlayPolicy.getCurrentIndex();
                            if (nextVideoName != null) {
                                //更新选中的选集
                                selectAndScrollToPosition(newPlayIndex);
                                ksVideoPlay(null, nextVideoName);
                            }
                        }
                    }
                })
                .setTagPosition(210)
                 ;

        // Auto-play is turned on when the view is created, and the video view is added to the top
        // bar layout that sits inside the app bar.
        videoWrapper = mVideoBuilder.setTAG(TAG).setNeedAutoPlayVideo(true).createView();
        mLinearLayout.addView(videoWrapper.getVideoView());

    }


    /**
     * 记录当前是否投屏
     */
    private void recordCastScreenStatus(boolean isCastScreen) {
        // Only the current selection's flag changes; for a course without selections the policy
        // has no list, so nothing is stored.
        if (mVideoPlayPolicy != null) {
            VideoName videoName = mVideoPlayPolicy.getCurrenPlayVideo();
            if (videoName != null) {
                videoName.setCastScreen(isCastScreen);
            }
        }

    }

    /**
     * Guards every call that reaches through the wrapper to the player, since the wrapper, its
     * view or the player may be null.
     */
    private boolean checkNullVideoView() {
        return (videoWrapper != null && videoWrapper.getVideoView() != null && videoWrapper.getVideoView().getVideoPlayer()!=null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger lift the bar snaps: if it is scrolled half its range or less it expands,
        // otherwise it collapses. For a range of 400, y = -150 gives 0.375 and expands, while y =
        // -300 gives 0.75 and collapses. The division is in float, so a zero range gives NaN or
        // infinity and the bar collapses.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (null != mAppBar) {
                boolean isOpen = Math.abs(mAppBar.getY()) / mAppBar.getTotalScrollRange() <= 0.5f;
                mAppBar.setExpanded(isOpen, true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }




    private void ksRequestCourseData() {
        if(null != mPresenter) {
            // Results arrive in onGetCourseDetailSuccess, which stores storyinfo and then calls
            // ksRefreshData.
            mPresenter.getCourseDetailRequest(this, mStoryId);
        }
    }

    private void ksRequestCommentData() {
        // Offline only shows a toast; comments are requested again by the events below once
        // something changes.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
        } else {
            if (null != mPresenter) {
                mPresenter.ksAccomCourseCommentList(this, mStoryId, "1", "3", "1");
            }
        }
    }

    /**
     * Any playback state change from the player redraws the now-playing icon in the toolbar.
     */
    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        freshPlayingIcon();
    }

    //评论更新后回调
    @Subscribe
    public void onEvent(CommentChangedEvent event) {
        // Both comment events lead to the same delayed reload of the comment list only; course
        // details and playback are not touched.
        if (event == null) return;
        refreshCommonList();
    }

    //评论成功后回调
    @Subscribe
    public void onEvent(CommentCommitSuccessEvent event) {
        if (event == null || event.mStoryComment == null ) return;
        refreshCommonList();
    }


    //评论播放后回调
    @Subscribe
    public void onEvent(PlayCommentVioceEvent event) {

        if (event == null) return;

        // Playing a comment's voice pauses the video by clicking its start button, but only when
        // the video is in a playing state other than state 5, which the fullscreen callback treats
        // as paused, and only while the page is in front.
        if (checkNullVideoView() && videoWrapper.getVideoView().getVideoPlayer().isInPlayingState()
                     && videoWrapper.getVideoView().getVideoPlayer().getCurrentState() != 5){
            if (isFront){
                videoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
            }
        }
    }


    //只刷新评论即可
    private void refreshCommonList() {
        //延迟1秒刷新评论
        mDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Observable.timer emits on RxJava's computation scheduler because no
                        // scheduler is given, so this request starts one second after the event on
                        // that scheduler.
                        ksRequestCommentData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * With selections, the first layout item with layout 2 supplies the playlist, the start index
     * is found and the current selection plays. When the course has selections but no such item,
     * or has none, the course itself plays and the header download state is refreshed. The header,
     * the adapter's story info and the list data are updated either way, and any exception stops
     * the rest silently.
     */
    private void ksRefreshData(MultiCourseResult multiCourseResult){

        if (multiCourseResult != null){

            try {
                if (multiCourseResult.storyinfo != null) {
                    //是否有选集
                    if (multiCourseResult.storyinfo.getHasselection() != 0){
                        for (MutiCourseDescItem descItem : multiCourseResult.layoutList){
                            if (descItem != null && descItem.layout == 2){
                                mVideoLayoutListItem = descItem;
                                break;
                            }
                        }

                        if (mVideoLayoutListItem != null ){
                            int videoCatchEndIndex = 0;
                            // A requested section starts at progress 0. Otherwise the selection
                            // and progress saved with the story are used. An id not found in the
                            // list yields -1, and then neither the index nor the progress is
                            // stored.
                            if (mSectionId > 0){
                                //定位到指定的选集
                                videoCatchEndIndex = queryVideoItemIndexById(mVideoLayoutListItem, mSectionId);
                                if (videoCatchEndIndex >= 0) {
                                    mVideoPlayPolicy.setIndexAndProgress(videoCatchEndIndex,0,mSectionId);
                                }
                            }else if(mSectionId <= 0){
                                videoCatchEndIndex = queryVideoItemIndexById(mVideoLayoutListItem, multiCourseResult.storyinfo.getSelectionId());
                                if (videoCatchEndIndex >= 0){
                                    mVideoPlayPolicy.setIndexAndProgress(videoCatchEndIndex, multiCourseResult.storyinfo.getProgress() ,multiCourseResult.storyinfo.getSelectionId());
                                }
                            }

                            //设置当前选中的选集
                            selectAndScrollToPosition(videoCatchEndIndex);

                            // The list is attached after the index is set, and getCurrenPlayVideo
                            // reads mCurrentIndex. If the lookup returned -1 the index keeps its
                            // default 0, so the first selection plays while the adapter was given
                            // -1.
                            mVideoPlayPolicy.initPlayVideoList(mVideoLayoutListItem);

                            VideoName videoName = mVideoPlayPolicy.getCurrenPlayVideo();

                            if(videoName != null) {
                                ksVideoPlay(null,videoName);
                            }
                        }else {
                            //无选集
                            ksVideoPlay(multiCourseResult, null);
                            subUpdateDownLoadState(storyinfo);
                        }

                    }else {
                        //无选集
                        if (mDownloadView != null) {
                            // The download button shows only for a course without a selections
                            // flag; a course that has the flag but no selection layout still plays
                            // without it.
                            mDownloadView.setVisibility(View.VISIBLE);
                        }
                        ksVideoPlay(multiCourseResult, null);
                        subUpdateDownLoadState(storyinfo);
                    }
                }

                //刷新头部
                refreshHeaderView(multiCourseResult);
                StoryBean story = multiCourseResult.storyinfo;
                if (story != null) {
                    // Every story handed to the adapter gets the same default audit duration here
                    // and in onGetCommentListSuccess.
                    story.setAuditiduration(GlobalConstant.DEFAULT_AUDITIDURATION);
                }
                ((AccomCourseDetailMutiAdapter)getAdapter()).setStoryInfo(story);

                //刷新描述信息
                getAdapter().setNewData(multiCourseResult.layoutList);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * 进入页面，更新下载状态
     */
    protected void subUpdateDownLoadState(StoryBean storyBean) {

        // The bean's voice type is set to 7 before its key is taken, so the lookup uses the course
        // form of the key and the change stays on the passed bean.
        if (storyBean == null) {
            return;
        }

        storyBean.setVoicetype(7);
        String key = storyBean.getIdTypeKey();
        StoryBean filerBean = AliyunKsDownManager.getInstance().getItem(key);
        if (filerBean != null) {
            //不管是正在下载还是已下载完成，都注册回调
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            // When the manager is not ready no state is drawn, but the listener is already added
            // and updates the icon as events arrive.
            if (AliyunKsDownManager.getInstance().isReady()) {
                if (AliyunKsDownManager.getInstance().isWaitingRRR(key)) {
                    updateWait(filerBean);
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(key,filerBean.getPath())) {
                    updateDownloaded();
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(key)) {
                    updateDownloading(filerBean);
                } else {
                    updateExceptionDownloaded(filerBean);
                }
            }
        } else {
            updateNotDownloaded();

        }
    }


    /**
     * 查找当前选集的索引
     * @return
     */
    private int queryVideoItemIndexById(MutiCourseDescItem mutiCourseDescItem, long selectionId){

        // The search runs on a new single-thread executor and get() blocks until it ends, so the
        // caller waits for the result. For a list [id 11, id 12, id 13] and selectionId 12 it
        // returns 1; a missing list, no match or any exception returns -1.
        try{
            return Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    if (mutiCourseDescItem.contentInfo != null && mutiCourseDescItem.contentInfo.videoList != null){

                        for (int index = 0; index < mutiCourseDescItem.contentInfo.videoList.size(); index++){
                            VideoName videoName = mutiCourseDescItem.contentInfo.videoList.get(index);
                            if (videoName != null && videoName.getSelectionId() == selectionId){
                                return index;
                            }
                        }

                    }
                    return -1;
                }
            }).get();
        }catch (Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Only passes the index to the adapter, which marks that selection; no scroll call is made
     * here.
     */
    private void selectAndScrollToPosition(int position) {
        ((AccomCourseDetailMutiAdapter) getAdapter()).setVideoSelectPosition(position);
    }


    /**
     * For a selection, its saved progress becomes the seek position, the type becomes 100, and
     * casting resumes when the selection carries the cast flag. For the course, the story's
     * progress and id are used with type 7. Passing null for both arguments throws inside the try
     * and nothing plays.
     */
    private void ksVideoPlay(MultiCourseResult multiCourseResult, VideoName playVideoName) {
        try {
            if (playVideoName != null) {
                mVideoBuilder.setNeedAutoSeekToPosition(true) ;
                mVideoBuilder.setSeekPosition(mVideoPlayPolicy.getSeekPosition(playVideoName));
                mSelectionId = playVideoName.getSelectionId();
                mSelectionVoiceType = 100;

                //处于投屏状态时，切换选集后继续投屏
                if (playVideoName.isCastScreen() && checkNullVideoView()) {
                    videoWrapper.getVideoView().getVideoPlayer().castScreenMethod();
                }

            } else {
                mVideoBuilder.setNeedAutoSeekToPosition(true) ;
                mVideoBuilder.setSeekPosition(mVideoPlayPolicy.getSeekPosition(multiCourseResult));
                mSelectionId = multiCourseResult.storyinfo.getStoryid();
                mSelectionVoiceType = 7;
            }
            //获取播放地址并播放
            getURLAndPLAYForAccomCourseDetail(mSelectionId,mSelectionVoiceType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void getURLAndPLAYForAccomCourseDetail(long itemId, int type){
        // A downloaded copy is preferred; only when none exists is a play token requested from the
        // server.
        if ((type == 7) || (type == 100)) {
            StoryBean queryBean = getStoryBeanByIdAndType(itemId,type);
            String localFile = isExistLocalFile(queryBean);
            if (localFile != null && !TextUtils.isEmpty(localFile)) {
                 //播放本地课程
                playVideoWithUrl(localFile);
            }else {
                checkKaishuService();
                boolean requestSecrecyUrl = MediaPlayerConfig.isRequestSecrecyUrl();
                // bindToLifecycle drops the result if the page is destroyed first, so
                // playVideoWithUrl is not called on a dead page.
                mKaiShuService.queryMtstokenForPlay(itemId, type, requestSecrecyUrl)
                        .compose(bindToLifecycle())
                        .subscribe(
                                (HlsToken hlsToken) -> {
                                    if (hlsToken != null) {
                                        String videoUrl = hlsToken.getVideoUrl();
                                        // The protected URL is used only when the config asks for
                                        // it and the server returned one; otherwise the plain
                                        // video URL plays. A null token plays nothing.
                                        String playUrl = requestSecrecyUrl && !TextUtils.isEmpty(hlsToken.getSecrecyVideoUrl()) ?
                                                hlsToken.getSecrecyVideoUrl() : videoUrl;

                                        playVideoWithUrl(playUrl);
                                       }
                                    }, (Throwable throwable) -> {
                            throwable.printStackTrace();
                        });

            }

            //保存播放历史
            if (type == 7) {
                // History is saved right away, whether or not the local file or network request
                // leads to playback.
                StoryBean mainBean = changStoryInfo();
                KSStoryDatabaseHelper.getInstance().saveListnedStory(mainBean, PlayingControlHelper.getBelongProduct());
            } else if (type == 100) {
                // A selection is saved by finding its VideoName in the playlist by id and
                // converting it to a StoryBean; an id not in the list saves nothing.
                if (mVideoPlayPolicy != null && mVideoPlayPolicy.mPlayVideoList != null) {
                    int size = mVideoPlayPolicy.mPlayVideoList.size();
                    for (int i = 0; i < size; i++) {
                        if (mVideoPlayPolicy.mPlayVideoList.get(i).getSelectionId() == itemId ) {
                            StoryBean sectionBean = AccomDownloadHelper.changeToDownloadBean(storyinfo, mVideoPlayPolicy.mPlayVideoList.get(i),belongProductBean);
                            KSStoryDatabaseHelper.getInstance().saveListnedStory(sectionBean, PlayingControlHelper.getBelongProduct());
                            break;
                        }
                    }
                }
            }

        }else {
            ToastUtil.showMessage("播放错误"+ itemId+"#"+type);
        }
    }

    private void checkKaishuService() {
        // The service is made on first use and reused for later token requests.
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }


    private StoryBean getStoryBeanByIdAndType(long mediaItemId, long type){
        // Builds the download manager key as id, '@', type; id 123 with type 100 gives "123@100".
        StringBuilder key = new StringBuilder();
        key.append(mediaItemId).append("@").append(type);
        return  AliyunKsDownManager.getInstance().getItem(key.toString());
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once and cached, so the selection click listener and story id are set only on
        // first creation.
        if (mAccDetailAdapter == null) {
            mAccDetailAdapter = new AccomCourseDetailMutiAdapter(this);
            mAccDetailAdapter.setStoryId(mStoryId);
            mAccDetailAdapter.setEnableLoadMore(true);
            mAccDetailAdapter.setVideoItemOnClickListener(this);
        }
        return mAccDetailAdapter;
    }

    /**
     * In the support design library, flag 3 is SCROLL plus EXIT_UNTIL_COLLAPSED, so the bar
     * scrolls away; 0 clears them and pins the bar. setLayoutParams must be called again for the
     * new flags to apply.
     */
    private void enableAppBarScrollable(boolean enable) {
        if (mAppBar == null) return;
        View child = mAppBar.getChildAt(0);
        if (child != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) child.getLayoutParams();
            if (enable) {
                //开启滚动
                params.setScrollFlags(3);
            } else {
                //禁用滚动
                params.setScrollFlags(0);
            }
            child.setLayoutParams(params);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page unpins the header and stops the short voice clip. It pauses the video
        // through the player's listener only when it is playing and the download dialog flag is
        // not set.
        isFront = false;
        //停止短音频，暂停视频播放
        enableAppBarScrollable(true);
        if(ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        if (!isShowDownloadDialog()){
            if (checkNullVideoView()){
                if (videoWrapper.getVideoView().getVideoPlayer().isInPlayingState()){
                    GSYMediaPlayerListener listener = CustomManager.getCustomManager(videoWrapper.getVideoView().getKey()).listener();
                    if (listener != null) {
                        listener.onVideoPause();
                    }
                }

            }

        }

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AccomCourseDetailActivity.this.getClass().getName());
        // Progress is sent on every stop for whatever mSelectionId holds at that moment.
        super.onStop();
        //上报课程进度
        updateCrouseProgress(mSelectionId);
    }

    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(AccomCourseDetailActivity.this.getClass().getName());
        super.onResume();
        isFront= true;
        // Cleared on each resume so the next onStop reads the live position, unless canBackPressed
        // has already stored one before releasing the player.
        mCurrentPositionWhenPlaying = 0;
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus, cancels the pending comment refresh and removes the download
        // listener from both managers, so no callback reaches views that are gone. Clearing the
        // stored product means the next page starts without it.
        BusProvider.getInstance().unregister(this);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        DownloaderManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
        AliyunKsDownManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
        //数据只做这一页面使用
        KaishuApplication.clearBelongProductBean();

    }

    @Override
    protected void customBack() {

        // Runs the same fullscreen exit or player release as the back key; its result is not used
        // here.
        if(ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        canBackPressed();
    }

    @Override
    public void onBackPressed(){
        //停止短音频
        if(ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        // The activity finishes only when canBackPressed returns true; false means the key was
        // used to leave fullscreen.
        if (canBackPressed()){
            super.onBackPressed();
        }
    }

    private boolean canBackPressed() {
        // Every path returns true except a successful exit from fullscreen. Before the players for
        // this key are released, the play position is stored so the onStop report still has it
        // after the player is gone.
        if(videoWrapper != null) {
            VideoHeaderView videoPlayerContainer = videoWrapper.getVideoView();
            if (videoPlayerContainer != null && !TextUtils.isEmpty(videoWrapper.getVideoView().getKey())) {
                try {
                    if (getContext() != null && CustomManager.backFromWindowFull(getContext(), videoPlayerContainer.getKey())) {
                        return false;
                    }
                    if (videoPlayerContainer.getVideoPlayer() != null) {
                        mCurrentPositionWhenPlaying = videoPlayerContainer.getVideoPlayer().getCurrentPositionWhenPlaying();
                    }
                    CustomManager.releaseAllVideos(videoPlayerContainer.getKey());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            } else {
                return true;
            }
        }else {
            return true;
        }
    }

    /**
     * 更新头部
     * @param crouseDetailBean
     */
    private void refreshHeaderView(MultiCourseResult crouseDetailBean){

        // Fills the title and formatted sale time and sets the cover on the builder; with no story
        // info the header keeps its current text.
        if (crouseDetailBean != null && crouseDetailBean.storyinfo != null) {
            String storyName = crouseDetailBean.storyinfo.getStoryname();
            mTvCourseTitle.setText(storyName != null ?  storyName:"");
            //设置更新时间
            String startTime = String.format("更新: %s", DateTimeUtil.getDateStringByPattern(crouseDetailBean.storyinfo.getSaletime(), "yyyy-MM-dd HH:mm"));
            mTvCourseTime.setText(startTime);

            if (crouseDetailBean.storyinfo.getCoverurl() != null) {
                mVideoBuilder.setCoverImageUrl(crouseDetailBean.storyinfo.getCoverurl());
            }
        }

    }


    /**
     * Checks run in order: an empty key shows a toast, an already finished download shows a toast,
     * no network returns silently, and on a 3G connection the download starts only after the user
     * confirms the dialog. In every branch, the album download and the waiting state follow only
     * when goDownloading returns true.
     */
    protected void addDownloadTask(StoryBean storyBean, AliyunDownListener myFileDownloadListener) {
        if (TextUtils.isEmpty(storyBean.getIdTypeKey())) {//不合法
            ToastUtil.tipDownlaodUrlEmpty();
            return;
        }
        if (AliyunKsDownManager.getInstance().isFinishRRR(storyBean.getIdTypeKey(),storyBean.getPath())) {
            ToastUtil.tipDownloaded();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if(CommonBaseUtils.is3GConnected()){
            CommonUtils.show3GDownloadTipDialog(getContext(), v -> {
                if (KaishuDownUtils.goDownloading(storyBean, myFileDownloadListener)) {
                    AccomDownloadHelper.downloadAccomAblum(belongProductBean);
                    updateWait(storyBean);
                }
            });
        }else{
            if (KaishuDownUtils.goDownloading(storyBean, myFileDownloadListener)) {
                AccomDownloadHelper.downloadAccomAblum(belongProductBean);
                updateWait(storyBean);
            }
        }
    }

    /**
     * Waiting shows the progress ring at the manager's stored progress in place of the download
     * icon.
     */
    protected void updateWait(StoryBean storyBean) {
        mProgressView.setVisibility(View.VISIBLE);
        int progressRRR = AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),storyBean.getPath());
        mProgressView.setProgress(progressRRR);
        mIvDownLoadVoice.setVisibility(View.INVISIBLE);
    }

    /**
     * Done shows the finished icon and hides the ring.
     */
    protected void updateDownloaded(){
        mIvDownLoadVoice.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_over);
        mProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * On failure the icon changes to the error image, the ring is hidden but keeps its progress,
     * and a toast asks the user to retry.
     */
    protected void updateExceptionDownloaded(StoryBean storyBean){
        int progressRRR = AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),storyBean.getPath());
        FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_eception);
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.setProgress(progressRRR);
        ToastUtil.showMessage("下载异常 点击重试尝试");
    }

    /**
     * No download resets the ring to 0 and shows the start icon.
     */
    protected void updateNotDownloaded() {
        mIvDownLoadVoice.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_begin);
        mProgressView.setProgress(0);
        mProgressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Downloading draws the same way as waiting: the ring replaces the icon at the stored
     * progress.
     */
    protected void updateDownloading(StoryBean storyBean){
        int progressRRR = AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),storyBean.getPath());
        mIvDownLoadVoice.setVisibility(View.INVISIBLE);

        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setProgress(progressRRR);

    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        // The base class handles the click first; then share opens the share sheet and the cast
        // button opens the device list when a player exists.
        int id = view.getId();
        if (id == R.id.view_share_pro_detail) {
            popShareSheet();
        } else if (id == R.id.ivNavCastScreen) {//投屏
            if (checkNullVideoView()){
                videoWrapper.getVideoView().getVideoPlayer().showTVDeviceListDialog();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onVideoItemClick(int position,VideoName bean) {
        if(mVideoPlayPolicy != null) {
            VideoName playedItem = mVideoPlayPolicy.getCurrenPlayVideo();
            if (playedItem != null){
                // Tapping the selection that is already playing does nothing. Otherwise the new
                // item takes the cast flag of the one playing, so casting continues across
                // selections.
                if(bean != null && (bean.getSelectionId() == playedItem.getSelectionId())){
                    return;
                }else {
                    bean.setCastScreen(playedItem.isCastScreen());
                }
            }
            // setCurrentIndex also clears the completion flag, so a pick made after the last
            // selection ended reports real progress again.
            mVideoPlayPolicy.setCurrentIndex(position);
        }
        //更新选中的选集
        selectAndScrollToPosition(position);
        // ksVideoPlay updates mSelectionId, so the analytics call below logs the newly picked
        // selection.
        ksVideoPlay(null, bean);
        //分析数据上报
        AnalysisBehaviorPointRecoder.parentingDetailClickStory(mProductId, mStoryId,mSelectionId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownload(DownloadCourseEvent event) {
       // Delivered on the main thread; the header video's current height is passed to the download
       // popup, and dismissing the popup clears the dialog flag.
       int videoHeight = videoWrapper.getVideoView().getHeight();
        AnalysisBehaviorPointRecoder.parentingDetailDownload(mProductId, mStoryId) ;
        AccomDownloadHelper.popDownload(this, videoHeight, storyinfo, mVideoPlayPolicy, belongProductBean, new OnDismissListener() {
            @Override
            public void onDismiss(@NonNull DialogPlus dialog) {
                setShowDialog(false);
            }
        });
    }



    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // Only events whose task id equals the current story's key change the header, so
            // downloads of other items leave it alone.
            if (!TextUtils.isEmpty(task.getId()) && storyinfo != null) {
                String instanceKey = storyinfo.getIdTypeKey();
                if (task.getId().equals(instanceKey)) {
                    mIvDownLoadVoice.setVisibility(View.INVISIBLE);
                    mProgressView.setVisibility(View.VISIBLE);
                    int donutProgress = 0;
                    if (totalBytes != 0) {
                        //计算下载百分比
                        donutProgress = (int) ((float) soFarBytes / totalBytes * 100);
                    }

                    mProgressView.setProgress(donutProgress);
                }

            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            if (!TextUtils.isEmpty(task.getId()) && storyinfo != null) {
                String instanceKey = storyinfo.getIdTypeKey();
                // Completion of the matching task shows the finished icon, the same state as
                // updateDownloaded.
                if (task.getId().equals(instanceKey)) {
                    //下载完成
                    mIvDownLoadVoice.setVisibility(View.VISIBLE);
                    FrescoUtils.bindFrescoFromResource(mIvDownLoadVoice, R.drawable.down_over);
                    mProgressView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * 转换为用于下载和保存历史的故事信息
     * @return
     */
    private StoryBean changStoryInfo(){

        // Changes and returns the shared storyinfo object, so the voice type, icon, bought flag
        // and product set here stay on the field for later use. The second setAlreadybuy runs
        // last, so the stored value is always 1.
        if (storyinfo == null) {
            return null;
        }
        storyinfo.setAlreadybuy(belongProductBean != null ? belongProductBean.getAlreadybuy():1);
        storyinfo.setVoicetype(7);
        //使用封面作为图标
        storyinfo.setIconurl(storyinfo.getCoverurl());
        storyinfo.setAlreadybuy(1);
        storyinfo.setProduct(belongProductBean);
        return  storyinfo;
    }


    /**
     * The position in player units used for the progress report; set by canBackPressed or read
     * from the player in updateCrouseProgress when it is still 0.
     */
    private int mCurrentPositionWhenPlaying;
    /**
     * 更新课程进度，播放结束时按100%上报
     */
    private void updateCrouseProgress(long tempId) {
        // Starts at 100 and stays there once the policy marks the playlist finished. Otherwise it
        // becomes position over duration times 100 and is not sent when the duration or the result
        // is 0 or the story id is not positive. The value is truncated to int when sent.
        if (videoWrapper != null) {
            if (null != videoWrapper.getVideoView() ) {
                float tempProgress = 100f ;
                if ((mVideoPlayPolicy != null && !mVideoPlayPolicy.videoPlayIsFinish())){

                    if (mCurrentPositionWhenPlaying == 0 && videoWrapper.getVideoView() != null && videoWrapper.getVideoView().getVideoPlayer() != null) {
                        mCurrentPositionWhenPlaying = videoWrapper.getVideoView().getVideoPlayer().getCurrentPositionWhenPlaying();
                    }

                    //计算进度
                    if(mVideoDuration == 0){
                        return;
                    }

                    // Position 30000 with duration 120000 gives 100 * 0.25 = 25.
                    tempProgress = 100 * (mCurrentPositionWhenPlaying  * 1f / (mVideoDuration * 1f));
                    //进度为0不做上报
                    if (tempProgress == 0){
                        LogUtil.d("课程进度为0！");
                        return ;
                    }

                    //课程id无效时不上报
                    if (mStoryId <= 0) {
                        return;
                    }
                }

                if(mPresenter != null) {
                    mPresenter.updateStoryCourseProgress(mStoryId,tempId,(int) tempProgress);
                }
            }
        }
    }


    /**
     * 产品分享
     */
    protected void popShareSheet() {
        // The product name is URL-encoded for the links; if encoding fails, the raw name is used.
        if (belongProductBean == null) return;
        String encodeTitle =  belongProductBean.getProductname();
        try {
            encodeTitle = URLEncoder.encode(belongProductBean.getProductname(), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int contentType = belongProductBean.getContenttype();
        String webUrl;
        // Content types 1, 3, 7 and 13 get an album link with albumName; every other type gets a
        // story link with storyName. Both use the product's content id.
        if (contentType == 1 || contentType == 3 || contentType == 7 || contentType ==13) {
            webUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=album&id=" + belongProductBean.getContentid() + "&albumName=" + encodeTitle;
        } else {
            webUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=story&id=" + belongProductBean.getContentid() + "&storyName=" + encodeTitle;
        }
        //H5会员页面分享链接
        String vipWeChatShareUrl = HttpRequestHelper.getH5VipDeatailShareRequestUrl() + "?type=" + contentType + "&id=" + belongProductBean.getProductid() + "&title=" + encodeTitle;

        // Sharing needs the product's icon URL, so an empty one stops here with a toast.
        if (TextUtils.isEmpty(belongProductBean.getIconurl())) {
            ToastUtil.showMessage("分享图片链接为空");
            return;
        }
        // Content type 7 sets both trailing boolean flags of the share dialog to true; every other
        // type sets them to false.
        CommonShareComponentUtils.shareProductNetDialog(this, getTitleName(), getCurBigDataPageCodeName(), webUrl, vipWeChatShareUrl,
                belongProductBean.getProductname(), belongProductBean.getSubhead(), belongProductBean.getIconurl(), (contentType == 7)?true:false,(contentType == 7)?true:false);

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Set by the fullscreen enter and quit callbacks; playVideoWithUrl and analytics read it to
     * pick the player.
     */
    public void setFullScreen(boolean b) {
        mFullScreen = b ;
    }

    public boolean isFullScreen() {
        return mFullScreen ;
    }
    /**
     * 视频选集的播放策略
     */
    public static class VideoPlayPolicy {
        /**
         * Set true only by getNextPlayItem at the end of the list and cleared by setCurrentIndex;
         * updateCrouseProgress reports 100 while it is true.
         */
        private boolean mIsVideoPlayComplete;
        /**
         * The same list object as the layout item's videoList, so index numbers match the
         * adapter's selection rows.
         */
        public List<VideoName> mPlayVideoList;

        public int mCurrentIndex ;
        /**
         * The last seek position worked out by getSeekPosition for a selection, in milliseconds.
         */
        public int mPlayPosition;
        private VideoName mCurrentPlayVideo ;

        /*<selectionId,progress>*/
        private LongSparseArray<Integer> idKvProgress = new LongSparseArray<>();

        /**
         * A missing item, content or list leaves the previous playlist in place.
         */
        public void initPlayVideoList(MutiCourseDescItem itemBean) {
            if (itemBean != null){
                if (itemBean.contentInfo != null) {
                    if (itemBean.contentInfo.videoList != null) {
                        mPlayVideoList = itemBean.contentInfo.videoList;
                    }
                }
            }
        }

        //外界设置
        public void setIndexAndProgress(int index ,int porgress ,long selectionId) {
            // Progress is kept by selection id, and only ksRefreshData calls this, so only the
            // starting selection has a saved seek point; every other selection seeks to 0.
            mCurrentIndex = index;
            if (idKvProgress != null){
                idKvProgress.put(selectionId,porgress);
            }
        }

        public void setCurrentIndex(int index) {
            mCurrentIndex = index;
            // Manual selection clears completion, so a replay after the end is reported with its
            // real progress.
            mIsVideoPlayComplete = false;

        }

        public int getCurrentIndex() {
            return mCurrentIndex;
        }

        private boolean hasVideoList() {
            return mPlayVideoList != null && mPlayVideoList.size() > 0;
        }

        public VideoName getCurrenPlayVideo() {

            try {
                // An index outside the list throws inside the try; the exception is caught and the
                // previously cached item is returned unchanged.
                if (hasVideoList()) {
                    mCurrentPlayVideo = mPlayVideoList.get(mCurrentIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mCurrentPlayVideo;
        }

        private int getSeekPosition(VideoName playVideoName){

            if (idKvProgress != null){
                // Progress is a percent and duration is in seconds, giving milliseconds: 40
                // percent of a 300 s video gives 0.01 * 40 * 300000 = 120000. Selections without a
                // saved entry return 0.
                Integer percent = idKvProgress.get(playVideoName.getSelectionId());

                if (playVideoName != null && percent != null){
                    //时长单位为秒
                    mPlayPosition = (int) (0.01f* percent * (playVideoName.getDuration() * 1000f));
                    return mPlayPosition;
                }
            }

            return 0 ;

        }


        private int getSeekPosition(MultiCourseResult crouseDetailBean){

            if (crouseDetailBean != null){

                if (crouseDetailBean != null && crouseDetailBean.storyinfo != null){

                    long duration = crouseDetailBean.storyinfo.getDuration();//时长单位为秒
                    // Same formula for the course itself using the story's duration and progress;
                    // progress 50 on a 600 s story gives 300000 ms.
                    return (int) (0.01f* crouseDetailBean.storyinfo.getProgress() * (duration * 1000f));
                }else {
                    return 0 ;
                }

            }else {

                return 0;
            }
        }

        public VideoName getNextPlayItem() {

            VideoName video = getCurrenPlayVideo();
            boolean isCastScreen = false;
            if (video != null) {
                isCastScreen = video.isCastScreen();
            }


            // The index moves ahead even past the end. With three selections and index 2, it
            // becomes 3, which is greater than the last index 2, so completion is set and null
            // returned. The cast flag of the item just finished carries to the next.
            mCurrentIndex += 1;

            if (hasVideoList() && (mPlayVideoList.size() - 1) >= mCurrentIndex) {

                LogUtil.d("获取下一个选集");
                VideoName videoName = mPlayVideoList.get(mCurrentIndex);

                if (videoName != null) {
                    videoName.setCastScreen(isCastScreen);
                    return videoName;
                }
            }
            mIsVideoPlayComplete = true;
            return null;
        }

        /**
         * Read by updateCrouseProgress to decide between reporting 100 and the measured
         * percentage.
         */
        public boolean videoPlayIsFinish() {
            return mIsVideoPlayComplete;
        }
    }

    @Override
    public void onGetProductInfoSuccess(CommonProductsBean productInfo) {

        // The fetched product replaces the stored one, so sharing, downloads and analytics that
        // run after this use it.
        belongProductBean = productInfo;
        mProductId = belongProductBean.getProductid();
    }

    @Override
    public void onGetCourseDetailSuccess(MultiCourseResult dataInfo) {
        // storyinfo is stored before ksRefreshData runs because the download state and history
        // calls inside it read the field.
        storyinfo = dataInfo.storyinfo;
        ksRefreshData(dataInfo);
        
    }

    @Override
    public void onGetCommentListSuccess(CommentData commentData) {
        // Comments are applied only when a page info block came back; the story from this response
        // also replaces the adapter's story info, with the default audit duration set.
        if (getAdapter() != null && commentData != null && commentData.pageinfo != null) {
            StoryBean story = commentData.storyinfo;
            if (story != null) {
                story.setAuditiduration(GlobalConstant.DEFAULT_AUDITIDURATION);
            }
            ((AccomCourseDetailMutiAdapter)getAdapter()).setStoryInfo(story);
            mAccDetailAdapter.setCommentAdapterData(commentData);
        }
    }

    @Override
    public void onDismissLoading() {
        //取消dialog
        dismissLoadingDialog();
    }



    /**
     * Used by the offline path so the progress report in onStop refers to the item that was looked
     * up.
     */
    public void setSelectionId(int sectionId) {
        mSelectionId = sectionId ;
    }

    /**
     * 获取分析数据
     */
    public JSONObject getAnalysisData(){
        // Without a product this returns an empty object. product_id is sent as a string and
        // story_id as a number, and story_id is left out when it is 0; a JSON error returns null.
        JSONObject params = new JSONObject();

        if(belongProductBean == null){
            return params ;
        }

        try {
            params.put("product_id",""+belongProductBean.getProductid()) ;
            params.put("is_buyed", belongProductBean.isAlreadybuyed() ? "Y":"N") ;

            if (mStoryId != 0) {
                params.put("story_id",mStoryId) ;
            }

        }catch (Exception e){
            params = null;
        }
        return params ;
    }

    @Override
    protected void onStart() {
        // The lifecycle methods below add only tracing instrumentation hooks around the normal
        // super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(AccomCourseDetailActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AccomCourseDetailActivity.this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is recorded for tracing and then handled normally; back handling itself goes
        // through onBackPressed.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public int getProductId() {
         // Exposes the current product id, which is -1 until a product is known.
         return mProductId ;
    }
}
