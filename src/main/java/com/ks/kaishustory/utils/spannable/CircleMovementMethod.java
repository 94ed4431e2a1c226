package com.ks.kaishustory.utils.spannable;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link clicks in a text: a pressed span gets a background colour, a press beside the spans
 * colours the whole text view, until the finger lifts.
 */
public class CircleMovementMethod extends LinkMovementMethod {
    private final int clickableSpanBgColor;
    private final int textViewBgColor;
    private ClickableSpan mPressedSpan;
    private BackgroundColorSpan mBgSpan;
    private boolean mPressedOutside;

    public CircleMovementMethod(int clickableSpanBgColor, int textViewBgColor) {
        this.clickableSpanBgColor = clickableSpanBgColor;
        this.textViewBgColor = textViewBgColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpan[] spans = spansAt(widget, buffer, event);
            if (spans.length > 0) {
                mPressedSpan = spans[0];
                mBgSpan = new BackgroundColorSpan(clickableSpanBgColor);
                buffer.setSpan(mBgSpan, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan));
            } else {
                mPressedOutside = true;
                widget.setBackgroundColor(textViewBgColor);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan[] spans = spansAt(widget, buffer, event);
            if (mPressedSpan != null && spans.length > 0 && spans[0] == mPressedSpan) {
                mPressedSpan.onClick(widget);
            }
            clear(widget, buffer);
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            clear(widget, buffer);
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void clear(TextView widget, Spannable buffer) {
        if (mBgSpan != null) {
            buffer.removeSpan(mBgSpan);
            mBgSpan = null;
        }
        if (mPressedOutside) {
            widget.setBackgroundColor(Color.TRANSPARENT);
            mPressedOutside = false;
        }
        mPressedSpan = null;
        Selection.removeSelection(buffer);
    }

    private static ClickableSpan[] spansAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return new ClickableSpan[0];
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        return buffer.getSpans(off, off, ClickableSpan.class);
    }
}
