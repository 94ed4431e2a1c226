/*
 * Callbacks for the membership purchase record screen: the loading, error, empty and end states.
 * It also takes the records of a first page or an appended page, each with a flag saying whether
 * more can be loaded.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.data.protocol.MemberPurchaseRecordBean;
import java.util.List;

public interface IMemberPurchaseRecordView extends BaseView {
    void showloading();

    void hideloading();

    void loadError();

    void loadEmpty();

    void loadMoreEnd();

    void refreshData(List<MemberPurchaseRecordBean.VipOrderRecordsBean> vipOrderRecords, boolean canLoadMore);

    void loadMoreData(List<MemberPurchaseRecordBean.VipOrderRecordsBean> vipOrderRecords, boolean canLoadMore);
}
