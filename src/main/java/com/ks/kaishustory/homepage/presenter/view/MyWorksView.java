/*
 * Callbacks for a works list: MyWorksBeanData with an isFresh flag, plus network-error and
 * refresh-end signals.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface MyWorksView extends BaseView {

    void onEndFreshingView();

    void onNetworkError();

    void onLoadWorkListSuccess(MyWorksBeanData worksBeanData, boolean isFresh);
}
