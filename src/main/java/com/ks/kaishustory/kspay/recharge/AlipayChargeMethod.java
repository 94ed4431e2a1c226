/*
 * Starts an Alipay recharge. charge runs a chain of guards, then asks the payment service for
 * Alipay parameters for the amount and order info. A non-null result is handed to the callback
 * together with the activity, amount and product name. Each failed guard ends the call silently,
 * except a missing login, which posts a SuspendLoginActivityEvent on the bus. A request error
 * shows a short "recharge failed, try again later" toast instead of calling the callback.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class AlipayChargeMethod extends AbstractKsPayMethod {

    /**
     * Null until checkService() first creates it; the same instance then serves every later charge
     * on this object.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void charge(Activity mActivity, final String money, final String productName, final String orderInfo, final AbstractPayCallBack abstractPayCallBack) {
        // A null activity or empty amount stops the request before any network or login check
        // runs.
        if (mActivity == null)
            return;
        if (TextUtils.isEmpty(money)) {
            return;
        }
        if (isFastPay()) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        checkService();

        // The activity must be an AbstractLifecycleActivity, or the cast throws
        // ClassCastException; binding to its lifecycle ties the request to that screen, and the
        // default schedulers decide which threads run it and deliver the result.
        mPayMentService
                .chargeAli(money, orderInfo)
                .compose(((AbstractLifecycleActivity) mActivity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((payData) -> {
                    // A null result or a null callback drops the data without any message to the
                    // user.
                    if (payData != null && abstractPayCallBack != null) {
                        final AliPayParamData data = payData;
                        abstractPayCallBack.aliPayChargeCallBack(data, mActivity, money, productName);
                    }
                }, (Throwable t) -> {
                    Toast.makeText(mActivity, "充值失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
