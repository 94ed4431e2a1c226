package com.xiaomi.gamecenter.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Creates the unified order for one payment way and hands it to that way. The order service cannot
 * be reached from this build, so every order answers {@link #ORDER_NOT_AVAILABLE}: nothing is paid.
 */
class CreateUniOrderTask {
    static final int ORDER_NOT_AVAILABLE = -1;

    /** Told when the order could not be made. */
    interface Callback {
        void onFailure(int code, String msg);
    }

    private final Activity activity;
    private final String appId;
    private final String appKey;
    private final MiBuyInfo buyInfo;
    private final String payment;
    private final Callback callback;

    CreateUniOrderTask(Activity activity, String appId, String appKey, MiBuyInfo buyInfo, String payment,
            Callback callback) {
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
        this.buyInfo = buyInfo;
        this.payment = payment;
        this.callback = callback;
    }

    void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ORDER_NOT_AVAILABLE, payment + " order service not available");
            }
        });
    }
}
