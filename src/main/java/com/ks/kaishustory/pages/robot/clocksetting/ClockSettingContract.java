/*
 * Defines the alarm setting screen's presenter, which builds repeat options, loads ring choices
 * and sends alarm commands. It also defines the view that receives those lists and then either the
 * raw reply or a failure signal.
 */
package com.ks.kaishustory.pages.robot.clocksetting;

import com.alibaba.fastjson.JSONArray;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.ClockRepeatData;
import com.ks.kaishustory.bean.robot.RobotRingData;
import com.ks.kaishustory.pages.RobotBasePresenter;
import com.ks.kaishustory.pages.RobotBaseView;

import java.util.ArrayList;
import java.util.List;

public interface ClockSettingContract {

    interface Presenter extends RobotBasePresenter {
        void initRepeatList();

        void getRingList(KSAbstractActivity activity);

        void sendClockCommond(int cloud_type, JSONArray array);
    }

    interface View extends RobotBaseView {
        void backRepeatData(List<ClockRepeatData> repeatList);

        void backRingList(ArrayList<RobotRingData.RingItem> ringItems);

        /**
         * Called when an alarm command fails; no error detail is passed along.
         */
        void clockCallFailed();

        void clockCallSuccess(String resCommond);
    }

}
