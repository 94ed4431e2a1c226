/*
 * Custom LinearLayout that shows a product's sub-albums as a horizontal list under a "N个专辑, 共M个故事"
 * header. Callers chain the setters to supply data and flags, then call buildLayoutData, which
 * does nothing until the album list and product data are both set. The inner
 * WrapTogetherProductAdapter is created on the first build that finds no adapter and is reused
 * afterwards, so its product data, product id and "parenting-classes" or "vip-story" label come
 * from that first build. notifyAllBuyed reaches that adapter only after a build has created it.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

public class SubAblumContainer extends LinearLayout {

    private RecyclerView mRecyclerView;
    private WrapTogetherProductAdapter mVipadater;
    private WrapProduct mWrapProduct;
    private CommonProductsBean mProductData;

    private View mWrapview2;
    private View mWrapview3;
    private View mBuyedFromV;
    private TextView mTvSubAlbumCnt;

    private int mAlbumCnt;
    private int mStoryCnt;
    private boolean isFromBuyedOrder;
    private boolean isFromWeike;
    private boolean isAvailableListenerStory;


    public SubAblumContainer(Context context) {
        super(context);
        initView(context);
    }


    public SubAblumContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated layout as children of the container.
        View inflateView = inflate(context, R.layout.view_sub_ablum_container, this);
        mWrapview2 = inflateView.findViewById(R.id.wrapview2);
        mWrapview3 = inflateView.findViewById(R.id.wrapview3);
        mRecyclerView = inflateView.findViewById(R.id.pp_recycler_view);
        mTvSubAlbumCnt = inflateView.findViewById(R.id.tv_subalbum_cnt);
        mBuyedFromV = inflateView.findViewById(R.id.buyed_from_v);
    }

    /**
     * The setters only store values; nothing is shown until buildLayoutData runs.
     */
    public SubAblumContainer setAblumData(WrapProduct wrapProduct) {
        this.mWrapProduct = wrapProduct;
        return this;
    }

    public SubAblumContainer setProductData(CommonProductsBean productData) {
        this.mProductData = productData;
        return this;
    }

    public SubAblumContainer setIsFromBuyedOrder(boolean isFromBuyedOrder) {
        this.isFromBuyedOrder = isFromBuyedOrder;
        return this;
    }

    public SubAblumContainer setIsFromWeike(boolean isFromWeike) {
        this.isFromWeike = isFromWeike;
        return this;
    }

    public SubAblumContainer setIsAvailableListenerStory(boolean isAvailRead) {
        this.isAvailableListenerStory = isAvailRead;
        return this;
    }

    public void buildLayoutData() {
        if (mWrapProduct == null || mWrapProduct.list == null || mProductData == null) {
            return;
        }
        // An empty list hides the two wrap views and the recycler; mBuyedFromV is left as it was
        // in that branch.
        if (mWrapProduct.list.size() > 0) {
            mWrapview2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mWrapview2, View.VISIBLE);
            mWrapview3.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mWrapview3, View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRecyclerView, View.VISIBLE);
            if (isFromBuyedOrder) {
                mBuyedFromV.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mBuyedFromV, View.VISIBLE);
            } else {
                mBuyedFromV.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mBuyedFromV, View.GONE);
            }
            // Example: 3 albums totalling 42 stories gives "3个专辑, 共42个故事".
            mTvSubAlbumCnt.setText(String.format("%d个专辑, 共%d个故事", mWrapProduct.list.size(), mWrapProduct.totalstorycount));
            mRecyclerView.setHasFixedSize(true);
            // The layout manager is installed once, so repeated builds keep the existing one.
            if (mRecyclerView.getLayoutManager() == null) {
                WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(linearLayoutManager);
            }
            if (mRecyclerView.getAdapter() == null) {
                mVipadater = new WrapTogetherProductAdapter(getContext(), mProductData, mProductData.getProductid(), isFromWeike ? "parenting-classes" : "vip-story");
                mRecyclerView.setAdapter(mVipadater);
            } else {
                mVipadater = (WrapTogetherProductAdapter) mRecyclerView.getAdapter();
            }
            if (mWrapProduct.list != null && !mWrapProduct.list.isEmpty()) {
                // Only ever sets the flag to true; a false value leaves the adapter's earlier
                // state.
                if (isAvailableListenerStory) {
                    //可收听全部故事时，全部标记为已购买
                    mVipadater.setAllBuyed(true);
                }
                mVipadater.setListData(mWrapProduct.list, isFromBuyedOrder);
            }
        } else {
            mWrapview2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mWrapview2, View.GONE);
            mWrapview3.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mWrapview3, View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRecyclerView, View.GONE);
        }
    }

    /**
     * No-op until buildLayoutData has created the adapter.
     */
    public void notifyAllBuyed() {
        if (mVipadater != null) {
            mVipadater.notifyAllBuyed();
        }
    }
}
