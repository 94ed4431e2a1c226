/*
 * Drives the robot home screen by combining backend requests with device commands through the TVS
 * SDK. Construction reads the stored device id and type, binds a push device, and, after a
 * successful bind, registers with the device and asks the view to start a re-register timer.
 * Backend calls are lifecycle-bound Rx streams that pass only non-null, OK results to the view or
 * the event bus. Device commands share mTskm and mToken, which getPlayInfo sets and each
 * successful PlayAlbum reply replaces.
 */
package com.ks.kaishustory.pages.robot.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.RobotBuyStateData;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.bean.robot.RobotHomeBean;
import com.ks.kaishustory.bean.robot.RobotPlayData;
import com.ks.kaishustory.bean.robot.RobotPlayerInfoData;
import com.ks.kaishustory.event.robot.RobotFMAutoRefreshEvent;
import com.ks.kaishustory.event.robot.SleepyControlRefreshEvent;
import com.ks.kaishustory.pages.robot.player.RobotPlayerActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.storymachine.RobotConstant;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CMDCheckManager;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.tskm.TVSDeviceControl;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * Read from preferences with a default of 2, and used to pick the product id.
     */
    private int mDeviceType;
    private HomeContract.View mView;
    private RobotService mService;
    private String mToken;
    private String mDeviceId;
    private String mProductId;
    /**
     * Story id last seen while channel 1 was playing; it stays 0 until the first such poll, which
     * keeps that first poll from posting a switch.
     */
    private int mCurrentPlayingId;//当前点播id
    /**
     * Stays null when no device id is stored, which playBtnControl and dianBo check before
     * sending.
     */
    private TVSDeviceControl mTskm;
    private int mTimeOutSeconds;
    /**
     * Lets startRegisterService be requested at most once until onDestory clears it, however often
     * registerTencent succeeds.
     */
    private boolean isHavaStarTimer; //是否启动了定时器


    public HomePresenter(HomeContract.View view){
        mView = view;
        mService = new RobotServiceImpl();
        initDeviceInfo();
    }

    @Override
    public void initDeviceInfo() {
        mDeviceId = (String) SPUtils.get("robot_device_id", "");
        mDeviceType = (int) SPUtils.get("robot_device_type", 2);
        mProductId = RobotConstant.getInstance().getProductId(mDeviceType);
        RobotLog.d( "home deviceid=" + mDeviceId + "--deviceType=" + mDeviceType);
        // With no stored device id this shows the device error toast and stops, so binding,
        // registration and mTskm are all skipped.
        if(TextUtils.isEmpty(mDeviceId)){
            ToastUtil.showCustom(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        mTskm = new TVSDeviceControl(mProductId,mDeviceId);
        bindTencent();
    }

    /**
     * 绑定
     */
    private void bindTencent() {
        // Describes a speaker-type push device keyed by the stored device id and the product id
        // for the stored type.
        TVSDevice tvsDevice = new TVSDevice();
        tvsDevice.bindType = TVSDeviceBindType.TVS_SPEAKER;
        tvsDevice.productID = RobotConstant.getInstance().getProductId(mDeviceType);
        tvsDevice.dsn = mDeviceId;
        tvsDevice.pushIDExtra = "TVSSpeaker";
        RobotLog.d( "bind-home-type=" + tvsDevice.bindType + "--productid=" + tvsDevice.productID + "--dsn=" + tvsDevice.dsn);
        LoginProxy.getInstance().bindPushDevice(tvsDevice, new TVSCallback() {
            @Override
            public void onSuccess() {
                RobotLog.d( "bind--suc");
                // Registration runs only after a successful bind; a bind error is just logged and
                // not retried here.
                registerTencent();
            }

            @Override
            public void onError(int i) {
                RobotLog.d( "bind--onError=" + i);
            }
        });
    }


    /**
     * register
     */
    public void registerTencent() {
        JSONObject jsb = new JSONObject();
        jsb.put("userPushId", mDeviceId);
        mTskm.controlDevice("MultiControl", "Register", jsb.toString(), new TVSCallback1<String>() {
            @Override
            public void onSuccess(String s) {
                RobotLog.d( "register-back:s=" + s);
                // An empty reply leaves mTimeOutSeconds unchanged and starts no timer.
                if(TextUtils.isEmpty(s)) {
                    return;
                }
                JSONObject jsonUnBind = JSONObject.parseObject(s);
                mTimeOutSeconds = jsonUnBind.getIntValue("expire");
                //开启注册定时器
                if(!isHavaStarTimer && mTimeOutSeconds>= 1) {
                    //超时前五秒去注册
                    int mTimeOutSeconds = HomePresenter.this.mTimeOutSeconds >5? HomePresenter.this.mTimeOutSeconds - 5: HomePresenter.this.mTimeOutSeconds;
                    // The delay is five seconds before expiry when expire exceeds 5, else expire
                    // itself, sent in milliseconds. Expire 60 gives 55000 and expire 3 gives 3000;
                    // expire 0 or below starts nothing.
                    mView.startRegisterService(mTimeOutSeconds*1000);
                    // Set after the request so later Register replies start no second timer.
                    isHavaStarTimer = true;
                }
            }

            @Override
            public void onError(int i) {
                RobotLog.d( "register-back:i=" + i);
            }
        });
    }

    /**
     * 获取首页数据
     */
    @SuppressLint("CheckResult")
    @Override
    public void getHomeData(KSAbstractActivity activity) {
        // Null, result-less or not-OK responses are dropped with no view callback. Errors are only
        // printed, and bindToLifecycle ends the stream with the activity.
        mService.getRobotHomeData()
                .compose(activity.bindToLifecycle())
                .filter(bean -> bean != null && bean.result != null && bean.isOK())
                .subscribe(bean -> {
                    mView.homeDataCallBack(bean.result);
                }, e -> e.printStackTrace());
    }

    /**
     * 播放状态监听
     * @param token
     */
    @SuppressLint("CheckResult")
    @Override
    public void getPlayInfo(KSAbstractActivity activity, String token) {
        // Stored for playBtnControl before the request, so it is kept even if the request fails.
        mToken = token;
        mService.getPlayInfo()
                .compose(activity.bindToLifecycle())
                .filter(robotPlayerInfoData -> robotPlayerInfoData != null && robotPlayerInfoData.result != null && robotPlayerInfoData.isOK())
                .subscribe(robotPlayerInfoData -> {
                    //处理非FM和FM的底部播放条显示
                    if(robotPlayerInfoData.result.channelId== 1){
                        // Channel 1 sets the FM flag; favorite 1 marks it collected, and its story
                        // id is tracked.
                        RobotDeviceUtil.setIsCurrentFM(true);
                        //收藏状态
                        boolean isCollect = robotPlayerInfoData.result.favorite ==1;
                        // True is posted only when a tracked id differs from the new one. For
                        // example, 12 then 15 posts true, while the first poll (0) or a repeated
                        // id posts false.
                        if(mCurrentPlayingId > 0 && mCurrentPlayingId != robotPlayerInfoData.result.storyId){
                            BusProvider.getInstance().post(new RobotFMAutoRefreshEvent(true, isCollect));
                        }else{
                            BusProvider.getInstance().post(new RobotFMAutoRefreshEvent(false, isCollect));
                        }
                        //记录当前播放的id
                        mCurrentPlayingId = robotPlayerInfoData.result.storyId;
                        RobotDeviceUtil.setPlayingId(String.valueOf(mCurrentPlayingId));

                    }else{
                        // Other channels only clear the FM flag and keep mCurrentPlayingId. The
                        // standby refresh below is posted for every OK response.
                        RobotDeviceUtil.setIsCurrentFM(false);
                    }
                    //通知刷新待命模式界面
                    BusProvider.getInstance().post(new SleepyControlRefreshEvent());
                }, e -> e.printStackTrace());
    }

    @Override
    public void playBtnControl(String type) {
        // Needs a token and a device control; otherwise it shows the device error toast and sends
        // nothing.
        if(TextUtils.isEmpty(mToken) || mTskm == null){
            ToastUtil.showCustom(BaseBridgeApp.getContext().getString(R.string.device_error_txt));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token",mToken);//在点播的时候透传或者获取正在播放的name同时获取token
        // type becomes the PlaybackController command name; the reply, error and message id are
        // only logged.
        String msgId = mTskm.controlDevice("PlaybackController", type, jsonObject.toString(), new TVSCallback1<String>() {
            @Override
            public void onSuccess(String s) {
                RobotLog.d( "home-playBtnControl speaker-back:s=" + s);
            }

            @Override
            public void onError(int i) {
                RobotLog.d( "home-playBtnControl-back:i=" + i);
            }
        });

        RobotLog.d( "fm:control-msgid:" + msgId);

    }

    @SuppressLint("CheckResult")
    @Override
    public void getBuyState(KSAbstractActivity activity, String albumId, String updateTime) {
        // Only an OK response with a result reaches buyStateCallBack.
        mService.getRobotDBBuyState(albumId,updateTime)
                .compose(activity.bindToLifecycle())
                .filter(robotBuyStateData -> robotBuyStateData != null && robotBuyStateData.result != null && robotBuyStateData.isOK())
                .subscribe(robotBuyStateData -> {
                    mView.buyStateCallBack(robotBuyStateData.result);
                }, e -> e.printStackTrace());
    }

    @SuppressLint("CheckResult")
    @Override
    public void albumDibbling(KSAbstractActivity activity, DibblingEventData dibblingEventData) {
        // The request is keyed by the event's album id and story id as strings, and the OK result
        // goes to dianBo.
        mService.getAlbumDibblingData(String.valueOf(dibblingEventData.albumid),String.valueOf(dibblingEventData.storyid))
                .compose(activity.bindToLifecycle())
                .filter(robotPlayData -> robotPlayData != null && robotPlayData.result != null && robotPlayData.isOK())
                .subscribe(responseBody -> {
                    dianBo(responseBody,dibblingEventData);
                }, e -> e.printStackTrace());
    }

    @SuppressLint("CheckResult")
    @Override
    public void channelDibbling(KSAbstractActivity activity, DibblingEventData dibblingEventData) {
        // Sends the event's id, index, fromAlbumId and tabIndex as strings, then follows the same
        // dianBo path as album play.
        mService.getChannelDibblingData(String.valueOf(dibblingEventData.id),String.valueOf(dibblingEventData.index),String.valueOf(dibblingEventData.fromAlbumId),String.valueOf(dibblingEventData.tabIndex))
                .compose(activity.bindToLifecycle())
                .filter(robotPlayData -> robotPlayData != null && robotPlayData.result != null && robotPlayData.isOK())
                .subscribe(responseBody -> {
                    dianBo(responseBody,dibblingEventData);
                }, e -> e.printStackTrace());
    }

    /**
     * 处理点播结果
     * @param playData
     */
    private void dianBo(RobotPlayData playData,DibblingEventData dibblingEventData){
        if(mTskm ==  null) {
            return;
        }

        RobotLog.d("isNeedToplayer=" + dibblingEventData.isNeedToPlayer);
        RobotLog.d("extra=" + playData.result.extra + "--playData.result.albumId=" + playData.result.albumId);
        //如果是试听直接走试听，不调用id接口校验
        if(dibblingEventData.isFreeListen){
            // Free listening sends at once. Other plays reach realDianBo only when checkOnline
            // calls onlineCallback.
            realDianBo(playData,dibblingEventData);
        }else {
            //check登录状态后，若登录则允许点播
            CMDCheckManager.getInstance().checkOnline(new CMDCheckManager.OnlineCallback() {
                @Override
                public void onlineCallback() {
                    realDianBo(playData,dibblingEventData);
                }
            });
        }
    }

    /**
     * 真实的点播发送
     * @param playData
     */
    private void realDianBo(RobotPlayData playData,DibblingEventData dibblingEventData){
        // The play command carries the result's domain, albumId, mediaId and extra fields as
        // returned by the server.
        JSONObject jsb = new JSONObject();
        jsb.put("domain",playData.result.domain);
        jsb.put("albumId",playData.result.albumId);
        jsb.put("mediaId",playData.result.mediaId);
        jsb.put("extra",playData.result.extra);
        RobotLog.e("main 点播 msg=" + jsb.toString());
        String msgId = mTskm.controlDevice("AudioPlayer", "PlayAlbum", jsb.toString(), new TVSCallback1<String>() {
            @Override
            public void onSuccess(String s) {
                RobotLog.d( "PALY-back:s=" + s);
                if(TextUtils.isEmpty(s)) {
                    return;
                }
                JSONObject obj = JSONObject.parseObject(s);
                // The reply's token replaces mToken, so later playBtnControl commands use it. An
                // empty reply keeps the old token and opens no player.
                mToken = obj.getString("token");
                if(dibblingEventData.isNeedToPlayer){
                    // The player screen opens only when the event requests it and the command
                    // succeeded.
                    RobotPlayerActivity.startActivity(BaseBridgeApp.getContext());
                }
            }
            @Override
            public void onError(int i) {
                RobotLog.d("PALY-back:i=" + i);
                ToastUtil.showCustom("腾讯点播错误：" +i);
            }
        });


        RobotLog.d( "dianbo-msgid=" + msgId);
    }




    public void onDestory() {
        // Clearing the flag lets a later Register success request a timer again.
        isHavaStarTimer = false;//退出页面时重置定时器启动标记
    }

}
