/*
 * Item decoration for a grid. It adds space below each item, and to the left of each item outside
 * the first column.
 */
package com.ks.kaishustory.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int mColumNumber;

    public GridSpacingItemDecoration(int space, int mColumNumber) {
        this.space = space;
        this.mColumNumber = mColumNumber;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = outRect.left = space;
        // A position that divides evenly by the column count marks the first column; e.g. with 3
        // columns, positions 0, 3 and 6 get no left offset.
        if (parent.getChildLayoutPosition(view) % mColumNumber == 0) {
            outRect.left = 0;
        }
    }
}
