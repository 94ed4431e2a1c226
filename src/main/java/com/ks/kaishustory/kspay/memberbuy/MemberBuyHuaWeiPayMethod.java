/*
 * Places a membership order for pay type 8. It runs guard checks, fetches order data from
 * PaymentService and hands non-null data to MemberHuaweiPayCallBack together with the package and
 * the channel string. The request is bound to the activity's lifecycle. A logged-out user triggers
 * a SuspendLoginActivityEvent. Other failed guards return silently, and a request error shows only
 * a toast.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.functions.Consumer;

public final class MemberBuyHuaWeiPayMethod extends AbstractKsPayMethod{
    /**
     * Pay type code sent with each order request from this class.
     */
    private final byte PAY_TYPE = 8;
    /**
     * Set up on first use by checkPayMentService.
     */
    private PaymentService mPayMentService;
    @SuppressLint("CheckResult")
    public void pay(Activity activity, MemberOpenPageBean.VipPackageBean vipPackageBean, String orderChannelType, MemberHuaweiPayCallBack memberHuaweiPayCallBack){
        if(activity == null){
            return;
        }
        if (isFastPay()) {
            return;
        }
        // A package with a product id of zero or less is rejected without any message.
        if(vipPackageBean == null || vipPackageBean.getProductId() <= 0 ){
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        // The login event is posted instead of placing the order, so the user must call pay again
        // after logging in.
        if(!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();

        // The channel string goes both into the request and, unchanged, into the callback. The
        // activity must be an AbstractLifecycleActivity for the cast to succeed.
        mPayMentService.memeberBuyPayRequest(vipPackageBean,PAY_TYPE,orderChannelType)
                .compose(((AbstractLifecycleActivity) activity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<MemberBuyParamData>() {
                    @Override
                    public void accept(MemberBuyParamData data) throws Exception {
                        // A null result is ignored; errors in the handler below are shown as a
                        // short message.
                        if(data != null){
                            if(memberHuaweiPayCallBack != null){
                                memberHuaweiPayCallBack.memberHuaweiPayCallBack(activity, data, vipPackageBean, orderChannelType);
                            }
                        }
                    }
                }
                , (error) -> {
                    // The error is not logged.
                    Toast.makeText(activity, "下单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }
    private void checkPayMentService(){
        if(mPayMentService == null){
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
