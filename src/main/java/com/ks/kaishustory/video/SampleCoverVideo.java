/*
 * A video player view that adds a cover image, a mobile-data warning overlay, cast-screen controls
 * and a download button to the cast-screen player it extends, and collects player diagnostic
 * events for upload. init looks up the child views, wires their clicks, creates the network
 * listener and registers the view for extra-info callbacks. Network changes drive pausing,
 * resuming and the warning overlay through mLastWifiState and mIsAllowPlayVideoInNet. URLs
 * starting with "file" or "/storage" bypass those network checks. Extra-info events go into one of
 * two lists, and the filling list is uploaded and swapped once more than five seconds have passed
 * since the last upload.
 */
package com.ks.kaishustory.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.bean.PlayerLogBean;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.castscreen.KSCastScreenManager;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.MediaExtraInfoCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;

public class SampleCoverVideo extends CastScreenControlVideo implements MediaExtraInfoCallBack {

    ImageView mCoverImage;
    String mCoverOriginUrl;
    int mDefaultRes;
    View mBtnStillPaly;
    protected ImageView mIvCastScreen;
    View mLayoutNetTip;
    /**
     * Starts at 0, so the first event always triggers an upload, because the current time minus 0
     * is far above 5000 ms.
     */
    private long lastReportTime;
    private View mExitCastScreen;//退出投屏播放
    /**
     * Set to true only by the still-play button in this class. Once it is true, leaving WiFi no
     * longer pauses playback.
     */
    private boolean mIsAllowPlayVideoInNet;//允许移动网络播放
    protected SimpleDraweeView ivDownload;
    protected DonutProgress dountProgress;
    protected RelativeLayout rl_download;
    public  View mLayoutCastScreenTip;

    private View mRlControlLayout;

    /**
     * Starts empty, so the first reported network state always counts as a transition in the
     * listener.
     */
    private String mLastWifiState = "";

    private View mVideoRootView;

    KaishuService mKaishuService;

    /**
     * Used as a seek target only when greater than 0. Otherwise playback starts without a seek.
     */
    private int mCurrentVideoPlayPosition;//继续播放时跳转的位置

    private  final String NET_NONE = "NONE";

    /**
     * Compared against the state strings that NetInfoModule reports. Any other value is treated as
     * a non-WiFi connection.
     */
    private  final String NET_WIFI = "WIFI";

    /**
     * 采集容器1 和 采集容器2 ，两个容器交替采集，5秒一切换
     */
    private boolean isRecordInFirstPool = true;

    /**
     * isRecordInFirstPool decides which list receives events. The other list is the one last
     * handed to uploadIjkLog.
     */
    private ArrayList<PlayerLogBean> mRecordList1 = new ArrayList<>();

