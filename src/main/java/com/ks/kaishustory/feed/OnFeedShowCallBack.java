package com.ks.kaishustory.feed;

/**
 * Told when the home feed has shown its first content.
 */
public interface OnFeedShowCallBack {
    void onFeedShow();
}
