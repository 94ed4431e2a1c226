/*
 * Saves a user who has just logged in and spreads the login to the rest of the app, off the main
 * thread in an IntentService. The static start overloads pack the user, a go-to-main flag and an
 * optional bound mobile into an Intent, and enqueueWork starts the service only while the app is
 * in the foreground. onHandleIntent then writes per-user preference flags, stores the tokens,
 * marks the user as logged in, and fires React Native, H5 and bus events. It may also open the
 * main tab, writes the user to a file, and may push the first-login birthday to the server through
 * updateServerUserInfo.
 */
package com.ks.kaishustory.login.ui.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.BridgeDelegate;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.NotifyH5Event;
import com.ks.kaishustory.login.getui.util.GetuiOriginalUtil;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.KsWebViewUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.ks.rn.CommonEventEmitter;

import io.reactivex.functions.Consumer;

/**
 * 登录成功后在后台保存用户信息并通知各处刷新
 */

public class LoginBgIntentService extends IntentService {

    /**
     * Intent extra keys shared by start and onHandleIntent; both sides must use the same constants
     * or the extras read back as null or false.
     */
    private static final String KEY_MASTER = "KEY_MASTER";
    private static String KEY_IS_GOMAIN = "key_is_gomain";

    private static String KEY_BIND_MOBILE = "key_bind_mobile";

    public LoginBgIntentService() {
        super("LoginBgIntent");
    }

    private static final int JOB_ID = 2;

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        // Null when no user was passed; then only the bound-mobile and cookie steps at the end
        // run.
        MasterUser user = (MasterUser) intent.getSerializableExtra(KEY_MASTER);
        boolean isGoMain = intent.getBooleanExtra(KEY_IS_GOMAIN, false);
        if (user != null) {
            // All these flags are keyed by user id, so each account keeps its own state;
            // MonitorTimeService reads this gift-check key ten minutes after it is created and
            // clears it once it shows the bind dialog.
            SPUtils.put("key_need_check_show_obtain_gift"+user.getUserid(), true);

            SPUtils.put("key_logined_user_open_app_count" + user.getUserid(), 1);

            // First-time users are flagged as new, while returning users get the first-gift marks
            // set so that gift is treated as already shown.
            if(user.isfirst()){
               SPUtils.put("user_is_new"+user.getUserid(), true);
            } else {
                setNoShowNewUserGift(user);
            }

            TokenUtil.putToken(user.getToken());
            TokenUtil.putRefreshToken(user.getRefreshToken());

            LoginController.setLogined(user, true);
            CommonEventEmitter.sendEvent("loginEvent", new WritableNativeMap());
            BusProvider.getInstance().post(new NotifyH5Event("onLoginEvent"));

            // UI 刷新
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new LoginOrOutEvent());
                }
            });

            // The main-tab route is taken only when the profile has a birthday, and then only if
            // the caller asked for it or no main tab exists yet.
            if(!user.isEmptyBirthday()){
                if(isGoMain || !KaishuApplication.mainTabExist){
                    KsRouterHelper.mainTab(0);
                }
            }

            GetuiOriginalUtil.finishAuthActivity("LoginBgIntentService onHandleWork()");

            FileUtils.writeObjectToFile(user, GlobalConstant.MASTER_FILE_NAME);

            SPUtils.put("key_user_first_login", user.getRegDateTime());
            
            //如果用户资料生日没有设置，把首次登录时选择的生日同步给服务端
            String firstLoginBirth = (String) SPUtils.get("first_login_selected_birth", "");
            // The server is updated only when the profile birthday is empty and a birthday was
            // chosen at first login; if either is missing, nothing is sent.
            if (user.isEmptyBirthday() && !TextUtils.isEmpty(firstLoginBirth)) {
                updateServerUserInfo(user,firstLoginBirth);
            }
        }
        //记录绑定的手机号
        String bindMobile = intent.getStringExtra(KEY_BIND_MOBILE);
        // The two-argument start passes "", so nothing is stored and any earlier bound mobile is
        // kept.
        if(!TextUtils.isEmpty(bindMobile)){
            SPUtils.put("key_bound_mobile", bindMobile);
        }

        // Runs for every intent, even when no user was passed.
        KsWebViewUtils.addUserIdToCookie(BridgeDelegate.getInstance().getApplication());
    }

    // 非首次登录的用户，标记首次礼包已展示
    private void setNoShowNewUserGift(MasterUser user){
        SPUtils.put("key_has_show_kaishu_first_gitf" + user.getUserid(), true);
        SPUtils.put("key_has_show_kaishu_first_gitf", true);
    }

    public static void start(Context context, MasterUser masterUser, boolean isGoMain, String bindMobile) {
        Intent intent = new Intent(context, LoginBgIntentService.class);
        intent.putExtra(KEY_MASTER, masterUser);
        intent.putExtra(KEY_IS_GOMAIN, isGoMain);
        intent.putExtra(KEY_BIND_MOBILE, bindMobile);
        enqueueWork(context, intent);
    }

    /**
     * Same as the full overload, with no bound mobile to record.
     */
    public static void start(Context context, MasterUser masterUser, boolean isGoMain) {
        start(context, masterUser, isGoMain, "");
    }

    /**
     * When AppUtils reports the app is not in the foreground, the work is dropped without notice;
     * any exception from startService is printed and swallowed, so callers never see a failure.
     */
    public static void enqueueWork(Context context, Intent work) {
        try {
            if (AppUtils.isAppInForground(context)) {
                context.startService(work);
            }
        }  catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     */
    @SuppressLint("CheckResult")
    public void updateServerUserInfo(MasterUser user,String birthStr){
        KaishuServiceImpl updateInfoService = new KaishuServiceImpl();
        // Nickname and sex are sent back unchanged, with sex turned into text by concatenation, so
        // that only the birthday is new; the subscription is not kept, hence the CheckResult
        // suppression.
        updateInfoService.updateUserInfo(user.getNickname(),user.getSex()+"",birthStr)
                .compose(CustomSchedulers.<MasterUser>getInstance().<MasterUser>applyDefaultSchedulers())
                .subscribe(new Consumer<MasterUser>() {
                    @Override
                    public void accept(MasterUser newMaster) throws Exception {

                        // Drops the reply if the user logged out before it arrived. Otherwise it
                        // copies the three fields into the in-memory user, persists them with
                        // syncLoginInfoToLocal, and only then posts ModifyIconAndName so listeners
                        // read the saved values.
                        if(newMaster == null || !LoginController.isLogined()) return;
                        LoginController.getMasterUser().setNickname(newMaster.getNickname());
                        LoginController.getMasterUser().setSex(newMaster.getSex());
                        LoginController.getMasterUser().setBirthday(newMaster.getBirthday());
                        LoginController.syncLoginInfoToLocal();

                        BusProvider.getInstance().post(new ModifyIconAndName());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException errors reach the user as a toast; any other failure is
                        // ignored.
                        if (throwable instanceof ApiException) {
                            LocalException exception = LocalException.handleException(throwable);
                            ToastUtil.showMessage(exception.getDisplayMessage());
                        }
                    }
                });
    }
}
