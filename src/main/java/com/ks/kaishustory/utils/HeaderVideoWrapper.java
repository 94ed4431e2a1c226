/*
 * Wraps a video header view and its player so that a screen can configure playback through a
 * fluent SimpleBuilder. createView makes one wrapper per builder and caches it, and the wrapper
 * builds its VideoHeaderView right away. startVideoPlay binds the cover, the text and the URL,
 * then initVideoDefaultSetting pushes every option into one shared GSYVideoOptionBuilder and wires
 * the player buttons. The token path asks KaishuService for a play URL and either re-sets the
 * player directly or goes through setVideoWithEncrypt, which prefers a finished download. The
 * download path queues one course, then fetches the whole camp course list on an io thread and
 * registers it as an album on the main thread.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.bean.trainingcamp.DownloadCourseListData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MediaPlayerConfig;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.VideoHeaderView;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放包装类，统一处理播放
 */
public class HeaderVideoWrapper {
    /**
     * Set only by the constructors that take a builder. When it is null, startVideoPlay throws,
     * and asyncRequestPlayToken and setVideoWithEncrypt return without doing anything.
     */
    private SimpleBuilder mSimpleBuilder;
    /**
     * Built in the builder-taking constructors and otherwise on the first getVideoView call; the
     * same instance is then reused.
     */
    private VideoHeaderView mVideoHeaderView;
    private final Context mContext;
    /**
     * One instance reused by every initVideoDefaultSetting call, which overwrites each option it
     * sets before build. It stays null with the one-argument constructor.
     */
    private GSYVideoOptionBuilder mGsyVideoOptionBuilder;
    //小视图正方形
    boolean bSquare = false;
    /**
     * Created lazily by checkService and then reused by the token and download requests.
     */
    private KaishuService mService;

    /**
     * Leaves the builder, the option builder and the view unset, so a later getVideoView creates a
     * non-square view.
     */
    public HeaderVideoWrapper(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the view at once with bSquare false, so getVideoPlayer is usable as soon as
     * construction ends.
     */
    public HeaderVideoWrapper(Context context, SimpleBuilder builder) {
        this.mContext = context;
        this.mSimpleBuilder = builder;
        mGsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        bSquare = false;

        //无论是否有视频，先初始化视频
        getVideoView();
    }

    /**
     * Same as the two-argument form, but the square flag is stored before the view is built so
     * that it takes effect.
     */
    public HeaderVideoWrapper(Context context, SimpleBuilder builder,boolean square) {
        this.mContext = context;
        this.mSimpleBuilder = builder;
        mGsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        this.bSquare = square;

        //无论是否有视频，先初始化视频
        getVideoView();
    }
    /**
     * Lazy single creation: the first call fixes the square setting, and every later call returns
     * that same view.
     */
    public VideoHeaderView getVideoView() {
        if (mVideoHeaderView == null) {
            mVideoHeaderView = new VideoHeaderView(mContext,bSquare);
        }
        return mVideoHeaderView;
    }

    /**
     * 开启视频播放
     */
    public void startVideoPlay() {
        // Playback needs the builder's URL, cover and options, so a wrapper made with the
        // one-argument constructor cannot start.
        if (mSimpleBuilder == null) {
            throw new IllegalStateException("Builder must be initialized.");
        }
        if (getVideoView() == null && getVideoView().getVideoPlayer() != null) {
            LogUtil.d("video init is failed !!!");
            return;
        }
        //设置预览封面
        if (getVideoView().getCoverImageView() != null && !TextUtils.isEmpty(mSimpleBuilder.getCoverImageUrl())) {
            ImagesUtils.bindFresco(getVideoView().getCoverImageView(), mSimpleBuilder.getCoverImageUrl());
        }
        //设置默认提示文案
        getVideoView().setVideoPlayText(TextUtils.isEmpty(mSimpleBuilder.playerText) ? "" : mSimpleBuilder.playerText);
        //设置视频播放地址
        String videoUrl = mSimpleBuilder.getVideoUrl();
        // An empty URL is replaced with a fixed fallback, so the URL test on the next check always
        // passes and only a null option builder skips the setup.
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtil.d("video url is not correct !!!");
            videoUrl = "http://video-test.example/sample/default-video.mp4";
        }
        //设置播放器参数
        if (mGsyVideoOptionBuilder != null && !TextUtils.isEmpty(videoUrl)) {
            // Always true on this path; only setVideoWithEncrypt turns the tip off, and it does so
            // for a local file.
            boolean needShowWifiTip = true;
            // A separate drawee serves as the player thumbnail and gets FIT_CENTER scaling only
            // when there is a cover URL; without one it stays unbound.
            SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
            if (!TextUtils.isEmpty(mSimpleBuilder.getCoverImageUrl())) {
                GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
                if (hierarchy != null) {
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                }
                ImagesUtils.bindFresco(draweeView, mSimpleBuilder.getCoverImageUrl());
            }
            //初始化默认播放器设置信息
            initVideoDefaultSetting(videoUrl, needShowWifiTip, draweeView);
        }

    }

