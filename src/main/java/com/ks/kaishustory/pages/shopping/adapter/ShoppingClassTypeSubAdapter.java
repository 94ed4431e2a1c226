/*
 * Shows a shop category's subcategories as icon-and-name cells. Tapping a cell records a category
 * click event and opens the product list screen with the whole subcategory list and the tapped
 * index. The parent title stored by setTopMostTitile is used both for the event and for the
 * launch, so it should be set before the user taps. setListData replaces the list shown.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.pages.shopping.ShoppingProductListActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释：商城的分类填充适配器
 */

public class ShoppingClassTypeSubAdapter extends BaseQuickAdapter<ShoppingCategorySonData.ShoppingCategorySonItem, BaseViewHolder> {

    private Context mContext;
    /**
     * Starts empty so the event and the launch receive an empty string rather than null when no
     * title was set.
     */
    private String mBelongCategoryTitle = "";

    public ShoppingClassTypeSubAdapter(Context context) {
        super(R.layout.shopping_adapter_classtype_sub_item, null);
        mContext = context;
    }

    public void setTopMostTitile(String title){
        mBelongCategoryTitle = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingCategorySonData.ShoppingCategorySonItem vipItem, int position) {

        // A null item skips binding, so the row keeps whatever text, image and listener it had
        // from an earlier item.
        if (vipItem == null) {
            return;
        }
        TextView tv_categroy_name = helper.getView(R.id.tv_pname);
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.sdv_icon);
        helper.getConvertView().setTag(vipItem);
        String name = vipItem.getCategoryName();
        tv_categroy_name.setText(name);

        // Binds an image when a URL is present; otherwise clears any image a recycled row
        // showed before.
        if(!TextUtils.isEmpty(vipItem.getImgUrl()))
            ImagesUtils.bindFresco(simpleDraweeView,vipItem.getImgUrl());
        else
            simpleDraweeView.setImageURI((String) null);

        // The listener is set again on every bind and captures this item, so a recycled row opens
        // the item it now shows rather than an earlier one.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                itemViewClick(vipItem);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing without a context or with an empty list. The context must be a
     * KSAbstractActivity, since it is cast to that type to supply the source name for the event.
     */
    private void itemViewClick(ShoppingCategorySonData.ShoppingCategorySonItem item){
        if(mContext != null)
        {
            KSAbstractActivity activity = (KSAbstractActivity)mContext;

            if(getData() != null && getData().size() > 0) {
                AnalysisBehaviorPointRecoder.e_category_button_click("category_detail", mBelongCategoryTitle, item != null ? item.getCategoryName() : "", activity.sourceName());
                // The data list is cast to ArrayList for the launch. indexOf returns the first
                // equal item, so tapping the third of five items passes index 2.
                ShoppingProductListActivity.startActivity(mContext, mBelongCategoryTitle, (ArrayList<ShoppingCategorySonData.ShoppingCategorySonItem>) getData(), getData().indexOf(item));
            }
        }
    }


    /**
     * Passes the list straight to setNewData. Unlike the progress adapter, it makes no extra
     * notifyDataSetChanged call here.
     */
    public void setListData(List<ShoppingCategorySonData.ShoppingCategorySonItem> allTradeCategory) {

        setNewData(allTradeCategory);
    }
}
