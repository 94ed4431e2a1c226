package com.ks.kaishustory.homepage.widgets.xzsbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Little-knowledge banner for returning users: one row per story of the adapter, stacked
 * vertically.
 */
public class XZSBannerOldUserView extends LinearLayout implements BaseBannerAdapter.OnDataChangedListener {

    private BaseBannerAdapter mAdapter;

    public XZSBannerOldUserView(Context context) {
        this(context, null);
    }

    public XZSBannerOldUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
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
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View item = mAdapter.getView(this);
            mAdapter.setItem(item, mAdapter.getItem(i));
            addView(item);
        }
    }

    @Override
    public void onChanged() {
        setupAdapter();
    }
}
