/*
 * Holds the footer's loading indicator and its no-more-data marker.
 */
package com.sobot.chat.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sobot.chat.R;

/** Footer of the order list: loading while more pages come, "no more" once complete. */
public class FootViewHolder extends RecyclerView.ViewHolder {
    private final View mLoading;
    private final View mComplete;

    public FootViewHolder(View itemView) {
        super(itemView);
        mLoading = itemView.findViewById(R.id.load_more_loading);
        mComplete = itemView.findViewById(R.id.load_more_complete);
    }

    public void visibleLoading(boolean visible) {
        // Hiding the loader leaves the marker as it was, while showing the loader also hides the
        // marker.
        mLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mComplete.setVisibility(View.GONE);
        }
    }

    public void loadComplete() {
        // Only the marker changes here; the loader keeps whatever visibility visibleLoading last
        // gave it.
        mComplete.setVisibility(View.VISIBLE);
    }
}
