/*
 * Pages through the material list of one stage using TrainingCampPresenter, which calls back
 * refreshData with items and refreshLoadListData with paging state. The current 1-based page lives
 * in mPageNo: initView requests page 1, onRefresh resets it to 1, onLoadMore increments it, and
 * loadNextPageFailed rolls it back. refreshData uses mPageNo to choose between replacing the list
 * and appending to it. The server's more flag, kept in bCanLoadMore, stops further load-more
 * requests once the last page has arrived.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioUseMultiAdapterActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MaterialListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.presenter.TrainingCampPresenter;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.ui.adapter.MaterialListAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MaterialListActivity extends RecycleViewWithAudioUseMultiAdapterActivity implements TrainingCampContract.MaterialView {

    private final String TITLE_NAME = "资料站";
    /**
     * The product id is never part of the list query; it only reaches the adapter through
     * setParams.
     */
    private static String PARAM_PRODUCT_ID = "productId";
    private static final String PARAM_STAGE_ID = "stageId";

    public NBSTraceUnit _nbs_trace;
    private List<MultiXLYDescTabItem> mMateriaItems;
    private MaterialListAdapter mMaterialAdapter;
    private TrainingCampContract.Presenter mPresenter;
    /**
     * 1-based page of the last request; also decides in refreshData whether results replace or
     * append.
     */
    private int mPageNo = 1;
    private int mStageId;
    private String mProductId;
    /**
     * Copied from MaterialListBean.isMore; once false, onLoadMore only ends the loading indicator.
     */
    private boolean bCanLoadMore = true;

    public static void startActivity(Context context, String productId, int stageId) {
        Intent intent = new Intent(context, MaterialListActivity.class);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_STAGE_ID, stageId);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        mMateriaItems = new ArrayList<>();
        // Created before the layout so the presenter exists when initView issues the first query.
        mPresenter = new TrainingCampPresenter(this);

        // Defaults to 0 when the launcher did not pass a stage id.
        mStageId = getIntent().getIntExtra(PARAM_STAGE_ID, 0);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_recyclerview_with_titlebar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((ImageView)findViewById(R.id.iv_back)).setImageResource(R.drawable.title_back);
        RelativeLayout relativeLayout = findViewById(R.id.layout_top_bar);
        TextView textView = findViewById(R.id.bar_title_detais_pro_detail);
        textView.setText(TITLE_NAME);

        // Requests page 1; the results come back later through refreshData and
        // refreshLoadListData.
        mPresenter.queryMaterialListData(this, mPageNo, mStageId);


        // The adapter exists only if getAdapter has already been called; otherwise setParams is
        // skipped.
        if(mMaterialAdapter != null) {
            mMaterialAdapter.setParams(mProductId, mStageId);
        }
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String currentPageName) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once; the item touch listener is added to the recycler view only on this first
        // creation, so repeated getAdapter calls add no duplicate listeners.
        if (mMaterialAdapter == null) {
            mMaterialAdapter = new MaterialListAdapter();
            mMaterialAdapter.setEnableLoadMore(true);
            mMaterialAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mMaterialAdapter.innerItemListener);
        }
        return mMaterialAdapter;
    }

    @Override
    public void onRefresh() {
        if(mPresenter != null) {
            // Reset before the query so refreshData treats the answer as page 1 and replaces the
            // list.
            mPageNo = 1;
            mPresenter.queryMaterialListData(this, mPageNo, mStageId);
        }
    }

    @Override
    protected void onLoadMore() {
        // The base class may still fire load-more after the last page; completing the indicator
        // without a request keeps it from spinning.
        if(!bCanLoadMore) {
            mMaterialAdapter.loadMoreComplete();
            return;
        }
        if(mPresenter != null) {
            // Incremented before the request; if it fails, loadNextPageFailed steps it back, e.g.
            // a failed page 3 returns mPageNo to 2, so the next scroll asks for 3 again.
            mPageNo ++;
            mPresenter.queryMaterialListData(this, mPageNo, mStageId);
        }
    }

    @Override
    public void refreshData(List<MultiXLYDescTabItem> data) {
        // The refresh indicator is stopped for both first pages and later pages.
        endFreshingView();
        if (mMaterialAdapter != null) {
            if (mPageNo == 1) {
                // Page 1 replaces the kept copy in mMateriaItems, which is handed to the adapter
                // as the full list.
                mMateriaItems.clear();
                mMateriaItems.addAll(data);
                adapterFresh(mMateriaItems);
            } else {
                adapterLoadMore(data);
            }
        }
    }

    @Override
    public void refreshLoadListData(MaterialListBean data) {
        if(data == null) {
            return;
        }
        // The server's page number overwrites the local counter, so the next onLoadMore continues
        // from the page the server reports.
        mPageNo = data.getPageNo();
        bCanLoadMore = data.isMore();
        if(mMaterialAdapter == null) {
            return;
        }
        // loadMoreEnd puts the adapter in its end state so it stops offering more loads.
        if(!bCanLoadMore) {
            mMaterialAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadNextPageFailed() {
        // Rolls back the increment from onLoadMore but never goes below page 1.
        if(mPageNo > 1) {
            mPageNo--;
        } else {
            mPageNo = 1;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    // Lifecycle hooks reporting to the performance monitoring agent
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
