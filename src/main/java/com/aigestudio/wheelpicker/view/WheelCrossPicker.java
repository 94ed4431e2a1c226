/*
 * Draws a vertical wheel's rows around its middle and turns touches into row changes. A drag adds
 * to dragOffset, and moveBy steps itemIndex by one row each time the offset passes half a row
 * height, so the offset stays within about half a row. On release a Scroller animates the
 * remaining offset back to zero over 200 ms; computeScroll copies each step into dragOffset, and
 * finishSettle then reports the selection and the IDLE state. drawItem is the hook subclasses
 * override to change how one row looks.
 */
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * A vertical wheel: itemCount rows are shown, the middle one is the current row. Dragging moves
 * the rows; on release the wheel settles on the nearest row and reports it.
 */
public class WheelCrossPicker extends AbstractWheelPicker {

    /**
     * Animates only the y axis; its current y is used directly as the row offset while settling.
     */
    private final Scroller scroller;
    private float lastY;
    /**
     * Pixel shift of all rows from their rest position; positive moves rows down, showing earlier
     * rows.
     */
    private float dragOffset;
    private int settleFrom;

    public WheelCrossPicker(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public WheelCrossPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Row pitch in pixels, text height plus gap.
     */
    protected int getItemHeight() {
        return textSize + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits the widest row text; null rows count as empty.
        int maxWidth = 0;
        for (String s : data) {
            maxWidth = Math.max(maxWidth, (int) paint.measureText(s == null ? "" : s));
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        // For example 5 rows of 40 px with 10 px padding top and bottom ask for 220 px;
        // resolveSize lets the parent's spec cap or override this.
        int height = getItemHeight() * itemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        // Centre of the area between the paddings: width 200 with left padding 20 and right 0
        // gives 110.
        int centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getHeight() / 2;
        float offset = dragOffset;
        // One extra row on each side so rows sliding in during a drag are drawn at the edges; 5
        // rows give half 3 and i from -3 to 3.
        int half = itemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = itemIndex + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // The middle row loses the current colour once it has been dragged half a row away.
            boolean current = i == 0 && Math.abs(offset) < itemHeight / 2f;
            paint.setColor(current ? currentTextColor : textColor);
            // Adding half of ascent plus descent moves the baseline so the text is centred on y;
            // ratio is the row's distance from the middle over half rows, e.g. with 5 rows of 40
            // px a row 60 px below gives 60 / 120 = 0.5.
            drawItem(canvas, data.get(index), centerX, y - (paint.descent() + paint.ascent()) / 2, (y - centerY) / (half * itemHeight));
        }
        if (wheelDecor != null) {
            // The decor gets the areas above and below the middle row's band: height 200 and row
            // 40 give 0 to 80 and 120 to 200.
            Rect last = new Rect(0, 0, getWidth(), centerY - itemHeight / 2);
            Rect next = new Rect(0, centerY + itemHeight / 2, getWidth(), getHeight());
            wheelDecor.drawDecor(canvas, last, next, paint);
        }
    }

    /** Draws one row; ratio goes from -1 (top) to 1 (bottom). */
    protected void drawItem(Canvas canvas, String text, float x, float y, float ratio) {
        canvas.drawText(text == null ? "" : text, x, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel leaves touches to the default handling.
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during settling stops the animation where it is, so the finger picks the
                // rows up from there.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                // Keeps an enclosing scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is since the previous event, not since the press, because moveBy
                // accumulates it.
                float dy = event.getY() - lastY;
                lastY = event.getY();
                moveBy(dy);
                notifyState(SCROLL_STATE_DRAGGING);
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelScrolling(0, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both settle, so an interrupted drag still comes to rest on a row.
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveBy(float dy) {
        int itemHeight = getItemHeight();
        dragOffset += dy;
        // Each whole step swaps offset for index: with 40 px rows an offset of 25 becomes index
        // minus one and offset -15.
        while (dragOffset > itemHeight / 2f && itemIndex > 0) {
            itemIndex--;
            dragOffset -= itemHeight;
        }
        while (dragOffset < -itemHeight / 2f && itemIndex < data.size() - 1) {
            itemIndex++;
            dragOffset += itemHeight;
        }
        int limit = itemHeight / 2;
        // At the first or last row the offset stops at half a row (integer): 40 px rows allow at
        // most 20.
        if (itemIndex == 0 && dragOffset > limit) dragOffset = limit;
        if (itemIndex == data.size() - 1 && dragOffset < -limit) dragOffset = -limit;
        invalidate();
    }

    private void settle() {
        notifyState(SCROLL_STATE_SCROLLING);
        // The offset is truncated to int for the Scroller, which starts there and moves by its
        // negative, ending at 0.
        settleFrom = (int) dragOffset;
        scroller.startScroll(0, settleFrom, 0, -settleFrom, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each invalidate asks for the next frame until
        // the scroller is done.
        if (scroller.computeScrollOffset()) {
            dragOffset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                finishSettle();
            }
        } else if (state == SCROLL_STATE_SCROLLING) {
            finishSettle();
        }
    }

    private void finishSettle() {
        // Clears any remainder so the rows rest exactly in place.
        dragOffset = 0;
        invalidate();
        // The selection is reported before IDLE, so a listener waiting for IDLE already has the
        // row.
        notifySelected();
        notifyState(SCROLL_STATE_IDLE);
    }

    /**
     * Reports the current row and the idle state, as after a scroll that came to rest; for a
     * picker whose data or index changed in code.
     */
    public void checkScrollState() {
        // Acts only when no animation runs; it calls the listener with IDLE directly, without
        // going through notifyState or changing state.
        if (scroller.isFinished()) {
            notifySelected();
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
            }
        }
    }
}
