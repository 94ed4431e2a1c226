/*
 * Takes payment requests from an H5 page as a JSON object and picks a payment channel from its
 * "type" string. It deserializes the "clientparam" object into that channel's parameter bean and
 * then calls the channel's SDK or activity. One shared instance is reached through getInstance.
 * Outcomes handled here are reported back by posting H5PayFinishEvent on BusProvider: 0 for
 * success and negative codes otherwise. Once the payment has started, the WeChat, CMB and monthly
 * Huawei paths post no result from this class.
 */
package com.ks.kaishustory.kspay.kspayimpl.productbuy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AliPayParam;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.WePayParam;
import com.ks.kaishustory.event.H5PayFinishEvent;
import com.ks.kaishustory.event.vip.MemberPayCancelEvent;
import com.ks.kaishustory.event.vip.OppoContinuityMonthDataEvent;
import com.ks.kaishustory.kspay.kspayimpl.CMBPayEntryActivity;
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
import com.trello.rxlifecycle2.android.ActivityEvent;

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
 * h5 支付
 */

public class H5PayController {
    /**
     * Annotation members are implicitly public static final, so these strings are compile-time
     * constants that payByType can use as case labels; SOURCE retention keeps the annotation out
     * of the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PayType {
        String weChatPay = "wx";
        String cmbPay = "cmb";
        String huaweiPay = "huawei";
        String aliPay = "zfb";
        String oppoPay = "oppo";
        String xiaomiPay = "xiaomi";
    }


    /**
     * Returns the instance held by SingletonHolder; the JVM creates it when the holder class is
     * first initialized, which happens on the first call here.
     */
    public static H5PayController getInstance() {
        return SingletonHolder.S_INSTANCE;
    }

    private static class SingletonHolder {
        private static final H5PayController S_INSTANCE = new H5PayController();
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private H5PayController() {
    }

    /**
     * 发起支付
     *
     * @param params 请求支付需要的参数们
     */
    public void pay(KSAbstractActivity context,JSONObject params) {
        // A request without a "type" key is ignored: no SDK is called and no H5PayFinishEvent is
        // posted.
        if (params.containsKey("type")) {
            String type = params.getString("type");
            payByType(context,type, params);
        }
    }

    /**
     * 根据支付类型发起支付
     *
     * @param payType 支付类型
     * @param params  请求支付需要的参数们
     */
    private void payByType(KSAbstractActivity context,String payType, JSONObject params) {
        // The type string is first mapped to an index, for example "zfb" to 1, and the second
        // switch dispatches on that index. An unknown string keeps -1 and reaches the default
        // branch, which does nothing.
        int payTypeInt = -1;
        switch (payType) {
            case PayType.weChatPay:
                payTypeInt = 0;
                break;
            case PayType.aliPay:
                payTypeInt = 1;
                break;
            case PayType.huaweiPay:
                payTypeInt = 2;
                break;
            case PayType.oppoPay:
                payTypeInt = 3;
                break;
            case PayType.cmbPay:
                payTypeInt = 4;
                break;
            case PayType.xiaomiPay:
                payTypeInt = 5;
                break;
            default:
                break;
        }
        switch (payTypeInt) {
            case 0:
                // The WeChat parameters are parsed before the client checks below, and the IWXAPI
                // created here with a fixed app ID is the one wechatPay sends through.
                WePayParam param = getPayParam(params, WePayParam.class);
                String appID = "YOUR_WECHAT_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(BaseBridgeApp.getContext(),appID);
                //判断是否有安卓微信
                if (!api.isWXAppInstalled()) {
                    // Both early exits post -1 with a message so the page learns why nothing was
                    // sent, show a toast, and return before any request is built.
                    BusProvider.getInstance().post(new H5PayFinishEvent(-1,"请安装微信客户端"));
                    ToastUtil.tipInstallWechat();
                    return;
                }
                //判断是否支持支付
                boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                // The client's supported API level must reach the fixed threshold above; a lower
                // level is handled like a missing client.
                if (!isPaySupported) {
                    BusProvider.getInstance().post(new H5PayFinishEvent(-1,"请更新微信客户端"));
                    ToastUtil.tipUpdateWechat();
                    return;
                }
                wechatPay(param,api);
                break;
            case 1:
                aliPay(context,getPayParam(params, AliPayParam.class));
                break;
            case 2:
                huaweiPay(context,getPayParam(params, HuaweiPayParam.class));
                break;
            case 3:
                oppoPay(context,getPayParam(params, PayParamData.PayParam.class));
                break;
            case 4:
                cmbPay(context,getPayParam(params, PayParamData.PayParam.class));
                break;
            case 5:
                xiaomiPay(context,getPayParam(params, PayParamData.PayParam.class));
                break;
            default:
                break;
        }
    }

