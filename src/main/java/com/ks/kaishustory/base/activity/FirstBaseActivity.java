/*
 * Abstract base Activity that runs a fixed setup order in onCreate (pre-layout hook, layout,
 * initView, then title and back button lookup) and publishes each lifecycle event to a
 * BehaviorSubject so RxLifecycle can bind streams to it. It pairs Umeng page and session tracking
 * across onResume and onPause, and offers a loading HUD, alert dialogs and a network error overlay
 * on the root frame. Two permission flows share the permissionDialog field. One requests with code
 * 2001 and counts denials in onRequestPermissionsResult, moving on to initGoNext or to
 * showCustomerPermissionDialog. The other sends the user to the settings screen and rechecks on
 * return until storage and phone access are granted or the user cancels.
 */
package com.ks.kaishustory.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ClearStaticResEvent;
import com.ks.kaishustory.event.RuntimeRationale;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ResourceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.ks.kprogresshud.KProgressHUD;
import com.ks.ks_base.R;
import com.ks.ksutils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply the layout, title, Umeng page name and permission callbacks; onClick handles
 * only the back view and calls finish.
 */
@NBSInstrumented
public abstract class FirstBaseActivity extends Activity implements LifecycleProvider<ActivityEvent>, View.OnClickListener {

    /**
     * Assigned to this in onCreate and null before it, which is why showLoadingDialog checks it
     * and getContext casts it.
     */
    protected Context context;
    /**
     * Built lazily in showLoadingDialog and set back to null on dismiss, so the next show builds a
     * fresh HUD.
     */
    private KProgressHUD hud;
    /**
     * Holds the last dialog made by showAlertDialog so onStop can close it if it is still showing.
     */
    private AlertDialog mAlertDialog;
    /**
     * The overlay currently tracked; showNetworkErrorPage removes the old one before inflating a
     * new one, so repeated calls never stack overlays through this field.
     */
    private View viewNetworkError;
    /**
     * Non-null while the settings dialog is open; showSettingDialog returns early while it is set,
     * so a second call cannot open a second dialog.
     */
    protected DialogPlus permissionDialog;
    /**
     * Counts results that arrive with request code 2001, whether they were granted or not, and is
     * never reset.
     */
    protected int mDeinedCnt = 0;
    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound after
     * onResume still knows the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    
    @LayoutRes
    protected abstract int getLayoutResId();
    
    protected abstract void initView(Bundle savedInstanceState);
    
    protected abstract void initGoNext();
    
    /**
     * Called on the third and later results for request code 2001 that contain a denied storage or
     * phone permission.
     */
    protected abstract void showCustomerPermissionDialog(String[] permissions);
    
    protected abstract String getTitleName();

    /**
     * When true, Umeng page start and end are not reported by this activity; session resume and
     * pause still are.
     */
    protected abstract boolean isFragmentContainer();

    protected abstract String getUmPageName(); // 友盟页面统计用的页面名
    
    /**
     * Runs inside onCreate before the layout is inflated.
     */
    protected void setContentViewBefore() {
    
    }
    
    protected void onEmptyViewClick() {
    
    }
    
