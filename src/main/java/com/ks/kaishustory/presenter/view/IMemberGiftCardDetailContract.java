/*
 * Pairs the gift card detail screen with its presenter. The presenter's initData loads a card by
 * record key. The view gets calls for the loading and network layouts, then the gift info together
 * with its share info.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.GiftCardShareInfoBean;
import com.ks.kaishustory.data.protocol.MemberGiftInfoBean;

public interface IMemberGiftCardDetailContract {

    interface View extends BaseView {
        void showLoading();

        void hideNetLayout();

        void hideLoading();

        void showNetLayout();

        void refreshData(MemberGiftInfoBean memberGiftInfoBean, GiftCardShareInfoBean giftShareBean);
    }

    interface Presenter {
        void initData(KSAbstractActivity activity, String recordKey);
    }
}
