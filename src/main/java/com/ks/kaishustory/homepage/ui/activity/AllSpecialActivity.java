/*
 * Shows a paged list of topics in either a general or a "small knowledge" mode, chosen by the
 * boolean extra "is_small_knowledge". initContentView reads the mode, creates the presenter and
 * requests the first page. The presenter answers through onLoadDataSuccess, onLoadDataFail and
 * onNetworkError, which feed the base class's adapter helpers. page and bCanloadMore are shared
 * paging state: onRefresh restarts at page 1, onLoadMore asks for the next page, and each success
 * overwrites page with the server's page_no. The lifecycle overrides wrap the super calls in NBS
 * monitoring hooks.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import com.ks.kaishustory.homepage.presenter.AllSpecialPresenter;
import com.ks.kaishustory.homepage.presenter.view.AllSpecialView;
import com.ks.kaishustory.homepage.ui.adapter.AllSpecialRecyclerAdapter;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有专题页
 *
 */
@Route(path = "/ks_home_center/all_special")
@NBSInstrumented
public class AllSpecialActivity extends BaseCommonAudioColumnRecycleViewActivity<ZTspecialData.ZTspecialWrap> implements OnItemClickListener, AllSpecialView {

    public NBSTraceUnit _nbs_trace;

    private AllSpecialPresenter mAllSpecialPresenter;

    private AllSpecialRecyclerAdapter adapter;
    /**
     * Set once in initContentView, and then used for the title, the analytics call and every list
     * request.
     */
    private boolean isSamllKnowledge;

    @Override
    protected String getTitleName() {
        return isSamllKnowledge ? "小知识专题" : "专题";
    }

    @Override
    protected String getUmPageName() {
        return "专题";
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
    protected void initContentView(Bundle savedInstanceState) {
        // Read before the first request so that refresh and load-more send the right mode. A
        // missing extra gives the general topic list.
        isSamllKnowledge = getIntent().getBooleanExtra("is_small_knowledge", false);

        AnalysisBehaviorPointRecoder.all_them_show(isSamllKnowledge);
        mAllSpecialPresenter = new AllSpecialPresenter(this, this);
        showFreshingView();
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_all;/*容器复用*/
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built lazily and only once, so the touch listener is attached to the
        // RecyclerView a single time.
        if (adapter == null) {
            adapter = new AllSpecialRecyclerAdapter();
            adapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // With no more pages, the load-more spinner is closed without sending a request.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (mAllSpecialPresenter != null) {
            // Pre-increment: if the last success set page to 3, this asks for page 4.
            mAllSpecialPresenter.requestAllSpecials(isSamllKnowledge, ++page, page_size);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 and then pre-incrementing requests page 1, which onLoadDataSuccess treats
        // as a fresh load.
        page = 0;
        if (mAllSpecialPresenter != null) {
            mAllSpecialPresenter.requestAllSpecials(isSamllKnowledge, ++page, page_size);
        }
    }

    @Override
    public void onItemClick(int position) { /*do nothing */ }

    /**
     * 启动
     */
    public static void startActivity(Context from) {
        Intent intent = new Intent(from, AllSpecialActivity.class);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The bundle is empty, so "is_small_knowledge" is absent and initContentView falls back to
        // false.
        Bundle b = new Bundle();
        intent.putExtras(b);
        from.startActivity(intent);
    }

    /**
     * 启动
     */
    public static void startActivity(Context from, boolean isSamllKnowledge) {
        Intent intent = new Intent(from, AllSpecialActivity.class);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle b = new Bundle();
        b.putBoolean("is_small_knowledge", isSamllKnowledge);
        intent.putExtras(b);
        from.startActivity(intent);
    }

    /**
     * 去除不支持的类型
     *
     */
    private List<AdBanner> getRealList(List<AdBanner> list) {
        // Keeps, in their original order, only the banners whose contenttype/contentid pair
        // KaishuJumpUtils accepts. An empty input gives an empty list.
        List<AdBanner> listRealBanners = new ArrayList<>();
        for (AdBanner adBanner : list) {
            if (KaishuJumpUtils.isSupportedType(adBanner.contenttype, adBanner.contentid)) {
                listRealBanners.add(adBanner);
            }
        }
        return listRealBanners;
    }


    @Override
    public void onNetworkError() {
        // The retry click is reported to VdsAgent and then reloads from page 1.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    public void onLoadDataFail( int net_iRequestFrom) {
        endFreshingView();
        // A failed first page only stops the refresh indicator, while a failed later page shows
        // the adapter's load-more error.
        if (net_iRequestFrom > 1) {
            adapterLoadError();
        }
    }

    @Override
    public void onLoadDataSuccess( ZTspecialData data , int net_iRequestFrom) {
        if (data != null) {
            List<ZTspecialData.ZTspecialWrap> list = data.list;
            // Paging continues only when the server says more and the page is non-empty, so
            // more=true with an empty list still stops load-more.
            bCanloadMore = data.more && list != null && list.size() > 0;
            // page follows the server's page_no, which is what the next onLoadMore increments.
            page = data.page_no;
            if (list == null || list.isEmpty()) {
                // An empty later page shows the load error, but the list is still passed on to
                // adapterLoadMore below.
                if (net_iRequestFrom > 1) {
                    adapterLoadError();
                }
            }
            if (net_iRequestFrom == 1) {
                adapterFresh(list);
            } else {
                adapterLoadMore(list);
            }
        }
        // Runs even when data is null, so the refresh indicator always stops.
        endFreshingView();
    }


    @Override
    public void onEndReshing() {
        endFreshingView();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "all_them";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the trace covers the whole creation.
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
