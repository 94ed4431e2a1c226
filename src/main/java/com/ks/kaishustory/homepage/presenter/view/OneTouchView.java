/*
 * A single callback that delivers the loaded list of OneTouchRandomData.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * 一指禅专辑专辑列表 相关
 */

public interface OneTouchView extends BaseView {

    void onLoadDatasSuccess(List<OneTouchRandomData> datas);
}
