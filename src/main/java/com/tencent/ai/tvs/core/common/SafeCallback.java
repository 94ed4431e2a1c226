/*
 * Null-tolerant wrapper around a TVSCallback: onSuccess and onError are forwarded to the wrapped
 * callback when one was given, and are silently dropped when the constructor got null.
 */
package com.tencent.ai.tvs.core.common;

import android.support.annotation.Nullable;

public class SafeCallback implements TVSCallback {

    private final TVSCallback callback;

    public SafeCallback(@Nullable TVSCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        TVSCallback delegate = callback;
        if (delegate != null) {
            delegate.onSuccess();
        }
    }

    @Override
    public void onError(int errCode) {
        TVSCallback delegate = callback;
        if (delegate != null) {
            delegate.onError(errCode);
        }
    }
}
