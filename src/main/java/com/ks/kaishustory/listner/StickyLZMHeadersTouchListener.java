/*
 * Intercepts RecyclerView touches that land on sticky headers drawn by the decoration and turns
 * single taps into click callbacks. onInterceptTouchEvent feeds events to a GestureDetector, and
 * its SingleTapDetector finds the header under the tap. It then shifts the header's child bounds
 * to where the decoration drew the header and checks them against the child click ids of the
 * holder that the ISickHolderListener supplies. A tap on a registered, enabled child calls
 * onItemChildClick; otherwise onItemClick receives the whole header. Either way the pressed state
 * is shown briefly and cleared after a delay, and subclasses supply both callbacks.
 */
package com.ks.kaishustory.listner;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.storymachine.R;
import com.timehop.stickyheadersrecyclerview.ISickHolderListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Set;

/**
 * Base touch listener for the RecyclerView that dispatches taps on a sticky header
 * to {@link #onItemClick(View)} or {@link #onItemChildClick(View)}.
 */

public abstract class StickyLZMHeadersTouchListener implements RecyclerView.OnItemTouchListener, View.OnTouchListener {

    /**
     * Fed by onInterceptTouchEvent; its SingleTapDetector does all the click dispatching.
     */
    private final GestureDetector mTapDetector;
    private final RecyclerView mRecyclerView;
    private final StickyRecyclerHeadersDecoration mDecor;

    /**
     * Supplies the header's BaseViewHolder; when it is null, onInterceptTouchEvent returns false
     * for every event, so no header tap is ever dispatched.
     */
    private final ISickHolderListener mStickHolderListener;


