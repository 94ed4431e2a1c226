/*
 * Shows a received gift member card by chaining two MemberService requests: first the card record
 * looked up by recordKey, then the share info for that card's cover id. Unlike the other
 * presenters here, it does not extend BasePresenter. It holds the activity itself as the view and
 * binds each request to the lifecycle of the activity passed in.
 */
package com.ks.kaishustory.presenter;

import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.data.protocol.MemberGiftInfoBean;
import com.ks.kaishustory.presenter.view.IMemberGiftCardDetailContract;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberGiftCardDetailActivity;

public class MemberGiftCardDetailPresenter implements IMemberGiftCardDetailContract.Presenter {

    private MemberGiftCardDetailActivity mView;
    private MemberService mService;

    public MemberGiftCardDetailPresenter(MemberGiftCardDetailActivity view) {
        this.mView = view;
        mService = new MemberServiceImpl();
    }

    @Override
    public void initData(KSAbstractActivity activity, String recordKey) {

        // An empty key does nothing, not even show loading.
        if (!TextUtils.isEmpty(recordKey)) {
            getGiftCardData(activity,recordKey);
        }
    }

    private void getGiftCardData(KSAbstractActivity activity, String key){

        mView.showLoading();
        mView.hideNetLayout();

        // Loading is shown before the login check, and a logged-out user stops here with no
        // request.
        if(!LoginController.isLogined()){
            return;
        }
        //赠送的会员卡
        mService.queryGiftMemberCardInfo(key)
                .compose(activity.bindToLifecycle())
                .subscribe(
                        res -> {
                            // The second request starts only when both the response and its result
                            // are non-null; loading stays visible until that request finishes.
                            if (res != null && res.result != null ) {

                                queryGiftCardShareInfo(activity, res.result);

                            }
                        },
                        ex -> {

                            mView.hideLoading();
                            mView.showNetLayout();
                            ex.printStackTrace();
                        }
                );
    }

    private void queryGiftCardShareInfo(KSAbstractActivity activity, MemberGiftInfoBean memberGiftInfoBean){

        // The cover id is sent as a string, and refreshData then receives the card from the first
        // request together with this share info.
        mService.queryGiftCardShareInfo(String.valueOf(memberGiftInfoBean.getCoverid()))
                .compose(activity.bindToLifecycle())
                .subscribe(
                        res -> {
                            mView.hideLoading();
                            mView.refreshData(memberGiftInfoBean,res);
                        },
                        e -> {
                            // A failure here shows the same network layout as a failure of the
                            // card request.
                            mView.hideLoading();
                            mView.showNetLayout();
                        }
                );
    }


}
