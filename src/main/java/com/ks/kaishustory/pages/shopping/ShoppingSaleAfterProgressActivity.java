/*
 * Shows the progress of one after-sale refund, identified by the refund number passed in the
 * intent extra "refundNo". startActivity builds that intent. initContentView shows a loading
 * dialog, starts an asynchronous progress query and sets up a vertical list. When the query
 * answers, its callback fills the list adapter, the product image and two labels; on any error it
 * only closes the dialog. The lifecycle overrides wrap the base calls with NBS tracing hooks.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingRefundProgressResultData;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingAfterSaleProgressAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ShoppingSaleAfterProgressActivity extends BaseCommonAudioColumnActivity
{
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the intent in initContentView and passed unchanged to the progress query; it is
     * null if the extra is absent.
     */
    private String refundNo;

    public static void startActivity(Context context, String refundNo) {
        Intent intent = new Intent(context, ShoppingSaleAfterProgressActivity.class);
        intent.putExtra("refundNo", refundNo);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_aftersale_progress;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        refundNo = getIntent().getStringExtra("refundNo");
        showLoadingDialog();
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.sdv);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_guige = (TextView) findViewById(R.id.tv_guige);
        // The request is asynchronous: the callback reads the adapter field when the response
        // arrives, and that field is assigned further down in this method.
        ShoppingHttpRequestHelper.queryRefundProgress(refundNo, new StringCallbackRequestCall<ShoppingRefundProgressResultData>() {
            @Override
            public PublicUseBean onResponse(ShoppingRefundProgressResultData shoppingRefundProgressResultData) {
                dismissLoadingDialog();
                // Replaces the list rows with the progress descriptions from the response.
                adapter.setListData(shoppingRefundProgressResultData.getProgressDescription());
                ImagesUtils.bindFresco(simpleDraweeView, shoppingRefundProgressResultData.getImageUrl());
                // The labels read "Service order no.:" and "Application time:", each followed by
                // the value from the response.
                tv_name.setText("服务单号："+shoppingRefundProgressResultData.getRefundNo());
                tv_guige.setText("申请时间："+shoppingRefundProgressResultData.getCreateTime());
                // Passes the data on to the base callback so its default handling still runs.
                return super.onResponse(shoppingRefundProgressResultData);
            }

            @Override
            public void onError(ApiException apiException) {
                // Errors only close the dialog, so the screen keeps what it already showed, with
                // an empty list if nothing loaded.
                dismissLoadingDialog();
            }

            @Override
            public void netError() {
                dismissLoadingDialog();
            }
        });
        // The orientation is set on the manager after it is attached; the layout has not run yet,
        // so the list still lays out vertically.
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The null check keeps one adapter per activity instance if this method runs again, so
        // rows already set are not dropped.
        if (adapter == null) {
            adapter = new ShoppingAfterSaleProgressAdapter(this);
            recyclerView.setAdapter(adapter);
        }
    }

    ShoppingAfterSaleProgressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base setup falls inside the measured span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getTitleName() {
        // The title reads "Review progress".
        return "审核进度";
    }

    @Override
    protected String getUmPageName() {
        // Returns the same label as the title.
        return "审核进度";
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String color) {
        return -1;
    }

    @Override
    protected void onRestart() {
        // Each lifecycle hook brackets the base call with begin and end markers so its duration
        // can be measured.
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

    @Override
    protected void onStop() {
        // Reports the stop to the state monitor before the base call runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
