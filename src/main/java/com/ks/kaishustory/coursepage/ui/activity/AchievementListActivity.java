/*
 * Shows a paged list of achievement entries for one stage and product, which start passes in as
 * intent extras. onCreate reads both ids and asks the presenter for page 1. The presenter answers
 * through onGetAchievementList, onGetDataError or onNetWorkError. pageNo is the shared paging
 * state: onRefresh resets it to 1, and every onGetAchievementList call advances it, so the next
 * onLoadMore asks for the following page. An empty first page shows a centred placeholder image
 * and message instead of rows.
 */
package com.ks.kaishustory.coursepage.ui.activity;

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
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementListBean;
import com.ks.kaishustory.coursepage.presenter.AchievementListPresenter;
import com.ks.kaishustory.coursepage.presenter.view.AchievementListContract;
import com.ks.kaishustory.coursepage.ui.adapter.AchievementAdapter;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 成就榜
 */
@NBSInstrumented
public class AchievementListActivity extends BaseCommonAudioColumnRecycleViewActivity<AchievementInfoBean> implements AchievementListContract.View {

    private static final String KEY_STAGEID = "stageId";
    private static final String KEY_PRODUCTID = "productId";
    public NBSTraceUnit _nbs_trace;
    private final String TITLE_NAME = "成就榜";
    private AchievementAdapter mAdapter;
    private AchievementListContract.Presenter mPresenter;
    private int pageNo = 1;

    private int stageId;
    private String mProductId;
    private SimpleDraweeView mIvEmptyView;
    private TextView mTvEmpty;


    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_recyclerview_with_titlebar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends at the method's last line, so the whole
        // creation, including the first request, falls inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        mPresenter = new AchievementListPresenter(this);
        // A missing extra gives -1, which is still sent to the presenter unchanged.
        stageId = getIntent().getIntExtra(KEY_STAGEID, -1);
        mProductId = getIntent().getStringExtra(KEY_PRODUCTID);
        mPresenter.getAchievementList(this, stageId, pageNo);
        // mAdapter is only assigned in getAdapter, so the product and stage reach the adapter only
        // if it has already been built by this point.
        if (mAdapter != null) {
            mAdapter.setParams(mProductId, stageId);
        }

        AnalysisBehaviorPointRecoder.fmxly_rank_star_record_view(mProductId, stageId);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "fmxly_rank";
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
    protected void initContentView(Bundle savedInstanceState) {
        ImageView ivTitleBack = findViewById(R.id.iv_back);
        ivTitleBack.setImageResource(R.drawable.title_back);
        TextView tvTitle = findViewById(R.id.bar_title_detais_pro_detail);
        tvTitle.setText("成就榜");
        mIvEmptyView = findViewById(R.id.simple_icon_drawwview);
        mTvEmpty = findViewById(R.id.tv_empty);

        View view = (View)(findViewById(R.id.view_share_pro_detail));
        view.setVisibility(View.GONE);
        // The analytics agent is told about each visibility change right after it is made, here
        // and in the other VdsAgent calls.
        VdsAgent.onSetViewVisibility(view,View.GONE);
        if (getRecyclerView() != null) {
            // Removing the item animator stops rows from animating when the whole list is cleared
            // and refilled.
            getRecyclerView().setItemAnimator(null);
        }

    }

    @Override
    public void onRefresh() {
        // Resetting the page and clearing rows before the request matters, because the reply sees
        // an empty adapter and takes the adapterFresh branch instead of appending to stale rows.
        pageNo = 1;
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.getAchievementList(this, stageId, pageNo);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new AchievementAdapter();
            // The load-more listener is registered once, only when the adapter is first created.
            mAdapter.setOnLoadMoreListener(this, getRecyclerView());
        }
        return mAdapter;
    }

    @Override
    public void onGetAchievementList(AchievementListBean achievementListBean) {
        endFreshingView();
        if (achievementListBean != null) {
            // bCanloadMore copies the server's more flag, and onLoadMore checks it before issuing
            // any further request.
            bCanloadMore = achievementListBean.getMore();
            if (achievementListBean.getList() == null || achievementListBean.getList().isEmpty()) {
                // An empty list on a later page only ends the load-more state. On page 1 it shows
                // the placeholder. For example, if page 3 returns an empty list, pageNo is 3 and
                // adapterLoadComplete runs.
                if (pageNo > 1) {
                    adapterLoadComplete();
                } else {
                    showEmptyView();
                }
            } else {
                mIvEmptyView.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvEmpty,View.GONE);
                // Whether rows are replaced or appended depends on whether the adapter already
                // holds data, not on pageNo.
                if (mAdapter.getData().isEmpty()) {
                    adapterFresh(achievementListBean.getList());
                } else {
                    adapterLoadMore(achievementListBean.getList());
                }
            }
        }
        // The page advances even for a null bean or an empty list. For example, after page 1
        // loads, pageNo becomes 2, and the next onLoadMore requests page 2.
        pageNo++;
    }

    @Override
    public void onGetDataError(Throwable throwable) {
        // pageNo is left unchanged here, so a later load-more asks for the same page again.
        adapterLoadComplete();
    }

    @Override
    public void onNetWorkError() {
        refreshLayout.finishRefreshing();
        // The placeholder replaces the list only when nothing is shown yet. Rows already loaded
        // stay visible after a network error.
        if (mAdapter.getData().size() == 0) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mIvEmptyView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mTvEmpty,View.VISIBLE);
        mTvEmpty.setText("成就榜空空如也，同学们快加油吧！");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvEmptyView.getLayoutParams();
        if (layoutParams != null) {
            // When the image's layout params exist, it is centred in its parent so that it sits in
            // the middle of the empty screen.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        FrescoUtils.bindFrescoFromResource(mIvEmptyView, R.drawable.achievement_pic_no_star);
    }

    /**
     * The extra keys here must match the ones read in onCreate, or the stage falls back to -1 and
     * the product to null.
     */
    public static void start(Context context, int stageId, String productId) {
        Intent intent = new Intent(context, AchievementListActivity.class);
        intent.putExtra(KEY_STAGEID, stageId);
        intent.putExtra(KEY_PRODUCTID, productId);
        context.startActivity(intent);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Once the server has reported no more data, load-more finishes at once without calling
        // the presenter.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        mPresenter.getAchievementList(this, stageId, pageNo);
    }

    @Override
    protected int marginBottom(String tag) {
        // Every tag gets -1.
        return -1;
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
