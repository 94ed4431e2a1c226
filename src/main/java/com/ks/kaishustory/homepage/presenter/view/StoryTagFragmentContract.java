/*
 * Groups the presenter and view interfaces of a tag page into one contract. The presenter requests
 * pages of StoryCustomShowItem data, and the view receives them through success, load-more,
 * loading-dialog and error callbacks.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryBaseAdapter;

import java.util.List;

public interface StoryTagFragmentContract {

    interface StoryTagPresenter {

        /**
         * 请求标签页面内容
         */
        void requestLayoutData(int pageIndex,int pageSize);

        /**
         * 销毁
         */
        void destroy();

        /**
         * Receives the adapter together with every loaded item rather than a single item.
         */
        void startCountDownTimer(HomeStoryBaseAdapter mHomeStoryRecommendAdapter, List<StoryCustomShowItem> allData);

    }

    interface StoryTagView {

        /**
         * 请求数据成功
         */
        void onRequestLayoutDataSuccess(List<StoryCustomShowItem> data);

        /**
         * 手动调用是否还能加载更多
         * @param canLoadMore 是否还能加载更多
         */
        void setCanLoadMore(boolean canLoadMore);

        void showLoadDlg();

        void closeLoadDlg();

        void onRequestError();

    }
}
