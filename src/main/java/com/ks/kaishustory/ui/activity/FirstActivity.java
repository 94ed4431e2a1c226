/*
 * Splash screen that gates app start on a privacy-consent screen and two runtime permissions, then
 * starts background services, shows an optional full-width ad with a skip countdown, and routes
 * any incoming deep link. Control goes from initView to a consent check, then to
 * getCompSafetyPrivacyAfter, which either calls initGoNext or asks for permissions. initGoNext
 * runs its body once and hands off to the presenter, which calls back into onSetAdBannerData and
 * onLoadToken. The deep-link callback and the event bus are registered in initView and released in
 * onDestroy. Any of four bus events, or a successful store-channel check, closes the screen
 * without an exit animation.
 */
package com.ks.kaishustory.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StorageUtils;
import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkCallback;
import cn.jiguang.jmlinksdk.api.YYBCallback;

import com.alibaba.fastjson.JSONObject;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManagerConfiguration;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.MainApplication;
import com.ks.kaishustory.MiitHelper;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.FirstBaseActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.event.FirstActivityFinishEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEventAndLogoff;
import com.ks.kaishustory.homepage.ui.service.MonitorScreenShotBackgroundService;
import com.ks.kaishustory.launchstarter.utils.DispatcherExecutor;
import com.ks.kaishustory.presenter.FirstActivityPresenter;
import com.ks.kaishustory.presenter.view.FirstActivityView;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.receiver.NetWorkChangeReceiver;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelRebateManager;
import com.ks.kaishustory.utils.CpuInfoUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OldMMKVUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * 第一个启动的 activity
 */
@NBSInstrumented
public class FirstActivity extends FirstBaseActivity implements FirstActivityView {

    public NBSTraceUnit _nbs_trace;

    private final String TAG = "FirstActivity";
    private FirstActivityPresenter presenter;
    private NetWorkChangeReceiver receiver;
    private Context mContext;

    private ImageView mBannerIv;
    private TextView mTimeDownTv;
    private ImageView mIvSlogn;

    /**
     * Scales the downloaded ad bitmap to the full screen width and keeps its aspect ratio, so the
     * banner spans the screen without distortion.
     */
    private Transformation mTransformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {

            //计算出view的宽度
            int targetWidth = ScreenUtil.getScreenWith();
            // A zero-width source would divide by zero in the aspect ratio, so it is returned
            // unscaled.
            if (source.getWidth() == 0) {
                return source;
            }

            //按照屏幕宽度等比例缩放
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            // Example: a 1080x1920 source on a 720-pixel-wide screen gives a ratio of about 1.778
            // and a target height of (int)(720 * 1.778) = 1280.
            int targetHeight = (int) (targetWidth * aspectRatio);
            // If either target size is zero, createScaledBitmap would throw, so the original
            // bitmap is kept.
            if (targetHeight != 0 && targetWidth != 0) {
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso requires a transformation to recycle the source when it returns a new
                // bitmap; recycling the same instance would hand back a dead bitmap.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            // Picasso uses this key as part of the cache key for the transformed image; the key
            // does not include the screen width.
            return "transformation desiredWidth";
        }
    };

