/*
 * Loads the member benefits list from the member service and pushes it to the benefits view,
 * showing a loader while the request runs and the error view if it fails or the device is offline.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.presenter.view.IMemberBenefitsView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberBenefitsActivity;

public class MemberBenefitsPresenter  extends BasePresenter<IMemberBenefitsView> {
    private final MemberService mService;

    public MemberBenefitsPresenter(MemberBenefitsActivity activity, IMemberBenefitsView view) {
        super(activity, view);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void initData() {
        if (mView != null) {
            mView.showloading();
            mView.removeNetWorkView();
        }
        // Offline, the request is skipped and the error view is shown straight away.
        if (!isNetworkAvailableNoTip()) {
            mView.hideloading();
            mView.loadError();
            return;
        }
        // The loader is hidden when a result arrives; an error hides it and shows the error view.
        bindLifecycleSchedulers(mService.getVipRights()).subscribe(
                res -> {
                    // Only a non-null result dismisses the loader and refreshes the list.
                    if (null != res) {
                        mView.hideloading();
                        mView.refreshData(res);
                    }
                },
                ex -> {
                    // Guards against the view being gone by the time the error arrives.
                    if (mView != null) {
                        mView.hideloading();
                        mView.loadError();
                    }
                }
        );
    }
}
