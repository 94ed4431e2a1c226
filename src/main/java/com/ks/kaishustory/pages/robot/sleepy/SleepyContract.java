/*
 * Pairs view callbacks with presenter calls for three sleep-mode screens: the channel detail
 * activity, the story list fragment and the settings screen. Each presenter extends
 * RobotBasePresenter, and its requests return through the matching view's onControlResponse, or
 * onDetailResponse for the channel detail.
 */
package com.ks.kaishustory.pages.robot.sleepy;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.pages.RobotBasePresenter;

public interface SleepyContract {

    interface DetailView {

        void onDetailResponse(FixChannelDetailBean mFixChannelDetailBean);

        void onControlResponse(SleepyControlData obj);

    }

    interface DetailPresenter extends RobotBasePresenter {

        void getChanelDetail(KSAbstractActivity mActivity, int mChannelId);

        void getSleepyControlData(KSAbstractActivity mActivity,String tabIndex);

        /**
         * 推送责任链取消哄睡消息
         */
        void sendSleepyCommond(String response);
    }

    interface FragmentView {

        void onControlResponse(RobotAblumBeanDataStoryList obj);

    }

    interface FragmentPresenter extends RobotBasePresenter {

        /**
         * SleepyChoiceFragment calls this with pageNum 1 and devicetype "1", and a tabIndex of ""
         * on the first load or "1" on a change or refresh.
         */
        void getSleepyControlData(KSAbstractActivity mActivity, int pageNum, int mChannelId,
                                   String devicetype,String tabIndex);
    }

    interface SettinglView {

        void onControlResponse(SleepyControlData obj);

    }

    interface SettingPresenter extends RobotBasePresenter {

        void getSleepyControlData(KSAbstractActivity mActivity, String devicetype, String tabIndex);
    }
}
