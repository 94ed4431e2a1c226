/*
 * Passes each result string from the login library's ResultListener straight to
 * ELoginActivity.onUnicomLoginResult, with no parsing or error handling here.
 */
package com.g.bratanix.view;

import com.unicom.xiaowo.login.ResultListener;

final class LoginResultListener implements ResultListener {
    final ELoginActivity activity;

    LoginResultListener(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        activity.onUnicomLoginResult(result);
    }
}
