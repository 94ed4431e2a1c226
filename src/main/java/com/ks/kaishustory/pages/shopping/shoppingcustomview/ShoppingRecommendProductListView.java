/*
 * Horizontal strip of recommended products on the product detail page. The inflating constructor
 * sets up a horizontal RecyclerView with a ShoppingRecommendAdapter, and setData forwards lists to
 * that adapter. Only the two-argument constructor does this; with the others the adapter stays
 * null and setData does nothing.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLite;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingRecommendAdapter;

import java.util.List;

//商品详情推荐商品列表
public class ShoppingRecommendProductListView extends RelativeLayout {
    private ShoppingRecommendAdapter adapter;
    private RecyclerView recyclerView;
    public ShoppingRecommendProductListView(Context context) {
        super(context);
    }

    public ShoppingRecommendProductListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.shopping_recommend_product_list_view, this, true);
        // White background on the whole strip, behind the list.
        setBackgroundColor(Color.WHITE);

        recyclerView = findViewById(R.id.recycler_recommend);
        setRecommendRecycleView(recyclerView);
    }

    public ShoppingRecommendProductListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * 设置横向推荐列表
     */
    private void setRecommendRecycleView(final RecyclerView recyclerView) {
        // Sets up a horizontal layout manager and creates the adapter once; later data goes
        // through setData.
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new ShoppingRecommendAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    /**
     * A null list is ignored and the current items stay. An empty list is passed on to the
     * adapter.
     */
    public void setData(List<ShoppingPDetailProductLite> skuMultis) {
        if (null == skuMultis) return;
        if (adapter != null){
            adapter.setListData(skuMultis);
        }
    }
}
