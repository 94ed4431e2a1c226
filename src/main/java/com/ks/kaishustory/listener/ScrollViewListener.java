/*
 * Receives an ObservableScrollView's new and previous scroll offsets on each scroll change.
 */
package com.ks.kaishustory.listener;

import com.ks.kaishustory.view.ObservableScrollView;

/**
 * scrollview的滚动监听器
 *
 */

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
