/*
 * Video player view that uses the custom_video_layout_cover layout and runs the same setup from
 * every constructor: it points the shared GSYVideoManager at the application context, hides the
 * back button and clears its image, turns off touch gestures, marks itself as not fullscreen and
 * lets a tap on the thumbnail start playback.
 */
package com.ks.kaishustory.pages.video;

import android.content.Context;
import android.util.AttributeSet;

import com.ks.kaishustory.KaishuApplication;
import com.ks.ks_base.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 *  自定义播放器
 */
public class KSVideoPlayerView extends StandardGSYVideoPlayer {

    public KSVideoPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initView(context);
    }

    public KSVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public KSVideoPlayerView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_video_layout_cover;
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        GSYVideoManager.instance().setContext(KaishuApplication.getContext());
        getBackButton().setVisibility(GONE);
        getBackButton().setImageResource(0);
        setIsTouchWiget(false);
        setIfCurrentIsFullscreen(false);
        setThumbPlay(true);
    }

}
