/*
 * Runs the SMS-code login screen: it reads the phone number and code, hands them to a
 * LoginPresenterImpl, and reacts through the LoginContract.LoginView callbacks that the presenter
 * calls back on (loading dialog, code-sent countdown, success, error, forced phone binding). It
 * also offers Huawei, WeChat and Xiaomi sign-in and a one-tap phone login through
 * GetuiEloginService, showing each entry only for the matching channel or config. The launch
 * intent supplies loginType and isGotoMain, which decide the button text, whether a skip button
 * appears and whether the main tab opens after login. The page registers on the event bus in
 * onCreate and unregisters in onDestroy, and several bus events simply close it.
 */
package com.ks.kaishustory.login.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.LoginCancelEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.event.GetuiCancelLoginPaperEvent;
import com.ks.kaishustory.login.getui.GetuiEloginService;
import com.ks.kaishustory.login.presenter.LoginPresenterImpl;
import com.ks.kaishustory.login.presenter.view.LoginContract;
import com.ks.kaishustory.login.ui.service.LoginBgIntentService;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 短信验证码登录
 */
@Route(path = "/ks_login_center/login_by_phone")
public class LoginByPhoneActivity extends KSAbstractActivity implements LoginContract.LoginView {

    /**
     * Intent extra key for loginType; a value of 5 changes the login button label.
     */
    private static final String KEY_LOGIN_TYPE = "logintype";
    /**
     * Preference key for the last phone number that logged in; written in onLoginSuccess and read
     * in initView to prefill the field.
     */
    private final String STRLOGINPHONE = "strloginphone";
    private EditText etMobile;
    private EditText etValidateCode;
    private ImageView imgPhoneNumberClear;
    private TextView tvGetValidateCode;
    private View viewGetValidateCode;
    private CountDownTimer time;

    /**
     * Taken from the intent with default 0, passed to getLoginTip, and compared with 5 in
     * initView.
     */
    public int loginType;

    /**
     * Set from the "isGoToMain" extra; when true the skip button may appear, main tab 0 opens
     * after login, and the flag is passed on to the login services and the bind page.
     */
    private boolean isGotoMain;

