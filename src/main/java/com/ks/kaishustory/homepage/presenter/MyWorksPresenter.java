/*
 * Loads one page of the user's works list through HomeMyWorksService and passes it to a
 * MyWorksView together with a flag supplied by the caller.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.MyWorksView;
import com.ks.kaishustory.homepage.service.HomeMyWorksService;
import com.ks.kaishustory.homepage.service.impl.HomeMyWorksServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.MyWorksActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class MyWorksPresenter extends BasePresenter<MyWorksView> {

    private final HomeMyWorksService mService = new HomeMyWorksServiceImpl();

    public MyWorksPresenter(MyWorksActivity context, MyWorksView iView) {
        super(context, iView);
    }

    @SuppressLint("CheckResult")
    public void httpRquestWorksList(int page, final boolean flag){
        // Reporting the network error does not return, so the request below is still sent. Both
        // its success and failure paths end the refresh indicator, and flag reaches the view
        // unchanged.
        if(!isNetworkAvailableNoTip()){
            mView.onNetworkError();
        }
        bindLifecycleSchedulers(mService.getMyWorksList(page))
                .subscribe(data -> {
                    mView.onEndFreshingView();
                    mView.onLoadWorkListSuccess(data,flag);
                },throwable -> {
                    mView.onEndFreshingView();
                });
    }

}
