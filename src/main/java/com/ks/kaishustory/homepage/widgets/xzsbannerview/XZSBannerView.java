package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Little-knowledge banner.
 */
public class XZSBannerView extends LinearLayout {
    public XZSBannerView(Context context) {
        super(context);
    }

    public XZSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
