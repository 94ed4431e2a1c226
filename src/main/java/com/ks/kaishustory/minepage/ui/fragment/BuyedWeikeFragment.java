/*
 * Shows the user's bought items of type 3 in a three-column grid, with the same two orderings as
 * BuyedStoryFragment: recently bought (mSort 1) and recently updated (mSort 2). MyBuyedPresenter
 * loads each page with type 3 and the "_3" cache key. It answers through the MyBuyedView
 * callbacks, which fill, append or empty the list and set bCanloadMore. The sort switches and
 * header overrides check each view for null separately, so they still run when called before
 * initView has bound the header. The last ordering picked by a click is stored in the preference
 * shared with BuyedStoryFragment, using its own values 1 and 3.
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
import com.ks.kaishustory.base.fragment.impl.AbstractGridRecycleViewFregmentTwinkling;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyBuyedPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyBuyedView;
import com.ks.kaishustory.minepage.ui.adapter.MyBuyedWeikeRecylcerAdapter;
import com.ks.kaishustory.utils.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 已购买微课页面
 */
@NBSInstrumented
public class BuyedWeikeFragment extends AbstractGridRecycleViewFregmentTwinkling implements MyBuyedView, View.OnClickListener {

    /**
     * Built once at class load with the user id of that moment; requests use getCacheDataKey,
     * which reads the id on each call.
     */
    public final static String CACHE_DATA_KEY = "getMyBuyedList_" + LoginController.getMasterUserId() + "_3";

    public static String getCacheDataKey() {
        return "getMyBuyedList_" + LoginController.getMasterUserId() + "_3";
    }

    private View mViewHead;
    private TextView mTvRecentlyBuy, mTvRecentlyUpdate;
    private int mSort = 1;
    private MyBuyedPresenter mPresenter;
    private MyBuyedWeikeRecylcerAdapter mAdapter;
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
                        // Enables pull-to-refresh only while item 0 is fully visible, so drags in
                        // the middle of the grid scroll; the cast assumes a GridLayoutManager.
                        refreshLayout.setEnableRefresh(gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);

                    }
                });
        setRetainInstance(true);
        // Default 1; only 3 opens on recently updated, so a 2 stored by BuyedStoryFragment, or no
        // stored value, gives recently bought.
        int lastSort = (int) SPUtils.get("my_buyed_last_action", 1);
        if (lastSort != 3) {
            loadRecentlyBuyed();
        } else {
            loadRecentlyUpdate();
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        mAdapter = new MyBuyedWeikeRecylcerAdapter(getContext());
        mAdapter.setOnLoadMoreListener(this);
        RecyclerView recyclerView = getRecyclerView();
        // getRecyclerView may return null here, so the touch listener is attached only when a
        // recycler view exists.
        if (recyclerView != null){
            recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        }
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_buyweike_frrgment;
    }

    @Override
    public void onRefresh() {
        // bfresh is the inherited flag; the indicator is shown only while it is false, and the
        // flag is then set, so a refresh that has already set it does not show the indicator
        // again.
        if (!bfresh) {
            bfresh = true;
            showFreshingView();
        }
        page = 1;
        if (mPresenter != null) {
            // Page 1, true and type 3 with the "_3" key request a fresh first page of this list.
            mPresenter.getBuyedListData(mSort, page, true, 3, getActivity(), getCacheDataKey());
        }
    }

    @Override
    public void onLoadMore() {
        // When the last response said no more pages, the load-more state is ended and page stays
        // unchanged.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page++;
        if (mPresenter != null) {
            mPresenter.getBuyedListData(mSort, page, false, 3, getActivity(), getCacheDataKey());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadRecentlyBuyed() {
        // mSort and the reload do not depend on the header views, so a call before initView still
        // sets the order and refreshes; only the styling is skipped.
        mSort = 1;
        if (mTvRecentlyBuy != null){
            mTvRecentlyBuy.setSelected(true);
            mTvRecentlyBuy.getPaint().setFakeBoldText(true);
        }
        if (mTvRecentlyUpdate != null) {
            mTvRecentlyUpdate.setSelected(false);
            mTvRecentlyUpdate.getPaint().setFakeBoldText(false);
        }
        showLoadingDialog();
        onRefresh();
        //初次进入不需要置换、仅点击切换时才做缓存
        if (!isFirstLoadData) {
            // 1 is stored for recently bought, read back by initView as "not 3".
            SPUtils.put("my_buyed_last_action", 1);
        }
        isFirstLoadData = false;
    }

    @Override
    public void loadRecentlyUpdate() {
        mSort = 2;
        if (mTvRecentlyBuy != null) {
            mTvRecentlyBuy.setSelected(false);
            mTvRecentlyBuy.getPaint().setFakeBoldText(false);
        }
        if (mTvRecentlyUpdate != null) {
            mTvRecentlyUpdate.setSelected(true);
            mTvRecentlyUpdate.getPaint().setFakeBoldText(true);
        }
        showLoadingDialog();
        onRefresh();
        //初次进入不需要置换、仅点击切换时才做缓存
        if (!isFirstLoadData) {
            // 3 is the only stored value that initView maps back to recently updated.
            SPUtils.put("my_buyed_last_action", 3);
        }
        isFirstLoadData = false;
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadDataSuccess(List<MyBuyedItem> datas, boolean bfresh) {
        // Here bfresh is the parameter, which shadows the inherited field used in onRefresh; empty
        // or null data switches to the empty state only on a refresh, and an empty load-more page
        // changes nothing.
        if (datas != null && !datas.isEmpty()) {
            if (bfresh) {
                adapterFresh(datas);
            } else {
                adapterLoadMore(datas);
            }
        } else {
            if (bfresh) {
                adapterEmpty(R.drawable.ic_shopping_cart, "还没有相关的订单哦~", true, true);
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
        return 3;
    }

    @Override
    protected void adapterEmpty(int drawableId, String contentStr, boolean joinKaiShuVisibility, boolean needCard) {
        // The base method always runs; only hiding the header needs the view to exist, and
        // adapterFresh below shows the header again when data arrives.
        super.adapterEmpty(drawableId, contentStr, joinKaiShuVisibility, needCard);
        if (mViewHead != null) {
            mViewHead.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewHead, View.GONE);
        }
    }

    @Override
    protected void adapterFresh(List datas) {
        super.adapterFresh(datas);
        if (mViewHead != null) {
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
        return "已购买的微课";
    }
}
