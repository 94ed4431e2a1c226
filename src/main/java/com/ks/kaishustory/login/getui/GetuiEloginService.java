/*
 * Drives a one-tap phone-number login through the GYManager SDK in two stages: a pre-login that
 * fetches and stores a pre-login response, then eAccountLogin, which opens the login page and
 * returns a token in its msg. ePreLoginAfterELogin chains both stages. onlyELogin skips the
 * pre-login and reuses the response last saved under GETUI_ELOGIN_PRE_REPONSE. After a successful
 * login, the token and the pre-login response go to KaishuEloginServiceUtil.reqeustServer, and
 * GetuiOriginalUtil starts a new pre-login; most failures go to
 * GetuiOriginalUtil.eloginErrorHandle. State is shared through SPUtils keys for the in-progress
 * flag, the stored response and the success flag, and through the static Presponse and
 * preLoginGeneration fields; setConfig runs before every eAccountLogin call.
 */
package com.ks.kaishustory.login.getui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.bratanix.cta.ELoginThemeConfig;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.login.event.GetuiCancelLoginPaperEvent;
import com.ks.kaishustory.login.getui.util.GetuiActivityStyleUtil;
import com.ks.kaishustory.login.getui.util.GetuiDialogStyleUtil;
import com.ks.kaishustory.login.getui.util.GetuiOriginalUtil;
import com.ks.kaishustory.login.getui.util.KaishuEloginServiceUtil;
import com.ks.kaishustory.receiver.getui.GYAfterBean;
import com.ks.kaishustory.receiver.getui.GYEloginErrorMsgBean;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;

public class GetuiEloginService {

    // 设置为 DIALOG_THEME_FLAG 为以弹窗方式启动，其他均是为Activity方式启动
    private static int DEFAULT_THEME_STYLE = GetuiEloginService.DIALOG_THEME_FLAG;

    /**
     * Only this value selects the Activity page; any other DEFAULT_THEME_STYLE value selects the
     * dialog page in both getOriginalConfig and setConfig.
     */
    private static final int ACTIVITY_THEME_FLAG = 0;
    /**
     * As a compile-time constant it can be used in DEFAULT_THEME_STYLE's initializer above its
     * declaration, so the style starts as 1, the dialog.
     */
    private static final int DIALOG_THEME_FLAG = 1;

    // ELogin 登录后请求服务器使用
    private static GYResponse Presponse;

    /**
     * Passed as the first argument of ePreLogin on every pre-login this class starts.
     */
    private static final int DEFAULT_TIME = 2500;
    /**
     * Milliseconds before the delayed task in ePreLoginAgain force-clears the in-progress flag.
     */
    private static final int DEFAULT_RESET_TIME = 5000;
    /**
     * Bumped by each pre-login that passes the in-progress check, so a delayed reset can tell
     * whether a newer pre-login has started since it was scheduled.
     */
    private static int preLoginGeneration = 0;

