/*
 * Full-screen preview that shows either a swipeable pager of photos or a single video, depending
 * on a type extra, with a save button that stores the current photo or the video on the device.
 * The static starters pack the URL list, type and options into the Intent, and initView reads them
 * through getIntentData before building one of the two modes. Photo saves go through the Fresco
 * pipeline and show their toasts on the main thread. Video saves go through HttpRequestHelper and
 * report back through a Handler whose callback is this activity. The lifecycle methods pause,
 * resume and release the player by its key.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.kaishustory.request.FileCallBack;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ContentResolverUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.PhotoGestureGoodViewPager;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图片预览（前进后退查看，带图片下载）
 * 视频预览下载（播放，全屏，返回，带视频下载和图片下载的切换效果）
 */
public class PhotoAndVideoPreviewActivity extends KSAbstractActivity implements ViewPager.OnPageChangeListener, Handler.Callback {

    /**
     * item的类型
     */
    private static final String TYPE = "type";
    /**
     * 图片类型
     */
    private static final String PHOTO_TYPE = "photo_type";
    /**
     * 视频类型
     */
    private static final String VIDEO_TYPE = "video_type";
    /**
     * Intent extra keys written by the static starters and read back in getIntentData, so both
     * sides must use these same constants.
     */
    private static final String DATA = "data";
    private static final String VIDEO_COVER = "video_cover";
    private static final String POSITION = "position";
    private static final String CAN_DOWNLOAD_VIDEO = "can_download_video";
    /**
     * Placeholder and failure drawable for the Fresco hierarchy in downLoadImg, loaded in
     * initView.
     */
    private Drawable defaultDrawable;
    private PhotoGestureGoodViewPager photoGestureGoodViewPager;
    private TextView tvCountIndicator;
    /**
     * 选择的当前位置
     */
    private int mSelectPostion;
    /**
     * Weak handle to this activity, used only to pass the activity into PhotoPagerAdapter.
     */
    private WeakReference<Activity> weakReference;
    /**
     * 当前选择下标
     */
    private int mCurrentPosition;
    /**
     * Holds PHOTO_TYPE or VIDEO_TYPE from the intent. initView, onPause, onResume and
     * onBackPressed call equals on it, so it must not be null; every starter sets it.
     */
    private String mType;
    private ImageView ivPhotoSave;
    /**
     * Request code used when a video starter is called from an Activity, so that caller receives
     * onActivityResult for this screen.
     */
    private static final int PHOTO_VIDEO_RESULT = 0x23;
    /**
     * 视频播放器
     */
    private MultiSampleVideo ksVideoPlayerView;
    /**
     * Cover image URL bound into the player's thumbnail view; it is an empty string when the
     * screen is opened through startActivity.
     */
    private String mVideoCover;
    /**
     * Rotates the screen for the player; onBackPressed also reads its screen type.
     */
    private OrientationUtils orientationUtils;
    /**
     * Throttles taps on the save button; its view is cleared in onDestroy.
     */
    private FastClickChecker fastClickChecker;
    private ViewGroup mBottomBar;

    /**
     * Main-thread Handler that receives the video download result codes. It is set to null in
     * onDestroy, so download callbacks that finish later skip the toast.
     */
    private Handler mHandler;
    /**
     * Message codes for the video download outcome, matched in handleMessage.
     */
    private final byte VIDEO_DOWNLOAD_SUCCESS = 1;
    private final byte VIDEO_DOWNLOAD_FAILED = 2;
    /**
     * Simple class name, passed to the player as its play tag.
     */
    private final String TAG = getClass().getSimpleName();
    private String mDownloadId = "0";

