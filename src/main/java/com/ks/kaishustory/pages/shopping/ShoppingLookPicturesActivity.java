/*
 * Shows a list of shopping pictures in a pager, starting at a chosen position. The static launcher
 * packs the list and start index into intent extras under "data" and "index", and initView reads
 * them back under the same keys, closing the screen when the list is missing or empty. Lifecycle
 * and key overrides wrap each super call with tracing and instrumentation hooks.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingPicsViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * 看图页面
 */
@NBSInstrumented
public class ShoppingLookPicturesActivity extends KSAbstractActivity  {
    public NBSTraceUnit _nbs_trace;
    private ShoppingPicsViewPager shoppingBannerViewPager;

    /**
     * Start position for the pager; initView replaces it with the "index" extra, falling back to 0
     * when that extra is absent.
     */
    private int fromIndex = 0;

    /**
     * Launching from a non-Activity context such as an application context needs
     * FLAG_ACTIVITY_NEW_TASK, because no existing task can host the new screen.
     */
    public static void startActivity(Context context, ArrayList<ShoppingVideoImage> shoppingVideoImageArrayList,int fromIndex) {
        Intent intent = new Intent(context, ShoppingLookPicturesActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The list goes in as a Serializable extra, which initView reads back with
        // getSerializableExtra and an unchecked cast.
        intent.putExtra("data", shoppingVideoImageArrayList);
        intent.putExtra("index", fromIndex);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ArrayList<ShoppingVideoImage> data = (ArrayList<ShoppingVideoImage>) getIntent().getSerializableExtra("data");
        fromIndex = getIntent().getIntExtra("index",0);
        // A null or empty list finishes the screen and returns before the pager is looked up, so
        // the pager never receives an empty list.
        if (data == null || data.size() == 0) {
            finish();
            return;
        }

        shoppingBannerViewPager = (ShoppingPicsViewPager) findViewById(R.id.viewpager);
        // The index is passed on unchecked; for a three-picture list launched with index 2, the
        // pager opens on the last picture.
        shoppingBannerViewPager.setBannerData(data,fromIndex);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_lookpic;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "看图页面";
    }


    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end hooks bracket super.onRestart so the trace measures exactly that call.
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
        // Only a stop notice is sent, before super.onStop, with no matching end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
