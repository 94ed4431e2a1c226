/*
 * Shows one subcategory's products, mSonItem, as a two-column grid within a tab. lazyLoad runs
 * when the tab becomes visible and at the end of initView, and it loads once under mIsFirstLoad;
 * onDestroyView resets the flags so a rebuilt view loads again. The network check happens in
 * lazyLoad. When offline, it shows an error view, and only that view's click refreshes and clears
 * mIsFirstLoad. getAdapter builds the adapter with the category title and top title and wires
 * load-more there. Requests send the category id and page number, and the render methods fill,
 * append to, or empty the grid.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryProductListData;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingProductListAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingProductListPresenterImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表数据;
 */

public class ShoppingProductListFragment extends AbstractGridRecycleViewFregmentTwinkling {


    /**
     * The product grid's adapter, created once in getAdapter.
     */
    private ShoppingProductListAdapter mShoppingMyOrderListAdapter;

    private ShoppingProductListPresenterImpl presenter;

    private static final int FIRSTPAGEINDEX = 1;

    /**
     * Without a category, getTitle returns an empty string and no request is sent.
     */
    private ShoppingCategorySonData.ShoppingCategorySonItem mSonItem;

    private int mIndex = 0;

    private int mFirstIndex = 0;

    boolean mIsFirstLoad = true;  //是否是第一次加载；

    private boolean isFragmentVisableToUser = false; //是否显示在用户前台，对于刷新第一页的时机，如果在前台，就直接刷新，在后台就等到前台在执行刷新；

    /**
     * The top-level title, passed to the adapter when it is created.
     */
    private String mTopMostTitle = "";

    public static ShoppingProductListFragment createInstance(ShoppingCategorySonData.ShoppingCategorySonItem sonItem, String topMostTitle, int index, int firstIndex) {
        ShoppingProductListFragment fragment = new ShoppingProductListFragment();
        fragment.setCategory(sonItem);
        fragment.setIndex(index);
        fragment.setFirstIndex(firstIndex);
        fragment.setTitleMost(topMostTitle);
        return fragment;
    }

    private void setCategory(ShoppingCategorySonData.ShoppingCategorySonItem sonItem) {
        this.mSonItem = sonItem;
    }

    private void setIndex(int index) {
        this.mIndex = index;
    }

    private void setFirstIndex(int firstIndex) {
        this.mFirstIndex = firstIndex;
    }

    public void setTitleMost(String titleMost){
        this.mTopMostTitle = titleMost;
    }

    public String getTitle() {
        return mSonItem != null ? mSonItem.getCategoryName() : "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_order_list_framgment_layout;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsFirstLoad = true;
        isFragmentVisableToUser = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
                // When offline, mIsFirstLoad stays true until the error view is tapped, so
                // becoming visible again shows the error view once more.
                if(!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)){
                    adapterNetworkError(hview, (View v) ->{
                        VdsAgent.lambdaOnClick(v);
                        onRefresh();
                        mIsFirstLoad = false;
                    } );
                }else{
                    // Hides any error view left over from an earlier offline attempt before
                    // loading.
                    if (viewNetworkError != null) {  //网络请求失败，出现了网络View；
                        viewNetworkError.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(viewNetworkError, View.GONE);
                    }
                    onRefresh();
                    mIsFirstLoad = false;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Unlike lazyLoad, a refresh here does no network check; it resets paging and hides the
        // error view.
        page = FIRSTPAGEINDEX;
        bCanloadMore = true;

        if (viewNetworkError != null) {
            viewNetworkError.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewNetworkError, View.GONE);
        }

        // Needs both the presenter, which initView creates, and a category whose id picks the
        // product list.
        if (presenter != null && mSonItem != null) {
            presenter.request(mSonItem.getCategoryId(), page);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (presenter == null) {
            presenter = new ShoppingProductListPresenterImpl(this);
        }
        LogUtil.e("initView  product list " + mIndex + "    ");
        lazyLoad();
    }


    @Override
    protected void onLoadMore() {
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        if (presenter != null && mSonItem != null) {
            page++;
            presenter.request(mSonItem.getCategoryId(), page);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The title is worked out on every call but used only when the adapter is first created.
        String title = mSonItem != null ? mSonItem.getCategoryName() : "";
        if (mShoppingMyOrderListAdapter == null) {
            mShoppingMyOrderListAdapter = new ShoppingProductListAdapter((KSAbstractActivity)getContext(),title,mTopMostTitle);
            // Load-more is wired once, when the adapter is first built.
            mShoppingMyOrderListAdapter.setOnLoadMoreListener(this, getRecyclerView());
            mShoppingMyOrderListAdapter.setEnableLoadMore(true);
        }
        return mShoppingMyOrderListAdapter;
    }


    public void renderUIFirstPage(List<ShoppingCategoryProductListData.ShoppingCategoryProduct> content) {
        if (content == null) {
            content = new ArrayList();
        }
        if (getRecyclerView() != null && mShoppingMyOrderListAdapter != null) {
            this.adapterFresh((List)content);
            this.refreshLayout.finishRefreshing();
        }
    }

    public void renderUIOtherPage(List<ShoppingCategoryProductListData.ShoppingCategoryProduct> content) {
        // A null or empty later page changes nothing; the end of paging comes through renderEmpty.
        if (content != null && content.size() != 0) {
            if (getRecyclerView() != null && mShoppingMyOrderListAdapter != null) {
                this.adapterLoadMore((List)content);
                this.refreshLayout.finishRefreshing();
            }
        }
    }


    public void renderEmpty(int page) {
        if (getRecyclerView() != null && mShoppingMyOrderListAdapter != null) {
            bCanloadMore = false;
            // Only an empty first page clears the grid and shows the placeholder; later empty
            // pages just stop paging.
            if (page == FIRSTPAGEINDEX) {
                mShoppingMyOrderListAdapter.setNewData(null);
                adapterEmpty(R.drawable.kongbai1,"正在为你家宝贝优选更多好物", false, false);
            }
            this.refreshLayout.finishRefreshing();
            this.adapterLoadComplete();
        }
    }



    public int getFirstPageIndex() {
        return FIRSTPAGEINDEX;
    }

    @Override
    protected int getGridCount(){
        // Products are laid out two per row.
        return 2;
    }


    private static class OrderListSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public OrderListSpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //底部
                outRect.bottom = space;
        }
    }
}
