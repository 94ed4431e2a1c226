/*
 * Callbacks MyListenHistoryPresenter uses for listened stories: a page of stories with a more
 * flag, failure for that page, loading dismissal and single delete success.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyListenHistoryView extends BaseView {

    void refreshStoryDeleteSuccess();

    void onLoadFailed(int page);

    void dismissLoadingView();

    void onLoadListenedStoryFromDbSuccess(int page, List<StoryBean> dbResultList, boolean isMore);

}
