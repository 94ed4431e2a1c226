/*
 * Closes ELoginActivity when its close view is tapped, calling handleClose first and then finish.
 * Unlike most listeners here nothing is caught, so an exception from handleClose skips finish and
 * the exit call.
 */
package com.g.bratanix.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LoginCloseClickListener implements View.OnClickListener {
    final ELoginActivity activity;

    LoginCloseClickListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        activity.handleClose();
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
