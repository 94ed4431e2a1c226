package com.xiaomi.gamecenter.sdk.pay;

/** Passes the outcome of a WxWap order on to IndependentPay's callback. */
class WxWapCallback implements CreateUniOrderTask.Callback {
    final IndependentPay pay;

    WxWapCallback(IndependentPay pay) {
        this.pay = pay;
    }

    @Override
    public void onFailure(int code, String msg) {
        IndependentPay.notifyFailure(pay, code, msg);
    }
}