    /**
     * Registers the default deep-link handler: each resolved link is first reported to analytics
     * and then dispatched by the presenter, if one exists. The context argument is not used.
     */
    private void registerJmlink(Context context) {
        JMLinkAPI.getInstance().registerDefault(new JMLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri currentAndroidUri) {
                uploadData(params, currentAndroidUri);
                if (FirstActivity.this.presenter != null)
                    FirstActivity.this.presenter.dispatchActivity2(currentAndroidUri);
            }
        });
    }

   /**
    * Reports the deep-link parameters as JSON and replaces every missing or empty value with "-".
    * For example, {activity_id=12} gives activity_id 12, web_deviceid "-" and code "-". The url
    * field is added only when a URI is present. Nothing is sent when params is null.
    */
   private void uploadData(Map<String, String> params, Uri currentAndroidUri){
        if (params != null){
            String activityId = params.get("activity_id");
            String webDeviceId = params.get("web_deviceid");
            String code = params.get("code");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activity_id", TextUtils.isEmpty(activityId) ? "-" : activityId);
            jsonObject.put("web_deviceid", TextUtils.isEmpty(webDeviceId) ? "-" : webDeviceId);
            jsonObject.put("code", TextUtils.isEmpty(code) ? "-" : code);
            if(currentAndroidUri != null){
                jsonObject.put("url", TextUtils.isEmpty(currentAndroidUri.toString()) ? "-" : currentAndroidUri.toString());
            }
            AnalysisBehaviorPointRecoder.relevance_wx_app_show(jsonObject.toJSONString());
        }

    }

    private void unregister(){
        JMLinkAPI.getInstance().unregisterDefault();
    }

    /**
     * Called during creation. The presenter is built here, before anything that uses it runs,
     * including the deep-link callback and the later flow steps.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        registerJmlink(this);
        BusProvider.getInstance().register(this);
        mIvSlogn = findViewById(R.id.iv_slogn);
        presenter = new FirstActivityPresenter(this, this);
        mContext = this;

        // Reads the device identifiers early, so they can be stored before the analytics steps
        // run.
        initMitt();

        // Until consent has been recorded, the consent screen runs first. The flow continues only
        // through onActivityResult, and only when that screen returns RESULT_OK.
        boolean compSafetyDialogShow = (boolean) SPUtils.get("comp_safety_policy_dialog_show", false);
        if (!compSafetyDialogShow) {
            Intent intent = new Intent(this, HomeCompSafetyPrivacyActivity.class);
            startActivityForResult(intent, 0x1111);
        } else {
            getCompSafetyPrivacyAfter();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves the splash stuck on this step;
        // nothing else advances it.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x1111) {
            getCompSafetyPrivacyAfter();
        }
    }


    @Override
    protected void showCustomerPermissionDialog(String[] permissions) {
        // Shows the base class's settings dialog for the given permissions, using a confirm
        // listener built from them and the base dismiss listener.
        showSettingDialog(this, new ConfirmClickListener(permissions), onDeminClickListener, Arrays.asList(permissions));
    }


    /**
     * Both storage write and phone-state read must already be granted to go straight to
     * initGoNext; otherwise both are requested again through the base class.
     */
    private void getCompSafetyPrivacyAfter() {
        boolean canWriteStorage = PermissionsUtils.checkPermission(FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean canReadPhoneState = PermissionsUtils.checkPermission(FirstActivity.this, Manifest.permission.READ_PHONE_STATE);
        if (canWriteStorage && canReadPhoneState) {
            initGoNext();
        } else {
            replayRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});
        }
        // The screenshot service is started whatever the permission outcome. startService can
        // throw, for example when the app is not allowed to start a service from the background,
        // so the exception is only printed.
        try {
            startService(new Intent(FirstActivity.this, MonitorScreenShotBackgroundService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only on Android Q and above: fetches OAID and AAID asynchronously and stores them in MMKV
     * under miit_oaid and miit_aaid. Failures are printed and ignored.
     */
    private void initMitt() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MiitHelper miitHelper = new MiitHelper((oaid, aaid) -> {
                    OldMMKVUtils.put("miit_oaid", oaid);
                    OldMMKVUtils.put("miit_aaid", aaid);
                });
                miitHelper.getDeviceIds(FirstActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reqeustLoginTips() {
        presenter.queryUserLoginTips();
    }

    /**
     * Guards initGoNext so its body runs once, even if both the consent result and a permission
     * grant reach it.
     */
    boolean goNext = false;

    @Override
    protected void initGoNext() {
        // The permission settings dialog is dismissed before the guard, so it closes even on a
        // repeated call.
        dismissSettingDialog();
        
        if (goNext) {
            return;
        }
        goNext = true;

        // One try block wraps the whole service setup, so an exception in an early step skips the
        // later ones, such as the network state sync.
        try {
            FileDownloadHelper.holdContext(KaishuApplication.getContext());
            FileDownloader.getImpl().bindService();
            initMusicService();

            initDownloaderManager();

            NetWorkChangeReceiver.syncNetState();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // When the launch intent has to be dispatched, the ad views are never set up. mBannerIv
        // stays null, and onSetAdBannerData then returns early.
        boolean needDispatchActivity = presenter.isNeedDispatchActivity(getIntent());
        if (!needDispatchActivity) {
            initViewAdverAndTimeDown();
        }

        if (presenter != null) {
            presenter.tokenLogic();
        }

        if (presenter != null) {
            try {
                // This uses org.json rather than fastjson because its put throws the checked
                // JSONException caught below. OAID is added only on Q and above.
                org.json.JSONObject object = new org.json.JSONObject();
                object.put("adrksimei", DeviceUtils.fix_getimei(KaishuApplication.getInstance()));
                object.put("adrdmac", DeviceUtils.fix_getmac(KaishuApplication.getInstance()));
                object.put("adrdid", DeviceUtils.fix_getadrdid(KaishuApplication.getInstance()));
                object.put("adrdsnmac", DeviceUtils.fix_getsnmac());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    object.put("adrksoaid", DeviceUtils.getMiitOAID());
                }
                presenter.uploadDeviceOtherParams(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the download cache directory if needed and configures the downloader for one
     * download at a time with one automatic retry. The build and init steps run on the CPU
     * executor.
     */
    private void initDownloaderManager() {

        File cacheDirectory = StorageUtils.getCacheDirectory(this, false, "KaishuFileDownloader");
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        String newfileStoreDirectory = cacheDirectory.getAbsolutePath();
        final DownloaderManagerConfiguration.Builder dmBulder = new DownloaderManagerConfiguration.Builder(KaishuApplication.getContext())
                .setMaxDownloadingCount(1) //同时允许下载的最大数量
                .setAutoRetryTimes(1)
                .setDownloadStorePath(newfileStoreDirectory); /*设置下载文件保存的目录*/
        // If the executor is shut down, this whole step is skipped, including the play-mode
        // default and the network receiver registration; excute, by contrast, falls back to a new
        // thread.
        if (!DispatcherExecutor.getCPUExecutor().isShutdown()) {
            DispatcherExecutor.getCPUExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloaderManager.getInstance().init(dmBulder.build());
                        // The stored play mode, or list-repeat by default, is loaded only if
                        // nothing has set playMode yet, so a value already in memory wins.
                        if (PlayingControlHelper.playMode == null) {
                            PlayingControlHelper.playMode = (Integer) SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MainApplication.getInstance().registNetReceiver();
                }
            });
        }
    }

    private void initMusicService() {
        MusicServiceUtil.bindMusicService(null);
    }

    /**
     * Wires the ad and skip views. Their tags are filled later by onSetAdBannerData, so a click
     * before that finds a null tag and does nothing.
     */
    private void initViewAdverAndTimeDown() {
        mBannerIv = findViewById(R.id.splash_banner_iv);
        mBannerIv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AdBannerListData adlist = (AdBannerListData) v.getTag();
            if (adlist == null) {
                return;
            }
            List<AdBanner> list = adlist.list;
            if (list == null || list.isEmpty()) {
                return;
            }
            // Only the first banner in the list is acted on. It is stored in a static field on
            // KaishuApplication before navigation.
            AdBanner adBanner = list.get(0);
            if (adBanner == null) {
                return;
            }
            AnalysisBehaviorPointRecoder.startup_click_link(adBanner.title);
            KaishuApplication.mAdbannerDataFromFirstActivity = adBanner;
            // A contentid of 0 is passed as -1, for example 0 becomes -1 and 57 stays 57.
            int adid = adBanner.contentid == 0 ? -1 : adBanner.contentid;
            presenter.gotoMainTabChannel(0, 0, adid);
        });
        mTimeDownTv = findViewById(R.id.splash_time_down_tv);
        mTimeDownTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AdBanner adBanner = (AdBanner) v.getTag();
            if (adBanner != null) {
                AnalysisBehaviorPointRecoder.startup_skip(adBanner.title);
            }
            // Skipping logs the banner title when one is tagged, then lets the presenter continue
            // the same way a finished countdown would.
            presenter.sendEmptyMessage();
        });
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors initView: the presenter is released, then the bus and the deep-link
        // handler are unregistered, so no callback reaches a destroyed activity.
        if(presenter != null){
            presenter.destory();
        }
        LogUtil.d("qyc FirstActivity is destory");

        BusProvider.getInstance().unregister(this);
        unregister();

        super.onDestroy();
    }

    /**
     * setTheme affects only views inflated after it is called, so this has to run before the
     * layout is set.
     */
    @Override
    protected void setContentViewBefore() {
        //全屏启动
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onSetAdBannerData(AdBanner adBanner, String imgUrl,AdBannerListData adlist) {
        if (mBannerIv == null) {
            return;
        }
        if (adBanner == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.startup_show(adBanner.title);
        mBannerIv.setVisibility(View.VISIBLE);
        mTimeDownTv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTimeDownTv, View.VISIBLE);

        mBannerIv.setTag(adlist);
        mTimeDownTv.setTag(adBanner);
        // With no image URL, the views are still made visible and tagged, but no image is loaded.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(this)
                    .load(imgUrl)
                    .transform(mTransformation) //图片适屏显示
                    .into(mBannerIv, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (mIvSlogn != null) {
                                //合作广告时 不显示凯叔logo
                                mIvSlogn.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    /**
     * Called by the presenter once token handling is done. It requests the login tips and then
     * decides where the launch goes.
     */
    @Override
    public void onLoadToken() {
        reqeustLoginTips();
        if (null != presenter) {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                // With a URI to dispatch, an isJMLink value of 1 goes through the deep-link SDK
                // router; any other value goes straight to the presenter. For example, "01" parses
                // to 1 and is routed, while "true" is not.
                if (presenter.isNeedDispatch()) {
                    String isJMLink = uri.getQueryParameter("isJMLink");
                    // An isJMLink value that is not a number is treated as not being 1.
                    if (!TextUtils.isEmpty(isJMLink) && isJMLinkOne(isJMLink)) {
                        JMLinkAPI.getInstance().router(uri);
                    } else {
                        this.presenter.dispatchActivity2(uri);
                    }
                } else {
                    presenter.doSomeThinglzm();
                }
            } else {
                // Without a URI, the SDK's store-channel check decides: on success this screen
                // closes, on failure the presenter continues normally.
                JMLinkAPI.getInstance().checkYYB(new YYBCallback() {

                    @Override
                    public void onFailed() {
                        presenter.doSomeThinglzm();
                    }

                    @Override
                    public void onSuccess() {
                        FirstActivity.this.finish();
                    }
                });
            }
        }

        // The startup analytics always run, on a background thread, whichever route was taken.
        excute(() -> firstAnalyisi());
    }


    private static boolean isJMLinkOne(String value) {
        try {
            return Integer.parseInt(value) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Runs the task on the shared CPU executor, or on a new thread once that executor is shut
     * down, so the task is never dropped.
     */
    public void excute(Runnable runnable) {
        if (!DispatcherExecutor.getCPUExecutor().isShutdown()) {
            DispatcherExecutor.getCPUExecutor().execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    /**
     * Stores the CPU architecture and mobile country code, then sends one analytics object to both
     * the daily-active and the startup-show recorders, and finally sets the rebate count.
     */
    private void firstAnalyisi() {
        //检测cpu架构
        String archType = CpuInfoUtils.getArchType();
        DeviceUtils.putCpuArchType(archType);

        String mobileMCC = DeviceUtils.getMobileMCC(this);
        DeviceUtils.putMobileMMCode(mobileMCC);
        JSONObject jsonObject = createAnalyData();
        dailyLivingStatisticsPoint(jsonObject);
        AnalysisBehaviorPointRecoder.initShow(jsonObject);

        //设置返利次数
        ChannelRebateManager.setRebateNum();
    }

    /**
     * Builds the startup analytics payload: the device code, model, SDK version and channel, plus
     * identifiers read through the base-class context field.
     */
    private JSONObject createAnalyData() {
        JSONObject jsonObject = new JSONObject();
        String pdcode = DeviceUtils.getDeviceIdSameImei(this.context);

        AnalysisBehaviorPointRecoder.checkLocalPdc(pdcode);

        String pm = DeviceUtils.getDeviceModel();
        String sysVersion = DeviceUtils.getVersionSDK();
        String channelMsg = DeviceUtils.getChannelmsg();
        jsonObject.put("pdc", pdcode);
        jsonObject.put("pm", pm);
        jsonObject.put("sysVersion", sysVersion);
        jsonObject.put("channelMsg", channelMsg);


        // With no context, the identifiers are sent as "-" placeholders. On Q and above, AAID and
        // Android ID also get "-".
        if (context == null) {
            jsonObject.put("adrksimei", "-");
            jsonObject.put("adrdmac", "-");
            jsonObject.put("adrdid", "-");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                jsonObject.put("adrksaaid", "-");
                jsonObject.put("adrksandroidid", "-");
            }
        } else {
            jsonObject.put("adrksimei", DeviceUtils.fix_getimei(context));
            jsonObject.put("adrdmac", DeviceUtils.fix_getmac(context));
            jsonObject.put("adrdid", DeviceUtils.fix_getadrdid(context));

            // The MIIT identifiers are added only on Q and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                jsonObject.put("adrksoaid", DeviceUtils.getMiitOAID());
                jsonObject.put("adrksaaid", DeviceUtils.getMiitAAID());
            }
        }
        return jsonObject;
    }

    /**
     * Logs each permission with the given label, or logs a single message when the list is null.
     */
    private void printlnPermissionList(String lable, List<String> permissions) {
        if (permissions == null) {
            LogUtil.d(TAG, "没有要打印的权限信息");
            return;
        }
        for (String permisson : permissions) {
            LogUtil.d(TAG, lable + " 的权限有 " + permisson);
        }
    }

    /**
     * 跳过显示
     *
     * @param leftTimes
     */
    public void freshCountDownView(int leftTimes) {
        if (mTimeDownTv != null) {
            mTimeDownTv.setText(String.format("跳过 %ds", leftTimes));
        }

    }

    /**
     * The four bus handlers below close the splash. Each one is delivered only while the activity
     * is registered, between initView and onDestroy.
     */
    @Subscribe
    public void onEventLoginSkip(LoginSkipEvent event)
    {
        LogUtil.d("GetuiEloginReceiver","onEventLoginSkip finish()"); //这行日志也可以注释掉
        finish();
    }

    @Subscribe
    public void onEventLogin (LoginOrOutEvent event) {
        finish();
    }

    @Subscribe
    public void onEventOpenLoginActivityAndLogOff (SuspendLoginActivityEventAndLogoff event) {
        finish();
    }

    @Subscribe
    public void onFirstActivityFinishEvent (FirstActivityFinishEvent event) {
        finish();
    }

    /**
     * Every close path goes through here, so none of them plays a window transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); //重写后，关闭第二个界面之后再加载第一个界面，不会有动画效果.
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "startup";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "闪屏页面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Starts the trace before the base onCreate and ends it after, so the measurement covers all
     * of the base class's creation work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like onCreate, the restart, resume and start hooks bracket the super call with
     * instrumentation begin and end markers.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Only the stop is reported, before the super call; there is no end marker.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
