/*
 * Restarts payment for an existing order through Huawei, Alipay, WeChat or K coin. Each re*Pay
 * method checks the order and its products, applies the shared fast-pay guard, and checks the
 * network and login state. It then asks a lazily created PaymentServiceImpl for channel
 * parameters, using the order number, the first product id and the coupon id. The result goes to
 * that channel's client: HuaweiAgentPayHelper, Alipay's PayTask on a worker thread, a WeChat
 * PayReq, or KBPayEntryActivity. lastPayTime and mPayService are static state shared by all of
 * these methods, and request failures end in empty error handlers.
 */
package com.ks.kaishustory.kspay.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParam;
import com.ks.kaishustory.bean.payment.KBPayParam;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.kspay.protocal.AliPayResult;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.wxapi.KBPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayMoneyUtils {


    /**
     * Values of KBPayParam.paystatus that rekbPay compares against; the insufficient-balance
     * status -2 is written there as a literal.
     */
    private static final int KBPAYSTATUS_PAYERROR5 = 5;
    public static final int KBPAYSTATUS_PAYOK2 = 2;
    public static final int KBPAYSTATUS_PAYING3 = 3;

    /// 防止重复快速支付
    private static long lastPayTime = 0;

    /**
     * Returns true when the last accepted call was less than 8 seconds ago. lastPayTime only moves
     * on accepted calls: after an accepted call at 0 s, calls at 3 s and 7.9 s are blocked and a
     * call at 8 s is accepted. A zero or negative gap, as when the clock moves back, counts as not
     * fast.
     */
    private static boolean isFastPay() {
        long curPayTime = System.currentTimeMillis();
        long deltaTime = curPayTime - lastPayTime;
        if(0 < deltaTime && deltaTime < 8000) {
            return true;
        }

        lastPayTime = curPayTime;
        return false;
    }
    /**
     * Created on first use by checkPayMentService and then shared by every re*Pay method.
     */
    private static PaymentServiceImpl mPayService;

    /**
     * Message.what value that reAliPay uses on the caller's handler.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_MEMBER_PAY_FLAG = 2;

    @SuppressLint("CheckResult")
    public static void reHuaweiPay(Context context, MyOrderBeanData.OrderBean data){
        // Here the guard runs before the null check, so even a null order starts the 8-second
        // window.
        if (isFastPay()) {
            return;
        }
        if (data == null) {
            return;
        }


        // The coupon is sent as its user coupon id converted to text, or as empty text when the
        // order has no coupon.
        MyCouponItem couponData =  data.getCoupon();
        String couponStr = "";
        if(couponData != null){
            couponStr = couponData.getUsercouponid() + "";
        }

        if (data.getProducts() != null && data.getProducts().size() > 0) {
            if (data.getProducts().get(0) != null) {
                if(!CommonBaseUtils.isNetworkAvailable()) {
                    return;
                }
                if(!LoginController.isLogined()) {
                    return;
                }
                checkPayMentService();
                boolean isGift=false;
                // Sends the order number, first product id, coupon id and a channel argument of 8;
                // the Alipay, WeChat and K coin methods pass 2, 1 and 4.
                mPayService.toHuaWeiPayAgain(data.getOrderno(),data.getProducts().get(0).getProductid(),couponStr, 8).compose(
                        CustomSchedulers.getInstance().applyDefaultSchedulers()
                ).subscribe(result -> {
                    if(result != null){
                        HuaweiPayParam param = result.clientparam;
                        if(param != null){
                            // The returned parameters are filled in locally with the first product
                            // id, a bcharge of false and the order's actual price as text before
                            // payment starts.
                            param.productid =  data.getProducts().get(0).getProductid();
                            param.bcharge =isGift;
                            param.showmoney = data.getActualprice()+"";
                            HuaweiAgentPayHelper.huaweiPay(context, param);
                        }
                    }
                },throwable -> {});
            }
        }
    }

    private static void checkPayMentService() {
        if(mPayService == null){
            mPayService = new PaymentServiceImpl();
        }
    }

    @SuppressLint("CheckResult")
    public static void reAliPay(Context context, MyOrderBeanData.OrderBean data, Handler mHandler){
        if(context == null){
            return;
        }
        if (data == null) {
            return;
        }
        if(data.getProducts() == null || data.getProducts().size() == 0){
            return;
        }
        MyCouponItem couponData =  data.getCoupon();
        String couponStr = "";
        if(couponData != null){
            couponStr = couponData.getUsercouponid() + "";
        }
        // The guard comes after the order and product checks, so an order without products does
        // not start the 8-second window.
        if(isFastPay()) {
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if(!LoginController.isLogined()) {
            return;
        }
        checkPayMentService();
        mPayService.toAliPayAgain(data.getOrderno(),data.getProducts().get(0).getProductid(),couponStr, 2).compose(
                CustomSchedulers.getInstance().applyDefaultSchedulers()
        ).subscribe(result -> {
            if(result != null){
                final AliPayParamData alipayData = result.clientparam;
                if(alipayData != null){
                    /*
                     * 这里只是封装了一个签名好的订单字符串，从服务端获取。
                     *
                     */

                    Runnable payRunnable = () -> {
                        String orderInfo = alipayData.order_info;
                        // payV2 blocks until the Alipay UI returns, which is why this runs on its
                        // own thread; context must be an Activity for the cast to succeed.
                        PayTask alipay = new PayTask((Activity) context);
                        Map<String, String> result1 = alipay.payV2(orderInfo, true);

                        // The handler receives an array in this fixed order: result, product name,
                        // actual price text, order number, product id text and false. Whatever
                        // reads the message must use the same positions.
                        Object[] os = new Object[]{new AliPayResult(result1), data.getProducts().get(0).getProductname()
                                , data.getActualprice() + "", alipayData.orderno,data.getProducts().get(0).getProductid() + "",false};
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = os;
                        // Sent from the worker thread; the message is handled on the handler's own
                        // looper thread.
                        mHandler.sendMessage(msg);
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        },throwable -> {});
    }

    @SuppressLint("CheckResult")
    public static void reWechatPay(MyOrderBeanData.OrderBean data){
        if (data == null) {
            return;
        }
        if(data.getProducts() == null || data.getProducts().size() == 0){
            return;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(KaishuApplication.getContext(), "YOUR_WECHAT_APP_ID");
        if(!api.isWXAppInstalled()){
            ToastUtil.tipInstallWechat();
            return;
        }
        // The installed WeChat must report a supported API level at least this value; otherwise
        // the user is asked to update.
        boolean ret = api.getWXAppSupportAPI() >= 570425345;
        if(!ret){
            ToastUtil.tipUpdateWechat();
            return;
        }
        if(isFastPay()) {
            return;
        }
        MyCouponItem couponData =  data.getCoupon();
        String couponStr = "";
        if(couponData != null){
            couponStr = couponData.getUsercouponid() + "";
        }
        if(!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if(!LoginController.isLogined()) {
            return;
        }
        checkPayMentService();
        mPayService.toWeChatPayAgain(data.getOrderno(),data.getProducts().get(0).getProductid(),couponStr, 1).compose(
                CustomSchedulers.getInstance().applyDefaultSchedulers()
        ).subscribe(result -> {
            if(result != null){
                final WePayParamData wePayParamData = result.clientparam;
                if(wePayParamData != null){
                    PayReq req = new PayReq();
                    req.appId = wePayParamData.appid;
                    req.partnerId = wePayParamData.partnerid;
                    req.prepayId = wePayParamData.prepayid;
                    req.nonceStr = wePayParamData.noncestr;
                    req.timeStamp = wePayParamData.timestamp;
                    req.packageValue = wePayParamData.packagee;
                    req.sign = wePayParamData.sign;
                    // Joins product name, actual price, order number, product id and 0 with
                    // semicolons, for example "Story;9.9;A1;10;0".
                    req.extData= data.getProducts().get(0).getProductname() + ";"
                            + data.getActualprice() + ";"
                            + wePayParamData.orderno + ";"
                            + data.getProducts().get(0).getProductid()+";0";// optional
                    // Hands the request to WeChat; the payment result does not come back to this
                    // method.
                    api.sendReq(req);
                }
            }
        },throwable -> {});
    }

    @SuppressLint("CheckResult")
    public static void rekbPay(Context context, MyOrderBeanData.OrderBean data){
        if (data == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if(data.getProducts() == null || data.getProducts().size() == 0){
            return;
        }
        MyCouponItem couponData =  data.getCoupon();
        String couponStr = "";
        if(couponData != null){
            couponStr = couponData.getUsercouponid() + "";
        }
        if(isFastPay()) {
            return;
        }

        if(!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if(!LoginController.isLogined()) {
            return;
        }
        checkPayMentService();
        mPayService.toKBPayAgain(data.getOrderno(),data.getProducts().get(0).getProductid(),couponStr, 4).compose(
                CustomSchedulers.getInstance().applyDefaultSchedulers()
        ).subscribe(result -> {
            if(result != null){
                if(result.clientparam == null){
                    return;
                }
                KBPayParam param = result.clientparam;
                // Status 2 or 5 calls payFresh and opens the K coin result page with the first
                // product id. payFresh only posts for 2, so status 5 only opens the page. Status
                // -2 shows an insufficient-balance toast, and any other status, including 3, does
                // nothing.
                if(param.paystatus == KBPAYSTATUS_PAYOK2 || param.paystatus == KBPAYSTATUS_PAYERROR5 ) {// 成功和失败
                    PayEventFreshUtil.payFresh(param, data.getProducts().get(0).getProductid());
                    KBPayEntryActivity.startActivity(context,data.getProducts().get(0).getProductid(), param,false);
                }else if(param.paystatus == -2) { //余额不足
                    ToastUtil.showMessage("K币余额不足");
                }
            }
        },throwable -> {});
    }
}
