/*
 * Keeps the shared model of a single wheel: the row strings, the clamped current index, an odd row
 * count, spacing, text size and colours, an optional decor and one listener. Each setter stores
 * its value and asks for a redraw, and also for a new layout when the value changes the wheel's
 * size. Subclasses do the drawing and touch handling, and call notifyState and notifySelected so
 * the listener hears each state change once and hears selections only for a valid index.
 */
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel pickers: holds the rows, the current index, the look of the rows and the
 * listener; the subclasses draw and scroll.
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {

    /**
     * Values passed to onWheelScrollStateChanged: a wheel is IDLE at rest, DRAGGING while a finger
     * moves it and SCROLLING while it settles after release.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /**
     * Told while the wheel scrolls, when a row comes to rest as the current one, and when the
     * scroll state changes (SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SCROLLING).
     */
    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    /** A listener with empty methods, to override only what is needed. */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    /**
     * Never null after setData, which swaps null for an empty list; the caller's list itself is
     * stored.
     */
    protected List<String> data = new ArrayList<>();
    /**
     * Index into data of the row drawn in the middle; 0 when data is empty.
     */
    protected int itemIndex;
    /**
     * Rows visible at once; setItemCount keeps it odd so one row sits exactly in the middle.
     */
    protected int itemCount = 5;
    protected int itemSpace;
    protected int textSize;
    protected int textColor = 0xFF888888;
    protected int currentTextColor = 0xFF000000;
    protected boolean ignorePadding;
    protected AbstractWheelDecor wheelDecor;
    protected OnWheelChangeListener onWheelChangeListener;
    protected int state = SCROLL_STATE_IDLE;
    /**
     * Centre alignment means every draw call passes the row's horizontal centre as x, not its left
     * edge.
     */
    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public AbstractWheelPicker(Context context) {
        super(context);
        init();
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Defaults of 16sp text and a 16dp gap are converted to pixels for this display, so a
        // row's pitch is their sum.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
    }

    @Override
    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // A shorter list pulls the index onto its last row: index 7 with 3 rows becomes 2, and an
        // empty list gives 0.
        if (itemIndex >= this.data.size()) {
            itemIndex = Math.max(0, this.data.size() - 1);
        }
        // A new layout is needed because the measured width follows the widest row string.
        requestLayout();
        invalidate();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    @Override
    public void setItemIndex(int index) {
        if (data.isEmpty()) {
            itemIndex = 0;
        } else {
            // Clamped to the rows: with 10 rows, -3 gives 0 and 12 gives 9. No listener is called
            // here.
            itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        }
        invalidate();
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getCurrentData() {
        // Null when the list is empty.
        return itemIndex >= 0 && itemIndex < data.size() ? data.get(itemIndex) : null;
    }

    @Override
    public void setItemSpace(int space) {
        this.itemSpace = space;
        requestLayout();
        invalidate();
    }

    @Override
    public void setItemCount(int count) {
        // Even counts are raised by one, 4 to 5 and 6 to 7, so a middle row exists; odd counts
        // stay as given.
        this.itemCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    @Override
    public void setTextSize(int size) {
        this.textSize = size;
        // The paint is updated too, since measuring and drawing read the paint rather than the
        // field.
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /**
     * A single wheel keeps no cache, so there is nothing to clear.
     */
    @Override
    public void clearCache() {
    }

    @Override
    public void setCurrentTextColor(int color) {
        this.currentTextColor = color;
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
        this.ignorePadding = ignorePadding;
        this.wheelDecor = decor;
        invalidate();
    }

    protected void notifyState(int newState) {
        // Only a real change is passed on, so the stream of MOVE events reports DRAGGING once.
        if (state != newState) {
            state = newState;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(newState);
            }
        }
    }

    protected void notifySelected() {
        // The bounds check keeps an empty list from ever reaching the listener.
        if (onWheelChangeListener != null && itemIndex >= 0 && itemIndex < data.size()) {
            onWheelChangeListener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }
}
