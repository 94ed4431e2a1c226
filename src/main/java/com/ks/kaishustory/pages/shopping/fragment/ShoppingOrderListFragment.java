/*
 * Shows one tab of the user's orders, filtered by the status code mType, whose values 0 to 4 map
 * to the tab titles. The first load waits until the tab is both created and visible.
 * setUserVisibleHint and initView each call lazyLoad, which refreshes once under mIsFirstLoad, and
 * onDestroyView resets both flags so a rebuilt view loads again. onResume refreshes the visible
 * tab, and it also refreshes the type 0 tab even when that tab is hidden. Paging uses the
 * base-class fields: a refresh resets page to FIRSTPAGEINDEX, load-more raises it, and renderEmpty
 * ends it. notifyFresh and button_click_PT serve the IShoppingOrderAndRefund interface.
 */
package com.ks.kaishustory.pages.shopping.fragment;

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
import com.ks.kaishustory.pages.shopping.presenter.ShoppingMyOrderListPresenterImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表;
 */
public class ShoppingOrderListFragment extends AbstractLinearRecycleViewFregmengTwinkling implements IShoppingOrderAndRefund {


    /**
     * The number of the first page; refresh, renderEmpty and getFirstPageIndex all compare against
     * it.
     */
    private static final int FIRSTPAGEINDEX = 1;

    private ShoppingMyOrderListAdapter mShoppingMyOrderListAdapter;

    private ShoppingMyOrderListPresenterImpl presenter;

    /**
     * The order status filter. It is given to the adapter once and sent with every request.
     */
    private int mType = 0;

    /**
     * The tab's position, used for the analytics tag name and for logging.
     */
    private int mIndex = 0;

    boolean mIsFirstLoad = true;  //是否是第一次加载；

    private boolean isFragmentVisableToUser = false; //是否显示在用户前台，对于刷新第一页的时机，如果在前台，就直接刷新，在后台就等到前台在执行刷新；

    /**
     * The setters are private, so type and index can only be set here, before the fragment is
     * used.
     */
    public static ShoppingOrderListFragment createInstance(int type, int index) {
        ShoppingOrderListFragment fragment = new ShoppingOrderListFragment();
        fragment.setType(type);
        fragment.setIndex(index);
        return fragment;
    }

    public int getType() {
        return this.mType;
    }

    private void setType(int type) {
        this.mType = type;
    }

    private void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public String getTitleStr(){

        // Any type outside 0 to 4 falls through to the "未知" title.
        switch (mType){
            case 0 :
                return "全部";

            case 1 :
                return "待付款";

            case 2 :
                return "待发货";

            case 3 :
                return "待收货";

            case 4 :
                return "已完成";
        }

        return "未知";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_order_list_framgment_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a hidden tab of type 2 does not refresh on resume, while the type 0 tab
        // always does.
        if (isFragmentVisableToUser) {
            onRefresh();
        } else {
            if(mType == 0){
                this.onRefresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags lets lazyLoad fire again the next time the view is created and
        // shown.
        mIsFirstLoad = true;
        isFragmentVisableToUser = false;
    }

    @Override
    public void notifyFresh() {
        this.onRefresh();
    }

    @Override
    public void onRefresh(){
        // When the network check fails, an error view is shown, and its click retries through
        // onRefreshSub.
        if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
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
        }else{
            this.onRefreshSub();
        }
    }


    private void onRefreshSub() {
        // Paging restarts at the first page and is enabled again before the request.
        page = FIRSTPAGEINDEX;
        bCanloadMore = true;
        if (presenter != null) {
            presenter.request(page, mType);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (presenter == null) {
            presenter = new ShoppingMyOrderListPresenterImpl(this);
        }
        mShoppingMyOrderListAdapter.setOnLoadMoreListener(this, getRecyclerView());
        getRecyclerView().addOnItemTouchListener(mShoppingMyOrderListAdapter.innerItemListener);
        mShoppingMyOrderListAdapter.setEnableLoadMore(true);
        // Called last, after the presenter exists. If the tab became visible before its view was
        // built, the load happens here.
        lazyLoad();
    }

    @Override
    protected void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (presenter != null) {
            page++;
            presenter.request(page, mType);
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (mShoppingMyOrderListAdapter == null) {
            // The adapter reads the type only when it is created, so mType must be set through
            // createInstance beforehand.
            mShoppingMyOrderListAdapter = new ShoppingMyOrderListAdapter(this, getType());
        }
        return mShoppingMyOrderListAdapter;
    }

    @Override
    public void button_click_PT(String ec, boolean isShopPeriod, String shareType) {
        String index = ShoppingPointUtils.getTagName(mIndex);
        //当收货商品里面有一件是分期时，该字段传 shop_period 当产品里面有一件是立即拼 字段传 spell_group   其余传 general
        String periodType = isShopPeriod ? "shop_period" : "general";
        String orderType = "share_friend".equals(shareType) ? "spell_group" : periodType;
        // Any exception from the cast of the host context or from the recorder is caught and
        // printed, so it never leaves the click handler.
        try {
            AnalysisBehaviorPointRecoder.e_order_list_button_click(ec, index, orderType, shareType,
                    ((KSAbstractActivity)getContext()).sourceName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility before lazyLoad, because lazyLoad needs both this flag and isCreated.
        if (isVisibleToUser) {
            isFragmentVisableToUser = true;
            lazyLoad();
        } else {
            isFragmentVisableToUser = false;
        }
    }

    private void lazyLoad() {
        if (this.isCreated() && isFragmentVisableToUser) {
            if(mIsFirstLoad) {
                LogUtil.e("刷新了数据 ===" + mIndex);
                // The flag is cleared after onRefresh even when offline; in that case a reload
                // only happens through the error view's retry or a later refresh.
                onRefresh();
                mIsFirstLoad = false;
            }
        }
    }

    public void renderUIFirstPage(List<ShoppingOrderListMultiItem> content) {
        if (content == null) {
            content = new ArrayList();
        }
        if (recyclerView != null && mShoppingMyOrderListAdapter != null) {
            this.adapterFresh((List)content);
            this.refreshLayout.finishRefreshing();
        }
    }

    public void renderUIOtherPage(List<ShoppingOrderListMultiItem> content) {
        if (content != null && content.size() != 0) {
            if (recyclerView != null && mShoppingMyOrderListAdapter != null) {
                this.adapterLoadMore((List)content);
                this.refreshLayout.finishRefreshing();
            }
        }
    }


    public void renderEmpty(int page) {
        if (recyclerView != null && mShoppingMyOrderListAdapter != null) {
            bCanloadMore = false;
            // Only an empty first page clears the rows and shows the empty state; an empty later
            // page just stops paging.
            if (page == FIRSTPAGEINDEX) {
                mShoppingMyOrderListAdapter.setNewData(null);
                adapterEmptyWithoutBtn(R.drawable.shopping_order_list_fragment_empty,"暂时没有订单～", -1);
            }
            this.refreshLayout.finishRefreshing();
            this.adapterLoadComplete();
        }
    }



    public int getFirstPageIndex() {
        return FIRSTPAGEINDEX;
    }
}
