// Stand-in for sticky-headers-recyclerview (com.timehop.stickyheadersrecyclerview), in the variant the code uses
// (ISickHolderListener, getHeaderRect): Maven Central serves 0.4.3, which has neither, so it does not fit.
package com.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;

/** Gives the header's view holder to a touch listener that dispatches clicks on its children. */
public interface ISickHolderListener {
    RecyclerView.ViewHolder getHeaderViewHolder();
}
