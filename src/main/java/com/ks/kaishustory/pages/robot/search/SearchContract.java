/*
 * Pairs the presenter and view interfaces for two search screens. SearchPresenter and SearchView
 * handle paged story results, and HotPresenter and HotView handle the hot keyword list. Presenters
 * report back to views through dismissRequestLoading, onResponse and onError.
 */
package com.ks.kaishustory.pages.robot.search;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotHotSearchListBean;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommendData;
import com.ks.kaishustory.pages.RobotBasePresenter;

public interface SearchContract {
    interface SearchPresenter extends RobotBasePresenter{
        void searchKey(KSAbstractActivity activity, String s, String pageNo, String pageSize);
        /**
         * Page number and size are numeric strings; SearchAfterPresenter parses them with
         * Integer.parseInt.
         */
        void searchMore(KSAbstractActivity activity, String s, String pageNo, String pageSize);
    }
    interface SearchView {
        void dismissRequestLoading();
        void onResponse(RobotStoryAblumRecommendData response);
        void onMoreResponse(RobotStoryAblumRecommendData response);
        /**
         * isMore is true when a follow-up page failed rather than the first search.
         */
        void onError(String msg, boolean isMore);
    }

    interface HotPresenter extends RobotBasePresenter{
        void getHotKeys(KSAbstractActivity activity);
    }
    interface HotView {
        void dismissRequestLoading();
        void onResponse(RobotHotSearchListBean response);
        void onError();
    }
}
