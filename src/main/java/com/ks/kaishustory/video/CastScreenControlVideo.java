/*
 * Adds casting to a remote TV device on top of a standard video player: the user picks a device
 * from a dialog, a cast URL is resolved, and the local player is kept in step with the remote one.
 * castScreenMethod decides whether to fetch a URL from the service by course ID or to cast the
 * local URL directly, and castScreen then registers a listener and starts the cast.
 * mCurrentSampleCoverVideo is the player instance that listener callbacks update; cloneParams
 * repoints it when the player is copied. A sticky CastScreenEvent on the bus lets other attached
 * players drop their casting UI. Playtime analytics are recorded on detach and on completion.
 */
package com.ks.kaishustory.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MediaPlayerConfig;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.castscreen.KSCastScreenManager;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreenPlayerListener;
import com.calvetix.app.libmedia.event.CastScreenEvent;
import com.calvetix.app.libmedia.utils.LogUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CastScreenControlVideo extends StandardGSYVideoPlayer {

    protected TextView mTvCastDevice;

    private LelinkServiceInfo mLelinkServiceInfo;

    /**
     * Player that cast callbacks act on. It starts as this view and is replaced by the target
     * player in cloneParams, so callbacks reach the copy shown after the switch.
     */
    private CastScreenControlVideo mCurrentSampleCoverVideo;

    private KaishuService mService;
    /**
     * Wall-clock time when the last cast started; onPositionUpdate ignores drift for the first
     * second after it.
     */
    private long mStartCastTime;

    public CastScreenControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CastScreenControlVideo(Context context) {
        super(context);
    }

    public CastScreenControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The WeakReference is dereferenced at once, so the field ends up holding a plain
        // reference to this view.
        mCurrentSampleCoverVideo = new WeakReference<>(this).get();
        mTvCastDevice = findViewById(R.id.tvCastScreenDeviceName);
    }

    public void showTVDeviceListDialog() {
        // The false flag selects the normal device list; the chosen item's tag must be a
        // LelinkServiceInfo, because the cast reads it from that tag.
        DialogFactory.showCastScreenDialog(mContext, false, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mLelinkServiceInfo = (LelinkServiceInfo) view.getTag();
                //投屏
                castScreenMethod();
            }
        });
    }

    public void showCampTvDeviceListDialog() {
        // Same as showTVDeviceListDialog but passes true to the dialog; the selection is handled
        // the same way.
        DialogFactory.showCastScreenDialog(mContext, true, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mLelinkServiceInfo = (LelinkServiceInfo) view.getTag();
                //投屏
                castScreenMethod();
            }
        });
    }

    /**
     * Moves only the remote device when casting: the seek bar progress is treated as a percentage
     * of the local duration in seconds. For example, a 300000 ms duration gives 300 s, and
     * progress 40 seeks the cast to 0.4 × 300 = 120 s.
     */
    @Override
    protected void onStopTrackingTouch(String name, SeekBar seekBar, GSYVideoControlView surface) {
        int progress = seekBar.getProgress();
        // Any missing link in the surface, manager or media player chain ends the method without
        // seeking.
        if (surface == null) {
            return;
        }
        if (surface.getGSYVideoManager() == null) {
            return;
        }
        if (surface.getGSYVideoManager().getMediaPlayer() == null) {
            return;
        }
        long duration = surface.getGSYVideoManager().getMediaPlayer().getDuration() / 1000;
        KSCastScreenManager.getInstance().seekTo((int) (progress * 0.01f * duration));
    }

    /**
     * Full-screen counterpart of onStopTrackingTouch, with the same percentage-to-seconds
     * conversion and null checks.
     */
    @Override
    protected void onFullScreenSeekPosition(SeekBar seekBar, GSYVideoControlView surface) {
        int progress = seekBar.getProgress();
        if (surface == null) {
            return;
        }
        if (surface.getGSYVideoManager() == null) {
            return;
        }
        if (surface.getGSYVideoManager().getMediaPlayer() == null) {
            return;
        }
        long duration = surface.getGSYVideoManager().getMediaPlayer().getDuration() / 1000;
        KSCastScreenManager.getInstance().seekTo((int) (progress * 0.01f * duration));
    }

    /**
     * Nothing happens unless a callback is set and a device has been picked. A positive course ID
     * means the cast URL must be fetched from the service; otherwise mOriginUrl is cast as it is.
     */
    @Override
    public void castScreenMethod() {
        // 获取映射的课程ID（音频、视频 均走这里）
        if (mVideoAllCallBack != null) {
            long courseId = mVideoAllCallBack.onReturnCourseId(mOriginUrl, mTitle, mCurrentSampleCoverVideo);
            int fromType = mVideoAllCallBack.onGetType();
            if (mLelinkServiceInfo != null) {
                if (courseId > 0) {
                    if (fromType > 0) {
                        asyncRequestPlayToken(courseId, fromType, mLelinkServiceInfo);
                    } else {
                        // A non-positive type from the callback falls back to type 6 for the token
                        // request.
                        asyncRequestPlayToken(courseId, 6, mLelinkServiceInfo);
                    }
                } else {
                    castScreen(mOriginUrl, mLelinkServiceInfo);
                }
            }
        }
    }

    /**
     * The subscription runs on whatever scheduler the service Observable uses. A null result casts
     * nothing, and errors are only printed, so the cast silently does not start.
     */
    @SuppressLint("CheckResult")
    private void asyncRequestPlayToken(long courseId, int fromType, LelinkServiceInfo mLelinkServiceInfo) {
        // Passed to the service so it can tell which URL kind to return.
        boolean isCampTv = MediaPlayerConfig.requestCastScreenUrl();
        checkService();
        mService.queryScreenMtsHlsUriToken(courseId, fromType, isCampTv)
                .subscribe(result -> {
                    if (result != null) {
                        //投屏
                        castScreen(result.getVideoUrl(), mLelinkServiceInfo);
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Creates the service on first use and reuses it after that.
     */
    private void checkService() {
        if (mService == null) {
            mService = new KaishuServiceImpl();
        }
    }

    /**
     * Copies casting state from the source player to the target. The target becomes the player
     * that later cast callbacks update.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        CastScreenControlVideo sf = (CastScreenControlVideo) from;
        mCurrentSampleCoverVideo = (CastScreenControlVideo) to;
        // 将状态传给小窗
        if (null != mCurrentSampleCoverVideo) {
            // Casting flag and device name come from the source; the layout then shows or hides
            // cast UI based on the flag just copied.
            mCurrentSampleCoverVideo.setIsCasting(sf.isCastScreen());
            mCurrentSampleCoverVideo.setCastScreenDeviceName(from.getCastScreenDeviceName());
            mCurrentSampleCoverVideo.setLayoutCastScreenDisplay(to.isCastScreen());

            mCurrentSampleCoverVideo.setCastScreenIconDisplay();
            mCurrentSampleCoverVideo.setFullScreenViewCallBackValue();

            // If the target is not casting, the callback is told casting ended, so listeners do
            // not keep a stale casting state after the switch.
            if (!mCurrentSampleCoverVideo.isCastScreen()) {
                if(mVideoAllCallBack  != null) {
                    mVideoAllCallBack.onCastScreenEnd(mOriginUrl, mTitle, this);
                }
            }

            // The device-name label uses the large icon in full screen and the normal icon
            // otherwise.
            if (mCurrentSampleCoverVideo.isIfCurrentIsFullscreen()) {
                mCurrentSampleCoverVideo.mTvCastDevice.setBackgroundResource(R.drawable.icon_video_screen_large);
            } else {
                mCurrentSampleCoverVideo.mTvCastDevice.setBackgroundResource(R.drawable.icon_video_screen);
            }
        }
    }


    /**
     * Registers a fresh listener on the shared cast manager, which replaces any earlier one, then
     * starts casting from the local position in whole seconds.
     */
    private void castScreen(String url, LelinkServiceInfo info) {
        mStartCastTime = System.currentTimeMillis();
        KSCastScreenManager.getInstance().setPlayListener(new ICastScreenPlayerListener() {
            @Override
            public void onStart() {
                // Listener callbacks may arrive off the main thread, so each UI change is posted
                // to the main thread first.
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            //投屏开始时，暂停中的播放器也开始播放
                            if (getCurrentState() == CURRENT_STATE_PAUSE) {
                                if (mStartButton != null) {
                                    mStartButton.performClick();
                                }
                            }
                        }, throwable -> throwable.printStackTrace());

                LogUtils.d("cast","投屏开始");
                Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // The current target player is resumed directly if paused, or
                                // started from scratch if not playing at all.
                                if (null != mCurrentSampleCoverVideo && mCurrentSampleCoverVideo.getCurrentState() == CURRENT_STATE_PAUSE) {//暂停状态，将播放器恢复播放
                                    mCurrentSampleCoverVideo.getGSYVideoManager().getMediaPlayer().start();
                                    mCurrentSampleCoverVideo.setStateAndUi(CURRENT_STATE_PLAYING);
                                } else if (null != mCurrentSampleCoverVideo && !mCurrentSampleCoverVideo.isInPlayingState()){//播放状态，将播放器也开始播放
                                    mCurrentSampleCoverVideo.startPlayLogic();
                                }
                                if (null != mCurrentSampleCoverVideo) {
                                    // Local audio is muted while the device plays, so sound comes
                                    // only from the TV.
                                    mCurrentSampleCoverVideo.getGSYVideoManager().setBridgeNeedMute(true);
                                    mCurrentSampleCoverVideo.setIsCasting(true);
                                    mCurrentSampleCoverVideo.setLayoutCastScreenDisplay(mCurrentSampleCoverVideo.isCastScreen());
                                }

                                if (mVideoAllCallBack != null) {
                                    mVideoAllCallBack.onCastScreen(mCurrentSampleCoverVideo.mOriginUrl, mCurrentSampleCoverVideo.mTitle, mCurrentSampleCoverVideo);
                                }
                            }
                        });
            }

            @Override
            public void onSeekComplete(int position) {
                LogUtil.d("cast","position" + position);
            }

            @Override
            public void onError(int what, int extra) {
                LogUtil.e("cast","投屏错误 " +what +" extra "+extra);
            }

            @Override
            public void onPause() {
                // Calls the interface's default onPause before syncing the local player.
                super.onPause();
                LogUtil.e("cast","投屏暂停 ");
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            //投屏暂停时，播放中的播放器也暂停
                            if (getCurrentState() == CURRENT_STATE_PLAYING) {
                                if (mStartButton != null) {
                                    mStartButton.performClick();
                                }
                            }
                        }, throwable -> throwable.printStackTrace());
            }

            @Override
            public void onStop() {
                // The device ended the cast: the connection is dropped, link info cleared and the
                // manager released before the local UI is reset and unmuted.
                LogUtils.d("cast","投屏结束");
                Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                KSCastScreenManager.getInstance().disConnect();
                                KSCastScreenManager.getInstance().clearLinkInfo();
                                KSCastScreenManager.getInstance().release();
                                if (null != mCurrentSampleCoverVideo) {
                                    LogUtil.d("id:"+mCurrentSampleCoverVideo.getId());
                                    mCurrentSampleCoverVideo.setIsCasting(false);
                                    mCurrentSampleCoverVideo.setLayoutCastScreenDisplay(false);
                                    mCurrentSampleCoverVideo.getGSYVideoManager().setBridgeNeedMute(false);
                                }
                                if(mVideoAllCallBack !=null){
                                    mVideoAllCallBack.onCastScreenEnd(mOriginUrl, mTitle, mCurrentSampleCoverVideo);
                                }
                            }
                        });

            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                // Local position is in milliseconds and is converted to seconds; the cast position
                // is treated as seconds.
                int currPos = getCurrentPositionWhenPlaying();
                long viceCurrPos = currPos / 1000;
                long castDuration = System.currentTimeMillis()-mStartCastTime;
                LogUtils.d("cast qyang","播放进度 :" + duration + "------>" + position + " currPos= "+currPos +" duration "+duration+" castDuration "+castDuration);
                // 本地进度与投屏进度相差超过2秒时，跟随投屏进度
                if (viceCurrPos > 0 && Math.abs(viceCurrPos - position) > 2 && duration>0 && castDuration>1000) {
                    seekTo(position * 1000);
                }
            }

            @Override
            public void onCompletion() {
                // Normal end of the remote playback.
                LogUtils.d("cast","投屏播放完成");
                Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                //正常播放完成了的回调
                                if(mVideoAllCallBack!= null) {
                                    // Listeners are told first, then the manager is released and
                                    // stopped and local audio and cast UI are restored.
                                    mVideoAllCallBack.onCastScreenEnd(mOriginUrl, mTitle, mCurrentSampleCoverVideo);
                                }
                                KSCastScreenManager.getInstance().release();
                                KSCastScreenManager.getInstance().stop();
                                if (null != mCurrentSampleCoverVideo) {
                                    mCurrentSampleCoverVideo.getGSYVideoManager().setBridgeNeedMute(false);
                                    mCurrentSampleCoverVideo.setIsCasting(false);
                                    mCurrentSampleCoverVideo.setLayoutCastScreenDisplay(false);
                                }
                            }
                        });

            }
        });

        //设置连接的设备名字
        if(info.getName()!=null) {
            setCastScreenDeviceName(info.getName());
        }
        if (null != mCurrentSampleCoverVideo) {
            // The sticky event carries this player's list position, so other players at a
            // different position reset their cast state in onEventCastScreen.
            CastScreenEvent event = new CastScreenEvent(mCurrentSampleCoverVideo.getPlayPosition());
            BusProvider.getInstance().postSticky(event);
        }
        int currPos = getCurrentPositionWhenPlaying();
        // currPos / 1000 is integer division, so the start offset is rounded down to whole
        // seconds.
        KSCastScreenManager.getInstance().startCastScreen(102, url, currPos / 1000, info);


        LogUtils.d("cast","开始投送");

    }

    /**
     * Records only when some playtime has built up; recordDataPoint resets the counter, so a
     * second call before more playback does nothing.
     */
    public void AnalysisPoint(){
        if (mPlayRecordPosition > 0) {
            recordDataPoint();// 记录埋点数据
        }
    }

    /**
     * Sends a playtime record with the position in seconds. Without a callback it sends course 0,
     * product -1, not preview and an empty content type.
     */
    protected void recordDataPoint() {
        try{
        String contentType = "";
        long courseId = 0;
        int isPreview = 0;
        long productId = -1;
        if (mVideoAllCallBack != null) {
            courseId = mVideoAllCallBack.onReturnCourseId(mOriginUrl, mTitle, mCurrentSampleCoverVideo);
            contentType = mVideoAllCallBack.onGetContentType();// 视频：detail-正常课程、preview-试看课
            isPreview = mVideoAllCallBack.isAudition();
            productId = mVideoAllCallBack.onReturnProductId();
            // An empty or null content type from the callback is reported as preview.
            if (contentType == null || TextUtils.isEmpty(contentType)) {
                contentType = "preview";
            }
        }
        AnalysisBehaviorPointRecoder.globalVideoPlaytime(productId, mStartDateStamp, courseId, (mPlayRecordPosition / 1000), contentType, isPreview);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs even if building or sending the record throws, so the same playtime is never
            // reported twice.
            mPlayRecordPosition = 0;// 置为0
        }
    }


    /**
     * Records pending playtime, leaves the bus and releases the shared cast manager before the
     * view is torn down.
     */
    @Override
    protected void onDetachedFromWindow() {
        AnalysisPoint();
        BusProvider.getInstance().unregister(this);
        LogUtil.d("event", "onDetachedFromWindow :url  "+mOriginUrl);
        KSCastScreenManager.getInstance().release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        LogUtil.d("event", "onAttachedToWindow :url  "+mOriginUrl);
        // Registering here and unregistering on detach keeps the bus subscription tied to the time
        // the view is on screen; a sticky CastScreenEvent is delivered right after registering.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        LogUtil.e("onAutoCompletion");
        AnalysisPoint();

    }

    /**
     * Runs on the main thread. A player whose position differs from the one that started the cast
     * clears its casting flag and UI and removes the sticky event; the casting player keeps it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventCastScreen(CastScreenEvent event) {
        if (event != null) {
            if (mPlayPosition != event.mPlayPosition) {
                setLayoutCastScreenDisplay(false);
                setIsCasting(false);
                BusProvider.getInstance().removeStickyEvent(event);
            }
        }
    }
}
