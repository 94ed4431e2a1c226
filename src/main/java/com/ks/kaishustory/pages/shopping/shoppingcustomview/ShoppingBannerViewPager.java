/*
 * Shows a product's media as a swipeable pager with a "current/total" counter, where only the
 * first item may be a video. setBannerData builds one page view per ShoppingVideoImage, creates
 * the player through initVideoView when item 0 is a video, and queues playVideoWithUrl to start it
 * after the adapter is set. ContainerAdapter then binds images and opens the picture viewer on
 * tap. The player is reached through videoWrapper and its key in CustomManager, which togleMute,
 * onPauseVideo, the page listener and canBackPressed share, so each does nothing until a video
 * page has been built. A separate bubble child gets its data through initBubbleData.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.ShoppingScrollLoopTuanData;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.shopping.ShoppingLookPicturesActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.video.CustomManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部轮播图，第一个item支持视频
 */
public class ShoppingBannerViewPager extends RelativeLayout {
    private final String TAG = "ShoppingBannerViewPager";

    private ViewPager viewPager;
    private TextView textIndicator;

    /**
     * One page view per data item, in data order; replaced by each setBannerData call and read by
     * the page listener for the counter total.
     */
    ArrayList<View> viewList;

    //视频静音按钮
    private SimpleDraweeView muteView;

    private HeaderVideoWrapper videoWrapper;

    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;

    /**
     * Video index handed to the player builder in initVideoView.
     */
    public final static int HEADER_VIDEO_POSITION = 1105;

    /**
     * Tag position handed to the player builder in initVideoView.
     */
    private static final int VIDEO_TAG_POSITION = 1104;

    //标题下面，拼团凑单小气泡
    private ShoppingTuanDuoshouBubble mShoppingTuanDuoshouBubble;

    public ShoppingBannerViewPager(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the children; the other two leave the
     * view fields null, which setBannerData and initBubbleData check for.
     */
    public ShoppingBannerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_shopping_banner_view, this, true);

        viewPager = findViewById(R.id.viewPager);
        // onPageChangeListener is a field initializer, so it is already assigned when the
        // constructor body runs.
        viewPager.setOnPageChangeListener(onPageChangeListener);
        textIndicator = findViewById(R.id.textIndicator);

