package com.xiaomi.hy.dj;

/** Told the outcome of one payment: paid (with the app's order number) or an error code and message. */
public interface PayResultCallback {
    void onSuccess(String cpOrderId);

    void onError(int code, String message);
}
