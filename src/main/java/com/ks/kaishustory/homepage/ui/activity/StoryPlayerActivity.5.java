package com.ks.kaishustory.homepage.ui.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.InviteFriendBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerCommentAdapter;
import com.ks.kaishustory.homepage.ui.adapter.StoryPlayerRecommendMoreAdapter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.OnClickListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事播放页面
 */

@Route(path = "/ks_home_center/story_player")
@NBSInstrumented
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener, StoryPlayerListDialogUtil.StoryPlayerListListener, com.calvetix.app.libmedia.audio.Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView
{
    private static final String TAG;
    public static boolean bFirstEnter; // 每次打开app只处理一次播放器跳转跟续播

    private final Handler mHandler;
    private final ImageRunnable mViewLastListenHere2ShowRunnable;
    private final Runnable mViewLastListenHereHideRunnable; // 供 mHandler 定时任务使用

    private TextView mTvLastListenHere;
    private View mViewLastListenHere;
    private View mViewToSeekFlag;

    private TextView mTvLastListenHere2;
    private View mViewLastListenHere2;

    private View mViewRecommend;//推荐页面root
    private View mViewRecommendMore;
    private View mViewStoryPlayerAlbumInfo;

    private SimpleDraweeView mIvAlbum;
    private TextView mTvAlbumName, mTvAlbumDesc;
    private ImageView mIvAlbumArrow;
    private View mItemFooterAdvertStoryPlayer;
    private SimpleDraweeView mIvPlayingAdvertImage;
    private final ImageRunnable mItemFooterAdvertStoryPlayerRunnable;

    //评论相关
    private View mItemFooterMoreCommentStoryPlayer;
    private View mItemFooterEmptyCommentStoryPlayer;
    private TextView mTvCommentEmpty;
    private View mItemFooterPlaceholderView;//空view, 占位用

    private StoryPlayerPresenter mStoryPlayerPresenter;
    private StoryPlayerCommentAdapter mStoryPlayerCommentAdapter;
    private StoryPlayerRecommendMoreAdapter mRecommendMoreAdapter;


    /**
     * Carries its arguments in fields so a Runnable posted to mHandler can read them when it runs
     * later.
     */
    private abstract class ImageRunnable implements Runnable
    {
        String imageUrl;
        String defaultImageUrl;
        boolean isAutoSeekTo;
        int imageIndex;
        long inProgress;
    }


    @Override
    public void showCommentInfo(ArrayList<Comment> commentlist) {
        // The placeholder footer is refreshed after each new comment list.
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
            // Recommendations and album info share the recommend root, so album info is hidden
            // while the more-list shows.
            showRecommendInfo();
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

    @Override
    public void showStoryInfo(String name, String imageUrl) {
        showRecommendInfo();
        // Single-story info and the more-list are mutually exclusive inside the recommend root.
        hideRecommendInfoMore();

        mViewStoryPlayerAlbumInfo.setVisibility(View.VISIBLE);//单课信息。
        // A single story has no album page to open, so no arrow and no description.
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
        // Returning here skips the seek and leaves bFirstEnter untouched, so a later call can
        // still auto-resume.
        if (mViewLastListenHere == null) {
            return;
        }
        boolean bAutoSeekToLastListenHere = false;
        // Auto-resume only when this is the first entry and the play state is 2 or 3; in every
        // other case the saved position is only shown, not sought to.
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
        // Removing before posting restarts the 5 second hide window on repeated calls instead of
        // stacking hide tasks.
        mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
        mHandler.postDelayed(mViewLastListenHereHideRunnable, 5 * 1000);
        // bFirstEnter is static, so clearing it here means the auto-resume seek happens at most
        // once per process; later entries only show the hint. An early return above leaves it set.
        bFirstEnter = false;
    }

    @Override
    public void hideLastListenerHereFloat() {
        LogUtil.d(TAG, "hideLastListenerHereFloat");

        if (mViewLastListenHere == null) {
            return;
        }

        mViewLastListenHere.setVisibility(View.INVISIBLE);
        // Tags are cleared together with the text so stale state does not carry into the next
        // show.
        mViewLastListenHere.setTag(null);
        mTvLastListenHere.setText("");

        mViewLastListenHere2.setVisibility(View.INVISIBLE);
        mViewLastListenHere2.setTag(null);
        mTvLastListenHere2.setText("");

        // Cancel both pending tasks so a hidden float is not shown or hidden again by a delayed
        // run.
        mHandler.removeCallbacks(mViewLastListenHere2ShowRunnable);
        mHandler.removeCallbacks(mViewLastListenHereHideRunnable);
    }

    @Override
    public void showLastListenerHereFloat2(long lastProgress)
    {
        // Unlike showLastListenerHereFloat, this path seeks on first entry without checking the
        // play state.
        if(bFirstEnter) {
            LogUtil.d(TAG,"已自动续播 showLastListenerHereFloat2" + lastProgress);
            MusicServiceUtil.seekToInMsAsync(lastProgress);
            mViewLastListenHere2ShowRunnable.isAutoSeekTo = true;
        } else {
            LogUtil.d("上次听到这里 showLastListenerHereFloat2"+lastProgress);
            mViewLastListenHere2ShowRunnable.isAutoSeekTo = false;
        }

        // The runnable reads these fields when it fires, so they must be set before it is posted;
        // a newer call overwrites them.
        mViewLastListenHere2ShowRunnable.inProgress = lastProgress;
        // Only the latest request survives; the float appears 1000 ms after the last call.
        mHandler.removeCallbacks(mViewLastListenHere2ShowRunnable);
        mHandler.postDelayed(mViewLastListenHere2ShowRunnable, 1000);

        bFirstEnter = false;
    }

    @Override
    public void initAdvert() {
        if (mItemFooterAdvertStoryPlayer == null) {
            // The next line dereferences mItemFooterAdvertStoryPlayer, so getAdvertView must
            // assign that field; the footer is added only once.
            mStoryPlayerCommentAdapter.addFooterView(getAdvertView());//广告位放在评论列表底部
        }
        mItemFooterAdvertStoryPlayer.setVisibility(View.GONE);
    }

    @Override
    public void showAdvert(String imageUrl, String advertUrl, int imgWidth, int imgHeight) {
        // Skipped when either side is 0 to avoid dividing by zero or a zero ratio; for example 750
        // by 300 gives 2.5.
        if (imgWidth> 0 && imgHeight > 0) {
            mIvPlayingAdvertImage.setAspectRatio((float) imgWidth/imgHeight);// 设置宽高比自适应
        }

        if(!TextUtils.isEmpty(advertUrl))
        {
            // 先显示 advertUrl，5 秒后切换为 imageUrl
            setAdvertUrl(advertUrl);
            // Drop any pending swap from an earlier advert so its delayed image cannot replace
            // this one.
            mHandler.removeCallbacks(mItemFooterAdvertStoryPlayerRunnable);
            mItemFooterAdvertStoryPlayerRunnable.imageUrl = imageUrl;
            // The runnable is expected to show imageUrl after the 5000 ms delay.
            mHandler.postDelayed(mItemFooterAdvertStoryPlayerRunnable, 5000);
            return;
        }
        setAdvertUrl(imageUrl);
    }

    private void setAdvertUrl(String imageUrl) {
        // A null footer or empty URL leaves the current visibility unchanged.
        if (mItemFooterAdvertStoryPlayer != null && !TextUtils.isEmpty(imageUrl)) {
            mItemFooterAdvertStoryPlayer.setVisibility(View.VISIBLE);
            // Any URL containing ".gif" is fitted whole; other images are cropped to fill.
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
            // Without the placeholder the margin is left as it was.
            if(null == mItemFooterPlaceholderView)
            {// 空view, 占位用
                return;
            }
            // Margin is the placeholder's measured height plus 20dp; before the placeholder is
            // measured its height is 0, giving only 20dp.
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
            // Index 0 places the empty-comment footer before other footers; getEmptyCommentView
            // must assign the field and mTvCommentEmpty used below.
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
            // Also inserted at index 0, so whichever of the comment footers is created later sits
            // first; getMoreCommentView must assign the field.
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
        // With no playing story or no invite data, no dialog is shown.
        if(storyBean == null || inviteBean == null)
        {
            return;
        }

        String userid = LoginController.getMasterUser().getUserid();

        String inviteid = inviteBean.inviteid;
        // The share link carries the invite id and the current user id as referrer.
        String url = HttpRequestHelper.getH5ShareRequestUrl() + "?type=treat&accountType=2&treatId=" + inviteid + "&referid=" + userid;
        String storyname = inviteBean.storyname;
        String productname = inviteBean.productname;
        String title = "免费请你听《" + storyname + "》";
        // voicetype 4 selects the shorter "from" wording.
        String description = ( 4 == inviteBean.voicetype) ? ("来自《" + productname + "》，一起来听！") : ("《" + productname + "》里的这个故事很棒，一起来听！");
        // A positive audition duration picks wording without the 20-person limit.
        String authtext = storyBean.getAuditiduration() > 0 ? storyname + "|《" + productname + "》" + "邀你一起免费听" : storyname + "|《" + productname + "》" + "限量20人免费听";

        String guideText;
        String iconUrl = inviteBean.iconurl;
        // Falls back to the launcher icon when the invite has no icon URL.
        UMImage thumb = TextUtils.isEmpty(iconUrl) ?  new UMImage(context, R.mipmap.launch_icon) : new UMImage(context, iconUrl);
        double kb = inviteBean.kb;
        String contentText;
        // voicetype 4 or any K-coin reward uses the "invite friends" texts; otherwise the
        // child-facing texts.
        if( 4 == inviteBean.voicetype || kb > 0)
        {
            guideText = "请朋友免费听";
            contentText = storyBean.getAuditiduration() > 0 ? "感谢你购买此内容\n你可请朋友免费收听" : "感谢你购买此内容\n你可请20个朋友免费收听";
        }else
        {
            guideText = "请小伙伴一起听";
            contentText = storyBean.getAuditiduration() > 0 ? "宝贝儿，凯叔想请你把故事分享给\n小伙伴，邀请他们和你一起听" : "宝贝儿，凯叔想请你把故事分享给\n20个小伙伴，邀请他们和你一起听";
        }
        // A positive kb overrides the text chosen above, whatever the audition duration, and
        // always states the 20-friend limit.
        contentText = kb > 0 ? String.format("感谢你购买此内容\n你可请20个朋友免费收听\n好友购买《%s》 你可得%sK币", inviteBean.productname,CommonUtils.getEffectiveNum(kb)) : contentText;

        CommonShareCleanUtils.shareFeeFriendDialog(this, guideText, contentText, "player", url, title, description, authtext, thumb,
                AnalysisBehaviorPointRecoder.getPointJson(mStoryPlayerPresenter.getAdvertId(), "", PlayingControlHelper.getPlayingStory()), CommonShareCleanUtils.ShortType.TYPE_COMMON);
    }
}
