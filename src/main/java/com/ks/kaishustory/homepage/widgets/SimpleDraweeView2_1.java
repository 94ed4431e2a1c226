/*
 * An image view that always measures itself twice as wide as it is tall, taking its width from the
 * size the parent offers.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ks.kaishustory.view.MySimpleDraweeView;

public class SimpleDraweeView2_1 extends MySimpleDraweeView {
    /**
     * Each constructor only passes through to the parent, which does all image setup.
     */
    public SimpleDraweeView2_1(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SimpleDraweeView2_1(Context context) {
        super(context);
    }

    public SimpleDraweeView2_1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView2_1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimpleDraweeView2_1(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //按宽度以 2:1 计算view的大小
        height = widthSize / 2;
        width = widthSize;
        setMeasuredDimension(width, height);
    }
}
