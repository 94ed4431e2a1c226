/*
 * Flows the visible children left to right, starting a new row when the next child would pass the
 * available width, with fixed pixel gaps between neighbours and between rows. onMeasure and
 * onLayout repeat the same wrapping walk over the children in order: the first sizes the group and
 * the second places each child at its row position. GONE children take no space in either walk.
 * Subclasses choose the gaps in dp through the constructor.
 */
package com.ks.ksui.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them into rows, with the given gaps (in dp)
 * between the children of a row and between the rows.
 */
public abstract class TagRowLayout extends ViewGroup {
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    protected TagRowLayout(Context context, AttributeSet attrs, int defStyleAttr, int horizontalSpacingDp, int verticalSpacingDp) {
        super(context, attrs, defStyleAttr);
        mHorizontalSpacing = dp(horizontalSpacingDp);
        mVerticalSpacing = dp(verticalSpacingDp);
    }

    /**
     * Casts the scaled value toward zero rather than rounding it, so 5 dp at density 2.625
     * (13.125) becomes 13 px.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for rows after padding; it is not used when the mode is UNSPECIFIED,
        // which the unlimited flag checks.
        int widthLimit = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Wraps only when the row already holds a child, so a child wider than the limit still
            // gets a row of its own. Example: limit 300, gap 21, row at 200 and a child of 90 give
            // 200+21+90=311>300, so a new row starts at 90.
            if (!unlimited && lineWidth > 0 && lineWidth + mHorizontalSpacing + cw > widthLimit) {
                maxWidth = Math.max(maxWidth, lineWidth);
                // Adds the finished row's height plus one row gap; the last row's height is added
                // after the loop, with no gap.
                totalHeight += lineHeight + mVerticalSpacing;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // Closes the last row; with no visible children both totals stay 0, so the size is just
        // the padding.
        maxWidth = Math.max(maxWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize caps the content size at an AT_MOST limit and takes an EXACTLY size as
        // given.
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int widthLimit = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same rule as onMeasure: x past the left padding means the row already has a child. x
            // already includes the gap after the previous child, so for the same width this test
            // matches the sum in onMeasure and rows break at the same children.
            if (x > getPaddingLeft() && x + cw > widthLimit) {
                x = getPaddingLeft();
                // The next row starts below the previous row's tallest child plus the vertical
                // gap; children in one row share their top edge.
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
