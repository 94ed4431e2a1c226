/*
 * Shows the signed-in user's cards and coupons as a refreshable list. Each resume calls onRefresh,
 * which runs getCardCouponData. That method stops early when the user is logged out or offline.
 * Otherwise it fetches the data through a lazily created service and turns each non-null part of
 * the response into a typed list item, giving at most three entries, or it shows an empty state.
 * Load more is ended at once because one fetch returns everything. The lifecycle overrides wrap
 * each superclass call in tracing calls placed before and after it.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.MyCardCouponBean;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyCardCouponRecylcerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡券
 */
@NBSInstrumented
@Route(path = "/ks_mine_center/my_card_conpon")
public class MyCardCouponActivity extends BaseCommonAudioColumnRecycleViewActivity<MyCardCouponBean.CardData> {
    /**
     * Created on first use by checkService and used only by getCardCouponData.
     */
    private HomeMineService mService;
    /**
     * Built once in getAdapter; onLoadMore uses it without a null check, so it assumes getAdapter
     * has already run.
     */
    private MyCardCouponRecylcerAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_cardcoupon;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Only the page-show event and the loading dialog happen at creation; the data request is
        // left to onResume.
        AnalysisBehaviorPointRecoder.my_cardcoupon_show();
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshing here reloads the list every time the screen returns to the foreground, not
        // only on first creation.
        onRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取我的卡券
     */
    @SuppressLint("CheckResult")
    private void getCardCouponData() {
        // A logged-out user only has the refresh stopped; the current list contents are not
        // replaced.
        if (!LoginController.isLogined()) {
            endFreshingView();
            return;
        }

        // Stops the refresh indicator and loading dialog so they do not spin forever when offline.
        // The logged-out branch above does the same before returning.
        if(!CommonBaseUtils.isNetworkAvailable()){
            endFreshingView();
            return;
        }
        checkService();
        // The request is bound to the activity lifecycle before the default schedulers are
        // applied.
        mService.getMyCardCoupon(LoginController.getMasterUserId())
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    // The refresh is ended before the null check, so a null response still stops
                    // the indicator.
                    endFreshingView();
                    if(data == null){
                        return;
                    }
                    // Items are added in a fixed order: VIP, then story, then mall, and each is
                    // tagged with its type constant. For example, a response with only storyCoupon
                    // and mallCoupon gives two items, story then mall.
                    List<MyCardCouponBean.CardData> cardData = new ArrayList<>();
                    if(data.vipCard != null){
                        data.vipCard.cardType = MyCardCouponBean.CARD_VIP;
                        cardData.add(data.vipCard);
                    }
                    if(data.storyCoupon != null){
                        data.storyCoupon.cardType = MyCardCouponBean.CARD_STORY;
                        cardData.add(data.storyCoupon);
                    }
                    if(data.mallCoupon != null){
                        data.mallCoupon.cardType = MyCardCouponBean.CARD_MALL;
                        cardData.add(data.mallCoupon);
                    }
                    // This case is reached only when all three parts are null, and it shows the
                    // empty image and message instead of a list.
                    if(cardData.isEmpty()){
                        adapterEmpty(R.drawable.ic_cardcoupon_empty, "暂时没有任何卡券~", "",
                                false, null);
                    } else {
                        adapterFresh(cardData);
                    }
                }, throwable -> {
                    // On failure the adapter shows its error state and then the refresh is
                    // stopped.
                    adapterLoadError();
                    endFreshingView();
                });
    }

    private void checkService(){
        if(mService == null){
            mService = new HomeMineServiceImpl();
        }
    }

    @Override
    protected BaseQuickAdapter<MyCardCouponBean.CardData, BaseViewHolder> getAdapter() {
        // page_size is reset to 10 on every call, although this list never holds more than three
        // items.
        page_size = 10;
        // The guard stops the load-more listener and the item touch listener from being registered
        // twice.
        if (mAdapter == null) {
            mAdapter = new MyCardCouponRecylcerAdapter();
            mAdapter.setOnLoadMoreListener(this);
            getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        getCardCouponData();
    }


    /**
     * Passing true to loadMoreEnd hides the load-more footer instead of showing an end-of-list
     * view.
     */
    @Override
    public void onLoadMore() {
        //卡券不需要加载更多
        mAdapter.loadMoreEnd(true);
    }


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCardCouponActivity.class);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return "我的卡券";
    }

    @Override
    protected String getUmPageName() {
        return "礼品卡";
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
    protected int marginBottom(String tag) {
        return -1;
    }

    public NBSTraceUnit _nbs_trace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the measured span covers the superclass's
        // layout and initContentView work.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
