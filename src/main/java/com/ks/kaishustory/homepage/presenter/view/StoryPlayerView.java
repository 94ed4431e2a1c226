/*
 * Declares the calls a story playback screen accepts from its presenter. They cover playback state
 * and the seek bar, cover art, favour and comment counts, VIP and gift prompts, guide animations,
 * and the recommendation, document, advert and share panels. As an interface extending BaseView it
 * holds no state, and each implementation decides how a call changes the screen. Only four members
 * return a value to the caller: getContext, isPauseStatus and the two right-toolbar queries. Many
 * members come in show/hide pairs that switch one panel from either side.
 */
package com.ks.kaishustory.homepage.presenter.view;

import android.content.Context;

import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.ShowInviteFriendBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 【Mvp,View】在MVP模式中，View用于显示数据和拦截用户动作并反馈给Presenter进行相应的业务逻辑处理,
 * View层与Model层没有耦合，如果在View层处理业务，会增加测试和模块化的难度,MVP模式不允许View和Model层之间有交互,View与Model层之间的通信会通过Presenter层中介，
 */
public interface StoryPlayerView extends BaseView {


    /**
     * Lets the presenter reach an Android Context through the view interface alone.
     */
    Context getContext();

    void updateIntent(String storyId,String frompage);

    void showPlayStatus();
    void showPauseStatus();
    /**
     * Returns state to the presenter instead of only receiving it, so the presenter can branch on
     * what the screen currently shows.
     */
    boolean isPauseStatus();

    /**
     * Progress, duration and buffer position arrive together as longs in one call; the caller sets
     * their unit.
     */
    void updatePlayerSeekBarData(long progress, long duration,long bufferPos);
    void setPlayerSeekBarEnable(boolean enable);

    void refreshPlayerPreviousAndNextStatus();
    /**
     * Takes only a progress value, whereas updatePlayerSeekBarData takes progress, duration and
     * buffer position at once.
     */
    void setSeekToPlayerSeekBarProgress(long progress);

    void showDefaultUfo();

    void refreshSeekbarProgress();

    void refreshStoryDownloadStatus();

    /**
     * The int tag picks an award animation; this interface defines no range for it.
     */
    void showAwardGif(int tag);
    void hideAwardGif();

    void showRightBlankView();
    void showLeftBlankView();
    void hideLeftBlankView();

    void showStoryInfo(String name, String desc);

    /**
     * Takes the favour state plus a separate toastMsg flag, so one call can set the state either
     * with or without a message.
     */
    void showFavorStatus(boolean isFavor, boolean toastMsg);

    void showCommentTotalNumber(int total);

    void clearStoryCoverWithAnimation();

    /**
     * The animated variant also receives a story cover, while showSmallStoryCoverNoAnimation takes
     * only the album cover and album id.
     */
    void showSmallStoryCoverWithAnimation(String albumCover, String storyCover, int albumId);
    void showSmallStoryCoverNoAnimation(String albumCover, int albumId);
    void showSmallStoryCover();

    void showBigStoryCover(String coverLink);

    void showShareFriendsDialog(InviteFriendBean friendBean);

    void onShouldShowInviteFriendsGif(ShowInviteFriendBean bean, StoryBean detailBean, boolean isDocument);

    void showOpenVipTip(String msgSb);
    void hideOpenVipTip();

    void showVipCloseBtn();
    void hideVipCloseBtn();

    void showVipRemainDayTip(String stamp, String day);
    void hideVipRemainDayTip();

    void showNewUserGiftDialog(KaishuFirstGiftBean giftBean);

    void showGiftTipDialog(FindPackageLimitInfo limitInfo);

    void showAlbumInfo(String albumName,String pic, String desc);
    void hideAlbumInfo();

    void showActivityPrice(int activityPrice);

    /**
     * Interface fields are implicitly public static final; the six values run 0 to 5 and are
     * distinct, so any new type needs an unused value to keep comparisons against them
     * unambiguous.
     */
    int CUSTOMER_SERVICE_TYPE_BAN_DU = 0;
    int CUSTOMER_SERVICE_TYPE_BAN_CHANG = 1;
    int CUSTOMER_SERVICE_TYPE_DA_TI = 2;
    int CUSTOMER_SERVICE_TYPE_BAN_DU_DA_TI = 3;
    int CUSTOMER_SERVICE_TYPE_BAN_CHANG_DA_TI = 4;
    int CUSTOMER_SERVICE_TYPE_COLUMN_DA_TI = 5;

    void hideCustomServiceGuideGif();

    void showBanDuAndDaTiGuideGif();
    void hideBanDuAndDaTiGuideGif();

    void showBanChangAndDaTiGuideGif();
    void hideBanChangAndDaTiGuideGif();

    void showBanDuGuideGif(String productName, String productDesc);
    void showBanChangGuideGif(String productName, String productDesc);
    void showDaTiGuideGif(String productName, String productDesc);
    void showColumnDaTiGuideGif(String productName, String productDesc);

    void showPlayExceptionPopup();

    void hideEmptyComment();
    void showEmptyComment(String destStory);
    void hideMoreComment();
    void showMoreComment();

    void hideFriendView();
    void hideShareView();

    void hideRecommendInfo();
    void hideRecommendInfoMore();
    void showRecommendInfo();
    /**
     * Receives the nested RecommendInfo type of StoryPlayerRecommendInfo, which
     * HomeStoryPlayerService.getStroyPlayerRecommendInfo emits.
     */
    void showRecommendInfoMore(List<StoryPlayerRecommendInfo.RecommendInfo> recommendInfos);

    void hideDocument();
    void showDocument();

    void hideChildrenSongDocument();
    void showChildrenSongDocument();

    void showColumnView();
    void hideColumnView();

    void hideAdvert();
    void initAdvert();
    void showAdvert(String img, String src, int width, int height);

    void showShareView();
    void showFriendsView();

    void setTitle(String title);

    /**
     * Declared with ArrayList rather than List, so callers must pass that concrete type.
     */
    void showCommentInfo(ArrayList<Comment> comments);

    void goodNetState();

    void hideLastListenerHereFloat();
    /**
     * Two variants take the same long time argument; the caller chooses which one applies.
     */
    void showLastListenerHereFloat(long time);
    void showLastListenerHereFloat2(long time);

    void preBuyMemberInfo(String name,boolean isShow);

    /**
     * Paired with rightToolBarAllShow so the presenter can ask about the whole right toolbar in
     * either state.
     */
    boolean rightToolBarAllHide();

    boolean rightToolBarAllShow();


}
