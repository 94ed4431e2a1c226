package com.calvetix.app.libmedia.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Guards the registered views (or view ids) against repeated taps: a second tap on the same view
 * within {@link #MIN_CLICK_DELAY_TIME} ms counts as a fast click.
 */
public class FastClickChecker {
    private static final long MIN_CLICK_DELAY_TIME = 500;

    /** last accepted click time by view id, for the registered views only */
    private final SparseArray<Long> mLastClickTimes = new SparseArray<>();

    public void setView(View... views) {
        for (View view : views) {
            if (view != null) {
                mLastClickTimes.put(view.getId(), 0L);
            }
        }
    }

    /** Registers views by id, for callers that have the ids only. */
    public void setView(int... viewIds) {
        for (int viewId : viewIds) {
            mLastClickTimes.put(viewId, 0L);
        }
    }

    public boolean isFastClick(View view) {
        return view != null && isFastClick(view.getId());
    }

    public boolean isFastClick(int viewId) {
        Long last = mLastClickTimes.get(viewId);
        if (last == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - last < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        mLastClickTimes.put(viewId, now);
        return false;
    }

    public void ksClearCheckView() {
        mLastClickTimes.clear();
    }
}
