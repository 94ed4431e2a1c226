/*
 * Shows a centered dialog where a logged-in user binds a phone number to a flash-sale activity and
 * SKU by entering the number and an SMS code. All state is held in static fields, so only one
 * dialog exists at a time: popMiaoshaDialog fills them, initDialog wires the views to one shared
 * click listener, and a 300 ms polling stream enables the bind button only while both fields have
 * text. Sending a code checks the number, requests the code and starts a 60-second countdown on
 * the send label. Binding posts activity, SKU, number and code, and the result leads to a toast,
 * the caller's listener or a dismissal. Dismissing the dialog runs destory, which clears the
 * shared state.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingMiaoshaPhoneBind;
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
import com.ks.ksutils.DpUtils;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ShoppingBindPhoneDialog {

    /**
     * Context for toasts and the keyboard; set when the dialog opens and cleared in destory.
     */
    private static Activity sActivity;
    private static DialogPlus dialog;
    private static View.OnClickListener mOnClickListener;
    private static TextView mSendTiPTv;
    private static EditText mPhoneEdit, mCodeEdit;
    private static TextView mBindBtn;
    private static MainLoginServiceImpl mServiceImpl;
    /**
     * Created on the first send and reused for later sends in the same dialog; destory cancels it
     * so no tick writes to a cleared label.
     */
    private static TimeCount timer;
    /**
     * Last number read from the phone field, set on send and on bind; bindPhoneIntoSP stores this
     * value.
     */
    private static String mobile, activityId;
    private static long skuId;
    private static FastClickChecker mFastClickChecker;
    private static String phoneText;
    private static String codeText;
    /**
     * The polling subscription; while it is non-null, startCountDownInterval does not start a
     * second stream.
     */
    private static Disposable mTimerObservable;
    public final static int MIAOSHA_BIND = 200, YUGAO_BIND = 210;
    /**
     * One listener shared by the send label and the bind button, which dispatches on the clicked
     * view's id.
     */
    private static View.OnClickListener sOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bind_phone_send_tv) {
                mobile = mPhoneEdit.getText().toString();
                checkAndSendVerifyCode(mobile);
            } else if (id == R.id.bind_btn) {
                // Taps that FastClickChecker reports as too quick are dropped, so rapid taps do
                // not send several bind requests.
                if (mFastClickChecker.isFastClick(R.id.bind_btn)) {
                    return;
                }
                bindPhone();
            }
        }
    };

    /**
     * Runs on every poll tick. The null check covers ticks that arrive after destory has cleared
     * the views. With either field empty, the button is dimmed to half alpha and made unclickable.
     */
    private static void updateBindBtn() {
        if (mBindBtn == null || mPhoneEdit == null || mCodeEdit == null) {
            return;
        }
        phoneText = mPhoneEdit.getText().toString();
        codeText = mCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(codeText)) {
            mBindBtn.setClickable(false);
            mBindBtn.setAlpha(0.5f);
        } else {
            mBindBtn.setAlpha(1f);
            mBindBtn.setClickable(true);
        }
    }

    /**
     * Called from the dismiss listener to reset all shared state before the next dialog. The whole
     * body sits in a try block, so a failure during teardown is only printed.
     */
    public static void destory() {
        try {
            mOnClickListener = null;
            mSendTiPTv = null;
            mPhoneEdit = null;
            mCodeEdit = null;
            mBindBtn = null;
            mobile = null;
            mFastClickChecker = null;
            mServiceImpl = null;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            activityId = null;
            skuId = 0;
            sActivity = null;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            phoneText = null;
            codeText = null;
            // Disposing the poll stops updateBindBtn from running against a dialog that is gone.
            if (mTimerObservable != null) {
                mTimerObservable.dispose();
                mTimerObservable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the dialog is showing. Dismissing fires the dismiss listener, which runs
     * destory.
     */
    public static void dismissMiaoshaDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Despite its name, this method polls rather than counts down: it ticks at once and then every
     * 300 ms on the io scheduler, and each tick is handled on the main thread. The stream is bound
     * to the activity's DESTROY event, so it also ends with the activity if the dialog is never
     * dismissed.
     */
    private static void startCountDownInterval(KSAbstractActivity activity) {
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
     * 秒杀页绑定手机号
     */
    public static void popMiaoshaDialog(int bindType, String activityId, long skuId, KSAbstractActivity activity, View.OnClickListener onClickListener) {
        // A null activity opens nothing. A user who is not logged in gets a
        // SuspendLoginActivityEvent posted instead of the dialog.
        if (activity == null) return;
        if (!LoginController.isLogined()) {//未登录就去登陆（使用暂停登陆节点）
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // Kept statically so that bindPhone can later send them with the request.
        sActivity = activity;
        ShoppingBindPhoneDialog.activityId = activityId;
        ShoppingBindPhoneDialog.skuId = skuId;
        mOnClickListener = onClickListener;
        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_bind_phone);
        // A centered, cancelable dialog with a transparent background and 38 dp side margins.
        dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        // The keyboard is hidden before destory clears sActivity and the views.
                        ScreenUtil.hideKeyboard(activity);
                        destory();
                    }
                })
                .setBackgroundColorResId(R.color.transparent)
                .setOnCancelListener(null)
                .setMargin(DpUtils.dp2px(38), 0, DpUtils.dp2px(38), 0)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        dialog.findViewById(R.id.sdv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // initDialog looks up the views and attaches the listeners before polling starts and the
        // dialog is shown.
        initDialog(dialog);
        startCountDownInterval(activity);
        dialog.show();
    }

    /**
     * Returns silently when offline. The number is encoded before the request. An OK response with
     * a non-empty message only toasts that message; the countdown starts only when the message is
     * empty and the send label still exists. Among failures, only an ApiException produces a
     * toast.
     */
    public static void checkAndSendVerifyCode(String mobile) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (checkMobile(mobile)) {
            if (mServiceImpl == null) {
                mServiceImpl = new MainLoginServiceImpl();
            }
            mServiceImpl.getValidateCode(EncodeUtils.getEncodeMobile(mobile)).subscribe(new Consumer<CommonResultBean>() {
                @Override
                public void accept(CommonResultBean commonResultBean) throws Exception {
                    if (commonResultBean != null && commonResultBean.isOK()) {
                        if (!TextUtils.isEmpty(commonResultBean.message())) {
                            ToastUtil.showCenterToast(commonResultBean.message());
                        } else if (mSendTiPTv != null) {
                            onVerifyCodeSent();
                            startTimer();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable instanceof ApiException) {
                        ApiException exception = LocalException.handleException(throwable);
                        ToastUtil.showCenterToast(exception.getDisplayMessage());
                    }
                }
            });
        }
    }

    /**
     * Both fields are read at tap time. Every check is left to requestPhoneBind.
     */
    private static void bindPhone() {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        String code = mCodeEdit.getText().toString();
        mobile = mPhoneEdit.getText().toString();
        requestPhoneBind(activityId, skuId, code, mobile);
    }

    /**
     * Offline returns false without a toast. An empty number shows the empty-number toast. A
     * number shorter than 11 characters, for example the 7-character "1380013", or one that
     * StringUtils.isMobilestr rejects, shows the wrong-number toast.
     */
    private static boolean checkMobile(String mobileStr) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return false;
        }
        if (TextUtils.isEmpty(mobileStr)) {
            ToastUtil.showCenterToast(sActivity, "手机号不能为空");
            return false;
        }
        //判断是否是手机号码
        if (mobileStr.length() < 11) {
            ToastUtil.showCenterToast(sActivity, "请输入正确的手机号");
            return false;
        } else if (!StringUtils.isMobilestr(mobileStr)) {
            ToastUtil.showCenterToast(sActivity, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * An empty code is refused before any request is made. A failed bind leaves the dialog as it
     * is and shows the error as a toast.
     */
    public static void requestPhoneBind(String activityId, long skuId, final String code, final String mobile) {
        if (checkMobile(mobile)) {
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showCenterToast(sActivity, "请输入验证码");
                return;
            }
            // A new service instance is created for each bind request.
            KaishuServiceImpl mKaishuService = new KaishuServiceImpl();
            mKaishuService.requestMiaoshaPhoneBind(activityId, skuId, mobile, code).subscribe(new Consumer<ShoppingMiaoshaPhoneBind>() {
                @Override
                public void accept(ShoppingMiaoshaPhoneBind phoneBind) {
                    dealWithBindResult(phoneBind);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable != null) {
                        throwable.printStackTrace();
                        // Failures are mapped through LocalException so that a displayable message
                        // is shown.
                        ToastUtil.showCenterToast(LocalException.handleException(throwable).getDisplayMessage());
                    }
                }
            });
        }
    }

    /**
     * Writes the number only when a number is present and nothing is stored yet under
     * "key_bound_mobile", so an earlier stored number is never overwritten.
     */
    private static void bindPhoneIntoSP() {
        String mobile_old = (String) SPUtils.get("key_bound_mobile", "");
        if (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(mobile_old)) {
            SPUtils.put("key_bound_mobile", mobile);
        }
    }

    /**
     * The flags are tested in order and only the first true one is handled; null data, or no true
     * flag, does nothing. On success the caller's listener gets a null view, so it must not use
     * that argument, and this method does not close the dialog. The need-login case saves the
     * number, refreshes the token and user id from the response, then dismisses. Code-wrong and
     * bound-to-other only show a toast, so the user can retry.
     */
    private static void dealWithBindResult(ShoppingMiaoshaPhoneBind data) {
        if (data == null) return;
        if (data.isBindOk()) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(null);
            }
            bindPhoneIntoSP();
        } else if (data.isAlreadBind()) {
            ToastUtil.showCenterToast(sActivity, "已经绑定");
            bindPhoneIntoSP();
        } else if (data.isCodeWrong()) {//验证码错误
            ToastUtil.showCenterToast(sActivity, "验证码错误");
        } else if (data.isBindWithOther()) {//手机号已绑定其他账号
            ToastUtil.showCenterToast(sActivity, "该手机号已与其他账号进行绑定，请输入其他手机号");
        } else if (data.isNeedLogin()) {//需要刷新登录信息
            bindPhoneIntoSP();
            LoginController.refreshTokenAndUserId(data.getMasterUserId(), data.getToken(), data.getRefreshToken());
            dismissMiaoshaDialog();
        } else if (data.isActivityOver()) {//活动结束
            ToastUtil.showCenterToast(sActivity, "活动结束");
            dismissMiaoshaDialog();
        }
    }

    /**
     * A fresh FastClickChecker is created for each dialog, because destory drops the old one.
     */
    private static void initDialog(DialogPlus dialog) {
        if (dialog == null) {
            return;
        }
        mPhoneEdit = (EditText) dialog.findViewById(R.id.bind_phone_edit);
        mCodeEdit = (EditText) dialog.findViewById(R.id.bind_code_edit);
        mSendTiPTv = (TextView) dialog.findViewById(R.id.bind_phone_send_tv);
        mSendTiPTv.setOnClickListener(sOnClickListener);
        mBindBtn = (TextView) dialog.findViewById(R.id.bind_btn);
        mBindBtn.setOnClickListener(sOnClickListener);
        mFastClickChecker = new FastClickChecker();
    }

    /**
     * The send label stays disabled until onTimerFinish, which blocks a second request during the
     * countdown. Focus moves to the code field.
     */
    public static void onVerifyCodeSent() {
        if (mSendTiPTv == null) {
            return;
        }
        ToastUtil.showCenterToast(sActivity, "短信验证码已发送");
        mSendTiPTv.setEnabled(false);
        mCodeEdit.requestFocus();
    }

    /**
     * Empty or null messages are ignored.
     */
    public static void onVerifyCodeSentError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.toast(msg);
        }
    }

    /**
     * Restores the label and re-enables sending once the 60 seconds are over.
     */
    public static void onTimerFinish() {
        mSendTiPTv.setText("发送验证码");
        mSendTiPTv.setEnabled(true);
    }

    /**
     * Shows whole seconds, zero-padded below ten. For example, 9500 ms gives 9 and the text
     * "已发送09\"", while 45000 ms gives "已发送45\"".
     */
    public static void onTimerTick(long millisUntilFinished) {
        long second = millisUntilFinished / 1000;
        if (second < 10) {
            mSendTiPTv.setText(String.format("已发送0%d\"", second));
        } else {
            mSendTiPTv.setText(String.format("已发送%d\"", second));
        }
    }

    /**
     * The timer lasts 60000 ms and ticks every 1000 ms. The timer is reused across sends, and any
     * exception from start is only printed.
     */
    private static void startTimer() {
        if (timer == null) {
            // 总共60秒，每1秒回调一次
            timer = new TimeCount(60 * 1000, 1000);
        }
        try {
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An instance method, unlike the rest of the class; it shows the shared bind-success tip and
     * ignores data.
     */
    public void onBindPhoneSuccess(PublicUseBean data) {
        ToastUtil.tipBindOk();
    }

    /**
     * Forwards each tick and the finish to the static handlers, which update the send label.
     */
    static class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            onTimerFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            onTimerTick(millisUntilFinished);
        }
    }
}
