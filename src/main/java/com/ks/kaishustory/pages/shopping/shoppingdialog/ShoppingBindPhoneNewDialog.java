/*
 * Shows a centered dialog where a logged-in user enters a phone number and an SMS code, then binds
 * that phone for one of two flows chosen by an int type, 200 or 210. The full constructor wires
 * the views, starts a 300 ms polling subscription that enables the bind button only while both
 * fields hold text, and shows itself; popDialog is the entry point and posts a login event instead
 * when nobody is logged in. Tapping the send label validates the number, requests a code and, on
 * success, runs a 60-second countdown on that label. Tapping bind posts to a flow-specific
 * endpoint, and dealWithBindResult turns the reply into toasts, caller callbacks, a stored bound
 * number and a product-detail refresh event. Any dismissal runs destory, which stops the timer and
 * polling and nulls the views and state.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaPhoneBind;
import com.ks.kaishustory.event.ShoppingProductDetailFreshlEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.network.MainLoginServiceImpl;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 短信验证码弹窗
 */
public class ShoppingBindPhoneNewDialog extends Dialog {

    /**
     * Caller's callback, invoked with a null view after a successful bind, a need-login rebind or
     * an ended activity; cleared in destory.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Created lazily by startTimer and reused for later sends; cancelled and nulled in destory.
     */
    private TimeCount timer;

    private TextView mSendTiPTv;

    private EditText mPhoneEdit;

    private EditText mCodeEdit;

    private TextView mBindBtn;

    private String mobile;

    private FastClickChecker mFastClickChecker;

    /**
     * These two values are compared against iDialogType to pick the button text and the bind
     * endpoint; any other type leaves the layout's button text and makes requestPhoneBind send
     * nothing.
     */
    public final int MIAOSHA_BIND = 200;
    public final int YUGAO_BIND = 210;
    private int iDialogType = MIAOSHA_BIND;//200：秒杀绑定，210：预约

    private Activity sActivity;

    private MainLoginServiceImpl mServiceImpl;

    /**
     * Passed unchanged to the bind request; activityId is sent only in the 200 flow.
     */
    private String activityId = null;
    private long skuId;

    /**
     * Shared by the send label and the bind button and dispatched by view id. Send copies the
     * current phone field into mobile before validating it; bind is throttled by the fast-click
     * checker.
     */
    private View.OnClickListener sOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            int id = view.getId();
            if (id == R.id.bind_phone_send_tv) {
                mobile = mPhoneEdit.getText().toString();
                checkAndSendVerifyCode(mobile);
            } else if (id == R.id.bind_btn) {
                // The early return must still call onClickEventExit so every enter call is
                // balanced.
                if (mFastClickChecker.isFastClick(R.id.bind_btn)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                bindPhone();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Only calls the superclass: no layout, views, polling or listener are set up and the type
     * stays 200.
     */
    public ShoppingBindPhoneNewDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    public ShoppingBindPhoneNewDialog(@NonNull Context context, int dialogType) {
        super(context, R.style.Dialog);
    }

    protected ShoppingBindPhoneNewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * @param dialogType 200代表秒杀，210代表预约
     */
    public ShoppingBindPhoneNewDialog(final int dialogType, final String activityId, final long skuId, final KSAbstractActivity activity, final View.OnClickListener onClickListener) {
        // Order matters: the layout must be set before initDialog looks up views, views must exist
        // before polling calls updateBindBtn, and show runs last so the dialog appears fully
        // wired.
        super(activity, R.style.Dialog);
        iDialogType = dialogType;
        sActivity = activity;
        this.activityId = activityId;
        this.skuId = skuId;
        this.mOnClickListener = onClickListener;
        setContentView(R.layout.shopping_dialog_bind_phone_new);
        setCancelable(true);
        getWindow().setGravity(Gravity.CENTER);
        // Every way of closing, whether the close icon, back press, outside tap or a result
        // handler, goes through here, so the keyboard is hidden and destory releases the timer and
        // subscription.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ScreenUtil.hideKeyboard(activity);
                destory();
            }
        });
        findViewById(R.id.sdv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initDialog(this);
        startCountDownInterval(activity);
        show();
        VdsAgent.showDialog(this);
    }

