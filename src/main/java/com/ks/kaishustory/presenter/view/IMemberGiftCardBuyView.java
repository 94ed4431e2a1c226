/*
 * Callbacks for the gift card purchase screen: showing and hiding the loading and network-error
 * layouts, and the loaded card detail.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.data.protocol.MemberGiftCardDetailBean;

public interface IMemberGiftCardBuyView extends BaseView {
    void showLoading();

    void hideNetLayout();

    void hideLoading();

    void showNetLayout();

    void refreshData(MemberGiftCardDetailBean beans);
}
