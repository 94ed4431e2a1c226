package com.ks.kaishustory.pages.robot.netdeploy;

import android.content.Context;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.RobotWelcomeData;
import com.ks.kaishustory.pages.RobotBasePresenter;
import com.ks.kaishustory.pages.RobotBaseView;

/**
 * Contract between the network set-up page and its presenter: the welcome data, the nickname,
 * sending the Wi-Fi and client id to the story machine (over its own Wi-Fi or over Bluetooth) and
 * the binding.
 */
public interface NetDeployContract {

    interface View extends RobotBaseView {

        void disLoadingDialog();

        Context getPageContext();

        void onWelcomeBack(RobotWelcomeData bean);

        /**
         * @param data the nickname, empty when none is set
         */
        void nickCallBack(String data);

        /**
         * The story machine took the Wi-Fi over its own Wi-Fi and answered with its id.
         */
        void yxgApWifiCallBack(String deviceId);

        void yxgApClinetIdCallError();

        /**
         * The story machine is online: bind it.
         */
        void linkBindRobot();

        void ksBindError();

        void ksBindResponse(PublicUseBean useBean);
    }

    interface Presenter extends RobotBasePresenter {

        void getWelcomeData(KSAbstractActivity activity);

        void getNickData(KSAbstractActivity activity);

        void yxgApSendWifiInfo(String wifiName, String psw);

        void yxgBlueSendWifiInfo(String data);

        void yxgBlueSendClientId(String data);

        void ksBindRobot(KSAbstractActivity activity, String deviceId, int deviceType);
    }
}
