/*
 * Drives a training-camp small-class course page: a header video player, a course title and album
 * card, a download button with progress ring, and a paged comment list with inline replies.
 * initView binds views, builds the video wrapper and requests course details through the
 * presenter. When offline it plays a local video path instead. The detail callback seeds the
 * player's seek position, sets mCampId and then loads comments. Reply and delete actions store the
 * target in mReplyItem, mReplyIndex and mReplyList, which the presenter's result callbacks read
 * back. Playback stops, completion and onPause upload viewing progress, and the download manager's
 * listener is registered on sync and removed in onDestroy.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioUseMultiAdapterActivity;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassCourseDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.ReplayCommentListener;
import com.ks.kaishustory.coursepage.presenter.TrainingCampSmallClassCoursePresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampSmallClassContract;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.adapter.CourseCommentWithReplayRecyclerAdapter;
import com.ks.kaishustory.coursepage.ui.widget.TrainingCampSmallClassProductLayout;
import com.ks.kaishustory.coursepage.util.UploadVideoDurationHelper;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.event.CourseUpdateEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.common.ProvideCourseConstant;
import com.ks.ksutils.ListUtils;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENPlayView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed page that acts as the comment-list view for the presenter, the adapter's load-more
 * listener, the reply listener for comment rows and the callback for its own Handler.
 */
