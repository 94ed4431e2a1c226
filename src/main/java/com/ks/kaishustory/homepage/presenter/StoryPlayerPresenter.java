/*
 * Drives the story player screen. It reads the current story from the playback queue, fetches that
 * story's details, recommendations, float tip, comments and ad, and pushes the results into the
 * view. It also handles play, pause, previous and next, the sing-along and recording entries, quiz
 * games, favourites, sharing, invites and the member renewal tips. Per-story state is kept in
 * fields: current story, product and album, the sing-along beans, game, column, article and
 * advert. `needClearPreviousData` resets that state before a track change, and `loadStoryInfo`
 * fills it again. The follow-up calls (`handleCustomService`, the detail loads and the comment
 * chain) read the freshly set fields, so they run after it.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerWrap;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerColumn;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerGame;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.FindFloatLayerBean;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerOpenVipTip;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.HomeStoryPlayerService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeStoryPlayerServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordBeginActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordDownloadActivity;
import com.ks.kaishustory.homepage.ui.activity.RecordIngActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.utils.KnowledgeCardUtil;
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BanduRecordFileDirUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.orhanobut.dialogplus.OnDismissListener;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放器
 */

public class StoryPlayerPresenter extends BasePresenter<StoryPlayerView> {

    private static final String TAG = "StoryPlayerPresenter";
    /**
     * Created in the constructor and used for the recommendation, float-layer, comment, sing-along
     * detail, invite and gift-package requests.
     */
    private HomeStoryPlayerService mService;
    /**
     * Created lazily by `checkKaishuService`, which must run before the favourite, unfavourite or
     * price-query calls use this field.
     */
    private KaishuServiceImpl mKaishuService;
    /**
     * Key prefix for a SharedPreferences flag. `handleAdvert` appends a yyyy-MM-dd date string, so
     * each calendar day gets its own "whole ad already shown today" flag.
     */
    private final String PLAYING_AD_TODAY = "playingad_taday_";
    /**
     * Set once by the constructor. In `handleLastListenHereShowOrHidden`, when this and
     * `StoryPlayerActivity.bFirstEnter` are both true, the "last listened here" float is skipped
     * for that first entry.
     */
    private boolean bRightIconClickEntered = false;
    /**
     * Holds the most recent invite response from `inviteFriends`. It is replaced only when a
     * non-null response arrives.
     */
    private InviteFriendBean mInviteFriendBean = null;
    /**
     * Created lazily by `checkHomeProductService` just before `requestIsHasPreBuyMemberInfo` uses
     * it.
     */
    private HomeProductService mHomeProdutService;
    /**
     * Set only by `handleAdver` when the first banner has a positive id and an image url. It is
     * cleared by `loadAdverFail` and `needClearPreviousData`; while it is null, `getAdvertId`
     * reports -1 to analytics.
     */
    private AdBanner mAdvert = null;
    /**
     * Taken from the story info when its bandu id is above 0. `loadBanDuDetail` later replaces it
     * with the fuller detail bean.
     */
    private BanduBean mBanDu = null;
    /**
     * Taken from the story info when its `banchangid` is above 0. `loadBanChangDetail` replaces it
     * and copies the detail's bandu id back into `banchangid`, so later `banchangid > 0` checks
     * still pass.
     */
    private BanduBean mBanChang = null;
    /**
     * User info that comes with the bandu detail response. `showChangBaUI` hands it to
     * `RecordBeginActivity` for the bandu flow.
     */
    private MasterUser mBanDuUserInfo = null;
    /**
     * User info that comes with the banchang detail response. It goes to `RecordBeginActivity`,
     * and to `RecordDownloadActivity` as the "ui" extra.
     */
    private MasterUser mBanChangUserInfo = null;
    //栏目
    private StoryPlayerColumn mColumn = null;
    //当前播放故事关联的游戏
    private StoryPlayerGame mGame = null;
    //前一个播放故事关联的游戏
    private StoryPlayerGame mGamePrevious = null;
    //文档
    private PlayingArticle mArticle = null;
    /**
     * Position in milliseconds, already moved back 4000 ms by `showSupernatant`. A value of 0
     * means there is nothing to seek to; `needSeekToLastListenStoryProgress` resets it to 0 after
     * its one seek.
     */
    private long mLastListenStoryProgress = 0;//上次听到这里的进度值
    /**
     * Set when the user taps the float while the play state is 0, so the seek is deferred.
     * `needSeekToLastListenStoryProgress` consumes it once and clears it.
     */
    private boolean isAutoSeekToLastListenStoryProgress = false;
    /**
     * True whenever `handleCustomService` picks one of the side services, false when it shows the
     * big cover. `showSupernatant` reads it to choose which float variant to show.
     */
    private boolean isShowSmallStoryCover = false;
    /**
     * -1,无
     * 0:班都
     * 1:偶像班长(唱吧)
     * 2:答题游戏
     * 3:班都和游戏都有，班都在上，游戏在下
     * 4:班长(偶像唱歌)和游戏都有，班长在上，游戏在下
     * 5:栏目游戏
     */
    private int mCustomServiceType = -1;
    /**
     * Set when the quiz guide voice was stopped because the user entered the game. While it is
     * true, `handlePlayOrPause` controls the short voice or moves to the next story, and never
     * toggles the story itself.
     */
    private boolean isDaTiSoundPlayingEnterGame = false;

    /**
     * Detailed story returned by the story info request. It can lag behind the queue after a track
     * change; `getPlayingStory` and `isSameStory` compare the two ids.
     */
    private StoryBean mCurrentStoryBean = null;
    /**
     * Product of the detailed story. Favourite sharing, VIP tips, the document link and pre-buy
     * checks all read it; it stays null until `loadStoryInfo` succeeds.
     */
    private CommonProductsBean mCurrentStoryProduct = null;
    private AblumBean mCurrentStoryAlbum = null;
    /**
     * At most one of `mRecommendStory` and `mRecommendAlbum` is non-null after a single-item
     * recommendation. `handleAlbumJump` checks them in that order.
     */
    private StoryBean mRecommendStory = null;
    private CommonProductsBean mRecommendProduct = null;
    private AblumBean mRecommendAlbum = null;
    /**
     * Local copy of the favourite state. `addToMyLove` reads it to choose between the add and
     * cancel requests, so both the like and unlike buttons toggle through it.
     */
    private boolean bFavored = false;
    /**
     * Album and product ids from the intent, or from `handleRequestParams` through the view. They
     * are passed as possibly-null strings to the story info, recommendation and float-layer
     * requests.
     */
    private String mCurrentAlbumId = null;
    private String mCurrentProductId = null;
    /**
     * Becomes true only after a package-limit response arrives. After that,
     * `requestNewUserGiftDialog` returns at once for the rest of this presenter's life.
     */
    public boolean hasRequestedCallbackGift = false;

    /**
     * Carries the comment result from one step of the `loadCommentData` chain to its final
     * subscriber, which renders it only after the ad response has been handled.
     */
    private CommentData mCommentData;

    /**
     * The view must also be a Context, because `getContext` casts `mView`. Only the player service
     * is created here; the other services are created on first use.
     */
    public StoryPlayerPresenter(StoryPlayerActivity activity, StoryPlayerView view, boolean bRightIconClickEntered) {
        super(activity, view);
        this.bRightIconClickEntered = bRightIconClickEntered;
        mService = new HomeStoryPlayerServiceImpl();
    }

    /**
     * Lazily creates the common service. `loadCommentData` calls `homeCommonService` directly
     * inside its chain, so that step relies on this having run earlier, for example in
     * `loadStoryInfo`.
     */
    private void checkHomeCommonService() {
        if (homeCommonService == null) {
            homeCommonService = new HomeCommonServiceImpl();
        }
    }

    /**
     * Drops the remembered game of the previous story, so that `showDaTiUI` falls back to the
     * current game or the column entry.
     */
    public void clearPreviousGameInfo() {
        mGamePrevious = null;
    }

    /**
     * Resets per-story state before a track change so that stale sing-along, column or ad data
     * cannot show for the new story. `mGame` is kept on purpose, because `loadStoryInfo` moves it
     * into `mGamePrevious` before replacing it.
     */
    private void needClearPreviousData() {
        isDaTiSoundPlayingEnterGame = false;
        mCurrentStoryBean = null;
        mCurrentStoryProduct = null;
        mCurrentStoryAlbum = null;
        mColumn = null;
        mAdvert = null;
        mBanDu = null;
        mBanChang = null;
    }

