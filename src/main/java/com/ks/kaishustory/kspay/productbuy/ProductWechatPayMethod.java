/*
 * Places a WeChat Pay order for one product and passes the result, along with a WeChat API handle,
 * to a callback. pay checks repeat taps, product validity, network and login. It then builds the
 * API handle and refuses to order if WeChat is missing or too old. After that it records analytics
 * and asks a lazily created PaymentService for the order. No Context is passed in, so the
 * application context is used and no lifecycle binding is applied. On failure, any message from
 * the error is shown.
 */
package com.ks.kaishustory.kspay.productbuy;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class ProductWechatPayMethod extends AbstractKsPayMethod {
    private PaymentService mPayMentService;

    /**
     * 微信支付
     */
    @SuppressLint("CheckResult")
    public void pay(CommonProductsBean paymentProductBean, int virtualPurchaseAmount, double balance, int totalFee, String mobile, boolean openalreadyon, ProductWechatPayCallBack productWechatPayCallBack) {
        if (isFastPay())
            return;

        // A null product or a product id of 0 or below returns with no message.
        if (paymentProductBean == null || paymentProductBean.getProductid() <= 0)
            return;

        if (!CommonBaseUtils.isNetworkAvailable())
            return;

        // When the user is logged out, this posts an event on the bus and places no order.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkService();
        // The handle is built on every call from the application context. The same instance is
        // later passed to the callback.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(),
                "WECHAT_APP_ID_PLACEHOLDER");
        // If WeChat is not installed, the user is prompted to install it and nothing is ordered.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.tipInstallWechat();
            return;
        }

        // The supported API level of the installed WeChat must be at least the fixed threshold
        // 0x22000001. A lower value shows an update prompt, and no order is placed.
        boolean isWXAppSupportAPI = msgApi.getWXAppSupportAPI() >= 0x22000001;
        if (!isWXAppSupportAPI) {
            ToastUtil.tipUpdateWechat();
            return;
        }
        // Analytics is recorded only after all checks pass, including both WeChat checks.
        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(paymentProductBean.getProductid()), String.valueOf(paymentProductBean.getRealityprice()), "微信支付");
        mPayMentService.doOrderWechat(paymentProductBean.getProductid(), paymentProductBean.addrid, virtualPurchaseAmount, totalFee, mobile, paymentProductBean.getSourceCode())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(result -> {
                    if (result != null && productWechatPayCallBack != null) {
                        // The arguments differ from the other callbacks: the product comes first,
                        // the result second, and msgApi last, with no Context.
                        productWechatPayCallBack.productWechatPayCallBack(paymentProductBean, result, virtualPurchaseAmount, balance, totalFee, mobile, openalreadyon, msgApi);
                    }
                }, throwable -> {
                    // Unlike the other methods, the toast shows the error's own message, and only
                    // when that message is not empty.
                    if (throwable != null) {
                        if (!TextUtils.isEmpty(throwable.getMessage()))
                            ToastUtil.showMessage(throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Creates the service on first use, and later calls reuse it.
     */
    private void checkService() {
        if (mPayMentService == null)
            mPayMentService = new PaymentServiceImpl();
    }
}
