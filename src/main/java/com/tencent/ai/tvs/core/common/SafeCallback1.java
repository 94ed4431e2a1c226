/*
 * Generic wrapper that lets code fire TVSCallback1 results without null checks: onSuccess and
 * onError reach the wrapped callback only when it is non-null; TVSTSKM.sendRequest wraps each
 * callback it receives in one.
 */
package com.tencent.ai.tvs.core.common;

import android.support.annotation.Nullable;

public class SafeCallback1<T> implements TVSCallback1<T> {

    private final TVSCallback1<T> callback;

    public SafeCallback1(@Nullable TVSCallback1<T> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        TVSCallback1<T> delegate = callback;
        if (delegate != null) {
            delegate.onSuccess(result);
        }
    }

    @Override
    public void onError(int errCode) {
        TVSCallback1<T> delegate = callback;
        if (delegate != null) {
            delegate.onError(errCode);
        }
    }
}
