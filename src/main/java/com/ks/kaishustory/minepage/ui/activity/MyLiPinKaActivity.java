/*
 * Shows the signed-in user's purchased gift cards as a paged list with pull-to-refresh and
 * load-more, plus a bar button and an empty-state button that both open the gift card shop. Setup,
 * a new intent and pull-to-refresh all go through onRefresh, which resets paging and loads the
 * first page. getOrderList then stores the server's page number and more-flag, which onLoadMore
 * checks before asking for the next page. The lifecycle overrides report start and end events to
 * the performance tracing agent around each super call.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.adapter.MyLiPinKaRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_mine_center/my_lipinka")
@NBSInstrumented
public class MyLiPinKaActivity extends BaseCommonAudioColumnRecycleViewActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Replaced with a new instance by checkService before every request.
     */
    private KaishuService mService;
    private MyLiPinKaRecylcerAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_lipinkalist;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_gift_card_show();
        TextView tvBtnRight = findViewById(R.id.bar_right);
        if (tvBtnRight != null) {
            tvBtnRight.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvBtnRight, View.VISIBLE);
            tvBtnRight.setText("礼品卡商城");
            // The shop button is only wired up when the layout has a bar_right view.
            tvBtnRight.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
            });
        }
        // The loading dialog is shown before the first load, and onRefresh resets paging before
        // fetching page 1.
        showLoadingDialog();
        onRefresh();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Reloads from page 1 whenever an existing instance is brought back with a new intent.
        onRefresh();
    }
    @Override
    protected void onDestroy() {
        AnalysisBehaviorPointRecoder.my_gift_card_back();
        super.onDestroy();
    }

    /**
     * Loads one page of gift cards. isFresh replaces the list; otherwise results are appended.
     * Nothing is loaded while logged out.
     */
    @SuppressLint("CheckResult")
    private void getOrderList(boolean isFresh){
        // Called before the early returns so a pull-to-refresh spinner stops even when no request
        // is sent.
        endFreshingView();
        if (!LoginController.isLogined()) return;

        // Offline on a refresh shows a tap-to-retry view that calls onRefresh again; offline on
        // load-more just returns.
        if (!CommonBaseUtils.isNetworkAvailable()) {//无网络，点击重试
            if (isFresh){
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            }
            return;
        }
        checkService();
        // page holds the last page loaded, so page + 1 asks for the next one: right after
        // onRefresh page is 0 and page 1 is requested, and after page 2 has loaded, page 3 is
        // requested.
        mService.getMyLipinList(page + 1, page_size,0).compose(bindToLifecycle())
                .compose(CustomSchedulers.<GiftCardPurcharseRecordBean>getInstance().applyDefaultSchedulers())
                .subscribe(result -> {
                    endFreshingView();
                    if (result != null) {
                        List<GiftCardPurcharseRecordBean.LPCard> list = result.getList();
                        // Load-more stays on only while the server reports more and this page had
                        // items, so an empty page ends paging even if the flag is set.
                        bCanloadMore = result.isMore() && list != null && list.size() > 0;
                        // Paging follows the server's page_no rather than the number that was
                        // requested.
                        page = result.getPage_no();

                        if (list == null || list.isEmpty()){
                            // Only an empty first page shows the empty view; an empty later page
                            // leaves the rows already shown in place.
                            if (page == 1){//数据为空
                                adapterEmptyWithoutTabLayout(R.drawable.ic_gift_card, "还没有购买过礼品卡哦~", true, v -> {
                                    VdsAgent.lambdaOnClick(v);
                                    AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                                    CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
                                });
                            }
                            return;
                        }
                        // A refresh replaces the rows; a later page is appended after the current
                        // rows.
                        if (isFresh){
                            adapterFresh(list);
                        }else {
                            adapterLoadMore(list);
                        }
                    }
                }, t -> {
                    // Only a failed first-page load shows the error view; a failed load-more only
                    // stops the refresh spinner.
                    if (isFresh){//首页加载失败
                        adapterLoadError();
                    }
                    endFreshingView();
                });
    }
    private void checkService() {
        mService = new KaishuServiceImpl();
    }

    @Override
    protected BaseQuickAdapter<GiftCardPurcharseRecordBean.LPCard, BaseViewHolder> getAdapter() {
        // Fixes the page size at 10 each time the adapter is requested, before any request uses
        // page_size.
        page_size = 10;
        // The adapter is built once, so its load-more listener and item touch listener are
        // attached only once.
        if (mAdapter == null){
            mAdapter = new MyLiPinKaRecylcerAdapter(context);
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        // Clearing the flag first stops a load-more from running while page 1 is being fetched.
        bCanloadMore = false;
        page = 0;
        getOrderList(true);
    }

    @Override
    public void onLoadMore() {
        // When there are no more pages, the adapter is told loading is complete so its footer
        // stops, and no request is sent.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        getOrderList(false);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent notifyChangeEvent) {
        // When a change event arrives and no cards are shown, the same empty view with the shop
        // button is shown as for an empty first page.
        if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() == 0){
            //数据为空
            adapterEmptyWithoutTabLayout(R.drawable.ic_gift_card, "还没有购买过礼品卡哦~", true, v -> {
                VdsAgent.lambdaOnClick(v);
                AnalysisBehaviorPointRecoder.my_gift_card_card_store();
                CommonUtils.startActivity(MyLiPinShopActivity.class, getContext());
            });
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡";
    }

    @Override
    protected String getTitleName() {
        return "礼品卡";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String toString) {
        return -1;
    }

    @Override
    public String getCurBigDataPageCodeName(){
        return "my_gift_card";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the time spent creating the screen is recorded.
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
        // The stop is reported before super.onStop, unlike the other callbacks, which report an
        // end event after super.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
