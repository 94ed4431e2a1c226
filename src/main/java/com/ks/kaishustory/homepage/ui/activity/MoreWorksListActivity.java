/*
 * Shows a paged list of works for the id passed in the "key_bandu_id" extra, and can be opened by
 * route path or by startActivity. initContentView records a show event, creates the presenter,
 * reads the id and starts a refresh. The presenter reports whether more pages exist through
 * onLoadMoreWorkLisInfo and delivers items through onLoadMoreWorkListSuccess: load type 1 replaces
 * the list and any other type appends to it. Errors and empty results show a retry view or an
 * empty view. On destroy, the adapter's audio is stopped and a back event is recorded.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MoreWorksMultItem;
import com.ks.kaishustory.homepage.presenter.MoreWorksListPresenter;
import com.ks.kaishustory.homepage.presenter.view.MoreWorksListView;
import com.ks.kaishustory.minepage.ui.adapter.MoreWorksAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@Route(path = "/ks_home_center/more_works_list")
@NBSInstrumented
public class MoreWorksListActivity extends BaseCommonAudioColumnRecycleViewActivity implements MoreWorksListView {

    public NBSTraceUnit _nbs_trace;

    private MoreWorksListPresenter mMoreWorksListPresenter;
    private MoreWorksAdapter adapter;
    /**
     * -1 is the fallback when the extra is absent and is passed to the presenter unchanged.
     */
    private int mBanduId = -1;

    /**
     * 更多作品信息
     *
     * @param savedInstanceState
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.shenglvqimeng_more_show();
        mMoreWorksListPresenter = new MoreWorksListPresenter(this, this);
        // Load-more stays off until the presenter reports otherwise, so an early load-more only
        // closes the footer.
        bCanloadMore = false;
        // startActivity always puts this extra; if the key is missing, -1 is used instead.
        mBanduId = getIntent().getExtras().getInt("key_bandu_id", -1);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_works;
    }


    @Override
    protected BaseQuickAdapter<MoreWorksMultItem, BaseViewHolder> getAdapter() {
        // The adapter is built only once, so its click listener is attached to the recycler view
        // only once.
        if (adapter == null) {
            adapter = new MoreWorksAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemClickListener);
        }
        return adapter;
    }


    @Override
    public void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            if (mMoreWorksListPresenter != null) {
                mMoreWorksListPresenter.getMoreWorksData(page, mBanduId);
            }
        }
    }

    @Override
    protected void onEmptyViewClick() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Paging for this list starts at 0.
        page = 0;
        if (mMoreWorksListPresenter != null) {
            mMoreWorksListPresenter.getMoreWorksData(page, mBanduId);
        }
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startActivity(Context cxt, int banduId) {
        Intent intent = new Intent(cxt, MoreWorksListActivity.class);
        if (!(cxt instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_bandu_id", banduId);
        cxt.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The adapter's audio is stopped before super.onDestroy so that playback does not outlive
        // the screen.
        if (adapter != null) {
            adapter.stopAudio();
        }
        AnalysisBehaviorPointRecoder.shenglvqimeng_more_back();
        super.onDestroy();
    }

    /**
     * 网络异常
     */
    @Override
    public void onNetworkError() {
        // Ends the refresh indicator, then shows an error view whose retry button reloads from the
        // first page.
        endFreshingView();
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }


    /**
     * 更多作品加载结束
     */
    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    /**
     * 作品列表为空
     */
    @Override
    public void onAdapterEmpty() {
        // Both steps are posted to the UI thread, so this can be called from a thread other than
        // the main one.
        runOnUiThread(() -> {
            onEndFreshingView();
            adapterEmpty(R.drawable.ic_works_empty, "宝贝，还没有作品信息哦~", false);
        });
    }

    /**
     * 加载更多作品成功
     *
     * @param loadType      加载类型 1-下拉刷新 其他-加载更多
     * @param moreWorkDatas 更多作品数据
     */
    @Override
    public void onLoadMoreWorkListSuccess(int loadType, List<MoreWorksMultItem> moreWorkDatas) {
        // An empty refresh shows the empty view, while an empty load-more only completes the
        // footer; endFreshingView runs in every case.
        if (moreWorkDatas == null || moreWorkDatas.isEmpty()) {
            if (loadType == 1) {
                onAdapterEmpty();
            } else {
                adapterLoadComplete();
            }
        } else {
            if (loadType == 1) {
                adapterFresh(moreWorkDatas);
            } else {
                adapterLoadMore(moreWorkDatas);
            }
        }
        endFreshingView();
    }

    @Override
    public void onLoadMoreWorkLisInfo(boolean canLoadMore) {
        // Stored so the next onLoadMore knows whether to request another page.
        this.bCanloadMore = canLoadMore;
    }

    @Override
    protected String getTitleName() {
        return "作品广场";
    }

    @Override
    protected String getUmPageName() {
        return "作品广场";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code name returned to the base class for analytics.
        return "shenglvqimeng-more";
    }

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
