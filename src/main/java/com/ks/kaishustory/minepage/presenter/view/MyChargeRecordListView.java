/*
 * Callbacks for the charge record list built from ChargeRecordSection items. One callback is for a
 * refresh and one for load more, plus an empty state without the tab layout, the end of a refresh,
 * network errors and page info.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordSection;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyChargeRecordListView extends BaseView {
    void onAdapterFresh(List<ChargeRecordSection> adapterData);

    void onAdapterLoadMore(List<ChargeRecordSection> adapterData);

    void onAdapterEmptyWithoutTabLayout();

    void onEndFreshingView();

    void onNetworkError();

    void onPageInfo(ChargeRecordItemData pageInfo);
}
