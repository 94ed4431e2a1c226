/*
 * Callbacks for a paged list of MoreWorksMultItem. Results carry an int type, and there are
 * separate signals for load completion, an empty adapter, refresh end and network error.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MoreWorksListView extends BaseView {
    void onAdapterEmpty();

    void onLoadMoreWorkLisInfo(boolean isLoadComplete);

    void onLoadMoreWorkListSuccess(int type, List<MoreWorksMultItem> multItems);

    void onEndFreshingView();

    void onNetworkError();
}
