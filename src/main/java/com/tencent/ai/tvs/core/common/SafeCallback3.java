/*
 * Three-value counterpart of the null-tolerant callback wrappers: onSuccess passes its three
 * results and onError its code to the wrapped TVSCallback3, and both calls do nothing when the
 * constructor got null.
 */
package com.tencent.ai.tvs.core.common;

import android.support.annotation.Nullable;

public class SafeCallback3<T1, T2, T3> implements TVSCallback3<T1, T2, T3> {

    private final TVSCallback3<T1, T2, T3> callback;

    public SafeCallback3(@Nullable TVSCallback3<T1, T2, T3> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(T1 t1, T2 t2, T3 t3) {
        TVSCallback3<T1, T2, T3> delegate = callback;
        if (delegate != null) {
            delegate.onSuccess(t1, t2, t3);
        }
    }

    @Override
    public void onError(int errCode) {
        TVSCallback3<T1, T2, T3> delegate = callback;
        if (delegate != null) {
            delegate.onError(errCode);
        }
    }
}
