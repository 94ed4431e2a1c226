package com.ks.ksutils;

import android.view.View;

/**
 * Tells a second click on the watched view within the time span (ms) from the first.
 */
public class FastClickChecker {
    private long timeSpan = 500;
    private View view;
    private long lastClickTime;

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Whether this click on v comes too soon after the last one; clicks on other views never do.
     */
    public boolean isFastClick(View v) {
        if (view != null && v != view) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastClickTime < timeSpan) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
