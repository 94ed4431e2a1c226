/*
 * Fixes the width-to-height ratio at 4/3 in both constructors, so that, for example, a view 400
 * pixels wide gets a height of 300 pixels.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * SimpleDraweeView that keeps a 4:3 (width:height) aspect ratio.
 */
public class SimpleDraweeView4_3 extends SimpleDraweeView {

    public SimpleDraweeView4_3(Context context) {
        super(context);
        setAspectRatio(4f / 3f);
    }

    public SimpleDraweeView4_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(4f / 3f);
    }
}