    /**
     * @param dialogType    200代表秒杀，210代表预约
     */
    public static void popDialog(int dialogType, String activityId, long skuId, final KSAbstractActivity activity, final View.OnClickListener onClickListener) {
        // The dialog is not returned; its constructor shows it, and its lifetime then ends with
        // dismissal.
        if (activity == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
        } else {
            new ShoppingBindPhoneNewDialog(dialogType, activityId, skuId, activity, onClickListener);

        }
    }


    /**
     * 更新绑定按钮的状态
     */
    private void updateBindBtn() {
        // Runs every 300 ms; the null checks matter because destory nulls the views while a tick
        // may still be pending. With an 11-digit phone and an empty code, for example, the button
        // drops to alpha 0.5 and stops taking clicks.
        if (mBindBtn != null) {
            if (!(mPhoneEdit == null || mCodeEdit == null)) {
                phoneText = mPhoneEdit.getText().toString();
                codeText = mCodeEdit.getText().toString();
                if (!TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(codeText)) {
                    mBindBtn.setAlpha(1);
                    mBindBtn.setClickable(true);
                } else {
                    mBindBtn.setClickable(false);
                    mBindBtn.setAlpha(0.5f);
                }
            }
        }
    }

    /**
     * Tears down all state after dismissal. The isShowing guard keeps dismiss from running again,
     * and exceptions are printed rather than thrown back into the dismiss callback.
     */
    public void destory() {
        try {
            mOnClickListener = null;
            mSendTiPTv = null;
            mPhoneEdit = null;
            mCodeEdit = null;
            mBindBtn = null;
            mobile = null;
            mFastClickChecker = null;
            iDialogType = MIAOSHA_BIND;
            mServiceImpl = null;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            activityId = null;
            skuId = 0;
            sActivity = null;
            if (isShowing()) {
                dismiss();
            }
            phoneText = null;
            codeText = null;
            if (mTimerObservable != null) {
                mTimerObservable.dispose();
                mTimerObservable = null;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Polling subscription that refreshes the bind button; created once and disposed in destory.
     */
    private Disposable mTimerObservable;
    private String phoneText;
    private String codeText;

    /**
     * 刷新绑定按钮显示状态
     */
    private void startCountDownInterval(final KSAbstractActivity activity) {
        // Emits at once and then every 300 ms on the io scheduler, but is observed on the main
        // thread because updateBindBtn touches views. bindUntilEvent ends it when the activity is
        // destroyed even if the dialog was never dismissed; errors are only logged.
        if (mTimerObservable == null) {
            mTimerObservable = Observable.interval(0, 300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            updateBindBtn();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.e("倒计时异常");
                        }
                    });
        }

    }

    /**
     * Returns silently when offline; checkMobile shows its own toasts. The number is encoded
     * before sending. On an OK reply a non-empty message is only toasted and no countdown starts;
     * only an empty message counts as sent. Errors other than ApiException are ignored.
     */
    public void checkAndSendVerifyCode(String mobile) {
        if (!CommonBaseUtils.isNetworkAvailable())
            return;
        if (checkMobile(mobile)) {
            if (mServiceImpl == null) {
                mServiceImpl = new MainLoginServiceImpl();
            }
            mServiceImpl.getValidateCode(EncodeUtils.getEncodeMobile(mobile)).subscribe(new Consumer<CommonResultBean>() {
                @Override
                public void accept(CommonResultBean bean) throws Exception {
                    if (bean != null && bean.isOK()) {
                        if (!TextUtils.isEmpty(bean.message())) {
                            ToastUtil.showCenterToast(bean.message());
                        } else {
                            onVerifyCodeSent();
                            startTimer();
                        }

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable instanceof ApiException) {
                        ToastUtil.showCenterToast(LocalException.handleException(throwable).getDisplayMessage());
                    }
                }
            });

        }
    }

    /**
     * Refreshes mobile from the field so bindPhoneIntoSP later stores the number that was actually
     * submitted.
     */
    private void bindPhone() {
        if (!CommonBaseUtils.isNetworkAvailable())
            return;
        String code = mCodeEdit.getText().toString();
        mobile = mPhoneEdit.getText().toString();
        requestPhoneBind(activityId, skuId, code, mobile);

    }


    /**
     * Checks run in order: network, empty, shorter than 11 characters, then the pattern test; a
     * 7-digit entry fails at the length step. Offline returns false with no toast.
     */
    private boolean checkMobile(String phone) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showCenterToast(sActivity, "手机号不能为空");
            return false;
        }

