/*
 * Lets LoginController2 close the login page, queue onPostFinish on the activity handler and read
 * the privacy checkbox, with every exception swallowed.
 */
package com.g.bratanix.view;

import com.bratanix.cta.LoginController2;

/**
 * 登录页回调接口的实现
 */
final class LoginViewCallback implements LoginController2.LoginViewCallbackApi {

    final ELoginActivity activity;

    LoginViewCallback(ELoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void finishPage() {
        try {
            activity.finish();
        } catch (Throwable e) {
        }

    }

    @Override
    public final void postFinish() {
        try {
            activity.handler.post(new LoginRunnable(this));
        } catch (Throwable e) {
        }

    }

    /**
     * A failure while reading the checkbox returns false, the same answer as an unchecked box.
     */
    @Override
    public final boolean isPrivacyChecked() {
        try {
            return activity.privacyCheckBox.isChecked();
        } catch (Throwable e) {
        }
        return false;
    }

}
