/*
 * Callbacks a presenter uses to report an album's loaded info, album creation and update results,
 * a robot add, network errors and the end of a refresh.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AblumRecommendView extends BaseView {

    void onLoadAblumInfoSuccess(AblumBean ablumbean);

    void createAblumSuccess(AblumBean bean);

    void onRobotAddSuc();

    void onAblumUpdataSuccess();

    void onAblumUpdataFail();

    void onCreateAblumFail();

    void onEndFreshingView();

    void onNetworkError();
}
