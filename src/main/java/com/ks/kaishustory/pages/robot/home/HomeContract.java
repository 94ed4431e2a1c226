/*
 * Defines the home screen's contract. The presenter takes requests for device setup, home data,
 * play status, playback-button commands, purchase state, and album or channel on-demand play. It
 * answers through the view's callbacks.
 */
package com.ks.kaishustory.pages.robot.home;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.RobotBuyStateData;
import com.ks.kaishustory.bean.robot.RobotHomeBean;
import com.ks.kaishustory.pages.RobotBasePresenter;
import com.ks.kaishustory.pages.RobotBaseView;

public interface HomeContract {

    /**
     * Receives home data, purchase state, and a request to start the re-register timer with a
     * delay already computed by the presenter.
     */
    interface View extends RobotBaseView {

        /**
         * register请求返回超时时间
         * @param mTimeOutSeconds
         */
        void startRegisterService(long mTimeOutSeconds);

        /**
         * 首页数据回调
         * @param robotHomeBean
         */
        void homeDataCallBack(RobotHomeBean robotHomeBean);

        /**
         * 购买状态回调
         * @param buyStateData
         */
        void buyStateCallBack(RobotBuyStateData buyStateData);
    }

    /**
     * Five of the seven methods take the hosting activity, which HomePresenter binds its requests
     * to; initDeviceInfo and playBtnControl act without one.
     */
    interface Presenter extends RobotBasePresenter {

        /**
         * 初始化需要的设备信息
         */
        void initDeviceInfo();

        /**
         * 获取首页数据
         */
        void getHomeData(KSAbstractActivity activity);

        /**
         * 获取播放状态
         * @param activity
         * @param token
         */
        void getPlayInfo(KSAbstractActivity activity, String token);

        /**
         * 软硬件播放按钮控制
         * @param type
         */
        void playBtnControl(String type);

        /**
         * 获取监听/购买状态信息
         * @param activity
         * @param albumId
         * @param updateTime
         */
        void getBuyState(KSAbstractActivity activity, String albumId, String updateTime);

        /**
         * 获取专辑点播数据
         * @param activity
         */
        void albumDibbling(KSAbstractActivity activity, DibblingEventData dibblingEventData);

        /**
         * 获取合辑点播数据
         * @param activity
         * @param dibblingEventData
         */
        void channelDibbling(KSAbstractActivity activity, DibblingEventData dibblingEventData);
    }
}
