/*
 * Drives a bind-mobile screen: it sends an SMS verification code, runs a 60-second resend
 * countdown, checks whether the number can be bound, binds or switches accounts, and claims a
 * gift. Each action validates its input, shows a loading dialog where used, calls
 * MainLoginService, and reports the result back through the view or a toast. Most requests are
 * bound to the screen lifecycle, so their callbacks stop once the screen ends. The
 * thisTimeOverFlag field and the lazily built timer are shared state. A successful code send
 * clears the flag and starts the timer, and only the timer's finish sets the flag again, which
 * allows the next send.
 */
package com.ks.kaishustory.login.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.vip.WechatBindSuccessEvent;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * Holds the view, the service and the countdown state for one screen. Every callback writes to
 * mView without a null check, except the gift callback.
 */
public class BindMobilePresenter implements BindObtainContract.IBindMobilePresenter {
    private BindObtainContract.BindMobileView mView ;
    private MainLoginService mServiceImpl;
    /**
     * Built on the first successful code send and reused for later sends, so only one countdown
     * and one destroy listener ever exist per presenter.
     */
    private TimeCount timer ;
    //防止在下一次是否在发验证码
    private boolean thisTimeOverFlag = true ;
    /**
     * Used by the first four actions to bind requests to the lifecycle, and by startTimer to
     * cancel the countdown on destroy.
     */
    private final LifecycleProvider lifecycleProvider;

    public BindMobilePresenter(BindObtainContract.BindMobileView mView, LifecycleProvider lifecycleProvider) {
        this.mView = mView;
        this.lifecycleProvider = lifecycleProvider;
        mServiceImpl = new MainLoginServiceImpl();
    }

