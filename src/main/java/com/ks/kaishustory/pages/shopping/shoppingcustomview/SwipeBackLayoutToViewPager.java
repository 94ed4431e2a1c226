package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager inside a swipe-back page: past the first picture it keeps the horizontal drag for
 * itself, so only a drag on the first picture can reach the swipe-back parent.
 */
public class SwipeBackLayoutToViewPager extends ViewPager {

    public SwipeBackLayoutToViewPager(Context context) {
        super(context);
    }

    public SwipeBackLayoutToViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getCurrentItem() != 0);
        }
        return super.dispatchTouchEvent(ev);
    }
}
