package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Little-knowledge banner.
 */
public class XZSBannerOldUserView extends LinearLayout {
    public XZSBannerOldUserView(Context context) {
        super(context);
    }

    public XZSBannerOldUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