    protected void initGoBackView() {
        // The id is looked up by resource name, so a layout without an iv_back view simply gets no
        // listener; clicks reach onClick.
        View backView = findViewById(ResourceUtils.getResId(getContext(), "iv_back"));
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    protected void initTitle() {
        // Looked up by name like the back view; layouts without bar_title keep no title.
        TextView tvTitle = (TextView) findViewById(ResourceUtils.getResId(getContext(), "bar_title"));
        if (tvTitle != null) {
            tvTitle.setText(getTitleName());
        }
    }

    protected void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(ResourceUtils.getResId(getContext(), "bar_title"));
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Sends the "start_show" event at most once per day. The SharedPreferences key carries today's
     * date in yyyy-MM-dd form, and the flag is stored before the network check, so a call made
     * while offline still marks the day as reported.
     */
    public void dailyLivingStatisticsPoint(final JSONObject js) {

        final String KeyDailyLivingStatistics= "tadayreport_"+ DateTimeUtil.getDateStringByPattern("yyyy-MM-dd");

        if(!(boolean)SPUtils.get(KeyDailyLivingStatistics,false)){
            SPUtils.put(KeyDailyLivingStatistics,true);

            final String action="start_show";
            AnalysisEventItem analysisEventItem = new AnalysisEventItem("global", action, js.toJSONString(),"", "" );
            List<AnalysisEventItem> list = new ArrayList<>();
            list.add(analysisEventItem);
            // Serialized as a JSON array holding the single event item.
            String jsonParams = JSON.toJSONString(list);

            if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                return;
            }
            // The result and any error are both ignored; threading comes from
            // applyDefaultSchedulers.
            new KaishuServiceImpl().accesslogs(jsonParams).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(new Consumer<PublicUseBean>() {
                        @Override
                        public void accept(PublicUseBean o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }

    }

    /**
     * Reads the internal Window styleable array by reflection, resolves it against this activity's
     * theme, and calls the hidden ActivityInfo.isTranslucentOrFloating on it; any reflection
     * failure yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = android.content.pm.ActivityInfo.class.getMethod("isTranslucentOrFloating",
                        TypedArray.class);
                m.setAccessible(true);
                result = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // Recycled in finally so the TypedArray is returned even when the invoke throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resets the orientation stored in the activity's private ActivityInfo to unspecified by
     * reflection; returns false if the field cannot be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android 8.0 rejects a fixed orientation for translucent or floating activities, so only
        // on that level and only for such themes the orientation is cleared before super.onCreate
        // runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent landing on an activity that is not the task root means the app's
        // task already exists, so this copy finishes and the existing task is shown instead.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent != null && action != null && mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // CREATE is emitted before layout setup, so streams bound during initView already see the
        // created state.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        context = this;
        LogUtil.e(" name = " + getClass().getSimpleName());
        setContentViewBefore();
        // The layout must be set before initView, initTitle and initGoBackView, because all three
        // find views in it.
        setContentView(getLayoutResId());
        initView(savedInstanceState);
        initTitle();
        initGoBackView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // After DESTROY is emitted, the HUD is closed, the Umeng share instance is released and a
        // ClearStaticResEvent is posted on the bus.
        super.onDestroy();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        dismissLoadingDialog();
        UMShareAPI.get(this).release();
        BusProvider.getInstance().post(new ClearStaticResEvent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);

        // Page start here is paired with page end in onPause, using the same getUmPageName value.
        if(!isFragmentContainer()){
            MobclickAgent.onPageStart(getUmPageName());
        }

        MobclickAgent.onResume(this);
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        lifecycleSubject.onNext(ActivityEvent.PAUSE);

        if(!isFragmentContainer()){
            MobclickAgent.onPageEnd(getUmPageName());
        }
        MobclickAgent.onPause(this);
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        // An alert still showing when the activity stops is dismissed here rather than left
        // attached to a hidden window.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // customBack runs before finish, so subclasses can act while the activity is still alive.
        if (v.getId() == ResourceUtils.getResId(getContext(), "iv_back")) {
            customBack();
            finish();
        }
    }

    protected void customBack() {

    }

    protected boolean isSwipteBackEnable() {
        return false;
    }

    /**
     * When the system says a rationale is due, the request is made only after the user taps "ok";
     * "cancel" has no listener and just closes the dialog.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog("Permission needed", rationale, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                }
            }, "ok", null, "cancel");

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The dialog is shown right away, reported to the GrowingIO VdsAgent, and kept in mAlertDialog
     * for onStop.
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText, @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        AlertDialog dialog = builder.show();
        VdsAgent.showAlertDialogBuilder(builder,dialog);
        mAlertDialog = dialog;
    }

    /**
     * Returns a new Handler on each call, bound to the calling thread's Looper.
     */
    public Handler getHandler() {
        return new Handler();
    }

    public Activity getContext() {
        return (Activity) context;
    }

    /**
     * Reuses the existing HUD if there is one; any exception while showing is printed and
     * swallowed.
     */
    public void showLoadingDialog() {
        try {
            if (context != null) {
                if (hud == null) {
                    hud = KProgressHUD.create(context)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setSize(80,80)
                            .setCancellable(true);;
                }
                hud.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing hud after dismiss makes the next showLoadingDialog build a new instance.
     */
    public void dismissLoadingDialog() {
        try {
            if (hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so Umeng share and login flows get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses android.R.id.content when it is a FrameLayout, otherwise the decor view's last child if
     * that is one, otherwise a new full-size FrameLayout added to the decor view.
     */
    @NonNull
    protected FrameLayout getRootFrame() {
        View container = findViewById(android.R.id.content);
        if ((container != null) && (container instanceof FrameLayout)) {
            return (FrameLayout) container;
        } else {
            ViewGroup decoVo = (ViewGroup) getWindow().getDecorView();
            container = decoVo.getChildAt(decoVo.getChildCount() - 1);
            if ((container != null) && (container instanceof FrameLayout)) {
                return (FrameLayout) container;
            } else {
                FrameLayout frameLayout = new FrameLayout(this);
                getActionBar().getHeight();

                decoVo.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
        }
    }

    /**
     * Detaches the overlay but keeps the field set; a later showNetworkErrorPage removes it again,
     * which is harmless.
     */
    protected void removeNetworkErrorPage() {
        FrameLayout root = getRootFrame();
        if (root != null && viewNetworkError != null) {
            root.removeView(viewNetworkError);
        }
    }

    /**
     * The new overlay fills the root except a 50 dp top margin, sits at elevation 8 above its
     * siblings, and forwards retry clicks to onListener; a null listener makes retry do nothing.
     */
    protected void showNetworkErrorPage(final View.OnClickListener onListener) {

        FrameLayout root = getRootFrame();
        if (root != null) {
            if (viewNetworkError != null) {
                root.removeView(viewNetworkError);
            }
            viewNetworkError = View.inflate(this, ResourceUtils.getResLayoutId(getContext(), "view_adapter_network_error"), null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = ScreenUtil.dp2px(50);

            ViewCompat.setElevation(viewNetworkError, 8);
            root.addView(viewNetworkError, lp);

            TextView view_net_retry = (TextView) viewNetworkError.findViewById(ResourceUtils.getResId(getContext(), "tv_net_retry"));
            if(view_net_retry != null){
                view_net_retry.setOnClickListener(v -> {
                    if(onListener != null) {
                        onListener.onClick(v);
                    }
                });
            }
        }
    }

    /**
     * Same as the five-argument form with no cancel action.
     */
    public void requestPermission(Action<List<String>> onGranted, Action<List<String>> onDenied, final View.OnClickListener onDemiClick, String... permissions) {
        requestPermission(onGranted, onDenied, onDemiClick,null,permissions);
    }

    /**
     * Runs an AndPermission runtime request. On denial, the caller's onDenied runs first; then, if
     * any denied permission is marked "don't ask again", the settings dialog opens with
     * onDemiClick as its confirm action and onCancel as its cancel action.
     */
    public void requestPermission(Action<List<String>> onGranted, final Action<List<String>> onDenied, final View.OnClickListener onDemiClick,final View.OnClickListener onCancel, String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale(onCancel))
                .onGranted(onGranted)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        if (onDenied != null) {
                            onDenied.onAction(data);
                        }

                        if (AndPermission.hasAlwaysDeniedPermission(FirstBaseActivity.this, data)) {
                            showSettingDialog(FirstBaseActivity.this, onDemiClick,onCancel, data);
                        }
                    }
                })
                .start();
    }

    /**
     * True exactly while permissionDialog is set, that is, between showSettingDialog and a
     * dismiss.
     */
    public boolean isPermissionDialogShow(){
        return permissionDialog != null;
    }

    /**
     * An IllegalArgumentException from dismiss is ignored, and the field is cleared either way so
     * a later showSettingDialog is not blocked.
     */
    protected void dismissSettingDialog(){
        if(permissionDialog != null){
            try{
                permissionDialog.dismiss();
            }catch (IllegalArgumentException e) {
            }
            permissionDialog = null;
        }
    }

    /**
     * Returns without effect for a null context or while a dialog is already open; the dialog
     * cannot be cancelled by back or an outside touch, so only its two buttons close it.
     */
    public void showSettingDialog(Context context, final View.OnClickListener doSetting, final View.OnClickListener onCancel, List<String> permissions) {

        if(context == null){
            return ;
        }
        if(permissionDialog != null){
            return ;
        }
        List<String> permissionNames = Permission.transformText(context, permissions);
        // The message asks the user to enable the listed permissions under Settings, in permission
        // management, followed by their readable names.
        String message = ("请在设置-权限管理中打开以下权限，保证程序正常运行" + '\n' + permissionNames);
        ViewHolder holder = new ViewHolder(R.layout.permission_dialog);
        permissionDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40),0,ScreenUtil.dp2px(40),0)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        ((TextView)permissionDialog.findViewById(R.id.dialog_title)).setText("权限申请");
        ((TextView)permissionDialog.findViewById(R.id.version_detail)).setText(message);

        // Each button dismisses the dialog and clears the field before running its callback, so a
        // callback that opens the settings dialog again passes the guard in showSettingDialog.
        final View btnOk = permissionDialog.findViewById(R.id.btn_ok);
        final View btnCancel = permissionDialog.findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(v -> {
            if (permissionDialog != null) {
                try {
                    permissionDialog.dismiss();
                } catch (IllegalArgumentException e) {
                }
                permissionDialog = null;
            }
            if (doSetting != null) {
                doSetting.onClick(v);
            }
        });

        btnCancel.setOnClickListener(v->{
            if (permissionDialog != null) {
                try {
                    permissionDialog.dismiss();
                } catch (IllegalArgumentException e) {
                }
                permissionDialog = null;
            }
            if (onCancel != null) {
                onCancel.onClick(v);
            }
        });

        if (permissionDialog != null) {
            permissionDialog.show();
        }
    }

    /**
     * Opens the app's permission settings screen; action runs when the user returns to the app.
     */
    protected void setPermission(Setting.Action action) {
        AndPermission.with(this).runtime().setting().onComeback(action).start();
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes events read-only, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Streams composed with this complete when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid ends a stream at the event that mirrors the one current at binding
        // time: CREATE to DESTROY, START to STOP, RESUME to PAUSE, PAUSE to STOP, STOP to DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public String getCurBigDataPageCodeName(){
        return Utils.getShortNameByActivity(this);
    }

    public void replayRequestPermissions(String[] permissions){
        // Does nothing for a null or empty array or below API 23; code 2001 routes the result to
        // the counting logic in onRequestPermissionsResult.
        if(permissions != null && permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions,2001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Trace with storage denied each time: the first result sets the count to 1 and asks
        // again, the second sets it to 2 and asks again, and the third reaches 3 and calls
        // showCustomerPermissionDialog. The break means only the first denied storage or phone
        // entry is acted on. Denials of other permissions leave isdemin false, so initGoNext still
        // runs.
        if (requestCode == 2001) {
            mDeinedCnt++;
            LogUtil.d("FirstActivity", "拒绝的次数---- " +mDeinedCnt);

            boolean isdemin = false;
            if(permissions != null){
                for (int j = 0; j < permissions.length; j++) {
                    //存储或电话权限被拒绝
                    if ((Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[j]))
                            || (Manifest.permission.READ_PHONE_STATE.equals(permissions[j]))) {
                        if (grantResults[j] == PackageManager.PERMISSION_DENIED) {
                            isdemin = true;
                            //拒绝不足3次时重新申请，否则弹出自定义权限提示
                            if (mDeinedCnt < 3) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Requests the whole original array again, not only the denied
                                    // entry.
                                    requestPermissions(permissions, 2001);
                                }
                            } else {
                                showCustomerPermissionDialog(permissions);
                            }
                            break;
                        }
                    }
                }
            }
            //如果都是已经授权或者未拒绝
            if (!isdemin) {
                initGoNext();
            }
        }
    }

    /**
     * Storage is checked through PermissionsUtils and phone state through AndPermission. If either
     * is missing, the settings dialog opens; its confirm sends the user to settings and calls this
     * method again on return, and its cancel finishes the activity. This repeats until both are
     * granted.
     */
    protected void checkPermissionResult(String[] permissions) {
        boolean hasSaveStorage = PermissionsUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPhoneStorage = AndPermission.hasPermissions(this, Manifest.permission.READ_PHONE_STATE);
        if (hasSaveStorage && hasPhoneStorage) {
            // 如果没被拒绝权限
            initGoNext();
        } else {
            // 提示用户开启权限
            showSettingDialog(FirstBaseActivity.this,new ConfirmClickListener(permissions), onDeminClickListener, Arrays.asList(permissions));
        }
    }

    /**
     * Inner class tied to its enclosing activity; it keeps the permission array so the recheck
     * after returning from settings uses the same list.
     */
    @NBSInstrumented
    public class ConfirmClickListener implements View.OnClickListener {

        private final String[] mPermissions;
        public ConfirmClickListener(String[] permissions) {
            mPermissions = permissions;
        }

        @Override
        public void onClick(View v) {

            setPermission(new Setting.Action() {
                @Override
                public void onAction() {
                    checkPermissionResult(mPermissions);
                }
            });

        }
    }

    /**
     * Cancel action for the dialog shown by checkPermissionResult: without the required
     * permissions the activity simply closes.
     */
    protected View.OnClickListener onDeminClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            FirstBaseActivity.this.finish();
            }
    };

}
