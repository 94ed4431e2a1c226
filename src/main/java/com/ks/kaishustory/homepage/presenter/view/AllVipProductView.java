/*
 * Callbacks for loading VipAllData; success and failure both carry an index, and no-network has
 * its own callback.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.VipAllData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AllVipProductView extends BaseView {
    /**
     * 无网络结果
     */
    void onNetworkError();

    /**
     * 首次加载成功
     */
    void onLoadDataSuccess(VipAllData data, int index);

    /**
     * 首次加载失败
     */
    void onLoadDataFail(int index);

}
