// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): not served by Maven Central (JCenter only).
package com.jude.swipbackhelper;

public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
