/*
 * Runs ELoginActivity.onPostFinish through the callback's activity field;
 * LoginViewCallback.postFinish posts it to the activity handler.
 */
package com.g.bratanix.view;

final class LoginRunnable implements Runnable {
    final LoginViewCallback callback;

    LoginRunnable(LoginViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.onPostFinish();
    }
}
