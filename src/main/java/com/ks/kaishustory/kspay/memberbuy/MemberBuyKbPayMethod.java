/*
 * Places a membership order for pay type 4. It runs guard checks, requests order data from
 * PaymentService under the activity's lifecycle and passes non-null data to MemberKbPayCallBack. A
 * logged-out user triggers a SuspendLoginActivityEvent. The other guards return silently.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.AbstractLifecycleActivity;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.inter.AbstractKsPayMethod;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;

public final class MemberBuyKbPayMethod extends AbstractKsPayMethod{

    /**
     * Pay type code sent with each order request from this class.
     */
    private final byte PAY_TYPE = 4;
    private PaymentService mPayMentService;
    @SuppressLint("CheckResult")
    public void pay(Activity activity, MemberOpenPageBean.VipPackageBean itemData, String from, MemberKbPayCallBack payCallBack){
        if(activity == null){
            return;
        }
        // Checked before the item, so rapid calls return here even if the item is invalid.
        if (isFastPay()) {
            return;
        }
        if(itemData == null || itemData.getProductId() <= 0){
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        if(!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        checkPayMentService();

        // Requires the activity to be an AbstractLifecycleActivity. Results arriving after its
        // lifecycle ends are not delivered.
        mPayMentService.memeberBuyPayRequest(itemData,PAY_TYPE, from)
                .compose(((AbstractLifecycleActivity) activity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((data) -> {
                    // A null result is dropped with no message; a request error is logged and
                    // shown as a short message.
                    if(data != null){
                        if(payCallBack != null){
                            payCallBack.memberKbPayCallBack(activity, data, itemData, from);
                        }
                    }
                }
                , (error) -> {
                    // Logged under the tag MemberBuyKbPayMethod with the throwable before the
                    // toast.
                    Log.e("MemberBuyKbPayMethod", "member order request failed", error);
                    Toast.makeText(activity, "下单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }
    /**
     * Builds the service only on the first pay call that passes every guard.
     */
    private void checkPayMentService(){
        if(mPayMentService == null){
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