    //获取验证码
    @Override
	public void checkAndSendVerifyCode(final String mobile) {
        if(!CommonBaseUtils.isNetworkAvailable())
            return;
        // While a countdown runs the flag is false, so taps during the 60 seconds do nothing, not
        // even a toast.
        if(checkMobile(mobile) && thisTimeOverFlag){
                mView.showLoadingDlg();
                AnalysisBehaviorPointRecoder.bind_mobile_get_smscode();
                // The number is encoded before sending, and the plain number is never passed to
                // the service here.
                mServiceImpl.getValidateCode(EncodeUtils.getEncodeMobile(mobile))
                        .compose(lifecycleProvider.bindToLifecycle())
                        .subscribe(new Consumer<CommonResultBean>() {
                            @Override
                            public void accept(CommonResultBean bean) throws Exception {
                                mView.closeLoadingDlg();
                                // An OK reply that carries a message only shows that message: no
                                // timer starts and the flag stays true, so the user can ask again
                                // at once. Only an OK reply with an empty message counts as a real
                                // send. A null or non-OK reply just closes the dialog.
                                if (bean != null && bean.isOK()) {
                                    if (!TextUtils.isEmpty(bean.message())) {
                                        ToastUtil.showMessage(bean.message());
                                    } else {
                                        mView.setHasSendVerifyCode(true);
                                        // The flag is cleared and pushed to the view before the
                                        // timer starts, so the view never sees a running countdown
                                        // with sending still allowed.
                                        thisTimeOverFlag = false ;
                                        mView.setTimerOverFlag(thisTimeOverFlag);
                                        mView.onVerifyCodeSent();
                                        startTimer();
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                mView.closeLoadingDlg();
                                ToastUtil.toast("获取验证码失败");
                                // On failure the view is still told a code was sent, even though
                                // the countdown is not started and the flag is unchanged.
                                mView.setHasSendVerifyCode(true);
                                if (e instanceof ApiException) {
                                    ApiException e1 = (ApiException) e;
                                    // Error code 1005 gets a fixed retry text and -1 shows the
                                    // server's display text. Other codes and non-API errors get
                                    // only the generic toast above.
                                    if(e1.getCode() == 1005){
                                        mView.onVerifyCodeSentError("服务异常，请重新请求验证码");
                                    } else if(e1.getCode() == -1){
                                        mView.onVerifyCodeSentError(e1.getDisplayMessage());
                                    }
                                }
                            }
                        });
        }
	}

    @Override
    public void checkBindCondition(final String userId, String verifyCode, final String mobile) {
        if(checkMobile(mobile)){
            if(TextUtils.isEmpty(verifyCode)){
                ToastUtil.toast("请输入验证码");
                return;
            }
            if(TextUtils.isEmpty(userId)){
                ToastUtil.toast("userId null");
                return ;
            }
            mView.showLoadingDlg();
            AnalysisBehaviorPointRecoder.bind_mobile_bind_mobile(mobile);
            // Type "2" is sent as a string, and the same value goes back to the view on the 1010
            // path.
            mServiceImpl.checkBindCondition(userId, mobile, String.valueOf(2), verifyCode)
                    .compose(lifecycleProvider.bindToLifecycle())
                    .subscribe(new Consumer<CommonResultBean>() {
                        @Override
                        public void accept(CommonResultBean bean) throws Exception {
                            mView.closeLoadingDlg();
                            // Here the reply is used without a null check, unlike in
                            // checkAndSendVerifyCode.
                            if(bean.isOK()){
                                mView.onBindPhoneSuccess(bean);
                            }else if(bean.errCode() == 1010){
                                mView.onCheckBindConditionSuccess(mobile,String.valueOf(2));
                            } else{
                                mView.onBindPhoneError(bean);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            mView.closeLoadingDlg();
                            LocalException exception = LocalException.handleException(e);
                            ToastUtil.showMessage(exception.getDisplayMessage());
                        }
                    });
        }
    }

    private void startTimer(){
        if(timer == null){
            // Set to 60000 ms in total with 1000 ms ticks, which gives about 60 onTick calls
            // before onFinish.
            timer = new TimeCount(60000, 1000);
            lifecycleProvider.lifecycle()
                    .filter(new Predicate<Object>() {
                        @Override
                        public boolean test(Object event) throws Exception {
                            // Compares the event's string form, so any lifecycle event type whose
                            // value prints as "DESTROY" cancels the timer. take(1) then ends this
                            // listener.
                            return "DESTROY".equals(String.valueOf(event));
                        }
                    })
                    .take(1)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            timer.cancel();
                        }
                    });
        }
        try{
            // start() restarts the same timer from the full 60 seconds. Any exception is only
            // printed, and then the flag stays false with no countdown to reset it.
            timer.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Inner class, so it writes the presenter's flag and view directly. It keeps the presenter
     * alive until the count ends or the screen is destroyed, which cancels it.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // This is the only place the flag becomes true again, which allows the next send.
            thisTimeOverFlag = true ;
            mView.setTimerOverFlag(thisTimeOverFlag);
            mView.onTimerFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Passes the raw remaining milliseconds, for example 59000 after the first tick. Any
            // rounding for display is up to the view.
            mView.onTimerTick(millisUntilFinished);
        }
    }

    /**
     * The checks run in order: network, empty, length, then pattern. Each failure except the
     * network one shows its own toast. For example, "1380013800" has 10 digits and stops at the
     * length check. Strings of 11 or more characters go on to the pattern check.
     */
    private boolean checkMobile(String mobile){
        if(!CommonBaseUtils.isNetworkAvailable())
            return false;

        //手机号非空校验
        if(TextUtils.isEmpty(mobile)){
            ToastUtil.showMessage("手机号不能为空");
            return false ;
        }
        //手机号长度合法校验
        if(mobile.length() < 11){
            ToastUtil.toast("请输入正确的手机号");
            return  false ;
        }
        if(!StringUtils.isMobilestr(mobile)){
            ToastUtil.toast("请输入正确的手机号");
            return false ;
        }

        return true ;
    }

