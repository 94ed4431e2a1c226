/*
 * Places a K-coin order for one product and hands the returned parameters to a callback. pay
 * checks repeat taps, product validity, network and login, then records analytics. It then asks a
 * lazily created PaymentService for the order, using the default schedulers and no lifecycle
 * binding. Unlike the other pay methods, it takes no balance or openalreadyon, and the callback
 * receives neither. The service field is the only state.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

public final class ProductKBPayMethod extends AbstractKsPayMethod {
    private PaymentService mPayMentService;

    /**
     * A product id of 0 or below, or a null product, returns silently. This happens after the
     * repeat-tap check.
     */
    @SuppressLint("CheckResult")
    public void pay(Context context, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, int totalFee, String mobile, ProductKbPayCallBack productKbPayCallBack) {
        if (isFastPay())
            return;

        if (paymentProductBean == null || paymentProductBean.getProductid() <= 0)
            return;
        if (!CommonBaseUtils.isNetworkAvailable())
            return;

        // When the user is logged out, this posts an event on the bus and places no order.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // Runs before the service call, because the service field starts out null.
        checkService();
        // Analytics is recorded only once every guard has passed, so stopped attempts are not
        // counted.
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentProductBean.getProductid()), String.valueOf(paymentProductBean.getRealityprice()), "K币支付");
        // virtualPurchaseAmount and totalFee go to the server and are also passed unchanged to the
        // callback.
        mPayMentService.doOrderKB(paymentProductBean.getProductid(), paymentProductBean.addrid, virtualPurchaseAmount, totalFee, mobile,paymentProductBean.getSourceCode())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(payParamData -> {
                    // A null result or missing callback ends silently; a failed order request shows a
                    // short message to the user.
                    if (payParamData != null && productKbPayCallBack != null) {
                        productKbPayCallBack.productKbPayCallBack(context, payParamData, paymentProductBean, virtualPurchaseAmount, totalFee, mobile);
                    }
                }, throwable -> {
                    Toast.makeText(context, "下单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Creates the service once per instance and reuses it afterwards.
     */
    private void checkService() {
        if (mPayMentService == null)
            mPayMentService = new PaymentServiceImpl();
    }
}
