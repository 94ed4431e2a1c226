package com.ks.kaishustory.video;

import android.content.Context;
import android.util.AttributeSet;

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
}
