/*
 * Starts a payment requested from React Native. It reads the channel from the JSON "type" string,
 * parses the nested "clientparam" string into that channel's parameter bean, and hands it to the
 * WeChat, Alipay, Huawei, OPPO or Xiaomi SDK. Channel callbacks post RNPayFinishEvent on the bus,
 * usually with status 0 for success, 1 for failure and 2 for cancel; Huawei can also post -1001.
 * The promise passed to pay is held in a static field until resolvePayEvent settles it and clears
 * it, so pay has to come first and each stored promise is resolved at most once.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.AliPayParam;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.WePayParam;
import com.ks.kaishustory.event.RNPayFinishEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.event.vip.OppoContinuityMonthDataEvent;
import com.ks.kaishustory.kspay.kspayimpl.memberbuy.HuaweiPayWithHodingPageActivity;
import com.ks.kaishustory.kspay.protocal.AliPayResult;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Random;

/**
 * One shared instance serves every request, because the pending promise lives in a static field
 * rather than per call.
 */
public class RNPayController {

    /**
     * Promise of the most recent pay call, or null when none is waiting. A later pay call replaces
     * it, whether or not the earlier one was settled.
     */
    private static Promise sPromise;

    private RNPayController() {

    }

    /**
     * Holder idiom: S_INSTANCE is built when SingletonHolder is first loaded, which happens on the
     * first call here, and the JVM's class initialisation makes that creation happen once.
     */
    public static RNPayController getInstance() {
        return RNPayController.SingletonHolder.S_INSTANCE;
    }

    /**
     * Resolves to {code: 0, message: "", data: {status: code, message: ""}}. The outer code is
     * fixed at 0, so JavaScript must read the outcome from data.status; for example, a cancel (2)
     * arrives as data.status 2. Clearing the field makes repeat calls no-ops until the next pay.
     */
    public void resolvePayEvent(int code) {
        if (sPromise != null) {
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putInt("code", 0);
            writableMap.putString("message", "");
            WritableMap map = new WritableNativeMap();
            map.putInt("status", code);
            map.putString("message", "");
            writableMap.putMap("data", map);
            sPromise.resolve(writableMap);
            sPromise = null;
        }
    }

    /**
     * The promise is stored before dispatching so it is in place however soon a channel reports.
     * Without a "type" key nothing is launched and the promise stays pending.
     */
    public void pay(Activity activity, JSONObject jsonObject, Promise promise) {
        sPromise = promise;
        if (jsonObject.containsKey("type")) {
            payByType(activity, jsonObject.getString("type"), jsonObject);
        }
    }

