/*
 * Outcome callback: a bare onSuccess, or onError with an error code.
 */
package com.tencent.ai.tvs.core.common;

public interface TVSCallback {
    void onSuccess();

    void onError(int errCode);
}
