/*
 * Places a Huawei order for one product and hands the returned parameters to a callback. pay
 * checks repeat taps and product validity, records analytics, then checks network and login. It
 * then asks a lazily created PaymentService for the order. The method takes a plain Context rather
 * than an Activity, so no lifecycle binding is applied to the request. The service field is the
 * only state.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

public final class ProductHuaweiPayMethod extends AbstractKsPayMethod {
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(final Context context, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon, ProductHuaweiPayCallBack productHuaweiPayCallBack) {
        // A true result from isFastPay ends the call before any other work is done.
        if (isFastPay())
            return;

        if (paymentProductBean == null || paymentProductBean.getProductid() <= 0)
            return;
        // Analytics runs after the product check but before the network and login checks, so
        // attempts made offline or logged out are still counted.
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentProductBean.getProductid()), String.valueOf(paymentProductBean.getRealityprice()), "华为支付");
        if (!CommonBaseUtils.isNetworkAvailable())
            return;

        // When the user is logged out, this posts an event on the bus instead of ordering.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        // Only the default schedulers are composed here. The subscription is not tied to any
        // lifecycle, unlike the Activity-based methods.
        mPayMentService.doOrderHuawei(paymentProductBean.getProductid(), paymentProductBean.addrid, virtualPurchaseAmount, totalFee, mobile, paymentProductBean.getSourceCode())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(huaweiPayParamData -> {
                    // A null result or a null callback ends the flow with no message.
                    if (huaweiPayParamData != null && productHuaweiPayCallBack != null) {
                        productHuaweiPayCallBack.productHuaweiPayCallBack(context, huaweiPayParamData, paymentProductBean, virtualPurchaseAmount, balance, totalFee, mobile, openalreadyon);
                    }
                }, throwable -> {
                    Toast.makeText(context, "下单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Creates the service on first use, and the same instance serves all later calls.
     */
    private void checkService() {
        if (mPayMentService == null)
            mPayMentService = new PaymentServiceImpl();
    }
}
