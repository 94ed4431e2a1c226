/*
 * Lists the logged-in user's coupons of one card type, read from the arguments under KEY_TYPE, in
 * pages of 10. initView starts the spinner and the first load. onRefresh and onLoadMore both call
 * getBuyedListData, whose isRefresh flag decides whether rows are replaced or appended and whether
 * a failure shows a retry view or steps the page back. On refresh, the optional UpdateNotifyTab
 * listener receives the total coupon count, or 0 when page 1 is empty.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.MyCouponNewItem;
import com.ks.kaishustory.bean.MyCouponNewListBean;
import com.ks.kaishustory.listener.UpdateNotifyTab;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyCouponAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;

import java.util.List;

public class CouponListFragment extends AbstractLinearRecycleViewFregmengTwinkling {
    private MyCouponAdapter mAdapter;
    /**
     * Set through setNotifyListener and may stay null, so each use is null-checked.
     */
    private UpdateNotifyTab mNotifyListener;
    /**
     * Stays 0 when no arguments are given, because Bundle.getInt returns 0 for a missing key.
     */
    private int mCardType;

    public final static String KEY_TYPE = "key_type";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // The same card type is passed to the adapter and to every request.
            mCardType = getArguments().getInt(KEY_TYPE);
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        showFreshingView();
        onRefresh();
    }

    @SuppressLint("CheckResult")
    private void getBuyedListData(boolean isRefresh) {

        // Logged-out users get no request and no empty view; the refresh spinner started in
        // initView is stopped.
        if (!LoginController.isLogined()) {
            // No request is sent and no empty view is shown; only the spinner is stopped.
            endFreshingView();
            return;
        }

        if(!CommonBaseUtils.isNetworkAvailable()){
            endFreshingView();
            adapterNetworkError(v -> {
                VdsAgent.lambdaOnClick(v);
                onRefresh();
            });
            return;
        }

        String masterUserId = LoginController.getMasterUserId();

        // page and page_size are read from the fields when the request is built, after onRefresh
        // or onLoadMore has set them.
        new HomeMineServiceImpl()
                .getCouponList(masterUserId, mCardType, 1, page, page_size)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    endFreshingView();
                    // A null response stops the spinner but leaves the list unchanged.
                    if (null != data) {
                        handlerData(page,data,isRefresh);
                    }

                }, e -> {
                    endFreshingView();
                    if (isRefresh) {
                        adapterNetworkError(v -> {
                            VdsAgent.lambdaOnClick(v);
                            onRefresh();
                        });
                    } else {
                        // A failed load-more steps the page back, so the next onLoadMore asks for
                        // the same page again.
                        page--;
                        adapterLoadComplete();
                    }
                });

    }

    private void handlerData(int pageNo, MyCouponNewListBean data, boolean isRefresh) {
        List<MyCouponNewItem> dataList = data.dataList;
        if (null != dataList && !dataList.isEmpty()) {
            if(isRefresh){
                if (null != mNotifyListener) {
                    mNotifyListener.updateTabCount(mCardType, data.totalCount);
                }
                adapterFresh(dataList);
            }else{
                adapterLoadMore(dataList);
            }
            // bCanloadMore is updated only when rows arrive; an empty later page leaves it as it
            // was.
            bCanloadMore = data.hasMore && dataList != null && dataList.size()>0;
        }else{
            // An empty page after the first changes nothing on screen.
            if(pageNo == 1){
                if (null != mNotifyListener) {
                    mNotifyListener.updateTabCount(mCardType, 0);
                }
                adapterEmpty(R.drawable.ic_coupon, "暂无优惠券哦~", false, false, false);
            }
        }
    }

    @Override
    protected BaseQuickAdapter<MyCouponNewItem, BaseViewHolder> createAdapter() {
        // Also set in onRefresh, so every request uses 10 items per page.
        page_size = 10;
        mAdapter = new MyCouponAdapter(mCardType);
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_coupon_fragment;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and replaces the rows.
        page = 1;
        page_size = 10;
        getBuyedListData(true);
    }

    @Override
    public void onLoadMore() {
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        page++;
        getBuyedListData(false);
    }

    public void setNotifyListener(UpdateNotifyTab notifyListener) {
        mNotifyListener = notifyListener;
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "";
    }
}