        if (phone.length() < 11) {
            ToastUtil.showCenterToast(sActivity, "请输入正确的手机号");
            return false;
        }

        if (!StringUtils.isMobilestr(phone)) {
            ToastUtil.showCenterToast(sActivity, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 请求绑定手机号
     */
    public void requestPhoneBind(String activityId, long skuId, String code, String mobile) {
        // Validates again because this method is public and can be called without the click path.
        if (!checkMobile(mobile)) return;
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showCenterToast(sActivity, "请输入验证码");
            return;
        }
        // A new service instance per request; nothing is kept between binds.
        KaishuServiceImpl impl = new KaishuServiceImpl();
        if (iDialogType == MIAOSHA_BIND) {
            impl.requestMiaoshaPhoneBind(activityId, skuId, mobile, code).subscribe(new Consumer<ShoppingMiaoshaPhoneBind>() {
                @Override
                public void accept(ShoppingMiaoshaPhoneBind bind) {
                    dealWithBindResult(bind);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable != null) {
                        throwable.printStackTrace();
                        ToastUtil.showCenterToast(LocalException.handleException(throwable).getDisplayMessage());
                    }
                }
            });
        } else if (iDialogType == YUGAO_BIND) {
            impl.requestYugaoPhoneBind(skuId, mobile, code).subscribe(new Consumer<ShoppingMiaoshaPhoneBind>() {
                @Override
                public void accept(ShoppingMiaoshaPhoneBind bind) {
                    dealWithBindResult(bind);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable != null) {
                        throwable.printStackTrace();
                        ToastUtil.showCenterToast(LocalException.handleException(throwable).getDisplayMessage());
                    }
                }
            });
        }
    }

    /**
     * Writes mobile only when it is non-empty and no number is stored yet, so the first bound
     * number stays and later binds never overwrite it.
     */
    private void bindPhoneIntoSP() {
        //已经绑定的号码存储到sp
        String boundMobile = (String) SPUtils.get("key_bound_mobile", "");
        if (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(boundMobile)) {
            SPUtils.put("key_bound_mobile", mobile);
        }
    }

    /**
     * Flags are checked in a fixed order and the first true one wins; a null reply or one with no
     * flag set does nothing. Code-wrong and bound-elsewhere replies only toast and leave the
     * dialog open for another try.
     */
    private void dealWithBindResult(ShoppingMiaoshaPhoneBind bind) {
        if (bind != null) {
            if (bind.isBindOk()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(null);
                }
                //已经绑定的号码存储到sp
                bindPhoneIntoSP();
                //刷新商品详情
                BusProvider.getInstance().post(new ShoppingProductDetailFreshlEvent());
                // Dismissal comes last, after the callback and storage, which read fields that
                // destory clears.
                dismissDialog();
            } else if (bind.isAlreadBind()) {
                //已经绑定的号码存储到sp
                bindPhoneIntoSP();
                ToastUtil.showCenterToast(sActivity, "已经绑定");
                //刷新商品详情
                BusProvider.getInstance().post(new ShoppingProductDetailFreshlEvent());
            } else if (bind.isCodeWrong()) {
                ToastUtil.showCenterToast(sActivity, "验证码错误");
            } else if (bind.isBindWithOther()) {
                ToastUtil.showCenterToast(sActivity, "该手机号已与其他账号进行绑定，请输入其他手机号");
            } else if (bind.isNeedLogin()) {
                // Login tokens from the reply are applied before the callback and refresh event
                // run.
                LoginController.refreshTokenAndUserId(bind.getMasterUserId(), bind.getToken(), bind.getRefreshToken());
                dismissDialog();
                //已经绑定的号码存储到sp
                bindPhoneIntoSP();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(null);
                }
                //刷新商品详情
                BusProvider.getInstance().post(new ShoppingProductDetailFreshlEvent());
            } else if (bind.isActivityOver()) {
                // Activity over: toast, close and notify the caller; no number is stored and no
                // refresh is posted.
                ToastUtil.showCenterToast(sActivity, "活动结束");
                dismissDialog();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(null);
                }
            }

        }
    }


    /**
     * 初始化代码
     */
    private void initDialog(Dialog parent) {
        // Both clickable views share sOnClickListener. The fast-click checker is created here, and
        // the bind click path relies on it.
        if (parent == null) {
            return;
        }
        mPhoneEdit = parent.findViewById(R.id.bind_phone_edit);
        mCodeEdit = parent.findViewById(R.id.bind_code_edit);
        mSendTiPTv = parent.findViewById(R.id.bind_phone_send_tv);
        mSendTiPTv.setOnClickListener(sOnClickListener);
        mBindBtn = parent.findViewById(R.id.bind_btn);
        mBindBtn.setOnClickListener(sOnClickListener);
        if (iDialogType == MIAOSHA_BIND) {
            mBindBtn.setText("预约");
        } else if (iDialogType == YUGAO_BIND) {
            mBindBtn.setText("确定");
        }
        mFastClickChecker = new FastClickChecker();
    }

    //验证码发送
    public void onVerifyCodeSent() {
        // The guard covers a send reply that arrives after destory nulled the views. Disabling the
        // label blocks new sends until onTimerFinish re-enables it, and focus moves to the code
        // field.
        if (mSendTiPTv == null) return;
        ToastUtil.showCenterToast(sActivity, "短信验证码已发送");
        mSendTiPTv.setEnabled(false);
        mCodeEdit.requestFocus();
    }

    public void onVerifyCodeSentError(String msg) {
        // Empty or null messages are ignored.
        if (!TextUtils.isEmpty(msg))
            ToastUtil.toast(msg);
    }

    public void onTimerFinish() {
        // Restores the label text and lets the user request another code.
        mSendTiPTv.setText("发送验证码");
        mSendTiPTv.setEnabled(true);
    }

    public void onTimerTick(long millisUntilFinished) {
        // Integer division gives whole seconds, zero-padded below ten: 9500 ms becomes 9 and shows
        // as 09s, while 42000 ms shows as 42s.
        long leftMills = millisUntilFinished / 1000;
        if (leftMills < 10) {
            mSendTiPTv.setText(String.format("已发送0%ds ", leftMills));
        } else {
            mSendTiPTv.setText(String.format("已发送%ds", leftMills));
        }
    }

    /**
     * Forwards countdown ticks and the finish call to the dialog's label-updating methods.
     */
    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            onTimerFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            onTimerTick(millisUntilFinished);
        }
    }

    private void startTimer() {
        // After destory the label is gone, so no countdown starts. A 60000 ms total with 1000 ms
        // ticks makes the label count down once per second for a minute.
        if (mSendTiPTv == null) return;
        if (timer == null)
            this.timer = new TimeCount(60000, 1000);
        try {
            // Starting the reused timer begins a fresh 60-second run.
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBindPhoneSuccess(PublicUseBean bean) {
        // The bean is not read; a fixed success tip is shown.
        ToastUtil.tipBindOk();
    }

}
