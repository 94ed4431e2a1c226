package com.ks.kaishustory.listener;

/**
 * @ClassName: WebViewHeightCallback
 * @Description: Webview height callback
 */
public interface WebViewHeightCallback {

    /**
     * Get webview height
     *
     * @param height webview height
     */
    void onWebViewHeihgt(int height);
}
