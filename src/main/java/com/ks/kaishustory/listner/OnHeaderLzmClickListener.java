/*
 * Subclass of the sticky header touch listener whose two click callbacks are empty. The base class
 * still detects and consumes header taps and shows the pressed effect, but a tap triggers no
 * action.
 */
package com.ks.kaishustory.listner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.ISickHolderListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * Header touch listener whose item and child clicks are ignored.
 */
public class OnHeaderLzmClickListener extends StickyLZMHeadersTouchListener {

    public OnHeaderLzmClickListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor, ISickHolderListener listener) {
        super(recyclerView, decor, listener);
    }

    @Override
    public void onItemChildClick(View view) {
    }

    @Override
    public void onItemClick(View view) {
    }

}
