/*
 * A login screen shown as a dimmed sheet anchored to the bottom of the screen. It signs in by
 * phone number and SMS code, with one-tap entries driven by GetuiEloginService and by
 * LoginPresenterImpl. User actions go through one shared click listener to the presenter, and the
 * presenter reports back through the LoginContract.LoginView callbacks (loading, success, error,
 * timer ticks, bind-mobile redirect). The activity subscribes to the event bus from onCreate until
 * onDestroy, so other screens can close it. The last phone number that logged in is kept in
 * SPUtils and filled back in on the next visit.
 */
package com.ks.kaishustory.login.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.ks.ksutils.keyboard.CmKeyboardUtil;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_login_center/login_by_phone_dialog_style")
public class LoginByPhoneDialogStyleActivity extends KSAbstractActivity implements LoginContract.LoginView {

    private EditText etMobile;
    private EditText etValidateCode;
    private TextView tv_login;
    private CountDownTimer time;

    private TextView tvGetValidateCode;
    private View viewGetValidateCode;

    /**
     * Built during field initialization with this activity as both arguments; every network step
     * runs here and its results come back through the LoginView methods below.
     */
    private LoginContract.LoginPresenter loginPresenter = new LoginPresenterImpl(this, this);
    private RelativeLayout rlayoutEloginPhone;
    private LinearLayout llayoutEloginWechat;
    private LinearLayout llayoutEloginHuawei;
    private LinearLayout llayoutEloginXiaomi;

    /**
     * Preference key for the last successful login number; onLoginSuccess writes it and initView
     * reads it back to prefill the phone field.
     */
    private final String STRLOGINPHONE = "strloginphone";
    /**
     * Read from the "isGoToMain" extra and passed on to every exit path: the background service,
     * the bind-mobile page, both one-tap flows and loginToMain.
     */
    private boolean isGotoMain;
    /**
     * Read from the "logintype" extra, default 0; the value 5 relabels the login button, and the
     * value goes to the presenter in getLoginTips.
     */
    public int loginType;

