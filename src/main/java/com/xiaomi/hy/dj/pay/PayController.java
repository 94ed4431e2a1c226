package com.xiaomi.hy.dj.pay;

import android.app.Activity;

import com.xiaomi.hy.dj.order.ResultCodes;

/**
 * Hands an order's pay info to its payment way (the payment app or page). No payment way can be
 * reached from this build, so every payment answers {@link ResultCodes#RESULT_4000}: not paid.
 */
public class PayController {
    private Activity activity;

    public PayController(Activity activity) {
        this.activity = activity;
    }

    /** Pays with payType and its pay info; gives the result code. */
    public int pay(String payType, String payInfo) {
        return ResultCodes.RESULT_4000;
    }

    public void release() {
        activity = null;
    }
}
