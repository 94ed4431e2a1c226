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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.KvUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.like.OnLikeListener;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import android.view.Gravity;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.rn.CommonEventEmitter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.ViewHolder;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.utils.ChannelUtils;
import com.calvetix.app.libmedia.audio.Callback;
import com.facebook.drawee.drawable.ScalingUtils;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.umeng.socialize.media.UMImage;
import java.util.List;
import com.cn.rendara.filedownloaderfinal.image.AudioDownloadImage;
import com.ks.kaishustory.homepage.utils.TreatToListenManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.ui.dialog.StoryPlayObtainMemberGiftDialog;
import com.ks.kaishustory.homepage.ui.dialog.StoryPlayObtainNewUserGiftDialog;
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog;
import com.orhanobut.dialogplus.OnDismissListener;
import com.umeng.socialize.UMShareAPI;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.ScreenLockBean;
import com.ks.kaishustory.homepage.data.protocol.DaTiGuide;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import java.util.Date;
import android.view.KeyEvent;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.NotifyShowAwardGif;
import com.ks.kaishustory.bean.NotifyStoryPlayingBean;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.event.AudioDecodeBeginEvent;
import com.ks.kaishustory.event.AudioDecodeEndEvent;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.PlayingStoryCurrentProcess;
import com.ks.kaishustory.event.RemoveListStoryEvent;
import com.ks.kaishustory.event.UpdateDownLoadEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;

/**
 * Serves as its own listener for view clicks, DialogPlus content clicks, play-list dialog events,
 * audio callbacks, timer ticks and presenter view calls, so this one instance receives all of
 * them; the route annotation lets the router open it by path in addition to the static show
 * methods.
 */