    /**
     * 先重新预取号，成功后再进行一键登录
     *
     * @param needReturnService 是否需要返回首页
     */
    public static void ePreLoginAfterELogin(final Context context, GyCallBack callback, boolean firstLogin, final boolean needReturnService) {

        // The login page is only opened from this success callback. If SPUtils still marks a
        // pre-login in progress, ePreLoginAgain returns without calling either callback, and this
        // call does nothing.
        ePreLoginAgain(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                // 保存预取号结果，一键登录成功后请求服务器使用
                Presponse = response;
                // 此时一键登录预取号成功， 获取登录token 进行一键登录操作
                setConfig(context, callback, needReturnService);
                GetuiOriginalUtil.registerELoginPaperEventListner(needReturnService);
                GYManager.getInstance().eAccountLogin(getOriginalConfig(), new GyCallBack() {
                    @Override
                    public void onSuccess(GYResponse response) {
                        AnalysisBehaviorPointRecoder.phone_login_button_click("now_phone", "success");
                        BusProvider.getInstance().post(new GetuiCancelLoginPaperEvent());
                        Log.d(GetuiConstants.TAG, "ePreLoginAfterELogin onSuccess:" + response.toString());
                        String token = "";
                        // The token is read from data.token in the msg JSON; a parse failure or a
                        // null data throws and is caught below.
                        try {
                            GYAfterBean loginResult = JSON.parseObject(response.getMsg(), GYAfterBean.class);
                            token = loginResult.getData().getToken();
                            // Returning here also skips the caller's onSuccess and
                            // restartInitPreLogin below, whereas the catch path falls through to
                            // both.
                            if (Presponse == null) {
                                GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                                return;
                            }
                            KaishuEloginServiceUtil.reqeustServer(context, Presponse, token, needReturnService);
                        } catch (Exception e) {
                            GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                            e.printStackTrace();
                        }

                        //重新预取号
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                        // Runs after both the server request and the catch path, so another
                        // pre-login is prepared for the next attempt.
                        GetuiOriginalUtil.restartInitPreLogin(needReturnService);
                    }

                    @Override
                    public void onFailed(GYResponse response) {
                        try {
                            Log.e(GetuiConstants.TAG, "ePreLoginAfterELogin  onFailed response Error Info :  " + response.toString());
                            if (callback != null) {
                                callback.onFailed(response);
                            }
                            // The msg is parsed only when it is non-empty and contains a '{'; a
                            // plain-text msg goes straight to eloginErrorHandle without a parse
                            // attempt.
                            if (response.getMsg() != null && !TextUtils.isEmpty(response.getMsg()) && response.getMsg().indexOf('{') != -1) {
                                GYEloginErrorMsgBean errorMsgBean = JSON.parseObject(response.getMsg(), GYEloginErrorMsgBean.class);
                                // Codes -20301 and -20302 are only logged and skip
                                // eloginErrorHandle; any other code, including a null one, takes
                                // the error path.
                                if ("-20301".equals(errorMsgBean.getErrorCode()) || "-20302".equals(errorMsgBean.getErrorCode())) {
                                    Log.d(GetuiConstants.TAG, "ePreLoginAfterELogin  onFailed  errorMsgBean.getErrorCode() = -20302 or  -20301 ");
                                } else {
                                    GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                                }
                                Log.d(GetuiConstants.TAG, "ePreLoginAfterELogin  onFailed \"-20301\".equals(errorMsgBean.getErrorCode() " + "-20301".equals(errorMsgBean.getErrorCode()));
                                Log.d(GetuiConstants.TAG, "ePreLoginAfterELogin  onFailed \"-20302\".equals(errorMsgBean.getErrorCode() " + "-20302".equals(errorMsgBean.getErrorCode()));
                            } else {
                                Log.e(GetuiConstants.TAG, "ePreLoginAfterELogin  onFailed response getMsg ==  null ");
                                GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                            }
                        } catch (Exception e) {
                            // A null response or a parse error ends here and is handled like any
                            // other failure.
                            Log.d(GetuiConstants.TAG, "ePreLoginAfterELogin onFailed  try catch error info： " + e.toString());
                            GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                        }
                    }
                });
            }

            @Override
            public void onFailed(GYResponse response) {
                // By now ePreLoginAgain has already cleared the stored state and called
                // loginDirect, so this only finishes the first activity and informs the caller.
                GetuiOriginalUtil.finishFirstActivity(needReturnService);
                if (callback != null) {
                    callback.onFailed(response);
                }
            }
        }, callback, needReturnService);

    }

    /**
     * 直接调用一键登录
     */
    public static void onlyELogin(final Context context, GyCallBack gyCallBack, final boolean needReturnService) {
        // Page setup uses the application context from BaseBridgeApp; the context parameter is
        // only passed on to reqeustServer.
        setConfig(BaseBridgeApp.getContext(), gyCallBack, needReturnService);
        GetuiOriginalUtil.registerELoginPaperEventListner(needReturnService);
        GYManager.getInstance().eAccountLogin(getOriginalConfig(), new GyCallBack() {

            @Override
            public void onSuccess(GYResponse gyResponse) {

                AnalysisBehaviorPointRecoder.phone_login_button_click("now_phone", "success");

                Log.d(GetuiConstants.TAG, "onlyELogin onSuccess: \t " + gyResponse.toString());
                try {
                    GYAfterBean loginResult = JSON.parseObject(gyResponse.getMsg(), GYAfterBean.class);
                    String token = loginResult.getData().getToken();
                    // Here the pre-login response comes from SPUtils, where ePreLoginAgain stores
                    // it as JSON, not from Presponse. An empty value, as left by a failed
                    // pre-login, means no server request and only a log line.
                    String eloginPreLoginResponse = (String) SPUtils.get("GETUI_ELOGIN_PRE_REPONSE", "");
                    if (!TextUtils.isEmpty(eloginPreLoginResponse)) {
                        GYResponse eloginPreLoginResonse = JSON.parseObject(eloginPreLoginResponse, GYResponse.class);
                        KaishuEloginServiceUtil.reqeustServer(context, eloginPreLoginResonse, token, needReturnService);
                    } else {
                        Log.e(GetuiConstants.TAG, "one elogin prelogin failed：pre store key is empty");
                    }
                } catch (Exception e) {
                    Log.d(GetuiConstants.TAG, "onlyELogin  try catch error ： " + e.toString());
                    GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                    e.printStackTrace();
                }


                // Reached after the server request, the empty-response case and the catch alike,
                // because nothing in the try returns early.
                GetuiOriginalUtil.restartInitPreLogin(needReturnService);


            }

            @Override
            public void onFailed(GYResponse errorResponse) {
                // Same failure handling as in ePreLoginAfterELogin: the caller's onFailed runs
                // first, then the msg decides whether eloginErrorHandle runs.
                try {
                    Log.e(GetuiConstants.TAG, "onlyELogin  onFailed response Error Info :  " + errorResponse.toString());
                    if (gyCallBack != null) {
                        gyCallBack.onFailed(errorResponse);
                    }
                    if (errorResponse.getMsg() != null && !TextUtils.isEmpty(errorResponse.getMsg()) && errorResponse.getMsg().indexOf('{') != -1) {
                        GYEloginErrorMsgBean errorMsgBean = JSON.parseObject(errorResponse.getMsg(), GYEloginErrorMsgBean.class);
                        if ("-20301".equals(errorMsgBean.getErrorCode()) || "-20302".equals(errorMsgBean.getErrorCode())) {
                            Log.d(GetuiConstants.TAG, "onlyELogin  onFailed  errorMsgBean.getErrorCode() = -20302 or  -20301 ");
                        } else {
                            GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                        }
                        Log.d(GetuiConstants.TAG, "onlyELogin  onFailed \"-20301\".equals(errorMsgBean.getErrorCode() " + "-20301".equals(errorMsgBean.getErrorCode()));
                        Log.d(GetuiConstants.TAG, "onlyELogin  onFailed \"-20302\".equals(errorMsgBean.getErrorCode() " + "-20302".equals(errorMsgBean.getErrorCode()));
                    } else {
                        Log.e(GetuiConstants.TAG, "onlyELogin  onFailed response getMsg ==  null ");
                        GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                    }
                } catch (Exception e) {
                    Log.d(GetuiConstants.TAG, "onlyELogin onFailed  try catch error info： " + e.toString());
                    GetuiOriginalUtil.eloginErrorHandle(needReturnService);
                }
            }
        });
    }

    /**
     * Starts one pre-login at a time, guarded by a flag persisted in SPUtils. The flag is cleared
     * by whichever comes first: the SDK callback or a reset 5000 ms later. Results reach
     * gyCallBack only after the stored state has been updated.
     */
    private static void ePreLoginAgain(GyCallBack gyCallBack, GyCallBack callBack, boolean isBackHome) {
        //先判断当前是否在预登录过程中
        Boolean preLoginIsProcessing = ((Boolean) SPUtils.get("GETUI_ELOGIN_PRE_LOGIN_PROCESSING", false));
        // A set flag makes the method return quietly, so concurrent callers are dropped rather
        // than queued.
        if (preLoginIsProcessing) {
            Log.d(GetuiConstants.TAG, "ePreLoginAgain  preLogin is Processing, waiting..");
            return;
        }

        // 设置清除，防止因为调用SDK出现问题，而导致一直卡在重新预登录中
        SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_PROCESSING", true);
        Log.e(GetuiConstants.TAG, "ePreLoginAgain  preLogin  set Processing GETUI_ELOGIN_PRE_LOGIN_PROCESSING = true");
        // Example: call A captures 1, and call B, starting after A's callback cleared the flag,
        // captures 2. When A's delayed task runs, it sees 2 != 1 and leaves B's flag alone, so it
        // cannot clear a newer pre-login early.
        final int generation = ++preLoginGeneration;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != preLoginGeneration) {
                    return;
                }
                Log.e(GetuiConstants.TAG, "ePreLoginAgain  preLogin  set Processing GETUI_ELOGIN_PRE_LOGIN_PROCESSING = false");
                SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_PROCESSING", false);
            }
        }, DEFAULT_RESET_TIME);

        // On success the response is saved as JSON together with the success flag, which
        // isPreLoginSuccess, isEloginInitSuccess and onlyELogin read later.
        GYManager.getInstance().ePreLogin(DEFAULT_TIME, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                Log.e(GetuiConstants.TAG, "ePreLoginAgain  preLogin  set Processing GETUI_ELOGIN_PRE_LOGIN_PROCESSING = false");
                SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_PROCESSING", false);
                SPUtils.put("GETUI_ELOGIN_PRE_REPONSE", JSON.toJSONString(response));
                SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_FLAG", true);
                Log.d(GetuiConstants.TAG, "ePreLoginAgain  onSuccess Store Data handleAfterData:  ");

                if (null != gyCallBack) {
                    gyCallBack.onSuccess(response);
                }
            }

            // 预登录失败回调
            @Override
            public void onFailed(GYResponse response) {
                //重新更新状态
                SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_PROCESSING", false);
                // Clearing the response and the flag together makes isPreLoginSuccess false and
                // makes a later onlyELogin skip the server request.
                SPUtils.put("GETUI_ELOGIN_PRE_REPONSE", "");
                SPUtils.put("GETUI_ELOGIN_PRE_LOGIN_FLAG", false);
                Log.d(GetuiConstants.TAG, "ePreLogin  onFailed :" + response.toString());
                AnalysisBehaviorPointRecoder.global_before_login(response.toString());
                // Falls back to the regular login route before the caller's onFailed runs, passing
                // isBackHome through unchanged.
                KsRouterHelper.loginDirect(0, isBackHome);
                if (null != gyCallBack) {
                    gyCallBack.onFailed(response);
                }
            }
        });

    }

    /**
     * 获取到 当前选取的Style 用于调用Config配置
     *
     * @return 返回配置好的Config
     */
    private static ELoginThemeConfig getOriginalConfig() {
        ELoginThemeConfig config;
        // Uses the same test as setConfig, so the returned config and the custom views set up
        // there describe the same page kind.
        if (DEFAULT_THEME_STYLE == ACTIVITY_THEME_FLAG) {
            config = GetuiActivityStyleUtil.getActivityStyleConfig();
        } else {
            config = GetuiDialogStyleUtil.getDialogStyleConfig();
        }
        return config;
    }

    /**
     * 配置登录界面元素
     */
    private static void setConfig(final Context context, final GyCallBack gyCallBack, final boolean needReturnService) {
        if (DEFAULT_THEME_STYLE == ACTIVITY_THEME_FLAG) {
            // Activity 方式配置授权页
            GetuiActivityStyleUtil.setCustomViewActivityConfig(context, gyCallBack, needReturnService);
        } else {
            // 弹窗方式配置授权页
            GetuiDialogStyleUtil.setCustomViewDialogConfig(context, gyCallBack, needReturnService);
        }
    }

    /**
     * True only when the flag is set and the stored response is non-empty; ePreLoginAgain writes
     * both on success and clears both on failure.
     */
    public static boolean isPreLoginSuccess() {
        boolean preLoginSuccessFlag = ((Boolean) SPUtils.get("GETUI_ELOGIN_PRE_LOGIN_FLAG", false));
        String preLoginSuccessResponseKeyData = ((String) SPUtils.get("GETUI_ELOGIN_PRE_REPONSE", ""));
        return preLoginSuccessFlag && !TextUtils.isEmpty(preLoginSuccessResponseKeyData);
    }

    public static boolean isAppConfigSupport() {
        // This class never writes this key, so it reads false unless other code has stored true.
        return ((Boolean) SPUtils.get("GETUI_ELOGIN_APP_CONFIG_FLAG", false));
    }

    public static boolean isEloginInitSuccess() {
        // Unlike isPreLoginSuccess, only the flag is checked, not the stored response.
        boolean preLoginSuccessFlag = ((Boolean) SPUtils.get("GETUI_ELOGIN_PRE_LOGIN_FLAG", false));
        return preLoginSuccessFlag;
    }

}