    private ArrayList<PlayerLogBean> mRecordList2 = new ArrayList<>();
    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = this.findViewById(R.id.thumbImage);
        mLayoutNetTip = this.findViewById(R.id.layout_net_tip);
        mBtnStillPaly = this.findViewById(R.id.btn_still_play);
        mIvCastScreen = this.findViewById(R.id.ivCastScreen);
        ivDownload = this.findViewById(R.id.ivDownload);
        rl_download = this.findViewById(R.id.rl_download);
        dountProgress = this.findViewById(R.id.dountProgress);
        mLayoutCastScreenTip = this.findViewById(R.id.layout_castscreen_tip);
        mExitCastScreen = this.findViewById(R.id.layout_exit_cast_screen);
        mRlControlLayout = this.findViewById(R.id.rlControlLayout);
        mIvPlayerIcon = this.findViewById(R.id.iv_video_play_cover);
        mVideoRootView = this.findViewById(R.id.video_rootview);
        mIvPlayerIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mIvCastScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTVDeviceListDialog();
            }
        });
        mExitCastScreen.setOnClickListener(this);
        //增加封面
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }
        mBtnStillPaly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay and remembers consent first. A player paused by a network
                // change then simply resumes, while an idle one seeks to the saved position before
                // starting.
                dismissWifiDialog();
                mIsAllowPlayVideoInNet = true;
                if (isInPlayingState()) {
                    onVideoResume();
                } else {
                    if(mCurrentVideoPlayPosition > 0){
                        seekTo(mCurrentVideoPlayPosition);
                    }
                    startPlayLogic();
                }
            }
        });
        // createNetWorkState builds the module only when none exists, so calling init again does
        // not register a second listener.
        createNetWorkState();
        listenerNetWorkState();
        //接收播放器扩展信息，用于日志上报
        setMediaExtraInfoCallBack(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The cast icon already has its own listener from init, so only the exit-cast layout,
        // registered with this view, acts here.
        if (id == R.id.ivCastScreen) {
        }else if(id == R.id.layout_exit_cast_screen){
            exitCastScreen(true);
        }
    }

    /**
     * 退出
     */
    public void exitCastScreen(boolean callback){
        // Order: restore the normal controls, stop the remote device, and unmute local playback.
        // Then clear the casting flag and, only if callback is true, notify onCastScreenEnd.
        setLayoutCastScreenDisplay(false);
        KSCastScreenManager.getInstance().stop();
        getGSYVideoManager().setBridgeNeedMute(false);//恢复播放时把视频静音去掉
        setIsCasting(false);
        if(mVideoAllCallBack != null && callback){
            mVideoAllCallBack.onCastScreenEnd(mOriginUrl,mTitle,this);
        }
    }

    @Override
    protected void onClickPlayerPause() {
        super.onClickPlayerPause();
    }

    @Override
    protected void onClickPlayerResume() {
        super.onClickPlayerResume();
    }

    @Override
    public void setCastScreenIconDisplay() {
        super.setCastScreenIconDisplay();
        LogUtil.d("this:"+this);
        if(mIvCastScreen != null){
            // Both orientations enabled shows the icon. Landscape-only shows it just in
            // fullscreen, and portrait-only just outside fullscreen. Neither hides it.
            if(mEnableLandscapeCastScreen && mEnablePortraitCastScreen){
                mIvCastScreen.setVisibility(View.VISIBLE);
            }else{
                if(mEnableLandscapeCastScreen){
                    if(!isIfCurrentIsFullscreen()){
                        mIvCastScreen.setVisibility(View.GONE);
                    }else{
                        mIvCastScreen.setVisibility(View.VISIBLE);
                    }
                }else if(mEnablePortraitCastScreen){
                    if(isIfCurrentIsFullscreen()){
                        mIvCastScreen.setVisibility(View.GONE);
                    }else{
                        mIvCastScreen.setVisibility(View.VISIBLE);
                    }
                }else{
                    mIvCastScreen.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setFullScreenViewCallBackValue() {
        super.setFullScreenViewCallBackValue();
        //回传根布局
        if (mFullScreenViewCallBack != null) {
            mFullScreenViewCallBack.getRootView(mVideoRootView);
        }
    }

    @Override
    public void setEnableLanscapeCastScreen(boolean enableLandscapeCastScreen) {
        super.setEnableLanscapeCastScreen(enableLandscapeCastScreen);
        // Tests the stored field after the super call. This path can only show the icon; hiding is
        // left to setCastScreenIconDisplay.
        if(isIfCurrentIsFullscreen() && mEnableLandscapeCastScreen){
            mIvCastScreen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEnablePortraitCastScreen(boolean enablePortraitCastScreen) {
        super.setEnablePortraitCastScreen(enablePortraitCastScreen);
        if(!isIfCurrentIsFullscreen() && mEnablePortraitCastScreen){
            mIvCastScreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 投屏UI控制
     * @param enableDisplay
     */
    @Override
    public void setLayoutCastScreenDisplay(boolean enableDisplay){
        LogUtil.d("投屏UI控制: "+enableDisplay);
        // While casting, the play/pause controls are removed and the device name is shown. Turning
        // it off swaps the icon back but leaves the device text as it was.
        if(enableDisplay){
            mLayoutCastScreenTip.setVisibility(View.VISIBLE);
            //暂停和播放按钮取消
            mRlControlLayout.setVisibility(View.GONE);
            mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
            mTvCastDevice.setText(getCastScreenDeviceName());
        }else{
            mLayoutCastScreenTip.setVisibility(View.GONE);
            //暂停和播放按钮恢复
            mRlControlLayout.setVisibility(View.VISIBLE);
            mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
        }
    }

    /**
     * 下载按钮是否显示
     *
     * @param visible 是否显示
     */
    @Override
    public void setDownloadVisible(boolean visible, View.OnClickListener onClickListener) {
        // The listener is attached even when hiding. If the layout has no download container, the
        // call does nothing.
        if (rl_download != null) {
            rl_download.setVisibility(visible ? VISIBLE : GONE);
            rl_download.setOnClickListener(onClickListener);
        }
    }

    public SimpleDraweeView getIvDownload() {
        return ivDownload;
    }

    public DonutProgress getDountProgress() {
        return dountProgress;
    }

    @Override
    protected void createNetWorkState() {
        // Built once, on the application context. The initial mNetSate is seeded from the module's
        // current type so the first callback compares against a real value.
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String state) {
                    // mNetChanged is raised whenever the reported state differs from the previous
                    // one, even for local files that return below.
                    if (!mNetSate.equals(state)) {
                        Debuger.printfError("******* change network state ******* " + state);
                        mNetChanged = true;
                    }
                    mNetSate = state;
                    //直接播放不需要管网络变化
                    if (mOriginUrl != null && (mOriginUrl.startsWith("file") || mOriginUrl.startsWith("/storage"))) {
                        return;
                    }
                    // With no connection, a toast is shown and mLastWifiState is left unchanged.
                    // The next connected state is then compared with the last one before the
                    // outage.
                    if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                        ToastUtil.showMessage(getResources().getString(R.string.string_network_error_hint));
                        return;
                    }

                    // Acts only on a change from mLastWifiState. Example: WIFI to a non-WIFI state
                    // while playing without consent pauses and shows the overlay. Switching back
                    // to WIFI hides the overlay when not playing, and resumes a paused player if
                    // the app is in the foreground.
                    if (!mLastWifiState.equals(state)) {
                        if(!NET_WIFI.equals(state) && isInPlayingState() && !mIsAllowPlayVideoInNet){
                            onVideoPause();
                            showWifiDialog();
                        }else if(NET_WIFI.equals(state)){
                            if(getCurrentState() != CURRENT_STATE_PLAYING){
                                dismissWifiDialog();//如果wifi提示框展示着，此时再切换到wifi网络就需要隐藏提示框
                            }
                            if(getCurrentState() == CURRENT_STATE_PAUSE && AppUtils.isAppInForground(getContext())){
                                onVideoResume();
                            }
                        }
                        // Recorded only on a transition, so repeated callbacks with the same state
                        // are ignored.
                        mLastWifiState = state;
                    }

                }
            });
            // Taken right after construction, before any change callback can arrive.
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_video_layout_cover;
    }

    /**
     * 加载封面  加载原封面图的url地址和默认显示图的id
     *
     * @param coverOriginUrl 加载原封面图的url地址
     * @param defaultRes     默认显示图的id
     */
    public void loadCoverImage(String coverOriginUrl, int defaultRes) {
        mCoverOriginUrl = coverOriginUrl;
        mDefaultRes = defaultRes;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen player is a separate instance, cast to this class, so the cover URL and
        // default image must be copied onto it.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        if (sampleCoverVideo != null) {
            //loadCoverImage方法需要重新赋值
            sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        }
        return gsyBaseVideoPlayer;
    }



    public ImageView getIvCastScreen() {
        return mIvCastScreen;
    }

    public View getLayoutCastScreenTip(){
        return mLayoutCastScreenTip;
    }

    public View getExitCastScreen() {
        return mExitCastScreen;
    }

    public TextView getTvCastDevice() {
        return mTvCastDevice;
    }

    public View getRlControlLayout() {
        return mRlControlLayout;
    }

    private View getLayoutNetTip() {
        return mLayoutNetTip;
    }

    @Override
    protected void onVideoStartPrepare() {
        //准备阶段不做处理
    }

    @Override
    protected void showWifiDialog() {
        // Requires a non-null mOriginUrl, since startsWith is called on it directly. Network URLs
        // show the overlay only when a connection exists, hiding both the start button and the
        // cover play icon.
        if (!mOriginUrl.startsWith("file") && !mOriginUrl.startsWith("/storage")) {
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                return;
            }
            getStartButton().setVisibility(GONE);

            getLayoutNetTip().setVisibility(View.VISIBLE);
            mIvPlayerIcon.setVisibility(View.GONE);
        } else {
            // Local files need no warning. A paused player resumes, an idle one starts, and a
            // playing one is left alone.
            if(getCurrentState() == CURRENT_STATE_PLAYING){
                return;
            }
            if(getCurrentState() == CURRENT_STATE_PAUSE){
                onVideoResume();
            }else{
                startPlayLogic();
            }
        }

    }

    /**
     * Restores only the start button and hides the overlay, with null checks for layouts that lack
     * either view.
     */
    protected void dismissWifiDialog() {
        if (getStartButton() != null) {
            getStartButton().setVisibility(VISIBLE);
        }
        if (getLayoutNetTip() != null) {
            getLayoutNetTip().setVisibility(GONE);
        }
    }


    @Override
    public void onExtraInfoCallBack(IMediaPlayer iMediaPlayer, int what, int extra, String message, String ip) {
        // Every extra-info event from the player is passed straight into the batching logic.
        reportIjkLog(what, extra, message, ip);
    }

    //播放器日志采集，超过5秒切换容器并上报
    private void reportIjkLog(int what, int extra, String message, String ip) {
        // Device and OS descriptions fall back to fixed strings if reading the Build fields
        // throws.
        String channel;
        try {
            channel = Build.MODEL + " , " + Build.BRAND;
        } catch (Exception e) {
            channel = "default";
            e.printStackTrace();
        }

        String osVersion;
        try {
            osVersion = Build.VERSION.RELEASE + " , " + Build.VERSION.SDK;
        } catch (Exception e) {
            osVersion = "1.0.0";
            e.printStackTrace();
        }
        PlayerLogBean playerLogBean = new PlayerLogBean(what, extra, message, channel, osVersion, "video", ip);
        // The event is added before the time check, so the event that triggers an upload is part
        // of that batch.
        if (isRecordInFirstPool) {
            mRecordList1.add(playerLogBean);
        } else {
            mRecordList2.add(playerLogBean);
        }
        long currentTimeMillis = System.currentTimeMillis();
        long betweenTime = currentTimeMillis - lastReportTime;
        // Example: with lastReportTime at 0, the first event uploads list 1 holding one entry and
        // switches to list 2. Events in the next 5 s fill list 2. The first event after that is
        // added to list 2, then list 2 is uploaded and collection returns to list 1.
        if(betweenTime > 5000){
            LogUtil.d("qingyang","日志上报 采集容器 "+(isRecordInFirstPool?"容器1":"容器2"));
            ArrayList<PlayerLogBean> list = isRecordInFirstPool ? mRecordList1 : mRecordList2;
            isRecordInFirstPool = !isRecordInFirstPool;
            uploadIjkLog(list);
            lastReportTime = currentTimeMillis;
        }
    }

    private void checkKaishuService() {
        // Created lazily on the first upload attempt and reused afterwards.
        if (mKaishuService == null) {
            mKaishuService = new KaishuServiceImpl();
        }
    }
    /**
     * 外层容器上报
     * @param list
     */
    private void uploadIjkLog(ArrayList<PlayerLogBean> list){
        // The preference defaults to "1", so uploads are on unless it is explicitly "0". When it
        // is "0", the list is kept as is.
        String ddd = (String) SPUtils.get("key_player_config_report_value","1");
        //关闭日志上报 直接返回
        if("0".equals(ddd)){
            return;
        }
        checkKaishuService();
        String jsonString;
        try {
            // If serialization throws, an empty string is sent instead of the batch.
            jsonString = JSON.toJSONString(list, SerializerFeature.PrettyFormat,SerializerFeature.WriteMapNullValue,SerializerFeature.WriteDateUseDateFormat);
        } catch (Exception e) {
            jsonString = "";
            e.printStackTrace();
        }
        LogUtil.d("qingyang","上报日志 "+jsonString);
        // The list is cleared only on success. After a failure its entries stay, and they are sent
        // again the next time that list is uploaded.
        mKaishuService.reportIjkLog(jsonString).subscribe(commonResultBean -> {
            list.clear();
            LogUtil.d("qingyang","日志上报成功 集合1数量= "+mRecordList1.size()+" 集合2数量= "+mRecordList2.size());
        },throwable -> {
            LogUtil.d("qingyang","日志上报失败");
            throwable.printStackTrace();

        });
    }

}
