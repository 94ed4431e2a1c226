/*
 * Declares the alarm list screen's presenter, which sends an alarm command type with optional
 * alarm data, and the view that receives raw reply strings.
 */
package com.ks.kaishustory.pages.robot.clock;

import com.alibaba.fastjson.JSONArray;
import com.ks.kaishustory.pages.RobotBasePresenter;
import com.ks.kaishustory.pages.RobotBaseView;

public interface ClockContract {

    interface Presenter extends RobotBasePresenter {
        void sendClockCommond(int cloud_type, JSONArray clockDataList);
    }

    interface View extends RobotBaseView {
        void clockCallback(String data);
    }


}
