/*
 * Pairs the collection page's view callbacks with the presenter requests that trigger them: a
 * detail request reports through onDetailResponse, and a paged list request reports through
 * onChannelListResponse or onError.
 */
package com.ks.kaishustory.pages.robot.collection;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.pages.RobotBasePresenter;

public interface CollectionContract {

    interface View {

        /**
         * 详情请求成功后的回调
         */
        void onDetailResponse(FixChannelDetailBean mBean);

        /**
         * 故事列表请求成功后的回调
         */
        void onChannelListResponse(RobotAblumBeanDataStoryList list);

        void onError();

    }

    interface Presenter extends RobotBasePresenter {

        /**
         * @param activity 上下文对象，控制管理周期
         */
        void getChannelDetail(KSAbstractActivity activity, int channelId);

        /**
         * pageNum is one-based, as the view's counter starts at 1.
         */
        void getChannelList(KSAbstractActivity activity, int channelId, int pageNum);

    }
}
