package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable photo pages: a pinch on a page can make ViewPager's touch handling
 * throw (pointer index out of range); such an event is dropped instead of crashing.
 */
public class PhotoGestureGoodViewPager extends ViewPager {

    public PhotoGestureGoodViewPager(Context context) {
        super(context);
    }

    public PhotoGestureGoodViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
