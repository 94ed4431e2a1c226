// Stand-in for sticky-headers-recyclerview (com.timehop.stickyheadersrecyclerview), in the variant the code uses
// (ISickHolderListener, getHeaderRect): Maven Central serves 0.4.3, which has neither, so it does not fit.
package com.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** An adapter whose items are grouped under headers: items with the same header id share one. */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /** The header id of an item; a negative id means no header. */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
