/*
 * Declares the login module's network operations as RxJava Observables. These cover bind and
 * login-tip data, sending and checking SMS codes, mobile and third-party login, check-login,
 * binding, unbinding and changing accounts, claiming gifts and saving a device age. Callers
 * subscribe to run a request. MainLoginServiceImpl builds the JSON bodies and decides per method
 * whether the response is unwrapped and which schedulers apply. That is why some methods return
 * the PublicUseBean wrapper and others the inner bean.
 */
package com.ks.kaishustory.login.service;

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

import io.reactivex.Observable;

public interface MainLoginService {

    Observable<BindInfo> getBindObtainInfo();

    Observable<BindPhoneInfo> getHomeDialogBindInfo();

    Observable<PublicUseBean<MasterUser>> loginByMobile(String mobile, String smsCode, String birthday, String sex);

    Observable<LoginTypeBeanData> getLoginTip(int mode);

    Observable<CommonResultBean> getValidateCode(String mobile);

    Observable<PublicUseBean<MasterUser>> loginByWeixin(LoginformParamWeixin loginform);

    Observable<PublicUseBean<MasterUser>> loginByHuawei(LoginformParamHuawei loginform);

    Observable<PublicUseBean<MasterUser>> loginByXiaomi(LoginformParamXiaomi loginform);

    Observable<PublicUseBean<CheckLoginResult>> checkLogin(LoginRequestBean loginform);

    /**
     * userId is optional: the implementation leaves it out of the body when it is empty. bindType
     * is a string here, while unBindAccount takes an int type.
     */
    Observable<PublicUseBean<BindOrUnBindResult>> bindAccount(String userId, String bindType, String bindAccount, String bindScene);

    Observable<BindOrUnBindResult> unBindAccount(int unBindType, String mobile, String smsCode);

    Observable<CommonResultBean> changeAccount(String bindAccount, String smsCode);

    Observable<AccountInfo> getBindedAccountInfo();

    Observable<CommonResultBean> checkValidateCode(String mobile, String smsCode);

    Observable<CommonResultBean> checkBindCondition(String userId, String bindAccount, String bindType, String smsCode);

    Observable<GainedGiftBean> obtainGift(int giftType, int productId);

    Observable<SaveDeviceAgeBean> saveDeviceAge(String deviceAge);

}
