/*
 * Drives the login screen: it checks phone input, requests SMS codes behind a 60-second resend
 * lock, and signs users in by phone code or through WeChat, Huawei or Xiaomi accounts, reporting
 * outcomes to the view or a toast. Every request here except updateServerUserInfo is bound to the
 * activity lifecycle passed to the constructor. The three third-party paths share one route: an
 * SDK callback fills the matching platform parameter field, builds a LoginRequestBean tagged with
 * a login type, and calls checkShouldBindMobile. That method either asks the view to show a
 * bind-phone page or calls loginWechat, loginXiaoMi or loginHuaWei. Each login response those
 * calls and loginByMobile receive goes through handleLoginResult, which passes success to the view
 * and sends everything else to handleOtherCase.
 */
package com.ks.kaishustory.login.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.LoginformParamHuawei;
import com.ks.kaishustory.bean.LoginformParamWeixin;
import com.ks.kaishustory.bean.LoginformParamXiaomi;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.CompSafetyAccountCancellationEvent;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.LoginRequestBean;
import com.ks.kaishustory.login.presenter.view.LoginContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Keeps the last platform parameters and the WeChat activity in fields, so a later login attempt
 * overwrites what an earlier one stored.
 */
public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    /**
     * The view receives every dialog, toast and result callback; it is assigned only here in the
     * constructor, so SDK callbacks that arrive late still reach the same view.
     */
    private LoginContract.LoginView mView;
    private MainLoginService mainLoginService;
    /**
     * Used to bind each Rx request to the activity, and by startTimer to cancel the countdown when
     * the activity reaches DESTROY.
     */
    private final LifecycleProvider<ActivityEvent> lifecycleProvider;

    // 微信登录请求参数
    private LoginformParamWeixin loginformParamWeixin;
    // 华为登录请求参数
    private LoginformParamHuawei loginformParamHuawei;
    // 小米登录请求参数
    private LoginformParamXiaomi loginformParamXiaoMi;


    public LoginPresenterImpl(LoginContract.LoginView view, LifecycleProvider<ActivityEvent> lifecycleProvider) {
        this.mView = view;
        // The service is created here, so each presenter holds its own instance.
        mainLoginService = new MainLoginServiceImpl();
        this.lifecycleProvider = lifecycleProvider;
    }

    //验证码登录
    @Override
    public void loginByMobile(final String mobile, String validateCode) {
        // Without a network the call returns before any dialog is shown or request is made.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!checkData(mobile, validateCode)) {
            return;
        }
        mView.showLoadingDlg();
        // The birthday and gender stored under the selected-birth and selected-gender keys go with
        // the login, defaulting to an empty birthday and gender "2".
        String birthday = (String) SPUtils.get("key_selected_birth", "");
        String sex = (String) SPUtils.get("key_selected_gender", "2");
        Observable<PublicUseBean<MasterUser>> mainLogin = mainLoginService.loginByMobile(mobile, validateCode,
                birthday, sex);
        mainLogin.compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<PublicUseBean<MasterUser>>() {
                    @Override
                    public void accept(PublicUseBean<MasterUser> publicUseBean) throws Exception {
                        // Type 2 is the value this path passes, and the phone number goes along so
                        // the view receives it on success.
                        handleLoginResult(publicUseBean, mobile, 2);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        // LocalException turns any throwable into a display message, which the
                        // view shows after the dialog is closed.
                        mView.onLoginError(LocalException.handleException(throwable).getDisplayMessage());
                    }
                });


    }

    /**
     * The int argument is passed to the service unchanged, and on success the returned tip data
     * goes straight to the view.
     */
    @Override
    public void getLoginTip(int i) {
        Observable<LoginTypeBeanData> loginTip = mainLoginService.getLoginTip(i);
        loginTip.compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<LoginTypeBeanData>() {
                    @Override
                    public void accept(LoginTypeBeanData loginTypeBeanData) throws Exception {
                        mView.onGetLoginTipSuccess(loginTypeBeanData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //获取验证码
    @Override
    public void getValidateCode(String mobile) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!checkMobile(mobile)) {
            return;
        }
        // The flag is false from a successful send until the countdown's onFinish, so taps during
        // those 60 seconds return here without feedback.
        if (thisTimeOverFlag == false) {
            return;
        }
        mView.showLoadingDlg();
        // The number is encoded by EncodeUtils before it is handed to the service.
        mainLoginService.getValidateCode(EncodeUtils.getEncodeMobile(mobile))
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<CommonResultBean>() {
                    @Override
                    public void accept(CommonResultBean commonResultBean) throws Exception {
                        mView.closeLoadingDlg();
                        // A null result only closes the dialog; a non-OK result shows a failure
                        // toast and leaves the resend lock open, so the user can try again at
                        // once.
                        if (commonResultBean != null) {
                            if (commonResultBean.isOK()) {
                                mView.onValidateCodeSendSuccess();
                                // Closing the lock before starting the timer means a second tap
                                // cannot send another code until onFinish sets the flag back.
                                thisTimeOverFlag = false;
                                startTimer();
                            } else {
                                mView.showToast("获取验证码失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        mView.showToast(LocalException.handleException(throwable).getDisplayMessage());
                    }
                });

    }

    /**
     * Resend lock shared by getValidateCode and TimeCount: true means a code may be requested.
     */
    private boolean thisTimeOverFlag = true;

    /**
     * Created on the first send and reused for every later countdown.
     */
    private TimeCount timer;
    //验证码倒计时60秒
    private void startTimer() {
        // The lifecycle subscription is made only when the timer is first created, so one DESTROY
        // listener cancels the shared timer and repeated sends add no more listeners.
        if (timer == null) {
            // 60000 ms in total with a 1000 ms step gives about one onTick per second with the
            // remaining milliseconds, then onFinish after 60 seconds.
            timer = new TimeCount(60000, 1000);
            lifecycleProvider.lifecycle().subscribe(new Consumer<ActivityEvent>() {
                @Override
                public void accept(ActivityEvent activityEvent) throws Exception {
                    if (activityEvent == ActivityEvent.DESTROY) {
                        timer.cancel();
                    }
                }
            });
        }
        // Exceptions from start are printed and swallowed; if one occurs, onFinish never runs and
        // thisTimeOverFlag stays false.
        try {
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so its callbacks can write thisTimeOverFlag and reach mView.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reopens the resend lock before telling the view, so a request made from the view's
            // callback is already allowed.
            thisTimeOverFlag = true;
            mView.onTimerFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Passes the remaining time to the view, e.g. 42000 when 42 seconds are left.
            mView.onTimerTick(millisUntilFinished);
        }
    }

    /**
     * A null response or one that is not OK goes to handleOtherCase; the success branch does not
     * close the loading dialog itself.
     */
    private void handleLoginResult(PublicUseBean<MasterUser> publicUseBean, String mobile, int loginType) {
        if (publicUseBean != null && publicUseBean.isOK()) {
            mView.onLoginSuccess(publicUseBean.result(), mobile, loginType);
        } else {
            handleOtherCase(publicUseBean);
        }
    }

    private void handleOtherCase(PublicUseBean<MasterUser> publicUseBean) {
        // Closing the dialog first means every failure branch below ends with it dismissed.
        mView.closeLoadingDlg();
        if (publicUseBean != null) {
            // For code 4025 the text after the first "ID:" goes to KsRouterHelper.showBlockLogin2;
            // e.g. "blocked ID:8812" splits into "blocked " and "8812" and sends "8812", while a
            // message with no "ID:" splits into one piece and sends an empty string.
            if (publicUseBean.errCode() == 4025) {
                String blockMesage = "";
                if (!TextUtils.isEmpty(publicUseBean.message())) {
                    String[] split = publicUseBean.message().split("ID:");
                    if (split.length > 1) {
                        blockMesage = split[1];
                    }
                }

                KsRouterHelper.showBlockLogin2(blockMesage);

            } else if (publicUseBean.errCode() == 4030) {
                // Code 4030 shows no message here; it only posts
                // CompSafetyAccountCancellationEvent on the bus for a subscriber to handle.
                BusProvider.getInstance().post(new CompSafetyAccountCancellationEvent());
            } else {
                // Any other code shows the server message, or a fixed fallback text when that
                // message is empty.
                if (!TextUtils.isEmpty(publicUseBean.message())) {
                    mView.onLoginError(publicUseBean.message());
                } else {
                    mView.onLoginError("登录失败");
                }
            }

        } else {
            // A null response gets its own fixed error text.
            mView.onLoginError("服务异常");
        }
    }

    //手机号和验证码的检测
    private boolean checkData(String mobile, String validateCode) {
        // Checks run in order and stop at the first failure, so only one toast appears: empty
        // number, bad format, then empty code; the code is only checked for being non-empty.
        if (TextUtils.isEmpty(mobile)) {
            mView.showToast("手机号不能为空");
            return false;
        }
        if (!StringUtils.isMobilestr(mobile)) {
            mView.showToast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(validateCode)) {
            mView.showToast("请输入验证码");
            return false;
        }
        return true;
    }


    /**
     * Used before sending a code; a length test runs before the pattern test, e.g. a 7-digit entry
     * fails at the length test and never reaches StringUtils.isMobilestr, and both failures show
     * the same toast.
     */
    private boolean checkMobile(String mobile) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            mView.showToast("手机号不能为空");
            return false;
        }
        if (mobile.length() < 11) {
            mView.showToast("请输入正确的手机号");
            return false;
        }
        if (!StringUtils.isMobilestr(mobile)) {
            mView.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Starts the WeChat chain: delete the old authorization, authorize again, fetch the profile,
     * then run the bind check.
     */
    @Override
    public void doWechatAuthAndLogin(Activity mActivity) {
        // A null activity is reported with a toast and ends the flow, since each later SDK step
        // needs it.
        if (mActivity == null) {
            mView.showToast("传递参数有问题");
            return;
        }
        // Saved for the listener chain below, which runs after this method returns and reads the
        // activity at each step.
        this.mActivity = mActivity;
        UMShareAPI mShareAPI = UMShareAPI.get(KaishuApplication.getContext());
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        if (mShareAPI == null) {
            return;
        }
        // The chain begins by deleting any existing WeChat authorization; only that deletion's
        // onComplete starts doOauthVerify, so each login goes through a fresh authorization.
        if (mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            mView.showLoadingDlg();
            if (deleteAuthListener != null) {
                mShareAPI.deleteOauth(mActivity, platform, deleteAuthListener);
            }
        } else {
            // When WeChat is not installed the dialog was never shown, so there is nothing to
            // close.
            mView.showToast("请安装微信客户端");
        }
    }

    /**
     * Activity from the latest doWechatAuthAndLogin call, read by the listeners when the SDK calls
     * back.
     */
    private Activity mActivity;
    /**
     * First step: once the old authorization is removed, onComplete starts doOauthVerify on the
     * saved activity with startAuthListener.
     */
    private UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            UMShareAPI mShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (mShareAPI == null) {
                return;
            }
            if (startAuthListener != null) {
                mShareAPI.doOauthVerify(mActivity, platform, startAuthListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            mView.showToast("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            mView.showToast("取消微信认证");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Second step: a successful authorization requests the user profile, which is handed to
     * getUserInfoListener.
     */
    private UMAuthListener startAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            UMShareAPI mShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if (mShareAPI == null) {
                return;
            }
            if (mActivity != null) {
                mShareAPI.getPlatformInfo(mActivity, platform, getUserInfoListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancels here close the loading dialog before the toast, ending the chain.
            mView.closeLoadingDlg();
            mView.showToast("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (mActivity != null) {
                mView.closeLoadingDlg();
            }
            mView.showToast("取消微信认证");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Last step: turns the profile map into loginformParamWeixin and a LoginRequestBean, then
     * hands the request to checkShouldBindMobile.
     */
    private UMAuthListener getUserInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                // Each field tries alternate keys in order: nickname, then name, then screen_name;
                // sex, then gender; headimgurl, then profile_image_url.
                String unionID = data.get("unionid");
                String openID = data.get("openid");
                String nickname = data.get("nickname");
                if (TextUtils.isEmpty(nickname)) {
                    nickname = data.get("name");
                }
                if (TextUtils.isEmpty(nickname)) {
                    nickname = data.get("screen_name");
                }
                String gender = data.get("sex");
                if (TextUtils.isEmpty(gender)) {
                    gender = data.get("gender");
                }

                String country = data.get("country");
                String province = data.get("province");
                String city = data.get("city");
                String language = data.get("language");
                String headImgUrl = data.get("headimgurl");
                if (TextUtils.isEmpty(headImgUrl)) {
                    headImgUrl = data.get("profile_image_url");
                }
                loginformParamWeixin = new LoginformParamWeixin();
                loginformParamWeixin.setOpenid(openID);
                loginformParamWeixin.setNickname(nickname);
                loginformParamWeixin.setSex(gender);
                loginformParamWeixin.setProvince(province);
                loginformParamWeixin.setCity(city);
                loginformParamWeixin.setCountry(country);
                loginformParamWeixin.setHeadImgUrl(headImgUrl);
                loginformParamWeixin.setUnionId(unionID);
                loginformParamWeixin.setLanguage(language);
                // Values stored in the app override profile data below: the stored birthday is set
                // only when non-empty, and the stored gender, default "2", replaces the platform
                // sex.
                String selectedBirth = (String) SPUtils.get("key_selected_birth", "");
                String selectedGender = (String) SPUtils.get("key_selected_gender", "2");
                // Type 3 tags this as a WeChat request, so checkShouldBindMobile later picks
                // loginWechat; the appid and channel set next go only on the parameter object,
                // which is what loginWechat or the bind page receives.
                LoginRequestBean requestBean = new LoginRequestBean(loginformParamWeixin.getOpenid(),
                        loginformParamWeixin.getNickname(),
                        loginformParamWeixin.getHeadImgUrl(),
                        loginformParamWeixin.getUnionId(),
                        ChannelUtils.getUmengChannel(),
                        "",
                        selectedGender,
                        selectedBirth,
                        3, DeviceUtils.getMobileMMCode());
                loginformParamWeixin.setAppid(HttpConfigHelper.getAppId());
                loginformParamWeixin.setChannelid(ChannelUtils.getUmengChannel());


                if (!TextUtils.isEmpty(selectedBirth)) {
                    loginformParamWeixin.setBirthday(selectedBirth);
                }
                // An empty stored gender clears the platform sex to an empty string instead of
                // keeping it.
                if (!TextUtils.isEmpty(selectedGender)) {
                    loginformParamWeixin.setSex(selectedGender);
                } else {
                    loginformParamWeixin.setSex("");
                }
                checkShouldBindMobile(requestBean);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            mView.closeLoadingDlg();
            mView.showToast("微信认证失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            mView.closeLoadingDlg();
            mView.showToast("取消微信认证");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };


    /**
     * Sends the WeChat parameters on the default schedulers and routes the response to
     * handleLoginResult.
     */
    @Override
    public void loginWechat(@NonNull LoginformParamWeixin weixin) {
        // The annotation does not block a null at runtime, so this explicit check logs and
        // returns.
        if (weixin == null) {
            LogUtil.e("登录失败 loginWechat loginformParamWeixin = null");
            return;
        }
        mainLoginService.loginByWeixin(weixin)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<PublicUseBean<MasterUser>>() {
                    @Override
                    public void accept(PublicUseBean<MasterUser> userPublicUseBean) throws Exception {
                        // Type 3 with no mobile, since this login carries no phone number.
                        handleLoginResult(userPublicUseBean, null, 3);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        mView.onLoginError(LocalException.handleException(throwable).getDisplayMessage());
                    }
                });
    }

    /**
     * Asks the service whether a phone number must be bound; the Observable yields a
     * CheckLoginResult, and the login type in the request picks the platform: 3 WeChat, 5 Xiaomi,
     * anything else Huawei.
     */
    private void checkShouldBindMobile(LoginRequestBean loginRequestBean) {
        mainLoginService.checkLogin(loginRequestBean)
                .compose(lifecycleProvider.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult())
                .subscribe(new Consumer<CheckLoginResult>() {
                    @Override
                    public void accept(CheckLoginResult checkMobileResult) {
                        if (checkMobileResult != null) {
                            if (checkMobileResult.getShowBindMobileFlag()) {
                                // All three parameter fields are attached whatever the type, so
                                // fields for platforms not used in this attempt may be null or
                                // hold values from an earlier attempt.
                                checkMobileResult.setWeixinParam(loginformParamWeixin);
                                checkMobileResult.setHuaweiParam(loginformParamHuawei);
                                checkMobileResult.setXiaomiParam(loginformParamXiaoMi);
                                checkMobileResult.setLoginType(loginRequestBean.getLoginType());
                                mView.onShowBindMobilePage(checkMobileResult, loginRequestBean.getLoginType());
                            } else {
                                // With the bind flag unset, login goes ahead with the stored
                                // parameter object for the same platform.
                                if (loginRequestBean.getLoginType() == 3) {
                                    loginWechat(loginformParamWeixin);
                                } else if (loginRequestBean.getLoginType() == 5) {

                                    loginXiaoMi(loginformParamXiaoMi);
                                } else {
                                    loginHuaWei(loginformParamHuawei);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed check does not stop the login: it takes the same platform
                        // branch as the no-bind case.
                        if (loginRequestBean.getLoginType() == 3) {
                            loginWechat(loginformParamWeixin);
                        } else if (loginRequestBean.getLoginType() == 5) {
                            loginXiaoMi(loginformParamXiaoMi);
                        } else {
                            loginHuaWei(loginformParamHuawei);
                        }
                    }
                });
    }


    @Override
    public void doHuaweiAuthAndLogin(Activity currentActivity) {
        // Runs only when the channel is huawei and an activity is given; otherwise it returns with
        // no feedback.
        if (!isMatchHuaweiChannel()) {
            return;
        }
        if (currentActivity == null) {
            return;
        }
        mView.showLoadingDlg();
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId signInHuaweiId) {
                // retCode 0 with a non-null account counts as success; any other result logs the
                // code and closes the dialog.
                if (retCode == 0 && signInHuaweiId != null) {
                    LogUtil.e("登录成功=========");
                    LogUtil.e("昵称:" + signInHuaweiId.getDisplayName());
                    LogUtil.e("openid:" + signInHuaweiId.getOpenId());
                    LogUtil.e("头像url:" + signInHuaweiId.getPhotoUrl());
                    loginformParamHuawei = new LoginformParamHuawei();
                    loginformParamHuawei.setOpenid(signInHuaweiId.getOpenId());
                    loginformParamHuawei.setNickname(signInHuaweiId.getDisplayName());
                    loginformParamHuawei.setHeadImgUrl(signInHuaweiId.getPhotoUrl());
                    // Birthday and gender follow the WeChat rules, except there is no platform sex
                    // here to override.
                    String selectedBirth = (String) SPUtils.get("key_selected_birth", "");
                    if (!TextUtils.isEmpty(selectedBirth)) {
                        loginformParamHuawei.setBirthday(selectedBirth);
                    }
                    String selectedGender = (String) SPUtils.get("key_selected_gender", "2");
                    if (!TextUtils.isEmpty(selectedGender)) {
                        loginformParamHuawei.setSex(selectedGender);
                    }
                    LoginRequestBean loginRequestBean = new LoginRequestBean();
                    loginRequestBean.setOpenid(loginformParamHuawei.getOpenid());
                    loginRequestBean.setNickname(loginformParamHuawei.getNickname());
                    loginRequestBean.setHeadImgUrl(loginformParamHuawei.getHeadImgUrl());
                    loginRequestBean.setSex(selectedGender);
                    loginRequestBean.setBirthday(selectedBirth);
                    // Type 4 is not 3 or 5, so checkShouldBindMobile sends this request down its
                    // Huawei branch.
                    loginRequestBean.setLoginType(4);
                    checkShouldBindMobile(loginRequestBean);
                } else {
                    LogUtil.e("登录---error: " + retCode);
                    mView.closeLoadingDlg();
                }
            }
        });
    }

    /**
     * Sends the Xiaomi parameters on the default schedulers and closes the dialog before the
     * shared result handling.
     */
    @Override
    public void loginXiaoMi(LoginformParamXiaomi loginformParamXiaoMi) {
        mainLoginService.loginByXiaomi(loginformParamXiaoMi)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<PublicUseBean<MasterUser>>() {
                    @Override
                    public void accept(PublicUseBean<MasterUser> userPublicUseBean) throws Exception {
                        // The dialog is closed before handleLoginResult, so on success the view is
                        // called with it already dismissed.
                        mView.closeLoadingDlg();
                        handleLoginResult(userPublicUseBean, null, 4);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        mView.onLoginError(LocalException.handleException(throwable).getDisplayMessage());
                    }
                });

    }

    /**
     * Pushes a nickname, sex and birthday to the server and, on success, writes the server's
     * values back into the logged-in user.
     */
    @SuppressLint("CheckResult")
    @Override
    public void updateServerUserInfo(MasterUser user, String birthday) {
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        // Sex is turned into a string by concatenation, e.g. 1 becomes "1", to match the service's
        // string parameter.
        kaishuService.updateUserInfo(user.getNickname(), "" + user.getSex(), birthday)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<MasterUser>() {
                    @Override
                    public void accept(MasterUser user) throws Exception {
                        // Server values are copied into the cached master user only while a user
                        // is still logged in, then persisted and announced with ModifyIconAndName
                        // on the bus.
                        if (user != null) {
                            if (LoginController.isLogined()) {
                                LoginController.getMasterUser().setNickname(user.getNickname());
                                LoginController.getMasterUser().setSex(user.getSex());
                                LoginController.getMasterUser().setBirthday(user.getBirthday());
                                LoginController.syncLoginInfoToLocal();
                                BusProvider.getInstance().post(new ModifyIconAndName());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException errors reach the user as a toast; other failures are
                        // dropped.
                        if(throwable instanceof ApiException){
                            ToastUtil.showMessage(LocalException.handleException(throwable).getDisplayMessage());
                        }
                    }
                });
    }

    private boolean isMatchHuaweiChannel() {
        // Lowercasing makes the match case-insensitive, e.g. "HuaWei" and "HUAWEI" both pass.
        String umengChannel = ChannelUtils.getUmengChannel().toLowerCase();
        return "huawei".equals(umengChannel);
    }

    /**
     * Follows loginXiaoMi: the dialog is closed before the response goes to handleLoginResult.
     */
    @Override
    public void loginHuaWei(LoginformParamHuawei loginformParamHuawei) {
        mainLoginService.loginByHuawei(loginformParamHuawei)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<PublicUseBean<MasterUser>>() {
                    @Override
                    public void accept(PublicUseBean<MasterUser> userPublicUseBean) throws Exception {
                        mView.closeLoadingDlg();
                        handleLoginResult(userPublicUseBean, null, 4);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        mView.onLoginError(LocalException.handleException(throwable).getDisplayMessage());
                    }
                });

    }

    @Override
    public void doXiaoMiAuthAndLogin(Activity currentActivity) {
        // Runs only on the Xiaomi channel and with an activity; this path shows no loading dialog
        // of its own.
        if(!ChannelUtils.isXiaoMiChanel()){
            return;
        }
        if(currentActivity == null){
            return;
        }
        MiCommplatform.getInstance().miLogin(currentActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, @Nullable MiAccountInfo miAccountInfo) {
                // Code 0 is success and starts the same bind check as the other platforms with
                // type 5; three other codes show a toast, and any remaining code is ignored.
                switch (code) {
                    case 0:
                        //登录成功
                        loginformParamXiaoMi = new LoginformParamXiaomi();
                        loginformParamXiaoMi.setOpenid(miAccountInfo.getUid());
                        loginformParamXiaoMi.setNickname(miAccountInfo.getNickName());
                        loginformParamXiaoMi.setHeadImgUrl(miAccountInfo.getHeadImg());
                        String selectedBirth = (String) SPUtils.get("key_selected_birth", "");
                        if (!TextUtils.isEmpty(selectedBirth)) {
                            loginformParamXiaoMi.setBirthday(selectedBirth);
                        }
                        String gender = (String) SPUtils.get("key_selected_gender", "2");
                        if (!TextUtils.isEmpty(gender)) {
                            loginformParamXiaoMi.setSex(gender);
                        }
                        LoginRequestBean loginRequestBean = new LoginRequestBean();
                        loginRequestBean.setOpenid(loginformParamXiaoMi.getOpenid());
                        loginRequestBean.setNickname(loginformParamXiaoMi.getNickname());
                        loginRequestBean.setHeadImgUrl(loginformParamXiaoMi.getHeadImgUrl());
                        loginRequestBean.setSex(gender);
                        loginRequestBean.setBirthday(selectedBirth);
                        loginRequestBean.setLoginType(5);
                        checkShouldBindMobile(loginRequestBean);
                        break;
                    case -1002:
                        ToastUtil.showMessage("网络错误");
                        break;
                    case -1001:
                        ToastUtil.showMessage("点太快了,请休息一下");
                        break;
                    case -3005:
                        ToastUtil.showMessage("自动登录失败");
                        break;
                    default:
                        break;
                }
            }
        },0, "mi_sdk",null);
    }
}
