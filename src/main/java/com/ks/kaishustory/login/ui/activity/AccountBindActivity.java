/*
 * Shows the user's linked login accounts (mobile, WeChat, Huawei, Xiaomi) and lets them bind,
 * change or unbind each one. onCreate builds the presenter and asks it to check bind state. The
 * account list comes back through onGetBindListSuccess, which resets the bound flags, stores the
 * phone number and repaints with updatePage. Clicks pass a fast-click filter and then either call
 * the presenter's bind methods directly or, for unbinding, open a dialog. That dialog leads to
 * phone verification with a type code (2 change phone, 3 WeChat, 4 Huawei, 5 Xiaomi), or asks the
 * user to bind a phone first. Bus events and bind callbacks query the presenter again so the page
 * stays current.
 */
package com.ks.kaishustory.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.ModifyWeixinEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.event.UnBindEvent;
import com.ks.kaishustory.login.presenter.AccountBindPresenterImpl;
import com.ks.kaishustory.login.presenter.view.AccountBindContract;
import com.ks.kaishustory.login.ui.BindTipDialog;
import com.ks.kaishustory.login.utils.ModifyWechatUtils;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * description: 账号绑定主页面
 */
@Route(path = "/ks_login_center/account_bind")
@NBSInstrumented
public class AccountBindActivity extends BaseCommonAudioColumnActivity implements AccountBindContract.AccountBindView {

    /**
     * Values matched against each account's getLoginTypeDesc() in onGetBindListSuccess to decide
     * which row an account belongs to.
     */
    private static final String WECHAT_LOGIN_TYPE_DESC = "wechat";
    private static final String MOBILE_LOGIN_TYPE_DESC = "mobile";
    private static final String HUAWEI_LOGIN_TYPE_DESC = "huawei";//华为快速登录标识
    private static final String XIAOMI_LOGIN_TYPE_DESC = "xiaomi";//小米快速登录标识

    public NBSTraceUnit _nbs_trace;

    private AccountBindContract.AccountBindPresenter mPresenter;

    private TextView mTvPhoneState;
    private TextView mTvPhoneNum;
    private TextView mTvWeixinState;
    private TextView mTvHuaweiState;
    private TextView mTvXiaomiState;
    /**
     * Login name of the mobile account. Throughout this class a phone counts as bound only when
     * this is non-empty and at least 11 characters long.
     */
    private String mBindPhoneNum;
    private TextView tvAccountLimitDays;
    /**
     * Both come from AccountInfo. remainDays of 0 allows a phone change, and any other value
     * blocks it with a toast quoting both numbers.
     */
    private int limitDays;
    private int remainDays;

