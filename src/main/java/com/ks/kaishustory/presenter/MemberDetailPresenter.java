/*
 * Loads the member detail from MemberService and passes its VIP user list to IMemberDetailView,
 * managing the loading state around the request.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.presenter.view.IMemberDetailView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberDetailActivity;

/**
 * 会员详情Presenter
 * */

public class MemberDetailPresenter extends BasePresenter<IMemberDetailView> {

    private final MemberService mService;

    public MemberDetailPresenter(MemberDetailActivity activity, IMemberDetailView view) {
        super(activity, view);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void requestDataByAsync() {
        if (mView != null) {
            mView.showloading();
        }
        if (!isNetWorkAvailableWithTip()) {
            // Without network the error is reported and loading hidden; the tip variant of the
            // check also shows a notice.
            mView.notifyRequestError();
            mView.hideloading();
            return;
        }
        bindLifecycleSchedulers(mService.getmemberDetailInfo()).subscribe(
                res -> {
                    // Loading is hidden together with the refresh for a non-null result and on any
                    // failure; a failure shows no error.
                    if (res != null) {
                        mView.notifyRefreshViewData(res.getVipUserInfos());
                        mView.hideloading();
                    }
                },
                ex -> {
                    mView.hideloading();
                }
        );
    }
}
