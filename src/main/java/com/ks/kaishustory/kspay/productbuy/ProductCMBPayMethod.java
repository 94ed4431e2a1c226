/*
 * Places a CMB one-net order for one product through the shared doOrder endpoint and passes the
 * payment parameters to a callback. pay first records analytics, then checks repeat taps, product
 * validity, network and login in that order. After that it asks a lazily created PaymentService
 * for the order, bound to the activity's lifecycle. A toast reports a failed request. The service
 * field is the only state and is created on first use.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class ProductCMBPayMethod extends AbstractKsPayMethod {
    private PaymentService mPayMentService;

    /**
     * 招行一网通支付
     */
    @SuppressLint("CheckResult")
    public void pay(Activity activity, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon, ProductCMBPayCallBack productCMBPayCallBack) {
        // Analytics is recorded before any guard runs, so it fires even when a repeat tap, no
        // network or a login check then stops the order. A null product skips it.
        if (paymentProductBean != null) {
            AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentProductBean.getProductid()), String.valueOf(paymentProductBean.getRealityprice()), "招行一网通支付");
        }
        if (isFastPay()) {
            return;
        }
        // A product id of 0 or below is rejected silently, the same as a null product.
        if (paymentProductBean == null || paymentProductBean.getProductid() <= 0) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // When the user is logged out, this posts an event on the bus and places no order.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();
        // The fixed value 14 is the only argument that sets this doOrder call apart from the Oppo
        // (12) and XiaoMi (16) calls. The activity cast has the same requirement: activity must be
        // an AbstractLifecycleActivity, or the cast throws ClassCastException.
        mPayMentService.doOrder(paymentProductBean.getProductid(), 14, paymentProductBean.addrid, virtualPurchaseAmount, totalFee, mobile,paymentProductBean.getSourceCode())
                .compose(((AbstractLifecycleActivity) activity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(payParamData -> {
                    // Besides a non-null result and callback, this also requires clientparam to be
                    // non-null. If any of the three is missing, the flow ends with no message.
                    if (payParamData != null && payParamData.clientparam != null && productCMBPayCallBack != null) {
                        productCMBPayCallBack.productCMBPayCallBack(activity, payParamData, paymentProductBean, virtualPurchaseAmount, balance, totalFee, mobile, openalreadyon);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(activity, "下单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Creates the service only while the field is null, so every later order on this instance
     * reuses the same service.
     */
    private void checkPayMentService() {
        if (mPayMentService == null)
            mPayMentService = new PaymentServiceImpl();
    }
}
