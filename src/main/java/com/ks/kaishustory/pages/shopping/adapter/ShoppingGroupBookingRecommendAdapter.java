/*
 * Shows recommended products on a group-buying detail page as clickable cards with image, name and
 * default price. Tapping a card logs a click event built from the group-buying detail bean passed
 * at construction, when that bean is present, and the product id. It then routes to the product
 * detail page.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailBean;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShoppingGroupBookingRecommendAdapter extends BaseQuickAdapter<ShoppingCartRecommendData.RecommendProduct, BaseViewHolder> {
    /**
     * May be null; clicks then skip the logging but still navigate.
     */
    private ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean;

    public ShoppingGroupBookingRecommendAdapter(ShoppingGroupBookingDetailBean shoppingGroupBookingDetailBean) {
        // Only a layout id is given, so the data is supplied through the base adapter.
        super(R.layout.shopping_item_group_booking);
        this.shoppingGroupBookingDetailBean = shoppingGroupBookingDetailBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingCartRecommendData.RecommendProduct item, int position) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        SimpleDraweeView imageView = helper.getView(R.id.img_shopping_item_product_show);
        // Non-empty URLs load through ImagesUtils.bindFresco; an empty or null URL goes straight
        // to setImageURI.
        if (!TextUtils.isEmpty(item.getProductImageUrl())) {
            ImagesUtils.bindFresco(imageView, item.getProductImageUrl());
        } else {
            imageView.setImageURI(item.getProductImageUrl());
        }
        // The price is a yuan sign joined to getDefaultPrice() as returned, with no number
        // formatting.
        helper.setText(R.id.txt_shopping_item_product_desc, item.getProductName()).setText(R.id.txt_shopping_item_product_price, "¥" + item.getDefaultPrice());

        // A new listener replaces the old one on each bind, so the captured item is always the one
        // this row shows.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (shoppingGroupBookingDetailBean != null) {
                    // The event joins the group's activity, status, joined flag, group and product
                    // fields with the recommended product's id as a string.
                    AnalysisBehaviorPointRecoder.e_group_detail_content_click(shoppingGroupBookingDetailBean.getActivityId(), shoppingGroupBookingDetailBean.getGroupStatus(),
                            shoppingGroupBookingDetailBean.getJoined(), shoppingGroupBookingDetailBean.getGroupId(),
                            shoppingGroupBookingDetailBean.getProductId(), String.valueOf(item.getProductId()));
                }
                if (item != null) {
                    KsRouterHelper.shoppingProductDetail(item.getProductId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
