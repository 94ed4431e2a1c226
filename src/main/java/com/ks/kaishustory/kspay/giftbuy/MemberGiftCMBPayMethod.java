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
 * DESC：招行一网通支付
 */

public class MemberGiftCMBPayMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(final Activity activity, final MemberGiftCardBuyBean currentRechargeData, final int count, final MemberGiftCmbPayCallBack callBack) {
        if (isFastPay()) {
            return;
        }
        if  ( currentRechargeData == null || currentRechargeData.getProductId() <= 0 ) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(currentRechargeData.getProductId()), String.valueOf(currentRechargeData.getRealityPrice()), "招行一网通支付");
        checkService();
        mPayMentService.getOrderMemberGiftBuy( currentRechargeData.getProductId(), CMB_PAY_TYPE, count, currentRechargeData.getCoverid(), currentRechargeData.getCoverurl(), currentRechargeData.getFacecoverurl(), currentRechargeData.getMessege(), currentRechargeData.getSourceCode())
                .compose(((AbstractLifecycleActivity) activity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data != null && data.clientparam != null && callBack != null) {
                        callBack.memberGiftCmbPayCallBack(activity, data, currentRechargeData, count);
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
