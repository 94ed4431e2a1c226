/*
 * Shows the user's favourited albums as a paged list in one tab of MyCollectionActivity. onRefresh
 * resets to page 1 with 50 items, and requestCollecAblumList fetches through
 * HomeMineCollectServiceImpl. A page-1 result goes to handlerRefesh and any later page to
 * handlerLoadMore; both update the shared page counter and bCanloadMore, which onLoadMore reads.
 * Bus events, registered in initView and dropped in onDestroyView, mark a paid row as bought or
 * show the empty view when this tab is showing with no rows.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.adapter.CollectionAblumRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑收藏
 */
public class CollctionAblumFragment extends AbstractLinearRecycleViewFregmengTwinkling {

    /**
     * Set by createAdapter and null before then, which is why the event handlers check it.
     */
    private CollectionAblumRecyclerAdapter adapter;
    /**
     * Created in initView and used for every page request.
     */
    private HomeMineCollectServiceImpl mSerice;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_collectiondownload_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Keeps this instance across configuration changes, so page, bCanloadMore and the adapter
        // survive.
        setRetainInstance(true);
        // Lets the @Subscribe methods receive PayOkEvent and NotifyChangeEvent; it is balanced by
        // the unregister in onDestroyView.
        BusProvider.getInstance().register(this);
        mSerice = new HomeMineCollectServiceImpl();
        // Pull-to-refresh is off, so reloads come only from onRefresh calls: becoming visible, or
        // the retry view's click.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter needs the host cast to KSAbstractActivity, so this fragment must sit in such
        // an activity.
        adapter = new CollectionAblumRecyclerAdapter((KSAbstractActivity) getActivity());
        // Reaching the end of the list calls this fragment's onLoadMore.
        adapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // bCanloadMore stays false until a response reports more data and a non-empty page, so
        // further scrolling just closes the footer.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The page is bumped before the request; a failure rolls it back so the same page is asked
        // for again.
        page++;
        requestCollecAblumList(page);
    }

    @SuppressLint("CheckResult")
    private void requestCollecAblumList(int pageIndex) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            // Only the first page swaps the list for a retry view; a failed load-more rolls back
            // the page and ends the footer.
            if (pageIndex == 1) {
                adapterNetworkError(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                });
            } else {
                page--;
                adapterLoadComplete();
            }
            endFreshingView();
            return;
        }
        // pageIndex is captured by the callbacks, so they know whether to replace the list (page
        // 1) or append to it even if page changes meanwhile.
        mSerice.requestCollectAblumList(pageIndex, page_size)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(ablumBeanData -> {
                    endFreshingView();
                    if (pageIndex == 1) {
                        //刷新
                        handlerRefesh(ablumBeanData);
                    } else {
                        //加载更多
                        handlerLoadMore(ablumBeanData);
                    }
                }, throwable -> {
                    endFreshingView();
                    if (pageIndex == 1) {
                        adapterNetworkError(v -> {
                            VdsAgent.lambdaOnClick(v);
                            onRefresh();
                        });
                    } else {
                        // For example, a failed request for page 3 leaves page at 2, so the next
                        // load-more asks for page 3 again.
                        page--;
                        adapterLoadComplete();
                    }
                });
    }

    private void handlerLoadMore(AblumBeanData ablumBeanData) {
        if (ablumBeanData != null) {
            List<AblumBean> list = ablumBeanData.list;
            // Paging stops when the server says there is no more or sends an empty page; more=true
            // with 0 items still ends paging.
            bCanloadMore = ablumBeanData.more && list != null && list.size() > 0;
            // The server's page number replaces the local counter, so the next onLoadMore asks for
            // page_no + 1.
            page = ablumBeanData.page_no;
            adapterLoadMore(list);
        } else {
            adapterLoadComplete();
        }
    }

    private void handlerRefesh(AblumBeanData ablumBeanData) {
        if (ablumBeanData != null) {
            List<AblumBean> list = ablumBeanData.list;
            bCanloadMore = ablumBeanData.more && list != null && list.size() > 0;
            page = ablumBeanData.page_no;
            if (list != null && list.size() > 0) {
                adapterFresh(list);
            }
            // An empty or missing list first clears old rows with adapterFresh(null), then shows
            // the empty view with its radio button and message.
            if (list == null || list.size() == 0) {
                adapterFresh(null);
                adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的专辑哦~");
            }
        } else {
            // A null response is handled like an empty collection.
            adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的专辑哦~");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the tab becomes visible after creation, but only while bfresh is false.
        // onRefresh sets it true and nothing in this class clears it, so later visibility changes
        // do not fetch again here.
        if (isVisibleToUser && isCreated() && !bfresh) {
            LogUtil.e("haha", "ablum setUserVisibleHint");
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is shown only on the first refresh.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        // Resetting to 0 and then incrementing gives page 1 with 50 items, which sends the result
        // to handlerRefesh.
        page = 0;
        page_size = 50;
        page++;
        requestCollecAblumList(page);
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (adapter != null) {
            // The adapter records which row started a purchase. Only that row's product is set to
            // alreadybuy = 1 and redrawn; the list is not refetched.
            int mPayForPosition = adapter.getmPayForPosition();
            List<AblumBean> storys = adapter.getData();
            if (storys != null && storys.size() > 0) {
                CommonProductsBean product = storys.get(mPayForPosition).getProduct();
                if (product != null) {
                    product.setAlreadybuy(1);
                    adapter.notifyItemChanged(mPayForPosition);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView, so the bus stops calling this fragment once its
        // view is gone.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        // The cast requires the host to be MyCollectionActivity.
        MyCollectionActivity colletion = (MyCollectionActivity) getActivity();
        if (colletion != null && !colletion.isFinishing()) {
            NoScrollViewPager vp = colletion.getVp();
            // Pager index 2 is this album tab, so the event is ignored while another tab is
            // current; the empty view appears only when no rows are loaded.
            if(vp != null && vp.getCurrentItem() == 2){
                if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                    endFreshingView();
                    adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_liked, "还没有喜欢的专辑哦~");
                }
            }
        }
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "收藏的专辑";
    }
}
