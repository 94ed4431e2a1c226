/*
 * Treats a tap on the switch-account view as a login error and passes code -20303 with a fixed
 * message to ELoginActivity.notifyLoginError. No finish call is made here, so closing the activity
 * is left to that method or its callers.
 */
package com.g.bratanix.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SwitchAccountClickListener implements View.OnClickListener {
    final ELoginActivity activity;

    SwitchAccountClickListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        activity.notifyLoginError("-20303", "点击切换账号");
        NBSActionInstrumentation.onClickEventExit();
    }
}
