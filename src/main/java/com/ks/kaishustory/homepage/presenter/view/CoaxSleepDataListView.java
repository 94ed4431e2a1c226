/*
 * Callbacks for a screen with both StoryBean and AblumBean lists. Both list callbacks carry a page
 * number and a has-more flag, and the story list also carries the total page count.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface CoaxSleepDataListView extends BaseView {

    /**
     * 刷新结束
     */
    void onEndFreshingView();

    /**
     * 设置哄睡列表数据
     */
    void setStoryDataList(List<StoryBean> list, int page, boolean isHasMore, int totalPage);

    /**
     * 设置专辑
     */
    void setAblumDataList(List<AblumBean> list, boolean isHasMore, int page);

}
