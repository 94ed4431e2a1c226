/*
 * Callbacks MyListenHistoryPresenter uses for listened albums. The int named type receives the
 * page number, and dismissLoadingView runs before the list or failure callback.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyListenAblumView extends BaseView {

    void refreshAblumList(List<AblumBean> list, int type, boolean isMore);

    void refreshDeleteSuccess();

    void loadmoreFailed(int type);

    void dismissLoadingView();

}
