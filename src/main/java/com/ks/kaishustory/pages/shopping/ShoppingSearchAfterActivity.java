/*
 * Shows shopping search results for one keyword in a two-column grid and lets the user re-sort
 * them by overall, sales or price. The keyword and category id are read from the launching intent
 * before the layout is set; initView then binds the views and creates the presenter, which runs
 * the first query. The presenter answers through initData, loadMoreData, loadEmpty and loadError,
 * which fill or reset the shared adapter, while pull-to-refresh and load-more are sent back to the
 * presenter. Leaving by back, the toolbar back area or a tap on the keyword text hands the keyword
 * back to the caller as the activity result.
 */
package com.ks.kaishustory.pages.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingSearchAfterAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchAfterContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchAfterPresenter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 搜索
 */
@Route(path = "/ks_physical_ecommerce/ShoppingSearchAfterActivity")
@NBSInstrumented
public class ShoppingSearchAfterActivity extends RecycleViewActivityTwinklingRefresh implements ShoppingSearchAfterContract.View, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Returned by both getTitleName and getUmPageName.
     */
    private final String PAGE_NAME = "搜索页";
    private RelativeLayout mRlayoutShoppingSearchAfterToolbarBack;
    private LinearLayout llSearchRoot;
    private TextView mTxtShoppingSearchAfterToolbar;
    private TextView mTxtSearchAfterSynthetical;
    private TextView mTxtSearchAfterSales;
    private TextView mTxtSearchAfterPrice;
    private LinearLayout llSearchAfterTab;

    private TwinklingRefreshLayout refreshLayout;
    private ShoppingSearchAfterAdapter shoppingSearchAfterAdapter;
    public static final String SEARCH_KEY_TAG = "SEARCH_KEY_TAG";
    private String searchKey;
    /**
     * Stays 0 when the launching intent carries no category extra.
     */
    private int categoryId;
    private ImageView mImgSearchAfterPriceStyle;
    private LinearLayout mLlayoutSearchAfterPrice;

    /**
     * Column count of the grid, and also the span that makes a cell fill a whole row in initData.
     */
    public static final int DEFAULT_NUMBER = 2;
    /**
     * The caller receives this result code together with the keyword under RESULT_DATA_FLAG.
     */
    public static final int RESULT_CODE = 100;
    public static final String RESULT_DATA_FLAG = "RESULT_DATA_FLAG";
    /**
     * Meant as the values of searchStyle; onClick compares and assigns the plain literals 0, 1 and
     * 2, so these constants must keep those values.
     */
    public static final int PRICE_DEFAULT_STYLE = 0;
    public static final int PRICE_UP_STYLE = 1;
    public static final int PRICE_DOWN_STYLE = 2;

    private ShoppingSearchAfterContract.Presenter shoppingSearchAfterPresenter;

    /**
     * Price sort state: 0 when another tab is active, 1 after an ascending price request, 2 after
     * a descending one.
     */
    private int searchStyle = PRICE_DEFAULT_STYLE;


    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read here so the keyword is ready when the toolbar text is set and the adapter is built
        // with it.
        searchKey = getIntent().getStringExtra(SEARCH_KEY_TAG);
        categoryId = getIntent().getIntExtra("SEARCH_CATEGORYID_TAG", 0);
    }

    @Override
    public void onRefresh() {
        // The presenter only exists once initView has run, so a refresh before that does nothing.
        if (shoppingSearchAfterPresenter != null)
            shoppingSearchAfterPresenter.refreshData();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, DEFAULT_NUMBER);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once and reused, so the adapter that the base class holds and the one initData and
        // loadMoreData fill are the same object.
        if (shoppingSearchAfterAdapter == null) {
            shoppingSearchAfterAdapter = new ShoppingSearchAfterAdapter(searchKey);
            shoppingSearchAfterAdapter.setOnLoadMoreListener(this);
        }
        return shoppingSearchAfterAdapter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initRealView();
        initPresenter();
    }

    private void initPresenter() {
        shoppingSearchAfterPresenter = new ShoppingSearchAfterPresenter(this);
        // The first query uses sort code 1, the same code the overall tab sends.
        shoppingSearchAfterPresenter.requestDataFirst(searchKey, 1, categoryId);
    }

    /**
     * The price text gets no listener of its own; price taps are caught by its container
     * mLlayoutSearchAfterPrice.
     */
    private void initRealView() {
        llSearchRoot = findViewById(R.id.ll_search_root);
        mRlayoutShoppingSearchAfterToolbarBack = findViewById(R.id.rlayout_shopping_search_after_toolbar_back);
        mRlayoutShoppingSearchAfterToolbarBack.setOnClickListener(this);
        mTxtShoppingSearchAfterToolbar = findViewById(R.id.txt_shopping_search_after_toolbar);
        mTxtShoppingSearchAfterToolbar.setOnClickListener(this);
        mTxtSearchAfterSynthetical = findViewById(R.id.txt_search_after_synthetical);
        mTxtSearchAfterSynthetical.setOnClickListener(this);
        mTxtSearchAfterSales = findViewById(R.id.txt_search_after_sales);
        mTxtSearchAfterSales.setOnClickListener(this);
        mTxtSearchAfterPrice = findViewById(R.id.txt_search_after_price);
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        llSearchAfterTab = findViewById(R.id.ll_search_after_tab);
        mImgSearchAfterPriceStyle = findViewById(R.id.img_search_after_price_style);
        mLlayoutSearchAfterPrice = findViewById(R.id.llayout_search_after_price);
        mLlayoutSearchAfterPrice.setOnClickListener(this);
        mTxtShoppingSearchAfterToolbar.setText(searchKey);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not get
        // the keyword.
        setActivityResult();
        super.onBackPressed();
    }

    private void setActivityResult() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA_FLAG, searchKey);
        setResult(RESULT_CODE, intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Monitoring enter and exit hooks bracket all the click handling, so each branch must fall
        // through to the exit call at the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rlayout_shopping_search_after_toolbar_back) {
            //返回键
            setActivityResult();
            finish();
        } else if (id == R.id.txt_shopping_search_after_toolbar) {
            // Tapping the keyword logs a search click and closes the page, returning the keyword
            // to the caller.
            setActivityResult();
            //点击搜索埋点
            String style = "search_click";
            AnalysisBehaviorPointRecoder.e_search_result_button_click(style, searchKey);
            finish();
        } else if (id == R.id.txt_search_after_synthetical) {
            //综合
            AnalysisBehaviorPointRecoder.e_search_result_condition_click("sys", searchKey);
            // The overall and sales tabs both reset searchStyle to 0 and the price arrow to its
            // neutral icon, so the next price tap starts ascending.
            clearTabStyle();
            mTxtSearchAfterSynthetical.setTextColor(Color.parseColor("#ff4a26"));
            searchStyle = 0;
            mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_default);
            shoppingSearchAfterPresenter.requestData(searchKey, 1, categoryId);
        } else if (id == R.id.txt_search_after_sales) {
            //销量
            AnalysisBehaviorPointRecoder.e_search_result_condition_click("sale", searchKey);
            clearTabStyle();
            mTxtSearchAfterSales.setTextColor(Color.parseColor("#ff4a26"));
            searchStyle = 0;
            mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_default);
            shoppingSearchAfterPresenter.requestData(searchKey, 2, categoryId);
        } else if (id == R.id.llayout_search_after_price) {
            //价格
            AnalysisBehaviorPointRecoder.e_search_result_condition_click("price", searchKey);
            clearTabStyle();
            mTxtSearchAfterPrice.setTextColor(Color.parseColor("#ff4a26"));
            // Cycle example: from another tab, taps go 0 to 1 (up arrow, type 1), then 1 to 2
            // (down arrow, type 0), then 2 back to 1 (up arrow, type 1).
            if (searchStyle == 0) {
                searchStyle = 1;
                mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_up);
                shoppingSearchAfterPresenter.requestDataByPriceType(searchKey, 1, categoryId);
            } else if (searchStyle == 1) {
                searchStyle = 2;
                mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_down);
                shoppingSearchAfterPresenter.requestDataByPriceType(searchKey, 0, categoryId);
            } else {
                searchStyle = 1;
                mImgSearchAfterPriceStyle.setImageResource(R.drawable.icon_shopping_price_up);
                shoppingSearchAfterPresenter.requestDataByPriceType(searchKey, 1, categoryId);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Greys all three tab labels so that only the label highlighted next shows as active.
     */
    private void clearTabStyle() {
        mTxtSearchAfterSynthetical.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
        mTxtSearchAfterPrice.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
        mTxtSearchAfterSales.setTextColor(getResources().getColor(R.color.gray_4a4a4a));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_search_after;
    }


    @Override
    public void initData(List<ShoppingSearchResultBean.DataListBean> data, boolean isUp, boolean isMore) {
        // Stops the refresh animation 200 ms later, posted on the Looper of the calling thread.
        new Handler().postDelayed(() -> endFreshingView(), 200);
        // When isUp is true the tab bar is hidden and the list is given a full-width first row;
        // otherwise the tab bar is shown.
        if (isUp) {
            llSearchAfterTab.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llSearchAfterTab, View.GONE);
            //顶部插入一项，占满整行
            data.add(0, new ShoppingSearchResultBean.DataListBean(0));
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(
                        new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Example: if the adapter reports 7 items, positions 0 and 6 span
                                // both columns and positions 1 to 5 take one column each.
                                if (position == 0) {
                                    return DEFAULT_NUMBER;
                                } else if (getRecyclerView().getAdapter() != null && position == getRecyclerView().getAdapter().getItemCount() - 1) {
                                    return DEFAULT_NUMBER;
                                }
                                return 1;
                            }
                        }
                );
            }
        } else {
            llSearchAfterTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llSearchAfterTab, View.VISIBLE);
        }
        if (shoppingSearchAfterAdapter != null) {
            // setNewData replaces everything shown; if no more pages exist, loading more is marked
            // finished at once.
            shoppingSearchAfterAdapter.setNewData(data);
            if (!isMore)
                shoppingSearchAfterAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMoreData(List<ShoppingSearchResultBean.DataListBean> data, boolean isMore) {
        if (shoppingSearchAfterAdapter != null) {
            // Appends a page; loadMoreComplete leaves paging open, while loadMoreEnd stops further
            // load-more calls.
            shoppingSearchAfterAdapter.addData(data);
            if (isMore)
                shoppingSearchAfterAdapter.loadMoreComplete();
            else
                shoppingSearchAfterAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadEmpty() {
        endFreshingView();
        // Shows the empty-result image and text on a light grey background with no button action.
        adapterEmptyChangeBgColor(R.drawable.icon_shopping_search_result_empty, "哎呀，暂时还没找到商品哦～", "", false, Color.parseColor("#f7f7f7"), null);
    }

    @Override
    public void loadError() {
        // Stops both the refresh and the load-more states before swapping in the network error
        // view.
        endFreshingView();
        adapterLoadComplete();
        getAdapter().loadMoreEnd();
        adapterNetworkError(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // Retrying reuses onRefresh, so it runs the presenter's refreshData.
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Only asks the presenter for the next page; which sort and page to fetch is decided
        // inside the presenter.
        if (shoppingSearchAfterPresenter != null)
            shoppingSearchAfterPresenter.requestDataByPriceTypeMore();
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected int marginBottom(String tag) {
        // Returns -1 for every tag.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the timing covers the whole creation, and ends
        // after it.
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
        // The lifecycle overrides from here down only wrap the super calls with monitoring start
        // and stop hooks.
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
