/*
 * Reports an exchange outcome: success carries the whole PublicUseBean wrapping an ExchangeBean,
 * and failure carries nothing.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.minepage.data.protocol.ExchangeBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface ExchangeView extends BaseView {

    void onExchangeSuccess(PublicUseBean<ExchangeBean> data);

    void onExchangeFail();

}
