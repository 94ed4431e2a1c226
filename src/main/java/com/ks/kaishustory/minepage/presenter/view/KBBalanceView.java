/*
 * Callbacks for the KB balance screen: the current balance result, the charge plan list both as
 * raw data and as a prepared ArrayList, and the end of loading.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.KBBalanceData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.ArrayList;

public interface KBBalanceView extends BaseView {
    void onQueryCurrentBkCountSuccess(KBBalanceData data);

    void onRefreshKbListSuccess(ChargePlanItemData data);

    void onSetUpChargeList(ArrayList<ChargePlanItem> allChargeList);

    void onLoadingFinish();

}