    private static final String KEY_LOGIN_TYPE = "logintype";
    private TextView txt_other_login;
    private ImageView imgPhoneNumberClear;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Transparent status bar so the dimmed window behind the sheet also covers the status bar
        // area.
        setStatusBarColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SPUtils.put("tag_need_relogin", false);
        // Read before super.onCreate, so the value is already set if the base class builds the
        // views during that call; initView checks it.
        this.loginType = getIntent().getIntExtra(KEY_LOGIN_TYPE, 0);
        super.onCreate(savedInstanceState);
        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.login_show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_phone_dialog_style;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling so listeners learn that the user left without
        // logging in.
        BusProvider.getInstance().post(new LoginCancelEvent());
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Only reacts to events whose userid is "-1"; any other value leaves the page open.
        if (!"-1".equals(event.userid)) return;
        dismissLoadingDialog();
        finish();
    }

    @Subscribe
    public void onGetuiCancelLoginPaperEvent(GetuiCancelLoginPaperEvent event){
        finish();
    }

    @Override
    public void onDestroy() {
        // Clears the open-page flag before teardown so a new login page can be opened right away.
        LoginController.setLoginPageOpen(false);
        super.onDestroy();
        dismissLoadingDialog();
        // Posted on every destroy; onLoginSuccess also posts it, so a successful login sends it
        // twice.
        BusProvider.getInstance().post(new LoginSkipEvent());
        BusProvider.getInstance().unregister(this);
        // Cancels any running countdown so it cannot tick into views of a destroyed activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Applied first so the window is already full size, bottom-anchored and dimmed before the
        // views are set up.
        initDialogTheme();
        isGotoMain = getIntent().getBooleanExtra("isGoToMain", false);
        etMobile = (EditText) findViewById(R.id.et_login_mobile);
        imgPhoneNumberClear = findViewById(R.id.img_login_sms_delete_phonenumber);
        imgPhoneNumberClear.setOnClickListener(clickListener);
        tv_login = (TextView) findViewById(R.id.tv_login);
        etMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Focus in touch mode is only turned on at the first touch, and returning false
                // lets the normal touch handling focus the field and show the keyboard.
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
                // Empty input dims the login button to half opacity and hides the clear icon and its
                // word; any text restores full opacity and shows them.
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
            public void onFocusChange(View view, boolean b) {
                // The cursor shows only while the field has focus.
                etMobile.setCursorVisible(b);
            }
        });

        etValidateCode = (EditText) findViewById(R.id.et_validate_code);
        etValidateCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etValidateCode.setFocusableInTouchMode(true);
                return false;
            }
        });
        etValidateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String validCode = s.toString();
                    // Submits on its own once the code reaches 4 characters: typing "1234" calls
                    // login, and a fifth character calls it again. onLoginError empties the field,
                    // and length 0 does not submit.
                    if (validCode.length() >= 4) {
                        AnalysisBehaviorPointRecoder.login_login();
                        login();
                    }
                }
            }
        });

        TextView tv_protocol = ((TextView) findViewById(R.id.tv_protocol));
        // The link texts are set in code; a tap on each one opens a web view through
        // clickListener.
        tv_protocol.setText("《用户服务协议》");
        TextView tv_privacy_protocol = ((TextView) findViewById(R.id.tv_privacy_protocol));
        tv_privacy_protocol.setText("《用户隐私协议》");
        TextView tv_children_privacy = ((TextView) findViewById(R.id.tv_children_privacy));
        tv_children_privacy.setText("《儿童个人信息保护政策》");
        findViewById(R.id.tv_protocol).setOnClickListener(clickListener);
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(clickListener);
        findViewById(R.id.tv_children_privacy).setOnClickListener(clickListener);

        llayoutEloginHuawei = findViewById(R.id.llayout_elogin_huawei);
        rlayoutEloginPhone = findViewById(R.id.rlayout_elogin_phone);
        llayoutEloginWechat = findViewById(R.id.llayout_elogin_wechat);
        llayoutEloginXiaomi = findViewById(R.id.llayout_elogin_xiaomi);
        // The llayoutEloginWechat entry is hidden here but still has the click listener attached.
        llayoutEloginWechat.setVisibility(View.GONE);
        llayoutEloginHuawei.setOnClickListener(clickListener);
        rlayoutEloginPhone.setOnClickListener(clickListener);
        llayoutEloginWechat.setOnClickListener(clickListener);
        llayoutEloginXiaomi.setOnClickListener(clickListener);

        // setText fires the mobile TextWatcher, so a prefilled number also shows the clear icon
        // and brings the button to full opacity; setSelection puts the cursor after the last
        // digit.
        String strloginphone = (String) SPUtils.get(STRLOGINPHONE, "");
        if (!TextUtils.isEmpty(strloginphone)) {
            etMobile.setText(strloginphone);
            etMobile.setCursorVisible(true);
            etMobile.setFocusableInTouchMode(true);
            etMobile.setSelection(strloginphone.length());
        }

        if (5 == loginType){
            tv_login.setText("登录收集每日知识卡");
        }

        tv_login.setOnClickListener(clickListener);
        tvGetValidateCode = (TextView) findViewById(R.id.tv_validate_code);
        viewGetValidateCode = findViewById(R.id.view_validate_code);
        tvGetValidateCode.setOnClickListener(clickListener);
        // A tap on the blank area hides the soft keyboard.
        findViewById(R.id.view_blank).setOnClickListener(v-> KeyboardUtils.hideKeyboard(this) );

        // 判断是否为华为渠道，华为渠道才显示华为一键登录
        View viewHuawei = findViewById(R.id.llayout_elogin_huawei);
        // Visibility is set in both branches, so the layout's default visibility has no effect.
        if (!ChannelUtils.isHuweiChanel()) {
            viewHuawei.setVisibility(View.GONE);
        } else {
            viewHuawei.setVisibility(View.VISIBLE);
        }
        if(ChannelUtils.isXiaoMiChanel()){
            llayoutEloginXiaomi.setVisibility(View.VISIBLE);
        }else{
            llayoutEloginXiaomi.setVisibility(View.GONE);
        }

        // Tip text comes from the "login_tips" preference and falls back to the default resource
        // string when none is stored.
        String loginTip = (String) SPUtils.get("login_tips", getResources().getString(R.string.login_defaut_tips));
        TextView txtLoginTips = findViewById(R.id.txt_login_by_phone_tips);
        txtLoginTips.setText(loginTip);
        txt_other_login = findViewById(R.id.txt_other_login);
    }

    /**
     * A full-size window with bottom gravity and 30% dim behind it, so the previous screen stays
     * visible, darkened, behind the sheet.
     */
    private void initDialogTheme() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.3f;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("GetuiEloginReceiver", " LoginByPhoneActivity onResume ");
        // Registered here and unregistered in onPause, so the keyboard helper is only attached
        // while the page is in front.
        if (txt_other_login != null) {
            CmKeyboardUtil.getInstance(LoginByPhoneDialogStyleActivity.this).setBtnView(txt_other_login).register();
        }
        // Checked again on every resume, because the one-tap config and the pre-login state can
        // change while the page is paused.
        initGetuiView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CmKeyboardUtil.getInstance(LoginByPhoneDialogStyleActivity.this).unRegister();
    }

    /**
     * The one-tap row shows only when the stored config flag is true and GetuiEloginService
     * reports a successful pre-login; otherwise it is hidden.
     */
    private void initGetuiView() {
        boolean getTuiAppConfig = (Boolean) SPUtils.get("GETUI_ELOGIN_APP_CONFIG_FLAG", false);
        Log.e("GetuiEloginReceiver", "LoginByPhoneActivity getTuiAppConfig : " + getTuiAppConfig);
        if (getTuiAppConfig) {
            if (GetuiEloginService.isPreLoginSuccess()) {
                rlayoutEloginPhone.setVisibility(View.VISIBLE);
            } else {
                rlayoutEloginPhone.setVisibility(View.GONE);
            }
        } else {
            rlayoutEloginPhone.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter's answer arrives in onGetLoginTipSuccess, which is empty in this class.
     */
    public void getLoginTips() {
        loginPresenter.getLoginTip(loginType);
    }

    private void login() {
        // Passes the raw field text; any format checks are left to the presenter.
        loginPresenter.loginByMobile(etMobile.getText().toString(), etValidateCode.getText().toString());
    }

    /**
     * Marks the account as logged in and posts LoginOrOutEvent before it finishes, then opens main
     * tab 0 only when the caller asked for it.
     */
    public void loginToMain(MasterUser account) {
        dismissLoadingDialog();
        LoginController.setLogined(account, true);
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
    public void onLoginSuccess(MasterUser masterUser, String loginMobile, int platForm) {
        // A null user is ignored and the page stays as it is.
        if (masterUser == null) return;
        // 初始化新用户的默认孩子身份信息
        SPUtils.put("key_selected_birth", "");
        SPUtils.put("key_selected_gender", "");

        // Only saved when a number is known, so a login that reports an empty number keeps the
        // earlier saved number.
        if (!TextUtils.isEmpty(loginMobile)) {
            SPUtils.put(STRLOGINPHONE, loginMobile);
        }

        PrefStore.getInstance().setCurrentLoginPlatForm(platForm);

        BusProvider.getInstance().post(new LoginSkipEvent());
        //启动service处理后续业务
        LoginBgIntentService.start(this, masterUser, isGotoMain);
        //防抖动
        tv_login.setClickable(false);
    }

    @Override
    public void onLoginError(String msg) {

        // An empty message shows no toast and leaves the typed code in place.
        if (TextUtils.isEmpty(msg)) return;
        ToastUtil.showToast(this, msg);
        // Clearing the code lets the user retype it; the empty text does not trigger the
        // auto-submit watcher.
        etValidateCode.setText("");
    }

    @Override
    public void onValidateCodeSendSuccess() {
        ToastUtil.showToast(this, "短信验证码已发送");
        // Stays disabled during the countdown; onTimerFinish turns it back on.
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
        // Whole seconds, zero-padded below ten: 9500 ms gives 9 and shows "已发送09\"", while 45000
        // ms shows "已发送45\"".
        long second = millisUntilFinished / 1000;
        if (second < 10) {
            tvGetValidateCode.setText(String.format("已发送0%d\"", second));
        } else {
            tvGetValidateCode.setText(String.format("已发送%d\"", second));
        }
    }

    @Override
    public void onShowBindMobilePage(CheckLoginResult result, int platForm) {
        // The loading dialog is closed before the bind-mobile page opens, so it does not stay over
        // the next screen.
        closeLoadingDlg();
        ForceBindMobileActivity.fromLoginToBind(this, result, isGotoMain, platForm);
    }

    //点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view handled by this listener drops repeat taps that CommonUtils.isFastClick
            // flags.
            if (CommonUtils.isFastClick()) return;

            if (R.id.tv_protocol == v.getId()) {
                KsRouterHelper.simpleWebView("用户服务协议", HttpConfigHelper.getUserServiceUrl());
            } else if (R.id.tv_privacy_protocol == v.getId()) {
                KsRouterHelper.simpleWebView("用户隐私协议", HttpRequestHelper.getUserProvacyURL());
            } else if (R.id.tv_children_privacy == v.getId()) {
                KsRouterHelper.simpleWebView("儿童隐私协议", HttpRequestHelper.getChirenProvacyURL());
            } else if (R.id.tv_validate_code == v.getId()) {
                AnalysisBehaviorPointRecoder.login_get_smscode();
                loginPresenter.getValidateCode(etMobile.getText().toString());
            } else if (R.id.tv_login == v.getId()) {
                AnalysisBehaviorPointRecoder.login_login();
                login();
            } else if (R.id.llayout_elogin_huawei == v.getId()) {
                AnalysisBehaviorPointRecoder.login_huawei();
                loginPresenter.doHuaweiAuthAndLogin(LoginByPhoneDialogStyleActivity.this);
            } else if (R.id.rlayout_elogin_phone == v.getId()) {
                // Made unclickable at once to block re-entry. If pre-login is ready, the login
                // starts and the page finishes. If not, the page finishes first and the
                // pre-login-then-login call runs with a loading dialog, whose callbacks close the
                // dialog and make the row clickable again on success or failure.
                rlayoutEloginPhone.setClickable(false);
                AnalysisBehaviorPointRecoder.login_button_click("now_phone");
                if(GetuiEloginService.isPreLoginSuccess()){
                    rlayoutEloginPhone.setClickable(true);
                    GetuiEloginService.onlyELogin(LoginByPhoneDialogStyleActivity.this, null ,isGotoMain);
                    finish();
                }else{
                    finish();
                    showLoadingDlg();
                    GetuiEloginService.ePreLoginAfterELogin(LoginByPhoneDialogStyleActivity.this, new GyCallBack() {
                        @Override
                        public void onSuccess(GYResponse gyResponse) {
                            dismissLoadingDialog();
                            rlayoutEloginPhone.setClickable(true);
                        }

                        @Override
                        public void onFailed(GYResponse gyResponse) {
                            dismissLoadingDialog();
                            rlayoutEloginPhone.setClickable(true);
                        }
                    },false,isGotoMain);
                }
            } else if (R.id.llayout_elogin_wechat == v.getId()) {
                AnalysisBehaviorPointRecoder.login_wechat();
                loginPresenter.doWechatAuthAndLogin(LoginByPhoneDialogStyleActivity.this);
            } else if (R.id.img_login_sms_delete_phonenumber == v.getId()){
                etMobile.setText("");
            }else if (R.id.llayout_elogin_xiaomi == v.getId()) {
                AnalysisBehaviorPointRecoder.login_xiaomi();
                loginPresenter.doXiaoMiAuthAndLogin(LoginByPhoneDialogStyleActivity.this);
            }
        }
    };

    /**
     * The activity's own handler covers only the back icon, treated as a back press; other ids go
     * to the base class, while the form views use clickListener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Subscribe
    public void onEventBind(AccountBindSuccessEvent event) {
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // Every close path, including the event handlers, uses the bottom slide animations to
        // match the sheet style.
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit);
    }

    @Override
    public void showToast(String msg) {
        showBaseToast(msg);
    }

    /**
     * Page names used by the base class for analytics and statistics reporting.
     */
    @Override
    public String getCurBigDataPageCodeName() {
        return "login";
    }

    @Override
    public String getKsStatisticPageName() {
        return "登录页";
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
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Empty, so tips fetched through getLoginTips change nothing on screen; the shown tip comes
     * only from preferences in initView.
     */
    @Override
    public void onGetLoginTipSuccess(LoginTypeBeanData data) {

    }
}
