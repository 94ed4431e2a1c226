/*
 * Reports a WebView's measured height to a callback after its next layout pass.
 */
package com.ks.kaishustory.utils;

import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ks.kaishustory.listener.WebViewHeightCallback;

public class WebviewContentHeightManager {
    @JavascriptInterface
    public void onGetWebContentHeight(final WebView view, final WebViewHeightCallback callback) {
        if (null != view) {
            // post delays adding the listener until the view's message queue runs it, and the
            // listener removes itself on the first layout so the callback fires once per call.
            view.post(() -> view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // This is the view's own measured height, not the scrollable height of the
                    // page content.
                    int contentHeight = view.getMeasuredHeight();
                    if (null != callback) {
                        callback.onWebViewHeihgt(contentHeight);
                    }
                }
            }));
        }
    }


}
