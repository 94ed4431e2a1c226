/*
 * Contracts for more-list screens. View receives a QinziLayoutPageNextData page. TagQinziView, and
 * MoreCampView, which adds nothing to it, receive tag data with its page index. Every view can
 * also end refresh and show a network error. One Presenter covers the layout, tag, album and camp
 * queries.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * Description: 孩子喜欢听的列表
 */

public interface ViewMoreListConstract {
    interface View extends BaseView{
        void refreshQinziListData(QinziLayoutPageNextData qinziLayoutPageNextData);
        void endRefreshView();
        void refreshAdapterNetError();
    }

    interface TagQinziView extends BaseView{
        void refreshTagData(QinziTagData tagData, int pageIndex);
        void endRefreshView();
        void refreshAdapterNetError();
    }

    interface MoreCampView extends TagQinziView{

    }

    interface Presenter{
        /**
         * Takes a tabCode string and an int tabId together, with no pageIndex, unlike the other
         * three queries.
         */
        void queryLayoutQinziMoreList(KSAbstractActivity activity, int productId, String tabCode, int tabId, boolean isNeedFormat);

        void queryTagRecommandStoryAndAblumList(KSAbstractActivity activity, String tagId, int pageIndex);
        void queryMoreAblumStoryList(KSAbstractActivity activity, String ablumId, int pageIndex);

        void queryMoreCampList(KSAbstractActivity activity, String tagId, int pageIndex);
    }
}
