/*
 * Reports each tap on the privacy checkbox to LoginController2 together with the box's checked
 * state. Any exception from the controller is ignored, so the NBS exit call after the try always
 * runs.
 */
package com.g.bratanix.view;

import android.view.View;

import com.bratanix.cta.LoginController2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PrivacyBoxClickListener implements View.OnClickListener {
    final ELoginActivity activity;

    PrivacyBoxClickListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        try {
            // Android's CompoundButton toggles itself before it calls click listeners, so the
            // value passed here is the state after this tap.
            LoginController2.getInstance().onPrivacyCheckBoxClick(activity.privacyCheckBox.isChecked());
        } catch (Throwable e) {
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
