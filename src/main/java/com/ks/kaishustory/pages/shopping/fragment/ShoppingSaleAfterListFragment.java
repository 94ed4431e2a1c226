/*
 * Shows one paged after-sale order list, selected by a type value, and loads its pages through a
 * presenter that is created in initView. A refresh resets the page counter to the first page and
 * allows load-more again; each load-more asks for the next page until renderEmpty turns loading
 * off. The first load is lazy: it runs only once the view exists and the fragment is visible, and
 * onDestroyView re-arms it for a rebuilt view. onResume refreshes again when the fragment is
 * visible, or for type 68 in any case, and order-button clicks are sent to a behavior analytics
 * recorder.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.pages.shopping.ShoppingPointUtils;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingMyOrderListAdapter;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderAndRefund;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingMySaleAfterListPresenterImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ShoppingSaleAfterListFragment extends AbstractLinearRecycleViewFregmengTwinkling implements IShoppingOrderAndRefund {
    /**
     * Page numbers start at 1; renderEmpty compares its argument with this to decide whether the
     * whole list is cleared or only further loading is stopped.
     */
    private static final int FIRSTPAGEINDEX = 1;
    /**
     * Cleared by lazyLoad after the first refresh and set back to true by onDestroyView.
     */
    boolean mIsFirstLoad = true;
    private int mType = 0;
    /**
     * Used only in the log line and as the analytics location tag in button_click_PT.
     */
    private int mIndex = 0;// fragment的顺序下标

    private ShoppingMyOrderListAdapter mShoppingMyOrderListAdapter;

    private ShoppingMySaleAfterListPresenterImpl presenter;

    /**
     * Follows setUserVisibleHint and is reset in onDestroyView, so it stays false after the view
     * is destroyed until the next visible hint.
     */
    private boolean isFragmentVisableToUser = false;//当前fragment是否是用户可以看到的


    /**
     * Type and index are set through private setters on the new instance and also kept in the
     * arguments, so onCreate restores them if the system recreates the fragment.
     */
    public static ShoppingSaleAfterListFragment createInstance(int type, int orderIndex) {
        ShoppingSaleAfterListFragment fragment = new ShoppingSaleAfterListFragment();
        fragment.setType(type);
        fragment.setIndex(orderIndex);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("index", orderIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field values serve as defaults, so a missing key keeps the value set by
            // createInstance.
            mType = args.getInt("type", mType);
            mIndex = args.getInt("index", mIndex);
        }
    }

    public int getType() {
        return mType;
    }

    private void setType(int type) {
        mType = type;
    }

    private void setIndex(int orderIndex) {
        mIndex = orderIndex;
    }

    @Override
    public String getTitleStr() {
        String titleStr = "未知";
        // Only types 68 and 69 have titles; any other type keeps the default string.
        switch (mType) {
            case 68:// 售后申请
                titleStr = "售后申请";
                break;
            case 69:
                titleStr = "申请记录";
                break;
        }
        return titleStr;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_order_list_framgment_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible fragment reloads from the first page on every resume; a hidden one reloads
        // only when its type is 68.
        if (isFragmentVisableToUser) {
            onRefresh();
        } else {
            if (mType == 68) {
                onRefresh();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-arming the first-load flag lets lazyLoad refresh again once a new view is created and
        // the fragment becomes visible.
        mIsFirstLoad = true;
        isFragmentVisableToUser = false;
    }

    @Override
    public void notifyFresh() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without a usable network, the list shows an error view whose click calls onRefreshSub
        // directly, so a retry does not run this check again.
        if (ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            onRefreshSub();
        } else {
            adapterNetworkError(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    onRefreshSub();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    private void onRefreshSub() {
        // The page counter and load-more flag are reset before the request because an earlier
        // renderEmpty may have turned loading off.
        page = FIRSTPAGEINDEX;
        bCanloadMore = true;
        // Before initView the presenter is null, so a refresh only resets the counters and
        // requests nothing.
        if (presenter != null) {
            presenter.request(FIRSTPAGEINDEX, mType);//第一页开始
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The presenter is created once and kept across view rebuilds; lazyLoad at the end handles
        // a visibility hint that arrived before the view existed.
        if (presenter == null) presenter = new ShoppingMySaleAfterListPresenterImpl(this);
        // Uses mShoppingMyOrderListAdapter, which is assigned only in createAdapter, so the
        // adapter must already be created when this runs.
        mShoppingMyOrderListAdapter.setOnLoadMoreListener(this, this.getRecyclerView());
        getRecyclerView().addOnItemTouchListener(mShoppingMyOrderListAdapter.innerItemListener);
        mShoppingMyOrderListAdapter.setEnableLoadMore(true);

        lazyLoad();
    }

    @Override
    protected void onLoadMore() {
        // After renderEmpty has cleared the flag, the load-more indicator is closed and no request
        // is made.
        if (!bCanloadMore) {//没有更多数据时不再加载
            adapterLoadComplete();
            return;
        }

        if (presenter != null) {
            // The counter is raised before the request: after a refresh, page is 1 and the first
            // load-more asks for page 2; if that page is empty, renderEmpty(2) stops further
            // loading but keeps the rows already shown.
            page++;
            presenter.request(page, mType);
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is built once with the fragment's type and the same instance is returned on
        // later calls.
        if (mShoppingMyOrderListAdapter == null) {
            mShoppingMyOrderListAdapter = new ShoppingMyOrderListAdapter(this, getType());
        }

        return mShoppingMyOrderListAdapter;
    }

    @Override
    public void button_click_PT(String orderNo, boolean bPeriod, String typeStr) {
        String location = ShoppingPointUtils.getTagName(mIndex);
        // The rule is "shop_period" when bPeriod is true and "general" otherwise, but
        // "share_friend" overrides both; for example bPeriod true with typeStr "share_friend"
        // gives "spell_group".
        String spellGroup_rule = bPeriod ? "shop_period" : "general";
        if ("share_friend".equals(typeStr)) {
            spellGroup_rule = "spell_group";
        }
        String action = typeStr;

        try {
            // If the context is not a KSAbstractActivity or the fragment is detached, the cast or
            // call throws; the exception is printed and the click goes unrecorded.
            AnalysisBehaviorPointRecoder.e_order_list_button_click(orderNo,
                    location, spellGroup_rule, action, ((KSAbstractActivity) this.getContext()).sourceName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // lazyLoad does nothing until the view is created, so a hint that arrives early is
            // handled again by initView.
            this.isFragmentVisableToUser = true;
            lazyLoad();
        } else {
            this.isFragmentVisableToUser = false;
        }
    }

    private void lazyLoad() {
        // All three must hold: for example a visible fragment whose view is not yet created waits,
        // and after one load mIsFirstLoad blocks any repeat until onDestroyView.
        if (isCreated() && isFragmentVisableToUser && mIsFirstLoad) {
            LogUtil.e("刷新了数据 ===" + mIndex);
            onRefresh();// 第一个页面强制刷新一次
            mIsFirstLoad = false;
        }
    }

    public void renderUIFirstPage(final List<ShoppingOrderListMultiItem> multiItemList) {
        // A null result becomes an empty list, so adapterFresh always receives a list; if the view
        // or adapter is gone, nothing is rendered.
        final List<ShoppingOrderListMultiItem> multiItemListSub = multiItemList == null ? new ArrayList() : multiItemList;
        if (recyclerView == null || mShoppingMyOrderListAdapter == null) {
            return;
        }
        adapterFresh(multiItemListSub);
        refreshLayout.finishRefreshing();
    }

    public void renderUIOtherPage(final List<ShoppingOrderListMultiItem> multiItemList) {
        final List<ShoppingOrderListMultiItem> multiItemListSub = multiItemList;
        // A null or empty later page returns without touching the list or the refresh layout and
        // leaves bCanloadMore unchanged.
        if (multiItemListSub == null || multiItemListSub.size() == 0) {
            return;
        }
        if (recyclerView == null || mShoppingMyOrderListAdapter == null) {
            return;
        }
        adapterLoadMore(multiItemListSub);
        refreshLayout.finishRefreshing();
    }

    public void renderEmpty(int firstPage) {
        if (recyclerView == null || mShoppingMyOrderListAdapter == null) {
            return;
        }
        bCanloadMore = false;
        // Only an empty first page clears the rows and shows the empty view; an empty later page
        // keeps what is already listed.
        if (firstPage == FIRSTPAGEINDEX) {
            mShoppingMyOrderListAdapter.setNewData(null);//第一页为空时清空数据源
            adapterEmptyWithoutBtn(R.drawable.shopping_order_list_fragment_empty, "暂时没有订单～", -1);
        }
        refreshLayout.finishRefreshing();
        adapterLoadComplete();

    }

    /**
     * Exposes the first page number so callers outside the fragment can compare against it.
     */
    public int getFirstPageIndex() {
        return FIRSTPAGEINDEX;
    }



}
