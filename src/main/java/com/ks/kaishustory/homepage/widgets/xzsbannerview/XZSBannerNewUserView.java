/*
 * Shows four adapter-supplied rows stacked vertically, each row sized to a shared height.
 * setAdapter binds an adapter once, registers this view as its data-change listener and builds the
 * rows. onChanged and start rebuild them the same way. onMeasure then sets each row's height from
 * mBannerHeight.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 自定义View：纵向显示四个条目的Banner
 */
public class XZSBannerNewUserView extends LinearLayout implements BaseBannerAdapter.OnDataChangedListener {
    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    private View mThirdView;
    private View mFourThView;

    /**
     * Starts as 100dp in pixels. It is read by the wrap_content branch of onMeasure and replaced
     * by a quarter of the laid-out height otherwise.
     */
    private float mBannerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

    public XZSBannerNewUserView(Context context) {
        this(context, null);
    }

    public XZSBannerNewUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBannerAdapter getmAdapter() {
        return mAdapter;
    }

    public XZSBannerNewUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
    }


    public void setAdapter(BaseBannerAdapter adapter) {
        if (adapter == null) return;
        // A second adapter is ignored, so the first one stays bound and remains the only listener
        // target.
        if (mAdapter != null) return;
        mAdapter = adapter;
        mAdapter.setOnDataChangedListener(this);
        setupAdapter();
    }

    private void setupAdapter() {
        // Rows are cleared before the count check, so when the count is not four the banner ends
        // up empty.
        removeAllViews();
        if (mAdapter == null) return;

        if(mAdapter.getCount()==4){
            // Four separate getView calls give four distinct row views. Item i is then bound to
            // row i in order.
            mFirstView = mAdapter.getView(this);
            mSecondView = mAdapter.getView(this);
            mThirdView = mAdapter.getView(this);
            mFourThView = mAdapter.getView(this);
            mAdapter.setItem(mFirstView, mAdapter.getItem(0));
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
            mAdapter.setItem(mThirdView, mAdapter.getItem(2));
            mAdapter.setItem(mFourThView, mAdapter.getItem(3));
            addView(mFirstView);
            addView(mSecondView);
            addView(mThirdView);
            addView(mFourThView);

        }


    }


    public void start() {
        // The rebuild is posted to run after 10 ms on the UI thread rather than running inside the
        // caller.
        postDelayed(() ->

                setupAdapter(), 10);
    }


    @Override
    public void onChanged() {
        setupAdapter();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With wrap_content the view's height is set to four times the 100dp value. Otherwise
        // each row gets a quarter of the current height, for example 400px gives 100px rows.
        // getHeight() is the last laid-out height, not the one just measured.
        if (ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
            getLayoutParams().height = (int) (mBannerHeight * 4);
        } else {
            // Integer division truncates, so 402px gives 100px rows. Before the first layout
            // getHeight() is 0, which makes the rows 0px tall.
            mBannerHeight = getHeight() / 4;
        }

        // The layout preview skips row sizing, since rows only exist once an adapter is set.
        if (isInEditMode()) {
            setBackgroundColor(Color.GRAY);
            return;
        }

        // Rows are null until a four-item build has run. removeAllViews does not clear these
        // fields.
        if (mFirstView != null) {
            // The float is truncated to whole pixels.
            mFirstView.getLayoutParams().height = (int) mBannerHeight;
        }

        if (mSecondView != null) {
            mSecondView.getLayoutParams().height = (int) mBannerHeight;
        }

        if (mThirdView != null) {
            mThirdView.getLayoutParams().height = (int) mBannerHeight;
        }

        if (mFourThView != null) {
            mFourThView.getLayoutParams().height = (int) mBannerHeight;
        }


    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
