/*
 * Presents the main tab screen. It runs startup chores for the tab activity, such as the login
 * re-check, push-ID binding, the Huawei connection, analytics and device parameters. It also loads
 * data the view shows (red dots, message counts, home icon theme, member renewal) and decides
 * whether to start the new-user gift and bind-for-gift flows. Most network calls run through
 * bindLifecycleSchedulers or the default schedulers, hand non-null results to mView and drop
 * errors silently. Methods that read the activity from mReference first check that it is still
 * reachable, and the gift methods share counters and flags stored in SPUtils.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.igexin.sdk.PushManager;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.HomeIcons;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.login.ui.activity.BindAndObtainGiftActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.presenter.view.MainTabView;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import me.shenfan.updateapp.UpdateService;

import org.json.JSONObject;

/**
 * mView, bindLifecycleSchedulers, isLogined and the network checks used below are inherited, with
 * MainTabView as the view type.
 */
public class MainTabPresenterImpl extends BasePresenter<MainTabView> implements MainTabPresenter {

    /**
     * Held weakly so the presenter does not keep the activity alive; get() may return null once
     * the activity is collected, which is why callers check it before use.
     */
    private final WeakReference<MainTabActivity> mReference;
    private final MainTabServiceImpl mService;
    private final MainLoginServiceImpl mLoginService;
    /**
     * Created lazily by checkHomeService and null until then; each method that uses it calls
     * checkHomeService first.
     */
    private HomeCommonService mHomeCommonService;

    /**
     * The activity is dereferenced once here for the base class; later code reads it again through
     * mReference.
     */
    public MainTabPresenterImpl(WeakReference<MainTabActivity> weakReference, MainTabView view) {
        super(weakReference.get(), view);
        mReference = weakReference;
        mService = new MainTabServiceImpl();
        mLoginService = new MainLoginServiceImpl();
    }

    /**
     * Does nothing without a network or a logged-in user; otherwise asks the server to log in
     * again, passes a non-null result to the view and only prints a failure.
     */
    @Override
    @SuppressLint("CheckResult")
    public void deviceLimitLoginAgainIfLogined() {
        if (!isNetworkAvailableNoTip()) return;
        if (isLogined()) {
            bindLifecycleSchedulers(mService.loginAgain())
                    .subscribe((loginAgainBean) -> {
                        if (loginAgainBean != null) {
                            mView.loginAgain(loginAgainBean);
                        }
                    }, (error) -> {
                        error.printStackTrace();
                    });
        }
    }

    /**
     * Binds the analytics behaviour service with a null argument; the presenter keeps no state for
     * it.
     */
    @Override
    public void initAnalyService() {
        AnalysisBehaviorServiceHelper.bindAnalysisService(null);
    }

    @Override
    @SuppressLint("CheckResult")
    public void updateVersionFromServer() {
        if (!isNetworkAvailableNoTip()) return;
    }

