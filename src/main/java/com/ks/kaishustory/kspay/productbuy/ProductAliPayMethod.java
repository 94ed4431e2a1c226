/*
 * Places an Alipay order for one product and hands the returned payment parameters to a callback
 * supplied by the caller. pay runs a chain of guards: repeat tap, missing activity or product, no
 * network, and not logged in. It then records an analytics point and asks a lazily created
 * PaymentService for the order. The result arrives through the activity's lifecycle binding and
 * the default schedulers. The service field is the only state, and checkService builds it on first
 * use.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

public final class ProductAliPayMethod extends AbstractKsPayMethod {
    private PaymentService mPayMentService;

    /**
     * 支付宝支付
     */
    @SuppressLint("CheckResult")
    public void pay(Activity activity, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon, ProductAliPayCallBack productAliPayCallBack) {
        // Each failed guard returns without any feedback to the user. A product id of 0 or below
        // counts as invalid, so a product with id 0 is dropped here.
        if (isFastPay() || activity == null || paymentProductBean == null || paymentProductBean.getProductid() <= 0)
            return;

        if (!CommonBaseUtils.isNetworkAvailable())
            return;

        // When the user is logged out, this posts an event on the bus instead of placing an order,
        // and the call ends there.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        // This must run before the service call below, because the field starts out null.
        checkService();
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentProductBean.getProductid()), String.valueOf(paymentProductBean.getRealityprice()), "支付宝");
        // activity must be an AbstractLifecycleActivity, or the cast throws ClassCastException.
        // bindToLifecycle ties the request to that activity.
        mPayMentService.doOrderAli(paymentProductBean.getProductid(), paymentProductBean.addrid, virtualPurchaseAmount, totalFee, mobile,paymentProductBean.getSourceCode())
                .compose(((AbstractLifecycleActivity) activity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(aliPayParamData -> {
                    // A null result or a null callback ends the flow silently; a failed order
                    // request shows a short message to the user.
                    if (aliPayParamData != null && productAliPayCallBack != null) {
                        // balance and openalreadyon are not sent with the order request. They only
                        // pass through to the callback.
                        productAliPayCallBack.productAliPayCallBack(activity, aliPayParamData, paymentProductBean, virtualPurchaseAmount, balance, totalFee, mobile, openalreadyon);
                    }
                }, throwable -> {
                    Toast.makeText(activity, "支付宝下单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Creates the service once per instance, and later pay calls reuse it.
     */
    private void checkService() {
        if (mPayMentService == null)
            mPayMentService = new PaymentServiceImpl();
    }
}
