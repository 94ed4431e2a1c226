/*
 * Shows the result of a payment for one trade number. A header holds the status title, payment
 * method and amount, with buttons for the order record and for going home, and a two-column grid
 * of recommended goods sits below it. initContentView checks the trade number, then builds the
 * presenter, the grid, the header and its click handlers. It then calls onRefresh, or, when the
 * network is down, shows an error page whose retry calls it later. onRefresh asks the presenter
 * for the pay status and the recommendations, which come back through refreshPayInfo and
 * refreshRecommendData. The header views found during setup are the ones those callbacks write to.
 * The stored result from refreshPayInfo decides where the home button leads.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingPayResultData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingPayResultListAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingPayResultPresenter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingPayResultPresenter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Route(path = "/ks_physical_ecommerce/ShoppingPayResult")
@NBSInstrumented
public class ShoppingPayResultActivity extends BaseCommonAudioColumnActivity implements IShoppingPayResultPresenter.IView{

    public NBSTraceUnit _nbs_trace;
    /**
     * Set after the header is attached, so a second pass through setup would not add the header
     * again.
     */
    private boolean bHeadered;

    /**
     * The trade number is the only extra. A context that is not an Activity needs the new-task
     * flag to start an activity.
     */
    public static void startActivity(Context context, String tradeNo) {
        Intent intent = new Intent(context, ShoppingPayResultActivity.class);
        intent.putExtra("tradeNo", tradeNo);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The trade number is used for the status query, the analytics events and the order-detail
     * screen. Setup never goes past its check while it is empty.
     */
    private String mTradeNo;
    private ShoppingPayResultPresenter mShoppingPayResultPresenter;
    private ShoppingPayResultListAdapter adapter;

    private TextView mHeaderTitle;
    private View mRecomendForyou;
    private TextView mHeaderPrice;
    private TextView mHeaderPayType;
    private TextView tvApphome;
    /**
     * This is null until refreshPayInfo receives a result whose isOK is true. While it is null,
     * the home button does nothing.
     */
    private ShoppingPayResultData mShoppingPayResultData;


    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_pay_result_activity_layout;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        mTradeNo = getIntent().getStringExtra("tradeNo");
        // A missing or empty trade number closes the screen at once. The return is needed because
        // finish does not stop this method, and without it the presenter and the views would still
        // be built.
        if (TextUtils.isEmpty(mTradeNo)) {
            finish();
            return;
        }

        AnalysisBehaviorPointRecoder.e_pay_success_show(sourceName(), mTradeNo);

        mShoppingPayResultPresenter = new ShoppingPayResultPresenter(this);

        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The enter and exit calls bracket each click handler for the tracing agent, and
                // VdsAgent.onClick reports the click. The handler's own work sits between them.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The grid has two columns and scrolls vertically. The adapter's inner item listener,
        // added below, handles taps on recommended items.
        GridLayoutManager manager=new GridLayoutManager(getContext(),2);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recylcevv);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new ShoppingPayResultListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(adapter.innerItemListner);

        // The header is inflated without a parent, so the root layout parameters in its XML are
        // not applied. The header is then attached once and its child views are looked up from it.
        View headView = creatHeaderView();
        if(adapter != null && headView != null && !bHeadered){
            adapter.addHeaderView(headView);
            mHeaderTitle = (TextView) headView.findViewById(R.id.tvTitle);
            mRecomendForyou = headView.findViewById(R.id.tvRecommendTitle);
            mHeaderPrice = (TextView) headView.findViewById(R.id.tvTitlePrice);
            mHeaderPayType = (TextView) headView.findViewById(R.id.tvPayType);
            tvApphome = (TextView) headView.findViewById(R.id.tvApphome);

            headView.findViewById(R.id.tvViewRecord).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    // Opening the order record also closes this screen, so going back from the
                    // order detail does not return to the payment result.
                    ShoppingOrderDetailActivity.startActivity(getContext(),mTradeNo);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tvApphome.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    AnalysisBehaviorPointRecoder.e_pay_success_button_click(mTradeNo,"back_home",sourceName());
                    // While no valid result has arrived, the tap is only logged and the screen
                    // stays open. Once a result is stored, isGoAppHomePage picks between the app's
                    // first main tab and the shopping home page, and the screen closes in both
                    // cases.
                    if(mShoppingPayResultData != null) {
                        if(mShoppingPayResultData.isGoAppHomePage()){
                            KsRouterHelper.mainTab(0);
                        }else{
                            ShoppingHomePageActivity.startActivity(getContext());
                        }
                        finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            bHeadered = true;
        }

        // When there is no connection, the error page is shown instead of loading. Its retry only
        // removes the page and loads once a connection is back, so tapping it while still offline
        // leaves the page in place.
        if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
            showNetworkErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    if(ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
                        removeNetworkErrorPage();
                        onRefresh();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            },false);
        }else{
            onRefresh();
        }
    }

    private View creatHeaderView(){
        return LayoutInflater.from(getContext()).inflate(R.layout.shopping_pay_result_headeview,null);
    }

    /**
     * This sends two separate requests, one for the pay status and one for the recommendations.
     * Each answers through its own callback, in no fixed order.
     */
    private void onRefresh() {
        if(mShoppingPayResultPresenter == null){
            return;
        }
        mShoppingPayResultPresenter.queryPayStatus(mTradeNo);
        mShoppingPayResultPresenter.getRecommendData();
    }

    @Override
    public void refreshRecommendData(ShoppingCartRecommendData data) {
        if (adapter != null) {
            adapter.createCartRecommendDataList(data.getResultList());

            // The "recommended for you" title is shown only when the list has at least one item,
            // and nothing here hides it again.
            if(mRecomendForyou != null && data.getResultList() != null && data.getResultList().size() > 0){
                mRecomendForyou.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRecomendForyou, View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshPayInfo(ShoppingPayResultData shoppingPayResultData) {
        // A null title view means the header was never attached. In that case the result is
        // ignored and nothing is stored.
        if(mHeaderTitle == null){
            return;
        }
        // A null or not-OK result is dropped, and the earlier stored result, if there is one, is
        // kept for the home button.
        if(shoppingPayResultData != null && shoppingPayResultData.isOK()){
            mShoppingPayResultData = shoppingPayResultData;
            // A status that is neither waiting nor paid leaves the title text as the layout set
            // it.
            if(shoppingPayResultData.isPayWaiting()){
                mHeaderTitle.setText("待支付");
            }else if(shoppingPayResultData.isPayed()){
                mHeaderTitle.setText("支付成功");
            }

            // The payment-method line is shown only for the two known methods and is hidden for
            // any other. The VdsAgent call reports each visibility change.
            if(shoppingPayResultData.isPayByWX()) {
                mHeaderPayType.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mHeaderPayType, View.VISIBLE);
                mHeaderPayType.setText("支付方式: 微信支付");
            }else if(shoppingPayResultData.isPayByZFB()){
                mHeaderPayType.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mHeaderPayType, View.VISIBLE);
                mHeaderPayType.setText("支付方式：支付宝支付");
            }else{
                mHeaderPayType.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mHeaderPayType, View.GONE);
            }
            // The amount always shows two decimals; for example, 12.5 becomes 12.50 after the yuan
            // sign.
            mHeaderPrice.setText("实付金额: ¥"+String.format("%.2f", shoppingPayResultData.getPayAmount()));
        }
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "商品支付结果";
    }

    @Override
    protected int marginBottom(String viewTag) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup, including
        // initContentView, is timed.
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
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
