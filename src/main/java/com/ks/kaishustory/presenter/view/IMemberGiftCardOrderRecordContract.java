/*
 * Pairs the gift card claim record screen with its presenter. initData starts from a card number.
 * getMyLipinLingquRecord fetches one page by page number and size. The view gets the total page
 * count along with each page of records.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.LingquRecordBeanData;

public interface IMemberGiftCardOrderRecordContract {

    interface View extends BaseView {
        void hideLoading();

        void refreshData(int totalPageNum, LingquRecordBeanData recordBean);

        void showNetLayout();

        void showLoading();

        void hideNetLayout();
    }

    interface Presenter {
        void initData(KSAbstractActivity activity, String giftCardNo);

        void getMyLipinLingquRecord(KSAbstractActivity activity, String giftCardNo, int pageNo, int pageSize);
    }
}
