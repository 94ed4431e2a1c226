/*
 * Hosts a CommonWebViewFragment that does the actual web display and routes activity-level events
 * to it. The static starters pack a title, a URL and optional extras into the launching intent.
 * setContentViewBefore reads two values from those extras, and initView hands the same bundle,
 * with added flags, to the fragment as its arguments. Activity results and key presses are
 * forwarded to the fragment first, and toSelectPicSheet opens the base class's picture selection
 * sheet on the UI thread. Lifecycle overrides wrap the base calls with monitoring-agent hooks.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.KSAbstractPhotoCaptureActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.fragment.CommonWebViewFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * description: webview框架
 */
@Route(path = "/ks_home_center/commom_webview")
@NBSInstrumented
public class CommonWebviewActivity extends KSAbstractPhotoCaptureActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in initView and null until then, which is why the forwarding methods check it before
     * use.
     */
    private CommonWebViewFragment mWebViewFragment;
    private String mTitle = "小熊乐园";
    private Bundle mBundle;
    private int mUFOGroupId;
    private boolean mShowUFO;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the caller asks for it. The group-id overloads below
     * decide from the context type instead.
     */
    private static void startActivity(Context context, String title, String url, boolean isNewTask) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityNewTask(Context context, String title, String url) {
        startActivity(context, title, url, true);
    }

    public static void startActivity(Context context, String title, String url) {
        startActivity(context, title, url, false);
    }

    /**
     * The group id travels under the out_flag key. The next two overloads put the same extras and
     * add either a source number or a group-booking flag.
     */
    public static void startActivity(Context context, String title, String url, int groupId) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        // A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        intent.putExtra("out_flag", groupId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String title, String url, int groupId, int pageFromNo) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        intent.putExtra("out_flag", groupId);
        intent.putExtra("page_from_no", pageFromNo);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String title, String url, int groupId, boolean isGroupBooking) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title_name", title);
        intent.putExtra("web_url", url);
        intent.putExtra("out_flag", groupId);
        intent.putExtra("is_group_booking", isGroupBooking);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview_container;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mBundle = this.getIntent().getExtras();
        // When the extras lack these keys, the group id defaults to -1 and the flag defaults to
        // false.
        mUFOGroupId = mBundle.getInt("home_group_id", -1);
        mShowUFO = mBundle.getBoolean("is_show_UFO", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The guard keeps a repeated initView call on this instance from creating and adding a
        // second fragment.
        if (mWebViewFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mWebViewFragment = new CommonWebViewFragment();

            // The intent's extras, including title and URL, become the fragment's arguments.
            // isShowTitle is forced to true, and the two values read in setContentViewBefore are
            // written back.
            if (mBundle != null) {
                mBundle.putBoolean("isShowTitle", true);
                mBundle.putInt("home_group_id", mUFOGroupId);
                mBundle.putBoolean("is_show_UFO", mShowUFO);
                mWebViewFragment.setArguments(mBundle);
            }
            // replace puts the fragment into the container view, and the VdsAgent call receives
            // the transaction that replace returns.
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_container, mWebViewFragment,
                    transaction.replace(R.id.fragment_container, mWebViewFragment));
            transaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base handling, so the fragment sees every result delivered to this
        // activity once it exists.
        if (mWebViewFragment != null) {
            mWebViewFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // The fragment gets the key event first. The base activity handles it only when the
        // fragment returns false or no fragment exists.
        return (mWebViewFragment != null && mWebViewFragment.onKeyDown(keyCode, event)) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected String getTitleName() {
        return mTitle;
    }

    @Override
    protected int marginBottom(String tabName) {
        return -1;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    public void toSelectPicSheet() {
        // runOnUiThread runs picSelectSheet at once when called on the UI thread and otherwise
        // posts it there, so any thread may call this method.
        runOnUiThread(() -> picSelectSheet());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Same trace bracketing as the other lifecycle overrides: begin, super call, end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
