/*
 * Scroller subclass whose two startScroll overloads both ignore any caller-given duration and pass
 * mDuration instead, so every scroll this instance starts runs for the same time.
 */
package com.ks.kaishustory.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时长的 Scroller，忽略调用方传入的时长，统一使用 mDuration
 */

public class FixedSpeedScroll extends Scroller {

    private int mDuration = 0;

    public FixedSpeedScroll(Context context) {
        super(context);
    }

    public FixedSpeedScroll(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedSpeedScroll(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * 第五个参数即滑动所用的时间，这里替换为 mDuration。
     * */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument overload is overridden too, because Scroller's own version would fall
        // back to its default duration rather than mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