    @Override
    public void bindAccount(String originalUserId, String accountInput, String verifyCode, String accountPwd) {
        if(!CommonBaseUtils.isNetworkAvailable())
            return;
        // Returns without showing the dialog or any toast when the original user id is empty.
        if(TextUtils.isEmpty(originalUserId))
            return;

        mView.showLoadingDlg();
        // Unlike the code-send, bind-condition and change-account chains, this one also applies
        // the default schedulers before subscribing.
        mServiceImpl.bindAccount(originalUserId, accountInput, verifyCode, accountPwd)
                .compose(lifecycleProvider.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean<BindOrUnBindResult>>() {
                    @Override
                    public void accept(PublicUseBean<BindOrUnBindResult> bean) throws Exception {
                        mView.closeLoadingDlg();
                        if(bean == null){
                            ToastUtil.toast("绑定服务异常");
                            return;
                        }
                        if(bean.isOK()){
                            BindOrUnBindResult result = bean.result();
                            if(result != null){
                                // The slave flag is checked before the logout flag. Either one
                                // ends the flow without the success toast, the bus events or the
                                // view success callback.
                                if(result.salveFlag){
                                    mView.reLogin(result.masterUserId,result.token,result.refreshToken);
                                    return;
                                }
                                if(result.loginOutFlag){
                                    mView.logOut(result.loginOutText);
                                    return;
                                }
                            }
                            // This also runs when an OK reply has a null result, and then
                            // onBindPhoneSuccess gets null.
                            ToastUtil.tipBindOk();
                            BusProvider.getInstance().post(new AccountBindSuccessEvent());
                            BusProvider.getInstance().post(new WechatBindSuccessEvent());
                            mView.onBindPhoneSuccess(result);
                        } else {
                            // A server message takes priority over the error code. Only when it is
                            // empty are codes 4025, 4026 and 4027 mapped to fixed texts, and any
                            // other code gets the generic bind-failed text.
                            if(!TextUtils.isEmpty(bean.message())){
                                ToastUtil.toast(bean.message());
                            } else {
                                switch (bean.errCode()){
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
                                        break;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors close the dialog and show the error message.
                        mView.closeLoadingDlg();
                        LocalException exception = LocalException.handleException(e);
                        ToastUtil.showMessage(exception.getDisplayMessage());
                    }
                });
    }

    @Override
    public void changeAccount(String userId, String newMobile) {
        // No loading dialog is used. Failures show the error message, and a non-OK reply
        // with no message gives no feedback.
        mServiceImpl.changeAccount(userId,newMobile)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Consumer<CommonResultBean>() {
                    @Override
                    public void accept(CommonResultBean bean) throws Exception {
                        // The reply is not null-checked. On success the view is notified with no
                        // toast.
                        if(bean.isOK()){
                            mView.onChangeAccountSuccess();
                        } else {
                            if(!TextUtils.isEmpty(bean.message())){
                                ToastUtil.showMessage(bean.message());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LocalException exception = LocalException.handleException(e);
                        ToastUtil.showMessage(exception.getDisplayMessage());
                    }
                });
    }

    @Override
    public void gainGift(final LifecycleProvider<ActivityEvent> lifecycleProvider, final int giftType, final int giftId) {

        // The response is unwrapped to a GainedGiftBean by handleResult before it reaches the
        // subscriber.
        Observable<GainedGiftBean> gainedGiftBeanObservable =  mServiceImpl.obtainGift(giftType, giftId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .compose(CustomResponseTransformer.handleResult());

        // The lifecycleProvider parameter hides the field. If it is null, no lifecycle binding is
        // added and the request runs to the end whether or not the screen is still alive.
        if(lifecycleProvider != null){
            gainedGiftBeanObservable = gainedGiftBeanObservable.compose(lifecycleProvider.bindToLifecycle());
        }
        gainedGiftBeanObservable.subscribe(new Consumer<GainedGiftBean>() {
            @Override
            public void accept(GainedGiftBean gainedGiftBean) {
                // mView is null-checked only here, because this callback may run after the screen
                // is gone when no lifecycle was given.
                if (mView != null) {
                    mView.onGainGiftSuccess(gainedGiftBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }
}
