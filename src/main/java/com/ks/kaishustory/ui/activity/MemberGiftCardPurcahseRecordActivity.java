/*
 * Shows a paged list of the gift cards the user has bought, with pull-to-refresh, load-more, empty
 * and network-error states. initContentView creates the presenter and asks for the first page. The
 * presenter answers through the View callbacks (refreshData, loadMore, loadEmpty, loadError,
 * endRefresh, loadComplete), and each one hands off to an adapter helper of the base class. The
 * adapter is built once in getAdapter and asks for further pages through onLoadMore. The lifecycle
 * overrides wrap their super calls in tracing calls, and showing and destroying the page each
 * record an analytics point.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberGiftCardPurcahseRecordPresenter;
import com.ks.kaishustory.presenter.view.IMemberGiftCardPurcahseRecordContract;
import com.ks.kaishustory.ui.adapter.MemberGiftCardRecylcerAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 礼品卡
 */
@Route(path = "/ks_member_center/member_gift_card_purcahse_record")
@NBSInstrumented
public class MemberGiftCardPurcahseRecordActivity extends BaseCommonAudioColumnRecycleViewActivity implements IMemberGiftCardPurcahseRecordContract.View {

    /**
     * Page title returned by getTitleName; getUmPageName repeats the same text as a separate
     * literal, so changing one does not change the other.
     */
    public static final String PAGE_NAME = "礼品卡";
    public NBSTraceUnit _nbs_trace;
    /**
     * Set only in initContentView; onRefresh and onLoadMore dereference it, so neither may run
     * before that point.
     */
    private MemberGiftCardPurcahseRecordPresenter mPresenter;
    private MemberGiftCardRecylcerAdapter mAdapter;

    public static void startMemberGiftCardPurcahseRecordActivity(Context context){
        Intent intent = new Intent(context, MemberGiftCardPurcahseRecordActivity.class);
        // A non-Activity context such as an Application or Service has no task to join, and
        // Android throws from startActivity unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_gift_card_show();
        // The presenter must exist before onRefresh on the next line, which calls
        // mPresenter.initData(); swapping the two lines would throw a NullPointerException.
        mPresenter = new MemberGiftCardPurcahseRecordPresenter(this);
        onRefresh();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        // When a running instance is brought forward, the list reloads from the first page; the
        // new intent's extras are not read.
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter<GiftCardPurcharseRecordBean.LPCard, BaseViewHolder> getAdapter() {
        // Set on every call, before the null check, so the page size is 10 even when the cached
        // adapter is returned.
        page_size = 10;
        // Building the adapter only once keeps the load-more listener and the item touch listener
        // from being registered again on later calls.
        if (mAdapter == null) {
            mAdapter = new MemberGiftCardRecylcerAdapter(context);
            //显示加载更多布局
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_gift_card_purcahse_record;
    }

    @Override
    public void onRefresh() {
        mPresenter.initData();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMoreData();
    }

    @Override
    public void loadError() {
        // Swaps the list for the network-error view, and a tap on it reruns onRefresh to reload
        // the first page.
        adapterNetworkError(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void refreshData(List<GiftCardPurcharseRecordBean.LPCard> data) {
        adapterFresh(data);
    }

    @Override
    public void loadMore(List<GiftCardPurcharseRecordBean.LPCard> data) {
        adapterLoadMore(data);
    }

    @Override
    public void endRefresh() {
        endFreshingView();
    }

    @Override
    public void loadComplete() {
        adapterLoadComplete();
    }

    @Override
    public void loadEmpty() {
        // Empty state with the gift-card icon and the message "You haven't bought any gift cards
        // yet~".
        adapterEmpty(R.drawable.ic_gift_card, "还没有购买过礼品卡哦~",false);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡";
    }

    @Override
    protected int marginBottom(String pageName) {
        // Returns a fixed -1 whatever pageName is passed.
        return  -1;
    }
    @Override
    protected void onDestroy() {
        // Records the leave event before super.onDestroy tears the activity down.
        AnalysisBehaviorPointRecoder.my_gift_card_back();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the work done there falls inside the trace,
        // and the end mark follows it.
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
        // Start and stop are reported to the state monitor before the super calls, keyed by this
        // class's name.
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
