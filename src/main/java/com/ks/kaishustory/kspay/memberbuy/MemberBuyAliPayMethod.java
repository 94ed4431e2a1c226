/*
 * Places a membership order for the Alipay path. After a chain of guard checks it asks
 * PaymentService for order data with pay type 2. A non-null result goes to the caller's
 * MemberAliPayCallBack. The request is bound to the activity's lifecycle, and a failed request
 * shows only a toast. Every guard except the login check returns silently; for a logged-out user a
 * SuspendLoginActivityEvent is posted on the bus instead.
 */
package com.ks.kaishustory.kspay.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public final class MemberBuyAliPayMethod extends AbstractKsPayMethod{
    /**
     * Pay type code sent with each order request from this class.
     */
    private final byte PAY_PYTE = 2;
    /**
     * Created lazily by checkPayMentService and reused by later pay calls on the same instance.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(Activity activity, MemberOpenPageBean.VipPackageBean itemData, String from, MemberAliPayCallBack payCallBack){
        if(activity == null){
            return;
        }
        // Here the item is checked before isFastPay, while the other member pay methods call
        // isFastPay first.
        if(itemData == null || itemData.getProductId() <= 0){
            return;
        }
        if (isFastPay()) {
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

        // The activity is cast to AbstractLifecycleActivity, so any other Activity subclass throws
        // ClassCastException here. The lifecycle binding stops delivery once the activity's
        // lifecycle ends.
        mPayMentService.memeberBuyPayRequest(itemData,PAY_PYTE,from)
                .compose(((AbstractLifecycleActivity) activity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe((cmbData) -> {
                        // A null result is dropped with no message; a request error shows a short message.
                        if(cmbData != null){
                            if(payCallBack != null){
                                payCallBack.memberAliPayCallBack(activity, cmbData, itemData ,from);
                            }
                        }
        }, (error) -> {
            // The error itself is neither logged nor passed on to the callback.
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
