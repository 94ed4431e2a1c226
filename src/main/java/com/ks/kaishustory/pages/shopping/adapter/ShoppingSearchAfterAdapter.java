/*
 * Binds search results of two view types. Type 0 uses the title layout and gets no binding. Type 1
 * is a product cell with name, price and image. Tapping a product with a positive id records a
 * search-result click with the search key and opens the product detail page. The key comes in
 * through the constructor and is used only for that record.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.ImagesUtils;

/**
 * 商城搜索结果：商品两列网格；类型 0 的一行是结果上方的标题（没有完全匹配的商品，展示推荐）。
 */
public class ShoppingSearchAfterAdapter extends BaseMultiItemQuickAdapter<ShoppingSearchResultBean.DataListBean, BaseViewHolder> {

    private final String searchKey;

    public ShoppingSearchAfterAdapter(String searchKey) {
        // Starts with no data; the rows are supplied later through the base adapter's data
        // methods.
        super(null);
        this.searchKey = searchKey;
        addItemType(0, R.layout.shopping_search_after_title_item);
        addItemType(1, R.layout.shopping_search_after_product_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingSearchResultBean.DataListBean item, int position) {
        // Title rows need no binding, and a null item is skipped rather than failing.
        if (item == null || item.getItemType() == 0) {
            return;
        }
        TextView tvName = helper.getView(R.id.tv_pname);
        TextView tvPrice = helper.getView(R.id.tv_pprice);
        SimpleDraweeView sdvIcon = helper.getView(R.id.sdv_icon);
        tvName.setText(item.getProductName());
        // A null price shows nothing. Otherwise the value gets a ¥ in front: "29.9" shows as
        // "¥29.9".
        tvPrice.setText(item.getProductSalePrice() == null ? "" : "¥" + item.getProductSalePrice());
        if (!TextUtils.isEmpty(item.getProductImageUrl())) {
            ImagesUtils.bindFresco(sdvIcon, item.getProductImageUrl());
        }
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a positive id ignore the tap: nothing is recorded and no page
                // opens.
                if (item.getProductId() > 0) {
                    AnalysisBehaviorPointRecoder.e_search_result_content_click(searchKey, 1, String.valueOf(item.getProductId()), "product");
                    ShoppingProductDetailActivity.startActivity(mContext, item.getProductId());
                }
            }
        });
    }
}
