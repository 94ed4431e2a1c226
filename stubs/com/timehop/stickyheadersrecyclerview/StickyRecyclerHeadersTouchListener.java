// Stand-in for sticky-headers-recyclerview (com.timehop.stickyheadersrecyclerview), in the variant the code uses
// (ISickHolderListener, getHeaderRect): Maven Central serves 0.4.3, which has neither, so it does not fit.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

/**
 * Turns taps on drawn headers into OnHeaderClickListener calls, and hands each tap to the header's
 * view under it that takes clicks (a header's buttons), as the drawn header is no view of the list.
 */
public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector mTapDetector;
    private final RecyclerView mRecyclerView;
    private final StickyRecyclerHeadersDecoration mDecor;
    private OnHeaderClickListener mOnHeaderClickListener;

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    public StickyRecyclerHeadersTouchListener(final RecyclerView recyclerView, final StickyRecyclerHeadersDecoration decor) {
        mTapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position != -1) {
                    View headerView = mDecor.getHeaderView(mRecyclerView, position);
                    long headerId = getAdapter().getHeaderId(position);
                    Rect drawn = mDecor.getHeaderRect(position);
                    View child = drawn == null ? null : clickableUnder(headerView, (int) e.getX() - drawn.left, (int) e.getY() - drawn.top);
                    if (child != null) {
                        child.performClick();
                    }
                    mOnHeaderClickListener.onHeaderClick(headerView, position, headerId);
                    mRecyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                    return true;
                }
                return false;
            }
        });
        mRecyclerView = recyclerView;
        mDecor = decor;
    }

    /** The innermost shown view at (x, y) of view's own place that takes clicks, or null. */
    private static View clickableUnder(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View found = clickableUnder(child, x - child.getLeft(), y - child.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    public StickyRecyclerHeadersAdapter getAdapter() {
        if (mRecyclerView.getAdapter() instanceof StickyRecyclerHeadersAdapter) {
            return (StickyRecyclerHeadersAdapter) mRecyclerView.getAdapter();
        }
        throw new IllegalStateException("A RecyclerView with " + StickyRecyclerHeadersTouchListener.class.getSimpleName()
                + " requires a " + StickyRecyclerHeadersAdapter.class.getSimpleName());
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (mOnHeaderClickListener != null) {
            if (mTapDetector.onTouchEvent(e)) {
                return true;
            }
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                return mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
