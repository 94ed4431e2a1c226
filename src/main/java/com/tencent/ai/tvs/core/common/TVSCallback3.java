/*
 * Outcome callback carrying three typed results, or an error code.
 */
package com.tencent.ai.tvs.core.common;

public interface TVSCallback3<T1, T2, T3> {
    void onSuccess(T1 t1, T2 t2, T3 t3);

    void onError(int errCode);
}
