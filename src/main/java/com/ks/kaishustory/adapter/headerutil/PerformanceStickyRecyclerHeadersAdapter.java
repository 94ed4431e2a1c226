package com.ks.kaishustory.adapter.headerutil;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose rows fall into groups, each group under one header; rows of one group share
 * the header id.
 */
public interface PerformanceStickyRecyclerHeadersAdapter {

    /** Header id of the row; a negative id means the row has no header. */
    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
