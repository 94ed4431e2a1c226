/*
 * Requests one page of VIP products from HomeCommonService and reports success or failure, with
 * the page number, to AllVipProductView. The request is bound to the activity lifecycle through
 * BasePresenter.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.homepage.presenter.view.AllVipProductView;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class AllVipProductPresenter extends BasePresenter<AllVipProductView> {
    private final HomeCommonService mService;
    public AllVipProductPresenter(AllVipProductActivity mActivity, AllVipProductView mView) {
        super(mActivity, mView);
        mService = new HomeCommonServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestVIPList(int page, int pageSize) {
        // Offline, the network error is reported for every page, not just the first.
        if (!isNetworkAvailableNoTip()) {
            mView.onNetworkError();
            return;
        }

        bindLifecycleSchedulers(mService.getVipListData(page, pageSize)).subscribe(data -> {
            // A null response is reported the same way as a failed request.
            if (data != null) {
                mView.onLoadDataSuccess(data, page);
            } else {
                mView.onLoadDataFail(page);
            }
        }, o -> mView.onLoadDataFail(page));
    }
}
