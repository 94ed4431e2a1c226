package com.ks.kaishustory.view.scrollposition;

/**
 * A screen whose app bar the list's layout manager opens and closes.
 */
public interface AppBarManager {
    void collapseAppBar();

    void expandAppBar();

    /**
     * @return the height left to the list below the app bar, in pixels
     */
    int getVisibleHeightForRecyclerViewInPx();
}