    /**
     * Maps the type string to an index. An unrecognised string leaves -1, no case below matches,
     * and nothing is started or posted.
     */
    private void payByType(Activity activity, String type, JSONObject jsonObject) {
        int payType = -1;
        switch (type) {
            case PayType.weChatPay:
                payType = 0;
                break;
            case PayType.aliPay:
                payType = 1;
                break;
            case PayType.huaweiPay:
                payType = 2;
                break;
            case PayType.oppoPay:
                payType = 3;
                break;
            case PayType.cmbPay:
                payType = 4;
                break;
            case PayType.xiaomiPay:
                payType = 5;
                break;
        }
        switch (payType) {
            case 0:
                // The parameter is parsed before the install and version checks, so a parse
                // failure throws even when WeChat is missing.
                WePayParam payParam = getPayParam(jsonObject, WePayParam.class);
                IWXAPI mWxapi = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(), "YOUR_WECHAT_APP_ID");
                if (!mWxapi.isWXAppInstalled()) {
                    //提醒用户没有安装微信客户端
                    BusProvider.getInstance().post(new RNPayFinishEvent(1, "请安装微信客户端"));
                    ToastUtil.tipInstallWechat();
                    return;
                }
                // The reported support level is compared with the constant; anything lower posts
                // failure status 1 with a message and stops.
                if (!(mWxapi.getWXAppSupportAPI() >= 0x22000001)) {
                    //提醒用户微信版本过低
                    BusProvider.getInstance().post(new RNPayFinishEvent(1, "请更新微信客户端"));
                    ToastUtil.tipUpdateWechat();
                    return;
                }
                // Only the request is sent here; this method posts no success event for WeChat.
                wechatPay(payParam, mWxapi);
                break;
            case 1:
                aliPay(activity, getPayParam(jsonObject, AliPayParam.class));
                break;
            case 2:
                huaweiPay(activity, getPayParam(jsonObject, HuaweiPayParam.class));
                break;
            case 3:
                oppoPay(activity, getPayParam(jsonObject, PayParamData.PayParam.class));
                break;
            case 4:
                cmbPay(activity, getPayParam(jsonObject, PayParamData.PayParam.class));
                break;
            case 5:
                xiaomiPay(activity, getPayParam(jsonObject, PayParamData.PayParam.class));
                break;
        }
    }

    /**
     * The first PayInfo argument is the current time in milliseconds plus a random 0–999, as a
     * string. For example, 5000 ms plus 42 gives "5042". isMonthly == 1 chooses the renewal
     * contract, and any other value chooses a single payment.
     */
    private void oppoPay(final Context activity, PayParamData.PayParam param) {
        PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "", 0);
        payInfo.setProductName(param.productName);
        payInfo.setProductDesc(param.productDesc);
        payInfo.setAmount(param.amount);
        payInfo.setOrder(param.orderno);
        payInfo.setCallbackUrl(param.url);
        payInfo.setUseCachedChannel(false);
        payInfo.setShowCpSmsChannel(false);
        // Order data goes out on the bus before the SDK call, and a second
        // OppoContinuityMonthDataEvent(true) follows on both success and failure.
        if (param.isMonthly == 1) {
            payInfo.setmSignCallbackUrl(HttpRequestHelper.getOppoSignCallBackUrl());
            payInfo.setmRenewCycle(2);
            payInfo.setmRenewPrice(param.renewPrice);
            payInfo.setmWithholdProcudtId("727243040001");
            BusProvider.getInstance().post(new OppoContinuityMonthDataEvent(param.orderno, param.datafrom, param.productid));
            GameCenterSDK.getInstance().doRenewPay(activity, payInfo, new ApiCallback() {

                @Override
                public void onSuccess(String arg0) {
                    LogUtil.d("qyc", "== pay continuity month success. " + arg0);
                    BusProvider.getInstance().post(new OppoContinuityMonthDataEvent(true));
                    BusProvider.getInstance().post(new RNPayFinishEvent(0));
                }

                @Override
                public void onFailure(String arg0, int resultCode) {
                    BusProvider.getInstance().post(new OppoContinuityMonthDataEvent(true));
                    LogUtil.d("qyc", "== pay continuity month failure. " + arg0 + " ,resultCode= " + resultCode);
                    // Only 1004 counts as a cancel: it posts status 2 plus MemberPayCancelEvent.
                    // Every other result code, 1010 included, posts 1.
                    if (resultCode == 1010) {
                        BusProvider.getInstance().post(new RNPayFinishEvent(1));
                    } else if (1004 != resultCode) {
                        BusProvider.getInstance().post(new RNPayFinishEvent(1));
                    } else {
                        BusProvider.getInstance().post(new RNPayFinishEvent(2));
                        BusProvider.getInstance().post(new MemberPayCancelEvent());
                    }
                }
            });
        } else {
            // The single-pay path is given the application context rather than the activity.
            GameCenterSDK.getInstance().doSinglePay(activity.getApplicationContext(), payInfo, new SinglePayCallback() {
                @Override
                public void onCallCarrierPay(PayInfo payInfo, boolean loginNeeded) {

                }

                @Override
                public void onSuccess(String todo) {
                    BusProvider.getInstance().post(new RNPayFinishEvent(0));
                }

                @Override
                public void onFailure(String msg, int resultCode) {
                    //用户取消也会回调这里
                    if (1004 != resultCode) {
                        BusProvider.getInstance().post(new RNPayFinishEvent(1));
                    } else {
                        BusProvider.getInstance().post(new RNPayFinishEvent(2));
                    }

                }
            });
        }
    }

    /**
     * Monthly purchases go to a separate holding-page activity, and this method posts no result
     * for them.
     */
    private void huaweiPay(Activity activity, HuaweiPayParam param) {
        if (param.isMonthly == 1) {
            HuaweiPayWithHodingPageActivity.startActivity(activity, param);
        } else {
            final PayReq payReq = createHuaweiPayReq(param);
            HMSAgent.Pay.pay(payReq, new PayHandler() {
                @Override
                public void onResult(int rtnCode, PayResultInfo payInfo) {
                    // 0 成功，1 失败，2 取消，其余为 -1001
                    int code = -1001;
                    // Success needs a non-null payInfo too, so rtnCode 0 with null info falls
                    // through to -1001. Codes -1005, 30002 and 30005 give 1, and 30000 gives 2.
                    if (rtnCode == 0 && payInfo != null) {
                        code = 0;
                    } else if (rtnCode == -1005 ||
                            rtnCode == 30002 ||
                            rtnCode == 30005) {
                        code = 1;
                    } else if (30000 == rtnCode) {
                        code = 2;
                    }
                    BusProvider.getInstance().post(new RNPayFinishEvent(code));
                }
            });
        }
    }


    /**
     * Returns null for a null parameter. Otherwise it copies the order fields from the server
     * parameter and fills in the fixed channel, URL version and merchant values.
     */
    private static PayReq createHuaweiPayReq(HuaweiPayParam huaweiPayParam) {
        if (huaweiPayParam == null) {
            return null;
        }
        PayReq payReq = new PayReq();
        payReq.productName = huaweiPayParam.productName;
        payReq.productDesc = huaweiPayParam.productDesc;
        payReq.merchantId = huaweiPayParam.merchantId;
        //AGC配置页面的“应用ID”
        payReq.applicationID = "YOUR_HUAWEI_APP_ID";
        payReq.amount = huaweiPayParam.amount;
        payReq.requestId = huaweiPayParam.requestId;
        // sdkChannel and urlVer are fixed for every request rather than taken from the parameter.
        payReq.sdkChannel = 1;
        payReq.urlVer = "3";
        payReq.url = huaweiPayParam.url;
        payReq.sign = huaweiPayParam.sign;
        payReq.merchantName = "示例商户";
        //请不要修改此字段值
        payReq.serviceCatalog = "X11";
        //用于接入方区分是从nativeApp发起华为支付
        //请不要修改此字段值
        payReq.extReserved = "android_huaweipay";
        return payReq;
    }

    /**
     * A null parameter returns silently, without posting any event. extData "rn" travels with the
     * request, which lets the response be told apart by that tag.
     */
    public void wechatPay(@NonNull WePayParam param, IWXAPI api) {
        if (param == null) {
            return;
        }
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = param.appid;
        req.partnerId = param.partnerid;
        req.prepayId = param.prepayid;
        req.nonceStr = param.noncestr;
        req.timeStamp = param.timestamp;
        req.packageValue = param.packagee;
        req.sign = param.sign;
        req.extData = "rn";
        api.sendReq(req);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on the io scheduler. The integer status
     * is posted back on the main thread.
     */
    public void aliPay(final Activity context, AliPayParam param) {
        io.reactivex.Observable.just(param).subscribeOn(Schedulers.io()).map(new Function<AliPayParam, Integer>() {
            @Override
            public Integer apply(AliPayParam param) throws Exception {
                String payInfo = param.order_info;

                PayTask aliPay = new PayTask(context);
                Map<String, String> alipayParam = aliPay.payV2(payInfo, true);
                AliPayResult result = new AliPayResult(alipayParam);
                String resultStatus = result.getResultStatus();
                // Any status other than "9000" or "6001" stays at failure (1), including an empty
                // or null status.
                int code = 1;
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    code = 0;
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 用户取消支付
                    code = 2;
                }
                return code;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                BusProvider.getInstance().post(new RNPayFinishEvent(integer));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged here and no RNPayFinishEvent is posted, so a waiting
                // promise is not resolved through this path.
                LogUtil.e("error" + throwable.getMessage());
            }
        });
    }

    /**
     * A null parameter or activity returns without posting any event. Payment starts only after
     * the login callback reports code 0; other login codes post nothing.
     */
    private void xiaomiPay(final Activity activity, PayParamData.PayParam param) {
        if (param == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        final MiBuyInfo miBuyInfo = new MiBuyInfo();
        // Converts the yuan string to fen, e.g. "12.5" gives 1250; it is rounded to the nearest
        // fen, so 0.29 gives 29, and a non-numeric string throws here, outside the try block
        // below.
        miBuyInfo.setFeeValue((int) Math.round(Double.valueOf(param.totalprice) * 100));//以分为单位
        miBuyInfo.setCpOrderId(param.orderno);
        try {
            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, @Nullable MiAccountInfo miAccountInfo) {
                    if (code == 0) {
                        MiCommplatform.getInstance().miUniPay(
                                activity,
                                miBuyInfo,
                                new OnPayProcessListener() {
                                    @Override
                                    public void finishPayProcess(int code, @Nullable String msg) {
                                        // 0 posts success and shows a toast. -1001 only shows a
                                        // toast, with no event. Every other code is posted as
                                        // cancel (2), not failure.
                                        switch (code) {
                                            case 0:
                                                BusProvider.getInstance().post(new RNPayFinishEvent(0));
                                                ToastUtil.showMessage("支付成功!");
                                                break;
                                            case -1001:
                                                ToastUtil.showMessage("点太快了,请休息一下!");
                                                break;
                                            default:
                                                BusProvider.getInstance().post(new RNPayFinishEvent(2));
                                                break;

                                        }
                                    }
                                }
                        );
                    }
                }
            }, 0, "mi_sdk", null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * "clientparam" holds a JSON string inside the request object, and fastjson parses it into the
     * requested bean class.
     */
    private <T> T getPayParam(JSONObject jsonObject, Class<T> c) {
        String clientParam = jsonObject.getString("clientparam");
        return JSON.parseObject(clientParam, c);
    }

    private void cmbPay(Activity activity, PayParamData.PayParam param) {
    }

    /**
     * String constants matched against the request's "type". SOURCE retention keeps the annotation
     * out of compiled class files; here it only holds the constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PayType {
        String weChatPay = "wx";
        String aliPay = "zfb";
        String huaweiPay = "huawei";
        String oppoPay = "oppo";
        String cmbPay = "cmb";
        String xiaomiPay = "xiaomi";
    }

    /**
     * Loaded only when getInstance first touches it, which makes creation of the instance lazy.
     */
    private static class SingletonHolder {
        private static final RNPayController S_INSTANCE = new RNPayController();
    }
}
