/*
 * A GridLayoutManager that reports it cannot scroll vertically, so a RecyclerView using it does
 * not scroll vertically by itself.
 */
package com.ks.kaishustory.minepage.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class WrapContentGridLayoutManagerNoScoller extends GridLayoutManager {
    /**
     * Every constructor passes straight to GridLayoutManager; only the scrolling answer differs.
     */
    public WrapContentGridLayoutManagerNoScoller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public WrapContentGridLayoutManagerNoScoller(Context context, int spanCount) {
        super(context, spanCount);
    }
    public WrapContentGridLayoutManagerNoScoller(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
    
    @Override
    public boolean canScrollVertically() {
        // Returning false stops this layout manager from taking vertical scroll gestures and
        // vertical scrollBy requests.
        return false;
    }
}
