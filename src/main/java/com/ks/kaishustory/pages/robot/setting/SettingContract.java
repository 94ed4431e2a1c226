/*
 * Pairs the settings screen with its presenter: Presenter lists the requests and changes the
 * screen can send, and View lists the setters that fill the screen.
 */
package com.ks.kaishustory.pages.robot.setting;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.RobotBasePresenter;
import com.ks.kaishustory.pages.RobotBaseView;

public interface SettingContract {
    interface Presenter extends RobotBasePresenter {

        void getSettingsInfo();

        void getVoiceData();

        void getNickData(KSAbstractActivity fromActivity);

        void getRobotVersionData(KSAbstractActivity android);

        void unBindDevice(KSAbstractActivity context);

        void setVolumMax(int max);

        void setLightState(int gress);

        void setChildLock(boolean lockOn);

        /**
         * Takes the msg object of a pushed message; the settings activity calls it for
         * MultiControl/MsgRecv pushes.
         */
        void parsePushSysInfo(JSONObject msgJson);
    }

    interface View extends RobotBaseView {
        void setWifiName(String ssid);

        void setElectricity(int pcValue);

        void setNickName(String nickName);

        void setVoicePrint(boolean customPrint);

        void setMaxVolume(int maxVolume);

        void setLightGress(int lightGress);

        /**
         * The settings activity applies this without treating it as a user toggle.
         */
        void setLockCheck(boolean checked);

        void setRobotVersionData(String versionData);
    }
}
