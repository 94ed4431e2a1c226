/*
 * Screen that has the user prove they own the currently bound phone number with an SMS code before
 * either changing that number (modifyType 2) or unbinding a third-party account (types 3, 4 and
 * 5). Callers pass the type and the bound number through startActivity, and initContentView reads
 * them back to mask the number and label the screen. Tapping send goes through mobilePresenter,
 * which reports back via onVerifyCodeSent, onTimerTick and onTimerFinish. Submitting goes through
 * mPresenter, whose callbacks either move on to ModifyBindActivity or finish after an unbind. Both
 * an input stream and a TextWatcher drive the confirm button's state.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.event.ModifyWechatErrEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.UserInputHelper;
import com.ks.kaishustory.login.event.UnBindEvent;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.VerifyPhonePresenterImpl;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.presenter.view.VerifyPhoneContract;
import com.ks.kaishustory.login.utils.ModifyWechatUtils;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.SobotChatManager;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

/**
 * 验证绑定的手机号码
 **/
@NBSInstrumented
public class VerifyPhoneNumActivity extends BaseCommonAudioColumnActivity implements TextWatcher, VerifyPhoneContract.VerifyPhoneView, BindObtainContract.BindMobileView {

    public NBSTraceUnit _nbs_trace;
    TextView tv_send_code, btn_confirm;
    EditText et_phone_num, et_code;

    /**
     * Extra keys shared by startActivity and initContentView; if the two sides disagree on a key,
     * the reader silently gets its default value.
     */
    private static final String MODIFY_TYPE = "modify_type";
    private static final String BIND_PHONE = "bind_phone";
    private static final String BIND_WEIXIN_STATE = "bind_weixin_state";
    /**
     * Stays 0 when the intent carries no extras, and becomes -1 when extras exist but lack this
     * key.
     */
    private int modifyType;
    /**
     * Full unmasked number; only the masked form is displayed, but this raw value is what the
     * presenters receive.
     */
    private String mBindPhoneNum;
    private VerifyPhoneContract.VerifyPhonePresenter mPresenter;
    private BindMobilePresenter mobilePresenter;

    /**
     * Types 3, 4 and 5 get unbind titles; every other value, including 2, -1 and 0, falls back to
     * the change-phone title.
     */
    @Override
    protected String getTitleName() {
        if(modifyType == 3){
            return "解绑微信账号";
        } else if(modifyType == 4){
            return "解绑华为账号";
        } else if(modifyType == 5){
            return "解绑小米账号";
        }else{
            return "更换手机号";
        }
    }

    /**
     * Uses the same mapping as getTitleName, so a new type has to be added to both methods.
     */
    @Override
    protected String getUmPageName() {
        if(modifyType == 3){
            return "解绑微信账号";
        } else if(modifyType == 4){
            return "解绑华为账号";
        } else if(modifyType == 5){
            return "解绑小米账号";
        }else{
            return "更换手机号";
        }
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when the launching context is not an Activity, for
     * example an application context.
     */
    public static void startActivity(Context context, String bindPhone, int modifyType){
        Intent intent = new Intent(context, VerifyPhoneNumActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(MODIFY_TYPE, modifyType);
        bundle.putString(BIND_PHONE, bindPhone);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Both presenters take this activity as their view, so their callbacks land in the
        // override methods below.
        mPresenter = new VerifyPhonePresenterImpl(this, this);
        mobilePresenter = new BindMobilePresenter(this,this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            modifyType = bundle.getInt(MODIFY_TYPE, -1);
            mBindPhoneNum = bundle.getString(BIND_PHONE, "");
        }
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);

        // Masking example: "12345678901" gives prefix "123" and substring(7) "8901", displayed as
        // "123****8901". The field is disabled so the masked text cannot be edited; a number of
        // any other length leaves the field empty and editable.
        if (mBindPhoneNum != null && mBindPhoneNum.length() == 11) {
            String prefix = mBindPhoneNum.substring(0, 3);
            String suffix = mBindPhoneNum.substring(7);
            et_phone_num.setText(String.format("%s****%s", prefix, suffix));
            et_phone_num.setEnabled(false);
        }

        TextView tv_bar_title = (TextView) findViewById(R.id.bar_title);
        // This mapping falls back to the Huawei title, so type 4 and any unexpected value such as
        // -1 show it, while getTitleName falls back to the change-phone title.
        if(modifyType == 2){
            if (tv_bar_title != null){
                tv_bar_title.setText("更换手机号");
            }
        }else if(modifyType == 3){
            if (tv_bar_title != null){
                tv_bar_title.setText("解绑微信账号");
            }
        } else if(modifyType == 5){
            if (tv_bar_title != null){
                tv_bar_title.setText("解绑小米账号");
            }
        } else{
            if (tv_bar_title != null){
                tv_bar_title.setText("解绑华为账号");
            }
        }

        TextView tv_verify_phone_title = (TextView) findViewById(R.id.tv_verify_phone_title);
        // Only the change-phone flow asks for the old number; every unbind type shares the generic
        // prompt.
        if(modifyType == 2){
            tv_verify_phone_title.setText("请先验证旧手机号");
        }else {
            tv_verify_phone_title.setText("请先验证手机号");
        }

        tv_send_code.setOnClickListener(this);
        et_code.addTextChangedListener(this);
        // Caps the SMS code at four characters.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        btn_confirm.setText("提交验证");
        btn_confirm.setOnClickListener(this);
        tv_send_code.setText("发送验证码");
        // Starts in the same enabled state that onTimerFinish restores after a countdown.
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));
        View ll_contact = findViewById(R.id.ll_bottom_contact_customer_service);
        // The customer-service entry is shown only in the change-phone flow; VdsAgent is told
        // about the visibility change as well.
        int visibility = modifyType == 2 ? View.VISIBLE : View.GONE;
        ll_contact.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(ll_contact, visibility);
        findViewById(R.id.ll_bottom_contact_customer_service).setOnClickListener(this);

