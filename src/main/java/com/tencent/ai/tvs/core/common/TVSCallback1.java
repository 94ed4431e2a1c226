/*
 * Outcome callback carrying one typed result, or an error code.
 */
package com.tencent.ai.tvs.core.common;

public interface TVSCallback1<T> {
    void onSuccess(T result);

    void onError(int errCode);
}