    /**
     * Switches to the previous queued story. The view's intent ids are updated before `refreshUI`
     * and playback start, so later requests use the new album and product. If the queue has no
     * previous story, the fields have still been cleared but nothing else happens.
     */
    public void handlePlayPrevious() {
        needClearPreviousData();
        // Stops the guide voice so it does not play over the story that is about to start.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        StoryBean bean = PlayingControlHelper.extractPre();
        if (bean != null) {
            handleRequestParams(bean);
            refreshUI();
            PlayingControlHelper.play(mView.getContext());
            // Reported after play has started. The advert id is -1 here because
            // `needClearPreviousData` has just cleared `mAdvert`.
            AnalysisBehaviorPointRecoder.player_previous(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
        }
    }

    /**
     * Mirror of `handlePlayPrevious` for the next queued story. It is also the target when the
     * quiz guide voice finishes, through `playDaTiSoundGuide`'s completion listener.
     */
    public void handlePlayNext() {
        needClearPreviousData();
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        StoryBean bean = PlayingControlHelper.extractNext();
        if (bean != null) {
            handleRequestParams(bean);
            refreshUI();
            PlayingControlHelper.play(mView.getContext());
            AnalysisBehaviorPointRecoder.player_next(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
        }
    }

    /**
     * Play button handler. A guide voice left behind by entering the game takes priority;
     * otherwise the story's play state, checked in the switch below, decides between resume,
     * start, pause and retry.
     */
    public void handlePlayOrPause() {
        if (isDaTiSoundPlayingEnterGame) {
            if (ShortVoicePlayManager.isPlaying) {
                // The toggle returns a code: 722 shows the pause icon, 711 shows the play icon,
                // and any other value stops the voice and shows the play icon.
                int pause = ShortVoicePlayManager.startOrPauseTakeEffect();
                switch (pause) {
                    case 722:
                        mView.showPauseStatus();
                        break;
                    case 711:
                        mView.showPlayStatus();
                        break;
                    default:
                        ShortVoicePlayManager.stopPlayVoice();
                        mView.showPlayStatus();
                        break;
                }
            } else {
                // No guide voice is playing any more, so the tag set by `playDaTiSoundGuide` is
                // cleared first and the queue can move on to the next story.
                MusicServiceUtil.clearStopPlayNextTag();
                handlePlayNext();
            }
            // Returns here so the story player toggle below does not also run for this tap.
            return;
        }

        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        // With no story in the queue, a tap does nothing and no analytics event is sent.
        StoryBean bean = PlayingControlHelper.getPlayingStory();
        if (bean == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.player_playbutton(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
        //如果有视频在播放需要停止
        CustomManager.onPauseAll();
        // State 1 resumes from saved progress, 2 starts from 0, and 3 and 6 pause. Any other state
        // retries the saved failure position after a playback failure, else starts from 0.
        switch (MusicServiceUtil.getCurrentPlayState()) {
            case 1://有播放，但是停止了，比如断网恢复
                // Resumes from the saved progress. For example, if the saved progress is 90000,
                // playback restarts at 90000 instead of from 0.
                long playingProgress = CommonUtils.getPlayingProgress(bean);
                MusicServiceUtil.play(bean.getStoryid(), bean.getVoicetype(), playingProgress);
                LogUtil.d("seek_complete", " seek position= " + playingProgress);
                break;
            case 2:
                MusicServiceUtil.play(bean.getStoryid(), bean.getVoicetype(), 0);
                break;
            case 3://播放中
            case 6:
                MusicServiceUtil.pausePlay();
                break;
            default:
                // After a playback failure, `dealWithException` restarts at the position saved at
                // the time of failure.
                if (MusicServiceUtil.isBiliPlayException()) {
                    dealWithException();
                } else {
                    MusicServiceUtil.play(bean.getStoryid(), bean.getVoicetype(), 0);
                }
                break;
        }


    }

    /**
     * Retries after a playback failure, but only when the failure flag is set. With no network it
     * shows a toast and flips the play/pause icon. If the view already shows the pause state, the
     * tap only switches to the play icon. Otherwise it shows the pause icon and replays from
     * `getBiliPlayExceptionPosition`; for example, a failure at 42000 resumes at 42000.
     */
    public void dealWithException() {
        StoryBean bean = PlayingControlHelper.getPlayingStory();
        if (bean == null) {
            return;
        }
        if (MusicServiceUtil.isBiliPlayException()) {
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.showMessage("无可用网络，请恢复网络后重试");
                if (mView.isPauseStatus()) {
                    mView.showPlayStatus();
                } else {
                    mView.showPauseStatus();
                }
                return;
            }
            if (mView.isPauseStatus()) {
                mView.showPlayStatus();
                return;
            }
            mView.showPauseStatus();
            long savePosition = MusicServiceUtil.getBiliPlayExceptionPosition();
            MusicServiceUtil.play(bean.getStoryid(), bean.getVoicetype(), savePosition);
        }
    }

    /**
     * Stores the album and product ids that scope the story info, recommendation and float-layer
     * requests. Either may be null.
     */
    public void setIntentData(String ablumid, String productid) {
        mCurrentAlbumId = ablumid;
        mCurrentProductId = productid;
    }


    /**
     * Refreshes everything for the queued story. When online, two requests go out in parallel: the
     * story details, which drive most of the screen, and the recommendations. When offline, only
     * the tool bar, the last-listened float, the sing-along details and the comments are refreshed
     * from existing state.
     */
    @SuppressLint("CheckResult")
    public void loadStoryInfo() {
        if (isNetWorkAvailableWithTip()) {
            final StoryBean savedLocalStoryBean = PlayingControlHelper.getPlayingStory();
            // Requires a queued story with a positive id; anything else ends in the "story info
            // error" toast below.
            if (savedLocalStoryBean != null && savedLocalStoryBean.getStoryid() > 0) {
                checkHomeCommonService();
                bindLifecycleSchedulers(homeCommonService.getStroyInfo(String.valueOf(savedLocalStoryBean.getStoryid()), mCurrentProductId, mCurrentAlbumId))
                        .subscribe(mCurrentStoryBean -> {
                                    // The queue may have moved on while the request was in flight.
                                    // The response is applied only if its id still matches the
                                    // queued story's id; otherwise it is dropped silently.
                                    final StoryBean storyBeanInPlayingQueue = PlayingControlHelper.getPlayingStory();
                                    if (mCurrentStoryBean != null &&
                                            storyBeanInPlayingQueue != null &&
                                            storyBeanInPlayingQueue.getStoryid() == mCurrentStoryBean.getStoryid()) {
                                        // Copies server fields onto the queue's own bean, so other
                                        // readers of the playing story see the cover, product,
                                        // album and column flag.
                                        savedLocalStoryBean.setCoverurl(mCurrentStoryBean.getCoverurl());
                                        savedLocalStoryBean.setProduct(mCurrentStoryBean.getProduct());
                                        savedLocalStoryBean.setGiftResidueTime(mCurrentStoryBean.giftResidueTime);
                                        giftResidueTime = mCurrentStoryBean.giftResidueTime;
                                        savedLocalStoryBean.album = mCurrentStoryBean.album;
                                        savedLocalStoryBean.iscolumn = mCurrentStoryBean.iscolumn;
                                        // The lambda parameter hides the field of the same name.
                                        // This line stores the response in the field, while the
                                        // rest of the lambda keeps reading the parameter.
                                        this.mCurrentStoryBean = mCurrentStoryBean;
                                        mCurrentStoryProduct = mCurrentStoryBean.getProduct();
                                        mCurrentStoryAlbum = mCurrentStoryBean.album;
                                        mColumn = mCurrentStoryBean.column;
                                        // Must follow the field assignment above, because
                                        // `findFloatingLayer` reads `mCurrentStoryBean`'s id.
                                        findFloatingLayer((KSAbstractActivity) mView);
                                        // Runs after `mCurrentStoryProduct` is set, because the
                                        // VIP tip refresh inside it depends on the product.
                                        refreshToolsUI();
                                        requestNewUserGiftDialog(savedLocalStoryBean);
                                        // In states 2 and 3 the live position and total are used,
                                        // taken from elements 0 and 1 of the progress array.
                                        // Otherwise the bar starts at 0 with the total set to the
                                        // duration times 1000; for example, a duration of 300
                                        // gives a maximum of 300000.
                                        if (MusicServiceUtil.getCurrentPlayState() == 2 || MusicServiceUtil.getCurrentPlayState() == 3) {
                                            mView.updatePlayerSeekBarData(MusicServiceUtil.getPlayProgress()[0], MusicServiceUtil.getPlayProgress()[1], 0);
                                        } else {
                                            mView.updatePlayerSeekBarData(0, mCurrentStoryBean.getDuration() * 1000L, 0);
                                        }
                                        // The share voice url is copied only when non-empty, and
                                        // only while the ids still match.
                                        if (!TextUtils.isEmpty(mCurrentStoryBean.getVoiceurlBBB()) && mCurrentStoryBean.getStoryid() == savedLocalStoryBean.getStoryid()) {
                                            savedLocalStoryBean.setVoiceurl(mCurrentStoryBean.getVoiceurlBBB());
                                            LogUtil.e("获取分享用的" + savedLocalStoryBean.getVoiceurlBBB());

                                        }
                                        //处理Document
                                        if (mCurrentStoryBean.getArticle() != null && mCurrentStoryBean.getArticle().articleid > 0) {
                                            mArticle = mCurrentStoryBean.getArticle();
                                            if (!mCurrentStoryBean.isChildrenSongVoiceType()) {
                                                mView.showDocument();
                                            } else {
                                                mView.showChildrenSongDocument();
                                            }
                                        } else {
                                            mArticle = null;
                                            if (!mCurrentStoryBean.isChildrenSongVoiceType()) {
                                                mView.hideDocument();
                                            } else {
                                                mView.hideChildrenSongDocument();
                                            }
                                        }
                                        //处理班都
                                        mBanDu = (mCurrentStoryBean.getBandu() != null && mCurrentStoryBean.getBandu().getBanduid() > 0) ? mCurrentStoryBean.getBandu() : null;
                                        //班长
                                        mBanChang = (mCurrentStoryBean.banchang != null && mCurrentStoryBean.banchang.banchangid > 0) ? mCurrentStoryBean.banchang : null;
                                        //处理游戏

                                        if (null != mGame) {
                                            // The game of the story that just finished is kept as
                                            // the previous game before it is replaced, so
                                            // `showDaTiUI` can still open it after the track
                                            // changes.
                                            mGamePrevious = mGame;
                                        }

                                        // A game counts only when it has a non-empty entry point.
                                        mGame = (mCurrentStoryBean.game != null && !TextUtils.isEmpty(mCurrentStoryBean.game.entrypoint)) ? mCurrentStoryBean.game : null;
                                        // Must run after `mBanDu`, `mBanChang` and `mGame` are
                                        // assigned, because it picks the side service from them.
                                        handleCustomService();
                                        handleLastListenHereShowOrHidden();//上次听到这里
                                        //查询班都
                                        loadBanDuDetail();
                                        // Both detail loads return early when their bean is null,
                                        // so calling them for every story is harmless.
                                        loadBanChangDetail();
                                        //加载评论列表
                                        loadCommentData();
                                    }
                                }, Throwable::printStackTrace
                        );
                //推荐内容
                bindLifecycleSchedulers(mService.getStroyPlayerRecommendInfo(savedLocalStoryBean.getStoryid(), mCurrentAlbumId, mCurrentProductId)).subscribe(mStoryPlayerRecommendInfo -> {
                    // An empty or missing list hides the recommendation area. One item shows a
                    // single story or album card, and two or more are passed to the view as a
                    // list.
                    if (mStoryPlayerRecommendInfo != null && mStoryPlayerRecommendInfo.list != null && !mStoryPlayerRecommendInfo.list.isEmpty()) {
                        if (mStoryPlayerRecommendInfo.list.size() == 1) {
                            StoryPlayerRecommendInfo.RecommendInfo recommend = mStoryPlayerRecommendInfo.list.get(0);
                            switch (recommend.contenttype) {
                                // When the album object is missing, this case has no `break` and
                                // falls into the "story" case, which shows the story or hides the
                                // area.
                                case "ablum":
                                    if (recommend.ablum != null) {
                                        mRecommendStory = null;
                                        mRecommendAlbum = recommend.ablum;
                                        mRecommendProduct = recommend.ablum.getProduct();
                                        //更新单个推荐专辑信息
                                        String ss1 = "共" + recommend.ablum.getStorycount() + "个故事";
                                        if (recommend.ablum.getAblumtype() == 3) {
                                            ss1 = "共" + recommend.ablum.getStorycount() + "个课程";
                                        }
                                        if (recommend.ablum.column != null) {
                                            ss1 = "共" + recommend.ablum.getStorycount() + "个故事";
                                        }
                                        mView.showAlbumInfo("专辑：" + recommend.ablum.getAblumname(), ss1, recommend.ablum.getIconurl());
                                        break;
                                    }
                                    //没有专辑时按推荐故事处理
                                case "story":
                                    // Clearing the album and product fields makes
                                    // `handleAlbumJump` take the story path.
                                    if (recommend.story != null) {
                                        mRecommendStory = recommend.story;
                                        mRecommendAlbum = null;
                                        mRecommendProduct = null;
                                        //更新单个推荐故事信息
                                        mView.showStoryInfo(recommend.story.getStoryname(), recommend.story.getCoverurl());
                                    } else {
                                        mRecommendStory = null;
                                        mRecommendAlbum = null;
                                        mRecommendProduct = null;
                                        mView.hideRecommendInfo();
                                    }
                                    break;
                                // Unknown content types clear all recommendation fields, so a
                                // later tap on the card does nothing.
                                default:
                                    mRecommendStory = null;
                                    mRecommendAlbum = null;
                                    mRecommendProduct = null;
                                    mView.hideRecommendInfo();
                                    break;
                            }
                        } else {
                            //更新多个推荐信息
                            mView.showRecommendInfoMore(mStoryPlayerRecommendInfo.list);
                        }
                    } else {
                        mRecommendStory = null;
                        mRecommendAlbum = null;
                        mRecommendProduct = null;
                        mView.hideRecommendInfo();
                    }
                }, throwable -> {
                    // Any error hides the recommendation area; the three recommendation fields
                    // keep their previous values.
                    mView.hideRecommendInfo();
                });

            } else {
                // Reached when the queue is empty or the stored story has a non-positive id.
                ToastUtil.showMessage("故事信息异常");
            }

        } else {
            // Offline path. The "network unavailable" tip was already shown by
            // `isNetWorkAvailableWithTip`; the fields keep their current values.
            refreshToolsUI();
            handleLastListenHereShowOrHidden();//上次听到这里
            //查询班都
            loadBanDuDetail();
            loadBanChangDetail();
            //加载评论列表
            loadCommentData();
        }

    }

    /**
     * Clears the advert so `getAdvertId` reports -1, and hides the ad slot. The null check guards
     * against a detached view.
     */
    private void loadAdverFail() {
        mAdvert = null;
        if (mView != null) {
            mView.hideAdvert();
        }
    }


    /**
     * Opens the entry for the current service type. Types 0 and 1 open sing-along recording, and 2
     * and 5 open the quiz game. Types 3 and 4, and the default -1, do nothing here.
     */
    public void showCustomServiceUI() {
        switch (mCustomServiceType) {
            case 0:
                showBanDuUI();
                break;
            case 1:
                showBanChangUI();
                break;
            case 2:
            case 5:
                showDaTiUI();
                break;
        }
    }

    /**
     * Opens recording for the bandu bean. If it was never loaded, the null guard in
     * `showChangBaUI` makes this a no-op.
     */
    public void showBanDuUI() {
        showChangBaUI(mBanDu);
    }

    /**
     * Recording entry shared by bandu and banchang. It checks the bean, then the older multi-voice
     * flow, then the microphone permission, network, login and the resource urls. It then opens
     * either the recording screen, if all three files are already stored, or the download screen.
     */
    private void showChangBaUI(BanduBean changbaBean) {
        if (changbaBean == null) {
            return;
        }
        // A bean with neither id positive cannot be recorded.
        if (changbaBean.getBanduid() <= 0 && changbaBean.banchangid <= 0) {
            return;
        }
        // Banchang takes priority when both ids are set. The record type is 2 for banchang and 1
        // for bandu, and it is sent as the intent extra when recording starts.
        int RECORD_TYPE_BANDU = -1;
        int RECORD_TYPE_BANCHANG = -1;
        if (changbaBean.banchangid > 0) {
            RECORD_TYPE_BANCHANG = 2;
        } else if (changbaBean.getBanduid() > 0) {
            RECORD_TYPE_BANDU = 1;
        }
        boolean isBanChangLuoLi = RECORD_TYPE_BANCHANG == 2;
        if (isBanChangLuoLi) {
            // Copies the banchang id into the bandu id, so every later call can use `getBanduid()`
            // for both kinds. This changes the shared bean itself.
            changbaBean.setBanduid(changbaBean.banchangid);
            RecordBeginActivity.setStaticData(changbaBean, mBanChangUserInfo);
        } else {
            RecordBeginActivity.setStaticData(changbaBean, mBanDuUserInfo);
        }
        //旧版班都处理逻辑
        if (null != changbaBean.getVoices() && changbaBean.getVoices().size() > 1) {
            if (CommonBaseUtils.isNetworkAvailable()) {
                //停止故事播放
                if (MusicServiceUtil.getCurrentPlayState() == 3) {
                    MusicServiceUtil.pausePlay();
                }
                RecordBeginActivity.startActivity(getContext(), changbaBean.getBanduid(), 2);
            }
            return;
        }
        //录音权限检测
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            //申请RECORD_AUDIO权限
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{"android.permission.RECORD_AUDIO"},
                    RecordBeginActivity.MY_PERMISSIONS_REQUEST_RECORD);
            ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(),
                    "android.permission.RECORD_AUDIO");
            return;
        } else {
            // Each failure below shows a toast, or for login, opens the phone login with source 2,
            // and stops.
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.showMessage("网络异常");
                return;
            }
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(2);
                return;
            }
            if (changbaBean == null || changbaBean.getBanduid() <= 0 || changbaBean.getVoices() == null || changbaBean.getVoices().get(0) == null) {
                ToastUtil.showMessage("数据正在加载...");
                return;
            }

