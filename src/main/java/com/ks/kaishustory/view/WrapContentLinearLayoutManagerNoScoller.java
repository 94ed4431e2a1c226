package com.ks.kaishustory.view;

import android.content.Context;

/**
 * WrapContentLinearLayoutManager that never scrolls vertically, for a list shown whole inside
 * another scrolling view.
 */
public class WrapContentLinearLayoutManagerNoScoller extends WrapContentLinearLayoutManager {

    public WrapContentLinearLayoutManagerNoScoller(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
