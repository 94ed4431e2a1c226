/*
 * Provides a HorizontalScrollView that reports every scroll change to one optional listener,
 * passing itself along with the new and old offsets so the receiver can tell which view moved.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    //自定义接口
    public interface ScrollViewListener {
        void onScrollChanged(CustomHorizontalScrollView scrollView,
                             int x, int y, int oldx, int oldy);
    }

    /**
     * Holds a single listener; each call to setScrollViewListener replaces the previous one, and
     * null turns reporting off.
     */
    private ScrollViewListener scrollViewListener = null;

    public CustomHorizontalScrollView(Context context) {
        super(context);

    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs before the listener, so the view's own scroll state is already
        // updated when the callback runs.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as in a plain HorizontalScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
