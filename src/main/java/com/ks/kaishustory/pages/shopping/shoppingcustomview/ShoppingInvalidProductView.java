/*
 * Full-screen white page for a product that no longer exists: a toolbar with a back icon and a
 * fixed title above a two-column grid of recommended products. Every constructor builds the whole
 * UI through fillUI, so the adapter and the header's view_guest exist before setData is called.
 * setData passes the products to ShoppingRecommendAdapter and shows view_guest only when the list
 * has products.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLite;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingRecommendAdapter;

import java.util.List;

public class ShoppingInvalidProductView extends RelativeLayout {
    private ShoppingRecommendAdapter adapter;
    private RecyclerView recyclerView;
    private ViewGroup mHeaderView;
    private boolean bHeadered = false;
    private ViewGroup view_guest;

    public ShoppingInvalidProductView(Context context) {
        super(context);
        fillUI();
    }

    public ShoppingInvalidProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fillUI();
    }

    public ShoppingInvalidProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillUI();
    }

    /**
     * Inflated without a parent and added as the adapter's header; view_guest starts hidden until
     * setData receives products.
     */
    private ViewGroup creatHeaderView() {
        ViewGroup headerContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.shopping_invalid_product_headerview, null);
        view_guest = (ViewGroup) headerContainer.findViewById(R.id.view_guest);
        view_guest.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(view_guest, GONE);
        return headerContainer;
    }

    /**
     * The layout is inflated into this view, so the findViewById calls search this view's own
     * children.
     */
    private void fillUI() {
        LayoutInflater invalidProductViewInflater = LayoutInflater.from(getContext());

        View inflateView = invalidProductViewInflater.inflate(R.layout.shopping_invalid_product_view, this, true);

        this.setBackgroundColor(0xffffffff);

        inflateView.findViewById(R.id.toolbar);
        TextView toolBarTitle = (TextView) inflateView.findViewById(R.id.bar_title);
        ImageView ivBack = (ImageView) inflateView.findViewById(R.id.iv_back);
        ivBack.setImageResource(R.drawable.title_back);
        toolBarTitle.setText("商品过期不存在");

        recyclerView = (RecyclerView) inflateView.findViewById(R.id.recycler_recommend);
        setRecommendRecycleView(recyclerView);
    }

    private void setRecommendRecycleView(RecyclerView recycler) {
        // Two spans in a vertical grid, so products are laid out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        adapter = new ShoppingRecommendAdapter(getContext());
        mHeaderView = creatHeaderView();
        if (mHeaderView != null && !bHeadered) {
            adapter.addHeaderView(mHeaderView);
        }
        recycler.setAdapter(adapter);
    }

    public void setData(List<ShoppingPDetailProductLite> list) {

        // A null list changes nothing, leaving the header state and adapter data as they were. An
        // empty list hides view_guest and is still passed to the adapter.
        if (list == null) return;

        if (list!=null && list.size()>0)
        {
            ViewGroup var = view_guest;
            var.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(var, VISIBLE);
        }
        else
        {
            ViewGroup var = view_guest;
            var.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(var, GONE);
        }

        if (adapter != null) {
            adapter.setListData(list);
        }
    }

}
