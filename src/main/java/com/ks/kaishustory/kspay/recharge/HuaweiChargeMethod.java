/*
 * Starts a Huawei recharge for an amount and product name. After the guards (isFastPay, empty
 * amount, no network, not logged in), it asks the payment service for Huawei pay data. Non-null
 * data is passed with the context and amount to the callback. When the user isn't logged in, a
 * SuspendLoginActivityEvent is posted and nothing is requested. No order info is sent; the product
 * name goes to the service instead. Errors show a toast on the given context.
 */
package com.ks.kaishustory.kspay.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.kspay.inter.AbstractPayCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

public class HuaweiChargeMethod extends AbstractKsPayMethod {

    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void charge(final Context context, final String money, final String productName, final AbstractPayCallBack abstractPayCallBack) {
        // isFastPay is checked before the amount here, so its result is consulted even for a call
        // with an empty amount.
        if (isFastPay()) {
            return;
        }
        if (TextUtils.isEmpty(money)) {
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

        // Only the default schedulers are applied, with no lifecycle binding; the same context
        // serves both the callback and the error toast.
        mPayMentService
                .chargeHuawei(money, productName)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((payData) -> {
                    if (payData != null && abstractPayCallBack != null) {

                        abstractPayCallBack.huaweiPayChargeCallBack(context, payData, money);
                    }
                }, (Throwable t) -> {
                    Toast.makeText(context, "充值失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Lazily creates the service once; later charges reuse it.
     */
    private void checkService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
