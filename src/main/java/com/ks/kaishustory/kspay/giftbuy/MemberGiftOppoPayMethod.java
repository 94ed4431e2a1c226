/*
 * Places a member-gift order over the OPPO channel and passes the server's reply to a callback
 * supplied by the caller. pay() runs its guards in order (throttle, product, network, login), logs
 * the attempt, creates the payment service lazily and then subscribes to the order request. The
 * callback fires only when the reply carries client parameters.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

/**
 * DESC：oppo支付
 */

public class MemberGiftOppoPayMethod extends AbstractKsPayMethod {

    /**
     * Created on first use by checkService and reused for every later order from this instance.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(final Activity activity, final MemberGiftCardBuyBean currentRechargeData, final int count, final MemberGiftOppoPayCallBack callBack) {
        // This check runs first, so a call that then fails a later guard still starts the throttle
        // window and blocks retries for 8 seconds.
        if (isFastPay()) {
            return;
        }
        // A missing bean, or a product id of zero or less, ends the call without any message.
        if  ( currentRechargeData == null || currentRechargeData.getProductId() <= 0 ) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // When the user is not logged in, the method posts an event asking for the login screen
        // and places no order.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(currentRechargeData.getProductId()), String.valueOf(currentRechargeData.getRealityPrice()), "oppo支付");
        checkService();
        // The activity must be an AbstractLifecycleActivity or the cast throws; the lifecycle
        // binding drops the result if that activity's lifecycle ends first.
        mPayMentService.getOrderMemberGiftBuy( currentRechargeData.getProductId(), OPPO_PAY_TYPE, count, currentRechargeData.getCoverid(), currentRechargeData.getCoverurl(), currentRechargeData.getFacecoverurl(), currentRechargeData.getMessege(), currentRechargeData.getSourceCode())
                .compose(((AbstractLifecycleActivity) activity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data != null && data.clientparam != null && callBack != null) {
                        callBack.memberGiftOppoPayCallBack(activity, data, currentRechargeData, count);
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
