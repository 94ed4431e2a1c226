package com.shuyu.gsyvideoplayer;

/**
 * The video manager of the default video views (those that do not bring their own manager).
 */
public class GSYVideoManager extends GSYVideoBaseManager {

    private static GSYVideoManager sInstance;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * Stops whatever plays on the default manager.
     */
    public static void releaseAllVideos() {
        instance().releaseAll();
    }
}
