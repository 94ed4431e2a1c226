/*
 * Wraps a screen-casting SDK behind the ICastScreen contract: initCastScreen must run first,
 * creating the discovery manager, the player and a Handler, and most other methods quietly do
 * nothing while those are null. A caller browses for receivers through the manager, connects the
 * player to a chosen device, then calls startCastScreen, which stops any current playback and
 * schedules the new source to start after a delay. The delayed start records the url and device
 * and sets isCastScreen. Pause, resume, seek and volume act only while that flag is set, and stop
 * clears it, cancels any pending start and disconnects the remembered device.
 */
package com.calvetix.app.libmedia.castscreen;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkSetting;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreen;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreenBrowseListener;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreenConnectListener;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreenPlayerListener;
import com.calvetix.app.libmedia.utils.LogUtils;

/**
 * 乐播投屏实现类
 */
public class HpplayCastScreen extends ICastScreen {

    /**
     * Set only by initCastScreen; startBrowse logs an error rather than failing when it is still
     * null.
     */
    private ILelinkServiceManager mLelinkServiceManager; // 浏览服务
    private LelinkPlayer mLelinkPlayer; // 播放服务
    private Handler mHandler;

    private Context mContext;
    private LelinkServiceInfo mLelinkServiceInfo;
    private String mCurrentUrl;

    private final int CURRENT_NORMAL = 1;
    private final int CURRENT_PAUSE = 2;
    private final int CURRENT_CASTING = 3;

    private int mCurrentState = CURRENT_NORMAL;
    /**
     * True from the moment a delayed start actually runs until stop; it stays false during the
     * delay itself, so getCurrentState and the playback controls ignore a cast that is still
     * pending.
     */
    private boolean isCastScreen;

    public HpplayCastScreen() {
    }

