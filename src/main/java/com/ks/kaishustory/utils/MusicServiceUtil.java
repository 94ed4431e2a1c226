/*
 * Static facade over a bound MusicService: it starts and binds the service on demand, forwards
 * play, pause, stop, seek and speed commands, and answers state queries with fixed fallbacks while
 * unbound. A command issued while unbound is wrapped in a one-shot ServiceConnection and runs once
 * the shared conn receives the binder and sets musicService. Playback callbacks added before
 * binding completes are cached and handed over in one batch by serviceConnection. A sleep timer
 * picks a duration by close mode, reports ticks to registered TimeTickCallBack listeners, and on
 * finish either marks that playback should end after the current story or stops playback. All
 * state lives in static fields, and unbinding clears musicService and conn so the next command
 * binds again.
 */
package com.ks.kaishustory.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.listener.MorningCallCountDownListener;
import com.ks.kaishustory.storyaudioservice.MusicService;
import com.calvetix.app.libmedia.audio.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐播放服务工具类
 */
public class MusicServiceUtil {

    /**
     * Set only in conn's onServiceConnected, and only when the binder yields a different instance.
     * It is nulled on disconnect and on unbind, and most methods treat null as not bound.
     */
    public static MusicService musicService;
    /**
     * The single connection handed to bindService; it stays non-null from creation until unbind,
     * even after an unexpected disconnect.
     */
    public static ServiceConnection conn;
    /**
     * Listeners from callers who bind while conn already exists. They are drained on the next
     * connect that changes musicService and dropped whenever a new conn is created.
     */
    private static final List<ServiceConnection> pendingConnections = new ArrayList<>();
    /**
     * Set when the shared serviceConnection reports a connection and reset on unbind, so while
     * bound addPlayingCallback stops caching callbacks.
     */
    private static boolean bBindingServiceOk = false;
    public static boolean CLOSE_NOTIFICATION = false;
    //本次是否是第一次seekto操作
    public static boolean bFirstSeekto = true;
    /**
     * Filled by addPlayingCallback while bBindingServiceOk is false, then passed whole to
     * musicService.addCallback and emptied by serviceConnection.
     */
    static ArrayList<Callback> cacheCallbacks = new ArrayList<>();
    public static CountDownTimer getCountDownTimer() {
        return countdownTimer;
    }

