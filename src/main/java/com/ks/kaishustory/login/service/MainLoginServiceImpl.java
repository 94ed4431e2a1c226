/*
 * Implements MainLoginService on top of MainLoginNetRepository. Each method packs its arguments
 * into a JSON request body with media type application/json; charset=utf-8, calls the matching
 * repository endpoint and returns the Observable. Per method it may also compose CustomSchedulers'
 * default schedulers and CustomResponseTransformer.handleResult. Methods without handleResult pass
 * the repository's response type straight to the caller. The third-party login, check-login, bind
 * and gift methods compose neither. Bodies are built eagerly when a method is called, not when the
 * Observable is subscribed, and nothing is cached between calls.
 */
package com.ks.kaishustory.login.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.LoginformParamXiaomi;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.data.bean.LoginRequestBean;
import com.ks.kaishustory.login.data.bean.SaveDeviceAgeBean;
import com.ks.kaishustory.login.data.repository.MainLoginNetRepository;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@NBSInstrumented
public class MainLoginServiceImpl implements MainLoginService {

    /**
     * Each service instance owns its own repository; instances do not share one.
     */
    private MainLoginNetRepository loginNetRepository = new MainLoginNetRepository();

    @Override
    public Observable<BindInfo> getBindObtainInfo() {
        // Only handleResult is composed here. No schedulers are set, unlike getLoginTip or
        // getValidateCode.
        return loginNetRepository.getBindObtainInfo()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<BindPhoneInfo> getHomeDialogBindInfo() {
        return loginNetRepository.getHomeDialogBindInfo()
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> loginByMobile(String mobile, String smsCode,String birthday, String sex) {

        // When offline, the method returns an empty Observable, which completes at once with no
        // item and no error. A subscriber therefore sees only onComplete, never onNext or onError.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return Observable.empty();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        jsonObject.put("smsCode", smsCode);
        // The channel id comes from ChannelUtils and is sent alongside the caller's mobile, code,
        // birthday and sex.
        jsonObject.put("channelId", ChannelUtils.getUmengChannel());
        jsonObject.put("birthday", birthday);
        jsonObject.put("sex", sex);

        String data = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        // Schedulers are applied but not handleResult. The caller receives the PublicUseBean
        // wrapper and must read its status itself.
        return loginNetRepository.loginByMobile(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<LoginTypeBeanData> getLoginTip(int mode) {
        // Schedulers are composed first, then handleResult unwraps the response into
        // LoginTypeBeanData.
        return loginNetRepository.getLoginTip(mode)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommonResultBean> getValidateCode(String mobile) {
        return loginNetRepository.getValidateCode(mobile)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> loginByWeixin(LoginformParamWeixin loginform) {
        // fastjson turns the form bean into a JSON tree via its getters. The Huawei and Xiaomi
        // methods below do the same, and all three return the raw wrapper with no schedulers.
        JSON json = (JSON) JSONObject.toJSON(loginform);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return loginNetRepository.loginByWeixin(body);
    }

    @Override
    public Observable<PublicUseBean<CheckLoginResult>> checkLogin(LoginRequestBean loginform) {
        // Gson is used here instead of fastjson, so the body follows Gson's field-based naming
        // rather than the getter-based naming used for the other login forms.
        // NBSGsonInstrumentation.toJson wraps the gson call for monitoring.
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSGsonInstrumentation.toJson(gson, loginform));
        return loginNetRepository.checkLogin(body);
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> loginByHuawei(LoginformParamHuawei loginform) {
        JSON json = (JSON) JSONObject.toJSON(loginform);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return loginNetRepository.loginByHuawei(body);
    }

    @Override
    public Observable<PublicUseBean<MasterUser>> loginByXiaomi(LoginformParamXiaomi loginform) {
        JSON json = (JSON) JSONObject.toJSON(loginform);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return loginNetRepository.loginByXiaomi(body);
    }

    @Override
    public Observable<PublicUseBean<BindOrUnBindResult>> bindAccount(String userId, String bindType, String bindAccount,String bindScene) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bindType", bindType);
        jsonObject.put("bindAccount", bindAccount);
        MasterUser user = LoginController.getMasterUser();
        // userId is added only when non-empty. With an empty or null id, the body has no userId
        // key at all rather than an empty value.
        if (!TextUtils.isEmpty(userId)) {
            jsonObject.put("userId", userId);
        }
        // bindScene is always put, even when userId is left out.
        jsonObject.put("bindScene", bindScene);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return loginNetRepository.bindAccount(body);
    }

    @Override
    public Observable<BindOrUnBindResult> unBindAccount(int unBindType, String mobile, String smsCode) {
        JSONObject jsonObject = new JSONObject();
        // unBindType is sent as a JSON number, whereas bindAccount and checkBindCondition send
        // bindType as the caller's string.
        jsonObject.put("unBindType", unBindType);
        jsonObject.put("mobile", mobile);
        jsonObject.put("smsCode", smsCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return loginNetRepository.unBindAccount(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<CommonResultBean> changeAccount(String bindAccount, String smsCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bindAccount", bindAccount);
        // 换绑手机号，bindType = 2
        jsonObject.put("bindType", 2);
        jsonObject.put("smsCode", smsCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return loginNetRepository.changeAccount(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<AccountInfo> getBindedAccountInfo() {
        JSONObject jsonObject = new JSONObject();
        // The user id is read from LoginController when this method is called, so a later login
        // change does not alter an Observable already returned.
        jsonObject.put("userId", LoginController.getMasterUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return loginNetRepository.getBindedAccountInfo(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommonResultBean> checkValidateCode(String mobile, String smsCode) {
        JSONObject jsonObject = new JSONObject();
        // The mobile number passes through EncodeUtils.getEncodeMobile first. loginByMobile and
        // unBindAccount send the number as given.
        jsonObject.put("mobile", EncodeUtils.getEncodeMobile(mobile));
        jsonObject.put("smsCode", smsCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return loginNetRepository.checkValidateCode(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<CommonResultBean> checkBindCondition(String userId, String bindAccount, String bindType, String smsCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bindAccount", bindAccount);
        jsonObject.put("bindType", bindType);
        jsonObject.put("smsCode", smsCode);
        // This uses the same rule as bindAccount: an empty userId is omitted from the body.
        if (!TextUtils.isEmpty(userId)) {
            jsonObject.put("userId", userId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return loginNetRepository.checkBindCondition(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers());
    }

    @Override
    public Observable<GainedGiftBean> obtainGift(int giftType, int productId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("giftType", giftType);
        jsonObject.put("productId", productId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // No schedulers or handleResult are composed, so the caller gets GainedGiftBean exactly as
        // the repository emits it.
        return loginNetRepository.obtainGift(body);
    }

    @Override
    public Observable<SaveDeviceAgeBean> saveDeviceAge(String deviceAge) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceAge", deviceAge);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Schedulers first, then handleResult. uploadDeviceBirthDay sets its upload flag from this
        // Observable's onNext, so that flag depends on what handleResult lets through.
        return loginNetRepository.saveDeviceAge(body)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());
    }
}
