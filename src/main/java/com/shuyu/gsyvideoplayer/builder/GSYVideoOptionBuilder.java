/*
 * Each setter stores one value and returns the builder for chaining, and no view sees anything
 * until build. build only reads the fields, copying them onto the view in a fixed order. It ends
 * with setUp, so every option it passes is already on the view when the video is set up. When a
 * setter is never called, the field's default below is what build passes.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.KsFullscreenViewCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The options of a video view, collected and then set on it by build. Options the views do not
 * act on (rotation, animation, control hiding, seek ratio, lazy setup) are kept only so that the
 * builder can be filled as the callers do.
 */
public class GSYVideoOptionBuilder {

    /**
     * Stays null if never set, and goes to setUp as it is.
     */
    private String mUrl;
    private String mVideoTitle;
    /**
     * Given to the view only through setUp, together with the URL and title.
     */
    private boolean mCacheWithPlay;
    /**
     * Null means build leaves the view's own thumbnail in place.
     */
    private View mThumbImageView;
    private boolean mThumbPlay;
    /**
     * Defaults to true, so touch handling stays on unless turned off.
     */
    private boolean mIsTouchWiget = true;
    private boolean mLooping;
    /**
     * -22 and "" match GSYVideoBaseManager's defaults for "no position" and "no tag".
     */
    private int mPlayPosition = -22;
    private String mPlayTag = "";
    /**
     * The default -1 is passed to setSeekOnStart unchanged.
     */
    private long mSeekOnStart = -1;
    private boolean mEnableLandscapeCastScreen;
    private boolean mEnablePortraitCastScreen;
    /**
     * Null by default; build then leaves the view's current callback.
     */
    private VideoAllCallBack mVideoAllCallBack;
    private GSYVideoProgressListener mGSYVideoProgressListener;
    /**
     * Unlike the two listeners above it, this one is passed even when null.
     */
    private KsFullscreenViewCallBack mKsFullscreenViewCallBack;
    private int mDismissControlTime;
    private boolean mFullHideActionBar;
    private boolean mFullHideStatusBar;
    private boolean mLockLand;
    private boolean mNeedLockFull;
    /**
     * Defaults to true and is always passed, so the view gets it even when no setter was called.
     */
    private boolean mNeedShowWifiTip = true;
    /**
     * Both rotation flags default to true and are always passed to the view.
     */
    private boolean mRotateViewAuto = true;
    private boolean mRotateWithSystem = true;
    private boolean mShowFullAnimation = true;
    private boolean mSetUpLazy;
    private boolean mReplayEnable;
    private float mSeekRatio = 1;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        this.mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        this.mThumbImageView = thumbImageView;
        return this;
    }

    public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) {
        this.mThumbPlay = thumbPlay;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        this.mLooping = looping;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        this.mPlayPosition = playPosition;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        this.mPlayTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setSeekOnStart(long seekOnStart) {
        this.mSeekOnStart = seekOnStart;
        return this;
    }

    public GSYVideoOptionBuilder setEnableLandscapeCastScreen(boolean enable) {
        this.mEnableLandscapeCastScreen = enable;
        return this;
    }

    public GSYVideoOptionBuilder setEnablePortraitCastScreen(boolean enable) {
        this.mEnablePortraitCastScreen = enable;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.mVideoAllCallBack = videoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.mGSYVideoProgressListener = listener;
        return this;
    }

    public GSYVideoOptionBuilder setKsFullScreenViewCallBack(KsFullscreenViewCallBack callBack) {
        this.mKsFullscreenViewCallBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setDismissControlTime(int dismissControlTime) {
        this.mDismissControlTime = dismissControlTime;
        return this;
    }

    public GSYVideoOptionBuilder setFullHideActionBar(boolean fullHideActionBar) {
        this.mFullHideActionBar = fullHideActionBar;
        return this;
    }

    public GSYVideoOptionBuilder setFullHideStatusBar(boolean fullHideStatusBar) {
        this.mFullHideStatusBar = fullHideStatusBar;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        this.mLockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.mNeedLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
        this.mNeedShowWifiTip = needShowWifiTip;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        this.mRotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setRotateWithSystem(boolean rotateWithSystem) {
        this.mRotateWithSystem = rotateWithSystem;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.mShowFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setSetUpLazy(boolean setUpLazy) {
        this.mSetUpLazy = setUpLazy;
        return this;
    }

    public GSYVideoOptionBuilder setReplayEnable(boolean replayEnable) {
        this.mReplayEnable = replayEnable;
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        this.mSeekRatio = seekRatio;
        return this;
    }

    /**
     * Sets the options on the view and sets its video up.
     */
    public void build(GSYBaseVideoPlayer player) {
        // Only set when a thumbnail view was given; see mThumbImageView.
        if (mThumbImageView != null) {
            player.setThumbImageView(mThumbImageView);
        }
        // From here on, each value is passed whether or not its setter was called, so the defaults
        // above overwrite what the view held.
        player.setThumbPlay(mThumbPlay);
        player.setIsTouchWiget(mIsTouchWiget);
        player.setLooping(mLooping);
        player.setPlayPosition(mPlayPosition);
        player.setPlayTag(mPlayTag);
        player.setSeekOnStart(mSeekOnStart);
        player.setEnableLanscapeCastScreen(mEnableLandscapeCastScreen);
        player.setEnablePortraitCastScreen(mEnablePortraitCastScreen);
        // a listener is set only when the builder has one: one that the page set on the view stays
        if (mVideoAllCallBack != null) {
            player.setVideoAllCallBack(mVideoAllCallBack);
        }
        if (mGSYVideoProgressListener != null) {
            player.setGSYVideoProgressListener(mGSYVideoProgressListener);
        }
        // Always set, so a null here clears a fullscreen callback set earlier on that view.
        player.setKsFullScreenViewCallBack(mKsFullscreenViewCallBack);
        player.setRotateViewAuto(mRotateViewAuto);
        player.setRotateWithSystem(mRotateWithSystem);
        player.setNeedLockFull(mNeedLockFull);
        player.setNeedShowWifiTip(mNeedShowWifiTip);
        // Runs last, after every option above is on the view.
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
