package com.ks.kaishustory.homepage.widgets.stacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ks.kaishustory.bean.CommonProductsBean;

import java.util.List;

/**
 * Shows its adapter's views stacked on one another: the first item on top, each further item
 * shifted right and scaled down a little behind it. Tapping the top view reports that item.
 */
public class StackLayout extends FrameLayout {

    /**
     * Supplies the stacked views.
     */
    public abstract static class StackAdapter {

        public abstract void setData(List<CommonProductsBean> list);

        public abstract View onCreateView(android.view.ViewGroup parent);

        public abstract void onBindView(View view, int position);

        public abstract void onItemDisplay(int position);

        public abstract int getItemCount();

        public abstract void onItemClicked(int position);
    }

    private static final float SCALE_STEP = 0.1f;
    private static final int MAX_VISIBLE = 3;

    private StackAdapter mAdapter;

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(StackAdapter adapter) {
        this.mAdapter = adapter;
        notifyDataChanged();
    }

    /**
     * Rebuilds the stack from the adapter.
     */
    public void notifyDataChanged() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = Math.min(mAdapter.getItemCount(), MAX_VISIBLE);
        float offset = getResources().getDisplayMetrics().density * 8;
        // Added from the back so that the first item ends on top.
        for (int position = count - 1; position >= 0; position--) {
            View view = mAdapter.onCreateView(this);
            mAdapter.onBindView(view, position);
            float scale = 1f - SCALE_STEP * position;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(offset * position);
            if (position == 0) {
                final int clicked = position;
                view.setOnClickListener(v -> mAdapter.onItemClicked(clicked));
            }
            addView(view);
        }
        if (count > 0) {
            mAdapter.onItemDisplay(0);
        }
    }
}
