/*
 * Callbacks for the bought items list: items with a more flag, a separate more flag, the end of a
 * refresh, and two load triggers.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyBuyedView extends BaseView {
    void onLoadDataSuccess(List<MyBuyedItem> data, boolean isdMore);

    void onLoadMoreInfo(boolean more);

    void onEndFreshingView();

    void loadRecentlyBuyed();

    void loadRecentlyUpdate();
}
