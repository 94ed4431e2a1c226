/*
 * Application subclass that, when created, stores itself as the static instance, initialises
 * ARouter and the task dispatcher, queues the start-up tasks, starts them and waits on the
 * dispatcher before setting up KsUriRouter. After start-up it mainly serves as static,
 * process-wide state: the started-activity count and foreground flag, the resumed activity's name,
 * the top main activity, the current belonging product and beans passed between screens. Its
 * EventBus handlers, run on the main thread, open the login or phone-binding page at most once
 * while it is open, and show server messages as toasts.
 */
package com.ks.kaishustory;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ks.kaishustory.application_task.InitApiServerTask;
import com.ks.kaishustory.application_task.InitAppConfigTask;
import com.ks.kaishustory.application_task.InitBridgeAppTask;
import com.ks.kaishustory.application_task.InitBuglyIdTask;
import com.ks.kaishustory.application_task.InitBuglyTask;
import com.ks.kaishustory.application_task.InitCreateNotificationChannelTask;
import com.ks.kaishustory.application_task.InitDownloaderManagerTask;
import com.ks.kaishustory.application_task.InitEventBusTask;
import com.ks.kaishustory.application_task.InitFrescoTask;
import com.ks.kaishustory.application_task.InitGetuiAliasTask;
import com.ks.kaishustory.application_task.InitGetuiTask;
import com.ks.kaishustory.application_task.InitHapplyTask;
import com.ks.kaishustory.application_task.InitImageLoaderTask;
import com.ks.kaishustory.application_task.InitJPushAliasTask;
import com.ks.kaishustory.application_task.InitJPushTask;
import com.ks.kaishustory.application_task.InitOppoTask;
import com.ks.kaishustory.application_task.InitOtherTask;
import com.ks.kaishustory.application_task.InitRegistAllActivityLifeTask;
import com.ks.kaishustory.application_task.InitRetrofitTask;
import com.ks.kaishustory.application_task.InitSobotTask;
import com.ks.kaishustory.application_task.InitUmChannelTask;
import com.ks.kaishustory.application_task.InitUmShareAndStatisticsTask;
import com.ks.kaishustory.application_task.InitUserMasterTask;
import com.ks.kaishustory.application_task.InitZXingLibraryTask;
import com.ks.kaishustory.application_task.initHuaweiTask;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ForceBindMobileEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.event.ToastEvent;
import com.ks.kaishustory.launchstarter.TaskDispatcher;
import com.ks.kaishustory.reactnative.DefaultKsDelegateImpl;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksurirouter.KsUriRouter;
import com.ks.ksurirouter.common.DefaultRootUriHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The app's application: runs the start-up tasks and holds the state that screens hand to each
 * other.
 */
public class KaishuApplication extends MainApplication {
    /**
     * Assigned at the start of onCreate, so getInstance returns null before that point.
     */
    private static KaishuApplication sInstance;

    /** Where a push message came from (set by the push receiver). */
    public static int CODE;
    /** Started and not yet stopped activities. */
    public static int countActivity;
    /** Simple name of the resumed activity. */
    public static String currentActivity;
    /**
     * Kept in step with countActivity by setActivityCount, and true only while the count is above
     * zero.
     */
    public static boolean isActivityInFrontGound;
    public static boolean mainTabExist;
    public static boolean storyPlayerExist;
    public static boolean showAbnormalExitTip;
    public static boolean showDecodeDialog;
    public static boolean hasDelayLoadFlag;
    public static boolean hasShowMineLoginPaperFlag;
    /**
     * Starts out true and stays so until some code assigns it.
     */
    public static boolean sUserWebp = true;
    public static String mSourceCode;
    public static AblumBean innerAblum;
    public static AblumBean finishAlbumData;
    public static List<StoryBean> finishStorys;
    public static AdBanner mAdbannerDataFromFirstActivity;
    public static List<String> mPems;

    private static CommonProductsBean sBelongProductBean;
    private static Activity sMainTopActivity;

