/*
 * Binds a third-party account to the logged-in user and reports each step to an AccountBindView.
 * Each flow first gets an id: WeChat by clearing its authorization, re-authorizing and reading the
 * unionid through three chained UMAuthListener callbacks, Huawei through HMSAgent sign-in, and
 * Xiaomi through MiCommplatform login. The id and a bind type go to checkBindCondition, which
 * either reports success, hands the pair back through onCheckBindConditionSuccess, or shows the
 * server message. bindAccount, a separate entry point, sends the bind request; its result may ask
 * the view to re-login, log out or refresh bind info. Every network call is tied to the given
 * LifecycleProvider.
 */
package com.ks.kaishustory.login.presenter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.vip.WechatBindSuccessEvent;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.presenter.view.AccountBindContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 微信绑定
 * 华为绑定
 * 小米绑定
 */

public class AccountBindPresenterImpl implements AccountBindContract.AccountBindPresenter {

    private AccountBindContract.AccountBindView mView;
    private MainLoginService mainLoginService;
    /**
     * Each request composes bindToLifecycle from this provider, so its subscription ends with the
     * host's lifecycle.
     */
    private LifecycleProvider lifecycleProvider;
    /**
     * Used for the WeChat install check, the first authorization step and the Huawei and Xiaomi
     * flows; the second WeChat step instead takes its activity from activity().
     */
    private Activity activity;

    public AccountBindPresenterImpl(AccountBindContract.AccountBindView mView, Activity activity, LifecycleProvider lifecycleProvider) {
        this.mView = mView;
        this.activity = activity;
        this.mainLoginService = new MainLoginServiceImpl();
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * 微信解绑和绑定 先解绑再跳转到微信客户端进行授权
     * 获取到微信信息后 先校验当前账号是否能与该微信账号进行绑定
     */
    @Override
    public void weChatBind() {
        UMShareAPI mShareAPI = UMShareAPI.get(KaishuApplication.getContext());
        if(mShareAPI == null){
            return;
        }

        final SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        // With WeChat installed the chain runs deleteOauth, then deleteAuthListener.onComplete
        // calls doOauthVerify, then startAuthListener.onComplete calls getPlatformInfo, then
        // getUserInfoListener passes the unionid to checkBindCondition with type "3". Without
        // WeChat only a tip is shown.
        if(mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)){
            if(deleteAuthListener != null){
                mShareAPI.deleteOauth(activity, platform, deleteAuthListener);
            }
        }else {
            ToastUtil.tipInstallWechat();
        }
    }

