/*
 * Shows the user's bought stories in a two-column grid, with a header offering two orderings:
 * recently bought (mSort 1) and recently updated (mSort 2). MyBuyedPresenter does the loading,
 * always with type 1 and the per-user cache key. It reports back through the MyBuyedView
 * callbacks: onLoadDataSuccess fills or empties the list, onLoadMoreInfo sets bCanloadMore, and
 * onEndFreshingView stops the indicator. initView must run first, since it creates the presenter
 * and header views that onRefresh and the sort switches check for null. The chosen ordering is
 * remembered in the "my_buyed_last_action" preference only after a user click.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyBuyedPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBuyedView;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedStoryRecylcerAdapter;
import com.ks.kaishustory.utils.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class BuyedStoryFragment extends AbstractGridRecycleViewFregmentTwinkling implements MyBuyedView, View.OnClickListener {

    /**
     * Built once when the class loads, so it keeps the user id of that moment; this fragment's own
     * requests use getCacheDataKey, which reads the id on each call.
     */
    public final static String CACHE_DATA_KEY = "getMyBuyedList_" + LoginController.getMasterUserId() + "_1";
    private View mViewHead;
    private TextView mTvRecentlyBuy, mTvRecentlyUpdate;
    /**
     * 1 means recently bought, 2 recently updated; passed to the presenter as the sort on every
     * request.
     */
    private int mSort = 1;
    private MyBuyedPresenter mPresenter;
    private MyBuyedStoryRecylcerAdapter mAdapter;
    /**
     * Stays true until the first sort switch, made from initView, has run, so that call does not
     * overwrite the remembered choice.
     */
    private boolean isFirstLoadData = true;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter = new MyBuyedPresenter(this, this);
        mViewHead = view.findViewById(R.id.view_head);
        mTvRecentlyBuy = (TextView) view.findViewById(R.id.tv_recently_buy);
        mTvRecentlyBuy.setOnClickListener(this);
        mTvRecentlyUpdate = (TextView) view.findViewById(R.id.tv_recently_update);
        mTvRecentlyUpdate.setOnClickListener(this);
        getRecyclerView().
                addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();
                        // Pull-to-refresh is enabled only while item 0 is fully visible, so a
                        // downward drag in the middle of the list scrolls instead of refreshing;
                        // the cast assumes the layout manager is a GridLayoutManager.
                        refreshLayout.setEnableRefresh(gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);

                    }
                });
        setRetainInstance(true);
        showFreshingView();
        // The preference key is shared with BuyedWeikeFragment, which stores 1 and 3 in it; only 2
        // selects recently updated here, so a stored 3 or the default 0 both open on recently
        // bought.
        int lastSort = (int) SPUtils.get("my_buyed_last_action", 0);
        if (lastSort != 2) {
            loadRecentlyBuyed();
        } else {
            loadRecentlyUpdate();
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        mAdapter = new MyBuyedStoryRecylcerAdapter(getContext());
        mAdapter.setOnLoadMoreListener(this);
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_buystory_frrgment;
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (mPresenter != null) {
            // Page 1 with true asks the presenter to replace the list; type 1 and the "_1" cache
            // key pick out this list.
            mPresenter.getBuyedListData(mSort, page, true, 1, getActivity(), getCacheDataKey());
        }
    }

    @Override
    public void onLoadMore() {
        // When the last response said no more pages, the load-more state is ended at once and page
        // stays unchanged.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        if (mPresenter != null) {
            mPresenter.getBuyedListData(mSort, page, false, 1, getActivity(), getCacheDataKey());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadRecentlyBuyed() {
        // Calls made before initView has bound the header do nothing, since mTvRecentlyBuy is
        // still null.
        if (mTvRecentlyBuy != null) {
            AnalysisBehaviorPointRecoder.myBoughtButtonClick(false);
            mSort = 1;
            mTvRecentlyBuy.setSelected(true);
            mTvRecentlyBuy.getPaint().setFakeBoldText(true);
            mTvRecentlyUpdate.setSelected(false);
            mTvRecentlyUpdate.getPaint().setFakeBoldText(false);
            showLoadingDialog();
            // onRefresh runs with the new mSort, so the list reloads from page 1 in the chosen
            // order.
            onRefresh();

            //初次进入不需要置换、仅点击切换时才做缓存
            if (!isFirstLoadData){
                // 0 is stored for recently bought; initView reads it back as "not 2".
                SPUtils.put("my_buyed_last_action", 0);
            }
            isFirstLoadData = false;
        }
    }

    @Override
    public void loadRecentlyUpdate() {

        if (mTvRecentlyBuy != null) {
            AnalysisBehaviorPointRecoder.myBoughtButtonClick(true);
            mSort = 2;
            mTvRecentlyBuy.setSelected(false);
            mTvRecentlyBuy.getPaint().setFakeBoldText(false);
            mTvRecentlyUpdate.setSelected(true);
            mTvRecentlyUpdate.getPaint().setFakeBoldText(true);
            showLoadingDialog();
            onRefresh();

            //初次进入不需要置换、仅点击切换时才做缓存
            if (!isFirstLoadData){
                // 2 is the only stored value that initView turns into the recently-updated
                // ordering.
                SPUtils.put("my_buyed_last_action", 2);
            }
            isFirstLoadData = false;
        }
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadDataSuccess(List<MyBuyedItem> datas, boolean bfresh) {
        // An empty or null result switches to the empty state only on refresh; an empty load-more
        // page leaves the shown items as they are.
        if (datas != null && !datas.isEmpty()) {
            if (bfresh) {
                adapterFresh(datas);
            } else {
                adapterLoadMore(datas);
            }
        } else {
            if (bfresh) {
                adapterEmpty(R.drawable.ic_shopping_cart, "还没有相关的订单哦~", true, false);
            }
        }
    }

    @Override
    public void onLoadMoreInfo(boolean bCanloadMore) {
        // Set by the presenter; onLoadMore reads it before advancing page.
        this.bCanloadMore = bCanloadMore;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Instrumentation hooks bracket the handling, and the clicked view's id picks which
        // ordering to load.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_recently_update) {
            loadRecentlyUpdate();
        } else if (id == R.id.tv_recently_buy) {
            loadRecentlyBuyed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int getGridCount() {
        return 2;
    }

    @Override
    protected void adapterEmpty(int drawableId, String contentStr, boolean joinKaiShuVisibility, boolean needCard) {
        // Until initView has found the header, neither this nor adapterFresh reaches the base
        // method, so nothing is drawn; after that the header is hidden with the empty state and
        // shown again with data.
        if (mViewHead != null) {
            super.adapterEmpty(drawableId, contentStr, joinKaiShuVisibility, needCard);
            mViewHead.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewHead, View.GONE);
        }
    }

    @Override
    protected void adapterFresh(List datas) {
        if (mViewHead != null) {
            super.adapterFresh(datas);
            mViewHead.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewHead, View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh indicator when the fragment pauses.
        onEndFreshingView();
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "已购买的故事";
    }

    public static String getCacheDataKey() {
        // The "_1" suffix matches the type 1 passed to the presenter.
        return "getMyBuyedList_" + LoginController.getMasterUserId() + "_1";
    }
}
