/*
 * Shows the user's favourited topics as a paged list in tab 1 of MyCollectionActivity's pager.
 * onRefresh resets to page 1 with 50 items, and requestSpecialList fetches through
 * HomeMineCollectServiceImpl, bound to the fragment lifecycle. A page-1 result goes to
 * handlerRefesh and later pages to handlerLoadMore; both set the page counter and bCanloadMore
 * that onLoadMore reads. A NotifyChangeEvent that arrives while this tab is current shows the
 * empty view if nothing is loaded.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.adapter.CollectionSpecialRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专题收藏
 */
public class CollctionSpecialFragment extends AbstractLinearRecycleViewFregmengTwinkling<SpecialDetailsData> {

    /**
     * Assigned in createAdapter; the event handler checks it for null.
     */
    private CollectionSpecialRecyclerAdapter adapter;
    private HomeMineCollectServiceImpl mSerice;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Keeps page, bCanloadMore and the adapter across configuration changes.
        setRetainInstance(true);
        // Needed for onEventNotifyData; it is undone in onDestroyView.
        BusProvider.getInstance().register(this);
        mSerice = new HomeMineCollectServiceImpl();
        // Pull-to-refresh is disabled, so loads start only from onRefresh.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Scrolling to the end calls onLoadMore, and the adapter's own item touch listener handles
        // row taps.
        adapter = new CollectionSpecialRecyclerAdapter();
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whether this fires on each visibility change depends on bfresh, which this class never
        // sets; onRefresh here also shows no spinner.
        if (isVisibleToUser && isCreated() && !bfresh) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // With no more data known, the footer is only closed.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // Incremented before the request and restored to pageIndex - 1 if the request fails.
        page++;
        requestSpecialList(page);
    }

    @Override
    public void onRefresh() {
        // Page 1 with 50 items, so the result is routed to handlerRefesh.
        page_size = 50;
        page = 0;
        page++;
        requestSpecialList(page);
    }

    @SuppressLint("CheckResult")
    private void requestSpecialList(int pageIndex) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Only a failed first page shows the retry view; a failed load-more steps the page
            // back and closes the footer.
            if (pageIndex == 1) {
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            } else {
                // Derived from pageIndex rather than a decrement. For example, if page 4 fails
                // offline, page becomes 3 and the next scroll retries page 4.
                page = pageIndex - 1;
                adapterLoadComplete();
            }
            endFreshingView();
            return;
        }
        mSerice.requestCollectSpecialList(pageIndex, page_size)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(specialBeanData -> {
                    endFreshingView();
                    if (pageIndex == 1) {
                        //刷新
                        handlerRefesh(specialBeanData);
                    } else {
                        //加载更多
                        handlerLoadMore(specialBeanData);
                    }
                }, throwable -> {
                    endFreshingView();
                    if (pageIndex == 1) {
                        adapterNetworkError(v -> {
                            VdsAgent.lambdaOnClick(v);
                            onRefresh();
                        });
                    } else {
                        page = pageIndex - 1;
                        adapterLoadComplete();
                    }
                });
    }

    private void handlerLoadMore(SpecialBeanData specialBeanData) {
        if (specialBeanData != null) {
            List<SpecialDetailsData> list = specialBeanData.list;
            // Rows are appended before the flags update, so a null or empty list still reaches
            // adapterLoadMore and paging then stops.
            adapterLoadMore(list);
            bCanloadMore = specialBeanData.more && list != null && list.size() > 0;
            // The next load-more asks for the server's page_no + 1.
            page = specialBeanData.page_no;
        } else {
            adapterLoadComplete();
        }
    }

    private void handlerRefesh(SpecialBeanData specialBeanData) {
        if (specialBeanData != null) {
            List<SpecialDetailsData> list = specialBeanData.list;
            // Paging continues only if the server says there is more and this page had rows.
            bCanloadMore = specialBeanData.more && list != null && list.size() > 0;
            page = specialBeanData.page_no;
            if (list != null && list.size() > 0) {
                adapterFresh(list);
            } else if (list == null || list.size() == 0) {
                adapterFresh(null);
                adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的专题哦~", true, true, true);
            }
        } else {
            // A null response gets the same empty view as an empty list.
            adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的专题哦~", true, true, true);
        }
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        MyCollectionActivity colletion = (MyCollectionActivity) getActivity();
        if (colletion != null && !colletion.isFinishing()) {
            NoScrollViewPager vp = colletion.getVp();
            // Index 1 is this topic tab. The empty view here differs from handlerRefesh's call
            // only in its second flag.
            if(vp != null && vp.getCurrentItem() == 1){
                if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                    endFreshingView();
                    adapterEmpty(R.drawable.ic_my_liked, "还没有喜欢的专题哦~", true, false, true);
                }
            }
        }
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的专题";
    }
}
