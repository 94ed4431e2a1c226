/*
 * A ViewPager whose height fits its tallest child and which decides per drag whether the parent
 * may intercept touches. Measuring gives each child unlimited height, then fixes the pager at the
 * largest result. Touch handling shares lastX and lastY across events: DOWN records the point and
 * claims the gesture, and each MOVE compares against the previous point.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {
    private final String TAG = getClass().getSimpleName();
    /**
     * Raw screen coordinates of the previous DOWN or MOVE event.
     */
    int lastX = -1;
    int lastY = -1;

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Use the tallest child's height as the pager's exact height
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int ih = 0;
            // The size 0 is ignored under UNSPECIFIED, so each child reports its natural height;
            // children of 120 and 300 px give 300, and no children give 0.
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(ih, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:

                int dealtX = 0;
                int dealtY = 0;

                // Deltas cover one event only, not the whole drag: moving from (100,200) to
                // (103,210) gives 3 against 10, so the parent may intercept; ties stay with the
                // pager.
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);

                Log.i(TAG, "dealtX:=" + dealtX);

                Log.i(TAG, "dealtY:=" + dealtY);

                // Keep horizontal drags for the pager, let the parent take vertical ones
                if (dealtX >= dealtY) {

                    getParent().requestDisallowInterceptTouchEvent(true);

                } else {

                    getParent().requestDisallowInterceptTouchEvent(false);

                }

                // The next MOVE compares against this point. These fields are also reset on DOWN.
                lastX = x;

                lastY = y;

                break;

            case MotionEvent.ACTION_DOWN:

                // Claiming on DOWN stops the parent from intercepting before the first MOVE can be
                // judged.
                getParent().requestDisallowInterceptTouchEvent(true);

                lastX = x;

                lastY = y;

                break;
        }

        // Every event still reaches ViewPager, which keeps its own paging behaviour.
        return super.dispatchTouchEvent(ev);
    }
}
