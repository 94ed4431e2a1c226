/*
 * Callbacks for a paged list of StoryAblumRecommendSection items. First-page and later-page
 * results arrive separately, and paging state and failures are reported as well.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * 【Mvp,View】在MVP模式中，View用于显示数据和拦截用户动作并反馈给Presenter进行相应的业务逻辑处理,
 * View层与Model层没有耦合，如果在View层处理业务，会增加测试和模块化的难度,MVP模式不允许View和Model层之间有交互,View与Model层之间的通信会通过Presenter层中介，
 */
public interface TagStoryListView extends BaseView {
    void onLoadFirstPageSuccess(List<StoryAblumRecommendSection> data);
    void onLoadMorePageSuccess(List<StoryAblumRecommendSection> data);

    /**
     * Reports whether more pages exist together with the page index, so the view gets both pieces
     * of paging state in one call.
     */
    void onLoadMoreInfo(boolean hasMoreData, int pageIndex);

    void onLoadFail();

    void onNetworkError();

    void setAlbumMore(boolean isMore);

    void setStoryListStatue();

    void setStoryListStatusTrue();

    void setStoryIsEmpty();
}
