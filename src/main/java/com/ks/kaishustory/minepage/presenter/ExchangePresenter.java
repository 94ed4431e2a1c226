/*
 * Redeems a scanned code: after connectivity and login checks, it asks HomeMineServiceImpl for the
 * exchange at the given URL and reports success with the returned bean, or failure, to
 * ExchangeView.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.presenter.view.ExchangeView;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.ExchangeActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class ExchangePresenter extends BasePresenter<ExchangeView> {
    private final HomeMineServiceImpl mService;

    public ExchangePresenter(ExchangeActivity context, ExchangeView view) {
        super(context, view);
        mService = new HomeMineServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void scanCodeExchange(String baseUrl) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        // Unlike the isLoginAndJump check used by the other presenters, this only reads
        // LoginController, so a logged-out user gets no callback from this presenter.
        if (!LoginController.isLogined()) {
            return;
        }
        Observable<? extends PublicUseBean> observable = mService.scanCodeExchange(baseUrl);
        bindLifecycleSchedulers(observable).subscribe(new Consumer<PublicUseBean>() {
            @Override
            public void accept(PublicUseBean publicUseBean) throws Exception {
                // A null body is treated as a failed exchange, the same as a request error.
                if (publicUseBean != null) {
                    mView.onExchangeSuccess(publicUseBean);
                } else {
                    mView.onExchangeFail();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onExchangeFail();
            }
        });
    }
}
