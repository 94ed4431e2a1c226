/*
 * Callbacks for a product video screen: a scroll position to apply and a ProdocutListBean33 list
 * to show.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 视频相关
 */
public interface ProductDetailVideoView extends BaseView {
    void refreshScrollPosition(int scrollPosition);

    /**
     * 为我推荐
     */
    void refreshProductList(ProdocutListBean33 prodocutListBean);
}
