/*
 * Places a membership order for pay type 14. It runs guard checks for activity, rapid calls, item,
 * network and login, then requests order data from PaymentService. The result is passed to
 * MemberCMBPayCallBack only when both the data and its clientparam are present. A logged-out user
 * triggers a SuspendLoginActivityEvent. Other failed guards return silently. A request error shows
 * only a toast.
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

public class MemberBuyCmbPayMethod extends AbstractKsPayMethod {

    /**
     * Created lazily by checkPayMentService and then kept for later calls on this instance.
     */
    private PaymentService mPayMentService;

    @SuppressLint("CheckResult")
    public void pay(Activity activity, MemberOpenPageBean.VipPackageBean itemData, String from, MemberCMBPayCallBack payCallBack){
        if(activity == null){
            return;
        }
        // isFastPay runs before the item is validated.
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

        // The pay type is given as the literal 14 instead of a field. The activity cast to
        // AbstractLifecycleActivity fails for other Activity types.
        mPayMentService.memeberBuyPayRequest(itemData,14,from)
                .compose(((AbstractLifecycleActivity) activity).bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((cmbData) -> {
                    // Data with a null clientparam is dropped silently, just like null data.
                    if(cmbData != null && cmbData.clientparam != null){
                        if(payCallBack != null){
                            payCallBack.memberCMBPayCallBack(activity, cmbData, itemData ,from);
                        }
                    }
                }, (error) -> {
                    // Nothing is logged and the callback is not told of the failure.
                    Toast.makeText(activity, "下单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }
    private void checkPayMentService(){
        if(mPayMentService == null){
            mPayMentService = new PaymentServiceImpl();
        }
    }
}