    /**
     * 发起小米支付
     */
    private void xiaomiPay(KSAbstractActivity context,PayParamData.PayParam param) {

    }

    /**
     * 发起OPPO支付
     */
    private void oppoPay(KSAbstractActivity context,PayParamData.PayParam param) {

        // The first PayInfo argument is the current time in milliseconds plus a random 0 to 999.
        // The two are added as numbers before the string concatenation, so 5000 + 42 gives "5042".
        PayInfo info = new PayInfo(System.currentTimeMillis()+new Random().nextInt(1000)+"", "", 0);
        info.setProductName(param.productName);
        info.setProductDesc(param.productDesc);
        info.setAmount(param.amount);
        info.setOrder(param.orderno);
        info.setCallbackUrl(param.url);
        info.setUseCachedChannel(false);
        info.setShowCpSmsChannel(false);

        // An isMonthly of 1 selects the renewal flow, with a renew cycle, a renew price and a
        // fixed withhold product ID; any other value makes a single payment.
        if (param.isMonthly == 1) {
            // 连续包月订购参数
            info.setmSignCallbackUrl(HttpRequestHelper.getOppoSignCallBackUrl()); // 回调地址
            info.setmRenewCycle(2);
            info.setmRenewPrice(param.renewPrice); //连续续费订单的金额
            info.setmWithholdProcudtId("727243040001"); // 连续包月的product_id

            // The order data event is posted before doRenewPay, and both callbacks later post
            // OppoContinuityMonthDataEvent(true), so listeners see a start and an end whether the
            // payment succeeds or fails.
            BusProvider.getInstance().post(new OppoContinuityMonthDataEvent(param.orderno,param.datafrom,param.productid));
            GameCenterSDK.getInstance().doRenewPay(context, info, new ApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    LogUtil.d("h5pay", "== pay continuity month success. " + msg);
                    BusProvider.getInstance().post(new OppoContinuityMonthDataEvent(true));
                    // 支付成功，通知H5
                    BusProvider.getInstance().post(new H5PayFinishEvent(0));
                }

                @Override
                public void onFailure(String msg, int resultCode) {
                    BusProvider.getInstance().post(new OppoContinuityMonthDataEvent(true));
                    LogUtil.d("h5pay", "== pay continuity month failure. " + msg + " ,resultCode= " + resultCode);
                    // Result code 1010 and unrecognised codes map to -1, while 1004 maps to -2 and
                    // also posts MemberPayCancelEvent.
                    if(resultCode == 1010){
                        BusProvider.getInstance().post(new H5PayFinishEvent(-1));
                    }else if (1004 == resultCode) {
                        BusProvider.getInstance().post(new H5PayFinishEvent(-2));
                        BusProvider.getInstance().post(new MemberPayCancelEvent());
                    } else{
                        BusProvider.getInstance().post(new H5PayFinishEvent(-1));
                    }
                }
            });
        } else {
            // The single-payment path passes the application context, whereas the renewal path
            // passes the activity itself.
            GameCenterSDK.getInstance().doSinglePay(context.getApplicationContext(), info, new SinglePayCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    // 支付成功，通知H5
                    BusProvider.getInstance().post(new H5PayFinishEvent(0));
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    // Same mapping as the renewal path, without its extra events: 1004 posts -2
                    // and every other code posts -1.
                    if (1004 == resultCode) {
                        BusProvider.getInstance().post(new H5PayFinishEvent(-2));
                    } else BusProvider.getInstance().post(new H5PayFinishEvent(-1));
                }

                // No H5PayFinishEvent is posted from this callback.
                @Override
                public void onCallCarrierPay(PayInfo info, boolean needVerifyCode) {

                }

            });
        }
    }

    /**
     * 发起华为支付
     *
     * @param param 请求支付需要的参数
     */
    private void huaweiPay(KSAbstractActivity context,HuaweiPayParam param) {
        // Monthly Huawei purchases go to HuaweiPayWithHodingPageActivity, which receives the whole
        // parameter bean; this method posts no result on that path.
        if (param.isMonthly == 1) {
            HuaweiPayWithHodingPageActivity.startActivity(context,param);
        } else {
            PayReq req = createHuaweiPayReq(param);
            HMSAgent.Pay.pay(req, new PayHandler() {
                @Override
                public void onResult(int rst, PayResultInfo payInfo) {
                    // The result starts at -1001 and only known codes overwrite it. A 0 with a
                    // non-null payInfo gives 0; -1005, 30002 and 30005 give -1; 30000 gives -2. A
                    // 0 with a null payInfo therefore stays -1001.
                    int resultCode = -1001;
                    if (rst == 0 && payInfo != null) {
                        resultCode = 0;
                    } else if (rst == -1005 || rst == 30002 || rst == 30005) {
                        resultCode = -1;
                    } else if (rst == 30000) {
                        resultCode = -2;
                    }
                    BusProvider.getInstance().post(new H5PayFinishEvent(resultCode));
                }
            });
        }
    }

    /**
     * Returns null for a null bean. Otherwise it copies the product, amount, merchant ID, request
     * ID, URL and signature from the server parameters. The application ID, channel, URL version,
     * merchant name, service catalog and reserved field get fixed values.
     */
    private static PayReq createHuaweiPayReq(HuaweiPayParam payParam) {
        if (payParam == null) {
            return null;
        }
        PayReq payReq = new PayReq();
        payReq.productName = payParam.productName;
        payReq.productDesc = payParam.productDesc;
        payReq.merchantId = payParam.merchantId;
        payReq.applicationID = "YOUR_HUAWEI_APP_ID";
        payReq.amount = payParam.amount;
        payReq.requestId = payParam.requestId;
        payReq.sdkChannel = 1;
        payReq.urlVer = "3";
        payReq.url = payParam.url;
        payReq.sign = payParam.sign;
        payReq.merchantName = "示例商户";
        payReq.serviceCatalog = "X11";
        payReq.extReserved = "android_huaweipay";
        return payReq;
    }

    /**
     * 发起微信支付
     *
     * @param param 请求支付需要的参数
     */
    public void wechatPay(@NonNull WePayParam param, IWXAPI api) {
        // Returns without sending or posting anything when param is null; the NonNull annotation
        // does not stop a null at run time.
        if (param == null) {
            return;
        }
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();

        request.appId = param.appid;
        request.partnerId = param.partnerid;

        request.prepayId = param.prepayid;
        request.nonceStr = param.noncestr;
        request.timeStamp = param.timestamp;
        request.packageValue = param.packagee;
        request.sign = param.sign;
        // extData is fixed to "h5" here, unlike the member purchase flow, which puts a
        // semicolon-separated record in the same field.
        request.extData = "h5";
        api.sendReq(request);
    }

    /**
     * 发起支付宝支付
     *
     * @param param 请求支付需要的参数
     */
    public void aliPay(KSAbstractActivity context,AliPayParam param) {
        // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler, and the mapped
        // status is delivered on the main thread.
        Observable.just(param)
                .subscribeOn(Schedulers.io())
                .map(new Function<AliPayParam, Integer>() {
                    @Override
                    public Integer apply(AliPayParam param) throws Exception {
                        int status;
                        String orderinfo = param.order_info;
                        PayTask alipay = new PayTask(context);
                        Map<String, String> result = alipay.payV2(orderinfo, true);
                        AliPayResult aliPayResult = new AliPayResult(result);

                        String resultInfo = aliPayResult.getResultStatus();
                        // Status "9000" maps to 0, "6001" to -2 and any other status to -1, the
                        // same codes the other channels post.
                        if (TextUtils.equals(resultInfo, "9000")) {
                            status = 0;
                        } else if (TextUtils.equals(resultInfo, "6001")) {
                            status = -2;
                        } else {
                            status = -1;
                        }
                        return status;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    // Delivery is bound to the activity until DESTROY, so a result that arrives
                    // after the activity is destroyed posts no H5PayFinishEvent.
                    @Override
                    public void accept(Integer integer) throws Exception {
                        BusProvider.getInstance().post(new H5PayFinishEvent(integer));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from payV2 or the mapping are only logged, and the H5 page gets
                        // no H5PayFinishEvent for them.
                        LogUtil.e("error" + throwable.getMessage());
                    }
                });
    }

    /**
     * 发起招行支付
     *
     * @param param 请求支付需要的参数
     */
    private void cmbPay(KSAbstractActivity context,PayParamData.PayParam param) {
        // CMB payment is delegated to CMBPayEntryActivity, and its outcome is not posted from this
        // class.
        CMBPayEntryActivity.startH5Pay(context,param);
    }

    /**
     * Every channel reads the same "clientparam" key through fastjson; only the target bean class
     * differs, for example AliPayParam for "zfb".
     */
    private <T> T getPayParam(JSONObject params, Class<T> clazz) {
        return params.getObject("clientparam", clazz);
    }
}
