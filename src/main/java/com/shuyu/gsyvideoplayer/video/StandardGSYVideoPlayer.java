/*
 * A concrete player view that only supplies its layout; its behaviour comes from
 * GSYBaseVideoPlayer and the classes under it.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.ks.ks_base.R;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The standard video player view: the layout video_layout_standard with the default controls.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    /**
     * startWindowFullscreen finds this public (Context, Boolean) constructor through
     * getConstructor to build the full-screen copy, so it must stay public.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }

}
