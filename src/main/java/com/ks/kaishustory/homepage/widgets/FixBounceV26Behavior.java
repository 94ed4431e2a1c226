/*
 * Cuts short an app bar's fling. An OverScroller is planted by reflection into the mScroller field
 * of the class two levels above, and each non-touch pre-scroll aborts that scroller before the
 * parent behaviour handles the scroll. When the bar's offset is back at zero, the target's nested
 * scroll is stopped as well.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixBounceV26Behavior extends AppBarLayout.Behavior {
    /**
     * Once reflection succeeds, this is the same object as the ancestor's scroller, so aborting it
     * here stops the ancestor's fling.
     */
    private OverScroller mScroller;

    public FixBounceV26Behavior() {
    }

    public FixBounceV26Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindScrollerValue(context);
    }

    private void bindScrollerValue(Context context) {
        // Binds at most once per instance; later calls, such as one on every fling pre-scroll,
        // return at once.
        if (mScroller != null) return;
        mScroller = new OverScroller(context);

        try {
            // Uses the runtime class, so for this class it is the class that AppBarLayout.Behavior
            // extends.
            Class cls = getClass().getSuperclass().getSuperclass();
            Field field = cls.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {// fling
            // The no-argument constructor skips binding, so the first fling binds the scroller
            // here instead.
            bindScrollerValue(coordinatorLayout.getContext());
            if (mScroller.computeScrollOffset()) {//检查动画是否结束
                mScroller.abortAnimation();
            }
            if (getTopAndBottomOffset() == 0) {//收回到顶部时
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        // The parent still processes dy afterwards, for touch and fling alike.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
