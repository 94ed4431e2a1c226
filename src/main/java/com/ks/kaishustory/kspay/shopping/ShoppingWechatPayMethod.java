package com.ks.kaishustory.kspay.shopping;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.service.ShoppingPaymentService;
import com.ks.kaishustory.service.impl.ShoppingPaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Asks the server for WeChat Pay order parameters and passes them to the callback.
 */
public class ShoppingWechatPayMethod extends AbstractKsPayMethod {
    /**
     * Pay type code 1 is sent to the server for WeChat Pay.
     */
    private final int WECHATPAYTYPE = 1;//1-微信

    private ShoppingPaymentService mPayMentService;

    public void pay(Activity mActivity, String orderId, ShoppingWechatCallBack mWechatCallBack) {
        if (mActivity == null) {
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "YOUR_WECHAT_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.tipInstallWechat();
            return;
        }
        if (wxapi.getWXAppSupportAPI() < 570425345) {
            ToastUtil.tipUpdateWechat();
            return;
        }

        if (isFastPay()) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        checkService();
        mPayMentService.shoppingTradeOrderPay(WECHATPAYTYPE, orderId)
                .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                .subscribe(resultBean -> {
                    if (resultBean != null && resultBean.getPay_result() != null) {
                        resultBean.getPay_result().tradeNo = orderId;
                    }
                    mWechatCallBack.shoppingWechatCallBack(mActivity, resultBean, wxapi);
                }, throwable -> {
                    mActivity.runOnUiThread(() -> Toast.makeText(mActivity.getApplicationContext(),
                            "支付请求失败，请稍后重试", Toast.LENGTH_SHORT).show());
                });
    }

    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new ShoppingPaymentServiceImpl();
        }
    }
}
