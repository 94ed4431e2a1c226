/*
 * Reports a finished load, and per page the story and qinzi counts with a more flag.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.presenter.view.BaseView;

public interface MyLastPlayView extends BaseView {

    void refreshLoadSuccess();

    void onLoadPlayCount(int pageNum, int storyCount, int qinziCount, boolean isMore);

}
