/*
 * Shows the signed-in user's bought gift packs in a two-column grid, fetched from
 * HomeMineChargeService ten items per request. initView starts at page 1 and triggers onRefresh.
 * Pull-to-refresh resets to page 1 and replaces the list, while reaching the end calls onLoadMore,
 * which advances page and appends. Both paths share getBuyedListData, which also decides from each
 * response whether another page may be requested, through the inherited bCanloadMore flag.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedGiftPackRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.ksutils.ListUtils;

public class BuyedGiftPackFragment extends AbstractGridRecycleViewFregmentTwinkling {

    public boolean needPoint;
    private MyBuyedGiftPackRecyclerAdapter mAdapter;
    private HomeMineChargeService mService;
    /**
     * Items asked for per request, sent to the service together with the current page.
     */
    int pageSize = 10;

    public BuyedGiftPackFragment() {

    }

    @Override
    public void onRefresh() {
        page = 1;
        getBuyedListData(true);
    }


    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        getBuyedListData(false);
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter starts with no data; rows arrive through adapterFresh or adapterLoadMore
        // once a response lands.
        mAdapter = new MyBuyedGiftPackRecyclerAdapter(null);
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @SuppressLint("CheckResult")
    private void getBuyedListData(boolean isRefresh) {

        // Without network the refresh indicator is stopped and no request is made; when not signed
        // in the method returns without touching the indicator.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            endFreshingView();
            return;
        }
        if (!LoginController.isLogined()) {
            return;
        }
        // checkService builds a new service instance on each call, so mService is always set
        // before the request below.
        checkService();
        // bindToLifecycle ties the request to the fragment's lifecycle, and the shared default
        // schedulers are applied before subscribing.
        mService.getMyGiftPackList(page, pageSize)
                .compose(this.<MyBuyedResultData>bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).
                subscribe(
                        data -> {
                            endFreshingView();
                            // A null or empty list leaves the adapter and bCanloadMore unchanged.
                            // An empty page keeps page incremented; a failed load-more steps it back
                            // (below).
                            if (data != null) {
                                if (!ListUtils.isEmpty(data.getList())) {
                                    // More pages are allowed only when the server reports more,
                                    // the page is non-empty and total_count exceeds the adapter's
                                    // item count, read before this page is added; e.g. total_count
                                    // 25 with 10 items shown gives true, while total_count 10 with
                                    // 10 shown gives false.
                                    bCanloadMore = data.isMore()
                                            && (data.getList() != null && data.getList().size() > 0)
                                            && data.getTotal_count() > mAdapter.getItemCount();
                                    if (isRefresh) {
                                        adapterFresh(data.getList());
                                    } else {
                                        adapterLoadMore(data.getList());
                                    }
                                }
                            }

                        },
                        e -> {
                            endFreshingView();
                            if (!isRefresh) {
                                // A failed load-more steps page back so the next scroll requests
                                // the same page again, and adapterLoadComplete ends the load-more
                                // state; a failed refresh only stops the indicator.
                                page--;
                                adapterLoadComplete();
                            }
                        }
                );
    }

    private void checkService() {
        mService = new HomeMineChargeServiceImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mybuy_gift_pack_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        page = 1;
        // Keeps the fragment instance across configuration changes, so page and the adapter
        // survive them.
        setRetainInstance(true);
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh indicator when the fragment pauses, so it is not left running on
        // return.
        endFreshingView();
    }

    @Override
    protected int getGridCount() {
        return 2;
    }
}
