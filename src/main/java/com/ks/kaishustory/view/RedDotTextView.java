/*
 * A small red badge showing a count: zero hides it, counts above 99 read "99+", and labels of two
 * or more characters get narrower side padding than one-digit ones. The padding sizes are dp
 * values converted to pixels for the screen, then multiplied by the optional scale attribute of
 * the REDDotView styleable.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.ks_base.R;

public class RedDotTextView extends TextView {

    private float mDp6;
    private float mDp4;
    private float mDp1;

    public RedDotTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each pixel size is cut to a whole number here before init scales it; at density 2.5, 6dp
        // gives 15, a scale of 0.5 makes that 7.5, and it is cut again to 7 when used as padding.
        mDp6 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mDp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mDp1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        init(context,attrs,defStyleAttr);
    }

    public RedDotTextView(Context context) {
        this(context, null);
    }

    public RedDotTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.REDDotView);
        // Defaults to 1, which leaves the sizes unchanged when the attribute is absent.
        float scale = array.getFloat(R.styleable.REDDotView_scale, 1f);
        mDp6 = mDp6 * scale;
        mDp4 = mDp4 * scale;
        mDp1 = mDp1 * scale;
        array.recycle();
    }

    public void setRedDotCount(int mNews) {
        if (mNews == 0) {//隐藏
            setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this, View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this, View.VISIBLE);
            if (mNews > 99) {
                setText("99+");
            } else {
                setText("" + mNews);
            }
            if (mNews>=10) {
                setPadding((int)mDp4,(int)mDp1,(int)mDp4,(int)mDp1);
            } else {
                setPadding((int) mDp6, (int) mDp1, (int) mDp6, (int) mDp1);
            }
        }
    }

}
