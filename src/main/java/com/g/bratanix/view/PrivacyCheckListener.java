/*
 * Swaps the privacy checkbox background between the checked and unchecked images named in
 * uiConfig. Each image path is resolved to a drawable id with LoginReporter.getDrawableId and the
 * application context. It fires on any state change, including one made by setChecked in code.
 */
package com.g.bratanix.view;

import android.widget.CompoundButton;

import com.bratanix.cta.LoginReporter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ELoginActivity activity;

    PrivacyCheckListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onCheckedChanged(CompoundButton b, boolean isCheck) {
        VdsAgent.onCheckedChanged(this, b, isCheck);
        if (isCheck) {
            activity.privacyCheckBox.setBackgroundResource(LoginReporter.getDrawableId(activity.getApplicationContext(), activity.uiConfig.getCheckedImgPath()));
        } else {
            activity.privacyCheckBox.setBackgroundResource(LoginReporter.getDrawableId(activity.getApplicationContext(), activity.uiConfig.getUnCheckedImgPath()));
        }
    }
}
