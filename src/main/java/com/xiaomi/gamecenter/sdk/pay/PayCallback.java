package com.xiaomi.gamecenter.sdk.pay;

/** Outcome of IndependentPay.pay: paid, refused before an order (onError), or failed (onFailure). */
public interface PayCallback {
    void onSuccess();

    void onError(int code, String msg);

    void onFailure(int code, String msg);
}
