/*
 * WebView client for ELoginWebActivity that cancels any page whose certificate fails validation,
 * extending the NBS client so the event still passes through its instrumentation.
 */
package com.g.bratanix.view;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
final class WebViewSslClient extends NBSWebViewClient {
    final ELoginWebActivity webActivity;

    WebViewSslClient(ELoginWebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //证书错误时取消加载
        handler.cancel();
        super.onReceivedSslError(view, handler, error);
    }
}
