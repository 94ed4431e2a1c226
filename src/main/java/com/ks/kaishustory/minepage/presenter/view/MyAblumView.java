/*
 * Reports a page of albums with its page number, the end of a refresh, network errors and the
 * outcome of adding a story to an album.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface MyAblumView extends BaseView {

    void onLoadDataSuccess(AblumBeanData data, int pageNum);

    void onEndReshingView();

    void onNetworkError();

    void onaddStoryToAblumSuccess();

    void onaddStoryToAblumFail();
}
