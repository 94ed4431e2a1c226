/*
 * Pairs the gift card purchase record screen with its presenter. The view has one call for a first
 * page (refreshData) and another for appended pages (loadMore). It also has calls for the empty,
 * error, completed and end-of-refresh states.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import java.util.List;

public interface IMemberGiftCardPurcahseRecordContract {

    interface View extends BaseView {
        void loadComplete();

        void showLoading();

        void loadError();

        void refreshData(List<GiftCardPurcharseRecordBean.LPCard> data);

        void loadMore(List<GiftCardPurcharseRecordBean.LPCard> data);

        void loadEmpty();

        void hideLoading();

        void endRefresh();
    }

    interface Presenter {
        void initData();

        void loadMoreData();
    }
}
