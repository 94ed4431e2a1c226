package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/**
 * What a video view asks of its video manager: one media player, the view that plays on it
 * (the listener) and which list item that view stands for.
 */
public interface GSYVideoViewBridge {

    IMediaPlayer getMediaPlayer();

    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void prepare(Context context, String url, boolean looping);

    void setDisplay(Surface surface);

    void releaseMediaPlayer();

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    String getPlayTag();

    void setPlayTag(String playTag);

    void setMute(boolean mute);

    boolean isMute();

    /**
     * Mutes the local player while the video is cast to a screen.
     */
    void setBridgeNeedMute(boolean needMute);
}
