/*
 * An AppBarLayout behavior that plants its own OverScroller in an inherited scroller field by
 * reflection. During non-touch nested pre-scrolls it aborts any animation still running on that
 * scroller before the normal handling runs.
 */
package com.ks.kaishustory.coursepage.ui.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * 通过反射替换父类的 mScroller，以便在非触摸滑动时中止惯性滚动
 */

public class FixBounceV26Behavior extends AppBarLayout.Behavior {
    private OverScroller mScroller1;

    public FixBounceV26Behavior() {
        super();
    }

    public FixBounceV26Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindScrollerValue(context);
    }

    private void bindScrollerValue(Context context) {
        if (mScroller1 != null) {
            return;
        }

        mScroller1 = new OverScroller(context);
        try {
            // The field is looked up two classes above this one. Any failure is swallowed, which
            // leaves mScroller1 unattached, so aborting it affects only itself.
            Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller1);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // mScroller1 is created in the attribute constructor; with the no-arg constructor
            // it is created here on first use.
            bindScrollerValue(coordinatorLayout.getContext());
            if (mScroller1.computeScrollOffset()) {
                mScroller1.abortAnimation();
            }
            // At offset 0 the bar is not shifted, so the target's non-touch nested scroll is
            // stopped outright.
            if (getTopAndBottomOffset() == 0) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        // Still delegated, so the parent behavior consumes dy as usual.
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    }

}
