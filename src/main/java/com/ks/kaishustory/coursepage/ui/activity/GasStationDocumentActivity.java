/*
 * Shows one article detail page with a collapsing app bar, a header that holds either a video
 * player or an audio play control, and a WebView that renders the article's HTML body.
 * setContentViewBefore reads the article id and product id from the intent and asks the presenter
 * for the document. The presenter calls back refreshDocumentHeader with the bean, and it drives
 * the audio icon through the three audio status methods. The video header is built once and then
 * reused, and its wrapper key ties together back handling, leaving fullscreen and releasing
 * players. The lifecycle overrides wrap their superclass calls with performance-tracing hooks.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationDocumentBean;
import com.ks.kaishustory.coursepage.presenter.GasStationDocumentPresenter;
import com.ks.kaishustory.coursepage.presenter.view.GasStationDocumentContract;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * 加油站 -文章详情页
 */
@NBSInstrumented
public class GasStationDocumentActivity extends KSAbstractActivityBottomBar implements GasStationDocumentContract.View {

    public static final String PARAM_GAS_STATION_ID = "gasStationId";
    /**
     * Extra key for the product id, which is only forwarded to the page-show analytics event.
     */
    private static String PARAM_PRODUCT_ID = "productId";

    public NBSTraceUnit _nbs_trace;

    /**
     * -1 means no id arrived in the intent. startActivity refuses ids of zero or less, so a launch
     * through it always stores a positive id here.
     */
    private int mGasStationId = -1;
    protected GasStationDocumentContract.Presenter mPresenter;

    private AppBarLayout mBarLayout;

    /**
     * Created with the first video header and then kept. Its non-null state is also what enables
     * the app bar title toggling and the title tap handling.
     */
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    private View mLayoutTitle;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvTitleIcon, mIvCastScreen;
    private LinearLayout mHeaderLinearLayout;
    private TextView mTvCourseTitle, mTvAudioTitle, mTvAudioTime;
    private View mVideoDescView, mAudioDescView;
    private TextView mTvStartCount;
    private ImageView mIvShare;

    //下载
    private View mLayoutDownload;
    private DonutProgress mDonutProgress;
    private ImageView mIvDownLoad;

    private WebView mDocumentWebView;

    private SimpleDraweeView mIvAudioControl;

    /**
     * True while the app bar is fully expanded and false once it is fully collapsed. Offsets in
     * between leave the last value in place.
     */
    private boolean bEXPANDED;
    private String mProductId;

    /**
     * Wrapper produced by the builder. Its video view key identifies the players to release or to
     * bring back from fullscreen.
     */
    private HeaderVideoWrapper mVideoWrapper;
    private final int VIDEO_TAG_POSITION = 111;
    private final String TAG = GasStationDocumentActivity.class.getSimpleName();

