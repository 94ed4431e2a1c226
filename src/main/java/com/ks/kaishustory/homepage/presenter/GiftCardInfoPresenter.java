/*
 * Fetches a gift card's details for a VipGiftView once the device is online and the user is logged
 * in. It reports the outcome through onLoadSuccess and onLoadFail.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.GiftCardInfoActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class GiftCardInfoPresenter extends BasePresenter<VipGiftView> {

    private final HomeCommonServiceImpl mService;

    public GiftCardInfoPresenter(GiftCardInfoActivity activity, VipGiftView mView) {
        super(activity, mView);
        mService = new HomeCommonServiceImpl();
    }

    /**
     * 赠送卡详情
     */
    @SuppressLint("CheckResult")
    public void getGiftCardInfo(String giftCardId) {
        if(!isNetworkAvailableNoTip()){
            // Offline, onLoadFail is called and the method returns, so no request is
            // sent.
            mView.onLoadFail();
            return;
        }
        // A logged-out user gets no request and no callback at all, so the view stays in its
        // current state.
        if(!LoginController.isLogined()){
            return;
        }

        bindLifecycleSchedulers(
                mService.getGiftCardInfo(giftCardId)
        ).subscribe(result -> {
            // The result goes to the view as it arrives, even when null; any error becomes
            // onLoadFail.
            mView.onLoadSuccess(result);
        }, throwable -> {
            mView.onLoadFail();
        });
    }

}