    public StickyLZMHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor, ISickHolderListener listener) {
        mTapDetector = new GestureDetector(recyclerView.getContext(), new SingleTapDetector());
        mRecyclerView = recyclerView;
        mDecor = decor;
        mStickHolderListener = listener;

    }

    /**
     * Gets the {@link StickyRecyclerHeadersAdapter} from the RecyclerView.
     * @return the RecyclerView's adapter
     * @throws IllegalStateException if the adapter does not implement {@link
     * StickyRecyclerHeadersAdapter}
     */
    public StickyRecyclerHeadersAdapter getAdapter() {
        if (mRecyclerView.getAdapter() instanceof StickyRecyclerHeadersAdapter) {
            return (StickyRecyclerHeadersAdapter) mRecyclerView.getAdapter();
        } else {
            throw new IllegalStateException("A RecyclerView with "
                    + StickyLZMHeadersTouchListener.class.getSimpleName()
                    + " requires a "
                    + StickyRecyclerHeadersAdapter.class.getSimpleName());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // With no holder listener no header tap can be dispatched, so every event is left to the
        // list.
        if(mStickHolderListener == null){
            return false;
        }
        // Every intercepted event goes through the detector so it sees the down/up sequence; when
        // the detector reports the event handled, the event is consumed.
        if (mTapDetector.onTouchEvent(e)){
            return true;
        }
        else if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // A down that lands on a header (position not -1) is intercepted so items drawn
            // beneath the sticky header do not react; downs elsewhere go to the list.
            return mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on any view this is attached to as a View.OnTouchListener.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Detects tap/click events and dispatches {@link #onItemChildClick(View)}, {@link #onItemClick(View)}.
     */
    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Adapter position whose header is drawn under the tap, or -1 when the tap misses all
            // headers.
            int position = mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
            if (position != -1) {
                View headerView = mDecor.getHeaderView(mRecyclerView, position);
                View subView;
                Rect headerRect = mDecor.getHeaderRect(position);

                // Offset from the header view's own layout position to the spot where the
                // decoration drew it; for example, a rect top of 120 and a view top of 0 map a
                // child whose top is 10 to 130.
                int left = headerRect.left - headerView.getLeft();
                int top = headerRect.top - headerView.getTop();
                //头部第二行的点击区域的bottom margin需要特殊设置 让点击区域更大 更容易点击
                View firstRowView = headerView.findViewById(R.id.head_first_row_v);
                // Used only to extend the second click row's hit area in isViewTouched; it is 0
                // when the header has no first row view.
                int headerExtraBottom = firstRowView != null ? firstRowView.getBottom() : 0;

                if (mStickHolderListener == null) return false;

                BaseViewHolder headerHolder = (BaseViewHolder) mStickHolderListener.getHeaderViewHolder();
                if (headerHolder == null) return false;
                Set<Integer> clickIds = headerHolder.getChildClickViewIds();
                // A tap that hits one of these nested ids returns false without any click callback
                // or pressed state.
                Set<Integer> longClickIds = headerHolder.getNestViews();
                if(clickIds != null && clickIds.size() > 0){
                    for (Integer id: clickIds) {
                        subView = headerView.findViewById(id);
                        if (subView!=null){
                            // The first touched, enabled child in set iteration order wins;
                            // children that are untouched or disabled are un-pressed along the
                            // way.
                            if(isViewTouched(subView, left, top, headerExtraBottom , e) && subView.isEnabled()) {
                                if (longClickIds != null && longClickIds.contains(id)) {
                                    return false;
                                }
                                // Hotspot first so the ripple starts at the finger, then pressed,
                                // then the callback, then a delayed un-press.
                                setPressViewHotSpot(e, subView);
                                subView.setPressed(true);
                                onItemChildClick(subView);
                                resetPressedView(subView);
                                return true;
                            }else {
                                subView.setPressed(false);
                            }
                        }
                    }
                    //没有子控件可以吧整个视图select 也可以都不select

                       setPressViewHotSpot(e, headerView);
                       for (Integer id: clickIds) {
                           subView = headerView.findViewById(id);
                           if(subView!=null){
                               subView.setPressed(false);
                           }
                       }
                       onItemClick(headerView);
                }else {
                    setPressViewHotSpot(e, headerView);
                    if (!(clickIds == null || clickIds.size() < 0)) {
                        for (Integer id: clickIds) {
                            subView = headerView.findViewById(id);
                            if(subView!=null){
                                subView.setPressed(false);
                            }
                        }
                    }
                    onItemClick(headerView);
                }
                // The header's press is also cleared after the same 50 ms delay.
                resetPressedView(headerView);
                return true;
            }
            return false;
        }
        //延迟复位
        private void resetPressedView(final View pressedView){
            if(pressedView!=null){
                // Posting with a delay keeps the pressed state visible for 50 ms before it is
                // cleared.
                pressedView.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        if(pressedView!=null) {
                            pressedView.setPressed(false);
                        }
                    }
                }, 50);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The second tap of a double tap is reported as handled and dispatches nothing extra.
            return true;
        }
    }

    /**
     * 判断子view是否触摸到
     * @param headerExtraBottom 第二行的点击区域的bottom margin需要单独加上
     */
    private boolean isViewTouched(View subView, int left, int top, int headerExtraBottom, MotionEvent e) {
        // The child's layout bounds are shifted by the header offset; only the second click row's
        // bottom grows by headerExtraBottom. For example, a bottom of 80, a top offset of 120 and
        // a first row bottom of 40 give 240 instead of 200.
        Rect subViewRect = new Rect();
        subViewRect.left = subView.getLeft() + left;
        subViewRect.right = subView.getRight() + left;
        subViewRect.top = subView.getTop() + top;
        if(subView.getId() == R.id.head_second_clickrow_v){
            subViewRect.bottom = subView.getBottom() + top + headerExtraBottom;
        }else {
            subViewRect.bottom = subView.getBottom() + top;
        }

        return subViewRect.contains((int) e.getX(), (int) e.getY());
    }

    private void setPressViewHotSpot(MotionEvent e, View view) {
        // Hotspots need API 21 and a background drawable, otherwise nothing happens; x is the raw
        // screen X, while y is taken relative to the view's Y.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null && view.getBackground() != null) {
            view.getBackground().setHotspot(
                    e.getRawX(),
                    e.getY() - view.getY());
        }
    }

    /**
     * Called from the gesture detector's tap handling; onItemClick receives the whole header view
     * and onItemChildClick the touched child view.
     */
    public abstract void onItemClick(View view);
    public abstract void onItemChildClick(View view);
}
