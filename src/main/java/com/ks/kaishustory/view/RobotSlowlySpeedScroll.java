package com.ks.kaishustory.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that ignores any requested duration and always animates for mDuration (500 ms).
 */
public class RobotSlowlySpeedScroll extends Scroller {

    private int mDuration = 500;

    /**
     * Create a Scroller with the default (viscous) interpolator.
     *
     * @param context
     */
    public RobotSlowlySpeedScroll(Context context) {
        super(context);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used.
     *
     * @param context
     * @param interpolator
     */
    public RobotSlowlySpeedScroll(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used. "Flywheel" behavior will
     * be in effect for apps targeting Honeycomb or newer if flywheel is true.
     *
     * @param context
     * @param interpolator
     * @param flywheel
     */
    public RobotSlowlySpeedScroll(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Start scrolling based on a scroll gesture.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx     Horizontal distance to travel. Positive numbers will scroll the
     *               content to the left.
     * @param dy     Vertical distance to travel. Positive numbers will scroll the
     *               content up.
     * @param time   忽略，动画时长固定为 mDuration
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int time) {
        // Overriding both overloads keeps every scroll at the fixed duration, whatever the caller
        // passes.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Start scrolling based on a scroll gesture, using mDuration as the duration.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx     Horizontal distance to travel. Positive numbers will scroll the
     *               content to the left.
     * @param dy     Vertical distance to travel. Positive numbers will scroll the
     *               content up.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
