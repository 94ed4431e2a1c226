package com.ks.kaishustory.view.stickyitemdecoration;

import android.support.v7.widget.RecyclerView;

/**
 * Item decoration of a list whose section header is kept pinned in a StickyHeadContainer.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
}
