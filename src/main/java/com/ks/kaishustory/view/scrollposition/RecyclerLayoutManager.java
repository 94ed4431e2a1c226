package com.ks.kaishustory.view.scrollposition;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that opens the screen's app bar when the list is scrolled up past its top.
 */
public class RecyclerLayoutManager extends LinearLayoutManager {
    private AppBarManager appBarManager;

    public RecyclerLayoutManager(Context context) {
        super(context);
    }

    public void setAppBarManager(AppBarManager appBarManager) {
        this.appBarManager = appBarManager;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // An upward scroll that is cut short has reached the top of the list.
        if (dy < 0 && scrolled > dy && appBarManager != null) {
            appBarManager.expandAppBar();
        }
        return scrolled;
    }
}
