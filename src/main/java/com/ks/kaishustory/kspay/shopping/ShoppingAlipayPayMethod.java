/*
 * Requests Alipay pay parameters for an order and hands them to a callback. pay returns silently
 * on a null activity, an empty order id, a repeat caught by isFastPay, or no network. Otherwise it
 * lazily creates the payment service, requests payment with type 2, and binds the stream to the
 * activity lifecycle. On success it stamps orderId into the result and invokes the callback; on
 * error it shows a toast on the UI thread.
 */
package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.service.ShoppingPaymentService;
import com.ks.kaishustory.service.impl.ShoppingPaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class ShoppingAlipayPayMethod extends AbstractKsPayMethod {
    /**
     * Pay-type code sent to the server for Alipay.
     */
    private final int ALIPAYTYPE = 2;//2-支付宝

    private ShoppingPaymentService mPayMentService;

    public void pay(Activity mActivity, String orderId, ShoppingAliPayCallBack mAliPayCallBack) {
        if (mActivity == null) {
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        boolean mIsFastPay = isFastPay();
        if (mIsFastPay) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        checkService();
        mPayMentService.shoppingTradeOrderPay(ALIPAYTYPE, orderId)
                .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                .subscribe(resultBean -> {

                    // Stamping orderId here is what lets the callback's handler route and post
                    // events with this order's id.
                    resultBean.getPay_result().tradeNo = orderId;
                    mAliPayCallBack.shoppingAliPayCallBack(mActivity, resultBean);

                }, throwable -> {
                    mActivity.runOnUiThread(() -> Toast.makeText(mActivity.getApplicationContext(),
                            "支付请求失败，请稍后重试", Toast.LENGTH_SHORT).show());
                });
    }

    /**
     * Creates the service once, on first pay, and reuses it for later calls on the same instance.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new ShoppingPaymentServiceImpl();
        }
    }
}
