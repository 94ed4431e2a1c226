/*
 * Places a membership order for pay type 1. Unlike the other member pay methods, it takes no
 * Activity. It first confirms through IWXAPI that WeChat is installed and that its reported API
 * level is high enough, and tells the user to install or update when either check fails. It then
 * checks network and login and requests order data from PaymentService. Non-null data is passed to
 * MemberWechatPayCallBack along with the same IWXAPI instance. A logged-out user triggers a
 * SuspendLoginActivityEvent.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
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

public final class MemberBuyWechatPayMethod extends AbstractKsPayMethod{
    /**
     * Pay type code sent with each order request from this class.
     */
    private final byte PAY_TYPE = 1;
    private PaymentService mPayMentService;
    @SuppressLint("CheckResult")
    public void pay(MemberOpenPageBean.VipPackageBean vipPackageBean, String orderChannelType, MemberWechatPayCallBack memberWechatPayCallBack){
        // Rapid calls return before any WeChat check or message.
        if(isFastPay()){
            return;
        }
        if(vipPackageBean == null || vipPackageBean.getProductId() <= 0){
            return;
        }
        // A new IWXAPI is created on each call and the callback receives this same instance.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "YOUR_WECHAT_APP_ID");
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.tipInstallWechat();
            return;
        }
        // 微信版本需支持支付
        boolean isS = iwxapi.getWXAppSupportAPI() >= 570425345;
        // The WeChat API level must be at least the constant above. A lower value shows an update
        // tip and stops here.
        if(!isS){
            ToastUtil.tipUpdateWechat();
            return;
        }

        // These checks run after the WeChat checks, so a missing WeChat app is reported even when
        // offline.
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        if(!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();

        // With no lifecycle binding, the result is delivered even after the screen that started
        // the order has gone.
        mPayMentService.memeberBuyPayRequest(vipPackageBean, PAY_TYPE, orderChannelType)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe((data) -> {
                        // A null result is dropped with no message; a request error is logged and
                        // shown as a short message.
                        if(data != null){
                            if(memberWechatPayCallBack != null){
                                memberWechatPayCallBack.memberWechatPayCallBack(vipPackageBean, data, orderChannelType, iwxapi);
                            }
                        }
                    }, (error) -> {
                        // Uses ToastUtil instead of Toast because no Activity is available here.
                        Log.e("MemberBuyWechatPayMethod", "member order request failed", error);
                        ToastUtil.showMessage("下单失败，请稍后重试");
                    });
    }
    private void checkPayMentService(){
        if(mPayMentService == null){
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
