/*
 * Callbacks for batch deleting collected stories: the loaded collection, and after a delete the
 * position, selection list, full list and clear flag so the view can update itself.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyBatchDeleteView extends BaseView {

    void onLoadCollectionStoryList(StoryBeanData mStoryBeanData);

    void onDeleteCollectListSuccess(int position, List<Integer> mStorySeleted, List<StoryBean> mAllList, boolean isClear);

    void onEndFreshingView();

    void onDismissLoadingDialog();
}