    /**
     * Built in a field initializer with this as both arguments, so the presenter exists before
     * onCreate and before any view is bound.
     */
    private LoginContract.LoginPresenter loginPresenter = new LoginPresenterImpl(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SPUtils.put("tag_need_relogin", false);
        // Read before super.onCreate so loginType is already set when the base class's creation
        // work runs.
        loginType = getIntent().getIntExtra(KEY_LOGIN_TYPE, 0);
        super.onCreate(savedInstanceState);

        // Registration lets the @Subscribe methods receive events; onDestroy removes it again.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.login_show();
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected String getUmPageName() {
        return "手机登录页面";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_phone;
    }

    private TextView tv_login;
    private LinearLayout llayoutEloginPhone;
    private LinearLayout llayoutEloginHuawei;
    private LinearLayout llayoutEloginWechat;
    private LinearLayout llayoutEloginXiaomi;
    @Override
    protected void initView(Bundle savedInstanceState) {
        isGotoMain = getIntent().getBooleanExtra("isGoToMain", false);
        etMobile = (EditText) findViewById(R.id.et_login_mobile);
        imgPhoneNumberClear = findViewById(R.id.img_login_sms_delete_phonenumber);
        imgPhoneNumberClear.setOnClickListener(clickListener);
        tv_login = findViewById(R.id.tv_login);
        // Returning false lets the touch continue to the EditText's normal handling, such as
        // cursor placement and the keyboard.
        etMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etMobile.setFocusableInTouchMode(true);
                return false;
            }
        });

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text gives the login button full opacity and shows both clear
                // controls; empty text drops it to 0.5 opacity and hides them. Only the opacity
                // changes, so the button stays clickable either way.
                if (s.toString().length() > 0) {
                    if (tv_login != null) {
                        tv_login.setAlpha(1.0f);
                    }
                    imgPhoneNumberClear.setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_login_sms_delete_phonenumber).setVisibility(View.VISIBLE);
                } else {
                    if (tv_login != null) {
                        tv_login.setAlpha(0.5f);
                    }
                    imgPhoneNumberClear.setVisibility(View.GONE);
                    findViewById(R.id.txt_login_sms_delete_phonenumber).setVisibility(View.GONE);
                }
            }
        });

        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor shows only while the field has focus.
                etMobile.setCursorVisible(hasFocus);
            }
        });
        etValidateCode = (EditText) findViewById(R.id.et_validate_code);
        etValidateCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etValidateCode.setFocusableInTouchMode(true);
                return false;
            }
        });

        View vDivider = findViewById(R.id.v_divider);

        TextView tvProtocol = findViewById(R.id.tv_protocol);
        tvProtocol.setText("《用户服务协议》");
        TextView tvPrivacyProtocol = findViewById(R.id.tv_privacy_protocol);
        tvPrivacyProtocol.setText("《用户隐私协议》");
        TextView tv_childprivacy = findViewById(R.id.tv_children_privacy);
        tv_childprivacy.setText("《儿童个人信息保护政策》");
        findViewById(R.id.tv_protocol).setOnClickListener(clickListener);
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(clickListener);
        findViewById(R.id.tv_children_privacy).setOnClickListener(clickListener);

        llayoutEloginHuawei = findViewById(R.id.llayout_elogin_huawei);
        llayoutEloginPhone = findViewById(R.id.llayout_elogin_phone);
        llayoutEloginWechat = findViewById(R.id.llayout_elogin_wechat);
        llayoutEloginXiaomi = findViewById(R.id.llayout_elogin_xiaomi);

        llayoutEloginHuawei.setOnClickListener(clickListener);
        llayoutEloginPhone.setOnClickListener(clickListener);
        llayoutEloginWechat.setOnClickListener(clickListener);
        llayoutEloginXiaomi.setOnClickListener(clickListener);


        // Prefills the last phone number that logged in. setSelection with the length puts the
        // cursor at the end, so an 11-digit number puts it at index 11. Setting the text also
        // fires the watcher above, so the clear controls appear.
        String strloginphone = (String) SPUtils.get(STRLOGINPHONE, "");
        if (!TextUtils.isEmpty(strloginphone)) {
            etMobile.setText(strloginphone);
            etMobile.setCursorVisible(true);
            etMobile.setFocusableInTouchMode(true);
            etMobile.setSelection(strloginphone.length());
        }
        vDivider.setVisibility(View.GONE);
        if (5 == loginType) {
            // Only loginType 5 changes the label; every other value keeps the layout's text.
            tv_login.setText("登录收集每日知识卡");
        }
        tv_login.setOnClickListener(clickListener);
        tvGetValidateCode = (TextView) findViewById(R.id.tv_validate_code);
        viewGetValidateCode = findViewById(R.id.view_validate_code);
        tvGetValidateCode.setOnClickListener(clickListener);
        // Tapping the blank area hides the soft keyboard.
        findViewById(R.id.view_blank).setOnClickListener((v) -> {
            KeyboardUtils.hideKeyboard(LoginByPhoneActivity.this);
        });

        // This is the same view as llayoutEloginHuawei, shown only on the Huawei channel.
        View hwView = findViewById(R.id.llayout_elogin_huawei);
        if (!ChannelUtils.isHuweiChanel()){
            hwView.setVisibility(View.GONE);
        } else {
            hwView.setVisibility(View.VISIBLE);
        }

        // The Xiaomi entry is shown only on the Xiaomi channel.
        if (ChannelUtils.isXiaoMiChanel()) {
            llayoutEloginXiaomi.setVisibility(View.VISIBLE);
        } else {
            llayoutEloginXiaomi.setVisibility(View.GONE);
        }

        if (isGotoMain) {
            // The skip button appears only when isGotoMain is true and this preference is "1". A
            // missing value defaults to "1", so it shows unless the preference holds another
            // value.
            String isShowSkipButton = (String) SPUtils.get("KEY_EOGIN_AND_LOGIN_SHOW_SKIP", "1");
            LogUtil.d("LoginByPhone", "isShowSkipButton "+isShowSkipButton);
            if ("1".equals(isShowSkipButton)){
                TextView bar_right = (TextView) findViewById(R.id.bar_right);
                bar_right.setVisibility(View.VISIBLE);
                bar_right.setText("跳过");
                bar_right.setTextColor(getResources().getColor(R.color.skip_color));
                // Skip posts LoginSkipEvent, opens main tab 0 and closes the page without logging
                // in.
                bar_right.setOnClickListener(v -> {
                    BusProvider.getInstance().post(new LoginSkipEvent());
                    AnalysisBehaviorPointRecoder.login_button_click("skip");
                    KsRouterHelper.mainTab(0);
                    finish();
                });
                // The back icon and label are hidden, which leaves skip as the on-screen exit.
                findViewById(R.id.iv_back).setVisibility(View.GONE);
                findViewById(R.id.txt_login_back).setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("GetuiEloginReceiver", " LoginByPhoneActivity onResume ");
        // Checked on every resume, so a pre-login that finished while the page was hidden updates
        // the one-tap entry.
        initGetuiView();
    }

    // One-tap phone login entry is only shown when enabled by config and pre-login succeeded
    private void initGetuiView() {
        // When the config flag is false, the entry's visibility is left as the layout set it.
        boolean getuiAppConfig = (Boolean) SPUtils.get("GETUI_ELOGIN_APP_CONFIG_FLAG", false);
        Log.e("GetuiEloginReceiver", "LoginByPhoneActivity getTuiAppConfig : " + getuiAppConfig);
        if (getuiAppConfig) {
            if (GetuiEloginService.isPreLoginSuccess()) {
                llayoutEloginPhone.setVisibility(View.VISIBLE);
            } else {
                llayoutEloginPhone.setVisibility(View.GONE);
            }
        }
    }

    public void getLoginTips(){
        // The presenter's answer arrives in onGetLoginTipSuccess.
        loginPresenter.getLoginTip(loginType);
    }

    private void login() {
        // Passes the raw field text, untrimmed, to the presenter.
        loginPresenter.loginByMobile(etMobile.getText().toString(), etValidateCode.getText().toString());
    }

    /**
     * Marks the user as logged in, broadcasts LoginOrOutEvent and closes the page. The main tab
     * opens only when isGotoMain is set. finish only schedules the close, so the route call after
     * it can still run.
     */
    public void loginToMain(MasterUser
                                    masterUser) {
        dismissLoadingDialog();

        LoginController.setLogined(masterUser, true);
        BusProvider.getInstance().post(new LoginOrOutEvent());
        finish();

        if (isGotoMain) {
            KsRouterHelper.mainTab(0);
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
    public void onLoginSuccess(MasterUser masterUser, String phone, int loginPlatform) {
        // A null user is ignored, and nothing is saved or started.
        if (masterUser == null)
            return;
        // Clears the stored birth and gender selections.
        SPUtils.put("key_selected_birth", "");
        SPUtils.put("key_selected_gender", "");
        // Only a non-empty phone overwrites the saved number, so a login that returns no phone
        // keeps the earlier prefill.
        if (!TextUtils.isEmpty(phone)) {
            SPUtils.put(STRLOGINPHONE, phone);
        }
        PrefStore.getInstance().setCurrentLoginPlatForm(loginPlatform);
        BusProvider.getInstance().post(new LoginSkipEvent());
        // The rest of the login finishes in LoginBgIntentService. The login button is then made
        // unclickable so the same session can't submit twice.
        LoginBgIntentService.start(this, masterUser, isGotoMain);
        tv_login.setClickable(false);
    }

    @Override
    public void onLoginError(String message) {
        // Empty or null messages are ignored and show no toast.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onGetLoginTipSuccess(LoginTypeBeanData bean) {
    }

    @Override
    public void onValidateCodeSendSuccess() {
        ToastUtil.showToast(this, "短信验证码已发送");
        // The get-code button stays disabled until onTimerFinish re-enables it.
        tvGetValidateCode.setEnabled(false);
        etValidateCode.requestFocus();
    }

    @Override
    public void onTimerFinish() {
        tvGetValidateCode.setText("获取验证码");
        tvGetValidateCode.setEnabled(true);
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Integer division drops the fraction, and values below 10 get a leading zero. For
        // example, 9500 ms gives 9 and shows 已发送09", while 15000 ms gives 15 and shows 已发送15".
        long time = millisUntilFinished / 1000;
        if (time < 10)
            tvGetValidateCode.setText(String.format("已发送0%d\"", time));
        else
            tvGetValidateCode.setText(String.format("已发送%d\"", time));
    }


    @Override
    public void onShowBindMobilePage(CheckLoginResult checkLoginResult, int loginPlatform) {
        // The loading dialog is closed before the forced phone-binding page opens.
        closeLoadingDlg();
        ForceBindMobileActivity.fromLoginToBind(this, checkLoginResult, isGotoMain,loginPlatform);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that come too quickly are dropped for every button this listener handles.
            if (CommonUtils.isFastClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_protocol) {
                KsRouterHelper.simpleWebView("用户服务协议", HttpConfigHelper.getUserServiceUrl());
            } else if (id == R.id.tv_privacy_protocol) {
                //用户隐私协议
                KsRouterHelper.simpleWebView("用户隐私协议", HttpRequestHelper.getUserProvacyURL());
            } else if (id == R.id.tv_children_privacy) {
                KsRouterHelper.simpleWebView("儿童隐私协议", HttpRequestHelper.getChirenProvacyURL());
            } else if (id == R.id.tv_validate_code) {//获取验证码
                AnalysisBehaviorPointRecoder.login_get_smscode();
                loginPresenter.getValidateCode(etMobile.getText().toString());
            } else if (id == R.id.tv_login) {//登陆
                AnalysisBehaviorPointRecoder.login_login();
                login();
            } else if (id == R.id.llayout_elogin_huawei) {
                AnalysisBehaviorPointRecoder.login_huawei();
                loginPresenter.doHuaweiAuthAndLogin(LoginByPhoneActivity.this);
            } else if (id == R.id.llayout_elogin_phone) {
                // The one-tap entry is made unclickable first so repeated taps can't start a
                // second login.
                llayoutEloginPhone.setClickable(false);
                AnalysisBehaviorPointRecoder.login_button_click("now_phone");
                // After a successful pre-login, the entry is re-enabled and the one-tap login
                // starts at once.
                if (GetuiEloginService.isPreLoginSuccess()) {
                    llayoutEloginPhone.setClickable(true);
                    GetuiEloginService.onlyELogin(LoginByPhoneActivity.this, null, isGotoMain);
                } else {
                    // Otherwise a loading dialog covers pre-login followed by login, and both
                    // callbacks close it and re-enable the entry.
                    showLoadingDlg();
                    GetuiEloginService.ePreLoginAfterELogin(LoginByPhoneActivity.this, new GyCallBack() {
                        @Override
                        public void onSuccess(GYResponse gyResponse) {
                            closeLoadingDlg();
                            llayoutEloginPhone.setClickable(true);
                        }

                        @Override
                        public void onFailed(GYResponse gyResponse) {
                            closeLoadingDlg();
                            llayoutEloginPhone.setClickable(true);
                        }
                    }, false, isGotoMain);
                }
            } else if (id == R.id.llayout_elogin_wechat) {
                AnalysisBehaviorPointRecoder.login_wechat();
                loginPresenter.doWechatAuthAndLogin(LoginByPhoneActivity.this);
            } else if (id == R.id.img_login_sms_delete_phonenumber) {
                // Emptying the field fires afterTextChanged, which hides this clear button again.
                etMobile.setText("");
            } else if (id == R.id.llayout_elogin_xiaomi) {
                AnalysisBehaviorPointRecoder.login_xiaomi();
                loginPresenter.doXiaoMiAuthAndLogin(LoginByPhoneActivity.this);
            }
        }
    };


    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent masterUser) {
        // Only an event whose userid is "-1" closes the page; any other value is ignored.
        String type = masterUser.userid;
        if (!"-1".equals(type)) {
            return;
        }
        dismissLoadingDialog();
        finish();

    }

    @Subscribe
    public void onGetuiCancelLoginPaperEvent(GetuiCancelLoginPaperEvent masterUser) {
        // Closes the page when GetuiCancelLoginPaperEvent arrives.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // LoginCancelEvent is posted after the base back handling, on every back press, including
        // the back icon.
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    @Override
    public void onDestroy() {
        // The login-page-open flag is cleared on each destroy. LoginSkipEvent is posted here too,
        // so after a skip or a successful login it reaches listeners a second time.
        LoginController.setLoginPageOpen(false);
        super.onDestroy();
        dismissLoadingDialog();
        BusProvider.getInstance().post(new LoginSkipEvent());
        BusProvider.getInstance().unregister(this);
        // Any timer held in the field is cancelled and released.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {//返回
            // Routed through onBackPressed so the back icon also posts LoginCancelEvent.
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation for every path that closes this page.
        overridePendingTransition(0, 0);
    }

    @Override
    public void showToast(String toast) {
        showBaseToast(toast);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "login";
    }

    @Override
    public String getKsStatisticPageName() {
        return "登录页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Subscribe
    public void onEventBind(AccountBindSuccessEvent event) {
        // Closes the login page when an account bind succeeds.
        finish();
    }
}
