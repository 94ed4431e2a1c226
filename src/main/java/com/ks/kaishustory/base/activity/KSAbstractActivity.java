/*
 * Supplies the base activity that screens extend. onCreate runs a fixed setup sequence: an
 * orientation workaround, route injection, a once-per-day start report, a white status bar with
 * dark icons, and optional swipe-back and density override. It then calls the subclass hooks
 * setContentViewBefore, getLayoutResId and initView, and binds the title and back views by
 * resource name. Lifecycle callbacks report page start/end and resume/pause to the analytics agent
 * and post bus events when static flags are set. It also holds shared UI helpers: one loading HUD,
 * a network-error overlay, alert and permission dialogs, and an origin-page tag added to every
 * startActivity intent.
 */
package com.ks.kaishustory.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.BaseActivityOnResumeEvent;
import com.ks.kaishustory.event.ClearStaticResEvent;
import com.ks.kaishustory.event.CompSafetyAccountCancellationEvent;
import com.ks.kaishustory.event.RuntimeRationale;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PageHasQQShareUtils;
import com.ks.kaishustory.utils.ResourceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kprogresshud.KProgressHUD;
import com.ks.ks_base.R;
import com.ks.ksutils.LogUtils;
import com.ks.ksutils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.camera.util.DeviceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import me.jessyan.autosize.internal.CancelAdapt;

@NBSInstrumented
public abstract class KSAbstractActivity extends AbstractLifecycleActivity implements View.OnClickListener, CancelAdapt {
    /**
     * Private bit used only on API 21–22 in setOPPOStatusTextColor, where the standard
     * light-status-bar flag is not applied.
     */
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

    /**
     * When true, every getResources call resets the configuration to defaults. Subclasses set it
     * to false to keep the system configuration.
     */
    protected boolean isEnableCustomResource = true;//重写getResources
    /**
     * Set to this in onCreate right after super.onCreate and null before that. getContext,
     * densityAdapter, showLoadingDialog and isNeedRestart all read it.
     */
    protected Context context;
    /**
     * The HUD is created lazily by showLoadingDialog and set back to null by dismissLoadingDialog,
     * so the next show builds a fresh one.
     */
    private KProgressHUD hud;
    /**
     * Created on the first timed loading call. dismissLoadingDialog clears every pending message
     * on it, which also cancels the 5-second auto-dismiss.
     */
    private Handler mHandler;
    /**
     * Holds only the most recently shown alert from showAlertDialog; onStop dismisses it if it is
     * still showing.
     */
    private AlertDialog mAlertDialog;
    /**
     * Static, so it is shared by all activities: while it is true, each onResume of any subclass
     * posts a cancellation event.
     */
    public static boolean accountCancellationObj;
    /**
     * Non-null exactly while a settings dialog is alive; showSettingDialog refuses to open a
     * second one while it is set.
     */
    private DialogPlus permissionDialog;

