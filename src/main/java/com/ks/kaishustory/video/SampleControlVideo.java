/*
 * Runs an embedded video player that can cast to a TV and that asks before streaming over mobile
 * data. init finds the overlay views, builds a network watcher and routes the still-play and
 * exit-cast clicks to onClick. On a network change the watcher pauses playback and shows the data
 * tip, or on WIFI it hides the tip and resumes. Clicking play or still-play records consent to
 * mobile data, so later network changes do not pause again. The player manager is chosen by a key
 * built from the play position and tag.
 */
package com.ks.kaishustory.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.castscreen.KSCastScreenManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class SampleControlVideo extends CastScreenControlVideo {

    /**
     * Used as the fixed prefix of the key returned by getKey.
     */
    private final String TAG = "SampleControlVideo";
    private View mLayoutNetTip;
    private View mBtnStillPaly;
    public View mLayoutCastScreenTip;
    private ImageView mIvNavCastScreen;
    private View mExitCastScreen;

    private View mRlControlLayout;
    private View mLayoutPlayEnd;
    private View mLayoutAnswer;
    private View mLayoutCenterContainer;
    private View mLoading;
    private View mLayoutReplay;
    /**
     * Starts empty, so the first state the watcher reports is always treated as new.
     */
    private String mLastWifiState = "";
    private final String NET_WIFI = "WIFI";

    /**
     * Set to true by the cover and still-play clicks. While true, a switch to a non-WIFI network
     * does not pause playback.
     */
    private boolean mIsAllowPlayVideoInNet;//用户已经允许手机网络下播放



    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mLayoutNetTip = findViewById(R.id.layout_net_tip);
        mBtnStillPaly = findViewById(R.id.btn_still_play);
        mIvPlayerIcon = (ImageView) findViewById(R.id.iv_video_play_cover);
        mExitCastScreen = findViewById(R.id.layout_exit_cast_screen);
        mLayoutCastScreenTip = findViewById(R.id.layout_castscreen_tip);

        mRlControlLayout = findViewById(R.id.rlControlLayout);
        mLayoutPlayEnd = findViewById(R.id.layout_play_end);
        mLayoutAnswer = findViewById(R.id.layout_answer);
        mLayoutCenterContainer = findViewById(R.id.layout_center_container);
        mLoading = findViewById(R.id.loading);
        mLayoutReplay = findViewById(R.id.layout_replay);
        mIvNavCastScreen = (ImageView) findViewById(R.id.ivNavCastScreen);

        // The network module is created here, before listenerNetWorkState is called.
        createNetWorkState();
        listenerNetWorkState();
        mBtnStillPaly.setOnClickListener(this);
        mExitCastScreen.setOnClickListener(this);


    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return CustomManager.getCustomManager(getKey());
    }

    @Override
    protected void releaseVideos() {
        CustomManager.releaseAllVideos(getKey());
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        ToastUtil.showCenterToast("视频加载失败 ");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.iv_video_play_cover) {
            dismissWifiDialog();
            mIsAllowPlayVideoInNet = true;
            if (isInPlayingState()) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        } else if (v.getId() == R.id.layout_exit_cast_screen) {
            exitCastScreen(true);
        } else if (v.getId() == R.id.btn_still_play) {
            dismissWifiDialog();
            mIsAllowPlayVideoInNet = true;
            if (isInPlayingState()) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        }
    }

    /**
     * 退出投屏
     */
    public void exitCastScreen(boolean willNotifyCallback){
        setLayoutCastScreenDisplay(false);
        KSCastScreenManager.getInstance().stop();
        getGSYVideoManager().setBridgeNeedMute(false);
        setIsCasting(false);
        if (mVideoAllCallBack != null && willNotifyCallback) {
            mVideoAllCallBack.onCastScreenEnd(mOriginUrl,mTitle,SampleControlVideo.this);
        }
    }


    @Override
    public void setLayoutCastScreenDisplay(boolean isShow) {
        LogUtil.d("投屏UI控制: "+isShow);
        if(isShow){
            mLayoutCastScreenTip.setVisibility(View.VISIBLE);
            mLayoutPlayEnd.setVisibility(View.GONE);
            mIvPlayerIcon.setVisibility(View.GONE);
            mLayoutAnswer.setVisibility(View.GONE);
            mLayoutCenterContainer.setVisibility(View.GONE);
            mIvNavCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
            mTvCastDevice.setText(getCastScreenDeviceName());
        }else{
            mLayoutCastScreenTip.setVisibility(View.GONE);
            mLayoutCenterContainer.setVisibility(View.VISIBLE);
            mIvNavCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
        }

    }


    @Override
    protected void createNetWorkState() {
        // Guarded so that a repeated call keeps the existing watcher.
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String state) {
                    // mNetChanged is set only when the reported state differs from the stored one.
                    if (!mNetSate.equals(state)) {
                        Debuger.printfError("******* change network state ******* " + state);
                        mNetChanged = true;
                    }
                    mNetSate = state;

                    // 本地视频不弹出流量提示窗口
                    if (mOriginUrl != null && (mOriginUrl.startsWith("file") || mOriginUrl.startsWith("/storage"))) {
                        return;
                    }
                    // 无网络不弹出流量提示窗口
                    if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                        String strNoNet = getResources().getString(R.string.string_network_error_hint);
                        ToastUtil.showMessage(strNoNet);
                        return;
                    }
                    // mLastWifiState 防止同一网络状态重复弹出流量使用提示
                    if (!mLastWifiState.equals(state)) {
                        if (!NET_WIFI.equals(state) && isInPlayingState() && !mIsAllowPlayVideoInNet) {
                            onVideoPause();
                            showWifiDialog();
                        } else if (NET_WIFI.equals(state)) {
                            // On reaching WIFI, the tip is hidden unless playback is already
                            // running. A paused video resumes only while the app is in the
                            // foreground.
                            if (getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING) {
                                dismissWifiDialog();
                            }
                            // 进入了wifi环境
                            if (getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE && AppUtils.isAppInForground(getContext())) {
                                // 当前为暂停状态 并且没有退到后台
                                onVideoResume();
                            }

                        }
                        mLastWifiState = state;
                    }
                }
            });
            // Seeds the stored state with the current connection, so the first callback is
            // compared against it.
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }
    }

    //流量使用提示
    @Override
    protected void showWifiDialog() {
        //如果是播放本地架包，直接播放,不做流量控制
        if (mOriginUrl.startsWith("file") || mOriginUrl.startsWith("/storage")) {
            if (getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                return;
            }
            if (getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        } else {
            if (CommonBaseUtils.isNetworkAvailableNoTip()) {
                getStartButton().setVisibility(GONE);
                mLayoutNetTip.setVisibility(VISIBLE);
                mIvPlayerIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * The null checks let this run even when these views were not found.
     */
    protected void dismissWifiDialog() {
        if (getStartButton() != null) {
            getStartButton().setVisibility(VISIBLE);
        }
        if (mLayoutNetTip != null) {
            mLayoutNetTip.setVisibility(GONE);
        }
    }

    /**
     * For example, position 3 and tag "list" give "SampleControlVideo3list". The log treats a
     * position of -22 as never set. An empty tag still yields a key, and it is only logged.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    protected void onVideoStartPrepare() {
    }

    public void invisbleBottomUI() {
        // Switches to the clear preparing UI first, then hides the bottom bar and the bottom
        // progress bar.
        changeUiToPrepareingClear();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    public void showNormalUI() {
        changeUiToNormal();
    }

    public void onPauseVideo() {
        // Public entry point that pauses through the inherited pause logic.
        pauseVideoLogic();
    }


}
