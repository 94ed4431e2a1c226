package com.ks.launcher;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The phone's WebView: a page that it loads finishes loading, and its clients are told so (started,
 * progress 100, finished, on the main thread after the load call), as a phone's WebView tells them;
 * nothing draws the page here and it has no title of its own. A "javascript:" address runs no page
 * load. Robolectric's own WebView never finishes a load, so a page that waits for its text to load
 * (a camp's floors before its chosen homework) would wait for ever. Registered for the launcher's
 * runs (AppLauncher) and in the tests that need a page loaded.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
    @RealObject
    private WebView mWebView;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        finishLoading(url);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        finishLoading(baseUrl != null ? baseUrl : "about:blank");
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        finishLoading("about:blank");
    }

    private void finishLoading(String url) {
        if (url == null || url.startsWith("javascript:")) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getWebViewClient() != null) {
                getWebViewClient().onPageStarted(mWebView, url, null);
            }
            if (getWebChromeClient() != null) {
                getWebChromeClient().onProgressChanged(mWebView, 100);
            }
            if (getWebViewClient() != null) {
                getWebViewClient().onPageFinished(mWebView, url);
            }
        });
    }
}
