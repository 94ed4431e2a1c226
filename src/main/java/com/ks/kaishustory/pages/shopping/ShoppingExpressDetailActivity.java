/*
 * Shows the shipping-tracking detail of one order: the carrier, its phone, the waybill number, a
 * status progress bar and a list of tracking entries. startActivity puts the trade number into the
 * intent. initContentView reads it back, binds the views, attaches the adapter to the RecyclerView
 * and asks the presenter for the data. initContentView relies on the presenter already existing,
 * so setContentViewBefore has to run first. renderUI copies a ShoppingExpress result into the
 * header texts, the bar and the list, and onDestroy releases the presenter.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingExpressDetailItemAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingExpressDetailPresenterImpl;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingExpressProcessBar;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 订单物流详情
 */
@Route(path = "/ks_physical_ecommerce/ShoppingExpressDetail")
@NBSInstrumented
public class ShoppingExpressDetailActivity extends BaseCommonAudioColumnActivity {
    public NBSTraceUnit _nbs_trace;
    private String tradeNo, mobile;
    private TextView tv_tel, tv_express_comp, tv_order_no;
    private RecyclerView recyclerView;
    private ShoppingExpressProcessBar express_bar;
    private ShoppingExpressDetailPresenterImpl presenter;
    private ShoppingExpressDetailItemAdapter mAdapter;

    /**
     * A null context returns without starting anything. When the context is not an Activity (for
     * example an application context), Android requires FLAG_ACTIVITY_NEW_TASK to launch an
     * activity, so the flag is added only in that case.
     */
    public static void startActivity(Context context, String tradeNo, String mobile) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShoppingExpressDetailActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tradeNo", tradeNo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_express_detail;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Created before the content view is set up, so that it already exists when
        // initContentView requests the data.
        presenter = new ShoppingExpressDetailPresenterImpl(this);
    }

    /**
     * Returns early when there is no result, or when the views were never bound because
     * initContentView finished the activity before its findViewById calls. A null company name or
     * phone leaves that line's previous text in place. The status goes to the progress bar, and
     * the adapter's list is replaced with the result's entries.
     */
    public void renderUI(ShoppingExpress express) {
        if (express == null) {
            return;
        }
        if (tv_tel == null) {
            return;
        }
        if (express.getExpressCompanyName() != null) {
            tv_express_comp.setText("配送企业: " + express.getExpressCompanyName());
        }
        if (express.getExpressCompanyMobile() != null) {
            tv_tel.setText("联系电话: " + express.getExpressCompanyMobile());
        }
        tv_order_no.setText("运单号: " + express.getExpressNo());
        express_bar.setStatus(express.getStatus());
        mAdapter.setListData(express.getResultList());
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // A missing or empty trade number finishes the activity and shows a toast, then returns
        // before any view is looked up or any request is made. The view fields therefore stay
        // null, and the tv_tel check in renderUI turns any later call into a no-op.
        tradeNo = getIntent().getStringExtra("tradeNo");
        if (TextUtils.isEmpty(tradeNo)) {
            finish();
            ToastUtil.showCenterToast("订单编号为空");
            return;
        }
        mAdapter = new ShoppingExpressDetailItemAdapter(getContext());
        express_bar = findViewById(R.id.express_bar);
        tv_express_comp = findViewById(R.id.tv_express_comp);
        tv_tel = findViewById(R.id.tv_tel);
        tv_order_no = findViewById(R.id.tv_order_no);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter's item-touch listener is registered on the RecyclerView before the adapter
        // is attached to it.
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        recyclerView.setAdapter(mAdapter);
        presenter.getExpressDetailData(getContext(), tradeNo, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a repeated destroy harmless. Clearing the field also means that
        // nothing else in this class can reach the presenter after it has been released.
        if (presenter != null) {
            presenter.onDestory();
            presenter = null;
        }
    }

    @Override
    protected String getTitleName() {
        return "订单跟踪";
    }

    @Override
    protected int marginBottom(String tabTitle) {
        return -1;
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
    protected String getUmPageName() {
        return "订单跟踪";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured. The other
        // lifecycle overrides below wrap their super calls in the matching begin/end or
        // state-monitor calls of the same agent.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
