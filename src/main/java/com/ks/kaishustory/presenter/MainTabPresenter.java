package com.ks.kaishustory.presenter;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.ReddotStateInfo;

import org.json.JSONObject;

/**
 * @Description: MainTab的逻辑处理
 */
public interface MainTabPresenter {

    //初始化统计服务
    void initAnalyService();

    //首次初始化播放条图标与名称
    void firstInitPlayBarIconAndName();

    //从网络更新首页图标
    void updateHomeIconFromNet();

    //请求红点状态
    void requestRedDotState();

    /**
     * 请求消息数量
     */
    void requestMessageCount(ReddotStateInfo.CouponStateInfo message_count);

    //已登录时按设备限制重新登录
    void deviceLimitLoginAgainIfLogined();

    //检查是否需要重做登录校验
    void checkNeedRelogin();

    //日活统计打点
    void dailyLivingStatisticsPoint();

    //绑定极光推送设备
    void bindJpushDevice();

    //连接 HMSAgent
    void HMSAgentConnect();

    //版本升级检查
    void updateVersionFromServer();

    //请求会员续费弹窗
    void requestMemberReNewDialog();

    //释放资源
    void destroy();


    //上传设备其他参数
    void uploadDeviceOtherParams(JSONObject params);

    //处理首个页面传入的跳转信息
    void jumpInfoFromFirstActivity();


    //是否 可以显示 领取礼物对话框
    boolean isNeedShowGetGiftTip(boolean isLogin, boolean isChecked, KSAbstractActivity mContext);

    //处理 新用户 礼物领取
    void handleReceiveNewUserGift(KSAbstractActivity mContext, KaishuFirstGiftBean kaishuFirstGiftBean, boolean lazyLoadMainBind);

    //跳转到 绑定成功页
    void showBindObtainGiftActivity();

}
