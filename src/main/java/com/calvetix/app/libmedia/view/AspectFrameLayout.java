/*
 * Shrinks its measured size to the largest box of the set width/height ratio that fits the given
 * space, padding excluded, and measures its children in that box. With no ratio set, it measures
 * like a plain FrameLayout.
 */
package com.calvetix.app.libmedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width/height ratio once one is set (0 = none).
 */
public class AspectFrameLayout extends FrameLayout {
    private double targetAspect = 0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        // Zero, negative and unchanged ratios are ignored, so requestLayout runs only on a real
        // change.
        if (aspectRatio > 0 && targetAspect != aspectRatio) {
            targetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            // A zero or negative inner size skips the adjustment, which also avoids dividing by
            // zero.
            if (width > 0 && height > 0) {
                double viewAspect = (double) width / height;
                // Space narrower than the target keeps its width and shrinks its height. Wider
                // space keeps its height: for 1000x500 with target 4/3, viewAspect 2 is not below
                // 1.333, so width becomes (int)(500 * 1.333) = 666.
                if (viewAspect < targetAspect) {
                    height = (int) (width / targetAspect);
                } else {
                    width = (int) (height * targetAspect);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
