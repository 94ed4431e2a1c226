/*
 * Queries the payment status of an order for a logged-in user and passes a successful result to
 * the pay-result view. The request goes through PaymentService and is tied to the given activity's
 * lifecycle through compose(bindToLifecycle()). Null or non-OK results and errors leave the view
 * unchanged, and errors are only printed.
 */
package com.ks.kaishustory.presenter;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.presenter.view.PayResultContract;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;

public class PayResultPresenter implements PayResultContract.Presenter {

    private final PayResultContract.View mView;
    private PaymentService mService;

    public PayResultPresenter(PayResultContract.View payResultView) {
        this.mView = payResultView;
        mService = new PaymentServiceImpl();
    }

    @Override
    public void queryPayStatus(KSAbstractActivity activity, final boolean isNew, String orderNo, int reqType) {
        // When not logged in, no request is made and the view gets no callback at all.
        if (!LoginController.isLogined()) {
            return;
        }
        mService.queryPayStatus(isNew, orderNo, reqType)
                .compose(activity.bindToLifecycle())
                .subscribe((resultBean) -> {
                    // Only a non-null result whose isOK returns true reaches refreshResult.
                    if (resultBean != null && resultBean.isOK()) {
                        mView.refreshResult(resultBean);
                    }
                }, (Throwable throwable) -> {
                    throwable.printStackTrace();
                });
    }
}