    /**
     * 提供编程式跳转
     *
     * @param mContext
     */
    public static void startActivity(Context mContext, String productId, int courseId) {
        // A non-positive id returns without launching, so this entry point never opens the page
        // with the -1 default.
        if (courseId <= 0) {
            return;
        }
        Intent intent = new Intent(mContext, GasStationDocumentActivity.class);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires the new task flag.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        intent.putExtra(PARAM_GAS_STATION_ID, courseId);
        mContext.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initView(Bundle contentView) {
        // navBack and mIvBack are looked up by the same id, so both refer to the same view.
        ImageView navBack = (ImageView) findViewById(R.id.iv_back);
        navBack.setImageResource(R.drawable.title_back);
        mBarLayout = (AppBarLayout) findViewById(R.id.layout_detail_appbar);
        mLayoutTitle = findViewById(R.id.layout_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.view_share_pro_detail);
        mIvShare.setVisibility(View.GONE);
        mTvTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        mIvTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);
        mIvCastScreen = (ImageView) findViewById(R.id.ivNavCastScreen);
        ((View) mIvCastScreen.getParent()).setVisibility(View.GONE);  // with its word
        mHeaderLinearLayout = (LinearLayout) findViewById(R.id.topbar_linearlayout);
        mDocumentWebView = (WebView) findViewById(R.id.document_webview);
        // DOM storage lets the article's pages use localStorage. getSettings is null-checked here
        // but not on the next call.
        WebSettings settings = mDocumentWebView.getSettings();
        if (settings != null) {
            settings.setDomStorageEnabled(true);
        }
        //设置不允许字体根据系统变化
        mDocumentWebView.getSettings().setTextZoom(100);
        // The client is registered through the tracing helper, and every link the article opens
        // loads inside this same WebView.
        NBSWebLoadInstrument.setWebViewClient(mDocumentWebView, new NBSWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps navigation in this WebView. The
                // second call passes the same view and URL to VdsAgent.
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page whose certificate fails validation, so that load stays
                // blank.
                handler.cancel();// Android默认的处理方式
            }
        });
        // Listeners are attached only after every view above has been found, because they use
        // mIvBack, mLayoutTitle and mBarLayout.
        initEvent();
    }


    /**
     * Rebuilds the header as the video view plus a description view. removeAllViews runs first
     * because the same cached views are added again on every refresh, and a view cannot be added
     * while it still has a parent.
     */
    private void initVideoHeaderLayout() {
        mHeaderLinearLayout.removeAllViews();
        // The builder and wrapper are made once per activity. Later refreshes reuse them and only
        // pass new values in refreshDocumentHeader.
        if (mVideoBuilder == null) {
            mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                    .setContext(context)
                    .setReplyEnable(false)
                    .enableLandscapeCastScreen(false)
                    .setTAG(TAG)
                    .setGsySampleCallBack(new MyGsySampleCallBack())
                    .setTagPosition(VIDEO_TAG_POSITION);
            mVideoWrapper = mVideoBuilder.createView();
            // The play text starts empty and is set later through setPlayerText when the header is
            // refreshed.
            mVideoWrapper.getVideoView().setVideoPlayText("");
        }
        mHeaderLinearLayout.addView(mVideoWrapper.getVideoView());
        // Inflated once. This block assigns mTvCourseTitle, and so does the audio header, so that
        // field points at whichever header was built last.
        if (mVideoDescView == null) {
            mVideoDescView = View.inflate(context, R.layout.header_video_desc, null);
            mTvCourseTitle = (TextView) mVideoDescView.findViewById(R.id.tv_course_title);
            mLayoutDownload = mVideoDescView.findViewById(R.id.layout_download);
            mDonutProgress = (DonutProgress) mVideoDescView.findViewById(R.id.progress);
            mIvDownLoad = (ImageView) mVideoDescView.findViewById(R.id.iv_download);
            mTvStartCount = (TextView) mVideoDescView.findViewById(R.id.tv_start_count);
        }
        mHeaderLinearLayout.addView(mVideoDescView);
        // The title bar is hidden while the app bar is expanded, so its text stays empty until the
        // collapse listener sets it.
        mTvTitle.setText("");
        mIvTitleIcon.setVisibility(View.GONE);
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);

        //appbar滑动状态监听
        mBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Until a video header exists the listener returns before touching any view, so
                // the title bar keeps the state the layout gives it.
                if (null == mVideoBuilder) {
                    return;
                }
                // When expanded, the video fills the top, so the title bar hides and the back
                // arrow switches to the white icon. When collapsed, the bar shows a play prompt
                // with the listen icon, and tapping it (see onClick) expands the bar and starts
                // playback.
                if (state == State.EXPANDED) {
                    bEXPANDED = true;
                    mIvTitleIcon.setVisibility(View.GONE);
                    //隐藏标题头
                    mLayoutTitle.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mLayoutTitle, View.INVISIBLE);
                    mIvBack.setImageResource(R.drawable.title_back_white);
                } else {
                    if (state == State.COLLAPSED) {
                        bEXPANDED = false;
                        //标题头
                        mLayoutTitle.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mLayoutTitle, View.VISIBLE);
                        mTvTitle.setText("立即播放");
                        mIvBack.setImageResource(R.drawable.title_back);
                        mIvTitleIcon.setVisibility(View.VISIBLE);
                        mIvTitleIcon.setImageResource(R.drawable.ic_vipdetail_listen);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gas_station_document;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. The WebView is then emptied, destroyed and nulled, so
        // refreshDocumentHeader ignores any presenter result that arrives later.
        if (mDocumentWebView != null) {
            mDocumentWebView.removeAllViews();
            mDocumentWebView.destroy();
            mDocumentWebView = null;
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void customBack() {
        // Stops any short voice clip, and releases the video players only if they are still in a
        // playing state.
        ShortVoicePlayManager.stopPlayVoice();
        if (checkNullVideoView() && mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()) {
            CustomManager.releaseAllVideos(mVideoWrapper.getVideoView().getKey());
        }
    }

    @Override
    public void onBackPressed() {
        // When canBackPressed returns false, the press only leaves video fullscreen and the page
        // stays open. Otherwise the activity finishes first and customBack then stops playback.
        if (canBackPressed()) {
            super.onBackPressed();
            customBack();
        }
    }

    @Override
    protected void setContentViewBefore() {
        // The id must be read before the query, because the presenter is asked for the document by
        // mGasStationId.
        getIntentData();
        // 创建Presenter
        mPresenter = new GasStationDocumentPresenter(this);
        mPresenter.queryDocumentData(this, mGasStationId);
    }

    private void getIntentData() {
        // The id defaults to -1 when the extra is absent, and the product id may be null. Both go
        // to the page-show event exactly as they were read.
        mGasStationId = getIntent().getIntExtra(GasStationDocumentActivity.PARAM_GAS_STATION_ID, -1);
        mProductId = getIntent().getStringExtra(GasStationDocumentActivity.PARAM_PRODUCT_ID);
        // 大数据
        AnalysisBehaviorPointRecoder.fmxly_gas_detail_show(mProductId, mGasStationId);
    }


    @Override
    protected int marginBottom(String nativeFrom) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // super.onClick runs before the id checks, so the base class also sees every click,
        // including the back button.
        super.onClick(v);
        if (v.getId() == R.id.layout_title) {
            // Without a video header a title tap does nothing. The instrumentation exit must still
            // run on this early return to pair with the enter call.
            if (null == mVideoBuilder) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mBarLayout.setExpanded(true, true);
            // After expanding the header, the player's start button is pressed when the player is
            // not in a playing state or its current state equals 5. This way a tap on the
            // collapsed bar starts the video.
            if (checkNullVideoView() && (!mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState() || mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState() == 5)) {
                mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
            }
        } else if (R.id.ivNavCastScreen == v.getId()) {
            if (checkNullVideoView()) {
                MultiSampleVideo multiSampleVideo = mVideoWrapper.getVideoView().getVideoPlayer();
                multiSampleVideo.showTVDeviceListDialog();
            }
        } else if (v.getId() == R.id.iv_audio_control) {
            // The presenter handles the tap and reports back through audioShowLoadingStatus,
            // audioShowPlayStatus or audioShowPauseStatus.
            mPresenter.handleAudioControl();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * True only when the wrapper, its video view and its player all exist. Every player access in
     * this class is guarded by it.
     */
    private boolean checkNullVideoView() {
        if (mVideoWrapper != null && mVideoWrapper.getVideoView() != null && mVideoWrapper.getVideoView().getVideoPlayer() != null) {
            return true;
        }
        return false;
    }


    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshDocumentHeader(GasStationDocumentBean bean) {
        // Type 2 builds the video header and type 1 the audio header. Any other type builds
        // neither, so mTvCourseTitle can still be null on a first load and the title is skipped.
        if (bean == null || mDocumentWebView == null) {
            return;
        }
        switch (bean.type) {
            case 2:
                initVideoHeaderLayout();
                // Example: a viewCount of 120 shows "120人已学完". The download control is hidden for
                // these videos.
                mTvStartCount.setText(bean.viewCount + "人已学完");
                mLayoutDownload.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLayoutDownload, View.GONE);
                // The cached builder receives this bean's cover, video URL and content name before
                // showVideoView is called.
                mVideoBuilder.setCoverImageUrl(bean.coverUrl).setVideoUrl(bean.contentUrl).setPlayerText(bean.contentName).showVideoView();
                break;
            case 1:
                initAudioHeaderLayout();
                // duration is formatted by StringUtils into a minutes-and-seconds label.
                mTvAudioTime.setText(StringUtils.getShowMinuteAndSecondText(bean.duration));
                mTvAudioTitle.setText(bean.contentName);
                break;
        }
        if (mTvCourseTitle != null) {
            mTvCourseTitle.setText(bean.title);
        }
        // 显示文章详情
        if (!TextUtils.isEmpty(bean.content)) {
            // Empty content leaves whatever the WebView already shows. The HTML string is loaded
            // with no base URL and UTF-8 encoding, and the second call passes the same arguments
            // to VdsAgent.
            mDocumentWebView.loadDataWithBaseURL(null, bean.content, "text/html", "utf-8", null);
            VdsAgent.loadDataWithBaseURL(mDocumentWebView, null, bean.content, "text/html", "utf-8", null);
        }
    }


    @Override
    public void audioShowLoadingStatus() {
        // mIvAudioControl exists only after an audio header has been built, so on video pages
        // these status calls do nothing.
        if (mIvAudioControl != null) {
            // Shows an animated loading image from assets and tags the view with the given id.
            FrescoUtils.bindGifFromAssetAddTag(R.id.ks_gasstation_gif, mIvAudioControl, "voice_loading");
        }
    }

    @Override
    public void audioShowPlayStatus() {
        if (mIvAudioControl != null) {
            // The drawable's resource id is appended to an android.resource URI so the drawee view
            // can load a local resource.
            mIvAudioControl.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.ic_document_pause));
        }
    }

    @Override
    public void audioShowPauseStatus() {
        if (mIvAudioControl != null) {
            mIvAudioControl.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.ic_document_play));
        }
    }

    /**
     * Follows the same pattern as the video header: clear the container, inflate once, add again.
     * A click on the play control goes to onClick, which hands it to the presenter.
     */
    private void initAudioHeaderLayout() {
        mHeaderLinearLayout.removeAllViews();
        if (mAudioDescView == null) {
            mAudioDescView = View.inflate(context, R.layout.header_audio_desc, null);
            mTvCourseTitle = (TextView) mAudioDescView.findViewById(R.id.tv_course_title);
            mIvAudioControl = (SimpleDraweeView) mAudioDescView.findViewById(R.id.iv_audio_control);
            mIvAudioControl.setOnClickListener(this);
            mTvAudioTitle = (TextView) mAudioDescView.findViewById(R.id.tv_audio_title);
            mTvAudioTime = (TextView) mAudioDescView.findViewById(R.id.tv_audio_time);
        }
        mHeaderLinearLayout.addView(mAudioDescView);
        // Audio pages get a fixed title, because the collapse listener does nothing while no video
        // header has been built.
        mTvTitle.setText("文章详情页");
        mIvTitleIcon.setVisibility(View.GONE);
    }


    /**
     * Player callback. Most overrides only call the superclass; entering and leaving fullscreen
     * also call sendAnalysis with true or false.
     */
    private class MyGsySampleCallBack extends GSYSampleCallBack {

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);
            sendAnalysis(true);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            sendAnalysis(false);
        }

        /**
         * The empty bodies replace the superclass handling of both cast events for this player.
         */
        @Override
        public void onCastScreen(String url, Object... objects) {
        }

        @Override
        public void onCastScreenEnd(String url, Object... objects) {
        }

        private void sendAnalysis(boolean enterCastScreen) {
        }
    }

    /**
     * 处理返回键
     *
     * @return true 可以返回 false 不可以
     */
    private boolean canBackPressed() {
        // With no player or an empty key there is nothing to unwind, so back is allowed at once.
        if (!checkNullVideoView() || TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())) {
            return true;
        }
        try {
            // If the key's player was in fullscreen, backFromWindowFull leaves it and the press is
            // consumed. Otherwise all players under the key are released before the page closes.
            if (getContext() != null && CustomManager.backFromWindowFull(getContext(), mVideoWrapper.getVideoView().getKey())) {
                return false;
            } else {
                /**释放所有*/
                CustomManager.releaseAllVideos(mVideoWrapper.getVideoView().getKey());
            }
        } catch (Exception ex) {
            // Any exception is printed and back is still allowed, so a player error never blocks
            // leaving the page.
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code for analytics. It shares its prefix with the page-show event sent from
        // getIntentData.
        return "fmxly_gas_detail";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks bracket the superclass call so its time is measured. onStart and
        // onStop report state changes to the application state monitor instead.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
