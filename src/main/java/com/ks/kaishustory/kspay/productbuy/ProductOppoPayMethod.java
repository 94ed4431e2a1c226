/*
 * Places an Oppo order for one product through the shared doOrder endpoint and passes the payment
 * parameters to a callback. pay records analytics first, then checks network and login, and only
 * then checks repeat taps and product validity. It then asks a lazily created PaymentService for
 * the order, bound to the activity's lifecycle. The service field is the only state.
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

public final class ProductOppoPayMethod extends AbstractKsPayMethod {
    private PaymentService mPayMentService;

    /**
     * oppo 支付
     */
    @SuppressLint("CheckResult")
    public void pay(Activity context, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon, ProductOppoPayCallBack productOppoPayCallBack) {
        // Because analytics runs before every guard, it is counted even for attempts that are
        // stopped later.
        if (paymentProductBean != null) {
            AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentProductBean.getProductid()), String.valueOf(paymentProductBean.getRealityprice()), "oppo支付");
        }
        // Network and login are checked before the product. So a null product with a logged-out
        // user still posts the login event below.
        if (!CommonBaseUtils.isNetworkAvailable())
            return;
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // The repeat-tap check comes after the login check here, unlike in the Alipay method.
        if (isFastPay())
            return;
        if (paymentProductBean == null || paymentProductBean.getProductid() <= 0)
            return;
        checkPayMentService();
        // The fixed value 14 is replaced here by 12, the only argument that differs from the CMB
        // and XiaoMi doOrder calls. context must be an AbstractLifecycleActivity, or the cast
        // throws ClassCastException.
        mPayMentService.doOrder(paymentProductBean.getProductid(), 12, paymentProductBean.addrid, virtualPurchaseAmount, totalFee, mobile, paymentProductBean.getSourceCode())
                .compose(((AbstractLifecycleActivity) context).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(wePayParamData -> {
                    // 返回付款String串
                    if (wePayParamData != null && wePayParamData.clientparam != null && productOppoPayCallBack != null) {
                        // The callback runs only when the result, its clientparam and the callback
                        // are all non-null. Otherwise the flow ends with no message.
                        productOppoPayCallBack.productOppoPayCallBack(context, wePayParamData, paymentProductBean, virtualPurchaseAmount, balance, totalFee, mobile, openalreadyon);
                    }
                }, throwable -> {
                    Toast.makeText(context, "支付请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Creates the service only while the field is null.
     */
    private void checkPayMentService() {
        if (mPayMentService == null)
            mPayMentService = new PaymentServiceImpl();
    }
}
