package com.xiaomi.gamecenter.sdk;

/** Shows the service's error alerts (code, title, message) in the app's own way. */
public interface OnAlertListener {
    void onAlert(int code, String title, String message);
}
