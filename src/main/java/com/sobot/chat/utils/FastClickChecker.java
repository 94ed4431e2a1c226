package com.sobot.chat.utils;

import android.view.View;
import android.util.SparseArray;

/**
 * Guards the registered views against repeated taps: a second tap on the same view within the
 * time span counts as a fast click.
 */
public class FastClickChecker {
    private long mTimeSpan = 500;

    /** last accepted click time by view id, for the registered views only */
    private final SparseArray<Long> mLastClickTimes = new SparseArray<>();

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void setView(View... views) {
        for (View view : views) {
            if (view != null) {
                mLastClickTimes.put(view.getId(), 0L);
            }
        }
    }

    public boolean isFastClick(View view) {
        if (view == null) {
            return false;
        }
        Long last = mLastClickTimes.get(view.getId());
        if (last == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - last < mTimeSpan) {
            return true;
        }
        mLastClickTimes.put(view.getId(), now);
        return false;
    }
}
