package com.xiaomi.gamecenter.sdk;

/** Told the outcome of MiCommplatform.miUniPay: code 0 is paid, -1000 cancelled, -1001 busy. */
public interface OnPayProcessListener {
    void finishPayProcess(int code, String message);
}
