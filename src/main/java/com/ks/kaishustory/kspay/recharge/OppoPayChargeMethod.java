/*
 * Requests Oppo payment parameters through the shared charge call, with 12 as its second argument.
 * The request is tied to the activity's lifecycle, and the model is passed with the amount to the
 * callback when it carries client parameters. The guards are isFastPay, empty amount and no
 * network; no login check is made here. The service is created lazily, and errors show a failure
 * toast on the activity.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Toast;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class OppoPayChargeMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void charge(final AbstractLifecycleActivity activity, final String money, final String productName, final String orderInfo, final AbstractPayCallBack abstractPayCallBack) {
        if (isFastPay()) {
            return;
        }
        if (TextUtils.isEmpty(money)) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        checkPayMentService();
        // 12 is the fixed second argument this class passes; the service picks the kind of
        // parameters from it.
        mPayMentService
                .charge(money, 12, orderInfo)
                .compose(activity.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((userPayParamModel) -> {
                    // Both the model and its clientparam must be non-null before the callback is
                    // considered; a null callback then drops the result silently.
                    if (userPayParamModel != null && userPayParamModel.clientparam != null) {
                        if (abstractPayCallBack != null)
                            abstractPayCallBack.oppoPayChargeCallBack(userPayParamModel, money);
                    }
                }, (Throwable t) -> {
                    Toast.makeText(activity, "充值失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    private void checkPayMentService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
