/*
 * Drives the WeChat subscribe-message flow through static state: callers first store a scene id
 * (and, for camps, a camp name or request bean), then either check subscription status, which
 * leads to a dialog or to WeChat's subscribe request, or send the returned openId to the backend.
 * All backend calls share one lazily created service instance. Send results are only logged,
 * posted as bus events or used to clear stored state.
 */
package com.ks.kaishustory.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.BooleanResult;
import com.ks.kaishustory.bean.CampSubMsgBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.BindCampMsgEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 微信订阅消息工具类
 */
public class SubscribeMessageUtil {

    private static KaishuService sApiService;
    private static View.OnClickListener mOnClickListener;


    /**
     * Creates the service on first use and returns that same instance on every later call.
     */
    private static KaishuService getApiService(){
        if(sApiService == null) {
            sApiService = new KaishuServiceImpl();
        }

        return sApiService;
    }

    /**
     * Scene id shared by checkWechatIsSubscribe, sendSubMsg and sendCampSubMsg, none of which call
     * the service while it is zero or negative, its initial value.
     */
    private static int sSenceId;

    public static void setSenceId(int senceId) {
        sSenceId = senceId;
    }

    /**
     * Receive ids for jumpWechatTempleteMessage: the camp id and RECEIVEID_WX_SMALL_APP_TYK select
     * fixed scenes, and any other value falls back to the stored scene id.
     */
    public static final String RECEIVEID_ACTIVIEY = "100000";
    public static final String RECEIVEID_CAMP = "100001";
    public static final String RECEIVEID_WX_SMALL_APP_TYK = "100002";


