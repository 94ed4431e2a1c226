/*
 * Loads the gift-card purchase details for IMemberGiftCardBuyView, with a loading state and a
 * network layout that is also shown when the request fails.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.presenter.view.IMemberGiftCardBuyView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyActivity;

public class MemberGiftCardBuyPresenter extends BasePresenter<IMemberGiftCardBuyView> {

    private final MemberService mService;

    public MemberGiftCardBuyPresenter(MemberGiftCardBuyActivity activity, IMemberGiftCardBuyView view) {
        super(activity, view);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void initData() {

        mView.showLoading();
        // The network layout is hidden first, so each attempt starts with only loading visible.
        mView.hideNetLayout();

        if (!isNetWorkAvailableWithTip()) {
            mView.hideLoading();
            mView.showNetLayout();
            return;
        }

        // The request runs only when isLoginAndJump returns true; otherwise the method returns
        // with no further view changes.
        if(!isLoginAndJump()){
            return;
        }

        bindLifecycleSchedulers(mService.getMemberGiftCardDetail()).subscribe(
                res -> {

                    mView.hideLoading();

                    if (null != res) {
                        mView.refreshData(res);
                    }
                },
                ex -> {
                    mView.hideLoading();
                    // A failed request shows the network layout, the same as having no network.
                    mView.showNetLayout();
                }
        );
    }
}
