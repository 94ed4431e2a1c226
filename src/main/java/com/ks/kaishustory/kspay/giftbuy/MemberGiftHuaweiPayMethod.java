package com.ks.kaishustory.kspay.giftbuy;

import android.annotation.SuppressLint;
import android.content.Context;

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

/**
 * DESC：华为支付
 */

public class MemberGiftHuaweiPayMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(final Context context, final MemberGiftCardBuyBean currentRechargeData, final int count, final MemberGiftHuaweiPayCallBack callBack) {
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

        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(currentRechargeData.getProductId()), String.valueOf(currentRechargeData.getRealityPrice()), "华为支付");
        checkService();
        mPayMentService.getOrderMemberGiftBuy( currentRechargeData.getProductId(), HUAWEI_PAY_TYPE, count, currentRechargeData.getCoverid(), currentRechargeData.getCoverurl(), currentRechargeData.getFacecoverurl(), currentRechargeData.getMessege(), currentRechargeData.getSourceCode())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data != null && data.clientparam != null && callBack != null) {
                        callBack.memberGiftHuaweiPayCallBack(context, data, currentRechargeData, count);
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
