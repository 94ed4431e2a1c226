/*
 * Gives the app one shared entry point for screen casting: a single instance, reached through
 * getInstance or the public mInstance field, owns one HpplayCastScreen and forwards each call to
 * it unchanged. The backend field is final and created with the manager, so every call reaches it.
 * Calls should follow the order the backend needs: initCastScreen first, then listeners, browsing,
 * connecting and starting a cast, with stop and release at the end.
 */
package com.calvetix.app.libmedia.castscreen;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreen;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreenBrowseListener;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreenConnectListener;
import com.calvetix.app.libmedia.castscreen.inter.ICastScreenPlayerListener;
import com.calvetix.app.libmedia.utils.LogUtils;

/**
 * 投屏管理类
 */
public class KSCastScreenManager {
    private static final String TAG = KSCastScreenManager.class.getSimpleName();

    /**
     * Created eagerly at class load; the constructor is also public, so other instances with their
     * own backend can exist.
     */
    public static final KSCastScreenManager mInstance = new KSCastScreenManager();

    /**
     * One backend per manager; all cast state, such as the cast flag, saved device and URL, lives
     * there.
     */
    private final ICastScreen mCastScreen = new HpplayCastScreen();

    private ICastScreenBrowseListener mCastScreenBrowseListener;

    public KSCastScreenManager() {
    }

    public static KSCastScreenManager getInstance() {
        return mInstance;
    }

    /**
     * 初始化
     */
    public void initCastScreen(Context context) {
        if (mCastScreen != null) {
            // Must run before the other calls; until it does, most calls do nothing, and connect
            // needs the player this creates.
            mCastScreen.initCastScreen(context);
        }
    }

    /**
     * 设置浏览监听
     */
    public void setBrowseListener(ICastScreenBrowseListener browseListener) {
        if (mCastScreen != null) {
            mCastScreen.setBrowseListener(browseListener);
        }
    }

    /**
     * 设置连接监听
     */
    public void setConnectListener(ICastScreenConnectListener connectListener) {
        if (mCastScreen != null) {
            mCastScreen.setConnectListener(connectListener);
        }
    }

    /**
     * 设置播放监听
     */
    public void setPlayListener(ICastScreenPlayerListener playerListener) {
        if (mCastScreen != null) {
            mCastScreen.setPlayListener(playerListener);
        }
    }

    /**
     * 通过LelinkServiceInfo的信息来链接设备。
     */
    public void connect(LelinkServiceInfo mLelinkServiceInfo) {
        if (mCastScreen != null) {
            // The device connected here is not saved; disConnect only reaches a device after
            // startCastScreen has stored it.
            mCastScreen.connect(mLelinkServiceInfo);
        }
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        if (mCastScreen != null) {
            mCastScreen.disConnect();
        }
    }

    /**
     * 开始投屏
     */
    public void startCastScreen(int castType, String url, int currentPosition, LelinkServiceInfo lelinkServiceInfo) {
        if (mCastScreen != null) {
            // Returns before the cast starts: the backend stops current playback and begins the
            // new one 500 ms later on its handler.
            mCastScreen.startCastScreen(castType, url, currentPosition, lelinkServiceInfo);
        }
    }

    /**
     * 开始浏览
     */
    public void startBrowse(int browseType) {
        if (mCastScreen != null) {
            mCastScreen.startBrowse(browseType);
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (mCastScreen != null) {
            // Only drops the backend's saved URL; call stop to end playback and disconnect.
            mCastScreen.release();
        }
    }

    /**
     * 停止浏览
     */
    public void stopBrowse() {
        if (mCastScreen != null) {
            mCastScreen.stopBrowse();
        }
    }

    /**
     * 拖动
     */
    public void seekTo(int mCurrentPosition) {
        if (mCastScreen != null) {
            LogUtils.d(TAG, "seekto :" + mCurrentPosition);
            mCastScreen.seekTo(mCurrentPosition);
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (mCastScreen != null) {
            // Ends playback, disconnects, and clears the saved device and URL in one call, so
            // clearLinkInfo is not needed afterwards.
            mCastScreen.stop();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mCastScreen != null) {
            // Pause, resume, seek and volume calls take effect only while getCurrentState would
            // return true.
            mCastScreen.pause();
        }
    }

    /**
     * 恢复
     */
    public void resume() {
        if (mCastScreen != null) {
            mCastScreen.resume();
        }
    }

    /**
     * 增加音量
     */
    public void addVolume() {
        if (mCastScreen != null) {
            mCastScreen.addVolume();
        }
    }

    /**
     * 减小音量
     */
    public void subVolume() {
        if (mCastScreen != null) {
            mCastScreen.subVolume();
        }
    }

    /**
     * 当前是否处于投射状态
     * <p>
     * return true 投射状态
     * false 没有投屏
     */
    public boolean getCurrentState() {
        if (mCastScreen != null) {
            // True from the delayed start of a cast until stop.
            return mCastScreen.getCurrentState();
        }
        return false;
    }

    /**
     * 获取当前链接Information
     */
    public LelinkServiceInfo getCurrentLinkInfo() {
        if (mCastScreen != null) {
            // Null before the first cast has started and after stop or clearLinkInfo.
            return mCastScreen.getCurrentLinkInfo();
        }
        return null;
    }

    /**
     * 清空当前链接的设备信息
     */
    public void clearLinkInfo() {
        if (mCastScreen != null) {
            mCastScreen.clearLinkInfo();
        }
    }
}
