package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * 最新精选
 */
public interface LatestAblumView extends BaseView {
    /**
     * 查询剧集完成
     */
    void onLoadStoryListSuccess(StoryBeanData storyBeanDatas, int page);

    /**
     * 网络错误
     */
    void onNetworkError();

    /**
     * 结束刷新
     */
    void onEndFreshingView();
}
