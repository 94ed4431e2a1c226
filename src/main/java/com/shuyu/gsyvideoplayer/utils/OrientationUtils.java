/*
 * Turns the phone's tilt into the activity's requested orientation and gives the full-screen
 * button a manual toggle. The listener started in the constructor and resolveByClick both go
 * through setScreenType. mScreenType records the last requested type, and the activity is called
 * only when that record changes. After releaseListener the listener is gone, and setEnable only
 * stores its flag.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the activity between portrait and landscape for a video player: by a tap
 * (resolveByClick) and, while enabled, with the phone.
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Starts as portrait, so a first reading in the portrait band requests nothing.
     */
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean mEnable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.mActivity = activity;
        this.mVideoPlayer = videoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // OrientationEventListener reports ORIENTATION_UNKNOWN (negative) while the device
                // lies flat; such readings keep the current type.
                if (rotation < 0) {
                    return;
                }
                // Angles 31–49, 131–229 and 311–329 match no band and keep the type as it is; for
                // example, a reading of 40 after 20 stays portrait.
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                    setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation >= 230 && rotation <= 310) {
                    setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation >= 50 && rotation <= 130) {
                    setScreenType(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
        mOrientationEventListener.enable();
    }

    /**
     * Readings arrive continually, so the comparison keeps the activity from being asked again for
     * the type it already has.
     */
    private void setScreenType(int screenType) {
        if (mScreenType != screenType) {
            mScreenType = screenType;
            mActivity.setRequestedOrientation(screenType);
        }
    }

    /**
     * Switches between portrait and landscape.
     */
    public void resolveByClick() {
        // Any type other than portrait, reverse landscape included, toggles to portrait; the next
        // sensor reading that falls in a band with another type replaces this choice.
        setScreenType(mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) or _PORTRAIT (1), or reverse landscape.
     */
    public int getScreenType() {
        return mScreenType;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
        // The listener is null after releaseListener.
        if (mOrientationEventListener == null) {
            return;
        }
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }
}