    /** Statistic page name of the resumed page. */
    public String currentActivityStatisticPageName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any task is queued, so code reached from the start-up tasks can already
        // use getInstance.
        sInstance = this;
        // ARouter is ready before the dispatcher runs, so tasks may route through it.
        ARouter.init(this);
        TaskDispatcher.init(this);
        // Tasks are queued in this order. What runs on which thread and which tasks depend on
        // others is decided inside TaskDispatcher.
        TaskDispatcher dispatcher = TaskDispatcher.createInstance()
                .addTask(new InitRetrofitTask())
                .addTask(new InitBridgeAppTask())
                .addTask(new InitRegistAllActivityLifeTask())
                .addTask(new InitEventBusTask())
                .addTask(new InitOtherTask())
                .addTask(new InitUmChannelTask())
                .addTask(new InitApiServerTask())
                .addTask(new InitUserMasterTask())
                .addTask(new InitFrescoTask())
                .addTask(new InitImageLoaderTask())
                .addTask(new InitCreateNotificationChannelTask())
                .addTask(new InitDownloaderManagerTask())
                .addTask(new InitAppConfigTask())
                .addTask(new InitBuglyTask())
                .addTask(new InitBuglyIdTask())
                .addTask(new InitJPushTask())
                .addTask(new InitJPushAliasTask())
                .addTask(new InitGetuiTask())
                .addTask(new InitGetuiAliasTask())
                .addTask(new InitUmShareAndStatisticsTask())
                .addTask(new InitSobotTask())
                .addTask(new InitOppoTask())
                .addTask(new initHuaweiTask())
                .addTask(new InitHapplyTask())
                .addTask(new InitZXingLibraryTask());
        dispatcher.start();
        // Called right after start, so onCreate continues to KsUriRouter.init only once await
        // returns.
        dispatcher.await();
        // Runs after the start-up tasks' await, with the default root handler bound to this
        // application.
        KsUriRouter.init(new DefaultRootUriHandler(this), DefaultKsDelegateImpl.getInstance());
    }

    public static KaishuApplication getInstance() {
        return sInstance;
    }


    public String getMarketChannel() {
        return ChannelUtils.getUmengChannel();
    }

    /**
     * Derives the foreground flag from the count: 2 gives true, 0 or a negative count gives false.
     */
    public void setActivityCount(int count) {
        countActivity = count;
        isActivityInFrontGound = count > 0;
    }

    public void setCurrentActivity(String activityName) {
        currentActivity = activityName;
    }

    public static Activity getMainTopActivity() {
        return sMainTopActivity;
    }

    /**
     * Holds a strong static reference to the activity until it is replaced or set to null.
     */
    public static void setMainTopActivity(Activity activity) {
        sMainTopActivity = activity;
    }

    /**
     * The product that the story or album opened next belongs to.
     */
    public static CommonProductsBean getBelongProductBean() {
        return sBelongProductBean;
    }

    public static void setBelongProductBean(CommonProductsBean bean) {
        // Overwrites any earlier product; it stays until it is set again or cleared.
        sBelongProductBean = bean;
    }

    public static void clearBelongProductBean() {
        // Makes getBelongProductBean return null, so the next story or album opens with no product
        // attached.
        sBelongProductBean = null;
    }

    /**
     * A request that needs a user: opens the login page unless it is open already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenLogin(SuspendLoginActivityEvent event) {
        // The check keeps a second event, arriving while the login page is open, from stacking
        // another login page.
        if (!LoginController.isLoginPageOpen()) {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * The account must bind a phone number: opens that page unless it is open already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventForceBindMobile(ForceBindMobileEvent event) {
        // The same guard as for login: a repeated event while the binding page is open does
        // nothing.
        if (!LoginController.isForceBindPageOpen()) {
            KsRouterHelper.forceBindMobile();
        }
    }

    /**
     * A server message for the user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventToast(ToastEvent event) {
        // A message is shown only when isShowToast() allows it; an event with a null message is
        // dropped silently.
        if (isShowToast() && event.message != null) {
            ToastUtil.showMessage(event.message);
        }
    }
}
