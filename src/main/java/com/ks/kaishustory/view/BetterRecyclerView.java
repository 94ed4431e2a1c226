/*
 * A RecyclerView that decides for itself whether a move gesture is intercepted. It records where
 * the tracked pointer went down and compares the distance moved against a touch slop. The slop
 * starts at the system scaled value and is reset when setScrollingTouchSlop picks the default or
 * paging constant. onInterceptTouchEvent reads both the start point and the slop, so a down event
 * must set them before moves can be judged.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 解决多个方向的滑动事件冲突的问题
 */
public class BetterRecyclerView extends RecyclerView{

	/**
	 * Id of the pointer whose travel is measured; INVALID_POINTER until a down event sets it.
	 */
	private int mScrollPointerId;
	/**
	 * Start point of the tracked pointer in whole pixels, set on each down or pointer-down event.
	 */
	private int mInitialTouchX, mInitialTouchY;
	private static final int INVALID_POINTER = -1;
	/**
	 * Distance in pixels a move must exceed on an axis before a scroll may start.
	 */
	private int mTouchSlop;

	public BetterRecyclerView(Context context) {
		this(context, null);
	}

	public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScrollPointerId = INVALID_POINTER;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public void setScrollingTouchSlop(int slopConstant) {
		super.setScrollingTouchSlop(slopConstant);
		final ViewConfiguration vc = ViewConfiguration.get(getContext());
		// Other constants still reach super but leave mTouchSlop unchanged.
		switch (slopConstant) {
		case TOUCH_SLOP_DEFAULT:
			mTouchSlop = vc.getScaledTouchSlop();
			break;
		case TOUCH_SLOP_PAGING:
			mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		final int action = MotionEventCompat.getActionMasked(e);
		final int actionIndex = MotionEventCompat.getActionIndex(e);

		if (action == MotionEvent.ACTION_POINTER_DOWN) {

			// A second finger going down becomes the tracked pointer, and its position replaces
			// the start point.
			mScrollPointerId = MotionEventCompat.getPointerId(e, actionIndex);
			// Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel,
			// e.g. 10.6 gives 11.
			mInitialTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
			mInitialTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);

			return super.onInterceptTouchEvent(e);
		}

		if (action == MotionEvent.ACTION_DOWN) {
			mScrollPointerId = MotionEventCompat.getPointerId(e, 0);
			mInitialTouchX = (int) (e.getX() + 0.5f);
			mInitialTouchY = (int) (e.getY() + 0.5f);
			return super.onInterceptTouchEvent(e);
		}

		if (action != MotionEvent.ACTION_MOVE) {
			return super.onInterceptTouchEvent(e);
		}

		final int activePointerIndex = MotionEventCompat.findPointerIndex(e, mScrollPointerId);

		// The tracked pointer is not in this event, so nothing is intercepted.
		if (activePointerIndex < 0) {
			return false;
		}

		final int x = (int) (MotionEventCompat.getX(e, activePointerIndex) + 0.5f);
		final int y = (int) (MotionEventCompat.getY(e, activePointerIndex) + 0.5f);

		// Once a drag is under way, the superclass keeps deciding and the slop test is skipped.
		if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
			return super.onInterceptTouchEvent(e);
		}

		final int dx = x - mInitialTouchX;
		final int dy = y - mInitialTouchY;

		boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
		boolean canScrollVertically = getLayoutManager().canScrollVertically();

		boolean startScroll = false;
		// Example with slop 8 on a layout that scrolls only horizontally: dx 20, dy 5 starts a
		// scroll; dx 20, dy 30 does not, because the vertical move is larger. When both directions
		// scroll, passing the slop on either axis is enough.
		if (canScrollHorizontally && Math.abs(dx) > mTouchSlop
				&& (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
			startScroll = true;
		}
		if (canScrollVertically && Math.abs(dy) > mTouchSlop
				&& (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
			startScroll = true;
		}

		// Passing the slop is not enough on its own; the superclass must also agree to intercept.
		return startScroll && super.onInterceptTouchEvent(e);
	}
}