    /**
     * Rebuilt from scratch on every account-list response. isMobileBound only drives the
     * limit-days label, while the phone row relies on mBindPhoneNum.
     */
    private boolean isMobileBound;
    private boolean isWechatBound;
    private boolean isHuaweiBound;
    private boolean isXiaomiBound;
    /**
     * Registered with the four state views in initContentView, so only clicks on those rows are
     * throttled in onClick.
     */
    private FastClickChecker mFastClickChecker;
    public static final int SINGLE_PHONE_BIND_TYPE = 1;
    public static final int AFTER_PHONE_BIND_MODIFY_WEIXIN_TYPE=2;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an
     * activity from a non-activity context requires a new task.
     */
    public static void startActivity(Context context, String bindPhoneNum, int bindType) {
        Intent intent = new Intent(context, AccountBindActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        new Bundle();
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The presenter receives this activity three times, presumably as context, view and one
        // more role. The bind-state query is issued before super.onCreate builds the layout.
        mPresenter = new AccountBindPresenterImpl(this, this, this);
        mPresenter.verifyChangeBindCondition();
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_bind_info;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Binds the four state views, sets this activity as their click listener and shows the
        // Huawei or Xiaomi rows only on the matching distribution channel. Each visibility change
        // is also reported to VdsAgent.
        AnalysisBehaviorPointRecoder.bind_account_show();
        mTvPhoneState = (TextView) findViewById(R.id.tv_phone_state);
        mTvPhoneState.setOnClickListener(this);

        //只是为了获取焦点用,只是为了获取焦点用,只是为了获取焦点用,只是为了获取焦点用
        mTvPhoneState.requestFocus();
        mTvPhoneState.requestFocusFromTouch();

        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_number);
        mTvWeixinState = (TextView) findViewById(R.id.tv_weixin_state);
        mTvWeixinState.setOnClickListener(this);

        //只是为了获取焦点用,只是为了获取焦点用,只是为了获取焦点用,只是为了获取焦点用
        mTvWeixinState.requestFocus();
        mTvWeixinState.requestFocusFromTouch();

        mTvHuaweiState = (TextView) findViewById(R.id.tv_huawei_state);
        View huaweiAccountView = findViewById(R.id.rl_huawei_account);
        // The Huawei row uses a case-insensitive match on the Umeng channel name
        // (isHuaweiChannel), while the Xiaomi row relies on ChannelUtils.
        int huaweiVisibility = isHuaweiChannel() ? View.VISIBLE : View.GONE;
        huaweiAccountView.setVisibility(huaweiVisibility);
        VdsAgent.onSetViewVisibility(huaweiAccountView, huaweiVisibility);
        mTvHuaweiState.setOnClickListener(this);

        mTvXiaomiState = (TextView) findViewById(R.id.tv_xiaomi_state);
        View xiaomiAccountView = findViewById(R.id.rl_xiaomi_account);
        int xiaomiVisibility = ChannelUtils.isXiaoMiChanel() ? View.VISIBLE : View.GONE;
        xiaomiAccountView.setVisibility(xiaomiVisibility);
        VdsAgent.onSetViewVisibility(xiaomiAccountView, xiaomiVisibility);
        mTvXiaomiState.setOnClickListener(this);

        tvAccountLimitDays = (TextView) findViewById(R.id.tv_change_account_limit_days);
        mFastClickChecker = new FastClickChecker();
        mFastClickChecker.setView(mTvPhoneState);
        mFastClickChecker.setView(mTvWeixinState);
        mFastClickChecker.setView(mTvHuaweiState);
        mFastClickChecker.setView(mTvXiaomiState);
    }

    @Override
    protected String getTitleName() {
        return "账号绑定";
    }

    @Override
    protected int marginBottom(String s) {
        return -1;
    }


    /**
     * Repaints the rows from the current fields. A bound phone shows the masked number with the
     * grey outlined "更换" style. Otherwise only the text changes to "绑定", and the background and
     * colour are left as they were.
     */
    private void updatePage() {
        if (!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length() >= 11) {
            mTvPhoneNum.setText(formatPhoneShow());
            mTvPhoneState.setBackgroundResource(R.drawable.oval_green_stroke_corner_bg);
            mTvPhoneState.setTextColor(Color.parseColor("#999999"));
            mTvPhoneState.setText("更换");
        } else {
            mTvPhoneState.setText("绑定");
        }


        setTextViewBindState(mTvWeixinState, isWechatBound);
        setTextViewBindState(mTvHuaweiState, isHuaweiBound);
        setTextViewBindState(mTvXiaomiState, isXiaomiBound);

    }

