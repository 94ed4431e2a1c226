/*
 * Builds JSON request bodies for the device and session endpoints and hands each one to a
 * LibBaseNetRepository, returning its Observable. Device identifiers come from DeviceUtils, stored
 * tokens and the device id from TokenUtil, and the user id from BridgeDelegate. getDeviceID,
 * refreshOldToken and refreshToken subscribe and deliver on the IO scheduler, so their subscribers
 * run off the main thread. generateToken and logOut add no scheduler here.
 */
package com.ks.kaishustory.network.service;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.repository.LibBaseNetRepository;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.TokenUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LibBaseServiceImpl implements LibBaseService {

    /**
     * One repository per service instance, created with the object and shared by every method.
     */
    LibBaseNetRepository libBaseNetRepository = new LibBaseNetRepository();

    @Override
    public Observable<SessionTokenDeviceIdBean> getDeviceID() {
        // The identifiers are read on each call, and the application context comes from
        // BridgeDelegate.
        String mDeviceId = DeviceUtils.getDeviceIdSameImei(BridgeDelegate.getInstance().getApplication());
        String phoneModel = DeviceUtils.getDeviceModel();
        String sysVersion = DeviceUtils.getVersionSDK();
        String channelMsg = DeviceUtils.getChannelmsg();
        JSONObject obj = new JSONObject();
        obj.put("phoneDeviceCode",mDeviceId);
        obj.put("phoneModel", phoneModel);
        obj.put("sysVersion", sysVersion);
        obj.put("channelMsg", channelMsg);

        obj.put("adrksimei",DeviceUtils.fix_getimei(BridgeDelegate.getInstance().getApplication()));
        obj.put("adrdmac",DeviceUtils.fix_getmac(BridgeDelegate.getInstance().getApplication()));
        obj.put("adrdid",DeviceUtils.fix_getadrdid(BridgeDelegate.getInstance().getApplication()));
        obj.put("adrdsnmac",DeviceUtils.fix_getsnmac());
        // API level 29 and above add the two MIIT identifier keys; on older systems the body
        // simply lacks them.
        if(Build.VERSION.SDK_INT >=29) {
            obj.put("adrksoaid",DeviceUtils.getMiitOAID());
            obj.put("adrksaaid",DeviceUtils.getMiitAAID());
        }

        // Each method sends its fields as a UTF-8 JSON body built from the fastjson object's
        // string form.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        // observeOn(io) means results also arrive on an IO thread, so a caller that updates views
        // must switch to the main thread itself.
        return libBaseNetRepository.getDeviceID(body).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> refreshOldToken() {

        JSONObject obj = new JSONObject();
        // Sends the current token paired with the app id from HttpConfigHelper; refreshToken below
        // sends only the stored refresh token.
        obj.put("appId", HttpConfigHelper.getAppId());
        obj.put("token", TokenUtil.getToken());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        // None of the calls here is composed with
        // CustomResponseTransformer.handleResult(); the wrapper is emitted as is.
        return libBaseNetRepository.refreshOldToken(body).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    public Observable<PublicUseBean<TokenBean>> refreshToken() {

        JSONObject obj = new JSONObject();
        obj.put("refreshToken", TokenUtil.getRefreshToken());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        return libBaseNetRepository
                .refreshToken(body).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

    }

    @Override
    public Observable<PublicUseBean<TokenBean>> generateToken() {

        String channel = ChannelUtils.getUmengChannel();
        String mUserId = "";
        JSONObject obj = new JSONObject();
        obj.put("channelMsg",channel);
        obj.put("userId",mUserId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        // Unlike the first three methods, no subscribeOn or observeOn is added, so threading is
        // left to the repository's Observable or the subscriber.
        return libBaseNetRepository
                .generateToken(body);

    }

    @Override
    public Observable<CommonResultBean> logOut() {

        String mUserId = BridgeDelegate.getInstance().getMasterUserId();
        // The device id is the one stored by TokenUtil, not the value DeviceUtils reads in
        // getDeviceID.
        String mDeviceId = TokenUtil.getDeviceid();
        JSONObject obj = new JSONObject();
        obj.put("userId",mUserId);
        obj.put("deviceId",mDeviceId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        return libBaseNetRepository.toLogout(body);
    }




}