    /**
     * 初始化视频播放的基础设置
     */
    private void initVideoDefaultSetting(String videoUrl, boolean needShowWifiTip, SimpleDraweeView draweeView) {
        // Offline playback is allowed only for URLs that carry the LOCAL_FILE prefix. For example,
        // offline with an http URL returns here, and the player keeps whatever setup it had
        // before.
        if (!CommonBaseUtils.isNetworkAvailable() && !videoUrl.startsWith(GlobalConstant.LOCAL_FILE)) {
            //无网络或者无缓存上，无法播放
            LogUtil.d("Network is not available and video file didn't cached.");
            return;
        }
        //设置播放器信息
        MultiSampleVideo videoPlayer = getVideoView().getVideoPlayer();
        // setNeedShowWifiTip is called twice, both times with the value the caller passed.
        mGsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(draweeView)//封面图设置
                .setUrl(videoUrl)//视频链接设置
                .setNeedShowWifiTip(needShowWifiTip)//显示网络切换时的提示tips
                .setSetUpLazy(true)
                .setVideoTitle(mSimpleBuilder.getVideoTitle())//视频标题
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)//旋转角度跟设备方向一致
                .setReplayEnable(mSimpleBuilder.mReplay)
                .setLockLand(true)//全屏显示是否锁定
                .setPlayTag(mSimpleBuilder.getTAG())//视频显示标识
                .setShowFullAnimation(true)//全屏动画
                .setNeedLockFull(true)
                .setEnableLandscapeCastScreen(mSimpleBuilder.mEnableLandscapeCastScreen)
                .setEnablePortraitCastScreen(mSimpleBuilder.mEnablePortratiCastScreen)
                .setKsFullScreenViewCallBack(mSimpleBuilder.mFullscreenViewCallBack)
                .setNeedShowWifiTip(needShowWifiTip)
                .setPlayPosition(mSimpleBuilder.videoIndex)//播放视频标识位置
                .setVideoAllCallBack(mSimpleBuilder.gsySampleCallBack)
                .build(videoPlayer);
        //隐藏播放器的标题
        TextView titleTextView = videoPlayer.getTitleTextView();
        // Title and back button are hidden, so the header shows only the video and its controls.
        titleTextView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(titleTextView, View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //设置播放和暂停事件的处理
        videoPlayer.getStartButton().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_UP && MusicServiceUtil.isPlaying()) {
                    //开始视频播放，暂停音频播放
                    MusicServiceUtil.pausePlay();
                }
                return false;
            }
        });
        // The seek offset is set before the auto-play click below, so an automatic start begins at
        // that offset.
        if (mSimpleBuilder.isNeedAutoSeekToPosition()) {
            videoPlayer.setSeekOnStart(mSimpleBuilder.getSeekPosition());
        }
        // performClick calls the click handling directly and does not pass through the touch
        // listener above, so an automatic start does not pause the audio service.
        if (mSimpleBuilder.isNeedAutoPlayVideo()) {
            videoPlayer.setStartAfterPrepared(true);
            if (videoPlayer.getStartButton() != null) {
                videoPlayer.getStartButton().performClick();
            }
        }
        // Applies only when offline and the URL is a local file. Online local files and streams
        // never enter full screen automatically here.
        if (!CommonBaseUtils.isNetworkAvailable() && videoUrl.startsWith(GlobalConstant.LOCAL_FILE)) {
            if (mSimpleBuilder.isNeedAutoFullScreen()) {
                videoPlayer.setStartAfterPrepared(true);
                videoPlayer.startPlayLogic();
                videoPlayer.startWindowFullscreen(mContext, true, true);
            }
        }
        //点击全屏，的事件监听
        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            resolveFullBtn(videoPlayer);
        });

    }
    /**
     * Uses the same two true flags that the offline auto-full-screen path passes to
     * startWindowFullscreen.
     */
    public void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(mContext, true, true);
    }



    @SuppressLint("CheckResult")
    public void asyncRequestPlayToken(boolean continuePlay) {
        if (mSimpleBuilder == null) return;
        checkService();
        boolean playHls =MediaPlayerConfig.isRequestSecrecyUrl();
        mService.queryMtstokenForPlay(mSimpleBuilder.getId(), 6, playHls)
                .subscribe((HlsToken token) -> {
                    if (token != null) {
                        String videoUrl =token.getVideoUrl();
                        // The secrecy URL wins only when the config asks for it and the token has
                        // one. With playHls false, getVideoUrl is always used.
                        if(playHls && !TextUtils.isEmpty(token.getSecrecyVideoUrl())){
                            videoUrl = token.getSecrecyVideoUrl();
                        }
                        if(continuePlay){
                            mVideoHeaderView.getVideoPlayer().setUp(videoUrl, false,mSimpleBuilder.getVideoTitle());
                            mVideoHeaderView.getVideoPlayer().getStartButton().performClick();
                        }else{
                            setVideoWithEncrypt(videoUrl);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });

    }
    /**
     *  设置播放带有播放凭证的视频
     */
    public void setVideoWithEncrypt(String url) {
        if (null == mSimpleBuilder) {
            return;
        }

        //从下载路径上获取
        AliyunKsDownManager downManager = AliyunKsDownManager.getInstance();
        // Same type code as the token request; for example, id 1024 gives the key "1024@6".
        String key = mSimpleBuilder.getId() + "@6";
        StoryBean task = downManager.getItem(key);
        boolean needShowWifiTip = true;
        // A finished download overrides the passed URL only when its file exists and is non-empty;
        // a zero-byte file keeps the passed URL. A local file needs no network, so the Wi-Fi tip
        // is turned off.
        if (task != null && !TextUtils.isEmpty(task.getPath())) {
            File file = new File(task.getPath());
            if (file.exists() && file.length() > 0) {
                url = GlobalConstant.LOCAL_FILE + task.getPath();
                needShowWifiTip = false;
            }
        }
        // With no local file and an empty URL, nothing is configured, unlike startVideoPlay, which
        // falls back to a default.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The thumbnail is bound here without the FIT_CENTER scale that startVideoPlay sets.
        SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
        if (!TextUtils.isEmpty(mSimpleBuilder.getCoverImageUrl())) {
            ImagesUtils.bindFresco(draweeView, mSimpleBuilder.getCoverImageUrl());
        }
        initVideoDefaultSetting(url, needShowWifiTip, draweeView);
    }


    //=====================================下载相关🐘======================================================//

    public void downLoadCourseVideo(int operatePosition, CourseDetail detail, AliyunDownListener aliyunDownListener, UpdateDownloadInfoListener updateDownloadInfoListener) {
        if(LoginController.isLogined()){
            if(detail != null) {
                AnalysisBehaviorPointRecoder.course_detail_common_storyid_event("download","fmxly",String.valueOf(operatePosition) , String.valueOf(detail.courseId),String.valueOf(detail.campId));
            }
            if(detail != null)
                addDownloadTask(detail.changeToDownloadBean(), aliyunDownListener, updateDownloadInfoListener);
        } else {
            KsRouterHelper.loginByPhone(2);
        }
    }
    /**
     * 将当前故事添加到下载队列
     */
    protected void addDownloadTask(StoryBean bean, AliyunDownListener aliyunDownListener,UpdateDownloadInfoListener updateDownloadInfoListener) {
        // A bean with no id-type key cannot be tracked by the download manager, so the user gets a
        // toast and nothing is queued.
        if (TextUtils.isEmpty(bean.getIdTypeKey())) {
            ToastUtil.tipDownlaodUrlEmpty();
            return;
        }

        // 已下载
        if (AliyunKsDownManager.getInstance().isFinishRRR(bean.getIdTypeKey(), bean.getPath())) {
            ToastUtil.tipDownloaded();
            return;
        }

        // Offline requests return silently, with no toast.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // On a mobile connection, the download starts only from the dialog's click listener.
        // Otherwise it starts at once. Both branches then fetch the camp album and notify the
        // listener, but only if goDownloading returns true.
        if (CommonBaseUtils.is3GConnected()) {
            CommonUtils.show3GDownloadTipDialog(mContext, v -> {
                VdsAgent.lambdaOnClick(v);
                if (KaishuDownUtils.goDownloading(bean, aliyunDownListener)) {
                    //下载训练营专辑
                    downloadCampAblum();
                    if (updateDownloadInfoListener != null) {
                        updateDownloadInfoListener.updateDownLoadInfo(bean);
                    }
                }
            });
        } else {
            if (KaishuDownUtils.goDownloading(bean, aliyunDownListener)) {
                //下载训练营专辑
                downloadCampAblum();
                if (updateDownloadInfoListener != null) {
                    updateDownloadInfoListener.updateDownLoadInfo(bean);
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    private void downloadCampAblum() {
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        checkService();
        mService.getCourseDownloadList(String.valueOf(mSimpleBuilder.getId()), mSimpleBuilder.campType)
                .subscribeOn(Schedulers.io())
                .map(new Function<DownloadCourseListData, Pair<AblumBean, String>>() {
                    @Override
                    public Pair<AblumBean, String> apply(@io.reactivex.annotations.NonNull DownloadCourseListData downloadCourseListData) throws Exception {
                        return convertData(downloadCourseListData);
                    }

                    private Pair<AblumBean, String> convertData(DownloadCourseListData downloadCourseListData) {
                        if (downloadCourseListData != null && downloadCourseListData.downloadInfo != null) {
                            DownloadCourseListData.DownloadInfo downloadInfo = downloadCourseListData.downloadInfo;
                            if (downloadInfo.campStageCourseInfo != null && downloadInfo.campStageCourseInfo.campStageCourseVoList != null) {
                                // The course list arrives as a JSON string and is parsed with
                                // fastjson into CourseDetail objects.
                                List<CourseDetail> courseDetails = JSON.parseArray(downloadInfo.campStageCourseInfo.campStageCourseVoList, CourseDetail.class);
                                if (courseDetails != null && courseDetails.size() > 0) {
                                    List<StoryBean> storyBeans = new ArrayList<>();
                                    // Stays -1 unless campType is 6, which keeps the JSON rewrite
                                    // below for that camp type only.
                                    int originVoiceType =-1;
                                    for (CourseDetail courseDetail : courseDetails) {
                                        if (courseDetail != null) {
                                            // 训练营类型为6时，全部按视频类型下载
                                            if (mSimpleBuilder.campType !=null && mSimpleBuilder.campType ==6) {
                                                // The chained assignment sets the course's voiceType
                                                // before changeToDownloadBean, so each StoryBean is
                                                // already built as type 9.
                                                originVoiceType = courseDetail.voiceType = 9;
                                            }
                                            storyBeans.add(courseDetail.changeToDownloadBean());
                                        }

                                    }
                                    String campjson = downloadInfo.campStageCourseInfo.campStageCourseVoList;
                                    // Rewrites every "voiceType":6 in the raw course JSON to 9,
                                    // only when campType is 6 and every course was forced to 9,
                                    // so the stored JSON then also reads 9. Other camps keep each
                                    // course's own type. Example: courses typed 6 in a camp of
                                    // type 6 become 9, and the JSON text "voiceType":6 becomes
                                    // "voiceType":9.
                                    if(originVoiceType!=-1 &&originVoiceType !=6 &&campjson.contains("\"voiceType\":" + 6)){
                                        campjson = campjson.replace("\"voiceType\":" + 6, "\"voiceType\":" + originVoiceType);
                                    }
                                    AblumBean ablumBean = downloadInfo.campProductInfo.changeToAblum(campjson, courseDetails.size());
                                    ablumBean.setList(storyBeans);
                                    Pair<AblumBean, String> pair = new Pair<>(ablumBean, campjson);
                                    return pair;
                                }
                            }

                        }
                        // Any missing part gives null. In RxJava 2, a null from map is reported as
                        // an error, so this case reaches the error consumer and not accept.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<AblumBean, String>>() {
                    @Override
                    public void accept(Pair<AblumBean, String> pair) throws Exception {
                        // The album is registered only with both the album bean and its course
                        // JSON.
                        if (pair != null && pair.first != null && pair.second != null) {
                            DownloaderManager.getInstance().addAblumCourse(pair.first, pair.second);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Goes through getVideoView, so it works even if the view has not been created yet.
     */
    public void setDownloadVisible(boolean visible, View.OnClickListener downloadListener) {
        getVideoView().getVideoPlayer().setDownloadVisible(visible,downloadListener);

    }

    /**
     * Each request method calls this first, so one service instance serves all calls.
     */
    private void checkService() {
        if (mService == null) {
            mService = new KaishuServiceImpl();
        }
    }

    /**
     * Called only after goDownloading reports that the bean was queued.
     */
    public interface UpdateDownloadInfoListener {
        void updateDownLoadInfo(StoryBean downloadBean);
    }
    //=====================================下载相关🐘======================================================//



    public static class SimpleBuilder{
        private Context mContext;
        private long id;
        private String TAG;
        private String videoTitle;
        private int seekPosition;
        private int tagPosition;
        private String videoUrl;
        private String coverImageUrl;
        private boolean needAutoSeekToPosition;
        private boolean needAutoFullScreen;
        private boolean needAutoPlayVideo;
        private GSYSampleCallBack gsySampleCallBack;
        private String playerText;
        /**
         * Nullable. The album conversion tests it for null before comparing it with 6.
         */
        private Integer campType;
        /**
         * Passed to setPlayPosition; without a setVideoIndex call, the player receives 201.
         */
        private int videoIndex =201;
        private boolean mEnableLandscapeCastScreen;
        private KsFullscreenViewCallBack mFullscreenViewCallBack;
        private boolean mEnablePortratiCastScreen;
        /**
         * Cached by createView, so every builder method that plays reuses one wrapper and one
         * view.
         */
        private HeaderVideoWrapper mWrapper;
        /**
         * False unless setReplyEnable is called, and it feeds setReplayEnable.
         */
        private boolean mReplay ;
        public Context getContext() {
            return mContext;
        }

        public SimpleBuilder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public long getId() {
            return id;
        }

        public SimpleBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public String getTAG() {
            return TAG;
        }

        public SimpleBuilder setTAG(String TAG) {
            this.TAG = TAG;
            return this;
        }

        public int getSeekPosition() {
            return seekPosition;
        }

        public SimpleBuilder setSeekPosition(int seekPosition) {
            this.seekPosition = seekPosition;
            return this;
        }

        public int getTagPosition() {
            return tagPosition;
        }

        public SimpleBuilder setTagPosition(int tagPosition) {
            this.tagPosition = tagPosition;
            return this;
        }

        public Integer getCampType() {
            return campType;
        }

        public SimpleBuilder setCampType(Integer campType) {
            this.campType = campType;
            return this;
        }

        public boolean isNeedAutoSeekToPosition() {
            return needAutoSeekToPosition;
        }

        public SimpleBuilder setNeedAutoSeekToPosition(boolean needAutoSeekToPosition) {
            this.needAutoSeekToPosition = needAutoSeekToPosition;
            return this;
        }

        public boolean isNeedAutoFullScreen() {
            return needAutoFullScreen;
        }

        public SimpleBuilder setNeedAutoFullScreen(boolean needAutoFullScreen) {
            this.needAutoFullScreen = needAutoFullScreen;
            return this;
        }

        public boolean isNeedAutoPlayVideo() {
            return needAutoPlayVideo;
        }

        public SimpleBuilder setNeedAutoPlayVideo(boolean needAutoPlayVideo) {
            this.needAutoPlayVideo = needAutoPlayVideo;
            return this;
        }

        public SimpleBuilder setGsySampleCallBack(GSYSampleCallBack gsySampleCallBack) {
            this.gsySampleCallBack = gsySampleCallBack;
            return this;
        }

        /**
         * Repeated calls reuse the cached wrapper and run the whole setup again on the same
         * player.
         */
        public HeaderVideoWrapper showVideoView(){
            HeaderVideoWrapper wrapper = createView();
            wrapper.startVideoPlay();
            return wrapper;
        }

        /**
         * 设置全屏是否支持横屏的镜像投影
         * @param enable 是否支持横屏的镜像投影
         */
        public SimpleBuilder enableLandscapeCastScreen(boolean enable){
            this.mEnableLandscapeCastScreen = enable;
            return this;
        }

        /**
         * 设置全屏是否支持竖屏的镜像投影
         * @param enable 是否支持竖屏的镜像投影
         */
        public SimpleBuilder enablePortraitCastScreen(boolean enable){
            this.mEnablePortratiCastScreen = enable;
            return this;
        }

        /**
         * Returns the cached wrapper if there is one; a wrapper made first by this method stays
         * non-square.
         */
        public HeaderVideoWrapper createView(){
            if(mWrapper == null){
                mWrapper = new HeaderVideoWrapper(mContext,this);
            }
            return mWrapper;
        }

        /**
         * The square flag matters only when no wrapper exists yet; otherwise it is ignored.
         */
        public HeaderVideoWrapper createView(boolean squareView){
            if(mWrapper == null){
                mWrapper = new HeaderVideoWrapper(mContext,this,squareView);
            }
            return mWrapper;
        }


        public String getVideoUrl() {
            return videoUrl;
        }

        public SimpleBuilder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }
        /**
         * Controls whether the player offers replay.
         */
        public SimpleBuilder setReplyEnable(boolean replay) {
            this.mReplay = replay;
            return this;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public SimpleBuilder setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public SimpleBuilder setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
            return this;
        }
        public SimpleBuilder setPlayerText(String playerText) {
            this.playerText = playerText;
            return this;
        }

        public SimpleBuilder setVideoIndex(int videoIndex) {
            this.videoIndex = videoIndex;
            return this;
        }

        /**
         * Creates a non-square wrapper if none exists, then delegates to it.
         */
        public void asyncRequestPlayToken(boolean continuePlay){
            HeaderVideoWrapper wrapper = createView();
            wrapper.asyncRequestPlayToken(continuePlay);
        }

        /**
         * A finished download for the builder's id still takes precedence over this path. When
         * offline, a path without the LOCAL_FILE prefix is rejected by the network check.
         */
        public void playLoaclPathVideo(String path){
            HeaderVideoWrapper wrapper = createView();
            wrapper.setVideoWithEncrypt(path);
        }


        /**
         * Stored as the full-screen view callback and handed to the option builder at setup.
         */
        public SimpleBuilder setOnLandscapeViewCallBack(KsFullscreenViewCallBack fullscreenViewCallBack ){
            this.mFullscreenViewCallBack = fullscreenViewCallBack;
            return this;
        }
    }
}
