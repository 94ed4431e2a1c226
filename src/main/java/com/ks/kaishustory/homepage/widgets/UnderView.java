/*
 * A plain View with only the two standard constructors; it adds no drawing or touch handling of
 * its own.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The slide-to-unlock area of the lock screen.
 */
public class UnderView extends View {
    public UnderView(Context context) {
        super(context);
    }

    public UnderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
