/*
 * Fetches the Cmb payment remark from the payment service and passes it to a callback supplied by
 * the caller. The result arrives asynchronously through the default schedulers.
 */
package com.ks.kaishustory.kspay.kspayimpl;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.functions.Consumer;

/**
 * 支付入口
 */

public class BasePayUIBuilder {


    /**
     * This suppresses the lint warning about ignoring the Disposable that subscribe returns; no
     * handle is kept, so the request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    protected static void requestCmbRemark(CallBackCmbRemark callBackCmbRemark) {
        // With no network the method returns at once, and the callback is never called.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        PaymentServiceImpl paymentService = new PaymentServiceImpl();

        //请求招行支付备注
        paymentService.requestCmbPayRemark().
                compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<CmbPayRemarkBean>() {
                    @Override
                    public void accept(CmbPayRemarkBean cmbRemark) {
                        // The bean, its cmbRemark field and the callback must all be non-null, so
                        // the callback only ever receives a bean with a remark set.
                        if (cmbRemark != null && cmbRemark.cmbRemark != null && callBackCmbRemark != null) {
                            callBackCmbRemark.cmbRemark(cmbRemark);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On error the callback is not invoked, so callers see failure the same way as
                    // no network.
                    @Override
                    public void accept(Throwable throwable) {
                        // 请求失败时不做处理
                    }
                });
    }

    public interface CallBackCmbRemark {

        public void cmbRemark(CmbPayRemarkBean cmbPayRemarkBean);
    }
}
