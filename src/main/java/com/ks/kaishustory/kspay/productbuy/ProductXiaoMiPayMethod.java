/*
 * Places a XiaoMi order for one product through the shared doOrder endpoint and passes the payment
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

public class ProductXiaoMiPayMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    /**
     * 小米支付
     */
    @SuppressLint("CheckResult")
    public void pay(Activity context, CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon, ProductXiaoMiPayCallBack productXiaoMiPayCallBack) {
        // Analytics runs before every guard, so stopped attempts are still counted. A null product
        // skips it.
        if (paymentProductBean != null) {
            AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentProductBean.getProductid()), String.valueOf(paymentProductBean.getRealityprice()), "小米支付");
        }
        // Network and login are checked before the product. So a null product with a logged-out
        // user still posts the login event.
        if (!CommonBaseUtils.isNetworkAvailable())
            return;
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // The repeat-tap check comes after the login check, which matches Oppo but not Alipay.
        if (isFastPay())
            return;
        if (paymentProductBean == null || paymentProductBean.getProductid() <= 0)
            return;
        checkPayMentService();
        // The fixed value 16 is the only argument that differs from the CMB (14) and Oppo (12)
        // doOrder calls. context must be an AbstractLifecycleActivity, or the cast throws
        // ClassCastException.
        mPayMentService.doOrder(paymentProductBean.getProductid(), 16, paymentProductBean.addrid, virtualPurchaseAmount, totalFee, mobile, paymentProductBean.getSourceCode())
                .compose(((AbstractLifecycleActivity) context).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(payParamData -> {
                    // 返回付款String串
                    if (payParamData != null && payParamData.clientparam != null && productXiaoMiPayCallBack != null) {
                        productXiaoMiPayCallBack.productXiaoMiPayCallBack(context, payParamData, paymentProductBean, virtualPurchaseAmount, balance, totalFee, mobile, openalreadyon);
                    }
                }, throwable -> {
                    Toast.makeText(context, "下单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }


    /**
     * Creates the service once per instance, and later orders reuse it.
     */
    private void checkPayMentService() {
        if (mPayMentService == null)
            mPayMentService = new PaymentServiceImpl();
    }
}
