/*
 * Screen for binding a phone number to the signed-in account with an SMS code. A send tap goes to
 * BindMobilePresenter.checkAndSendVerifyCode and comes back through onVerifyCodeSent,
 * onVerifyCodeSentError and the countdown callbacks. A bind tap is throttled and then asks
 * checkBindCondition about the master user, the code and the number. On
 * onCheckBindConditionSuccess a BindTipDialog asks for confirmation before bindAccount runs, and
 * onBindPhoneSuccess or onBindPhoneError ends the flow.
 */
package com.ks.kaishustory.login.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.ui.BindTipDialog;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class PhoneBindActivity extends BaseCommonAudioColumnActivity implements TextWatcher
, BindObtainContract.BindMobileView
{

    public NBSTraceUnit _nbs_trace;

    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private TextView mBindBtn;
    private TextView mSendTiPTv;
    /**
     * Last number read from the phone field, refreshed on every send tap and every bind attempt.
     */
    private String mobile;

    /**
     * Created in initContentView and used only to throttle the bind button.
     */
    private FastClickChecker mFastClickChecker;
    /**
     * Built when the activity object is constructed, before onCreate, with this activity as both
     * context and view.
     */
    BindMobilePresenter bindMobilePresenter = new BindMobilePresenter(this,this);


    @Override
    protected String getTitleName() {
        return "绑定手机";
    }



    @Override
    protected String getUmPageName() {
        return "绑定手机";
    }




    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Records the page-show analytics point each time the content is set up.
        AnalysisBehaviorPointRecoder.bind_mobile_show();
        mPhoneEdit = (EditText) findViewById(R.id.bind_phone_edit);
        mSendTiPTv = (TextView) findViewById(R.id.bind_phone_send_tv);
        mSendTiPTv.setOnClickListener(this);
        mCodeEdit = (EditText) findViewById(R.id.bind_code_edit);
        // Both fields are watched, so the bind button state follows edits to either one.
        mPhoneEdit.addTextChangedListener(this);
        mCodeEdit.addTextChangedListener(this);
        mBindBtn = (TextView) findViewById(R.id.bind_btn);
        mBindBtn.setOnClickListener(this);
        mFastClickChecker = new FastClickChecker();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.bind_phone_send_tv) {
            mobile = mPhoneEdit.getText().toString();
            // Raw field text; the result returns through onVerifyCodeSent or
            // onVerifyCodeSentError.
            bindMobilePresenter.checkAndSendVerifyCode(mobile);
        } else if (id == R.id.bind_btn) {
            // A tap that comes too soon after the previous one is dropped; the exit call before
            // return keeps the instrumentation enter and exit calls paired.
            if (mFastClickChecker.isFastClick(R.id.bind_btn)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            bindPhone();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Without a network it returns silently. Otherwise it asks the presenter whether the master
     * user may bind this number with this code; a positive answer arrives in
     * onCheckBindConditionSuccess.
     */
    private void bindPhone() {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        String code = mCodeEdit.getText().toString();
        mobile = mPhoneEdit.getText().toString();
        bindMobilePresenter.checkBindCondition(LoginController.getMasterUserId(), code, mobile);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Both fields non-empty gives a clickable, fully opaque button; otherwise it is half
     * transparent and not clickable.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phoneNum = mPhoneEdit.getText().toString();
        String codeNum = mCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(codeNum)) {
            mBindBtn.setAlpha(1.0f);
            mBindBtn.setClickable(true);
        } else {
            mBindBtn.setClickable(false);
            mBindBtn.setAlpha(0.5f);
        }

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
        mSendTiPTv.setEnabled(false);
        mSendTiPTv.setTextColor(Color.parseColor("#999999"));
        mCodeEdit.requestFocus();
    }

    @Override
    public void onVerifyCodeSentError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.toast(message);
        }
    }

    @Override
    public void onTimerFinish() {
        mSendTiPTv.setText("发送验证码");
        mSendTiPTv.setEnabled(true);
        mSendTiPTv.setTextColor(Color.parseColor("#f4b908"));
    }

    @Override
    public void onTimerTick(long millisUtilFinished) {
        // Integer seconds, zero-padded: 5000 ms shows 已发送05" and 15000 ms shows 已发送15".
        long second = millisUtilFinished / 1000;
//        前面补0
        if (second < 10) {
            mSendTiPTv.setText(String.format("已发送0%d\"", second));
        } else {
            mSendTiPTv.setText(String.format("已发送%d\"", second));
        }
    }

    @Override
    public void onBindPhoneSuccess(PublicUseBean data) {
        ToastUtil.tipBindOk();
        finish();
    }

    @Override
    public void onCheckBindConditionSuccess(String bindAccount,String bindType) {
        BindTipDialog bindTipDialog = new BindTipDialog(bindType);
        bindTipDialog.show(this, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                bindMobilePresenter.bindAccount(LoginController.getMasterUserId(), bindType, bindAccount,"2");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }



    @Override
    public void onBindPhoneError(PublicUseBean data) {
        // Shows the message carried by the result bean as a toast; the screen stays open.
        ToastUtil.showMessage(data.message());
    }

    @Override
    protected void onDestroy() {
        // Records the back analytics point before super tears the activity down.
        AnalysisBehaviorPointRecoder.bind_mobile_back();
        super.onDestroy();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below wrap each super call in NBS begin and end calls; super has
        // to stay between them.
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

    /**
     * Required by BindMobileView; nothing happens on this screen.
     */
    @Override
    public void reLogin(Long curUserId, String user_info1, String user_info2) {

    }

}
