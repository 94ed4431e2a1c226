/*
 * Builds the JSON request bodies for payment, recharge, order, coupon and album-subscription calls
 * and sends them through a PaymentApiService proxy, returning RxJava Observables. Most write
 * requests take the logged-in user id from LoginController, add device data from DeviceUtils and
 * an MD5 sign from EncodeUtils, then post the JSON as an application/json body. Every returned
 * stream passes through CustomResponseTransformer.handleResult(). Only some also get the default
 * schedulers from CustomSchedulers, so for the rest the caller decides threading. The class keeps
 * no state of its own, and each call reads the current user and device values afresh.
 */
package com.ks.kaishustory.presenter.repository.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.ChargePayResultParam;
import com.ks.kaishustory.bean.CheckCardBuyBean;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.HomeUfoBean;
import com.ks.kaishustory.bean.MemberGiftBuyPayParamData;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.PayAdeverData;
import com.ks.kaishustory.bean.PayParamData;
import com.ks.kaishustory.bean.PayResultCampInfo;
import com.ks.kaishustory.bean.ProductPackageData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.member.MemberBuyParamData;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.payment.AliPayParamData;
import com.ks.kaishustory.bean.payment.HuaweiPayParamData;
import com.ks.kaishustory.bean.payment.KBPayParamData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.bean.payment.WePayParamData;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.network.PaymentApiService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.repository.PaymentRepository;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.EncodeUtils;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 支付接口Repository
 */
public class PaymentRepositoryImpl implements PaymentRepository {

    /**
     * Looks up the proxy from the KsApiManager singleton on every call rather than caching it in a
     * field, so each request uses whatever proxy the manager holds at that moment.
     */
    private PaymentApiService getApiService() {
        return KsApiManager.getInstance().getProxy(PaymentApiService.class);
    }

