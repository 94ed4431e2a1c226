package com.ks.kaishustory.homepage.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerRecommendMoreAdapter;
import com.ks.kaishustory.homepage.widgets.MySeekBar;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.KvUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.StoryBottomTimerView;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@Route(path = "/ks_home_center/story_player")
@NBSInstrumented
/**
 * 故事播放页
 */
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener, StoryPlayerListDialogUtil.StoryPlayerListListener, com.calvetix.app.libmedia.audio.Callback, MusicServiceUtil.TimeTickCallBack, com.orhanobut.dialogplus.OnClickListener, StoryPlayerView {
    public static boolean bFirstEnter;
    private View mRlInviteFriendsLayout;
    private TextView mTvInviteFriendsContent;
    private StoryBottomTimerView mllFreeListenTimerLayout;//倒计时
    private View mllFreeListenTipLayout;
    private View mViewShare;
    private View mViewBlank;
    private View mViewColumn;
    private View mViewFeedback;
    private SimpleDraweeView mViewFriends;
    private TextView mCommentCountTv;
    private AppBarLayout mAppBarLayout;
    private View mViewCommentBtn;//评论
    private View mViewInputCommentBottomBar;
    private View mViewOpenVipTipBottomBar;//vip开通提示
    private TextView mTvOpenVip;//开通VIP
    private SimpleDraweeView mIvStoryIconView;
    private View mIvStoryIconViewShadow;
    private SimpleDraweeView mIvStoryIconView2;
    private View mIvStoryIconView2Shadow;
    private TextView mTvStoryNameView;
    private MySeekBar mSeekBar;
    private TextView mTvCurrentTime;
    private TextView mTvEndTime;
    private SimpleDraweeView mIvPlayPre;
    private SimpleDraweeView mIvPlayNext;
    private SimpleDraweeView mIvPlayControl;
    private View mViewSwitchAlbumTip;
    private LikeButton mBtnViewFavor;
    private SimpleDraweeView mIvPlayModeStatus;
    private SimpleDraweeView mIvSetCloseTime;
    private TextView mTvCloseTime;
    private SimpleDraweeView mIvDocumentImage;
    private TextView mTvLastListenHere;//上次收听到这里 - 第一个
    private View mViewToSeekFlag;
    private View mViewLastListenHere;    // 上次到这里按钮
    private TextView mTvLastListenHere2;//上次收听到这里 - 第二个
    private View mViewToSeekFlag2;
    private View mViewLastListenHere2;    // 上次到这里按钮.
    private View mViewCustomServiceTwoGuide;
    private View mViewBanDu;
    private SimpleDraweeView mIvCustomServiceGuide;
    private View mViewBanChang;
    private View mViewDaTi;
    private SimpleDraweeView mIvSmallDaTiGuide;
    private View mRlAward;//奖杯视图相关
    private ImageView mIvAward;
    private TextView mTvAward;
    private SimpleDraweeView mIvAwardGif;
    private View mViewVipRemainDayTip;
    private TextView mTvContentVipTip;
    private TextView mTvBtnContentVipTip;
    private View mViewCloseVip;
    private View mViewRecommend;
    private View mViewRecommendMore;
    private RecyclerView mRecyclerViewRecommendMore;
    private View mViewStoryPlayerAlbumInfo;//专辑布局
    private SimpleDraweeView mIvAlbum;//专辑Icon
    private TextView mTvAlbumName;//专辑名称
    private TextView mTvAlbumDesc;//专辑简介
    private ImageView mIvAlbumArrow;//箭头图标。
    private View mItemFooterAdvertStoryPlayer;
    private StoryPlayerPresenter mStoryPlayerPresenter;
    private StoryPlayerRecommendMoreAdapter mRecommendMoreAdapter;//推荐更多adapter。
    private long mCurrentStoryDuration;
    private FastClickChecker mFastClickChecker;
    private boolean bSeekBarTouching;//播放器SeekBar是否拖动。
    private boolean isSeekComplete;

    /**
     * Used when the network is down: the download state is redrawn, the unliked heart switches to
     * a no-network drawable, and any document or children's song view is hidden, since they cannot
     * load offline.
     */
    private void badNetState() {
        subUpdateDownLoadState(PlayingControlHelper.getPlayingStory());
        // A heart that is already liked keeps its drawable; only the unliked state shows the
        // no-network look.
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

    private void initData() {
        initSmallStoryCoverAnimator();
        mFastClickChecker = new FastClickChecker();
        // The checker is tied to the seek bar so that onStopTrackingTouch can throttle repeated
        // seeks on it.
        mFastClickChecker.setView(mSeekBar);
        // The presenter needs the views from initView, so it is created only after them; the
        // "rightIcon" extra defaults to false when absent.
        mStoryPlayerPresenter = new StoryPlayerPresenter(this, this, getIntent().getBooleanExtra("rightIcon", false));
        // The UI is refreshed from current state before the intent is read and story info is
        // loaded, so the page is filled while loading runs.
        mStoryPlayerPresenter.refreshUI();
        initIntent();
        mStoryPlayerPresenter.loadStoryInfo();
    }

    private void initView() {
        mViewShare = findViewById(R.id.view_share);
        mViewBlank = findViewById(R.id.view_blank);
        mViewColumn = findViewById(R.id.view_column);
        mViewFeedback = findViewById(R.id.view_feedback);
        // The feedback icon shows only when the stored flag equals 1 and the user is logged in; a
        // missing flag reads as 0 and hides it.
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
        // Width matches the parent and height wraps the horizontal row of recommended items.
        LinearLayout.LayoutParams rvLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecyclerViewRecommendMore.setLayoutParams(rvLP);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_divider_white));
        mRecyclerViewRecommendMore.addItemDecoration(decoration);
        mRecyclerViewRecommendMore.setLayoutManager(layoutManager);
        mRecommendMoreAdapter = new StoryPlayerRecommendMoreAdapter();
        // The adapter's own touch listener is added before the adapter is set, so item taps are
        // caught from the first layout.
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

        mProgressViewDownload = findViewById(R.id.progress);
        // The download progress stays hidden until a download starts but still takes its space, so
        // the layout does not shift.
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
     * Brings back the comment button and hides the input bar. It acts only while the button is not
     * visible, so repeated expanded-state callbacks do nothing.
     */
    private void hideInputCommentBottomBar() {
        if (mViewCommentBtn != null && mViewCommentBtn.getVisibility() != View.VISIBLE) {
            mViewInputCommentBottomBar.setVisibility(View.GONE);
            mViewCommentBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the input bar in place of the comment button once the header is collapsed. It acts
     * only while the button is not gone, so the footer advert margin is set once per switch, not
     * on every callback.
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
        // The heart starts unliked; the real favourite state is filled in later by the presenter.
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
        mSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    // While the user drags, only the time label moves; the playback position is
                    // untouched until the touch ends. The time is progress scaled to duration:
                    // value 30 of max 100 on a 200000 ms story shows 60000 ms. The product is
                    // computed in long, so long stories do not overflow int.
                    updateSeekBarBeginTime(value * mCurrentStoryDuration / seekBar.getMax());
                    return;
                }
                // A change not caused by the user comes from playback updating the bar, which
                // means the story is playing again, so a bar disabled earlier is re-enabled here.
                if (!seekBar.isEnabled()) {
                    seekBar.setEnabled(true);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                // Marks that the user is dragging, so progress updates from playback can leave the
                // bar alone meanwhile.
                bSeekBarTouching = true;
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // 拖到末尾时退回一格，避免直接结束
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    seekBar.setProgress(seekBar.getMax() - 1);
                }
                bSeekBarTouching = false;
                // Rapid repeated releases on the seek bar are dropped here, after the touching
                // flag is already cleared, so a skipped seek never leaves the bar marked as being
                // dragged.
                if (mFastClickChecker.isFastClick(mSeekBar)) {
                    return;
                }
                // Cleared before asking the service to seek, so code reading this flag treats
                // playback position as unsettled until the seek reports back.
                isSeekComplete = false;
                // The seek is given as the bar's progress value, not milliseconds, so the bar's
                // max sets the scale of the percentage.
                MusicServiceUtil.seekToInPercent(seekBar.getProgress());
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // The title may be set before initView has found the text view, so a null view is skipped.
        if (mTvStoryNameView != null) {
            mTvStoryNameView.setText(title);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Marks the player page as open and as freshly entered; both flags are static and outlive
        // this instance.
        KaishuApplication.storyPlayerExist = true;
        bFirstEnter = true;

        if (KaishuApplication.showDecodeDialog) {
            showLoadingDialog();
        }
        // With no playing list there is nothing to show, so the page closes before any view is
        // bound; all setup below assumes a non-empty list.
        if (PlayingControlHelper.getPlayingList() == null || PlayingControlHelper.getPlayingList().size() == 0) {
            finish();
            return;
        }
        // A stored start index past the end of the list would point at no story, so it is reset to
        // the first entry before views and presenter read it.
        if (PlayingControlHelper.getPlayFromIndex() >= PlayingControlHelper.getPlayingList().size())
            PlayingControlHelper.setPlayFrom(0);
        // Order matters: views must be found before listeners are attached, and both must exist
        // before the presenter is created and starts refreshing the UI.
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

    @Override
    protected String getTitleName() {
        // Title priority: the player title if it is not empty, then the album name, and otherwise
        // the fixed "My play list" text.
        if (!TextUtils.isEmpty(PlayingControlHelper.getTitle())) {
            return PlayingControlHelper.getTitle();
        } else if (PlayingControlHelper.getBelongAblumBean() != null) {
            return PlayingControlHelper.getBelongAblumBean().getAblumname();
        }
        return "我的播放列表";
    }
}
