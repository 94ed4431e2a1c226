/*
 * Rotates two recycled row views: the visible one and the next one parked below it. setupAdapter
 * binds rows 0 and 1. Each flip slides both views up, swaps their roles when the animation ends
 * and binds the parked view to the following item. After start, mFlipRunnable repeats flip every
 * INTERVAL until stop or detachment removes it.
 */
package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Little-knowledge banner that shows one story of its adapter at a time and, once started,
 * scrolls up to the next one every few seconds, round and round.
 */
public class XZSBannerView extends FrameLayout implements BaseBannerAdapter.OnDataChangedListener {

    private static final long INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    private BaseBannerAdapter mAdapter;
    /**
     * Only gives the adapter a context to inflate its rows with.
     */
    private LinearLayout mInflateParent;
    private View mFirstView;
    private View mSecondView;
    private int mPosition;
    private boolean mIsStarted;

    /**
     * Reposts itself after each flip, so the single post in start keeps the rotation going until
     * the callback is removed.
     */
    private final Runnable mFlipRunnable = new Runnable() {
        @Override
        public void run() {
            flip();
            postDelayed(this, INTERVAL);
        }
    };

    public XZSBannerView(Context context) {
        this(context, null);
    }

    public XZSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflateParent = new LinearLayout(context);
    }

    public BaseBannerAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Only the first non-null adapter is kept; later content changes go through its setData.
     */
    public void setAdapter(BaseBannerAdapter adapter) {
        if (adapter == null || mAdapter != null) {
            return;
        }
        mAdapter = adapter;
        mAdapter.setOnDataChangedListener(this);
        setupAdapter();
    }

    private void setupAdapter() {
        // Runs again on every data change: the views are rebuilt and the rotation restarts from
        // item 0. With no items the banner stays empty.
        removeAllViews();
        mPosition = 0;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mFirstView = null;
            mSecondView = null;
            return;
        }
        mFirstView = mAdapter.getView(mInflateParent);
        mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        addView(mFirstView);
        // A single item gets no second view, so flip does nothing and the banner stays still.
        if (mAdapter.getCount() > 1) {
            mSecondView = mAdapter.getView(mInflateParent);
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
            mSecondView.setTranslationY(getHeight());
            addView(mSecondView);
        } else {
            mSecondView = null;
        }
    }

    private void flip() {
        if (mAdapter == null || mFirstView == null || mSecondView == null || mAdapter.getCount() < 2) {
            return;
        }
        final int height = getHeight();
        final View out = mFirstView;
        final View in = mSecondView;
        // The incoming view is parked again at the current height, since the height may have been
        // 0 when setupAdapter ran before layout.
        in.setTranslationY(height);
        out.animate().translationY(-height).setDuration(ANIM_DURATION).start();
        in.animate().translationY(0).setDuration(ANIM_DURATION).withEndAction(() -> {
            // For example, with three items at position 0: after the flip the position is 1, the
            // shown view has item 1 and the parked view is rebound to item 2. The next flip binds
            // item 0, wrapping round.
            mPosition = (mPosition + 1) % mAdapter.getCount();
            mFirstView = in;
            mSecondView = out;
            out.setTranslationY(height);
            mAdapter.setItem(out, mAdapter.getItem((mPosition + 1) % mAdapter.getCount()));
        }).start();
    }

    public void start() {
        // The guard keeps a second start from posting a second, parallel flip chain.
        if (!mIsStarted) {
            mIsStarted = true;
            postDelayed(mFlipRunnable, INTERVAL);
        }
    }

    public void stop() {
        mIsStarted = false;
        removeCallbacks(mFlipRunnable);
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    @Override
    public void onChanged() {
        setupAdapter();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFlipRunnable);
    }
}
