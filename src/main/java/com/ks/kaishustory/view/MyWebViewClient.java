/*
 * A web view client that, when each page finishes loading, asks the height manager to measure the
 * page content and pass it to the given callback, before the base client's own handling runs. Both
 * collaborators come in through the constructor; with a null manager only the base handling runs.
 */
package com.ks.kaishustory.view;

import android.webkit.WebView;

import com.ks.kaishustory.listener.WebViewHeightCallback;
import com.ks.kaishustory.utils.WebviewContentHeightManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
public class MyWebViewClient extends NBSWebViewClient {

    private WebviewContentHeightManager mMobile;
    private WebViewHeightCallback mWebViewHeightCallback;

    public MyWebViewClient(WebviewContentHeightManager mMobile, WebViewHeightCallback mWebViewHeightCallback) {
        this.mMobile = mMobile;
        this.mWebViewHeightCallback = mWebViewHeightCallback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mMobile != null) {
            //回调中获取网页内容高度
            mMobile.onGetWebContentHeight(view, mWebViewHeightCallback);
        }
        super.onPageFinished(view, url);
    }
}
