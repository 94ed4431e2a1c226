/*
 * Stacks exactly three rows vertically and fills them from a rank list adapter. Setting the
 * adapter registers this view as its change listener. Each data change, and each start call half a
 * second later, rebuilds all three rows from adapter positions 0, 1 and 2. Measuring gives each
 * row a third of the height, or a fixed 105 dp per row when the height wraps content.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseRankListBannerAdapter;

public class HomeRankListView extends LinearLayout implements BaseRankListBannerAdapter.OnDataChangedListener {
    private BaseRankListBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    private View mThirdView;
    /**
     * Per-row height in pixels: 105 dp at construction, replaced by a third of the laid-out height
     * when the height is not wrap_content.
     */
    private float mHeight;

    public HomeRankListView(Context context) {
        this(context, null);
    }

    public HomeRankListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRankListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2.0, 105 dp gives 210 px, so a wrap_content view gets 630 px.
        mHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, getResources().getDisplayMetrics());
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(BaseRankListBannerAdapter adapter) {
        if (adapter == null)
            return;

        // Only the first non-null adapter is kept; later adapters are ignored, so the listener is
        // registered only once.
        if (mAdapter != null) {
            return;
        }
        mAdapter = adapter;
        mAdapter.setOnDataChangedListener(this);
        setupAdapter();
    }

    public BaseRankListBannerAdapter getmAdapter() {
        return mAdapter;
    }

    private void setupAdapter() {
        // Old rows are removed first, so a rebuild replaces the three rows instead of adding more.
        removeAllViews();
        //第一个
        mFirstView = this.mAdapter.getView(this);
        mSecondView = this.mAdapter.getView(this);
        mThirdView = this.mAdapter.getView(this);
        mAdapter.setItem(mFirstView, mAdapter.getItem(0), 0);
        mAdapter.setItem(mSecondView, mAdapter.getItem(1), 1);
        mAdapter.setItem(mThirdView, mAdapter.getItem(2), 2);
        addView(mFirstView);
        addView(mSecondView);
        addView(mThirdView);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
            // The cast happens before multiplying, so 210.6 px per row gives 630, not 631.
            getLayoutParams().height = (int) mHeight * 3;
        } else {
            // getHeight is the last laid-out height and integer division drops the remainder, so
            // 631 px gives 210 per row.
            mHeight = getHeight() / 3;
        }

        // Rows exist only after setupAdapter has run, hence the null checks.
        if (mFirstView != null) {
            mFirstView.getLayoutParams().height = (int) mHeight;
        }
        if (mSecondView != null) {
            mSecondView.getLayoutParams().height = (int) mHeight;
        }
        if (mThirdView != null) {
            mThirdView.getLayoutParams().height = (int) mHeight;
        }
    }

    public void start() {
        // Runs on the view's message queue half a second later.
        postDelayed(() -> setupAdapter(), 500);
    }

    @Override
    public void onChanged() {
        // Any adapter data change rebuilds all three rows from scratch.
        setupAdapter();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