    /**
     * Masks the middle of the number by keeping the first 3 characters and everything from index 7
     * on. For example, 13812345678 becomes 138****5678. If the string is shorter than 7
     * characters, substring throws and the raw value is returned unchanged.
     */
    private String formatPhoneShow() {
        String show = mBindPhoneNum;
        try {
            show = String.format("%s****%s", mBindPhoneNum.substring(0, 3), mBindPhoneNum.substring(7));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }

    @Nullable
    private void setTextViewBindState(TextView textView, boolean bindState) {
        if (bindState) {
            textView.setBackgroundResource(R.drawable.oval_green_stroke_corner_bg);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setText("解绑");
        } else {
            textView.setBackgroundResource(R.drawable.oval_green_solid_corner_bg);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setText("绑定");
        }
    }

    @Subscribe
    public void onEventNotifyBindData(NotifyChangeWithParamEvent event) {
        String phoneNum = event.eventValue;
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        mBindPhoneNum = phoneNum;
        updatePage();
        updateBindInfo();
    }

    @Subscribe
    public void onEventModifyWeixin(ModifyWeixinEvent event) {
        // Passes null as the second argument to ModifyWechatUtils.weChatModify. The static
        // activity reference it keeps is cleared in onDestroy.
        ModifyWechatUtils.weChatModify(this, null);
    }

    @Subscribe
    public void onEventUnBind(UnBindEvent event) {
        // An unbind done elsewhere only needs a fresh query, since onGetBindListSuccess resets and
        // rebuilds every flag.
        mPresenter.verifyChangeBindCondition();
    }

    @Subscribe
    public void onEventLogOut(LoginOrOutEvent event) {
        // Closes the page on any login or logout event, because the bindings shown belong to the
        // previous session.
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The instrumentation enter call is matched by an exit on both the early-return path and
        // the normal path. Dropping either would leave the trace unbalanced.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);

        // Repeated taps within the checker's interval are dropped, so a double tap cannot start
        // two binds or stack two dialogs.
        if (mFastClickChecker.isFastClick(v)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_phone_state) {
            onClickBindPhoneNumEvent();
        } else if (id == R.id.tv_weixin_state) {
            onClickBindWeChatEvent();
        } else if (id == R.id.tv_huawei_state) {
            onClickBindHuaweiEvent();
        } else if (id == R.id.tv_xiaomi_state) {
            onClickBindXiaomiEvent();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Unbinding Xiaomi needs a phone to fall back on. With one it confirms via
     * showVerifyDialog(5), and without one it only explains that a phone must be bound first.
     * Binding goes straight to the presenter.
     */
    private void onClickBindXiaomiEvent() {
        //小米账号

         if (isXiaomiBound) {//解绑
            //判断是否绑定了手机号,如果绑定了手机号,调用校验手机号验证码接口,
            if (!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length() >= 11) {
                showVerifyDialog(5);
            } else {
                showBindPhoneDialog(5);
            }

        } else {//绑定
            //绑定小米账号
            mPresenter.bindXiaomi();
        }
    }

    /**
     * Same flow as the Xiaomi row, using code 4 for the Huawei account.
     */
    private void onClickBindHuaweiEvent() {
        //华为账号

        if (isHuaweiBound) {//解绑
            //判断是否绑定了手机号,如果绑定了手机号,调用校验手机号验证码接口,
            if (!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length() >= 11) {
                showVerifyDialog(4);
            } else {
                showBindPhoneDialog(4);
            }

        } else {//绑定
            //绑定华为账号
            mPresenter.bindHuawei();
        }
    }

    private void onClickBindPhoneNumEvent() {
        //手机号
        AnalysisBehaviorPointRecoder.bind_account_click_bind("手机号");
        // With a bound phone, a change is allowed only when remainDays is 0, and it opens
        // verification of the old number with code 2. For example, limitDays 30 and remainDays 12
        // produce a toast saying to wait 12 more days. With no phone, the bind flow opens instead.
        if (!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length() >= 11) {
            if (remainDays == 0) {//可以更换，前往验证原手机
                VerifyPhoneNumActivity.startActivity(this, mBindPhoneNum, 2);
            } else {//未到可更换时间
                ToastUtil.showToast(this, String.format("每%s天只可以更换一次手机号，请在%s天后再进行更换", limitDays, remainDays));
            }
        } else {
            //进入手机绑定首页
            ForceBindMobileActivity.notForcebindMobile(this);
        }
    }

    private void onClickBindWeChatEvent() {
        //微信
        AnalysisBehaviorPointRecoder.bind_account_click_bind("微信");

        // Same unbind rule as the other rows, using code 3. Binding WeChat goes through weChatBind
        // to the presenter.
        if (isWechatBound) {//解绑
            //判断是否绑定了手机号,如果绑定了手机号,调用校验手机号验证码接口,
            if (!TextUtils.isEmpty(mBindPhoneNum) && mBindPhoneNum.length() >= 11) {
                showVerifyDialog(3);
            } else {
                showBindPhoneDialog(3);
            }

        } else {//绑定
            weChatBind();
        }
    }

    /**
     * @param bindType 3微信号,4华为账号,5小米账号
     */
    public void showBindPhoneDialog(int bindType) {
        // A non-cancelable dialog whose only handled button, tv_ok, just dismisses it. Nothing is
        // bound here.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_bind_phone_content))
                .setExpanded(false)//是否占据全屏
                .setCancelable(false)//点击空白是否消失
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//大小避免这个拉伸
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.tv_ok) {//确定
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }).create();
        TextView tvFirstContent = (TextView) dialog.findViewById(R.id.tv_content_first);
        if (tvFirstContent != null) {
            // The layout's text is used as a format template, and its %s is filled with the
            // account name for codes 3, 4 and 5. Any other code fills in an empty string.
            String bindTypeName = "";
            if (bindType == 3) {
                bindTypeName = "微信号";
            } else if (bindType == 4) {
                bindTypeName = "华为账号";
            } else if (bindType == 5) {
                bindTypeName = "小米账号";
            }
            tvFirstContent.setText(String.format(tvFirstContent.getText().toString(), bindTypeName));
        }

        dialog.show();
    }


    /**
     * @param modifyType 2更换手机号码,3解绑微信,4解绑华为账号,5解绑小米账号
     */
    public void showVerifyDialog(int modifyType) {
        // Confirmation before verifying the phone. Cancel only dismisses. OK dismisses and then
        // opens VerifyPhoneNumActivity with the stored phone and the same modifyType, so the
        // verify screen knows which change to perform.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_verify_content))
                .setExpanded(false)//是否占据全屏
                .setCancelable(false)//点击空白是否消失
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//大小避免这个拉伸
                .setMargin(0, 0, 0, 0)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(false)//不支持点击空白处取消
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        int i = view.getId();
                        if (i == R.id.tv_cancel) {//取消
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        } else if (i == R.id.tv_ok) {//确定
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            VerifyPhoneNumActivity.startActivity(AccountBindActivity.this, mBindPhoneNum, modifyType);
                        }
                    }
                }).create();
        // Unlike showBindPhoneDialog, these views are not null-checked, so dialog_verify_content
        // must contain tv_header and tv_content_first.
        TextView tvHeader = (TextView) dialog.findViewById(R.id.tv_header);
        TextView tvFirstContent = (TextView) dialog.findViewById(R.id.tv_content_first);
        if (modifyType == 2) {//更换手机号码
            tvHeader.setText("更换手机号，请先验证旧手机号");
            tvFirstContent.setText("如旧手机号已不可用，可联系客服");
        } else if (modifyType == 3) {//解绑微信号
            tvHeader.setText("确定要解绑微信？");
            // formatPhoneShow is safe to call here because callers only open this dialog when the
            // phone has at least 11 characters.
            tvFirstContent.setText(String.format("解绑后，将无法使用微信号快捷登录\n您可用手机号%s继续登录", formatPhoneShow()));
        } else if (modifyType == 4) {//解绑华为账号
            tvHeader.setText("确定要解绑华为？");
            tvFirstContent.setText(String.format("解绑后，将无法使用华为号快捷登录\n您可用手机号%s继续登录", formatPhoneShow()));
        } else if (modifyType == 5) {//解绑小米账号
            tvHeader.setText("确定要解绑小米？");
            tvFirstContent.setText(String.format("解绑后，将无法使用小米号快捷登录\n您可用手机号%s继续登录", formatPhoneShow()));
        }
        dialog.show();
    }


    private void weChatBind() {
        mPresenter.weChatBind();
    }

    @Override
    protected boolean isSwipteBackEnable(){
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.bind_account_back();
        ModifyWechatUtils.clearStaticAcitivity();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "bind-account";
    }

    @Override
    public void onBindSuccess() {
        ToastUtil.tipBindOk();
        mPresenter.verifyChangeBindCondition();
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mBindPhoneNum));
    }

    @Override
    public void onBindError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showMessage(msg);
        }
    }

    @Override
    public void onGetBindListSuccess(AccountInfo accountInfo) {
        // All four flags are cleared before the loop, so any account type missing from the list
        // shows as unbound. Each matched bean is stored as the tag of its row's state view.
        isMobileBound = isWechatBound = isHuaweiBound = isXiaomiBound=false;
        List<AccountInfo.AccountsBean> accountsBeanList = accountInfo.getAccounts();
        for (AccountInfo.AccountsBean accountsBean : accountsBeanList) {
            String loginTypeDesc = accountsBean.getLoginTypeDesc();
            if (MOBILE_LOGIN_TYPE_DESC.equals(loginTypeDesc)) {
                mTvPhoneState.setTag(accountsBean);
                mBindPhoneNum = accountsBean.getLoginName();
                isMobileBound = true;
            } else if (WECHAT_LOGIN_TYPE_DESC.equals(loginTypeDesc)) {
                mTvWeixinState.setTag(accountsBean);
                isWechatBound = true;
            } else if (HUAWEI_LOGIN_TYPE_DESC.equals(loginTypeDesc)) {
                mTvHuaweiState.setTag(accountsBean);
                isHuaweiBound = true;
            }else if (XIAOMI_LOGIN_TYPE_DESC.equals(loginTypeDesc)) {
                mTvXiaomiState.setTag(accountsBean);
                isXiaomiBound = true;
            }
        }
        limitDays = accountInfo.getChangeAccountLimitDays();
        remainDays = accountInfo.getAllowChangeSurplusDays();
        // The limit label shows only when a phone is bound and both counts are positive. For
        // example, limitDays 30 and remainDays 5 show "每30天，只可以更换一次手机号". When remainDays is 0 the
        // label is hidden, because a change is allowed now.
        if (isMobileBound && limitDays > 0 && remainDays > 0) {
            tvAccountLimitDays.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvAccountLimitDays, View.VISIBLE);
            tvAccountLimitDays.setText(String.format("每%s天，只可以更换一次手机号", limitDays));
        } else {
            tvAccountLimitDays.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvAccountLimitDays, View.GONE);
        }
        updatePage();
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
    public void updateBindInfo() {
        // Refreshing the bind info is just another presenter query. The results come back through
        // the view callbacks.
        mPresenter.verifyChangeBindCondition();
    }

    /**
     * 账号可绑定时弹出绑定提示,确认后绑定该账号
     *
     * @param bindType 绑定账号类型
     */
    @Override
    public void onCheckBindConditionSuccess(final String bindAccount, final String bindType) {
        // The presenter reports that the account can be bound. The tip dialog's confirm button
        // then calls bindAccount with the same type and account, which are final so the listener
        // can capture them.
        new BindTipDialog(bindType).show(this, new View.OnClickListener() {
          @Instrumented
          @Override
          public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                mPresenter.bindAccount(bindType, bindAccount);
                NBSActionInstrumentation.onClickEventExit();
        }
        });

    }

    @Override
    public void logOut(String message) {
        ToastUtil.showMessage(message);
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
    }

    @Override
    public void reLogin(Long userId, String accessToken, String refreshToken) {
        LoginController.refreshTokenAndUserId(userId, accessToken, refreshToken);
    }

    private boolean isHuaweiChannel() {
        String channelName = ChannelUtils.getUmengChannel();
        // Lower-cases the channel name before comparing, so any capitalisation of "huawei"
        // matches.
        return "huawei".equals(channelName.toLowerCase());
    }
    @Override
    protected String getUmPageName() {
        return "账号绑定";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to the instrumentation before normal handling, and the return
        // value of super is kept.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start are wrapped in instrumentation calls, with the begin call
        // before super and the end call after, so the recorded time covers the base class work.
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
        // Stop is reported to the state monitor before super.onStop and has no end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
