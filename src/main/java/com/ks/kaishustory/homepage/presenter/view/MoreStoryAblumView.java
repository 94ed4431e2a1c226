/*
 * Callbacks for paging album lists. Paging info arrives as a has-more flag and a page number, and
 * results come either as an AblumBean list with the next page or as StoryAblumRecommendDataV230
 * with a page.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.data.protocol.StoryAblumRecommendDataV230;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MoreStoryAblumView extends BaseView {

    void onRequestMoreAblumStoryListPageInfo(boolean isHasMore, int page);

    void onMoreAblumStoryListSuccess(List<AblumBean> result, int nextPage);

    /**
     * Failure carries an int position rather than an error.
     */
    void onLoadFail(int position);

    void onLoadSearchMoreAblumStoryListSuccess(StoryAblumRecommendDataV230 mMoreAblumStory230Data, int page);

    /**
     * 无网络状态，数据交互
     */
    void onNetWorkError();

    /**
     * 刷新时使用
     */
    void onEndFreshingView();

}
