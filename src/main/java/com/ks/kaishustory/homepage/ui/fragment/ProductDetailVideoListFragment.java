/*
 * initView reads the product and source code from the arguments, wires the adapter and presenter,
 * and starts the first load. The presenter replies through refreshProductList, which resets the
 * header and the list and then asks the presenter for a scroll target. refreshScrollPosition
 * stores that target in mScrollPosition and scrolls to it. mScrollPosition is shared by these
 * methods, with -1 meaning no target.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.ProductDetailVideoPresenter;
import com.ks.kaishustory.homepage.presenter.view.ProductDetailVideoView;
import com.ks.kaishustory.homepage.ui.adapter.ProductVideoDetailListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The video list tab of a video product's page: the product's header and its videos. After a
 * load the list scrolls to the video played last (or the product's own), see
 * ProductDetailVideoPresenter.handleScrollPosition.
 */
public class ProductDetailVideoListFragment extends AbstractFatherFragment implements ProductDetailVideoView {

    private RecyclerView mRecyclerView;
    private ProductVideoDetailListAdapter mAdapter;
    private ProductDetailVideoPresenter mPresenter;
    private CommonProductsBean mProductData;
    private final List<StoryBean> mStoryList = new ArrayList<>();
    /**
     * -1 means no target; smoothScrollToPosition acts only on a position inside the adapter's item
     * count.
     */
    private int mScrollPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_detail_video_list;
    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        String sourceCode = null;
        if (arguments != null) {
            mProductData = arguments.getParcelable("vipdetaildata");
            sourceCode = arguments.getString("source_code");
        }
        mRecyclerView = view.findViewById(R.id.product_detail_video_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ProductVideoDetailListAdapter(getContext(), sourceCode);
        mAdapter.setProductData(mProductData);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new ProductDetailVideoPresenter(this, this);
        // The first load asks to scroll to the video to continue with.
        onRefresh(true);
    }

    /**
     * Loads the product's videos again; with scroll true the list then moves to the video to
     * continue with.
     */
    public void onRefresh(boolean scroll) {
        // Before initView, or without product data, nothing is loaded.
        if (mPresenter == null || mProductData == null) {
            return;
        }
        if (!scroll) {
            // Clearing the target keeps an earlier position from being scrolled to again until a
            // new one is set.
            mScrollPosition = -1;
        }
        mPresenter.getProductList(mProductData.getProductid());
    }

    public void setExcatllyProduct(CommonProductsBean bean) {
        if (bean == null) {
            return;
        }
        // Later loads use this product's id; the adapter is redrawn only once the view has been
        // built.
        mProductData = bean;
        if (mAdapter != null) {
            mAdapter.setProductData(bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void smoothScrollToPosition() {
        if (mRecyclerView != null && mScrollPosition >= 0 && mScrollPosition < mAdapter.getItemCount()) {
            mRecyclerView.smoothScrollToPosition(mScrollPosition);
        }
    }

    @Override
    public void refreshProductList(ProdocutListBean33 bean) {
        // A null reply, or one arriving before the adapter exists, leaves the list as it is.
        if (bean == null || mAdapter == null) {
            return;
        }
        if (bean.product != null) {
            setExcatllyProduct(bean.product);
        }
        mAdapter.setHeaderInfo(bean.headerinfo);
        // The list is cleared first, so a reply lacking productlistvalue, info or list empties the
        // list instead of keeping the old items.
        mStoryList.clear();
        NormalProductListBean listValue = bean.productlistvalue;
        if (listValue != null && listValue.getInfo() != null && listValue.getInfo().getList() != null) {
            mStoryList.addAll(listValue.getInfo().getList());
        }
        mAdapter.clear();
        mAdapter.addAll(mStoryList);
        // Asked only after the adapter holds the new items, since smoothScrollToPosition checks
        // the position against the adapter's item count.
        mPresenter.handleScrollPosition(mProductData.getProductid(), -1, mStoryList);
    }

    @Override
    public void refreshScrollPosition(int scrollPosition) {
        mScrollPosition = scrollPosition;
        smoothScrollToPosition();
    }
}
