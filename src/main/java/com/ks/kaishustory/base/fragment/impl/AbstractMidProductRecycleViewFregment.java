/*
 * Base fragment for a pull-to-refresh list: it finds a SwipeRefreshLayout and a RecyclerView in
 * the inflated layout, wires this fragment as the refresh listener, and then asks subclasses to
 * build their normal and group adapters. A scroll listener on the list posts ShowEdenEntrance
 * events on the bus so other views can hide an entry while the list moves and show it again once
 * scrolling stops. Subclasses can supply their own layout manager and use the refresh start and
 * end helpers.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.ShowEdenEntrance;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;

public abstract class AbstractMidProductRecycleViewFregment extends AbstractFatherFragment
        implements
        RecyclerArrayAdapter.OnLoadMoreListener,SwipeRefreshLayout.OnRefreshListener {
    public boolean bfresh = false;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerArrayAdapter.ItemView header;
    protected boolean bCanloadMore = false;
    /**
     * Starts at -1, which is below any real page index; subclasses advance it as they load.
     */
    protected int page = -1;
    protected boolean isGroupType = false;
    /**
     * Last value posted in a ShowEdenEntrance event; the scroll listener checks it so a repeated
     * scroll state does not post the same value again.
     */
    private boolean visible = true;

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.color1,
                R.color.color2,R.color.color3,R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        // The RecyclerView is built before the two adapter hooks run, so subclass adapter code can
        // attach to it.
        recyclerView = initRecyclerView(view);
        initNormalAdapter();
        initGroupAdapter();
    }

    protected abstract void initNormalAdapter();
    protected abstract void initGroupAdapter();

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView initRecyclerView(View view) {
        // A null view falls back to the fragment's root view, so this method can also be called
        // after initView.
        if(view == null) view = getView();
        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // When the getLayoutManager hook returns null, a WrapContentLinearLayoutManager is used.
        if(layoutManager == null) layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        //监听到0 表示停住了 1 表示开始滑动 2飞速滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle: when the list comes to rest after the entry was hidden, true is
                // posted and visible is reset. Any other case posts false once, then visible stays
                // false until the next idle state.
                if(newState == 0&&visible==false){
                    BusProvider.getInstance().post(new ShowEdenEntrance(true));
                    visible=true;
                }else {
                    if (visible) {
                        visible = false;
                        BusProvider.getInstance().post(new ShowEdenEntrance(false));
                    }
                }
            }
        });
        return recyclerView;
    }

    protected int getFirstItemPosition(){
        // Returns 0 before the list exists, and also for any layout manager other than
        // WrapContentLinearLayoutManager.
        if(recyclerView == null) return 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof WrapContentLinearLayoutManager){
            return ((WrapContentLinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }
        else{
            return 0;
        }
    }

    /**
     * Hook for subclasses; the default of null selects the linear manager in initRecyclerView.
     */
    protected RecyclerView.LayoutManager getLayoutManager(){
        return null;
    }
    /**
     * 停止刷新的动画
     */
    protected void endFreshingView(){
        // refreshLayout is null until initView runs, so the spinner is only stopped when it
        // exists; the loading dialog is dismissed either way.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        dismissLoadingDialog();
    }

    /**
     * 开始刷新的动画
     */
    protected void showFreshingView(){
        showLoadingDialog();
    }

    /**
     * Default does nothing; subclasses that page their data override it.
     */
    @Override
    public void onLoadMore() {

    }
}
