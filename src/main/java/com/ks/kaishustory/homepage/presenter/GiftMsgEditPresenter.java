/*
 * Sends an edited message for a gift card and reports the outcome to VipGiftView. When offline it
 * shows a tip and reports failure; logged-out users get no request; otherwise success or error go
 * to onLoadSuccess or onLoadFail.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.homepage.presenter.view.VipGiftView;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.GiftMsgEditActivity;
import com.ks.kaishustory.presenter.BasePresenter;

public class GiftMsgEditPresenter extends BasePresenter<VipGiftView> {
    private final HomeCommonServiceImpl mService;

    public GiftMsgEditPresenter(GiftMsgEditActivity activity, VipGiftView mView) {
        super(activity, mView);
        mService = new HomeCommonServiceImpl();
    }

    /**
     * 修改备注
     */
    @SuppressLint("CheckResult")
    public void giftMsgModify(String giftCardId, String msg) {
        if(!isNetWorkAvailableWithTip()){
            mView.onLoadFail();
            return;
        }
        // For logged-out users no callback is made at all, unlike the offline case.
        if(!LoginController.isLogined()){
            return;
        }

        bindLifecycleSchedulers(
                mService.giftMsgModify(giftCardId, msg)
        ).subscribe(result -> {
            // The server result is passed through without a null check.
            mView.onLoadSuccess(result);
        }, throwable -> {
            mView.onLoadFail();
        });
    }
}
