package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh header: the story machine's header under the app's name.
 */
public class TwinkingFreshLayout extends RobotTwinkingFreshLayout {

    public TwinkingFreshLayout(Context context) {
        super(context);
    }

    public TwinkingFreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinkingFreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