            //当前设置用户的录播id
            BanduBean.Voice currVoiceBean = changbaBean.getVoices().get(0);
            int voicetype = currVoiceBean.getVoicetype();
            String bgVoiceUrl = currVoiceBean.getBgvoiceurl();
            String oriVoiceUrl = currVoiceBean.getOrivoiceurl();
            String kscUrl = currVoiceBean.getKscurl();
            changbaBean.setCurrentVoiceType(voicetype);
            // All three urls are required, because each one names a file that must exist locally.
            if (TextUtils.isEmpty(bgVoiceUrl) || TextUtils.isEmpty(oriVoiceUrl) || TextUtils.isEmpty(kscUrl)) {
                ToastUtil.showMessage("资源链接错误");
                return;
            }
            // The file name is the url's last segment, including the leading slash; for example,
            // "a/b/x.mp3" gives "/x.mp3". When all three files exist, `isRecordItemExit` fills
            // `results` with the local paths in the order background, original, lyrics.
            String[] results = new String[3];
            if (BanduRecordFileDirUtil.isRecordItemExit(getContext(), changbaBean.getBanduid(), voicetype,
                    bgVoiceUrl.substring(bgVoiceUrl.lastIndexOf("/")),
                    oriVoiceUrl.substring(oriVoiceUrl.lastIndexOf("/")),
                    kscUrl.substring(kscUrl.lastIndexOf("/")),
                    results)) {
                //文件存在
                RecordBeginActivity.getStaticBandu().setBgvoiceurlFilePath(results[0]);
                // The local paths go onto the static bean read by the recording flow, rather than
                // into intent extras.
                RecordBeginActivity.getStaticBandu().setOrivoiceurlFilePath(results[1]);
                RecordBeginActivity.getStaticBandu().setKscurlFilePath(results[2]);
                Intent intent = new Intent(getContext(), RecordIngActivity.class);
                intent.putExtra("EXTRA_DATA_RECORD_TYPE", isBanChangLuoLi ? RECORD_TYPE_BANCHANG : RECORD_TYPE_BANDU);
                CommonUtils.startActivity(getContext(), intent);
            } else {
                //文件不存在
                Intent intent = new Intent(getContext(), RecordDownloadActivity.class);
                // The download screen gets the three urls plus the banchang user info. It starts
                // from the static bean set above.
                intent.putExtra("ui", mBanChangUserInfo);
                intent.putExtra("bg_voice_url", bgVoiceUrl);
                intent.putExtra("ori_voice_url", oriVoiceUrl);
                intent.putExtra("ksc_url", kscUrl);
                CommonUtils.startActivity(getContext(), intent);
            }
        }
    }

    /**
     * Sends the sing analytics event even when there is no banchang bean and nothing opens.
     */
    public void showBanChangUI() {
        AnalysisBehaviorPointRecoder.player_sing(PlayingControlHelper.getPlayingStory());
        showChangBaUI(mBanChang);
    }

    /**
     * Requires login, using login source 8. It then opens the first available quiz entry: the
     * previous story's game first, then the current game, then the column's entry point. The
     * previous game is cleared once it is used, so the next tap opens the current one.
     */
    public void showDaTiUI() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(8);
            return;
        }
        if (mGamePrevious != null && !TextUtils.isEmpty(mGamePrevious.entrypoint)) {
            AnalysisBehaviorPointRecoder.player_answer_shici(PlayingControlHelper.getPlayingStory());
            GameDataHelper.getInstance().setEntrypoint(mGamePrevious.entrypoint);
            GameDataHelper.getInstance().startPoetryGame(getContext(), GameDataHelper.getInstance().parseGameType(mGamePrevious.entrypoint));
            mGamePrevious = null;
        } else if (mGame != null && !TextUtils.isEmpty(mGame.entrypoint)) {
            AnalysisBehaviorPointRecoder.player_answer_shici(PlayingControlHelper.getPlayingStory());
            GameDataHelper.getInstance().setEntrypoint(mGame.entrypoint);
            GameDataHelper.getInstance().startPoetryGame(getContext(), GameDataHelper.getInstance().parseGameType(mGame.entrypoint));
        } else if (mColumn != null && !TextUtils.isEmpty(mColumn.entrypoint)) {
            AnalysisBehaviorPointRecoder.player_answer_shici(PlayingControlHelper.getPlayingStory());
            GameDataHelper.getInstance().setEntrypoint(mColumn.entrypoint);
            GameDataHelper.getInstance().startPoetryGame(getContext(), GameDataHelper.getInstance().parseGameType(mColumn.entrypoint));
        }
    }

    /**
     * Does nothing unless the column has a card, a positive id and a positive sale time. The sale
     * time is formatted as yyyy-MM-dd for the card request.
     */
    public void showColumnUI() {
        if (isShowColumnView()) {
            AnalysisBehaviorPointRecoder.player_answer_zhishi(PlayingControlHelper.getPlayingStory());
            KnowledgeCardUtil.requestXZSCardInfo(mView.getContext(), mColumn.columnid, DateTimeUtil.getDateStringByPattern(mColumn.saletime, "yyyy-MM-dd"), false);
        }
    }

    /**
     * Returns -1 when no advert is loaded. Every analytics call in this class passes this value.
     */
    public int getAdvertId() {
        return mAdvert != null ? mAdvert.adid : -1;
    }

    /**
     * The click is reported before the null check, so taps on an empty slot are still counted.
     */
    public void advertJump() {
        AnalysisBehaviorPointRecoder.player_advert_click(getAdvertId(), PlayingControlHelper.getPlayingStory());
        if (mAdvert != null) {
            KaishuJumpUtils.commonNormalSkip(getContext(), mAdvert, "player");
        }
    }

    /**
     * Banners without both an image width and height are skipped. For a "whole" banner, the
     * animated image is shown only on the first display each day; for example, the first display
     * today sets the flag, and later displays that day pass a null gif and show the static image.
     */
    private void handleAdvert() {
        if (mAdvert == null) {
            return;
        }
        if (mAdvert.imgwidth == 0 || mAdvert.imgheight == 0) {
            return;
        }
        mView.initAdvert();
        String currentDate = DateTimeUtil.getDateStringByPattern("yyyy-MM-dd");
        boolean isPlayingTodayAd = (boolean) SPUtils.get(PLAYING_AD_TODAY + currentDate, false);
        if (mAdvert.whole && isPlayingTodayAd) {
            mView.showAdvert(mAdvert.imgurl, null, mAdvert.imgwidth, mAdvert.imgheight);
        } else {
            mView.showAdvert(mAdvert.imgurl, mAdvert.imggifurl, mAdvert.imgwidth, mAdvert.imgheight);
            if (mAdvert.whole) {
                SPUtils.put(PLAYING_AD_TODAY + currentDate, true);
            }
        }
        AnalysisBehaviorPointRecoder.player_ad_show(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
    }

    /**
     * Runs one chain. First the float-layer tip: on error a fresh bean is used so the chain
     * continues. Then page 1 of 20 comments: on error it shows the network-error placeholder and
     * continues with an empty `CommentData`. Then the story ad. The ad and the comments are
     * rendered together at the end, so an ad failure skips `handleCommentList` and only hides the
     * ad.
     */
    @SuppressLint("CheckResult")
    public void loadCommentData() {
        LoginController.getMasterUserId();
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        // Without a queued story, -1 is sent as the story id in all three requests.
        final int STORYID =  playingStory != null ? playingStory.getStoryid() : -1;
        // Offline, the comment area shows its placeholder at once and no requests are made.
        if (!isNetworkAvailableNoTip()) {
            mView.showEmptyComment("请检查你的网络连接~");
            mView.showCommentInfo(null);
            mView.hideMoreComment();
            return;
        }
        mService.findFloatLayer(mCurrentProductId, String.valueOf(STORYID), mCurrentAlbumId)
                .subscribeOn(Schedulers.io())
                .compose(CustomResponseTransformer.<FindFloatLayerBean>handleResult())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends FindFloatLayerBean>>() {
                    @Override
                    public ObservableSource<? extends FindFloatLayerBean> apply(Throwable throwable) throws Exception {
                        return Observable.just(new FindFloatLayerBean());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<FindFloatLayerBean>() {
                    @Override
                    public void accept(FindFloatLayerBean bean) throws Exception {
                        if (bean.isShow) {
                            mView.showOpenVipTip(bean.desc);
                        } else {
                            mView.hideOpenVipTip();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<FindFloatLayerBean, ObservableSource<CommentData>>() {
                    @Override
                    public ObservableSource<CommentData> apply(FindFloatLayerBean findFloatLayerBean) throws Exception {
                        // The last argument is a query flag passed through unchanged; the second,
                        // null, argument is sent as is.
                        return mService.queryStoryCommentList(STORYID, null, 1, 20, "1");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CommentData>>() {
                    @Override
                    public ObservableSource<? extends CommentData> apply(Throwable throwable) throws Exception {
                        mView.showEmptyComment("请检查你的网络连接~");
                        mView.showCommentInfo(null);
                        mView.hideMoreComment();
                        return Observable.just(new CommentData());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<CommentData, ObservableSource<AdBannerWrap>>() {
                    @Override
                    public ObservableSource<AdBannerWrap> apply(CommentData commentData) throws Exception {
                        // Kept here because the next value in the chain is the ad response, and
                        // the final subscriber needs both.
                        mCommentData = commentData;
                        return homeCommonService.requestStoryAdver(STORYID, "story");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdBannerWrap>() {
                    @Override
                    public void accept(AdBannerWrap adBannerWrap) throws Exception {
                        handleAdver(adBannerWrap);
                        handleCommentList(mCommentData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadAdverFail();
                    }
                });
    }

    /**
     * Drops results that belong to a different story than the one now queued, which can happen
     * after a track change during the chain. A non-empty list shows the comments and, when `more`
     * is set, the "more" button. An empty list shows an empty list with the "waiting for your
     * child's message" text.
     */
    private void handleCommentList(CommentData commentData) {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (commentData == null || commentData.storyinfo == null || commentData.pageinfo == null || playingStory == null || playingStory.getStoryid() != commentData.storyinfo.getStoryid()) {
            return;
        }
        CommentPageInfo pageInfo = commentData.pageinfo;
        ArrayList<Comment> listComment = pageInfo.list;
        if (listComment != null && !listComment.isEmpty()) {
            if (pageInfo.more) {
                mView.showMoreComment();
            } else {
                mView.hideMoreComment();
            }
            mView.showCommentInfo(listComment);
            mView.hideEmptyComment();
        } else {
            ArrayList<Comment> mCommentList = new ArrayList<>();
            mView.showCommentInfo(mCommentList);
            mView.showEmptyComment("期待宝贝儿的留言哦~");
            mView.hideMoreComment();
        }
        // The total is shown in both the list and the empty case.
        mView.showCommentTotalNumber(pageInfo.total_count);

    }

    /**
     * Only the first banner is considered. It needs a positive id and a non-empty image url; any
     * other case clears the ad slot.
     */
    private void handleAdver(AdBannerWrap adBannerWrap) {
        List<AdBanner> adBanners = adBannerWrap.list;
        if (adBanners == null || adBanners.size() <= 0) {
            loadAdverFail();
            return;
        }
        AdBanner mAdBanner = adBanners.get(0);
        if (mAdBanner == null || mAdBanner.adid <= 0 || TextUtils.isEmpty(mAdBanner.imgurl)) {
            loadAdverFail();
            return;
        }
        mAdvert = mAdBanner;
        handleAdvert();
    }

    /**
     * Fetches full banchang data through the bandu detail endpoint, keyed by `banchangid`. Errors
     * are ignored and the bean from the story info stays in place.
     */
    @SuppressLint("CheckResult")
    public void loadBanChangDetail() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        if (mBanChang == null || mBanChang.banchangid <= 0) {
            return;
        }
        bindLifecycleSchedulers(mService.banDuDetail(mBanChang.banchangid))
                .subscribe(data -> {
                            if (data != null && data.getBandu() != null) {
                                mBanChang = data.getBandu();
                                // The detail bean only carries a bandu id, so it is copied into
                                // `banchangid` to keep the `banchangid > 0` checks in
                                // `showChangBaUI` and `handleCustomService` valid.
                                mBanChang.banchangid = data.getBandu().getBanduid();
                                if (data.getUserinfo() != null) {
                                    mBanChangUserInfo = data.getUserinfo();
                                }
                            }
                        }
                        , throwable -> {
                        }
                );
    }

    /**
     * Replaces the story's bandu bean with the detail version and keeps its user info for the
     * recording screens. It does nothing offline or without a positive id.
     */
    @SuppressLint("CheckResult")
    public void loadBanDuDetail() {
        if (mBanDu == null || mBanDu.getBanduid() <= 0) {
            return;
        }
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.banDuDetail(mBanDu.getBanduid()))
                .subscribe(data -> {
                            if (data != null && data.getBandu() != null) {
                                mBanDu = data.getBandu();
                                if (data.getUserinfo() != null) {
                                    mBanDuUserInfo = data.getUserinfo();
                                }
                            }
                        }
                        , throwable -> {
                        }
                );
    }

    /**
     * Turns a story's album and product into string ids for the view's intent. A missing object or
     * a non-positive id gives null; for example, album 0 with product 12 gives null and "12".
     */
    private void handleRequestParams(StoryBean currPlayingStory) {
        String albumid = null;
        String productid = null;
        if (currPlayingStory.album != null && currPlayingStory.album.getAblumid() > 0) {
            albumid = String.valueOf(currPlayingStory.album.getAblumid());
        }
        if ((currPlayingStory.getProduct() != null && currPlayingStory.getProduct().getProductid() > 0)) {
            productid = String.valueOf(currPlayingStory.getProduct().getProductid());
        }
        mView.updateIntent(albumid, productid);
    }

    /**
     * Recommendation card tap, resolved in priority order. A single recommended story is played
     * directly. A column album opens the knowledge list. A free album, fee type "00", opens the
     * album list. Otherwise any recommended product opens the product detail.
     */
    public void handleAlbumJump() {
        AnalysisBehaviorPointRecoder.player_album_click(PlayingControlHelper.getPlayingStory());
        //直接跳单个推荐故事详情
        if (mRecommendStory != null) {
            handleRequestParams(mRecommendStory);
            AnalysisBehaviorPointRecoder.player_story_album(mRecommendStory);
            PlayingControlHelper.toPlayAudio(getContext(), mRecommendStory);
            return;
        }
        if (mRecommendAlbum != null && mRecommendAlbum.column != null) {
            //进入知识卡片
            BaseSmallKnowledgeMoreListActivity.startActivity(this.getContext(), mRecommendAlbum.column.columnId, "凯叔小知识", false);

        }
        //免费专辑
        else if (mRecommendAlbum != null && ("00".equals(mRecommendAlbum.getFeetype()) || "00".equals(mRecommendAlbum.getFeetype()))) {
            SystemAblumListActivity.startActivity(getContext(), mRecommendAlbum);
        } else if (mRecommendProduct != null) {
            KaishuJumpUtils.jumpVipProductDetail(getContext(), mRecommendProduct, null, "album");
        }
    }

    /**
     * 请客邀请好友
     */
    @SuppressLint("CheckResult")
    public void inviteFriends() {
        if (mCurrentStoryBean == null) {
            mCurrentStoryBean = PlayingControlHelper.getPlayingStory();
        }
        if (mCurrentStoryBean == null) {
            return;
        }
        int ablumid = -1;
        int productid = -1;
        if (mCurrentStoryAlbum != null) {
            ablumid = mCurrentStoryAlbum.getAblumid();
        }
        if (mCurrentStoryProduct != null) {
            productid = mCurrentStoryProduct.getProductid();
        }
        // The request uses the queue's current story id, which can differ from `mCurrentStoryBean`
        // right after a track change.
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        //未登录，去登录
        if (!isLoginAndJump()) {
            return;
        }
        bindLifecycleSchedulers(mService.inviteFriends(playingStory.getStoryid(), ablumid, productid))
                .subscribe(
                        mInviteFriendBean -> {
                            if (mInviteFriendBean != null) {
                                this.mInviteFriendBean = mInviteFriendBean;
                                AnalysisBehaviorPointRecoder.player_listening_friends(getAdvertId(), "", PlayingControlHelper.getPlayingStory());
                                mView.showShareFriendsDialog(this.mInviteFriendBean);
                            }
                        }
                        , throwable -> {
                            ToastUtil.showMessage("获取请客故事信息失败");
                        }
                );
    }

    /**
     * Builds the share link and texts for the queued story. The referrer id is sent only when the
     * user has a non-empty nickname. The story name is URL-encoded as UTF-8, so a space becomes
     * "+"; if encoding fails, the raw name is used.
     */
    public void doShare() {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        if (story == null) {
            return;
        }
        MasterUser ui = LoginController.getMasterUser();
        String referId = "";
        if (ui != null && !TextUtils.isEmpty(ui.getNickname())) {
            referId = ui.getUserid();
        }
        String urlStoryName = story.getStoryname();
        try {
            urlStoryName = URLEncoder.encode(story.getStoryname(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String targetUrl = HttpRequestHelper.getH5FreeStoryRequestUrl() + "?type=story&id=" + story.getStoryid() + "&storyName=" + urlStoryName + "&referid=" + referId;
        String imgurl = story.getIconurl();
        // Falls back to the bundled launch icon when the story has no icon url.
        UMImage umImage = TextUtils.isEmpty(imgurl) ? new UMImage(getContext(), R.mipmap.launch_icon) : new UMImage(getContext(), imgurl);
        String title = story.getStoryname();
        String subhead = story.getSubhead();
        String description = subhead;
        // The course voice type gets its own description and share text; other stories use the
        // subtitle and the default text.
        if (story.isMMWKVoiceType()) {
            description = "这个课讲得真好，推荐给各位宝爸宝妈！";
        }
        String shareContent = "我家宝贝很喜欢#凯叔讲故事#上的《" + story.getStoryname() + "》,推荐给各位宝妈宝爸们!(分享自@凯叔讲故事)";
        if (story.isMMWKVoiceType()) {
            shareContent = "#凯叔讲故事#的《" + story.getStoryname() + "》讲得真好，推荐给各位宝爸宝妈!(分享自@凯叔讲故事)";
        }
        CommonShareCleanUtils.shareCommonDialogSupportAudio((Activity) getContext(), "player", targetUrl, title, subhead, description, shareContent, umImage, getShareJson(), CommonShareCleanUtils.ShortType.TYPE_NONE, story.getVoiceurlBBB());
    }


    /**
     * Like button. Because `addToMyLove` toggles on `bFavored`, the result depends on that flag
     * and not on which button was tapped. When login or network is missing, it resets the button
     * to "not liked".
     */
    public void doLike() {
        if (!isCanFavor()) {
            mView.showFavorStatus(false, false);
            return;
        }
        AnalysisBehaviorPointRecoder.player_collect(getAdvertId(), "", bFavored, PlayingControlHelper.getPlayingStory());
        //收藏
        addToMyLove();
    }


    /**
     * Unlike button, the same toggle as `doLike`. When login or network is missing, it puts the
     * button back to "liked".
     */
    public void doUnLiked() {
        if (!isCanFavor()) {
            mView.showFavorStatus(false, true);
            return;
        }
        AnalysisBehaviorPointRecoder.player_collect(getAdvertId(), "", bFavored, PlayingControlHelper.getPlayingStory());
        addToMyLove();
    }


    /**
     * Reads the favourite state from the local cache on an io thread and applies it on the main
     * thread. A cache error counts as "not favoured". When logged out, the view and `bFavored` are
     * left as they are.
     */
    public void refreshFavorStatus() {
        final StoryBean currentPlayingStory = getPlayingStory();
        if (currentPlayingStory == null) {
            return;
        }
        if (!LoginController.isLogined()) {

            return;
        }
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(FavorStoryCacheUtil.containInFavorStoryList(currentPlayingStory.getStoryid()));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean bFavor) {
                        bFavored = bFavor;
                        mView.showFavorStatus(false, bFavor);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onSuccess(false);
                    }
                });


    }

    /**
     * Lets the screen sync `bFavored` from outside, for example after a change made elsewhere, so
     * the next toggle sends the right request.
     */
    public void setFavored(boolean favored) {
        this.bFavored = favored;
    }

    @SuppressLint("CheckResult")
    private void addToMyLove() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        StoryBean currPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currPlayingStory == null) {
            return;
        }
        if (!bFavored) {
            checkKaishuService();
            bindLifecycleSchedulers(mKaishuService.favoriteStory(currPlayingStory.getStoryid()))
                    .subscribe(
                            bean -> {
                                if (bean != null) {
                                    bFavored = true;
                                    ToastUtil.showMessage("已添加到我喜欢的");
                                    mView.showFavorStatus(true, true);
                                    FavorStoryCacheUtil.addFovorStoryId(currPlayingStory.getStoryid());
                                    // Refreshes the notification with the current play state, so
                                    // its controls match after the favourite change.
                                    MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());
                                } else {
                                    mView.showFavorStatus(false, false);
                                }
                            }
                            ,
                            throwable -> {
                                ToastUtil.showMessage("添加喜欢失败");
                                mView.showFavorStatus(false, false);
                            }
                    );
        } else {
            checkKaishuService();
            bindLifecycleSchedulers(mKaishuService.favoriteStoryCancel(currPlayingStory.getStoryid()))
                    .subscribe(
                            cancelBean -> {
                                if (cancelBean != null) {
                                    bFavored = false;
                                    ToastUtil.showMessage("已取消喜欢");
                                    mView.showFavorStatus(false, false);
                                    FavorStoryCacheUtil.removeFovorStoryId(currPlayingStory.getStoryid());
                                    MediaNotificationManager.setPauseOrStartDelay(KaishuApplication.getContext(), !MusicServiceUtil.isPlaying());
                                } else {
                                    mView.showFavorStatus(false, true);
                                }
                            }
                            ,
                            throwable -> {
                                ToastUtil.showMessage("取消喜欢失败");
                                mView.showFavorStatus(false, true);
                            }
                    );
        }
    }

    /**
     * Lazily creates the shared service used by the favourite calls and `queryVipCenterShowPrice`.
     */
    private void checkKaishuService() {
        if (mKaishuService == null) {
            mKaishuService = new KaishuServiceImpl();
        }
    }

    /**
     * Extra share payload with the story's name and id. It is an empty string when the queue is
     * empty.
     */
    public String getShareJson() {
        StoryBean story = PlayingControlHelper.getPlayingStory();
        if (story == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        object.put("story-name", story.getStoryname());
        object.put("story-id", story.getStoryid());
        return object.toString();
    }

    /**
     * Logged-out users are sent to phone login with source 3. The network check uses the variant
     * that presumably shows its own tip.
     */
    private boolean isCanFavor() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(3);
            return false;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Picks which side service the cover area offers, in this priority: banchang with game (4),
     * bandu with game (3), banchang (1), bandu (0), story game (2), column game (5). If none
     * applies, the big cover is shown. The combined types pass no icons. Because
     * `isShowSmallStoryCover()` always returns false, the animated variant is the one called.
     */
    private void handleCustomService() {
        if (mBanChang != null && mGame != null) {
            isShowSmallStoryCover = true;
            mCustomServiceType = 4;
            if (!isShowSmallStoryCover()) {
                mView.showSmallStoryCoverWithAnimation(null, null, mCustomServiceType);
            } else {
                mView.showSmallStoryCoverNoAnimation(null, mCustomServiceType);
            }
            return;
        }
        if (mBanDu != null && mGame != null) {
            isShowSmallStoryCover = true;
            mCustomServiceType = 3;
            if (!isShowSmallStoryCover()) {
                mView.showSmallStoryCoverWithAnimation(null, null, mCustomServiceType);
            } else {
                mView.showSmallStoryCoverNoAnimation(null, mCustomServiceType);
            }

            return;
        }
        if (mBanChang != null) {
            isShowSmallStoryCover = true;
            mCustomServiceType = 1;
            if (!isShowSmallStoryCover()) {
                mView.showSmallStoryCoverWithAnimation(mBanChang.getBtniconurl(), mBanChang.getBtngifurl(), mCustomServiceType);
            } else {
                mView.showSmallStoryCoverNoAnimation(mBanChang.getBtniconurl(), mCustomServiceType);
            }
            return;
        }
        if (mBanDu != null) {
            isShowSmallStoryCover = true;
            mCustomServiceType = 0;
            if (!isShowSmallStoryCover()) {
                mView.showSmallStoryCoverWithAnimation(mBanDu.getBtniconurl(), mBanDu.getBtngifurl(), mCustomServiceType);
            } else {
                mView.showSmallStoryCoverNoAnimation(mBanDu.getBtniconurl(), mCustomServiceType);
            }
            return;
        }
        if (isShowDaTi()) {
            isShowSmallStoryCover = true;
            mCustomServiceType = 2;
            if (!isShowSmallStoryCover()) {
                mView.showSmallStoryCoverWithAnimation(null, null, mCustomServiceType);
            } else {
                mView.showSmallStoryCoverNoAnimation(null, mCustomServiceType);
            }
        } else if (isShowColumnDaTi()) {
            isShowSmallStoryCover = true;
            mCustomServiceType = 5;
            if (!isShowSmallStoryCover()) {
                mView.showSmallStoryCoverWithAnimation(null, null, mCustomServiceType);
            } else {
                mView.showSmallStoryCoverNoAnimation(null, mCustomServiceType);
            }
        } else {
            isShowSmallStoryCover = false;
            mView.showBigStoryCover(getStoryCoverUrl());
        }
    }

    /**
     * Returns true when either story is missing, or when the loaded details still match the queued
     * story. `doOnResume` reloads only when this returns false.
     */
    private boolean isSameStory() {
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        //首次安装进入播放页面
        if (mCurrentStoryBean == null || playingStory == null) {
            return true;
        }
        //切歌
        if (mCurrentStoryBean.getStoryid() == playingStory.getStoryid()) {
            return true;
        }
        return false;
    }

    /**
     * Prefers the queued story when no details are loaded yet, or when the queue has moved to
     * another id. Otherwise it returns the detailed `mCurrentStoryBean`, which is also the result
     * when the queue is empty.
     */
    public StoryBean getPlayingStory() {
        StoryBean newStrory = PlayingControlHelper.getPlayingStory();
        //首次安装进入播放页面
        if (mCurrentStoryBean == null && newStrory != null) {
            return newStrory;
        }
        //切歌
        if (mCurrentStoryBean != null && newStrory != null && newStrory.getStoryid() != mCurrentStoryBean.getStoryid()) {
            return newStrory;
        }
        return mCurrentStoryBean;
    }


    /**
     * Cover url first, then icon url, then an empty string.
     */
    private String getStoryCoverUrl() {
        StoryBean mStoryBean = getPlayingStory();
        if (mStoryBean != null) {
            return TextUtils.isEmpty(mStoryBean.getCoverurl()) ? (TextUtils.isEmpty(mStoryBean.getIconurl()) ? "" : mStoryBean.getIconurl()) : mStoryBean.getCoverurl();
        }
        return "";

    }


    /**
     * Decides whether to offer "continue from last position". It does not, if this story was
     * already recorded and is playing, or on the first entry from the right icon. Saved progress
     * is in milliseconds, while the story duration is compared in seconds. For example, a duration
     * of 600 with saved progress of 120000 passes all checks (120000 ≥ 10000, 600 < 15000, 600 −
     * 120 ≥ 10), so the float offers 116000.
     */
    private void handleLastListenHereShowOrHidden() {
        LogUtil.d(TAG, "handleLastListenHereShowOrHidden");
        StoryBean mStoryBean = PlayingControlHelper.getPlayingStory();
        if (mStoryBean == null) {
            return;
        }
        if (StoryPlayerActivity.lastListenStory != null
                && StoryPlayerActivity.lastListenStory.getStoryid() != -1
                && StoryPlayerActivity.lastListenStory.getStoryid() == mStoryBean.getStoryid()
                && MusicServiceUtil.isPlaying()) {
            StoryPlayerActivity.bFirstEnter = false;
            return;
        }
        // Recorded before the early returns below, so returning to the same playing story later
        // hits the first check.
        StoryPlayerActivity.lastListenStory = mStoryBean;
        if (StoryPlayerActivity.bFirstEnter && bRightIconClickEntered) {
            StoryPlayerActivity.bFirstEnter = false;
            return;
        }
        HashMap<Integer, StoryBean> mStorysMap = PlayingProgressCacheHelper.getInstance().getAllStorysProgress();
        boolean isShowNatant = false;
        if (mStorysMap != null && mStorysMap.size() > 0) {
            StoryBean storyProgress = mStorysMap.get(mStoryBean.getStoryid());
            long startTime = 0;
            if (storyProgress != null && storyProgress.getStoryid() > 0) {
                // Progress is stored as a string and parsed as milliseconds. A story missing from
                // the map keeps `startTime` at 0, which fails both conditions.
                startTime = Long.parseLong(storyProgress.getInprogress());
            } else {
                isShowNatant = false;
            }
            if (startTime >= 10 * 1000 && mStoryBean.getDuration() > 0 && (mStoryBean.getDuration() < 1.5 * 10 * 1000) && ((mStoryBean.getDuration() - (startTime / 1000)) >= 10)) {
                //时长小于15秒
                //播放进度小于播放时长-10s
                isShowNatant = true;
                showSupernatant(startTime);
            } else if (startTime >= 10 * 1000 && (mStoryBean.getDuration() <= 0)) {
                //无时长
                isShowNatant = true;
                showSupernatant(startTime);
            }
            if (!isShowNatant) {
                mView.hideLastListenerHereFloat();
            }
        } else {
            mView.hideLastListenerHereFloat();
        }
        // Cleared on every path that gets this far, so only the first call after entering can take
        // the right-icon skip.
        StoryPlayerActivity.bFirstEnter = false;
    }

    /**
     * Moves the resume point back 4 seconds, so 120000 becomes 116000. The float variant follows
     * the current cover mode.
     */
    private void showSupernatant(long startTime) {
        mLastListenStoryProgress = startTime - 4000;//去掉4秒
        if (isShowSmallStoryCover) {
            mView.showLastListenerHereFloat2(mLastListenStoryProgress);
        } else {
            mView.showLastListenerHereFloat(mLastListenStoryProgress);
        }
    }

    /**
     * 点击上次听到这里
     */
    public void handleSeekBarToHere() {
        // 隐藏
        mView.hideLastListenerHereFloat();
        // Play state 0 means the media player is not ready, so the seek is only shown on the bar
        // and deferred to `needSeekToLastListenStoryProgress`. In any other state the seek happens
        // at once.
        if (mLastListenStoryProgress > 0) {
            //此时MediaPlayer还没初始化
            switch (MusicServiceUtil.getCurrentPlayState()) {
                case 0:
                    isAutoSeekToLastListenStoryProgress = true;
                    mView.setSeekToPlayerSeekBarProgress(mLastListenStoryProgress);
                    break;
                default:
                    MusicServiceUtil.seekToInMs(mLastListenStoryProgress);
                    break;
            }
        }

    }


    /**
     * 需要seekTo到上次听到的进度
     */
    public void needSeekToLastListenStoryProgress() {
        // One-shot deferred seek. Both the flag and the position are cleared, so a second call
        // does nothing.
        if (mLastListenStoryProgress > 0 && isAutoSeekToLastListenStoryProgress) {
            MusicServiceUtil.seekToInMs(mLastListenStoryProgress);
            isAutoSeekToLastListenStoryProgress = false;
            mLastListenStoryProgress = 0;
        }
    }

    /**
     * Opens the story's document when one is known and the network is up. Otherwise it shows a
     * toast worded for either a song or a story.
     */
    public void showDocumentActivity() {
        if (mArticle != null) {
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            // The album and product ids are passed only when both objects are loaded; otherwise
            // the shorter overload is used.
            if (mCurrentStoryAlbum != null && mCurrentStoryProduct != null) {
                CommonUtils.getAudioDocument(getContext(), mArticle.articleid, mCurrentStoryAlbum.getAblumid(), mCurrentStoryProduct.getProductid(), "story");
            } else {
                CommonUtils.getAudioDocument(getContext(), mArticle.articleid, "story");
            }
            AnalysisBehaviorPointRecoder.player_story_text(getAdvertId(), "", PlayingControlHelper.getPlayingStory());

        } else {
            StoryBean story = PlayingControlHelper.getPlayingStory();
            if (story != null && story.isChildrenSongVoiceType()) {
                ToastUtil.showMessage("歌词被妖怪抓走啦，先听儿歌吧~");
            } else {
                ToastUtil.showMessage("文稿被妖怪抓走啦，先听故事吧~");
            }
        }
    }

    /**
     * 是否显示答题
     */
    public boolean isShowDaTi() {
        // Same entry-point test that `loadStoryInfo` uses for `mGame`.
        return mGame != null && !TextUtils.isEmpty(mGame.entrypoint);
    }

    private boolean isShowColumnDaTi() {
        return mColumn != null && !TextUtils.isEmpty(mColumn.entrypoint);
    }

    /**
     * All four conditions are needed, because `showColumnUI` uses both the id and the formatted
     * sale time.
     */
    private boolean isShowColumnView() {
        return mColumn != null && mColumn.hascolumncard && mColumn.columnid > 0 && mColumn.saletime > 0;
    }

    /**
     * Plays one of six quiz guide clips in rotation and pauses story auto-advance. The index
     * stored in preferences cycles 0 to 5; for example, a stored 5 plays clip "_5.mp3" and stores
     * 0 for next time. When the clip finishes it clears the stop tag and moves to the next story.
     * A failure, such as a missing asset, is only printed.
     */
    public void playDaTiSoundGuide() {
        try {
            MusicServiceUtil.stopPlayNext();
            final String voiceAssets = "story_player_dati_tip";
            int currPosition = (int) SPUtils.get("story_player_dati_tip_index", 0);
            SPUtils.put("story_player_dati_tip_index", (currPosition + 1) % 6);
            mView.showPauseStatus();
            // The seek bar is disabled while the guide clip plays. It is not re-enabled in this
            // class.
            mView.setPlayerSeekBarEnable(false);
            ShortVoicePlayManager.playVoice(KaishuApplication.getContext().getAssets().openFd(voiceAssets + "_" + currPosition + ".mp3"), new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    MusicServiceUtil.clearStopPlayNextTag();
                    mView.showPlayStatus();
                    handlePlayNext();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the user enters the game while the guide clip plays. It stops the clip and sets
     * the flag that changes `handlePlayOrPause`'s behaviour.
     */
    public void handleDaTiSoundPlayingEnterGame() {
        if (ShortVoicePlayManager.isPlaying) {
            isDaTiSoundPlayingEnterGame = true;
            ShortVoicePlayManager.stopPlayVoice();
            mView.showPlayStatus();
        }
    }

    /**
     * Shows the member expiry tip only to active members, on unbought VIP products with label type
     * 1 or 4 and no audition time. For non-members this method leaves the tip unchanged once the
     * product is known.
     */
    public void refreshVipRemainDayTip() {
        StoryBean playingStory = getPlayingStory();
        if (playingStory == null || mCurrentStoryProduct == null) {
            mView.hideVipRemainDayTip();
            return;
        }
        int labelType = mCurrentStoryProduct.getVipLabelType();
        boolean isNotbuyed = mCurrentStoryProduct.isNotbuyed();
        boolean isVipProduct = isNotbuyed && (1 == labelType || 4 == labelType);

        if (MemberUtils.isMemberAvailable()) {
            handleVipRemainDayTip(isVipProduct && mCurrentStoryBean.getAuditiduration() <= 0);
        }
    }

    /**
     * Builds the expiry text from the card type. Types 1, 2 and 5 show the close button, and use a
     * "today" text when no days remain. Type 3 hides the close button. Any other type keeps the
     * default text. For example, 3 remaining days gives "3天后会员到期，续费享畅听".
     */
    private void handleVipRemainDayTip(boolean canShow) {
        UserVip userVip = MemberUtils.getUserVipInfo();
        if (userVip == null || !canShow || !MemberUtils.isShowVipRemainDayTip()) {
            mView.hideVipRemainDayTip();
            return;
        }
        String tipText = "今日会员到期，到期后不再享畅听";
        if (userVip.cardType == 1 || userVip.cardType == 2) {
            if (userVip.currentCardRemainTime > 0) {
                tipText = userVip.currentCardRemainTime + "天后会员到期，续费享畅听";
            } else {
                tipText = "今天会员到期，到期后不再享畅听";
            }
            mView.showVipCloseBtn();
        } else if (userVip.cardType == 3) {
            if (userVip.currentCardRemainTime > 0) {
                tipText = userVip.currentCardRemainTime + "天后会员到期，续费享畅听";
            }
            mView.hideVipCloseBtn();
        } else if (userVip.cardType == 5) {
            if (userVip.currentCardRemainTime > 0) {
                tipText = userVip.currentCardRemainTime + "天后会员到期，续费享畅听";
            } else {
                tipText = "今天会员到期，到期后不再享畅听";
            }
            mView.showVipCloseBtn();
        }
        mView.showVipRemainDayTip(tipText, "续费");
    }

    /**
     * Asks whether a pre-bought member package exists for the current product and passes the
     * button text and flag to the view. Errors are ignored.
     */
    @SuppressLint("CheckResult")
    public void requestIsHasPreBuyMemberInfo() {
        if (mCurrentStoryProduct == null) {
            return;
        }
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        checkHomeProductService();
        bindLifecycleSchedulers(mHomeProdutService.requestHasPreMemberInfo(mCurrentStoryProduct.getProductid())).subscribe(
                mPreBuyMemberInfo -> {
                    if (mPreBuyMemberInfo != null) {
                        mView.preBuyMemberInfo(mPreBuyMemberInfo.btnText, mPreBuyMemberInfo.hasCardPackage);
                    }
                }
                ,
                throwable -> {
                }
        );
    }

    /**
     * Lazily creates the product service used only by `requestIsHasPreBuyMemberInfo`.
     */
    private void checkHomeProductService() {
        if (mHomeProdutService == null) {
            mHomeProdutService = new HomeProductServiceImpl();
        }
    }

    /**
     * Opens the member package payment dialog for the current product; the context must be a
     * `KSAbstractActivity`.
     */
    public void toPrePackMemberBuy() {
        if (mCurrentStoryProduct != null) {
            KsPayManager.getKsPayManager().payMemberPackageDialog((KSAbstractActivity) getContext(), "player", mCurrentStoryProduct.getProductid());
        }
    }

    /**
     * True only when the saved record says the tip was closed, and the close time falls on the
     * same day. A missing or unparsable record gives false.
     */
    private boolean isHideOpenVipTip() {
        String storyPlayerOpenVipTipCache = (String) SPUtils.get("story_player_open_vip_tip_index", "");
        StoryPlayerOpenVipTip storyPlayerOpenVipTip = StoryPlayerOpenVipTip.parse(storyPlayerOpenVipTipCache);
        if (storyPlayerOpenVipTip != null && storyPlayerOpenVipTip.isCloseOpenVipTip) {
            if (DateTimeUtil.isSameDay(storyPlayerOpenVipTip.closeOpenVipTipTime)) {
                //是同一天
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the close flag and the current time as JSON, which `isHideOpenVipTip` reads back.
     */
    private void closeOpenVipTip() {
        AnalysisBehaviorPointRecoder.player_button_click("open_close", PlayingControlHelper.getPlayingStory());
        StoryPlayerOpenVipTip storyPlayerOpenVipTip = new StoryPlayerOpenVipTip();
        storyPlayerOpenVipTip.isCloseOpenVipTip = true;
        storyPlayerOpenVipTip.closeOpenVipTipTime = System.currentTimeMillis();
        SPUtils.put("story_player_open_vip_tip_index", StringUtils.bean2Json(storyPlayerOpenVipTip));
    }

    /**
     * Members close the expiry tip through `MemberUtils`; non-members record the daily close of
     * the open-VIP tip. The tip is hidden in both cases.
     */
    public void closeVipTip() {
        if (MemberUtils.isMemberAvailable()) {
            MemberUtils.closeVipRemainDayTip();
        } else {
            closeOpenVipTip();
        }
        mView.hideVipRemainDayTip();
    }

    /**
     * The analytics event differs for renewing members and new buyers; both cases open the member
     * page with the "player" source.
     */
    public void gotoOpenMemberUI() {
        if (MemberUtils.isMemberAvailable()) {
            AnalysisBehaviorPointRecoder.player_renew_vip_fee(PlayingControlHelper.getPlayingStory(), PlayingControlHelper.getBelongProduct(), PlayingControlHelper.getBelongAblumId());
        } else {
            AnalysisBehaviorPointRecoder.player_button_click("vip_open", PlayingControlHelper.getPlayingStory());
        }
        KsRouterHelper.openMember("player");
    }


    /**
     * Relies on the view being a Context, such as the activity itself; the casts in
     * `showChangBaUI` and `toPrePackMemberBuy` go further and need an Activity.
     */
    private Context getContext() {
        return (Context) mView;
    }

    /**
     * Used on track changes. When offline, the seek bar is also refreshed from local state,
     * because `loadStoryInfo` will not update it.
     */
    public void refreshUI() {
        mView.clearStoryCoverWithAnimation();
        refreshToolsUI();
        if (!isNetWorkAvailableWithTip()) {
            mView.refreshSeekbarProgress();
        }
    }


    /**
     * Reloads story info only when the queue has moved to a different story than the loaded
     * details.
     */
    public void doOnResume() {
        if (!isSameStory()) {//首次安装进入播放选择器 或者 曲目切换
            loadStoryInfo();
        }
    }

    /**
     * Refreshes the favourite, document and VIP tip, then the title, cover and right-hand buttons.
     * Fee type "01" with `isTreat` 1 shows the invite button, and "00" shows share. The blank
     * spacer views are set from the view's own checks after the buttons are updated.
     */
    private void refreshToolsUI() {
        refreshFavorStatus();
        refreshDocumentStatus();
        refreshVipRemainDayTip();
        mView.refreshStoryDownloadStatus();
        mView.refreshPlayerPreviousAndNextStatus();

        final StoryBean playingStory = getPlayingStory();
        if (playingStory == null) {
            mView.showBigStoryCover("");
            mView.setTitle("没有曲目");
            mView.hideShareView();
            mView.hideFriendView();
            mView.hideColumnView();
            mView.showRightBlankView();
        } else {
            mView.showBigStoryCover(getStoryCoverUrl());
            mView.setTitle(playingStory.getStoryname());
            if ("01".equals(playingStory.getFeetype()) && 1 == playingStory.isTreat) {
                mView.showFriendsView();
            } else if ("00".equals(playingStory.getFeetype())) {
                mView.showShareView();
            } else {
                mView.hideFriendView();
                mView.hideShareView();
            }

            if (isShowColumnView()) {
                mView.showColumnView();
            } else {
                mView.hideColumnView();
            }

            if (mView.rightToolBarAllHide()) {
                mView.showRightBlankView();
            }


            if (mView.rightToolBarAllShow()) {
                mView.showLeftBlankView();
            } else {
                mView.hideLeftBlankView();
            }

        }
    }

    /**
     * Copied from the story info response; `getGiftResidueTime` returns null until that arrives.
     */
    private String giftResidueTime;

    /**
     * Created by `checkHomeCommonService`, which is called before the story info request.
     */
    private HomeCommonServiceImpl homeCommonService;

    /**
     * Asks whether a gift package applies to this user and story. Logged-in users send their
     * registration time and birthday; others send the locally saved first-open time and chosen
     * birthday. The product id is 0 when there is no product. The flag is set only on success, so
     * a failed request is tried again on the next story load.
     */
    private void requestNewUserGiftDialog(StoryBean playingStory) {
        if (hasRequestedCallbackGift) {
            return;
        }
        if (playingStory == null) {
            return;
        }

        String masterTimeOrAppVersion = "";
        String masterUserBirth = "";
        if (LoginController.isLogined()) {
            final MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null) {
                masterTimeOrAppVersion = masterUser.getRegDateTime();
                masterUserBirth = masterUser.getBirthday();
            }
        } else {
            masterTimeOrAppVersion = String.valueOf(SPUtils.get("key_app_first_open_time", 0L));
            masterUserBirth = (String) SPUtils.get("key_selected_birth", "");
        }

        int productId = playingStory.getProduct() == null ? 0 : playingStory.getProduct().getProductid();
        mService.findPackageLimitInfo(String.valueOf(playingStory.getStoryid()), productId, masterTimeOrAppVersion, masterUserBirth)
                .compose(CustomSchedulers.getInstance().<FindPackageLimitInfo>applyDefaultBindLifecycleSchedulers(lifecycleProvider))
                .subscribe(new Consumer<FindPackageLimitInfo>() {
                    @Override
                    public void accept(FindPackageLimitInfo findPackageLimitInfo) throws Exception {
                        hasRequestedCallbackGift = true;
                        if (findPackageLimitInfo.isPackage()) {
                            mView.showGiftTipDialog(findPackageLimitInfo);
                        } else {
                            mView.showDefaultUfo();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Shows the new-user gift dialog when the response has a list; errors are only logged.
     */
    public void checkCanObtainNewUserGift() {
        bindLifecycleSchedulers(new HomeStoryServiceImpl().getNewUserGift())
                .subscribe(data -> {
                            if (data != null && data.list != null) {
                                mView.showNewUserGiftDialog(data);
                            }
                        }
                        ,
                        throwable -> LogUtil.e(throwable.toString()));
    }

    /**
     * Uses `getPlayingStory`, which may be the queue's bean without a loaded article, so the
     * document button can stay hidden until details arrive.
     */
    private void refreshDocumentStatus() {
        final StoryBean playingStory = getPlayingStory();
        if (playingStory == null || playingStory.getArticle() == null || playingStory.getArticle().articleid <= 0) {
            mView.hideDocument();
        } else {
            mView.showDocument();
        }
    }

    /**
     * True when the chosen story has an article with a positive id, whatever its voice type.
     */
    public boolean storyHasDocumentOrChildrenSongVoice() {
        final StoryBean playingStory = getPlayingStory();
        if (playingStory == null || playingStory.getArticle() == null || playingStory.getArticle().articleid <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires both a document and the children's song voice type.
     */
    public boolean isChildrenSongVoiceType() {
        final StoryBean playingStory = getPlayingStory();
        if (playingStory == null || playingStory.getArticle() == null || playingStory.getArticle().articleid <= 0 || !playingStory.isChildrenSongVoiceType()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fetches the remaining invite count for the queued story. The view is called only for a
     * non-zero count, with the click flag passed through; errors are ignored.
     */
    @SuppressLint("CheckResult")
    public void requestInviteLastCount(boolean is30CntClick) {
        final StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory == null) {
            return;
        }
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.shouldShowInviteFriendsGif(playingStory.getStoryid())).subscribe(
                bean -> {
                    if (bean != null && (bean.inviteLastCount != 0)) {
                        mView.onShouldShowInviteFriendsGif(bean, playingStory, is30CntClick);
                    }
                }
                , throwable -> {
                }
        );
    }

    public String getGiftResidueTime() {
        return giftResidueTime;
    }

    /**
     * Same request as `checkCanObtainNewUserGift`, but it builds and shows the dialog here, with
     * the caller's dismiss listener attached.
     */
    public void showKaishuFirstGift(KSAbstractActivity mActivity, OnDismissListener dialogDismissListener) {
        bindLifecycleSchedulers(new HomeStoryServiceImpl().getNewUserGift())
                .subscribe(data -> {
                            if (data != null && data.list != null) {
                                KaishuNewUserGiftDialog kaishuNewUserGiftDialog = new KaishuNewUserGiftDialog(mActivity, data);
                                kaishuNewUserGiftDialog.setOnDismissListener(dialogDismissListener);
                                kaishuNewUserGiftDialog.show();
                            }
                        }
                        ,
                        throwable -> LogUtil.e(throwable.toString()));
    }

    /**
     * Needs `mCurrentStoryBean` to be set, because its id is read directly; `loadStoryInfo` calls
     * this after assigning it. Errors are only logged, with their display message.
     */
    public void findFloatingLayer(KSAbstractActivity mActivity) {
        bindLifecycleSchedulers(mService.findFloatLayer(mCurrentProductId, String.valueOf(mCurrentStoryBean.getStoryid()),
                mCurrentAlbumId))
                .compose(CustomResponseTransformer.<FindFloatLayerBean>handleResult())
                .subscribe(new Consumer<FindFloatLayerBean>() {
                    @Override
                    public void accept(FindFloatLayerBean bean) throws Exception {
                        if (bean.isShow) {
                            mView.showOpenVipTip(bean.desc);
                        } else {
                            mView.hideOpenVipTip();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(LocalException.handleException(throwable).getDisplayMessage());
                    }
                });
    }

    /**
     * Bound to the given activity's lifecycle instead of the presenter's scheduler helper. The
     * view shows the activity price only when it is above 0.
     */
    public void queryVipCenterShowPrice(KSAbstractActivity mActivity) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        checkKaishuService();
        mKaishuService.queryVipCenterShowPrice()
                .compose(mActivity.bindToLifecycle())
                .subscribe(price -> {
                    if (price != null) {
                        if (price.getActivityPrice() > 0) {
                            mView.showActivityPrice(price.getActivityPrice());
                        }
                    }
                    Log.d(TAG, "queryVipCenterShowPrice: ");
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 小封面是否不带动画显示，目前固定为否
     */
    private boolean isShowSmallStoryCover() {
        // As a result, `handleCustomService` always takes its animated branch.
        return false;
    }
}
