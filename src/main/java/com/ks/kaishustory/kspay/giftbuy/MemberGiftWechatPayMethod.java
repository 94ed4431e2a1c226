/*
 * Places a member-gift order over WeChat Pay after checking that WeChat is installed and recent
 * enough, then passes the order reply and the WeChat API handle to a callback. The guards run in
 * order (throttle, product, network, login, then the WeChat checks). The attempt is logged and the
 * payment service is created lazily before the request is subscribed to.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.annotation.SuppressLint;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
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

/**
 * DESC：微信支付
 */

public class MemberGiftWechatPayMethod extends AbstractKsPayMethod {

    /**
     * Built lazily by checkService; one per instance.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(final MemberGiftCardBuyBean currentRechargeData, final int count, final MemberGiftWechatPayCallBack callBack) {
        // This sets the throttle time before any other check runs, so a call that fails a later
        // guard still blocks retries for 8 seconds.
        if (isFastPay()) {
            return;
        }
        if  ( currentRechargeData == null || currentRechargeData.getProductId() <= 0 ) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // When the user is not logged in, the method posts an event asking for the login screen
        // and returns without ordering.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        // A new handle is created on each call and passed to the callback along with the order
        // data.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "YOUR_WECHAT_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.tipInstallWechat();
            return;
        }
        // The installed WeChat must report a supported API value at or above this threshold; a
        // lower value prompts the user to update instead of placing an order.
        boolean isPaySupported = wxapi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            ToastUtil.tipUpdateWechat();
            return;
        }

        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(currentRechargeData.getProductId()), String.valueOf(currentRechargeData.getRealityPrice()), "微信支付");
        checkService();
        // Unlike the OPPO and Xiaomi variants, this request has no activity lifecycle binding, and
        // the callback needs only a non-null reply rather than client parameters.
        mPayMentService.getOrderMemberGiftBuy( currentRechargeData.getProductId(), WECHAT_PAY_TYPE, count, currentRechargeData.getCoverid(), currentRechargeData.getCoverurl(), currentRechargeData.getFacecoverurl(), currentRechargeData.getMessege(), currentRechargeData.getSourceCode())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data != null && callBack != null) {
                        callBack.memberGiftWechatPayCallBack(data, currentRechargeData, count, wxapi);
                    }
                }, e -> {
                });

    }


    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }


}
