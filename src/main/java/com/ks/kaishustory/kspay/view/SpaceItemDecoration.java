/*
 * getItemOffsets gives each item its offsets. In a grid, the gap is split across columns with
 * integer math so every column gets the same total. In a list, each inner side gets half a gap, so
 * two neighbors add up to one full gap. Changing a flag only shows after the decorations are laid
 * out again.
 */
package com.ks.kaishustory.kspay.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the items of a list or grid. For a list, paddingStart/paddingEnd say whether
 * the first and last item also get the gap on their outer side; for a grid, paddingEdgeSide says
 * whether the outer columns do.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Full gap in pixels between two neighbors; in a grid, also the top gap between rows.
     */
    private final int space;
    private boolean paddingStart = true;
    private boolean paddingEnd = true;
    private boolean paddingEdgeSide = true;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingEnd(boolean paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // The column is position % spanCount, which matches the layout only when every item
            // takes one span.
            int column = position % spanCount;
            if (paddingEdgeSide) {
                // Example with space 30 and 3 columns, edge on: column 0 gets 30 left and 10
                // right, column 1 gets 20 and 20, column 2 gets 10 and 30. Each inner gap is
                // 10+20=30.
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
            } else {
                // Edge off, same numbers: lefts are 0, 10, 20 and rights are 20, 10, 0. Outer
                // edges are flush and inner gaps are still 30.
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
            }
            // Every row but the first gets a top gap; no bottom offset is set in grids.
            if (position >= spanCount) {
                outRect.top = space;
            }
            return;
        }
        // Taken from the state, so the last item is judged against the current item count.
        int count = state.getItemCount();
        // A GridLayoutManager has already returned above; any other non-horizontal manager is
        // treated as vertical.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        // Example with space 20, 3 items and both paddings on: item 0 gets 20 before and 10 after,
        // item 1 gets 10 and 10, item 2 gets 10 and 20.
        int before = position == 0 ? (paddingStart ? space : 0) : space / 2;
        int after = position == count - 1 ? (paddingEnd ? space : 0) : space / 2;
        if (horizontal) {
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