    /**
     * Checked at the start of fileDownload to avoid a second download. It is set true by progress
     * callbacks and cleared when a download finishes or fails.
     */
    private boolean mDownloading;
    private int VIDEO_PLAY_POSITION = 111;
    /**
     * 是否显示保存按钮
     */
    private boolean mCanDownLoadVideo;
    /**
     * URLs to show. In photo mode each entry is one page; in video mode only index 0 is used.
     */
    private ArrayList<String> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because Android accepts window features only before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens photo mode at the given page. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity. Unlike the video starters, this uses plain startActivity, so no result
     * comes back. CAN_DOWNLOAD_VIDEO is not set, so the save button stays visible.
     */
    public static void startActivityWithPhoto(Context context, ArrayList<String> data, int position) {
        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
        intent.putExtra(DATA, data);
        intent.putExtra(TYPE, PHOTO_TYPE);
        intent.putExtra(POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens video mode without the download flag, so getIntentData defaults it to true. An
     * Activity caller gets a result under PHOTO_VIDEO_RESULT.
     */
    public static void startActivityWithVideo(Context context, ArrayList<String> data, String videoCover) {
        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
        intent.putExtra(DATA, data);
        intent.putExtra(TYPE, VIDEO_TYPE);
        intent.putExtra(VIDEO_COVER, videoCover);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, PHOTO_VIDEO_RESULT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Video mode with an empty cover string and an explicit save-button flag.
     */
    public static void startActivity(Context context, ArrayList<String> data, boolean canDownLoadVideo) {
        startActivityWithVideo(context, data, "", canDownLoadVideo);
    }

    /**
     * Same as the three-argument video starter, but it also carries whether the save button is
     * shown.
     */
    public static void startActivityWithVideo(Context context, ArrayList<String> data, String videoCover, boolean canDownLoadVideo) {
        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
        intent.putExtra(DATA, data);
        intent.putExtra(TYPE, VIDEO_TYPE);
        intent.putExtra(VIDEO_COVER, videoCover);
        intent.putExtra(CAN_DOWNLOAD_VIDEO, canDownLoadVideo);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, PHOTO_VIDEO_RESULT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_video_preview_download_layout;
    }

    @Override
    protected String getUmPageName() {
        return "图片视频预览下载";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run first, because mType, mData and the flags it fills decide every step below.
        getIntentData();
        // Handler on the main looper with this activity as its Handler.Callback. The WeakReference
        // is dereferenced at once, so the handler keeps a normal reference to the activity.
        mHandler = new Handler(new WeakReference<>(this).get());
        defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.default_can_scale_bg);
        photoGestureGoodViewPager = findViewById(R.id.photo_viewpager);
        // Leaves a 5 dp gap between neighbouring photo pages.
        photoGestureGoodViewPager.setPageMargin(ScreenUtil.dp2px(5));
        ksVideoPlayerView = findViewById(R.id.ks_videoview);
        fastClickChecker = new FastClickChecker();
        ivPhotoSave = findViewById(R.id.iv_photo_save);
        tvCountIndicator = findViewById(R.id.tv_indicator_count);
        fastClickChecker.setView(ivPhotoSave);
        orientationUtils = new OrientationUtils(this, ksVideoPlayerView);
        mBottomBar = findViewById(R.id.bottomBar);
        // First fullscreen listener. ksConfigVideoPlayer replaces it whenever a video is
        // configured.
        ksVideoPlayerView.getFullscreenButton().setOnClickListener(view -> {
            orientationUtils.resolveByClick();
        });
        ksVideoPlayerView.getBackButton().setOnClickListener(view -> {
            onBackPressed();
        });
        // When downloads are disabled, the save button's parent is hidden, so the button and
        // everything grouped with it disappear together.
        if (!mCanDownLoadVideo) {
            ((View) ivPhotoSave.getParent()).setVisibility(View.GONE);  // with its word
        }
        // The layout may not contain a fullscreen view, hence the null check before hiding it.
        View v = findViewById(R.id.fullscreen);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        if (mType.equals(PHOTO_TYPE)) {
            ksVideoPlayerView.setVisibility(View.GONE);
            photoGestureGoodViewPager.setVisibility(View.VISIBLE);
            photoGestureGoodViewPager.addOnPageChangeListener(this);
            tvCountIndicator.setVisibility(View.VISIBLE);
            // With no URL list, no adapter is set and the indicator keeps its layout text.
            if (mData != null) {
                weakReference = new WeakReference<>(this);
                photoGestureGoodViewPager.setAdapter(new PhotoPagerAdapter(weakReference.get(), mData));
                photoGestureGoodViewPager.setCurrentItem(mCurrentPosition);
                // The indicator is 1-based. For example, position 2 in a list of 5 URLs formats as
                // 3 and 5 in the picker string.
                tvCountIndicator.setText(getString(R.string.__picker_image_index, mCurrentPosition + 1, mData.size()));
            }
            // Save uses mSelectPostion, the last page reported by onPageSelected, not the starting
            // mCurrentPosition.
            ivPhotoSave.setOnClickListener(view -> {
                if (!fastClickChecker.isFastClick(view)) {
                    imageDownload(mSelectPostion);
                }
            });
        } else {//视频
            photoGestureGoodViewPager.setVisibility(View.GONE);
            // Only the first URL is played. If the list is empty or its first entry is null, the
            // player is not configured and the save button gets no listener.
            if (mData != null && mData.size() > 0) {
                // Thumbnail view shown by the player before playback, filled with the cover URL.
                SimpleDraweeView draweeView = new SimpleDraweeView(getApplicationContext());
                String d = mData.get(0);
                if (d != null) {
                    Uri uri = Uri.parse(d);
                    ImagesUtils.bindFresco(draweeView, mVideoCover);
                    ksConfigVideoPlayer(draweeView, uri);
                    // Save downloads the same URL the player streams.
                    ivPhotoSave.setOnClickListener(view -> {
                        if (!fastClickChecker.isFastClick(view)) {
                            fileDownload(uri.toString());
                        }
                    });
                }
            }
            tvCountIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntentData reads its extras. Only the fields are refreshed
        // here; the pager or player built in initView is not rebuilt.
        setIntent(intent);
        getIntentData();

    }

    /**
     * Configures the player for lazy setup, looping, a Wi-Fi tip, no caching and a locked
     * landscape fullscreen. Controls hide after 1500 ms.
     */
    private void ksConfigVideoPlayer(SimpleDraweeView draweeView, Uri videoUri) {
        ksVideoPlayerView.setVisibility(View.VISIBLE);
        if (videoUri != null) {
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            gsyVideoOption.setIsTouchWiget(false)
                    .setThumbImageView(draweeView)
                    .setUrl(videoUri.toString())
                    .setSetUpLazy(true)
                    .setNeedShowWifiTip(true)
                    .setSetUpLazy(true)
                    .setCacheWithPlay(false)
                    .setRotateViewAuto(true)
                    .setLooping(true)
                    .setLockLand(true)
                    .setDismissControlTime(1500)
                    .setPlayTag(TAG)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(100)
                    .build(ksVideoPlayerView);
            // Clicking the start button in code begins playback as soon as the screen opens.
            ksVideoPlayerView.getStartButton().performClick();
            // Overrides the initView listener, so in video mode fullscreen goes through
            // startWindowFullscreen instead of orientationUtils.resolveByClick.
            ksVideoPlayerView.getFullscreenButton().setOnClickListener(v -> {
                ksVideoPlayerView.startWindowFullscreen(getContext(), true, true);
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The only place mSelectPostion changes; imageDownload reads it to pick the photo to save.
        this.mSelectPostion = position;
        if (mData != null) {
            tvCountIndicator.setText(getString(R.string.__picker_image_index, position + 1, mData.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Creates one zoomable PhotoDraweeView per page from the URL list. Tapping a photo finishes
     * the activity. The photoView field only holds the most recently created page.
     */
    private static class PhotoPagerAdapter extends PagerAdapter {

        private List<String> photos;
        private boolean isLocation = true;
        private PhotoDraweeView photoView;
        private Activity mActivity;

        PhotoPagerAdapter(Activity activity, List<String> paths) {
            photos = paths;
            this.mActivity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            photoView = new PhotoDraweeView(context);
            // Loads the image only when canLoadImage allows it for this context; otherwise an
            // empty view is still added, so the page count stays consistent.
            if (AndroidLifecycleUtils.canLoadImage(context)) {
                String uri = photos.get(position);
                // A null entry is parsed as an empty string rather than passed as null.
                photoView.setPhotoUri(Uri.parse(uri != null ? uri : ""));

            }
            photoView.setOnPhotoTapListener((view, x, y) -> {
                if (mActivity != null) {
                    mActivity.finish();
                }
            });
            container.addView(photoView);
            // The view itself is the page key. destroyItem casts it back to a View and
            // isViewFromObject compares by identity.
            return photoView;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void fileDownload(String uri) {
        // When offline, shows the network error toast and returns before the loading dialog
        // appears.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            return;
        }
        if (mDownloading) {
            return;
        }
        // Shown here and dismissed in onError or onResponse.
        showLoadingDialog();
        mDownloading = false;
        // Callback results are reported through mHandler, which shows the toast in handleMessage.
        HttpRequestHelper.downloadFile(getApplicationContext(), uri, "donwloadVideo", new FileCallBack() {
            @Override
            public void inProgress(int progress) {
                mDownloading = true;
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                // mHandler is null after onDestroy, so a late callback skips the toast.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(VIDEO_DOWNLOAD_FAILED);
                }
                mDownloading = false;
            }

            @Override
            public void onResponse(File response) {
                dismissLoadingDialog();
                // Copies the downloaded file into local media storage before the success message
                // is posted.
                ContentResolverUtils.saveVideoToLocal(getContext(), response, 0);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(VIDEO_DOWNLOAD_SUCCESS);
                }
                mDownloading = false;
            }
        });
    }

    /**
     * Saves the photo at the given index of mData. The loading dialog opened here is dismissed by
     * the callbacks in downLoadImg.
     */
    private void imageDownload(int postion) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
            return;
        }
        showLoadingDialog();
        if (mData != null) {
            String url = mData.get(postion);
            downLoadImg(Uri.parse(url));

        }
    }

    private void getIntentData() {
        // Unchecked cast; the starters put an ArrayList of strings under DATA.
        mData = (ArrayList<String>) getIntent().getSerializableExtra(DATA);
        mType = getIntent().getStringExtra(TYPE);
        mVideoCover = getIntent().getStringExtra(VIDEO_COVER);
        // Defaults to 1 when absent. Only the photo starter sets it, and only photo mode reads it.
        mCurrentPosition = getIntent().getIntExtra(POSITION, 1);
        // Defaults to true, so the save button shows unless a caller passes false.
        mCanDownLoadVideo = getIntent().getBooleanExtra(CAN_DOWNLOAD_VIDEO, true);

        // Posts a ClickItemMediaEvent each time extras are read, which happens in initView and in
        // onNewIntent.
        BusProvider.getInstance().post(new ClickItemMediaEvent());

    }


    @Override
    protected void onPause() {
        super.onPause();
        // In video mode playback is paused first. Afterwards, if a player exists, its callbacks
        // are cleared and its manager is paused by key, whatever the mode.
        if (mType.equals(VIDEO_TYPE)) {
            if (ksVideoPlayerView != null) {
                ksVideoPlayerView.onVideoPause();
            }
        }
        if (ksVideoPlayerView != null) {
            ksVideoPlayerView.setVideoAllCallBack(null);
            if (!TextUtils.isEmpty(ksVideoPlayerView.getKey())) {
                CustomManager.onPause(ksVideoPlayerView.getKey());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only video mode resumes playback; photo mode has nothing to resume.
        if (mType.equals(VIDEO_TYPE)) {
            if (ksVideoPlayerView != null) {
                ksVideoPlayerView.onVideoResume();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Releases every video under this player's key before the screen closes.
        if (mType.equals(VIDEO_TYPE)) {
            if (ksVideoPlayerView != null) {
                if (!TextUtils.isEmpty(ksVideoPlayerView.getKey())) {
                    CustomManager.releaseAllVideos(ksVideoPlayerView.getKey());
                }
            }
        }
        // If the screen type is 0, the fullscreen button is clicked first. Any exception is
        // ignored, and super.onBackPressed in finally always runs, so back always closes the
        // screen.
        try {
            if (mType.equals(VIDEO_TYPE) && ksVideoPlayerView != null) {
                if (orientationUtils.getScreenType() == 0) {
                    ksVideoPlayerView.getFullscreenButton().performClick();
                }
            }
        } catch (Exception e) {
        } finally {
            super.onBackPressed();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages and nulls the handler, so download callbacks arriving after
        // destroy post nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Releases and then removes this player's manager, only when the player has a non-empty
        // key.
        if (ksVideoPlayerView != null && !TextUtils.isEmpty(ksVideoPlayerView.getKey())) {
            CustomManager.releaseAllVideos(ksVideoPlayerView.getKey());
            CustomManager.removeManager(ksVideoPlayerView.getKey());
        }
        // Stops orientation listening so it no longer refers to this activity.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (fastClickChecker != null) {
            fastClickChecker.ksClearCheckView();
        }
    }

    @Override
    protected String getTitleName() {
        return "图片视频预览下载";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Maps the two download codes to toasts; any other code is ignored.
        switch (msg.what) {
            case VIDEO_DOWNLOAD_SUCCESS:
                ToastUtil.showMessage(getResources().getString(R.string.string_video_download_success_hint));
                break;
            case VIDEO_DOWNLOAD_FAILED:
                ToastUtil.showMessage(getResources().getString(R.string.string_video_download_failed_hint));
                break;
        }
        // Returning false lets Handler run its own handleMessage as well, as Handler.Callback
        // defines.
        return false;
    }

    /**
     * 下载图片
     */
    private void downLoadImg(Uri mUrl) {
        // Progressive rendering lets the pipeline deliver partial scans before the full image.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(mUrl)
                .setProgressiveRenderingEnabled(true).build();

        // fetchDecodedImage yields a decoded bitmap. The subscriber runs on CallerThreadExecutor,
        // the thread that delivers the result, so the toasts are moved to the main thread with
        // observeOn.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(request, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // If the activity is gone, it returns before saving and before dismissing the
                // dialog.
                if (!AndroidLifecycleUtils.isUnDestroyed(getContext())) {
                    return;
                }
                // A null or recycled bitmap saves nothing and shows no toast, but the dialog is
                // still dismissed below.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // addImageToGallery returns whether the save worked, and that result picks the
                    // success or failure toast.
                    boolean addStatus = BitmapUtil.addImageToGallery(context, bitmap);
                    if (addStatus) {
                        Observable.just(getResources().getString(R.string.string_image_download_success_hint)).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> ToastUtil.showMessage(s));
                    } else {
                        Observable.just(getResources().getString(R.string.string_image_download_failed_hint)).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> ToastUtil.showMessage(s));
                    }
                }

                dismissLoadingDialog();

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // The dialog is dismissed only while the activity is alive, but the failure toast
                // is queued either way.
                if (AndroidLifecycleUtils.isUnDestroyed(getContext())) {
                    dismissLoadingDialog();
                }
                Observable.just(getResources().getString(R.string.string_image_download_failed_hint)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> ToastUtil.showMessage(s));
            }
        }, CallerThreadExecutor.getInstance());

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(defaultDrawable).setFailureImage(defaultDrawable).build();
        DraweeHolder mDraweeHolder = DraweeHolder.create(hierarchy, this);
        PipelineDraweeControllerBuilder mControllerBuilder = Fresco.newDraweeControllerBuilder();
        PipelineDraweeController controller = (PipelineDraweeController) mControllerBuilder.setOldController(mDraweeHolder.getController())
                .setImageRequest(request)
                .build();
    }
}
