/*
 * Shows shopping search results for one keyword in a two-column grid and acts as the view that a
 * ShoppingSearchAfterPresenter fills. The keyword comes in through the arguments set by
 * getInstance and is read in onCreate. No request is made while it is blank. initView creates the
 * presenter and then calls onRefresh. The presenter reports back through initData, loadMoreData,
 * loadEmpty or loadError, and scrolling to the end goes through onLoadMore. All of these work on
 * the one adapter that getAdapter creates lazily.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingSearchAfterAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchAfterContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchAfterPresenter;
import com.ks.kaishustory.utils.BusProvider;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 内页搜索结果
 */
public class SearchShoppingFragment extends AbstractGridRecycleViewFregmentTwinkling implements ShoppingSearchAfterContract.View {
    /**
     * Column count for the grid; the span lookup in initData returns 2 for full-width rows, which
     * matches this value.
     */
    public static final int DEFAULT_NUMBER = 2;
    static final String TAG_KEYWORD = "tag_keyword";

    private ShoppingSearchAfterAdapter shoppingSearchAfterAdapter;

    private ShoppingSearchAfterContract.Presenter shoppingSearchAfterPresenter;
    /**
     * Stays empty when there are no arguments; an empty or whitespace-only key stops initPresenter
     * and onRefresh from requesting anything.
     */
    private String searchKey= ""; //kw


    /**
     * The keyword is stored in the fragment arguments under TAG_KEYWORD, and onCreate reads it
     * back from there.
     */
    public static SearchShoppingFragment getInstance(String keyWord) {
        SearchShoppingFragment fragment = new SearchShoppingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEYWORD, keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_after_shopping;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString with a default returns "" for a missing or null value, so the later
        // trim() calls get a non-null string.
        if (getArguments() != null)
            searchKey = getArguments().getString(TAG_KEYWORD, "");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Keeps this instance, and its presenter and adapter fields, across configuration changes.
        setRetainInstance(true);
        initPresenter();
        // The refresh indicator is shown only when a request will actually be sent.
        if(!TextUtils.isEmpty(searchKey.trim())){
            showFreshingView();
        }
        // Runs after initPresenter, because onRefresh skips the refresh while the presenter is
        // still null.
        onRefresh();
    }


    private void initPresenter() {
        shoppingSearchAfterPresenter= new ShoppingSearchAfterPresenter(this);
        if(!TextUtils.isEmpty(searchKey.trim())){
            // Asks for page 1 of results for the keyword.
            shoppingSearchAfterPresenter.requestDataFirst(searchKey, 1, -1);
        }
    }


    @Override
    public void onDestroyView() {
        // Leaves the shared event bus before the view is torn down.
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }


    @Override
    public void onRefresh() {
        if(TextUtils.isEmpty(searchKey.trim())){
            return;
        }
        // Resets the inherited page counter so that load-more after a refresh starts again from
        // the first page.
        page = 1;
        if(shoppingSearchAfterPresenter!=null){
            shoppingSearchAfterPresenter.refreshData();
        }
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once; the adapter gets the searchKey value current at that moment.
        if (shoppingSearchAfterAdapter == null) {
            shoppingSearchAfterAdapter = new ShoppingSearchAfterAdapter(searchKey);
            shoppingSearchAfterAdapter.setOnLoadMoreListener(this);
        }
        return shoppingSearchAfterAdapter;
    }

    @Override
    protected int getGridCount() {
        return DEFAULT_NUMBER;
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "搜索页结果";
    }

    /**
     * 展示数据刷新成功
     */
    @Override
    public void initData(List<ShoppingSearchResultBean.DataListBean> data, boolean isRequestHot, boolean hasMoreData) {
        // Hides the refresh indicator after 200 ms, posted on a Handler of the calling thread's
        // looper.
        new Handler().postDelayed(() -> endFreshingView(), 200);

        //加载第一页
        if (isRequestHot) {
            // Puts an extra item at the front of the caller's list before it reaches the adapter.
            data.add(0, new ShoppingSearchResultBean.DataListBean(0));

            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Position 0 and the last adapter position take both columns; with 11
                        // items, positions 0 and 10 span 2 and positions 1 to 9 span 1.
                        if (position == 0) {
                            return 2;
                        }
                        if (null != getRecyclerView().getAdapter() && position == getRecyclerView().getAdapter().getItemCount() - 1) {
                            return 2;
                        }
                        return 1;
                    }
                });
            }
        }

        if(shoppingSearchAfterAdapter!=null){
            shoppingSearchAfterAdapter.setNewData(data);
            // With no further pages, load-more is ended right after the first page is shown.
            if(!hasMoreData){
                shoppingSearchAfterAdapter.loadMoreEnd();
            }
        }

    }

    //展示数据上拉加载新数据
    @Override
    public void loadMoreData(List<ShoppingSearchResultBean.DataListBean> data, boolean hasMoreData) {
        if(shoppingSearchAfterAdapter!=null){
            shoppingSearchAfterAdapter.addData(data);
            // loadMoreComplete allows the next page request, and loadMoreEnd stops further paging.
            if(hasMoreData){
                shoppingSearchAfterAdapter.loadMoreComplete();
            }else{
                shoppingSearchAfterAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void loadEmpty() {
        endFreshingView();
        // Replaces the list with an empty-result picture and message on a light grey background.
        adapterEmptyChangeBgColor(R.drawable.icon_shopping_search_result_empty, "哎呀，暂时还没找到商品哦～", "", false, Color.parseColor("#f7f7f7"), null);
    }

    @Override
    public void loadError() {
        endFreshingView();
        // Ends loading and paging before the network error view appears; tapping that view retries
        // through onRefresh.
        adapterLoadComplete();
        getAdapter().loadMoreEnd();
        adapterNetworkError(getView(), new View.OnClickListener() {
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
    protected void onLoadMore() {
        // The next page is requested only once the presenter exists.
        super.onLoadMore();
        if(shoppingSearchAfterPresenter!=null){
            shoppingSearchAfterPresenter.requestDataByPriceTypeMore();
        }
    }


}
