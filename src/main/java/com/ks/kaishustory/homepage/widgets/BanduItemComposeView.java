package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One read-along mode choice.
 */
public class BanduItemComposeView extends LinearLayout {
    public BanduItemComposeView(Context context) {
        super(context);
    }

    public BanduItemComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
