package com.ks.kaishustory.pages.robot.smallknow;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotXZSStroyWhole;
import com.ks.kaishustory.pages.RobotBasePresenter;

/**
 * Links a channel screen to its presenter: the presenter fetches a channel's detail or one page of
 * its list, and reports through View.onChannelDetailResponse, View.onXZSResponse or View.onError.
 */
public interface SmallKnowContract {

    interface View{
        void onChannelDetailResponse(FixChannelDetailBean data);

        void onXZSResponse(RobotXZSStroyWhole data);
        void onError();
    }


    interface Presenter extends RobotBasePresenter {

        void getChannelDetail(KSAbstractActivity activity, int channelId);

        void getXZSList(KSAbstractActivity activity,int channelId,int pageIndex);

    }
}
