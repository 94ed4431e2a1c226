/*
 * Binds selection products to grid cells with name, image and formatted default price, and sets
 * each cell's side margins from the item's isRightMargin flag. Each cell stores its item as the
 * view tag. innerItemListner reads that tag back on a click and opens the product detail page when
 * the id is positive. setListData replaces the whole list and redraws it.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.shopping.ShoppingSelectorProductData;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.List;

/**
 * 选品集详情：两列商品网格，点击进入商品详情。
 */
public class ShoppingSelectorDetailAdapter extends BaseQuickAdapter<ShoppingSelectorProductData.ShoppingSelectorProduct, BaseViewHolder> {
    /**
     * Used by innerItemListner to start the detail page.
     */
    private Context mContext;

    public ShoppingSelectorDetailAdapter(Context context) {
        super(R.layout.shopping_adapter_selector_item, null);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingSelectorProductData.ShoppingSelectorProduct item, int position) {
        TextView mTvTitle = helper.getView(R.id.tvTitle);
        SimpleDraweeView mSimpleDraweeView = helper.getView(R.id.simpleDraweeView);
        TextView mTvPrice = helper.getView(R.id.tvPrice);

        mTvTitle.setText(item.getProductName());
        ImagesUtils.bindFresco(mSimpleDraweeView, item.getProductImageUrl());
        mTvPrice.setText(CommonUtils.getNewFormatDouble1204(item.getDefaultPrice()));

        // Odd positions are the right column of the grid.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        // A right-column item gets 6dp left and 12dp right, and a left-column item 12dp left and
        // 6dp right. Two neighbours therefore leave a 12dp gap between them, the same as each
        // outer edge. The column is read from the item's flag, not the position, so whoever builds
        // the list must set that flag.
        layoutParams.leftMargin = ScreenUtil.dp2px(item.isRightMargin() ? 6 : 12);
        layoutParams.rightMargin = ScreenUtil.dp2px(item.isRightMargin() ? 12 : 6);
        layoutParams.bottomMargin = ScreenUtil.dp2px(6);
        layoutParams.topMargin = ScreenUtil.dp2px(6);
        helper.getConvertView().setLayoutParams(layoutParams);

        // innerItemListner reads this tag, so a click finds its item without looking up the
        // position.
        helper.getConvertView().setTag(item);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // A view without a product tag is ignored.
            Object tag = view.getTag();
            if (tag instanceof ShoppingSelectorProductData.ShoppingSelectorProduct) {
                ShoppingSelectorProductData.ShoppingSelectorProduct item = (ShoppingSelectorProductData.ShoppingSelectorProduct) tag;
                if (item.getProductId() > 0) {
                    ShoppingProductDetailActivity.startActivity(mContext, item.getProductId());
                }
            }
        }
    };

    public void setListData(List<ShoppingSelectorProductData.ShoppingSelectorProduct> list) {
        setNewData(list);
        notifyDataSetChanged();
    }
}