    /**
     * Shows the update dialog only when all of these hold: this version has been cancelled fewer
     * than three times, the server version code is above the installed one, isforce is 1 or 2, and
     * the activity is still alive. Returns true only when the dialog was shown. For example, a
     * stored count of 3 for version 120 returns false before any version comparison.
     */
    private boolean showUpdateDialog(final VersionBeanData versionBeanData) {
        // The cancel count is keyed by the version code as a string, so each new version starts
        // again at zero.
        Integer dataInt = (Integer) SPUtils.get(String.valueOf(versionBeanData.versioncode), 0);
        if (dataInt >= 3) {
            return false;
        }

        int currentVersionCode = DeviceUtils.getVersionCode(); //获取当前版本号
        int newVersionCode = versionBeanData.versioncode; //获取服务器新版本号
        boolean isNewVersion = (currentVersionCode < newVersionCode); //判断是否有新版本发布
        if (!isNewVersion) {
            return false;
        }
        int isForce = versionBeanData.isforce;
        // Any other isforce value means no prompt, so when the builder below is reached the
        // cancelable flag is always false.
        if (isForce != 2 && isForce != 1) {
            return false;
        }
        if (mReference == null || mReference.get() == null) return false;
        MainTabActivity activity = mReference.get();
        ViewHolder holder = new ViewHolder(R.layout.version_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(isForce == 2 || isForce == 1 ? false : true)
                .create();

        View btnOk = dialog.findViewById(R.id.btn_ok);
        View btnCancel = dialog.findViewById(R.id.btn_cancel);
        // Value 2 disables cancel so the only way out is upgrading; value 1 keeps cancel usable,
        // though the dialog itself is still not cancelable.
        if (isForce == 2) {
            //强制更新时，取消按钮不可用
            btnCancel.setEnabled(false);
        } else {
            btnCancel.setEnabled(true);
        }

        TextView versionDetail = (TextView) dialog.findViewById(R.id.version_detail);
        versionDetail.setText(versionBeanData.upgradedescription);

        // Checks the network before downloading, then disables the button before handing the
        // download URL and version name to UpdateService, and dismisses the dialog.
        btnOk.setOnClickListener((v) -> {
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                ToastUtil.tipHaveNoNet();
                return;
            }
            ToastUtil.showMessage("正在下载安装包，请稍等");
            btnOk.setEnabled(false);
            UpdateService.Builder.create(versionBeanData.downloadurl, versionBeanData.version).build(KaishuApplication.getContext());
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        // Each cancel raises the per-version count by one, capped at 3; once it reaches 3,
        // showUpdateDialog stops prompting for that version.
        btnCancel.setOnClickListener((v) -> {
            if (dialog != null) {
                Integer data = (Integer) SPUtils.get(String.valueOf(versionBeanData.versioncode), 0);
                if (data < 3) {
                    SPUtils.put(String.valueOf(versionBeanData.versioncode), (data + 1));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Sends both push identifiers to the server in one call. Each is read from SPUtils first and
     * fetched from its push SDK only when the stored value is empty and the application context
     * exists.
     */
    @Override
    @SuppressLint("CheckResult")
    public void bindJpushDevice() {
        if (!isNetworkAvailableNoTip()) return;

        String jpushRegisterId = (String) SPUtils.get("jpush_register_id", "");
        if (TextUtils.isEmpty(jpushRegisterId) && BaseBridgeApp.getContext() != null) {
            jpushRegisterId = JPushInterface.getRegistrationID(BaseBridgeApp.getContext());
        }

        String gettuiClientId = (String) SPUtils.get("getui_client_id", "");
        if (TextUtils.isEmpty(gettuiClientId) && BaseBridgeApp.getContext() != null) {
            gettuiClientId = PushManager.getInstance().getClientid(BaseBridgeApp.getContext());
        }

        // Both identifiers are required: if either is still empty nothing is sent and no retry is
        // scheduled.
        if (TextUtils.isEmpty(jpushRegisterId)) return;
        if (TextUtils.isEmpty(gettuiClientId)) return;

        LogUtil.d("jpushRegisterId: " + jpushRegisterId);
        LogUtil.d("gettuiClientId: " + gettuiClientId);

        // The response is not acted on and errors are dropped.
        bindLifecycleSchedulers(mService.jpushIMEIRecord(jpushRegisterId, gettuiClientId))
                .subscribe(memberUserInfoBean -> {
                    //极光IMEI绑定成功
                    if (memberUserInfoBean != null) {
                        int code = memberUserInfoBean.errcode;
                    }
                }, throwable -> {
                });
    }

    /**
     * Acts only on the Huawei channel: connects the HMS agent, then inside the connect callback
     * asks it to check for updates, logging each result code; nothing here depends on those codes.
     */
    @Override
    public void HMSAgentConnect() {
        if (mReference == null || mReference.get() == null) return;
        MainTabActivity activity = mReference.get();
        if (ChannelUtils.isHuweiChanel()) {
            HMSAgent.connect(activity, (rst) -> {
                LogUtil.e("HMS connect end:" + rst);
                HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        LogUtil.e("HMS checkUpdate end:" + rst);
                    }
                });
            });
        }
    }

    /**
     * Seeds the play bar when the player has nothing set up. With a cached progress list it starts
     * at the first story flagged as playing; without one it fetches the new-user page list
     * instead. In both cases it then tells the view to refresh the bar's icon and name.
     */
    @Override
    @SuppressLint("CheckResult")
    public void firstInitPlayBarIconAndName() {
        // Returns early when PlayingControlHelper reports it is available, leaving its current
        // list untouched.
        if (PlayingControlHelper.isAvailable()) {
            return;
        }
        final List<StoryBean> recently_play = new ArrayList<>();
        List<StoryBean> allStorysPlayingList = PlayingProgressCacheHelper.getInstance().getAllStorysPlayingList();
        if (allStorysPlayingList != null && allStorysPlayingList.size() > 0) {
            // Example: with playing flags 0, 1, 1 the index becomes 1, the first match; with no
            // flag set it stays 0.
            int index = 0;
            for (int i = 0; i < allStorysPlayingList.size(); i++) {
                if (allStorysPlayingList.get(i).getPlaying() == 1) {
                    index = i;
                    break;
                }
            }
            recently_play.addAll(allStorysPlayingList);
            PlayingControlHelper.setPlayingList(OuterMemberStoryPlayUtils.getCanPlayData(recently_play), false, index, null, null);
            PlayingControlHelper.setTitle("播放列表");
            if (mView != null)
                mView.onUpdatePlayBarIconAndName();
        } else {
            if (!isNetworkAvailableNoTip()) return;
            // The request carries the short display name of the default time zone and the current
            // time in milliseconds.
            String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            checkHomeService();
            bindLifecycleSchedulers(mHomeCommonService.getNewUserPageList(timeZone, System.currentTimeMillis()))
                    .subscribe((newUserHomeBean) -> {
                        if (newUserHomeBean != null && newUserHomeBean.list != null) {
                            final List<NewUserHomeBean.HomeListBean> homeList = newUserHomeBean.list;
                            for (int i = 0; i < homeList.size(); i++) {
                                StoryBean storyBean = homeList.get(i).getStory();
                                // Only the first story receives the album's product. The same
                                // product goes to getCanPlayData, and the album itself goes to
                                // setPlayingList. This path starts at index 0 with the flag true,
                                // unlike the cached path, which passes false.
                                if (newUserHomeBean.album != null && i == 0) {
                                    storyBean.setProduct(newUserHomeBean.album.getProduct());
                                }
                                recently_play.add(storyBean);
                            }
                            PlayingControlHelper.setPlayingList(OuterMemberStoryPlayUtils.getCanPlayData(recently_play, (newUserHomeBean.album == null ? null : newUserHomeBean.album.getProduct())), true, 0, null, newUserHomeBean.album);
                            PlayingControlHelper.setTitle("播放列表");
                            if (mView != null) {
                                mView.onUpdatePlayBarIconAndName();
                            }
                        }
                    }, (e) -> {
                    });
        }
    }

    /**
     * Lazy initialiser for mHomeCommonService; call it before each use of that field.
     */
    private void checkHomeService() {
        if (mHomeCommonService == null) {
            mHomeCommonService = new HomeCommonServiceImpl();
        }
    }

    /**
     * Decides whether to request the first gift and returns true exactly when
     * showKaishuTheFirstGift is called. isShow counts this visit in key_into_home_count, and
     * isForce marks a manual request that skips the visit limit. Logged-in users always get the
     * request; logged-out users get it when forced or within the first three counted visits.
     * Example: a logged-out user on the fourth counted visit with isForce false returns false at
     * the first check.
     */
    @Override
    public boolean isNeedShowGetGiftTip(boolean isShow, boolean isForce, KSAbstractActivity activity) {
        int into_home_count = (int) SPUtils.get("key_into_home_count", 0);
        /**
         * 如果当前是正常情况，打开了首页，进入累加
         */
        if (isShow) {
            // The counter only grows when isShow is true; calls from toDisplaySevenNewUserGift
            // pass false, so they are not counted as visits.
            into_home_count++;
            SPUtils.put("key_into_home_count", into_home_count);
        }
        /**
         * 如果不是手动的。且已经进入超过3次 且未登录过。直接跳过，不在显示弹出框。
         */
        if (!isForce && into_home_count > 3 && LoginController.isLogined() == false) {
            return false;
        }
        /**
         * 强制或者正常情况，在登录的情况下
         */
        if (LoginController.isLogined()) {
            showKaishuTheFirstGift(isForce, activity);
            return true;
        } else {
            /**
             * 第一次显示，未登录过，或者强制
             */
            boolean boolean_key_has_show_kaishu_first_gitf = (boolean) SPUtils.get("key_has_show_kaishu_first_gitf", false);
            if (boolean_key_has_show_kaishu_first_gitf && into_home_count > 3 && !isForce) {
                return false;
            } else {
                showKaishuTheFirstGift(isForce, activity);
                return true;
            }
        }

    }

    /**
     * Clears input method manager references to the activity while it is still reachable; meant
     * for when the screen is torn down.
     */
    @Override
    public void destroy() {
        if (mReference != null && mReference.get() != null) {
            fixInputMethodManagerLeak(mReference.get());
        }
    }

    /**
     * Needs a network (this check shows a tip when missing) and a non-empty master user id; a
     * non-null result goes to showRedDotState, and errors are ignored.
     */
    @Override
    @SuppressLint("CheckResult")
    public void requestRedDotState() {
        if (!isNetWorkAvailableWithTip()) return;
        if (TextUtils.isEmpty(LoginController.getMasterUserId())) return;

        bindLifecycleSchedulers(mService.getReddotState()).subscribe((redDotState) -> {
            if (redDotState != null) {
                mView.showRedDotState(redDotState);
            }
        }, (throwable) -> {
        });
    }

    /**
     * Shows the cached theme first, then refreshes from the network when online. If reading the
     * cache fails, the network load runs without the connectivity check.
     */
    @Override
    @SuppressLint("CheckResult")
    public void updateHomeIconFromNet() {
        bindLifecycleSchedulers(mService.getHomeserviceThemesFromCache())
                .subscribe((themeBean) -> {
                    if (themeBean != null) {
                        mView.onUpdateHomeIcon2(themeBean);
                    }
                    if (!isNetworkAvailableNoTip()) return;
                    loadThemeFromNet();
                }, (e) -> {
                    loadThemeFromNet();
                });
    }

    /**
     * Unlike most calls here, this one uses only the default schedulers, not
     * bindLifecycleSchedulers. It applies the network theme to the view and stores it when it
     * carries icons, so the next cache read can show it at once.
     */
    @SuppressLint("CheckResult")
    private void loadThemeFromNet() {
        mService.getHomeserviceThemesFromNet().compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((themeBean) -> {
                    if (themeBean != null) {
                        mView.onUpdateHomeIcon2(themeBean);
                    }
                    if (themeBean.icons != null) { //保存，为下次缓存做准备
                        saveThemeToCache(themeBean);
                    }
                }, (e) -> {
                });
    }

    @SuppressLint("CheckResult")
    private void saveThemeToCache(HomeIcons themeBean) {
        // Result and errors are both ignored; a failed save only means the next start relies on
        // the network again.
        bindLifecycleSchedulers(mService.saveHomeTabThemeCacheData(themeBean))
                .subscribe((s) -> {

                }, (e) -> {

                });
    }

    /**
     * Consumes the banner the launch screen left in KaishuApplication. After 1000 ms for content
     * type funland, or 0 ms otherwise, it opens the banner with source startup and then clears the
     * static field.
     */
    @Override
    public void jumpInfoFromFirstActivity() {
        if (mReference == null || mReference.get() == null) return;
        MainTabActivity activity = mReference.get();
        AdBanner data = KaishuApplication.mAdbannerDataFromFirstActivity;
        if (data != null && data.contenttype != null) {
            long delay = 0;
            if (data.contenttype.equals("funland")) {
                delay = 1000;
            }
            // Even with delay 0 the jump is posted to the Handler, so it runs after the current
            // message instead of inside this call.
            new Handler().postDelayed(() -> {
                KaishuJumpUtils.commonNormalSkip(activity, data, "startup");
                KaishuApplication.mAdbannerDataFromFirstActivity = null;
            }, delay);
        }
    }

    /**
     * Builds a one-element list holding a global start_show event, serialises it with fastjson and
     * posts it to accesslogs. The JSON is built before the network check, and the result is
     * ignored.
     */
    @SuppressLint("CheckResult")
    @Override
    public void dailyLivingStatisticsPoint() {
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("global", "start_show", "", "", "");
        List<AnalysisEventItem> analysisEventItemList = new ArrayList<>();
        analysisEventItemList.add(analysisEventItem);
        String eventItems = JSON.toJSONString(analysisEventItemList);

        if (!CommonBaseUtils.isNetworkAvailableNoTip()) return;
        new KaishuServiceImpl().accesslogs(eventItems)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(commonResultBean -> {
                }, throwable -> {

                });
    }

    /**
     * 修复InputMethodManager内存泄露的问题
     */
    private void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Fields are checked in this order; a name missing on the running Android version throws,
        // the error is caught and printed, and the loop moves to the next name.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // A null or non-View value is skipped, and the loop continues with the next name.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null);
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Picks the startup window from the per-user open count. On the first open it starts the time
     * monitor and shows other windows. On the second open, only if the check flag is set, it asks
     * the server for bind info and may open the WeChat or mobile bind screen. Every other case
     * shows other windows.
     */
    @Override
    public void showBindObtainGiftActivity() {
        // Both keys append the master user id, so counts and flags are kept per user.
        String key = "key_logined_user_open_app_count" + LoginController.getMasterUserId();
        int openCount = (int) SPUtils.get(key, 0);
        if (openCount == 1) {
            startTimerMonitorService();
            mView.showOtherWindow();
            return;
        }
        try {
            boolean needShowWelfareModule = (boolean) SPUtils.get("key_need_check_show_obtain_gift" + LoginController.getMasterUserId(), false);
            if (needShowWelfareModule && openCount == 2) {
                // The flag is cleared before the request, so a failed request is not retried on a
                // later open.
                SPUtils.put("key_need_check_show_obtain_gift" + LoginController.getMasterUserId(), false);
                bindLifecycleSchedulers(mLoginService.getBindObtainInfo())
                        .subscribe(new Consumer<BindInfo>() {
                            @Override
                            public void accept(BindInfo bindInfo) {
                                LogUtil.e(getClass().getSimpleName() + ":bindInfo" + bindInfo.toString());
                                if (bindInfo.getRegisteGuideModel() == null) {
                                    mView.showOtherWindow();
                                } else {
                                    // WeChat binding is offered first, and the mobile screen opens
                                    // only when WeChat is already bound; both cast mView to
                                    // Context, so the view must be one.
                                    if ((bindInfo.getWechatBinded() == 0)) {
                                        BindAndObtainGiftActivity.openBindWx((Context) mView, bindInfo);
                                    } else if (bindInfo.getPhoneBinded() == 0) {
                                        BindAndObtainGiftActivity.openBindMobile((Context) mView, bindInfo);
                                    } else {
                                        mView.showOtherWindow();
                                    }
                                }
                                SPUtils.put("key_need_check_show_obtain_gift" + LoginController.getMasterUserId(), false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showOtherWindow();
                            }
                        });
            } else {
                mView.showOtherWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the view to start the time monitor service.
     */
    private void startTimerMonitorService() {
        mView.openTimeMonitorService();
    }

    /**
     * Passes the given coupon state through unchanged together with the total message count, so
     * the view updates both at once; a null result or an error leaves the view untouched.
     */
    @Override
    @SuppressLint("CheckResult")
    public void requestMessageCount(final ReddotStateInfo.CouponStateInfo couponStateInfo) {
        bindLifecycleSchedulers(mService.getMessageCount())
                .subscribe((messageCounts) -> {
                    if (messageCounts != null) {
                        mView.onLoadHomeMessageCount(couponStateInfo, messageCounts.allCounts);
                    }
                }, (e) -> {
                });
    }

    /**
     * When offline, posts HomeStoryShowGameGuideEvent(15) on the bus instead of requesting.
     * Otherwise the renew dialog shows only when isRenewRemind is true, and a false flag, a null
     * result or an error all go to showMemberRenewFail.
     */
    @Override
    @SuppressLint("CheckResult")
    public void requestMemberReNewDialog() {
        if (!isNetWorkAvailableWithTip()) {
            BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(15));
            return;
        }
        bindLifecycleSchedulers(mService.requestMemberReNewInfo())
                .subscribe((renewBean) -> {
                    if (renewBean != null && renewBean.isRenewRemind) {
                        mView.onShowMemberRenewInfo(renewBean);
                    } else {
                        mView.showMemberRenewFail();
                    }
                }, (e) -> {
                    mView.showMemberRenewFail();
                });
    }

    /**
     * Opens phone login with argument 0 when tag_need_relogin is set; the flag is not cleared
     * here.
     */
    @Override
    public void checkNeedRelogin() {
        if ((boolean) SPUtils.get("tag_need_relogin", false)) {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * Fetches the new-user gift and passes it to the view with isForce and the activity, but only
     * when the gift and its list are non-null; errors are only logged.
     */
    private void showKaishuTheFirstGift(boolean isForce, KSAbstractActivity activity) {
        bindLifecycleSchedulers(new HomeStoryServiceImpl().getNewUserGift())
                .subscribe((giftBean) -> {
                    if (giftBean != null && giftBean.list != null) {
                        mView.onKaishuFirstGiftRequstSuccess(giftBean, isForce, activity);
                    }
                }, (e) -> {
                    LogUtil.e(e.toString());
                });
    }

    /**
     * Claims the first item of sevenList using its product id, the pack type, its day string and
     * its draw state. With no list, an empty list or a null first item, it falls back to
     * toDisplaySevenNewUserGift. On success with drawResult 1, a success dialog appears after 500
     * ms. On failure, the server's markedWord is toasted, or the fallback runs when there is none.
     */
    @Override
    public void handleReceiveNewUserGift(KSAbstractActivity activity, KaishuFirstGiftBean newUserGiftBean, boolean isForce) {
        final List<KaishuFirstGiftBean.SevenGiftItem> sevenList = newUserGiftBean.sevenList;
        if (sevenList == null || sevenList.size() <= 0) {
            toDisplaySevenNewUserGift(activity, isForce);
            return;
        }
        KaishuFirstGiftBean.SevenGiftItem sevenGiftItem = sevenList.get(0);
        if (sevenGiftItem == null) {
            toDisplaySevenNewUserGift(activity, isForce);
            return;
        }
        List<Integer> obtainList = new ArrayList<>();
        obtainList.add(sevenGiftItem.getProductId());
        checkHomeService();
        // The activity's bindToLifecycle is composed before the schedulers, tying this request to
        // the given activity instead of going through bindLifecycleSchedulers.
        mHomeCommonService.obtainSevenNewUserGift(obtainList,
                newUserGiftBean.packType,
                sevenGiftItem.getDayStr(),
                1,
                sevenGiftItem.getDrawState())
                .compose(activity.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((sevenNewUserGiftBean) -> {
                    if (sevenNewUserGiftBean.isCanReceiveGift()) { //调用领取接口成功
                        if (sevenNewUserGiftBean.drawResult == 1) {
                            // The dialog's button builds an AdBanner from the response's content
                            // id, type and link, opens it with source home, then schedules a
                            // member refresh when the response reports a received VIP card.
                            activity.getWindow().getDecorView().postDelayed(() -> DialogFactory.showGetSevenNewUserGiftSuccessDialog(activity, sevenNewUserGiftBean.windowTitle, sevenNewUserGiftBean.windowIcon, sevenNewUserGiftBean.windowHint, (View v) -> {
                                AdBanner data = new AdBanner();
                                data.contentid = sevenNewUserGiftBean.contentId;
                                data.contenttype = sevenNewUserGiftBean.contentType;
                                data.link = sevenNewUserGiftBean.link;
                                KaishuJumpUtils.commonNormalSkip(activity, data, "home");
                                refreshVipInfo(activity, sevenNewUserGiftBean.isReceiveVipCard());
                            }, null), 500);
                        }
                    } else { //调用领取接口失败
                        if (!TextUtils.isEmpty(sevenNewUserGiftBean.markedWord)) {
                            ToastUtil.showToast(activity, sevenNewUserGiftBean.markedWord);
                        } else {
                            toDisplaySevenNewUserGift(activity, isForce);
                        }
                    }
                }, (error) -> {
                    error.printStackTrace();
                });
    }

    /**
     * Uploads the JSON device parameters and ignores both the returned entity and any error.
     */
    @SuppressLint("CheckResult")
    @Override
    public void uploadDeviceOtherParams(JSONObject deviceOtherParams) {
        bindLifecycleSchedulers(mService.uploadDeviceOtherParams(deviceOtherParams))
                .subscribe((appUserEntity) -> {
                }, (e) -> {
                });
    }

    /**
     * Posts a 1000 ms delayed task on the decor view; nothing happens when activity is null or
     * isRefreshVipInfo is false.
     */
    private void refreshVipInfo(KSAbstractActivity activity, boolean isRefreshVipInfo) {
        if (activity != null) {
            activity.getWindow().getDecorView().postDelayed(() -> {
                if (isRefreshVipInfo) {
                    MemberUtils.refreshMemberInfo(null);
                }
            }, 1000);
        }
    }

    /**
     * Fallback that re-enters isNeedShowGetGiftTip with isShow false, so the visit counter is not
     * raised. Automatic calls proceed only while the stored dialog count, which defaults to 1, is
     * at most 3; manual calls always proceed. This method only reads that count and never writes
     * it.
     */
    private void toDisplaySevenNewUserGift(KSAbstractActivity activity, boolean isForce) {
        int showSevenGiftDialogCount = (int) SPUtils.get("key_show_seven_user_gift_dialog_show_counts", 1);
        if (!isForce) { //自动弹出
            if (showSevenGiftDialogCount <= 3) {
                isNeedShowGetGiftTip(false, isForce, activity);
            }
        } else { //我的pageOnClick
            isNeedShowGetGiftTip(false, isForce, activity);
        }
    }
}