        watchInput();
    }
    /**
     * UserInputHelper combines both fields into a stream of validity flags, and bindToLifecycle
     * ties the subscription to this activity's lifecycle. Each flag sets enabled state and alpha,
     * at 1 when valid and 0.5 when not; the validity rule itself lives in UserInputHelper.
     */
    private void watchInput() {
        new UserInputHelper().subscribe(et_phone_num, et_code).compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean valid) {
                        btn_confirm.setEnabled(valid);
                        btn_confirm.setAlpha(valid ? 1f : 0.5f);
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_phonenum;
    }

    @Override
    protected boolean isSwipteBackEnable(){
        return true;
    }

    /**
     * Returns -1 whatever string is passed.
     */
    @Override
    protected int marginBottom(String s) {
        return -1;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);
        int i = view.getId();
        if(i == R.id.tv_send_code){
            // With no network the tap does nothing and shows no message. The code is requested for
            // the raw bound number, not the masked text in the field.
            if(CommonBaseUtils.isNetworkAvailable()){
                mobilePresenter.checkAndSendVerifyCode(mBindPhoneNum);
            }
        } else if(i == R.id.btn_confirm){
            // Submits first, then hides the keyboard so any toast or the next screen is not
            // covered.
            checkValidateCode();
            KeyboardUtils.hideKeyboard(this);
        }else if(i == R.id.ll_bottom_contact_customer_service){
            SobotChatManager.get().startSobotChat(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reached only through onCodeVerifySuccess. It forwards the number and type to
     * ModifyBindActivity, and finish keeps back navigation from returning to this step.
     */
    private void verifyCode(){
        ToastUtil.toast("验证成功");
        ModifyBindActivity.startActivity(this, mBindPhoneNum, modifyType);
        finish();
    }

    /**
     * Receives error text from the event bus and shows it in the already-bound dialog.
     */
    @Subscribe
    public void onEventModifyWechatErrEvent(ModifyWechatErrEvent event) {
        showWechatAlreadyBindDialog(event.errorContent);
    }

    // 去微信更改手机号机号
    public void showGotoWechatDialog() {
        // The OK button dismisses the dialog and then starts the WeChat modify flow with a null
        // second argument; any other tap leaves the dialog open.
        DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_goto_wechat))
                .setExpanded(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        int i = view.getId();
                        if (i == R.id.tv_ok) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            ModifyWechatUtils.weChatModify(VerifyPhoneNumActivity.this, null);
                        }

                    }
                })
                .create()
                .show();
    }

    //微信已经绑定过其它的手机号
    public void showWechatAlreadyBindDialog(String errContent) {
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_phone_already_bind_content))
                .setExpanded(false)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        int i = view.getId();
                        if (i == R.id.tv_ok) {
                            if (dialogPlus != null && dialogPlus.isShowing()) {
                                dialogPlus.dismiss();
                            }
                        }

                    }
                })
                .create();

        // Splits on the full-width comma. For example, "A，B" shows "A，" on the first line and "B"
        // on the second. Segments after the second are dropped, and text without that comma leaves
        // both views with their layout defaults.
        TextView tv_content_first = (TextView)dialogPlus.findViewById(R.id.tv_content_first);
        TextView tv_content_second = (TextView)dialogPlus.findViewById(R.id.tv_content_second);
        if (errContent != null && errContent.indexOf("，") != -1) {
            String[] contents = errContent.split("，");
            if (contents != null && contents.length > 0 && contents[0] != null) {
                tv_content_first.setText(String.format("%s，", contents[0]));
                if (contents.length > 1 && contents[1] != null) {
                    tv_content_second.setText(contents[1]);
                }
            }
        }

        dialogPlus.show();
    }

    /**
     * Registered only on the code field, so it runs on code edits but not on phone edits. It
     * toggles clickability, while watchInput toggles enabled state, so the button acts only when
     * both allow it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String phoneNum = et_phone_num.getText().toString();
        String code = et_code.getText().toString();
        if(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)){
            btn_confirm.setClickable(false);
            btn_confirm.setAlpha(0.5f);
        }else{
            btn_confirm.setClickable(true);
            btn_confirm.setAlpha(1f);
        }
    }

    @Override
    public void closeLoadingDlg() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        
    }

    @Override
    public void showLoadingDlg() {

    }

    @Override
    public void onCodeVerifySuccess() {
        verifyCode();
    }

    @Override
    public void onCodeVerifyErr() {
        // Shows one fixed message and does not pass on any detail from the presenter.
        ToastUtil.showToast(this, "验证码校验服务异常");
    }

    @Override
    public void onVerifyCodeSent() {
        // Disables send until onTimerFinish re-enables it, and moves focus to the code field so
        // the user can type right away.
        ToastUtil.showToast(this, "短信验证码已发送");
        tv_send_code.setEnabled(false);
        tv_send_code.setTextColor(Color.parseColor("#999999"));
        et_code.requestFocus();
    }

    @Override
    public void onVerifyCodeSentError(String errorMessage) {
        // An empty or null error message produces no toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.toast(errorMessage);
        }
    }

    @Override
    public void onTimerFinish() {
        // Puts back the exact label, enabled state and colour set in initContentView.
        tv_send_code.setText("发送验证码");
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));
    }

    @Override
    public void onTimerTick(long remainingTime) {
        // Converts milliseconds to whole seconds and pads values below ten to two digits. For
        // example, 7500 gives 7 and "07s重新发送", and 45000 gives "45s重新发送".
        long t = remainingTime / 1000;
        if (t < 10) {
            tv_send_code.setText(String.format("0%ds重新发送", t));
        } else {
            tv_send_code.setText(String.format("%ds重新发送", t));
        }
    }

    @Override
    public void onUnbindSuccess() {
        // Only the unbind types toast, post UnBindEvent and close; under type 2 this callback
        // changes nothing.
        if(modifyType == 3 || modifyType==4||modifyType==5){
            ToastUtil.showToast(this, "解绑成功");
            BusProvider.getInstance().post(new UnBindEvent());
            finish();
        }
    }

    @Override
    public void onUnbindError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void logOut(String msg) {
        ToastUtil.showToast(this, msg);
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
        KsRouterHelper.loginByPhone(0);
        finish();
    }

    @Override
    public void reLogin(Long userId, String token, String refreshToken) {
        LoginController.refreshTokenAndUserId(userId, token, refreshToken);
        finish();
    }

    /** 校验验证码 **/
    private void checkValidateCode(){
        String code = et_code.getText().toString();
        if(modifyType==2){
            mPresenter.checkValidateCode(mBindPhoneNum, code);
        }else{
            mPresenter.unBindAccount(modifyType, mBindPhoneNum, code);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the activity reference that ModifyWechatUtils holds statically, then records the
        // back event for behaviour analysis.
        super.onDestroy();
        ModifyWechatUtils.clearStaticAcitivity();
        AnalysisBehaviorPointRecoder.bind_mobile_back();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before and ends after super.onCreate, so the measured span covers the
        // base-class setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key press for instrumentation and leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end hooks bracket super.onRestart so the restart is timed.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Begin and end hooks bracket super.onResume so the resume is timed.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the state monitor before the superclass runs, then marks the end.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the state monitor before delegating to the superclass.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
