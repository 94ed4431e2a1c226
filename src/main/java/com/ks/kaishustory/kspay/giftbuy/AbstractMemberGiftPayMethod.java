/*
 * Sends a gift card order on behalf of a concrete pay method. requestOrder returns silently when
 * isFastPay holds, when the product is missing or when there is no network, and it asks for login
 * when nobody is logged in. Otherwise it records the pay tap, builds the request from the card's
 * fields, optionally ties it to the activity's lifecycle and runs it on the default schedulers.
 */
package com.ks.kaishustory.kspay.giftbuy;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The gift card order that the Ali, CMB, Huawei and KB pay methods share: the same guards, then an
 * order of the given pay type; an order that carries clientparam goes to onOrder.
 */
abstract class AbstractMemberGiftPayMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    /** lifecycleActivity, if not null, is an AbstractLifecycleActivity whose lifecycle ends the request. */
    @SuppressLint("CheckResult")
    void requestOrder(Activity lifecycleActivity, MemberGiftCardBuyBean currentRechargeData, int count, int payType, String payName, Consumer<MemberGiftBuyPayParamData> onOrder) {
        if (isFastPay()) {
            return;
        }
        // A missing card, or a product id of zero or below, stops the order before any request is
        // made.
        if  ( currentRechargeData == null || currentRechargeData.getProductId() <= 0 ) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!LoginController.isLogined()) {
            // Posts a SuspendLoginActivityEvent on the bus instead of placing an order.
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(currentRechargeData.getProductId()), String.valueOf(currentRechargeData.getRealityPrice()), payName);
        checkService();
        Observable<MemberGiftBuyPayParamData> order = mPayMentService.getOrderMemberGiftBuy( currentRechargeData.getProductId(), payType, count, currentRechargeData.getCoverid(), currentRechargeData.getCoverurl(), currentRechargeData.getFacecoverurl(), currentRechargeData.getMessege(), currentRechargeData.getSourceCode());
        if (lifecycleActivity != null) {
            // Binding ends the request with the activity's lifecycle, so onOrder does not run
            // after that lifecycle ends.
            order = order.compose(((AbstractLifecycleActivity) lifecycleActivity).<MemberGiftBuyPayParamData>bindToLifecycle());
        }
        order.compose(CustomSchedulers.getInstance().<MemberGiftBuyPayParamData>applyDefaultSchedulers())
                .subscribe(data -> {
                    // A reply without clientparam ends silently with no callback, and so does any
                    // error, which the empty handler swallows.
                    if (data != null && data.clientparam != null) {
                        onOrder.accept(data);
                    }
                }, e -> {
                });
    }

    /**
     * The service is created lazily on the first order and reused for later orders from this
     * instance.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
