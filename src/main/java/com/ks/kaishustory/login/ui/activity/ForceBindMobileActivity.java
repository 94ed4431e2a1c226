/*
 * Runs the phone-binding screen, where the user enters a mobile number and SMS code. The binding
 * is either forced during a third-party login or done by choice. Intent extras written by
 * fromLoginToBind or notForcebindMobile are read in onCreate. The send-code tap goes to
 * BindMobilePresenter, which reports back through onVerifyCodeSent and the timer callbacks.
 * Confirm either checks bind conditions and shows a BindTipDialog whose confirm calls bindAccount,
 * or, with no user id, logs in at once through LoginPresenterImpl with the mobile and code
 * attached. After a bind, gotoLogin repeats the platform login, and onLoginSuccess saves login
 * data and hands off to LoginBgIntentService.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.UserInputHelper;
import com.ks.kaishustory.login.data.bean.BindMobileInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.LoginPresenterImpl;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.presenter.view.LoginContract;
import com.ks.kaishustory.login.ui.BindTipDialog;
import com.ks.kaishustory.login.ui.service.LoginBgIntentService;
import com.ks.kaishustory.network.exception.ForceBindMobileException;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.proxy.ExceptionManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.sobot.chat.utils.SobotChatManager;

import io.reactivex.functions.Consumer;

@Route(path = "/ks_login_center/force_bind_mobile")
public class ForceBindMobileActivity extends KSAbstractActivity implements BindObtainContract.BindMobileView, LoginContract.LoginView{

    /**
     * Intent extra keys shared with fromLoginToBind, which writes them, and with onCreate and
     * initView, which read them.
     */
    static final String KEY_CHECK_LOGIN_RESULT = "KEY_CHECK_LOGIN_RESULT";
    static final String KEY_IS_SUPPORT_SKIP = "KEY_IS_SUPPORT_SKIP";
    private FastClickChecker mFastClickChecker;
    private EditText etMobile;
    private EditText etValidateCode;
    private View btnConfirm;
    private TextView tvSendCode;
    /**
     * isGotoMain is passed on to LoginBgIntentService after login; isForceBind falls back to true
     * when the extra is absent.
     */
    private boolean isGotoMain, isForceBind;
    /**
     * Captured from the phone field on each send-code and confirm tap, and saved to SPUtils after
     * a successful bind.
     */
    private String mobile;
    private String userId;
    private BindMobilePresenter mPresenter;

    private static String IS_FORCE_BIND = "is_force_bind";
    private static String LOGIN_PLATFORM = "login_platform";
    private CheckLoginResult checkLoginResult;
    /**
     * Stays -1 when the extra is missing, as with notForcebindMobile, so gotoLogin reaches its
     * default branch and just finishes.
     */
    private int loginPlatform;
    private LoginContract.LoginPresenter loginPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_force_bind_mobile;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView reads isForceBind and checkLoginResult, so the presenters and extras are set up
        // here before super.onCreate.
        mPresenter = new BindMobilePresenter(this, this);
        loginPresenter = new LoginPresenterImpl(this, this);
        isGotoMain = getIntent().getBooleanExtra("isGoToMain", false);
        // A missing or differently typed extra fails the instanceof test, which leaves
        // checkLoginResult null.
        if(getIntent().getSerializableExtra(KEY_CHECK_LOGIN_RESULT) instanceof CheckLoginResult){
            checkLoginResult = (CheckLoginResult) getIntent().getSerializableExtra(KEY_CHECK_LOGIN_RESULT);
        }
        isForceBind = getIntent().getBooleanExtra(IS_FORCE_BIND, true);
        loginPlatform = getIntent().getIntExtra(LOGIN_PLATFORM, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFastClickChecker = new FastClickChecker();
        boolean isSupportSkip = getIntent().getBooleanExtra(KEY_IS_SUPPORT_SKIP, false);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        etMobile = (EditText) findViewById(R.id.et_phone_num);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        etValidateCode = (EditText) findViewById(R.id.et_code);
        // The SMS code field accepts at most 4 characters.
        etValidateCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        tvSendCode.setOnClickListener(this);

        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        // The tip line shows only in forced mode; the server text set below can replace its
        // default wording.
        tvTips.setVisibility(isForceBind ? View.VISIBLE : View.GONE);

        // The customer-service row is hidden, yet it still gets a click listener that onClick
        // handles.
        findViewById(R.id.ll_bottom_contact_customer_service).setVisibility(View.GONE);
        findViewById(R.id.ll_bottom_contact_customer_service).setOnClickListener(this);
        // The skip link appears only when fromLoginToBind copied a true isSkip from
        // BindMobileInfo; tapping it runs gotoLogin without binding.
        if(isSupportSkip){
            findViewById(R.id.tv_not_now_bind).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_not_now_bind).setOnClickListener(this);
        }else{
            findViewById(R.id.tv_not_now_bind).setVisibility(View.GONE);
        }
        // Posting with a 200 ms delay on the decor view opens the keyboard after the window is
        // laid out and can take focus.
        getWindow().getDecorView().postDelayed(ForceBindMobileActivity.this::showInputMethods, 200);

        // Server-supplied bind text replaces the default tip only when it is present and
        // non-empty.
        if(checkLoginResult != null){
            BindMobileInfo bindMobileInfo = checkLoginResult.getBindMobileInfo();
            if(bindMobileInfo != null){
                String tips = bindMobileInfo.getBindMobileText();
                if(!TextUtils.isEmpty(tips)){
                    tvTips.setText(tips);
                }
            }
        }

        watchInput();
        // The checker is tied to the confirm button, and onClick uses it to drop rapid repeat
        // taps.
        mFastClickChecker.setView(btnConfirm);
    }

    private void watchInput() {
        // UserInputHelper emits whether both fields allow submitting, and bindToLifecycle ends the
        // subscription with the activity. A disabled button is drawn at half opacity.
        new UserInputHelper().subscribe(etMobile, etValidateCode)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean enable) {
                        btnConfirm.setEnabled(enable);
                        btnConfirm.setAlpha(enable ? 1f : 0.5f);
                    }
                });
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
    public void onLoginSuccess(MasterUser data, String mobile, int loginPlatform) {
        // A null user is ignored, and the screen stays open.
        if(data == null) return;
        // Clears any stored birth and gender choices. The login phone is overwritten only when a
        // mobile was given.
        SPUtils.put("key_selected_birth", "");
        SPUtils.put("key_selected_gender", "");
        if(!TextUtils.isEmpty(mobile)){
            SPUtils.put("strloginphone", mobile);
        }
        PrefStore.getInstance().setCurrentLoginPlatForm(loginPlatform);
        BusProvider.getInstance().post(new LoginSkipEvent());
        // The background service takes over the post-login work with the user and the isGotoMain
        // choice, and this screen closes.
        LoginBgIntentService.start(this, data, isGotoMain);
        finish();
    }

    @Override
    public void onLoginError(String msg) {

    }

    @Override
    public void onVerifyCodeSent() {
        showBaseToast("验证码发送成功");
        // The send-code button stays disabled and grey until onTimerFinish re-enables it and
        // restores the accent colour.
        tvSendCode.setEnabled(false);
        tvSendCode.setTextColor(Color.parseColor("#999999"));
        etValidateCode.requestFocus();
    }

    @Override
    public void onVerifyCodeSentError(String errMsg) {
        if (!TextUtils.isEmpty(errMsg)){
            showBaseToast(errMsg);
        }
    }

    @Override
    public void onTimerFinish() {
        tvSendCode.setText("发送验证码");
        tvSendCode.setEnabled(true);
        tvSendCode.setTextColor(Color.parseColor("#f4b908"));
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        tvSendCode.setText("已发送" + millisUntilFinished + "'");
        // Integer division gives whole seconds, and values under 10 get a leading zero: 9500 ms
        // gives 9 and is shown as "09s…", while 42000 ms is shown as "42s…".
        long second = millisUntilFinished / 1000;
        if(second <10){
            tvSendCode.setText(String.format("0%ds重新发送", second));
        }
        else{
            tvSendCode.setText(String.format("%ds重新发送", second));
        }
    }

    @Override
    public void onBindPhoneSuccess(PublicUseBean data) {
        ToastUtil.tipBindOk();
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        // Posts the phone field's current text to listeners along with the bind-success event.
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(etMobile.getText().toString()));
        dismissLoadingDialog();
        if(!TextUtils.isEmpty(mobile)){
            SPUtils.put("key_bound_mobile", mobile);
        }
        // After binding, the third-party login is repeated so the session is created for the newly
        // bound account.
        gotoLogin();
    }

    private void gotoLogin(){
        // Picks the login call from loginPlatform: 3 uses the WeChat param, 4 Huawei and 5 Xiaomi.
        // A missing checkLoginResult or param, or any other value including -1, just finishes. A
        // successful login arrives through onLoginSuccess.
        switch (loginPlatform){
            case 3:
                if(checkLoginResult != null && checkLoginResult.getWeixinParam() != null){
                    loginPresenter.loginWechat(checkLoginResult.getWeixinParam());
                }else{
                    finish();
                }
                break;
            case 4:
                if(checkLoginResult != null && checkLoginResult.getHuaweiParam() != null){
                    loginPresenter.loginHuaWei(checkLoginResult.getHuaweiParam());
                }else{
                    finish();
                }
                break;
            case 5:
                if(checkLoginResult != null && checkLoginResult.getXiaomiParam() != null){
                    loginPresenter.loginXiaoMi(checkLoginResult.getXiaomiParam());
                }else{
                    finish();
                }
                break;
            default: finish();break;
        }
    }



    @Override
    public void onCheckBindConditionSuccess(String bindAccount, String bindType) {
        // The dialog's confirm click takes the user id from checkLoginResult when present, or else
        // from the master user. It passes "1" for a forced bind and "2" otherwise.
        new BindTipDialog(bindType).show((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = checkLoginResult != null ? checkLoginResult.getUserId() : LoginController.getMasterUserId();
                mPresenter.bindAccount(userId, bindType, bindAccount, isForceBind ? "1": "2");
            }
        });
    }
    @Override
    public void onBindPhoneError(PublicUseBean data) {
        // Shows the server message carried in the failed response.
        showBaseToast(data.message());
    }

    @Override
    public void logOut(String message) {
        showBaseToast(message);
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
        finish();
    }

    @Override
    public void reLogin(Long userId, String token, String refreshToken) {
        //重新登录
        LoginController.refreshTokenAndUserId(userId,token ,refreshToken);
        // Stores the refreshed user id and tokens, then closes the screen.
        finish();
    }

    @Override
    public void showToast(String service_error) {
        showBaseToast(service_error);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_send_code) {
            // The mobile is remembered here so onBindPhoneSuccess can store it. The presenter
            // validates the number before sending a code.
            mobile = etMobile.getText().toString();
            mPresenter.checkAndSendVerifyCode(mobile);
        } else if (id == R.id.btn_confirm) {
            // Taps that the checker counts as too fast are ignored, so one press cannot start two
            // requests.
            if(mFastClickChecker.isFastClick(v)){
                return;
            }
            mobile = etMobile.getText().toString();
            // The user id comes from the login check result when there is one, or else from the
            // master user.
            String userId = checkLoginResult != null ? checkLoginResult.getUserId() : LoginController.getMasterUserId();
            // An empty id means there is no account to bind to yet. The typed mobile and code are
            // written into the platform's login param, which is then sent to the matching login
            // call. The case is chosen by the result's login type, not by loginPlatform, and types
            // other than 3 to 5 do nothing.
            if (TextUtils.isEmpty(userId)) {
                switch (checkLoginResult.getLoginType()){
                    case 3:
                        if(checkLoginResult.getWeixinParam() != null ){
                            checkLoginResult.getWeixinParam().mobile = etMobile.getText().toString();
                            checkLoginResult.getWeixinParam().smsCode = etValidateCode.getText().toString();
                        }
                        loginPresenter.loginWechat(checkLoginResult.getWeixinParam());
                        break;
                    case 4:
                        if(checkLoginResult.getHuaweiParam() != null ){
                            checkLoginResult.getHuaweiParam().mobile = etMobile.getText().toString();
                            checkLoginResult.getHuaweiParam().smsCode = etValidateCode.getText().toString();
                        }
                        loginPresenter.loginHuaWei(checkLoginResult.getHuaweiParam());
                        break;
                    case 5:
                        if(checkLoginResult.getXiaomiParam() != null ){
                            checkLoginResult.getXiaomiParam().mobile = etMobile.getText().toString();
                            checkLoginResult.getXiaomiParam().smsCode = etValidateCode.getText().toString();
                        }
                        loginPresenter.loginXiaoMi(checkLoginResult.getXiaomiParam());
                        break;
                }
            } else {
                // In forced mode the resolved id is used; otherwise the master user id is always
                // checked.
                if(isForceBind){
                    mPresenter.checkBindCondition(userId, etValidateCode.getText().toString(), etMobile.getText().toString());
                }else{
                    mPresenter.checkBindCondition(LoginController.getMasterUserId(), etValidateCode.getText().toString(), etMobile.getText().toString());
                }

            }
        } else if (id == R.id.tv_not_now_bind) {
            gotoLogin();
        } else if (id == R.id.ll_bottom_contact_customer_service) {
            // Opens the customer-service chat.
            SobotChatManager.get().startSobotChat(this);
        }
    }

    /**
     * 从登录到绑定的跳转入口
     */
    public static void fromLoginToBind(Context context, CheckLoginResult checkLoginResult, boolean isGotoMain, int loginPlatform){
        Intent intent = new Intent(context, ForceBindMobileActivity.class);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no calling task to join.
        if (context instanceof KaishuApplication){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both extras are added only when the result has bind info; otherwise the screen gets no
        // result, and skip stays hidden.
        if(checkLoginResult != null && checkLoginResult.getBindMobileInfo() != null){
            intent.putExtra(KEY_IS_SUPPORT_SKIP, checkLoginResult.getBindMobileInfo().isSkip());
            intent.putExtra(KEY_CHECK_LOGIN_RESULT, checkLoginResult);
        }

        intent.putExtra("isGoToMain", isGotoMain);

        // This entry always opens in forced mode, with the platform kept for the re-login after
        // binding.
        intent.putExtra(IS_FORCE_BIND, true);
        intent.putExtra(LOGIN_PLATFORM, loginPlatform);
        context.startActivity(intent);
    }

    /**
     * Opens a voluntary bind with no login result or platform, so confirm uses the master user id
     * and gotoLogin simply closes the screen.
     */
    public static void notForcebindMobile(Context context){
        Intent intent = new Intent(context, ForceBindMobileActivity.class);
        if (context instanceof KaishuApplication){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(IS_FORCE_BIND, false);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // On destroy the temporary bind data is cleared, the force-page flag is reset, and the
        // handler for ForceBindMobileException is removed from ExceptionManager.
        clearTempData();
        super.onDestroy();
        LoginController.setForcePageOpen(false);
        ExceptionManager.getInstance().remove(ForceBindMobileException.class);
    }

    public void gotoMain(){
        // Dismisses any loading dialog, then routes to the main screen's first tab.
        dismissLoadingDialog();
        KsRouterHelper.mainTab(0);
    }

    /**
     * 弹出键盘
     */
    private void showInputMethods() {
        // The field is made focusable before requestFocus so the focus request can take effect.
        etMobile.setFocusable(true);
        etMobile.setFocusableInTouchMode(true);
        etMobile.requestFocus();
        etMobile.findFocus();
        showKeyboard(etMobile);
    }

    public void showKeyboard(final View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is shown only when the input method service is available.
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void customBack() {
        //清除缓存
        if(checkLoginResult != null){
            clearTempData();
        }
        super.customBack();
    }

    private void clearTempData(){
        // Resets the stored force-bind user id and the bind token to null, so a later screen does
        // not reuse them.
        LoginController.setUserIdForForceBind(null);
        LoginController.setUserIdForForceBind(null);
        TokenUtil.putTokenForBind(null);
    }

    @Override
    public void onBackPressed() {
        //清除缓存
        if(checkLoginResult != null){
            clearTempData();
        }
        super.onBackPressed();
    }

    @Override
    protected String getTitleName() {
        // The same text serves as the page title and as the name returned by getUmPageName.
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
}