    /**
     * 初始化
     */
    @Override
    public void initCastScreen(Context context) {
        LelinkSetting setting = new LelinkSetting.LelinkSettingBuilder(
                "YOUR_APP_ID",
                "YOUR_APP_SECRET"
        ).build();
        // The player and Handler are created only inside this block, so a non-null mLelinkPlayer
        // also means mHandler is set, which startCastScreen relies on when it uses the Handler
        // without checking it.
        mLelinkServiceManager = LelinkServiceManager.getInstance(context);
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.setDebug(false);
            mLelinkServiceManager.setLelinkSetting(setting);
            initLelinkPlayer(context);
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, and the delayed start later runs on that same thread.
            mHandler = new Handler();
            LogUtils.d("初始化乐播投屏");
        }
    }

    private void initLelinkPlayer(Context context) {
        mLelinkPlayer = new LelinkPlayer(context);
    }

    /**
     * 开始浏览
     */
    @Override
    public void startBrowse(int browseType) {
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.browse(browseType);
        } else {
            Log.e(HpplayCastScreen.class.getSimpleName(),
                    "startBrowse: mLelinkServiceManager is null.");
        }
    }

    @Override
    public void setBrowseListener(ICastScreenBrowseListener browseListener) {
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.setOnBrowseListener(browseListener);
        }
    }

    @Override
    public void setConnectListener(ICastScreenConnectListener connectListener) {
        if (mLelinkPlayer != null) {
            mLelinkPlayer.setConnectListener(connectListener);
        }
    }

    @Override
    public void setPlayListener(ICastScreenPlayerListener playerListener) {
        if (mLelinkPlayer != null) {
            mLelinkPlayer.setPlayerListener(playerListener);
        }
    }

    /**
     * Forgets only the stored url; the player, the connection and the cast flag are left as they
     * are.
     */
    @Override
    public void release() {
        LogUtils.d("cast", "-----------  url=null -------");
        if (mCurrentUrl != null) {
            mCurrentUrl = null;
        }
    }

    @Override
    public void startCastScreen(final int castType, final String url, final int currentPosition, final LelinkServiceInfo lelinkServiceInfo) {
        if (mLelinkPlayer != null) {
            // Existing playback is stopped before the new source is queued, and any start still
            // waiting is dropped. For example, calls at 0 ms and 300 ms leave only the second,
            // which starts at 800 ms.
            mLelinkPlayer.stop();
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LelinkPlayerInfo info = new LelinkPlayerInfo();
                    info.setLelinkServiceInfo(lelinkServiceInfo); // 传入浏览到的服务
                    info.setType(castType); // 传入播放的视频类型
                    info.setUrl(url); // 设置播放的url
                    info.setStartPosition(currentPosition);
                    mLelinkPlayer.setDataSource(info);
                    mLelinkPlayer.start();
                    LogUtils.d("cast", "延迟200ms，投屏start");
                    mCurrentState |= CURRENT_CASTING;
                    // 记录当前投屏状态
                    isCastScreen = true;
                    mCurrentUrl = url;
                    mLelinkServiceInfo = lelinkServiceInfo;
                }
            }, 500);
        }
    }

    @Override
    public void connect(LelinkServiceInfo lelinkServiceInfo) {
        mLelinkPlayer.connect(lelinkServiceInfo);
        mLelinkServiceInfo = lelinkServiceInfo;
    }

    @Override
    public void disConnect() {
        // Acts only on a remembered device. stop calls this before clearLinkInfo; in the reverse
        // order the device would already be null and nothing would be disconnected.
        if (mLelinkPlayer != null) {
            if (mLelinkServiceInfo != null) {
                // The device from the last connect() or startCastScreen is disconnected.
                mLelinkPlayer.disConnect(mLelinkServiceInfo);
            }
        }
    }

    /**
     * 投屏停止
     */
    @Override
    public void stop() {
        // Cleared first, so controls called from here on are ignored even if stopping the player
        // fails.
        isCastScreen = false;
        if (mHandler != null) {
            // Cancels a start still within its delay, so it cannot restart the cast after stop
            // returns.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mLelinkPlayer != null) {
            mLelinkPlayer.stop();
            mCurrentState = mCurrentState & CURRENT_NORMAL;
        }
        disConnect();
        clearLinkInfo();
        if (mCurrentUrl != null) {
            mCurrentUrl = null;
        }
    }

    /**
     * 暂停投屏
     */
    @Override
    public void pause() {
        if (mLelinkPlayer != null && isCastScreen) {
            mLelinkPlayer.pause();
            LogUtils.d("cast", "-----------投屏pause-------");
            mCurrentState |= CURRENT_PAUSE;
        }
    }

    /**
     * 继续播放
     */
    @Override
    public void resume() {
        if (mLelinkPlayer != null && isCastScreen) {
            mLelinkPlayer.resume();
            LogUtils.d("cast", "-----------  投屏resume  -------");
            mCurrentState |= CURRENT_CASTING;
        }
    }

    @Override
    public void stopBrowse() {
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager.stopBrowse();
        }
    }

    /**
     * 调节进度
     */
    @Override
    public void seekTo(int currentPosition) {
        if (mLelinkPlayer != null && isCastScreen) {
            mLelinkPlayer.seekTo(currentPosition);
        }
    }

    /**
     * Reports the cast flag, not playback progress, so it reads true even while the cast is
     * paused.
     */
    @Override
    public boolean getCurrentState() {
        return isCastScreen;
    }

    @Override
    public LelinkServiceInfo getCurrentLinkInfo() {
        if (mLelinkServiceInfo == null) {
            return null;
        }
        return mLelinkServiceInfo;
    }

    @Override
    public void clearLinkInfo() {
        if (mLelinkServiceInfo != null) {
            mLelinkServiceInfo = null;
        }
    }

    /**
     * 投屏过程中视频音量增加
     */
    @Override
    public void addVolume() {
        if (mLelinkPlayer != null && isCastScreen) {
            mLelinkPlayer.addVolume();
        }
    }

    /**
     * 投屏过程中视频音量降低
     */
    @Override
    public void subVolume() {
        if (mLelinkPlayer != null && isCastScreen) {
            mLelinkPlayer.subVolume();
        }
    }

}
