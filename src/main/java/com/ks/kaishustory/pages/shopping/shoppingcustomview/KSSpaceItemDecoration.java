/*
 * Gives every RecyclerView item an offset of space pixels on its top, right and bottom and none on
 * its left, so neighbouring items are separated by that gap.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class KSSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    public KSSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top=space;
        outRect.left = 0;
        outRect.right=space;
        outRect.bottom = space;
    }
}
