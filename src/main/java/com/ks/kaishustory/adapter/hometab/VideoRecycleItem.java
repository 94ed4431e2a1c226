/*
 * Holds a StandardGSYVideoPlayer reference alongside a GSYVideoOptionBuilder as plain fields, with
 * no behavior of its own.
 */
package com.ks.kaishustory.adapter.hometab;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoRecycleItem {

    private StandardGSYVideoPlayer gsyVideoPlayer;
    GSYVideoOptionBuilder gsyVideoOptionBuilder;

}
