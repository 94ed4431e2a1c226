/*
 * Shows a paged list of shopping items for one layoutId and configId pair, opened through
 * startActivity or its route path. initContentView reads the intent extras, creates the presenter,
 * records a show event and asks for page 1. The presenter answers through onLoadDataSuccess or
 * onLoadDataFail with the page number it loaded. The inherited page counter and bCanloadMore flag
 * are shared between those callbacks and the refresh and load-more handlers. The lifecycle and key
 * overrides wrap each base call with tracing-agent calls.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.shopping.ShoppingOptimizationBean;
import com.ks.kaishustory.bean.shopping.ShoppingOptimizationWrapBean;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingOptimaizationListAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOptimizationContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingOptimizationPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@Route(path = "/ks_physical_ecommerce/ShoppingOptimizationActivity")
@NBSInstrumented
public class ShoppingOptimizationActivity extends BaseCommonAudioColumnRecycleViewActivity implements IShoppingOptimizationContract.View{

    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the intent, or -1 when an extra is absent, and passed unchanged to every list
     * request.
     */
    private int layoutId, configId;
    /**
     * Used for the analytics event, the adapter and the title; an empty or null name leaves the
     * title from getTitleName.
     */
    private String contentName;
    private ShoppingOptimaizationListAdapter adapter;
    private ShoppingOptimizationPresenter mPresenter;

    /**
     * The bundle keys must match the ones initContentView reads back.
     */
    public static void startActivity(Context context, int layoutId, int configId,String contentName) {
        Intent intent = new Intent(context, ShoppingOptimizationActivity.class);
        Bundle bundle = new Bundle();
        // A non-Activity context has no task for the new screen to join, so it must ask for a new
        // task.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        bundle.putInt("layoutId", layoutId);
        bundle.putInt("configId", configId);
        bundle.putString("contentName", contentName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Intent intent =  getIntent();
        if(intent != null){
            layoutId = intent.getIntExtra("layoutId",-1);
            configId = intent.getIntExtra("configId",-1);
            contentName = intent.getStringExtra("contentName");
        }
        // The presenter must exist before onRefresh runs, because onRefresh skips the request
        // while mPresenter is null.
        mPresenter = new ShoppingOptimizationPresenter(this);
        AnalysisBehaviorPointRecoder.e_subset_show(contentName);
        showLoadingDialog();
        // Requests page 1; the loading dialog shown above is expected to close through the list
        // callbacks.
        onRefresh();
        if(!TextUtils.isEmpty(contentName)){
            setTitle(contentName);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shopping_optimization;
    }

    @Override
    protected String getTitleName() {
        return "凯叔优品";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Reset then incremented, so every refresh asks for page 1; with no presenter the counter
        // stays at 0.
        page = 0;
        if(mPresenter != null){
            page++;
            mPresenter.requestOptimizationList(layoutId,configId,page);
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // bCanloadMore holds the isMore flag from the last successful page, so nothing is
        // requested once the server reports no more.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        if(mPresenter != null) {
            // The counter advances before the request, e.g. from 2 to 3; if page 3 fails,
            // onLoadDataFail returns it to 2.
            page++;
            mPresenter.requestOptimizationList(layoutId,configId,page);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once, so the item touch listener is added to the RecyclerView a single time
        // however often getAdapter is called.
        if (adapter == null) {
            adapter = new ShoppingOptimaizationListAdapter(this,contentName);
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onLoadDataSuccess(int page, ShoppingOptimizationWrapBean wrapBean) {
        if(wrapBean != null){
            // Only a value of exactly 1 keeps load-more enabled; any other value stops it.
            bCanloadMore = wrapBean.getIsMore() == 1;
            List<ShoppingOptimizationBean> list = wrapBean.getList();
            // An empty or null list is handled like a failure for that page, so page 1 shows the
            // empty view and later pages close load-more as a failed page does.
            if(list != null && list.size() > 0){
                // Page 1 replaces the rows and closes the refresh view; any later page is
                // appended.
                if(page == 1){
                    endFreshingView();
                    adapterFresh(list);
                }else{
                    adapterLoadMore(list);
                }
            }else{
                onLoadDataFail(page);
            }
        }
    }

    @Override
    public void onLoadDataFail(int page) {
        // Page 1 failing shows the empty-result image and text; a later page failing keeps the
        // loaded rows, steps the page counter back so the next load-more asks for that page
        // again, and ends load-more.
        if (page == 1) {
            endFreshingView();
            adapterEmpty(R.drawable.icon_shopping_search_result_empty, "哎呀，暂无商品哦~", false);
        } else {
            // The step back applies only while the counter still equals the failed page. If a
            // refresh has already reset it to 1 when a page 3 failure arrives, 1 differs from 3
            // and the counter is left alone.
            if (this.page == page) {
                this.page = page - 1;
            }
            adapterLoadComplete();
        }
    }

    @Override
    protected String getUmPageName() {
        return "凯叔优品";
    }

    @Override
    protected int marginBottom(String viewTag) {
        // Returns -1 for every view tag.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup falls inside the traced
        // span, which closes after it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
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

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then leaves all handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