    /**
     * Posts userid, orderno, channelmsg, an empty receipt and a sign, then picks one of two status
     * endpoints by otherPlay. applyDefaultSchedulers is composed before handleResult, so results
     * arrive on whatever threads that transformer sets.
     */
    @Override
    public Observable<PublicStatusBean> queryPayStatus(boolean otherPlay, String orderno, int intExtra) {
        String userid = LoginController.getMasterUserId();
        // The sign is the MD5 of the user id and order number joined by an underscore, e.g. user
        // "42" and order "A1" give md5("42_A1"). Unlike the charge and order methods, it is not
        // upper-cased.
        String sign = EncodeUtils.md5(userid + "_" + orderno);

        JSONObject jsonObject = new JSONObject();


        jsonObject.put("userid", userid);
        jsonObject.put("receipt", "");
        jsonObject.put("channelmsg", DeviceUtils.getChannelmsg());
        jsonObject.put("orderno", orderno);
        // Only an intExtra of exactly 3 adds datafrom=3; any other value leaves the key out of the
        // body.
        if (intExtra == 3) {
            jsonObject.put("datafrom",3);
        }

        jsonObject.put("sign", sign);
        // 创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toJSONString());
        Observable<PublicStatusBean> call;
        // otherPlay false calls queryOrderPayStatus and true calls queryPayOrderStatus; both
        // receive the same body.
        if(!otherPlay){
            call= getApiService().queryOrderPayStatus(requestBody);
        }else {
            call = getApiService().queryPayOrderStatus(requestBody);
        }
        return call
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());

    }

    /**
     * 关注专辑
     */
    @Override
    public Observable<PublicUseBean> subscribeAlbum(final int albumId) {
        // 关注
        String userid = LoginController.getMasterUserId();
        // A single album id is sent under the albumids key, with no sign field.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userid);
        jsonObject.put("albumids", albumId);

        // 创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        return getApiService().subscribeAlbum(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 取消关注专辑
     */
    @Override
    public Observable<PublicUseBean> cancelSubscribeAblum(int albumId) {
        // 取消关注
        String userid = LoginController.getMasterUserId();
        // Same body as subscribeAlbum; only the endpoint differs.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userid);
        jsonObject.put("albumids", albumId);

        // 创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());

        return getApiService().cancelSubscribeAblum(requestBody)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HomeUfoBean> queryFudaiInfo(String userid) {
        // Passes two ids: the logged-in user's id first and the caller's userid second, so the
        // argument is sent alongside the current user rather than replacing it.
        String fudaiuserid = LoginController.getMasterUserId();
        return getApiService().queryFudaiInfo(fudaiuserid, userid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PayResultCampInfo> queryCampProductInfo(String campid, int materialsksex) {
        // Plain pass-through of both arguments as request parameters, with schedulers and result
        // handling applied.
        return getApiService().queryCampProductInfo(campid, materialsksex)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicStatusBean> currencyKBbalance(String userid) {
        // No scheduler transformer is composed here or in the simple queries that follow, so
        // threading is left to the caller.
        return getApiService().currencyKbalance(userid).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<ProductPackageData> requestPrePackMemberInfo(int productId) {
        return getApiService().requestPrePackMemberInfo(productId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PayAdeverData> getPayPopwindowAdver(String pageNum) {
        // pageNum is passed through unchanged as a string.
        return getApiService().getPayWindowAdverData(pageNum).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CheckCardBuyBean> getCheckCardBuyData(int productId) {
        // The body carries only productId; no user id, channel or sign is added.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", productId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());

        return getApiService().getCheckCardBuyData(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HuaweiPayParamData> toHuaWeiPayAgain(String orderno, int productId, String usercouponid, int payType) {
        // The four *PayAgain methods share the body from getRequestBody and differ only in
        // endpoint and result type.
        RequestBody requestBody = getRequestBody(orderno, productId, usercouponid, payType);
        return getApiService().toHuaWeiPayAgain(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AliPayParamData> toAliPayAgain(String orderno, int productId, String usercouponid, int payType) {
        RequestBody requestBody = getRequestBody(orderno, productId, usercouponid, payType);
        return getApiService().toAliPayAgain(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<WePayParamData> toWeChatPayAgain(String orderno, int productId, String usercouponid, int payType) {
        RequestBody requestBody = getRequestBody(orderno, productId, usercouponid, payType);
        return getApiService().toWeChatPayAgain(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<KBPayParamData> toKBPayAgain(String orderno, int productId, String usercouponid, int payType) {
        RequestBody requestBody = getRequestBody(orderno, productId, usercouponid, payType);
        return getApiService().toKBPayAgain(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Builds the retry-payment body shared by the four *PayAgain methods: user id, order number,
     * product id, coupon id, channel message from DeviceUtils, pay type, and a sign over user id
     * and order number.
     */
    private RequestBody getRequestBody(String orderno, int productId, String usercouponid, int payType) {

        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        // Same sign rule as queryPayStatus: the MD5 of userid + "_" + orderno. The case is left as
        // EncodeUtils.md5 returns it, with no toUpperCase.
        String sign = EncodeUtils.md5(userid + "_" + orderno);

        jsonObject.put("userid", userid);
        jsonObject.put("orderno", orderno);
        jsonObject.put("productid", productId);
        // usercouponid is a String here, whereas the doOrder* methods take it as an int.
        jsonObject.put("usercouponid", usercouponid);
        jsonObject.put("channelmsg", DeviceUtils.getChannelmsg());
        jsonObject.put("paytype", payType);
        jsonObject.put("sign", sign);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return requestBody;
    }

    @Override
    public Observable<List<MyCouponItem>> getProductCouponList(boolean isBuyForOther, int productId) {
        String userid = LoginController.getMasterUserId();
        // Buying for someone else maps to datafrom 3 and anything else to 0, e.g. isBuyForOther
        // true sends datafrom=3.
        int datafrom = isBuyForOther ? 3 : 0;
        return getApiService().getProductCouponList(userid, productId, datafrom)
                .compose(CustomResponseTransformer.handleResult());
    }


    /**
     * Recharge request. paymoney is sent as the caller's string, accounttype is fixed at 2, and
     * channelmsg is the literal "android" rather than DeviceUtils.getChannelmsg().
     */
    @Override
    public Observable<ChargePayResultParam> charge(String money, int payType, String orderChannel) {

        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userid", userid);
        jsonObject.put("paymoney", money);
        jsonObject.put("accounttype", 2);
        jsonObject.put("channelmsg", "android");
        // The device IP from DeviceUtils goes into spbillcreateip.
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        // The sign here covers the money string, not an order number, and is upper-cased. For
        // example, user "42" and money "10.00" give toUpperCase(md5("42_10.00")), so a different
        // money format yields a different sign.
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + money).toUpperCase());
        jsonObject.put("paytype", payType);
        jsonObject.put("order_channel", orderChannel);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().charge(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * 获取支付备注
     */
    @Override
    public Observable<CmbPayRemarkBean> requestCmbPayRemark() {
        // Takes no parameters and adds no scheduler transformer.
        return getApiService().obtainCmbPayRemark().compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Places an order with the caller's paytype. The doOrderHuawei, doOrderWechat, doOrderAli and
     * doOrderKB methods build the same body with a fixed paytype and post to their own endpoints.
     */
    @Override
    public Observable<PayParamData> doOrder(int productId, int paytype, String addrid, int usercouponid, int buyedcount, String message, String orderChannel) {

        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("usercouponid", usercouponid);
        jsonObject.put("addrid", addrid);
        jsonObject.put("userid", userid);
        jsonObject.put("productid", productId);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        // Order signs cover the product id rather than an order number and are upper-cased, e.g.
        // user "42" and product 7 give toUpperCase(md5("42_7")).
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + productId).toUpperCase());
        jsonObject.put("paytype", paytype);
        // These three keys are added together only when a count above zero or a non-empty message
        // is given. For example, buyedcount 0 with message "hi" still sends buyedcount=0 and
        // datafrom=3, while 0 with an empty or null message sends none of them.
        if(buyedcount>0|| !TextUtils.isEmpty(message)) {
            jsonObject.put("buyedcount", buyedcount);
            jsonObject.put("message", message);
            jsonObject.put("datafrom", 3);
        }
        jsonObject.put("order_source", "app");
        jsonObject.put("order_channel", orderChannel);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().doOrderPay(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MemberBuyParamData> memeberBuyPayRequest(MemberOpenPageBean.VipPackageBean bean, int payType, String orderChannel) {
        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userid);
        jsonObject.put("productid", bean.getProductId());
        jsonObject.put("channelmsg", "android");
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + bean.getProductId()).toUpperCase());
        jsonObject.put("paytype", payType);
        // datafrom and couponType are fixed at 5 for every member purchase.
        jsonObject.put("datafrom", 5);
        jsonObject.put("couponType", 5);
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        // A null or empty orderChannel falls back to "ks". The other order and charge methods pass
        // orderChannel through as given.
        jsonObject.put("order_channel", TextUtils.isEmpty(orderChannel) ? "ks" : orderChannel);
        jsonObject.put("order_source", "app");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return getApiService().getMemberBuyOrder(requestBody).compose(CustomResponseTransformer.handleResult());

    }

    @Override
    public Observable<HuaweiPayParamData> chargeHuawei(String money, String orderChannel) {
        // Reads the id via getMasterUser().getUserid() instead of getMasterUserId(), so a null
        // master user throws before the body is built.
        String userid = LoginController.getMasterUser().getUserid();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userid", userid);
        jsonObject.put("paymoney", money);
        jsonObject.put("accounttype", 2);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + money).toUpperCase());
        // paytype is fixed at 8 here; otherwise the body matches charge.
        jsonObject.put("paytype", 8);
        jsonObject.put("order_channel", orderChannel);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().chargeHuawei(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<HuaweiPayParamData> doOrderHuawei(int productId, String addrid, int usercouponid, int buyedcount,
                                                        String message, String orderChannel) {
        // Same body as doOrder with paytype fixed at 8, and the user id read from the master user
        // object as in chargeHuawei.
        String userid = LoginController.getMasterUser().getUserid();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userid);
        jsonObject.put("usercouponid", usercouponid);
        jsonObject.put("productid", productId);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + productId).toUpperCase());
        jsonObject.put("addrid", addrid);
        jsonObject.put("paytype", 8);
        if(buyedcount>0|| !TextUtils.isEmpty(message)) {
            jsonObject.put("buyedcount", buyedcount);
            jsonObject.put("message", message);
            jsonObject.put("datafrom", 3);
        }
        jsonObject.put("order_source", "app");
        jsonObject.put("order_channel", orderChannel);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return getApiService().doOrderHuawei(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    /**
     * Unlike doOrder, buyedcount, message and datafrom=3 are always sent, together with the cover
     * id and the two image URLs.
     */
    @Override
    public Observable<MemberGiftBuyPayParamData> getOrderMemberGiftBuy(int productId, int payType, int buyedcount, int coverId,
                                                                       String facelist, String facecover,
                                                                       String message, String orderChannel) {
        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userid", userid);
        jsonObject.put("productid", productId);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + productId).toUpperCase());
        jsonObject.put("paytype", payType);
        jsonObject.put("buyedcount", buyedcount);
        jsonObject.put("message", message);//留言
        jsonObject.put("datafrom", 3);
        jsonObject.put("coverid", coverId);// 封面id
        jsonObject.put("facelisturl", facelist);// 卡片图片
        jsonObject.put("facecoverurl", facecover);// 默认封面
        jsonObject.put("order_source", "app");
        jsonObject.put("order_channel", orderChannel);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().getOrderForMemberGiftCard(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<WePayParamData> chargeWechat(String money, String orderChannel) {
        // Matches charge but with paytype fixed at 1 and the chargeWechat endpoint.
        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userid", userid);
        jsonObject.put("paymoney", money);
        jsonObject.put("accounttype", 2);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + money).toUpperCase());
        jsonObject.put("paytype", 1);
        jsonObject.put("order_channel", orderChannel);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().chargeWechat(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AliPayParamData> chargeAli(String money, String orderChannel) {

        // Matches charge but with paytype fixed at 2 and the chargeAli endpoint.
        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userid", userid);
        jsonObject.put("paymoney", money);
        jsonObject.put("accounttype", 2);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + money).toUpperCase());
        jsonObject.put("paytype", 2);
        jsonObject.put("order_channel", orderChannel);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().chargeAli(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<WePayParamData> doOrderWechat(int productId, String addrid, int usercouponid, int buyedcount,
                                                    String message, String orderChannel) {
        // Same body as doOrder with paytype fixed at 1, posted to doOrderWechat.
        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userid", userid);
        jsonObject.put("usercouponid", usercouponid);
        jsonObject.put("productid", productId);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + productId).toUpperCase());
        jsonObject.put("addrid", addrid);
        jsonObject.put("paytype", 1);
        if(buyedcount>0|| !TextUtils.isEmpty(message)) {
            jsonObject.put("buyedcount", buyedcount);
            jsonObject.put("message", message);
            jsonObject.put("datafrom", 3);
        }
        jsonObject.put("order_source","app");
        jsonObject.put("order_channel",orderChannel);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().doOrderWechat(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AliPayParamData> doOrderAli(int productId, String addrid, int usercouponid, int buyedcount,
                                                  String message, String orderChannel) {
        // Same body as doOrder with paytype fixed at 2. The conditional keys are put in a
        // different order, which does not change the JSON object's content.
        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userid", userid);
        jsonObject.put("usercouponid", usercouponid);
        jsonObject.put("productid", productId);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + productId).toUpperCase());
        jsonObject.put("addrid", addrid);
        jsonObject.put("paytype", 2);

        if(buyedcount>0|| !TextUtils.isEmpty(message)) {
            jsonObject.put("datafrom",3);
            jsonObject.put("message", message);
            jsonObject.put("buyedcount", buyedcount);
        }

        jsonObject.put("order_source","app");
        jsonObject.put("order_channel",orderChannel);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().doOrderAli(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<KBPayParamData> doOrderKB(int productId, String addrid, int usercouponid, int buyedcount,
                                                String message, String orderChannel) {
        // Same body as doOrder with paytype fixed at 4, posted to doOrderKB.
        String userid = LoginController.getMasterUserId();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userid", userid);
        jsonObject.put("usercouponid", usercouponid);
        jsonObject.put("productid", productId);
        jsonObject.put("channelmsg", "android");
        jsonObject.put("spbillcreateip", DeviceUtils.getIpAddress());
        jsonObject.put("sign", EncodeUtils.md5(userid + "_" + productId).toUpperCase());
        jsonObject.put("addrid", addrid);
        jsonObject.put("paytype", 4);
        if(buyedcount>0|| !TextUtils.isEmpty(message)) {
            jsonObject.put("buyedcount", buyedcount);
            jsonObject.put("message", message);
            jsonObject.put("datafrom",3);
        }
        jsonObject.put("order_source","app");
        jsonObject.put("order_channel",orderChannel);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return getApiService().doOrderKB(requestBody).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MemberOpenPageBean> getShoppingVipPackageData() {
        // Unlike the order methods, both package queries apply the default schedulers before
        // handleResult.
        return getApiService().getShoppingVipPackageData()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MemberOpenPageBean> getStoryVipPackageData(int size) {
        // size is passed straight through as a request parameter.
        return getApiService().getStoryVipPackageData(size)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }
}
