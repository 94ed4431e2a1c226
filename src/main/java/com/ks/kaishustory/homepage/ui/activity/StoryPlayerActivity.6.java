package com.ks.kaishustory.homepage.ui.activity;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.rendara.filedownloaderfinal.image.AudioDownloadImage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.impl.StoryPlayerFatherSelfCustomizeShareAndDownload;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.StoryPlayerPresenter;
import com.ks.kaishustory.homepage.presenter.view.StoryPlayerView;
import com.ks.kaishustory.homepage.utils.TreatToListenManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.StoryPlayerListDialogUtil;
import com.like.LikeButton;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.OnClickListener;

@NBSInstrumented
@Route(path = "/ks_home_center/story_player")
public class StoryPlayerActivity extends StoryPlayerFatherSelfCustomizeShareAndDownload implements View.OnClickListener,
        StoryPlayerListDialogUtil.StoryPlayerListListener,
        com.calvetix.app.libmedia.audio.Callback, MusicServiceUtil.TimeTickCallBack, OnClickListener, StoryPlayerView {

    private static final String TAG;

    private boolean showFriendsView;

    /**
     * Scales from 1 to 0.75 over 1000 ms. With the pivot at top centre, the cover shrinks to three
     * quarters of its size toward its top edge.
     */
    private final ValueAnimator mShowSmallStoryCoverAnimator = ValueAnimator.ofFloat(1, 0.75f).setDuration(1000);

    private final Handler mHandler;

    private SimpleDraweeView mIvStoryIconView;//大图：专辑页显示封面图
    private View mIvStoryIconViewShadow;
    private SimpleDraweeView mIvStoryIconView2;//小图：二楼播音详情页面显示封面图
    private View mIvStoryIconView2Shadow;

    private LikeButton mBtnViewFavor;

    private SimpleDraweeView mIvDocumentImage;//文稿、文字图标

    private View mViewCustomServiceTwoGuide;
    private View mViewBanDu;
    private SimpleDraweeView mIvCustomServiceGuide;
    private final ImageRunnable mCustomServiceRunnable;
    private View mViewBanChang;
    private View mViewDaTi;
    private SimpleDraweeView mIvSmallDaTiGuide;
    private final ImageRunnable mDaTiSmallRunnable;

    private View mRlAward;
    private final Runnable mRlAwardRunnable;

    private SimpleDraweeView mIvAwardGif;
    private View mViewVipRemainDayTip;
    private TextView mTvContentVipTip;
    private TextView mTvBtnContentVipTip;
    private View mViewCloseVip;

    private StoryPlayerPresenter mStoryPlayerPresenter;

    private String mCustomServiceImageUrl;
    private String mCustomServiceGifUrl;
    private int mCustomServiceType;

    /**
     * Carries its parameters into the delayed task. The guide methods here set only
     * defaultImageUrl and imageUrl, and they reuse one instance, so each call overwrites the
     * previous values.
     */
    private abstract class ImageRunnable implements Runnable {
        String defaultImageUrl;
        String imageUrl;
        int imageIndex;
        boolean isAutoSeekTo;
        long inProgress;
    }

    @Override
    public void showFavorStatus(boolean isUserAction, boolean isFavor) {
        if (mBtnViewFavor != null) {
            mBtnViewFavor.setLiked(isFavor);
        }
        // Only a user tap goes on to the invite flow; programmatic updates just set the button
        // state.
        if (!isUserAction) {
            return;
        }
        // 收藏后按需请求"请朋友听"的剩余次数，每个故事只弹一次
        if (isFavor && showFriendsView) {
            TreatToListenManager manager = TreatToListenManager.getInstance();
            if (manager != null) {
                StoryBean storyBean = PlayingControlHelper.getPlayingStory();
                // One prompt per story id: an award already shown for this story stops the
                // request.
                if (storyBean != null && manager.getOneStroyAwardHasShow(storyBean.getStoryid())) {
                    return;
                }
                if (manager.isShowPlanA() && manager.isShouldShowA(storyBean)) {
                    mStoryPlayerPresenter.requestInviteLastCount(true);
                    // Flags the story right after the request so a later favor tap on the same
                    // story does not request again.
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
        clearStoryCoverWithAnimation();
        hideSmallStoryCover();
        // The pivot is at top centre, the same as the animated path, and the scale is reset to 1
        // to undo a shrink left by the small-cover animation.
        mIvStoryIconView.setPivotX(mIvStoryIconView.getWidth() / 2);
        mIvStoryIconView.setPivotY(0);
        mIvStoryIconView.setScaleX(1f);
        mIvStoryIconView.setScaleY(1f);
        mIvStoryIconView.setVisibility(View.VISIBLE);
        mIvStoryIconViewShadow.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(storyCoverUrl)) {
            if (CommonBaseUtils.isNetworkAvailable()) {
                ImagesUtils.bindFresco(mIvStoryIconView, storyCoverUrl);
                ImagesUtils.bindFresco(mIvStoryIconView2, storyCoverUrl);
            } else {
                // Offline, the cover comes from the downloaded file with index 0;
                // showSmallStoryCover uses index 1 for the same story.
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
        // Prefers the cover URL, then the icon URL. When both are empty, the images keep whatever
        // they showed before.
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
        clearStoryCoverWithAnimation();
        initSmallStoryCoverAnimator();
        mIvStoryIconView.setPivotX(mIvStoryIconView.getWidth() / 2);
        mIvStoryIconView.setPivotY(0);
        // Kept in fields because the guide is shown after the animation, not at start;
        // showSmallStoryCoverNoAnimation fills the same fields and uses them at once.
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
        // This path has no gif, and clearing it drops one left by an earlier animated call.
        mCustomServiceGifUrl = null;
        mCustomServiceType = type;

        // The small cover is made visible before the big one is hidden, then the guide is shown
        // over it.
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
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {
            setCustomServiceUrl(url);
        } else if (!TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(url)) {
            setCustomServiceUrl(imageUrl);
        } else {
            // Both URLs are set, or both are empty: the gif shows now (the bundled asset when url
            // is empty), and imageUrl plus the bundled drawable are handed to
            // mCustomServiceRunnable, which runs 3000 ms later. Only one URL set means that URL is
            // shown as is, with nothing delayed.
            setCustomServiceUrl(TextUtils.isEmpty(url) ? "asset:///story_player_ban_du_guide.gif" : url);

            // Removing before posting keeps at most one pending run; a second call within 3 s
            // restarts the delay instead of queuing two.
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
        // Removes the pending delayed swap so a hidden guide is not replaced after it is gone.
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
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {
            setCustomServiceUrl(url);
        } else if (!TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(url)) {
            setCustomServiceUrl(imageUrl);
        } else {
            // The default drawable is set before the children-song check so that the check can
            // overwrite it. The asset gif and the drawable fallback always change together.
            mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_ban_chang_guide;
            StoryBean story = PlayingControlHelper.getPlayingStory();
            String gifUrl = "asset:///story_player_ban_chang_guide.gif";
            if (story != null && story.isChildrenSongVoiceType()) {
                mCustomServiceRunnable.defaultImageUrl = "res://com.ks.kaishustory/" + R.drawable.story_player_childrensong;
                gifUrl = "asset:///story_player_childrensong.gif";
            }
            // A non-empty url still wins over either bundled gif; only the delayed fallback
            // drawable depends on the story type.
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
        // Both paired layouts share mViewCustomServiceTwoGuide and the small answer gif; only the
        // middle view differs.
        ImagesUtils.bindFresco(mIvSmallDaTiGuide, "asset:///story_player_da_ti_small_guide.gif");

        // The same restart rule applies: at most one pending mDaTiSmallRunnable.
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

    /**
     * Shares the container with the ban du pair, so hiding either pair hides both.
     */
    @Override
    public void hideBanChangAndDaTiGuideGif() {
        hideBanDuAndDaTiGuideGif();
    }

    @Override
    public void showAwardGif(int totalCount) {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        TreatToListenManager manager = TreatToListenManager.getInstance();
        // Skips the award when this story is already flagged for treat-to-listen. The award flag
        // is set below, and it is the one showFavorStatus checks before requesting the invite
        // count.
        if (manager != null && storyBean != null
                && manager.getOneStroyTreatToListenHasShow(storyBean.getStoryid())) {//该专辑下已经弹过该页面
            return;
        }
        // A zero or negative count shows nothing and sets no flag.
        if (mRlAward == null || totalCount <= 0) {
            return;
        }
        mRlAward.setVisibility(View.VISIBLE);
        hideAwardTip();
        FrescoUtils.bindGifFromAsset(mIvAwardGif, "story_player_award");

        mHandler.removeCallbacks(mRlAwardRunnable);
        // Queues mRlAwardRunnable for 10 s; reposting restarts the delay, so repeated calls never
        // stack.
        mHandler.postDelayed(mRlAwardRunnable, 10 * 1000);

        // The tip is capped at 10: totalCount 25 shows 10, and 3 shows 3.
        showAwardTip(totalCount > 10 ? 10 : totalCount);
        if (storyBean != null) {
            // Marks the story only after the award view was shown, so an early return above leaves
            // it unmarked.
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
        // Empty content leaves the tip untouched. content1 is set without a check, so it may be
        // empty while the tip is shown.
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
}