@Route(path = "/ks_home_center/story_player")
@NBSInstrumented
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener, StoryPlayerListDialogUtil.StoryPlayerListListener, com.calvetix.app.libmedia.audio.Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView{

    /**
     * 带图片地址、进度等参数的延时任务
     */
    private abstract class ImageRunnable implements Runnable {
        /**
         * Set by the caller right before postDelayed and read when run executes; because each
         * runnable is one shared instance, posting again overwrites the values a pending run would
         * see. Each subclass reads only the fields it needs and ignores the rest.
         */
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
     * Shrinks the large cover from full size to 75% in one second. Its listeners are attached by
     * initSmallStoryCoverAnimator and stripped by clearSmallStoryCoverAnimation, so a start must
     * follow a fresh attach or nothing scales and no guide appears at the end.
     */
    private final ValueAnimator mShowSmallStoryCoverAnimator = ValueAnimator.ofFloat(1.0F, 0.75F).setDuration(1000L);

    //跳转到评论列表的请求码
    private final int CODE_REQUEST_TO_COMMENT_LIST = 121;

    /**
     * Created while the activity is constructed, on the main thread, so every posted task can
     * touch views. Delayed UI work in this class goes through it, which lets removeHandlerCallback
     * cancel all of it with one call.
     */
    private final Handler mHandler = new Handler();

    /**
     * Children of the bottom placeholder footer, assigned the first time getBottomPlaceholderView
     * inflates it; hideOpenVipTip does nothing while the VIP one is still null.
     */
    View mItemFooterPlaceholderViewCommentInput = null;
    View mItemFooterPlaceholderViewOpenVipTip = null;
    /**
     * Built lazily by showPlayExceptionPopWindow and set back to null when the user taps it or the
     * network returns, so the next error builds a new one.
     */
    CustomPopWindow playExceptionPopWindow = null;

    /**
     * Sleep-timer dialogs: the first is the one-time tip about stopping at the end of a story and
     * clears its own field on dismiss; the second is the timer chooser, whose showing state the
     * dialog click handler checks before acting.
     */
    private DialogPlus mSwitchModeCloseTipDialog = null;
    private DialogPlus mCloseModeDialog = null;

    public static StoryBean lastListenStory;
    private RecyclerView mRecyclerViewMain = null;
    /**
     * Raised by CommentChangedEvent while another screen is in front and consumed once in
     * onResume, which reloads the comments and clears it.
     */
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
    /**
     * Price used in the placeholder footer's open-VIP label; showActivityPrice replaces the
     * default of 8, but the label is only formatted when that footer is first inflated.
     */
    private int mActivityPrice = 8;

    /**
     * Fires one second after refreshCloseTime shows one second left in end-of-story mode (close
     * mode 1). It pauses playback only if that mode is still set, switches the countdown off,
     * clears the remaining-time text, restores the idle timer icon and puts the total duration in
     * the elapsed-time label through setFinishTime.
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
     * Shows the second last-position float from the fields set by showLastListenerHereFloat2: on
     * auto-resume the seek arrow is hidden and the text says playback resumed, otherwise the arrow
     * shows and the text offers the position. The float then hides itself five seconds later
     * through the shared hide task.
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
    /**
     * Shared hide task for both last-position floats; hideLastListenerHereFloat also cancels a
     * pending show of the second one.
     */
    private final Runnable mViewLastListenHereHideRunnable = this::hideLastListenerHereFloat;

    private View mViewCustomServiceTwoGuide = null;
    private View mViewBanDu = null;
    private SimpleDraweeView mIvCustomServiceGuide = null;
    /**
     * Runs three seconds after a guide animation starts and replaces it with a still image:
     * imageUrl when the server sent one, else defaultImageUrl, which each caller sets before
     * posting.
     */
    private final ImageRunnable mCustomServiceRunnable = new ImageRunnable() {
        @Override
        public void run() {
            String defaultUrl = defaultImageUrl;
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
    /**
     * Swaps the small quiz-guide animation for a still image three seconds after it starts,
     * falling back to the bundled drawable through a Fresco resource URI built from the package
     * name and the drawable id when imageUrl is empty.
     */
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
    /**
     * Shows the award tip and a number image looked up by name from imageIndex; showAwardGif
     * limits the count to 1 through 10, so a count of 15 picks story_player_award_10. Both hide
     * three seconds later through mTvAwardRunnable.
     */
    private final ImageRunnable mIvAwardRunnable = new ImageRunnable() {
        @Override
        public void run() {
            mTvAward.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvAward, View.VISIBLE);
            mIvAward.setVisibility(View.VISIBLE);
            mIvAward.setImageResource(ResourceUtil.getDrawableId(StoryPlayerActivity.this.getContext(), "story_player_award_" + imageIndex));
            mHandler.removeCallbacks(mTvAwardRunnable);
            mHandler.postDelayed(mTvAwardRunnable, 3000L);
        }
    };
    /**
     * hideAwardTip hides only the tip and the number; hideAwardGif hides the whole award area and
     * is posted ten seconds after the area appears.
     */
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
    /**
     * Set by preBuyMemberInfo; when true, the bottom open-VIP bar goes to the presenter's pre-pack
     * purchase instead of the member page.
     */
    private boolean mHasCardPage;
    private SimpleDraweeView mIvAlbum = null;
    private TextView mTvAlbumName = null;
    private TextView mTvAlbumDesc = null;
    private ImageView mIvAlbumArrow = null;

    private View mItemFooterAdvertStoryPlayer = null;
    private SimpleDraweeView mIvPlayingAdvertImage = null;
    /**
     * Replaces the advert image with imageUrl five seconds after showAdvert first showed the
     * advert URL; hideAdvert cancels it.
     */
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
    /**
     * Close animations read from the theme's window animation style in onCreate and applied in
     * finish, so leaving the page uses the theme's close animation even though entering uses the
     * bottom slide from show.
     */
    private int activityCloseEnterAnimation = 0;
    private int activityCloseExitAnimation = 0;

    private StoryPlayerPresenter mStoryPlayerPresenter = null;
    private StoryPlayerCommentAdapter mStoryPlayerCommentAdapter = null;
    private StoryPlayerRecommendMoreAdapter mRecommendMoreAdapter = null;

    /**
     * Duration from the last accepted progress update; it scales seek-bar positions and drag
     * previews, and 0 means no duration is known yet.
     */
    private long mCurrentStoryDuration = 0;
    /**
     * Pending seek target set by setSeekToPlayerSeekBarProgress and cleared to 0 by the first
     * progress update that updatePlayerSeekBarData accepts.
     */
    private long mSeekToProgress = 0;
    //客服引导参数
    private String mCustomServiceImageUrl = null;
    private String mCustomServiceGifUrl = null;
    /**
     * Selects the guide the cover animation ends with: 0 to 5 pick the cases in
     * initSmallStoryCoverAnimator and showCustomServiceGuide, and the start value -1 picks none.
     */
    private int mCustomServiceType = -1;

    /**
     * Bound to the seek bar in initData; a release it counts as a fast repeat is not sent to the
     * player.
     */
    private FastClickChecker mFastClickChecker = null;
    //是否有内部专辑
    private boolean mHasInnerAlbum = false;
    /**
     * True between drag start and release; updatePlayerSeekBarData ignores playback progress
     * meanwhile so the thumb stays under the finger.
     */
    private boolean bSeekBarTouching = false;
    /**
     * False between onPause and onResume; the buffering spinner in onProgress is only turned on
     * while this is true.
     */
    private boolean isPageVisable = true;
    /**
     * True while the pause icon is shown, which happens while audio plays; isPauseStatus reports
     * it to the presenter.
     */
    private boolean ivPlayControlPauseStatus = true;
    //seek to complete status
    private boolean isSeekComplete = true;
    /**
     * Consecutive progress reports that turned the buffering spinner on; the spinner branch stops
     * after two, and the count resets when buffering ends, playback stops or the page hides.
     */
    private int loadCnt = 0;

    /**
     * Static, so it is shared by every instance in the process; initView and onDestroy set it, the
     * first last-position float clears it, and while it is set onPlayBegin skips reloading story
     * info because initData already loads it.
     */
    public static boolean bFirstEnter = true;
    private long[] progressBuffer;
    /**
     * True once the presenter chose the invite-friends button over share; favor and progress
     * events only request invite counts while it is set.
     */
    private boolean showFriendsView;

    private StoryBottomTimerView mllFreeListenTimerLayout;
    private View mllFreeListenTipLayout;
    private TextView mTvToastContent;
    private View mRlInviteFriendsLayout;
    private TextView mTvInviteFriendsContent;
    private NetInfoModule mNetInfoModule;
    /**
     * Formatted total duration, the text setFinishTime puts in the elapsed label when a countdown
     * ends.
     */
    private String mTotalEndTime;
    /**
     * Seek target reported by onSeekStart; the buffering check in onProgress treats buffer below
     * this point as still loading, and seek completion or the seek timeout resets it to 0.
     */
    private long mSeekStartProgress;
    /**
     * Progress reports received while a seek is pending; past 20 the seek is treated as complete
     * if audio plays or the player is buffering.
     */
    private int checkCompleteSecond;

    /**
     * Leaves the label unchanged until an end time has been formatted at least once.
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

    /**
     * Stores the inner album list in a static holder before starting the activity, so initIntent
     * can read whether one exists; a null or empty list clears it, and the latest call wins for
     * every open. The hasCardPage flag travels under the "rightIcon" extra and reaches the
     * presenter constructor in initData.
     */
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
        // A non-activity context has no task to start into, so the intent needs a new task; a
        // finishing activity returns without starting anything, with the static list already
        // updated.
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        context.startActivity(intent);
        // Only an activity can override its own transition, so the bottom slide-in applies only
        // when launched from one.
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
        // The window animation style is a resource reference, so it is read first and then used as
        // the style from which the close enter and exit animations are read; each TypedArray is
        // recycled right after use, and a missing attribute yields 0, which
        // overridePendingTransition takes as no animation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers can fire while
        // the page is paused as well.
        BusProvider.getInstance().register(this);
        TypedArray mTypeActivity = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resid = mTypeActivity.getResourceId(0, 0);
        mTypeActivity.recycle();
        mTypeActivity = getTheme().obtainStyledAttributes(resid, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = mTypeActivity.getResourceId(0, 0);
        activityCloseExitAnimation = mTypeActivity.getResourceId(1, 0);
        mTypeActivity.recycle();
        checkOverlayPermission();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Set when the lock-screen overlay dialog is shown, so the next onResume records whether the
     * permission was granted and then clears it.
     */
    private boolean isToApplyOverlayPermission = false;

    /**
     * Offers the lock-screen overlay dialog 1.5 seconds after creation when lock screen is enabled
     * (default true) and the user has not closed the dialog before (default false), so a new
     * install sees it.
     */
    private void checkOverlayPermission() {
        boolean close = (boolean)SPUtils.get("is_user_close_open_permission_dialog", false);
        boolean lockScreen = (boolean)SPUtils.get("lock_screen", true);
        OverlayPermisssionUtil.checkOverlayPermission(this);//检测一下悬浮窗权限
        mHandler.postDelayed(() -> {
            if (lockScreen && !close) {
                isToApplyOverlayPermission = true;
                OverlayPermisssionUtil.showLockScreenOverLayDialog(StoryPlayerActivity.this, view -> {
                    VdsAgent.lambdaOnClick(view);
                }, view -> {
                    VdsAgent.lambdaOnClick(view);
                    // Closing the dialog stores both flags, which keeps the delayed condition
                    // false on every later creation.
                    SPUtils.put("is_user_close_open_permission_dialog", true);
                    SPUtils.put("lock_screen", false);
                });
            }
        }, 1500);
    }

    /**
     * overridePendingTransition must follow super.finish to apply to this close.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * Reuses the running player for a new open: the play-list dialog is closed, the new intent
     * replaces the old one so initIntent reads its album and product ids, and initView(null)
     * rebuilds listeners, presenter and state.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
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
     * Applies the offline look immediately, then listens for network changes. The module is
     * created once and resumed here; onResume resumes it again, onPause pauses it and onDestroy
     * destroys it.
     */
    private void initNoNetView() {
        if (!(CommonBaseUtils.isNetworkAvailable())) {
            badNetState();
        }
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(StoryPlayerActivity.this, new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String netType) {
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

    /**
     * Offline state: refreshes the download view for the playing story, swaps an unliked favor
     * icon to its no-network drawable while a liked one is left alone, and shows the lyrics or
     * handout icon in its disabled form when the story has one.
     */
    private void badNetState() {
        subUpdateDownLoadState(PlayingControlHelper.getPlayingStory());
        if (mBtnViewFavor != null && !mBtnViewFavor.isLiked()) {
            mBtnViewFavor.setUnlikeDrawableRes(R.drawable.story_like_no_net);
        }
        if (mStoryPlayerPresenter.storyHasDocumentOrChildrenSongVoice()) {
            if (mStoryPlayerPresenter.isChildrenSongVoiceType()) {
                hideChildrenSongDocument();
            } else {
                hideDocument();
            }
        }
    }

    /**
     * Order matters: the fast-click checker needs mSeekBar from initView, the presenter must exist
     * before refreshUI, and initIntent passes the album and product ids to it before loadStoryInfo
     * starts the request.
     */
    private void initData() {
        initSmallStoryCoverAnimator();
        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(mSeekBar);
        mStoryPlayerPresenter = new StoryPlayerPresenter(this, this, getIntent().getBooleanExtra("rightIcon", false));
        mStoryPlayerPresenter.refreshUI();
        initIntent();
        mStoryPlayerPresenter.loadStoryInfo();
    }

    private void initView() {
        mViewShare = findViewById(R.id.view_share);
        mViewBlank = findViewById(R.id.view_blank);
        mViewColumn = findViewById(R.id.view_column);
        mViewFeedback = findViewById(R.id.view_feedback);
        // Feedback shows only when the remote key-value flag is 1 and the user is logged in.
        int storyPlayerFeedbackIcon = (int) KvUtils.get("PLAYERPAGE_FEEDBACK_ICON", 0);
        mViewFeedback.setVisibility(storyPlayerFeedbackIcon == 1 ? View.VISIBLE : View.GONE);
        if (!LoginController.isLogined()) {
            mViewFeedback.setVisibility(View.GONE);
        }
        mViewFriends = findViewById(R.id.view_friends);
        mRlInviteFriendsLayout = findViewById(R.id.rl_invite_friend_layout);
        mTvInviteFriendsContent = findViewById(R.id.tv_desc);

        mTvStoryNameView = findViewById(R.id.playing_story_name);

        getRecyclerView();
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mViewVipRemainDayTip = findViewById(R.id.constraint_vip_tip);
        mTvContentVipTip = findViewById(R.id.tv_vip_tip);
        mTvBtnContentVipTip = findViewById(R.id.tv_show_vip);
        mTvBtnContentVipTip.setOnClickListener(this);

        mViewCloseVip = findViewById(R.id.iv_vip_close);
        mViewCloseVip.setOnClickListener(this);

        mViewSwitchAlbumTip = findViewById(R.id.tv_switch_album_tip);
        mViewSwitchAlbumTip.setOnClickListener(this);

        mIvPlayNext = findViewById(R.id.play_next);
        mIvPlayPre = findViewById(R.id.play_pre);
        mIvPlayControl = findViewById(R.id.play_control);
        mCommentCountTv = findViewById(R.id.palying_comment_count_bt);
        mTvLastListenHere = findViewById(R.id.tv_lastlisten_here);
        mTvLastListenHere2 = findViewById(R.id.tv_lastlisten_here_2);
        mViewToSeekFlag = findViewById(R.id.view_toseek_flag);
        mViewToSeekFlag2 = findViewById(R.id.view_toseek_flag_2);
        mViewLastListenHere = findViewById(R.id.view_lastlisten_here);
        mViewLastListenHere2 = findViewById(R.id.view_lastlisten_here_2);
        mViewRecommend = findViewById(R.id.ll_story_player_recommend);
        mViewRecommendMore = findViewById(R.id.ll_story_player_recommend_more);
        mRecyclerViewRecommendMore = findViewById(R.id.recycler_view_recommend_more);
        // Horizontal recommendation strip with a white divider; the adapter's item touch listener
        // is added to the list so item taps reach the adapter.
        LinearLayout.LayoutParams rvLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecyclerViewRecommendMore.setLayoutParams(rvLP);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_divider_white));
        mRecyclerViewRecommendMore.addItemDecoration(decoration);
        mRecyclerViewRecommendMore.setLayoutManager(layoutManager);
        mRecommendMoreAdapter = new StoryPlayerRecommendMoreAdapter();
        mRecyclerViewRecommendMore.addOnItemTouchListener(mRecommendMoreAdapter.innerItemListener);
        mRecyclerViewRecommendMore.setAdapter(mRecommendMoreAdapter);

        mViewStoryPlayerAlbumInfo = findViewById(R.id.rl_story_player_album_info);
        mIvAlbum = findViewById(R.id.iv_album);
        mTvAlbumName = findViewById(R.id.tv_album_name);
        mTvAlbumDesc = findViewById(R.id.tv_album_desc);
        mIvAlbumArrow = findViewById(R.id.iv_album_arrow);

        mIvPlayModeStatus = findViewById(R.id.iv_play_mode_status);

        mIvCustomServiceGuide = findViewById(R.id.view_custom_service_guide);
        mBtnViewFavor = findViewById(R.id.likebutton_view_favor);
        mIvDocumentImage = findViewById(R.id.view_ducument_image);
        mIvSetCloseTime = findViewById(R.id.sdv_set_close_time);
        mTvCloseTime = findViewById(R.id.tv_close_time);
        mSeekBar = findViewById(R.id.playing_seek_bar);
        mIvStoryIconView = findViewById(R.id.playing_story_icon);
        mIvStoryIconViewShadow = findViewById(R.id.playing_story_icon_shadow);
        mIvStoryIconView2 = findViewById(R.id.playing_story_icon_2);
        mIvStoryIconView2Shadow = findViewById(R.id.playing_story_icon_2_shadow);
        mTvCurrentTime = findViewById(R.id.tv_currenttime);
        mTvEndTime = findViewById(R.id.tv_endtime);

        mRlAward = findViewById(R.id.rl_award);
        mIvAward = findViewById(R.id.iv_award_number);
        mTvAward = findViewById(R.id.tv_award_tip);
        mIvAwardGif = findViewById(R.id.iv_award_gif);

        mViewCommentBtn = findViewById(R.id.playing_comment_view);
        mViewInputCommentBottomBar = findViewById(R.id.input_comment_bottom_bar);
        mViewOpenVipTipBottomBar = findViewById(R.id.open_vip_tip_view_bottom_bar);
        mllFreeListenTipLayout = findViewById(R.id.ll_free_listen_tip);
        mllFreeListenTimerLayout = findViewById(R.id.ll_free_listen_timer);
        mTvOpenVip = findViewById(R.id.tv_open_vip);

        // Download progress starts hidden and the download icon is rebound to its resource.
        mProgressViewDownload = findViewById(R.id.progress);
        mProgressViewDownload.setVisibility(View.INVISIBLE);
        mIvDownload = findViewById(R.id.view_download);
        //重新绑定图片.
        FrescoUtils.bindFrescoFromResource(mIvDownload, R.drawable.story_player_download);

        mViewCustomServiceTwoGuide = findViewById(R.id.view_custom_service_two_guide);
        mViewBanDu = findViewById(R.id.view_ban_du);
        mViewBanChang = findViewById(R.id.view_ban_chang);
        mViewDaTi = findViewById(R.id.view_da_ti);
        mIvSmallDaTiGuide = findViewById(R.id.img_da_ti);
    }

    /**
     * Acts only when the comment button is hidden, so repeated app-bar state callbacks do nothing.
     */
    private void hideInputCommentBottomBar() {
        if (mViewCommentBtn != null && mViewCommentBtn.getVisibility() != View.VISIBLE) {
            mViewInputCommentBottomBar.setVisibility(View.GONE);
            mViewCommentBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of hideInputCommentBottomBar; it also pushes the advert footer up so the input bar
     * does not cover it.
     */
    private void showInputCommentBottomBar() {
        if (mViewCommentBtn != null && mViewCommentBtn.getVisibility() != View.GONE) {
            mViewInputCommentBottomBar.setVisibility(View.VISIBLE);
            mViewCommentBtn.setVisibility(View.GONE);
            setAdverMarginBottom(mItemFooterAdvertStoryPlayer);
        }
    }

    private void initEvent() {
        // 折叠后显示底部评论输入栏
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                // COLLAPSED shows the input bar; any other state shows the comment button instead.
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    showInputCommentBottomBar();
                } else {
                    hideInputCommentBottomBar();
                }
            }
        });
        findViewById(R.id.play_mid_to_list_iv).setOnClickListener(this);
        mViewBanDu.setOnClickListener(this);
        mViewBanChang.setOnClickListener(this);
        mViewDaTi.setOnClickListener(this);
        mViewCommentBtn.setOnClickListener(this);
        mViewInputCommentBottomBar.setOnClickListener(this);
        mViewOpenVipTipBottomBar.setOnClickListener(this);
        mViewShare.setOnClickListener(this);
        mViewColumn.setOnClickListener(this);
        mViewFeedback.setOnClickListener(this);
        mIvDownload.setOnClickListener(this);
        mIvDocumentImage.setOnClickListener(this);
        mIvSetCloseTime.setOnClickListener(this);
        mViewFriends.setOnClickListener(this);
        mIvPlayControl.setOnClickListener(this);
        mViewLastListenHere.setOnClickListener(this);
        mViewLastListenHere2.setOnClickListener(this);
        mViewStoryPlayerAlbumInfo.setOnClickListener(this);
        mIvPlayModeStatus.setOnClickListener(this);
        mIvCustomServiceGuide.setOnClickListener(this);
        // Starts unliked; the presenter sets the real favor state through showFavorStatus.
        mBtnViewFavor.setLiked(false);
        mBtnViewFavor.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                mStoryPlayerPresenter.doLike();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                mStoryPlayerPresenter.doUnLiked();
            }
        });
        // Drag preview: with the bar max at M and duration D, the elapsed label shows value*D/M,
        // e.g. value 40, M 100 and D 300000 give 120000; the player is not asked to seek until
        // release.
        mSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    updateSeekBarBeginTime(value * mCurrentStoryDuration / seekBar.getMax());
                    return;
                }
                // Progress set by code, not by the user, re-enables a bar that
                // setPlayerSeekBarEnable turned off.
                if (!seekBar.isEnabled()) {
                    seekBar.setEnabled(true);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                bSeekBarTouching = true;
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // 拖到末尾时退回一格，避免直接结束
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    seekBar.setProgress(seekBar.getMax() - 1);
                }
                bSeekBarTouching = false;
                // A release that counts as a fast repeat is dropped after the touch flag is
                // cleared, so later progress reports still move the bar.
                if (mFastClickChecker.isFastClick(mSeekBar)) {
                    return;
                }
                // Marks a seek as pending before asking the service, so onProgress stops moving
                // the bar until the seek completes.
                isSeekComplete = false;
                MusicServiceUtil.seekToInPercent(seekBar.getProgress());
            }
        });
    }

    @Override
    public void setTitle(String title) {
        if (mTvStoryNameView != null) {
            mTvStoryNameView.setText(title);
        }
    }

    /**
     * Builds the page; onNewIntent also calls it with null. With no playing list there is nothing
     * to show, so the activity finishes before any view is bound.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        KaishuApplication.storyPlayerExist = true;
        bFirstEnter = true;

        if (KaishuApplication.showDecodeDialog) {
            showLoadingDialog();
        }
        if (PlayingControlHelper.getPlayingList() == null || PlayingControlHelper.getPlayingList().size() == 0) {
            finish();
            return;
        }
        // A start index past the list end is reset to 0, e.g. index 3 in a three-story list.
        if (PlayingControlHelper.getPlayFromIndex() >= PlayingControlHelper.getPlayingList().size())
            PlayingControlHelper.setPlayFrom(0);
        initView();
        initEvent();
        initData();
        StoryPlayerListDialogUtil.refreshPlayModeState(mIvPlayModeStatus);
        refreshPlayerSwitchState();
        refreshPlayerPreviousAndNextStatus();//上一首下一首的按钮状态。
        refreshCloseTimeState();//设置定时关闭时间显示状态。
        showSwitchInnerAlbumGuide();//显示专辑内部章节切换引导语。
        initNoNetView();
        AnalysisBehaviorPointRecoder.player_show(PlayingControlHelper.getPlayingStory());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_story_player;
    }

    /**
     * Title fallback: the play list title, then the owning album name, then a fixed play-list
     * label.
     */
    @Override
    protected String getTitleName() {
        if (!TextUtils.isEmpty(PlayingControlHelper.getTitle())) {
            return PlayingControlHelper.getTitle();
        } else if (PlayingControlHelper.getBelongAblumBean() != null) {
            return PlayingControlHelper.getBelongAblumBean().getAblumname();
        }
        return "我的播放列表";
    }
    /**
     * Comments are reloaded once if a comment changed elsewhere. Callbacks are added here and
     * removed in onPause. The seek bar is seeded from the service only when both position and
     * duration are non-zero, so a fresh player keeps its reset bar.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        isPageVisable = true;
        mNetInfoModule.onHostResume();
        mStoryPlayerPresenter.doOnResume();

        refreshPlayerSwitchState();
        if (isReloadComment) {
            isReloadComment = false;
            mStoryPlayerPresenter.loadCommentData();
        }
        MusicServiceUtil.addTickCallBack(this);
        MusicServiceUtil.addPlayingCallback(this);
        long[] times = MusicServiceUtil.getPlayProgress();
        if (times[0] != 0 && times[1] != 0) {
            updatePlayerSeekBarData(times[0], times[1], 0);
        }
        if (null != mSeekBar) {
            mSeekBar.showLoading(false);
        }
        queryVipCenterShowPrice();
        setOverlayStatus();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void queryVipCenterShowPrice() {
        mStoryPlayerPresenter.queryVipCenterShowPrice(this);
    }
    @Override
    protected void onPause() {
        isPageVisable = false;
        KaishuApplication.showDecodeDialog = false;
        mStoryPlayerPresenter.handleDaTiSoundPlayingEnterGame();

        // Removing the callbacks stops progress, state and tick updates while the page is hidden;
        // onResume re-adds them and resyncs the bar.
        MusicServiceUtil.removePlayingCallBack(this);
        MusicServiceUtil.removeTickCallBack(this);

        mNetInfoModule.onHostPause();
        super.onPause();
    }

    /**
     * Dismisses any loading dialog so it is not left over the next screen.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        LoadingDialogUtil.get().dismissLoadingDialog();
        super.onStop();
    }

    /**
     * Nothing happens without a playing story. Every return path calls onClickEventExit to close
     * the instrumentation bracket opened at entry.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        StoryBean currentStory = PlayingControlHelper.getPlayingStory();
        if (currentStory == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.iv_vip_close) {
            //关闭
            mStoryPlayerPresenter.closeVipTip();
        } else if (v.getId() == R.id.tv_show_vip) {
            //打开会员
            mStoryPlayerPresenter.gotoOpenMemberUI();
        } else if (v.getId() == R.id.view_custom_service_guide) {
            //客服引导
            mStoryPlayerPresenter.showCustomServiceUI();
        } else if (v.getId() == R.id.view_ban_du) {//阅读
            mStoryPlayerPresenter.showBanDuUI();
        } else if (v.getId() == R.id.view_ban_chang) {//covers
            mStoryPlayerPresenter.showBanChangUI();
        } else if (v.getId() == R.id.view_da_ti) {//答题
            mStoryPlayerPresenter.showDaTiUI();
        } else if (v.getId() == R.id.view_ducument_image) {//讲义
            mStoryPlayerPresenter.showDocumentActivity();
        } else if (v.getId() == R.id.view_column) {//专栏
            mStoryPlayerPresenter.showColumnUI();
        } else if (v.getId() == R.id.view_feedback) {//点击反馈问题
            AnalysisBehaviorPointRecoder.player_button_click("user_feedback", PlayingControlHelper.getPlayingStory());
            UsersFeedbackActivity.startActivity(this);
        } else if (v.getId() == R.id.view_share) {//发送到
            popShareSheet();
        } else if (v.getId() == R.id.playing_ad_image) {
            //广告
            mStoryPlayerPresenter.advertJump();
        } else if (v.getId() == R.id.view_lastlisten_here || v.getId() == R.id.view_lastlisten_here_2) {
            mStoryPlayerPresenter.handleSeekBarToHere();
        } else if (v.getId() == R.id.view_friends) {
            //邀请好友
            mStoryPlayerPresenter.inviteFriends();
        } else if (v.getId() == R.id.play_mid_to_list_iv || v.getId() == R.id.tv_switch_album_tip) {//播放列表 点击了
            AnalysisBehaviorPointRecoder.player_play_list_icon();
            showPlayListDialog();
        } else if (v.getId() == R.id.view_download) {//下载点击了
            // Downloads need network; if the new task is queued rather than running, the download
            // view shows its waiting state.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalysisBehaviorPointRecoder.player_download(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
            KaishuDownUtils.addDownloadTask(getContext(), myFileDownloadListener);//添加下载
            if (AliyunKsDownManager.getInstance().isWaitingRRR(currentStory.getIdTypeKey())) {
                updateWait(null);
            }
        } else if (v.getId() == R.id.play_next) {//下一个点击了
            // Pending tasks of the old story (floats, awards, advert swap, countdown stop) are
            // cancelled before switching so they cannot act on the next story's views. Only the
            // next button notifies the React Native and H5 layers of the story change.
            removeHandlerCallback();
            mStoryPlayerPresenter.handlePlayNext();
            CommonEventEmitter.sendEvent("storyChangeEvent", new WritableNativeMap());
            BusProvider.getInstance().post(new NotifyH5Event("onStoryChangeEvent"));
        } else if (v.getId() == R.id.play_pre) {//上一个点击了
            removeHandlerCallback();
            mStoryPlayerPresenter.handlePlayPrevious();
        } else if (v.getId() == R.id.play_control) {//播放暂停点击了
            mStoryPlayerPresenter.handlePlayOrPause();
        } else if (v.getId() == R.id.iv_play_mode_status) {
            //播放 循环
            playerSwitchMode();
        } else if (v.getId() == R.id.sdv_set_close_time) {
            //定时关闭
            Object mBooleanKey = SPUtils.get("CloseModeWhenStoryOver", false);
            // The first tap ever only saves the flag and shows the end-of-story tip; every later
            // tap opens the timer chooser.
            if ((Boolean) mBooleanKey) {
                popSleepCloseTime();
                if (currentStory != null) {
                    AnalysisBehaviorPointRecoder.player_time_off(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
                }
            } else {
                //第一次设置完播放完停止模式
                //同时更新状态
                SPUtils.put("CloseModeWhenStoryOver", true);
                showCloseModeWhenStoryOverDialog();
            }
        } else if (v.getId() == R.id.playing_comment_view) {//评论
            if (currentStory == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalysisBehaviorPointRecoder.player_comment_icon(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());

            StoryOrSpecialCommentListActivity.showStoryCommentsWithComment(this, currentStory);
        } else if (v.getId() == R.id.input_comment_bottom_bar) {//底部输入栏 评论
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (currentStory == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalysisBehaviorPointRecoder.player_comment_text_icon(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory());
            StoryOrSpecialCommentListActivity.showStoryCommentsWithComment(this, currentStory);
        } else if (v.getId() == R.id.open_vip_tip_view_bottom_bar) {//底部开通会员提示
            AnalysisBehaviorPointRecoder.player_button_click("yuan8", PlayingControlHelper.getPlayingStory());
            // Without a card page the member page opens through the router; with one the presenter
            // handles the pre-pack purchase.
            if (!mHasCardPage) {
                KsRouterHelper.openMember("player");
            } else {
                mStoryPlayerPresenter.toPrePackMemberBuy();
            }
        } else if (v.getId() == R.id.ll_more_comment) {//全部评论
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            showCommentList();
        } else if (v.getId() == R.id.rl_story_player_album_info) {
            mStoryPlayerPresenter.handleAlbumJump();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void popShareSheet() {
        mStoryPlayerPresenter.doShare();
    }

    private void showPlayListDialog() {
        hideSwitchInnerAlbumGuide();//隐藏有内嵌专辑的引导

        StoryPlayerListDialogUtil.showPlayListDialog(this, mStoryPlayerPresenter.getAdvertId(), this);
    }
    /**
     * 清空handler里所有的回调和消息，并清除封面、隐藏广告、移除定时关闭回调
     */
    private void removeHandlerCallback() {
        LogUtil.d(TAG, "removeHandlerCallback");
        // removeCallbacksAndMessages(null) drops every pending task on this handler, including the
        // lambdas posted by checkOverlayPermission, onShouldShowInviteFriendsGif and
        // onSwitchInnerAlbumListener; the calls after it reset the views those tasks would have
        // changed.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        clearStoryCoverWithAnimation();
        hideAdvert();
        removeCloseTimeCallback();
    }

    /**
     * Position 0 clears both primary and secondary progress whether or not a duration is known
     * yet.
     */
    @Override
    public void refreshSeekbarProgress() {
        updateSeekBarBeginTime(0);
        updateSeekBarProgress(0, 0);
    }

    @Override
    public void showDefaultUfo() {
        resetUFOTag();
        showUFO(true);
    }

    /**
     * 切换 循环播放 顺序播放 随机播放 播放列表方式
     */
    private void playerSwitchMode() {
        // Moves to the next play mode and updates its icon, then refreshes the previous and next
        // buttons.
        AnalysisBehaviorPointRecoder.player_list_loop();
        StoryPlayerListDialogUtil.choicePlayMode(mIvPlayModeStatus, true);
        refreshPlayerPreviousAndNextStatus();
    }

    @Override
    public void showActivityPrice(int price) {
        mActivityPrice = price;
    }

    /**
     * 打开睡眠时间选择dialog
     */
    private void popSleepCloseTime() {
        // Micro-course stories and voice types 2 and 3 get the alternate chooser layout; other
        // stories, and a null story, get the default one.
        AnalysisBehaviorPointRecoder.timeoffShow();

        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        ViewHolder viewHolder = null;
        if (storyBean != null && storyBean.isMMWKVoiceType()) {
            viewHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (storyBean != null && storyBean.getVoicetype() == 2) {
            viewHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else if (storyBean != null && storyBean.getVoicetype() == 3) {
            viewHolder = new ViewHolder(R.layout.dialog_close_time_select_weike);
        } else {
            viewHolder = new ViewHolder(R.layout.dialog_close_time_select);
        }
        // Dismissing the chooser refreshes the timer icon and text; option taps reach
        // onClick(DialogPlus, View) because this activity is the content click listener.
        mCloseModeDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog -> refreshCloseTimeState())
                .setOnCancelListener(null)
                .setOnClickListener(this)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        SimpleDraweeView mIvNoOpen = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_no_open);
        SimpleDraweeView iv_play_over_now = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_play_over_now);
        SimpleDraweeView mIvOpen15 = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_15);
        SimpleDraweeView mIvOpen30 = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_30);
        SimpleDraweeView mIvOpen60 = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_60);
        SimpleDraweeView mIvOpen90 = (SimpleDraweeView) mCloseModeDialog.findViewById(R.id.iv_90);
        TextView mIvTimingDesc = (TextView) mCloseModeDialog.findViewById(R.id.tv_shi_name);

        TextView mTvNoOpen = (TextView) mCloseModeDialog.findViewById(R.id.tv_no_open);
        TextView mTvPlayOverNow = (TextView) mCloseModeDialog.findViewById(R.id.tv_play_over_now);
        TextView mTv15 = (TextView) mCloseModeDialog.findViewById(R.id.tv_15);
        TextView mTv30 = (TextView) mCloseModeDialog.findViewById(R.id.tv_30);
        TextView mTv60 = (TextView) mCloseModeDialog.findViewById(R.id.tv_60);
        TextView mTv90 = (TextView) mCloseModeDialog.findViewById(R.id.tv_90);
        // Exactly one option is highlighted for close modes 0 to 5; any other mode highlights
        // none.
        switch (MusicServiceUtil.getCurrentCloseMode()) {
            case 0://不开启
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(true);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;
            case 1://播完当前
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(true);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;

            case 2://15分钟
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(true);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;
            case 3://30分钟
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(true);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;
            case 4://60分钟
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.story_player_timing_choose);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(true);
                mTv90.setSelected(false);
                break;
            case 5://90分钟
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.story_player_timing_choose);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(true);
                break;
            default:
                FrescoUtils.bindFrescoFromResource(mIvNoOpen, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(iv_play_over_now, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen15, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen30, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen60, R.drawable.close_time_default);
                FrescoUtils.bindFrescoFromResource(mIvOpen90, R.drawable.close_time_default);

                mTvNoOpen.setSelected(false);
                mTvPlayOverNow.setSelected(false);
                mTv15.setSelected(false);
                mTv30.setSelected(false);
                mTv60.setSelected(false);
                mTv90.setSelected(false);
                break;
        }
        // The dialog is built before this check, but it is only shown when the play list has
        // stories.
        int size = PlayingControlHelper.getPlayingList() != null ? PlayingControlHelper.getPlayingList().size() : 0;
        if (size == 0) {
            ToastUtil.showMessage("\u6545\u4e8b\u4e3a\u7a7a\u5f02\u5e38");
            return;
        }

        mCloseModeDialog.show();
    }

	private void showCloseModeWhenStoryOverDialog() {
		ViewHolder viewHolder = new ViewHolder(R.layout.story_player_switch_mode_tip_layout);
		// A new dialog is built unless one is already showing; its dismiss listener clears the
		// field, so the next call builds afresh.
		if (mSwitchModeCloseTipDialog == null || !mSwitchModeCloseTipDialog.isShowing()) {
			mSwitchModeCloseTipDialog = DialogPlus.newDialog(this).setContentHolder(viewHolder).setContentWidth(-1).setContentHeight(-1)
					.setMargin(0, 0, 0, 0).setContentBackgroundResource(R.color.transparent).setGravity(Gravity.BOTTOM)
					.setOnDismissListener(dialog -> mSwitchModeCloseTipDialog = null).setOnCancelListener(null).setOnClickListener(null)
					.setExpanded(false)
					.setCancelable(true)
					.create();
		}
		TextView tvUndate = (TextView) mSwitchModeCloseTipDialog.findViewById(R.id.tv_updata_remind);
		ImageView tvBack = (ImageView) mSwitchModeCloseTipDialog.findViewById(R.id.iv_back);
		tvBack.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			if (mSwitchModeCloseTipDialog != null) {
				mSwitchModeCloseTipDialog.dismiss();
			}
		});
		tvUndate.setOnClickListener(v -> {
			VdsAgent.lambdaOnClick(v);
			if (mSwitchModeCloseTipDialog != null) {
				mSwitchModeCloseTipDialog.dismiss();
			}
		});

		if (mSwitchModeCloseTipDialog != null && !mSwitchModeCloseTipDialog.isShowing()) {
			mSwitchModeCloseTipDialog.show();
		}
	}

	/**
	 * Opens the full comment list for the playing story through showStoryComments, unlike the
	 * comment buttons, which use showStoryCommentsWithComment.
	 */
	private void showCommentList() {
		StoryBean story = PlayingControlHelper.getPlayingStory();

		if (story == null) {
			return;
		}

		StoryOrSpecialCommentListActivity.showStoryComments(this, story);
	}

	/**
	 * Runs only when an inner album exists; the saved flag keeps showSwitchInnerAlbumGuide from
	 * showing the tip again.
	 */
	private void hideSwitchInnerAlbumGuide() {
		if (mViewSwitchAlbumTip != null && mHasInnerAlbum) {
			mViewSwitchAlbumTip.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewSwitchAlbumTip, View.GONE);
			SPUtils.put("is_hide_story_player_switch_album_guide", true);
		}
	}

	/**
	 * Stripping the animator's listeners means a running shrink stops scaling the cover and its
	 * end no longer shows a guide.
	 */
	@Override
	public void clearStoryCoverWithAnimation() {
		clearCustomServiceAnimation();
		hideAwardGif();
		clearSmallStoryCoverAnimation();
	}


	private void refreshCloseTimeState() {
		if (MusicServiceUtil.getCurrentCloseMode() == 1 && mTvCloseTime != null) {

			// Remaining time is duration minus position, e.g. 300000 - 240000 = 60000, passed as
			// 60 seconds for formatting; when both parts of the result are zero the text is
			// cleared and the idle icon shown, otherwise the text and active icon show.
			long leftTime = MusicServiceUtil.getPlayProgress()[1] - MusicServiceUtil.getPlayProgress()[0];
			Integer[] hms = new Integer[2];
			String timeString = DateTimeUtil.timeExchangeV2(leftTime / 1000, hms);

			if (hms[0] == 0 && hms[1] == 0) {
				mTvCloseTime.setText("");
				FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
			} else {
				mTvCloseTime.setText(timeString);
				FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
			}
		} else if (MusicServiceUtil.getCurrentCloseMode() == 0) {
			// 不定时的时候不需要显示时间
			mTvCloseTime.setText("");
			FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
		} else {
			// 章节定时的时候不需要显示时间
			FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
		}
	}

	private void removeCloseTimeCallback() {
		LogUtil.d(TAG, "removeCloseTimeCallback");
		if (mHandler != null)
			mHandler.removeCallbacks(mTvCloseTimeRunnable);
	}

	/**
	 * 清除自定义客服需要的动画
	 */
	private void clearCustomServiceAnimation() {
		LogUtil.d(TAG, "clearCustomServiceAnimation");
		hideCustomServiceGuideGif();
		hideBanDuAndDaTiGuideGif();
		hideBanChangAndDaTiGuideGif();
	}

	/**
	 * The animator itself stays; only its listeners go, so initSmallStoryCoverAnimator must run
	 * before the next start.
	 */
	private void clearSmallStoryCoverAnimation() {
		LogUtil.d(TAG, "clearSmallStoryCoverAnimation");
		if (mShowSmallStoryCoverAnimator != null) {
			mShowSmallStoryCoverAnimator.removeAllListeners();
			mShowSmallStoryCoverAnimator.removeAllUpdateListeners();
		}
	}

	/**
	 * 隐藏奖杯的
	 */
	private void hideAwardTip() {
		// Cancels both the pending number image and the pending hide, so a later show starts
		// clean.
		if (mTvAward != null) {
			mHandler.removeCallbacks(mTvAwardRunnable);
			mHandler.removeCallbacks(mIvAwardRunnable);
			mTvAward.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(mTvAward, View.INVISIBLE);
			mIvAward.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void refreshPlayerPreviousAndNextStatus() {
		// With more than one story the buttons keep their enabled icons in the list, repeat-list
		// and repeat-one modes; with exactly one they show disabled icons but stay clickable, and
		// an empty list leaves them untouched. The media notification's play or pause state is
		// synced afterwards.
		if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() > 1) {

			if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
				if (PlayingControlHelper.isLastStory()) {
					FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
					mIvPlayNext.setOnClickListener(this);
				} else {
					FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
					mIvPlayNext.setOnClickListener(this);
				}
				if (PlayingControlHelper.isFirstStory()) {
					FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
					mIvPlayPre.setOnClickListener(this);
				} else {
					FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
					mIvPlayPre.setOnClickListener(this);
				}
			} else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
				FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
				mIvPlayPre.setOnClickListener(this);
				FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
				mIvPlayNext.setOnClickListener(this);
			} else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
				FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev);
				mIvPlayPre.setOnClickListener(this);
				FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next);
				mIvPlayNext.setOnClickListener(this);
			}

		} else if (PlayingControlHelper.getPlayingList() != null && PlayingControlHelper.getPlayingList().size() == 1) {
			FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev_disable);
			FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next_disable);
			mIvPlayPre.setOnClickListener(this);
			mIvPlayNext.setOnClickListener(this);
		}

		MediaNotificationManager.setPauseOrStartDelay(getApplicationContext(), !MusicServiceUtil.isPlaying());
	}

	/**
	 * True only when friends, share, column and feedback are all gone.
	 */
	@Override
	public boolean rightToolBarAllHide() {
		if (mViewFriends != null) {
			if (mViewFriends.getVisibility() == View.GONE &&
					mViewShare.getVisibility() == View.GONE &&
					mViewColumn.getVisibility() == View.GONE
					&& mViewFeedback.getVisibility() == View.GONE
			) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when friends or share is visible and column and feedback are both visible.
	 */
	@Override
	public boolean rightToolBarAllShow() {
		if (mViewFriends != null) {
			if ((mViewFriends.getVisibility() == View.VISIBLE ||
					mViewShare.getVisibility() == View.VISIBLE) &&
					mViewColumn.getVisibility() == View.VISIBLE
					&& mViewFeedback.getVisibility() == View.VISIBLE
			) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void showRightBlankView() {
		if (mViewShare != null) {
			mViewShare.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(mViewShare, View.INVISIBLE);
		}
	}

	@Override
	public void showColumnView() {
		if (mViewColumn != null) {
			mViewColumn.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mViewColumn, View.VISIBLE);
		}
	}

	public void showFeedbackView(boolean isShow) {
		if (mViewColumn == null) {
			return;
		}
		int visibility = isShow ? View.VISIBLE : View.GONE;
		mViewColumn.setVisibility(visibility);
		VdsAgent.onSetViewVisibility(mViewColumn, visibility);
	}


	@Override
	public void hideColumnView() {
		if (mViewColumn != null) {
			mViewColumn.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewColumn, View.GONE);
		}
	}

	@Override
	public void showLeftBlankView() {
		if (mViewBlank != null) {
			mViewBlank.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mViewBlank, View.VISIBLE);
		}
	}

	@Override
	public void hideLeftBlankView() {
		if (mViewBlank != null) {
			mViewBlank.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewBlank, View.GONE);
		}
	}

	@Override
	public void refreshStoryDownloadStatus() {
		subUpdateDownLoadState(null);
	}

	/**
	 * 显示开通VIP提示
	 */
	@Override
	public void showOpenVipTip(String openVipTipString) {
		// The bottom bar takes the placeholder footer's space, so the placeholder turns invisible
		// while the bar shows.
		if (mViewOpenVipTipBottomBar != null) {
			mViewOpenVipTipBottomBar.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mViewOpenVipTipBottomBar, View.VISIBLE);
			View bottomPlaceholderView = getBottomPlaceholderView();
			bottomPlaceholderView.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(bottomPlaceholderView, View.INVISIBLE);

			//如果服务端返回未使用的免费试听时间戳大于当前时间，则显示免费试听布局，否则展示立即开通布局
			StoryBean playStory = mStoryPlayerPresenter.getPlayingStory();
			// A giftResidueTime still in the future selects the countdown layout; otherwise the
			// open-now layout shows.
			if (playStory != null){
				if (remainSecondsGreatThanZero(playStory.giftResidueTime)){
					mllFreeListenTimerLayout.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(mllFreeListenTimerLayout, View.VISIBLE);
					mllFreeListenTipLayout.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(mllFreeListenTipLayout, View.GONE);
					startTimer(mStoryPlayerPresenter.getGiftResidueTime());
				}else{
					mllFreeListenTipLayout.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(mllFreeListenTipLayout, View.VISIBLE);
					mllFreeListenTimerLayout.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(mllFreeListenTimerLayout, View.GONE);
				}
				//埋点
				AnalysisBehaviorPointRecoder.player_popup_show("open_vip",String.valueOf(playStory.getStoryid()),
						"00".equals(playStory.getFeetype())?"free":"pay");
			}

			// Channel-distributed builds show a fixed open-now label instead of the server text;
			// preBuyMemberInfo may still replace it when the request below returns.
			if (ChannelUtils.isLianYunFenBao()) {
				mTvOpenVip.setText("立即开通");
			} else {
				mTvOpenVip.setText(openVipTipString);
			}

			mStoryPlayerPresenter.requestIsHasPreBuyMemberInfo();
		}
	}
	/**
	 * The value is an expiry time in epoch seconds, not a remaining count: e.g. "1000" with the
	 * clock at 999000 ms gives 1000000 - 999000 = 1000 ms, which is 1 second, so true. Less than a
	 * full second left rounds down to 0 and gives false; empty or non-numeric text gives false.
	 */
	private boolean remainSecondsGreatThanZero(String remainSeconds){
		if (!TextUtils.isEmpty(remainSeconds)){
			try {
				long remainSecondL = Long.parseLong(remainSeconds) * 1000;
				long currentTimestamp = System.currentTimeMillis();
				long seconds = remainSecondL - currentTimestamp;
				seconds = seconds/1000;
				if (seconds > 0){
					return true;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return false;

	}
	private void startTimer(String grantExpiredTimeWithSecond){
		mllFreeListenTimerLayout.startTimer(StoryPlayerActivity.this, grantExpiredTimeWithSecond, new StoryBottomTimerView.OnTimerFinishCallback() {
			@Override
			public void onTimerFinished() {
				// When the free trial countdown ends, the story info is requested again.
				mStoryPlayerPresenter.loadStoryInfo();
			}
		});
	}

	private void setHourMinuteMsView(TextView tvHour,TextView tvMinute,TextView tvSecond,
									int hourInt,int minuteInt,int secondInt){
		// Pads each value to two digits: 5 becomes "05", 12 stays "12"; values of 100 or more
		// print in full.
		if (hourInt < 10){
			tvHour.setText("0"+hourInt);
		}else{
			tvHour.setText(""+hourInt);
		}
		if (minuteInt < 10){
			tvMinute.setText("0"+minuteInt);
		}else{
			tvMinute.setText(""+minuteInt);
		}
		if (secondInt < 10){
			tvSecond.setText("0"+secondInt);
		}else{
			tvSecond.setText(""+secondInt);
		}
	}

	/**
	 * 隐藏开通VIP提示
	 */
	@Override
	public void hideOpenVipTip() {
		// Does nothing until the placeholder footer has been inflated by a comment load.
		if (mViewOpenVipTipBottomBar != null && mItemFooterPlaceholderViewOpenVipTip != null) {
			mViewOpenVipTipBottomBar.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewOpenVipTipBottomBar, View.GONE);
			mItemFooterPlaceholderViewOpenVipTip.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mItemFooterPlaceholderViewOpenVipTip, View.GONE);
		}
	}

	@Override
	public void showFriendsView() {
		showFriendsView = true;
		if (mViewFriends != null) {
			mViewFriends.setVisibility(View.VISIBLE);
			// Its wrapper holds its word, which shows and hides with it.
			((View) mViewFriends.getParent()).setVisibility(View.VISIBLE);
			mViewShare.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewShare, View.GONE);
		}
	}

	@Override
	public void showShareView() {
		if (mViewFriends != null) {
			mViewFriends.setVisibility(View.GONE);
			((View) mViewFriends.getParent()).setVisibility(View.GONE);
			mViewShare.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mViewShare, View.VISIBLE);
		}
	}

	@Override
	public void hideFriendView() {
		showFriendsView = false;
		if (mViewFriends != null) {
			mViewFriends.setVisibility(View.GONE);
			((View) mViewFriends.getParent()).setVisibility(View.GONE);
		}
	}

	@Override
	public void hideShareView() {
		if (mViewShare != null) {
			mViewShare.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mViewShare, View.GONE);
		}
	}

	@Override
	public void setSeekToPlayerSeekBarProgress(long mSeekToProgress) {
		if (mSeekBar == null)
			return;
		// The seek target is clamped to the current duration. It is kept until an update that
		// updatePlayerSeekBarData accepts resets it to 0.
		if (mSeekToProgress > mCurrentStoryDuration) {
			mSeekToProgress = mCurrentStoryDuration;
		}
		// Example: a target of 360000 with a duration of 300000 is clamped to 300000. The
		// parameter shadows the field, hence the this prefix.
		this.mSeekToProgress = mSeekToProgress;
		updateSeekBarProgress(mSeekToProgress, 0);
		updateSeekBarBeginTime(mSeekToProgress);
	}

	@Override
	public void updatePlayerSeekBarData(long position, long duration, long bufferPosition) {
		// Updates are dropped while the bar is dragged or before playback reaches a pending seek
		// target.
		if (mSeekBar == null || bSeekBarTouching || position < mSeekToProgress || duration < 0) {
			return;
		}
		// Example: with a pending target of 120000, a report at 90000 is dropped and one at 121000
		// is accepted and clears the target. A position beyond the duration is drawn at the end.
		this.mSeekToProgress = 0;
		this.mCurrentStoryDuration = duration;
		if (position > duration) {
			position = duration;
		}
		updateSeekBarProgress(position, bufferPosition);
		updateSeekBarBeginTime(position);
		updateSeekBarEndTime(duration);
	}

	@Override
	public void showCommentTotalNumber(int totalNumber) {
		if (mCommentCountTv!=null){
			mCommentCountTv.setText(String.valueOf(totalNumber));
		}
	}


    @Override
    public void showCommentInfo(ArrayList<Comment> commentlist) {
        // The placeholder footer is removed and re-added after new data so it stays the last
        // footer.
        mStoryPlayerCommentAdapter.setNewData(commentlist);
        showBottomPlaceholderView();
    }

    @Override
    public void showRecommendInfo() {
        if(mViewRecommend != null)
        {
            mViewRecommend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRecommendInfo() {
        if(mViewRecommend != null)
        {
            mViewRecommend.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommendInfoMore(List<StoryPlayerRecommendInfo.RecommendInfo> mRecommendList) {
        if(mViewRecommendMore != null)
        {
            showRecommendInfo();
            // More recommendations and album info share the recommend container, so album info is
            // hidden while the strip shows.
            hideAlbumInfo();

            mViewRecommendMore.setVisibility(View.VISIBLE);//故事更多推荐
            mRecommendMoreAdapter.setNewData(mRecommendList);
        }
    }

    @Override
    public void hideRecommendInfoMore() {
        if(mViewRecommendMore != null)
        {
            mViewRecommendMore.setVisibility(View.GONE);
        }
    }

    /**
     * Single-story form of showAlbumInfo: no arrow and no description.
     */
    @Override
    public void showStoryInfo(String name, String imageUrl) {
        showRecommendInfo();
        hideRecommendInfoMore();

        mViewStoryPlayerAlbumInfo.setVisibility(View.VISIBLE);//单课信息。
        mIvAlbumArrow.setVisibility(View.GONE);
        mTvAlbumName.setText(name);
        mTvAlbumDesc.setVisibility(View.GONE);
        ImagesUtils.bindFresco(mIvAlbum, imageUrl);
    }

    @Override
    public void showAlbumInfo(String name, String desc, String imageUrl) {
        showRecommendInfo();
        hideRecommendInfoMore();

        mViewStoryPlayerAlbumInfo.setVisibility(View.VISIBLE);//所属专辑
        mIvAlbumArrow.setVisibility(View.VISIBLE);
        mTvAlbumName.setText(name);
        mTvAlbumDesc.setText(desc);
        mTvAlbumDesc.setVisibility(View.VISIBLE);
        ImagesUtils.bindFresco(mIvAlbum, imageUrl);
    }

    @Override
    public void hideAlbumInfo() {
        mViewStoryPlayerAlbumInfo.setVisibility(View.GONE);//专辑信息
    }

    @Override
    public void showLastListenerHereFloat(long lastProgress) {
        if (mViewLastListenHere == null) {
            return;
        }
        boolean bAutoSeekToLastListenHere = false;
        // Auto-resume happens only on the first call after entering, and only in service state 2
        // or 3, which this page treats as paused and playing; otherwise the float offers the
        // position with its arrow and no seek is made.
        if (bFirstEnter && (2 == MusicServiceUtil.getCurrentPlayState() || 3 == MusicServiceUtil.getCurrentPlayState())) {
            // 第一次进入 播放器页面如果自动续播
            bAutoSeekToLastListenHere = true;
            LogUtil.d(TAG,"已自动续播 showLastListenerHereFloat" + lastProgress);
            MusicServiceUtil.seekToInMsAsync(lastProgress);
        } else {
            // 显示 上次听到这
            LogUtil.d(TAG,"上次听到这里 showLastListenerHereFloat" + lastProgress);
        }
        mViewToSeekFlag.setVisibility(bAutoSeekToLastListenHere ? View.GONE : View.VISIBLE);//箭头只在非自动续播时展示
        String format = bAutoSeekToLastListenHere ? "已自动续播 %s" : "上次听到 %s";
        String text = String.format(format, DateTimeUtil.timeExchange(lastProgress));
        mTvLastListenHere.setText(text);
        mViewLastListenHere.setVisibility(View.VISIBLE);
        mViewLastListenHere.setBackgroundResource(R.drawable.playing_last_listen_here_bg);
        // The float hides after five seconds; posting again restarts that wait.
        mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
        mHandler.postDelayed(mViewLastListenHereHideRunnable, 5 * 1000);
        // Cleared so later calls only offer the position.
        bFirstEnter = false;
    }

    /**
     * Tags and text are cleared as well as visibility, and both pending tasks are cancelled so a
     * scheduled second float does not reappear.
     */
    @Override
    public void hideLastListenerHereFloat() {
        LogUtil.d(TAG, "hideLastListenerHereFloat");

        if (mViewLastListenHere == null) {
            return;
        }

        mViewLastListenHere.setVisibility(View.INVISIBLE);
        mViewLastListenHere.setTag(null);
        mTvLastListenHere.setText("");

        mViewLastListenHere2.setVisibility(View.INVISIBLE);
        mViewLastListenHere2.setTag(null);
        mTvLastListenHere2.setText("");

        mHandler.removeCallbacks(mViewLastListenHere2ShowRunnable);
        mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
    }

    @Override
    public void showLastListenerHereFloat2(long lastProgress)
    {
        // Unlike showLastListenerHereFloat, the first call auto-seeks whatever the play state; the
        // float itself appears one second later through the shared runnable.
        if(bFirstEnter) {
            LogUtil.d(TAG,"已自动续播 showLastListenerHereFloat2" + lastProgress);
            MusicServiceUtil.seekToInMsAsync(lastProgress);
            mViewLastListenHere2ShowRunnable.isAutoSeekTo = true;
        } else {
            LogUtil.d("上次听到这里 showLastListenerHereFloat2"+lastProgress);
            mViewLastListenHere2ShowRunnable.isAutoSeekTo = false;
        }

        mViewLastListenHere2ShowRunnable.inProgress = lastProgress;
        mHandler.removeCallbacks(mViewLastListenHere2ShowRunnable);
        mHandler.postDelayed(mViewLastListenHere2ShowRunnable, 1000);

        bFirstEnter = false;
    }

    /**
     * getAdvertView assigns the footer field, so it is set by the time of the visibility call even
     * on the first call.
     */
    @Override
    public void initAdvert() {
        if (mItemFooterAdvertStoryPlayer == null) {
            mStoryPlayerCommentAdapter.addFooterView(getAdvertView());//广告位放在评论列表底部
        }
        mItemFooterAdvertStoryPlayer.setVisibility(View.GONE);
    }

    @Override
    public void showAdvert(String imageUrl, String advertUrl, int imgWidth, int imgHeight) {
        // The aspect ratio comes from the image size only when both sides are positive, e.g. 750
        // by 200 gives 3.75.
        if (imgWidth> 0 && imgHeight > 0) {
            mIvPlayingAdvertImage.setAspectRatio((float) imgWidth/imgHeight);// 设置宽高比自适应
        }

        if(!TextUtils.isEmpty(advertUrl))
        {
            // 先显示 advertUrl，5 秒后切换为 imageUrl
            setAdvertUrl(advertUrl);
            mHandler.removeCallbacks(mItemFooterAdvertStoryPlayerRunnable);
            mItemFooterAdvertStoryPlayerRunnable.imageUrl = imageUrl;
            mHandler.postDelayed(mItemFooterAdvertStoryPlayerRunnable, 5000);
            return;
        }
        // Without an advert URL the image URL is shown directly and no swap is scheduled.
        setAdvertUrl(imageUrl);
    }

    private void setAdvertUrl(String imageUrl) {
        if (mItemFooterAdvertStoryPlayer != null && !TextUtils.isEmpty(imageUrl)) {
            mItemFooterAdvertStoryPlayer.setVisibility(View.VISIBLE);
            // GIF URLs are fitted whole, other images are centre-cropped; an empty URL leaves the
            // footer as it was.
            mIvPlayingAdvertImage.getHierarchy().setActualImageScaleType(imageUrl.contains(".gif") ? ScalingUtils.ScaleType.FIT_CENTER : ScalingUtils.ScaleType.CENTER_CROP);
            ImagesUtils.bindFresco(mIvPlayingAdvertImage, imageUrl);
        }
    }


    private void setAdverMarginBottom(View advert) {
        if(null == advert) {
            return;
        }

        if(advert.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) advert.getLayoutParams();
            if(null == mItemFooterPlaceholderView)
            {// 空view, 占位用
                return;
            }
            // The bottom margin is the placeholder's measured height plus 20 dp, e.g. 150 px plus
            // 60 px at density 3 gives 210 px; before the placeholder is measured its height
            // counts as 0.
            marginLayoutParams.bottomMargin = mItemFooterPlaceholderView.getMeasuredHeight()+ ScreenUtil.dp2px(20.0F);
            advert.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void hideAdvert() {
        if (mItemFooterAdvertStoryPlayer != null) {
            mHandler.removeCallbacks(mItemFooterAdvertStoryPlayerRunnable);//隐藏的时候，要移除动态切换图片的Runnable
            mItemFooterAdvertStoryPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyComment(String errorMsg) {
        if (mItemFooterEmptyCommentStoryPlayer == null) {//评论为空类型
            // Added at footer index 0 once; showMoreComment also inserts at 0, so whichever is
            // added later sits above the other.
            mStoryPlayerCommentAdapter.addFooterView(getEmptyCommentView(), 0);
        }
        mItemFooterEmptyCommentStoryPlayer.setVisibility(View.VISIBLE);
        mTvCommentEmpty.setText(errorMsg);
    }

    @Override
    public void hideEmptyComment() {
        if(mItemFooterEmptyCommentStoryPlayer != null)
        {
            mItemFooterEmptyCommentStoryPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreComment() {
        if (mItemFooterMoreCommentStoryPlayer == null) {//有更多评论
            mStoryPlayerCommentAdapter.addFooterView(getMoreCommentView(), 0);
        }
        mItemFooterMoreCommentStoryPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMoreComment() {
        if(mItemFooterMoreCommentStoryPlayer != null)
        {
            mItemFooterMoreCommentStoryPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShareFriendsDialog(InviteFriendBean inviteBean) {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if(storyBean == null || inviteBean == null)
        {
            return;
        }

        String userid = LoginController.getMasterUser().getUserid();

        int inviteid = inviteBean.inviteid;
        // The share link carries the invite id as treatId and the sharer's user id as referid.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=treat&accountType=2&treatId=" + inviteid + "&referid=" + userid;
        String storyname = inviteBean.storyname;
        String productname = inviteBean.productname;
        String title = "免费请你听《" + storyname + "》";
        // Voice type 4 gets the shorter from-product description; the auth text and content text
        // mention the 20-friend limit only when the story has no audition duration.
        String description = ( 4 == inviteBean.voicetype) ? ("来自《" + productname + "》，一起来听！") : ("《" + productname + "》里的这个故事很棒，一起来听！");
        String authtext = storyBean.getAuditiduration() > 0 ? storyname + "|《" + productname + "》" + "邀你一起免费听" : storyname + "|《" + productname + "》" + "限量20人免费听";

        String guideText;
        String iconUrl = inviteBean.iconurl;
        // Without an icon URL the app launch icon becomes the share thumbnail.
        UMImage thumb = TextUtils.isEmpty(iconUrl) ?  new UMImage(context, R.mipmap.launch_icon) : new UMImage(context, iconUrl);
        double kb = inviteBean.kb;
        String contentText;
        // Voice type 4 or a positive K-coin reward uses the buyer wording; otherwise the
        // child-facing wording is used.
        if( 4 == inviteBean.voicetype || kb > 0)
        {
            guideText = "请朋友免费听";
            contentText = storyBean.getAuditiduration() > 0 ? "感谢你购买此内容\n你可请朋友免费收听" : "感谢你购买此内容\n你可请20个朋友免费收听";
        }else
        {
            guideText = "请小伙伴一起听";
            contentText = storyBean.getAuditiduration() > 0 ? "宝贝儿，凯叔想请你把故事分享给\n小伙伴，邀请他们和你一起听" : "宝贝儿，凯叔想请你把故事分享给\n20个小伙伴，邀请他们和你一起听";
        }
        // A positive reward replaces the content with the reward text, formatting the product name
        // and the reward through getEffectiveNum.
        contentText = kb > 0 ? String.format("感谢你购买此内容\n你可请20个朋友免费收听\n好友购买《%s》 你可得%sK币", inviteBean.productname,CommonUtils.getEffectiveNum(kb)) : contentText;

        CommonShareCleanUtils.shareFeeFriendDialog(this, guideText, contentText, "player", url, title, description, authtext, thumb,
                AnalysisBehaviorPointRecoder.getPointJson(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory()), CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }

    @Override
    public void showFavorStatus(boolean isUserAction, boolean isFavor) {
        if (mBtnViewFavor != null) {
            mBtnViewFavor.setLiked(isFavor);
        }
        // Only the user's own tap goes on to the invite prompt; server-driven updates just sync
        // the button.
        if (!isUserAction) {
            return;
        }
        // 收藏后按需请求"请朋友听"的剩余次数，每个故事只弹一次
        if (isFavor && showFriendsView) {
            // Stops when the award was already shown for this story; when plan A applies, the
            // remaining invite count is requested and the story is marked as having shown the
            // treat prompt, the flag showAwardGif checks.
            TreatToListenManager manager = TreatToListenManager.getInstance();
            if (manager != null) {
                StoryBean storyBean = PlayingControlHelper.getPlayingStory();
                if (storyBean != null && manager.getOneStroyAwardHasShow(storyBean.getStoryid())) {
                    return;
                }
                if (manager.isShowPlanA() && manager.isShouldShowA(storyBean)) {
                    mStoryPlayerPresenter.requestInviteLastCount(true);
                    manager.setOneStroyTreatToListenHasShow(storyBean.getStoryid(), true);
                }
            }
        }
    }

    @Override
    public void showBigStoryCover(String storyCoverUrl) {
        LogUtil.d(TAG, "showBigStoryCover");
        if (mIvStoryIconView == null) {
            return;
        }
        // Resetting scale with the pivot at the top centre undoes any earlier shrink, which uses
        // the same pivot.
        clearStoryCoverWithAnimation();
        hideSmallStoryCover();
        mIvStoryIconView.setPivotX(mIvStoryIconView.getWidth() / 2);
        mIvStoryIconView.setPivotY(0);
        mIvStoryIconView.setScaleX(1f);
        mIvStoryIconView.setScaleY(1f);
        mIvStoryIconView.setVisibility(View.VISIBLE);
        mIvStoryIconViewShadow.setVisibility(View.VISIBLE);
        // Offline, the cover comes from the downloaded file for the story, variant 0 here and
        // variant 1 for the small cover.
        if (!TextUtils.isEmpty(storyCoverUrl)) {
            if (CommonBaseUtils.isNetworkAvailable()) {
                ImagesUtils.bindFresco(mIvStoryIconView, storyCoverUrl);
                ImagesUtils.bindFresco(mIvStoryIconView2, storyCoverUrl);
            } else {
                String storyId = String.valueOf(PlayingControlHelper.getPlayingStory().getStoryid());
                String iconPath = AudioDownloadImage.getInstance().getSdcardFilePath(storyId, 0);
                mIvStoryIconView.setImageURI("file://" + iconPath);
                mIvStoryIconView2.setImageURI("file://" + iconPath);
            }
        }
    }

    private void hideSmallStoryCover() {
        LogUtil.d(TAG, "hideSmallStoryCover");
        if (mIvStoryIconView2 != null) {
            mIvStoryIconView2.setVisibility(View.INVISIBLE);
            mIvStoryIconView2Shadow.setVisibility(View.INVISIBLE);
        }

        hideCustomServiceGuideGif();
    }

    @Override
    public void showSmallStoryCover() {
        LogUtil.d(TAG, "showSmallStoryCover");
        if (mIvStoryIconView == null) {
            return;
        }
        clearCustomServiceAnimation();
        mIvStoryIconView2.setVisibility(View.VISIBLE);
        mIvStoryIconView2Shadow.setVisibility(View.VISIBLE);
        mIvStoryIconViewShadow.setVisibility(View.INVISIBLE);
        StoryBean story = PlayingControlHelper.getPlayingStory();
        // Cover URL preference: cover, then icon, then nothing, in which case the image is left as
        // it was.
        String imageUrl = TextUtils.isEmpty(story.getCoverurl()) ? (TextUtils.isEmpty(story.getIconurl()) ? "" : story.getIconurl()) : story.getCoverurl();
        if (!TextUtils.isEmpty(imageUrl)) {
            if (CommonBaseUtils.isNetworkAvailable()) {
                ImagesUtils.bindFresco(mIvStoryIconView, imageUrl);
                ImagesUtils.bindFresco(mIvStoryIconView2, imageUrl);
            } else {
                String storyId = String.valueOf(PlayingControlHelper.getPlayingStory().getStoryid());
                String iconPath = AudioDownloadImage.getInstance().getSdcardFilePath(storyId, 1);
                mIvStoryIconView.setImageURI("file://" + iconPath);
                mIvStoryIconView2.setImageURI("file://" + iconPath);
            }
        }
    }

    @Override
    public void showSmallStoryCoverWithAnimation(String imageUrl, String gifUrl, int type) {
        LogUtil.d(TAG, "showSmallStoryCoverWithAnimation");
        if (mIvStoryIconView == null) {
            return;
        }
        // Clearing and re-initialising leaves exactly one set of listeners before start; the guide
        // fields are stored for onAnimationEnd to read.
        clearStoryCoverWithAnimation();
        initSmallStoryCoverAnimator();
        mIvStoryIconView.setPivotX(mIvStoryIconView.getWidth() / 2);
        mIvStoryIconView.setPivotY(0);
        mCustomServiceImageUrl = imageUrl;
        mCustomServiceGifUrl = gifUrl;
        mCustomServiceType = type;
        mShowSmallStoryCoverAnimator.start();
    }

    @Override
    public void showSmallStoryCoverNoAnimation(String imageUrl, int type) {
        LogUtil.d(TAG, "showSmallStoryCoverNoAnimation");
        if (mIvStoryIconView == null) {
            return;
        }
        mCustomServiceImageUrl = imageUrl;
        mCustomServiceGifUrl = null;
        mCustomServiceType = type;

        // Same end state as the animation, reached at once, with the guide shown as a still image
        // rather than a GIF.
        showSmallStoryCover();
        hideBigStoryCover();
        showCustomServiceGuide(mCustomServiceImageUrl);
    }

    @Override
    public void showBanDuGuideGif(String imageUrl, String url) {
        if (mIvCustomServiceGuide == null) {
            return;
        }
        clearCustomServiceAnimation();
        // Three cases: only an animation URL shows it and leaves it; only an image URL shows the
        // image; with both or neither, the animation or the bundled GIF shows and is swapped three
        // seconds later for the image or the bundled still.
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {
            setCustomServiceUrl(url);
        } else if (!TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(url)) {
            setCustomServiceUrl(imageUrl);
        } else {
            setCustomServiceUrl(TextUtils.isEmpty(url) ? "asset:///story_player_ban_du_guide.gif" : url);

            mHandler.removeCallbacks(mCustomServiceRunnable);
            mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_du_guide;
            mCustomServiceRunnable.imageUrl = imageUrl;
            mHandler.postDelayed(mCustomServiceRunnable, 3000);
        }
    }

    @Override
    public void showColumnDaTiGuideGif(String imageUrl, String url) {
        if (mIvCustomServiceGuide == null) {
            return;
        }
        clearCustomServiceAnimation();
        // Same three cases as showBanDuGuideGif, with the column quiz assets.
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {
            setCustomServiceUrl(url);
        } else if (!TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(url)) {
            setCustomServiceUrl(imageUrl);
        } else {
            setCustomServiceUrl(TextUtils.isEmpty(url) ? "asset:///story_player_column_da_ti_guide.gif" : url);

            mHandler.removeCallbacks(mCustomServiceRunnable);
            mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_column_da_ti_guide;
            mCustomServiceRunnable.imageUrl = imageUrl;
            mHandler.postDelayed(mCustomServiceRunnable, 3000);
        }
    }

    @Override
    public void hideCustomServiceGuideGif() {
        LogUtil.d(TAG, "hideCustomServiceGuideGif");
        if (mIvCustomServiceGuide == null) {
            return;
        }
        if (mCustomServiceRunnable != null) {
            mHandler.removeCallbacks(mCustomServiceRunnable);
        }
        mIvCustomServiceGuide.setVisibility(View.GONE);
    }

    @Override
    public void showBanChangGuideGif(String imageUrl, String url) {
        if (mIvCustomServiceGuide == null) {
            return;
        }
        clearCustomServiceAnimation();
        // Same three cases; children's song stories use the children's song GIF and still instead
        // of the sing-along ones.
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {
            setCustomServiceUrl(url);
        } else if (!TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(url)) {
            setCustomServiceUrl(imageUrl);
        } else {
            mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_chang_guide;
            StoryBean story = PlayingControlHelper.getPlayingStory();
            String gifUrl = "asset:///story_player_ban_chang_guide.gif";
            if (story != null && story.isChildrenSongVoiceType()) {
                mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_childrensong;
                gifUrl = "asset:///story_player_childrensong.gif";
            }
            setCustomServiceUrl(TextUtils.isEmpty(url) ? gifUrl : url);

            mHandler.removeCallbacks(mCustomServiceRunnable);
            mCustomServiceRunnable.imageUrl = imageUrl;
            mHandler.postDelayed(mCustomServiceRunnable, 3000);
        }
    }

    @Override
    public void showDaTiGuideGif(String imageUrl, String url) {
        if (mIvCustomServiceGuide == null) {
            return;
        }
        clearCustomServiceAnimation();
        // Same three cases, with the quiz assets.
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {
            setCustomServiceUrl(url);
        } else if (!TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(url)) {
            setCustomServiceUrl(imageUrl);
        } else {
            setCustomServiceUrl(TextUtils.isEmpty(url) ? "asset:///story_player_da_ti_guide.gif" : url);

            mHandler.removeCallbacks(mCustomServiceRunnable);
            mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_guide;
            mCustomServiceRunnable.imageUrl = imageUrl;
            mHandler.postDelayed(mCustomServiceRunnable, 3000);
        }
    }

    /**
     * Two-button guide with read-along and quiz; the quiz button animates for three seconds before
     * the still replaces it.
     */
    @Override
    public void showBanDuAndDaTiGuideGif() {
        if (mViewCustomServiceTwoGuide == null) {
            return;
        }
        clearCustomServiceAnimation();
        mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
        mViewBanDu.setVisibility(View.VISIBLE);
        mViewBanChang.setVisibility(View.GONE);
        mViewDaTi.setVisibility(View.VISIBLE);
        ImagesUtils.bindFresco(mIvSmallDaTiGuide, "asset:///story_player_da_ti_small_guide.gif");

        mHandler.removeCallbacks(mDaTiSmallRunnable);
        mHandler.postDelayed(mDaTiSmallRunnable, 3000);
    }

    @Override
    public void hideBanDuAndDaTiGuideGif() {
        if (mViewCustomServiceTwoGuide == null) {
            return;
        }
        if (mDaTiSmallRunnable != null) {
            mHandler.removeCallbacks(mDaTiSmallRunnable);
        }
        mViewCustomServiceTwoGuide.setVisibility(View.GONE);
    }

    @Override
    public void showBanChangAndDaTiGuideGif() {
        if (mViewCustomServiceTwoGuide == null) {
            return;
        }
        clearCustomServiceAnimation();
        mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
        mViewBanDu.setVisibility(View.GONE);
        mViewBanChang.setVisibility(View.VISIBLE);
        mViewDaTi.setVisibility(View.VISIBLE);
        ImagesUtils.bindFresco(mIvSmallDaTiGuide, "asset:///story_player_da_ti_small_guide.gif");

        mHandler.removeCallbacks(mDaTiSmallRunnable);
        mHandler.postDelayed(mDaTiSmallRunnable, 3000);
    }

    @Override
    public void hideBanChangAndDaTiGuideGif() {
        // Both two-button variants share one panel, so hiding either is the same.
        hideBanDuAndDaTiGuideGif();
    }

    @Override
    public void showAwardGif(int totalCount) {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        TreatToListenManager manager = TreatToListenManager.getInstance();
        // Skipped when the treat prompt already showed for this story or the count is not
        // positive.
        if (manager != null && storyBean != null
                && manager.getOneStroyTreatToListenHasShow(storyBean.getStoryid())) {//该专辑下已经弹过该页面
            return;
        }
        if (mRlAward == null || totalCount <= 0) {
            return;
        }
        mRlAward.setVisibility(View.VISIBLE);
        hideAwardTip();
        FrescoUtils.bindGifFromAsset(mIvAwardGif, "story_player_award");

        mHandler.removeCallbacks(mRlAwardRunnable);
        // The GIF hides after ten seconds and the number image follows three seconds after it
        // starts, clamped to 10, e.g. 15 shows 10. The award is then marked shown for this story,
        // which blocks the invite prompts in showFavorStatus and the progress handler.
        mHandler.postDelayed(mRlAwardRunnable, 10 * 1000);

        showAwardTip(totalCount > 10 ? 10 : totalCount);
        if (storyBean != null) {
            manager.setOneStroyAwardHasShow(storyBean.getStoryid(), true);
        }
    }

    @Override
    public void hideAwardGif() {
        if (mRlAward != null) {
            mRlAward.setVisibility(View.INVISIBLE);
            mHandler.removeCallbacks(mRlAwardRunnable);
            hideAwardTip();
        }
    }

    @Override
    public void showDocument() {
        mIvDocumentImage.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDocumentImage, R.drawable.story_player_text);
    }

    @Override
    public void hideDocument() {
        // Keeps the icon visible and only swaps to the disabled drawable, so it keeps its click
        // listener.
        mIvDocumentImage.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDocumentImage, R.drawable.story_player_text_disable);

    }

    @Override
    public void showChildrenSongDocument() {
        mIvDocumentImage.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDocumentImage, R.drawable.icon_lyrics);
    }

    @Override
    public void hideChildrenSongDocument() {
        mIvDocumentImage.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDocumentImage, R.drawable.icon_lyrics_no);
    }

    @Override
    public void showVipRemainDayTip(String content, String content1) {
        if (mViewVipRemainDayTip == null) {
            return;
        }
        // An empty message leaves the tip as it was.
        if (!TextUtils.isEmpty(content)) {
            mTvContentVipTip.setText(content);
            mTvBtnContentVipTip.setText(content1);
            mViewVipRemainDayTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideVipRemainDayTip() {
        if (mViewVipRemainDayTip != null) {
            mViewVipRemainDayTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVipCloseBtn() {
        if (mViewCloseVip != null) {
            mViewCloseVip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideVipCloseBtn() {
        if (mViewCloseVip != null) mViewCloseVip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPlayStatus() {
        if (mIvPlayControl != null) {
            // The play icon means paused; this also sends pauseEvent to the React Native layer.
            ivPlayControlPauseStatus = false;
            FrescoUtils.bindFrescoFromResource(mIvPlayControl, R.drawable.story_player_play);
        }
        CommonEventEmitter.sendEvent("pauseEvent", new WritableNativeMap());
    }

    @Override
    public void showPauseStatus() {
        if (mIvPlayControl != null) {
            // The pause icon means playing, and isPauseStatus returns true while it shows.
            ivPlayControlPauseStatus = true;
            FrescoUtils.bindFrescoFromResource(mIvPlayControl, R.drawable.story_player_pause);
        }
    }

    @Override
    public boolean isPauseStatus() {
        return ivPlayControlPauseStatus;
    }

    @Override
    public void showPlayExceptionPopup() {
        if (mIvPlayControl == null) {
            return;
        }
        showPlayExceptionPopWindow(mIvPlayControl);
    }

    @Override
    public void setPlayerSeekBarEnable(boolean enabled) {
        if (mSeekBar != null) mSeekBar.setEnabled(enabled);
    }

    @Override
    public void updateIntent(String albumId, String trackId) {
        // Writing into the current intent lets a later initIntent read the same ids.
        getIntent().putExtra("albumId", albumId);
        getIntent().putExtra("productId", trackId);

        mStoryPlayerPresenter.setIntentData(albumId, trackId);
    }

    @Override
    public void preBuyMemberInfo(String memberBenefits, boolean hasCardPage) {
        if (!TextUtils.isEmpty(memberBenefits)) {
            mTvOpenVip.setText(memberBenefits);
        }
        mHasCardPage = hasCardPage;
    }

    @Override
    public void goodNetState() {
        // Network restored: the download state and favor icon recover, the story reloads, and the
        // presenter's exception handling plus removal of the error popup run on the UI thread.
        subUpdateDownLoadState(PlayingControlHelper.getPlayingStory());
        if (mBtnViewFavor != null && !mBtnViewFavor.isLiked()) {
            mBtnViewFavor.setUnlikeDrawableRes(R.drawable.story_player_collection_normal);
        }
        mStoryPlayerPresenter.loadStoryInfo();
        //网络断链弹窗
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStoryPlayerPresenter != null) {
                    mStoryPlayerPresenter.dealWithException();
                }
                if (playExceptionPopWindow != null && !isFinishing()) {
                    playExceptionPopWindow.dissmiss();
                    playExceptionPopWindow = null;
                }

            }
        });
    }

    @Override
    public void onShouldShowInviteFriendsGif(ShowInviteFriendBean showInviteFriendBean, StoryBean storyBean, boolean isPlanA) {
        TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
        if (treatToListenManager != null) {
            // Plan A records the day, one more showing and the story; plan B records the time only
            // at its first showing, then the story and one more showing.
            if (isPlanA) {
                //记录下A方案出现的时间
                treatToListenManager.setPlanACurrentDay();
                int count = treatToListenManager.getPlanACount();
                //A 邀请好友听弹框出现次数
                count += 1;
                treatToListenManager.setPlanAShowCount(count);
                //记录下 今天出现A方案的StoryBean
                treatToListenManager.setTodayShowA(storyBean);
            } else {
                //B 邀请好友送听弹框出现次数
                //设置出现时间 如果是初次出现 更新时间，否则 不更新时间
                int countB = treatToListenManager.getPlanBShowCount();
                if (countB == 0) {
                    treatToListenManager.setPlanBCurrentTime();
                }
                //记录下 今天出现B方案的StoryBean
                treatToListenManager.setTodayShowB(storyBean);
                countB += 1;
                treatToListenManager.setPlanBShowCount(countB);
            }
        }
        FrescoUtils.bindGifFromAsset(mViewFriends, "icon_share_friends_gif");
        mRlInviteFriendsLayout.setVisibility(View.VISIBLE);
        int inviteLastCount = showInviteFriendBean.inviteLastCount;
        StringBuilder content = new StringBuilder();
        // Text by remaining count: -1 gives the open-ended wording, a positive count such as 3 is
        // appended with the free-chance suffix, and 0 leaves the text empty. The layout resets
        // five seconds later.
        if (inviteLastCount == -1) {
            if (isPlanA) {
                content.append("喜欢就请好友听，快分享给小伙伴吧~");
            } else {
                content.append("免费请好友听，快分享给小伙伴吧~");
            }
        } else if (inviteLastCount > 0) {
            if (isPlanA) {
                content.append("喜欢就请好友听，还有");
            } else {
                content.append("免费就请好友听，还有");
            }
            content.append(inviteLastCount).append("次免费机会哦~");
        }
        mTvInviteFriendsContent.setText(content.toString());
        mHandler.postDelayed(() -> inviteFriendsLayoutReset(), 5 * 1000L);
    }

    @Override
    public void showGiftTipDialog(FindPackageLimitInfo packageLimitInfo) {
        // Keyed per user, so each account sees the callback dialog once.
        boolean hasShownCallbackDialog = (boolean) SPUtils.get("key_has_show_callback_new_user_gift" + LoginController.getMasterUserId(), false);
        UfoClickListener ufoClickListener = new UfoClickListener(packageLimitInfo);
        // The seven-day pack only shows its floating icon to logged-out users; other gifts show
        // the dialog once, then only the icon, and only when a GIF URL exists.
        if (packageLimitInfo.isSevenPackGift()) { // 七日大礼包
            if (!LoginController.isLogined()) {
                setUFOImageUrl(packageLimitInfo.getPackageGifUrl(), ufoClickListener);
            }
        } else {
            if (!hasShownCallbackDialog) {
                hideUfoAndShowCallbackGiftDialog(packageLimitInfo, ufoClickListener);
            } else {
                if (!TextUtils.isEmpty(packageLimitInfo.getPackageGifUrl())) {
                    setUFOImageUrl(packageLimitInfo.getPackageGifUrl(), ufoClickListener);
                }
            }
        }
    }

    /**
     * The floating icon hides while the dialog is up; the shown flag is saved and the icon
     * restored only on dismiss.
     */
    private void hideUfoAndShowCallbackGiftDialog(FindPackageLimitInfo packageLimitInfo, UfoClickListener ufoClickListener) {
        showUFO(false);
        if (packageLimitInfo.isMemberGift()) {
            StoryPlayObtainMemberGiftDialog giftDialog = new StoryPlayObtainMemberGiftDialog(this, packageLimitInfo, PlayingControlHelper.getPlayingStory());
            giftDialog.setDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(@NonNull DialogPlus dialog) {
                    SPUtils.put("key_has_show_callback_new_user_gift" + LoginController.getMasterUserId(), true);
                    setUFOImageUrl(packageLimitInfo.getPackageGifUrl(), ufoClickListener);
                }
            });
            giftDialog.show();
        } else {
            StoryPlayObtainNewUserGiftDialog giftDialog = new StoryPlayObtainNewUserGiftDialog(this);
            giftDialog.setDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(@NonNull DialogPlus dialog) {
                    SPUtils.put("key_has_show_callback_new_user_gift" + LoginController.getMasterUserId(), true);
                    setUFOImageUrl(packageLimitInfo.getPackageGifUrl(), ufoClickListener);
                }
            });
            giftDialog.show();
        }
        AnalysisBehaviorPointRecoder.player_popup_show_recall(PlayingControlHelper.getPlayingStory());
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshHomeLayout(RefreshHomeLayout event) {
        showDefaultUfo();
    }

    @Override
    public void showNewUserGiftDialog(KaishuFirstGiftBean data) {
        KaishuNewUserGiftDialog giftDialog = new KaishuNewUserGiftDialog(this, data);
        giftDialog.show();
    }

    private void inviteFriendsLayoutReset() {
        if (mRlInviteFriendsLayout != null) {
            mRlInviteFriendsLayout.setVisibility(View.GONE);
        }
        if (mViewFriends != null) {
            FrescoUtils.bindFrescoFromResource(mViewFriends, R.drawable.icon_share_friends);
        }
    }

    /**
     * Footer views are inflated once against the list's parent without attaching, so they get
     * layout params; their listeners are set at inflation.
     */
    private View getMoreCommentView() {
        if (mItemFooterMoreCommentStoryPlayer == null) {
            mItemFooterMoreCommentStoryPlayer = getLayoutInflater().inflate(R.layout.item_footer_more_comment_story_player, (ViewGroup) getRecyclerView().getParent(), false);
            mItemFooterMoreCommentStoryPlayer.findViewById(R.id.ll_more_comment).setOnClickListener(this);
        }
        return mItemFooterMoreCommentStoryPlayer;
    }

    private View getEmptyCommentView() {
        if (mItemFooterEmptyCommentStoryPlayer == null) {
            mItemFooterEmptyCommentStoryPlayer = getLayoutInflater().inflate(R.layout.item_footer_empty_comment_story_player, (ViewGroup) getRecyclerView().getParent(), false);
            mTvCommentEmpty = mItemFooterEmptyCommentStoryPlayer.findViewById(R.id.tv_empty);
        }
        return mItemFooterEmptyCommentStoryPlayer;
    }

    private View getAdvertView() {
        if (mItemFooterAdvertStoryPlayer == null) {
            mItemFooterAdvertStoryPlayer = getLayoutInflater().inflate(R.layout.item_footer_advert_story_player, (ViewGroup) getRecyclerView().getParent(), false);
            mIvPlayingAdvertImage = mItemFooterAdvertStoryPlayer.findViewById(R.id.playing_ad_image);
            mIvPlayingAdvertImage.setOnClickListener(this);
        }
        return mItemFooterAdvertStoryPlayer;
    }

    private RecyclerView getRecyclerView() {
        if (mRecyclerViewMain == null) {
            mRecyclerViewMain = findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerViewMain.setLayoutManager(layoutManager);
            // Fixed size tells the list its own size does not depend on adapter contents.
            mRecyclerViewMain.setHasFixedSize(true);
            mRecyclerViewMain.setAdapter(getCommentListAdapter());
        }
        return mRecyclerViewMain;
    }

    private RecyclerView.Adapter getCommentListAdapter() {
        if (mStoryPlayerCommentAdapter == null) {
            mStoryPlayerCommentAdapter = new StoryPlayerCommentAdapter();
        }
        return mStoryPlayerCommentAdapter;
    }

    /**
     * Whatever story the caller passes, the base class is given the currently playing one.
     */
    @Override
    public void subUpdateDownLoadState(StoryBean storyBean) {
        super.subUpdateDownLoadState(PlayingControlHelper.getPlayingStory());
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Static flags go back to their defaults, pending tasks are cleared, and the static inner
        // album list is dropped so the next open starts without it.
        KaishuApplication.storyPlayerExist = false;
        bFirstEnter = true;
        KaishuApplication.showDecodeDialog = false;
        BusProvider.getInstance().unregister(this);
        removeHandlerCallback();
        StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(null);
        if (mNetInfoModule != null) {
            mNetInfoModule.onHostDestroy();
        }
        if (mStoryPlayerPresenter != null) {
            // Reset so a new page may request the callback gift again.
            mStoryPlayerPresenter.hasRequestedCallbackGift = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; every request except the comment-list code 121 goes to
        // the share SDK so share flows can finish.
        if (data == null) {
            return;
        }
        if (requestCode != 121) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refreshPlayerSwitchState() {
        // State 3 is playing, so it gets the pause icon; every other state gets the play icon.
        if (MusicServiceUtil.getCurrentPlayState() == 3) {
            showPauseStatus();
        } else {
            showPlayStatus();
        }
    }

    private void setOverlayStatus() {
        if (isToApplyOverlayPermission) {
            isToApplyOverlayPermission = false;
            // From API 28 on, the lock_screen setting follows whether overlay permission was
            // granted while away; below that nothing is recorded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (OverlayPermisssionUtil.checkOverlayPermission(this)) {
                    SPUtils.put("lock_screen", true);
                } else {
                    SPUtils.put("lock_screen", false);
                }
            }
        }
    }

    /**
     * 设置播放器进度条
     */
    private void updateSeekBarProgress(long currentPosition, long info) {
        // Position maps to bar units as position*max/duration in long arithmetic, e.g.
        // 90000*1000/300000 = 300 with max 1000. The buffer value goes to the secondary progress
        // as given.
        if (mSeekBar != null && mCurrentStoryDuration > 0) {
            LogUtil.d("seek_complete", "start seek " + currentPosition + " ijkProgress " + MusicServiceUtil.getPlayProgress()[0]);
            mSeekBar.setProgress((int) (currentPosition * mSeekBar.getMax() / mCurrentStoryDuration));
            mSeekBar.setSecondProgress((int) info);
        } else if (currentPosition == 0) {
            // Without a duration, position 0 clears both progress values.
            mSeekBar.setProgress(0);
            mSeekBar.setSecondProgress(0);
        }
    }

    /**
     * 进度条开始时间
     */
    private void updateSeekBarBeginTime(long current) {
        if (mTvCurrentTime != null) mTvCurrentTime.setText(DateTimeUtil.timeExchange(current));
    }

    /**
     * 进度条结束时间
     */
    private void updateSeekBarEndTime(long duration) {
        if (mTvEndTime != null) {
            String endTime = DateTimeUtil.timeExchange(duration);
            // Set only when the text changes; the stored value is what setFinishTime later shows.
            if (!mTvEndTime.getText().toString().equals(endTime)) {
                mTotalEndTime = endTime;
                mTvEndTime.setText(mTotalEndTime);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onPlaybackStatusChanged(String mediaId, int voiceId, int newState) {
        LogUtil.d("audio_service_callback", "onPlaybackStatusChanged  >>>>>>>>> voiceId = " + voiceId + "    state = " + newState);
        // State 6 shows the loading spinner and every other state hides it. mSeekBar needs no
        // check because the callbacks are only registered in onResume, after initView bound it.
        if (newState == 6) {
            //加载中
            LogUtil.d("audio_service_callback", "onPlaybackStatusChanged loading 开启");
            mSeekBar.showLoading(true);
        } else {
            mSeekBar.showLoading(false);
        }
        // States 0 and 2 show the play icon and tell H5 playback paused, 3 shows the pause icon
        // with a play notice, and 1 shows the play icon and may open the quiz guide.
        switch (newState) {
            case 2:
                showPlayStatus();
                // 通知H5暂停
                BusProvider.getInstance().post(new NotifyH5Event("onPauseEvent"));
                break;
            case 0:
                showPlayStatus();
                // 通知H5暂停
                BusProvider.getInstance().post(new NotifyH5Event("onPauseEvent"));
                break;
            case 3:
                showPauseStatus();
                // 通知H5播放
                BusProvider.getInstance().post(new NotifyH5Event("onPlayEvent"));
                break;
            case 1:
                showPlayStatus();
                //判断是否显示答题
                if (mStoryPlayerPresenter != null && mStoryPlayerPresenter.isShowDaTi()) {
                    showDaTiGuideDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onError(String voiceId, int errCode, String content) {

        // The popup is created before the message is set, so its text view exists.
        showPlayExceptionPopWindow(mIvPlayControl);
        setNetworkErrorToastText();
        //停止加载
        mSeekBar.showLoading(false);
        if ("resetPlayTime".equals(content)) {

        }
    }

    /**
     * Picks between playback-failed and no-connection wording from the current network state.
     */
    private void setNetworkErrorToastText() {
        if (mTvToastContent != null) {
            if (CommonBaseUtils.isNetworkAvailableNoTip()) {
                mTvToastContent.setText("网络失败，请检查网络链接重新播放");
            } else {
                mTvToastContent.setText("无网络连接，请检查网络设置");
            }
        }
    }
    private static final int MAX_BUFFER_SIZE = 5;


    @Override
    public void onProgress(String musicId, int index, long progress, long duration, long bufferedPercentage) {
        LogUtil.e("audio_service_callback", "progress= " + progress + " dur= " + duration + " bufferedPercentage===  " + bufferedPercentage + " playerStatus= " + MusicServiceUtil.getCurrentPlayState() + " buffer= " + MusicServiceUtil.getBufferStatus() + " isSeekComplete " + isSeekComplete);
        if (progressBuffer == null) {
            progressBuffer = new long[MAX_BUFFER_SIZE];
        }
        System.arraycopy(progressBuffer, 0, progressBuffer, 1, progressBuffer.length - 1);

        checkNetworkErrorTip();
        // With no pending seek, the bar, the countdown and the last-position check run and the
        // timeout counter resets.
        if (isSeekComplete) {
            updatePlayerSeekBarData(progress, duration, bufferedPercentage);
            refreshCloseTime(duration, progress);

            // 如有需要，跳转到上次收听进度
            mStoryPlayerPresenter.needSeekToLastListenStoryProgress();
            // Resetting here means the timeout only counts reports taken while a seek is pending.
            checkCompleteSecond = 0;
        } else {
            if (MusicServiceUtil.isPlaying()) {
                updateSeekBarBeginTime(progress);
                updateSeekBarEndTime(duration);
            }

            // A stuck seek ends after 21 pending reports if audio plays or the buffer state is 2;
            // otherwise counting continues.
            checkCompleteSecond++;
            if (checkCompleteSecond > 20) {
                if (MusicServiceUtil.isPlaying() || MusicServiceUtil.getBufferStatus() == 2) {
                    isSeekComplete = true;
                    mSeekStartProgress = 0;
                }
            }
        }

        // Guards the percentage divisions below; 0 becomes 1.
        if (duration == 0) {
            duration = 1;
        }
        // Spinner rule: while buffering (state 2), playing and visible, buffer at or below the
        // played percent plus 2 shows it, as does buffer below the seek target's percent; e.g.
        // 150000 of 300000 gives 52, so a buffer of 51 shows it, and a seek to 240000 gives 80, so
        // 70 shows it.
        LogUtil.d(TAG, "buffState= " + (MusicServiceUtil.getBufferStatus() == 2) + " showBuf= " + loadCnt + " isPlay= " + MusicServiceUtil.isPlaying() + " pageVis= " + isPageVisable + " dur " + duration + " buffP= " + bufferedPercentage + " pro= " + (((1f * progress) * 100f / duration) + 2) + " seek= " + mSeekStartProgress);
        // showbuff= 1 如果之前在loading则二次拉去bufferpercent，如果bufferpercent依然在进度之前，则loading
        if (MusicServiceUtil.getBufferStatus() == 2 && loadCnt < 2 && MusicServiceUtil.isPlaying() && isPageVisable && duration > 0 && (bufferedPercentage <= ((1f * progress) * 100f / duration) + 2 || bufferedPercentage < mSeekStartProgress * 100f / duration)) {
            // The count stops this branch after two reports; it resets only when buffering ends,
            // playback stops or the page hides.
            mSeekBar.showLoading(true);
            loadCnt++;
        } else if (MusicServiceUtil.getBufferStatus() != 2) { //播放器说没有进行buff，则隐藏loading
            mSeekBar.showLoading(false);
            loadCnt = 0;
        } else if (!MusicServiceUtil.isPlaying() || !isPageVisable) {
            mSeekBar.showLoading(false);
            loadCnt = 0;
        }

    }
    private void checkNetworkErrorTip() {
        if (progressBuffer != null && progressBuffer.length >= MAX_BUFFER_SIZE && progressBuffer[0] < progressBuffer[1] && progressBuffer[1] < progressBuffer[2] && progressBuffer[2] < progressBuffer[3] && progressBuffer[3] < progressBuffer[4]) {
            if (playExceptionPopWindow != null && !isFinishing()) {
                LogUtil.d("player_log", "close network tip while progress is update.");
                playExceptionPopWindow.dissmiss();
            }
        }
    }

    @Override
    public void onPlayBegin(String musicId, int index) {
        LogUtil.d("audio_service_callback", "onPlayBegin");
        TreatToListenManager manager = TreatToListenManager.getInstance();
        if (manager != null) {
            // Per-story flags for this index are cleared so prompts can show again for the new
            // story.
            manager.cleanOneStroyHasShow(index);
        }
        inviteFriendsLayoutReset();
        // On first entry initData already requested story info.
        if (!bFirstEnter) {
            mStoryPlayerPresenter.loadStoryInfo();
        }

        // Posts ScreenLockBean(true) on the bus at every play begin.
        BusProvider.getInstance().post(new ScreenLockBean(true));
    }

    @Override
    public void onPlayOver() {
        LogUtil.d("audio_service_callback", "onPlayOver");
    }

    @Override
    public void onSeekStart(long progress) {
        // Records the seek target used by the buffering check in onProgress.
        mSeekStartProgress = progress;
    }

    @Override
    public void onSeekComplete(long musicPosition) {
        // Ends the pending seek so onProgress moves the bar again.
        isSeekComplete = true;
        mSeekStartProgress = 0;
        LogUtil.d("seek_complete", "seek complete time " + musicPosition);
    }


    /**
     * 专辑、定时任务倒计时
     */
    private void refreshCloseTime(long totalDur, long currentPos) {
        // Only close mode 1 counts down here, from duration and position; zero minutes and zero
        // seconds leave the text untouched.
        if (MusicServiceUtil.getCurrentCloseMode() == 1 && mTvCloseTime != null) {
            Integer[] time = new Integer[2];
            String currentText = DateTimeUtil.timeExchangeV3(totalDur, currentPos, time);
            if (time[0] != 0 || time[1] != 0) {//当前剩余时间不为0分钟0秒，否则UI不更新
                if (time[0] == 0 && time[1] == 1) { //剩余时间为1s，展示后延时1s执行mTvCloseTimeRunnable
                    mTvCloseTime.setText(currentText);
                    FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
                    // Removed first so repeated one-second reports keep a single pending stop.
                    mHandler.removeCallbacks(mTvCloseTimeRunnable);
                    mHandler.postDelayed(mTvCloseTimeRunnable, 1000);
                } else {//剩余时间绑定文字和图片
                    mTvCloseTime.setText(currentText);
                    FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
                }
            }
        }
    }

    /**
     * 显示答题引导对话框，用户关闭次数少于5次时才展示
     */
    private void showDaTiGuideDialog() {
        // State is a JSON object in preferences; a missing entry parses from a new DaTiGuide.
        String dataStr = (String) SPUtils.get("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(new DaTiGuide()));
        DaTiGuide daTiGuide = BeanParseUtil.parse(dataStr, DaTiGuide.class);
        // A new day re-enables the guide for today.
        if (!DateTimeUtil.isSameDay(daTiGuide.date)) {
            daTiGuide.todayIsShow = true;
        }
        // Shows at most twice a day and never after five closes: on the same day a third call
        // (times becomes 3) turns it off for today and resets times to 0; on a new day times
        // restarts at 1.
        if (daTiGuide.todayIsShow && daTiGuide.closeTimes < 5) {
            daTiGuide.times = daTiGuide.times + 1;
            if (DateTimeUtil.isSameDay(daTiGuide.date)) {
                if (daTiGuide.times > 2) {
                    daTiGuide.todayIsShow = false;
                    daTiGuide.times = 0;
                    SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide));
                    return;
                }
            } else {
                if (daTiGuide.times >= 2) {
                    daTiGuide.times = 1;
                }
            }
            // The previous quiz is cleared and the voice guide starts before the dialog appears.
            mStoryPlayerPresenter.clearPreviousGameInfo();
            mStoryPlayerPresenter.playDaTiSoundGuide();
            // Saving today's date makes the same-day rule apply to the next call.
            daTiGuide.date = new Date();
            SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide));
            ViewHolder holder = new ViewHolder(R.layout.dialog_story_player_da_ti_guide);
            DialogPlus mDialog = ((DialogPlus.newDialog(getContext())).setContentHolder(holder)
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(R.drawable.radius_shape)
                    .setContentWidth(-2)
                    .setContentHeight(-2))
                    .create();
            View.OnClickListener listener = view -> {
                int id = view.getId();
                if (id == R.id.iv_close) {
                    // Re-read from preferences so the close count adds to the latest saved state.
                    DaTiGuide daTiGuide1 = BeanParseUtil.parse((String) SPUtils.get("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(new DaTiGuide())), DaTiGuide.class);
                    daTiGuide1.closeTimes += 1;
                    SPUtils.put("is_hide_story_player_da_ti_guide", StringUtils.bean2Json(daTiGuide1));
                    mDialog.dismiss();
                    AnalysisBehaviorPointRecoder.player_popup_click_close(PlayingControlHelper.getPlayingStory());
                } else if (id == R.id.tv_make_sure) {
                    mDialog.dismiss();
                    mStoryPlayerPresenter.showDaTiUI();
                    AnalysisBehaviorPointRecoder.player_popup_click_answer(PlayingControlHelper.getPlayingStory());
                }
            };
            mDialog.findViewById(R.id.iv_close).setOnClickListener(listener);
            mDialog.findViewById(R.id.tv_make_sure).setOnClickListener(listener);
            mDialog.show();

            // Story id and pay type default to "-" when nothing plays; fee type "00" counts as
            // free.
            StoryBean playingStory = PlayingControlHelper.getPlayingStory();
            String storyId = "-";
            String payType = "-";
            if (playingStory != null) {
                storyId = String.valueOf(playingStory.getStoryid());
                if ("00".equals(playingStory.getFeetype())) {
                    payType = "free";
                } else {
                    payType = "pay";
                }
            }
            // 埋点
            AnalysisBehaviorPointRecoder.player_popup_show("answer", storyId, payType);
        }
    }

    /**
     * 隐藏大图片
     */
    private void hideBigStoryCover() {
        LogUtil.d(TAG, "hideBigStoryCover");
        if (mIvStoryIconView != null) {
            mIvStoryIconView.setVisibility(View.INVISIBLE);
            mIvStoryIconViewShadow.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Adds one update listener and one lifecycle listener; callers clear first so they do not
     * stack.
     */
    private void initSmallStoryCoverAnimator() {
        LogUtil.d(TAG, "initSmallStoryCoverAnimator");
        // Each frame scales the large cover and hides its shadow once.
        mShowSmallStoryCoverAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            if (mIvStoryIconView != null) {
                mIvStoryIconView.setScaleX(value);
                mIvStoryIconView.setScaleY(value);
                if (mIvStoryIconViewShadow.getVisibility() == View.VISIBLE) {
                    mIvStoryIconViewShadow.setVisibility(View.INVISIBLE);
                }
            }
        });
        mShowSmallStoryCoverAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showSmallStoryCover();
            }

            // Ends with the small cover shown, the large one hidden and the guide chosen by
            // mCustomServiceType; -1 and any other value show none.
            @Override
            public void onAnimationEnd(Animator animation) {
                showSmallStoryCover();
                hideBigStoryCover();

                //显示自定义服务
                switch (mCustomServiceType) {
                    case 0:
                        showBanDuGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 1:
                        showBanChangGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 2:
                        showDaTiGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                    case 3:
                        showBanDuAndDaTiGuideGif();
                        break;
                    case 4:
                        showBanChangAndDaTiGuideGif();
                        break;
                    case 5:
                        showColumnDaTiGuideGif(mCustomServiceImageUrl, mCustomServiceGifUrl);
                        break;
                }
            }
        });
    }

    /**
     * 显示自定义服务
     */
    public void showCustomServiceGuide(String imageUrl) {
        // Still-image counterpart of the animation end: single guides fall back to a bundled
        // drawable when imageUrl is empty (types 1 and 2 share one), and types 3 and 4 show the
        // two-button panel.
        switch (mCustomServiceType) {
            default: {
                break;
            }
            case 0: {
                String url = imageUrl;
                if (TextUtils.isEmpty(url)) {
                    url = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_du_guide;
                }
                setCustomServiceUrl(url);
                break;
            }
            case 1: {
                String url = imageUrl;
                if (TextUtils.isEmpty(url)) {
                    url = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_chang_guide;
                }
                setCustomServiceUrl(url);
                break;
            }
            case 2: {
                String url = imageUrl;
                if (TextUtils.isEmpty(url)) {
                    url = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_chang_guide;
                }
                setCustomServiceUrl(url);
                break;
            }
            case 3: {
                showBanDuAndDaTiGuide(imageUrl);
                break;
            }
            case 4: {
                showBanChangAndDaTiGuide(imageUrl);
                break;
            }
            case 5: {
                String url = imageUrl;
                if (TextUtils.isEmpty(url)) {
                    url = "res://com.ks.kaishustory/" + R.drawable.story_player_column_da_ti_guide;
                }
                setCustomServiceUrl(url);
                break;
            }
        }
    }

    private void setCustomServiceUrl(String url) {
        // Makes the guide visible as it binds, so callers need not show it first.
        if (null != mIvCustomServiceGuide) {
            mIvCustomServiceGuide.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(mIvCustomServiceGuide, url);
        }
    }

    private void setSmallDaTiUrl(String url) {
        if (mIvSmallDaTiGuide != null) {
            ImagesUtils.bindFresco(mIvSmallDaTiGuide, url);
        }
    }

    /**
     * 同时显示伴读和答题引导
     */
    public void showBanDuAndDaTiGuide(String smallDaTiGuideUrl) {
        // No GIF or timer here; an empty URL falls back to the bundled still.
        if (mViewCustomServiceTwoGuide != null) {
            mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
            mViewBanDu.setVisibility(View.VISIBLE);
            mViewBanChang.setVisibility(View.GONE);
            mViewDaTi.setVisibility(View.VISIBLE);
            String smallDaTiUrl = smallDaTiGuideUrl;
            if (TextUtils.isEmpty(smallDaTiUrl)) {
                smallDaTiUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_small_guide;
            }
            setSmallDaTiUrl(smallDaTiUrl);
        }
    }

    /**
     * 同时显示伴唱和答题引导
     */
    public void showBanChangAndDaTiGuide(String smallDaTiGuideUrl) {
        if (mViewCustomServiceTwoGuide != null) {
            // Unlike the read-along variant, this clears running guide tasks before showing.
            clearCustomServiceAnimation();
            mViewCustomServiceTwoGuide.setVisibility(View.VISIBLE);
            mViewBanDu.setVisibility(View.GONE);
            mViewBanChang.setVisibility(View.VISIBLE);
            mViewDaTi.setVisibility(View.VISIBLE);
            String smallDaTiUrl = smallDaTiGuideUrl;
            if (TextUtils.isEmpty(smallDaTiUrl)) {
                smallDaTiUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_da_ti_small_guide;
            }
            setSmallDaTiUrl(smallDaTiUrl);
        }
    }

    @Override
    public void onTimeTick(long time) {
        if (mTvCloseTime != null) {
            // Milliseconds to whole seconds, e.g. 905500 becomes 905, formatted for the label.
            Integer seconds = Long.valueOf(time / 1000).intValue();
            Integer[] timeStr = new Integer[2];
            String currentText = DateTimeUtil.timeExchangeV2(seconds, timeStr);
            mTvCloseTime.setText(currentText);
            FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing_pressed);
        }
    }

    /*
    * hide txt
    */
    @Override
    public void onTimeFinish() {
        // Timer end: countdown off, text cleared, idle icon restored.
        MusicServiceUtil.setCountdownTimer(0);
        mTvCloseTime.setText("");
        FrescoUtils.bindFrescoFromResource(mIvSetCloseTime, R.drawable.story_player_timing);
    }

    private void showCommentListGuide() {
        // The counter starts at 1 and grows by one per call; the dialog shows only on the second
        // call and only for version codes below the 480 constant.
        int cont = (int) SPUtils.get("is_hide_story_player_guide", 1);
        SPUtils.put("is_hide_story_player_guide", cont + 1);

        if (cont == 2 && DeviceUtils.getVersionCode() < GlobalConstant.KAISHU_VERION_480) {
            ViewHolder holder = new ViewHolder(R.layout.story_player_guide_dialog);
            DialogPlus mDialog = ((DialogPlus.newDialog(this))
                    .setContentHolder(holder)
                    .setContentWidth(-1)
                    .setContentHeight(-2)
                    .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                    .setContentBackgroundResource(R.drawable.radius_shape)
                    .setGravity(Gravity.CENTER)
                    .setExpanded(false)
                    .setCancelable(false))
                    .create();
            View.OnClickListener onClickListener = view -> {
                int id = view.getId();
                if (id == R.id.iv_story_player_close_guide || id == R.id.tv_story_player_make_sure) {
                    mDialog.dismiss();
                }
            };
            View mInflatedView = holder.getInflatedView();

            mInflatedView.findViewById(R.id.iv_story_player_close_guide).setOnClickListener(onClickListener);
            mInflatedView.findViewById(R.id.tv_story_player_make_sure).setOnClickListener(onClickListener);

            mDialog.show();
        }
    }

    @Override
    public void onCompletion(String currentPath, int nextIndex, String nextPath) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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

    private void showSwitchInnerAlbumGuide() {
        if (mViewSwitchAlbumTip != null && mHasInnerAlbum) {
            Boolean aBoolean = (Boolean) SPUtils.get("is_hide_story_player_switch_album_guide", false);
            // Hidden once the user has opened the play list, which saves the flag, or on version
            // code 500 and above.
            int visibility = (aBoolean || DeviceUtils.getVersionCode() >= 500) ? View.GONE : View.VISIBLE;
            mViewSwitchAlbumTip.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(mViewSwitchAlbumTip, visibility);
        }
    }

    private void analysisRecorde(String poemContent) {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        // Logs the story name and the chosen option text as a JSON string; a missing story or
        // empty name logs nothing.
        if(playingStory!=null&&!TextUtils.isEmpty(playingStory.getStoryname())){
            JSONObject jobj = new JSONObject();
            jobj.put("poem", playingStory.getStoryname());
            jobj.put("poemContent", poemContent);
            AnalysisBehaviorPointRecoder.player_set_bedtime_poem(jobj.toString());
        }
    }

    @Subscribe
    public void OnCommentChangedEvent(CommentChangedEvent event) {
        // Only flags the change; the reload waits for onResume.
        isReloadComment = true;
    }

    @Subscribe
    public void OnAudioDecodeBeginEvent(AudioDecodeBeginEvent event) {
        // Decode start and end bracket a loading dialog.
        showLoadingDialog();
    }

    @Subscribe
    public void OnAudioDecodeEndEvent(AudioDecodeEndEvent event) {
        dismissLoadingDialog();
    }

    @Override
    public void onSwitchInnerAlbumListener() {
        // The inner album dialog opens 500 ms later through the handler, so removeHandlerCallback
        // cancels it if it runs first.
        mHandler.postDelayed(() -> StoryPlayerInnerAlbumListDialogUtil.showInnerAlbumListDialog(this, null), 500);
    }

    @Override
    public void onSwitchPlayModeListener() {
        StoryPlayerListDialogUtil.choicePlayMode(mIvPlayModeStatus, false);
        refreshPlayerPreviousAndNextStatus();
    }

    @Override
    public void onSwitchPlayStoryListener() {
        // Story and recent-list switches both refresh the presenter's UI and the previous and next
        // buttons.
        mStoryPlayerPresenter.refreshUI();
        refreshPlayerPreviousAndNextStatus();
    }

    @Override
    public void onSwitchRecentlyPlayListListener() {
        mStoryPlayerPresenter.refreshUI();
        refreshPlayerPreviousAndNextStatus();
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        int i = view.getId();
        // Each option matches its row, icon or text id, so a tap anywhere on it counts. Modes 0 to
        // 5 follow the highlight order in popSleepCloseTime, and dismissal then refreshes the
        // timer icon through the dismiss listener.
        if (i == R.id.relativeLayout_no_open || i == R.id.iv_no_open || i == R.id.tv_no_open) {
            AnalysisBehaviorPointRecoder.timeoff_noopen();
            // Switching off only happens while the chooser is showing.
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                MusicServiceUtil.setCountdownTimer(0);
                if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                    mCloseModeDialog.dismiss();
                }
            }
        } else if (i == R.id.relativeLayout_play_over_now || i == R.id.iv_play_over_now || i == R.id.tv_play_over_now) {
            analysisRecorde("当前故事后停止播放");
            MusicServiceUtil.setCountdownTimer(1);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.id.relativeLayout_15 || i == R.id.iv_15 || i == R.id.tv_15) {
            analysisRecorde("15分钟后停止播放");
            MusicServiceUtil.setCountdownTimer(2);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.id.relativeLayout_30 || i == R.id.iv_30 || i == R.id.tv_30) {
            analysisRecorde("30分钟后停止播放");
            MusicServiceUtil.setCountdownTimer(3);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.id.relativeLayout_60 || i == R.id.iv_60 || i == R.id.tv_60) {
            analysisRecorde("60分钟后停止播放");
            MusicServiceUtil.setCountdownTimer(4);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.id.relativeLayout_90 || i == R.id.iv_90 || i == R.id.tv_90) {
            analysisRecorde("90分钟后停止播放");
            MusicServiceUtil.setCountdownTimer(5);
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        } else if (i == R.id.tv_close) {
            // Close only dismisses and leaves the mode unchanged.
            analysisRecorde("不设置");
            if (mCloseModeDialog != null && mCloseModeDialog.isShowing()) {
                mCloseModeDialog.dismiss();
            }
        }
    }

    @Subscribe
    public void OnEventNotify(NotifyStoryPlayingBean bean) {
        // Keeps the button and the presenter's favor flag in step with favor changes made
        // elsewhere.
        if (bean.isfavour) {
            mBtnViewFavor.setLiked(true);
            mStoryPlayerPresenter.setFavored(true);
        } else {
            mBtnViewFavor.setLiked(false);
            mStoryPlayerPresenter.setFavored(false);
        }
    }

    @Subscribe
    public void OnEventNotify(NotifyShowAwardGif showAwardGif) {
        // Null events are ignored; the star count drives the award display.
        if(showAwardGif!=null){
            showAwardGif(showAwardGif.star);
        }
    }

    private void showAwardTip(int time) {
        // The number image follows the GIF by three seconds.
        mHandler.removeCallbacks(mIvAwardRunnable);
        mIvAwardRunnable.imageIndex = time;
        mHandler.postDelayed(mIvAwardRunnable, 3 * 1000);
    }

    private void showPlayExceptionPopWindow(View pv) {
        try {
            // A showing popup is dismissed before it is shown again, so repeated errors do not
            // stack.
            if (playExceptionPopWindow != null && !this.isFinishing()) {
                playExceptionPopWindow.dissmiss();
            }
            // Built once; tapping it dismisses it and drops the reference so a fresh one is built
            // next time.
            if (playExceptionPopWindow == null) {
                playExceptionPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(R.layout.toast_play_exception)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create();
                View con = playExceptionPopWindow.getContentView();
                if (con != null) {
                    mTvToastContent = (TextView) con.findViewById(R.id.toast_tv);
                    con.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            if (playExceptionPopWindow != null && !StoryPlayerActivity.this.isFinishing()) {
                                playExceptionPopWindow.dissmiss();
                                playExceptionPopWindow = null;
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
            // The offsets centre it over the anchor and lift it above: with a 100 by 100 anchor
            // and a 300 by 80 popup, x is -150 + 50 = -100 and y is -(100 + 80) = -180. Any
            // exception is caught and printed.
            playExceptionPopWindow.showAsDropDown(pv, -playExceptionPopWindow.getWidth() / 2 + pv.getWidth() / 2, -(pv.getHeight() + playExceptionPopWindow.getHeight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventPlayingStoryCurrentProcess(PlayingStoryCurrentProcess playingStoryCurrentProcess) {
        // Plan B path, driven by playback progress: it needs the friends button, a playing story,
        // a manager and no award shown yet for the story, and a request marks the story.
        if (!showFriendsView)
            return;
        StoryBean story = PlayingControlHelper.getPlayingStory();
        if (story == null) {
            return;
        }
        TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
        if (treatToListenManager == null) {
            return;
        }
        if (treatToListenManager.getOneStroyAwardHasShow(story.getStoryid())) {
            return;
        }
        if (treatToListenManager.isShouldShowB(story)) {
            boolean showPlanB = treatToListenManager.isShowPlanB();
            if (showPlanB) {
                mStoryPlayerPresenter.requestInviteLastCount(false);
                treatToListenManager.setOneStroyTreatToListenHasShow(story.getStoryid(), true);
            }
        }
    }

    @Subscribe
    public void onEventRemoveListStoryEvent(RemoveListStoryEvent event) {
        if (event != null) {
            // A list reduced to one story greys both skip icons.
            if (event.mListSize == 1) {
                FrescoUtils.bindFrescoFromResource(mIvPlayPre, R.drawable.story_player_prev_disable);
                FrescoUtils.bindFrescoFromResource(mIvPlayNext, R.drawable.story_player_next_disable);
            }
        }
    }

    @Subscribe
    public void onSubUpdateDownLoadStateEvent(UpdateDownLoadEvent eventData) {
        // The event's story is ignored by subUpdateDownLoadState, which uses the playing one.
        subUpdateDownLoadState(eventData.story);
    }

    private void showBottomPlaceholderView() {
        // Removing first keeps a single placeholder, always last.
        hideBottomPlaceholderView();

        if (mStoryPlayerCommentAdapter != null) {
            mStoryPlayerCommentAdapter.addFooterView(getBottomPlaceholderView());
        }
    }

    private void hideBottomPlaceholderView() {
        if (mStoryPlayerCommentAdapter != null) {
            mStoryPlayerCommentAdapter.removeFooterView(getBottomPlaceholderView());
        }
    }

    private View getBottomPlaceholderView() {
        // Inflated once, with its label set at that time; every call resets it to invisible.
        if (mItemFooterPlaceholderView == null) {
            mItemFooterPlaceholderView = getLayoutInflater().inflate(R.layout.activity_story_player_bottom_placeholder,
                    (ViewGroup) getRecyclerView().getParent(), false);
            mItemFooterPlaceholderViewCommentInput = mItemFooterPlaceholderView.findViewById(R.id.comment_input_placeholder_view);
            mItemFooterPlaceholderViewOpenVipTip = mItemFooterPlaceholderView.findViewById(R.id.open_vip_tip_placeholder_view);
            TextView tvOpenVip = (TextView) mItemFooterPlaceholderView.findViewById(R.id.tv_open_vip);
            // Channel builds show a fixed label; others format the first-month price, e.g. 8 fills
            // the price slot with 8.
            if (ChannelUtils.isLianYunFenBao()) {
                tvOpenVip.setText("立即开通");
            } else {
                tvOpenVip.setText(String.format("首月%d元 立即开通", mActivityPrice));
            }
        }
        mItemFooterPlaceholderView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mItemFooterPlaceholderView, View.INVISIBLE);
        return mItemFooterPlaceholderView;
    }

    @Subscribe
    public void onRefreshMemberInfo(MemberInfoEvent memberInfoEvent) {
        // Membership changes reload the story info.
        if (mStoryPlayerPresenter != null) {
            mStoryPlayerPresenter.loadStoryInfo();
        }
    }

    @Subscribe
    public void onEventLogin(LoginOrOutEvent event) {
        if (!event.isLogOutEvent()) {
            // Login clears the gift request flag and reloads; logout does nothing here.
            mStoryPlayerPresenter.hasRequestedCallbackGift = false;
            mStoryPlayerPresenter.loadStoryInfo();
        }

    }

    /**
     * @return 页面 UFO 大数据打点类型
     */
    @Override
    public String getUFOType() {
        return "play";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "player";
    }

    /**
     * Click handler for the floating gift icon, built per package info so its dismiss listeners
     * can put the same icon and handler back.
     */
    @NBSInstrumented
    class UfoClickListener implements View.OnClickListener {

        FindPackageLimitInfo findPackageLimitInfo;

        UfoClickListener(FindPackageLimitInfo findPackageLimitInfo) {
            this.findPackageLimitInfo = findPackageLimitInfo;

        }

        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            showUFO(false);
            // Member gifts open the member dialog and restore the icon on dismiss; seven-day packs
            // post a bus event with this activity as source; other gifts go through the
            // presenter's first-gift dialog and restore the icon on its dismiss.
            if (findPackageLimitInfo.isMemberGift()) {
                final StoryPlayObtainMemberGiftDialog dialog = new StoryPlayObtainMemberGiftDialog(StoryPlayerActivity.this, findPackageLimitInfo, PlayingControlHelper.getPlayingStory());
                dialog.setDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        setUFOImageUrl(findPackageLimitInfo.getPackageGifUrl(), UfoClickListener.this);
                    }
                });
                dialog.show();
            } else if (findPackageLimitInfo.isSevenPackGift()) {
                SevenPackBean eventData = new SevenPackBean();
                eventData.setShowSevenPack(1);
                eventData.setSourceActivity(StoryPlayerActivity.this);
                BusProvider.getInstance().post(eventData);
            } else {
                mStoryPlayerPresenter.showKaishuFirstGift(StoryPlayerActivity.this, new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        setUFOImageUrl(findPackageLimitInfo.getPackageGifUrl(), UfoClickListener.this);
                    }
                });
            }
            AnalysisBehaviorPointRecoder.player_popup_click_recall_ufo(PlayingControlHelper.getPlayingStory(), "ufo_click");
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    protected String getUmPageName() {
        return "播放页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }
}