    /**
     * Asks the backend about the current scene id; a non-OK result is ignored and errors are only
     * printed.
     */
    public static void checkWechatIsSubscribe(final Context context){
        if(sSenceId > 0) {
            getApiService().checkIsWechatSubscribe(String.valueOf(sSenceId))
                    .subscribe(new Consumer<BooleanResult>() {
                        @Override
                        public void accept(BooleanResult result) throws Exception {
                            if (result.isOK()) {
                                // When the result flag is false a dialog is shown after an 800 ms
                                // delay; when it is true the WeChat subscribe request is launched
                                // with the activity receive id.
                                if (!result.result) {
                                    // observeOn moves the dialog call onto the main thread, since
                                    // showing a dialog is UI work.
                                    Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    DialogFactory.showSubscribeMessageSuccessDialog(context, sSenceId);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    throwable.printStackTrace();
                                                }
                                            });

                                } else {
                                    jumpWechatTempleteMessage(RECEIVEID_ACTIVIEY);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }else {
            // With no positive scene id nothing is requested; only an error is logged.
            LogUtil.e("activity id must more than 0 while subscribe wechat message. ");
        }
    }


    public static void jumpWechatTempleteMessage(String receiveId){
        // A new API object is built on each call from the application context, so no Activity is
        // needed.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "WX_APP_ID_PLACEHOLDER");
        // Stops here if WeChat is missing or too old; the user has already been shown a tip toast.
        if (!isWechatInstall(api)) {
            return;
        }

        SubscribeMessage.Req msg = new SubscribeMessage.Req();
        if(RECEIVEID_CAMP.equals(receiveId)){
            msg.scene = 1001;
        }else if(RECEIVEID_WX_SMALL_APP_TYK.equals(receiveId)){
            msg.scene = 2001;
        }else {
            // Other receive ids use the scene id modulo 10000, e.g. 123456 gives 3456 and 42 stays
            // 42.
            msg.scene = sSenceId % 10000;
        }
        msg.templateID = "UjhvawWO9y1pS1v8lB4qPrgCpywe1Az9GUAgFuEodMs";
        msg.reserved = receiveId;
        api.sendReq(msg);
    }


    private static boolean isWechatInstall(IWXAPI api){
        // Each failure path shows its own toast before returning false, so callers add no
        // messaging of their own.
        if (!api.isWXAppInstalled()) {
            ToastUtil.tipInstallWechat();
            return false;
        }

        // 微信版本需支持订阅消息
        boolean isSupportSubscribeMessage = api.getWXAppSupportAPI() >= 570425345;
        // The installed WeChat API level must reach the fixed threshold above; below it the user
        // gets an update tip.
        if(!isSupportSubscribeMessage){
            ToastUtil.tipUpdateWechat();
            return false;
        }

        return true;
    }

    /**
     * 发送微信订阅消息
     * @param openId
     */
    public static void sendSubMsg(final String openId){
        // Both an openId and a positive scene id are required; otherwise an error naming both
        // values is logged.
        if(!TextUtils.isEmpty(openId) && sSenceId > 0){
            // Default schedulers from CustomSchedulers are applied; the response body is not
            // inspected, only logged as received.
            getApiService().sendSubMsg(openId, String.valueOf(sSenceId))
                    .compose(CustomSchedulers.<PublicUseBean>getInstance().<PublicUseBean>applyDefaultSchedulers())
                            .subscribe(new Consumer<PublicUseBean>() {
                                @Override
                                public void accept(PublicUseBean bean) throws Exception {
                                    LogUtil.d("订阅模板返回");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
        }else {
            LogUtil.e("openId or activityId incorrect."+openId+" aId "+ sSenceId);
        }
    }


    //设置训练营名字
    private static String sCampName;
    /**
     * Camp name sent by sendCampSubMsg; nothing else in this class assigns it, so if it is never
     * set it is passed as null.
     */
    public static void setCampName(String name) {
        sCampName = name;
    }

    /**
     * 训练营
     * 发送微信订阅消息
     * @param openId
     */
    public static void sendCampSubMsg(final String openId){
        // Invalid input is dropped silently here, unlike sendSubMsg, and no event is posted in
        // that case.
        if(!TextUtils.isEmpty(openId) && sSenceId > 0){
            getApiService().sendCampSubMsg(openId, sCampName, sSenceId)
                    .compose(CustomSchedulers.<PublicUseBean>getInstance().<PublicUseBean>applyDefaultSchedulers())
                    .subscribe(new Consumer<PublicUseBean>() {
                        @Override
                        public void accept(PublicUseBean bean) throws Exception {
                            LogUtil.d("训练营 订阅模板 成功");
                            // Listeners learn the binding outcome through BindCampMsgEvent: true
                            // on success, false on error.
                            BusProvider.getInstance().post(new BindCampMsgEvent(true));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            BusProvider.getInstance().post(new BindCampMsgEvent(false));
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Request bean prepared by a caller for sendWxSmallAppTykSubMsg; each send consumes it.
     */
    private static CampSubMsgBean sCampSubMsgBean;

    public static void setCampSubMsgBean(CampSubMsgBean campSubMsgBean) {
        sCampSubMsgBean = campSubMsgBean;
    }

    /**
     * 体验课 发送微信小程序订阅消息
     * @param openId
     */
    public static void sendWxSmallAppTykSubMsg(final String openId){
        if(sCampSubMsgBean != null && !TextUtils.isEmpty(openId)){

            // The shared bean is changed in place: the openId and activity type code 3 are written
            // into it before it is sent.
            sCampSubMsgBean.setOpenId(openId);
            sCampSubMsgBean.setActivityTypeCode(3);

            getApiService().sendCampSubMsg(sCampSubMsgBean)
                    .compose(CustomSchedulers.<PublicUseBean>getInstance().<PublicUseBean>applyDefaultSchedulers())
                    .subscribe(new Consumer<PublicUseBean>() {
                        @Override
                        public void accept(PublicUseBean bean) throws Exception {
                            LogUtil.d("训练营 订阅模板 成功");
                            // Clearing the bean on both success and error means a later call does
                            // nothing until setCampSubMsgBean is called again.
                            sCampSubMsgBean = null;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            sCampSubMsgBean = null;
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
