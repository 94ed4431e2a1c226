package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 专辑库列表 查询更多专辑
 */

public interface LayoutMoreStoryView extends BaseView {

    /**
     * 加载出错
     */
    void onLoadFail();

    /**
     * 加载成功
     * @param ablumBeanData 所有的数据
     * @param page 刷新状态
     */
    void onLoadDataSuccess(AblumBeanData ablumBeanData, int page);

    /**
     * 无网络状态下，提示用户无网络环境。
     */
    void onNetworkError();

}
