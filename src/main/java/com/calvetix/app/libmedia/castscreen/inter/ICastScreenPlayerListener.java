package com.calvetix.app.libmedia.castscreen.inter;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;

/**
 * 投屏播放回调的空实现
 */
public class ICastScreenPlayerListener implements ILelinkPlayerListener {

    /**
     * 更新时间
     */
    @Override
    public void onPositionUpdate(long duration, long position) {

    }

    /**
     * 更新音量
     */
    @Override
    public void onVolumeChanged(float percent) {

    }

    /**
     * 播放开始
     */
    @Override
    public void onStart() {

    }

    /**
     * 播放暂停
     */
    @Override
    public void onPause() {

    }

    /**
     * 停止
     */
    @Override
    public void onStop() {

    }

    /**
     * 播放出错
     */
    @Override
    public void onError(int what, int extra) {

    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion() {

    }

    /**
     * 跳转完成
     */
    @Override
    public void onSeekComplete(int position) {

    }

    /**
     * 播放信息
     */
    @Override
    public void onInfo(int what, int extra) {

    }

    /**
     * 加载中
     */
    @Override
    public void onLoading() {

    }

}
