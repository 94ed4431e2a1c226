/*
 * Loads the records for one gift card number and passes each result to the contract's View
 * together with the page number it belongs to. initData validates the number, getDataFromServer
 * sets up the loading state and requests the first page, and getMyLipinLingquRecord makes the
 * request for any page through KaishuService.
 */
package com.ks.kaishustory.presenter;

import android.text.TextUtils;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.presenter.view.IMemberGiftCardOrderRecordContract;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.service.impl.MemberServiceImpl;

public class MemberGiftCardOrderRecordPresenter implements IMemberGiftCardOrderRecordContract.Presenter {

    private IMemberGiftCardOrderRecordContract.View mView;
    private MemberService mService;
    /**
     * Created on first use by chekecKaishuService, not in the constructor.
     */
    private KaishuService mKaiShuService;

    /**
     * The first load asks for page 1 with 100 records.
     */
    private static final int DEFAULT_PAGE_SIZE = 100;
    private static final int DEFAULT_PAGE_NO = 1;

    public MemberGiftCardOrderRecordPresenter(IMemberGiftCardOrderRecordContract.View view) {
        this.mView = view;
        mService = new MemberServiceImpl();
    }

    @Override
    public void initData(KSAbstractActivity activity, String giftCardNo) {
        if(checkData(giftCardNo)){
            return;
        }
        getDataFromServer(activity, giftCardNo);
    }

    @Override
    public void getMyLipinLingquRecord(
        KSAbstractActivity activity, String giftCardNo, int pageNo, int pageSize) {

        // Must run before the request, since mKaiShuService starts out null.
        chekecKaishuService();

        mKaiShuService.queryMyLipinLingquRecord(pageNo, pageSize, giftCardNo)
            .compose(activity.bindToLifecycle())
            .subscribe(data -> {

                mView.hideLoading();

                mView.refreshData(pageNo, data);
            }, ex -> {

                mView.hideLoading();
                // The network layout replaces the screen only when the first page fails; a failure
                // on a later page only hides loading and keeps what is shown.
                if(pageNo == DEFAULT_PAGE_NO){
                    mView.showNetLayout();
                }

                ex.printStackTrace();
            });
    }

    /**
     * 检查开书service
     */
    private void chekecKaishuService(){

        if(mKaiShuService == null){
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    private boolean checkData(String giftCardNo) {
        // Returns true when the number is unusable, so initData stops there; null and empty both
        // count as unusable.
        if (TextUtils.isEmpty(giftCardNo)) {
            return true;
        }

        return false;
    }

    public void getDataFromServer(KSAbstractActivity activity, String giftCardNo) {
        // Loading is shown and the network layout hidden before the first-page request.
        mView.showLoading();
        mView.hideNetLayout();

        getMyLipinLingquRecord(activity, giftCardNo, DEFAULT_PAGE_NO, DEFAULT_PAGE_SIZE);
    }

}
