package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Debug log of the video player.
 */
public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    public static void printfError(String log) {
        Log.e(TAG, log);
    }
}
