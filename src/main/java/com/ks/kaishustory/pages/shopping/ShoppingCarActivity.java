/*
 * Shows the shopping cart by hosting a ShoppingCarFragment in fg_container. After recreation the
 * restored fragment is reused; otherwise a new one from createInstance(false) is added. The page
 * name and title share one fixed string, and button_click_PT forwards click tracking to the
 * fragment. Swipe-back is off, and each lifecycle override wraps its super call with NBS
 * instrumentation.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 购物车
 *
 */
@NBSInstrumented
public class ShoppingCarActivity extends KSAbstractActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Set in initView; null before that, which is why button_click_PT checks it.
     */
    ShoppingCarFragment mShoppingCarFragment;

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not
     * an Activity, such as an application or service context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShoppingCarActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Reuse happens only when state is being restored and the container already holds a
        // ShoppingCarFragment; adding a new one then would stack a second fragment over the
        // restored one.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.fg_container) instanceof ShoppingCarFragment) {
            mShoppingCarFragment = (ShoppingCarFragment) getSupportFragmentManager().findFragmentById(R.id.fg_container);
            // Returning early skips the add transaction for the restored case.
            return;
        }
        // A fresh start, or a restore whose container holds something else, always gets a new
        // fragment.
        mShoppingCarFragment = ShoppingCarFragment.createInstance(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        VdsAgent.onFragmentTransactionAdd(
                transaction,
                R.id.fg_container,
                mShoppingCarFragment,
                transaction.add(R.id.fg_container, mShoppingCarFragment));
        transaction.commit();
    }

    @Override
    protected String getUmPageName() {
        return SHOPPINGCARTITLE;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_car444;
    }

    @Override
    protected String getTitleName() {
        return SHOPPINGCARTITLE;
    }

    /**
     * One string serves as both the page name and the visible title.
     */
    private static final String SHOPPINGCARTITLE = "购物车";

    /**
     * 按钮点击的埋点，交给购物车 Fragment 上报
     */
    public void button_click_PT(String currentEventType, String lableName, String operationType) {
        // Calls made before initView has set the fragment are dropped.
        if (null != mShoppingCarFragment) {
            // The fourth argument is always an empty string from this path.
            mShoppingCarFragment.button_click_PT(currentEventType, lableName, operationType,"");
        }
    }
    @Override
    protected boolean isSwipteBackEnable() {
        // Swipe-back is turned off here.
        return false;
    }

    /**
     * 是否是字体加粗
     */
    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    public String getKsStatisticPageName() {
        // Fixed name used for this page's statistics.
        return "e_shopping_cart";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace start comes before super.onCreate so the base class's creation work falls
        // inside it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
