/*
 * Makes the back view of ELoginWebActivity step back through WebView history while any earlier
 * page exists. It closes the activity once no earlier page remains or webView is null.
 */
package com.g.bratanix.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class WebBackClickListener implements View.OnClickListener {
    final ELoginWebActivity webActivity;

    WebBackClickListener(ELoginWebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        try {
            if (webActivity.webView != null && webActivity.webView.canGoBack()) {
                webActivity.webView.goBack();
                // The early return skips the shared exit call at the end, so the exit is made
                // here.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            webActivity.finish();
        } catch (Throwable e) {
            // Any exception from the WebView also ends in finish, so a failed back step still
            // leaves the screen.
            webActivity.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
