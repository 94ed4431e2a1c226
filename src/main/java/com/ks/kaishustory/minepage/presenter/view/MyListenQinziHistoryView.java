/*
 * Receives the summed story and course count first, then each page of mixed stories and courses
 * from MyListenQinziHistoryPresenter.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyListenQinziHistoryView extends BaseView {

    void onLoadAllStoryCount(Integer resultInteger);

    void onLoadCourseDataSuccess(int mCurrentpage, List<LatestPlayItem>  dataList);

}