    /**
     * Used only by addPlayingCallback. Its onServiceConnected runs from conn after musicService
     * has been assigned, so the cached callbacks can be handed over at that point.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            bBindingServiceOk = true;
            // The musicService check keeps the cache intact if this runs before a service instance
            // is known.
            if (cacheCallbacks.size() > 0 && musicService != null) {
                musicService.addCallback(cacheCallbacks);
                cacheCallbacks.clear();
            }
        }

        public void onServiceDisconnected(ComponentName name) {}
    };

    public static int getCurrentCloseMode() {
        return current_close_mode;
    }

    //时间定时器回调的接口声明
    public interface TimeTickCallBack{
        void onTimeTick(long millisUntilFinished);
        void onTimeFinish();
    }

    //时间定时器回调接口集合
    private static List<TimeTickCallBack> tickCallBacks = new ArrayList<>();

    //添加ticker回调接口
    public static void addTickCallBack(TimeTickCallBack tickCallBack){
        if(tickCallBack == null){
            return;
        }
        // A listener added twice is kept once, so it is notified once per tick.
        if(!tickCallBacks.contains(tickCallBack)){
            tickCallBacks.add(tickCallBack);
        }
    }

    //移除ticker回调接口
    public static void removeTickCallBack(TimeTickCallBack tickCallBack){
        if(tickCallBack == null){
            return;
        }
        tickCallBacks.remove(tickCallBack);
    }

    //删除全部ticker回调接口
    public static void revemeAllCallBack(){
        tickCallBacks.clear();
    }

    private static CountDownTimer countdownTimer;

    /**
     * Any running timer is cancelled first, so at most one timer exists at a time. The mode is
     * stored even for CLOSE_MODE_NO_OPEN and CLOSE_MODE_OVER_NOW, which create no timer. For
     * example, CLOSE_MODE_30 gives 30 * 60 * 1000 = 1,800,000 ms, with a tick every 1000 ms.
     */
    public static void setCountdownTimer(int type) {
        current_close_mode = type;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (current_close_mode == CLOSE_MODE_NO_OPEN) {
            return;
        }
        boolean bNow = false;
        int countTime = 0;
        // A type outside the listed modes leaves countTime at 0, so the timer is built with no
        // duration at all.
        switch (current_close_mode) {
            case CLOSE_MODE_OVER_NOW:
                bNow = true;
                break;
            case CLOSE_MODE_15:
                countTime = 15 * 60 * 1000;
                break;
            case CLOSE_MODE_30:
                countTime = 30 * 60 * 1000;
                break;
            case CLOSE_MODE_60:
                countTime = 60 * 60 * 1000;
                break;
            case CLOSE_MODE_90:
                countTime = 90 * 60 * 1000;
                break;
        }
        // Only timed modes reach this point. CLOSE_MODE_OVER_NOW leaves both the timer and
        // toWaitingThisStoryPlayEnd unchanged.
        if(!bNow){
            //创建定时器
            toWaitingThisStoryPlayEnd = false;
            countdownTimer = new CountDownTimer(countTime, 1000){
                @Override
                public void onTick(long leftTime) {
                    if (tickCallBacks.size() > 0) {
                        for (TimeTickCallBack tickUtils : tickCallBacks) {
                            tickUtils.onTimeTick(leftTime);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (tickCallBacks.size() > 0) {
                        for (TimeTickCallBack tickUtils : tickCallBacks) {
                            tickUtils.onTimeFinish();
                        }
                    }

                    //时间到了，正在播放则等待当前播完，否则直接停止
                    if(isPlaying()){
                        toWaitingThisStoryPlayEnd = true;
                    }else{
                        stopPlay();
                    }
                    // Listeners are notified before the stop decision. Resetting to
                    // CLOSE_MODE_NO_OPEN then cancels and nulls this finished timer and reports
                    // the mode as off.
                    setCountdownTimer(CLOSE_MODE_NO_OPEN);
                }
            }.start();
        }

    }

    //重新播放当前音频
    public static void reStart(){
        // Unlike play or stop, this method does not bind when unbound. It also does nothing unless
        // the current voice id is positive.
        if(conn != null && musicService != null){
            if(musicService.getCurrentVoiceId() > 0){
                musicService.reStart();
            }
        }
    }


    //播放状态查询
    public static int getCurrentPlayState(){
        if(musicService != null){
            return musicService.getPlaybackState();
        }
        // Returns 0 while unbound, the same value the service state would have to report for
        // nothing loaded.
        return 0;
    }

    //播放异常属性
    public static boolean isBiliPlayException(){
        if(musicService != null){
            return musicService.isBiliPlayException();
        }
        return false;
    }

    //获取播放异常时的播放进度
    public static long getBiliPlayExceptionPosition(){
        if(musicService != null){
            return musicService.getBiliPlayExceptionPosition();
        }
        return 0;
    }

    /**
     * The sleep timer's finish handler calls this to decide between waiting for the story to end
     * and stopping at once.
     */
    public static boolean isPlaying(){
        if(musicService != null){
            int iCurrentStatus = musicService.getPlaybackState();
            // 3 为播放中
            if(iCurrentStatus == 3 ){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    //获取当前缓冲状态
    public static int getBufferStatus(){
        if(musicService != null){
            return musicService.getPlayerBufferState();
        }
        // Returns 3 while unbound.
        return 3;
    }

    //获取当前播放的音频id
    public static int getVoiceId(){
        if(musicService != null){
            return musicService.getCurrentVoiceId();
        }
        // Returns -1 while unbound, which fails the positive-id check used by reStart.
        return -1;
    }

    /**
     * Set to true when the sleep timer ends during playback, and reset to false whenever a new
     * timed mode starts.
     */
    public static boolean toWaitingThisStoryPlayEnd = false;
    //当前故事播放完毕后停止播放
    public static void stopPlayNext(){
        if(musicService != null) musicService.stopPlayNext();
    }

    //清除当前故事播放完毕后停止播放的标记
    public static void clearStopPlayNextTag(){
        if(musicService != null) musicService.clearStopPlayNextTag();
    }


    //停止播放
    public static void stopPlay(){
        // When unbound, the stop is deferred into a one-shot listener. It runs only if that
        // listener is captured by a newly created conn or queued in pendingConnections, and only
        // on a connect that changes musicService.
        if (conn == null || musicService == null) {
            bindMusicService(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                                               IBinder service) {
                    if (musicService != null) {
                        musicService.stop(true);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            });
            return;
        }
        musicService.stop(true);
    }

    //暂停播放
    public static void pausePlay(){
        // Same deferral pattern as stopPlay, with pause instead of stop.
        if (conn == null || musicService == null) {
            bindMusicService(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                                               IBinder service) {
                    if (musicService != null) {
                        musicService.pause();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            });
            return;
        }
        musicService.pause();
    }

    //关闭播放（暂停当前播放）
    public static void closePlay(Context context){
        // Does the same as pausePlay, including the deferred pause when unbound.
        if (conn == null || musicService == null) {
            bindMusicService(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                                               IBinder service) {
                    if (musicService != null) {
                        musicService.pause();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            });
            return;
        }
        musicService.pause();
    }
    public static final int CLOSE_MODE_NO_OPEN = 0;
    public static final int CLOSE_MODE_OVER_NOW = 1;
    public static final int CLOSE_MODE_15 = 2;
    public static final int CLOSE_MODE_30 = 3;
    public static final int CLOSE_MODE_60 = 4;
    public static final int CLOSE_MODE_90 = 5;
    private static int current_close_mode = 0;
    /**
     * Returns the same field as getCurrentCloseMode.
     */
    public static int getCurrent_close_mode() {
        return current_close_mode;
    }

    //绑定音乐播放服务
    public static void bindMusicService(ServiceConnection connection) {
        // Returns without calling the listener when already bound, so callers only pass a listener
        // after seeing an unbound state.
        if (musicService != null && conn != null) {
            return;
        }
        // Starting the service as well as binding it lets destroyNoStop unbind without ending
        // playback, because a started service outlives its bindings.
        startMusicService();

        Intent intent = new Intent(KaishuApplication.getContext(), MusicService.class);

        // The connection is created only once; a later caller's listener is queued while conn is
        // still set and is called on the next connect.
        if (conn != null && connection != null){
            pendingConnections.add(connection);
        }
        // The connection is created only here. Clearing the queue drops listeners left from a
        // previous binding, since the new conn captures only this caller's listener.
        if (conn == null){
            pendingConnections.clear();
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.e("MusicServiceUtil onSiceConnected");
                    try {
                        MusicService tempMusicService = ((MusicService.MusicBinder) service).getService();
                        if (tempMusicService != null) {
                            // A reconnect that yields the same instance skips every listener, so
                            // queued commands stay in pendingConnections.
                            if(tempMusicService != musicService){
                                musicService = tempMusicService;
                                if(connection != null){
                                    connection.onServiceConnected(name, service);
                                }
                                // Iterating over a copy keeps the loop independent of any listener
                                // that adds to pendingConnections while it runs.
                                List<ServiceConnection> pending = new ArrayList<>(pendingConnections);
                                pendingConnections.clear();
                                for (ServiceConnection pendingConnection : pending) {
                                    pendingConnection.onServiceConnected(name, service);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.e("ervice的连接意外丢失");
                    if(connection != null){
                        connection.onServiceDisconnected(name);
                    }
                    // conn is kept, so later commands go through bindMusicService, which queues
                    // their listeners and calls bindService again because musicService is null.
                    MusicServiceUtil.musicService = null;
                }
            };
        }
        // bindService is called with the existing conn whenever no instance is held, including
        // after a disconnect.
        if (musicService == null) {
            KaishuApplication.getContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    private static void startMusicService() {
        try {
            Intent intent = new Intent(KaishuApplication.getContext(), MusicService.class);
            // The running check matches the service by its fully qualified class name, so that
            // string must follow the class if it moves.
            if (!AppUtils.isServiceRunning(KaishuApplication.getContext(), "com.ks.kaishustory.storyaudioservice.MusicService")) {
                KaishuApplication.getContext().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //播放
    public static void play(final int voiceId, final int voicetype, final long progressTime) {
        // Same deferral as stopPlay. The voice id, type and start offset are captured as finals
        // for the delayed call.
        if (conn == null || musicService == null) {
            bindMusicService(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                                               IBinder service) {
                    if (musicService != null) {
                        musicService.play(voiceId, voicetype, progressTime);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            });
            return;
        }
        musicService.play(voiceId, voicetype, progressTime);
    }

    /**
     * 添加前板播放服务回调监听（播放状态，缓冲，播放进度，播放位置）
     */
    public static void addPlayingCallback(Callback mCallback){
        // bindMusicService gets serviceConnection so the cache is flushed on connect. Once
        // bBindingServiceOk is true, an unbound call neither caches nor registers the callback.
        if (conn == null || musicService == null) {
            bindMusicService(serviceConnection);
            // The callback is cached only until a successful connect. A null callback can
            // be cached and is then passed on to the service.
            if(bBindingServiceOk == false){//service未绑定完毕，缓存callback
                cacheCallbacks.add(mCallback);
            }
            return;
        }
        // On the bound path a null callback is ignored, unlike the cache path, which adds it.
        LogUtil.e("addCallback sucess");
        //添加回调接口
        if (mCallback != null) {
            musicService.addCallback(mCallback);
        }
    }

    /**
     * 移除前板播放服务回调监听（播放状态，缓冲，播放进度，播放位置）
     */
    public static void removePlayingCallBack(Callback mCallback){
        // While unbound nothing is removed, and a callback still waiting in cacheCallbacks is not
        // removed either.
        if (musicService != null) {
            LogUtil.e("remove Callback success");
            //移除回调接口
            musicService.removeCallBack(mCallback);
        }
    }

    /**
     * 移除全部前板播放服务回调监听
     */
    public static void removeAllPlayingCallBack(){
        if (musicService != null) {
            musicService.removeAllCallBack();
        }
    }

    /**
    * 解绑服务，不停止后台播放
    */
    public static void destroyNoStop(Context context){
        // Uses the application context rather than the argument, matching the context used for
        // binding.
        unbindMusicService(KaishuApplication.getContext());
    }

    /**
     * 解绑Service
     */
    private static void unbindMusicService(Context context) {
        // Callbacks are removed before the reference is dropped. Resetting bBindingServiceOk makes
        // addPlayingCallback cache callbacks again until the next connect.
        if (musicService != null) {
            musicService.removeAllCallBack();
            musicService = null;
        }
        if (conn != null) {
            LogUtil.e("执行了解绑操作");
            KaishuApplication.getContext().unbindService(conn);
            conn = null;
            bBindingServiceOk = false;
        }
    }

    /*
    * 解绑并停止播放服务
    * */
    public static void destroyAndStop(Context context){
        // Same unbind steps as unbindMusicService, followed by stopService so the started service
        // ends too.
        if (musicService != null) {
            musicService.removeAllCallBack();
            musicService = null;
        }
        if (conn != null) {
            LogUtil.e("执行了解绑操作");
            KaishuApplication.getContext().unbindService(conn);
            conn = null;
            bBindingServiceOk = false;
        }
        Intent intent = new Intent(KaishuApplication.getContext(), MusicService.class);
        KaishuApplication.getContext().stopService(intent);
    }

    //将当前播放的历史上传
    public static void uploadListenHistory(){
        if (musicService != null) {
            musicService.uploadListenHistory();
        }
    }

    //返回值：{当前播放位置, 总时长}，异常时为 {0, 0}
    public static long[] getPlayProgress() {
        // 6 为异常状态
        if(musicService != null && musicService.getPlaybackState() != 6){
            // Duration and position are read separately, so the two checks below guard against
            // values that disagree. For example, duration 1000 and position 1200 returns {0, 0}.
            long totalDuration = musicService.getDuration();
            long currentPosition = musicService.getPosition();
            //保险判断 1
            if(totalDuration < 0 || currentPosition < 0){
                totalDuration = 0;
                currentPosition = 0;
                return new long[]{currentPosition, totalDuration};
            }

            //保险判断 2
            if(totalDuration < currentPosition){
                currentPosition = 0;
                totalDuration = 0;
                return new long[]{currentPosition, totalDuration};
            }

            return new long[]{currentPosition, totalDuration};

        }
        return new long[]{0,0};
    }

    //根据进度条百分比设置pos
    public static void seekToInPercent(long percent){
        if(conn != null) {
            if (musicService != null) {
                // The product is divided as a double and then truncated. For example, duration
                // 200000 at 25 percent gives 50000.0, which becomes 50000.
                musicService.seedTo((int)(musicService.getDuration() * percent / 100d));
            }
        }
    }
    //根据时间设置播放位置
    public static void seekToInMs(long positionMs) {
        if(conn != null) {
            if (musicService != null) {
                musicService.seedTo(positionMs);
            }
        }
    }

    //根据时间设置播放位置，状态不是 2、3 时用 seek to async
    public static void seekToInMsAsync(long positionMs) {
        if(conn != null) {
            if (musicService != null) {
                // A direct seek is used only in states 2 and 3; every other state goes through
                // seekToAsync.
                if((musicService.getPlaybackState() != 2)
                        && (musicService.getPlaybackState() != 3)) {
                    musicService.seekToAsync(positionMs);
                }else{
                    musicService.seedTo(positionMs);
                } 
            }
        }
    }

    //设置播放器播放速度
    public static void setKsSpeed(boolean isLocalMp3, float speed){
        // Does nothing unless both conn and musicService are set, and the speed is not stored for
        // later.
        if(conn != null) {
            if (musicService != null) {
                musicService.setKsSpeed(isLocalMp3,speed);
            }
        }
    }

    //判断是否超时
    public static boolean isManualTimeOut(){
        // Reports false whenever either conn or musicService is missing.
        if(conn != null) {
            if (musicService != null) {
                return musicService.getTimeOutStatus();
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Registers only while bound. A call made while unbound is neither cached nor deferred, so it
     * has no effect.
     */
    public static void setMusicServiceCountDownLisenter(MorningCallCountDownListener lisenter){
        if (musicService != null) {
            musicService.addMorningCallCountDownLisenter(lisenter);
        }
    }

    public static void removeMusicServiceCountDownLisenter(){
        if (musicService != null) {
            musicService.removeMorningCallCountDownLisenter();
        }
    }

}
