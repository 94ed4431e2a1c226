/*
 * Runs a settings screen that shows which sign-in methods are bound to the account, keeps a
 * lock-screen switch in shared preferences, links to sub-pages and the app market, and handles
 * sign-out. Each resume rereads the bindings: from the account service when logged in, or as all
 * unbound when not. A login-or-logout event on the bus triggers the same refresh. The lock-screen
 * switch may send the user to grant the overlay permission, and onResume finishes that round trip
 * using a flag the switch listener sets. Debug builds add a dialog that changes the server target
 * and then logs the user out.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.WritableNativeMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.event.HomeMineRefreshEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BuildConfigUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OverlayPermisssionUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.rn.CommonEventEmitter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.suke.widget.SwitchButton;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the dialog library's click interface so debug dialog option taps go to
 * onClick(DialogPlus, View), while ordinary view taps come through the overloaded onClick(View).
 */
@NBSInstrumented
public class HomeMineSettingActivity extends KSAbstractActivity implements OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * These four flags are rebuilt on each refresh: initDatas clears them, and onUpdateCountInfo
     * sets only those whose login type appears in the account list.
     */
    private boolean mPhoneHasBind;    //手机号绑定
    private boolean mWeChateHasBind;  //微信号绑定
    private boolean mHuaweiHasBind;  //华为账号绑定
    private boolean mXiaomiHasBind;  //小米账号绑定

    private ImageView mBangdingPhoneIcon;
    private ImageView mBangdingWeixinIcon;
    private ImageView mBangdingHuaWeiIcon;
    private ImageView mBangdingXiaomiIcon;

    /**
     * Sign-out button, shown only while logged in.
     */
    private View bt_quit;
    /**
     * Looked up only in debug builds, so it stays null otherwise; setBuildTargetType reaches it
     * only through the debug dialog.
     */
    private TextView tv_server_url;//服务器URL
    private KaishuService mHomeMineService;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so onEventLoginOrOut receives login state
        // changes for as long as the screen exists.
        BusProvider.getInstance().register(this);
        mHomeMineService = new KaishuServiceImpl();
        // Views must be bound here because initDatas, run from onResume, may draw the binding
        // icons immediately when the user is logged out.
        initViews();
    }

    private SwitchButton mSwitchBtn;
    private RelativeLayout item_select_server_url;
    /**
     * Set when the switch sends the user to grant the overlay permission; onResume reads and
     * clears it once, so the permission is rechecked only on the return from that trip.
     */
    private boolean isApplyOverlayPermission;
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshing on every resume picks up bindings changed on the account-bind page that this
        // screen opens.
        initDatas();
        if (isApplyOverlayPermission) {
            isApplyOverlayPermission = false;
            if (mSwitchBtn != null) {
                // Below Android P the flag is simply cleared and the switch keeps its state, which
                // matches the listener, since no permission is needed there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    if (OverlayPermisssionUtil.checkOverlayPermission(this)){
                        mSwitchBtn.setChecked(true);
                        // Only the granted case writes the preference; when permission is denied
                        // the switch is unchecked and the stored value is left as it was.
                        SPUtils.put("lock_screen", true);
                    }else {
                        mSwitchBtn.setChecked(false);
                    }
                }
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initDatas() {
        // Clearing first makes the flags reflect only the newest account list; when logged out,
        // onUpdateCountInfo(null) then draws every icon as unbound and hides the sign-out button.
        mPhoneHasBind = false;
        mWeChateHasBind = false;
        mHuaweiHasBind = false;
        mXiaomiHasBind = false;
        if (LoginController.isLogined()) {
            requestData();
        } else {
            onUpdateCountInfo(null);
        }
    }

    @SuppressLint("CheckResult")
    private void requestData() {
        //没有网络,不访问啊
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        mHomeMineService
                .checkChangeAccount()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(info -> {
                    // A null response, a null account list or an error leaves the views untouched;
                    // only an actual list triggers a redraw.
                    if (null != info && info.getAccounts() != null) {
                        onUpdateCountInfo(info.getAccounts());
                    }
                }, throwable -> {
                    //网络异常
                });
    }

    /**
     * 更新账号绑定图标和退出登录按钮的显示隐藏
     */
    private void onUpdateCountInfo(List<AccountInfo.AccountsBean> accountsBeans) {
        // A null list means logged out, so the loop is skipped and every icon gets its unbound
        // drawable. Example: accounts with login types 2 and 3 set mPhoneHasBind and
        // mWeChateHasBind, so those two icons show bound and the other two show unbound; an
        // unlisted type such as 1 is ignored.
        if (accountsBeans != null) {
            for (AccountInfo.AccountsBean item : accountsBeans) {
                switch (Integer.valueOf(item.getLoginType())) {
                    case 2://手机
                        mPhoneHasBind = true;
                        break;
                    case 3://微信
                        mWeChateHasBind = true;
                        break;
                    case 4://华为账号
                        mHuaweiHasBind = true;
                        break;
                    case 5://小米账号
                        mXiaomiHasBind = true;
                        break;
                    default:
                        break;
                }
            }
        }
        // Uses the icon views found in initViews, so this must run after that method.
        Resources res = this.getResources();
        if (mPhoneHasBind) {
            mBangdingPhoneIcon.setImageDrawable(res.getDrawable(R.drawable.icon_bind_phone));
        } else {
            mBangdingPhoneIcon.setImageDrawable(res.getDrawable(R.drawable.icon_unbind_phone));
        }
        if (mWeChateHasBind) {
            mBangdingWeixinIcon.setImageDrawable(res.getDrawable(R.drawable.icon_bind_wechat));
        } else {
            mBangdingWeixinIcon.setImageDrawable(res.getDrawable(R.drawable.icon_unbind_wechat));
        }
        if (mHuaweiHasBind) {
            mBangdingHuaWeiIcon.setImageDrawable(res.getDrawable(R.drawable.icon_bind_huawei));
        } else {
            mBangdingHuaWeiIcon.setImageDrawable(res.getDrawable(R.drawable.icon_unbind_huawei));
        }
        if (mXiaomiHasBind) {
            mBangdingXiaomiIcon.setImageDrawable(res.getDrawable(R.drawable.icon_bind_xiaomi));
        } else {
            mBangdingXiaomiIcon.setImageDrawable(res.getDrawable(R.drawable.icon_unbind_xiaomi));
        }

        // Login state is read again here instead of being inferred from the list, so an empty
        // account list while logged in still shows the button.
        if (LoginController.isLogined()) {
            bt_quit.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to the analytics agent so its view tracking
            // stays in step.
            VdsAgent.onSetViewVisibility(bt_quit, View.VISIBLE);
        } else {
            bt_quit.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bt_quit, View.GONE);
        }
    }

    private void initViews() {

        findViewById(R.id.view_bangding_layout).setOnClickListener(this);
        findViewById(R.id.view_notify_manager).setOnClickListener(this);
        findViewById(R.id.view_privacy).setOnClickListener(this);
        findViewById(R.id.view_pingjia).setOnClickListener(this);
        findViewById(R.id.view_version).setOnClickListener(this);

        findViewById(R.id.view_lock_screen).setOnClickListener(this);
        mSwitchBtn = findViewById(R.id.switch_button);
        // A missing preference counts as enabled, so the switch starts on until the user turns it
        // off.
        boolean screenLockStatus = (boolean) SPUtils.get("lock_screen", true);
        mSwitchBtn.setChecked(screenLockStatus);
        /**
         * 当点击后，以下代码会被执行
         *
         * 但是第一次初始化时，即使手动setChecked，以下代码也不会被执行
         */
        mSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // From Android P, turning on needs the overlay permission. Without it, the flag is
                // raised and a dialog is shown: its second button's handler unchecks the switch,
                // and its first only records the click, leaving the outcome to onResume.
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                        if (OverlayPermisssionUtil.checkOverlayPermission(HomeMineSettingActivity.this)){
                            mSwitchBtn.setChecked(true);
                            SPUtils.put("lock_screen", true);
                        }else {
                            isApplyOverlayPermission = true;
                            OverlayPermisssionUtil.showLockScreenOverLayDialog(HomeMineSettingActivity.this, v -> {
                                VdsAgent.lambdaOnClick(v);
                            } , v -> {
                                VdsAgent.lambdaOnClick(v);
                                mSwitchBtn.setChecked(false);
                            });
                        }
                    }else {
                        mSwitchBtn.setChecked(true);
                        SPUtils.put("lock_screen", true);
                    }
                } else {
                    // Turning off never needs a permission and is stored at once.
                    mSwitchBtn.setChecked(false);
                    SPUtils.put("lock_screen", false);
                }
            }
        });
        TextView settingVersionName = findViewById(R.id.tv_version);
        settingVersionName.setText(DeviceUtils.getVersionNameWithV());
        // tv_version and view_version both open CurrentVersionActivity, but only this path records
        // the analytics point.
        settingVersionName.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.my_home_currentversion();
            CommonUtils.startActivity(CurrentVersionActivity.class, context);
        });

        bt_quit = findViewById(R.id.bt_quit);
        bt_quit.setOnClickListener(this);


        LogUtil.e(" ======== " + BuildConfigUtils.isDebug);
        // The server picker row is made visible and given a click listener only in debug builds;
        // otherwise tv_server_url and item_select_server_url stay null.
        if (BuildConfigUtils.isDebug) {
            tv_server_url = findViewById(R.id.tv_server_url);

            item_select_server_url = findViewById(R.id.item_select_server_url);
            item_select_server_url.setOnClickListener(this);

            item_select_server_url.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(item_select_server_url, View.VISIBLE);

            // Labels the current target: 0 test, 1 development, 2 pre-release, 3 production.
            // Targets 4 and 5, which the dialog can set, match no case and leave the label's
            // layout text.
            int buildTarget = HttpRequestHelper.getBuildTarget();
            switch (buildTarget) {
                case 0:
                    tv_server_url.setText("测试库TAPI");
                    break;
                case 1:
                    tv_server_url.setText("开发库DAPI");
                    break;
                case 2:
                    tv_server_url.setText("预上线库GAPI");
                    break;
                case 3:
                    tv_server_url.setText("正式库API");
                    break;
            }
        }

        mBangdingPhoneIcon = findViewById(R.id.tv_bangding_phone_icon);
        mBangdingWeixinIcon = findViewById(R.id.tv_bangding_weixin_icon);
        mBangdingHuaWeiIcon = findViewById(R.id.tv_bangding_huawei_icon);
        // These two icons are hidden outside their channel, but onUpdateCountInfo still sets their
        // drawables.
        mBangdingHuaWeiIcon.setVisibility(ChannelUtils.isHuweiChanel() ? View.VISIBLE : View.GONE);
        mBangdingXiaomiIcon = findViewById(R.id.tv_bangding_xiaomi_icon);
        mBangdingXiaomiIcon.setVisibility(ChannelUtils.isXiaoMiChanel() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_mine_setting;
    }

    @Override
    protected String getTitleName() {
        return "设置";
    }

    @Override
    protected String getUmPageName() {
        return "设置页面";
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
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The base class handles the tap first, then the id chain picks at most one action;
        // unmatched ids do nothing here.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.view_bangding_layout) {
            if (!LoginController.isLogined()) {
                // Logged-out users go to phone login instead of the bind page, because binding
                // needs an account.
                KsRouterHelper.loginByPhone(0);
            } else {
                KsRouterHelper.accountBind();
            }

        } else if (viewId == R.id.view_notify_manager) {

            CompSafetyNotifySwitchActivity.startActivity(context);

        } else if (viewId == R.id.view_privacy) {

            CompSafetyPrivacyActivity.startActivity(context);

        } else if (viewId == R.id.view_pingjia) {

            AnalysisBehaviorPointRecoder.my_home_givePraise();

            try {
                // Opens this app's own store listing through the market scheme; if no app handles
                // it, startActivity throws ActivityNotFoundException and a short toast is shown
                // instead.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(context, "找不到相关的应用市场", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

        } else if (viewId == R.id.view_version) {  //当前版本

            startActivity(new Intent(context, CurrentVersionActivity.class));

        } else if (viewId == R.id.item_select_server_url) {  //显示服务器URL的地址
            // Reachable only in debug builds, where this row gets a click listener.
            popDebugModeDialog();

        } else if (viewId == R.id.bt_quit) {  //退出登录

            AnalysisBehaviorPointRecoder.my_home_outlogin();
            showQuitDialog();

        } else if (viewId == R.id.view_lock_screen) {//锁屏
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showQuitDialog() {
        MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog
                .setTitle("确定吗")
                .setMessage("真的要退出登录吗?")
                .setPositiveButton("确定", v -> {
                    VdsAgent.lambdaOnClick(v);
                    // The dialog is closed before the log-off request starts, so it does not stay
                    // on screen while the request runs.
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                    LoginController.getMasterUser();
                    // The screen finishes only after the log-off consumer receives the token
                    // response, once the base consumer's own accept has run.
                    LoginController.logOffAndGenerateToken(new LogOutConsumer(){
                        @Override
                        public void accept(PublicUseBean<TokenBean> values) throws Exception {
                            super.accept(values);
                            finish();
                        }
                    });
                })
                .setNegativeButton("取消", v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                }).show();
    }

    private DialogPlus debugModeDialog;

    /**
     * 弹出切换服务器环境的调试对话框
     */
    protected void popDebugModeDialog() {

        // Each call builds a new dialog and replaces the stored reference, which the click
        // handlers use to close whichever dialog is current.
        ViewHolder viewHolder = new ViewHolder(R.layout.debug_mode_dialog_select);

        debugModeDialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setOnCancelListener(null)
                .setOnClickListener(this)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        debugModeDialog.show();
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        // Maps each option to a stored build target: tv_tapi 0, tv_dapi 1, tv_gapi 2, tv_api 3,
        // tv_envtest 4, tv_tapi2 5. The remaining options open tools or close the dialog without
        // touching the target.
        final int viewId = view.getId();
        if (viewId == R.id.tv_envtest) {
            setBuildTargetType(view, 4);
        } else if (viewId == R.id.tv_api) {
            setBuildTargetType(view, 3);
        } else if (viewId == R.id.tv_gapi) {
            setBuildTargetType(view, 2);
        } else if (viewId == R.id.tv_tapi) {
            setBuildTargetType(view, 0);
        } else if (viewId  == R.id.tv_tapi2) {
            setBuildTargetType(view, 5);
        } else if (viewId == R.id.tv_dapi) {
            setBuildTargetType(view, 1);

        } else if (viewId == R.id.tv_datamonitor) {
            AnalysisPointToolActivity.startActivity(this);

        } else if (viewId == R.id.tv_rn_activity) {
            KsRouterHelper.reactActivity();
        } else if (viewId == R.id.tv_close) {
            if (debugModeDialog != null && debugModeDialog.isShowing()) {
                debugModeDialog.dismiss();
            }

        }
    }

    private void setBuildTargetType(View view, int buildType) {
        // Options that are not TextViews are ignored, so no target is stored and no logout
        // happens. Example: tapping tv_gapi stores 2, copies that option's text into
        // tv_server_url, closes the dialog, then logs the user out.
        if (view instanceof TextView) {
            HttpRequestHelper.setBuildTarget(buildType);

            tv_server_url.setText(((TextView) view).getText().toString());
            if (debugModeDialog != null && debugModeDialog.isShowing()) {
                debugModeDialog.dismiss();
            }
            // Runs last so the log-off request starts only after the new target is stored.
            changeApiClearUser();
        }
    }

    /**
     * 切换API需要清空用户
     */
    private void changeApiClearUser() {
        LoginController.logOffAndGenerateToken(new LogOutConsumer(){
            @Override
            public void accept(PublicUseBean<TokenBean> values) throws Exception {
                super.accept(values);
                // After the base consumer runs, the two red-dot preferences are reset, the mine
                // page is told over the bus to refresh, and an empty envChangeEvent is sent to the
                // React Native side.
                SPUtils.put("is_have_red", false);
                SPUtils.put("is_coupon_red", 0);
                BusProvider.getInstance().post(new HomeMineRefreshEvent());
                CommonEventEmitter.sendEvent("envChangeEvent", new WritableNativeMap());
            }
        });
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent loginOrOutEvent) {
        // Runs on each login or logout post while registered, redrawing bindings and the sign-out
        // button without waiting for a resume.
        initDatas();
    }

    private KaishuServiceImpl mKaiShuSerive;

    @SuppressLint("CheckResult")
    public void getTokenAndOthersForTest() {

        // Creates its own service instance on first use, separate from mHomeMineService.
        if (mKaiShuSerive == null) {
            mKaiShuSerive = new KaishuServiceImpl();
        }

        mKaiShuSerive.requestInitialize()
                .compose(CustomResponseTransformer.handleResult())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(tokenBean -> {
                    // On success, all four session values from the initialize response are stored;
                    // a null bean stores nothing, and errors are dropped.
                    if (tokenBean != null) {
                        TokenUtil.putToken(tokenBean.getToken());
                        TokenUtil.putRefreshToken(tokenBean.getRefreshToken());
                        TokenUtil.putDeviceid(tokenBean.getDeviceid());
                        TokenUtil.putSessioncode(tokenBean.getSessioncode());
                    }
                }, throwable -> {
                    //网络异常
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, bus posts no longer reach onEventLoginOrOut.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key for tracing; the key itself is handled by the base class.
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
    protected void onStart() {
        // The start and stop hooks report the activity to the app-state monitor before delegating
        // to the base class.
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
