/*
 * Handles the login button on ELoginActivity. It notifies LoginController2 and logs the click,
 * then shows a toast and stops until the privacy box is checked. Once the box is checked, it
 * prepares the activity and starts the login flow that matches operatorType.
 */
package com.g.bratanix.view;

import android.view.View;
import android.widget.Toast;

import com.bratanix.cta.LogUploader;
import com.bratanix.cta.LoginController2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LoginButtonClickListener implements View.OnClickListener {
    final ELoginActivity activity;

    LoginButtonClickListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        try {
            // The controller hears of the click before the privacy check, so it is notified even
            // when login is then refused.
            LoginController2.getInstance().onLoginButtonClick();

            LogUploader.logClickOnLogin(activity.logInfo);
            // 没有勾选
            if (!activity.privacyCheckBox.isChecked()) {
                Toast toast = Toast.makeText(activity, activity.uiConfig.getPrivacyUnCheckedToastText(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // The early return skips the exit call at the end, so the exit is made here.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            activity.prepareLogin();

            // Type 2 takes the separate Unicom login path; every other value, including 0, uses
            // startLogin.
            if (activity.operatorType == 2) {
                activity.startUnicomLogin();

            } else {
                activity.startLogin();

            }
        } catch (Throwable ex) {
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
