/*
 * Callbacks for a screen that picks or creates an album: the tag group recommendation list, album
 * create and update outcomes, a robot add and network errors.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AlbumSelectView extends BaseView {

    void onLoadTagGroupRecommentListSuccess(TagGroupBeanData bean);

    void createAblumSuccess(AblumBean bean);

    void onRobotAddSuc();

    void onAblumUpdataSuccess();

    void onAblumUpdataFail();

    void onCreateAblumFail();

    void onNetworkError();
}
