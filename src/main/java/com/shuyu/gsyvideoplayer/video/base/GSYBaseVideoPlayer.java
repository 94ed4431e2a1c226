package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * A video view that can go full screen: a copy of the view (made with the (Context, Boolean)
 * constructor) is laid over the activity's content and plays on the same manager; leaving full
 * screen hands the play back to this view.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    /**
     * The tag of the full-screen copy in the activity's content.
     */
    public static final String FULLSCREEN_TAG = "gsy_video_fullscreen";

    private GSYBaseVideoPlayer mFullPlayer;
    private GSYBaseVideoPlayer mSmallPlayer;
    /** Rotation and lock flags of the full-screen view (the builder's and the pages' settings). */
    protected boolean mRotateViewAuto = true;
    protected boolean mRotateWithSystem = true;
    protected boolean mNeedLockFull;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> {
                if (isIfCurrentIsFullscreen()) {
                    clearFullscreenLayout();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            });
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(v -> {
                if (isIfCurrentIsFullscreen()) {
                    clearFullscreenLayout();
                }
            });
        }
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.mRotateViewAuto = rotateViewAuto;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.mRotateWithSystem = rotateWithSystem;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.mNeedLockFull = needLockFull;
    }

    /**
     * Shows a full-screen copy of this view and moves the playing over to it; returns the copy,
     * or null when it cannot be made.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(FULLSCREEN_TAG);
        if (old != null) {
            content.removeView(old);
        }
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            GSYBaseVideoPlayer full = constructor.newInstance(activity, Boolean.TRUE);
            full.setTag(FULLSCREEN_TAG);
            full.mSmallPlayer = this;
            mFullPlayer = full;
            cloneParams(this, full);
            content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            full.takeOverPlay(this);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
            }
            return full;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves full screen: called on the full-screen copy (or on the view that has one), it
     * removes the copy and hands the playing back.
     */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = isIfCurrentIsFullscreen() ? this : mFullPlayer;
        if (full == null) {
            return;
        }
        GSYBaseVideoPlayer small = full.mSmallPlayer;
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        if (small != null) {
            small.mFullPlayer = null;
            cloneParams(full, small);
            small.takeOverPlay(full);
            if (small.mVideoAllCallBack != null) {
                small.mVideoAllCallBack.onQuitFullscreen(small.mOriginUrl, small.mTitle, small);
            }
        }
    }

    /**
     * The view that plays now: the full-screen copy while it shows, else this view.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /**
     * Makes this view the manager's listener in place of from, with from's state.
     */
    private void takeOverPlay(GSYBaseVideoPlayer from) {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() == from) {
            manager.setListener(this);
            if (from.mCurrentState == CURRENT_STATE_PLAYING || from.mCurrentState == CURRENT_STATE_PAUSE) {
                addTextureView();
            }
        }
        setStateAndUi(from.mCurrentState);
    }

    /**
     * Copies the video and its settings from one view to the other.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mLooping = from.mLooping;
        to.mPlayPosition = from.mPlayPosition;
        to.mPlayTag = from.mPlayTag;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mPlayRecordPosition = from.mPlayRecordPosition;
        to.mStartDateStamp = from.mStartDateStamp;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mFullScreenViewCallBack = from.mFullScreenViewCallBack;
        to.mEnableLandscapeCastScreen = from.mEnableLandscapeCastScreen;
        to.mEnablePortraitCastScreen = from.mEnablePortraitCastScreen;
        to.mThumbPlay = from.mThumbPlay;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mIsTouchWigetFull = from.mIsTouchWigetFull;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mRotateWithSystem = from.mRotateWithSystem;
        to.mNeedLockFull = from.mNeedLockFull;
        to.setIsCasting(from.isCastScreen());
        to.setCastScreenDeviceName(from.getCastScreenDeviceName());
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
