package com.ks.kaishustory.homepage.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerCommentAdapter;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerRecommendMoreAdapter;
import com.ks.kaishustory.homepage.widgets.CustomPopWindow;
import com.ks.kaishustory.homepage.widgets.MySeekBar;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OverlayPermisssionUtil;
import com.ks.kaishustory.utils.ResourceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.view.StoryBottomTimerView;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.like.LikeButton;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;

import java.util.ArrayList;

@Route(path = "/ks_home_center/story_player")
@NBSInstrumented
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener, StoryPlayerListDialogUtil.StoryPlayerListListener, com.calvetix.app.libmedia.audio.Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView{

    /**
     * 带图片地址、进度等参数的延时任务
     */
    private abstract class ImageRunnable implements Runnable {
        String defaultImageUrl;
        int imageIndex;
        String imageUrl;
        long inProgress;
        boolean isAutoSeekTo;
    }

    private static final String TAG = "StoryPlayerActivity";

    private static final String TAG_AUDIO_SERVICE_CALLBACK = "audio_service_callback";

    public NBSTraceUnit _nbs_trace;

    /**
     * Shrinks the cover from full size to 75% over one second.
     */
    private final ValueAnimator mShowSmallStoryCoverAnimator = ValueAnimator.ofFloat(1.0F, 0.75F).setDuration(1000L);

    //跳转到评论列表的请求码
    private final int CODE_REQUEST_TO_COMMENT_LIST = 121;

    private final Handler mHandler = new Handler();

    View mItemFooterPlaceholderViewCommentInput = null;
    View mItemFooterPlaceholderViewOpenVipTip = null;
    CustomPopWindow playExceptionPopWindow = null;

    private DialogPlus mSwitchModeCloseTipDialog = null;
    private DialogPlus mCloseModeDialog = null;

    public static StoryBean lastListenStory;
    private RecyclerView mRecyclerViewMain = null;
    private boolean isReloadComment = false;
    private View mViewShare = null;
    /**
     * 空白view
     */
    private View mViewBlank = null;
    /**
     * 专栏
     */
    private View mViewColumn = null;
    /**
     * 反馈
     */
    private View mViewFeedback = null;
    /**
     * 邀请好友
     */
    private SimpleDraweeView mViewFriends = null;
    /**
     * 评论数目
     */
    private TextView mCommentCountTv = null;
    private AppBarLayout mAppBarLayout = null;
    private View mViewCommentBtn = null;
    /**
     * 输入评论
     */
    private View mViewInputCommentBottomBar = null;
    /**
     * 开通会员提示
     */
    private View mViewOpenVipTipBottomBar = null;
    private TextView mTvOpenVip = null;
    private SimpleDraweeView mIvStoryIconView = null;
    private View mIvStoryIconViewShadow = null;
    private SimpleDraweeView mIvStoryIconView2 = null;
    private View mIvStoryIconView2Shadow = null;
    private TextView mTvStoryNameView = null;
    private MySeekBar mSeekBar = null;
    /**
     * 歌曲播放长度
     */
    private TextView mTvCurrentTime = null;
    /**
     * 歌曲总长度
     */
    private TextView mTvEndTime = null;
    /**
     * 上一首
     */
    private SimpleDraweeView mIvPlayPre = null;
    /**
     * 下一首
     */
    private SimpleDraweeView mIvPlayNext = null;
    /**
     * 暂停开始
     */
    private SimpleDraweeView mIvPlayControl = null;
    /**
     * 切换专辑提示
     */
    private View mViewSwitchAlbumTip = null;
    /**
     * 收藏
     */
    private LikeButton mBtnViewFavor = null;

    /**
     * 播放模式
     */
    private SimpleDraweeView mIvPlayModeStatus = null;
    /**
     * 定时关闭相关按钮
     */
    private SimpleDraweeView mIvSetCloseTime = null;
    private TextView mTvCloseTime = null;
    private int mActivityPrice = 8;

    /**
     * Fires when the sleep timer ends. In close mode 1 playback is paused right away; in every
     * mode the countdown is cleared, the label and icon are reset, and the current-time text is
     * set to the total end time.
     */
    private final Runnable mTvCloseTimeRunnable = () -> {
        if (MusicServiceUtil.getCurrentCloseMode() == 1) {
            MusicServiceUtil.pausePlay();
        }
        MusicServiceUtil.setCountdownTimer(0);
        mTvCloseTime.setText("");
        FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
        setFinishTime();
    };

    private SimpleDraweeView mIvDocumentImage = null;

    /**
     * 上次听到这里
     */
    private TextView mTvLastListenHere = null;
    private View mViewToSeekFlag = null;
    private View mViewLastListenHere = null;

    private TextView mTvLastListenHere2 = null;
    private View mViewToSeekFlag2 = null;
    private View mViewLastListenHere2 = null;
    /**
     * Shows the "last listened" float. The fields must be set before posting. When isAutoSeekTo is
     * true the seek flag is hidden and the text reads as auto-resumed. The hide task is removed
     * and posted again, so repeated shows always stay visible 5 s after the most recent one.
     */
    private final ImageRunnable mViewLastListenHere2ShowRunnable = new ImageRunnable() {
        @Override
        public void run() {
            int visibility = isAutoSeekTo ? View.GONE : View.VISIBLE;
            mViewToSeekFlag2.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(mViewToSeekFlag2, visibility);
            mTvLastListenHere2.setText(isAutoSeekTo ? ("已自动续播 " + DateTimeUtil.timeExchange(inProgress)) : ("上次听到 " + DateTimeUtil.timeExchange(inProgress)));
            mViewLastListenHere2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewLastListenHere2, View.VISIBLE);
            mViewLastListenHere2.setBackgroundResource(R.drawable.playing_last_listen_here_bg);
            mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
            mHandler.postDelayed(mViewLastListenHereHideRunnable, 5000L);
        }
    };
    private final Runnable mViewLastListenHereHideRunnable = this::hideLastListenerHereFloat;

    private View mViewCustomServiceTwoGuide = null;
    private View mViewBanDu = null;
    private SimpleDraweeView mIvCustomServiceGuide = null;
    private final ImageRunnable mCustomServiceRunnable = new ImageRunnable() {
        @Override
        public void run() {
            String defaultUrl = defaultImageUrl;
            // An empty imageUrl falls back to defaultImageUrl; both may be null, in which case
            // null is passed on.
            String url = !TextUtils.isEmpty(imageUrl) ? imageUrl : defaultUrl;
            setCustomServiceUrl(url);
        }
    };

    private View mViewBanChang = null;

    /**
     * 小答题
     */
    private View mViewDaTi = null;
    private SimpleDraweeView mIvSmallDaTiGuide = null;
    private final ImageRunnable mDaTiSmallRunnable = new ImageRunnable() {
        @Override
        public void run() {
            String defaultUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_small_guide;
            String url = !TextUtils.isEmpty(imageUrl) ? imageUrl : defaultUrl;
            setSmallDaTiUrl(url);
        }
    };

    /**
     * 点赞
     */
    private View mRlAward = null;
    private ImageView mIvAward = null;
    private TextView mTvAward = null;
    private final ImageRunnable mIvAwardRunnable = new ImageRunnable() {
        @Override
        public void run() {
            mTvAward.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvAward, View.VISIBLE);
            mIvAward.setVisibility(View.VISIBLE);
            mIvAward.setImageResource(ResourceUtil.getDrawableId(StoryPlayerActivity.this.getContext(), "story_player_award_" + imageIndex));
            // Restarting the 3 s hide timer keeps the tip up for 3 s after the latest award tap
            // instead of the first one. imageIndex picks the drawable story_player_award_<index>,
            // so it must match an existing resource name.
            mHandler.removeCallbacks(mTvAwardRunnable);
            mHandler.postDelayed(mTvAwardRunnable, 3000L);
        }
    };
    private final Runnable mTvAwardRunnable = this::hideAwardTip;
    private final Runnable mRlAwardRunnable = this::hideAwardGif;
    private SimpleDraweeView mIvAwardGif = null;

    private View mViewVipRemainDayTip = null;
    private TextView mTvContentVipTip = null;
    /**
     * 开会员或续会员按钮
     */
    private TextView mTvBtnContentVipTip = null;

    private View mViewCloseVip = null;
    private View mViewRecommend = null;
    private View mViewRecommendMore = null;
    private RecyclerView mRecyclerViewRecommendMore = null;

    // 专辑信息
    private View mViewStoryPlayerAlbumInfo = null;
    private boolean mHasCardPage;
    private SimpleDraweeView mIvAlbum = null;
    private TextView mTvAlbumName = null;
    private TextView mTvAlbumDesc = null;
    private ImageView mIvAlbumArrow = null;

    private View mItemFooterAdvertStoryPlayer = null;
    private SimpleDraweeView mIvPlayingAdvertImage = null;
    private final ImageRunnable mItemFooterAdvertStoryPlayerRunnable = new ImageRunnable() {
        @Override
        public void run() {
            setAdvertUrl(imageUrl);
        }
    };
    private View mItemFooterMoreCommentStoryPlayer = null;
    private View mItemFooterEmptyCommentStoryPlayer = null;
    private TextView mTvCommentEmpty = null;
    private View mItemFooterPlaceholderView = null;
    private int activityCloseEnterAnimation = 0;
    private int activityCloseExitAnimation = 0;

    private StoryPlayerPresenter mStoryPlayerPresenter = null;
    private StoryPlayerCommentAdapter mStoryPlayerCommentAdapter = null;
    private StoryPlayerRecommendMoreAdapter mRecommendMoreAdapter = null;

    private long mCurrentStoryDuration = 0;
    private long mSeekToProgress = 0;
    //客服引导参数
    private String mCustomServiceImageUrl = null;
    private String mCustomServiceGifUrl = null;
    private int mCustomServiceType = -1;

    private FastClickChecker mFastClickChecker = null;
    //是否有内部专辑
    private boolean mHasInnerAlbum = false;
    private boolean bSeekBarTouching = false;
    /**
     * Starts true because the page is visible once it is created.
     */
    private boolean isPageVisable = true;
    private boolean ivPlayControlPauseStatus = true;
    //seek to complete status
    private boolean isSeekComplete = true;
    /**
     * Counter for loads; starts at zero for each activity instance.
     */
    private int loadCnt = 0;

    public static boolean bFirstEnter = true;
    private long[] progressBuffer;
    private boolean showFriendsView;

    private StoryBottomTimerView mllFreeListenTimerLayout;
    private View mllFreeListenTipLayout;
    private TextView mTvToastContent;
    private View mRlInviteFriendsLayout;
    private TextView mTvInviteFriendsContent;
    private NetInfoModule mNetInfoModule;
    private String mTotalEndTime;
    private long mSeekStartProgress;
    private int checkCompleteSecond;

    /**
     * Does nothing until mTotalEndTime has been set, so the current-time label is never cleared to
     * empty.
     */
    private void setFinishTime() {
        if (mTvCurrentTime != null && !TextUtils.isEmpty(mTotalEndTime)) {
            mTvCurrentTime.setText(mTotalEndTime);
        }
    }

    /**
     * 按专辑打开播放器
     */
    public static void showFromAlbum(Context context, String albumId) {
        show(context, albumId, null,null);
    }

    public static void show(@NonNull Context context, String albumId, String productId , ArrayList<CommonProductsBean> mInnerAlbumDialogList) {
        show(context,albumId,productId,false,mInnerAlbumDialogList);
    }

    public static void show(@NonNull Context context, String albumId, String productId, boolean hasCardPage,ArrayList<CommonProductsBean> mInnerAlbumDialogList) {
        if (context == null)
            return;
        //内部专辑
        if(mInnerAlbumDialogList != null && !mInnerAlbumDialogList.isEmpty()) {
            StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(mInnerAlbumDialogList);
        } else {
            StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(null);
        }
        Intent intent = new Intent(context, StoryPlayerActivity.class);
        intent.putExtra("rightIcon", hasCardPage);
        intent.putExtra("albumId", albumId);
        intent.putExtra("productId", productId);
        boolean isActivity = context instanceof Activity;
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. An
        // Activity that is already finishing is skipped so nothing is launched on top of a closing
        // screen.
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        context.startActivity(intent);
        // The bottom-enter transition can only be overridden on an Activity; other contexts get
        // the default animation.
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_bottom_enter, 0);
        }
    }

    /**
     * 按产品打开播放器
     */
    public static void showFromProduct(Context context, String productId) {
        show(context, null, productId,null);
    }

    /**
     * 按产品打开播放器，并带上内部专辑列表
     */
    public static void showFromProduct(Context context, String productId, ArrayList<CommonProductsBean> mInnerAlbumDialogList) {
        show(context, null, productId,mInnerAlbumDialogList);
    }

    /**
     * 仅打开播放器界面
     */
    public static void show(Context context) {
        show(context, null, null,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
        // The theme's windowAnimationStyle resource is read first because the close animations
        // live inside that style, not on the theme itself; a missing style gives 0, and the second
        // lookup then also yields 0.
        TypedArray mTypeActivity = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resid = mTypeActivity.getResourceId(0, 0);
        mTypeActivity.recycle();
        // Both close-animation ids are cached here so finish() can replay them; without this the
        // bottom-enter transition used on open would be closed with no matching animation. A 0 id
        // means no animation.
        mTypeActivity = getTheme().obtainStyledAttributes(resid, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = mTypeActivity.getResourceId(0, 0);
        activityCloseExitAnimation = mTypeActivity.getResourceId(1, 0);
        mTypeActivity.recycle();
        checkOverlayPermission();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private boolean isToApplyOverlayPermission = false;

    private void checkOverlayPermission() {
        boolean close = (boolean)SPUtils.get("is_user_close_open_permission_dialog", false);
        boolean lockScreen = (boolean)SPUtils.get("lock_screen", true);
        OverlayPermisssionUtil.checkOverlayPermission(this);//检测一下悬浮窗权限
        // The lock-screen dialog is delayed 1.5 s so it appears after the player has settled. Both
        // preference values are read before the delay, so a change made during those 1.5 s is not
        // seen.
        mHandler.postDelayed(() -> {
            if (lockScreen && !close) {
                isToApplyOverlayPermission = true;
                OverlayPermisssionUtil.showLockScreenOverLayDialog(StoryPlayerActivity.this, view -> {
                    VdsAgent.lambdaOnClick(view);
                }, view -> {
                    VdsAgent.lambdaOnClick(view);
                    // Dismissing through this button records the choice and turns lock_screen off,
                    // so neither condition holds on later visits and the dialog stops appearing.
                    SPUtils.put("is_user_close_open_permission_dialog", true);
                    SPUtils.put("lock_screen", false);
                });
            }
        }, 1500);
    }

    @Override
    public void finish() {
        super.finish();
        // Must run after super.finish() so the cached theme close animations replace the default
        // transition for this exit.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // The new intent is stored with setIntent before initView so that initIntent reads the new
        // albumId/productId rather than the ones from the first launch. The open list dialog is
        // closed first because it shows the old playlist.
        super.onNewIntent(intent);
        StoryPlayerListDialogUtil.close();
        setIntent(intent);
        initView(null);
    }

    private void initIntent() {
        if (getIntent() != null) {
            String albumId = getIntent().getStringExtra("albumId");
            String productId = getIntent().getStringExtra("productId");
            mStoryPlayerPresenter.setIntentData(albumId, productId);

            //内部专辑
            mHasInnerAlbum = StoryPlayerInnerAlbumListDialogUtil.isHasInnerAlbum();
        }
    }

    /**
     * The no-network state is applied once right away, since the listener only reports later
     * changes. The module is created only once and resumed on each call, so repeated calls do not
     * register a second listener.
     */
    private void initNoNetView() {
        if (!(CommonBaseUtils.isNetworkAvailable())) {
            badNetState();
        }
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(StoryPlayerActivity.this, new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String netType) {
                    // The NoTip check is used inside the listener so each network change does not
                    // show a toast; the first check above may show one.
                    if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                        badNetState();
                    } else {
                        goodNetState();
                    }
                }
            });
            mNetInfoModule.onHostResume();
        } else {
            mNetInfoModule.onHostResume();
        }
    }

}