        mShoppingTuanDuoshouBubble = findViewById(R.id.shoppingTuanDuoshuo);

    }

    public ShoppingBannerViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化拼团/凑单气泡
     */
    public void initBubbleData(List<ShoppingScrollLoopTuanData.ShoppingTuanBubble> bubbleList) {
        if (mShoppingTuanDuoshouBubble != null) {
            mShoppingTuanDuoshouBubble.initSetData(bubbleList);
        }
    }

    public void setBannerData(String skuName, List<ShoppingVideoImage> dataList) {
        // Null or empty data leaves any earlier pages in place; a null textIndicator means the
        // layout was never inflated.
        if (dataList == null || dataList.size() == 0 || textIndicator == null) {
            return;
        }

        // The counter starts on the first page, e.g. "1/4" for four items.
        textIndicator.setText("1/" + dataList.size());

        viewList = new ArrayList<>();
        String videoUrl = "";
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // Only index 0 is checked for video; a video flag on any later item still gets a
                // picture page.
                if (i == 0 && dataList.get(0).isVideo()) {
                    //加载视频布局
                    videoUrl = dataList.get(0).getAntherUrl();
                    String coverImageUrl = dataList.get(0).getResUrl();
                    RelativeLayout bannerVideoLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.shopping_banner_video_item, null, false);
                    RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    videoLayoutParams.addRule(CENTER_IN_PARENT);
                    // The player view fills the video layout and is centered in it.
                    bannerVideoLayout.addView(initVideoView(skuName, videoUrl, coverImageUrl), videoLayoutParams);
                    //静音控制按钮
                    muteView = bannerVideoLayout.findViewById(R.id.muteView);
                    ((View) muteView.getParent()).setVisibility(GONE);  // with its word
                    // The button's container stays hidden until onPrepared shows it and is hidden
                    // again in onAutoComplete; the raised elevation keeps the button drawn over
                    // the video.
                    ViewCompat.setElevation(muteView, 100);
                    muteView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            togleMute();
                        }
                    });

                    viewList.add(bannerVideoLayout);

                    // An effectively final copy is needed for capture by the anonymous Runnable.
                    String finalVideoUrl = videoUrl;
                    // Posting defers playback to a later message on the view's queue, which runs
                    // after setAdapter below has already been called.
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            //第一个是视频，手动播放视频
                            playVideoWithUrl(finalVideoUrl);
                        }
                    });
                    // Skips the picture inflation so the video item gets exactly one page.
                    continue;
                }
                viewList.add(LayoutInflater.from(getContext()).inflate(R.layout.shopping_banner_picture_item, null, false));
            }
        }
        // Each index adds exactly one view, so viewList and dataList have the same length and the
        // adapter can index both by position.
        ContainerAdapter adapter = new ContainerAdapter(getContext(), viewList, dataList);
        viewPager.setAdapter(adapter);
    }

    private View initVideoView(String skuName, String videoUrl, String coverImageUrl) {
        // Auto-play is off; playback is started by playVideoWithUrl, which reuses the builder kept
        // here to set the URL again.
        mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                .setContext(getContext())
                .setReplyEnable(true)
                .setVideoTitle("")
                .setCoverImageUrl(coverImageUrl)
                .setVideoUrl(videoUrl)
                .enableLandscapeCastScreen(false)
                .enablePortraitCastScreen(false)
                .setVideoIndex(HEADER_VIDEO_POSITION)
                .setNeedAutoPlayVideo(false)
                .setGsySampleCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Applies the saved isMute, true by default, each time the video is
                        // prepared, so playback starts muted until togleMute flips it; then the
                        // mute control is revealed.
                        CustomManager.toggleMute(videoWrapper.getVideoView().getKey(), isMute);
                        if (muteView != null) {
                            ((View) muteView.getParent()).setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        // The context is cast, so the view must be hosted by a
                        // ShoppingProductDetailActivity; a start tap reports "play".
                        ShoppingProductDetailActivity shoppingProductDetailActivity = (ShoppingProductDetailActivity) getContext();
                        if (shoppingProductDetailActivity != null) {
                            shoppingProductDetailActivity.button_click_PT("play");
                        }
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        // Same cast as above; a stop tap reports "pause".
                        ShoppingProductDetailActivity shoppingProductDetailActivity = (ShoppingProductDetailActivity) getContext();
                        if (shoppingProductDetailActivity != null) {
                            shoppingProductDetailActivity.button_click_PT("pause");
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        LogUtil.e("播放完了");
                        if (muteView != null) {
                            ((View) muteView.getParent()).setVisibility(GONE);
                        }
                        // On completion, leaves full screen for this player's key when the player
                        // and a non-empty key exist.
                        if (checkNullVideoView()) {
                            // 播放完毕后，key不为空时退出全屏
                            if (!TextUtils.isEmpty(videoWrapper.getVideoView().getKey()) && getContext() != null) {
                                CustomManager.backFromWindowFull(getContext(), videoWrapper.getVideoView().getKey());
                            }
                        }
                    }

                    @Override
                    public void onReplay(String url, String s1, Object o) {

                    }

                })
                .setTagPosition(VIDEO_TAG_POSITION);
        // videoWrapper is shared by every later player call; its video view's key identifies this
        // player in CustomManager.
        videoWrapper = mVideoBuilder.setTAG(TAG).createView(true);

        return videoWrapper.getVideoView();
    }


    //默认静音
    private boolean isMute = true;

    /**
     * Reads the live mute state from CustomManager rather than isMute, binds the icon for the
     * state being switched to and applies the inverse. When currently muted, the voice icon is
     * bound, isMute becomes false and sound turns on. Nothing happens before the video page exists
     * or without the mute button.
     */
    public void togleMute() {

        //设置静音 OR 非静音
        if (videoWrapper == null) {
            return;
        }
        if (muteView != null) {
            boolean isMuteing = CustomManager.isMute(videoWrapper.getVideoView().getKey());
            if (isMuteing) {
                FrescoUtils.bindFrescoFromResource(muteView, R.drawable.shopping_icon_voice_3x);
            } else {
                FrescoUtils.bindFrescoFromResource(muteView, R.drawable.shopping_icon_mute_3x);
            }
            isMute = !isMuteing;
            CustomManager.toggleMute(videoWrapper.getVideoView().getKey(), isMute);
        }
    }

    /**
     * @param videoUrl 播放
     */
    private void playVideoWithUrl(String videoUrl) {
        // Playback already registered for this key is told to stop first; then the builder's URL
        // is updated and play starts.
        if (checkNullVideoView()) {
            GSYMediaPlayerListener listener = CustomManager.getCustomManager(videoWrapper.getVideoView().getKey()).listener();
            if (listener != null) {
                listener.onVideoStop();
            }
        }
        if (mVideoBuilder != null && videoWrapper != null) {
            mVideoBuilder.setVideoUrl(videoUrl);
            videoWrapper.startVideoPlay();
        }
    }


    /**
     * 判断videoView引用是否为空
     */
    private boolean checkNullVideoView() {
        // True only when the wrapper, its video view and that view's player all exist; callers
        // check this before touching the player.
        return videoWrapper != null && videoWrapper.getVideoView() != null && videoWrapper.getVideoView().getVideoPlayer() != null;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is measured with the width spec, so the banner's height follows its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void onPauseVideo() {
        if (videoWrapper == null) {
            return;
        }
        // Pauses through the player's key; does nothing before a video has been created.
        CustomManager.onPause(videoWrapper.getVideoView().getKey());
    }

    public void notifyDataSetChanged() {

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Shows the 1-based position over the page count, e.g. position 2 of 5 pages gives
            // "3/5".
            if (textIndicator != null && viewList != null) {
                textIndicator.setText((position + 1) + "/" + viewList.size());
            }

            // The video only lives on page 0, so moving to any other page pauses it; coming back
            // does not resume it.
            if (position != 0 && videoWrapper != null) {
                CustomManager.onPause(videoWrapper.getVideoView().getKey());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void preformClickStartVideo() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNullVideoView() && (!videoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || videoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5)) {
                    videoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
                }
            }
        }, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reuses the back-press logic to leave full screen or release the player when the view
        // leaves the window; the returned flag is ignored here.
        canBackPressed();
    }


    /**
     * 判断是否需要返回键退出全屏
     */
    public boolean canBackPressed() {
        // Returns false when the player was just brought back from full screen, meaning the back
        // press was used up by that. Otherwise it pauses the player, releases all videos for the
        // key and returns true. An exception, a missing player or an empty key also return true.
        if (checkNullVideoView() && !TextUtils.isEmpty(videoWrapper.getVideoView().getKey())) {
            try {
                if (getContext() != null && CustomManager.backFromWindowFull(getContext(), videoWrapper.getVideoView().getKey())) {
                    return false;
                }
                LogUtil.e("ds释放了");
                videoWrapper.getVideoView().getVideoPlayer().onVideoPause();
                CustomManager.releaseAllVideos(videoWrapper.getVideoView().getKey());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }


    /**
     * Shows prebuilt views instead of inflating new ones, so each page index maps to one fixed
     * View and one data item.
     */
    public static class ContainerAdapter extends PagerAdapter {
        private Context mContext;
        private final List<View> mViews;
        private final List<ShoppingVideoImage> mDatas;

        public ContainerAdapter(Context context, List<View> views, List<ShoppingVideoImage> datas) {
            mDatas = datas;
            mViews = views;
            mContext = context;
        }

        @Override
        public int getCount() {
            // The count comes from the data list, which setBannerData keeps the same length as the
            // view list.
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View viewPager, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object.
            return viewPager == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {

            final ShoppingVideoImage data = mDatas.get(position);
            View view = mViews.get(position);
            SimpleDraweeView imageView = view.findViewById(R.id.sdv_image);
            // Views without an sdv_image child, and null items, are attached as they are, with no
            // image binding or click handling.
            if (imageView == null || data == null) {
                container.addView(view);
                return view;
            }

            ImagesUtils.bindFresco(imageView, data.getResUrl());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(data.getResUrl())) {
                        // Copies every item, video included, into a new list for the viewer. The
                        // start index is the first item whose resUrl equals the tapped one, so
                        // with duplicate URLs the first match wins, and 0 is used when none
                        // matches.
                        ArrayList<ShoppingVideoImage> tempImages = new ArrayList<>();
                        for (int i = 0; i < mDatas.size(); i++) {
                            tempImages.add(mDatas.get(i));
                        }
                        int size = tempImages.size();
                        int index = 0;
                        for (int i = 0; i < size; i++) {
                            if (data.getResUrl().equals(tempImages.get(i).getResUrl())) {
                                index = i;
                                break;
                            }
                        }
                        ShoppingLookPicturesActivity.startActivity(mContext, tempImages, index);
                    }
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in mViews and is added again when the page returns.
            container.removeView((View) object);
        }
    }
}
