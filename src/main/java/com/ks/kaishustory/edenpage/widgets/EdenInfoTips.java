package com.ks.kaishustory.edenpage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Short notice of the Eden page (e.g. "not open yet"): shows a text and hides it after a while or
 * on a tap.
 */
public class EdenInfoTips extends TextView {

    private static final long SHOW_TIME_MS = 2000;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public EdenInfoTips(Context context) {
        this(context, null);
    }

    public EdenInfoTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void show(String content) {
        removeCallbacks(mHideRunnable);
        setText(content);
        setVisibility(View.VISIBLE);
        postDelayed(mHideRunnable, SHOW_TIME_MS);
    }

    @Override
    public boolean performClick() {
        removeCallbacks(mHideRunnable);
        setVisibility(View.GONE);
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mHideRunnable);
        super.onDetachedFromWindow();
    }
}
