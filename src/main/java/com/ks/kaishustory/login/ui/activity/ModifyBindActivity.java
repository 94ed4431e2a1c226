/*
 * Screen for replacing the account's bound phone number: the user types a new number, requests an
 * SMS code and confirms. A send tap goes to BindMobilePresenter.checkAndSendVerifyCode. Its
 * outcome comes back through onVerifyCodeSent, onVerifyCodeSentError and the
 * onTimerTick/onTimerFinish countdown callbacks. A confirm tap validates the inputs locally and
 * asks VerifyPhonePresenterImpl to check the code; only onCodeVerifySuccess leads on to
 * changeAccount, and onChangeAccountSuccess then posts bus events and closes the screen. The page
 * type and the currently bound number arrive as intent extras written by startActivity and read in
 * initContentView.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.VerifyPhonePresenterImpl;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.presenter.view.VerifyPhoneContract;
import com.ks.kaishustory.login.utils.ModifyWechatUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.StringUtils;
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

@NBSInstrumented
public class ModifyBindActivity extends BaseCommonAudioColumnActivity implements TextWatcher, BindObtainContract.BindMobileView, VerifyPhoneContract.VerifyPhoneView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Bound in initContentView; click handlers and presenter callbacks read these directly, so
     * they must not be used before that method has run.
     */
    EditText et_code;
    EditText et_phone_num;
    TextView btn_confirm;
    TextView tv_send_code;

    /**
     * Cancelled in onDestroy only when non-null; the countdown label itself is updated through
     * onTimerTick and onTimerFinish.
     */
    private CountDownTimer time;
    /**
     * Set back to true when the countdown finishes.
     */
    private boolean thisTimeOverFlag = true;
    private VerifyPhoneContract.VerifyPhonePresenter verifyPresenter;
    private BindMobilePresenter mobilePresenter;
    /**
     * Read from the MODIFY_TYPE extra: -1 when that extra is absent, and the field default 0 when
     * there are no extras at all. Values 3, 4 and 5 pick the unbind titles; 1 picks the
     * change-phone bar title.
     */
    private int modifyType;

    private static final String MODIFY_TYPE = "modify_type"; // 页面类型：更换手机号或解绑第三方账号
    private static final String BIND_PHONE = "bind_phone"; // 当前绑定的手机号
    private static final String BIND_WEIXIN_STATE = "bind_weixin_state"; // 当前绑定状态

    /**
     * This is not the number typed on this screen; it is forwarded unchanged in
     * NotifyChangeWithParamEvent on success. It is an empty string if the extras lack it and null
     * if there are no extras.
     */
    private String mBindPhoneNum; // 当前绑定的手机号

    @Override
    public String getCurBigDataPageCodeName() {
        return "bind-mobile";
    }

    @Override
    protected String getTitleName() {
        // Picks the title from modifyType: 3, 4 and 5 map to the three unbind titles. Any other
        // value, including 1 and the -1 default, falls through to the change-phone title.
        return modifyType == 3 ? "解绑微信账号" : modifyType == 4 ? "解绑华为账号" : modifyType == 5 ? "解绑小米账号" : "更换手机号";
    }

    @Override
    protected String getUmPageName() {
        // Same mapping as getTitleName, returned as the page name.
        return modifyType == 3 ? "解绑微信账号" : modifyType == 4 ? "解绑华为账号" : modifyType == 5 ? "解绑小米账号" : "更换手机号";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String title) {
        return -1;
    }

    /**
     * Packs the type and current number into a Bundle under the keys initContentView reads back. A
     * non-Activity context, such as an application context, needs FLAG_ACTIVITY_NEW_TASK, because
     * Android refuses to start an activity from outside an activity task without it.
     */
    public static void startActivity(Context context, String bindPhoneNum, int modifyType) {
        Intent intent = new Intent(context, ModifyBindActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(MODIFY_TYPE, modifyType);
        bundle.putString(BIND_PHONE, bindPhoneNum);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Both presenters get this activity as context and as view, so their results arrive
        // through the callback methods below.
        mobilePresenter = new BindMobilePresenter(this, this);
        verifyPresenter = new VerifyPhonePresenterImpl(this, this);
        // Extras are read before any view setup, so modifyType is known when the bar title is
        // chosen below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            modifyType = bundle.getInt(MODIFY_TYPE, -1);
            mBindPhoneNum = bundle.getString(BIND_PHONE, "");
        }
        tv_send_code = findViewById(R.id.tv_send_code);
        et_phone_num = findViewById(R.id.et_phone_num);
        et_code = findViewById(R.id.et_code);
        btn_confirm = findViewById(R.id.btn_confirm);
        // Type 1 gets the change-phone bar title. Every other type, the unbind types included,
        // gets the change-WeChat bar title, whatever getTitleName returns.
        if(modifyType == 1){
            TextView bar_title = findViewById(R.id.bar_title);
            if(bar_title != null){
                bar_title.setText("更换手机号");
            }
        }else{
            TextView bar_title = findViewById(R.id.bar_title);
            if(bar_title != null){
                bar_title.setText("更换微信");
            }
        }
        // The activity is the listener for both clicks; onClick dispatches on the view id.
        tv_send_code.setOnClickListener(this);
        // Only the code field is watched, so the confirm button's look is recomputed on code
        // edits; a phone edit alone does not trigger afterTextChanged.
        et_code.addTextChangedListener(this);
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        btn_confirm.setText("确认更改");
        btn_confirm.setOnClickListener(this);
        tv_send_code.setText("发送验证码");
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));
        // setFilters replaces the whole filter array, so this 4-character limit is the one in
        // effect, not the 6 set above.
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // The customer-service footer is hidden on this screen; VdsAgent is told of the visibility
        // change so its view tracking matches.
        View contactView = findViewById(R.id.ll_bottom_contact_customer_service);
        contactView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(contactView, View.GONE);
        ((TextView) findViewById(R.id.tv_verify_phone_title)).setText("绑定新手机号");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_phonenum;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole handler. super.onClick runs
        // first so the base activity can handle its own views before the id dispatch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_send_code) {
            // Passes the raw phone text; the result comes back through onVerifyCodeSent or
            // onVerifyCodeSentError.
            mobilePresenter.checkAndSendVerifyCode(et_phone_num.getText().toString());

        } else if (id == R.id.btn_confirm) {
            // Starts the two-step confirm: local checks, then remote code verification. The
            // keyboard is hidden whether or not the checks pass.
            checkValidateCode();
            KeyboardUtils.hideKeyboard(this);
        } else if (id == R.id.ll_bottom_contact_customer_service) {
            SobotChatManager.get().startSobotChat(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Second step of confirm, reached from onCodeVerifySuccess. Without a network it returns
     * silently, with no message. Otherwise it records the analytics point with the new number and
     * submits number and code to changeAccount, whose success lands in onChangeAccountSuccess.
     */
    private void modifyPhone() {

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        AnalysisBehaviorPointRecoder.bind_mobile_bind_mobile(et_phone_num.getText().toString());
        mobilePresenter.changeAccount(et_phone_num.getText().toString(), et_code.getText().toString());
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Alpha and clickability change together. Both fields non-empty gives full opacity and a
     * clickable button; any phone text with an empty code gives 0.5 and no clicks.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phoneNum = et_phone_num.getText().toString();
        String codeNum = et_code.getText().toString();
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(codeNum)) {
            btn_confirm.setAlpha(1.0f);
            btn_confirm.setClickable(true);
        } else {
            btn_confirm.setAlpha(0.5f);
            btn_confirm.setClickable(false);
        }

    }


    /**
     * Builds a centred, cancelable dialog whose OK button only dismisses it. The text is split on
     * the full-width comma: for "A，B" the first line becomes "A，" and the second "B". Null text,
     * or text without that comma, leaves both lines as the layout defines them. Parts after the
     * second are not shown.
     */
    public void showPhoneNumAlreadyBindDialog(String bindPhoneNums) {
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
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_ok) {
                            // The guard skips dismissing a dialog that is already closed.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .create();
        TextView first_line = (TextView) dialogPlus.findViewById(R.id.tv_content_first);
        TextView second_line = (TextView) dialogPlus.findViewById(R.id.tv_content_second);
        if (bindPhoneNums != null && bindPhoneNums.indexOf("，") != -1) {
            String[] numArray = bindPhoneNums.split("，");
            if (numArray != null && numArray.length > 0 && numArray[0] != null) {
                first_line.setText(String.format("%s，", numArray[0]));
                if (numArray.length > 1 && numArray[1] != null) {
                    second_line.setText(numArray[1]);
                }
            }
        }


        dialogPlus.show();
    }


    @Override
    public void onCodeVerifySuccess() {
        modifyPhone();
    }

    @Override
    public void onCodeVerifyErr() {
        ToastUtil.showMessage("验证码校验服务异常");
    }

    @Override
    public void showLoadingDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDlg() {
        dismissLoadingDialog();
    }

    @Override
    public void onVerifyCodeSent() {
        ToastUtil.showMessage("短信验证码已发送");
        tv_send_code.setEnabled(false);
        tv_send_code.setTextColor(Color.parseColor("#999999"));
        et_code.requestFocus();
    }

    @Override
    public void onVerifyCodeSentError(String message) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void onTimerFinish() {
        thisTimeOverFlag = true;
        tv_send_code.setText("发送验证码");
        tv_send_code.setEnabled(true);
        tv_send_code.setTextColor(Color.parseColor("#f4b908"));
    }

    @Override
    public void onTimerTick(long millisUtilFinished) {
        // Whole seconds by integer division, zero-padded to two digits: 7500 ms gives 7 and
        // "07s重新发送", and 12000 ms gives "12s重新发送".
        long second = millisUtilFinished / 1000;
//        前面补0
        if (second < 10) {
            tv_send_code.setText(String.format("0%ds重新发送", second));
        } else {
            tv_send_code.setText(String.format("%ds重新发送", second));
        }

    }

    /**
     * Local phone check. No network returns false silently. Empty input or fewer than 11
     * characters, and a number StringUtils.isMobilestr rejects, each show a toast and return
     * false.
     */
    private boolean checkMobile() {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return false;
        }
        if (StringUtils.isEmpty(et_phone_num.getText()) || et_phone_num.getText().toString().length() < 11) {

            ToastUtil.showToast(this, "请输入11位手机号");
            return false;
        }
        if (!StringUtils.isMobilestr(et_phone_num.getText().toString())) {
            ToastUtil.showToast(this, "手机号格式不正确");

            return false;
        }
        return true;
    }


    /**
     * First step of confirm. It rejects a number that fails isMobilestr, then an empty code, each
     * with a toast. Only when both pass is the code sent for remote verification, which reports
     * back through onCodeVerifySuccess or onCodeVerifyErr.
     */
    private void checkValidateCode() {
        String phone = et_phone_num.getText().toString();
        if (!StringUtils.isMobilestr(phone)) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            return;
        }
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }
        verifyPresenter.checkValidateCode(phone, code);
    }

    @Override
    protected void onDestroy() {
        // Clears the static activity reference held by ModifyWechatUtils, cancels any countdown so
        // no further ticks reach the views, and records the back event, all before super tears the
        // activity down.
        ModifyWechatUtils.clearStaticAcitivity();
        if (time != null) {
            time.cancel();
        }
        AnalysisBehaviorPointRecoder.bind_mobile_back();
        super.onDestroy();
    }

    @Override
    public void onChangeAccountSuccess() {
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mBindPhoneNum));
        ToastUtil.showToast(this, "已成功更换手机号");
        finish();
    }

    /**
     * Required by BindMobileView; this screen takes no action on it.
     */
    @Override
    public void reLogin(Long curUserId, String user_info1, String user_info2) {

    }

    /**
     * Required by BindMobileView; left empty here.
     */
    @Override
    public void logOut(String curUserId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
