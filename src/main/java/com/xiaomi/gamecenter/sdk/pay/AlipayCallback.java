package com.xiaomi.gamecenter.sdk.pay;

/** Passes the outcome of a Alipay order on to IndependentPay's callback. */
class AlipayCallback implements CreateUniOrderTask.Callback {
    final IndependentPay pay;

    AlipayCallback(IndependentPay pay) {
        this.pay = pay;
    }

    @Override
    public void onFailure(int code, String msg) {
        IndependentPay.notifyFailure(pay, code, msg);
    }
}
