/*
 * Callbacks for a paged ZTspecialData list; success and failure both carry the page number.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AllSpecialView extends BaseView{

    void onNetworkError();

    void onLoadDataSuccess(ZTspecialData data, int page);

    void onLoadDataFail(int page);

    void onEndReshing();

}
