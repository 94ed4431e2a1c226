package com.ks.kaishustory.homepage.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerCommentAdapter;
import com.ks.kaishustory.homepage.ui.dialog.StoryPlayObtainMemberGiftDialog;
import com.ks.kaishustory.homepage.ui.dialog.StoryPlayObtainNewUserGiftDialog;
import com.ks.kaishustory.homepage.utils.TreatToListenManager;
import com.ks.kaishustory.homepage.widgets.CustomPopWindow;
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog;
import com.ks.kaishustory.homepage.widgets.MySeekBar;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OverlayPermisssionUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StoryPlayerInnerAlbumListDialogUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.rn.CommonEventEmitter;
import com.like.LikeButton;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.umeng.socialize.UMShareAPI;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放界面
 */
@Route(path = "/ks_home_center/story_player")
@NBSInstrumented
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener,
        StoryPlayerListDialogUtil.StoryPlayerListListener,
        com.calvetix.app.libmedia.audio.Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView {

    private static final String TAG;
    public static boolean bFirstEnter;   // 播放器首次进入
    private SimpleDraweeView mViewFriends;
    private TextView mTvInviteFriendsContent;
    private View mRlInviteFriendsLayout;
    private final Handler mHandler;
    private long mCurrentStoryDuration;
    private String mTotalEndTime;

    private MySeekBar mSeekBar;     //进度条
    private TextView mTvCurrentTime, mTvEndTime;
    private TextView mTvOpenVip, mTvToastContent;
    private View mViewCloseVip;     // 框内"X"按钮
    private SimpleDraweeView mIvPlayControl;
    private LikeButton mBtnViewFavor;
    private boolean mHasCardPage;
    //记录现在的播放的状态
    private boolean ivPlayControlPauseStatus;
    private RecyclerView mRecyclerViewMain;
    private StoryPlayerCommentAdapter mStoryPlayerCommentAdapter;
    private View mItemFooterMoreCommentStoryPlayer;
    private View mItemFooterEmptyCommentStoryPlayer;
    private View mItemFooterAdvertStoryPlayer;
    private TextView mTvCommentEmpty;
    private SimpleDraweeView mIvPlayingAdvertImage;
    private StoryPlayerPresenter mStoryPlayerPresenter;
    private NetInfoModule mNetInfoModule;
    private boolean isToApplyOverlayPermission = false;

    @Override
    public void hideVipCloseBtn() {
        if (mViewCloseVip != null) mViewCloseVip.setVisibility(View.INVISIBLE);
    }

    /**
     * The control shows the play icon when playback is stopped or paused, so
     * ivPlayControlPauseStatus goes false. The React Native side gets a pause event even when the
     * control view is null.
     */
    @Override
    public void showPlayStatus() {
        if (mIvPlayControl != null) {
            ivPlayControlPauseStatus = false;
            FrescoUtils.bindFrescoFromResource(mIvPlayControl, R.drawable.story_player_play);
        }
        CommonEventEmitter.sendEvent("pauseEvent", new WritableNativeMap());
    }

    /**
     * Shows the pause icon while audio is playing; isPauseStatus reports this flag, not the
     * player's own state.
     */
    @Override
    public void showPauseStatus() {
        if (mIvPlayControl != null) {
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
        getIntent().putExtra("albumId", albumId);
        getIntent().putExtra("productId", trackId);

        // The intent extras are kept in step with the presenter, so anything reading the intent
        // later sees the new album and track. The track id goes under the key productId.
        mStoryPlayerPresenter.setIntentData(albumId, trackId);
    }

    @Override
    public void preBuyMemberInfo(String memberBenefits, boolean hasCardPage) {
        // An empty benefits text keeps the current label, but the card-page flag is always
        // updated.
        if (!TextUtils.isEmpty(memberBenefits)) {
            mTvOpenVip.setText(memberBenefits);
        }
        mHasCardPage = hasCardPage;
    }

    @Override
    public void goodNetState() {
        // The playing story is passed, not a fixed one; the override below ignores its argument in
        // the same way.
        subUpdateDownLoadState(PlayingControlHelper.getPlayingStory());
        if (mBtnViewFavor != null && !mBtnViewFavor.isLiked()) {
            mBtnViewFavor.setUnlikeDrawableRes(R.drawable.story_player_collection_normal);
        }
        // Story info reloads once the network is back.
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

    /**
     * Plan A counts every showing and stamps the day each time. Plan B stamps its time only on the
     * first showing, when the count is 0, so the B window runs from the first appearance.
     */
    @Override
    public void onShouldShowInviteFriendsGif(ShowInviteFriendBean showInviteFriendBean, StoryBean storyBean, boolean isPlanA) {
        TreatToListenManager treatToListenManager = TreatToListenManager.getInstance();
        if (treatToListenManager != null) {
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
        // -1 shows an open-ended prompt and a positive count shows the remaining free invites. 0
        // or any other negative value leaves the text empty while the layout is still shown.
        int inviteLastCount = showInviteFriendBean.inviteLastCount;
        StringBuilder content = new StringBuilder();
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
        // The invite banner hides itself after 5 seconds; removeHandlerCallback in onDestroy is
        // expected to cancel it.
        mHandler.postDelayed(() -> inviteFriendsLayoutReset(), 5 * 1000L);
    }

    @Override
    public void showGiftTipDialog(FindPackageLimitInfo packageLimitInfo) {
        // The key is per user id, so each account sees the callback gift dialog at most once.
        boolean hasShownCallbackDialog = (boolean) SPUtils.get("key_has_show_callback_new_user_gift" + LoginController.getMasterUserId(), false);
        UfoClickListener ufoClickListener = new UfoClickListener(packageLimitInfo);
        // The seven-day pack shows its UFO image only to users who are not logged in. Other packs
        // show the callback dialog first and fall back to the UFO image once it has been seen.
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
     * The UFO stays hidden while the dialog is up. Dismissing either dialog marks it seen and only
     * then restores the UFO image.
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
     * Footer views are inflated lazily against the list's parent without being attached, and
     * cached so click listeners are bound once.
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

    /**
     * Built on first use with the comment adapter; fixed size assumes item changes do not resize
     * the list.
     */
    private RecyclerView getRecyclerView() {
        if (mRecyclerViewMain == null) {
            mRecyclerViewMain = findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerViewMain.setLayoutManager(layoutManager);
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

    @Override
    public void subUpdateDownLoadState(StoryBean storyBean) {
        // Always refreshes the download state of the story currently playing, whatever story the
        // caller passes in.
        super.subUpdateDownLoadState(PlayingControlHelper.getPlayingStory());
    }

    /**
     * Resets the static and application flags so the next player entry counts as a first entry.
     * The callback gift request flag is also reset, so a new player instance may request it again.
     */
    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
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
            mStoryPlayerPresenter.hasRequestedCallbackGift = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored entirely. Request 121 is handled elsewhere and is not
        // forwarded to the share SDK.
        if (data == null) {
            return;
        }
        if (requestCode != 121) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refreshPlayerSwitchState() {
        // State 3 is the playing state here, since onPlaybackStatusChanged also maps 3 to
        // showPauseStatus. The button then offers pause; every other state offers play.
        if (MusicServiceUtil.getCurrentPlayState() == 3) {
            showPauseStatus();
        } else {
            showPlayStatus();
        }
    }

    /**
     * Only acts right after returning from the overlay permission request. On Android P and above
     * it stores whether lock-screen display can be on, based on whether the permission was
     * granted.
     */
    private void setOverlayStatus() {
        if (isToApplyOverlayPermission) {
            isToApplyOverlayPermission = false;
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
        if (mSeekBar != null && mCurrentStoryDuration > 0) {
            LogUtil.d("seek_complete", "start seek " + currentPosition + " ijkProgress " + MusicServiceUtil.getPlayProgress()[0]);
            // Maps elapsed time onto the bar's own scale, e.g. 30000 ms of a 120000 ms story on a
            // bar with max 1000 gives 250. The multiply comes before the divide so the long result
            // keeps precision, and the branch requires a positive duration so the divide never
            // sees zero.
            mSeekBar.setProgress((int) (currentPosition * mSeekBar.getMax() / mCurrentStoryDuration));
            // The second progress is taken from the info argument as it stands, cast to int, with
            // no scaling against the duration.
            mSeekBar.setSecondProgress((int) info);
        } else if (currentPosition == 0) {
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
            // Sets the text only when the formatted duration differs from what is already shown,
            // so repeated ticks with the same duration do not reset the view.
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
        // State 6 is loading; every other state turns the seek bar spinner off, so a stuck spinner
        // ends on the next state change.
        if (newState == 6) {
            //加载中
            LogUtil.d("audio_service_callback", "onPlaybackStatusChanged loading 开启");
            mSeekBar.showLoading(true);
        } else {
            mSeekBar.showLoading(false);
        }
        // States 0 and 2 both show the play icon and tell H5 pages playback paused. State 3 shows
        // the pause icon and tells them it is playing. State 1 only resets the icon and may open
        // the quiz guide.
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

        showPlayExceptionPopWindow(mIvPlayControl);
        setNetworkErrorToastText();
        //停止加载
        mSeekBar.showLoading(false);
        if ("resetPlayTime".equals(content)) {

        }
    }

    CustomPopWindow playExceptionPopWindow;

    private void setNetworkErrorToastText() {
        if (mTvToastContent != null) {
            if (CommonBaseUtils.isNetworkAvailableNoTip()) {
                mTvToastContent.setText("网络失败，请检查网络链接重新播放");
            } else {
                mTvToastContent.setText("无网络连接，请检查网络设置");
            }
        }
    }

}
