/*
 * Shows one type of the user's coupons as a list with pull-to-refresh and paged load-more. The
 * type comes from the KEY_TYPE argument and is used both for each request and for the adapter. A
 * refresh resets page to 1 and replaces the list, and load-more appends the next page. Only
 * refreshes pass the total count to an optional tab listener, which also gets 0 when the first
 * page is empty. No request is made while the user is logged out or offline.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.MyCouponNewItem;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.listener.UpdateNotifyTab;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCouponMineAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.List;

public class ShoppingCouponListFragment extends AbstractLinearRecycleViewFregmengTwinkling {

    /**
     * Coupon type read from the KEY_TYPE argument in onCreate; it stays 0 when there are no
     * arguments.
     */
    private int mCardType;
    private ShoppingCouponMineAdapter mAdapter;
    public static final String KEY_TYPE = "key_type";
    /**
     * Optional; when it is null, the tab counts are simply not reported.
     */
    private UpdateNotifyTab mNotifyListener;

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_coupon_fragment;
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCardType = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The instance is kept across configuration changes, and the first page loads as soon as
        // the view is ready.
        setRetainInstance(true);
        showFreshingView();
        onRefresh();
    }

    @SuppressLint("CheckResult")
    private void getCouponListData(boolean isRefresh) {
        // Logged-out users get no request; the refresh indicator from initView is stopped.
        if (!LoginController.isLogined()) {
            endFreshingView();
            return;
        }

        //没有网络
        if (!CommonBaseUtils.isNetworkAvailable()) {
            endFreshingView();
            // An offline load-more undoes the page++ from onLoadMore, so a retry asks for the same
            // page again; for example, 3 goes back to 2.
            if (!isRefresh) {
                page--;
                adapterLoadComplete();
            }
            // Tapping the network-error view runs a full refresh from page 1.
            adapterNetworkError(view -> {
                onRefresh();
            });
            return;
        }
        ShoppingHttpRequestHelper.getCouponList(mCardType, page, new StringCallbackRequestCall<MyCouponNewListBean>() {
            @Override
            public PublicUseBean onResponse(MyCouponNewListBean data) {
                endFreshingView();
                // A null body only stops the indicator and leaves the list as it was.
                if (data == null) {
                    return super.onResponse(data);
                }
                handlerData(data, isRefresh);
                return super.onResponse(data);
            }

            @Override
            public void onError(ApiException e) {
                endFreshingView();
                // A failed load-more steps page back, as in the offline case; a failed refresh
                // keeps page at 1.
                if (!isRefresh) {
                    page--;
                    adapterLoadComplete();
                }
                super.onError(e);
            }
        });
    }

    /**
     * 处理数据
     *
     * @param mCouponListModel
     */
    private void handlerData(MyCouponNewListBean mCouponListModel, boolean isRefresh) {
        List<MyCouponNewItem> dataList = mCouponListModel.dataList;
        // More pages are requested only when the server reports more and this page had items.
        bCanloadMore = mCouponListModel.isMore && dataList != null && dataList.size() > 0;
        if (dataList == null || dataList.isEmpty()) {
            // The empty view and a tab count of 0 appear only for the first page; an empty later
            // page just stops paging.
            if (page == 1) {
                adapterEmpty(R.drawable.ic_coupon, "暂时没有商城优惠券了~", false, false,false);
                if (mNotifyListener != null) {
                    mNotifyListener.updateTabCount(mCardType, 0);
                }
            }
            return;
        }
        // A refresh replaces the rows and reports the server's totalCount; a load-more appends
        // them and leaves the count alone.
        if (isRefresh) {
            if (mNotifyListener != null) {
                mNotifyListener.updateTabCount(mCardType, mCouponListModel.totalCount);
            }
            adapterFresh(dataList);
        } else {
            adapterLoadMore(dataList);
        }

    }

    @Override
    protected BaseQuickAdapter<MyCouponNewItem, BaseViewHolder> createAdapter() {
        // The adapter is built once per instance; each call attaches its touch listener to the
        // current RecyclerView, once.
        if (mAdapter == null) {
            mAdapter = new ShoppingCouponMineAdapter(mCardType);
            mAdapter.setOnLoadMoreListener(this);
        }
        // Removing the listener before adding it keeps repeated createAdapter calls from stacking
        // duplicate touch listeners.
        getRecyclerView().removeOnItemTouchListener(mAdapter.innerItemListener);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return this.mAdapter;
    }

    @Override
    public void onRefresh() {
        page = 1;
        getCouponListData(true);
    }

    @Override
    public void onLoadMore() {
        // Ends the load-more spinner without a request when the last response said there are no
        // more pages.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // page is raised before the request; a failed load-more steps it back.
        page++;
        getCouponListData(false);
    }

    public void setNotifyListener(UpdateNotifyTab mNotifyListener) {
        this.mNotifyListener = mNotifyListener;
    }
}
