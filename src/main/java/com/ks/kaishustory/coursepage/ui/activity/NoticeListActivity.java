/*
 * Shows the paged notice list for one camp stage, opened through startActivity with stage, product
 * and camp ids as extras. setContentViewBefore reads the extras, and initView sets up the title
 * bar and presenter, then requests page 1. The presenter reports back through refreshData, which
 * carries the page number and has-more flag, and refreshListData, which carries the items. A
 * failed next page goes to loadNextPageFailed, which rolls the page counter back. mPageNo is
 * shared by all of these, and page 1 replaces the list while any later page appends to it.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.RecycleViewWithAudioUseMultiAdapterActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean;
import com.ks.kaishustory.coursepage.presenter.CampCommonPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.coursepage.ui.adapter.NoticeListAdapter;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NoticeListActivity extends RecycleViewWithAudioUseMultiAdapterActivity implements CampCommonContract.View<NoticeListBean, CampCommonTabItem> {
    public NBSTraceUnit _nbs_trace;
    private final String TITLE_NAME = "公告";
    /**
     * Extra keys; the camp id uses the literal "PARAM_CAMPID" here and in setContentViewBefore, so
     * the two must stay equal.
     */
    public static final String PARAM_STAGE_ID = "stage_id";
    private static String PARAM_PRODUCT_ID = "product_id";
    private int mStageId;
    private String mProductId;

    /**
     * The 1-based page last requested: onLoadMore raises it before the request, loadNextPageFailed
     * lowers it, and refreshData overwrites it with the server's page.
     */
    private int mPageNo = 1;
    private CampCommonContract.Presenter mPresenter;
    /**
     * Holds the first page's items for adapterFresh and is cleared on each first-page result.
     */
    private List<CampCommonTabItem> mNoticeItems;
    /**
     * This flag stays false until a response arrives, so an early onLoadMore closes the footer
     * without requesting.
     */
    private boolean bCanLoadMore;
    private NoticeListAdapter mNoticeAdapter;
    private SimpleDraweeView mIvEmptyIcon;
    private TextView mTvEmpty;
    private int mCampId;

    public static void startActivity(Context context, String lProductId, int stageId, int campid) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_STAGE_ID, stageId);
        intent.putExtra(PARAM_PRODUCT_ID, lProductId);
        intent.putExtra("PARAM_CAMPID", campid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_recyclerview_with_titlebar;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mNoticeItems = new ArrayList<>();
        // Missing extras give 0 for the stage and camp ids and null for the product id.
        mStageId = getIntent().getIntExtra(PARAM_STAGE_ID, 0);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);
        mCampId = getIntent().getIntExtra("PARAM_CAMPID", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The presenter is created only after super.initView; onRefresh and onLoadMore check it
        // for null in case they run before this point.
        mPresenter = new CampCommonPresenter(this);

        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.bar_title_detais_pro_detail);
        ivBack.setImageResource(R.drawable.title_back);
        tvTitle.setText("公告");

        mIvEmptyIcon = findViewById(R.id.simple_icon_drawwview);
        mTvEmpty = findViewById(R.id.tv_empty);

        // Centers the empty-state icon in its parent; this is skipped if the view has no layout
        // params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvEmptyIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // Asks for page 1. The adapter gets its ids only if getAdapter already created it by this
        // point.
        initData();
        if (mNoticeAdapter != null) {
            mNoticeAdapter.setParams(mProductId, mStageId, mCampId);
        }
    }

    private void initData() {
        mPresenter.queryNoticeListData(this, mStageId, mPageNo);
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            mPageNo = 1;
            // Old items are removed before the request, so they are gone even if the request
            // fails.
            mNoticeAdapter.getData().clear();
            mNoticeAdapter.notifyDataSetChanged();
            mPresenter.queryNoticeListData(this, mStageId, mPageNo);
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // With no more pages the footer is closed and nothing is requested; if the adapter does
        // not exist yet, a request goes out anyway.
        if (!bCanLoadMore && mNoticeAdapter != null) {
            mNoticeAdapter.loadMoreComplete();
            return;
        }
        if (mPresenter != null) {
            // The counter is raised before the request so the presenter asks for the next page;
            // loadNextPageFailed undoes this.
            ++mPageNo;
            mPresenter.queryNoticeListData(this, mStageId, mPageNo);
        }
    }

    @Override
    protected int marginBottom(String lFlag) {
        return -1;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is created once, so the load-more listener and the item click listener are
        // registered only once.
        if (mNoticeAdapter == null) {
            mNoticeAdapter = new NoticeListAdapter();
            mNoticeAdapter.setEnableLoadMore(true);
            mNoticeAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mNoticeAdapter.innerItemClickListener);
        }
        return mNoticeAdapter;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void refreshListData(List<CampCommonTabItem> dataList) {
        // The refresh indicator is ended first, so it stops even when no adapter exists.
        endFreshingView();
        if (mNoticeAdapter == null) {
            return;
        }

        if (dataList != null && dataList.size() > 0) {

            // Page 1 replaces the shown list through mNoticeItems, and any later page is appended.
            if (mPageNo == 1) {
                mNoticeItems.clear();
                mNoticeItems.addAll(dataList);
                adapterFresh(mNoticeItems);
            } else {
                adapterLoadMore(dataList);
            }

            mIvEmptyIcon.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvEmpty, View.GONE);
        } else {

            // An empty result after page 1 only closes the load-more footer; on page 1 it shows
            // the empty icon and the "no notices" text.
            if (mPageNo > 1) {
                adapterLoadComplete();
            } else {
                mIvEmptyIcon.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvEmpty, View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(mIvEmptyIcon, R.drawable.ic_my_album);
                mTvEmpty.setText("暂无公告");
            }
        }
    }

    @Override
    public void refreshData(NoticeListBean response) {
        if (response != null) {
            // Adopts the server's page number and has-more flag; when there are no more pages the
            // footer shows its end state.
            mPageNo = response.getPageNo();
            bCanLoadMore = response.isMore();
            if (!bCanLoadMore) {
                mNoticeAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void loadNextPageFailed() {
        // Rolls back a failed load-more, for example from 3 to 2; at 1 or below the counter is set
        // to 1.
        if (mPageNo > 1) {
            mPageNo--;
        } else {
            mPageNo = 1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running refresh indicator when the screen pauses.
        endFreshingView();
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only wrap the super call with tracing hooks, with
        // begin hooks before super and end hooks after.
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
