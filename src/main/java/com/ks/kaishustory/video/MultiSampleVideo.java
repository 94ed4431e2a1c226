package com.ks.kaishustory.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ks.ks_base.R;

/**
 * The list video player: a SampleControlVideo, which plays through its own CustomManager (one
 * manager per key), so several lists can each keep a playing video.
 */
public class MultiSampleVideo extends SampleControlVideo {

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The play icon in the middle of the video. */
    public View getCenterPlayButton() {
        return findViewById(R.id.iv_video_play_cover);
    }
}