    /**
     * 获取已绑定的账号信息
     */
    @Override
    public void verifyChangeBindCondition() {
        // A failed lookup is reported to the view through onBindError.
        mainLoginService.getBindedAccountInfo().compose(lifecycleProvider.<AccountInfo>bindToLifecycle()).subscribe(new Consumer<AccountInfo>() {
            @Override
            public void accept(AccountInfo bean) throws Exception {
                // The view receives the bound-account info as returned, with no checks here.
                mView.onGetBindListSuccess(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ApiException e = LocalException.handleException(throwable);
                mView.onBindError(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void bindHuawei() {
        // Only builds whose Umeng channel is "huawei", in any letter case, go on; other builds
        // return without any message.
        if(!isMatchHuaweiChannel()){
            return;
        }

        if(activity == null){
            return;
        }

        // Closed again first thing in onResult, whatever the result.
        mView.showLoadingDlg();
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId signInResult) {
                mView.closeLoadingDlg();
                // Success needs both retCode 0 and a non-null result; any other outcome is only
                // logged, so the user sees no message. The open id is checked with bind type "4".
                if (retCode == 0 && signInResult != null) {
                    LogUtil.e("昵称:"+signInResult.getDisplayName());
                    LogUtil.e("openid:"+signInResult.getOpenId());
                    LogUtil.e("头像url:"+signInResult.getPhotoUrl());
                    checkBindCondition(signInResult.getOpenId(), "4");
                } else {
                    LogUtil.e("error: "+retCode);
                }
            }
        });
    }

    @Override
    public void bindXiaomi() {
        // Only Xiaomi-channel builds go on; other builds return silently.
        if(!ChannelUtils.isXiaoMiChanel()){
            return;
        }

        if(activity == null){
            return;
        }

        // This dialog is closed on every login result. checkBindCondition shows it
        // again only for code 0.
        mView.showLoadingDlg();
        MiCommplatform.getInstance().miLogin(this.activity,
                //定义登录回调
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, @Nullable MiAccountInfo miAccountInfo) {
                        mView.closeLoadingDlg();
                        // Code 0 checks the account uid with bind type "5"; codes other than 0,
                        // -1002 and -1001 only close the dialog.
                        switch (code) {
                            case 0:
                                checkBindCondition(miAccountInfo.getUid(), "5");
                                break;
                            case -1002:
                                //网络访问错误
                                ToastUtil.showMessage("网络错误");
                                break;
                            case -1001:
                                ToastUtil.showMessage("点太快了,请休息一下");
                                break;
                        }
                    }
                }
                ,
                //登录方式参数
                0,
                //固定值
                "mi_sdk",
                //设定跳转回原Activity时传递的参数.
                null);
    }

    /**
     * 先校验 是不是可以绑定
     * @param bindAccount
     * @param bindType
     */
    private void checkBindCondition(final String bindAccount, final String bindType){
        // The dialog is closed in both the result and the error handler, so Huawei and Xiaomi show
        // it a second time here after closing their own.
        mView.showLoadingDlg();
        mainLoginService.checkBindCondition(LoginController.getMasterUserId(), bindAccount, bindType, "")
                .compose(lifecycleProvider.<CommonResultBean>bindToLifecycle())
                .subscribe(new Consumer<CommonResultBean>() {
                    @Override
                    public void accept(CommonResultBean bean) throws Exception {
                        mView.closeLoadingDlg();
                        // Three outcomes: isOK ends with onBindSuccess; error code 1010 returns
                        // the same account and type to the view through
                        // onCheckBindConditionSuccess; any other code toasts the server message.
                        if(bean.isOK()){
                            //进行直接绑定
                            mView.onBindSuccess();
                        }else if(bean.errCode() == 1010){
                            mView.onCheckBindConditionSuccess(bindAccount, bindType);
                        }else {
                            ToastUtil.showMessage(bean.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mView.closeLoadingDlg();
                        ApiException e = LocalException.handleException(throwable);
                        mView.onBindError(e.getDisplayMessage());
                    }
                });
    }

    /**
     * 发送绑定请求
     * @param bindType
     * @param bindValue
     */
    @Override
    public void bindAccount(final String bindType, final String bindValue) {
        // The three checks below return silently, before the dialog is shown, when there is no
        // network, no master user or an empty user id.
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        MasterUser masterUser = LoginController.getMasterUser();
        if(masterUser == null){
            return;
        }
        if(TextUtils.isEmpty(masterUser.getUserid())){
            return;
        }
        mView.showLoadingDlg();
        String uid = LoginController.getMasterUserId();
        // The user id comes from LoginController.getMasterUserId rather than the MasterUser just
        // checked.
        mainLoginService.bindAccount(uid, bindType, bindValue, "2")
                .compose(lifecycleProvider.<PublicUseBean<BindOrUnBindResult>>bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean<BindOrUnBindResult>>() {
                    @Override
                    public void accept(PublicUseBean<BindOrUnBindResult> resultBean) throws Exception {
                        mView.closeLoadingDlg();
                        // A null body closes the dialog and shows a generic error toast.
                        if(resultBean == null){
                            ToastUtil.toast("绑定服务异常");
                            return;
                        }
                        if(resultBean.isOK()){
                            BindOrUnBindResult result = resultBean.result();
                            if(result != null){
                                // salveFlag is checked first, so a result with both flags set only
                                // triggers reLogin; either flag returns before the success toast
                                // and events.
                                if(result.salveFlag){
                                    mView.reLogin(result.masterUserId, result.token, result.refreshToken);
                                    return;
                                }else if(result.loginOutFlag){
                                    mView.logOut(result.loginOutText);
                                    return;
                                }
                            }
                            // A successful bind with a null result, or with neither flag set,
                            // toasts, posts AccountBindSuccessEvent, posts WechatBindSuccessEvent
                            // as well when the type is "3", then refreshes the view.
                            ToastUtil.tipBindOk();
                            BusProvider.getInstance().post(new AccountBindSuccessEvent());
                            if(bindType.equals(String.valueOf(3))){
                                //微信绑定成功
                                BusProvider.getInstance().post(new WechatBindSuccessEvent());
                            }
                            mView.updateBindInfo();
                        }else {
                            // The server's message is preferred; only when it is empty are codes
                            // 4025, 4026 and 4027 mapped to their own toasts, and any other code
                            // gets the generic one.
                            if(TextUtils.isEmpty(resultBean.message())){
                                switch (resultBean.errCode()){
                                    case 4025:
                                        ToastUtil.toast("封号期间不允许绑定");
                                        break;
                                    case 4026:
                                        ToastUtil.toast("你要绑定的两个账号均已开通会员，会员生效期间无法绑定");
                                        break;
                                    case 4027:
                                        ToastUtil.toast("会员冻结期间不允许绑定");
                                        break;
                                        default:
                                            ToastUtil.toast("绑定服务异常");
                                }
                            }else {
                                ToastUtil.toast(resultBean.message());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.closeLoadingDlg();
                        ApiException e = LocalException.handleException(throwable);
                        mView.onBindError(e.getDisplayMessage());
                    }
                });
    }

    /**
     * First WeChat step: once the old authorization is deleted, authorization starts again through
     * startAuthListener. Errors and cancels at this step, and at the next two, only show a tip.
     */
    private UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            UMShareAPI mUMShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if(mUMShareAPI == null){
                return;
            }
            if(startAuthListener != null){
                // The activity here comes from the view via activity(), which is null when the
                // view is neither an Activity nor a Fragment.
                mUMShareAPI.doOauthVerify(activity(), platform, startAuthListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.tipWechatVerifyError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.tipWechatVerifyCancel();
        }
    };


    /**
     * Second WeChat step: after authorization succeeds, the user's profile is fetched and handed
     * to getUserInfoListener.
     */
    private UMAuthListener startAuthListener = new UMAuthListener() {
        @Override
        public void onStart(final SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            UMShareAPI mUMShareAPI = UMShareAPI.get(KaishuApplication.getContext());
            if(mUMShareAPI == null){
                return;
            }
            if(getUserInfoListener != null){
                mUMShareAPI.getPlatformInfo(activity, platform, getUserInfoListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.tipWechatVerifyError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.tipWechatVerifyCancel();
        }
    };

    /**
     * Last WeChat step: a null data map or an empty unionid ends the flow silently; otherwise the
     * unionid is checked with bind type "3".
     */
    private UMAuthListener getUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(final SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if(data == null){
                return;
            }
            String unionId = data.get("unionid");
            if(TextUtils.isEmpty(unionId)){
                return;
            }
            checkBindCondition(unionId, "3");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.tipWechatVerifyError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.tipWechatVerifyCancel();
        }
    };

    /**
     * The view is expected to be an Activity or a support Fragment; a Fragment's activity can be
     * null when it is not attached.
     */
    public Activity activity(){
        if(mView instanceof Activity){
            return (Activity) mView;
        }else if(mView instanceof Fragment){
            return ((Fragment)mView).getActivity();
        }
        return null;
    }

    /**
     * 是否符合华为渠道
     * @return
     */
    private boolean isMatchHuaweiChannel(){
        // The channel is lowercased before comparing, so "Huawei" and "HUAWEI" both match.
        return "huawei".equals(ChannelUtils.getUmengChannel().toLowerCase());
    }
}
