/*
 * Shows a product's certification images under a fixed title. A single image goes into a plain
 * image view, and several go into a swipeable pager. startActivity passes the list as a
 * serializable extra. initContentView reads it back, hides the share button and picks between the
 * two views by list size.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingPicsViewPager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

//用于品控
@NBSInstrumented
public class ShoppingQACheckDetailActivity extends BaseCommonAudioColumnActivity {

    public NBSTraceUnit _nbs_trace;
    private ShoppingPicsViewPager shoppingBannerViewPager;
    private SimpleDraweeView iv_onlyOne;
    /**
     * Used both as the title and as the page name for statistics.
     */
    private final String finalString = "品控监测";

    /**
     * A null or empty list returns before any intent is built, so the screen never opens with
     * nothing to show. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK because it has no task
     * to start in.
     */
    public static void startActivity(Context context,ArrayList<ShoppingPDetailBase.CertificationListItem> imgUrls ) {
        if (imgUrls == null || imgUrls.size() == 0){
            return;
        }

        Intent intent = new Intent(context, ShoppingQACheckDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        intent.putExtra("resurl",imgUrls);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_qacheck_main;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle bundle) {
        Intent intent = getIntent();
        // Read back under the same key that startActivity used.
        ArrayList<ShoppingPDetailBase.CertificationListItem> list = (ArrayList)intent.getSerializableExtra("resurl");

        // INVISIBLE rather than GONE keeps the button's space in the title bar. This runs before
        // the list check, so it applies even when no images arrive.
        View shareView = findViewById(R.id.view_share);
        if (shareView != null){
            shareView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(shareView, View.INVISIBLE);
        }

        // With no images, both views stay as the layout defines them.
        if (list == null || list.size() == 0) {
            return;
        }
        shoppingBannerViewPager = (ShoppingPicsViewPager) findViewById(R.id.viewpager);
        iv_onlyOne = (SimpleDraweeView) findViewById(R.id.iv_onlyone);

        // One image needs no paging, so it is bound straight into the drawee view through Fresco
        // and the pager is hidden.
        if (list.size() == 1){
            iv_onlyOne.setVisibility(View.VISIBLE);
            shoppingBannerViewPager.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shoppingBannerViewPager, View.GONE);
            ImagesUtils.bindFresco(iv_onlyOne, list.get(0).getImageUrl());
        }else {
            iv_onlyOne.setVisibility(View.GONE);
            shoppingBannerViewPager.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shoppingBannerViewPager, View.VISIBLE);
            // Each certification item becomes a pager entry built from its image URL and name,
            // with false as the third argument. The list is presized to the item count, and the
            // pager starts at position 0.
            ArrayList<ShoppingVideoImage> data = new ArrayList<ShoppingVideoImage>(list.size());
            for (ShoppingPDetailBase.CertificationListItem item:list) {
                ShoppingVideoImage shoppingVideoImage = new ShoppingVideoImage(item.getImageUrl(),item.getName(),false);
                data.add(shoppingVideoImage);
            }
            shoppingBannerViewPager.setBannerData(data,0);
        }

    }


    @Override
    protected String getTitleName() {
        return finalString;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return finalString;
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
    protected int marginBottom(String type) {
        return -1;
    }

    /**
     * Tracing starts before super.onCreate so the superclass's setup falls inside the measured
     * span; the later lifecycle overrides bracket their super calls the same way.
     */
    @Override
    protected void onCreate(Bundle bundle) {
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
