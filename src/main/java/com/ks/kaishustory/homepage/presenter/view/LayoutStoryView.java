/*
 * Callbacks for a story and album list built from StoryAblumRecommendSection items. First page,
 * further pages and failure each have their own callback, and there are separate callbacks for
 * has-more flags and the empty state.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface LayoutStoryView extends BaseView {
    /**
     * 网络状态
     */
    void onNetworkError();

    void onLoadMoreSuccess(List<StoryAblumRecommendSection> list);

    /**
     * 加载失败
     */
    void onLoadDataFail();

    /**
     * 首次加载成功
     */
    void onLoadFirstDataSuccess(List<StoryAblumRecommendSection> storyReStories);


    void onSetAblumDataHasMore(boolean isHasMore);

    void onSetStoryListStatus();

    /**
     * Pairs a has-more flag with a position, while onSetAblumDataHasMore takes the flag alone.
     */
    void onSetStoryDataInfo(boolean isHasMore, int position);

    /**
     * 已否为空展示不同状态
     */
    void onSetStoryDataIsEmpty();

}
