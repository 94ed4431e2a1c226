/*
 * Decides for each gesture whether this scroll view takes touch moves away from its children. It
 * sums the horizontal and vertical travel since the last touch-down and compares the two sums on
 * every move. The sums and the last point are fields that reset on each down, and the need-scroll
 * flag and the listener are set from outside.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that judges each gesture before taking it: a mostly horizontal move is left
 * to its children, and with setNeedScroll(false) it takes no move at all, so an inner list can
 * scroll. A touch-down is reported to the ScrollViewTouchListener.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    public interface ScrollViewTouchListener {
        void onActionDown();
    }

    private boolean isNeedScroll = true;
    private float xDistance, yDistance, xLast, yLast;
    private ScrollViewTouchListener mTouchListener;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }

    public void setOnScrollViewTouchListener(ScrollViewTouchListener listener) {
        this.mTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset here so that each gesture is judged only on its own travel.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                // Called on every down, whether or not the gesture is taken later.
                if (mTouchListener != null) {
                    mTouchListener.onActionDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // The running totals decide, not the last step. Moves of (10, 3) and then (5, 4)
                // give 15 against 7, so the move is left to the children.
                if (xDistance > yDistance) {
                    return false;
                }
                // With the flag off, vertical moves are not taken either. With it on,
                // NestedScrollView's own check decides.
                return isNeedScroll && super.onInterceptTouchEvent(ev);
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
