/*
 * Starts a Cmb recharge. It asks the payment service for parameters for the amount and order info,
 * writes the display amount and product name into the returned client parameters, and passes the
 * whole model to the callback. The only guard is network availability. The service is created
 * lazily and reused, and a request error shows a failure toast on the activity.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class CmbPayChargeMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void charge(final AbstractLifecycleActivity activity, final String money, final String productName, final String orderInfo, final AbstractPayCallBack callBack) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        checkPayMentService();

        // 14 is the fixed second argument this class passes to the shared charge call; the request
        // is bound to the activity's lifecycle.
        mPayMentService.charge(money, 14, orderInfo).compose(activity.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(userPayParamModel -> {
                    // The callback gets the amount and product name only through clientparam,
                    // which is filled here, so a null clientparam skips the callback entirely.
                    if (callBack != null && userPayParamModel.clientparam != null) {
                        userPayParamModel.clientparam.showmoney = money;
                        userPayParamModel.clientparam.productName = productName;
                        callBack.cmbPayChargeCallBack(activity, userPayParamModel);
                    }
                }, (Throwable t) -> {
                    Toast.makeText(activity, "充值失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Creates the service on first use only, so repeated charges share one instance.
     */
    private void checkPayMentService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