@Route(path = "/ks_course_center/training_camp_small_class_course_detail")
@NBSInstrumented
public class TrainingCampSmallClassCourseActivity extends RecycleViewWithAudioUseMultiAdapterActivity
        implements TrainingCampSmallClassContract.CourseView, BaseQuickAdapter.RequestLoadMoreListener, ReplayCommentListener, Handler.Callback {

    private final static String TAG = TrainingCampSmallClassCourseActivity.class.getSimpleName();

    public static final String PARAM_COURSE_ID = "course_id";
    public static final String PARAM_PRODUCT_ID = "product_id";

    public NBSTraceUnit _nbs_trace;

    private TrainingCampSmallClassProductLayout mProductLayout;
    LinearLayout mHeaderLinearLayout;
    LinearLayout mCourseNameContainer;

    /**
     * Set from an intent flag; when true, tapping the album card finishes this page instead of
     * routing to the class detail page.
     */
    private boolean isFromList;

    private HeaderVideoWrapper mVideoWrapper;
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    private TextView mCommentCountTv;
    private View mViewCommentBtn = null;
    protected TextView mBtnAddDiscuss;
    private HomeWeikeServiceImpl mService;
    private TrainingCampSmallClassContract.CourseDetailPresenter mPresenter;
    protected long mCampId;
    private AppBarLayout mAppBarLayout = null;
    private View mViewRecommend = null;
    private View mViewRecommendMore = null;
    private RecyclerView mRecyclerViewRecommendMore = null;
    private View mViewStoryPlayerAlbumInfo = null;
    private SimpleDraweeView mIvAlbum = null;
    private android.widget.TextView mTvAlbumName = null;
    private android.widget.TextView mTvAlbumDesc = null;
    private ImageView mIvAlbumArrow = null;
    protected CourseCommentWithReplayRecyclerAdapter mCommentRecyclerAdapter;
    /**
     * Passed unchanged to the adapter constructor and to every comment query; this class leaves it
     * at 0.
     */
    protected int mShowType = 0;
    /**
     * Current comment page, starting at 1; refresh resets it, load-more increments it, server page
     * info overwrites it and a failed request rolls it back.
     */
    private int mPageNo = 1;
    /**
     * Overwritten from the page size the server reports, but comment queries send only mPageNo.
     */
    private int mPageSize = 20;
    /**
     * Selects the comment content type for the adapter, the queries and the analytics branch in
     * setPointData; initView sets it to 3.
     */
    protected int mContentType;
    //有没有下一页
    protected boolean bCanloadMore = false;

    /**
     * Floating "resumed at" hint over the player; shown and hidden through the two runnables below
     * and always through mHandler.
     */
    private View mViewLastListenHere = null;
    private TextView mTvLastListenHere = null;
    /**服务器返回的原始数据*/
    TrainingCampSmallClassCourseDetailBean.CourseDetailBean mCourseDetail;
    /**
     * Created first in initView because both hint runnables and the event-bus delayed refreshes
     * post to it.
     */
    private Handler mHandler;

    /**
     * Shows the hint text with the formatted resume position stored in inProgress, then
     * reschedules the hide runnable so the hint stays visible for 3 seconds from the latest show.
     */
    private final ImageRunnable mViewLastListenHereShowRunnable = new ImageRunnable() {
        @Override
        public void run() {
            mTvLastListenHere.setText("已自动续播: " + DateTimeUtil.timeExchange(inProgress));
            mViewLastListenHere.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewLastListenHere, View.VISIBLE);
            mViewLastListenHere.setBackgroundResource(R.drawable.small_class_video_player_last_here_bg);
            mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
            // Removing before posting keeps only one pending hide, so repeated shows do not hide
            // the hint early.
            mHandler.postDelayed(mViewLastListenHereHideRunnable, 3*1000);
        }
    };
    /**
     * Stores the position and shows the hint after a 1 second delay; a second call within that
     * second replaces the pending show, so only the latest position is displayed.
     */
    public void showLastListenerHereFloat(long inProgress){
        mViewLastListenHereShowRunnable.inProgress = inProgress;
        mHandler.removeCallbacks(mViewLastListenHereShowRunnable);
        mHandler.postDelayed(mViewLastListenHereShowRunnable, 1000);
    }

    /**
     * Hides the hint and cancels both pending runnables, so a queued show cannot reappear after an
     * explicit hide.
     */
    public void hideLastListenerHereFloat(){
        LogUtil.d(TAG, "hideLastListenerHereFloat");
        if (mViewLastListenHere != null){
            mViewLastListenHere.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mViewLastListenHere, View.INVISIBLE);
            // Clears any tag on the hint view so no state attached to it survives the hide.
            mViewLastListenHere.setTag(null);
            mHandler.removeCallbacks(mViewLastListenHereShowRunnable);
            mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
        }
    }
    /**
     * Posted by the show runnable; it delegates to hideLastListenerHereFloat so timed and explicit
     * hides share the same cleanup.
     */
    private final Runnable mViewLastListenHereHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideLastListenerHereFloat();
        }
    };
    /**
     * Order matters here: the handler and recycler view must exist before initEvent attaches
     * listeners, the video builder must exist before initData, and the intent extras must be read
     * before initData uses mCourseId.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The WeakReference is dereferenced immediately, so the Handler holds this activity as its
        // callback directly.
        mHandler = new Handler(new WeakReference<Handler.Callback>(this).get());
        mContentType = 3;
        // Registers for the bus events handled by the @Subscribe methods below, such as delete,
        // reply and commit-success.
        BusProvider.getInstance().register(this);
        // getAdapter runs inside this call and lazily creates mCommentRecyclerAdapter, which later
        // code assumes is non-null.
        initRecycleView();

        mIvDownLoad = findViewById(R.id.ivDownload);
        mDonutProgress = findViewById(R.id.dountProgress);
        rl_download = findViewById(R.id.rl_download);
        // The portrait download button is always shown; its real state is set later by
        // subUpdateDownLoadState.
        rl_download.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rl_download, View.VISIBLE);
        rl_download.setOnClickListener(this);
        mHeaderLinearLayout = findViewById(R.id.ll_video_container);
        mCourseNameContainer = findViewById(R.id.ll_course_name);
        // Collects watch time between the player's startProgress and cancelProgress callbacks;
        // uploadVideoDuration sends it.
        mDurationHelper = new UploadVideoDurationHelper();
        // Must run before initData, which configures mVideoBuilder in both the online and offline
        // paths.
        initHeaderVideoView(mHeaderLinearLayout);
        // Created once and added under the course-name container; initParamData later fills its
        // name and labels.
        if(mProductLayout == null){
            mProductLayout = new TrainingCampSmallClassProductLayout(this);
        }
        mCourseNameContainer.addView(mProductLayout);
        mViewCommentBtn = findViewById(R.id.playing_comment_view);
        mViewCommentBtn.setOnClickListener(this);
        // The checker is first bound to the comment button; initEvent binds it again to the send
        // button, which is the view it actually checks.
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setView(mViewCommentBtn);
        mCommentCountTv = findViewById(R.id.palying_comment_count_bt);
        mAppBarLayout = findViewById(R.id.layout_detail_appbar);
        mViewStoryPlayerAlbumInfo = findViewById(R.id.rl_story_player_album_info);
        mViewStoryPlayerAlbumInfo.setOnClickListener(this);
        mIvAlbum =  findViewById(R.id.iv_album);
        mTvAlbumName =  findViewById(R.id.tv_album_name);
        mTvAlbumDesc =  findViewById(R.id.tv_album_desc);
        mIvAlbumArrow =  findViewById(R.id.iv_album_arrow);

        //评论用到
        mBottomView = findViewById(R.id.vbottom);
        // The bottom input area starts with a white background.
        mBottomView.setBackgroundColor(Color.parseColor("#ffffff"));
        mlayoutReplayContent = findViewById(R.id.layout_replay_content);
        mTvSend = findViewById(R.id.comment_send_tv);
        mEtEditText = findViewById(R.id.editview);
        mRootLayout = findViewById(R.id.layout_root_view);
        mIvEmptyView = findViewById(R.id.simple_icon_drawwview);
        mTvEmpty = findViewById(R.id.tv_empty);
        mBtnAddDiscuss = findViewById(R.id.btn_add_discuss);
        mViewLastListenHere = findViewById(R.id.view_lastlisten_here);
        mTvLastListenHere = findViewById(R.id.tv_lastlisten_here);
        View shareView = findViewById(R.id.view_share_pro_detail);
        shareView.setVisibility(View.GONE);//小班课不显示分享
        VdsAgent.onSetViewVisibility(shareView, View.GONE);
        // Attaches touch, text, editor, click and app-bar listeners; the views and mProductLayout
        // must already be bound.
        initEvent();

        // The course id string is later parsed with Long.valueOf and the product id with
        // Integer.valueOf or parseInt, so both must be numeric.
        mProductId = getIntent().getStringExtra("camp_product_id");
        mCourseId = getIntent().getStringExtra("CAMP_COURSE_ID");
        mVideoCoverUrl   = getIntent().getStringExtra("CAMP_COURSE_VIDEO_COVER_URL");
        mVideoPath   = getIntent().getStringExtra("CAMP_COURSE_VIDEO_PATH");

        // Set by list screens so the album card can return with finish instead of opening a second
        // detail page.
        isFromList = getIntent().getBooleanExtra(ProvideCourseConstant.EXTRA_KEY_TFROM_LIST,false);

        // Starts loading: either local playback or a network request for course detail.
        initData();
    }

    /**
     * Offline, it plays mVideoPath with a cover fallback of a single space and skips creating the
     * presenter. mPresenter then stays null, so later comment loads only end the refresh
     * animation.
     */
    private void initData(){
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Seek position 0 and no auto full screen, because without a network there is no
            // stored progress to resume from.
            mVideoBuilder.setCoverImageUrl(mVideoCoverUrl == null ? " " : mVideoCoverUrl)
                    .setId(Long.valueOf(mCourseId))
                    .setVideoTitle("")
                    .setSeekPosition(0)
                    .setPlayerText("")
                    .setNeedAutoFullScreen(false)
                    .playLoaclPathVideo(mVideoPath);
            return;
        }
        // The presenter calls back into refreshCourseDetailData, which fills the page and then
        // triggers the first comment query.
        mPresenter = new TrainingCampSmallClassCoursePresenter(this);
        mPresenter.queryCourseDetailData(this, mCourseId);
    }

    /**
     * Uses the base class's layout manager if it provides one, otherwise a wrap-content linear
     * manager, then attaches the comment adapter with the load-more footer.
     */
    private void initRecycleView(){
        mRecycleView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager manager = getLayoutManager();
        // A null from getLayoutManager falls back to WrapContentLinearLayoutManager on this
        // context.
        if(manager == null){
            manager = new WrapContentLinearLayoutManager(getContext());
        }
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setHasFixedSize(true);
        BaseQuickAdapter adapter = getAdapter();
        adapter.setLoadMoreView(getLoadMoreView());
        mRecycleView.setAdapter(adapter);
        // Binding lets the adapter manage its empty view and load-more footer on this
        // RecyclerView.
        adapter.bindToRecyclerView(mRecycleView);
    }

    /**
     * Receives the landscape player's root view and binds the full-screen copies of the download
     * button and ring, which the download callbacks update alongside the portrait ones.
     */
    private class MyLandscapeViewCallBack implements KsFullscreenViewCallBack{

        @Override
        public void getRootView(View mContainer) {
            // Each full-screen entry supplies a fresh container, so the full* fields are re-bound
            // every time; they stay null until the first entry.
            mOrientationRootView = mContainer;
            if (mOrientationRootView != null){
                fullIvDownload = mOrientationRootView.findViewById(R.id.ivDownload);
                fullRlDownload = mOrientationRootView.findViewById(R.id.rl_download);
                fullDountProgress = mOrientationRootView.findViewById(R.id.dountProgress);
                if (fullRlDownload != null){
                    fullRlDownload.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(fullRlDownload, View.VISIBLE);

                    // Same download flow as the portrait button in onClick, except its analytics
                    // event is the full-screen one: skip when offline, toast when details are
                    // missing, toast when already downloaded, otherwise start the download with
                    // both listeners.
                    fullRlDownload.setOnClickListener((v) -> {
                        VdsAgent.lambdaOnClick(v);
                        if (!CommonBaseUtils.isNetworkAvailable()) {
                            return;
                        }
                        if (mCourseDetail != null){
                            //小班课详情埋点
                            AnalysisBehaviorPointRecoder.sc_cour_full_detail_btn_click(mProductId,String.valueOf(mCourseDetail.getCourseId()),"download");
                            if (!isVideoDownloaded) {
                                CourseDetail courseDetail = parseCourseDetail(mCourseDetail);
                                mVideoWrapper.downLoadCourseVideo(Integer.parseInt(mProductId),courseDetail,myFileDownloadListener,new UpdataDownLoadInfo());
                            } else {
                                ToastUtil.showToast(context, "已经下载过了");
                            }
                        }else{
                            ToastUtil.showToast(context, "获取课程失败，请重试");
                        }

                    });

                }
                // Syncs the full-screen widgets with the current download state as soon as they
                // are bound.
                if (mCourseDetail != null
                        && parseCourseDetail(mCourseDetail) != null) {
                    subUpdateDownLoadState(parseCourseDetail(mCourseDetail).changeToDownloadBean());
                }
            }
        }
    }

    /**
     * Touches on the title, album card and list hide the keyboard, typing recolors the send
     * button, and send or enter submits a reply. The add-discuss button opens the publish page,
     * and app-bar collapse swaps the two bottom buttons.
     */
    private void initEvent() {

        // hideSoftInput returns true only when it closed the keyboard, so only that touch is
        // consumed and the view sees no click from it.
        mProductLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return hideSoftInput(event);
            }
        });
        mViewStoryPlayerAlbumInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return hideSoftInput(event);
            }
        });
        // Unlike hideSoftInput, the root layout reacts only to ACTION_DOWN, so scrolling there
        // does not close the keyboard.
        mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN ) {
                    hideAndshowEdit();
                    if (TrainingCampSmallClassCourseActivity.this.getCurrentFocus() != null) {
                        if (TrainingCampSmallClassCourseActivity.this.getCurrentFocus().getWindowToken() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            return imm.hideSoftInputFromWindow(TrainingCampSmallClassCourseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                return false;
            }
        });

        // Scrolling the comment list (ACTION_MOVE) also closes the keyboard.
        if(getRecyclerView() != null){
            getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return hideSoftInput(event);
                }
            });
        }

        // Only afterTextChanged does work; onTextChanged just logs the text.
        mEtEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Green send text when trimmed input is non-empty, grey otherwise; whitespace-only
                // input counts as empty.
                String  editStr=mEtEditText.getText().toString().trim();
                int length = editStr.length();
                if(length>0){
                    mTvSend.setTextColor(Color.parseColor("#82ce6a"));
                }else{
                    mTvSend.setTextColor(Color.parseColor("#afafaf"));
                }
                //设置小于限制长度
                if (Math.abs( mLastCommentLength - length) > 20) {
                    checkEditTextLength(editStr);
                }
                // Remembering the last length lets the next edit be compared with it. Example: a
                // paste from 10 to 40 characters differs by 30 and triggers the over-limit check,
                // while typing one character does not.
                mLastCommentLength = length;
            }
        });

        // Handles the keyboard's send action or a hardware enter key-down, running the same checks
        // as the send button: empty, too long, not logged in.
        mEtEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event may be null for IME actions, so the key-event branch checks it first.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String  editStr=mEtEditText.getText().toString().trim();
                    if(TextUtils.isEmpty(editStr)){
                        return true;
                    }
                    if(checkEditTextLength(editStr)){
                        return  true;
                    }
                    if(!LoginController.isLogined()){
                        // Login is routed with source code 1 here; the send button uses 7.
                        KsRouterHelper.loginByPhone(1);
                        return true;
                    }
                    // Disabled before the request; doCommendReplayText re-enables it on every
                    // path.
                    mTvSend.setEnabled(false);
                    doCommendReplayText(mEtEditText.getText().toString(),0);
                    return true;
                }
                return false;
            }
        });

        // Rebinding the checker to mTvSend is what makes isFastClick below work for the send
        // button.
        fastClickChecker.setView(mTvSend);
        // The fast-click check runs first so a rapid double tap cannot submit the same reply
        // twice.
        mTvSend.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if(fastClickChecker.isFastClick(mTvSend)){//避免连点多次提交
                return ;
            }
            if(TextUtils.isEmpty(mEtEditText.getText().toString().trim())){
                return ;
            }
            if(checkEditTextLength(mEtEditText.getText().toString().trim())){
                return ;
            }
            if(!LoginController.isLogined()){
                // A logged-out user is sent to phone login and the text stays in the box.
                KsRouterHelper.loginByPhone(7);
                return ;
            }
            mTvSend.setEnabled(false);
            doCommendReplayText(mEtEditText.getText().toString(),0);
        });

        // Opens the publish page for a new top-level comment, filled with course id, camp id,
        // product id and, when details are loaded, the course name. Logged-out users get a login
        // request posted on the bus instead.
        mBtnAddDiscuss.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if(!LoginController.isLogined()){
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }
            CampCommentItemData campCommentItemData = new CampCommentItemData();
            campCommentItemData.contentId = Long.valueOf(mCourseId);
            campCommentItemData.campId = (int)mCampId;
            campCommentItemData.productId = mProductId;
            if (mCourseDetail != null) {
                campCommentItemData.contentName = mCourseDetail.getStoryName();
            }
            AnalysisBehaviorPointRecoder.discuss_common_event("create_talk", String.valueOf(mProductId),String.valueOf(mCampId));
            PublishActivity.startActivityBySmallClass(this, "small_class", campCommentItemData);//发表初始评论
        });

        // Collapsed shows the add-discuss button, and any other app-bar state shows the
        // comment-count button.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    //折叠状态
                    showInputCommentBottomBar();
                } else {
                    hideInputCommentBottomBar();
                }
            }
        });
    }

    /**
     * Returns early when the comment button is already visible, so repeated app-bar callbacks do
     * not redo the swap.
     */
    private void hideInputCommentBottomBar() {
        if(mViewCommentBtn == null || mViewCommentBtn.getVisibility() == View.VISIBLE){
            return;
        }
        mBtnAddDiscuss.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mBtnAddDiscuss, View.GONE);
        mViewCommentBtn.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mViewCommentBtn, View.VISIBLE);
    }

    /**
     * Mirror of hideInputCommentBottomBar, guarded by the comment button already being GONE.
     */
    private void showInputCommentBottomBar() {
        if(mViewCommentBtn == null || mViewCommentBtn.getVisibility() == View.GONE){
            return;
        }
        mBtnAddDiscuss.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mBtnAddDiscuss, View.VISIBLE);
        mViewCommentBtn.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mViewCommentBtn, View.GONE);
    }

    /**
     * 发表评论回复
     */
    protected void doCommendReplayText(String etstring,int type) {
        // Offline it re-enables send and returns without sending; the typed text is kept.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mTvSend.setEnabled(true);
            return;
        }
        // Re-enabled before sending because the presenter call is asynchronous and the result
        // callbacks do not touch the button.
        mTvSend.setEnabled(true);
        // A reply needs a target chosen earlier by onReplyComment or the reply event; without one
        // nothing is sent.
        if(mReplyItem == null){
            return;
        }
        // A positive type is stored as duration with commentType 2; zero gives commentType 1. Both
        // send paths in this class pass 0.
        if(type>0){
            mReplyItem.commentType = 2;
            mReplyItem.duration = type;
        }else{
            mReplyItem.commentType = 1;
        }
        mReplyItem.comment = etstring;

        // Sends the mutated mReplyItem; refreshAddCommentResult later appends this same object to
        // the comment's reply list.
        mPresenter.addCampCommentReplay(this,mReplyItem);
    }

    //检查输入的文字长度状况
    private boolean checkEditTextLength(String replyString) {
        // Returns true only when the text exceeds 1000 characters; callers treat true as "block
        // sending".
        if(replyString == null){
            return false;
        }
        // Example: 1005 characters shows a long toast with the limit 1000 and an excess of 5,
        // pushed 360 px from the top of the screen.
        if (replyString.length() > 1000) {
            int subNum = replyString.length() - 1000 > 0
                    ? replyString.length() - 1000
                    : 1;
            Toast toast = Toast.makeText(this,
                    getString(R.string.max_replay_string_length_hint, 1000, subNum),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 360);
            toast.show();
            VdsAgent.showToast(toast);
            return  true;
        }
        return false;
    }

    /**
     * Both DOWN and MOVE close the keyboard and collapse an empty reply box; the result is true
     * only when hideSoftInputFromWindow reports that it hid the keyboard.
     */
    private boolean hideSoftInput(MotionEvent event) {
        boolean filtered = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN|| event.getAction() == MotionEvent.ACTION_MOVE) {
            hideAndshowEdit();
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    filtered = imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return filtered;
    }

    /**
     * Keeps the reply box open while it still holds text, so a stray tap does not drop a
     * half-written reply; the keyboard is hidden either way.
     */
    protected void hideAndshowEdit(){
        String  editStr=mEtEditText.getText().toString().trim();
        if(TextUtils.isEmpty(editStr)){
            mlayoutReplayContent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mlayoutReplayContent, View.GONE);
        }
        ScreenUtil.hideKeyboard(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    /**
     * Stops the refresh animation, shows a retry view when offline or the empty view otherwise,
     * then rolls back mPageNo so the failed page is requested again.
     */
    @Override
    public void onResponseError() {
        endFreshingView();
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Offline, a retry view is shown; otherwise the empty view is shown.
            adapterNetworkError(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    onRefresh();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            adapterEmpty();
        }
        // Example: a failed load of page 3 resets mPageNo to 2, so the next load-more increments
        // it back to 3; page 1 stays 1.
        if(mPageNo > 1){
            mPageNo --;
        }else{
            mPageNo = 1;
        }
    }

    /**
     * Reuses one inflated error layout as the empty view, showing the empty icon and prompt and
     * hiding its retry text; it does nothing before the adapter exists.
     */
    protected void adapterEmpty() {
        if(mCommentRecyclerAdapter == null){
            return;
        }
        // Inflated once, with the RecyclerView's parent only for layout params, and then reused.
        if(notDataView == null){
            notDataView = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) mRecycleView.getParent(), false);
        }
        SimpleDraweeView newIvEmptyView = notDataView.findViewById(R.id.simple_icon_drawwview);
        newIvEmptyView.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(newIvEmptyView, R.drawable.ic_leave_word);
        TextView newTvEmpty = notDataView.findViewById(R.id.tv_empty);
        newTvEmpty.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(newTvEmpty, View.VISIBLE);
        newTvEmpty.setText("期待宝贝儿的说说哦~");
        TextView tv_net_retry = notDataView.findViewById(R.id.tv_net_retry);
        tv_net_retry.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_net_retry, View.GONE);
        mCommentRecyclerAdapter.setEmptyView(notDataView);
    }

    /**
     * Result of deleteReply. On success it removes the entry at mReplyItem.index from mReplyList,
     * which deleteReply set to the target comment's reply list, and redraws the list.
     */
    @Override
    public void refreshDeleteCommentResult(PublicUseBean bean) {
        mEtEditText.setText("");
        if(bean == null || bean.errcode != 0){//删除失败
            ToastUtil.tipDelFail();
            return;
        }
        ToastUtil.tipDelSucess();
        // The index bound check prevents an out-of-range removal when the list changed between the
        // request and the result.
        if(mReplyList != null && !mReplyList.isEmpty() && mReplyItem.index < mReplyList.size()){
            mReplyList.remove(mReplyItem.index);
        }
        mCommentRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * On success it fills mReplyItem with the server's reply id, delete status, user types and
     * nicknames, and appends it to the replies of the comment at mReplyIndex. The list is updated
     * locally rather than reloaded.
     */
    @Override
    public void refreshAddCommentResult(CommentAddnfo addnfo) {
        mEtEditText.setText("");
        dismissLoadingDialog();
        if(addnfo == null){
            ToastUtil.showMessage("回复失败");
        }else{
            ToastUtil.showMessage("回复成功");
            List<CampCommentItemData> list = mCommentRecyclerAdapter.getData();
            if(list == null || list.isEmpty()){
                return;
            }
            // mReplyIndex must fall inside the adapter data; out of range, it returns before the
            // input box is reset.
            if(mReplyIndex < 0){
                return;
            }
            if(mReplyIndex >= list.size()){
                return;
            }
            CampCommentItemData data = list.get(mReplyIndex);

            MasterUser user = LoginController.getMasterUser();
            if(user != null){
                data.gifthatsurl = user.getGiftImgUrl();
            }

            List<CampCommentMsgItem> msgs = data.replyList;
            // The reply fields are copied only when the response carries a reply object; otherwise
            // the item is appended with what was sent.
            if(addnfo.reply != null){
                mReplyItem.replyId = addnfo.reply.replyId;
                mReplyItem.isDelete = addnfo.reply.delStatus == 1;
                mReplyItem.originUserType = addnfo.reply.originUserType;
                mReplyItem.replyUserType = addnfo.reply.replyUserType;
                mReplyItem.originNickname = addnfo.reply.originNickname;
                mReplyItem.replyNickname = addnfo.reply.replyNickname;
            }
            // A null or empty reply list is replaced by a new list holding just this reply.
            if(msgs == null || msgs.isEmpty()){
                msgs = new ArrayList<>();
                msgs.add(mReplyItem);
                data.replyList = msgs;
            }else{
                msgs.add(mReplyItem);
            }
            mCommentRecyclerAdapter.notifyDataSetChanged();
        }
        // Reached after a null result or a successful append, but skipped by the early returns
        // above.
        setNormalInputLayout(true);
    }
    /**
     * Restores the default hint and drops focus; with bHide it also collapses the reply box and
     * hides the keyboard.
     */
    protected void setNormalInputLayout(boolean bHide){
        mEtEditText.setHint("写留言");
        mEtEditText.clearFocus();
        if(bHide){
            mlayoutReplayContent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mlayoutReplayContent, View.GONE);
            ScreenUtil.hideKeyboard(this);
        }
    }

    /**
     * Stores the page number and whether more pages exist; load-more reads bCanloadMore.
     */
    @Override
    public void updatePageInfo(CampCommonListBean.PageInfo page) {
        mPageNo = page.getPage_no();
        bCanloadMore = page.isMore();
    }

    /**
     * A null bean or empty page shows the empty view and stops load-more. Otherwise page 1
     * replaces the adapter data and later pages append. Pull-to-refresh and the refresh layout's
     * own load-more are disabled in every case, leaving paging to the adapter.
     */
    @Override
    public void refreshCommentListData(CampCommonListBean commentListBean) {
        if(commentListBean == null){
            adapterEmpty();
            endFreshingView();
            bCanloadMore = false;
            adapterLoadComplete();
        }else{
            CampCommonListBean.PageInfo pageinfo = commentListBean.getPageinfo();
            commentListBean.getCurrentInfo();
            // An empty first page and an empty later page are handled the same way: empty view and
            // no more loading.
            if(pageinfo == null || ListUtils.isEmpty(pageinfo.getList())){
                adapterEmpty();
                endFreshingView();
                bCanloadMore = false;
                adapterLoadComplete();
            }else{//有数据
                mPageNo = pageinfo.getPage_no();
                mPageSize = pageinfo.getPage_size();
                int commentNum = pageinfo.getTotal_count();
                List<CampCommentItemData> list = pageinfo.getList();
                List<CampCommentItemData> pictureList = new ArrayList<>();
                // Clearing only on page 1 lets load-more append, while a refresh starts from an
                // empty list.
                if(mPageNo == 1){//当前为首页
                    //清空咯
                    mCommentRecyclerAdapter.getData().clear();
                }
                // The comment-count badge shows the server's total, not the number of loaded rows.
                mCommentCountTv.setText(String.valueOf(commentNum));
                if(list != null && list.size() > 0){
                    pictureList.addAll(list);
                    if(pageinfo.isMore() ){
                        bCanloadMore = true;
                    }else{
                        bCanloadMore = false;
                    }
                }else{
                    bCanloadMore = false;
                    addEmptyDataView(pictureList);
                }

                // Appends the rows and leaves the footer able to load more; when there is no next
                // page, adapterLoadComplete ends loading.
                adapterLoadMore(pictureList);
                if(!bCanloadMore){
                    adapterLoadComplete();
                }
                endFreshingView();
            }
        }
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(false);
    }
    /**
     * Adds a placeholder row of itemType 105 with the no-data text, only when the current page is
     * 1.
     */
    private void addEmptyDataView(List<CampCommentItemData> list) {
        if (mPageNo == 1) {
            CampCommentItemData defaultData = new CampCommentItemData();
            defaultData.itemType = 105;
            defaultData.nodataText = getString(R.string.trainingcamp_homework_nodata);
            list.add(defaultData);
        }
    }

    /**
     * Restarts from page 1; offline it only stops the refresh animation.
     */
    @Override
    public void onRefresh() {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            return;
        }
        mPageNo = 1;
        getCommentList();
    }

    @Override
    public void refreshCourseDetailData(TrainingCampSmallClassCourseDetailBean courseDetailBean) {
        initParamData(courseDetailBean);
    }

    /**
     * Stores the course detail first because the analytics, parseCourseDetail and adapter setup
     * below read mCourseDetail. It then sets up the player, title, album card, camp id, comments
     * and download state.
     */
    private void initParamData(TrainingCampSmallClassCourseDetailBean detailBean){
        if (detailBean != null && detailBean.getCourseDetail() != null) {
            mCourseDetail = detailBean.getCourseDetail();
            AnalysisBehaviorPointRecoder.sc_cour_detail_show(mProductId, String.valueOf(mCourseDetail.getCourseId()));
            // seekAt is in milliseconds from a 0–100 course process and a duration in seconds.
            // Example: process 40 and duration 300 give 0.01 × 40 × 300000 = 120000 ms. Process 99
            // or more, or duration 0, starts from 0.
            int seekAt = 0;
            if (mCourseDetail.getDuration() != 0) {
                if (mCourseDetail.getCourseProcess() < 99) {
                    seekAt = (int) (0.01f * mCourseDetail.getCourseProcess() * (mCourseDetail.getDuration() * 1000.0f));
                }
            }
            // The resume hint appears whenever there is prior progress, even when seekAt is 0
            // because the course was nearly finished.
            if (mCourseDetail.getCourseProcess() > 0) {
                showLastListenerHereFloat(seekAt);
            }
            // The play token is requested asynchronously, with the current full-screen flag, after
            // id, cover, title and seek position are set.
            mVideoBuilder.setId(mCourseDetail.getCourseId())
                    .setCoverImageUrl(mCourseDetail.getVideoCoverUrl())
                    .setVideoTitle(mCourseDetail.getStoryName())
                    .setSeekPosition(seekAt)
                    .setPlayerText("")
                    .asyncRequestPlayToken(mIsFullScreen);
            // Returns the layout so the labels can be chained after the name.
            mProductLayout.setProductName(mCourseDetail.getStoryName()).setProductLabs(detailBean.getLabelNames());

            showAlbumInfo(detailBean.getVideoCourseInfo());

            mVideoBuilder.setCampType(mCourseDetail.getCampType());
            // mCampId must be set before getCommentList, which sends it with the query; values of
            // 0 or less become 0.
            mCampId = detailBean.getVideoCourseInfo().getCampId() > 0 ? detailBean.getVideoCourseInfo().getCampId() : 0;
            // Adapter params are set just after the query is issued; the list is filled only when
            // the presenter calls back.
            getCommentList();
            initCommentAdapter();

            /**
             * 显示下载控件
             *
             * */
            if (mCourseDetail != null
                    && parseCourseDetail(mCourseDetail) != null) {
                // Reflects any existing download task for this course on the download buttons and
                // registers the download listener.
                subUpdateDownLoadState(parseCourseDetail(mCourseDetail).changeToDownloadBean());
            }
        }
    }

    /**
     * Shows the album card with camp name, a "共N个视频课" count and a square cover; a null info leaves
     * the card as it is.
     */
    public void showAlbumInfo(TrainingCampSmallClassCourseDetailBean.VideoCourseInfoBean videoCourseInfo){
        if (videoCourseInfo != null){
            mViewStoryPlayerAlbumInfo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewStoryPlayerAlbumInfo, View.VISIBLE);
            mIvAlbumArrow.setVisibility(View.VISIBLE);
            mTvAlbumName.setText(videoCourseInfo.getCampName());
            mTvAlbumDesc.setText(String.format("共%d个视频课", videoCourseInfo.getCourseNum()));
            mTvAlbumDesc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvAlbumDesc, View.VISIBLE);
            ImagesUtils.bindFresco(mIvAlbum, videoCourseInfo.getVideoSquareUrl());
        }
    }

    /**
     * Gives the adapter user type 0 and a converted course detail, then routes item clicks through
     * the adapter's own touch listener.
     */
    private void initCommentAdapter() {
        if (null != mCourseDetail) {
            mCommentRecyclerAdapter.setUserType(0);
            mCommentRecyclerAdapter.setParams(parseCourseDetail(mCourseDetail));
        }

        // Each call adds another listener, so this relies on running once per loaded course.
        getRecyclerView().addOnItemTouchListener(mCommentRecyclerAdapter.innerItemClickListener);
    }

    /**
     * Converts the server detail into the shared CourseDetail model used for downloads, adapter
     * params and the listened-course record. It uses fixed values for contentType (22), stageId
     * (0) and voiceType (9), and returns null only for a null input.
     */
    private CourseDetail parseCourseDetail(TrainingCampSmallClassCourseDetailBean.CourseDetailBean detailBean){
        CourseDetail courseDetail = new CourseDetail();
        if (detailBean != null){
            courseDetail.courseId = detailBean.getCourseId();
            CampCourseDetailBean.ProductInfo productInfo = new CampCourseDetailBean.ProductInfo();
            // mProductId must be a numeric string; Integer.valueOf throws NumberFormatException
            // otherwise.
            productInfo.productId = Integer.valueOf(mProductId);
            productInfo.contentType = 22;
            productInfo.isAlreadyBuy = detailBean.getProductInfo().getIsAlreadyBuy();
            courseDetail.productInfo = productInfo;
            courseDetail.stageId = 0;
            courseDetail.campId = (int)detailBean.getCampId();
            courseDetail.storyName = detailBean.getStoryName();
            courseDetail.iconUrl = detailBean.getIconUrl();
            courseDetail.videoCoverUrl = detailBean.getVideoCoverUrl();
            courseDetail.courseUrl = detailBean.getCourseUrl();
            courseDetail.voiceType = 9;
            courseDetail.duration = detailBean.getDuration();
            courseDetail.courseProcess = detailBean.getCourseProcess();
            courseDetail.campType = detailBean.getCampType();
            return courseDetail;
        }else{
            return null;
        }
    }

    /**
     * Advances one page only when online and the last response reported more pages; otherwise it
     * just ends the refresh UI.
     */
    @Override
    public void onLoadMoreRequested() {
        if (CommonBaseUtils.isNetworkAvailable() && bCanloadMore) {
            mPageNo += 1;
            getCommentList();
        } else {
            endFreshingView();
        }
    }

    /**
     * Lazily creates the adapter with the current content and show types; it must return the same
     * instance because other methods use mCommentRecyclerAdapter directly.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mCommentRecyclerAdapter == null) {
            mCommentRecyclerAdapter = new CourseCommentWithReplayRecyclerAdapter(mContentType,mShowType);
            mCommentRecyclerAdapter.setOnLoadMoreListener(this);
        }
        return mCommentRecyclerAdapter;
    }
    /** 回复相关评论时的传递的临时数据 */
    private CampCommentMsgItem mReplyItem;
    /**
     * Adapter position of the comment being replied to; refreshAddCommentResult and deleteReply
     * index the adapter data with it.
     */
    private int mReplyIndex;
    /**
     * The reply list of that comment, captured by deleteReply so refreshDeleteCommentResult can
     * remove the deleted entry.
     */
    private List<CampCommentMsgItem> mReplyList;

    /**
     * Called by a comment row. It stores the target and its position, then either offers deletion
     * or opens the reply box scrolled to the row.
     */
    @Override
    public void onReplyComment(CampCommentMsgItem replyItem, int position, View replayView) {
        if (replyItem == null) {
            return;
        }
        this.mReplyItem = replyItem;
        this.mReplyIndex = position;

        // Long.parseLong throws NumberFormatException if the master user id is not numeric.
        long currentId = Long.parseLong(LoginController.getMasterUserId());
        // Only a reply flagged isDelete whose replyUserId equals the current user's id leads to
        // the delete dialog; any other reply opens the input box.
        if(mReplyItem.isDelete && currentId == mReplyItem.replyUserId){//屏蔽的可删除
            showDelelteDialog();
        }else{//可被回复
            setPointData(true);
            setRelyLayout(mReplyItem.originNickname);
            // mReplyItem.index picks the reply inside the row when replayView is null.
            showInputMethodsWithScrollCommentPosition(replayView,position,mReplyItem.index);
        }
    }

    /**
     * Hides add-discuss, shows the bottom bar and reply box, and sets a "回复<nickname>:" hint,
     * falling back to "回复留言:" for an empty nickname.
     */
    protected void setRelyLayout(String nickName) {
        mBtnAddDiscuss.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mBtnAddDiscuss, View.GONE);
        mBottomView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mBottomView, View.VISIBLE);
        mlayoutReplayContent.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mlayoutReplayContent, View.VISIBLE);
        if (TextUtils.isEmpty(nickName)) {
            mEtEditText.setHint("回复留言:");
        } else {
            mEtEditText.setHint("回复" + nickName + ":");
        }
        showEditState(true, nickName);
    }

    /**
     * Shows and enables send, lays out the edit box with margins of 10, 8, 60 and 8 dp, then
     * focuses it and shows the keyboard, or clears focus and hides it when isFirstFocus is false.
     */
    private void showEditState(boolean isFirstFocus, String nickName) {
        mTvSend.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTvSend, View.VISIBLE);
        mTvSend.setEnabled(true);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are converted to pixels, so they look the same across screen densities.
        param.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(8), ScreenUtil.dp2px(60), ScreenUtil.dp2px(8));

        mEtEditText.setLayoutParams(param);

        if (TextUtils.isEmpty(nickName)) {
            mEtEditText.setHint("回复留言:");
        } else {
            mEtEditText.setHint("回复" + nickName + ":");
        }

        mEtEditText.requestFocus();
        ScreenUtil.showKeyboard(this);

        mEtEditText.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mEtEditText, View.VISIBLE);

        // Focus and keyboard were already requested above, so only the false branch changes the
        // result.
        if (isFirstFocus) {
            mEtEditText.requestFocus();
            ScreenUtil.showKeyboard(this);
        } else {
            mEtEditText.clearFocus();
            ScreenUtil.hideKeyboard(this);
        }

    }

    /**
     * Opens the keyboard, then after 200 ms scrolls the list so the replied-to view sits above the
     * input bar. Without a given view, it falls back to list child position-1 and, for
     * commentIndex other than -1, to that child's nested reply row.
     */
    private void showInputMethodsWithScrollCommentPosition(View replayView,int position,int commentIndex) {
        showInputMethods();
        //从上次的数据获取
        if(replayView == null) {
            // getChildAt counts only attached children, so a row scrolled off screen yields null
            // and no scroll happens.
            ViewGroup item = (ViewGroup) getRecyclerView().getChildAt(position-1);
            replayView = item;     //弹出键盘保持当前item中的某节点可见状态
            if (commentIndex != -1) {
                if(item != null){
                    RecyclerView recyclerView = item.findViewById(R.id.comment_message_recyclerview);
                    if(recyclerView != null){
                        replayView = recyclerView.getChildAt(commentIndex);
                    }
                }
            }
        }
        if(replayView == null){
            return;
        }
        // Both measurements are taken before the keyboard opens; only the bottom bar is measured
        // after the delay.
        int ancherHeight = ScreenUtil.getViewHeight(replayView);//当前item的距离顶部的距离
        int vheihgt = replayView.getHeight();
        // Example: anchor 900, bar 1200 and view height 100 give a scroll of 900 − (1200 − 100) =
        // −200 px.
        getWindow().getDecorView().postDelayed(() -> {
            int vbotomheight = ScreenUtil.getViewHeight(mBottomView);
            getRecyclerView().smoothScrollBy(0, (ancherHeight-(vbotomheight - vheihgt)));//停留在没有键盘之前的位置上
        }, 200);//等键盘弹出后再滚动
    }

    /**
     * Makes the edit box focusable in touch mode before requesting focus, so the keyboard can
     * attach to it.
     */
    private void showInputMethods() {
        if (mEtEditText != null) {
            mEtEditText.setFocusable(true);
            mEtEditText.setFocusableInTouchMode(true);
            mEtEditText.requestFocus();
            mEtEditText.findFocus();
            ScreenUtil.showKeyboard(this);
        }
    }

    /**
     * Bottom sheet with delete and close; delete dismisses first, then, only when online, records
     * analytics and calls deleteReply.
     */
    private void showDelelteDialog() {
        if (mReplyItem == null) {
            return;
        }
        ScreenUtil.hideKeyboard(this);
        ViewHolder holder = new ViewHolder(R.layout.comment_reply_delete_dialog);
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View tvDelete = dialog.findViewById(R.id.comment_reply_delete_del_tv);
        View tvClose = dialog.findViewById(R.id.comment_reply_delete_close_tv);
        // Dismissal comes first, so the sheet closes even when the network check stops the delete.
        tvDelete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            setPointData(false);
            deleteReply();
        });
        tvClose.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Finds the reply at mReplyItem.index inside the replies of the comment at mReplyIndex and
     * asks the presenter to delete it by comment id and reply id. Every out-of-range or null case
     * returns without a request.
     */
    protected void deleteReply() {
        if (mReplyIndex < 0) {
            return;
        }
        List<CampCommentItemData> list = mCommentRecyclerAdapter.getData();
        if (list == null || mReplyIndex >= list.size()) {
            return;
        }
        // Stored in a field so refreshDeleteCommentResult can remove the same entry when the
        // result arrives.
        mReplyList = list.get(mReplyIndex).replyList;
        if (mReplyList != null && !mReplyList.isEmpty()) {
            if (mReplyList.size() <= mReplyItem.index) {
                return;
            }
            CampCommentMsgItem item = mReplyList.get(mReplyItem.index);
            if (item == null) {
                return;
            }
            // The ids come from the list entry, not from mReplyItem, so what is deleted is what
            // the list currently holds at that index.
            mPresenter.deleteCampCommentReply(this, item.commentId, item.replyId);
        }
    }

    //回复/删除的埋点
    private void setPointData(boolean isReply) {
        // No analytics before course details load, since every event includes the course and camp
        // ids.
        if (mCourseDetail == null) {
            return;
        }
        // Content type 3 sends a "comment" event or a comment deletion, 4 sends a "reply" event or
        // a reply deletion; other types send nothing.
        if (mContentType == 3) {
            if (isReply) {
                AnalysisBehaviorPointRecoder.course_commen_event("comment", String.valueOf(mProductId),
                        String.valueOf(mCourseDetail.getCourseId()), String.valueOf(mCourseDetail.getCampId()));
            } else {
                AnalysisBehaviorPointRecoder.course_delete_comment(String.valueOf(mProductId),
                        String.valueOf(mCourseDetail.getCourseId()), String.valueOf(mReplyItem.commentId),
                        String.valueOf(mCourseDetail.getCampId()), String.valueOf(mReplyItem.replyId));
            }
        } else if (mContentType == 4) {
            if (isReply) {
                AnalysisBehaviorPointRecoder.course_commen_event("reply", String.valueOf(mProductId),
                        String.valueOf(mCourseDetail.getCourseId()), String.valueOf(mCourseDetail.getCampId()));
            } else {
                AnalysisBehaviorPointRecoder.course_delete_reply(String.valueOf(mProductId),
                        String.valueOf(mCourseDetail.getCourseId()), String.valueOf(mReplyItem.commentId),
                        String.valueOf(mCourseDetail.getCampId()), String.valueOf(mReplyItem.replyId));
            }
        }
    }

    /**
     * A delete elsewhere reloads comments from page 1 after 300 ms on this activity's handler.
     */
    @Subscribe
    public void onCommentDeleteEvent(DeleteCommentEvent event) {
        if (event == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.postDelayed(() -> onRefresh(), 300);
        }
    }

    /**
     * Bus version of onReplyComment: it needs a logged-in user, stores the target and position,
     * and either shows the delete dialog or opens the reply box without scrolling.
     */
    @Subscribe
    public void onEventReplyEvent(CampCommentReplayEvent event) {
        MasterUser user = LoginController.getMasterUser();
        if (user == null) {
            return;
        }
        mReplyItem = null;
        mReplyItem = event.replyItem;
        if (mReplyItem == null) {
            return;
        }
        mReplyIndex = event.position;
        // As in onReplyComment, the user id must parse as a long.
        long currentId = Long.parseLong(user.getUserid());
        if (mReplyItem.isDelete && currentId == mReplyItem.replyUserId) {
            new JSONObject().put("type", "回复");
            showDelelteDialog();
        } else {
            mlayoutReplayContent.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mlayoutReplayContent, View.VISIBLE);
            setPointData(true);
            setRelyLayout(mReplyItem.originNickname);
        }
    }

    /**
     * After a publish succeeds, it waits 1 second on the main thread, then reloads comments from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshEvent(CommitSuccessEvent event) {
        if (event != null) {
            mHandler.postDelayed(() -> {
                mPageNo = 1;
                getCommentList();
            }, 1000);
        }
    }

    /**
     * Queries the current mPageNo; with no presenter, as in offline startup, it only ends the
     * refresh UI.
     */
    private void getCommentList() {
        if (mPresenter == null) {
            endFreshingView();
            return;
        }
        // Fixed values 0 and an empty string are sent together with the content type, show type
        // and camp id.
        mPresenter.queryCommentList(this, mPageNo, Long.valueOf(mCourseId), mContentType, mShowType, 0,
                String.valueOf(mCampId), "");
    }

    /**
     * Handles three ids: the comment button opens the publish page (login first), the album card
     * finishes or routes to the class detail, and the download button starts a download.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        // The base class's handling runs before the id dispatch.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.playing_comment_view) {
            if (mCourseDetail != null) {
                AnalysisBehaviorPointRecoder.sc_cour_detail_btn_click(mProductId, String.valueOf(mCourseDetail.getCourseId()), "write");
            }
            if (!LoginController.isLogined()) {
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                // Each early return closes the instrumentation scope opened at the top of the
                // method.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            CampCommentItemData campCommentItemData = new CampCommentItemData();
            campCommentItemData.contentId = Long.valueOf(mCourseId);
            campCommentItemData.campId = (int) mCampId;
            campCommentItemData.productId = mProductId;
            if (mCourseDetail != null) {
                campCommentItemData.contentName = mCourseDetail.getStoryName();
            }
            AnalysisBehaviorPointRecoder.discuss_common_event("create_talk", String.valueOf(mProductId), String.valueOf(mCampId));
            PublishActivity.startActivityBySmallClass(this, "small_class", campCommentItemData);
        } else if (id == R.id.rl_story_player_album_info) {
            AnalysisBehaviorPointRecoder.sc_cour_detail_content_click(mProductId);
            // Returning with finish avoids stacking a second class detail page on top of the list.
            if (isFromList) {
                finish();
            } else {
                KsRouterHelper.trainingCampSmallClassDetail(mProductId, "");
            }
        } else if (id == R.id.rl_download) {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mCourseDetail != null) {
                AnalysisBehaviorPointRecoder.sc_cour_detail_btn_click(mProductId, String.valueOf(mCourseDetail.getCourseId()), "download");
                // The download is started only when no completion has been recorded;
                // isVideoDownloaded is set by the listener or by the state sync.
                if (!isVideoDownloaded) {
                    CourseDetail courseDetail = parseCourseDetail(mCourseDetail);
                    mVideoWrapper.downLoadCourseVideo(Integer.parseInt(mProductId), courseDetail, myFileDownloadListener, new UpdataDownLoadInfo());
                } else {
                    ToastUtil.showToast(context, "已经下载过了");
                }
            } else {
                ToastUtil.showToast(context, "获取课程失败，请重试");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Shared by the portrait and full-screen buttons; it reacts only to the task whose id matches
     * this course, and updates the full-screen widgets when they are bound.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            if (!TextUtils.isEmpty(task.getId())&&mCourseDetail!=null) {
                // The task id is compared with the course id followed by "@9", so events for other
                // downloads are ignored.
                String dbKey = mCourseId + "@9";
                if (task.getId().equals(dbKey)) {
                    mIvDownLoad.setVisibility(View.INVISIBLE);
                    if (fullIvDownload != null) fullIvDownload.setVisibility(View.INVISIBLE);
                    mDonutProgress.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mDonutProgress, View.VISIBLE);
                    if (fullDountProgress != null) {
                        fullDountProgress.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(fullDountProgress, View.VISIBLE);
                    }
                    // Example: 512 of 2048 bytes gives 0.25, or 25 percent; a total of 0 leaves 0
                    // instead of dividing by zero.
                    int percent = 0;
                    if (totalBytes != 0) {
                        float p = soFarBytes / (float) totalBytes;
                        percent = (int) (p * 100);
                    }

                    mDonutProgress.setProgress(percent);
                    if (fullDountProgress != null) fullDountProgress.setProgress(percent);
                }
            }
        }

        // Marks the course downloaded so later taps toast instead of re-downloading, and shows the
        // finished icon.
        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            if (!TextUtils.isEmpty(task.getId())&&mCourseDetail!=null) {
                String dbKey = mCourseId + "@9";
                if (task.getId().equals(dbKey)) {
                    isVideoDownloaded = true;
                    mIvDownLoad.setVisibility(View.VISIBLE);
                    if (fullIvDownload != null) fullIvDownload.setVisibility(View.VISIBLE);
                    mDonutProgress.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mDonutProgress, View.INVISIBLE);
                    if (fullDountProgress != null) {
                        fullDountProgress.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(fullDountProgress, View.INVISIBLE);
                    }
                    FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_over);
                    if (fullIvDownload != null) FrescoUtils.bindFrescoFromResource(fullIvDownload, R.drawable.down_over);
                }
            }
        }
    };

    /**
     * Set on completion or when the state sync finds a finished file; it gates both download
     * buttons.
     */
    private boolean isVideoDownloaded;

    /**
     * Player callbacks: prepare stops audio and records the course as listened; stop and
     * completion upload progress; full-screen entry and exit toggle state and widgets.
     */
    private class MyGsySampleCallBack extends GSYSampleCallBack {

        /**
         * A replay requests a new play token rather than reusing the old one.
         */
        @Override
        public void onReplay(String url, String title, Object target) {
            if (mVideoWrapper != null) {
                mVideoWrapper.asyncRequestPlayToken(mIsFullScreen);
            }

        }

        /**
         * Supplies the course id to the player; mCourseId must parse as a long.
         */
        @Override
        public long onReturnCourseId(String url, Object... objects) {
            return Long.valueOf(mCourseId);
        }

        /**
         * Pauses any audio playback so it does not overlap the video, caches the duration and
         * enables touch gestures in both orientations.
         */
        @Override
        public void onPrepared(String url, Object... objects) {
            mIsVideoPlayComplete = false;
            mIsVideoPlaying = true;
            if(MusicServiceUtil.isPlaying()){//若在播放,不论是直播还是点播音频均停止掉音频
                MusicServiceUtil.pausePlay();
            }
            if (checkNullVideoView()) {
                mVideoDuration = mVideoWrapper.getVideoView().getVideoPlayer().getDuration();
                mVideoWrapper.getVideoView().getVideoPlayer().setIsTouchWiget(true);
                mVideoWrapper.getVideoView().getVideoPlayer().setIsTouchWigetFull(true);

            }
            if (isFirstLoadVideo) {
                isFirstLoadVideo = false;
            }
            //记录已经听过的课程
            KSStoryDatabaseHelper.getInstance().saveListnedCourse(parseCourseDetail(mCourseDetail));
        }

        /**
         * On leaving full screen, it restores the play button's playing look if the video is still
         * playing and hides the full-screen download button.
         */
        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            mIsFullScreen = false;

            if (checkNullVideoView()) {
                if (mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()) {
                    ((ENPlayView) mVideoWrapper.getVideoView().getVideoPlayer().getStartButton()).play();
                    View centerBtn = mVideoWrapper.getVideoView().getVideoPlayer().getCenterPlayButton();
                    centerBtn.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(centerBtn, View.GONE);
                }
            }

            if (fullRlDownload != null) {
                fullRlDownload.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(fullRlDownload, View.GONE);
            }
        }

        /**
         * Stops short voice and audio playback, disables sensor rotation and full-screen lock,
         * then sets the title from the first callback argument.
         */
        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            if (mCourseDetail != null) {
                AnalysisBehaviorPointRecoder.sc_cour_full_detail_show(mProductId, String.valueOf(mCourseDetail.getCourseId()));
            }
            mIsFullScreen = true;

            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
            //如果播放声音,停掉声音
            if(MusicServiceUtil.isPlaying()){//若在播放,不论是直播还是点播音频均停止掉音频
                MusicServiceUtil.pausePlay();
            }
            if (null != mCourseDetail) {
                mCourseDetail.getCampId();
            }
            if (checkNullVideoView()) {
                mVideoWrapper.getVideoView().getVideoPlayer().setRotateWithSystem(false);
                boolean isSensorRotateViewAuto = false;
                mVideoWrapper.getVideoView().getVideoPlayer().setRotateViewAuto(isSensorRotateViewAuto);
                mVideoWrapper.getVideoView().getVideoPlayer().setNeedLockFull(false);

                // objects[0] must be a String, otherwise the cast throws.
                mVideoWrapper.getVideoView().getVideoPlayer().getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
            }

        }

        /**
         * A user stop uploads progress immediately, so progress is saved without waiting for
         * onPause.
         */
        @Override
        public void onClickStop(String url, Object... objects) {
            LogUtil.d( "onClickStop");
            mIsVideoPlaying = false;
            updateCrouseProgress();
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            mIsVideoPlaying = true;
            if (ShortVoicePlayManager.isPlaying) {
                ShortVoicePlayManager.stopPlayVoice();
            }
        }

        /**
         * Marks completion, which lets updateCrouseProgress round the progress up to 100.
         */
        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            mIsVideoPlayComplete = true;
            mIsVideoPlaying = false;
            updateCrouseProgress();
        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
            super.onClickSeekbar(url, objects);
        }

        @Override
        public void onCastScreen(String url, Object... objects) {
        }

        @Override
        public void onCastScreenEnd(String url, Object... objects) {
        }

        private void sendAnalysis(boolean isEnter) {

        }
    }

    /**
     * Passed with each download request; the wrapper reports the queued item so the button shows
     * the waiting ring.
     */
    private class UpdataDownLoadInfo implements HeaderVideoWrapper.UpdateDownloadInfoListener {

        @Override
        public void updateDownLoadInfo(StoryBean downloadBean) {
            updateWait(downloadBean);
        }
    }

    /**
     * Shows the ring with the manager's current percent for the item and hides both download
     * icons.
     */
    private void updateWait(StoryBean item) {
        int percent = AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath());
        mDonutProgress.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mDonutProgress, View.VISIBLE);
        mIvDownLoad.setVisibility(View.INVISIBLE);
        mDonutProgress.setProgress(percent);
        if (fullDountProgress != null) {
            fullDountProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fullDountProgress, View.VISIBLE);
        }
        if (fullIvDownload != null) fullIvDownload.setVisibility(View.GONE);
        if (fullDountProgress != null) fullDountProgress.setProgress(percent);
    }

    private SimpleDraweeView mIvDownLoad;
    private DonutProgress mDonutProgress;
    /**
     * Full-screen copies, null until the landscape callback binds them; every update checks them
     * before use.
     */
    private SimpleDraweeView fullIvDownload;
    private RelativeLayout rl_download;
    private RelativeLayout fullRlDownload;
    private DonutProgress fullDountProgress;

    /**
     * Shows the ring at the current percent; the full-screen pair is updated only when its icon is
     * bound.
     */
    protected void updateDownloading(StoryBean item) {
        int percent = AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath());
        mIvDownLoad.setVisibility(View.INVISIBLE);
        mDonutProgress.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mDonutProgress, View.VISIBLE);
        mDonutProgress.setProgress(percent);
        if (fullIvDownload != null) {
            fullIvDownload.setVisibility(View.INVISIBLE);
            fullDountProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fullDountProgress, View.VISIBLE);
            fullDountProgress.setProgress(percent);
        }
    }

    /**
     * Resets both buttons to the start icon with an empty, hidden ring.
     */
    protected void updateNotDownloaded() {
        mIvDownLoad.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_begin);
        mDonutProgress.setProgress(0);
        mDonutProgress.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mDonutProgress, View.INVISIBLE);
        if (fullIvDownload != null) {
            fullIvDownload.setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(fullIvDownload, R.drawable.down_begin);
            fullDountProgress.setProgress(0);
            fullDountProgress.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(fullDountProgress, View.INVISIBLE);
        }
    }

    /**
     * Shows the error icon and a retry toast; only the portrait widgets change.
     */
    protected void updateExceptionDownloaded(StoryBean item) {
        int percent = AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath());
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_eception);
        mDonutProgress.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mDonutProgress, View.INVISIBLE);
        mDonutProgress.setProgress(percent);
        ToastUtil.showMessage("下载异常 点击重试尝试");
    }

    /**
     * Records completion and shows the finished icon on both buttons.
     */
    protected void updateDownloaded() {
        isVideoDownloaded = true;
        mIvDownLoad.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownLoad, R.drawable.down_over);
        mDonutProgress.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mDonutProgress, View.INVISIBLE);
        if (fullIvDownload != null) {
            fullIvDownload.setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(fullIvDownload, R.drawable.down_over);
            fullDountProgress.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(fullDountProgress, View.INVISIBLE);
        }
    }

    /**
     * Syncs the download button with the download manager: no task means not downloaded, and a
     * known task picks waiting, finished, downloading or error. The state checks run only once the
     * manager reports ready.
     */
    protected void subUpdateDownLoadState(StoryBean downloadBean) {
        if (downloadBean == null) return;
        String idTypeKey = downloadBean.getIdTypeKey();
        // The manager's item, not the passed bean, supplies the path used for the finish and
        // progress checks.
        StoryBean temp = AliyunKsDownManager.getInstance().getItem(idTypeKey);
        if (temp != null) {
            // Registered only when a task exists; a new download is started through the video
            // wrapper with this listener.
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            // When the manager is not ready, the widgets keep their current state.
            if (AliyunKsDownManager.getInstance().isReady()) {
                if (AliyunKsDownManager.getInstance().isWaitingRRR(idTypeKey)) {
                    //等待
                    updateInitWait(temp);
                } else if (AliyunKsDownManager.getInstance().isFinishRRR(idTypeKey, temp.getPath())) {
                    updateDownloaded();
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(idTypeKey)) {
                    updateDownloading(temp);
                } else {
                    updateExceptionDownloaded(temp);
                }
            }
        } else {
            // No task for this key means the course was never queued.
            updateNotDownloaded();
        }
    }

    /**
     * Same display as updateWait, used when the state sync finds the task still waiting.
     */
    private void updateInitWait(StoryBean item) {
        mDonutProgress.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mDonutProgress, View.VISIBLE);
        mIvDownLoad.setVisibility(View.INVISIBLE);
        int percent = AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath());
        mDonutProgress.setProgress(percent);
        if (fullIvDownload != null) {
            fullDountProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fullDountProgress, View.VISIBLE);
            fullIvDownload.setVisibility(View.GONE);
            fullDountProgress.setProgress(percent);
        }
    }

    /**
     * Cleared on the first prepare callback.
     */
    private boolean isFirstLoadVideo = true;
    private int mVideoDuration;
    private boolean mIsVideoPlayComplete;
    /**
     * Set by prepare and resume, cleared by stop and completion.
     */
    private boolean mIsVideoPlaying;
    /**
     * Forwarded when requesting a play token so playback keeps the current orientation.
     */
    private boolean mIsFullScreen;
    private FastClickChecker fastClickChecker;

    private View mOrientationRootView;
    private FrameLayout mOrientationContainer;
    private OrientationUtils orientationUtils;
    /**评论用到的参数*/
    private TextView mTvSend;
    private EditText mEtEditText;
    private FrameLayout mBottomView;
    private RelativeLayout mRootLayout;

    protected String mCommentId;
    /**
     * Read from the intent; it is sent in analytics and in the publish data, and parsed as an int
     * for downloads.
     */
    protected String mProductId;
    /**最新的评论长度*/
    private int mLastCommentLength;
    /**最近一次上传成功的播放进度*/
    private int mLastUploadProgress;
    /**当前视频播放进度*/
    private int   mPlayVideoProgress;
    /**回复输入区域*/
    private View mlayoutReplayContent;
    /**没有数据的提示视图*/
    protected SimpleDraweeView mIvEmptyView;
    protected TextView mTvEmpty;
    private View notDataView;

    /**
     * Layout inflated by the base activity; it must contain every id bound in initView.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_training_camp_small_class_course_layout;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    /**
     * Hooks the base activity queries; this page returns -1, false and null values for them.
     */
    @Override
    protected int marginBottom(String activityName)
    {
        return -1;
    }


    @Override
    protected boolean isFragmentContainer()
    {
        return false;
    }


    /**
     * Times playback between the player's start and cancel callbacks; uploadVideoDuration sends
     * the result.
     */
    private UploadVideoDurationHelper mDurationHelper;
    private String mVideoPath;
    private String mVideoCoverUrl = "";
    protected String mCourseId;
    /**
     * Builds the video wrapper with auto play, auto seek, casting off and this class's callbacks,
     * adds it to the container at a fixed aspect ratio, and listens for progress.
     */
    private void initHeaderVideoView(LinearLayout videoContainer) {
        mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                .setContext(this)
                .setReplyEnable(false)
                .enableLandscapeCastScreen(false)
                .enablePortraitCastScreen(false)
                .setNeedAutoSeekToPosition(true)
                .setGsySampleCallBack( new MyGsySampleCallBack())
                .setOnLandscapeViewCallBack(new MyLandscapeViewCallBack())
                .setNeedAutoPlayVideo(true)
                .setTagPosition(211);


        mVideoWrapper = mVideoBuilder
                .setTAG(TAG)
                .setNeedAutoPlayVideo(true)
                .createView();
        // Example: a 1080 px wide screen gives 1080 × 222 / 360 = 666 px of height.
        int height = ScreenUtil.getScreenWith()*222/360;//视频按360:222的比例显示
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        videoContainer.addView(mVideoWrapper.getVideoView(), params);
        mVideoWrapper.getVideoView().getVideoPlayer().setIsTouchWiget(true);
        // Progress goes into mPlayVideoProgress for updateCrouseProgress; start and cancel drive
        // the duration timer.
        mVideoWrapper.getVideoView().getVideoPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                mPlayVideoProgress = progress;
            }

            @Override
            public void startProgress() {
                if(mDurationHelper != null){
                    mDurationHelper.startRecordTime();
                }
            }

            @Override
            public void cancelProgress() {
                if(mDurationHelper != null){
                    mDurationHelper.cancelRecordTime();
                }
            }
        });

        // Landscape casting is switched off on the player itself as well as on the builder.
        if(mVideoWrapper.getVideoView().getVideoPlayer() != null){
            mVideoWrapper.getVideoView().getVideoPlayer().setEnableLanscapeCastScreen(false);
        }
    }


    /**
     * Uploads watch time and then the course progress, only when logged in and online. It skips a
     * progress that is no higher than the last upload or than the server's, and rounds up to 100
     * after completion.
     */
    @SuppressLint("CheckResult")
    private void updateCrouseProgress() {

        if (!LoginController.isLogined()) {
            LogUtil.d(TAG, "updateProgress== to login.");
            return ;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {//没有网络不做
            LogUtil.d(TAG, "updateProgress== network error.");
            return ;
        }

        //先上传时长
        uploadVideoDuration();

        // Example: last upload 60 and current 60 returns early, so repeated pause and stop calls
        // do not resend the same value.
        if(mLastUploadProgress >= mPlayVideoProgress ){
            LogUtil.d(TAG, "updateProgress== already upload current progress ." + mLastUploadProgress + " playProgress "+ mPlayVideoProgress);
            return;
        }
        // Example: a finished video that reported 97 is sent as 100.
        if(mIsVideoPlayComplete && mPlayVideoProgress < 100){
            mPlayVideoProgress = 100;
        }
        // Example: server process 50 and current 45 sends nothing.
        if(!checkVideoProgressIsAvailable()){//播放时长小于服务端，过滤掉
            LogUtil.d(TAG, "updateProgress== video progress is less than server.");
            return;
        }
        // Creates the service lazily the first time progress is uploaded.
        checkService();
            mService.updateCourseProgress(String.valueOf(mCourseId), "", mPlayVideoProgress)
                .compose(bindToLifecycle())
                .subscribe(bean -> {
                    // mLastUploadProgress advances on any response, and CourseUpdateEvent is
                    // posted only for a non-null bean.
                    mLastUploadProgress = mPlayVideoProgress;
                    LogUtil.d(TAG, "updateProgress== update success " + (bean == null ? "failed" : bean.isOK()) + " "+ mPlayVideoProgress);
                    if(bean != null){
                        BusProvider.getInstance().post(new CourseUpdateEvent(mPlayVideoProgress));
                    }
                }, e -> {
                    LogUtil.d(TAG, "updateProgress== update failed ");
                    e.printStackTrace();
                });

    }

    /**
     * True only when details are loaded and the local progress exceeds the server's stored course
     * process.
     */
    private boolean checkVideoProgressIsAvailable() {
        return mCourseDetail != null && mCourseDetail.getCourseProcess() < mPlayVideoProgress;
    }

    /**
     * Needs a course id above 0; it sends the timed duration together with course and camp ids.
     */
    private void uploadVideoDuration() {
        if(mDurationHelper != null && mCourseDetail != null && mCourseDetail.getCourseId() > 0){
            mDurationHelper.uploadVideoDuration(this, mCourseDetail.getCourseId(), (int)mCourseDetail.getCampId());
        }
    }

    /**
     * Lazily creates the service for progress uploads.
     */
    private void checkService() {
        if (mService == null) mService = new HomeWeikeServiceImpl();
    }

    /**
     * Leaving the page saves progress and pauses the player identified by the video view's key.
     */
    @Override
    protected void onPause() {
        super.onPause();
        updateCrouseProgress();
        if(checkNullVideoView() && !TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())){
            CustomManager.onPause(mVideoWrapper.getVideoView().getKey());
        }
    }


    /**
     * Guards every chain of calls on the wrapper, its view and its player.
     */
    private boolean checkNullVideoView(){
        return mVideoWrapper != null && mVideoWrapper.getVideoView() != null &&
                mVideoWrapper.getVideoView().getVideoPlayer() != null;
    }

    /**
     * Returns false when the press only left the full-screen window. Otherwise it pauses and
     * releases the keyed player and returns true; an exception also allows leaving.
     */
    private boolean canBackPressed(){
        if(checkNullVideoView() && !TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())){
            try {
                if(getContext() != null && CustomManager.backFromWindowFull(getContext(),mVideoWrapper.getVideoView().getKey())){
                    return  false;
                }
                mVideoWrapper.getVideoView().getVideoPlayer().onVideoPause();
                CustomManager.releaseAllVideos(mVideoWrapper.getVideoView().getKey());
                return true;
            }catch (Exception e){
                e.printStackTrace();
                return true;
            }
        }
        return  true;
    }

    /**
     * Stops short-voice playback and leaves only when canBackPressed allowed it.
     */
    @Override
    public void onBackPressed() {
        if(canBackPressed())
        {
            if (ShortVoicePlayManager.isPlaying){
                ShortVoicePlayManager.stopPlayVoice();
            }
            super.onBackPressed();
        }
    }

    protected void showRewardStarDialog(String resp) {
    }

    /**
     * Returning false leaves messages unhandled; the handler is used only for posted runnables.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Tracing starts before super.onCreate so the base setup is timed too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Unregisters the download listener added by subUpdateDownLoadState, so download callbacks
     * stop reaching this destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliyunKsDownManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
    }

    /**
     * Runnable carrying the resume position in milliseconds for the "resumed at" hint.
     */
    private abstract class ImageRunnable implements Runnable{
        long inProgress;
    }

}