    protected void initGoBackView() {
        // Looks up the view by its resource name rather than an R id, so layouts without an
        // iv_back view are skipped silently.
        View view = findViewById(ResourceUtils.getResId(getContext(), "iv_back"));
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (isEnableCustomResource) {
            Configuration config = new Configuration();
            config.setToDefaults();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    protected void initTitle() {
        // Uses the same name lookup as setTitle; subclasses whose layout has no bar_title view get
        // no title and no error.
        TextView titleText = ((TextView) findViewById(ResourceUtils.getResId(getContext(), "bar_title")));
        if (titleText != null) {
            if (isBoldTitle()) {
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            titleText.setText(getTitleName());
        }
    }

    protected void setTitle(String titleStr) {
        TextView titleText = ((TextView) findViewById(ResourceUtils.getResId(getContext(), "bar_title")));
        if (titleText != null) {
            if (isBoldTitle()) {
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            titleText.setText(titleStr);
        }
    }


    /**
     * 日生活埋点统计
     */
    @SuppressLint("CheckResult")
    private void dailyLivingStatisticsPoint(){
        // The preference key is built per calendar day, so the report is sent at most once per day
        // per install, whichever activity is created first.
        String dateStr = "tadayreport_" + DateTimeUtil.getDateStringByPattern("yyyy-MM-dd");
        boolean isHasReport = (boolean) SPUtils.get(dateStr,false);
        if(isHasReport){
            return;
        }
        // The flag is written before the network check, so a day whose first launch is offline is
        // marked done and not reported later that day.
        SPUtils.put(dateStr,true);
        AnalysisEventItem analysisEventItem = new AnalysisEventItem("global", "start_show", "","","");
        List<AnalysisEventItem> itemList = new ArrayList<>();
        itemList.add(analysisEventItem);
        String analysisData = JSON.toJSONString(itemList);
        //是否有网络
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
            return;
        }
        //上报服务端
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        // The result and any error are both ignored; the call only sends the single global
        // start_show event.
        kaishuService.accesslogs(analysisData).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean bean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 此页面大数据的页面名称，默认实现基于 getClass().getSimpleName()，子类应重写
     */
    public String getKsStatisticPageName() {
        // The default value embeds the class name. startActivity sends it as the origin tag, so
        // subclasses that do not override it pass this text to the next page.
        return "页面：" + getClass().getSimpleName() + "的默认实现 请在" + getClass().getSimpleName() + " override getKsStatisticPageName";
    }

    /**
     * 设置状态栏字体及图标颜色
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色（黑色）
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setLightBarColor(boolean dark) {
        // This branch does not exclude the next one: on a Flyme device that is not OPPO, the
        // standard flag in setOtherStatusTextColor is also applied.
        if (DeviceUtil.isFlyme()) {
            processFlyMe(dark);
        }

        if (DeviceUtil.isOppo()) {
            setOPPOStatusTextColor(dark);

        } else {
            setOtherStatusTextColor(dark);
        }
    }

    private void setOtherStatusTextColor(boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requests dark icons on a light bar. For example,
        // dark=true ORs it in and dark=false masks it out, and other visibility bits are kept.
        View decor = getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (dark) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
    }

    /**
     * @param isLightStatusBar 是否需要状态栏黑色字体图标
     */
    private void processFlyMe(boolean isLightStatusBar) {
        // Reads the flag value and the current flags word from the live window attributes by
        // reflection. If either field is absent, the exception is printed and nothing changes.
        WindowManager.LayoutParams params = getWindow().getAttributes();

        try {
            Class<?> layoutParamsExCls = Class.forName("android.view.WindowManager$LayoutParams");
            Field darkFlag = layoutParamsExCls.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = layoutParamsExCls.getDeclaredField("meizuFlags");

            meizuFlags.setAccessible(true);

            int bit = darkFlag.getInt(params);
            int value = meizuFlags.getInt(params);

            if (isLightStatusBar) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.set(params, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置oppo状态栏字体颜色
     */
    private void setOPPOStatusTextColor(boolean dark) {
        Window window = getWindow();
        // The window must draw system bar backgrounds for the status bar colour and icon tint to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int vis = window.getDecorView().getSystemUiVisibility();
        // On API 23 and up it uses the standard flag, on 21–22 the private bit, and below 21 it
        // writes back the visibility unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (dark) {
                vis |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            } else {
                vis &= ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            }
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int statusColor) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 设置状态栏底色颜色
            window.setStatusBarColor(statusColor);
        }
    }

    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            // Reads the platform's internal Window styleable array and asks the hidden
            // ActivityInfo.isTranslucentOrFloating about this theme. Any reflection failure yields
            // false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                result = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // The TypedArray is recycled in finally, so it is returned even when the
                // reflective call throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean fixOrientation() {
        try {
            // Reflectively overwrites this activity's own ActivityInfo so it no longer requests a
            // fixed orientation. It returns true on success, but onCreate ignores the result.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected boolean isStatusBarEffective() {
        // Hook: return false to skip the white status bar with dark icons that onCreate applies.
        return true;
    }

    public void densityAdapter() {
        // 以屏幕短边 360dp 为基准重设 density，并保持字体缩放比例
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Keeps the user's font scale, since scaledDensity over density is that ratio. For
        // example, 3.3 / 3.0 = 1.1.
        final float originalDensity = displayMetrics.scaledDensity / displayMetrics.density;

        int shortLength = displayMetrics.widthPixels;
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            shortLength =  displayMetrics.heightPixels;
        }

        // The short side is mapped to 360 dp. For a 1080×1920 screen, density becomes 3.0,
        // densityDpi 480 and scaledDensity 3.3 at a 1.1 font ratio. For 720×1280, density is 2.0
        // and densityDpi 320.
        displayMetrics.density = shortLength / 360f;
        displayMetrics.densityDpi = (int) (displayMetrics.density * 160);

        displayMetrics.scaledDensity = displayMetrics.density * originalDensity;

    }

    protected boolean useDensityAdapter(){
        // Hook: return true to run densityAdapter in onCreate before the layout is inflated, so
        // the layout uses the overridden metrics.
        return false;
    }
    //生命周期调用开始 oncreate
    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only on API 26 are translucent or floating pages with a fixed orientation rejected
        // during Activity.onCreate. So the orientation is cleared before super.onCreate.
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O){
            // Android 8.0 上透明或浮动窗口的页面取消固定方向
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);

        // Must precede everything below, because getContext, densityAdapter and the title and
        // back-view lookups dereference context.
        context = this;
        ARouter.getInstance().inject(this);
        LogUtil.e(" name = " + getClass().getSimpleName());

        dailyLivingStatisticsPoint();

        if (isStatusBarEffective()) {
            // Failures in the vendor-specific status bar code are printed and swallowed, so
            // creation continues with whatever colour was applied.
            try {
                setStatusBarColor(Color.WHITE);
                setLightBarColor(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isSwipteBackEnable()) {
            // SwipeBackHelper needs onCreate, onPostCreate and onDestroy in pairs.
            // isSwipteBackEnable must therefore return the same value for the whole lifecycle.
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this)
                    .setSwipeBackEnable(true)
                    .setSwipeSensitivity(0.5f)
                    .setSwipeRelateEnable(true)
                    .setSwipeRelateOffset(300);
        }

        if (useDensityAdapter()) {
            densityAdapter();
        }

        // Order matters here: setContentViewBefore, then setContentView, then initView. The title
        // and back button are bound last, so they find views inflated by the layout or added in
        // initView.
        setContentViewBefore();
        setContentView(getLayoutResId());
        initView(savedInstanceState);

        initTitle();
        initGoBackView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSwipteBackEnable()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    /**
     * 设置content view 之前调用，做一些UI前期准备，比如设置全屏
     */
    protected void setContentViewBefore() {
    }

    protected boolean isSwipteBackEnable() {
        // Hook: return true to enable swipe-to-close; the sensitivity and offset values are fixed
        // in onCreate.
        return false;
    }

    @CallSuper
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Dismissing the HUD also clears the pending auto-dismiss callback from
        // showDelimitTimeLoadingDialog.
        dismissLoadingDialog();
        //分享释放
        UMShareAPI.get(this).release();
        if (isSwipteBackEnable()) {
            SwipeBackHelper.onDestroy(this);
        }
        // Posted on every destroy of any subclass; subscribers receive no indication of which page
        // ended.
        BusProvider.getInstance().post(new ClearStaticResEvent());

    }


    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // Fragment-container activities leave page start/end to their fragments; resume/pause
        // below are still reported for the activity itself.
        if (!isFragmentContainer()) {
            MobclickAgent.onPageStart(getUmPageName());
        }
        MobclickAgent.onResume(this);
        if (KaishuApplication.showAbnormalExitTip) {
            BusProvider.getInstance().post(new BaseActivityOnResumeEvent(this));
        }
        if(accountCancellationObj){
            try {
                BusProvider.getInstance().post(new CompSafetyAccountCancellationEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        if (!isFragmentContainer()) {
            MobclickAgent.onPageEnd(getUmPageName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Only applies to pages that PageHasQQShareUtils lists by simple class name. The check
        // runs on each onStart, not only the first.
        if(context!=null&& PageHasQQShareUtils.isInHasQQSharePage(context.getClass().getSimpleName())){
            if (isNeedRestart()) {
                // QQ 分享页面被盖住时，重新把当前页面拉到前台
                Intent intent = new Intent(context, getClass());
                // CLEAR_TOP with NO_ANIMATION brings the existing instance of this class back to
                // the front without a visible transition, rather than stacking a copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }

    }
    private boolean isNeedRestart() {
        if (context == null){
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Inspects only the single top task. It returns true when the top activity is the share
        // helper inside this app's package, or any activity from the external share app.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName topComponent = runningTaskInfos.get(0).topActivity;
            LogUtils.e(" ===== currentActivity = " + topComponent.getClassName());
            if (topComponent.getPackageName().equals(context.getPackageName())
                    && "com.tencent.connect.common.AssistActivity".equals(topComponent.getClassName())) {
                return true;
            } else if ("com.tencent.mobileqq".equals(topComponent.getPackageName())) {
                return true;
            }
        }
        return false;
    }
    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        // An alert tied to this activity is closed once the page is no longer visible, so it does
        // not remain over the next screen.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the click handling; both run for every
        // view, not only the back button.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Only the back button is handled here. Subclasses that override onClick for other views
        // should call super so back still works.
        if (v.getId() == ResourceUtils.getResId(getContext(), "iv_back")) {
            // Runs before finishing, so subclasses can save state or send results while the
            // activity is still alive.
            customBack();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected void customBack() {
    }

    protected void requestPermission(@NonNull final String permission, String rationale, final int requestCode) {
        // The platform answers true only after a previous denial without "don't ask again". In
        // that case the rationale dialog is shown first and the request is issued from its
        // positive button; cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(KSAbstractActivity.this, permission)) {
            showAlertDialog("Permission needed", rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{permission}, requestCode);
                        }
                    }, "ok", null, "cancel");

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission}, requestCode);
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClick,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClick,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClick);
        builder.setNegativeButton(negativeText, onNegativeButtonClick);
        // builder.show both creates and displays the dialog; keeping the result lets onStop
        // dismiss it later.
        mAlertDialog = builder.show();
        VdsAgent.showAlertDialogBuilder(builder, mAlertDialog);
    }

    public Handler getHandler() {
        // Returns a new Handler on each call, bound to the calling thread's looper, separate from
        // mHandler.
        return new Handler();
    }

    public Activity getContext() {
        // The cast is valid once onCreate has run; before then context is null and so is the
        // result.
        return (Activity) context;
    }

    public void showDelimitTimeLoadingDialog() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        showLoadingDialog();
        // After 5000 ms, if the HUD is still showing, a waiting toast appears and the HUD is
        // closed. An earlier dismissLoadingDialog clears this callback, so neither happens.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hud != null && hud.isShowing()) {
                    ToastUtil.showCustom("正在努力获取听教机状态，请稍等");
                }
                dismissLoadingDialog();
            }
        }, 5000);
    }

    public void showLoadingDialog() {
        try {
            if (context != null) {
                // Reuses an existing HUD, so repeated calls show one spinner. It is cancellable,
                // which lets the user close it with back.
                if (hud == null) {
                    hud = KProgressHUD.create(context)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setSize(80, 80)
                            .setCancellable(true);
                }
                hud.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissLoadingDialog() {
        if (mHandler != null) {
            // Passing null removes every queued callback and message on mHandler, not only the
            // loading timeout.
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called in onCreate after setContentView, before initTitle and initGoBackView;
     * savedInstanceState is the same bundle onCreate received.
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    /**
     * Read once by initTitle during onCreate; later title changes go through setTitle.
     */
    protected abstract String getTitleName();

    /**
     * 友盟统计页面名称，如果是fragment请key上父activity的name
     */
    protected abstract String getUmPageName();

    /**
     * 是否fragment container，这个是控制友盟统计页面按照fragment or activity记录
     */
    protected abstract boolean isFragmentContainer();

    protected boolean isBoldTitle() {
        // Default true: both initTitle and setTitle switch the bar_title text to bold unless a
        // subclass returns false.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so the share SDK can complete share or login flows started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取页面的根节点。通常操作根节点参数即对页面起作用
     */
    @NonNull
    protected FrameLayout getRootFrame() {
        // android:id="@android:id/content"即可获取根节点，即本Activity的最外层
        View contentRootView = findViewById(android.R.id.content);
        // The android.R.id.content container is the usual result. The two fallbacks below apply
        // only when it is missing or not a FrameLayout.
        if (contentRootView != null && contentRootView instanceof FrameLayout) {
            return (FrameLayout) contentRootView;
        }
        // 找不到时取 DecorView 的最后一个子节点
        ViewGroup reRootView = (ViewGroup) getWindow().getDecorView();
        // Takes the last child of the DecorView. The getChildCount() - 1 index assumes the decor
        // has at least one child.
        View iChildView = reRootView.getChildAt(reRootView.getChildCount() - 1);
        if (iChildView != null && iChildView instanceof FrameLayout) {
            return (FrameLayout) iChildView;
        }
        // 仍找不到则新建 FrameLayout 加入 DecorView
        FrameLayout frame = new FrameLayout(this);
        getActionBar().getHeight();

        reRootView.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    protected View viewNetworkError;

    /**
     * The view field is kept after removal, so showNetworkErrorPage later removes it again
     * harmlessly before inflating a new one.
     */
    protected void removeNetworkErrorPage() {
        FrameLayout rootView = getRootFrame();
        if (rootView != null && viewNetworkError != null) {
            rootView.removeView(viewNetworkError);
        }
    }

    /**
     * 网络有问题
     */
    protected void showNetworkErrorPage(View.OnClickListener listener) {
        showNetworkErrorPage(listener, true);
    }

    protected void showNetworkErrorPage(View.OnClickListener listener, boolean hasTopMargin) {
        FrameLayout rootView = getRootFrame();
        if (rootView != null) {
            if (viewNetworkError != null) {
                // The previous overlay is removed first, so repeated calls leave exactly one error
                // view in the root frame.
                rootView.removeView(viewNetworkError);
            }

            viewNetworkError = View.inflate(this, ResourceUtils.getResLayoutId(getContext(), "view_adapter_network_error"), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            if (hasTopMargin) {
                // The 50 dp margin keeps the overlay below the title bar area; pass false to cover
                // the whole frame.
                params.topMargin = ScreenUtil.dp2px(50);
            }
            // An elevation of 8 draws the overlay above sibling content that has lower elevation
            // in the same frame.
            ViewCompat.setElevation(viewNetworkError, 8);
            rootView.addView(viewNetworkError, params);
            TextView btnRetry = (TextView) viewNetworkError.findViewById(ResourceUtils.getResId(getContext(), "tv_net_retry"));
            if (btnRetry != null) {
                // The overlay is not removed when retry is tapped; the caller's listener must call
                // removeNetworkErrorPage on success.
                btnRetry.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                });
            }
        }
    }

    protected void onEmptyViewClick() {
    }


    /**
     * 请求权限,成功了回调onAaction
     */
    public void requestPermission(Action<List<String>> onAction, Action<List<String>> onDeniedAction, Setting.Action onComeback, String... permissions) {
        // Delegates with a null cancel listener, so dismissing the settings dialog only closes it.
        requestPermission(onAction, onDeniedAction, onComeback, null, permissions);
    }

    public void requestPermission(Action<List<String>> onAction, Action<List<String>> onDeniedAction,
                                  Setting.Action onComeback, View.OnClickListener listener, String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale(listener))
                .onGranted(onAction)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // The caller's denial action runs first on every denial. The settings
                        // dialog follows only when at least one permission was denied with "don't
                        // ask again".
                        if (onDeniedAction != null) {
                            onDeniedAction.onAction(permissions);
                        }
                        if (AndPermission.hasAlwaysDeniedPermission(KSAbstractActivity.this, permissions)) {
                            showSettingDialog(KSAbstractActivity.this, onComeback, listener, permissions);
                        }
                    }
                })
                .start();

    }

    public boolean isPermissionDialogShow() {
        // True from creation until the dialog is dismissed or either button clears the field.
        return permissionDialog != null;
    }

    public void showSettingDialog(Context context, final Setting.Action onComeback,
                                  View.OnClickListener cancelListener,
                                  List<String> permissions) {
        if (context == null) {
            return;
        }
        if (this.permissionDialog != null) {
            return;
        }
        // The message lists the denied permissions in readable form under a fixed instruction
        // line.
        String message = "请在设置-权限管理中打开以下权限，保证程序正常运行\n" + Permission.transformText(context, permissions);

        ViewHolder holder = new ViewHolder(R.layout.permission_dialog);
        this.permissionDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(dialog -> {
                    // Clears the field only if it still points to this dialog, so a later dialog
                    // stored in the field is not lost.
                    if (this.permissionDialog == dialog) {
                        this.permissionDialog = null;
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        ((TextView)this.permissionDialog.findViewById(R.id.dialog_title)).setText("权限申请");
        ((TextView)this.permissionDialog.findViewById(R.id.version_detail)).setText(message);

        View ok = this.permissionDialog.findViewById(R.id.btn_ok);
        View cancel = this.permissionDialog.findViewById(R.id.btn_cancel);
        ok.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (this.permissionDialog != null) {
                // Dismiss failures of this type are ignored, and the field is cleared either way
                // so a new dialog can open.
                try {
                    this.permissionDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                }
                this.permissionDialog = null;
            }
            // Opens the system app settings page; onComeback fires when the user returns, letting
            // the caller check permissions again.
            setPermission(onComeback);
        });
        cancel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (this.permissionDialog != null) {
                try {
                    this.permissionDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                }
                this.permissionDialog = null;
            }
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });

        if (this.permissionDialog != null) {
            this.permissionDialog.show();
        }
    }


    /**
     * 跳转到系统权限设置页
     */
    private void setPermission(final Setting.Action onComeback) {
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(onComeback)
                .start();
    }

    public final String sourceName() {
        String s = "";
        Intent intent = getIntent();
        // Empty string when there is no intent, no origin extra, or a null extra value, so callers
        // never get null.
        if ((intent != null) && (intent.hasExtra("key_origin_activity"))) {
            LogUtil.e("来自页面：" + intent.getStringExtra("key_origin_activity"));
            s = intent.getStringExtra("key_origin_activity");
            return s == null ? "" : s;
        }
        return s;
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Every launch through this method adds the origin extra, overwriting one already set
            // on the same intent.
            intent.putExtra("key_origin_activity", getKsStatisticPageName());
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    public String getCurBigDataPageCodeName(){
        // Derived by Utils from this activity instance, independent of getKsStatisticPageName.
        return Utils.getShortNameByActivity(KSAbstractActivity.this);
    }

    public void showBaseToast(String msg) {
        // Uses this activity as the toast context; showBaseToastCenter differs only in showing the
        // toast centred.
        ToastUtil.showToast(this, msg);
    }

    public void showBaseToastCenter(String msg) {
        ToastUtil.showCenterToast(this, msg);
    }

}
