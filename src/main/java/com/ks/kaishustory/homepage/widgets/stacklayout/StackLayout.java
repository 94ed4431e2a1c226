package com.ks.kaishustory.homepage.widgets.stacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows its adapter's views stacked on one another.
 */
public class StackLayout extends FrameLayout {
    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
