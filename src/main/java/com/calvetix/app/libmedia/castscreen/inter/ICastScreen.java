/*
 * Declares the contract for casting video, audio or images to a remote device through Lelink SDK
 * types. A caller initializes it with a Context, registers browse, connect and play listeners,
 * browses for devices, and connects with a LelinkServiceInfo. It then starts playback with a play
 * type, address and timeout, and controls it with seek, pause, resume, volume, stop and release.
 * Every member is abstract, so threading and call-order rules belong to each subclass.
 */
package com.calvetix.app.libmedia.castscreen.inter;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Because it is an abstract class, an implementation can extend only this class. Per their
 * comments, getCurrentLinkInfo and clearLinkInfo expect the subclass to keep the last connection
 * info between calls.
 */
public abstract  class ICastScreen {

    /**
     * 初始化投屏
     */
    public abstract void initCastScreen(Context mContext);

    /**
     * 开始投屏
     * @param playType  视频0/音频1/图片2
     * @param videoPath 视频或音频或图片播放地址
     * @param timeout   超时时间
     * @param serviceInfo 连接信息
     */
    public abstract void startCastScreen(int playType,String videoPath,int timeout,LelinkServiceInfo serviceInfo);

    /**
     * 设置投屏的播放listener
     */
    public abstract void setPlayListener(ICastScreenPlayerListener iCastScreenPlayerListener);

    /**
     * 设置连接listener
     */
    public abstract void setConnectListener(ICastScreenConnectListener iCastScreenConnectListener);

    /**
     * 设置扫描listener
     */
    public abstract void setBrowseListener(ICastScreenBrowseListener iCastScreenBrowseListener);

    /**
     * 开始扫描设备
     */
    public abstract void startBrowse(int timeout);

    /**
     * 停止扫描设备
     */
    public abstract void stopBrowse();

    /**
     * 拿出存下来的上次连接信息
     */
    public abstract LelinkServiceInfo getCurrentLinkInfo();

    /**
     * 清空保存的上次连接信息
     */
    public abstract void clearLinkInfo();

    /**
     * 连接设备
     */
    public abstract void connect(LelinkServiceInfo connectInfo);

    /**
     * 断开链接
     */
    public abstract void disConnect();

    /**
     * 得到当前连接状态
     */
    public abstract boolean getCurrentState();

    /**
     * 跳转当前进度
     */
    public abstract void seekTo(int value);

    /**
     * 暂停
     */
    public abstract void pause();

    /**
     * 重新恢复播放
     */
    public abstract void resume();

    /**
     * 停止
     */
    public abstract void stop();

    /**
     * 释放
     */
    public abstract void release();

    /**
     * 增加音量
     */
    public abstract void addVolume();

    /**
     * 降低音量
     */
    public abstract void subVolume();

}
