/*
 * Callbacks for the membership payment result screen: it supplies its source and order number,
 * then shows the payment result and the ads.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.AdBanner;
import java.util.List;

public interface IMemberOpenResultView extends BaseView {
    int getDataFrom();

    String getOrderNo();

    void refreshPayResultView(long time, boolean hasMonthly,int payStatus);

    void refreshAdver(List<AdBanner> adList);
}
